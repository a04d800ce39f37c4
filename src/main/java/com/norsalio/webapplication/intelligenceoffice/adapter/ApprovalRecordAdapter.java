/*
 * RecyclerView adapter for approval records. Each row shows a status label and its colour, the
 * creation time, and a title built from the applicant's name and the approval type. The stored
 * list reference gives the item count.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.content.Context;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerCommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.ApprovalRecordBean;

import java.util.List;

/**
 * 审批记录页面采用的适配器
 */

public class ApprovalRecordAdapter extends RecyclerCommonAdapter<ApprovalRecordBean.ApprovalRecordItemBean> {
    private Context context;
    private List<ApprovalRecordBean.ApprovalRecordItemBean> datas;

    public ApprovalRecordAdapter(Context context, int layoutId, List<ApprovalRecordBean.ApprovalRecordItemBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
        this.datas = datas;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, ApprovalRecordBean.ApprovalRecordItemBean item, int position) {
        //与审批列表同样的行: 状态、时间、标题
        if ("dsp".equals(item.getSP_STATUS())) {
            holder.setText(R.id.tv_officecurrencyapproval_status, "待审批");
            holder.setTextColor(R.id.tv_officecurrencyapproval_status, context.getResources().getColor(R.color.backlogcolor));
        } else if ("tg".equals(item.getSP_STATUS())) {
            holder.setText(R.id.tv_officecurrencyapproval_status, "审批通过");
            holder.setTextColor(R.id.tv_officecurrencyapproval_status, context.getResources().getColor(R.color.dot_bule));
        } else if ("btg".equals(item.getSP_STATUS())) {
            holder.setText(R.id.tv_officecurrencyapproval_status, "审批驳回");
            holder.setTextColor(R.id.tv_officecurrencyapproval_status, context.getResources().getColor(R.color.dot_red));
        } else {
            // Any status other than "dsp", "tg" or "btg", null included, clears the label and sets
            // no colour.
            holder.setText(R.id.tv_officecurrencyapproval_status, "");
        }
        holder.setText(R.id.tv_officecurrencyapproval_time, item.getCREATE_DATE());
        // For example, REALNAME "A" and TYPENAME "B" give the title "抄送：A的B".
        holder.setText(R.id.tv_officecurrencyapproval_title, "抄送：" + item.getREALNAME() + "的" + item.getTYPENAME());
    }

    @Override
    public int getItemCount() {
        // Counts the same list reference that was passed to the super constructor.
        return datas.size();
    }
}
