package app.util2;

import android.content.Context;

import java.io.File;

/**
 * Clears what the app stored: the contents of its data folders and its caches.
 */
public class ResetUtils {

    /** Deletes everything inside each folder; the folders themselves stay. Null paths are skipped. */
    public static void deleteDirectories(Context context, String... paths) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            if (path == null) {
                continue;
            }
            File dir = new File(path);
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
    }

    /** Empties the app's internal and external cache folders. */
    public static void clearCache(Context context) {
        deleteDirectories(context, context.getCacheDir().getPath(),
                context.getExternalCacheDir() == null ? null : context.getExternalCacheDir().getPath());
    }

    public static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }
}
