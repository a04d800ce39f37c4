/*
 * Shows a paged list of meeting agenda items awaiting or finished approval for one meeting, with
 * pull-to-refresh and load-more driven by a SmartRefreshLayout. Both gestures adjust the shared
 * start offset and call networkList, which POSTs a form to AppConfig.QUERY_URL, parses the reply
 * with Gson on the UI thread and appends the rows to mIssuesItemBeans, the list the adapter
 * renders. initView must run before initData, because initData triggers the first refresh on the
 * layout that initView wires up. onResume re-runs the refresh when a cached flag asks for it, and
 * onStop cancels the request still held in call.
 */
package com.norsalio.webapplication.intelligenceoffice.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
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
import com.norsalio.webapplication.event.ItemClickListener;
import com.norsalio.webapplication.intelligenceoffice.activity.ApplyDetailsActivity;
import com.norsalio.webapplication.intelligenceoffice.activity.ApprovalOpinionActivity;
import com.norsalio.webapplication.intelligenceoffice.activity.IssuesApplyDetailsActivity;
import com.norsalio.webapplication.intelligenceoffice.adapter.LeaderIssuesItemAdapter;
import com.norsalio.webapplication.intelligenceoffice.adapter.MultiItemTypeAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseFragment;
import com.norsalio.webapplication.intelligenceoffice.bean.LeaderIssuesItemBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 会议议题审批列表（待审批 / 已审批）
 */

public class IssuesApprovalListFragment extends BaseFragment {
    private SmartRefreshLayout mSwipeLayout;
    private LeaderIssuesItemBean mLeaderIssuesItemBean;
    /**
     * Offset of the next page sent to the server; it is advanced before a load-more request and
     * stepped back when that request fails, so a retry asks for the same page.
     */
    private int start = 0;
    /**
     * Holds only the most recently enqueued request, which is the one onStop can cancel.
     */
    private Call call;
    private LeaderIssuesItemAdapter mIssuesItemAdapter;
    private List<LeaderIssuesItemBean.LeaderIssuesItemData> mIssuesItemBeans = new ArrayList<>();
    /**
     * Selects the query key in networkList: "dsp" picks the pending list, and every other value
     * picks the approved list.
     */
    private String status = "";//dsp、ysp
    /**
     * Read in onResume to choose which cached refresh flag this instance responds to.
     */
    private String from = "";//判断刷新（小部标题），
    private String HYID = "";
    /**
     * Decides whether the adapter shows its per-row approve button and whether detail screens get
     * isShowGroup set.
     */
    private boolean isshowlistbutton;

    @Override
    protected int getLayoutId() {
        return R.layout.officefragment_myapproval;
    }

