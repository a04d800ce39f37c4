/*
 * Binds meeting items to a RecyclerView row layout chosen by the caller. Each bind only hides the
 * tv_meeting_yitiadd view, and the item count is the size of the list passed in.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.content.Context;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerCommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.MeetingedItemBean;

import java.util.List;

public class MeetingedListAdapter extends RecyclerCommonAdapter<MeetingedItemBean>{

    private List<MeetingedItemBean> list;
    private Context context;
    public MeetingedListAdapter(Context context, int layoutResId, List<MeetingedItemBean> datas) {
        super(context, layoutResId, datas);
        this.context = context;
        list = datas;
    }


    @Override
    protected void convert(RecyclerViewHolder holder, MeetingedItemBean meetingedItemBean, int position) {
        // Hidden on every row, whatever the item or position.
        holder.setVisible(R.id.tv_meeting_yitiadd,false);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
