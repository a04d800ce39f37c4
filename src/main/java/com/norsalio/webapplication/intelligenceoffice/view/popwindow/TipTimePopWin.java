/*
 * A single-wheel popup for choosing a reminder offset from a fixed list of labels. It returns the
 * chosen label text, not an index or a duration. The wheel built in addWheels is kept in a field
 * so that onConfirm can read its position and map it back into the same list.
 */
package com.norsalio.webapplication.intelligenceoffice.view.popwindow;

import android.content.Context;

import com.norsalio.webapplication.intelligenceoffice.widget.wheelview.WheelView;

import java.util.Arrays;
import java.util.List;

/**
 * 提醒时间选择窗口：选择提前多久提醒，确定后回调选中的文字
 */
public class TipTimePopWin extends BasePickerPopWin {

    // 文字与 CreateWorkPlanActivity.getTipforTime 的各项一致
    private static final List<String> TIPS = Arrays.asList(
            "不提醒", "提前十分钟", "提前半小时", "提前一小时", "提前三小时", "提前一天");

    private OnTipTimeListener mListener;
    private WheelView tipWheel;

    private TipTimePopWin(Builder builder) {
        super(builder);
        mListener = builder.listener;
        initView();
    }

    @Override
    protected void addWheels() {
        tipWheel = addWheel(TIPS, 0, 1);
    }

    @Override
    protected void onConfirm() {
        if (mListener != null) {
            // The wheel position indexes TIPS directly, so reordering or inserting labels changes
            // which text each position returns to the listener.
            mListener.onTipTimeCompleted(TIPS.get(tipWheel.getCurrentItem()));
        }
    }

    public static class Builder extends BaseBuilder<Builder> {
        private OnTipTimeListener listener;

        public Builder(Context context, OnTipTimeListener listener) {
            super(context);
            this.listener = listener;
        }

        public TipTimePopWin build() {
            return new TipTimePopWin(this);
        }
    }

    public interface OnTipTimeListener {
        /**
         * @param dateDesc 选中的文字，如 "提前半小时"
         */
        void onTipTimeCompleted(String dateDesc);
    }
}
