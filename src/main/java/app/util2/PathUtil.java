package app.util2;

import android.content.Context;

import java.io.File;

/** The app's folders under other names; each hands on to PathUtils. */
public class PathUtil {

    public static String getRootPath() {
        return PathUtils.getRootPath();
    }

    public static String getRootDir() {
        return PathUtils.getRootDir();
    }

    public static String getBaseDir(Context context) {
        return PathUtils.getBaseDir(context);
    }

    /** Ends with a separator. */
    public static String getAppDir() {
        return PathUtils.getAppDir();
    }

    /** Ends with a separator. */
    public static String getDataPath() {
        return PathUtils.getDataPath();
    }

    public static String getDataDir() {
        return PathUtils.getDataPath();
    }

    /** Ends with a separator, so that a file name can be appended. */
    public static String getTempDir() {
        return PathUtils.getTempDir() + File.separator;
    }

    /** A file in the configuration folder (e.g. StdCfg.ini). */
    public static String getFilePath(Context context, String name) {
        return PathUtils.getFilePath(context, name);
    }

    /** The folder of the device with this serial number; ends with a separator. */
    public static String getSerialDirPath(Context context, String serialNo) {
        return PathUtils.getSerialDir(context, serialNo);
    }

    /** The root folder of the diagnostic connector's (DPU) data. */
    public static String getDpuRootPath() {
        return PathUtils.getRootPath();
    }

    /** The reports of a report type (the diagnosis mode numbers of PathUtils.getPdfDirectory). */
    public static String getReportDirByType(int type) {
        return PathUtils.getPdfDirectory(type);
    }

    public static String getHealthReportDir() {
        return PathUtils.getSubDir(PathUtils.getReportDir(), "health");
    }

    public static String getSubDir(String parent, String child) {
        return PathUtils.getSubDir(parent, child);
    }

    public static String joinPath(String parent, String child) {
        return PathUtils.joinPath(parent, child);
    }

    public static String buildPath(String parent, String child) {
        return PathUtils.joinPath(parent, child);
    }

    /** A manual by name ("" when it is not there); with byLanguage the localized one first. */
    public static String getManualPath(Context context, String name, boolean byLanguage) {
        return PathUtils.findDocumentPath(context, name, byLanguage);
    }
}
