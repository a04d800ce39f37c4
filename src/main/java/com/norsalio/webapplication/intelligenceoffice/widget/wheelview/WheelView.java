/*
 * Shows a vertical wheel of adapter items whose middle row is the selection, held in currentItem.
 * rebuildItems fills a single LinearLayout child with the views for currentItem-visibleItems/2-1
 * through currentItem+visibleItems/2+1, using empty items past either end of the list. onMeasure
 * gives every row the height taken from adapter item 0, and onLayout places the container one row
 * above the top padding. A drag moves the container through setTranslationY by scrollingOffset;
 * doScroll shifts the selection once the offset passes a whole row, and justify snaps to the
 * nearest row on release. Touches do nothing until a measure pass has set itemHeight, and
 * dispatchDraw paints the centre drawable and both shadows over the items.
 */
package com.norsalio.webapplication.intelligenceoffice.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮控件：竖直排列的条目，中间一行为当前选中项。
 * 上下拖动切换选中项，松手后对齐到最近的条目；点击上下的条目直接选中它。
 * 拖动（或点击选中）开始和结束时回调 OnWheelScrollListener，选中项改变时回调 OnWheelChangedListener。
 */
public class WheelView extends ViewGroup {

    /** 默认可见条目数 */
    private static final int DEF_VISIBLE_ITEMS = 5;
    /** 取不到条目高度时的默认高度(dp) */
    private static final int DEF_ITEM_HEIGHT_DP = 40;

    /**
     * Adapter index of the selected row; setViewAdapter, the observer's onChanged, setCurrentItem
     * and doScroll each clamp it to 0..count-1, and an empty adapter leaves it at 0.
     */
    private int currentItem = 0;
    /**
     * Both the window built in rebuildItems and the measured height follow this count; both use
     * visibleItems/2, so for 4 the selected row is the third of four.
     */
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Cached row height in pixels, 0 meaning not yet computed; it is reset to 0 whenever the
     * adapter or its data changes, so the next onMeasure recomputes it, and onLayout, dispatchDraw
     * and onTouchEvent all read it.
     */
    private int itemHeight = 0;

    // 中间选中行的前景
    private Drawable centerDrawable;
    // 上下阴影颜色
    private int[] shadowColors = new int[]{0xFF111111, 0x00AAAAAA, 0x00AAAAAA};
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    // 条目容器：比可见条目上下各多一个，拖动时平移
    private LinearLayout itemsLayout;
    /**
     * The data observer is registered on this adapter, so its changes rebuild the wheel.
     */
    private WheelViewAdapter viewAdapter;

    // 拖动偏移(像素)，向下为正
    private int scrollingOffset;
    /**
     * Set once a move passes touchSlop from downY; while it is false, ACTION_UP is handled as a
     * tap.
     */
    private boolean isScrollingPerformed;
    /**
     * Used only for the slop test; lastTouchedY is the reference point for each incremental scroll
     * step.
     */
    private float downY;
    private float lastTouchedY;
    /**
     * Platform distance in pixels a finger may move before the gesture counts as a drag.
     */
    private final int touchSlop;

    /**
     * Plain lists, so a listener added twice is called twice; listeners run in the order added.
     */
    private List<OnWheelChangedListener> changingListeners = new LinkedList<>();
    private List<OnWheelScrollListener> scrollingListeners = new LinkedList<>();

