/*
 * Checks that UrlFormatter fills braced placeholders from stored preferences with URL encoding,
 * that its home mode flips only when asked and is kept between calls, and the home key flags
 * HomeKeyHelper reads and sets.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.core.common.prefs.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user's details in page addresses, the home mode and the home key states. */
@RunWith(RobolectricTestRunner.class)
public class UserPageStateTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void templatesGetTheEncodedUserDetails() {
        PreferenceHelper.getInstance(context).putString("login_username", "Li Ming");
        PreferenceHelper.getInstance(context).putString("email", "li@x.example");
        // The mobile value was never stored, so it becomes empty; the space becomes + and @
        // becomes %40, as form encoding does.
        String url = UrlFormatter.format(context, "https://guide.example/f?user_name={user_name}&email={email}&mobile={mobile}");
        assertEquals("https://guide.example/f?user_name=Li+Ming&email=li%40x.example&mobile=", url);
        // A URL without placeholders comes back unchanged.
        assertEquals("https://guide.example/plain", UrlFormatter.format(context, "https://guide.example/plain"));
    }

    @Test
    public void homeModeTogglesOnlyWhenAsked() {
        assertEquals("1", UrlFormatter.toggleHomeMode(context, "1", false));
        assertEquals("0", UrlFormatter.toggleHomeMode(context, "1", true));
        // Although 1 is passed again, the 0 set by the previous toggle comes back, so the mode is
        // kept across calls.
        assertEquals("0", UrlFormatter.toggleHomeMode(context, "1", false));
    }

    @Test
    public void homeKeyIsEnabledUntilAScreenLocksIt() {
        // Enabled is the default before anything is set.
        assertTrue(HomeKeyHelper.isHomeKeyEnabled(context));
        HomeKeyHelper.setHomeKeyEnabled(context, false);
        assertTrue(HomeKeyHelper.isHomeKeyDisabled(context));
        HomeKeyHelper.setEnabled(context, true);
        // With the helper enabled and key listening still on, the key is ignored; turning
        // listening off ends that.
        assertTrue(HomeKeyHelper.shouldIgnore(context));
        HomeKeyHelper.setKeyListening(context, false);
        assertFalse(HomeKeyHelper.shouldIgnore(context));
    }
}
