package app.config;

import android.content.Context;

import app.core.common.prefs.PreferenceHelper;

import com.renvenix.x431pro.activity.GDApplication;

/**
 * Product switches that several screens read: the stored configuration switches, and the fault
 * code helpers that the build offers (the Max Fix motor database, or an internet search).
 */
public class FeatureSwitch {
    /**
     * The stored switches, which the application writes from its configuration properties.
     */
    public static PreferenceHelper get(Context context) {
        return PreferenceHelper.getInstance(context);
    }

    /**
     * Max Fix, the motor library's fault code database, is open on this build.
     */
    public static boolean isEnabled() {
        return GDApplication.isOpenMotorLibrary();
    }

    public static boolean isDatabaseMode() {
        return isEnabled();
    }

    public static boolean isDtcDatabaseEnabled() {
        return isEnabled();
    }

    /**
     * Without the database, fault codes get the internet search help.
     */
    public static boolean isDtcHelpEnabled() {
        return !isEnabled();
    }

    public static boolean showDtcHelp() {
        return isDtcHelpEnabled();
    }

    public static boolean showAboutSearch() {
        return isDtcHelpEnabled();
    }

    public static boolean showExternalDatabase() {
        return isEnabled();
    }

    /**
     * The search button shows when a helper exists: always with the database, and without it
     * only outside the compact list.
     */
    public static boolean isSearchEnabled(boolean compactMode) {
        return isEnabled() || !compactMode;
    }

    /**
     * The Matco build words the search button as a Google search.
     */
    public static boolean useGoogleSearchText() {
        return GDApplication.isMatco();
    }

    public static boolean isAutoConnectSupported() {
        return get(GDApplication.getAppContext()).getBoolean("is_support_auto_connect");
    }
}
