package com.renvenix.x431pro.activity.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.renvenix.x431.diag.ShadowLocalActivityManager;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The upgrade center opens only with its licence library; without it (as here) the screen says so
 * and the home page comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class UpgradeActivityTest {

    @Test
    public void withoutItsLicenceLibraryTheUpgradeCenterClosesToTheHomePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        main.switchActivity(UpgradeActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(UpgradeActivity.libraryLoadFailed);
        assertEquals(RuntimeEnvironment.getApplication().getString(com.renvenix.x431.diag.R.string.can_not_load_so),
                ShadowToast.getTextOfLatestToast());
        assertNull(main.getLocalActivityManager().getActivity(UpgradeActivity.class.getSimpleName()));
        assertTrue(String.valueOf(main.getCurrentChild()), main.getCurrentChild() instanceof HomePageActivityNew);
    }
}
