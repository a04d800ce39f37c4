/*
 * Shows a paged list of department meetings in a pull-to-refresh list, and lets a row's end action
 * mark that meeting as ended on the server. Pull-down refresh and load-more both go through
 * network(), which posts the paging offset start with AppConfig.limit, and its callback fills
 * mList, the list the adapter draws from. The adapter calls endMeeting with a row position; that
 * method posts the meeting's ID with a new status and updates the row in place on success. Each
 * call is kept in mCallList so onStop can cancel what is still running. Callbacks run on OkHttp
 * worker threads and hand all list and view work to the UI thread.
 */
package com.norsalio.webapplication.intelligenceoffice.fragment;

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
import com.norsalio.webapplication.intelligenceoffice.adapter.MultiItemTypeAdapter;
import com.norsalio.webapplication.intelligenceoffice.adapter.OfficeMeetingListAdapter;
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
 * Description: 部门会议
 */
public class OfficeMeetingListFragment extends BaseFragment implements OfficeMeetingListAdapter.EndMeetingInterface{

    /**
     * Backing list shared with mAdapter by reference. It is changed only on the UI thread, and
     * each change is followed by notifyDataSetChanged so the adapter sees it.
     */
    private List<DepartmentMeetingBean>      mList = new ArrayList<>();
    private OfficeMeetingListAdapter         mAdapter;
    private SmartRefreshLayout               mSwipeLayout;
    /**
     * Pending calls: each is added after enqueue and removed in its callback. The copy-on-write
     * list lets callbacks remove entries from worker threads while onStop iterates on the main
     * thread without a ConcurrentModificationException.
     */
    private List<Call>                       mCallList;
    /**
     * Row offset of the page being requested. 0 means a refresh that replaces the list; any other
     * value means a load-more that appends. With a limit of 10, two load-mores move it from 0 to
     * 10 to 20.
     */
    private int start = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.officefragment_departmentmeeting;
    }

    @Override
    protected void initView() {

        // Must exist before the first request, because both request methods add to it without a
        // null check.
        mCallList = new CopyOnWriteArrayList<>();

        SwipeRecyclerView mRecyclerView = (SwipeRecyclerView) mRootView.findViewById(R.id.rv_departmentmeeting_list);

        mSwipeLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.swipe_departmentmeeting);
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset to 0 so the response handler clears the list and finishes the refresh
                // instead of appending.
                start = 0;
                network();
            }
        });
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request is sent. The failure and response handlers step it
                // back if this page does not load, so the next load-more asks for the same page
                // again.
                start = start + AppConfig.limit;
                network();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(50);
        mRecyclerView.addItemDecoration(spacesItemDecoration);
        // Passes this fragment as the EndMeetingInterface, so the adapter's end action lands in
        // endMeeting.
        mAdapter = new OfficeMeetingListAdapter(getActivity(), R.layout.item_officemeeting, mList, this);
        mRecyclerView.setAdapter(mAdapter);
        initEvent();
    }

    private void initEvent() {

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (position >= 0 && position < mList.size()) {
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
        // autoRefresh fires the refresh listener, so every return to the fragment reloads from
        // offset 0.
        mSwipeLayout.autoRefresh();
    }

    @Override
    public void onStop() {
        // OkHttp reports cancelled calls through onFailure. Their callbacks still run, but they
        // return early once the fragment has no activity.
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


        // Starts the first load through the same refresh listener as a manual pull-down.
        mSwipeLayout.autoRefresh();
    }

    @Override
    public void endMeeting(int position) {
        // position must be a valid index into mList when the adapter calls back. The ID is read
        // now, before the request is sent.
        DepartmentMeetingBean departmentMeetingBean = mList.get(position);
        String id = departmentMeetingBean.getID();
        networkEndMeeting(id);
    }

    /**
     * On success the matching row's ZT is set locally and the list is redrawn, so no full reload
     * is needed to show the ended meeting.
     */
    private void networkEndMeeting(final String id){
        RequestBody body = new FormBody.Builder()
                .add("ID", id)
                .add("ZT", "yjs") //已经结束
                .build();


        Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL_55)
                .post(body)
                .build();

        // Uses the shared OkHttp client. enqueue sends the request asynchronously and calls back
        // on a worker thread.
        final Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mCallList.remove(call);
                // The fragment may leave its activity while the request runs. Without an activity
                // there is no UI thread to post to and no context for the toast.
                if (isDetached() || getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stops the refresh indicator, then reports the failure.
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
                    // If reading the body fails, body stays empty and the handler below reports
                    // that the server returned no data.
                    body = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String result = body;
                mCallList.remove(call);
                if (isDetached() || getActivity() == null) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            if (!TextUtils.isEmpty(result)) {
                                JsonParser parser = new JsonParser();
                                // The cast assumes a JSON object at the top level. Any other shape
                                // throws, the catch below logs it, and the list is left unchanged.
                                JsonObject object = (JsonObject) parser.parse(result);
                                boolean success = object.get("success").getAsBoolean();
                                if (success) {
                                    // The row is found by ID rather than by position, because the
                                    // list may have been reloaded while the request ran. Only the
                                    // first row with that ID is updated.
                                    for (DepartmentMeetingBean bean : mList) {
                                        if (id.equals(bean.getID())) {
                                            bean.setZT("yjs");
                                            break;
                                        }
                                    }

                                    mAdapter.notifyDataSetChanged();

                                } else {
                                    // Uses a fixed fallback text when msg is empty. A missing msg
                                    // field throws and is only logged by the catch.
                                    ToastUtil.showToast(getActivity(), TextUtils.isEmpty(object.get("msg").getAsString()) ? "失败" : object.get("msg").getAsString());
                                }
                            } else {
                                ToastUtil.showToast(getActivity(), "服务器没有返回数据");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });

        // Registered so onStop can cancel it if the fragment stops first.
        mCallList.add(call);
    }

    /**
     * Loads one page at offset start. The UI-thread handlers read start again to choose between
     * replacing the list (0) and appending to it.
     */
    private void network() {

        RequestBody body = new FormBody.Builder()
                .add("start", String.valueOf(start))
                .add("limit", String.valueOf(AppConfig.limit))
                .build();


        Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL_56)
                .post(body)
                .build();

        final Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mCallList.remove(call);
                if (isDetached() || getActivity() == null) {
                    return;
                }
                // Read on the worker thread before posting. A call cancelled by onStop still
                // closes the indicator and rolls back the offset, but shows no toast.
                final boolean canceled = call.isCanceled();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed refresh only stops the indicator. A failed load-more also steps
                        // start back; with a limit of 10, a failed load at 20 returns start to 10,
                        // so the next load-more asks for 20 again.
                        if (start == 0) {
                            mSwipeLayout.finishRefresh();
                        } else {
                            start = start - AppConfig.limit;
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
                    // A failed read leaves result empty, and that leads to the "no data returned"
                    // toast below.
                    body = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String result = body;
                mCallList.remove(call);
                if (isDetached() || getActivity() == null) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On refresh the old rows are cleared, and the adapter is told, before the
                        // body is parsed. A bad response therefore leaves an empty list rather
                        // than stale rows.
                        if (start == 0) {
                            mList.clear();
                            mAdapter.notifyDataSetChanged();
                            mSwipeLayout.finishRefresh();
                        } else {
                            mSwipeLayout.finishLoadMore();
                        }

                        // Becomes true only when the server reports success and the rows are read.
                        // It decides whether the offset is rolled back.
                        boolean loaded = false;
                        try {
                            if (!TextUtils.isEmpty(result)) {
                                JsonParser parser = new JsonParser();
                                JsonObject object = (JsonObject) parser.parse(result);
                                boolean success = object.get("success").getAsBoolean();
                                if (success) {

                                    // A missing or non-array data field throws here and is
                                    // reported by the catch as a server error.
                                    JsonArray data = object.get("data").getAsJsonArray();
                                    if (data != null && data.size() > 0) {
                                        // Rows are appended after the existing ones in server
                                        // order. An empty array still counts as loaded, so start
                                        // stays advanced.
                                        for (JsonElement element : data) {
                                            DepartmentMeetingBean bea = gson.fromJson(element, DepartmentMeetingBean.class);
                                            mList.add(bea);
                                        }
                                    }

                                    mAdapter.notifyDataSetChanged();
                                    loaded = true;

                                } else {
                                    ToastUtil.showToast(getActivity(), TextUtils.isEmpty(object.get("msg").getAsString()) ? "失败" : object.get("msg").getAsString());
                                }
                            } else {
                                ToastUtil.showToast(getActivity(), "服务器没有返回数据");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(getActivity(), "服务器异常");
                        }
                        // Undoes the advance made in onLoadMore when the page did not load. At
                        // offset 0 there is nothing to undo.
                        if (!loaded && start != 0) {
                            start = start - AppConfig.limit;
                        }
                    }
                });

            }
        });
        // Tracked so onStop can cancel the page request.
        mCallList.add(call);
    }
}
