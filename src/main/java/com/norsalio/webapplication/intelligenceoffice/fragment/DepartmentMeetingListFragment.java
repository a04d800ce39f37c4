/*
 * Shows a paged list of meetings from the T_B_MEETING table, filtered to ZT=wjs and sorted by
 * HY_DATE descending. The adapter can report a row through applyIssue, which posts that row's ID
 * with ZT set to yjs. Pull-to-refresh and load-more adjust the shared start offset and call
 * network, which builds a GET URL. applyIssue looks up the row ID by position and sends it through
 * networkAppliyIssue, whose success triggers a fresh reload. Every enqueued call is tracked in
 * mCallList so onStop can cancel them all. Bodies are read on the worker thread, and all list and
 * view changes happen on the UI thread.
 */
package com.norsalio.webapplication.intelligenceoffice.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.adapter.DepartmentMeetingListAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseFragment;
import com.norsalio.webapplication.intelligenceoffice.bean.DepartmentMeetingBean;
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

/**
 * 部门会议列表
 */
public class DepartmentMeetingListFragment extends BaseFragment  implements DepartmentMeetingListAdapter.ApplyIssueInterface {

    /**
     * Its refresh and load-more listeners both call network; the failure callback finishes both
     * states because either may be running.
     */
    private SmartRefreshLayout mSwipeLayout;
    private List<Call> mCallList;
    private DepartmentMeetingListAdapter mAdapter;
    /**
     * The same instance is handed to the adapter; it is filled and cleared only on the UI thread,
     * before notifyDataSetChanged.
     */
    private List<DepartmentMeetingBean> mList = new ArrayList<>();
    /**
     * 0 for a refresh, plus AppConfig.limit for each load-more; network sends it as the start
     * parameter.
     */
    private int start = 0;   //相当于page
    private boolean isshowYHbutton = false;   //是否显示应会按钮

    @Override
    protected int getLayoutId() {
        return R.layout.officefragment_departmentmeeting;
    }

