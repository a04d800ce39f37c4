/*
 * Binds approval-history entries into a vertical timeline list, one row per entry. For each row,
 * convert fills in the name, the time and an optional message. It maps the status code to a
 * coloured label and hides the connector line above the first row and below the last. It then
 * shows the avatar bitmap carried by the entry, or a default image. The connector lines depend on
 * the held list's size, so that list must be the same one the base adapter displays.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.CommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.ViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.CurrencyDetailsItemBean;
import com.norsalio.webapplication.intelligenceoffice.view.CircleImageView;
import com.norsalio.webapplication.utils.StringUtil;

import java.util.List;

public class CurrencyDetailsTimeLineAdapter extends CommonAdapter<CurrencyDetailsItemBean> {

    private Context context;
    /**
     * The same list given to the base adapter; its size decides which rows count as first and last
     * in the timeline.
     */
    private List<CurrencyDetailsItemBean> list;


    public CurrencyDetailsTimeLineAdapter(Context context, List<CurrencyDetailsItemBean> datas) {
        super(context, datas);
        this.context = context;
        this.list = datas;
    }


    @Override
    public void convert(ViewHolder helper, CurrencyDetailsItemBean item, int position) {
        // Looked up before the null check. When the item is null nothing else in the row is
        // touched, so a recycled view keeps its previous content.
        CircleImageView iv_receiptdetails_headicon = (CircleImageView) helper.getView(R.id.iv_receiptdetails_headicon);
        if (item != null) {
            helper.setText(R.id.tv_receiptdetails_name, item.getUSER_NAME());
            helper.setText(R.id.tv_receiptdetails_time, item.getSP_TIME());
            if (StringUtil.isNotBlank(item.getSP_MSG())) {
                helper.setText(R.id.tv_receiptdetails_content, item.getSP_MSG());
                helper.setVisible(R.id.tv_receiptdetails_content, true);
            } else {
                helper.setVisible(R.id.tv_receiptdetails_content, false);
            }
            // The codes "dsp", "tg" and "btg" select the pending, approved and rejected labels.
            // Any other value, including null, clears the label and sets a gray colour. Calling
            // equals on the literal keeps a null status from throwing.
            if ("dsp".equals(item.getSP_STATUS())) {
                helper.setText(R.id.tv_receiptdetails_status, "待审批");
                helper.setTextColor(R.id.tv_receiptdetails_status, context.getResources().getColor(R.color.backlogcolor));
            } else if ("tg".equals(item.getSP_STATUS())) {
                helper.setText(R.id.tv_receiptdetails_status, "审批通过");
                helper.setTextColor(R.id.tv_receiptdetails_status, context.getResources().getColor(R.color.dot_bule));
            } else if ("btg".equals(item.getSP_STATUS())) {
                helper.setText(R.id.tv_receiptdetails_status, "审批驳回");
                helper.setTextColor(R.id.tv_receiptdetails_status, context.getResources().getColor(R.color.dot_red));
            } else {
                helper.setText(R.id.tv_receiptdetails_status, "");
                helper.setTextColor(R.id.tv_receiptdetails_status, context.getResources().getColor(R.color.gray_dot));
            }
            // With three entries, row 0 shows only its bottom line, row 1 shows both and row 2
            // shows only its top line. With one entry, row 0 shows neither, because the last-row
            // check below also applies to it.
            if (position == 0) {
                helper.setInvisible(R.id.view_receiptdetails_topline);
                if (list.size() >= 2) {
                    helper.setVisible(R.id.view_receiptdetails_bottomline, true);
                } else {
                    helper.setInvisible(R.id.view_receiptdetails_bottomline);
                }
            } else {
                helper.setVisible(R.id.view_receiptdetails_topline, true);
                helper.setVisible(R.id.view_receiptdetails_bottomline, true);
            }
            if (position == list.size() - 1) {
                helper.setInvisible(R.id.view_receiptdetails_bottomline);
            }
            // The bitmap comes from the entry itself, so this adapter makes no network request.
            Bitmap bitmap = item.getBitmap();
            if (bitmap != null){
                iv_receiptdetails_headicon.setImageBitmap(bitmap);
            } else {
                iv_receiptdetails_headicon.setImageResource(R.drawable.morentouxiang);
            }
        }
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
