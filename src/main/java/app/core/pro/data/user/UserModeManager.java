package app.core.pro.data.user;

import app.core.request.api.RequestCallback;

/**
 * The mode the signed-in user works in (0 own use, 1 taken over by a remote technician); setMode
 * answers the callback with code 0 and the mode now set.
 */
public class UserModeManager {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_REMOTE = 1;
    private static UserModeManager instance;
    private volatile int mode = MODE_NORMAL;

    public static synchronized UserModeManager getInstance() {
        if (instance == null) {
            instance = new UserModeManager();
        }
        return instance;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode, RequestCallback callback) {
        if (mode != MODE_NORMAL && mode != MODE_REMOTE) {
            if (callback != null) {
                callback.onResult(-1, this.mode);
            }
            return;
        }
        this.mode = mode;
        if (callback != null) {
            callback.onResult(0, mode);
        }
    }
}
