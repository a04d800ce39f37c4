/*
 * Fills each row of a work-dynamics record list from a WorkDynamicsRecordItemBean2: a status label
 * chosen from ZT, the DQQS text and the first ten characters of ADDTIME_. Every text view is set
 * on each bind, with empty text for missing values, so reused rows never keep an earlier item's
 * text.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerCommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.WorkDynamicsRecordItemBean2;

import java.util.List;

public class WorkDynamicsRecordAdapter extends RecyclerCommonAdapter<WorkDynamicsRecordItemBean2> {

    private Context context;
    private List<WorkDynamicsRecordItemBean2> datas;

    public WorkDynamicsRecordAdapter(Context context, int layoutId, List<WorkDynamicsRecordItemBean2> datas) {
        super(context, layoutId, datas);
        this.context = context;
        this.datas = datas;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, final WorkDynamicsRecordItemBean2 item, int position) {
        String status = item.getZT();
        // "wgd" shows 未归档, "ygd" shows 已归档, and any other value shows empty. When ZT is null or
        // empty, the status text shows empty.
        if (!TextUtils.isEmpty(status)){
            // equals is case-sensitive, so a ZT of "WGD" falls through to the empty label.
            if (status.equals("wgd")){
                holder.setText(R.id.tv_workdtnamicsrecord_statues,"未归档");
            }else if (status.equals("ygd")){
                holder.setText(R.id.tv_workdtnamicsrecord_statues,"已归档");
            }else{
                holder.setText(R.id.tv_workdtnamicsrecord_statues,"");
            }
        }else{
            holder.setText(R.id.tv_workdtnamicsrecord_statues,"");
        }
        holder.setText(R.id.tv_workdtnamicsrecord_workrecord,TextUtils.isEmpty(item.getDQQS())? "" : item.getDQQS());

        String beginTime = item.getADDTIME_();
        String temp;
        if (!TextUtils.isEmpty(beginTime)){
            // A length above 9 means at least 10 characters, so substring(0,10) stays in range: a
            // 19-character time keeps its first 10, and a 9-character one is shown whole.
            if (beginTime.length()>9){
                temp = beginTime.substring(0,10);
            }else{
                temp = beginTime;
            }
        }else {
            temp = "";
        }
        holder.setText(R.id.tv_workdtnamicsrecord_time, temp);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
