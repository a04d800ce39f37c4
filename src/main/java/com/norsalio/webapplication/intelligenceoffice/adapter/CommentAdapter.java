/*
 * Turns a list of ReceiptDetailBean2 opinion records into item_rdaa_comment rows. For each record,
 * convert picks a heading and the name and time captions from the record's type code, then fills
 * in the user name, time and opinion. Missing values are shown as empty text, and getCount reads
 * the list given to the constructor.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.CommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.ViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.ReceiptDetailBean2;

import java.util.List;

public class CommentAdapter extends CommonAdapter<ReceiptDetailBean2> {
    private Context context;
    private List<ReceiptDetailBean2> list;

    public CommentAdapter(Context context, List<ReceiptDetailBean2> mDatas) {
        super(context, mDatas);
        this.context = context;
        this.list = mDatas;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_rdaa_comment;
    }

    /**
     * The count reads the same list object the constructor received, so changes to that list show
     * after the next refresh, and an empty list gives zero rows.
     */
    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public void convert(ViewHolder helper, ReceiptDetailBean2 item, int position) {
        // A null item sets nothing, leaving the row's views as they were.
        if (item != null) {
            // These defaults are written before the switch, so an empty type, or a type that falls
            // to the default case, still shows a cleared name caption and the plain time caption.
            helper.setText(R.id.item_rdaa_comment_username_1, "");
            helper.setText(R.id.item_rdaa_comment_time_1, "时间");

            String status_name = item.getType();
            // A null or empty type skips the switch, so the heading view is not set on this bind.
            if (!TextUtils.isEmpty(status_name)) {
                switch (status_name) {
                    case "draft":
                        helper.setText(R.id.item_rdaa_comment_type, "拟办意见:");
                        helper.setText(R.id.item_rdaa_comment_time_1, "拟办时间:");
                        helper.setText(R.id.item_rdaa_comment_username_1, "拟办人:");
                        break;
                    case "r_xbks":
                        // The heading is the department name followed by a fixed suffix. For
                        // departName "A" it reads "A(协办)科室意见:", and with no department it is the
                        // suffix alone.
                        StringBuffer stringBuffer = new StringBuffer();
                        String departName = item.getDepartName();
                        stringBuffer.append(TextUtils.isEmpty(departName) ? "" : departName);
                        stringBuffer.append("(协办)科室意见:");
                        helper.setText(R.id.item_rdaa_comment_type, stringBuffer.toString());
                        helper.setText(R.id.item_rdaa_comment_username_1, " ");
                        helper.setText(R.id.item_rdaa_comment_time_1, "时间:");
                        break;

                    case "r_xbld": //(协办)审批意见:
                        // Built the same way as the case above, but with the approval suffix.
                        StringBuffer stringBuffer1 = new StringBuffer();
                        String departName1 = item.getDepartName();
                        stringBuffer1.append(TextUtils.isEmpty(departName1) ? "" : departName1);
                        stringBuffer1.append("(协办)审批意见:");
                        helper.setText(R.id.item_rdaa_comment_type, stringBuffer1.toString());
                        helper.setText(R.id.item_rdaa_comment_username_1, " ");
                        helper.setText(R.id.item_rdaa_comment_time_1, "时间:");
                        break;

                    case "sponsor":
                        helper.setText(R.id.item_rdaa_comment_type, "主办/负责科室意见:");
                        helper.setText(R.id.item_rdaa_comment_username_1, " ");
                        helper.setText(R.id.item_rdaa_comment_time_1, "时间:");
                        break;
                    case "audit": // 主办/负责科室审批意见:
                        helper.setText(R.id.item_rdaa_comment_type, "主办/负责科室审批意见:");
                        helper.setText(R.id.item_rdaa_comment_username_1, " ");
                        helper.setText(R.id.item_rdaa_comment_time_1, "时间:");
                        break;
                    case "minister": //部领导批示:
                        helper.setText(R.id.item_rdaa_comment_type, "部领导批示:");
                        helper.setText(R.id.item_rdaa_comment_username_1, " ");
                        helper.setText(R.id.item_rdaa_comment_time_1, "时间:");
                        break;
                    case "archive":  //归档意见:
                        helper.setText(R.id.item_rdaa_comment_type, "归档意见:");
                        helper.setText(R.id.item_rdaa_comment_username_1, " ");
                        helper.setText(R.id.item_rdaa_comment_time_1, "时间:");
                        break;
                    // Any other type sets only the heading; the name and time captions keep the
                    // defaults written above the switch.
                    default:
                        helper.setText(R.id.item_rdaa_comment_type, "意见:");
                        break;
                }
            }

            // Each value passes an empty check, so a null field reaches the view as empty text.
            helper.setText(R.id.item_rdaa_comment_username, TextUtils.isEmpty(item.getUserName()) ? "" : item.getUserName());
            helper.setText(R.id.item_rdaa_comment_time, TextUtils.isEmpty(item.getTime()) ? "" : item.getTime());
            helper.setText(R.id.item_rdaa_comment_opinion, TextUtils.isEmpty(item.getOpinion()) ? "" : item.getOpinion());
        }
    }

}
