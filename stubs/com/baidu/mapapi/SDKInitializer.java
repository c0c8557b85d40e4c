package com.baidu.mapapi;

import android.content.Context;

/** Stand-in for the Baidu map SDK (served by no registry; a map SDK gets a plain stand-in): its set-up keeps the application context. */
public class SDKInitializer {
    public static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }
}
