/*
 * Lets the user browse their own work plans one day at a time. The selected day lives in mCalendar
 * and is mirrored into mYear, mMonth and mDay, which build the yyyy-MM-dd string sent to the
 * server and shown as the title. Every day change, refresh or update broadcast goes through
 * netWorkGetList, which resets paging and issues two requests: the day's plan list, paged by start
 * and AppConfig.limit, and the month's per-day counts for the horizontal date strip. Each kind of
 * request keeps one call in the field, cancels the previous one, and applies its results on the
 * main thread only while the fragment is attached.
 */
package com.norsalio.webapplication.intelligenceoffice.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.activity.CreateWorkPlanActivity;
import com.norsalio.webapplication.intelligenceoffice.activity.WorkPlanDetalsActivity;
import com.norsalio.webapplication.intelligenceoffice.adapter.MultiItemTypeAdapter;
import com.norsalio.webapplication.intelligenceoffice.adapter.WorkPlanAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseFragment;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerCommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.WorkPlanDateItemBean;
import com.norsalio.webapplication.intelligenceoffice.bean.WorkPlanListBean;
import com.norsalio.webapplication.intelligenceoffice.bean.WorkPlanListItemBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.intelligenceoffice.view.popwindow.DatePickerPopWin;
import com.norsalio.webapplication.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 工作计划：本月有计划的日期（及条数），按日期查看自己的工作计划
 */
public class WorkPlanFragment extends BaseFragment implements View.OnClickListener {

    //当前选中的日期（年、两位月、两位日），OfficeMainActivity 用它们拼出 yyyy-MM-dd
    public String mYear;
    public String mMonth;
    public String mDay;

    /**
     * Single source of the selected day. Day steps, strip taps and picker choices change it, and
     * then changeDate copies it into the string fields.
     */
    private Calendar mCalendar = Calendar.getInstance();
    /**
     * Offset of the next page to request. 0 means the first page, and each load-more adds
     * AppConfig.limit before requesting.
     */
    private int start = 0;
    /**
     * The latest list request, kept so that a new request or onDestroy can cancel it.
     */
    private Call call;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private TextView tv_workplan_date;
    private TextView tv_workplan_notdata;
    private SmartRefreshLayout mSmartRefreshLayout;
    private WorkPlanAdapter mWorkPlanAdapter;
    private List<WorkPlanListItemBean> mWorkPlanListItemBeans = new ArrayList<>();
    //本月有计划的日期
    private Call dateCall;
    private RecyclerCommonAdapter<WorkPlanDateItemBean> mDateAdapter;
    private List<WorkPlanDateItemBean> mWorkPlanDateItemBeans = new ArrayList<>();

    private LocalBroadcastManager localBroadcastManager;
    private MyBroadcastReceiver myBroadcastReceiver;

    /**
     * Fills the date fields at construction, so a host that reads mYear, mMonth and mDay or calls
     * gotoCreateWorkPlanActivity before the view exists still gets today.
     */
    public WorkPlanFragment() {
        setDate(mCalendar);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.officefragment_workplan;
    }

    @Override
    protected void initView() {
        tv_workplan_date = (TextView) mRootView.findViewById(R.id.tv_workplan_date);
        tv_workplan_notdata = (TextView) mRootView.findViewById(R.id.tv_workplan_notdata);
        mSmartRefreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.swipe_workplan_list);
        RecyclerView mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_workplan_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mWorkPlanAdapter = new WorkPlanAdapter(getActivity(), R.layout.item_officeworkplanlist, mWorkPlanListItemBeans);
        mRecyclerView.setAdapter(mWorkPlanAdapter);

