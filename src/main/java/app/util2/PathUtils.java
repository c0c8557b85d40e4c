package app.util2;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

/**
 * The folders of the app under its storage root, and the lookups in the installed diagnostic
 * software.
 *
 * <p>The root is {@code <external storage>/renvenix/<packagePath>} (packagePath comes from the
 * product configuration, "x431" when it names none). Under it: {@code data/}, {@code report},
 * {@code temp}, {@code config/}, one folder per serial number holding the software of that
 * device ({@code <serial>/DIAGNOSTIC/VEHICLES/<package id>/<version>}), and the others below.
 * Folders are made when they are asked for.</p>
 */
public class PathUtils {

    /** Folder of the app under the storage root; set from the product configuration at start. */
    public static String packagePath = "";
    /** Folder of the ZenlaNo files, relative to the root. */
    public static String zenlaNoDir = "/ZenlaNo/";

    private static final String DEFAULT_PACKAGE_PATH = "x431";
    private static final String DIAGNOSTIC_DIR = "DIAGNOSTIC";
    private static final String VEHICLES_DIR = "VEHICLES";
    /** File of a software version that lists the functions it supports. */
    private static final String FUNCTION_FILE = "FunPara.so";

    private static PathUtils instance;

    private final Context context;

    public PathUtils(Context context) {
        this.context = context;
    }

