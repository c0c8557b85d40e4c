/*
 * Checks that PreferenceHelper writes typed values to the SHARE_DATA preferences file and reads
 * them back, with defaults for keys that are missing.
 */
package app.core.common.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceHelperTest {

    /**
     * PreferenceHelper keeps a static instance; clearing it by reflection makes getInstance build
     * a new one on this test's application instead of reusing one bound to an earlier test's.
     */
    @org.junit.Before
    public void forgetTheInstanceOfAnEarlierTestsApplication() throws Exception {
        java.lang.reflect.Field instance = PreferenceHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void valuesLandInTheSharedDataFileAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        prefs.putString("serialNo", "986490001234");
        prefs.putBoolean("tpms_no_tip", true);
        prefs.putLong("HP_LAST_TIME", 42L);

        // Read directly from the platform preferences, to show that the helper writes to the
        // SHARE_DATA file in private mode.
        assertEquals("986490001234", context.getSharedPreferences("SHARE_DATA", Context.MODE_PRIVATE)
                .getString("serialNo", null));
        assertEquals("986490001234", prefs.getValue("serialNo"));
        assertTrue(prefs.getBoolean("tpms_no_tip", false));
        assertEquals(42L, prefs.getLong("HP_LAST_TIME", 0L));

        prefs.remove("serialNo");
        // After remove, getString without a default gives an empty string, while getOrDefault
        // returns the default it is given.
        assertEquals("", prefs.getString("serialNo"));
        assertEquals("none", prefs.getOrDefault("serialNo", "none"));
        assertFalse(prefs.getBoolean("missing", false));
    }
}
