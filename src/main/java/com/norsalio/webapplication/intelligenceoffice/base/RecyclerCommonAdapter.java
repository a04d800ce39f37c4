/*
 * Single-layout RecyclerView adapter. It registers one delegate that accepts every item, so all
 * rows share view type 0 and the given layout. That delegate forwards binding to the subclass's
 * convert.
 */
package com.norsalio.webapplication.intelligenceoffice.base;

import android.content.Context;

import com.norsalio.webapplication.intelligenceoffice.adapter.MultiItemTypeAdapter;
import com.norsalio.webapplication.intelligenceoffice.interfaces.ItemViewDelegate;

import java.util.List;

/**
 * RecyclerView 单一布局的通用适配器，子类只需实现 convert
 */
public abstract class RecyclerCommonAdapter<T> extends MultiItemTypeAdapter<T> {

    protected int mLayoutId;

    public RecyclerCommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
        // Added in the constructor, so the adapter already has its only delegate before anything
        // can request a view type.
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Accepting every item means getItemViewType always returns 0 and never throws.
                return true;
            }

            @Override
            public void convert(RecyclerViewHolder holder, T t, int position) {
                // The explicit outer this is needed because the anonymous delegate has its own
                // convert with the same signature.
                RecyclerCommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(RecyclerViewHolder holder, T t, int position);
}
