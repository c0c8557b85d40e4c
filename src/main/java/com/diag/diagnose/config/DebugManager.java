package com.diag.diagnose.config;

import android.os.Debug;

/**
 * Whether this run is a debug run: a debugger is attached or the debug.x431 system property is
 * set to true.
 */
public class DebugManager {
    public static DebugManager instance;

    public static synchronized DebugManager getInstance() {
        if (instance == null) {
            instance = new DebugManager();
        }
        return instance;
    }

    public boolean isDebug() {
        return Debug.isDebuggerConnected() || Boolean.getBoolean("debug.x431");
    }
}
