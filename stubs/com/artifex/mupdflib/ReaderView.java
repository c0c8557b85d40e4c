package com.artifex.mupdflib;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Stand-in for MuPDF's page reader (a native library that no registry serves): shows one page at a time,
 * the adapter's view of the displayed index, centred, at the fitted size (setWidth/setHeight, else fitted
 * to the reader) times the scale. A page taller than the reader scrolls up and down; a sideways fling moves
 * to the next or the previous page.
 */
public class ReaderView extends ViewGroup {
    /** Applied to each page view shown. */
    public abstract static class ViewMapper {
        public abstract void applyToView(View view);
    }

    public Adapter adapter;
    public int current;
    public View pageView;
    public int fittedWidth, fittedHeight;
    public float scale = 1f;
    public int scrollOffset;
    public final GestureDetector gestures;

    public ReaderView(Context context) {
        super(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                scrollOffset += (int) dy;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) > 2 * Math.abs(vy)) {
                    if (vx < 0) {
                        moveToNext();
                    } else {
                        moveToPrevious(false);
                    }
                }
                return true;
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        current = 0;
        show(0);
        // a changed adapter (a new fitted size, say) lays the page out again
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                show(scrollOffset);
            }
        });
    }

    public int getDisplayedViewIndex() {
        return current;
    }

    /** Shows the page (kept within the pages); a move to another page is told to onMoveToChild. */
    public void setDisplayedViewIndex(int index) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, adapter.getCount() - 1));
        boolean moved = index != current;
        current = index;
        show(0);
        if (moved) {
            onMoveToChild(index);
        }
    }

    /** Called when another page is shown. */
    public void onMoveToChild(int index) {
    }

    public void moveToNext() {
        if (adapter != null && current + 1 < adapter.getCount()) {
            setDisplayedViewIndex(current + 1);
        }
    }

    /** The previous page, from its bottom in landscape (where a page is scrolled through), else from its top. */
    public void moveToPrevious(boolean landscape) {
        if (current > 0) {
            setDisplayedViewIndex(current - 1);
            if (landscape) {
                scrollOffset = Integer.MAX_VALUE;
                requestLayout();
            }
        }
    }

    /** Builds the displayed page's view again (to show a new search result). */
    public void resetupChildren() {
        show(scrollOffset);
    }

    public void applyToChildren(ViewMapper mapper) {
        for (int i = 0; i < getChildCount(); i++) {
            mapper.applyToView(getChildAt(i));
        }
    }

    /** Lays the page out again once the reader has its final size. */
    public void postSettle() {
        post(new Runnable() {
            @Override
            public void run() {
                relayout();
                invalidate();
            }
        });
    }

    /** The page's fitted width in pixels (before the scale). */
    public void setWidth(int width) {
        fittedWidth = width;
        relayout();
    }

    public void setHeight(int height) {
        fittedHeight = height;
        relayout();
    }

    public void setScaleByStart(float scale) {
        this.scale = scale;
        relayout();
    }

    void relayout() {
        if (pageView != null) {
            pageView.requestLayout();
        }
        requestLayout();
    }

    void show(int offset) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        View view = adapter.getView(current, pageView, this);
        if (view != pageView) {
            removeAllViews();
            addView(view);
            pageView = view;
        }
        scrollOffset = offset;
        requestLayout();
        view.invalidate();
    }

    /** The page's size on screen for a page of the given aspect (height / width). */
    public int[] pageSize(float aspect) {
        float width = fittedWidth;
        float height = fittedHeight;
        if (width <= 0 || height <= 0) {
            width = getWidth();
            height = width * aspect;
            if (height > getHeight() && getHeight() > 0) {
                height = getHeight();
                width = height / aspect;
            }
        }
        return new int[]{Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale))};
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthSpec), MeasureSpec.getSize(heightSpec));
        if (pageView != null) {
            pageView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (pageView == null) {
            return;
        }
        int width = pageView.getMeasuredWidth();
        int height = pageView.getMeasuredHeight();
        int left = (getWidth() - width) / 2;
        int top = (getHeight() - height) / 2;
        if (height > getHeight()) {
            scrollOffset = Math.max(0, Math.min(scrollOffset, height - getHeight()));
            top = -scrollOffset;
        }
        if (width > getWidth()) {
            left = 0;
        }
        pageView.layout(left, top, left + width, top + height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
