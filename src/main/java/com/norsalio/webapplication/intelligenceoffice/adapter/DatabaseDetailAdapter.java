/*
 * Binds DataBaseDetailsBean entries into a reused approval-row layout. It hides that layout's head
 * icon and status view, then shows only the FJ_FJMC value as the title and the date part of
 * ADDTIME_.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerCommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.DataBaseDetailsBean;

import java.util.List;

public class DatabaseDetailAdapter extends RecyclerCommonAdapter<DataBaseDetailsBean> {

    private Context context;
    private List<DataBaseDetailsBean> datas;

    public DatabaseDetailAdapter(Context context, int layoutId, List<DataBaseDetailsBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
        this.datas = datas;
    }


    @Override
    protected void convert(RecyclerViewHolder holder, DataBaseDetailsBean dataBaseDetailsBean, int position) {
        // The icon and status views belong to the approval layout and are hidden on every bind, so
        // a recycled holder never shows them.
        holder.setVisible(R.id.iv_officecurrencyapproval_headicon, false);
        String addtime_ = dataBaseDetailsBean.getADDTIME_();
        // A null or empty ADDTIME_ shows a single space. A value containing a space keeps only the
        // text before the first one, so "yyyy-MM-dd HH:mm" becomes "yyyy-MM-dd". Any other value
        // is shown as it is.
        if (!TextUtils.isEmpty(addtime_)) {
            if (addtime_.contains(" ")) {
                String[] split = addtime_.split(" ");
                holder.setText(R.id.tv_officecurrencyapproval_time, split[0]);
            } else {
                holder.setText(R.id.tv_officecurrencyapproval_time, addtime_);
            }
        } else {
            holder.setText(R.id.tv_officecurrencyapproval_time, " ");
        }
        holder.setVisible(R.id.tv_officecurrencyapproval_status, false);
        holder.setText(R.id.tv_officecurrencyapproval_title, dataBaseDetailsBean.getFJ_FJMC());
    }

}
