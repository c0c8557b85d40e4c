package com.diag.pro.utils;

import app.util2.PathUtils;

import java.io.File;

/**
 * Process start set-up that needs the configuration properties already read: it makes the
 * application's working directory.
 */
public class AppSetup {
    public static void setup() {
        File appDir = new File(PathUtils.getAppDir());
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
    }
}
