package app.mas.programming;

import android.content.Context;

import app.core.common.prefs.PreferenceHelper;

/**
 * Which MAS programming service the edition uses: brand 1 the MAS server with authorization codes
 * (is_has_ECUAID_config), brand 2 the DNA server with tokens (is_mas_project), 0 none; and the id
 * of the programming software package on the device for that brand.
 */
public class AppIdUtil {
    public static final int BRAND_NONE = 0;
    public static final int BRAND_AUTH_CODE = 1;
    public static final int BRAND_DNA = 2;

    public static int getBrandType(Context context) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        if (prefs.getBoolean("is_has_ECUAID_config", false)) {
            return BRAND_AUTH_CODE;
        }
        return prefs.getBoolean("is_mas_project", false) ? BRAND_DNA : BRAND_NONE;
    }

    /** The soft package id of the programming software ("DFMAS" for brand 1, "DNAMAS" for 2). */
    public static String getAppId(Context context) {
        switch (getBrandType(context)) {
            case BRAND_AUTH_CODE:
                return "DFMAS";
            case BRAND_DNA:
                return "DNAMAS";
            default:
                return "";
        }
    }
}
