package com.renvenix.x431pro.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip of the heavy-duty car icon pages: the common strip under its own name, so those
 * layouts can style it apart.
 */
public class HeavydutyPagerSlidingTabStrip extends PagerSlidingTabStrip {
    public HeavydutyPagerSlidingTabStrip(Context context) {
        super(context);
    }

    public HeavydutyPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
