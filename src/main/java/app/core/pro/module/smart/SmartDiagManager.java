package app.core.pro.module.smart;

import android.content.Context;

import app.base.common.callback.ResultCallback;
import app.core.common.prefs.PreferenceHelper;

/**
 * The smart diagnose service of the smart variants: active while a smart session runs; ready once
 * the user's account for it is known. request asks for that readiness and answers the callback
 * with 0 when ready and -1 when not.
 */
public class SmartDiagManager {
    private static SmartDiagManager instance;
    private volatile boolean active;

    public static synchronized SmartDiagManager getInstance() {
        if (instance == null) {
            instance = new SmartDiagManager();
        }
        return instance;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isReady(Context context, String serialNo) {
        String user = PreferenceHelper.getInstance(context).getString("user_id", "");
        return user != null && !user.isEmpty();
    }

    public void request(Context context, ResultCallback callback) {
        boolean ready = isReady(context, "");
        if (callback != null) {
            callback.onResult(ready ? 0 : -1, ready);
        }
    }
}
