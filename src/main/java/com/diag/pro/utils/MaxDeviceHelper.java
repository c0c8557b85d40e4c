package com.diag.pro.utils;

import android.content.Context;

import com.renvenix.x431pro.activity.GDApplication;

/**
 * Set-up for the Max series devices: remembers the context and the device line once.
 */
public class MaxDeviceHelper {
    public static Context context;
    public static boolean maximus4;

    public static void init(Context appContext) {
        context = appContext;
        maximus4 = GDApplication.isMaximus4();
    }
}
