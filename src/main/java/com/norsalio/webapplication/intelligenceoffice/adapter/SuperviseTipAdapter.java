/*
 * Fills each row of a RecyclerView list from a SuperviseBean, showing the task time cut before its
 * first space and a title built from the job and step names. The bean and the row count both come
 * from the list kept by the constructor.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerCommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.SuperviseBean;

import java.util.List;

/**
 * @title 提醒类型的列表适配器类-督查list
 */

public class SuperviseTipAdapter extends RecyclerCommonAdapter<SuperviseBean> {
    private List<SuperviseBean> list;
    private Context context;

    public SuperviseTipAdapter(Context context, int layoutId, List<SuperviseBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
        this.list = datas;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, SuperviseBean superviseTipItemBean, int position) {
        // The bean is read from the stored list by position, not taken from the
        // superviseTipItemBean parameter.
        SuperviseBean bean = list.get(position);

        String originalTime = bean.getTasktime();
        if (TextUtils.isEmpty(originalTime)){
            originalTime = "";
        }
        String time;
        if (originalTime.contains(" ")){
            // Only the text before the first space is kept, so "ab cd" shows "ab"; a value with no
            // space is shown whole.
            time = originalTime.split(" ")[0];
        }else{
            time = originalTime;
        }
        holder.setText(R.id.tv_itemsupervisetip_time, time);

        String title = bean.getJobname() + " --> " + bean.getStepname();
        holder.setText(R.id.tv_itemsupervisetip_title,title);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
