/*
 * Holds one TextView per adapter page in a horizontal LinearLayout inside the scroll view, so the
 * tab index equals the page index. setViewPager hooks the pager and builds the tabs through
 * notifyDataSetChanged. markSelected is the common step for every selection change: it records the
 * index, restyles each tab, scrolls the chosen tab into view and requests a redraw. onDraw then
 * paints the underline, dividers and indicator from the tabs' current positions. Setters that only
 * change looks call restyle. Setters that change width rules rebuild the tabs, because layout
 * params are set only when a tab is created.
 */
package com.renvenix.x431pro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs over a ViewPager, one per page, titled by the adapter's page titles. Tapping a
 * tab shows its page; swiping the pager moves the selection. The selected tab is drawn in the
 * text colour, the others in the not-selected colour, with a bar under the selected tab (style
 * 0) or, in the other styles, with the tab background in its selected state. Page changes are
 * passed on to the listener set with setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    /**
     * delegateListener receives every pager event after the strip has handled it. It may be null.
     */
    private ViewPager.OnPageChangeListener delegateListener;
    /**
     * selected may lie outside the tab range. getChildAt then returns null, which markSelected and
     * onDraw both check.
     */
    private int selected;
    private int textColor = Color.BLACK;
    private int textNotSelectColor = Color.GRAY;
    private int textSizePx;
    private int indicatorColor = 0xFF2196F3;
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerPadding;
    private boolean dividerShow = true;
    private boolean underlineShow = true;
    private boolean shouldExpand;
    private boolean sameWidth;
    private int tabPaddingLeftRight;
    private int tabPaddingTop;
    /**
     * tabTextWidth 0 means the tabs wrap their text.
     */
    private int tabTextWidth;
    /**
     * tabBackground 0 means the tabs keep their default background.
     */
    private int tabBackground;
    private int style;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the container to the strip's width, which the weighted
        // equal-share tabs need in order to spread out.
        setFillViewport(true);
        // This is required so that onDraw, which paints the underline, dividers and indicator, is
        // called for this view.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        // Defaults are scaled by screen density. At density 2 the indicator is 6 px, the underline
        // 2 px and the side padding 32 px.
        float density = context.getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (3 * density);
        underlineHeight = (int) (1 * density);
        tabPaddingLeftRight = (int) (16 * density);
        textSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics());
        dividerPaint.setColor(0x1A000000);
        // Keeps dividers at least 1 px wide on low-density screens.
        dividerPaint.setStrokeWidth(Math.max(1, density));
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (delegateListener != null) {
                    delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The strip is restyled before the delegate is told, so the delegate already sees
                // the new selection.
                markSelected(position);
                if (delegateListener != null) {
                    delegateListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegateListener != null) {
                    delegateListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Tabs are built at once from the pager's adapter. If the adapter is set later, the strip
        // stays empty until notifyDataSetChanged is called again.
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegateListener = listener;
    }

    /** Rebuilds the tabs from the pager's adapter (titles may have changed). */
    public void notifyDataSetChanged() {
        // The old tabs are always removed first, so a missing pager or adapter leaves an empty
        // strip.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title);
        }
        // The selection is taken from the pager, not from the previous selected value.
        markSelected(pager.getCurrentItem());
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click moves the pager through selectTab. If the page actually changes, the
                // pager's onPageSelected calls markSelected a second time.
                selectTab(position);
            }
        });
        // Both expand modes give each tab width 0 with weight 1, which is an equal share.
        // Otherwise the width is the fixed tabTextWidth if positive, or wrap content.
        LinearLayout.LayoutParams lp = shouldExpand || sameWidth
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(tabTextWidth > 0 ? tabTextWidth : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, lp);
        // This uses the selected value from before the rebuild. notifyDataSetChanged then corrects
        // it with markSelected.
        styleTab(tab, position == selected);
    }

    private void styleTab(TextView tab, boolean isSelected) {
        // The bottom padding is always 0; only the top padding can be set.
        tab.setPadding(tabPaddingLeftRight, tabPaddingTop, tabPaddingLeftRight, 0);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        tab.setTextColor(isSelected ? textColor : textNotSelectColor);
        tab.setTypeface(null, isSelected && style != 0 ? Typeface.BOLD : Typeface.NORMAL);
        // A value of 0 skips this step, so existing tabs keep any background set earlier until the
        // tabs are rebuilt.
        if (tabBackground != 0) {
            tab.setBackgroundResource(tabBackground);
        }
        // The selected state drives state-list backgrounds, which is how styles other than 0 mark
        // the chosen tab.
        tab.setSelected(isSelected);
    }

    private void markSelected(int position) {
        selected = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            styleTab((TextView) tabsContainer.getChildAt(i), i == position);
        }
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Scrolls so the chosen tab starts one tab padding from the left edge, never below 0.
            // Example: tab left 400 and padding 32 give a scroll of 368. Before the first layout,
            // getLeft is 0, so this scrolls to 0.
            smoothScrollTo(Math.max(0, tab.getLeft() - tabPaddingLeftRight), 0);
        }
        invalidate();
    }

    /** Selects the tab at position and shows its page. */
    public void selectTab(int position) {
        // The pager only moves for a valid index, but markSelected runs for any index. An
        // out-of-range index leaves every tab unselected and draws no indicator.
        if (pager != null && pager.getAdapter() != null && position >= 0 && position < pager.getAdapter().getCount()) {
            pager.setCurrentItem(position);
        }
        markSelected(position);
    }

    public void setSelectedTab(int position) {
        selectTab(position);
    }

    public int getSelectedTab() {
        return selected;
    }

    /**
     * Reapplies the styles to the existing tabs without rebuilding them, so layout params stay as
     * they are.
     */
    private void restyle() {
        markSelected(selected);
    }

    public void setTextColor(int color) {
        textColor = color;
        restyle();
    }

    public void setTextColorResource(int resId) {
        setTextColor(getResources().getColor(resId));
    }

    public void setTextNotSelectColor(int color) {
        textNotSelectColor = color;
        restyle();
    }

    /** Text size in pixels. */
    public void setTextSize(int sizePx) {
        textSizePx = sizePx;
        restyle();
    }

    public void setTextSizeAndPadding(int sizePx, int paddingLeftRight) {
        textSizePx = sizePx;
        tabPaddingLeftRight = paddingLeftRight;
        restyle();
    }

    public void setTabTextSizeAndPadding(int sizePx, int paddingLeftRight) {
        setTextSizeAndPadding(sizePx, paddingLeftRight);
    }

    public void setTabPaddingLeftRight(int padding) {
        tabPaddingLeftRight = padding;
        restyle();
    }

    public void setTabPaddingTop(int padding) {
        tabPaddingTop = padding;
        restyle();
    }

    /** Fixed width of each tab in pixels (tabs that do not expand). */
    public void setTabTextWidth(int width) {
        tabTextWidth = width;
        // Tab width lives in the layout params made in addTab, so this change needs a full
        // rebuild.
        notifyDataSetChanged();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        setIndicatorColor(getResources().getColor(resId));
    }

    public void setIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    public void setUnderlineHeight(int height) {
        underlineHeight = height;
        invalidate();
    }

    public void setUnlineShow(boolean show) {
        underlineShow = show;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setDividerPadding(int padding) {
        dividerPadding = padding;
        invalidate();
    }

    /** Whether thin dividers are drawn between the tabs. */
    public void setIsdividerPaddingShow(boolean show) {
        dividerShow = show;
        invalidate();
    }

    /** true spreads the tabs over the whole width, each of the same share. */
    public void setShouldExpand(boolean expand) {
        shouldExpand = expand;
        notifyDataSetChanged();
    }

    public void setSameWidth(boolean same) {
        sameWidth = same;
        notifyDataSetChanged();
    }

    public void setFromMultiPage(boolean fromMultiPage) {
        setSameWidth(fromMultiPage);
    }

    public void setTabBackground(int resId) {
        tabBackground = resId;
        restyle();
    }

    public void setTabPressBackgroundResId(int resId) {
        setTabBackground(resId);
    }

    /** 0 marks the selected tab with the bar; other styles with its selected background and bold text. */
    public void setStyle(int style) {
        this.style = style;
        restyle();
    }

    public void setThemeType(int type) {
        setStyle(type);
    }

    public void setCustomize(int type) {
        setStyle(type);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (count == 0) {
            return;
        }
        int height = getHeight();
        // The underline spans the whole container, which can be wider than the visible area, and
        // always uses a fixed faint colour. indicatorPaint is shared, so its colour is set before
        // each rectangle.
        if (underlineShow && underlineHeight > 0) {
            indicatorPaint.setColor(0x1A000000);
            canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, indicatorPaint);
        }
        if (dividerShow) {
            // count-1 dividers sit on the right edge of every tab except the last, inset by
            // dividerPadding at the top and bottom.
            for (int i = 0; i < count - 1; i++) {
                View tab = tabsContainer.getChildAt(i);
                canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
            }
        }
        View current = tabsContainer.getChildAt(selected);
        // The bar is drawn only in style 0 and only when selected names an existing tab.
        if (style == 0 && current != null && indicatorHeight > 0) {
            indicatorPaint.setColor(indicatorColor);
            canvas.drawRect(current.getLeft(), height - indicatorHeight, current.getRight(), height, indicatorPaint);
        }
    }
}
