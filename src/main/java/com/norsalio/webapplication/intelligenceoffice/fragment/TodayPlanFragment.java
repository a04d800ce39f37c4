/*
 * Shows a paged list of plan items for the current date, fetched by POST from the query service
 * with the cached user id. Pull-to-refresh sets the start offset to 0, and load-more advances it
 * by AppConfig.limit; both call netWorkGetList, which posts start and limit and handles the reply
 * on an OkHttp thread. List changes are posted to the UI thread in a fixed order: clear on
 * refresh, append the page, then notify the adapter. Start is stepped back whenever a load-more
 * brings no page. onResume triggers a refresh each time, and onStop cancels the latest request.
 */
package com.norsalio.webapplication.intelligenceoffice.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.activity.WorkPlanDetalsActivity;
import com.norsalio.webapplication.intelligenceoffice.adapter.MultiItemTypeAdapter;
import com.norsalio.webapplication.intelligenceoffice.adapter.WorkPlanAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseFragment;
import com.norsalio.webapplication.intelligenceoffice.bean.WorkPlanListBean;
import com.norsalio.webapplication.intelligenceoffice.bean.WorkPlanListItemBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.utils.DateUtils;
import com.norsalio.webapplication.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TodayPlanFragment extends BaseFragment {

    /**
     * Row offset of the next page, with 0 marking a refresh; the callbacks read it to tell a
     * refresh from a load-more. With a limit of 10, say, two load-mores take it 0 → 10 → 20.
     */
    private int start = 0;
    private String dateTime;
    /**
     * Only the most recent request is kept here, so onStop cancels just that one call.
     */
    private Call call;
    private WorkPlanAdapter mWorkPlanAdapter;
    private WorkPlanListBean mWorkPlanListBean;
    /**
     * Shared with the adapter as its data and changed only inside runnables on the UI thread, next
     * to the adapter notifications.
     */
    private List<WorkPlanListItemBean> mWorkPlanListItemBeans = new ArrayList<>();

    private SmartRefreshLayout mSmartRefreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.officefragment_todayplan;
    }

    @Override
    protected void initView() {
        // The query date is fixed when the view is built, and the click handler passes the same
        // date on.
        dateTime = DateUtils.getDateTime("yyyy-MM-dd");
        mSmartRefreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.swip_officetodayplan_list);
        RecyclerView mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_officetodayplan_list);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager1);
        // The adapter draws this same list object, so later clears and appends show once
        // notifyDataSetChanged runs.
        mWorkPlanAdapter = new WorkPlanAdapter(getActivity(), R.layout.item_officeworkplanlist, mWorkPlanListItemBeans);
        mRecyclerView.setAdapter(mWorkPlanAdapter);
        mWorkPlanAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(), WorkPlanDetalsActivity.class);
                intent.putExtra("date", dateTime);
                // The position indexes the list the adapter draws, so the tapped item itself is
                // handed to the detail screen with the query date.
                intent.putExtra("DATA", mWorkPlanListItemBeans.get(position));
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advancing before the request lets the callbacks see a non-zero start and treat
                // the reply as a page to append.
                start = start + AppConfig.limit;
                netWorkGetList(dateTime);
            }
        });
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                start = 0;
                netWorkGetList(dateTime);
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onStop() {
        if (call != null) {
            call.cancel();
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume, including a return from the detail screen, starts a refresh that runs
        // through onRefresh and reloads from offset 0.
        mSmartRefreshLayout.autoRefresh();
    }


    private void netWorkGetList(String s) {
        RequestBody requestBody = new FormBody.Builder()
                .add("search", "")
                .add("total", "-1")
                .add("k", "bg_memo_queryMemoListByDate")
                .add("loginuserid", CacheManager.getInstance(getActivity()).getJsonData("userId"))
                .add("rq", s)
                .add("start", start + "")
                .add("limit", String.valueOf(AppConfig.limit))
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.QUERY_URL)
                .post(requestBody)
                .build();
        // Stored before enqueue so a later onStop can cancel it; each new request replaces the
        // previous reference.
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    // Read on the callback thread so a cancel from onStop closes the spinner
                    // quietly, with no error toast.
                    final boolean canceled = call.isCanceled();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (start == 0) {
                                mSmartRefreshLayout.finishRefresh();
                            } else {
                                // Undoes the advance made in onLoadMore, so the next load-more
                                // asks for the same page again.
                                start = start - AppConfig.limit;
                                mSmartRefreshLayout.finishLoadMore();
                            }
                            if (!canceled) {
                                ToastUtil.showToast(getActivity(), "服务器异常");
                            }
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Sent for every reply that arrives while the fragment is attached, before the
                // body is read and whether the query succeeds or not.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("UPDATE_WORK_PLAN"));
                // runOnUiThread from this background thread posts to the main queue, so this clear
                // runs before the append and the notify posted below.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (start == 0) {
                            mWorkPlanListItemBeans.clear();
                            mSmartRefreshLayout.finishRefresh();
                        } else {
                            mSmartRefreshLayout.finishLoadMore();
                        }
                    }
                });
                boolean loaded = false;
                try {
                    // The body is read here on the network thread, before any of the posted UI
                    // work needs it.
                    String string = response.body().string();
                    if (!TextUtils.isEmpty(string)) {
                        mWorkPlanListBean = getListjson(string);
                        final List<WorkPlanListItemBean> data = mWorkPlanListBean.getData();
                        // loaded turns true on success even when data is empty, so an empty last
                        // page keeps the advanced start: a load-more to 20 that returns no rows
                        // leaves start at 20.
                        if (mWorkPlanListBean.isSuccess()) {
                            loaded = true;
                            if (data != null && data.size() > 0) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mWorkPlanListItemBeans.addAll(data);
                                    }
                                });
                            }
                        }
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(activity, "服务器无数据");
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(activity, "服务器异常");
                        }
                    });
                } finally {
                    // Runs even after a parse exception, so a list cleared by a refresh is still
                    // redrawn, and a load-more that brought no page asks for it again next time.
                    final boolean rollback = !loaded;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Example with a limit of 10: a load-more from 10 to 20 that fails to
                            // parse rolls start back to 10, while a refresh at 0 is never stepped
                            // below 0.
                            if (rollback && start != 0) {
                                start = start - AppConfig.limit;
                            }
                            // One notify here covers every case: a clear, an append, both, or
                            // neither.
                            mWorkPlanAdapter.notifyDataSetChanged();
                        }
                    });

                }

            }
        });
    }

    /**
     * If parsing throws, this stores and returns null; the caller's getData then throws into its
     * catch.
     */
    private WorkPlanListBean getListjson(String string) {
        Gson gson = new Gson();
        try {
            // The parsed bean is also stored in the field, replacing the previous reply.
            mWorkPlanListBean = gson.fromJson(string, WorkPlanListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            mWorkPlanListBean = null;
        }

        return mWorkPlanListBean;

    }

}
