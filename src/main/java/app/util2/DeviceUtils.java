package app.util2;

import android.app.Activity;
import android.content.Context;

import app.core.common.prefs.PreferenceHelper;

/**
 * Device facts the ad requests carry: the serial number, the theme and the page shown.
 */
public class DeviceUtils {

    /** The stored device serial number ("serialNo"), "" when none. */
    public static String getSerialNo(Context context) {
        return PreferenceHelper.getInstance(context).getString("serialNo", "");
    }

    /** The theme type the app is drawn in ("theme_type", 4 by default). */
    public static int getThemeType(Context context) {
        return PreferenceHelper.getInstance(context).getInt("theme_type", 4);
    }

    /** The ad note can be shown: the activity is still on screen. */
    public static boolean isAdNoteRequired(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    /** The name the ad statistics record a page under: its class's simple name. */
    public static String getPageName(Activity activity) {
        return activity.getClass().getSimpleName();
    }
}
