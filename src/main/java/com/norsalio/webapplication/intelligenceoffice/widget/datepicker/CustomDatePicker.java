/*
 * A bottom-anchored dialog with year, month and day wheels, and optional hour and minute wheels,
 * that limits the choice to the range between two timestamps and returns it as milliseconds.
 * Wheels store only positions, so mMinYear, mMinMonth and mMinDay hold the value at position 0,
 * and getYear, getMonth and getDay add it back. show() fills the wheels. After that, a change of
 * year narrows the month range and a change of month narrows the day range, each keeping the
 * previous value when it is still allowed. Both buttons dismiss the dialog; only confirm reports a
 * time.
 */
package com.norsalio.webapplication.intelligenceoffice.widget.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.widget.wheelview.OnWheelChangedListener;
import com.norsalio.webapplication.intelligenceoffice.widget.wheelview.TextWheelAdapter;
import com.norsalio.webapplication.intelligenceoffice.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 日期（时间）选择对话框：年、月、日（可选时、分）滚轮，只能选 beginTimestamp~endTimestamp 之间的时间。
 * 点确定回调所选时间的时间戳。
 */
public class CustomDatePicker implements View.OnClickListener {

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private Context mContext;
    private Callback mCallback;
    private Calendar mBeginTime, mEndTime;
    private Dialog mPickerDialog;
    private Button mBtnCancel, mBtnConfirm;
    private WheelView mYearWheel, mMonthWheel, mDayWheel, mHourWheel, mMinuteWheel;
    private LinearLayout mTimeUnits;

    // 各滚轮当前显示的取值范围
    private int mMinYear, mMinMonth, mMinDay;
    private boolean mCanShowPreciseTime;

    public CustomDatePicker(Context context, Callback callback, long beginTimestamp, long endTimestamp) {
        mContext = context;
        mCallback = callback;
        mBeginTime = Calendar.getInstance();
        mBeginTime.setTimeInMillis(beginTimestamp);
        mEndTime = Calendar.getInstance();
        mEndTime.setTimeInMillis(endTimestamp);
        initView();
    }

