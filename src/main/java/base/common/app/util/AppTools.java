package base.common.app.util;

import android.content.Context;

import java.util.Locale;

import app.core.common.prefs.PreferenceHelper;
import app.util2.AppUtils;

/**
 * App helpers (AppUtils) with the region checks of the online shop.
 */
public class AppTools extends AppUtils {

    /** The country the user chose ("current_country"), else the device's, is Germany. */
    public static boolean isGermanyRegion(Context context) {
        String country = PreferenceHelper.getInstance(context).getString("current_country",
                Locale.getDefault().getCountry());
        return "DE".equalsIgnoreCase(country);
    }
}