    @Override
    protected void initView() {
        status = getArguments().getString("Status");
        from = getArguments().getString("From");
        HYID = getArguments().getString("HYID");
        final String mRoles = CacheManager.getInstance(getActivity()).getJsonData("roles");
        // The button appears only when the cached role is one of these four values and the list is
        // the "dsp" one; all other roles never see it.
        if ("fgld".equals(mRoles) || "bgsksz".equals(mRoles) || "ksz".equals(mRoles) || "bgsfkz".equals(mRoles)) {
            isshowlistbutton = "dsp".equals(status);
        } else {
            isshowlistbutton = false;
        }
        final RecyclerView mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_fragmentmyapproval_list);
        mSwipeLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.swipe_mysendapprval);
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                start = 0;
                networkList();
            }
        });
        //加载更多
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // If the limit were 10, a first load-more moves start from 0 to 10; if it fails,
                // the callbacks bring it back to 0.
                start = start + AppConfig.limit;
                networkList();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives the same list instance that networkList clears and fills, so
        // notifyDataSetChanged is enough to redraw it.
        mIssuesItemAdapter = new LeaderIssuesItemAdapter(getActivity(), R.layout.item_issueslist, mIssuesItemBeans, isshowlistbutton);
        mRecyclerView.setAdapter(mIssuesItemAdapter);
        initEvent();
    }

    private void initEvent() {
        mIssuesItemAdapter.setOnClickListener(new ItemClickListener() {
            @Override
            public void OnClick(LeaderIssuesItemBean.LeaderIssuesItemData item, int position) {
                // Tapping the row button sends the task and job ids straight to the opinion screen
                // with Status "tg" and a fixed Page value.
                Intent approvalopinionagreeintent = new Intent(getActivity(), ApprovalOpinionActivity.class);
                approvalopinionagreeintent.putExtra("ID", item.getTaskid());
                approvalopinionagreeintent.putExtra("JOBID", item.getJobid());
                approvalopinionagreeintent.putExtra("Page", "OfficeMeetingDetailsActivity");
                approvalopinionagreeintent.putExtra("Status", "tg");
                startActivity(approvalopinionagreeintent);
            }
        });
        mIssuesItemAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //跳转议题办理详情页
                Intent intent;
                // Rows whose SQZT equals "待提交" open ApplyDetailsActivity, and every other state
                // opens IssuesApplyDetailsActivity; both receive the same extras.
                if ("待提交".equals(mIssuesItemBeans.get(position).getSQZT())) {
                    intent = new Intent(getActivity(), ApplyDetailsActivity.class);
                } else {
                    intent = new Intent(getActivity(), IssuesApplyDetailsActivity.class);
                }
                //传参 jobid 申请状态 step任务节点名称 taskTime节点审批时间 departName部门名称
                intent.putExtra("JOBID", mIssuesItemBeans.get(position).getJobid());
                intent.putExtra("SQZT", mIssuesItemBeans.get(position).getSQZT());
                intent.putExtra("Stepname", mIssuesItemBeans.get(position).getStepname());
                intent.putExtra("taskTime", mIssuesItemBeans.get(position).getTasktime());
                intent.putExtra("departName", mIssuesItemBeans.get(position).getDEPARTNAME());
                // isShowGroup always equals isshowlistbutton.
                if (isshowlistbutton) {
                    intent.putExtra("isShowGroup", true);
                } else {
                    intent.putExtra("isShowGroup", false);
                }
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // autoRefresh fires the onRefresh listener, which resets start to 0 and loads the first
        // page.
        mSwipeLayout.autoRefresh();
    }

    @Override
    public void onResume() {//小部切换刷新
        super.onResume();
        // Each flag is reset to false before refreshing, so one flag set by another screen causes
        // exactly one reload of the matching list.
        boolean isdsprefresh = CacheManager.getInstance(getActivity()).getBooleanData("isdsprefresh");
        boolean istgrefresh = CacheManager.getInstance(getActivity()).getBooleanData("istgrefresh");
        if ("dsp".equals(from) && isdsprefresh) {
            CacheManager.getInstance(getActivity()).putBoolean("isdsprefresh", false);
            mSwipeLayout.autoRefresh();
        }
        if ("ysp".equals(from) && istgrefresh) {
            CacheManager.getInstance(getActivity()).putBoolean("istgrefresh", false);
            mSwipeLayout.autoRefresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStop() {
        super.onStop();
        // A cancelled call reaches onFailure with isCanceled true, so the spinner is still stopped
        // but no error toast appears.
        if (call != null) {
            call.cancel();
        }
    }

    //请求网络
    private void networkList() {
        String kValue;
        if ("dsp".equals(status)) {
            kValue = "query_ytdsplistByhyid";
        } else {
            kValue = "query_ytysplistByhyid";
        }
        // search is always empty, so paging is controlled only by start, limit and the meeting id
        // from HYID.
        RequestBody body = new FormBody.Builder()
                .add("search", "")
                .add("k", kValue)
                .add("start", "" + start)
                .add("limit", String.valueOf(AppConfig.limit))
                .add("meetid", "" + HYID)
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.QUERY_URL)
                .post(body)
                .build();
        OkHttpClient okHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // When the fragment is detached, getActivity returns null and the callback returns
                // without touching views or start.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // The cancel state is read here on the network thread and carried into the UI
                // Runnable, which decides whether to show the toast.
                final boolean canceled = call.isCanceled();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // start equal to 0 means this was a refresh; otherwise it was a load-more,
                        // and that page's offset is undone.
                        if (start == 0) {
                            mSwipeLayout.finishRefresh();
                        } else {
                            start = start - AppConfig.limit;
                            mSwipeLayout.finishLoadMore();
                        }
                        if (!canceled) {
                            ToastUtil.showToast(activity, "服务器异常");
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // 返回内容在子线程读取, 主线程不能读网络
                String body = "";
                try {
                    // If reading fails, body stays empty, and the UI step then reports "服务器无数据"
                    // instead of parsing.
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
                        // A refresh clears the old rows before the first page is appended, so the
                        // rows are replaced rather than duplicated.
                        if (start == 0) {
                            mIssuesItemBeans.clear();
                            mSwipeLayout.finishRefresh();
                        } else {
                            mSwipeLayout.finishLoadMore();
                        }
                        // Stays false for an empty body, null parse, unsuccessful reply or thrown
                        // exception; any of these rolls back a load-more offset below.
                        boolean loaded = false;
                        try {
                            if (!TextUtils.isEmpty(result)) {
                                mLeaderIssuesItemBean = getjson(result);
                                if (mLeaderIssuesItemBean != null) {
                                    if (mLeaderIssuesItemBean.isSuccess()) {
                                        loaded = true;
                                        mIssuesItemBeans.addAll(mLeaderIssuesItemBean.getData());
                                    } else {
                                        // The server's own message is shown when the reply parses
                                        // but reports failure.
                                        ToastUtil.showToast(getActivity(), mLeaderIssuesItemBean.getMsg());
                                    }
                                } else {
                                    ToastUtil.showToast(getActivity(), "数据异常");
                                }
                            } else {
                                ToastUtil.showToast(getActivity(), "服务器无数据");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs in finally so that a list cleared by a refresh is redrawn even
                            // when parsing throws.
                            mIssuesItemAdapter.notifyDataSetChanged();
                        }
                        // Only load-more offsets are rolled back; a failed refresh keeps start at
                        // 0.
                        if (!loaded && start != 0) {
                            start = start - AppConfig.limit;
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns null for JSON that Gson cannot map, and also stores the result in
     * mLeaderIssuesItemBean.
     */
    private LeaderIssuesItemBean getjson(String result) {
        Gson gson = new Gson();
        try {
            mLeaderIssuesItemBean = gson.fromJson(result, LeaderIssuesItemBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            mLeaderIssuesItemBean = null;
        }

        return mLeaderIssuesItemBean;
    }

}
