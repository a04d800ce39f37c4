/*
 * Shows a paged to-do list fetched by POST with key ytTodoList, and lets the user sign a task from
 * a right swipe menu or open its detail screen by tapping it. Refresh sets start to 0 and
 * load-more adds AppConfig.limit before network runs. The reply is parsed on the UI thread, where
 * a refresh clears the list and a page that fails to load steps start back. Every request is
 * tracked in mCallList so onStop can cancel all pending calls. A successful sign calls
 * autoRefresh, which reloads the list from the first page.
 */
package com.norsalio.webapplication.intelligenceoffice.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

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
import com.norsalio.webapplication.intelligenceoffice.adapter.MultiItemTypeAdapter;
import com.norsalio.webapplication.intelligenceoffice.adapter.TodoMeetingListAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseFragment;
import com.norsalio.webapplication.intelligenceoffice.bean.SuperviseBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.view.SpacesItemDecoration;
import com.norsalio.webapplication.utils.ToastUtil;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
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

public class TodoMeetingListFragment extends BaseFragment {
    /**
     * Backing data of the adapter; both the swipe menu and the tap handler index it by adapter
     * position, and it is changed only on the UI thread.
     */
    private List<SuperviseBean> mList = new ArrayList<>();
    private TodoMeetingListAdapter mAdapter;
    /**
     * Offset of the page being requested, with 0 meaning a refresh; the list callbacks read it to
     * choose between clearing and appending.
     */
    private int start = 0;
    /**
     * Read from the fragment arguments and passed on unchanged to the detail screen as
     * isShowGroup.
     */
    private boolean isshowYHbutton = false;
    private SmartRefreshLayout mSwipeLayout;
    /**
     * Every enqueued call is added here so onStop can cancel all of them; each call removes
     * itself once its callback runs.
     */
    private List<Call> mCallList;

    @Override
    protected int getLayoutId() {
        return R.layout.officefragment_departmentmeeting;
    }

