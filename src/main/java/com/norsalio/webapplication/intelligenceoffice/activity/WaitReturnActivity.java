/*
 * Lists the current user's approved item-use records that still await return, paged with
 * pull-to-refresh and load-more, and opens the details screen when a row is tapped. Refresh and
 * load-more set the start offset and call networkList, which posts a filtered form query and keeps
 * the Call so onStop can cancel it. The callback reads the body on OkHttp's worker thread, then on
 * the UI thread clears or appends to the list shared with the adapter, relabels each record's
 * status, and steps start back when a page does not load.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.adapter.MultiItemTypeAdapter;
import com.norsalio.webapplication.intelligenceoffice.adapter.WaitReturnAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.WaitReturnBean;
import com.norsalio.webapplication.intelligenceoffice.bean.WaitReturnItemBean;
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

@ContentView(R.layout.officeactivity_waitreturn)
public class WaitReturnActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.rl_waitreturn_finish)
    private RelativeLayout rl_waitreturn_finish;

    /**
     * Not injected; initView looks it up by id before registering listeners, and onResume relies
     * on that.
     */
    private SmartRefreshLayout mSwipeLayout;

    private WaitReturnAdapter mWaitReturnAdapter;


    private List<WaitReturnItemBean> mWaitReturnItemBeans = new ArrayList<>();

    private WaitReturnBean mWaitReturnBean;

    /**
     * Offset of the most recent page request; 0 means refresh, each load-more adds
     * AppConfig.limit, and a page that is not loaded subtracts it again.
     */
    private int start = 0;

    /**
     * Most recent request, replaced on each networkList call; only this one is cancelled in
     * onStop.
     */
    private Call call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.rv_waitreturn_list);
        mSwipeLayout = (SmartRefreshLayout) findViewById(R.id.swipe_waitreturn);

        //下拉刷新
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarting at 0 makes the response handler clear the list before adding the
                // first page.
                start = 0;
                networkList();
            }
        });

        //上拉加载
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With a limit of 10, for example, offset 10 becomes 20 before the request; the
                // callbacks undo this if the page is not loaded.
                start = start + AppConfig.limit;
                networkList();
            }
        });


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mWaitReturnAdapter = new WaitReturnAdapter(this, R.layout.item_officewaitreturn, mWaitReturnItemBeans);
        mRecyclerView.setAdapter(mWaitReturnAdapter);
        initEvent();
    }

    private void initData() {
    }

    private void initEvent() {
        rl_waitreturn_finish.setOnClickListener(this);
        mWaitReturnAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //查看领用详情
                Intent intent = new Intent(WaitReturnActivity.this, UseDetailsActivity.class);
                // position indexes the adapter's shared list, so the four extras belong to the
                // tapped record.
                intent.putExtra("ID", mWaitReturnItemBeans.get(position).getDELIVERYID());
                intent.putExtra("REALNAME", mWaitReturnItemBeans.get(position).getLYR());
                intent.putExtra("SP_STATUS", mWaitReturnItemBeans.get(position).getSP_STATUS());//当前审批状态
                intent.putExtra("CREATE_BY", mWaitReturnItemBeans.get(position).getCREATE_BY());//申请人
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_waitreturn_finish:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        // OkHttp reports a cancelled enqueued call through onFailure, so the failure path runs:
        // the indicator stops and a load-more offset is stepped back.
        if(call!=null){
            call.cancel();
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads from offset 0 through the refresh listener each time the screen returns to the
        // foreground.
        mSwipeLayout.autoRefresh();
    }

    private void networkList() {
        // Uses the same query key as the use list, narrowed by the status and sfgh fields and by
        // the cached userId sent as lyr.
        RequestBody body = new FormBody.Builder()
                .add("search", "")
                .add("k", "ytznbg_queryDelivery")
                .add("status", "lylx_shtg")
                .add("start", "" + start)
                .add("limit", String.valueOf(AppConfig.limit))
                .add("sfgh", "y")
                .add("lyr", CacheManager.getInstance(this).getJsonData("userId"))
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.QUERY_URL)
                .post(body)
                .build();
        // Stored before enqueue so onStop can cancel it.
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                WaitReturnActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // start is still the failed request's offset and decides which indicator
                        // to stop; a failed load-more steps back, e.g. from 20 to 10.
                        if (start == 0) {
                            mSwipeLayout.finishRefresh();
                        } else {
                            start = start - AppConfig.limit;
                            mSwipeLayout.finishLoadMore();
                        }
                        ToastUtil.showToast(WaitReturnActivity.this, "服务器异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // 返回内容在子线程读取, 主线程不能读网络
                String body = "";
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String result = body;
                WaitReturnActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A first-page response drops the old rows first, so a failed refresh
                        // leaves the list empty.
                        if (start == 0) {
                            mWaitReturnItemBeans.clear();
                            mSwipeLayout.finishRefresh();
                        } else {
                            mSwipeLayout.finishLoadMore();
                        }

                        boolean loaded = false;
                        try {
                            if (!TextUtils.isEmpty(result)) {
                                mWaitReturnBean = getjson(result);
                                if (mWaitReturnBean != null) {
                                    if (mWaitReturnBean.isSuccess()) {
                                        // If the server reports success without a data array,
                                        // addAll throws, and the catch shows the data-error
                                        // message with loaded still false.
                                        mWaitReturnItemBeans.addAll(mWaitReturnBean.getData());
                                        if(mWaitReturnItemBeans!=null&&mWaitReturnItemBeans.size()>0){
                                            // Rewrites the approved-and-issued status text to the
                                            // awaiting-return label across the whole list; rows
                                            // from earlier pages no longer contain the original
                                            // text, so the loop leaves them unchanged.
                                            for (WaitReturnItemBean bean:mWaitReturnItemBeans){
                                                String status = bean.getSTATUS();
                                                if(!TextUtils.isEmpty(status)&&status.contains("审核通过,已发放")){
                                                    bean.setSTATUS(status.replace("审核通过,已发放","待归还"));
                                                }
                                            }
                                        }
                                        // Set only after the rows are added and relabelled, so an
                                        // exception above keeps the page counted as not loaded.
                                        loaded = true;
                                    } else {
                                        ToastUtil.showToast(WaitReturnActivity.this, mWaitReturnBean.getMsg());
                                    }
                                } else {
                                    ToastUtil.showToast(WaitReturnActivity.this, "数据异常");
                                }
                            } else {
                                ToastUtil.showToast(WaitReturnActivity.this, "服务器无数据");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(WaitReturnActivity.this, "数据异常");
                        } finally {
                            mWaitReturnAdapter.notifyDataSetChanged();
                        }
                        // Undoes the load-more step when the page was not loaded; a refresh at
                        // offset 0 is left alone.
                        if (!loaded && start > 0) {
                            start = start - AppConfig.limit;
                        }
                    }
                });
            }
        });
    }


    /**
     * Parses into WaitReturnBean and also stores the result in the field; malformed JSON throws
     * into the caller's catch.
     */
    private WaitReturnBean getjson(String str) {
        Gson gson = new Gson();
        mWaitReturnBean = gson.fromJson(str, WaitReturnBean.class);
        return mWaitReturnBean;
    }
}
