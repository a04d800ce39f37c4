/*
 * Binds three ReceiptBean fields into a RecyclerView row: business key, title and job time. It
 * uses the same view ids as ReceiptAdapter. A null or empty value is written as an empty string,
 * so recycled rows do not keep old text.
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
 * description: 承办件
 */

public class ReceiptAdapterAlternative extends RecyclerCommonAdapter<ReceiptBean> {

    private List<ReceiptBean> mList;
    private Activity activity;

    public ReceiptAdapterAlternative(Activity activity, int layoutResId, List<ReceiptBean> datas) {
        super(activity, layoutResId, datas);
        this.activity = activity;
        mList = datas;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, ReceiptBean item, int position) {

        // Nothing is bound for a null holder. Otherwise all three fields are written on every
        // bind.
        if (holder != null) {
            holder.setText(R.id.receipt_number, TextUtils.isEmpty(item.getBusinesskey()) ? "" : item.getBusinesskey());
            holder.setText(R.id.receipt_name, TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
            holder.setText(R.id.receipt_start_time, TextUtils.isEmpty(item.getJobtime()) ? "" : item.getJobtime());
        }
    }
}
