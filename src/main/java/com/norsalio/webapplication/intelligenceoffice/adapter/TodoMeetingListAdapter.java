/*
 * Fills each row of the meeting to-do list from a SuperviseBean, showing its title, business key
 * and the first ten characters of its task time. Null or empty fields show as empty text, and the
 * row count comes from the list kept by the constructor.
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
 * @title 待办中心的会议待办-列表适配器
 */

public class TodoMeetingListAdapter extends RecyclerCommonAdapter<SuperviseBean> {

    private Context context;
    private List<SuperviseBean> list;


    public TodoMeetingListAdapter(Context context, int layoutId, List<SuperviseBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
        this.list = datas;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, final SuperviseBean item, int position) {
        holder.setText(R.id.idml_name, TextUtils.isEmpty(item.getTitle())? "" : item.getTitle());

        holder.setText(R.id.idml_number, TextUtils.isEmpty(item.getBusinesskey())? "" : item.getBusinesskey());

        String tasktime = item.getTasktime();
        if (TextUtils.isEmpty(tasktime)){
            tasktime = "";
        }
        String temp;
        // A length above 9 means at least 10 characters, so substring(0,10) stays in range: a
        // 19-character time keeps its first 10, and a shorter one is shown whole.
        if (tasktime.length() > 9){
            temp = tasktime.substring(0,10);
        }else{
            temp = tasktime;
        }
        holder.setText(R.id.idml_time, temp);


    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
