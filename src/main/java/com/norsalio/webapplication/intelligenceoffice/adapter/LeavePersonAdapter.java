/*
 * Backs a list of leave-person rows, each showing position, phone number and name, with an edit
 * and a delete action. Edit opens an AddPersonDialog filled with the row's current values. When
 * the dialog completes, the four returned values are written back into the same list element.
 * Delete opens an IsDeleteDialog and removes the element once confirmed. Both paths change the
 * list passed to the constructor and then call notifyDataSetChanged so the rows are rebuilt from
 * it.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.CommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.ViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.LeavePersonItemBean;
import com.norsalio.webapplication.intelligenceoffice.view.AddPersonDialog;
import com.norsalio.webapplication.intelligenceoffice.view.IsDeleteDialog;

import java.util.List;

public class LeavePersonAdapter extends CommonAdapter<LeavePersonItemBean> {

    private Context context;
    private Activity activity;
    /**
     * Reference to the caller's list. getCount and both click handlers use it directly, so edits
     * and removals made here are visible to whoever passed it in.
     */
    private List<LeavePersonItemBean> list;
    private int w;

    public LeavePersonAdapter(Context context, Activity activity,int w, List<LeavePersonItemBean> list) {
        super(context, list);
        this.context = context;
        this.activity = activity;
        this.list = list;
        this.w = w;

    }

    /**
     * Runs for each row. The final position is captured by both click listeners, so each dialog
     * acts on the element at that index when its button is tapped.
     */
    @Override
    public void convert(ViewHolder helper, LeavePersonItemBean item, final int position) {
        helper.setText(R.id.tv_leaveperson_position,item.getPosition());
        helper.setText(R.id.tv_leaveperson_phonenum,item.getLinkphone());
        helper.setText(R.id.tv_leaveperson_name,item.getName());
        //编辑
        helper.setOnClickListener(R.id.tv_leaveperson_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is given the row's current position, name, phone and sid. Its
                // completion callback returns the edited values, including sid.
                AddPersonDialog mAddPersonDialog = new AddPersonDialog(activity,
                        list.get(position).getPosition(),list.get(position).getName(),list.get(position).getLinkphone(),list.get(position).getSid(), new AddPersonDialog.OnPopWindowClickListener() {
                    @Override
                    public void OnPopWindowClickCompleted(String position1, String name, String mobile,String sid) {
                        // Stores the edited values on the list element at this index, so later
                        // convert calls and getCount read the new data once notifyDataSetChanged
                        // redraws.
                        list.get(position).setPosition(position1);
                        list.get(position).setName(name);
                        list.get(position).setLinkphone(mobile);
                        list.get(position).setSid(sid);
                        notifyDataSetChanged();
                    }
                });
                // Calls show only when the dialog is not already on screen.
                if (!mAddPersonDialog.isshowing()) {
                    mAddPersonDialog.show();
                }
            }
        });
        //删除
        helper.setOnClickListener(R.id.tv_leaveperson_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IsDeleteDialog mIsDeleteDialog = new IsDeleteDialog(activity, new IsDeleteDialog.OnPopWindowOkClickListener() {
                    @Override
                    public void OnOKClickCompleted() {
                        // Removal shifts later elements down by one. For example, deleting index 1
                        // of three items leaves two, and the redraw rebinds the rows with their
                        // new indices.
                        list.remove(position);
                        notifyDataSetChanged();
                    }
                });
                if (!mIsDeleteDialog.isshowing()) {
                    mIsDeleteDialog.show();
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_list_leaveperson;
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
