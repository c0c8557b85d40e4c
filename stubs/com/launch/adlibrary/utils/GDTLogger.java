package com.launch.adlibrary.utils;

import android.util.Log;

/** Stand-in for the ad library (an ad service: a plain stand-in; there is no ad server, so every request answers "no ad"): its log. */
public class GDTLogger {
    public static void i(String message) {
        Log.i("AdLibrary", message);
    }
}
