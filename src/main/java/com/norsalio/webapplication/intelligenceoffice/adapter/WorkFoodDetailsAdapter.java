package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.content.Context;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.CommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.ViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.WorkFoodDetailsBean;

import java.util.List;

public class WorkFoodDetailsAdapter extends CommonAdapter<WorkFoodDetailsBean> {
    private Context context;
    private List<WorkFoodDetailsBean> list;

    public WorkFoodDetailsAdapter(Context context, List<WorkFoodDetailsBean> list) {
        super(context, list);
        this.context = context;
        this.list = list;
    }

    @Override
    public void convert(ViewHolder helper, WorkFoodDetailsBean item, int position) {
        // The first row hides its top line and the last row hides its bottom line; a one-item list
        // hides both. Other rows show both lines again, since row views are recycled.
        if (position == 0){
            helper.setInvisible(R.id.view_receiptdetails_topline);
        }else{
            helper.setVisible(R.id.view_receiptdetails_topline, true);
        }
        if (position == list.size()-1){
            helper.setInvisible(R.id.view_receiptdetails_bottomline);
        }else{
            helper.setVisible(R.id.view_receiptdetails_bottomline, true);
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