    @Override
    protected void initView() {
        // Copy-on-write, so callbacks on OkHttp threads can remove calls while onStop iterates,
        // without a ConcurrentModificationException.
        mCallList = new CopyOnWriteArrayList<>();
        // Requires an arguments bundle; a bundle without this key reads as false.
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
                // Advanced before the request; the callbacks in network undo it if that page fails
                // to load.
                start = start + AppConfig.limit;
                network();
            }
        });


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(50);
        mRecyclerView.addItemDecoration(spacesItemDecoration);
        // 设置右侧滑菜单。
        mRecyclerView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // MATCH_PARENT 自适应高度，保持和内容一样高。
                int width = 100;
                int height = LinearLayout.LayoutParams.MATCH_PARENT;
                // A single item is added to the right menu, so it sits at menu position 0.
                SwipeMenuItem signOperation = new SwipeMenuItem(getActivity());
                signOperation.setText("签收");
                signOperation.setBackgroundColor(getActivity().getResources().getColor(R.color.blue));
                signOperation.setTextColor(getActivity().getResources().getColor(R.color.white));
                signOperation.setHeight(height);
                signOperation.setWidth(width);
                rightMenu.addMenuItem(signOperation); // 添加菜单到右侧。
                rightMenu.setOrientation(LinearLayout.HORIZONTAL);
            }
        });
        mRecyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                menuBridge.closeMenu();
                // Looked up before the direction check; the sign request needs only this item's
                // task id.
                SuperviseBean superviseBean = mList.get(adapterPosition);
                int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
                int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
                switch (direction) {
                    case SwipeRecyclerView.RIGHT_DIRECTION:
                        String taskid = superviseBean.getTaskid();
                        // Position 0 is the only menu item, the sign action; any other index is
                        // just logged.
                        if (menuPosition == 0) {
                            networkSign(taskid);
                        } else {
                            Log.i("Tag", "onItemClick: others");
                        }
                        break;
                }
            }
        });
        mAdapter = new TodoMeetingListAdapter(getActivity(), R.layout.item_todomeetinglist, mList);
        mRecyclerView.setAdapter(mAdapter);
        initEvent();
    }

    private void initEvent() {
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Guards against a stale position, for example one left over after a refresh has
                // cleared the list.
                if (position >= 0 && position < mList.size()) {
                    //跳转议题办理详情页
                    SuperviseBean bean = mList.get(position);
                    Intent intent = new Intent(getActivity(), IssuesApplyDetailsActivity.class);
                    // The job id, step name and task time of the tapped item go to the detail
                    // screen, along with the flag read from the arguments.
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
        // Each resume reloads the list from offset 0 through onRefresh.
        mSwipeLayout.autoRefresh();
    }

    @Override
    public void onStop() {
        // Cancelled calls finish through onFailure, which removes them from the list; the list
        // request's failure handler then skips its toast.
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
        // Also starts a refresh when the data is first set up, alongside the one from onResume.
        mSwipeLayout.autoRefresh();
    }

    /**
     * 签收任务 (framework/flow.do?sign), 成功后重新请求列表.
     */
    private void networkSign(String taskid) {
        RequestBody body = new FormBody.Builder()
                .add("taskid", taskid).build();
        Request request = new Request.Builder()
                .post(body)
                .url(AppConfig.DATATABLE_URL_36)
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The call leaves the tracking list before the attachment check, so a detached
                // fragment does not keep holding it.
                mCallList.remove(call);
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(getActivity(), getString(R.string.request_failed));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // 返回内容在子线程读取, 主线程不能读网络
                String body = "";
                try {
                    // If reading fails, the body stays empty, which leads to the no-data toast
                    // below.
                    body = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String responseBody = body;
                mCallList.remove(call);
                // A detached fragment gets no UI update; by this point the call is already
                // untracked.
                if (isDetached()) return;
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (!TextUtils.isEmpty(responseBody)) {
                                    // A missing success or msg field throws inside this try and is
                                    // only logged, with no toast.
                                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(responseBody);
                                    if (jsonObject.get("success").getAsBoolean()) {
                                        // Signing can change the to-do list, so success triggers a
                                        // refresh that reloads from offset 0.
                                        ToastUtil.showToast(getActivity(), "签收成功，除非您返回，仅您能办理此件");
                                        //重新请求列表
                                        mSwipeLayout.autoRefresh();
                                    } else {
                                        // Shows the server's msg text, or a fixed fallback when
                                        // that text is empty.
                                        ToastUtil.showToast(getActivity(), TextUtils.isEmpty(jsonObject.get("msg").getAsString()) ? "签收失败" : jsonObject.get("msg").getAsString());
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
            }
        });
        // Tracked after enqueue so onStop can cancel it while it is pending.
        mCallList.add(call);
    }

    /**
     * Posts the id with a fixed ZT value; on success only the adapter is redrawn, and on failure
     * the refresh spinner is closed with a toast.
     */
    private void networkAppliyIssue(String id) {
        RequestBody body = new FormBody.Builder()
                .add("ID", id)
                .add("ZT", "yjs").build();
        Request request = new Request.Builder()
                .post(body)
                .url(AppConfig.DATATABLE_URL_55)
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mCallList.remove(call);
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeLayout.finishRefresh();
                        ToastUtil.showToast(getActivity(), getString(R.string.request_failed));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // 返回内容在子线程读取, 主线程不能读网络
                String body = "";
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String json = body;
                mCallList.remove(call);
                if (isDetached()) return;
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (!TextUtils.isEmpty(json)) {
                                    JsonParser jsonParser = new JsonParser();
                                    JsonObject jsonObject = (JsonObject) jsonParser.parse(json);
                                    boolean success = jsonObject.get("success").getAsBoolean();
                                    if (success) {
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        ToastUtil.showToast(getActivity(), TextUtils.isEmpty(jsonObject.get("msg").getAsString()) ? "失败" : jsonObject.get("msg").getAsString());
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
            }
        });
        mCallList.add(call);
    }

    /**
     * 分页获取待办列表（key=ytTodoList）。
     */
    private void network() {

        // start and limit page the list; with a limit of 10, say, the second page sends start 10.
        RequestBody body = new FormBody.Builder()
                .add("key", "ytTodoList")
                .add("total", "-1")
                .add("title", "")
                .add("businesskey", "")
                .add("start", String.valueOf(start))
                .add("limit", String.valueOf(AppConfig.limit)).build();
        Request request = new Request.Builder()
                .post(body)
                .url(AppConfig.DATATABLE_URL_57)
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mCallList.remove(call);
                if (getActivity() == null) return;
                // Captured on the callback thread, so a cancel from onStop closes the spinner
                // without an error toast.
                final boolean canceled = call.isCanceled();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (start == 0) {
                            mSwipeLayout.finishRefresh();
                        } else {
                            // Undoes the advance made in onLoadMore, so the same page is requested
                            // again next time.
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
            public void onResponse(Call call, Response response) {
                // 返回内容在子线程读取, 主线程不能读网络
                String body = "";
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String json = body;
                // Removed as soon as the body is read, so the tracking list holds only calls still
                // in flight.
                mCallList.remove(call);
                if (isDetached()) return;
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing happens before parsing, so a refresh whose reply fails
                            // leaves the list empty rather than showing old rows.
                            if (start == 0) {
                                mList.clear();
                                mAdapter.notifyDataSetChanged();
                                mSwipeLayout.finishRefresh();
                            } else {
                                mSwipeLayout.finishLoadMore();
                            }
                            boolean loaded = false;
                            try {
                                if (!TextUtils.isEmpty(json)) {
                                    JsonParser jsonParser = new JsonParser();
                                    // Parsing runs here on the UI thread, so the list change and
                                    // the adapter notify happen in one step with no cross-thread
                                    // ordering.
                                    JsonObject jsonObject = (JsonObject) jsonParser.parse(json);
                                    boolean success = jsonObject.get("success").getAsBoolean();
                                    if (success) {
                                        JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();
                                        if (jsonArray != null && jsonArray.size() > 0) {
                                            for (JsonElement element : jsonArray) {
                                                // Each array element is converted into a
                                                // SuperviseBean on its own and appended in server
                                                // order.
                                                SuperviseBean bea = gson.fromJson(element, SuperviseBean.class);
                                                mList.add(bea);
                                            }
                                        }
                                        mAdapter.notifyDataSetChanged();
                                        // Set on success even when data is empty, so an empty last
                                        // page keeps start where onLoadMore put it.
                                        loaded = true;
                                    } else {
                                        ToastUtil.showToast(getActivity(), TextUtils.isEmpty(jsonObject.get("msg").getAsString()) ? "失败" : jsonObject.get("msg").getAsString());
                                    }
                                } else {
                                    ToastUtil.showToast(getActivity(), "服务器没有返回数据");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showToast(getActivity(), "服务器异常");
                            }
                            // Example with a limit of 10: a load-more from 0 to 10 that gets
                            // success false or bad JSON brings start back to 0, so the next
                            // load-more sends 10 again.
                            if (!loaded && start != 0) {
                                start -= AppConfig.limit;
                            }
                        }
                    });

                }
            }
        });
        // Added after enqueue so onStop can cancel a pending list request.
        mCallList.add(call);

    }
}
