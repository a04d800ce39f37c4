package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.content.Context;

import com.norsalio.webapplication.intelligenceoffice.base.RecyclerCommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.ApprovalRecordBean;

import java.util.List;

/**
 * 审批记录页面采用的适配器
 */

public class ApprovalRecordAdapter extends RecyclerCommonAdapter<ApprovalRecordBean.ApprovalRecordItemBean> {
    /**
     * The adapter keeps the caller's list so that getItemCount follows later changes to it.
     */
    private Context context;
    private List<ApprovalRecordBean.ApprovalRecordItemBean> datas;

    public ApprovalRecordAdapter(Context context, int layoutId, List<ApprovalRecordBean.ApprovalRecordItemBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
        this.datas = datas;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, ApprovalRecordBean.ApprovalRecordItemBean item, int position) {

    }

    @Override
    public int getItemCount() {
        // The count comes from the list held here, the same one passed to the superclass.
        return datas.size();
    }
}
