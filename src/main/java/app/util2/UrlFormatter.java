package app.util2;

import android.content.Context;
import android.content.pm.PackageManager;

import app.core.common.prefs.PreferenceHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Fills the user's details into the address templates of the web pages that need a signed-in
 * user ({user_name}, {email}, {mobile}, {ver}), and keeps the home mode setting.
 */
public final class UrlFormatter {
    public static final String KEY_HOME_MODE = "home_mode";

    private UrlFormatter() {
    }

    /**
     * url with each placeholder replaced by the URL-encoded value: the login name, the account's
     * e-mail and registered mobile number from the preferences, and the app's version name. A
     * value that is not stored becomes empty; text without placeholders is returned as it is.
     */
    public static String format(Context context, String url) {
        if (url == null || url.indexOf('{') < 0) {
            return url;
        }
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the running app always finds itself
        }
        return url.replace("{user_name}", encode(prefs.getString("login_username", "")))
                .replace("{email}", encode(prefs.getString("email", "")))
                .replace("{mobile}", encode(prefs.getString("regist_mobile", "")))
                .replace("{ver}", encode(version));
    }

    /**
     * The stored home mode ("1" or "0"), defaultMode when none is stored. With toggle, the mode
     * is first switched to the other value and stored, and the new value is returned.
     */
    public static String toggleHomeMode(Context context, String defaultMode, boolean toggle) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        String mode = prefs.getString(KEY_HOME_MODE, defaultMode);
        if (toggle) {
            mode = "1".equals(mode) ? "0" : "1";
            prefs.putString(KEY_HOME_MODE, mode);
        }
        return mode;
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