    public static synchronized PathUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PathUtils(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    // ---- folders ----

    private static String dir(String path) {
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        return path;
    }

    public static String getExternalPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static String getSdcardPath() {
        return getExternalPath();
    }

    /** No external storage mounted: the app keeps its files in its own folder. */
    public static boolean isEmbeddedMode() {
        return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getRootPath() {
        String pkg = TextUtils.isEmpty(packagePath) ? DEFAULT_PACKAGE_PATH : packagePath;
        return dir(getExternalPath() + File.separator + "renvenix" + File.separator + pkg);
    }

    public static String getRootDir() {
        return getRootPath();
    }

    public static String getRootDir(Context context) {
        return getRootPath();
    }

    public static String getBasePath() {
        return getRootPath();
    }

    public static String getBaseDir(Context context) {
        return getRootPath();
    }

    private static String sub(String name) {
        return dir(getRootPath() + File.separator + name);
    }

    /** Ends with a separator, so that file names can be appended. */
    public static String getAppDir() {
        return sub("app") + File.separator;
    }

    /** Ends with a separator. */
    public static String getConfigDir() {
        return sub("config") + File.separator;
    }

    /** Ends with a separator. */
    public static String getDataPath() {
        return sub("data") + File.separator;
    }

    public static String getReportDir() {
        return sub("report");
    }

    public static String getReportPath() {
        return getReportDir();
    }

    /** Reports of a diagnosis mode: 0 local diagnosis, other modes (remote, ...) in their own folder. */
    public static String getPdfDirectory(int mode) {
        return mode == 0 ? getReportDir() : dir(getReportDir() + File.separator + "mode" + mode);
    }

    public static String getDirectory(int mode) {
        return getPdfDirectory(mode);
    }

    public static String getTempPath() {
        return sub("temp");
    }

    public static String getTempDir() {
        return getTempPath();
    }

    public static String getCachePath() {
        return sub("cache");
    }

    /** Where collected data files are kept, one folder per device. */
    public static String getDefaultPath() {
        return sub("collect");
    }

    public static String getDownloadDir() {
        return sub("download");
    }

    public static String getDownloadPath() {
        return getDownloadDir();
    }

    public static String getPhotoDir() {
        return sub("photo");
    }

    public static String getPdfDir() {
        return sub("pdf");
    }

    public static String getBinVersionDir() {
        return sub("bin");
    }

    public static String getLogPath() {
        return sub("log");
    }

    /** A second log folder ("log1", ...) for the alternate log modes. */
    public static String getIndexedLogPath(int index) {
        return sub("log" + index);
    }

    public static String getSpecificLogsPath() {
        return dir(getLogPath() + File.separator + "specific");
    }

    public static String getDiagnosePath() {
        return sub(DIAGNOSTIC_DIR);
    }

    /** Manuals and help documents; ends with a separator. */
    public static String getManualPath(Context context) {
        return sub("manual") + File.separator;
    }

    /** A file in the configuration folder. */
    public static String getFilePath(Context context, String name) {
        return getConfigDir() + name;
    }

    /** A folder in the app's private storage when embedded, else under the root. */
    public static String getDirPath(boolean embedded, String name) {
        Context context = NetworkUtils.appContext();
        if (embedded && context != null) {
            return dir(context.getFilesDir().getPath() + File.separator + name);
        }
        return sub(name);
    }

    // ---- per device and software ----

    public static String getSerialNoPath(Context context, String serialNo) {
        return sub(serialNo);
    }

    /** Ends with a separator. */
    public static String getSerialDir(Context context, String serialNo) {
        return getSerialNoPath(context, serialNo) + File.separator;
    }

    /** Ends with a separator. */
    public static String getSerialPath(Context context, String serialNo) {
        return getSerialDir(context, serialNo);
    }

    /** The device folder under another base folder; ends with a separator. */
    public static String getSerialPath(String basePath, String serialNo) {
        return dir(basePath + File.separator + serialNo) + File.separator;
    }

    /** Ends with a separator. */
    public static String getSerialDataPath(Context context, String serialNo) {
        return getSerialDir(context, serialNo);
    }

    /** The diagnostic software of a device. */
    public static String getSoftRootPath(Context context, String serialNo) {
        return dir(getSerialNoPath(context, serialNo) + File.separator + DIAGNOSTIC_DIR);
    }

    /** The software packages of a device, one folder per package id. */
    public static String getVehiclePath(Context context, String serialNo, String softPackageId) {
        return getSoftRootPath(context, serialNo) + File.separator + VEHICLES_DIR + File.separator + softPackageId;
    }

    public static String getSoftPackagePath(Context context, String serialNo, String softPackageId) {
        return getVehiclePath(context, serialNo, softPackageId);
    }

    /** The packages of the device whose serial number is stored. */
    public static String getVehicleRootPath() {
        Context context = NetworkUtils.appContext();
        String serialNo = context == null ? "" : NetworkUtils.getPrefString(context, "serialNo");
        return getSoftRootPath(context, serialNo) + File.separator + VEHICLES_DIR;
    }

    /** A library path that the server gives relative to the root, made absolute. */
    public static String resolvePath(String libPath) {
        if (TextUtils.isEmpty(libPath) || libPath.startsWith(File.separator)) {
            return libPath;
        }
        return getRootPath() + File.separator + libPath;
    }

    public static String resolveLibPath(String libPath) {
        return resolvePath(libPath);
    }

    public static String toLibraryPath(String libPath) {
        return resolvePath(libPath);
    }

    /** The newest version folder of a package folder (names compare as versions), or null. */
    private static File newestVersion(File packageDir) {
        File[] versions = packageDir.listFiles(File::isDirectory);
        if (versions == null || versions.length == 0) {
            return null;
        }
        Arrays.sort(versions, (a, b) -> compareVersions(a.getName(), b.getName()));
        return versions[versions.length - 1];
    }

    /** Compares "V10.2" and "V9.15" by their numbers: 10.2 is newer. */
    static int compareVersions(String a, String b) {
        String[] pa = a.replaceAll("[^0-9.]", "").split("\\.");
        String[] pb = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long na = i < pa.length && !pa[i].isEmpty() ? Long.parseLong(pa[i]) : 0;
            long nb = i < pb.length && !pb[i].isEmpty() ? Long.parseLong(pb[i]) : 0;
            if (na != nb) {
                return na < nb ? -1 : 1;
            }
        }
        return a.compareTo(b);
    }

    /** Where a version of a package is installed: the package folder, then the version. */
    public String getInstallPath(Context context, String serialNo, String softPackageId, String version) {
        return getVehiclePath(context, serialNo, softPackageId) + File.separator + version;
    }

    /** The folder with the libraries (and FunPara.so) of a version: the version folder itself. */
    public String getSoPath(Context context, String serialNo, String softPackageId, String version) {
        return getInstallPath(context, serialNo, softPackageId, version);
    }

    /**
     * Whether the newest installed version of a package lists a function in the given file, e.g.
     * ("AUTOSEARCH", "FunPara.so", "VOLTAGE_BPS").
     */
    public boolean isFunctionSupported(String serialNo, String softPackageId, String fileName, String function) {
        if (TextUtils.isEmpty(serialNo)) {
            return false;
        }
        File version = newestVersion(new File(getVehiclePath(context, serialNo, softPackageId)));
        return version != null && fileContainsFunction(new File(version, fileName).getPath(), function);
    }

    /**
     * The package to start for an automatic search and its installed folder: {package id, path of
     * the newest version} (the path is "" when the package is not installed).
     */
    public String[] resolveSoftInfo(String serialNo, String softPackageId, String vin) {
        String path = "";
        if (!TextUtils.isEmpty(serialNo) && !TextUtils.isEmpty(softPackageId)) {
            File version = newestVersion(new File(getVehiclePath(context, serialNo, softPackageId)));
            if (version != null) {
                path = version.getPath();
            }
        }
        return new String[]{softPackageId, path};
    }

    // ---- files and names ----

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** Whether a text file (such as FunPara.so) names a function. */
    public static boolean fileContainsFunction(String path, String function) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(function)) {
            return false;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.ISO_8859_1).contains(function);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean hasFunction(String path, String function) {
        return fileContainsFunction(path, function);
    }

