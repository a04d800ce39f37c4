/*
 * Binds leader topic rows in a RecyclerView list, showing creation time, department name, step
 * name and SQZT status. Each row has an inline agree button whose visibility follows the
 * ishowbutton flag given at construction. A tap on that button passes the bound item and its
 * position to the ItemClickListener set through setOnClickListener.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.content.Context;
import android.view.View;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.event.ItemClickListener;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerCommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.LeaderIssuesItemBean;

import java.util.List;

/**
 * 领导议题item适配器
 */

public class LeaderIssuesItemAdapter extends RecyclerCommonAdapter<LeaderIssuesItemBean.LeaderIssuesItemData> {
    private Context context;
    private List<LeaderIssuesItemBean.LeaderIssuesItemData> list;
    private ItemClickListener clicklistener;
    private boolean ishowbutton;

    public LeaderIssuesItemAdapter(Context context, int layoutId, List<LeaderIssuesItemBean.LeaderIssuesItemData> list, boolean ishowbutton) {
        super(context, layoutId, list);
        this.context = context;
        this.list = list;
        this.ishowbutton = ishowbutton;
    }

    @Override
    protected void convert(RecyclerViewHolder viewHolder, LeaderIssuesItemBean.LeaderIssuesItemData item, int position) {
        if (viewHolder != null) {
            viewHolder.setText(R.id.tv_issues_time, item.getCREATETIME());
            viewHolder.setText(R.id.tv_issues_departname, item.getDEPARTNAME());
            viewHolder.setText(R.id.tv_issues_stepname, item.getStepname());
            viewHolder.setText(R.id.tv_issueslist_status, item.getSQZT());
            // 待办列表上有权限时行内显示同意按钮
            viewHolder.setVisible(R.id.tv_issues_agree, ishowbutton);
            // setOnClickListener must be called before a tap, since the click uses clicklistener
            // without a null check; the listener is attached even while the button is hidden.
            viewHolder.setOnClickListener(R.id.tv_issues_agree, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clicklistener.OnClick(item, position);
                }
            });
        }
    }

    /**
     * Takes effect for rows already bound too, because each click reads this field only when it
     * fires.
     */
    public void setOnClickListener(ItemClickListener clicklistener) {
        this.clicklistener = clicklistener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
