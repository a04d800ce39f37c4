/*
 * Shows a paged list of approval items fetched by POST from AppConfig.SP_URL. Pull-to-refresh
 * reloads from offset zero, and load-more advances the offset by AppConfig.limit. The shared field
 * start drives both the request and how the response is merged: when it is zero the list is
 * cleared before rows are appended, otherwise rows are added to the end, and a failed page moves
 * start back. Tapping a row opens a detail screen chosen by the item's TYPECODE and waits for its
 * result. Message ids returned by those screens are collected, and the finish button reports how
 * many there are to the caller.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.adapter.CurrencyApprovalAdapter2;
import com.norsalio.webapplication.intelligenceoffice.adapter.MultiItemTypeAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.CurrencyApprovalItemBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.utils.CodeUtils;
import com.norsalio.webapplication.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 审批提醒
 */
@ContentView(R.layout.officeactivity_tipapprval)
public class ApprovalTipActivity extends BaseActivity implements View.OnClickListener {


    @ViewInject(R.id.rl_tipapprval_finish)
    private RelativeLayout rl_tipapprval_finish;
    /**
     * Backing list shared with the adapter. The network callback clears it on a refresh, appends
     * to it and then notifies the adapter. Item clicks read from it by adapter position.
     */
    private List<CurrencyApprovalItemBean> mCurrencyApprovalItemBeans = new ArrayList<>();
    private CurrencyApprovalAdapter2 mCurrencyApprovalAdapter;
    private SmartRefreshLayout mSwipeLayout;
    /**
     * Used wherever the callbacks need the Activity: building Intents, showing toasts, posting to
     * the UI thread and finishing.
     */
    private WeakReference<ApprovalTipActivity> weakReference;
    /**
     * Holds the most recent request; each getData call overwrites it and onStop cancels it.
     */
    private Call call;

    /**
     * Offset of the first row requested, where 0 means a refresh. Load-more adds AppConfig.limit
     * and a failed page subtracts it again. With a limit of 20, for example, it goes from 0 to 20
     * on load-more and back to 0 if that request fails.
     */
    private int start = 0;
    /**
     * Status filter sent with every request. It is never reassigned in this class, so the
     * item-click check against "dsp" always passes.
     */
    private String status = "dsp";
    /**
     * 消息中心部分
     */
    private ArrayList<String> beanList;
    //是否从消息中心进入
    private boolean fromMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        // When set, every opened detail screen also gets the message flags and the item ID as
        // message_id.
        if (getIntent() != null) {
            fromMessage = getIntent().getBooleanExtra("come_from_message_fragment", false);
        } else {
            fromMessage = false;
        }
        // Collects distinct message ids from detail-screen results; its size becomes
        // message_unread_count on exit.
        beanList = new ArrayList<>();

