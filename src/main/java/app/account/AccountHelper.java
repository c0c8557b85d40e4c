package app.account;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.common.prefs.PreferenceHelper;

/**
 * The account library's settings: the application (package name and context, set by
 * GDApplication.initPackageInfo), whether the app runs overseas, its product code, and the server
 * URL, which the optional asset app.properties (JSON) may set.
 */
public class AccountHelper {

    public static Context appContext;
    public static String packageName;
    public static boolean overseas;
    public static String productCode;
    public static String serverUrl = "";

    /**
     * Takes the values that the JSON text names ("serverUrl", "productCode", "overseas",
     * "packageName"); absent keys keep their values. The context is kept when none is set yet.
     */
    public static void applyProperties(Context context, String json) throws JSONException {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        if (json == null || json.trim().isEmpty()) {
            return;
        }
        JSONObject o = new JSONObject(json);
        serverUrl = o.optString("serverUrl", serverUrl);
        productCode = o.optString("productCode", productCode);
        packageName = o.optString("packageName", packageName);
        overseas = o.optBoolean("overseas", overseas);
    }

    /** The signed-in user's id (the chat sender), "" when nobody is signed in. */
    public static String getAccount() {
        if (appContext == null) {
            return "";
        }
        return PreferenceHelper.getInstance(appContext).getString("user_id", "");
    }
}
