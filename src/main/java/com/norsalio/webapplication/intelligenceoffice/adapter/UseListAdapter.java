/*
 * Fills each row of a supply use list from a UseListItemBean: the LYR name, an approval time that
 * is hidden when empty, a status set through setHtmlText, and the supply name with its amount. An
 * order-again button on each row only shows a toast carrying the row position.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.content.Context;
import android.view.View;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerCommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.UseListItemBean;
import com.norsalio.webapplication.utils.StringUtil;
import com.norsalio.webapplication.utils.ToastUtil;

import java.util.List;

public class UseListAdapter extends RecyclerCommonAdapter<UseListItemBean> {

    private Context context;
    private List<UseListItemBean> datas;

    public UseListAdapter(Context context, int layoutId, List<UseListItemBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
        this.datas = datas;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, UseListItemBean item, final int position) {
        // Appending "" turns the value into a String, so a null LYR is shown as the text null.
        holder.setText(R.id.tv_uselist_name, item.getLYR() + "");

        if (StringUtil.isEmpty(item.getAPPRAVALTIME())) {
            // The else branch must make the time visible again, because row views are reused and
            // may still be hidden from an earlier item.
            holder.setInvisible(R.id.tv_uselist_time);
        } else {
            holder.setVisible(R.id.tv_uselist_time, true);
            holder.setText(R.id.tv_uselist_time, item.getAPPRAVALTIME() + "");
        }
        if (StringUtil.isEmpty(item.getSTATUS())) {
            holder.setHtmlText(R.id.tv_uselist_status, "");
        } else {
            holder.setHtmlText(R.id.tv_uselist_status, item.getSTATUS());
        }

        // The name and amount are joined with an asterisk, so a name A with amount 3 shows "A*3".
        holder.setText(R.id.tv_uselist_res, item.getSUPPLYNAME() + "*" + item.getAMOUNT());

        // position is captured at bind time, so the toast shows the index the row had when it was
        // last bound.
        holder.setOnClickListener(R.id.tv_uselist_orderagain, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(context, "再来一单" + position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
