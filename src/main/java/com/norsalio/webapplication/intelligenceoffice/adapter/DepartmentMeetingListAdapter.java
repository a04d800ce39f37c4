/*
 * Binds meeting entries into a RecyclerView with name, site and date. It shows an action button
 * only for entries whose ZT is "wjs". Tapping that button passes the row position to the
 * ApplyIssueInterface supplied by the owner, which decides what happens next.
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

public class DepartmentMeetingListAdapter extends RecyclerCommonAdapter<DepartmentMeetingBean> {

    private Context context;
    private List<DepartmentMeetingBean> list;

    private ApplyIssueInterface applyIssueInterface;

    public DepartmentMeetingListAdapter(Context context, int layoutId, List<DepartmentMeetingBean> datas, ApplyIssueInterface applyIssueInterface) {
        super(context, layoutId, datas);
        this.context = context;
        this.list = datas;
        this.applyIssueInterface = applyIssueInterface;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, DepartmentMeetingBean departmentMeetingBean, final int position) {
        holder.setText(R.id.idml_name, departmentMeetingBean.getHY_NAME());
        holder.setText(R.id.idml_address, departmentMeetingBean.getHY_SITE());
        holder.setText(R.id.idml_time, departmentMeetingBean.getHY_DATE());
        // equals is called on getZT(), so ZT must not be null. Any value other than "wjs" hides
        // the button.
        if (departmentMeetingBean.getZT().equals("wjs")){
            TextView textView= (TextView)holder.getView(R.id.idml_button);
            textView.setVisibility(View.VISIBLE);
            // The listener is set again on every bind, so a recycled holder reports the current
            // row's position and not the one it showed before.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyIssueInterface.applyIssue(position);
                }
            });
        } else {
            holder.setVisible(R.id.idml_button, false);
        }



    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Implemented by the owner of the list. applyIssue receives the adapter position of the row
     * whose button was tapped.
     */
    public interface ApplyIssueInterface {
        void applyIssue(int position);
    }




}
