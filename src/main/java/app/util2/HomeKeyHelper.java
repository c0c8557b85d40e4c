package app.util2;

import android.content.Context;

import app.core.common.prefs.PreferenceHelper;

/**
 * Two states that decide what the master app's home key does (MasterAppHomeReceiver):
 * whether the key is enabled at all (screens that must not be left, such as a running diagnosis
 * or a report being built, turn it off and back on; kept in the preferences so that the receiver
 * sees it), and whether a home screen is in front and listening itself, in which case the
 * broadcast is ignored.
 */
public final class HomeKeyHelper {
    public static final String KEY_HOME_ENABLED = "home_key_enabled";

    /** Set by the home screens between onResume and onPause. */
    private static volatile boolean homeListening;

    private HomeKeyHelper() {
    }

    public static void setHomeKeyEnabled(Context context, boolean enabled) {
        PreferenceHelper.getInstance(context).putBoolean(KEY_HOME_ENABLED, enabled);
    }

    public static boolean isHomeKeyEnabled(Context context) {
        return PreferenceHelper.getInstance(context).getBoolean(KEY_HOME_ENABLED, true);
    }

    public static boolean isHomeKeyDisabled(Context context) {
        return !isHomeKeyEnabled(context);
    }

    /** Marks a home screen as in front (true) or gone (false). */
    public static void setKeyListening(Context context, boolean listening) {
        homeListening = listening;
    }

    /** The same as {@link #setKeyListening}. */
    public static void setEnabled(Context context, boolean listening) {
        setKeyListening(context, listening);
    }

    /** True while a home screen is in front: the home key then has nothing to bring back. */
    public static boolean shouldIgnore(Context context) {
        return homeListening;
    }
}
