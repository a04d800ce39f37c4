/*
 * Binds CurrencyApprovalItemBean entries to RecyclerView rows built from the layout id given to
 * the constructor. Each row gets a status label and colour chosen from the item's SP_STATUS code,
 * plus the creation date. It also gets a title joining the requester's real name and the approval
 * type name, and a head image taken from the bean's bitmap or a default drawable.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerCommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.CurrencyApprovalItemBean;
import com.norsalio.webapplication.intelligenceoffice.view.CircleImageView;

import java.util.List;

public class CurrencyApprovalAdapter extends RecyclerCommonAdapter<CurrencyApprovalItemBean> {
    private Context context;
    private List<CurrencyApprovalItemBean> datas;

    public CurrencyApprovalAdapter(Context context, int layoutResId, List<CurrencyApprovalItemBean> datas) {
        super(context, layoutResId, datas);
        this.context = context;
        this.datas = datas;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, CurrencyApprovalItemBean item, int position) {
        if (holder != null) {
            // The code literal sits on the left of equals, so a null SP_STATUS does not throw. It
            // falls through to the last branch, which shows empty text in the gray colour.
            if ("dsp".equals(item.getSP_STATUS())) {
                holder.setText(R.id.tv_officecurrencyapproval_status, "待审批");
                // Every branch sets both text and colour, so a reused holder never pairs a new
                // label with the previous item's colour.
                holder.setTextColor(R.id.tv_officecurrencyapproval_status, context.getResources().getColor(R.color.backlogcolor));

            } else if ("dtj".equals(item.getSP_STATUS())) {
                holder.setText(R.id.tv_officecurrencyapproval_status, "待提交");
                holder.setTextColor(R.id.tv_officecurrencyapproval_status, context.getResources().getColor(R.color.backlogcolor));

            } else if ("tg".equals(item.getSP_STATUS())) {
                holder.setText(R.id.tv_officecurrencyapproval_status, "审批通过");
                holder.setTextColor(R.id.tv_officecurrencyapproval_status, context.getResources().getColor(R.color.dot_bule));

            } else if ("btg".equals(item.getSP_STATUS())) {
                holder.setText(R.id.tv_officecurrencyapproval_status, "审批驳回");
                holder.setTextColor(R.id.tv_officecurrencyapproval_status, context.getResources().getColor(R.color.dot_red));

            } else {
                holder.setText(R.id.tv_officecurrencyapproval_status, "");
                holder.setTextColor(R.id.tv_officecurrencyapproval_status, context.getResources().getColor(R.color.gray_dot));
            }
            holder.setText(R.id.tv_officecurrencyapproval_time, item.getCREATE_DATE());
            // For REALNAME "A" and TYPENAME "B", the title reads "审批：A的B".
            holder.setText(R.id.tv_officecurrencyapproval_title, "审批：" + item.getREALNAME() + "的" + item.getTYPENAME());


            CircleImageView iv_officecurrencyapproval_headicon = (CircleImageView) holder.getView(R.id.iv_officecurrencyapproval_headicon);
            // The bitmap arrives ready on the bean, and when it is null the default head drawable
            // is shown, so no image loading happens here.
            Bitmap headBitmap = item.getBitmap();
            if (headBitmap != null) {
                iv_officecurrencyapproval_headicon.setImageBitmap(headBitmap);
            } else {
                iv_officecurrencyapproval_headicon.setImageResource(R.drawable.morentouxiang);
            }
        }
    }
}
