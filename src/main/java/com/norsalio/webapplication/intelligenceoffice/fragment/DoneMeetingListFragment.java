/*
 * Shows a paged list of done items fetched by a form POST to AppConfig.DATATABLE_URL_58, and opens
 * a details screen for the tapped item. Pull-to-refresh resets the paging offset to zero and
 * load-more advances it by AppConfig.limit. Both go through network(), which enqueues an OkHttp
 * call and tracks it in mCallList so onStop can cancel anything still in flight. Callbacks read
 * the response off the main thread, then switch to the UI thread to clear or append rows in mList,
 * which the adapter displays, and to roll the offset back when a page fails.
 */
package com.norsalio.webapplication.intelligenceoffice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.activity.IssuesApplyDetailsActivity;
import com.norsalio.webapplication.intelligenceoffice.adapter.DoneMeetingListAdapter;
import com.norsalio.webapplication.intelligenceoffice.adapter.MultiItemTypeAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseFragment;
import com.norsalio.webapplication.intelligenceoffice.bean.SuperviseBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.view.SpacesItemDecoration;
import com.norsalio.webapplication.utils.ToastUtil;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DoneMeetingListFragment extends BaseFragment {
    private DoneMeetingListAdapter mAdapter;
    private List<SuperviseBean> mList = new ArrayList<>();
    /**
     * Calls still in flight. It is a concurrent list so OkHttp callback threads can remove entries
     * while onStop iterates on the main thread.
     */
    private List<Call> mCallList;
    /**
     * Row offset of the page being requested: 0 means a refresh, which replaces the list, and any
     * nonzero value means load-more, which appends. With a limit of 10, pages go 0, 10, 20, and a
     * failed page steps back by 10 so the next load-more asks for it again.
     */
    private int start = 0;
    private SmartRefreshLayout mSwipeLayout;
    /**
     * Read from the fragment arguments and passed to the details screen as isShowGroup.
     */
    private boolean isshowYHbutton = false;

    @Override
    protected int getLayoutId() {
        return R.layout.officefragment_departmentmeeting;
    }

    @Override
    protected void initView() {
        mCallList = new CopyOnWriteArrayList<>();
        Bundle bundle = getArguments();
        // A missing key reads as false.
        isshowYHbutton = bundle.getBoolean("isshowYHbutton");

        SwipeRecyclerView mRecyclerView =  (SwipeRecyclerView)mRootView.findViewById(R.id.rv_departmentmeeting_list);
        mSwipeLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.swipe_departmentmeeting);
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                start = 0;
                network();
            }
        });
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                start += AppConfig.limit;
                network();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        SpacesItemDecoration mSpacesItemDecoration = new SpacesItemDecoration(50);
        mRecyclerView.addItemDecoration(mSpacesItemDecoration);
        // mList is handed to the adapter, and the code below changes mList in place and then calls
        // notifyDataSetChanged rather than supplying a new list.
        mAdapter = new DoneMeetingListAdapter(getActivity(), R.layout.item_donemeetinglist, mList);
        mRecyclerView.setAdapter(mAdapter);
        initEvent();
    }

    private void initEvent() {
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The bounds check keeps a position outside mList from throwing, such as a click
                // that arrives after a refresh cleared the list.
                if(position  >= 0 && position < mList.size()){
                    //跳转议题办理详情页
                    SuperviseBean bean = mList.get(position);
                    Intent intent = new Intent(getActivity(), IssuesApplyDetailsActivity.class);
                    intent.putExtra("JOBID", bean.getJobid());
                    intent.putExtra("Stepname", bean.getStepname());
                    intent.putExtra("taskTime", bean.getTasktime());
                    intent.putExtra("isShowGroup", isshowYHbutton);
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
        // autoRefresh fires the refresh listener, so each return to this fragment reloads from
        // offset 0.
        mSwipeLayout.autoRefresh();
    }

    @Override
    public void onStop() {
        // Cancelled calls still reach onFailure, where the isCanceled check suppresses the error
        // toast.
        if (mCallList != null && mCallList.size() > 0) {
            for (Call call : mCallList) {
                if (call != null) {
                    call.cancel();
                }
            }

        }
        super.onStop();
    }

    @Override
    protected void initData() {
        // Initial load, which takes the same path as a pull-to-refresh.
        mSwipeLayout.autoRefresh();
    }

    private void network() {
        // Fixed query parameters plus the paging window, taken from start at the moment of the
        // call.
        RequestBody requestBody = new FormBody.Builder()
                .add("key", "ytDoneList")
                .add("total","-1")
                .add("startUser","")
                .add("businesskey","")
                .add("start", String.valueOf(start))
                .add("limit", String.valueOf(AppConfig.limit))
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL_58)
                .post(requestBody)
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Drops the finished call so onStop will not try to cancel it, and returns early
                // when the fragment has no activity to post to.
                mCallList.remove(call);
                if (getActivity() == null) {
                    return;
                }
                // Read before switching threads so the UI step can tell a cancel from onStop apart
                // from a network error.
                final boolean canceled = call.isCanceled();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed refresh only needs its spinner stopped. A failed load-more also
                        // steps start back so the same page is requested next time.
                        if (start == 0) {
                            mSwipeLayout.finishRefresh();
                        } else {
                            start -= AppConfig.limit;
                            mSwipeLayout.finishLoadMore();
                        }
                        if (!canceled) {
                            ToastUtil.showToast(getActivity(), getString(R.string.request_failed));
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // 返回内容在子线程读取, 主线程不能读网络
                String body = "";
                try {
                    // A read failure leaves body empty, which the UI step below reports with the
                    // no-data toast.
                    body = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String result = body;
                mCallList.remove(call);
                // Returns when the fragment has been detached, before any view is touched.
                if (isDetached()) {
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // On a refresh the old rows are cleared before parsing, so a refresh that
                        // fails leaves the list empty.
                        if (start == 0) {
                            mList.clear();
                            mAdapter.notifyDataSetChanged();
                            mSwipeLayout.finishRefresh();
                        } else {
                            mSwipeLayout.finishLoadMore();
                        }
                        // Set only when a success response has been parsed, so every other outcome
                        // rolls a load-more offset back below.
                        boolean loaded = false;
                        try {

                            // Bad JSON or a missing "success" or "data" field throws inside this try
                            // and is reported.
                            if (!TextUtils.isEmpty(result)) {
                                JsonParser parser = new JsonParser();
                                JsonObject object = (JsonObject) parser.parse(result);
                                boolean success = object.get("success").getAsBoolean();
                                if (success) {

                                    // Each element is mapped to a SuperviseBean with the gson
                                    // instance and appended. An empty array still counts as
                                    // loaded, so load-more keeps the advanced offset.
                                    JsonArray data = object.get("data").getAsJsonArray();
                                    if (data != null && data.size() > 0) {
                                        for (JsonElement element : data) {
                                            SuperviseBean bea = gson.fromJson(element, SuperviseBean.class);
                                            mList.add(bea);
                                        }
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    loaded = true;
                                } else {
                                    // Shows the server's msg text, or a fixed fallback when it is
                                    // empty. A missing msg field throws into the catch below.
                                    ToastUtil.showToast(getActivity(), TextUtils.isEmpty(object.get("msg").getAsString()) ? "失败" : object.get("msg").getAsString());
                                }
                            } else {
                                ToastUtil.showToast(getActivity(), "服务器没有返回数据");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any parse or cast failure lands here and shows a generic
                            // server-error toast.
                            ToastUtil.showToast(getActivity(), "服务器异常");
                        }
                        // Example: with a limit of 10, a load-more at start 20 that gets success
                        // false goes back to 10.
                        if (!loaded && start != 0) {
                            start -= AppConfig.limit;
                        }
                    }
                });
            }
        });
        // Registered so onStop can cancel it; the callbacks remove it when they run.
        mCallList.add(call);
    }
}
