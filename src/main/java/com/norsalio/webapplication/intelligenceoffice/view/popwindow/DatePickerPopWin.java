package com.norsalio.webapplication.intelligenceoffice.view.popwindow;

import android.content.Context;

import java.util.Calendar;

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
        if (mListener != null) {
            mListener.onDatePickCompleted(getYear(), getMonth(), getDay(), getDateDesc());
        }
    }

    public static class Builder extends BaseBuilder<Builder> {
        private OnDatePickedListener listener;
        private int minYear = 1900;
        private int maxYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        private String dateChose;

        public Builder(Context context, OnDatePickedListener listener) {
            super(context);
            this.listener = listener;
        }

        public Builder minYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder maxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        /**
         * 初始日期 yyyy-MM-dd，不设则为今天
         */
        public Builder dateChose(String dateChose) {
            this.dateChose = dateChose;
            return this;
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
