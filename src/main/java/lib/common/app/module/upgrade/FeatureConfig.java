/*
 * Lazy singleton that reads feature flags. init must be called with a context first; until then
 * getAsanmodeSupport answers false.
 */
package lib.common.app.module.upgrade;

import android.content.Context;

import app.core.common.prefs.PreferenceHelper;

/**
 * Features the device's configuration switches on; read from the preferences the upgrade check
 * writes.
 */
public class FeatureConfig {
    public static final String KEY_ASANMODE = "feature_asanmode_support";
    private static FeatureConfig instance;
    private Context context;

    public static synchronized FeatureConfig getInstance() {
        if (instance == null) {
            instance = new FeatureConfig();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps only the application context, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public boolean getAsanmodeSupport() {
        return context != null && PreferenceHelper.getInstance(context).getBoolean(KEY_ASANMODE, false);
    }
}
