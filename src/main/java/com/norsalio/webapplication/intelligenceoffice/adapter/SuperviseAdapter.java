/*
 * List adapter that binds no data to its rows: convert is empty, so each row shows its layout as
 * inflated, and the item count is the size of the list given to the constructor.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.content.Context;

import com.norsalio.webapplication.intelligenceoffice.base.RecyclerCommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.SuperviseItemBean;

import java.util.List;

/**
 * 督办
 */
public class SuperviseAdapter extends RecyclerCommonAdapter<SuperviseItemBean> {
    private Context context;
    private List<SuperviseItemBean> datas;
    private int type;

    public SuperviseAdapter(Context context, int layoutId, List<SuperviseItemBean> datas, int type) {
        super(context, layoutId, datas);
        this.context = context;
        this.datas = datas;
        this.type = type;
    }

    /**
     * Leaves every view of the row untouched, whatever the value of type.
     */
    @Override
    protected void convert(RecyclerViewHolder holder, SuperviseItemBean bean, int position) {
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

}
