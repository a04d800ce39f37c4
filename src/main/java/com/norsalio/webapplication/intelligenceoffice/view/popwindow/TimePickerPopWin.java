/*
 * A popup picker with hour and minute wheels only. Its Builder extends BaseBuilder rather than
 * DateBuilder, so it has no year range or preset date, and the constructor always parses null for
 * the initial values. On confirm the listener receives the hour, the minute, an AM/PM label and
 * the HH:mm text.
 */
package com.norsalio.webapplication.intelligenceoffice.view.popwindow;

import android.content.Context;

/**
 * 时间选择窗口：时、分滚轮（24小时制），确定后回调 HH:mm
 */
public class TimePickerPopWin extends BasePickerPopWin {

    private OnTimePickListener mListener;

    private TimePickerPopWin(Builder builder) {
        super(builder);
        mListener = builder.listener;
        // 初始为当前时间
        initValues = parseDateTime(null);
        initView();
    }

    @Override
    protected void addWheels() {
        addTimeWheels();
    }

    @Override
    protected void onConfirm() {
        if (mListener != null) {
            int hour = getHour();
            // The label comes from the 24-hour value: hours 0 to 11 give "AM" and 12 to 23 give
            // "PM", so 12:30 reports "PM".
            mListener.onTimePickCompleted(hour, getMinute(), hour < 12 ? "AM" : "PM", getTimeDesc());
        }
    }

    public static class Builder extends BaseBuilder<Builder> {
        private OnTimePickListener listener;

        public Builder(Context context, OnTimePickListener listener) {
            super(context);
            this.listener = listener;
        }

        public TimePickerPopWin build() {
            return new TimePickerPopWin(this);
        }
    }

    public interface OnTimePickListener {
        /**
         * @param hour  0~23
         * @param AM_PM "AM" 或 "PM"
         * @param time  HH:mm
         */
        void onTimePickCompleted(int hour, int minute, String AM_PM, String time);
    }
}
