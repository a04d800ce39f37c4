/*
 * Shows a paged list of work dynamics records and keeps it in step with a month label and with
 * local broadcasts. Pull-to-refresh resets the offset in start to zero, and load-more raises it by
 * AppConfig.limit. Both handlers parse the month label and call networkList, which posts a form to
 * AppConfig.DATATABLE_URL through OkHttp. The reply is parsed on the OkHttp worker thread, while
 * every change to the shared item list and the adapter is posted to the UI thread in a fixed
 * order. A wheel popup or a CustomDatePicker rewrites the label and starts a refresh, and a
 * receiver registered in initView reloads or patches rows when a broadcast arrives.
 */
package com.norsalio.webapplication.intelligenceoffice.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.activity.WeekDynamicActivity2;
import com.norsalio.webapplication.intelligenceoffice.adapter.MultiItemTypeAdapter;
import com.norsalio.webapplication.intelligenceoffice.adapter.WheelAdapter;
import com.norsalio.webapplication.intelligenceoffice.adapter.WorkDynamicsRecordAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseFragment;
import com.norsalio.webapplication.intelligenceoffice.bean.WorkDynamicsRecordBean;
import com.norsalio.webapplication.intelligenceoffice.bean.WorkDynamicsRecordItemBean2;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.widget.datepicker.CustomDatePicker;
import com.norsalio.webapplication.intelligenceoffice.widget.datepicker.DateFormatUtils;
import com.norsalio.webapplication.intelligenceoffice.widget.wheelview.OnWheelScrollListener;
import com.norsalio.webapplication.intelligenceoffice.widget.wheelview.WheelView;
import com.norsalio.webapplication.utils.DateUtils;
import com.norsalio.webapplication.utils.SystemUtil;
import com.norsalio.webapplication.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;


