/*
 * Reads the orientation preference and locks the activity to landscape or portrait when the
 * preference names one.
 */
package app.config;

import android.app.Activity;

import com.renvenix.x431pro.activity.GDApplication;

/**
 * Per-screen set-up done before the content is laid out: the stored screen orientation.
 */
public class ContextSetup {
    public static void setup(Activity activity) {
        String orientation = app.core.common.prefs.PreferenceHelper.getInstance(activity)
                .getString("default_screen_orientation", "");
        // This is an exact, case-sensitive match, so an empty or any other stored value leaves the
        // activity's requested orientation unchanged.
        if ("landscape".equals(orientation)) {
            activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if ("portrait".equals(orientation)) {
            activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
