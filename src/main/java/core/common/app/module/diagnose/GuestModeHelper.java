package core.common.app.module.diagnose;

import android.app.Activity;
import android.content.Context;

import app.config.LoginTools;

/**
 * The check of diagnosis mode 13 (a diagnosis started for someone else's vehicle): it may go on
 * (result -1) only for a logged-in user; otherwise the login is asked for (result 0).
 */
public class GuestModeHelper {
    public static final int RESULT_ALLOWED = -1;
    public static final int RESULT_LOGIN_REQUIRED = 0;

    private static GuestModeHelper instance;
    private final Context context;

    public interface Callback {
        void onResult(int result);
    }

    private GuestModeHelper(Context context) {
        this.context = context;
    }

    public static synchronized GuestModeHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GuestModeHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void checkPermission(Activity activity, String vin, String softPackageId, Callback callback) {
        if (LoginTools.isLogin(activity != null ? activity : context)) {
            callback.onResult(RESULT_ALLOWED);
            return;
        }
        if (activity != null) {
            LoginTools.requireLogin(activity, 1);
        }
        callback.onResult(RESULT_LOGIN_REQUIRED);
    }
}
