/*
 * Lists receipt progress steps, where each row has a top and a bottom line view. The first row
 * hides its top line and the last row hides its bottom line. getItemViewType encodes those two
 * edge cases as bits, so rows are only recycled into slots of the same kind. This keeps a hidden
 * line from reappearing in a middle row.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.content.Context;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.CommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.ViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.ReceiptDetailsItemBean;

import java.util.List;

/**
 * description: 公文处理收文详情流程进度
 */

public class ReceiptDetailsAdapter extends CommonAdapter<ReceiptDetailsItemBean>{

    private Context context;
    private List<ReceiptDetailsItemBean> list;


    public ReceiptDetailsAdapter(Context context, List<ReceiptDetailsItemBean> list) {
        super(context, list);
        this.context = context;
        this.list = list;
    }

    @Override
    public void convert(ViewHolder helper, ReceiptDetailsItemBean item, int position) {
        // Lines are only ever hidden here, never shown again. That is why recycled views must come
        // from the matching view type.
        if (position == 0){
            helper.setInvisible(R.id.view_receiptdetails_topline);
        }
        if(position == list.size()-1){
            helper.setInvisible(R.id.view_receiptdetails_bottomline);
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

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Bit value 1 marks the first row and bit value 2 marks the last. For example, three rows get
     * types 1, 0 and 2, and a one-row list gets 1|2 = 3. Values therefore stay within 0 to 3, as
     * the count of 4 requires.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if (position == 0) {
            type |= 1;
        }
        if (position == list.size() - 1) {
            type |= 2;
        }
        return type;
    }
}
