/*
 * Lists submitted topic applications read-only. Each row shows the topic name, which falls back to
 * HY_CONTENT when HY_YTMC is empty, along with the HY_NONVOTING text and the first attachment's
 * name when there is one.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.app.Activity;
import android.content.Context;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.CommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.ViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.IssuesApplyDetailsBean;
import com.norsalio.webapplication.utils.StringUtil;

import java.util.List;

/**
 * 已提交的议题申请适配器
 */

public class IssuesApplyAdapter extends CommonAdapter<IssuesApplyDetailsBean.IssuesApplyDetailsList> {
    private Context context;
    private Activity activity;
    private List<IssuesApplyDetailsBean.IssuesApplyDetailsList> list;

    public IssuesApplyAdapter(Context context, List<IssuesApplyDetailsBean.IssuesApplyDetailsList> list) {
        super(context, list);
        this.context = context;
        // The cast means the context passed in must be an Activity, or construction throws
        // ClassCastException.
        activity = (Activity) context;
        this.list = list;
    }

    @Override
    public void convert(ViewHolder viewHolder, IssuesApplyDetailsBean.IssuesApplyDetailsList item, int position) {
        if (viewHolder != null) {
            // Example: an empty HY_YTMC with a set HY_CONTENT puts the content in the name view.
            if(StringUtil.isEmpty(item.getHY_YTMC())){
                viewHolder.setText(R.id.tv_issuesnotcommit_name, item.getHY_CONTENT());
            }else{
                viewHolder.setText(R.id.tv_issuesnotcommit_name, item.getHY_YTMC());
            }
            viewHolder.setText(R.id.tv_issuesnotcommit_person, item.getHY_NONVOTING());
            // Only the first attachment's name is shown. getFjs() must not return null.
            if (item.getFjs().size() >= 1) {
                viewHolder.setVisible(R.id.ll_issuesnotcommit_filegroup, true);
                viewHolder.setText(R.id.tv_issuesnotcommit_file, item.getFjs().get(0).getFJ_FJMC());
            } else {
                viewHolder.setVisible(R.id.ll_issuesnotcommit_filegroup, false);
            }
            // The row layout item_issuesnotcommit is shared with IssuesNotCommitAdapter, which
            // uses the delete control; here that control is always hidden, so submitted rows offer
            // no delete.
            viewHolder.setVisible(R.id.tv_issuesnotcommit_delete,false);
        }
    }

    @Override
    public int getCount() {
        // Counts the constructor's list directly.
        return list.size();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_issuesnotcommit;
    }
}
