package app.common.pro.feature.repair.database;

import android.content.Context;

import app.config.FeatureSwitch;
import app.core.common.prefs.PreferenceHelper;

/** The repair database offered on fault codes: its switch, and whether it is the Max Fix edition. */
public class RepairDataService {
    public static boolean isAvailable(Context context) {
        return isFixEdition() || PreferenceHelper.getInstance(context).getBoolean("is_support_repair_database", false);
    }

    public static boolean isFixEdition() {
        return FeatureSwitch.isDatabaseMode();
    }
}
