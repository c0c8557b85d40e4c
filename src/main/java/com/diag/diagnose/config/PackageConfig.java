package com.diag.diagnose.config;

/**
 * The directory name of the diagnosis software package.
 */
public class PackageConfig {
    public static String path;

    public static void setPath(String packagePath) {
        path = packagePath;
    }

    public static String getPath() {
        return path;
    }
}