        initView();
        initEvent();
        // autoRefresh fires the refresh listener registered in initView, which loads the first
        // page. initView must therefore run first so the listener and the adapter exist.
        mSwipeLayout.autoRefresh();

    }

    @Override
    protected void onDestroy() {
        // Drops the id list and calls the adapter's release before the superclass handles its own
        // destruction.
        if (beanList != null) {
            beanList = null;
        }
        if (mCurrencyApprovalAdapter != null) {
            mCurrencyApprovalAdapter.release();
        }

        super.onDestroy();
    }


    private void initView() {
        weakReference = new WeakReference<>(this);

        RecyclerView mRecyclerView = findViewById(R.id.rv_tipapprval_list);
        mSwipeLayout = findViewById(R.id.swipe_tipapprval);
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 0 makes the response handler clear the list instead of appending to
                // it.
                start = 0;
                //刷新逻辑
                getData(status);
            }
        });
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The offset is advanced before the request, so the form's start field names the
                // next page; it is moved back if that page fails.
                start = start + AppConfig.limit;
                //加载更多逻辑
                getData(status);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        //适配器
        mCurrencyApprovalAdapter = new CurrencyApprovalAdapter2(this, R.layout.item_officecurrencyapproval, mCurrencyApprovalItemBeans);
        mRecyclerView.setAdapter(mCurrencyApprovalAdapter);
        //监听
        initEvent();
    }

    private void initEvent() {

        //退出当前页面
        rl_tipapprval_finish.setOnClickListener(this);
        mCurrencyApprovalAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // position indexes mCurrencyApprovalItemBeans directly, which matches because the
                // adapter was built on this same list.
                CurrencyApprovalItemBean currencyApprovalItemBean = mCurrencyApprovalItemBeans.get(position);
                String currencyApprovalItemBeanID = currencyApprovalItemBean.getID();
                String typecode = currencyApprovalItemBean.getTYPECODE();
                Intent intent = null;
                // Each known TYPECODE maps to a detail Activity. An unknown code leaves intent
                // null, and the tap does nothing.
                if ("qjccsp".equals(typecode)) {
                    //出差申请
                    intent = new Intent(weakReference.get(), BusinessTripDetailsActivity.class);


                } else if ("yysp".equals(typecode)) {
                    //印章申请
                    intent = new Intent(weakReference.get(), SealApplyDetailsActivity.class);

                } else if ("ryjyb".equals(typecode)) {
                    //领借用申请
                    intent = new Intent(weakReference.get(), PersonalBorrowDetailsActivity.class);

                } else if ("gcglb".equals(typecode)) {
                    //公车申请
                    intent = new Intent(weakReference.get(), UseCarDetailsActivity.class);

                } else if ("sqhys".equals(typecode)) {
                    //会议室申请
                    intent = new Intent(weakReference.get(), MeetingRoomDetailsActivity.class);

                } else if ("wcsqb".equals(typecode)) {
                    //外出申请
                    intent = new Intent(weakReference.get(), WorkFoodDetailsActivity.class);

                } else if ("wply".equals(typecode)) {
                    //物品申领
                    intent = new Intent(weakReference.get(), UseDetailsActivity.class);

                } else if ("ytsp".equals(typecode)) {
                    //议题申请
                    if ("dtj".equals(currencyApprovalItemBean.getSP_STATUS())) {
                        // SP_STATUS "dtj" selects ApplyDetailsActivity; any other value selects
                        // IssuesApplyDetailsActivity.
                        intent = new Intent(weakReference.get(), ApplyDetailsActivity.class);
                    } else {
                        intent = new Intent(weakReference.get(), IssuesApplyDetailsActivity.class);
                    }
                    // Only this type receives JOBID, SQZT (the status converted by
                    // CodeUtils.codeForString) and Stepname, on top of the common extras added
                    // below.
                    intent.putExtra("JOBID", currencyApprovalItemBeanID);
                    intent.putExtra("SQZT", CodeUtils.codeForString(currencyApprovalItemBean.getSP_STATUS()));
                    intent.putExtra("Stepname", currencyApprovalItemBean.getSTEPNAME());
                }

                if (intent != null) {
                    if ("dsp".equals(status) || "dtj".equals(currencyApprovalItemBean.getSP_STATUS())) {
                        intent.putExtra("isShowGroup", true);
                    } else {
                        intent.putExtra("isShowGroup", false);
                    }

                    intent.putExtra("REALNAME", currencyApprovalItemBean.getREALNAME());
                    intent.putExtra("SP_STATUS", currencyApprovalItemBean.getSP_STATUS());
                    intent.putExtra("ID", currencyApprovalItemBean.getID());
                    intent.putExtra("CREATE_BY", currencyApprovalItemBean.getCREATE_BY());
                    // The item ID travels as message_id. onActivityResult collects a message_id
                    // from results returned for this request code.
                    if (fromMessage) {
                        intent.putExtra("come_from_message_fragment", true)
                                .putExtra("message_id", currencyApprovalItemBeanID);
                    }

                    // The request code AppConfig.MESSAGE_REQUEST_CODE is what onActivityResult
                    // checks before reading the returned data.
                    startActivityForResult(intent, AppConfig.MESSAGE_REQUEST_CODE);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConfig.MESSAGE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            String messageId = data.getStringExtra("message_id");
            // Empty ids and duplicates are skipped, so an item returned several times counts once.
            if (!TextUtils.isEmpty(messageId) && !beanList.contains(messageId)) {
                beanList.add(messageId);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_tipapprval_finish) {
            Intent intent = new Intent();
            // Reports how many distinct ids were collected, tagged with message_type "sp", and
            // then finishes.
            intent.putExtra("message_unread_count", beanList.size())
                    .putExtra("message_type", "sp");
            setResult(RESULT_OK, intent);
            weakReference.get().finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling stops a request still in flight once the screen is hidden. OkHttp then
        // reports the cancelled call through onFailure, which moves start back and shows the error
        // toast.
        if (call != null) {
            call.cancel();
        }
    }

    private void getData(String status) {
        // The form carries the status filter, the start offset, the page size AppConfig.limit and
        // the cached userId as loginuserid.
        RequestBody requestBody = new FormBody.Builder()
                .add("status", status)
                .add("start", "" + start)
                .add("limit", String.valueOf(AppConfig.limit))
                .add("loginuserid", CacheManager.getInstance(this).getJsonData("userId"))
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.SP_URL)
                .post(requestBody)
                .build();
        // Uses OkHttpUtils' shared client. The Call is kept so that onStop can cancel it.
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        //enqueue表示有入队的意思，其实就是将其操作放到了请求队列中，异步请求网络，根据返回结果回调
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp runs callbacks off the main thread, so the UI work is posted with
                // runOnUiThread.
                weakReference.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed refresh only stops the header. A failed load-more also undoes
                        // the offset step, for example from 40 back to 20 with a limit of 20.
                        if (start == 0) {
                            mSwipeLayout.finishRefresh();
                        } else {
                            mSwipeLayout.finishLoadMore();
                            start = start - AppConfig.limit;
                        }
                        ToastUtil.showToast(weakReference.get(), "服务器异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // 返回内容在子线程读取, 主线程不能读网络
                String body = "";
                try {
                    // If reading the body throws an IOException, body stays empty, and the UI step
                    // reports it as bad data.
                    body = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String result = body;
                weakReference.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // start 0 means this was a refresh, so the old rows are dropped before the
                        // new ones are appended.
                        if (start == 0) {
                            mCurrencyApprovalItemBeans.clear();
                            mSwipeLayout.finishRefresh();
                        } else {
                            mSwipeLayout.finishLoadMore();
                        }

                        boolean loaded = false;
                        try {
                            if (!TextUtils.isEmpty(result)) {
                                JsonParser jsonParser = new JsonParser();
                                JsonObject jsonObject = jsonParser.parse(result).getAsJsonObject();
                                // The expected shape is success with a data array, or success
                                // false with msg. A missing field throws here and falls to the
                                // generic catch, which leaves loaded false.
                                boolean success = jsonObject.get("success").getAsBoolean();
                                if (success) {
                                    JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();
                                    // An empty data array still counts as loaded, so the offset is
                                    // kept.
                                    if (jsonArray != null && jsonArray.size() > 0) {
                                        for (JsonElement jsonElement : jsonArray) {
                                            Gson gson = new Gson();
                                            CurrencyApprovalItemBean currencyApprovalItemBean = gson.fromJson(jsonElement, CurrencyApprovalItemBean.class);
                                            mCurrencyApprovalItemBeans.add(currencyApprovalItemBean);
                                        }
                                    }
                                    loaded = true;
                                } else {
                                    String msg = jsonObject.get("msg").getAsString();
                                    ToastUtil.showToast(ApprovalTipActivity.this, msg);
                                }
                            } else {
                                ToastUtil.showToast(ApprovalTipActivity.this, "返回的数据有问题");
                            }
                        } catch (JsonSyntaxException e) {
                            ToastUtil.showToast(ApprovalTipActivity.this, "数据解析失败");
                            e.printStackTrace();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Any outcome other than a successful parse undoes the load-more step. For
                        // a refresh, start is already 0 and stays so.
                        if (!loaded && start != 0) {
                            start = start - AppConfig.limit;
                        }


                        // Runs in every case, so a refresh that cleared the list and then failed
                        // shows an empty list.
                        mCurrencyApprovalAdapter.notifyDataSetChanged();


                    }
                });
            }
        });
    }


}
