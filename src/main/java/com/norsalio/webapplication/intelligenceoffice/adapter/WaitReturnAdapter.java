/*
 * Fills each row of the awaiting-return list from a WaitReturnItemBean with the LYR name, the
 * approval time, a status set through setHtmlText, and the supply name with its amount. Unlike
 * UseListAdapter, the time is always shown and rows carry no click handling.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.content.Context;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerCommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.WaitReturnItemBean;
import com.norsalio.webapplication.utils.StringUtil;

import java.util.List;

public class WaitReturnAdapter extends RecyclerCommonAdapter<WaitReturnItemBean> {

    private Context context;
    private List<WaitReturnItemBean> datas;

    public WaitReturnAdapter(Context context, int layoutId, List<WaitReturnItemBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
        this.datas = datas;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, WaitReturnItemBean item, int position) {
        holder.setText(R.id.tv_waitreturn_name, item.getLYR() + "");
        // Appending "" makes a null approval time show as the text null rather than being hidden.
        holder.setText(R.id.tv_waitreturn_time, item.getAPPRAVALTIME() + "");
        if (StringUtil.isEmpty(item.getSTATUS())) {
            holder.setHtmlText(R.id.tv_waitreturn_status, "");
        } else {
            holder.setHtmlText(R.id.tv_waitreturn_status, item.getSTATUS());
        }

        // A name A with amount 3 shows "A*3".
        holder.setText(R.id.tv_waitreturn_res, item.getSUPPLYNAME() + "*" + item.getAMOUNT());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
