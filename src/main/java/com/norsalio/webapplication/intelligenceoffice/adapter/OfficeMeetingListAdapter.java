/*
 * Shows department meetings with name, site and date, and shows an end-meeting button only on rows
 * whose status is "wjs". Tapping that button does no work in the adapter. It hands the row index
 * to the EndMeetingInterface supplied at construction, and the caller decides how to end the
 * meeting and refresh the list.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerCommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.DepartmentMeetingBean;

import java.util.List;

public class OfficeMeetingListAdapter extends RecyclerCommonAdapter<DepartmentMeetingBean> {

    private List<DepartmentMeetingBean> list;
    private Context context;
    private EndMeetingInterface endMeetingInterface;
    public OfficeMeetingListAdapter(Context context, int layoutId, List<DepartmentMeetingBean> datas,EndMeetingInterface endMeetingInterface) {
        super(context, layoutId, datas);
        this.context = context;
        list = datas;
        this.endMeetingInterface = endMeetingInterface;

    }

    @Override
    protected void convert(RecyclerViewHolder holder, final DepartmentMeetingBean item, final int position) {
        holder.setText(R.id.idml_name,item.getHY_NAME());
        holder.setText(R.id.idml_address,item.getHY_SITE());
        holder.setText(R.id.idml_time,item.getHY_DATE());
        /*未结束的会议 可以显示 会议结束*/
        if(item.getZT().equals("wjs")){
            // getZT is called with equals, so it must return non-null. For "wjs" the button is
            // made visible explicitly, because a recycled row may have had it hidden by the else
            // branch.
            TextView textView = (TextView) holder.getView(R.id.idml_button);
            textView.setVisibility(View.VISIBLE);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the adapter position captured at bind time. The list itself is not
                    // changed here.
                    endMeetingInterface.endMeeting(position);
                }
            });
        }else {
            // Hidden for every other status, including rows that were reused from a "wjs" item.
            holder.setVisible(R.id.idml_button, false);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Callback the hosting screen implements to act on a row's end button, keyed by adapter
     * position.
     */
    public interface EndMeetingInterface{
        public void endMeeting(int position);
    }
}
