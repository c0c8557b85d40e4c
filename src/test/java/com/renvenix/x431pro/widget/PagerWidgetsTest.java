/*
 * Robolectric tests of MyViewPager on its own and paired with PagerSlidingTabStrip. pagerWithPages
 * builds a pager with one blank view per title and a BatteryPagerAdapter that supplies those
 * titles. The first test checks that the strip makes one tab per title and that tab clicks and
 * page changes follow each other both ways; the second checks that a pager made unscrollable
 * neither intercepts nor handles a touch.
 */
package com.renvenix.x431pro.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import lib.core.pro.activity.battery.adapter.BatteryPagerAdapter;

@RunWith(RobolectricTestRunner.class)
public class PagerWidgetsTest {

    /**
     * Built once per test instance, and it supplies the context for every view made below.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private MyViewPager pagerWithPages(String... titles) {
        ArrayList<View> pages = new ArrayList<>();
        for (String ignored : titles) {
            pages.add(new View(activity));
        }
        MyViewPager pager = new MyViewPager(activity);
        pager.setId(View.generateViewId());
        // Titles are handed to the adapter in page order, so tab i shows titles[i].
        pager.setAdapter(new BatteryPagerAdapter(pages, titles));
        return pager;
    }

    @Test
    public void tabStripAndPagerFollowEachOther() {
        MyViewPager pager = pagerWithPages("Voltage", "Temperature", "Report");
        PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity);
        LinearLayout root = new LinearLayout(activity);
        root.addView(strip);
        root.addView(pager);
        // The strip and pager go into a real content view so they are laid out and attached before
        // being linked.
        activity.setContentView(root);
        strip.setViewPager(pager);

        // The strip's first child holds the tabs, one per adapter page, in page order.
        LinearLayout tabs = (LinearLayout) strip.getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("Temperature", ((TextView) tabs.getChildAt(1)).getText().toString());

        // Tab 2 is "Report", so clicking it must move the pager to page 2.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());

        // The link runs the other way too: changing the page moves the strip's selection.
        pager.setCurrentItem(1);
        assertEquals(1, strip.getSelectedTab());
    }

    @Test
    public void lockedPagerIgnoresSwipes() {
        MyViewPager pager = pagerWithPages("a", "b");
        pager.setScrollable(false);
        long now = SystemClock.uptimeMillis();
        // A single down event at (10,10) is the start of any swipe.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertFalse(pager.onInterceptTouchEvent(down));
        // With scrolling off, both the intercept and the touch handler return false, so the event
        // goes on to other views.
        assertFalse(pager.onTouchEvent(down));
    }
}
