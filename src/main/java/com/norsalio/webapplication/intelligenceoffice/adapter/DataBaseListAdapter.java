/*
 * Binds list entries into a RecyclerView, filling the title, content and keyword views and a date
 * taken from TJSJ. The time string is cut to the text before its first space, so "yyyy-MM-dd
 * HH:mm:ss" shows as "yyyy-MM-dd". getItemCount reads the same list that was given to the base
 * adapter.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.content.Context;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerCommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.DataBaseListItemBean;

import java.util.List;

public class DataBaseListAdapter extends RecyclerCommonAdapter<DataBaseListItemBean>{

    private  Context context;
    private List<DataBaseListItemBean> list;

    public DataBaseListAdapter(Context context, int layoutId, List<DataBaseListItemBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
        this.list = datas;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, DataBaseListItemBean databaseListIteomBean, int position) {
        holder.setText(R.id.tv_itemdatabase_title, databaseListIteomBean.getWJMC());
        holder.setText(R.id.tv_itemdatabase_content, databaseListIteomBean.getWJNR());
        // The GJC value is prefixed with the keyword label.
        holder.setText(R.id.tv_itemdatabase_keyword, "关键词: " + databaseListIteomBean.getGJC());
        String tjsj = databaseListIteomBean.getTJSJ();
        String timeStr = tjsj;
        // Only the text before the first space is kept; a string without a space is shown whole.
        if (tjsj.contains(" ")){
            String[] split = tjsj.split(" ");
            timeStr = split[0];
        }
        holder.setText(R.id.tv_itemdatabase_time, timeStr);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }



}
