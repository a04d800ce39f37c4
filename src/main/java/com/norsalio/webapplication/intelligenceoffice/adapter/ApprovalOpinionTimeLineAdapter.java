/*
 * Binds approval opinion entries into timeline rows: name, time, an optional comment and a
 * circular avatar. The connecting lines are hidden at the ends, with the top line off on the first
 * row and the bottom line off on the last, so the vertical line runs only between entries. The
 * stored list gives both the row count and the last index for that check.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.CommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.ViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.ApprovalOpinionTimeLineBean;
import com.norsalio.webapplication.utils.StringUtil;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 审批意见页面用的adapter
 */
public class ApprovalOpinionTimeLineAdapter extends CommonAdapter<ApprovalOpinionTimeLineBean.ApprovalOpinionTimeLineData> {
    private Context context;
    /**
     * Kept so convert can compare the position with the last index and getCount can report the
     * size.
     */
    private List<ApprovalOpinionTimeLineBean.ApprovalOpinionTimeLineData> list;

    public ApprovalOpinionTimeLineAdapter(Context context, final List<ApprovalOpinionTimeLineBean.ApprovalOpinionTimeLineData> list) {
        super(context, list);
        this.context = context;
        this.list = list;
    }

    @Override
    public void convert(ViewHolder helper, ApprovalOpinionTimeLineBean.ApprovalOpinionTimeLineData item, final int position) {
        ImageView iv_receiptdetails_headicon = helper.getView(R.id.iv_receiptdetails_headicon);
        helper.setText(R.id.tv_receiptdetails_name, item.getUser());
        helper.setText(R.id.tv_receiptdetails_time, item.getTime());
        // A blank comment hides the comment view entirely, so the row shrinks to name and time.
        if (StringUtil.isNotBlank(item.getComment())) {
            helper.setText(R.id.tv_receiptdetails_content, item.getComment());
            helper.setVisible(R.id.tv_receiptdetails_content, true);
        } else {
            helper.setVisible(R.id.tv_receiptdetails_content, false);
        }
        helper.setVisible(R.id.tv_receiptdetails_status, false);
        // Only the top line differs between these branches; the tag view is hidden either way.
        if (position == 0) {
            helper.setInvisible(R.id.view_receiptdetails_topline);
            helper.setVisible(R.id.tv_receipt_tag, false);
        } else {
            helper.setVisible(R.id.view_receiptdetails_topline, true);
            helper.setVisible(R.id.tv_receipt_tag, false);
        }
        // With a single item, position 0 is also size minus 1, so both lines are hidden and the
        // row shows no connector.
        if (position == list.size() - 1) {
            helper.setInvisible(R.id.view_receiptdetails_bottomline);
        } else {
            helper.setVisible(R.id.view_receiptdetails_bottomline, true);
        }

        // Loads into the avatar view with a circle crop, falls back to the default drawable on
        // error, and caches the source data on disk.
        Glide.with(mContext).load(item.getUser()).asBitmap().fitCenter().error(R.drawable.morentouxiang).transform(new CropCircleTransformation(mContext)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_receiptdetails_headicon);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_officereceiptdetails_list;
    }


    @Override
    public int getCount() {
        return list.size();
    }
}
