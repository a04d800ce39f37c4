/*
 * Shows a paged, searchable list of knowledge-base entries and opens a detail screen for a tapped
 * row. initView maps the "code" argument to a wjjb filter, wires pull-to-refresh and load-more to
 * networkList, and starts an automatic refresh. networkList reads the shared start offset, mKey
 * and strname each time it builds a POST. Replies arrive on an OkHttp worker thread and are parsed
 * there through getjson. Every change to mDataBaseListItemBeans is posted to the UI thread, so the
 * adapter, which holds that same list, sees the clear, the append and the notify in that order.
 * onStop cancels the most recently started request.
 */
package com.norsalio.webapplication.intelligenceoffice.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.activity.DataBaseDetailsActivity;
import com.norsalio.webapplication.intelligenceoffice.adapter.DataBaseListAdapter;
import com.norsalio.webapplication.intelligenceoffice.adapter.MultiItemTypeAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseFragment;
import com.norsalio.webapplication.intelligenceoffice.bean.DataBaseListBean;
import com.norsalio.webapplication.intelligenceoffice.bean.DataBaseListItemBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.utils.GsonUtils;
import com.norsalio.webapplication.utils.SystemUtil;
import com.norsalio.webapplication.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 知识库 列表
 *
 */

public class DataBaseListFragment extends BaseFragment  implements View.OnClickListener{

