package com.diag.startup;

import android.content.Context;

import app.core.AppInitializer;

/**
 * The start-up steps that follow the image loader's set-up.
 */
public class StartupInitializer {
    public static void init(Context context) {
        AppInitializer.init(context);
    }
}
