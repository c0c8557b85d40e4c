package com.diag.pro.feature.login;

import android.os.Build;

/**
 * Tells the dedicated device models apart by their build model name.
 */
public class DeviceLoginManager {
    public static boolean isKob2Device() {
        return Build.MODEL != null && Build.MODEL.toUpperCase().contains("KOB2");
    }

    public static boolean isBzdDevice() {
        return Build.MODEL != null && Build.MODEL.toUpperCase().contains("BZD");
    }
}