    /**
     * Keeps the wheel in step with adapter data: both callbacks drop the cached height and rebuild
     * the window, and onChanged also pulls currentItem back inside a list that shrank, e.g. count
     * 3 with currentItem 5 gives 2.
     */
    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            itemHeight = 0;
            int count = getItemsCount();
            if (currentItem >= count) {
                currentItem = Math.max(0, count - 1);
            }
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            // Unlike onChanged, currentItem is left as it is; positions past the count are then
            // filled with empty items by rebuildItems.
            itemHeight = 0;
            rebuildItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        // The container is the only child; every item view lives inside it, so one translation
        // moves all rows together.
        addView(itemsLayout);
        // Clears the ViewGroup default of not drawing itself.
        setWillNotDraw(false);
    }

    /**
     * 设置可见条目数
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        // The new count takes effect through the requestLayout inside rebuildItems.
        rebuildItems();
    }

    /**
     * 设置滚轮背景
     */
    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    /**
     * 设置中间选中行的前景
     */
    public void setWheelForeground(int resource) {
        // This drawable is painted in dispatchDraw over the centre row only.
        centerDrawable = getContext().getResources().getDrawable(resource);
        invalidate();
    }

    /**
     * 设置上下阴影的颜色（起始、中间、结束）
     */
    public void setShadowColor(int start, int middle, int end) {
        shadowColors = new int[]{start, middle, end};
        // Nulling both makes dispatchDraw build new gradients from the new array on its next pass.
        topShadow = null;
        bottomShadow = null;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // Detach the observer from the old adapter first, so that adapter's data changes no longer
        // rebuild this wheel.
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Forces getItemHeight to measure the new adapter's first item on the next measure pass.
        itemHeight = 0;
        int count = getItemsCount();
        // Keep the selection inside the new list; an empty adapter gives 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        // Drops any drag in progress, so the new window starts aligned.
        scrollingOffset = 0;
        rebuildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 设置选中项（越界时取最近的有效项）
     */
    public void setCurrentItem(int index) {
        // An empty or missing adapter leaves the selection unchanged; otherwise out-of-range
        // values clamp, e.g. -3 becomes 0, and 12 with 10 items becomes 9.
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0) {
            index = 0;
        } else if (index >= count) {
            index = count - 1;
        }
        // Cleared before changeCurrentItem because rebuildItems applies scrollingOffset as the
        // container's translation.
        scrollingOffset = 0;
        changeCurrentItem(index);
    }

    private int getItemsCount() {
        // No adapter counts as zero items, which every caller treats as empty.
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * Always rebuilds the window, even for the same index, but notifies listeners only when the
     * index really changes, passing the old index then the new one.
     */
    private void changeCurrentItem(int index) {
        int old = currentItem;
        currentItem = index;
        rebuildItems();
        if (old != index) {
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    /**
     * 重新生成条目：当前项上下各 visibleItems/2+1 个，越界的位置放空条目
     */
    private void rebuildItems() {
        // Every rebuild recreates all item views from the adapter; the view passed for reuse is
        // always null.
        itemsLayout.removeAllViews();
        int count = getItemsCount();
        if (count > 0) {
            // For visibleItems 5 and currentItem 7 this builds indices 4 through 10: seven views,
            // one more than is visible above and one more below.
            int half = visibleItems / 2;
            for (int i = currentItem - half - 1; i <= currentItem + half + 1; i++) {
                View view = null;
                if (i >= 0 && i < count) {
                    view = viewAdapter.getItem(i, null, itemsLayout);
                } else {
                    view = viewAdapter.getEmptyItem(null, itemsLayout);
                }
                // A null from the adapter is replaced by a blank View, so the child count, and
                // with it the row positions, stay fixed.
                if (view == null) {
                    view = new View(getContext());
                }
                // WRAP_CONTENT here is temporary; onMeasure overwrites the height with the common
                // row height.
                itemsLayout.addView(view, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        // Reapplied after every rebuild, so a drag that changed currentItem keeps its leftover
        // offset.
        itemsLayout.setTranslationY(scrollingOffset);
        requestLayout();
        invalidate();
    }

    /**
     * 条目高度：取第一个真实条目的测量高度
     */
    private int getItemHeight(int widthMeasureSpec) {
        if (itemHeight > 0) {
            return itemHeight;
        }
        int height = 0;
        int count = getItemsCount();
        if (count > 0) {
            // Asks the adapter for a fresh item 0 only for measuring; it is never added to the
            // layout.
            View first = viewAdapter.getItem(0, null, itemsLayout);
            if (first != null) {
                // 条目布局写了固定高度时用它，否则按内容测量
                ViewGroup.LayoutParams lp = first.getLayoutParams();
                // A positive fixed height in the item's own layout params wins; MATCH_PARENT and
                // WRAP_CONTENT are negative constants, so they fall through to measuring.
                if (lp != null && lp.height > 0) {
                    height = lp.height;
                } else {
                    int width = MeasureSpec.getSize(widthMeasureSpec);
                    // The width is capped at the wheel's width when one is given, so wrapping text
                    // measures to the right height; the height is left free.
                    int childWidthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    first.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    height = first.getMeasuredHeight();
                }
            }
        }
        if (height <= 0) {
            // Fallback when nothing could be measured, e.g. 120 pixels at density 3.0.
            height = (int) (DEF_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        }
        itemHeight = height;
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getItemHeight takes the width spec because it may measure item 0 against it.
        int h = getItemHeight(widthMeasureSpec);
        // 所有条目等高
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            // Forces every row, empty ones included, to the same height, so child k of the
            // container starts at k times h.
            itemsLayout.getChildAt(i).getLayoutParams().height = h;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit, the container is first measured freely to find its natural width.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            itemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            width = itemsLayout.getMeasuredWidth();
        }
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Asks for exactly visibleItems rows plus padding and lets the parent's spec limit it: h
        // 40, visibleItems 5 and no padding give 200, or the spec size when the mode is EXACTLY or
        // an AT_MOST limit is smaller.
        int height = resolveSize(h * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 第一个条目在可见区域之上
        int top = getPaddingTop() - itemHeight;
        // One row above the top padding hides the extra first view; with paddingTop 0, itemHeight
        // 40 and visibleItems 5, the selected row, child 3, lands at 80 to 120.
        itemsLayout.layout(0, top, r - l, top + itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The items are drawn first, so the centre drawable and the shadows paint over them.
        super.dispatchDraw(canvas);
        // Nothing is overlaid before the first measure or when there are no items.
        if (itemHeight <= 0 || getItemsCount() == 0) {
            return;
        }
        int width = getWidth();
        // Middle of the selected row, e.g. paddingTop 0, itemHeight 40 and visibleItems 5 give
        // 100.
        int center = getPaddingTop() + itemHeight * (visibleItems / 2) + itemHeight / 2;
        if (centerDrawable != null) {
            centerDrawable.setBounds(0, center - itemHeight / 2, width, center + itemHeight / 2);
            centerDrawable.draw(canvas);
        }
        if (topShadow == null) {
            topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
            bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
        }
        // Each shadow spans the visibleItems/2 rows beside the selection; the top one is measured
        // from the view's top edge and the bottom one from its bottom edge.
        int shadowHeight = itemHeight * (visibleItems / 2);
        topShadow.setBounds(0, 0, width, shadowHeight);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, getHeight() - shadowHeight, width, getHeight());
        bottomShadow.draw(canvas);
    }

    /**
     * Intercepting every event sends all touches to onTouchEvent, so item views never receive them
     * and taps on rows are handled as selections.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 条目由本控件处理触摸
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true even here, so the gesture is still consumed while disabled, empty or not
        // yet measured.
        if (!isEnabled() || getItemsCount() == 0 || itemHeight <= 0) {
            return true;
        }
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                lastTouchedY = y;
                isScrollingPerformed = false;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking the vertical drag away from the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Since lastTouchedY still equals downY when the drag starts, the first step
                // includes the slop distance: with a slop of 24, a move to 30 below the down point
                // scrolls 30 pixels at once.
                if (!isScrollingPerformed && Math.abs(y - downY) > touchSlop) {
                    isScrollingPerformed = true;
                    notifyScrollingStarted();
                }
                if (isScrollingPerformed) {
                    doScroll((int) (y - lastTouchedY));
                    lastTouchedY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isScrollingPerformed) {
                    // After a drag, snap to a row first, then report the end.
                    justify();
                    isScrollingPerformed = false;
                    notifyScrollingFinished();
                } else {
                    // 点击：选中被点的条目
                    int row = (int) ((y - getPaddingTop()) / itemHeight) - visibleItems / 2;
                    // Rows count from the top padding, less the rows above the centre: itemHeight
                    // 40, visibleItems 5, paddingTop 0 and y 170 give 4 minus 2, the item two
                    // below the selection.
                    int target = currentItem + row;
                    // A tap on the selected row, or on a row past either end, changes nothing;
                    // otherwise the tap is reported as a short scroll around setCurrentItem.
                    if (row != 0 && target >= 0 && target < getItemsCount()) {
                        notifyScrollingStarted();
                        setCurrentItem(target);
                        notifyScrollingFinished();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel after a drag snaps like a release; a cancelled tap selects nothing.
                if (isScrollingPerformed) {
                    justify();
                    isScrollingPerformed = false;
                    notifyScrollingFinished();
                }
                break;
        }
        return true;
    }

    /**
     * 拖动 delta 像素，偏移超过一个条目高度时切换当前项
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        // A positive delta (finger moving down) raises the offset and moves toward earlier items;
        // integer division truncates toward zero, so currentItem 5, itemHeight 40 and offset 50
        // give pos 4 with 10 left over.
        scrollingOffset += delta;
        int pos = currentItem - scrollingOffset / itemHeight;
        if (pos < 0) {
            pos = 0;
        } else if (pos >= count) {
            pos = count - 1;
        }
        scrollingOffset -= (currentItem - pos) * itemHeight;
        // 到头后不再越界拖动
        if ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0)) {
            scrollingOffset = 0;
        }
        if (pos != currentItem) {
            // changeCurrentItem rebuilds the window with the leftover offset and fires the changed
            // listeners while the drag is still going.
            changeCurrentItem(pos);
        } else {
            itemsLayout.setTranslationY(scrollingOffset);
            invalidate();
        }
    }

    /**
     * 松手后对齐到最近的条目
     */
    private void justify() {
        int count = getItemsCount();
        int pos = currentItem;
        // Past half a row, the neighbour wins: with itemHeight 40, offset 25 selects the previous
        // item and offset 15 returns to the current one.
        if (scrollingOffset > itemHeight / 2 && pos > 0) {
            pos--;
        } else if (scrollingOffset < -itemHeight / 2 && pos < count - 1) {
            pos++;
        }
        // Cleared before changeCurrentItem, so the rebuilt window is drawn with no translation.
        scrollingOffset = 0;
        if (pos != currentItem) {
            changeCurrentItem(pos);
        } else {
            itemsLayout.setTranslationY(0);
            invalidate();
        }
    }

    /**
     * 点击（无障碍服务、按键）：选中下一项
     */
    @Override
    public boolean performClick() {
        // super.performClick runs any click listener and sends the accessibility click event; on
        // the last item nothing else changes.
        super.performClick();
        if (currentItem < getItemsCount() - 1) {
            // Wrapped in the scroll start and finish callbacks, as a tap is.
            notifyScrollingStarted();
            setCurrentItem(currentItem + 1);
            notifyScrollingFinished();
        }
        return true;
    }

    private void notifyScrollingStarted() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    private void notifyScrollingFinished() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }
}
