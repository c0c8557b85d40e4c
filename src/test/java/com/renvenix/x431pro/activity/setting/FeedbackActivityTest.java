package com.renvenix.x431pro.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The feedback screen: its three pages (feedback, history, offline) switched by the title tabs, and the
 * two pages of the data collection manager, whose offline tab opens the second. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    @Test
    public void tabsSwitchTheFeedbackPages() {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, screen.viewPager.getAdapter().getCount());
        assertTrue(screen.feedbackTab.isActivated());
        screen.historyTab.performClick();
        assertEquals(1, screen.viewPager.getCurrentItem());
        assertTrue(screen.historyTab.isActivated());
        assertFalse(screen.feedbackTab.isActivated());
        screen.offlineTab.performClick();
        assertEquals(2, screen.viewPager.getCurrentItem());
        assertTrue(screen.offlineTab.isActivated());
    }

    @Test
    public void dataCollectManagerHasTwoPages() {
        Intent intent = new Intent().putExtra("isDataCollectManager", true);
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, screen.viewPager.getAdapter().getCount());
        assertEquals(View.GONE, screen.historyTab.getVisibility());
        screen.offlineTab.performClick();
        assertEquals(1, screen.viewPager.getCurrentItem());
        assertTrue(screen.offlineTab.isActivated());
        assertTrue(screen.fragments.get(1) instanceof LocalDataCollectFileFragment);
    }
}
