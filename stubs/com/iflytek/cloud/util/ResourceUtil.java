package com.iflytek.cloud.util;

import android.content.Context;

/** Stand-in for the iFlytek speech SDK (served by no registry): the path of an engine resource file (a voice, a wake word) in the app's assets or on disk. */
public class ResourceUtil {
    public enum RESOURCE_TYPE { assets, res, path }

    public static String generateResourcePath(Context context, RESOURCE_TYPE type, String path) {
        switch (type) {
            case assets:
                return "file:///android_asset/" + path;
            case path:
                return path;
            default:
                return context.getFilesDir() + "/" + path;
        }
    }
}
