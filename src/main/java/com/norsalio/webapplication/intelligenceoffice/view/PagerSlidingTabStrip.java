/*
 * Tab strip bound to a ViewPager: setViewPager registers a page listener and calls
 * notifyDataSetChanged, which builds one TextView tab per adapter page. Page scroll callbacks
 * store the current position and offset, scroll the strip to keep the tab centred and trigger
 * onDraw. onDraw paints a full-width bottom line and an indicator that slides between adjacent
 * tabs. onPageSelected recolours the tabs, and tapping a tab sets the pager's current item.
 */
package com.norsalio.webapplication.intelligenceoffice.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsalio.webapplication.R;

/**
 * ViewPager 的标签栏：标签文字取自适配器的 getPageTitle，选中标签下方画指示线，点击标签切换页面。
 * 标签少时平分宽度，多时可横向滚动。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private LinearLayout tabsContainer;
    private ViewPager pager;
    private int tabCount;
    /**
     * currentPosition and currentPositionOffset hold the leftmost visible page and the fraction, 0
     * to 1, scrolled toward the next page; onDraw reads both.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;

    private Paint indicatorPaint;
    private Paint underlinePaint;
    private int indicatorHeight;
    private int underlineHeight;
    private int tabPadding;
    private int textColor;
    private int selectedTextColor;
    private int tabTextSize = 15;
    /**
     * 指示线宽度占标签宽度的比例
     */
    private float linePercentage = 1f;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // fillViewport stretches the tab container to at least the strip's width, so the tab
        // weights can share spare space when there are few tabs.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; this turns on the underline and indicator drawing.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        float density = getResources().getDisplayMetrics().density;
        // Sizes are given in dp and converted to pixels: at density 2, the 2, 1 and 12 dp values
        // become 4, 2 and 24 px.
        indicatorHeight = (int) (2 * density);
        underlineHeight = (int) (1 * density);
        tabPadding = (int) (12 * density);
        selectedTextColor = getResources().getColor(R.color.apptitle_bg);
        textColor = getResources().getColor(R.color.page_textcolor);

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setColor(selectedTextColor);
        underlinePaint = new Paint();
        underlinePaint.setColor(getResources().getColor(R.color.line));
    }

    /**
     * 设置指示线宽度占标签宽度的比例，如 0.25f 代表 25%
     */
    public void setLinepercentage(float linePercentage) {
        this.linePercentage = linePercentage;
        invalidate();
    }

    /**
     * 关联 ViewPager（须已设置适配器），按适配器生成标签
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    /**
     * 按适配器重新生成标签
     */
    public void notifyDataSetChanged() {
        // Reads pager, so it must only be called after setViewPager; a pager without an adapter
        // yields zero tabs.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A missing title becomes an empty tab, so the tab count still matches the page count.
            addTab(i, title == null ? "" : title.toString());
        }
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0f;
        updateTabStyles();
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab position is captured when the tab is created; notifyDataSetChanged
                // rebuilds all tabs, so positions stay in step with the adapter.
                pager.setCurrentItem(position);
            }
        });
        // 宽度按内容，剩余空间平分
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
    }

    private void updateTabStyles() {
        // Colour follows the pager's current item, not currentPosition, so mid-scroll offsets do
        // not change it.
        int selected = pager == null ? 0 : pager.getCurrentItem();
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(i == selected ? selectedTextColor : textColor);
            }
        }
    }

    private void scrollToChild(int position, int offset) {
        if (tabCount == 0) {
            return;
        }
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // 让选中标签尽量居中
        int newScrollX = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        int height = getHeight();

        // 底部细线
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, underlinePaint);

        // 指示线：在当前标签与下一标签之间按滑动偏移插值
        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab == null) {
            return;
        }
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Interpolates only when a next tab exists. Example: offset 0.25, current tab spanning 0
        // to 100 and next tab spanning 100 to 250 give left 25 and right 137.5.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        // Shrinks the line evenly on both sides: with linePercentage 0.5, the 112.5 px span above
        // loses about 28.1 px on each side.
        float inset = (lineRight - lineLeft) * (1f - linePercentage) / 2f;
        canvas.drawRect(lineLeft + inset, height - indicatorHeight, lineRight - inset, height, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // Passing the pixel offset moves the centring point smoothly between the two tabs
                // as the page is dragged.
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once scrolling stops, the strip snaps so that the selected tab is centred with
                // no offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            currentPositionOffset = 0f;
            updateTabStyles();
            invalidate();
        }
    }
}
