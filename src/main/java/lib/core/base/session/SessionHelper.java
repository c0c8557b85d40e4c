package lib.core.base.session;

import android.content.Context;

import app.config.LoginTools;

/**
 * The user's signed-in session.
 */
public class SessionHelper {
    private static SessionHelper instance;
    private final Context context;

    private SessionHelper(Context context) {
        this.context = context;
    }

    public static synchronized SessionHelper getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new SessionHelper(context);
        }
        return instance;
    }

    /** Signs the user out (clears the session and its caches); nothing happens when signed out. */
    public void logout() {
        LoginTools.logoutIfLoggedIn(context);
    }
}
