/*
 * Shows a paged list of approval records in a pull-to-refresh RecyclerView and opens the matching
 * detail screen on tap. The "From" argument picks the source: "home" posts a query to
 * AppConfig.QUERY_URL, and any other value posts to the dspList controller with the "Status"
 * argument. Refresh and load-more share the start offset: refresh resets it to 0 and the reply
 * clears the list, load-more advances it by AppConfig.limit and appends, and a failed or
 * unsuccessful later page rolls it back. Pending calls are kept in mCallList so onStop can cancel
 * them, and the filter from setScreen is applied only on the dspList path.
 */
package com.norsalio.webapplication.intelligenceoffice.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.activity.BusinessTripDetailsActivity;
import com.norsalio.webapplication.intelligenceoffice.activity.MeetingRoomDetailsActivity;
import com.norsalio.webapplication.intelligenceoffice.activity.PersonalBorrowDetailsActivity;
import com.norsalio.webapplication.intelligenceoffice.activity.ScreenActivity;
import com.norsalio.webapplication.intelligenceoffice.activity.SealApplyDetailsActivity;
import com.norsalio.webapplication.intelligenceoffice.activity.UseCarDetailsActivity;
import com.norsalio.webapplication.intelligenceoffice.activity.UseDetailsActivity;
import com.norsalio.webapplication.intelligenceoffice.activity.WorkFoodDetailsActivity;
import com.norsalio.webapplication.intelligenceoffice.adapter.CurrencyApprovalAdapter2;
import com.norsalio.webapplication.intelligenceoffice.adapter.MultiItemTypeAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseFragment;
import com.norsalio.webapplication.intelligenceoffice.bean.CurrencyApprovalBean;
import com.norsalio.webapplication.intelligenceoffice.bean.CurrencyApprovalItemBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.utils.ToastUtil;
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

public class MyApprovalFragment extends BaseFragment{

    private SmartRefreshLayout mSwipeLayout;
    private CurrencyApprovalAdapter2 mCurrencyApprovalAdapter;
    /**
     * Passed to the adapter's constructor in initView; the code afterwards only clears and refills
     * this same list, each time followed by notifyDataSetChanged.
     */
    private List<CurrencyApprovalItemBean> mCurrencyApprovalItemBeans = new ArrayList<>();
    /**
     * Last parsed reply; getjson also writes it, and every response on either path overwrites it.
     */
    private CurrencyApprovalBean mMySendApprovalBean;
    /**
     * Calls in flight. A CopyOnWriteArrayList lets OkHttp callback threads remove entries while
     * onStop iterates over it and cancels them.
     */
    private List<Call> mCallList;
    /**
     * Offset of the page being requested; 0 means a full refresh. It changes only on the main
     * thread: in the refresh and load-more listeners and in the runOnUiThread blocks that roll it
     * back.
     */
    private int start = 0;
    //请求的状态
    private String status = "";
    /**
     * Value of the "From" argument; "home" selects networkHomeList, and "dsp", "tg" and "home"
     * each pair with a refresh flag read in onResume.
     */
    private String from = "";
    //筛选页勾选的状态和类型 (ScreenActivity)
    private List<String> screenStatus;
    /**
     * Both lists stay null until setScreen is called; how a null list is treated is left to
     * ScreenActivity.isScreened.
     */
    private List<String> screenType;
    /**
     * 筛选类型名对应的 TYPECODE, 与点击时打开的详情界面一致
     */
    private static final String[][] SCREEN_TYPES = {{"物品", "wply"}, {"工作餐", "wcsqb"}, {"公车", "gcglb"},
            {"印章", "yysp"}, {"出差", "qjccsp"}, {"会议室", "sqhys"}, {"人员", "ryjyb"}, {"议题", "ytsp"}};

    @Override
    protected int getLayoutId() {
        return R.layout.officefragment_myapproval;
    }

    @Override
    protected void initView() {
        mCallList = new CopyOnWriteArrayList<>();
        status = getArguments().getString("Status");
        // getArguments() must be non-null and carry "From", because from is later used as the
        // receiver of equals(...).
        from = getArguments().getString("From");
        RecyclerView mRecyclerView = mRootView.findViewById(R.id.rv_fragmentmyapproval_list);
        mSwipeLayout = mRootView.findViewById(R.id.swipe_mysendapprval);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mCurrencyApprovalAdapter = new CurrencyApprovalAdapter2(getActivity(),
                R.layout.item_officecurrencyapproval, mCurrencyApprovalItemBeans);
        mRecyclerView.setAdapter(mCurrencyApprovalAdapter);
        initEvent();
    }

