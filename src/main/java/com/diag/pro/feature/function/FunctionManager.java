/*
 * Keeps one lazily created, synchronized instance holding a context for the function modules;
 * context stays null until init runs.
 */
package com.diag.pro.feature.function;

import android.content.Context;

/**
 * Holds the application context for the function modules.
 */
public class FunctionManager {
    public static FunctionManager instance;
    public Context context;

    public static synchronized FunctionManager getInstance() {
        if (instance == null) {
            instance = new FunctionManager();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context rather than the caller's, so a passed-in activity is not
        // retained.
        this.context = context.getApplicationContext();
    }
}
