package app.core.diag.module.account;

import android.content.Context;

import app.core.common.prefs.PreferenceHelper;

/**
 * Whether the last background diagnosis ran to its end, so the next one may start (kept in the
 * preferences under "diag_resumed").
 */
public class DiagStateManager {
    public static final String PREF_DIAG_RESUMED = "diag_resumed";

    private static DiagStateManager instance;
    private final Context context;

    private DiagStateManager(Context context) {
        this.context = context;
    }

    public static synchronized DiagStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new DiagStateManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void setDiagResumed(boolean resumed) {
        PreferenceHelper.getInstance(context).putBoolean(PREF_DIAG_RESUMED, resumed);
    }
}
