/*
 * The panel is the last child, and only when there are at least two children; with fewer, nothing
 * moves and no listener is told. slideOffset is the single piece of state: slideTo clamps it,
 * applyOffset turns it into a vertical translation, and then the listener is told. applyOffset
 * runs again after every layout, because the panel's height is only known then. dispatchDraw
 * paints the shadow after the children, so it lies over them.
 */
package com.renvenix.x431pro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A layout whose last child is a panel that slides up over the others from the bottom edge, where
 * only its header (panelHeight px, the panel's first child) shows while collapsed. The listener
 * hears the slide offset (0 collapsed, 1 expanded) and the panel settling; a shadow may be drawn
 * above the panel.
 */
public class SlidingUpPanelLayout extends FrameLayout {
    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);
    }

    private PanelSlideListener listener;
    private Drawable shadowDrawable;
    /**
     * With the default of 1, anchoring is the same as expanding.
     */
    private float anchorPoint = 1f;
    private float slideOffset;
    /**
     * Header height in pixels; it is not scaled by density.
     */
    private int panelHeight = 68;

    public SlidingUpPanelLayout(Context context) {
        super(context);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.listener = listener;
    }

    public void setShadowDrawable(Drawable drawable) {
        this.shadowDrawable = drawable;
        setWillNotDraw(drawable == null);
        invalidate();
    }

    /** The offset the panel stops at when anchored, 0 to 1. */
    public void setAnchorPoint(float anchorPoint) {
        // Values outside 0 to 1 are clamped. For example, 1.4 is stored as 1.
        this.anchorPoint = Math.max(0f, Math.min(1f, anchorPoint));
    }

    public void setPanelHeight(int panelHeight) {
        this.panelHeight = panelHeight;
        applyOffset();
    }

    public float getSlideOffset() {
        return slideOffset;
    }

    public boolean isExpanded() {
        return slideOffset >= 1f;
    }

    public void expandPanel() {
        slideTo(1f);
    }

    public void anchorPanel() {
        slideTo(anchorPoint);
    }

    public void collapsePanel() {
        slideTo(0f);
    }

    public void slideTo(float offset) {
        // The offset is clamped the same way, so slideTo(-2) collapses the panel.
        slideOffset = Math.max(0f, Math.min(1f, offset));
        applyOffset();
        View panel = getPanel();
        if (listener == null || panel == null) {
            return;
        }
        listener.onPanelSlide(panel, slideOffset);
        // The end states are checked before the anchor. With the anchor at 0 or 1, onPanelAnchored
        // never fires. The anchor test is an exact float match, which anchorPanel meets because it
        // passes the stored value.
        if (slideOffset >= 1f) {
            listener.onPanelExpanded(panel);
        } else if (slideOffset <= 0f) {
            listener.onPanelCollapsed(panel);
        } else if (slideOffset == anchorPoint) {
            listener.onPanelAnchored(panel);
        }
    }

    private View getPanel() {
        return getChildCount() < 2 ? null : getChildAt(getChildCount() - 1);
    }

    private void applyOffset() {
        View panel = getPanel();
        if (panel != null) {
            // travel is how far the panel can move. Example: a 400 px panel with a 68 px header
            // gives a travel of 332. At offset 0 the panel is pushed down 332 px, and at 0.5 by
            // 166 px. A panel no taller than the header gets a travel of 0 and never moves.
            int travel = Math.max(0, panel.getHeight() - panelHeight);
            panel.setTranslationY(travel * (1f - slideOffset));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyOffset();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View panel = getPanel();
        if (shadowDrawable != null && panel != null) {
            // The translation is included, so the shadow follows the panel's drawn position rather
            // than its laid-out one.
            int top = (int) (panel.getTop() + panel.getTranslationY());
            // Falls back to 8 px when the drawable has no intrinsic height, for example a plain
            // colour.
            int height = shadowDrawable.getIntrinsicHeight() > 0 ? shadowDrawable.getIntrinsicHeight() : 8;
            shadowDrawable.setBounds(panel.getLeft(), top - height, panel.getRight(), top);
            shadowDrawable.draw(canvas);
        }
    }
}
