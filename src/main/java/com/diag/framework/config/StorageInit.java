package com.diag.framework.config;

import java.io.File;

/**
 * The app's private file cache, under the files directory.
 */
public class StorageInit {
    public static String cacheDir;

    public static void init(String filesDir) {
        File dir = new File(filesDir, "cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        cacheDir = dir.getPath();
    }
}
