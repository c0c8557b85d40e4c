/*
 * Builds ShoppingActivity from an intent that carries the serial under "sn". It checks that both
 * web pages in its fragments list get URLs containing that serial and that the first tab starts
 * lit. It then checks that a tap on the second tab moves the pager and the lit state.
 */
package com.renvenix.x431pro.activity.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renvenix.x431pro.activity.NormalWebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShoppingActivityTest {

    /** The two shop pages are built for the serial; tapping the launch shop tab shows page 1 and lights that tab only. */
    @Test
    public void launchShopTabShowsTheLaunchShopOfTheSerial() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingActivity.class).putExtra("sn", "98919000006");
        ShoppingActivity activity = Robolectric.buildActivity(ShoppingActivity.class, intent).setup().get();
        // Each page's URL is read from its fragment's bundle under bundle_key_url.
        assertTrue(((NormalWebFragment) activity.fragments.get(0)).getBundle().getString("bundle_key_url").contains("cicp?sn=98919000006"));
        assertTrue(((NormalWebFragment) activity.fragments.get(1)).getBundle().getString("bundle_key_url").startsWith("http://shop.example/?sn=98919000006"));
        assertTrue(activity.cicpTab.isActivated());

        // Resets the fast-click guard so the tap below is not dropped as a repeat.
        app.util2.AppUtils.isFastClick(500L, 0);
        activity.launchTab.performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertTrue(activity.launchTab.isActivated());
        assertFalse(activity.cicpTab.isActivated());
    }
}
