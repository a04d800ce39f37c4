/*
 * Fills each row of a meeting list from a WaitMeetingItemBean with its name, site and date. When
 * the adapter is built for meetings, each row also shows an add-topic view that opens
 * ApplyDetailsActivity with isCreate true, the meeting ID and the whole bean. Otherwise that view
 * is hidden, though its click listener is still set.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.activity.ApplyDetailsActivity;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerCommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.WaitMeetingItemBean;

import java.util.List;

public class WaitMeetingListAdapter extends RecyclerCommonAdapter<WaitMeetingItemBean> {

    private Context context;
    private List<WaitMeetingItemBean> list;

    /**
     * This flag is fixed at construction and decides in convert whether the add-topic view is
     * visible.
     */
    private boolean isMeeting; //会议or代办

    public WaitMeetingListAdapter(Context context, int layoutId, List<WaitMeetingItemBean> datas, boolean isMeeting) {
        super(context, layoutId, datas);
        this.context = context;
        this.list = datas;
        this.isMeeting = isMeeting;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, final WaitMeetingItemBean item, int position) {
        holder.setText(R.id.tv_meetinglist_name, item.getHY_NAME());
        holder.setText(R.id.tv_meetinglist_address, item.getHY_SITE());
        holder.setText(R.id.tv_meetinglist_time, item.getHY_DATE());

        TextView textView = (TextView) holder.getView(R.id.tv_meeting_yitiadd);
        // A new listener is set on every bind, so a click always uses the bean of the row's
        // current item.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ApplyDetailsActivity.class);
                intent.putExtra("isCreate", true);
                // mHYID carries the meeting ID and Data carries the full bean, so
                // WaitMeetingItemBean must be Serializable or Parcelable for putExtra to accept
                // it.
                intent.putExtra("mHYID", item.getID());
                //会议带给新增议题 (会议时间)
                intent.putExtra("Data", item);
                context.startActivity(intent);
            }
        });

        if (isMeeting){
            holder.setVisible(R.id.tv_meeting_yitiadd,true);
        }else{
            holder.setVisible(R.id.tv_meeting_yitiadd,false);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
