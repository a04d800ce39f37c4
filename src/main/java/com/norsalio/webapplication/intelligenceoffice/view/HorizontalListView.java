/*
 * Horizontal scrolling row that builds a child view for every adapter position inside one
 * LinearLayout, with no virtualization. setAdapter moves the DataSetObserver from the old adapter
 * to the new one and rebuilds. Any later change or invalidation reported by the adapter rebuilds
 * all rows again through refreshItems.
 */
package com.norsalio.webapplication.intelligenceoffice.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向列表：适配器的各行从左到右排列，可横向滚动；适配器数据改变后自动刷新
 */
public class HorizontalListView extends HorizontalScrollView {

    private LinearLayout itemsContainer;
    private ListAdapter mAdapter;

    /**
     * Shared by whichever adapter is current; setAdapter unregisters it from the previous adapter
     * so that adapter stops triggering refreshes.
     */
    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refreshItems();
        }

        @Override
        public void onInvalidated() {
            refreshItems();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        itemsContainer = new LinearLayout(context);
        itemsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(itemsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        refreshItems();
    }

    private void refreshItems() {
        int oldCount = itemsContainer.getChildCount();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        // 复用已有的行视图
        View[] oldViews = new View[oldCount];
        for (int i = 0; i < oldCount; i++) {
            oldViews[i] = itemsContainer.getChildAt(i);
        }
        // Old rows must be detached before they are handed back as convertView, since a view that
        // still has a parent cannot be added again.
        itemsContainer.removeAllViews();
        for (int i = 0; i < count; i++) {
            // Rows are reused by position: with 3 old rows and 5 items, positions 0 to 2 get the
            // old views and positions 3 to 4 get null.
            View convertView = i < oldCount ? oldViews[i] : null;
            View child = mAdapter.getView(i, convertView, itemsContainer);
            itemsContainer.addView(child);
        }
        requestLayout();
    }
}
