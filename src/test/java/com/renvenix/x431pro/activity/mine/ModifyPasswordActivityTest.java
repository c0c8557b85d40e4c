/*
 * Writes a user id and token to the preferences, opens ModifyPasswordActivity and reads the URL
 * last loaded into its ModifyPasswordFragment's WebView. The preferences are written before the
 * activity is built, so the screen sees them when it creates its page.
 */
package com.renvenix.x431pro.activity.mine;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.common.prefs.PreferenceHelper;

/** Modify password: the screen opens the account server's set-password page for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {
    @Test
    public void opensSetPasswordPageOfTheUser() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        prefs.putString("user_id", "u4242");
        prefs.putString("token", "t0k3n");
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        // Runs the pending fragment transaction so that findFragmentByTag can find the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        ModifyPasswordFragment page = (ModifyPasswordFragment) screen.getFragmentManager()
                .findFragmentByTag(ModifyPasswordFragment.class.getName());
        assertNotNull(page);
        String url = shadowOf(page.webView).getLastLoadedUrl();
        assertNotNull(url);
        // Only the route and user_id are checked in the URL; the stored token is not asserted.
        assertTrue(url, url.contains("/h5/#/set-password?"));
        assertTrue(url, url.contains("user_id=u4242"));
    }
}
