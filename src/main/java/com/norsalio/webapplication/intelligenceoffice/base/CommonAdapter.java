/*
 * Base ListView adapter: getView fetches or creates a ViewHolder for the subclass layout, then
 * lets the subclass fill it through convert. The holder is stored as the item view's tag, so
 * recycled rows skip inflation.
 */
package com.norsalio.webapplication.intelligenceoffice.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView 通用适配器，子类只需给出布局和 convert
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    /**
     * Held by reference; callers change it and then call notifyDataSetChanged.
     */
    protected List<T> mDatas;

    public CommonAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the holder tagged on convertView when present; otherwise it inflates
        // getLayoutResId, so every row shares one layout.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, getLayoutResId(), position);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /**
     * item 的布局
     */
    public abstract int getLayoutResId();

    /**
     * 设置 item 内容
     */
    public abstract void convert(ViewHolder helper, T item, int position);
}
