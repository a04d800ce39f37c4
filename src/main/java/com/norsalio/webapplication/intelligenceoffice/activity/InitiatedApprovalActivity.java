/*
 * Lists approvals fetched from CONTROLLER_URL_7 in pages of AppConfig.limit rows: refresh sets
 * start to 0, load-more adds limit, and failed pages subtract it again. Each response first closes
 * the refresh or load-more indicator and, on refresh, clears the rows, then parses the body with
 * Gson and appends the items on the UI thread. Tapping a row opens a detail activity picked by its
 * TYPECODE, passing four fields as extras. A user photo is also fetched by the cached userId and
 * handed to the adapter. Every Call is collected in mCallList so onStop can cancel them, and the
 * adapter is released in onDestroy.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.adapter.CurrencyApprovalAdapter2;
import com.norsalio.webapplication.intelligenceoffice.adapter.MultiItemTypeAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.CurrencyApprovalBean;
import com.norsalio.webapplication.intelligenceoffice.bean.CurrencyApprovalItemBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 已发起
 */
@ContentView(R.layout.oa_initiated_approval)
public class InitiatedApprovalActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.rl_mysendapprval_finish)
    private RelativeLayout rl_mysendapprval_finish; //关闭页面按钮
    private SmartRefreshLayout mSwipeLayout; //下拉刷新框架
    /**
     * Receives each Call created by networkList and getPhotoByUserid; onStop cancels the ones not
     * yet cancelled.
     */
    private List<Call> mCallList; //网络请求集合
    private CurrencyApprovalAdapter2 mMySendApprovalAdapter;//我已经发起审批的列表
    /**
     * Overwritten by getjson on an OkHttp worker thread for every response body that is read.
     */
    private CurrencyApprovalBean mMySendApprovalBean;//返回的bean对象
    /**
     * Backing list of the adapter; the same instance is passed to CurrencyApprovalAdapter2, so it
     * is changed on the UI thread and followed by notifyDataSetChanged.
     */
    private List<CurrencyApprovalItemBean> mCurrencyApprovalItemBeans = new ArrayList<>();//我已经发起的审批集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
        // Fires the refresh listener registered in initView, which makes the first request with
        // start 0.
        mSwipeLayout.autoRefresh();
    }


    private void initView() {
        // Created first because networkList and getPhotoByUserid both append to it, and initView
        // itself starts the photo request.
        mCallList = new ArrayList<>();
        rl_mysendapprval_finish = findViewById(R.id.rl_mysendapprval_finish);
        RecyclerView mRecyclerView = findViewById(R.id.rv_mysendapprval_list);
        //下拉刷新框
        mSwipeLayout = findViewById(R.id.swipe_mysendapprval);
        //下拉刷新
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Zero signals a refresh to the response handler, which then clears the rows.
                start = 0;
                networkList();
            }
        });
        //上拉加载
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Advanced before the request; the response handlers subtract it again when the
                // page fails.
                start += AppConfig.limit;
                networkList();
            }
        });

        //设置布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        //设置适配器
        mMySendApprovalAdapter = new CurrencyApprovalAdapter2(this, R.layout.item_officecurrencyapproval, mCurrencyApprovalItemBeans);
        mRecyclerView.setAdapter(mMySendApprovalAdapter);
        // Must follow the adapter's creation because it sets the item click listener on
        // mMySendApprovalAdapter.
        initEvent();
        //请求图片
        String userId = CacheManager.getInstance(this).getJsonData("userId");
        // The photo is requested only when a userId is cached; -2 is passed as the position that
        // getPhotoByUserid later compares.
        if (!TextUtils.isEmpty(userId)) {
            getPhotoByUserid(userId, -2);
        }

    }

    private void initEvent() {
        rl_mysendapprval_finish.setOnClickListener(this);
        mMySendApprovalAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Ignores taps whose position is outside the current list, for example after a
                // refresh has cleared it.
                if (position < 0 || position >= mCurrencyApprovalItemBeans.size()) {
                    return;
                }
                CurrencyApprovalItemBean currencyApprovalItemBean = mCurrencyApprovalItemBeans.get(position);
                // TYPECODE selects the detail screen; an empty, null or unlisted code leaves clz
                // null, so the tap opens nothing.
                String typecode = currencyApprovalItemBean.getTYPECODE();
                Intent intent = new Intent();
                Class clz = null;
                if (!TextUtils.isEmpty(typecode)) {
                    switch (typecode) {
                        case "qjccsp":
                            clz = BusinessTripDetailsActivity.class; //出差
                            break;
                        case "yysp":
                            clz = SealApplyDetailsActivity.class;//印章
                            break;
                        case "ryjyb":
                            clz = PersonalBorrowDetailsActivity.class;//人员借用
                            break;
                        case "gcglb":
                            clz = UseCarDetailsActivity.class;//公车使用
                            break;
                        case "sqhys":
                            clz = MeetingRoomDetailsActivity.class;//会议室预定
                            break;
                        case "wcsqb":
                            clz = WorkFoodDetailsActivity.class;//公务餐预定
                            break;
                        default:
                            break;
                    }
                } else {
                    Log.i("Tag", "onItemClick: typecode = null");
                }

                if (clz != null) {
                    intent.setClass(InitiatedApprovalActivity.this, clz);
                    // Every detail screen receives the same four extras: REALNAME, SP_STATUS, ID
                    // and CREATE_BY.
                    intent.putExtra("REALNAME", currencyApprovalItemBean.getREALNAME());
                    intent.putExtra("SP_STATUS", currencyApprovalItemBean.getSP_STATUS());
                    intent.putExtra("ID", currencyApprovalItemBean.getID());
                    intent.putExtra("CREATE_BY", currencyApprovalItemBean.getCREATE_BY());
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Cancels each recorded request not already cancelled, covering both the list pages and
        // the photo download.
        if (mCallList != null && mCallList.size() > 0) {
            for (Call call : mCallList) {
                if (call != null && !call.isCanceled()) {
                    call.cancel();
                }
            }
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (mMySendApprovalAdapter != null) {
            mMySendApprovalAdapter.release();
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_mysendapprval_finish:
                finish();
                break;
        }
    }

    /**
     * Row offset of the requested page. With a limit of 10, a refresh asks for 0, two load-mores
     * ask for 10 and 20, and a failed request at 20 brings start back to 10.
     */
    private int start = 0;

    //网络请求
    private void networkList() {
        // Only start and limit are posted; no other filter fields are sent.
        RequestBody bodys = new FormBody.Builder()
                .add("start", String.valueOf(start))
                .add("limit", String.valueOf(AppConfig.limit))
                .build();
        Request request = new Request.Builder().url(AppConfig.CONTROLLER_URL_7).post(bodys).build();
        // The Call is also added to mCallList after enqueue so onStop can cancel it.
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                InitiatedApprovalActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed refresh has no offset to undo; a failed load-more subtracts
                        // limit so the next load-more asks for the same page.
                        if (start == 0) {
                            mSwipeLayout.finishRefresh();
                        } else {
                            mSwipeLayout.finishLoadMore();
                            start -= AppConfig.limit;
                        }
                        ToastUtil.showToast(InitiatedApprovalActivity.this, "请求失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Posted before the body is read. Runnables posted from this thread run on the UI
                // thread in the order posted, so on refresh the clear runs before the addAll
                // posted further down.
                InitiatedApprovalActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (start == 0) {
                            mCurrencyApprovalItemBeans.clear();
                            mMySendApprovalAdapter.notifyDataSetChanged();
                            mSwipeLayout.finishRefresh();
                        } else {
                            mSwipeLayout.finishLoadMore();
                        }
                    }
                });

                // Becomes true only when the server reports success; the finally block uses it to
                // decide whether to undo the offset.
                boolean loaded = false;
                try {
                    String body = response.body().string();
                    if (!TextUtils.isEmpty(body)) {
                        // A null result means the body could not be parsed.
                        mMySendApprovalBean = getjson(body);
                        if (mMySendApprovalBean != null) {
                            // A successful reply with null or empty data adds nothing but still
                            // counts as loaded, so the offset stays advanced.
                            if (mMySendApprovalBean.isSuccess()) {
                                loaded = true;
                                if (mMySendApprovalBean.getData() != null && mMySendApprovalBean.getData().size() > 0) {
                                    // The list is captured here and appended on the UI thread,
                                    // since mCurrencyApprovalItemBeans backs the adapter.
                                    final List<CurrencyApprovalItemBean> data = mMySendApprovalBean.getData();
                                    InitiatedApprovalActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mCurrencyApprovalItemBeans.addAll(data);
                                            mMySendApprovalAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            } else {
                                InitiatedApprovalActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Falls back to the fixed message when the server's msg is
                                        // empty.
                                        ToastUtil.showToast(InitiatedApprovalActivity.this, TextUtils.isEmpty(mMySendApprovalBean.getMsg()) ? "请求失败" : mMySendApprovalBean.getMsg());
                                    }
                                });
                            }
                        } else {
                            InitiatedApprovalActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(InitiatedApprovalActivity.this, "数据异常");
                                }
                            });
                        }
                    } else {
                        // An empty body gets its own message; loaded stays false, so a load-more
                        // offset is rolled back.
                        InitiatedApprovalActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(InitiatedApprovalActivity.this, "服务器无数据");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("请求失败");
                } finally {
                    // Copied into a final local so the Runnable can read it. With a limit of 10, a
                    // load-more at start 20 that throws or gets success false posts a rollback to
                    // start 10; a refresh at start 0 is left alone.
                    final boolean rollback = !loaded;
                    InitiatedApprovalActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (rollback && start != 0) {
                                start -= AppConfig.limit;
                            }
                            mMySendApprovalAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        mCallList.add(call);
    }

    /**
     * The result is stored in mMySendApprovalBean as well as returned. If parsing throws, the
     * field is set to null and null is returned.
     */
    private CurrencyApprovalBean getjson(String body) {
        Gson mGson = new Gson();
        try {
            mMySendApprovalBean = mGson.fromJson(body, CurrencyApprovalBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            mMySendApprovalBean = null;
        }

        return mMySendApprovalBean;
    }

    /**
     * Downloads the user photo with a GET to PHOTOCONTROLLER_URL followed by the userid and passes
     * the decoded Bitmap to the adapter; position only controls whether the list is redrawn.
     */
    private void getPhotoByUserid(String userid, final int position) {
        String url = AppConfig.PHOTOCONTROLLER_URL + userid;
        Request request = new Request.Builder().url(url).get().build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                InitiatedApprovalActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(InitiatedApprovalActivity.this, "服务器异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    InputStream inputStream = response.body().byteStream();
                    if (inputStream != null) {
                        //二进制图片流转为bitmap对象
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        // decodeStream returns null for data it cannot decode, in which case
                        // nothing is handed to the adapter.
                        if (bitmap != null) {
                            mMySendApprovalAdapter.setBitmap(bitmap);
                            // The list is redrawn only when position equals the index of the last
                            // row in mCurrencyApprovalItemBeans.
                            if (position == mCurrencyApprovalItemBeans.size() - 1) {
                                InitiatedApprovalActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mMySendApprovalAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing the body in finally releases the connection even when decoding
                    // throws.
                    response.body().close();
                }
            }
        });
        mCallList.add(call);
    }
}
