/*
 * Walks a log folder depth-first in name order and pairs each .log file with its folder's
 * upper-cased name. uploadLogs then copies those files into a per-serial outbox under the log
 * path, naming each copy with a package id prefix. The list findLogFiles returns is the input
 * uploadLogs expects.
 */
package app.core.pro.utils.diag;

import android.content.Context;

import app.util2.PathUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Vector;

/**
 * Diagnose logs the vehicle library writes, for the quick feedback: findLogFiles lists the .log
 * files in a folder (and its sub-folders up to the given depth; the folder under the log root
 * names the parent software), uploadLogs puts them into the feedback outbox (log/upload/serial),
 * which the feedback upload sends to the server.
 */
public class DiagnoseLogHelper {
    /**
     * Pairs a log file with the upper-cased name of its folder, fixed when built.
     */
    public static class LogFileInfo {
        private final File file;
        private final String parentSoftPackageId;

        public LogFileInfo(File file, String parentSoftPackageId) {
            this.file = file;
            this.parentSoftPackageId = parentSoftPackageId;
        }

        public File getFile() {
            return file;
        }

        public String getParentSoftPackageId() {
            return parentSoftPackageId;
        }
    }

    public static Vector<LogFileInfo> findLogFiles(String path, int depth) {
        Vector<LogFileInfo> result = new Vector<LogFileInfo>();
        if (path == null || path.isEmpty()) {
            return result;
        }
        File dir = new File(path);
        // A path naming a file is returned as-is, without the .log check.
        if (dir.isFile()) {
            result.add(new LogFileInfo(dir, parentName(dir)));
            return result;
        }
        // depth counts folder levels entered below path: 0 reads only path itself, and 1 also
        // reads its direct sub-folders.
        collect(dir, depth, result);
        return result;
    }

    private static void collect(File dir, int depth, Vector<LogFileInfo> out) {
        File[] files = dir.listFiles();
        // listFiles gives null when dir is not a readable folder; nothing is added then.
        if (files == null) {
            return;
        }
        // Sorting makes the order stable by path name.
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                if (depth > 0) {
                    collect(f, depth - 1, out);
                }
            } else if (f.getName().toLowerCase().endsWith(".log")) {
                out.add(new LogFileInfo(f, parentName(f)));
            }
        }
    }

    private static String parentName(File f) {
        File parent = f.getParentFile();
        return parent == null ? "" : parent.getName().toUpperCase();
    }

    /** Copies the logs into the outbox; true when every file got there. */
    public static boolean uploadLogs(Context context, Vector<LogFileInfo> logs, boolean deleteAfter, String serialNo,
            String softPackageId, String parentSoftPackageId) {
        // With a null serial the copies go straight into the upload folder.
        File outbox = new File(PathUtils.getLogPath(), "upload" + File.separator + (serialNo == null ? "" : serialNo));
        if (!outbox.isDirectory() && !outbox.mkdirs()) {
            return false;
        }
        boolean all = true;
        for (LogFileInfo info : logs) {
            // The same prefix is used for every file, not each file's own folder name: with an
            // empty parent and softPackageId "X", a.log becomes X_a.log.
            String prefix = (parentSoftPackageId == null || parentSoftPackageId.isEmpty() ? softPackageId : parentSoftPackageId);
            File target = new File(outbox, prefix + "_" + info.getFile().getName());
            try {
                copy(info.getFile(), target);
                // A source is deleted only after its copy succeeded; a failed copy keeps it and
                // makes the result false.
                if (deleteAfter) {
                    info.getFile().delete();
                }
            } catch (IOException e) {
                all = false;
            }
        }
        return all;
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of file, which stops the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
