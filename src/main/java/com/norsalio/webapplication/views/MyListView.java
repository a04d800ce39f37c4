/*
 * ListView that measures its full height so that every item is laid out, which lets it sit inside
 * a ScrollView without scrolling on its own.
 */
package com.norsalio.webapplication.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 显示全部行、自身不滚动的 ListView，用于嵌在 ScrollView 中
 */
public class MyListView extends ListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shifting by 2 keeps the value within the 30 size bits of a MeasureSpec, leaving the two mode
     * bits free; AT_MOST then lets the list take the height of all its items.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不受限，测出全部行的高度
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
