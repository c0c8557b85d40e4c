package app.core.main.home.cache;

import android.content.Context;

import app.core.common.prefs.PreferenceHelper;

/**
 * The sign-in data kept on the device: the last user name ("login_username"), its password when the
 * user asked to remember it, and that choice.
 */
public class CacheClearer {
    public static final String KEY_REMEMBER = "remember_password";
    public static final String KEY_USER = "login_username";
    public static final String KEY_PASSWORD = "login_password";

    public final PreferenceHelper prefs;

    public CacheClearer(Context context) {
        prefs = PreferenceHelper.getInstance(context);
    }

    public void setRememberPassword(boolean remember) {
        prefs.putBoolean(KEY_REMEMBER, remember);
        if (!remember) {
            prefs.remove(KEY_PASSWORD);
        }
    }

    /** Keeps the user name, and the password only while it is to be remembered. */
    public void saveUser(String userName, String password) {
        prefs.putString(KEY_USER, userName);
        if (prefs.getBoolean(KEY_REMEMBER, false)) {
            prefs.putString(KEY_PASSWORD, password);
        }
    }

    /** Signs the user out: token and state go, and the password unless it is to be remembered. */
    public void clear() {
        prefs.putString("token", "");
        prefs.putString("login_state", "0");
        prefs.putString("user_id", "");
        if (!prefs.getBoolean(KEY_REMEMBER, false)) {
            prefs.remove(KEY_PASSWORD);
        }
    }
}
