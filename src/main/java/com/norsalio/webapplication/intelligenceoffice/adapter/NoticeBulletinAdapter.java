/*
 * Adapter for notice items shown in a RecyclerView with a caller-supplied layout. Binding writes
 * nothing to the row views, so each row shows only what the layout itself contains. The count is
 * the size of the given list.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.content.Context;

import com.norsalio.webapplication.intelligenceoffice.base.RecyclerCommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.NoticeBulletinItemBean;

import java.util.List;

/**
 * description: 通知公告
 */

public class NoticeBulletinAdapter extends RecyclerCommonAdapter<NoticeBulletinItemBean> {

    private List<NoticeBulletinItemBean> list;

    private Context context;

    public NoticeBulletinAdapter(Context context, int layoutResId, List<NoticeBulletinItemBean> datas) {
        super(context, layoutResId, datas);
        this.context = context;
        list = datas;
    }


    /**
     * Leaves each row exactly as inflated. No item field is read or displayed.
     */
    @Override
    protected void convert(RecyclerViewHolder holder, NoticeBulletinItemBean meetingedItemBean, int position) {
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