    /**
     * Its refresh and load-more callbacks drive paging; every reply must finish whichever of the
     * two is running, chosen by whether start is 0.
     */
    private SmartRefreshLayout mSwipeLayout;
    /**
     * Only the latest request is kept, since each networkList call overwrites it; onStop cancels
     * that one.
     */
    private Call call;
    private DataBaseListAdapter mDataBaseListAdapter;
    /**
     * Shared with the adapter by reference, so it is only changed on the UI thread and followed by
     * notifyDataSetChanged.
     */
    private List<DataBaseListItemBean> mDataBaseListItemBeans = new ArrayList<>();
    /**
     * Last parsed reply; the toast runnables posted from onResponse also read it.
     */
    private DataBaseListBean mDataBaseListBean;
    /**
     * wjjb filter sent with every request; stays empty when the "code" argument is missing or not
     * "1" to "4".
     */
    private String mKey = "";
    private EditText et_databaselist_serach ;
    /**
     * Search text sent as wjmc; kept in step with the search field on every keystroke.
     */
    private String strname = "";
    /**
     * Row offset of the page being requested: 0 for a refresh, raised by AppConfig.limit for each
     * load-more, and lowered again when that page fails.
     */
    private int start = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.officefragment_databaselist;
    }

    @Override
    protected void initView() {


        // Any value outside "1" to "4", or an empty one, leaves mKey empty, so the server gets an
        // empty wjjb.
        String mCode = getArguments().getString("code");

        if(!TextUtils.isEmpty(mCode)){
            switch (mCode){
                case "1":
                mKey = "wjjb_zywj";
                break;
                case "2":
                mKey = "wjjb_sjwj";
                    break;
                case "3":
                mKey = "wjjb_swzfwj";
                    break;

                case "4":
                mKey = "wjjb_swzzbwj";
                break;
            }
        }




        RecyclerView mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_databaselist_list);
        mSwipeLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.swipe_database);
        et_databaselist_serach = (EditText) mRootView.findViewById(R.id.et_databaselist_serach) ;

        // A refresh restarts at offset 0; onResponse then clears the old rows before the first
        // page is appended.
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                start = 0;
                networkList();
            }
        });
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With a limit of 10, successive load-mores ask for offsets 10, 20 and 30; a
                // failed one is stepped back in onFailure or in the finally block of onResponse.
                start =  start + AppConfig.limit;
                networkList();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);




        // Built over mDataBaseListItemBeans, which later code fills in place rather than
        // replacing.
        mDataBaseListAdapter = new DataBaseListAdapter(getActivity(), R.layout.item_list_database, mDataBaseListItemBeans);


        mRecyclerView.setAdapter(mDataBaseListAdapter);
        // Must follow the adapter's creation because initEvent registers the item click listener
        // on mDataBaseListAdapter.
        initEvent();
        // Fires the refresh listener, so the first page loads through the same path as a pull.
        mSwipeLayout.autoRefresh();


    }

    private void initEvent() {

        et_databaselist_serach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Because strname tracks every edit, a later pull-to-refresh or load-more also
                // filters by the typed text even if search was never pressed.
                strname =  et_databaselist_serach.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_databaselist_serach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returning true consumes the search key; other
                // actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    strname =  et_databaselist_serach.getText().toString().trim();
                    // autoRefresh goes through the refresh listener, which resets start to 0
                    // before the search request is sent.
                    mSwipeLayout.autoRefresh();
                    SystemUtil.hideSoftInput(getActivity());
                    return true;
                }
                return false;
            }
        });


        mDataBaseListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // Guards against stale positions, such as a tap arriving after a refresh cleared
                // the list, which would otherwise throw from get.
                if (position >= 0 && position <= mDataBaseListItemBeans.size() - 1) {
                    Intent intent = new Intent(getActivity(), DataBaseDetailsActivity.class);
                    // The bean is cast to Serializable so it can travel as the "Data" extra.
                    intent.putExtra("Data", (Serializable) mDataBaseListItemBeans.get(position));

                    Log.i("Tag", "onItemClick: \n position =" + position + "\n\n\nbean = \n" + GsonUtils.convertVO2String(mDataBaseListItemBeans.get(position)));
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
    public void onStop() {
        super.onStop();
        // Null until the first networkList; the cancelled call still reports through onFailure,
        // which finishes the indicator.
        if(call != null){
            call.cancel();
        }
    }

    @Override
    protected void initData() {


    }

    @Override
    public void onClick(View v) {


    }


    private void networkList() {


        // The fixed "k" and the empty "search" fields select the query; start, limit, wjjb and
        // wjmc carry the page, the filter and the search text.
        RequestBody body = new FormBody.Builder()
                .add("search","")
                .add("k","queryForWJK")
                .add("start",""+start)
                .add("limit",String.valueOf(AppConfig.limit))
                .add("wjjb",mKey)
                .add("wjmc",strname).build();

        final Request request = new Request.Builder().url(AppConfig.DATABASELIST_URL).post(body).build();

        // Stored in the field so onStop can cancel it.
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call still finishes the indicator but shows no toast.
                final boolean canceled = call.isCanceled();
                // The fragment may already be detached when the worker thread reports, and then
                // nothing is touched.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // start 0 means a refresh failed. Otherwise the load-more offset is
                        // stepped back, for example from 20 to 10 with a limit of 10, so the next
                        // load-more asks for 20 again.
                        if (start == 0) {
                            mSwipeLayout.finishRefresh();
                        } else {
                            start = start - AppConfig.limit;
                            mSwipeLayout.finishLoadMore();
                        }
                        if (!canceled && getActivity() != null) {
                            ToastUtil.showToast(getActivity(), "服务器异常");
                        }
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) {
                // A detached fragment returns before the body is read.
                if (getActivity() == null) {
                    return;
                }
                // Posted before any parse result, so the refresh's clear runs ahead of the later
                // addAll and notify posts, which the main looper runs in posting order.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (start == 0) {
                            mDataBaseListItemBeans.clear();
                            mSwipeLayout.finishRefresh();
                        } else {
                            mSwipeLayout.finishLoadMore();
                        }
                    }
                });
                boolean loaded = false;
                try {
                    // Read on the worker thread; string() consumes the body and can throw, which
                    // lands in the catch below.
                    String result = response.body().string();
                    if(!TextUtils.isEmpty(result)) {
                        // getjson returns null for malformed JSON, which falls through to the
                        // toast branch that shows the generic server-error text.
                        mDataBaseListBean = getjson(result);
                        if(mDataBaseListBean != null &&mDataBaseListBean.isSuccess()) {
                            final List<DataBaseListItemBean> data = mDataBaseListBean.getData();
                            // A successful reply counts as loaded even when its page is empty, so
                            // an empty load-more keeps its advanced offset.
                            loaded = true;
                            if (mDataBaseListBean.isSuccess()) {
                                if(data != null && mDataBaseListBean.getData().size() > 0) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // data is captured in a final local, so this runnable
                                            // appends exactly this page.
                                            mDataBaseListItemBeans.addAll(data);
                                        }
                                    });
                                }else{
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String temp = "";
                                            // Falls back to a fixed no-data text when the server
                                            // sends no message.
                                            if(TextUtils.isEmpty(mDataBaseListBean.getMsg())){
                                                temp ="没有数据";
                                            }else{
                                                temp = mDataBaseListBean.getMsg();
                                            }
                                            ToastUtil.showToast(getActivity(), temp);
                                        }
                                    });


                                }
                            }else {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(getActivity(), mDataBaseListBean.getMsg());
                                    }
                                });
                            }
                        }else{
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Null means parsing failed; otherwise the server's own
                                    // message is shown.
                                    ToastUtil.showToast(getActivity(), ""+(mDataBaseListBean == null ? "服务器异常" : mDataBaseListBean.getMsg()));
                                }
                            });
                        }
                    }else{
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(getActivity(), "服务器无数据");
                            }
                        });

                    }
                } catch (Exception e) {
                    // After this toast, the finally block below still rolls back the offset and
                    // refreshes the adapter.
                    e.printStackTrace();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(getActivity(), "服务器异常");
                        }
                    });
                } finally {
                    // Runs on every outcome, including a parse exception, so the adapter always
                    // reflects the clear or append done above. A load-more that brought no page
                    // asks for it again next time.
                    final boolean rollback = !loaded;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // loaded stays false for an empty body, a parse failure, success false
                            // or an exception. Only then, and only for a load-more, is start
                            // lowered: with a limit of 10, 30 becomes 20.
                            if (rollback && start != 0) {
                                start = start - AppConfig.limit;
                            }
                            // Runs after the clear and the addAll posted earlier, so one notify
                            // covers both.
                            mDataBaseListAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }
    /**
     * Stores the result in mDataBaseListBean as well as returning it. If Gson throws, the
     * exception is logged and null is stored and returned.
     */
    private DataBaseListBean getjson(String result) {

        Gson gson = new Gson();

        try {
            mDataBaseListBean = gson.fromJson(result, DataBaseListBean.class);

        } catch (Exception e) {
            Log.i("Tag", "getjson: e = " + e.toString());
            mDataBaseListBean = null;
        }
        return mDataBaseListBean;

    }
}