        RecyclerView mDateRecyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_workplan_dates);
        mDateRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mDateAdapter = new RecyclerCommonAdapter<WorkPlanDateItemBean>(getActivity(), R.layout.item_workplan_date, mWorkPlanDateItemBeans) {
            @Override
            protected void convert(RecyclerViewHolder holder, WorkPlanDateItemBean bean, int position) {
                //选中的日期用标题色显示
                holder.setText(R.id.tv_workplandate_day, bean.getDAY() + "日(" + bean.getCOUNT() + ")");
                // The item whose RQ equals the selected yyyy-MM-dd is drawn in the title colour.
                // This relies on RQ using the same zero-padded format as getDate.
                holder.setTextColorRes(R.id.tv_workplandate_day, getDate().equals(bean.getRQ()) ? R.color.apptitle_bg : R.color.gray_bar_dept_name);
            }
        };
        mDateRecyclerView.setAdapter(mDateAdapter);
        mDateAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //点击某天：查看那天的计划
                try {
                    // RQ is parsed as yyyy-MM-dd. A value in another format throws ParseException,
                    // and the selection stays as it was.
                    mCalendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(mWorkPlanDateItemBeans.get(position).getRQ()));
                    changeDate();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mRootView.findViewById(R.id.tv_workplan_before).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_workplan_after).setOnClickListener(this);
        tv_workplan_date.setOnClickListener(this);

        mWorkPlanAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(), WorkPlanDetalsActivity.class);
                intent.putExtra("date", getDate());
                // The tapped item and the selected date go to the detail screen; position indexes
                // the same list the adapter shows.
                intent.putExtra("DATA", mWorkPlanListItemBeans.get(position));
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                netWorkGetList(getDate());
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The offset advances before the request is sent. If that page fails,
                // rollbackStart moves it back so the next load-more asks for the same page again.
                start = start + AppConfig.limit;
                getList(getDate());
            }
        });

        //工作计划新建、修改、删除后（今日计划刷新时）发出的广播，收到后重新加载当前日期
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        myBroadcastReceiver = new MyBroadcastReceiver();
        // Registered here and unregistered in onDestroy; the receiver reloads whatever day is
        // selected when the broadcast arrives.
        localBroadcastManager.registerReceiver(myBroadcastReceiver, new IntentFilter("UPDATE_WORK_PLAN"));
    }

    @Override
    protected void initData() {
        tv_workplan_date.setText(getDate());
        netWorkGetList(getDate());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myBroadcastReceiver != null) {
            localBroadcastManager.unregisterReceiver(myBroadcastReceiver);
        }
        // Cancelling both calls stops late answers from being applied. Any callback that still
        // arrives either sees a cancelled call or finds getActivity null in its posted runnable.
        if (call != null) {
            call.cancel();
        }
        if (dateCall != null) {
            dateCall.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_workplan_before://前一天
                // Calendar.add rolls the month and year, so stepping back from the first of a
                // month lands on the last day of the previous month, and changeDate then also
                // reloads that month's strip.
                mCalendar.add(Calendar.DAY_OF_MONTH, -1);
                changeDate();
                break;
            case R.id.tv_workplan_after://后一天
                mCalendar.add(Calendar.DAY_OF_MONTH, 1);
                changeDate();
                break;
            case R.id.tv_workplan_date://选择日期
                showdatepop();
                break;
        }
    }

    /**
     * 新建工作计划（标题栏“新建”），日期为当前选中的日期，结果由宿主 Activity 的 onActivityResult 接收
     */
    public void gotoCreateWorkPlanActivity(Activity activity) {
        Intent intent = new Intent(activity, CreateWorkPlanActivity.class);
        intent.putExtra("date", getDate());
        // The activity is started from the host activity, not from the fragment, so the result
        // arrives in the activity's onActivityResult with WORK_PLAN_REQUEST_CODE.
        activity.startActivityForResult(intent, AppConfig.WORK_PLAN_REQUEST_CODE);
    }

    /**
     * 从第一页重新加载某一天（yyyy-MM-dd）的工作计划，并刷新当月有计划的日期
     */
    public void netWorkGetList(String date) {
        // Resetting start makes getList treat this as a refresh: the list is replaced instead of
        // appended, and the pull-to-refresh indicator is the one that gets finished.
        start = 0;
        getList(date);
        // The first seven characters of yyyy-MM-dd form the yyyy-MM month key, so the date strip
        // always follows the month of the chosen day.
        getDateList(date.substring(0, 7));
    }

    /**
     * 某月（yyyy-MM）每天的计划条数
     */
    private void getDateList(String month) {
        // Only the newest month query may update the strip, so an older one still running is
        // cancelled.
        if (dateCall != null) {
            dateCall.cancel();
        }
        RequestBody requestBody = new FormBody.Builder()
                .add("search", "")
                .add("k", "bg_memo_queryMemoCountByMonth")
                .add("loginuserid", CacheManager.getInstance(getActivity()).getJsonData("userId"))
                .add("rq", month)
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.QUERY_URL)
                .post(requestBody)
                .build();
        dateCall = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        dateCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) {
                final List<WorkPlanDateItemBean> dates = new ArrayList<>();
                try {
                    JsonObject object = (JsonObject) new JsonParser().parse(response.body().string());
                    // On success false or a parse error, the method returns before posting, and
                    // the strip keeps its previous dates.
                    if (!object.get("success").getAsBoolean()) {
                        return;
                    }
                    Gson gson = new Gson();
                    for (JsonElement element : object.get("data").getAsJsonArray()) {
                        dates.add(gson.fromJson(element, WorkPlanDateItemBean.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        // The strip is replaced as a whole, on the main thread, because the
                        // adapter's list may only change there.
                        mWorkPlanDateItemBeans.clear();
                        mWorkPlanDateItemBeans.addAll(dates);
                        mDateAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void getList(String date) {
        if (call != null) {
            call.cancel();
        }
        // The offset is captured now because start can move before the answer comes back. The
        // callbacks use requestStart to tell a refresh from a load-more and to know which page to
        // roll back.
        final int requestStart = start;
        RequestBody requestBody = new FormBody.Builder()
                .add("search", "")
                .add("total", "-1")
                .add("k", "bg_memo_queryMemoListByDate")
                .add("loginuserid", CacheManager.getInstance(getActivity()).getJsonData("userId"))
                .add("rq", date)
                .add("start", requestStart + "")
                .add("limit", String.valueOf(AppConfig.limit))
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.QUERY_URL)
                .post(requestBody)
                .build();
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        // The indicator is stopped before any other check, so a cancelled or
                        // failed request never leaves the refresh or load-more spinner running.
                        finishLoading(requestStart);
                        //加载更多失败时退回这一页, 下次重新请求它
                        rollbackStart(requestStart);
                        //换日期时取消的请求不提示
                        if (!call.isCanceled()) {
                            ToastUtil.showToast(getActivity(), "服务器异常");
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                WorkPlanListBean bean = null;
                try {
                    String string = response.body().string();
                    if (!TextUtils.isEmpty(string)) {
                        bean = new Gson().fromJson(string, WorkPlanListBean.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final WorkPlanListBean mWorkPlanListBean = bean;
                // Captured here so the posted runnable can ignore an answer to a request that a
                // date change has replaced.
                final boolean canceled = call.isCanceled();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        finishLoading(requestStart);
                        //换日期时取消的请求不再处理
                        if (canceled) {
                            return;
                        }
                        // A null bean means an empty body or text that could not be parsed. The
                        // page offset is rolled back so the failed page can be retried.
                        if (mWorkPlanListBean == null) {
                            rollbackStart(requestStart);
                            ToastUtil.showToast(getActivity(), "服务器无数据");
                            return;
                        }
                        if (!mWorkPlanListBean.isSuccess()) {
                            rollbackStart(requestStart);
                            ToastUtil.showToast(getActivity(), TextUtils.isEmpty(mWorkPlanListBean.getMsg()) ? "获取工作计划失败" : mWorkPlanListBean.getMsg());
                            return;
                        }
                        //刷新时替换列表，加载更多时追加
                        if (requestStart == 0) {
                            mWorkPlanListItemBeans.clear();
                        }
                        List<WorkPlanListItemBean> data = mWorkPlanListBean.getData();
                        if (data != null && data.size() > 0) {
                            mWorkPlanListItemBeans.addAll(data);
                        }
                        // The no-data hint depends on the whole list, so an empty later page
                        // leaves it hidden while earlier items remain.
                        tv_workplan_notdata.setVisibility(mWorkPlanListItemBeans.size() == 0 ? View.VISIBLE : View.GONE);
                        mWorkPlanAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Undoes a load-more advance only if start still equals this page's offset. With limit 10, a
     * failed page at 20 sets start back to 10, but if a refresh has reset start to 0 in the
     * meantime, nothing changes. A refresh (requestStart 0) is never rolled back.
     */
    private void rollbackStart(int requestStart) {
        if (requestStart > 0 && start == requestStart) {
            start = requestStart - AppConfig.limit;
        }
    }

    /**
     * The indicator to stop follows from requestStart: 0 is a refresh, and any positive offset is
     * a load-more.
     */
    private void finishLoading(int requestStart) {
        if (requestStart == 0) {
            mSmartRefreshLayout.finishRefresh();
        } else {
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * 日期改变：更新显示并清空旧日期的计划后重新加载
     */
    private void changeDate() {
        setDate(mCalendar);
        tv_workplan_date.setText(getDate());
        // The old day's items are cleared at once, so they are not shown under the new date while
        // its request runs. The hint stays hidden until the answer decides it.
        mWorkPlanListItemBeans.clear();
        mWorkPlanAdapter.notifyDataSetChanged();
        tv_workplan_notdata.setVisibility(View.GONE);
        netWorkGetList(getDate());
    }

    private void setDate(Calendar calendar) {
        mYear = String.valueOf(calendar.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, hence the +1. %02d pads month and day, so month index 2
        // becomes "03", matching the yyyy-MM-dd that the server and the strip use.
        mMonth = String.format(Locale.CHINA, "%02d", calendar.get(Calendar.MONTH) + 1);
        mDay = String.format(Locale.CHINA, "%02d", calendar.get(Calendar.DAY_OF_MONTH));
    }

    private String getDate() {
        return mYear + "-" + mMonth + "-" + mDay;
    }

    /**
     * 显示日期选择
     */
    private void showdatepop() {
        // The picker opens on the selected date, and its dateDesc string is parsed as yyyy-MM-dd;
        // a parse error leaves the selection unchanged. The years offered run from 1990 to 2550.
        DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(getActivity(), new DatePickerPopWin.OnDatePickedListener() {

            @Override
            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                try {
                    mCalendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(dateDesc));
                    changeDate();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }).textConfirm("确定")
                .textCancel("取消")
                .btnTextSize(16)
                .viewTextSize(25)
                .colorCancel(Color.parseColor("#999999"))
                .colorConfirm(Color.parseColor("#009900"))
                .minYear(1990)
                .maxYear(2550)
                .dateChose(getDate())
                .build();
        pickerPopWin.showPopWin(getActivity());
    }

    /**
     * 接收 "UPDATE_WORK_PLAN"，重新加载当前日期的计划
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // isAdded skips broadcasts that arrive after the fragment has left its activity, since
            // the reload reads the user id through getActivity.
            if (intent == null || !isAdded()) {
                return;
            }
            if ("UPDATE_WORK_PLAN".equals(intent.getAction())) {
                netWorkGetList(getDate());
            }
        }
    }
}
