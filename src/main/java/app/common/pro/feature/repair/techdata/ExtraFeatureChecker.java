package app.common.pro.feature.repair.techdata;

import android.content.Context;

import app.core.common.prefs.PreferenceHelper;

/** The technical data button on fault codes, switched by the stored configuration. */
public class ExtraFeatureChecker {
    public static boolean isTechDataAvailable(Context context) {
        return PreferenceHelper.getInstance(context).getBoolean("is_support_tech_data", false);
    }
}
