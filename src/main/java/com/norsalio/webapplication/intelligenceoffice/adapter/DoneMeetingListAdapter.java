/*
 * Binds SuperviseBean entries into a RecyclerView row with a title, a business key and the date
 * part of the task time. Null or empty fields appear as empty strings.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerCommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.SuperviseBean;

import java.util.List;

public class DoneMeetingListAdapter extends RecyclerCommonAdapter<SuperviseBean> {

    private Context context;
    private List<SuperviseBean> list;


    public DoneMeetingListAdapter(Context context, int layoutId, List<SuperviseBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
        this.list = datas;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, SuperviseBean superviseBean, int position) {
        holder.setText(R.id.idml_name, TextUtils.isEmpty(superviseBean.getTitle()) ? "" : superviseBean.getTitle());
        holder.setText(R.id.idml_number, TextUtils.isEmpty(superviseBean.getBusinesskey()) ? "" : superviseBean.getBusinesskey());
        String time="";
        String tasktime = superviseBean.getTasktime();
        if (!TextUtils.isEmpty(tasktime)){

            // Strings longer than nine characters keep their first ten, so "yyyy-MM-dd HH:mm"
            // becomes "yyyy-MM-dd". Shorter non-empty strings are shown whole, and a null or empty
            // time leaves the field blank.
            if(tasktime.length()>9){
                time=tasktime.substring(0, 10);
            } else {
                time=tasktime;
            }
        }

        holder.setText(R.id.idml_time, time);
    }

    /**
     * Counts the same list that was given to the base adapter, so the owner changes rows by
     * editing that list and then notifying the adapter.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

}