public class WorkDynamicsRecordFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Host activity, held from onAttach to onDetach and null outside that span; the receiver uses
     * it to post its redraw.
     */
    private Activity activity;
    private SmartRefreshLayout mSwipeLayout;
    private RelativeLayout rl_workdynamicsrecord_monthclick;
    private TextView tv_workdynamicsrecord_month, tv_workdynamicsrecord_notdata;
    /**
     * Row offset of the page being requested. It is zero for a refresh and goes up by
     * AppConfig.limit for each load-more. A failed page lowers it again, so after two successful
     * load-mores with a limit of 10 it is 20.
     */
    private int start = 0;
    /**
     * Backing list shared by reference with the adapter. In this class it is changed only on the
     * UI thread, by posted runnables or by the receiver.
     */
    private List<WorkDynamicsRecordItemBean2> mWorkDynamicsRecordItemBeans = new ArrayList<>();
    private WorkDynamicsRecordAdapter mWorkDynamicsRecordAdapter;
    /**
     * Last parsed reply, written on the OkHttp worker thread through getjson.
     */
    private WorkDynamicsRecordBean mWorkDynamicsRecordBean;
    /**
     * Latest request. Each networkList call replaces it, and onStop cancels it.
     */
    private Call call;
    private PopupWindow pWindow;
    /**
     * Activity decor view, cached on the first popup; the dim cover is added to it and removed
     * from it.
     */
    private ViewGroup mRoot;
    /**
     * Translucent black overlay that fills the window while a popup shows; it is created once and
     * reused.
     */
    private FrameLayout mCover;
    private MyBroadcastReceiver myBroadcastReceiver;
    private LocalBroadcastManager localBroadcastManager;
    private CustomDatePicker mDatePicker;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a context that is not
        // an Activity.
        this.activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 界面关闭后不再接收广播 (接收者要通过 activity 更新界面)
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(myBroadcastReceiver);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.officefragment_workdynamicsrecord;
    }

    @Override
    protected void initView() {
        tv_workdynamicsrecord_month = (TextView) mRootView.findViewById(R.id.tv_workdynamicsrecord_month);
        tv_workdynamicsrecord_notdata = (TextView) mRootView.findViewById(R.id.tv_workdynamicsrecord_notdata);
        rl_workdynamicsrecord_monthclick = (RelativeLayout) mRootView.findViewById(R.id.rl_workdynamicsrecord_monthclick);
        // The month row is hidden here, and nothing in this class makes it visible again.
        rl_workdynamicsrecord_monthclick.setVisibility(View.GONE);
        RecyclerView mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_workdynamicsrecord_list);
        mSwipeLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.swipe_workdynamicsrecord);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter holds this same list instance, so later code changes
        // mWorkDynamicsRecordItemBeans in place and calls notifyDataSetChanged instead of
        // replacing it.
        mWorkDynamicsRecordAdapter = new WorkDynamicsRecordAdapter(getActivity(), R.layout.item_workdynamicsrecord, mWorkDynamicsRecordItemBeans);
        mRecyclerView.setAdapter(mWorkDynamicsRecordAdapter);

        // Registered here and unregistered in onDestroy; both action strings must match the checks
        // in MyBroadcastReceiver.
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UPDATE_WORK_DYNAMIC_RECORD");
        intentFilter.addAction("UPDATE_WORK_DYNAMIC_RECORD_LIST");
        localBroadcastManager.registerReceiver(myBroadcastReceiver, intentFilter);

        initEvent();

        // initDatePicker reads the month label as it stands at this point and then overwrites it.
        initDatePicker();
    }

    private void initEvent() {
        rl_workdynamicsrecord_monthclick.setOnClickListener(this);

        mWorkDynamicsRecordAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A row with an empty ZT only logs. Any other row opens WeekDynamicActivity2 with
                // the row's ID and ZT as extras.
                String zt = mWorkDynamicsRecordItemBeans.get(position).getZT();
                if (!TextUtils.isEmpty(zt)) {
                    Intent intent = new Intent(getActivity(), WeekDynamicActivity2.class);
                    intent.putExtra("ID", mWorkDynamicsRecordItemBeans.get(position).getID());
                    intent.putExtra("ZT", zt);
                    startActivity(intent);
                } else {
                    Log.i("Tag", "onItemClick: 该条数据status不正确");
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });

        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always asks for the first page; onResponse treats start == 0 as the
                // signal to clear the list.
                start = 0;
                String date = tv_workdynamicsrecord_month.getText().toString().trim();
                String year = "", month = "";
                // A label longer than 7 characters is read in the yyyy年MM月 form: the year comes
                // from characters 0–4 and a two-digit month from 5–7. A shorter label such as "3月"
                // keeps everything before its last character as the month, "3", and takes the
                // current year from Date.getYear() plus 1900.
                if (date.length() > 7) {
                    year = date.substring(0, 4);
                    month = date.substring(5, 7);
                } else {
                    month = date.substring(0, date.length() - 1);
                    Date date1 = new Date();
                    year = (date1.getYear() + 1900) + "";
                }
                // networkList checks and pads only the month; the year is passed through
                // unchanged.
                networkList(year, month);
            }
        });

        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request, so the form carries the next offset; onFailure or a
                // non-success reply subtracts it again.
                start += AppConfig.limit;
                // Parses the label with the same length rule as onRefresh.
                String date = tv_workdynamicsrecord_month.getText().toString().trim();
                String year = "", month = "";
                if (date.length() > 7) {
                    year = date.substring(0, 4);
                    month = date.substring(5, 7);
                } else {
                    month = date.substring(0, date.length() - 1);
                    Date date1 = new Date();
                    year = (date1.getYear() + 1900) + "";
                }
                networkList(year, month);
            }
        });

    }

    @Override
    protected void initData() {
        String month = DateUtils.getDateTime("MM");
        String year = DateUtils.getDateTime("yyyy");
        // With a four-digit year and a two-digit month the label is 8 characters, the long form
        // the refresh handlers parse.
        String date = year + "年" + month + "月";
        tv_workdynamicsrecord_month.setText(date);
    }


    /**
     * Round-trips the text through int to drop leading zeros, so "05" becomes "5"; non-numeric
     * input throws NumberFormatException.
     */
    private String dateformat(String s) {
        int i = Integer.parseInt(s);
        return String.valueOf(i);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Offers twelve month names, 1月 to 12月, in a wheel popup that starts on the first. The label
     * follows the wheel each time scrolling stops, and dismissing the popup starts a refresh.
     */
    public void monthPop() {
        SystemUtil.hideSoftInput(getActivity());
        final List<String> list = new ArrayList<>();
        list.add("1月");
        list.add("2月");
        list.add("3月");
        list.add("4月");
        list.add("5月");
        list.add("6月");
        list.add("7月");
        list.add("8月");
        list.add("9月");
        list.add("10月");
        list.add("11月");
        list.add("12月");

        showPopupWindow(list, "请选择月份", new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                int selected;
                String selectedName = "";
                selected = wheel.getCurrentItem();
                // getCurrentItem indexes the same list handed to the wheel adapter, so the index
                // maps straight to a month name.
                selectedName = list.get(selected);
                tv_workdynamicsrecord_month.setText(selectedName);
            }
        }, 0, tv_workdynamicsrecord_month);
    }

    /**
     * Opens the date picker at the first day of the labelled month, built as year-month-01, with a
     * short label using the current year. The month is not padded here, so the label "3月" gives a
     * month part of "3".
     */
    private void show() {
        String date = tv_workdynamicsrecord_month.getText().toString().trim();
        String year = "", month = "";
        if (date.length() > 7) {
            year = date.substring(0, 4);
            month = date.substring(5, 7);
        } else {
            month = date.substring(0, date.length() - 1);
            Date date1 = new Date();
            year = (date1.getYear() + 1900) + "";
        }
        String currentDate = year + "-" + month + "-01";
        Log.i("show", "show: currentDate = " + currentDate);
        mDatePicker.show(DateFormatUtils.str2Long(currentDate, false));
    }

    /**
     * Parses the label with the same length rule, except that a short label takes its year from
     * the first four characters of long2Str for the current time.
     */
    private void initDatePicker() {
        String date = tv_workdynamicsrecord_month.getText().toString().trim();
        String year = "", month = "";
        if (date.length() > 7) {
            year = date.substring(0, 4);
            month = date.substring(5, 7);
        } else {
            month = date.substring(0, date.length() - 1);
            String s = DateFormatUtils.long2Str(System.currentTimeMillis(), false);
            year = s.substring(0, 4);
        }
        // The picker range starts one year before the labelled year and one number below the
        // labelled month, so a month "05" puts 4 in beginTime; the range ends at the current time.
        String beginTime = (Integer.parseInt(year) - 1) + "-" + (Integer.parseInt(month) - 1) + "-01";
        Log.i("show", "initDatePicker: beginTime = " + beginTime);
        long beginTimestamp = DateFormatUtils.str2Long(beginTime, false);
        long endTimestamp = System.currentTimeMillis();
        String selectDate = DateFormatUtils.long2Str(endTimestamp, false);
        // The label is replaced by the formatted current time, so later parsing sees long2Str
        // output rather than the text from initData.
        tv_workdynamicsrecord_month.setText(selectDate);
        mDatePicker = new CustomDatePicker(getActivity(), new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // Picking a date rewrites the label and calls autoRefresh, which reloads from
                // offset zero.
                String selectDate = DateFormatUtils.long2Str(timestamp, false);
                tv_workdynamicsrecord_month.setText(selectDate);
                mSwipeLayout.autoRefresh();
            }
        }, beginTimestamp, endTimestamp);
        mDatePicker.setCancelable(false);
        mDatePicker.setCanShowPreciseTime(false);
        mDatePicker.setScrollLoop(false);
        mDatePicker.setCanShowAnim(false);

    }

    /**
     * Shows a wheel popup at the bottom of a dimmed window and returns at once for null or empty
     * items. pos must be a valid index, because the target view is set to items.get(pos) before
     * any scroll. Any dismissal removes the cover and refreshes the list.
     */
    private void showPopupWindow(final List<String> items, final String tittle, OnWheelScrollListener onWheelScrollListener, final int pos, final TextView view) {
        if (items == null || items.size() <= 0) {
            return;
        }
        View contentView = View.inflate(getActivity(), R.layout.popup_wheel, null);
        TextView mTitle = (TextView) contentView.findViewById(R.id.wheel_title);
        pWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pWindow.setFocusable(true);
        final Button wheel_btn_ok = (Button) contentView.findViewById(R.id.wheel_btn_ok);
        Button wheel_btn_cancel = (Button) contentView.findViewById(R.id.wheel_btn_cancel);
        wheel_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pWindow.dismiss();
            }
        });
        pWindow.setOutsideTouchable(true);
        // An outside-touchable PopupWindow needs a background set to close on outside taps on
        // older Android versions.
        pWindow.setBackgroundDrawable(new BitmapDrawable());
        pWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                // The cover is removed only while it is still attached, so a dismissal after it is
                // gone does nothing.
                if (mRoot != null && mRoot.indexOfChild(mCover) != -1) {
                    mRoot.removeView(mCover);
                }
                // Each dismissal reloads the first page for whatever month the label now shows.
                mSwipeLayout.autoRefresh();

            }
        });
        pWindow.setAnimationStyle(R.style.PopupAniamtionStyle);
        final WheelView wheeloView = (WheelView) contentView.findViewById(R.id.page);

        wheeloView.setVisibleItems(5);
        wheeloView.setWheelBackground(R.drawable.wheel_bg_holo);
        wheeloView.setWheelForeground(R.drawable.wheel_val_holo);
        wheeloView.setShadowColor(0xFFFFFF, 0xFFFFFF, 0xFFFFFF);
        wheeloView.addScrollingListener(onWheelScrollListener);
        wheel_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pWindow != null && pWindow.isShowing()) {
                    pWindow.dismiss();
                }
            }
        });
        mTitle.setText(tittle);
        wheeloView.setViewAdapter(new WheelAdapter(getActivity(), R.layout.wheel_item, R.id.wheel_txt_item, items));
        wheeloView.setCurrentItem(pos);
        view.setText(items.get(pos));
        if (mRoot == null) {
            mRoot = (ViewGroup) getActivity().getWindow().getDecorView();
        }
        if (mCover == null) {
            mCover = new FrameLayout(getActivity());
            mCover.setBackgroundColor(Color.argb(0xa3, 0x00, 0x00, 0x00));
        }
        // Detaching any earlier copy first keeps addView from throwing because the cover already
        // has a parent.
        if (mRoot != null && mRoot.indexOfChild(mCover) != -1) {
            mRoot.removeView(mCover);
        }
        // The cover goes on the activity's decor view, while the popup is its own window above it,
        // so the cover dims the screen behind the wheel.
        mRoot.addView(mCover, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads the first page through the refresh listener.
        mSwipeLayout.autoRefresh();
    }

    @Override
    public void onStop() {
        // A cancelled call reaches onFailure with isCanceled true, so the spinner stops and start
        // is rolled back without a toast.
        if (call != null) {
            call.cancel();
        }
        super.onStop();
        Log.i("Tag", "WorkDynamicsRecordFragment --> onStop: ");
    }

    private void networkList(String year, String month) {

        // An empty month shows a toast and sends nothing. A month of any length other than 2 gets
        // one leading zero, so "3" becomes "03".
        if (TextUtils.isEmpty(month)) {
            ToastUtil.showToast(getActivity(), "月份不正确");
            return;
        } else if (month.length() != 2) {
            month = "0" + month;
        }


        // The form carries the table name, the sort order and the paging window; start and
        // AppConfig.limit select which rows come back.
        RequestBody body = new FormBody.Builder()
                .add("exactly", "")
                .add("t", "B_BG_WORK_HZ")
                .add("order", "dqqs desc")
                .add("start", start + "")
                .add("limit", String.valueOf(AppConfig.limit))
                .build();
        Request request = new Request.Builder().url(AppConfig.DATATABLE_URL).post(body).build();
        // The Call is stored in the field before enqueue so that onStop can cancel it.
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() == null) {
                    Log.i("Tag", "getActivity() == null");
                } else {
                    // Read on the worker thread before posting, so the UI runnable chooses whether
                    // to toast from this call's state.
                    final boolean canceled = call.isCanceled();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // start == 0 means a refresh. Otherwise the failed load-more's offset
                            // is taken back, so the next load-more asks for the same page.
                            if (start == 0) {
                                mSwipeLayout.finishRefresh();
                            } else {
                                start -= AppConfig.limit;
                                mSwipeLayout.finishLoadMore();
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
                // The host is captured once; if the fragment has left its activity, the reply is
                // dropped without touching any view.
                final Activity host = getActivity();
                if (host == null) {
                    return;
                }
                // Posted first, so on the main queue the clear runs before the addAll and the
                // redraw posted below.
                host.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (start == 0) {
                            mWorkDynamicsRecordItemBeans.clear();
                            mSwipeLayout.finishRefresh();
                        } else {
                            mSwipeLayout.finishLoadMore();
                        }
                    }
                });
                boolean loaded = false;
                try {
                    // The body is read and parsed on the worker thread; only list and view changes
                    // go through runOnUiThread.
                    String string = response.body().string();
                    if (!TextUtils.isEmpty(string)) {
                        mWorkDynamicsRecordBean = getjson(string);
                        if (mWorkDynamicsRecordBean != null) {
                            // loaded is set only for a success reply. Every other path leaves it
                            // false, so finally takes back a load-more offset.
                            if (mWorkDynamicsRecordBean.isSuccess()) {
                                loaded = true;
                                final List<WorkDynamicsRecordItemBean2> data = mWorkDynamicsRecordBean.getData();
                                host.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Null data adds nothing. If the list is still empty after
                                        // the add, the refresh layout is hidden and the no-data
                                        // text is shown.
                                        if (data != null) {
                                            mWorkDynamicsRecordItemBeans.addAll(data);
                                        }
                                        if (mWorkDynamicsRecordItemBeans.size() == 0) {
                                            tv_workdynamicsrecord_notdata.setVisibility(View.VISIBLE);
                                            mSwipeLayout.setVisibility(View.GONE);
                                        } else {
                                            // With at least one row, sends fill_in_default_info;
                                            // the first row's ID goes in as "id" only when that ID
                                            // is non-empty.
                                            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(host);
                                            Intent intent = new Intent("fill_in_default_info");
                                            WorkDynamicsRecordItemBean2 workDynamicsRecordItemBean2 = mWorkDynamicsRecordItemBeans.get(0);
                                            if (workDynamicsRecordItemBean2 != null) {
                                                if (!TextUtils.isEmpty(workDynamicsRecordItemBean2.getID())) {
                                                    intent.putExtra("id", "" + workDynamicsRecordItemBean2.getID());
                                                }
                                            }
                                            localBroadcastManager.sendBroadcast(intent);
                                            tv_workdynamicsrecord_notdata.setVisibility(View.GONE);
                                            mSwipeLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            } else {
                                // A failure reply toasts its msg, or 操作失败 when msg is empty.
                                final String temp = TextUtils.isEmpty(mWorkDynamicsRecordBean.getMsg()) ? "操作失败" : mWorkDynamicsRecordBean.getMsg();
                                host.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(host, temp);
                                    }
                                });
                            }
                        } else {

                            host.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(host, "数据异常");
                                }
                            });
                        }
                    } else {
                        host.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(host, "服务器无数据");
                            }
                        });
                    }
                } catch (Exception e) {
                    // Catches failures while reading the body and Gson parse errors; the toast is
                    // posted to the UI thread.
                    e.printStackTrace();
                    host.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(host, "服务器异常");
                        }
                    });
                } finally {
                    final boolean rollback = !loaded;
                    host.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // This runs on every path, including parse exceptions, so a list
                            // cleared for the first page is always redrawn, and a load-more that
                            // brought no page asks for it again next time.
                            if (rollback && start != 0) {
                                start -= AppConfig.limit;
                            }
                            mWorkDynamicsRecordAdapter.notifyDataSetChanged();
                        }
                    });
                }


            }
        });
    }

    /**
     * Parses the whole body with a fresh Gson and also stores the result in the field. A body that
     * is the JSON literal null parses to null, which onResponse reports as 数据异常.
     */
    private WorkDynamicsRecordBean getjson(String string) {
        Gson gson = new Gson();
        mWorkDynamicsRecordBean = gson.fromJson(string, WorkDynamicsRecordBean.class);
        return mWorkDynamicsRecordBean;
    }

    /**
     * UPDATE_WORK_DYNAMIC_RECORD reloads the first page. UPDATE_WORK_DYNAMIC_RECORD_LIST sets ZT
     * on the first row whose ID equals the "id" extra and then redraws. Action strings must match
     * the senders exactly, spelling included.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("UPDATE_WORK_DYNAMIC_RECORD".equals(intent.getAction())) {
                    // autoRefresh goes through onRefresh, which resets start to 0.
                    mSwipeLayout.autoRefresh();
                } else if ("UPDATE_WORK_DYNAMIC_RECORD_LIST".equals(intent.getAction())) {
                    String id = intent.getStringExtra("id");
                    String ZT = intent.getStringExtra("ZT");
                    for (WorkDynamicsRecordItemBean2 itemBean2 : mWorkDynamicsRecordItemBeans) {
                        // Only the first matching row changes. An id with no match changes
                        // nothing, but the redraw below still runs.
                        if (itemBean2.getID().equals(id)) {
                            itemBean2.setZT(ZT);
                            break;
                        }
                    }
                    // activity is set in onAttach, so this post relies on the fragment still being
                    // attached when the broadcast is delivered.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mWorkDynamicsRecordAdapter.notifyDataSetChanged();
                        }
                    });

                }
            }
        }
    }
}