    private void initView() {
        mPickerDialog = new Dialog(mContext, R.style.dialog_custom);
        mPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(mContext);
        mBtnCancel = createButton("取消", Color.parseColor("#999999"));
        mBtnConfirm = createButton("确定", mContext.getResources().getColor(R.color.apptitle_bg));
        bar.addView(mBtnCancel);
        // An empty view with weight 1 takes the spare width, pushing the confirm button to the
        // right edge.
        bar.addView(new View(mContext), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(mBtnConfirm);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(mContext);
        mYearWheel = addWheel(wheels, 1.2f);
        mMonthWheel = addWheel(wheels, 1);
        mDayWheel = addWheel(wheels, 1);
        mTimeUnits = new LinearLayout(mContext);
        mHourWheel = addWheel(mTimeUnits, 1);
        mMinuteWheel = addWheel(mTimeUnits, 1);
        // Hour and minute wheels sit in their own container, so setCanShowPreciseTime can hide
        // both with one visibility change.
        wheels.addView(mTimeUnits, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mPickerDialog.setContentView(root);
        Window window = mPickerDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // 年或月改变后，后面的滚轮范围随之改变
        mYearWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // getMonth() is read before refreshMonths changes mMinMonth, so it gives the month
                // value from the old range, which refreshMonths then clamps into the new one.
                refreshMonths(getMonth());
            }
        });
        mMonthWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                refreshDays(getDay());
            }
        });
        // The time wheels start hidden until a caller passes true.
        setCanShowPreciseTime(false);
    }

    private Button createButton(String text, int color) {
        Button button = new Button(mContext);
        button.setText(text);
        button.setTextColor(color);
        button.setBackgroundColor(Color.TRANSPARENT);
        // Both buttons share this object as their listener, and onClick tells them apart by
        // reference.
        button.setOnClickListener(this);
        return button;
    }

    private WheelView addWheel(LinearLayout parent, float weight) {
        WheelView wheel = new WheelView(mContext);
        wheel.setVisibleItems(5);
        wheel.setShadowColor(0x00FFFFFF, 0x00FFFFFF, 0x00FFFFFF);
        wheel.setWheelForeground(R.drawable.wheel_val_holo);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return wheel;
    }

    /**
     * 滚轮取值 min~max，选中 value（越界取最近值）
     */
    private void setRange(WheelView wheel, int min, int max, int value, String format) {
        List<String> items = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            items.add(String.format(Locale.CHINA, format, i));
        }
        wheel.setViewAdapter(new TextWheelAdapter(mContext, items));
        // The value is clamped first and then turned into a position. For example, with min 3 and
        // max 12, value 1 selects position 0 (month 03) and value 15 selects position 9 (month
        // 12).
        wheel.setCurrentItem(Math.min(Math.max(value, min), max) - min);
    }

    private int getYear() {
        return mMinYear + mYearWheel.getCurrentItem();
    }

    private int getMonth() {
        return mMinMonth + mMonthWheel.getCurrentItem();
    }

    private int getDay() {
        return mMinDay + mDayWheel.getCurrentItem();
    }

    private void refreshMonths(int month) {
        int year = getYear();
        // Calendar months are zero-based, hence the +1. The begin year limits only the lowest
        // month and the end year only the highest, and both apply when they are the same year.
        mMinMonth = year == mBeginTime.get(Calendar.YEAR) ? mBeginTime.get(Calendar.MONTH) + 1 : 1;
        int maxMonth = year == mEndTime.get(Calendar.YEAR) ? mEndTime.get(Calendar.MONTH) + 1 : 12;
        setRange(mMonthWheel, mMinMonth, maxMonth, month, "%02d");
        // A month change alters the valid days, so the day wheel is rebuilt with the current day
        // as the value to keep.
        refreshDays(getDay());
    }

    private void refreshDays(int day) {
        int year = getYear();
        int month = getMonth();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // getActualMaximum on the first of the month gives the month's length, for example 29 for
        // February in a leap year.
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        mMinDay = 1;
        // The begin and end days bound the day wheel only when the selected year and month equal
        // theirs; otherwise the whole month is allowed.
        if (year == mBeginTime.get(Calendar.YEAR) && month == mBeginTime.get(Calendar.MONTH) + 1) {
            mMinDay = mBeginTime.get(Calendar.DAY_OF_MONTH);
        }
        if (year == mEndTime.get(Calendar.YEAR) && month == mEndTime.get(Calendar.MONTH) + 1) {
            maxDay = mEndTime.get(Calendar.DAY_OF_MONTH);
        }
        setRange(mDayWheel, mMinDay, maxDay, day, "%02d");
    }

    public void setCancelable(boolean cancelable) {
        mPickerDialog.setCancelable(cancelable);
    }

    /**
     * 是否显示时、分
     */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        mCanShowPreciseTime = canShowPreciseTime;
        mTimeUnits.setVisibility(canShowPreciseTime ? View.VISIBLE : View.GONE);
    }

    /**
     * 是否循环滚动：本滚轮不循环，只能 false
     */
    public void setScrollLoop(boolean canLoop) {
    }

    /**
     * 弹出/关闭是否有动画
     */
    public void setCanShowAnim(boolean canShowAnim) {
        Window window = mPickerDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(canShowAnim ? R.style.PopupAniamtionStyle : 0);
        }
    }

    /**
     * 显示对话框，选中 timestamp 对应的时间（超出范围时取边界）
     */
    public void show(long timestamp) {
        // The requested timestamp is clamped into the range first, so a value before the start
        // opens the dialog on the start date.
        long time = Math.min(Math.max(timestamp, mBeginTime.getTimeInMillis()), mEndTime.getTimeInMillis());
        Calendar selected = Calendar.getInstance();
        selected.setTimeInMillis(time);
        mMinYear = mBeginTime.get(Calendar.YEAR);
        // 先定年，再按年定月、按月定日
        mMinMonth = 1;
        mMinDay = 1;
        setRange(mYearWheel, mMinYear, mEndTime.get(Calendar.YEAR), selected.get(Calendar.YEAR), "%04d");
        refreshMonths(selected.get(Calendar.MONTH) + 1);
        // refreshMonths has already rebuilt the days around the previous day value; this call
        // reselects the day from the timestamp within the final range.
        refreshDays(selected.get(Calendar.DAY_OF_MONTH));
        // Hour and minute wheels always span the full day; the clamp in onClick keeps the result
        // inside the range.
        setRange(mHourWheel, 0, 23, selected.get(Calendar.HOUR_OF_DAY), "%02d");
        setRange(mMinuteWheel, 0, 59, selected.get(Calendar.MINUTE), "%02d");
        mPickerDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnConfirm) {
            Calendar selected = Calendar.getInstance();
            selected.clear();
            if (mCanShowPreciseTime) {
                // Hour and minute positions equal their values because those wheels start at 0.
                // clear() leaves seconds and milliseconds at zero.
                selected.set(getYear(), getMonth() - 1, getDay(), mHourWheel.getCurrentItem(), mMinuteWheel.getCurrentItem());
            } else {
                selected.set(getYear(), getMonth() - 1, getDay());
            }
            // Clamping again is needed because on a boundary day the chosen hour and minute can
            // fall before the begin time or after the end time. Without time wheels, midnight of
            // the begin day is raised to the begin time.
            long time = Math.min(Math.max(selected.getTimeInMillis(), mBeginTime.getTimeInMillis()),
                    mEndTime.getTimeInMillis());
            if (mCallback != null) {
                mCallback.onTimeSelected(time);
            }
        }
        mPickerDialog.dismiss();
    }
}
