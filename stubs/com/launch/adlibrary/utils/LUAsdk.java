package com.launch.adlibrary.utils;

import android.app.Application;

/** Stand-in for the ad library (an ad service: a plain stand-in; there is no ad server, so every request answers "no ad"): the library's set-up, which keeps the app key and SDK key it is given. */
public class LUAsdk {
    /** The ad server's address: none here. */
    public static String ip = "";
    public static Application app;
    public static String appKey;
    public static String sdkKey;

    public static void init(Application application, String key) {
        app = application;
        appKey = key;
    }

    public static void setData(String key, String sdk) {
        appKey = key;
        sdkKey = sdk;
    }

    public static String getKey() {
        return sdkKey;
    }
}
