/*
 * TextView that switches between a three-line ellipsized view and the full text on each click, and
 * goes back to three lines whenever new text is set.
 */
package com.norsalio.webapplication.intelligenceoffice.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可收起的长文本：默认最多显示 MAX_COLLAPSED_LINES 行（末尾省略号），点击展开全文，再点收起。
 * 设置新文字时回到收起状态。
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {

    private static final int MAX_COLLAPSED_LINES = 3;

    private boolean mCollapsed = true;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(MAX_COLLAPSED_LINES);
        setOnClickListener(this);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // 构造时父类也会调用本方法，此时还未设置省略方式
        if (getEllipsize() != null && !mCollapsed) {
            mCollapsed = true;
            setMaxLines(MAX_COLLAPSED_LINES);
        }
    }

    @Override
    public void onClick(View v) {
        mCollapsed = !mCollapsed;
        // Integer.MAX_VALUE removes the line limit. Because the view is its own click listener,
        // setting another listener replaces this toggle.
        setMaxLines(mCollapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
    }
}
