package lib.core.app.util;

import android.app.Activity;
import android.content.Intent;

import com.renvenix.x431pro.activity.GDApplication;

import app.core.common.prefs.PreferenceHelper;

/**
 * Starts web screens beside the app, in a task of their own, when the setting
 * "launch_in_own_task" is on (for tablets that show two tasks side by side).
 */
public class LaunchHelper {
    public static final String KEY_OWN_TASK = "launch_in_own_task";

    public static boolean isEnabled() {
        return PreferenceHelper.getInstance(GDApplication.getAppContext()).getBoolean(KEY_OWN_TASK, false);
    }

    public static void startActivity(Activity activity, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        activity.startActivity(intent);
    }
}
