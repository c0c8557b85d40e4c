package core.common.pro.module.soft;

import android.content.Context;

import app.core.common.prefs.PreferenceHelper;

/**
 * Whether the last software should be offered again when the diagnose screen next opens (set when
 * the connector dropped in the middle of a session).
 */
public class SoftResumeManager {
    public static final String KEY = "soft_resume_flag";
    private static SoftResumeManager instance;
    private final Context context;

    private SoftResumeManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SoftResumeManager getInstance(Context context) {
        if (instance == null) {
            instance = new SoftResumeManager(context);
        }
        return instance;
    }

    public void setResumeFlag(boolean resume) {
        PreferenceHelper.getInstance(context).putBoolean(KEY, resume);
    }

    public boolean getResumeFlag() {
        return PreferenceHelper.getInstance(context).getBoolean(KEY, false);
    }
}
