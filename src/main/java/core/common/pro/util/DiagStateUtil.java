package core.common.pro.util;

import android.content.Context;

import app.core.common.prefs.PreferenceHelper;

/**
 * Whether the last diagnose session ended normally; the home screen reads it when it comes back.
 */
public class DiagStateUtil {
    public static final String KEY = "diag_session_finished";

    public static void setFinished(Context context, boolean finished) {
        PreferenceHelper.getInstance(context).putBoolean(KEY, finished);
    }

    public static boolean isFinished(Context context) {
        return PreferenceHelper.getInstance(context).getBoolean(KEY, true);
    }
}
