/*
 * Recursively empties the folder given by PathUtils.getTempPath, keeps that folder itself and
 * returns how many entries were removed.
 */
package app.core.pro.config;

import android.content.Context;

import app.util2.PathUtils;

import java.io.File;

/**
 * Deletes the temporary files a diagnose session leaves in the app's temp folder.
 */
public class DiagnoseFileCleaner {
    public static int clear(Context context) {
        return deleteChildren(new File(PathUtils.getTempPath()));
    }

    static int deleteChildren(File dir) {
        File[] children = dir.listFiles();
        int deleted = 0;
        // listFiles gives null when dir is missing or is not a directory, so zero is returned.
        if (children == null) {
            return 0;
        }
        for (File child : children) {
            // A directory's contents go first because File.delete fails on a non-empty directory.
            // A folder holding two files therefore counts as 3.
            if (child.isDirectory()) {
                deleted += deleteChildren(child);
            }
            if (child.delete()) {
                deleted++;
            }
        }
        return deleted;
    }
}