    private void initEvent() {
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts at the first page; the response handler then clears
                // the list before adding rows.
                start = 0;
                if (from.equals("home")) {
                    networkHomeList();
                } else {
                    networkList();
                }

            }
        });

        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances before the request; with a limit of 10, start goes 0 → 10 → 20. A
                // failed or unsuccessful page steps it back by one limit, so the next load-more
                // asks for the same page again.
                start = start + AppConfig.limit;
                if (from.equals("home")) {
                    networkHomeList();
                } else {
                    networkList();
                }
            }
        });

        mCurrencyApprovalAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Ignores a position that no longer maps to a row of the list.
                if (position >= 0 && position <= mCurrencyApprovalItemBeans.size()-1) {
                    CurrencyApprovalItemBean bean = mCurrencyApprovalItemBeans.get(position);
                    String typecode = bean.getTYPECODE();
                    if (!TextUtils.isEmpty(typecode)) {
                        Intent intent = new Intent();
                        // Each TYPECODE maps to one detail activity, and the same codes appear in
                        // SCREEN_TYPES. "ytsp" and unknown codes set the intent to null, so
                        // nothing is started.
                        switch(typecode){
                            case "wply":
                                intent.setClass(getActivity(), UseDetailsActivity.class);
                                break;
                            case "wcsqb":
                                intent.setClass(getActivity(), WorkFoodDetailsActivity.class);
                                break;
                            case "gcglb":
                                intent.setClass(getActivity(), UseCarDetailsActivity.class);
                                break;
                            case "yysp":
                                intent.setClass(getActivity(), SealApplyDetailsActivity.class);
                                break;
                            case "qjccsp":
                                intent.setClass(getActivity(), BusinessTripDetailsActivity.class);
                                break;
                            case "sqhys":
                                intent.setClass(getActivity(), MeetingRoomDetailsActivity.class);
                                break;
                            case "ryjyb":
                                intent.setClass(getActivity(), PersonalBorrowDetailsActivity.class);
                                break;
                            case "ytsp":
                                intent = null;
                                // The click handler already runs on the main thread, so
                                // runOnUiThread shows the toast at once.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(getActivity(),"待开发");
                                    }
                                });
                                break;
                                default:
                                    intent = null;
                                    break;

                        }
                        if (intent != null) {
                            // isShowGroup is true when the list was opened with Status "dsp", when
                            // the row's SP_STATUS is "dtj", or when the list comes from home. For
                            // example, a row with SP_STATUS "tg", opened from "tg" with Status "",
                            // gets false.
                            if ("dsp".equals(status) || "dtj".equals(bean.getSP_STATUS()) || from.equals("home")) {
                                intent.putExtra("isShowGroup",true);
                            } else {
                                intent.putExtra("isShowGroup",false);
                            }
                            intent.putExtra("REALNAME", bean.getREALNAME());//申请人
                            intent.putExtra("SP_STATUS", bean.getSP_STATUS());//当前审批状态
                            intent.putExtra("ID", bean.getID());//主表id
                            intent.putExtra("CREATE_BY", bean.getCREATE_BY());//申请人
                            startActivity(intent);
                        }
                    }
                } else {
                    Log.i("Tag", "onItemClick: 数组交表越界");
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Calls autoRefresh instead of requesting directly, so the first load shows the header and
     * runs through the refresh listener's start = 0 path.
     */
    @Override
    protected void initData() {

        //第一次主动进行刷新
        mSwipeLayout.autoRefresh();
    }


    @Override
    public void onDestroy() {
        if (mCurrencyApprovalAdapter != null) {
            mCurrencyApprovalAdapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each flag is consumed only by the tab whose From matches it. It is reset to false before
        // autoRefresh so the reload happens once, and a flag meant for another tab stays in the
        // cache.
        boolean isdsprefresh = CacheManager.getInstance(getActivity()).getBooleanData("isdsprefresh");
        boolean istgrefresh = CacheManager.getInstance(getActivity()).getBooleanData("istgrefresh");
        boolean ishomerefresh = CacheManager.getInstance(getActivity()).getBooleanData("ishomerefresh");
        if (from.equals("dsp") && isdsprefresh) {
            CacheManager.getInstance(getActivity()).putBoolean("isdsprefresh", false);
            mSwipeLayout.autoRefresh();
        }
        if (from.equals("tg") && istgrefresh) {
            CacheManager.getInstance(getActivity()).putBoolean("istgrefresh", false);
            mSwipeLayout.autoRefresh();
        }
        if (from.equals("home") && ishomerefresh) {
            CacheManager.getInstance(getActivity()).putBoolean("ishomerefresh", false);
            mSwipeLayout.autoRefresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStop() {
        // Cancelling makes OkHttp report onFailure with isCanceled() true. The handler then still
        // ends the animation and rolls back start, but shows no toast.
        if (mCallList != null && mCallList.size() > 0) {
            for (Call call : mCallList) {
                if (call != null) {
                    if (!call.isCanceled()) {
                        call.cancel();
                    }
                }
            }
        }
        super.onStop();
    }

    /**
     * Posts start and limit as form fields to the dspList controller, with status in the URL
     * (empty when unset). Only rows that pass isScreened are added.
     */
    private void networkList() {
        RequestBody body = new FormBody.Builder()
                .add("start", String.valueOf(start))
                .add("limit", String.valueOf(AppConfig.limit))
                .build();

        String tempUrl = AppConfig.CONTROLLER_URL + "dspList" + "&status=" + (TextUtils.isEmpty(status)?"":status);
        Request request = new Request.Builder()
                .url(tempUrl)
                .post(body)
                .build();
        // Enqueued on OkHttp's dispatcher. Its callbacks run on a background thread, so every view
        // change and every change to start is posted with runOnUiThread.
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mCallList.remove(call);
                if (getActivity() != null) {
                    // Read before posting, so the UI block knows whether the failure came from
                    // cancellation in onStop, which needs no toast.
                    final boolean canceled = call.isCanceled();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On the first page only the animation stops. On a later page the
                            // offset is stepped back, e.g. 20 → 10 with a limit of 10, so the same
                            // page is requested next time.
                            if (start == 0) {
                                mSwipeLayout.finishRefresh();
                            } else {
                                start = start - AppConfig.limit;
                                mSwipeLayout.finishLoadMore();
                            }
                            if (!canceled) {
                                ToastUtil.showToast(getActivity(),getString(R.string.request_failed));
                            }
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // 返回内容在子线程读取, 主线程不能读网络
                String body = "";
                try {
                    // A read error leaves body empty, which the UI block reports as no data from
                    // the server.
                    body = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String result = body;
                mCallList.remove(call);
                if (getActivity() == null) {
                    Log.i("Tag", "onResponse: getActivity() == null");
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On a refresh the old rows are dropped here even if the reply then
                            // fails to parse, so a bad first page leaves an empty list.
                            if (start == 0) {
                                mCurrencyApprovalItemBeans.clear();
                                mSwipeLayout.finishRefresh();
                            } else {
                                mSwipeLayout.finishLoadMore();
                            }
                            boolean loaded = false;
                            try {
                                if (!TextUtils.isEmpty(result)) {
                                    mMySendApprovalBean = getjson(result);
                                    if (mMySendApprovalBean != null) {
                                        // loaded follows only the reply's success flag, so a
                                        // successful but empty page keeps start advanced.
                                        loaded = mMySendApprovalBean.isSuccess();
                                        if (mMySendApprovalBean.isSuccess() && mMySendApprovalBean.getData() != null
                                                && mMySendApprovalBean.getData().size() > 0) {
                                            for (CurrencyApprovalItemBean bean : mMySendApprovalBean.getData()) {
                                                // Drops rows whose status group or type name does
                                                // not pass the filter set by setScreen, so a page
                                                // can add fewer than limit rows.
                                                if (isScreened(bean)) {
                                                    mCurrencyApprovalItemBeans.add(bean);
                                                }
                                            }
                                        } else {
                                            ToastUtil.showToast(getActivity(),"没有数据");
                                        }
                                    } else {
                                        ToastUtil.showToast(getActivity(),"数据异常");
                                    }
                                } else {
                                    ToastUtil.showToast(getActivity(),"服务器无数据");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Runs whatever the parse result, so the view matches the cleared
                                // or extended list.
                                mCurrencyApprovalAdapter.notifyDataSetChanged();
                            }
                            // Steps back a later page whose reply was not successful; e.g. start
                            // 20 with a limit of 10 returns to 10.
                            if (!loaded && start != 0) {
                                start = start - AppConfig.limit;
                            }
                        }
                    });
                }
            }
        });

        mCallList.add(call);
    }

    /**
     * Same flow as networkList, sent to AppConfig.QUERY_URL with the query key, paging, Status,
     * and the logged-in user id and name from CacheManager as form fields. Unlike networkList, it
     * applies no screen filter and shows no toast for an empty successful page.
     */
    private void networkHomeList() {
        RequestBody body = new FormBody.Builder()
                .add("search", "")
                .add("k", "query_sydb")
                .add("start",start + "")
                .add("limit", String.valueOf(AppConfig.limit))
                .add("status", status)
                .add("loginuserid", CacheManager.getInstance(getActivity()).getJsonData("userId"))
                .add("loginusername", CacheManager.getInstance(getActivity()).getJsonData("userName"))
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.QUERY_URL)
                .post(body)
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mCallList.remove(call);
                if (getActivity() == null) {
                    Log.i("Tag", "getActivity() == null");
                } else {
                    final boolean canceled = call.isCanceled();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (start == 0) {
                                mSwipeLayout.finishRefresh();
                            } else {
                                start = start - AppConfig.limit;
                                mSwipeLayout.finishLoadMore();
                            }
                            if (!canceled) {
                                ToastUtil.showToast(getActivity(),"服务器异常");
                            }
                        }
                    });
                }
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
                if (getActivity() == null) {
                    Log.i("Tag", "getActivity() == null");
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (start == 0) {
                                mCurrencyApprovalItemBeans.clear();
                                mSwipeLayout.finishRefresh();
                            } else {
                                mSwipeLayout.finishLoadMore();
                            }
                            boolean loaded = false;
                            try {
                                if (!TextUtils.isEmpty(result)) {
                                    mMySendApprovalBean = getjson(result);
                                    if (mMySendApprovalBean != null) {
                                        loaded = mMySendApprovalBean.isSuccess();
                                        if (mMySendApprovalBean.isSuccess() && mMySendApprovalBean.getData() != null
                                                && mMySendApprovalBean.getData().size() > 0) {
                                            mCurrencyApprovalItemBeans.addAll(mMySendApprovalBean.getData());
                                        }
                                    } else {
                                        ToastUtil.showToast(getActivity(),"数据异常");
                                    }
                                } else {
                                    ToastUtil.showToast(getActivity(),"服务器无数据");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                mCurrencyApprovalAdapter.notifyDataSetChanged();
                            }
                            if (!loaded && start != 0) {
                                start = start - AppConfig.limit;
                            }
                        }
                    });
                }
            }
        });
        mCallList.add(call);
    }

    /**
     * 筛选页返回的状态和类型; 重新加载后只留下符合的行
     */
    public void setScreen(List<String> screenStatus, List<String> screenType) {
        this.screenStatus = screenStatus;
        this.screenType = screenType;
        mSwipeLayout.autoRefresh();
    }

    /**
     * 状态按列表显示的 SP_STATUS 归类: 待审批/待提交为"审批中", 审批通过/驳回为"审批完成"
     */
    private boolean isScreened(CurrencyApprovalItemBean bean) {
        String sp = bean.getSP_STATUS();
        // Groups SP_STATUS into the two filter labels: "dsp" and "dtj" → 审批中, "tg" and "btg" →
        // 审批完成, anything else → empty. This local status hides the field of the same name.
        String status = "dsp".equals(sp) || "dtj".equals(sp) ? "审批中" : "tg".equals(sp) || "btg".equals(sp) ? "审批完成" : "";
        String type = "";
        // Finds the display name for the row's TYPECODE; an unknown or null code leaves type
        // empty.
        for (String[] t : SCREEN_TYPES) {
            if (t[1].equals(bean.getTYPECODE())) {
                type = t[0];
            }
        }
        // A row passes only if both its status label and its type name pass
        // ScreenActivity.isScreened.
        return ScreenActivity.isScreened(screenStatus, status) && ScreenActivity.isScreened(screenType, type);
    }

    /**
     * Returns null when Gson throws, and also stores the result in mMySendApprovalBean as a side
     * effect.
     */
    private CurrencyApprovalBean getjson(String result) {
        Gson gson = new Gson();
        try {
            mMySendApprovalBean = gson.fromJson(result,CurrencyApprovalBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            mMySendApprovalBean = null;
        }
        return mMySendApprovalBean;
    }

}
