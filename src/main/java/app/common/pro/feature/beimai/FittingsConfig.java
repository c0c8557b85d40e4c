package app.common.pro.feature.beimai;

import app.core.common.prefs.PreferenceHelper;

import com.renvenix.x431pro.activity.GDApplication;

/** The parts (fittings) search switch of the stored configuration. */
public class FittingsConfig {
    public static boolean isSearchEnabled() {
        return PreferenceHelper.getInstance(GDApplication.getAppContext()).getBoolean("is_support_fittings_search", false);
    }
}