    @Override
    protected void initView() {
        // Each enqueued call is added here so onStop can cancel all of them, not just the latest;
        // each call removes itself once its callback runs.
        mCallList = new CopyOnWriteArrayList<>();
        // Bundle.getBoolean gives false when the key is absent.
        isshowYHbutton = getArguments().getBoolean("isshowYHbutton");
        SwipeRecyclerView mRecyclerView = (SwipeRecyclerView) mRootView.findViewById(R.id.rv_departmentmeeting_list);
        mSwipeLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.swipe_departmentmeeting);

        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                start = 0;
                network();
            }
        });
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With a limit of 10, offsets go 0, 10, 20; a failed page leaves start at its
                // advanced value.
                start =  start + AppConfig.limit;
                network();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(50);
        mRecyclerView.addItemDecoration(spacesItemDecoration);

        // Passing this registers the fragment as the ApplyIssueInterface that the adapter calls.
        mAdapter = new DepartmentMeetingListAdapter(getActivity(), R.layout.item_departmentmeetinglist, mList,this);
        mRecyclerView.setAdapter(mAdapter);
        initEvent();

    }

    private void initEvent() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the first page again each time the fragment resumes, such as on return from
        // another screen.
        mSwipeLayout.autoRefresh();
    }

    @Override
    public void onStop() {
        // CopyOnWriteArrayList iterates over a snapshot, so callbacks that remove calls from
        // worker threads during this loop cannot cause a ConcurrentModificationException.
        if(mCallList != null && mCallList.size() > 0){
            for(Call call : mCallList){
                if(call != null){
                    // A cancelled call reports through onFailure, where isCanceled suppresses the
                    // failure toast in network.
                    call.cancel();
                }
            }
        }
        super.onStop();
    }

    @Override
    protected void initData() {
        // Also triggers a refresh through the same listener path that onResume uses.
        mSwipeLayout.autoRefresh();

    }

    @Override   //根据id发起网络请求
    public void applyIssue(int position) {
        // position comes from the adapter and indexes mList directly.
        DepartmentMeetingBean departmentMeetingBean = mList.get(position);
        String id = departmentMeetingBean.getID();
        networkAppliyIssue(id);
    }

    /**
     * Sends the row ID with ZT set to "yjs". On success the list is reloaded.
     */
    private void networkAppliyIssue(String id) {
        RequestBody body = new FormBody.Builder()
                .add("ID", id)
                .add("ZT", "yjs")
                .build();
        Request request = new Request.Builder().url(AppConfig.DATATABLE_URL_55).post(body).build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Removed first so the list drops finished calls, even when the fragment is
                // already gone.
                mCallList.remove(call);
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeLayout.finishRefresh();
                        ToastUtil.showToast(getActivity(), getString(R.string.request_failed));
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) {
                // 返回内容在子线程读取, 主线程不能读网络
                String body = "";
                try {
                    // If reading fails, the body stays empty and the UI branch shows the no-data
                    // toast.
                    body = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String result = body;
                mCallList.remove(call);
                // Both checks must pass before any view or toast is touched.
                if(!isDetached() && getActivity() != null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if(!TextUtils.isEmpty(result)) {
                                    JsonParser parser = new JsonParser();
                                    // The cast throws if the reply is not a JSON object; the catch
                                    // here only prints the error, so no toast appears.
                                    JsonObject object = (JsonObject) parser.parse(result);
                                    // A missing "success" key throws and ends in the same catch.
                                    boolean success = object.get("success").getAsBoolean();
                                    if (success) {
                                        // 会议已结束，重新加载未结束的会议列表
                                        mSwipeLayout.autoRefresh();
                                    } else {
                                        ToastUtil.showToast(getActivity(), TextUtils.isEmpty(object.get("msg").getAsString()) ? "失败" : object.get("msg").getAsString());
                                    }
                                }else{
                                    ToastUtil.showToast(getActivity(),"服务器没有返回数据");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
        // Tracked so onStop can cancel it; the callbacks remove it again.
        mCallList.add(call);
    }


    private void network() {
        StringBuilder sb = new StringBuilder();
        // With start 20 and a limit of 10, this yields the base URL followed by
        // "likely&t=T_B_MEETING&ZT=wjs&order=HY_DATE%20desc&start=20&limit=10", where %20 is the
        // encoded space in "HY_DATE desc".
        sb.append(AppConfig.CREATEWORKPLAN_URL)
                .append("likely")
                .append("&t=T_B_MEETING")  //取的是哪个表
                .append("&ZT=wjs")
                .append("&order=HY_DATE%20desc")
                .append("&start=").append(start)
                .append("&limit=").append(AppConfig.limit);
        String url = sb.toString();
        Request request = new Request.Builder().url(url).get().build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mCallList.remove(call);
                if (getActivity() == null) {
                    return;
                }
                // Read before posting; a call cancelled by onStop still finishes the indicators
                // but shows no toast.
                final boolean canceled = call.isCanceled();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both are finished because the failed call may have been either a refresh
                        // or a load-more.
                        mSwipeLayout.finishRefresh();
                        mSwipeLayout.finishLoadMore();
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
                    body = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String result = body;
                mCallList.remove(call);
                if(!isDetached() && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // A refresh clears and notifies at once, so old rows disappear even if
                            // the parse below fails.
                            if (start == 0) {
                                mList.clear();
                                mAdapter.notifyDataSetChanged();
                                mSwipeLayout.finishRefresh();
                            } else {
                                mSwipeLayout.finishLoadMore();
                            }
                            try {
                                if (!TextUtils.isEmpty(result)) {
                                    JsonParser parser = new JsonParser();
                                    JsonObject object = (JsonObject) parser.parse(result);
                                    boolean success = object.get("success").getAsBoolean();
                                    if (success) {
                                        // Each element is mapped with Gson to a
                                        // DepartmentMeetingBean and appended, and one notify then
                                        // covers the whole page; an empty array just notifies.
                                        JsonArray jsonElements = object.get("data").getAsJsonArray();
                                        if (jsonElements != null && jsonElements.size() > 0) {
                                            for (JsonElement jsonElement : jsonElements) {
                                                DepartmentMeetingBean bean = gson.fromJson(jsonElement, DepartmentMeetingBean.class);
                                                mList.add(bean);
                                            }
                                        }
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        // Falls back to "失败" when the server's msg is empty; a
                                        // missing msg key throws into the catch.
                                        ToastUtil.showToast(getActivity(), TextUtils.isEmpty(object.get("msg").getAsString()) ? "失败" : object.get("msg").getAsString());
                                    }
                                } else {
                                    ToastUtil.showToast(getActivity(), "服务器没有返回数据");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any parse or key error, such as a missing "data" array, lands
                                // here with the generic server-error toast.
                                ToastUtil.showToast(getActivity(), "服务器异常");
                            }
                        }
                    });
                }
            }
        });
        // Added after enqueue; each callback removes it again when it runs.
        mCallList.add(call);

    }
}
