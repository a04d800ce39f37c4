/*
 * Fills a RecyclerView row with eight ReceiptBean fields: business key, title, step name, job
 * time, task time, period, state and rest period. Each text field falls back to an empty string
 * when its value is null or empty. This means text left over from a recycled row is always
 * overwritten.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerCommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.ReceiptBean;

import java.util.List;

/**
 * description: 待办收文
 */

public class ReceiptAdapter extends RecyclerCommonAdapter<ReceiptBean> {

    private List<ReceiptBean> mList;
    private Activity activity;

    public ReceiptAdapter(Activity activity, int layoutResId, List<ReceiptBean> datas) {
        super(activity, layoutResId, datas);
        this.activity = activity;
        mList = datas;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, ReceiptBean item, int position) {

        // Binding is skipped entirely if the holder is null.
        if (holder != null) {
            holder.setText(R.id.receipt_number, TextUtils.isEmpty(item.getBusinesskey()) ? "" : item.getBusinesskey());
            holder.setText(R.id.receipt_name, TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
            holder.setText(R.id.receipt_current_segment, TextUtils.isEmpty(item.getStepname()) ? "" : item.getStepname());
            holder.setText(R.id.receipt_start_time, TextUtils.isEmpty(item.getJobtime()) ? "" : item.getJobtime());
            holder.setText(R.id.receipt_arrived_time, TextUtils.isEmpty(item.getTasktime()) ? "" : item.getTasktime());
            holder.setText(R.id.receipt_left_days, TextUtils.isEmpty(item.getPeriod()) ? "" : item.getPeriod());
            // State goes through String.valueOf before the emptiness check, so the row shows
            // whatever text that call produces. A null object would appear as "null", not as
            // blank.
            holder.setText(R.id.receipt_status, TextUtils.isEmpty(String.valueOf(item.getState())) ? "" : String.valueOf(item.getState()));
            holder.setText(R.id.receipt_delay_days, TextUtils.isEmpty(item.getRestperiod()) ? "" : item.getRestperiod());
        }
    }
}
