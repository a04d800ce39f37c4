/*
 * Adds space pixels below every RecyclerView item and above the first one, so with space 8 each
 * gap between items, the top edge and the bottom edge are all 8 px.
 */
package com.norsalio.webapplication.intelligenceoffice.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 条目间距：每个条目下方留 space 像素，第一个条目上方也留
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
