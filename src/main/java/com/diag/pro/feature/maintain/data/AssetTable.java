package com.diag.pro.feature.maintain.data;

/**
 * The maintenance lookup table read from the app's assets at start.
 */
public class AssetTable {
    public static Object data;
}
