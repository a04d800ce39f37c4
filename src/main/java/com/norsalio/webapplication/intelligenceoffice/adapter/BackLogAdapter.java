/*
 * Shows backlog items in a RecyclerView through the single-layout base adapter, writing each
 * item's name into one TextView of the row.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.content.Context;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerCommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.BackLogItemBean;

import java.util.List;

/**
 * 待处理列表适配器
 */
public class BackLogAdapter extends RecyclerCommonAdapter<BackLogItemBean> {

    /**
     * The layout given as layoutId must contain a TextView with id tv_backlogitem_name, because
     * convert looks it up on every bind.
     */
    public BackLogAdapter(Context context, int layoutId, List<BackLogItemBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, BackLogItemBean backLogItemBean, int position) {
        // Called for each bound row, including rows whose holder is recycled from an earlier
        // position, so the text is always overwritten.
        holder.setText(R.id.tv_backlogitem_name, backLogItemBean.getName());
    }
}
