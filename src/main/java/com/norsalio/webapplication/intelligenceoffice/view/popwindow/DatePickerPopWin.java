/*
 * A popup picker with year, month and day wheels limited to the Builder's year range, which
 * reports the selection to a listener on confirm. The Builder inherits minYear, maxYear and the
 * preset date from DateBuilder and adds only the listener. The constructor copies these before
 * calling initView().
 */
package com.norsalio.webapplication.intelligenceoffice.view.popwindow;

import android.content.Context;


/**
 * 日期选择窗口：年、月、日滚轮，确定后回调 yyyy-MM-dd
 */
public class DatePickerPopWin extends BasePickerPopWin {

    private OnDatePickedListener mListener;
    private int minYear;
    private int maxYear;

    private DatePickerPopWin(Builder builder) {
        super(builder);
        mListener = builder.listener;
        minYear = builder.minYear;
        maxYear = builder.maxYear;
        initValues = parseDateTime(builder.dateChose);
        initView();
    }

    @Override
    protected void addWheels() {
        addDateWheels(minYear, maxYear);
    }

    @Override
    protected void onConfirm() {
        // A null listener turns confirm into a no-op; the builder accepts one without checking it.
        if (mListener != null) {
            mListener.onDatePickCompleted(getYear(), getMonth(), getDay(), getDateDesc());
        }
    }

    public static class Builder extends DateBuilder<Builder> {
        private OnDatePickedListener listener;

        public Builder(Context context, OnDatePickedListener listener) {
            super(context);
            this.listener = listener;
        }

        public DatePickerPopWin build() {
            return new DatePickerPopWin(this);
        }
    }

    public interface OnDatePickedListener {
        /**
         * @param month    1~12
         * @param dateDesc yyyy-MM-dd
         */
        void onDatePickCompleted(int year, int month, int day, String dateDesc);
    }
}
