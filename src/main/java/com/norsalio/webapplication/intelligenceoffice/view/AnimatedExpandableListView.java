/*
 * ExpandableListView subclass whose expand and collapse helpers call straight through to
 * expandGroup and collapseGroup. Its nested adapter base makes getChildView and getChildrenCount
 * final and forwards them to abstract getRealChildView and getRealChildrenCount, so subclasses
 * supply children only through those two methods.
 */
package com.norsalio.webapplication.intelligenceoffice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 展开/收起分组的 ExpandableListView。
 * 适配器须继承 AnimatedExpandableListAdapter，实现 getRealChildView/getRealChildrenCount。
 */
public class AnimatedExpandableListView extends ExpandableListView {

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 展开分组（立即展开，无过渡动画）
     *
     * @return 分组原先是否未展开
     */
    public boolean expandGroupWithAnimation(int groupPos) {
        return expandGroup(groupPos);
    }

    /**
     * 收起分组（立即收起，无过渡动画）
     *
     * @return 分组原先是否已展开
     */
    public boolean collapseGroupWithAnimation(int groupPos) {
        return collapseGroup(groupPos);
    }

    /**
     * 子项由 getRealChildView/getRealChildrenCount 提供
     */
    public abstract static class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        /**
         * Called for every child row the list asks for; the arguments come unchanged from
         * getChildView, including convertView for reuse.
         */
        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        /**
         * Returned directly as getChildrenCount, so it sets how many child rows the list shows for
         * the group.
         */
        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
