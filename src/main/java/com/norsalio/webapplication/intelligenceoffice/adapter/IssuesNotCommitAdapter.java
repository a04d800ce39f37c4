/*
 * Lists topic applications that are not yet submitted, each with the topic name, the HY_NONVOTING
 * text, the first attachment's name if any, and a delete control. A delete tap opens an
 * IsDeleteDialog. Only that dialog's OK callback passes the row position to the
 * OnItemClickListener given at construction, and removal is left to that listener.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.CommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.ViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.IssuesApplyDetailsBean;
import com.norsalio.webapplication.intelligenceoffice.interfaces.OnItemClickListener;
import com.norsalio.webapplication.intelligenceoffice.view.IsDeleteDialog;

import java.util.List;

/**
 * 未提交的议题申请适配器
 */

public class IssuesNotCommitAdapter extends CommonAdapter<IssuesApplyDetailsBean.IssuesApplyDetailsList> {
    private Context context;
    private Activity activity;
    private List<IssuesApplyDetailsBean.IssuesApplyDetailsList> list;
    private OnItemClickListener mOnItemClickListener;

    public IssuesNotCommitAdapter(Context context, List<IssuesApplyDetailsBean.IssuesApplyDetailsList> list, OnItemClickListener mOnItemClickListener) {
        super(context, list);
        this.context = context;
        // The context must be an Activity because the dialog is built on it; any other Context
        // makes this cast throw.
        activity = (Activity) context;
        this.list = list;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public void convert(ViewHolder viewHolder, IssuesApplyDetailsBean.IssuesApplyDetailsList item, final int position) {
        if (viewHolder != null) {
            viewHolder.setText(R.id.tv_issuesnotcommit_name, item.getHY_YTMC());
            viewHolder.setText(R.id.tv_issuesnotcommit_person, item.getHY_NONVOTING());
            // Only the first attachment's name is shown. getFjs() must not return null.
            if (item.getFjs().size() >= 1) {
                viewHolder.setVisible(R.id.ll_issuesnotcommit_filegroup, true);
                viewHolder.setText(R.id.tv_issuesnotcommit_file, item.getFjs().get(0).getFJ_FJMC());
            } else {
                viewHolder.setVisible(R.id.ll_issuesnotcommit_filegroup, false);
            }
            viewHolder.setOnClickListener(R.id.tv_issuesnotcommit_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time, so confirming after the list has
                    // changed reports the row's older position.
                    IsDeleteDialog isDeleteDialog = new IsDeleteDialog(activity, new IsDeleteDialog.OnPopWindowOkClickListener() {
                        @Override
                        public void OnOKClickCompleted() {
                            mOnItemClickListener.onDeleteClick(position);
                        }
                    });
                    if (!isDeleteDialog.isshowing()) {
                        isDeleteDialog.show();
                    }
                }
            });
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_issuesnotcommit;
    }
}
