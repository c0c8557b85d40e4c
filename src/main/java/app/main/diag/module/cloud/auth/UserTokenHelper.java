package app.main.diag.module.cloud.auth;

import android.text.TextUtils;

import com.renvenix.x431pro.activity.GDApplication;

import app.core.common.prefs.PreferenceHelper;

/**
 * The sign-in token a cloud service is called with: the one stored for that service's account
 * ("<account>_token") when it has its own, else the user's token.
 */
public class UserTokenHelper {
    public static String getToken(String account) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(GDApplication.getAppContext());
        String own = prefs.getString(account + "_token", "");
        return TextUtils.isEmpty(own) ? prefs.getString("token", "") : own;
    }
}
