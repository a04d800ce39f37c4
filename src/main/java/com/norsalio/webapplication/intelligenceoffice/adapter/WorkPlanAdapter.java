/*
 * Fills each row of a work-plan timeline from a WorkPlanListItemBean with its title, time and
 * content, and draws the connecting lines and the dot by the row's place in the list. The first
 * row hides its top line; the last row hides its bottom line and gets a red dot. A list with a
 * single row hides both lines and uses a blue dot.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.content.Context;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerCommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.WorkPlanListItemBean;

import java.util.List;

public class WorkPlanAdapter extends RecyclerCommonAdapter<WorkPlanListItemBean> {

    private Context context;
    private List<WorkPlanListItemBean> datas;

    public WorkPlanAdapter(Context context, int layoutId, List<WorkPlanListItemBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
        this.datas = datas;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, WorkPlanListItemBean workPlanListItemBean, int position) {
        holder.setText(R.id.tv_workplanitem_title,workPlanListItemBean.getTITLE());
        holder.setText(R.id.tv_workplanitem_time, workPlanListItemBean.getMEMOTIME());
        holder.setText(R.id.tv_workplanitem_content,workPlanListItemBean.getCONTENT());

        //第1条：上面白色，下面蓝色，点：蓝色
        //中间：上下都是蓝色
        //最后1条：上面蓝色，下面白色，点：红色
        if (position == 0){
            holder.setInvisible(R.id.view_workplanitem_topline);
            holder.setBackgroundRes(R.id.view_workplanitem_dot, R.drawable.point_bule);
            holder.setVisible(R.id.view_workplanitem_bottomline, true);
        }else if ((position != 0) && (position != datas.size()-1)){
            holder.setVisible(R.id.view_workplanitem_topline, true);
            holder.setBackgroundRes(R.id.view_workplanitem_dot,R.drawable.point_bule);
            holder.setVisible(R.id.view_workplanitem_bottomline, true);
        }else{
            holder.setVisible(R.id.view_workplanitem_topline, true);
            holder.setBackgroundRes(R.id.view_workplanitem_dot,R.drawable.point_red);
            holder.setInvisible(R.id.view_workplanitem_bottomline);
        }

        //如果只有一条数据：上面白、下面白，点：蓝色
        if (1 == datas.size()){
            holder.setInvisible(R.id.view_workplanitem_topline);
            holder.setBackgroundRes(R.id.view_workplanitem_dot,R.drawable.point_bule);
            holder.setInvisible(R.id.view_workplanitem_bottomline);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
