/*
 * Shows one of the supervision task lists as a paged, searchable pull-to-refresh list, chosen by
 * the integer Type argument. Refresh and load-more call networkYKList for type 1 or networkWKList
 * for type 2. Both post start, limit and an optional search title to AppConfig.QUERY_URL with a
 * fixed query id, then fill mList, which the adapter reads, on the UI thread. A local broadcast
 * whose action also depends on the type shows or hides the search bar. setScreen stores filter
 * choices that isScreened checks before each row is added. Tapping a row opens
 * SuperviseDetailsActivity with that row's ids and the type.
 */
package com.norsalio.webapplication.intelligenceoffice.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.activity.ScreenActivity;
import com.norsalio.webapplication.intelligenceoffice.activity.SuperviseDetailsActivity;
import com.norsalio.webapplication.intelligenceoffice.adapter.MultiItemTypeAdapter;
import com.norsalio.webapplication.intelligenceoffice.adapter.SuperviseAdapter2;
import com.norsalio.webapplication.intelligenceoffice.base.BaseFragment;
import com.norsalio.webapplication.intelligenceoffice.bean.SuperviseBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Description:
 * 督办 督办台账 界面 复用的frament
 */
public class SuperviseFragment extends BaseFragment {

    /**
     * Shared by reference with mSuperviseAdapter. It is cleared on refresh and appended at the
     * tail for each page, and is changed only on the UI thread.
     */
    private LinkedList<SuperviseBean> mList = new LinkedList<>();
    private SuperviseAdapter2 mSuperviseAdapter;
    private SmartRefreshLayout mSwipeLayout;
    private RelativeLayout rl_supervise_serach; //搜索
    private EditText et_supervise_serach; //搜索
    /**
     * Holds only the most recently sent request. Each new request overwrites it, so onStop can
     * cancel only that one.
     */
    private Call call;
    /**
     * Row offset of the requested page. 0 means refresh-and-replace; any other value means a
     * load-more that appends. It moves up by AppConfig.limit per load-more.
     */
    private int start = 0;
    /**
     * Also picks the broadcast action, where 3 has its own, and is passed to the adapter and the
     * detail screen. For 3 or any other value, refresh and load-more send no request.
     */
    private int mType; //1 or 2 selects which list is loaded
    private MySuperviseBroadcastReceiver myBroadcastReceiver;
    //筛选页勾选的状态和类型 (ScreenActivity)
    private List<String> screenStatus;
    /**
     * Both lists stay null until setScreen is called, and they are read only through isScreened.
     */
    private List<String> screenType;

    @Override
    protected int getLayoutId() {
        return R.layout.officefragment_swiperefresh;
    }

    @Override
    protected void initView() {
        // getArguments() must not be null. A missing Type key reads as 0 through Bundle.getInt,
        // which loads nothing and listens on the default action.
        mType = getArguments().getInt("Type");
        RecyclerView mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_swiperefresh_list);
        //搜索栏
        rl_supervise_serach = (RelativeLayout) mRootView.findViewById(R.id.rl_supervise_serach);
        // The search field is looked up inside the bar container that the broadcast shows and
        // hides.
        et_supervise_serach = (EditText) rl_supervise_serach.findViewById(R.id.et_supervise_serach);


        mSwipeLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.swipe_swiperefresh_layout);
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset so the chosen handler clears mList and finishes the refresh instead of
                // appending.
                start = 0;
                if (1 == mType) {
                    networkYKList();
                } else if (2 == mType) {
                    networkWKList();
                }
            }
        });
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request is sent. Each handler steps it back when the page
                // fails, so a retry asks for the same page.
                start = start + AppConfig.limit;
                if (1 == mType) {
                    networkYKList();
                } else if (2 == mType) {
                    networkWKList();
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // mType goes to the adapter, so the same item layout serves both lists.
        mSuperviseAdapter = new SuperviseAdapter2(getActivity(), R.layout.item_officesupervisebacklog, mList, mType);
        mRecyclerView.setAdapter(mSuperviseAdapter);
        initEvent();


        //注册广播
        myBroadcastReceiver = new MySuperviseBroadcastReceiver();
        String action = null;
        // Each type listens for its own search action. Unknown types fall back to the type-1
        // action.
        switch (mType) {
            case 1:
                action = "dai_ban_sou_suo";
                break;
            case 2:
                action = "yi_ban_sou_suo";
                break;
            case 3:
                action = "wo_fa_qi_de_sou_suo";
                break;
            default:
                action = "dai_ban_sou_suo";
                break;
        }
        IntentFilter intentFilter = new IntentFilter(action);
        // Registered here and removed only in onDestroy, so the bar can still be toggled while the
        // fragment is stopped.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(myBroadcastReceiver, intentFilter);
    }

    private void initEvent() {

        mSuperviseAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(), SuperviseDetailsActivity.class);
                // position is used directly as an index into mList, and that row supplies both the
                // job id and the task id.
                intent.putExtra("SUPERVISE_JOBID", mList.get(position).getJobid());
                intent.putExtra("ID", mList.get(position).getTaskid());
                intent.putExtra("mType", mType);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        //搜索栏
        et_supervise_serach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action reloads. autoRefresh runs the refresh
                // listener, which resets start and sends the current trimmed text as title.
                // Returning false lets the editor also do its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mSwipeLayout.autoRefresh();
                }
                return false;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from offset 0 on every resume, which also applies screen choices passed to
        // setScreen while the fragment was away.
        mSwipeLayout.autoRefresh();
    }

    @Override
    protected void initData() {


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myBroadcastReceiver != null) {
            // Uses getActivity() to reach the same LocalBroadcastManager instance that the
            // receiver was registered with.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(myBroadcastReceiver);
        }
    }

    @Override
    public void onStop() {
        // The cancelled call reports through onFailure, where the canceled flag suppresses the
        // toast.
        if (call != null)
            call.cancel();
        super.onStop();
    }

    /**
     * 筛选页返回的状态和类型, 回到本页时 onResume 重新加载
     */
    public void setScreen(List<String> screenStatus, List<String> screenType) {
        // Only stores the lists and does not reload; the next refresh, such as the one in
        // onResume, applies them.
        this.screenStatus = screenStatus;
        this.screenType = screenType;
    }

    /**
     * 督办行的类型都是"督办"; 状态: 待办显示"审批中", 已办显示"审批通过"(即"审批完成")
     */
    private boolean isScreened() {
        // The result depends only on the stored lists and mType, not on any row, so within one
        // response it gives the same answer for every row.
        return ScreenActivity.isScreened(screenType, "督办")
                && ScreenActivity.isScreened(screenStatus, mType == 1 ? "审批中" : "审批完成");
    }

    /**
     * Loads a page of the type-2 list. It follows the same steps as networkYKList, differing in
     * the query id and in logging the raw result.
     */
    private void networkWKList() {
        String title = et_supervise_serach.getText().toString().trim();
        FormBody.Builder builder = new FormBody.Builder()
                .add("start", "" + start)
                .add("limit", String.valueOf(AppConfig.limit));

        // title is sent only when the trimmed text is non-empty, so a blank search box requests
        // the unfiltered list.
        if (!TextUtils.isEmpty(title)) {
            builder.add("title", title);
        }


        RequestBody body = builder.build();
        // Fixed query id appended to the base URL. The two list methods send different ids.
        String murl = AppConfig.QUERY_URL + "search&sqlid=99c61b03f5fc4483a9c1df1aa345b904";
        Request request = new Request.Builder()
                .url(murl)
                .post(body)
                .build();


        // Overwrites the field, so onStop cancels this newest call only.
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Read on the worker thread before posting. A call cancelled by onStop still
                // finishes the indicator and rolls back the offset, but without a toast.
                final boolean canceled = call.isCanceled();
                final Activity activity = getActivity();
                // With no activity, nothing is posted to the UI thread and the callback ends here.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed refresh only stops the indicator. A failed load-more also steps
                        // start back; with a limit of 10, a failure at 30 returns start to 20.
                        if (start == 0) {
                            mSwipeLayout.finishRefresh();
                        } else {
                            start = start - AppConfig.limit;
                            mSwipeLayout.finishLoadMore();
                        }

                        if (!canceled)
                            ToastUtil.showToast(getActivity(), "服务器异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // 返回内容在子线程读取, 主线程不能读网络
                String body = "";
                try {
                    // A failed read leaves result empty, which leads to the "server has no data"
                    // toast below.
                    body = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String result = body;
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh clears the old rows before parsing. The notify in finally
                        // redraws the cleared list even when parsing throws.
                        if (start == 0) {
                            mList.clear();
                            mSwipeLayout.finishRefresh();
                        } else {
                            mSwipeLayout.finishLoadMore();
                        }
                        boolean loaded = false;
                        try {
                            Log.i("Tag", "获取督办（已办）数据" + "\n" + "result = \n" + result);

                            if (!TextUtils.isEmpty(result)) {
                                JsonParser parser = new JsonParser();
                                // A non-object body throws here and is reported by the catch.
                                JsonObject object = (JsonObject) parser.parse(result);
                                boolean success = object.get("success").getAsBoolean();
                                if (success) {
                                    JsonArray jsonArray = object.get("data").getAsJsonArray();
                                    if (jsonArray != null && jsonArray.size() > 0) {
                                        for (JsonElement element : jsonArray) {
                                            SuperviseBean bean = new Gson().fromJson(element, SuperviseBean.class);
                                            // Every row is parsed, but it is added only while
                                            // isScreened holds.
                                            if (isScreened()) {
                                                mList.addLast(bean);
                                            }
                                        }

                                    } else {
                                        // An empty data array shows a toast but still counts as
                                        // loaded, so the advanced offset is kept.
                                        ToastUtil.showToast(getActivity(), "没有数据");
                                    }
                                    loaded = true;
                                } else {
                                    // If the msg field is absent, the exception is caught below
                                    // and reported.
                                    ToastUtil.showToast(getActivity(), "" + object.get("msg").getAsString());
                                }
                            } else {
                                ToastUtil.showToast(getActivity(), "服务器没有数据");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(getActivity(), "服务器异常");
                        } finally {
                            // finally runs on every path, including exceptions, so the adapter
                            // matches mList once this handler ends.
                            mSuperviseAdapter.notifyDataSetChanged();
                        }
                        // Undoes the advance from onLoadMore when the page did not load. A refresh
                        // at 0 needs no rollback.
                        if (!loaded && start != 0) {
                            start = start - AppConfig.limit;
                        }
                    }
                });

            }
        });


    }

    /**
     * Loads a page of the type-1 list, with the same paging, search title, screening and rollback
     * rules as networkWKList.
     */
    private void networkYKList() {
        String title = et_supervise_serach.getText().toString().trim();
        FormBody.Builder builder = new FormBody.Builder()
                .add("start", "" + start)
                .add("limit", String.valueOf(AppConfig.limit));
        if (!TextUtils.isEmpty(title)) {
            builder.add("title", title);
        }

        RequestBody body = builder.build();
        // Query id of the type-1 list. It is the only request difference from networkWKList.
        String murl = AppConfig.QUERY_URL + "search&sqlid=94de3a7dee5943759d00c7f40788484c";

        Request request = new Request.Builder()
                .url(murl)
                .post(body)
                .build();


        // Overwrites the field, so onStop cancels this newest call only.
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Captured before posting so that a cancel from onStop closes the indicator
                // quietly.
                final boolean canceled = call.isCanceled();
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (start == 0) {
                            mSwipeLayout.finishRefresh();
                        } else {
                            start = start - AppConfig.limit;
                            mSwipeLayout.finishLoadMore();
                        }

                        if (!canceled)
                            ToastUtil.showToast(getActivity(), "服务器异常");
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
                final String result = body;
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On refresh the old rows are dropped before parsing. The finally block
                        // below redraws whatever mList then holds.
                        if (start == 0) {
                            mList.clear();
                            mSwipeLayout.finishRefresh();
                        } else {
                            mSwipeLayout.finishLoadMore();
                        }
                        boolean loaded = false;
                        try {
                            if (!TextUtils.isEmpty(result)) {
                                JsonParser parser = new JsonParser();
                                JsonObject object = (JsonObject) parser.parse(result);
                                boolean success = object.get("success").getAsBoolean();
                                if (success) {
                                    JsonArray jsonArray = object.get("data").getAsJsonArray();
                                    if (jsonArray != null && jsonArray.size() > 0) {
                                        for (JsonElement element : jsonArray) {
                                            SuperviseBean bean = new Gson().fromJson(element, SuperviseBean.class);
                                            if (isScreened()) {
                                                mList.addLast(bean);
                                            }
                                        }

                                    } else {
                                        ToastUtil.showToast(getActivity(), "没有数据");
                                    }
                                    // Set for any successful response, even one with no rows, so
                                    // the offset is rolled back only on error paths.
                                    loaded = true;
                                } else {
                                    ToastUtil.showToast(getActivity(), "" + object.get("msg").getAsString());
                                }
                            } else {
                                ToastUtil.showToast(getActivity(), "服务器没有数据");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(getActivity(), "服务器异常");
                        } finally {
                            mSuperviseAdapter.notifyDataSetChanged();
                        }
                        // Steps the optimistic load-more offset back when this page did not load.
                        if (!loaded && start != 0) {
                            start = start - AppConfig.limit;
                        }


                    }
                });

            }
        });


    }


    /**
     * An inner class so it can reach rl_supervise_serach. One instance is registered per fragment,
     * on the action chosen from mType.
     */
    class MySuperviseBroadcastReceiver extends BroadcastReceiver {

        /**
         * 接收到广播后回调：根据广播中的 search 值显示或隐藏搜索栏
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // An absent extra reads as false and shows the bar. Only search=true hides it.
            boolean search = intent.getBooleanExtra("search", false);
            if (!search) {
                rl_supervise_serach.setVisibility(View.VISIBLE);
            } else {
                rl_supervise_serach.setVisibility(View.GONE);
            }
        }
    }
}
