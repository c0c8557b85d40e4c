package com.renvenix.x431pro.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The dealer editions' tab strip: tabs share the whole width and no dividers are drawn. */
public class PagerSlidingTabStripMatco extends PagerSlidingTabStrip {

    public PagerSlidingTabStripMatco(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStripMatco(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShouldExpand(true);
        setIsdividerPaddingShow(false);
    }
}
