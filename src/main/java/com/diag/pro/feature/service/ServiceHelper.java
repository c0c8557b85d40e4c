package com.diag.pro.feature.service;

import android.content.Context;

import com.renvenix.x431pro.activity.GDApplication;

/**
 * The launcher edition's background services. The launcher itself runs them; the app records
 * that it asked for them and whether in the foreground.
 */
public class ServiceHelper {
    public static Context context;
    public static boolean started;
    public static boolean foreground;

    public static boolean isEnabled() {
        return GDApplication.isLauncherProject();
    }

    public static void start(Context appContext, boolean inForeground) {
        context = appContext.getApplicationContext();
        foreground = inForeground;
        started = true;
    }
}
