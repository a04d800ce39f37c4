/*
 * Shows the current user's item-use records as a paged list with pull-to-refresh, load-more and a
 * goods-name search, and opens a details screen when a row is tapped. Refresh, load-more and the
 * keyboard search action all end in networkList, which posts a form query for one page starting at
 * the start offset. The OkHttp callback reads the body on its worker thread, then on the UI thread
 * clears or appends to the list the adapter shares and stops the refresh layout's indicator. The
 * start field is shared by the listeners and the callbacks, and it is stepped back when a page
 * does not load.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.adapter.MultiItemTypeAdapter;
import com.norsalio.webapplication.intelligenceoffice.adapter.UseListAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.UseListBean;
import com.norsalio.webapplication.intelligenceoffice.bean.UseListItemBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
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

@ContentView(R.layout.officeactivity_uselist)
public class UseListActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.rl_uselist_finish)
    private RelativeLayout rl_uselist_finish;

    @ViewInject(R.id.swipe_uselist)
    private SmartRefreshLayout mSwipeLayout;

    private UseListAdapter mUseListAdapter;

    /**
     * Backing list handed to the adapter by reference; the response handler changes it in place
     * and then calls notifyDataSetChanged, and item clicks index into it by position.
     */
    private List<UseListItemBean> mUseListItemBeans = new ArrayList<>();

    /**
     * Last parsed response, written by getjson and read later by the queued toast runnables.
     */
    private UseListBean mUseListBean;

    /**
     * Offset of the most recently requested page: 0 for a refresh, raised by AppConfig.limit for
     * each load-more and lowered again when that page fails. Read and written only on the UI
     * thread.
     */
    private int start = 0;

    @ViewInject(R.id.et_uselist_serach)
    private EditText et_uselist_serach;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injects the @ViewInject fields; it must run before initView, which dereferences
        // mSwipeLayout.
        x.view().inject(this);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.rv_uselist_list);

        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts at offset 0, which also makes the response handler
                // clear the list instead of appending to it.
                start = 0;
                networkList();
            }
        });
        //上拉加载
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The offset advances before the request, e.g. with a limit of 10 a second
                // load-more asks for start 20; the callbacks undo this step when the page does not
                // arrive.
                start = start + AppConfig.limit;
                networkList();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mUseListAdapter = new UseListAdapter(this, R.layout.item_officeuselist, mUseListItemBeans);
        mRecyclerView.setAdapter(mUseListAdapter);
        initEvent();
    }

    private void initData() {

    }

    private void initEvent() {
        rl_uselist_finish.setOnClickListener(this);
        mUseListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //查看领用详情
                Intent intent = new Intent(UseListActivity.this, UseDetailsActivity.class);
                // position indexes the same list the adapter shows, so these four extras describe
                // the tapped row and are what the details screen receives.
                intent.putExtra("ID", mUseListItemBeans.get(position).getDELIVERYID());
                intent.putExtra("REALNAME", mUseListItemBeans.get(position).getLYR());
                intent.putExtra("SP_STATUS", mUseListItemBeans.get(position).getSP_STATUS());//当前审批状态
                intent.putExtra("CREATE_BY", mUseListItemBeans.get(position).getCREATE_BY());//申请人
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        et_uselist_serach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action reloads. autoRefresh fires the refresh listener,
                // which resets start to 0 so the filtered results replace the list. Returning
                // false leaves the event to default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    mSwipeLayout.autoRefresh();
                }
                return false;
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads from the first page every time the screen comes to the foreground, including the
        // first show after onCreate and each return from the details screen.
        mSwipeLayout.autoRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_uselist_finish:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the page request for the current start and search text, then reconciles the list, the
     * offset and the refresh indicator in the callback.
     */
    private void networkList() {
        String goodsName = et_uselist_serach.getText().toString().trim();
        FormBody.Builder builder = new FormBody.Builder()
                .add("search", "")
                .add("k", "ytznbg_queryDelivery")
                .add("start", "" + start)
                .add("limit", "" + AppConfig.limit)
                .add("lyr", CacheManager.getInstance(this).getJsonData("userId"));
        // goodsName is sent only when the trimmed search text is non-empty, while search itself is
        // always sent empty.
        if(!TextUtils.isEmpty(goodsName)){
            builder.add("goodsName", goodsName);
        }
        RequestBody body = builder.build();
        Request request = new Request.Builder()
                .url(AppConfig.QUERY_URL)
                .post(body)
                .build();
        // enqueue runs the callbacks on an OkHttp worker thread, so every view and field update is
        // posted with runOnUiThread.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UseListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // start still holds the offset of the failed request, so it decides which
                        // indicator to stop; a failed load-more then steps start back, e.g. from
                        // 20 to 10, so the next load-more asks for the same page again.
                        if (start == 0) {
                            mSwipeLayout.finishRefresh();
                        } else {
                            mSwipeLayout.finishLoadMore();
                            start = start - AppConfig.limit;
                        }
                        ToastUtil.showToast(UseListActivity.this, "服务器异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // 返回内容在子线程读取, 主线程不能读网络
                String body = "";
                try {
                    // Reading the body does network I/O and has to stay off the main thread; if it
                    // throws, body stays empty and the UI path shows the no-data message.
                    body = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String result = body;
                UseListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A first-page response clears the old rows before parsing, so a refresh
                        // whose body is empty or cannot be parsed leaves the list empty.
                        if (start == 0) {
                            mUseListItemBeans.clear();
                            mSwipeLayout.finishRefresh();
                        } else {
                            mSwipeLayout.finishLoadMore();
                        }
                        // Records whether the server reported success; a successful page with no
                        // rows still counts as loaded, so start is kept.
                        boolean loaded = false;
                        try {
                            // Any exception while parsing is printed and shown as a message, and the
                            // finally block still notifies the adapter.
                            if (!TextUtils.isEmpty(result)) {
                                // Gson throws on malformed JSON, which lands in the catch below.
                                mUseListBean = getjson(result);
                                if (mUseListBean != null) {
                                    List<UseListItemBean> data = mUseListBean.getData();
                                    loaded = mUseListBean.isSuccess();
                                    if (mUseListBean.isSuccess() && data != null && data.size() > 0) {
                                        mUseListItemBeans.addAll(data);
                                    } else {
                                        // Already on the UI thread, so this posts the toast to run
                                        // after the current runnable; the message falls back to a
                                        // fixed no-data text when the server sends none.
                                        UseListActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                String temp;
                                                if (!TextUtils.isEmpty(mUseListBean.getMsg())) {
                                                    temp = mUseListBean.getMsg();
                                                } else {
                                                    temp = "没有数据";
                                                }
                                                ToastUtil.showToast(UseListActivity.this, temp);
                                            }
                                        });
                                    }
                                } else {
                                    UseListActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showToast(UseListActivity.this, "数据异常");
                                        }
                                    });
                                }
                            } else {
                                UseListActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(UseListActivity.this, "服务器无数据");
                                    }
                                });

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(UseListActivity.this, "数据异常");
                        } finally {
                            mUseListAdapter.notifyDataSetChanged();
                        }
                        // Undoes the load-more increment when the server did not report success,
                        // e.g. start 20 goes back to 10; a refresh at 0 is never lowered.
                        if (!loaded && start != 0) {
                            start = start - AppConfig.limit;
                        }

                    }
                });
            }
        });
    }


    /**
     * Parses the body into UseListBean, storing it in mUseListBean as well as returning it; Gson
     * returns null for a JSON null, which the caller checks.
     */
    private UseListBean getjson(String str) {
        Gson gson = new Gson();
        mUseListBean = gson.fromJson(str, UseListBean.class);
        return mUseListBean;
    }
}