    /** Whether one folder name of a path is the given one (case ignored). */
    public static boolean containsSegment(String path, String segment) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(segment)) {
            return false;
        }
        for (String part : path.split("[/\\\\]")) {
            if (part.equalsIgnoreCase(segment)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the software at a folder lists a feature in its FunPara.so. */
    public static boolean hasFeature(String path, String feature) {
        return !TextUtils.isEmpty(path) && fileContainsFunction(path + File.separator + FUNCTION_FILE, feature);
    }

    public static boolean isNewFrameFlag(String path, String flag) {
        return hasFeature(path, flag);
    }

    public static String join(String parent, String child) {
        if (TextUtils.isEmpty(parent)) {
            return child;
        }
        return parent.endsWith(File.separator) ? parent + child : parent + File.separator + child;
    }

    public static String joinPath(String parent, String child) {
        return join(parent, child);
    }

    public static String getSubPath(String parent, String child) {
        return join(parent, child);
    }

    /** Ends with a separator: its callers append file names. */
    public static String getSubDir(String parent, String child) {
        return dir(join(parent, child)) + File.separator;
    }

    /** Ends with a separator. */
    public static String getChildDir(String parent, String child) {
        return dir(join(parent, child)) + File.separator;
    }

    // ---- manuals ----

    /**
     * A manual by name in the manual folder: with byLanguage, "name_<language>.pdf" is looked for
     * first, then "name.pdf" and "name". Gives "" when none is there.
     */
    public static String findPath(Context context, String name, boolean byLanguage) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        String dir = getManualPath(context);
        String base = name.toLowerCase(Locale.US).endsWith(".pdf") ? name.substring(0, name.length() - 4) : name;
        if (byLanguage) {
            File localized = new File(dir + base + "_" + Locale.getDefault().getLanguage() + ".pdf");
            if (localized.isFile()) {
                return localized.getPath();
            }
        }
        for (String candidate : new String[]{base + ".pdf", name}) {
            File f = new File(dir + candidate);
            if (f.isFile()) {
                return f.getPath();
            }
        }
        return "";
    }

    public static String findDocumentPath(Context context, String name, boolean byLanguage) {
        return findPath(context, name, byLanguage);
    }

    public static String getPdfFilePath(Context context, String name, boolean byLanguage) {
        return findPath(context, name, byLanguage);
    }

    /** The first manual whose file name starts with a prefix (the localized one first), or "". */
    public static String findFileByPrefix(Context context, String prefix, boolean byLanguage) {
        File[] files = new File(getManualPath(context)).listFiles();
        if (files == null || TextUtils.isEmpty(prefix)) {
            return "";
        }
        Arrays.sort(files);
        String localized = prefix + "_" + Locale.getDefault().getLanguage();
        if (byLanguage) {
            for (File f : files) {
                if (f.getName().startsWith(localized)) {
                    return f.getPath();
                }
            }
        }
        for (File f : files) {
            if (f.getName().startsWith(prefix)) {
                return f.getPath();
            }
        }
        return "";
    }
}
