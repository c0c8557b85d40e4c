package app.core.main.home.cache;

import android.content.Context;
import android.text.TextUtils;

import app.core.common.prefs.PreferenceHelper;
import app.core.main.module.adas.model.MogoLoginResponse;
import app.jalribex.ZenlaNoManager;
import app.ui.listener.ProgressCallback;

/**
 * The sign-in data kept on the device: the last user name ("login_username"), its password when the
 * user asked to remember it, and that choice.
 */
public class CacheClearer {
    public static final String KEY_REMEMBER = "remember_password";
    public static final String KEY_USER = "login_username";
    public static final String KEY_PASSWORD = "login_password";

    public final PreferenceHelper prefs;
    private final Context context;
    private ProgressCallback callback;

    public CacheClearer(Context context) {
        this.context = context;
        prefs = PreferenceHelper.getInstance(context);
    }

    public void setCallback(ProgressCallback callback) {
        this.callback = callback;
    }

    /**
     * Signs in with the account a host app hands over, whose own sign-in made the token: keeps the
     * user and the token, then refreshes the car software (its end reaches ZenlaNoManager's progress
     * callback). Without a user name or token the sign-in fails at once: -1 to the callback.
     */
    public void login(String userName, String password, MogoLoginResponse response, ProgressCallback callback) {
        this.callback = callback;
        String token = response != null && response.getData() != null ? response.getData().getToken() : null;
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(token)) {
            if (this.callback != null) {
                this.callback.onProgressChanged(-1);
            }
            return;
        }
        saveUser(userName, password);
        prefs.putString("token", token);
        prefs.putString("login_state", "1");
        ZenlaNoManager.getInstance(context).refreshFromServer();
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
