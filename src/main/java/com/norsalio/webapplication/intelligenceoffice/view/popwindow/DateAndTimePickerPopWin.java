/*
 * A popup picker that can show date wheels, time wheels or both, set up through a fluent Builder
 * and reporting the chosen values to a listener when confirmed. The Builder collects the listener
 * and two visibility flags, on top of the year range and preset date it inherits from DateBuilder.
 * The private constructor copies these into fields before initView() runs. addWheels then adds
 * only the wheel groups whose flag is set.
 */
package com.norsalio.webapplication.intelligenceoffice.view.popwindow;

import android.content.Context;


/**
 * 日期时间选择窗口：年、月、日、时、分滚轮。
 * 确定后回调 "yyyy-MM-dd HH:mm"（不显示时间时为 "yyyy-MM-dd"）
 */
public class DateAndTimePickerPopWin extends BasePickerPopWin {

    private OnDateAndTimePickedListener mListener;
    private int minYear;
    private int maxYear;
    private boolean showDayMonthYear;
    private boolean showTime;

    private DateAndTimePickerPopWin(Builder builder) {
        super(builder);
        mListener = builder.listener;
        minYear = builder.minYear;
        maxYear = builder.maxYear;
        showDayMonthYear = builder.showDayMonthYear;
        showTime = builder.showTime;
        initValues = parseDateTime(builder.dateChose);
        initView();
    }

    @Override
    protected void addWheels() {
        // The two flags are independent, so with both false addWheels adds no wheels at all.
        if (showDayMonthYear) {
            addDateWheels(minYear, maxYear);
        }
        if (showTime) {
            addTimeWheels();
        }
    }

    @Override
    protected void onConfirm() {
        if (mListener != null) {
            // With showTime false the description is only the date part. Hour and minute are still
            // passed from getHour() and getMinute(), even though no time wheels were added.
            String dateDesc = showTime ? getDateDesc() + " " + getTimeDesc() : getDateDesc();
            mListener.onDateAndTimePickCompleted(getYear(), getMonth(), getDay(), getHour(), getMinute(), dateDesc);
        }
    }

    public static class Builder extends DateBuilder<Builder> {
        private OnDateAndTimePickedListener listener;
        private boolean showDayMonthYear = true;
        private boolean showTime = true;

        public Builder(Context context, OnDateAndTimePickedListener listener) {
            super(context);
            this.listener = listener;
        }

        /**
         * 是否显示年月日，默认显示
         */
        public Builder showDayMonthYear(boolean showDayMonthYear) {
            this.showDayMonthYear = showDayMonthYear;
            return this;
        }

        /**
         * 是否显示时分，默认显示
         */
        public Builder showTime(boolean showTime) {
            this.showTime = showTime;
            return this;
        }

        public DateAndTimePickerPopWin build() {
            return new DateAndTimePickerPopWin(this);
        }
    }

    public interface OnDateAndTimePickedListener {
        /**
         * @param month    1~12
         * @param dateDesc "yyyy-MM-dd HH:mm"，不显示时间时为 "yyyy-MM-dd"
         */
        void onDateAndTimePickCompleted(int year, int month, int day, int hour, int minute, String dateDesc);
    }
}
