package app.core.pro.util.brand;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

import app.adas.model.SoftwareVersion;
import app.config.AppStateChecker;
import app.core.common.prefs.PreferenceHelper;
import app.util2.LibraryInfo;
import app.util2.PathUtils;
import app.util2.db.VersionRecord;
import app.util2.soft.SoftItem;

/**
 * The library of vehicle software installed on this tablet: which packages each device (serial
 * number) has, their versions, paths and records.
 *
 * <p>It reads what PathUtils lays out: {@code <root>/<serial>/DIAGNOSTIC/<type>/<package id>/<version>},
 * where the type is {@link #defaultSoftType} ("VEHICLES") for the diagnosis software or "HEAVYDUTY"
 * for the heavy-duty software, and a few packages (such as UPDATEURL) lie straight in DIAGNOSTIC.
 * A version folder is named like "V10.50"; a non-empty LICENSE.DAT in it is the licence of the
 * device for that software. Each package folder may hold {@value #RECORD_FILE}, the record of its
 * names, area, hide state and the language each version was installed in. Deleting a package
 * removes its folder, and the record with it.</p>
 *
 * <p>Lookups without a serial number take the stored "serialNo". They never return null: a
 * package that is not installed gives an item that is neither downloaded nor available.</p>
 */
public class BrandResolver {

    /** Brand of the heavy-duty software items. */
    public static final String hdBrandPrefix = "HD";
    /** Area id of the heavy-duty software (and its type folder). */
    public static final String AREA_ID = "HEAVYDUTY";
    /** The key (area or car type) that marks the heavy-duty software. */
    public static final String STANDARD_KEY = AREA_ID;
    /** Type folder of the diagnosis software, the one the car icon screens list. */
    public static final String defaultSoftType = "VEHICLES";
    public static final String brandKey = defaultSoftType;
    public static final String brandCode = defaultSoftType;

    /** Loads keep their lists in memory and hand out copies. */
    public static boolean useCache = true;
    /** The next load reads the disk again instead of the lists in memory; every change sets it. */
    public static boolean needRefresh = true;
    /** Same as needRefresh, for the screens that name it so. */
    public static boolean refreshRequired = true;
    /** Loads and changes of the library run one at a time. */
    public static boolean lockEnabled = true;

    static final String RECORD_FILE = "soft.properties";
    private static final String DIAG_DIR = "DIAGNOSTIC";
    private static final String LICENSE_FILE = "LICENSE.DAT";
    private static final String FUNCTION_FILE = "FunPara.so";
    private static final Pattern VERSION_NAME = Pattern.compile("[Vv]?\\d+(\\.\\d+)*");
    private static final String[] TYPES = {defaultSoftType, AREA_ID};

    private static BrandResolver instance;

    private final Context context;
    private final ReentrantLock lock = new ReentrantLock();
    private final Map<String, List<SoftItem>> cache = new HashMap<>();

    public BrandResolver(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized BrandResolver getInstance(Context context) {
        if (instance == null) {
            instance = new BrandResolver(context);
        }
        return instance;
    }

    // ---- versions ----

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

    /** The version folders of a folder, newest first (empty when there are none). */
    static List<String> versionsIn(File dir) {
        List<String> versions = new ArrayList<>();
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File f : children) {
                if (f.isDirectory() && VERSION_NAME.matcher(f.getName()).matches()) {
                    versions.add(f.getName());
                }
            }
        }
        Collections.sort(versions, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return compareVersions(b, a);
            }
        });
        return versions;
    }

    /** The newest version folder's name under a path; "" when it holds none. */
    public String readVersion(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        List<String> versions = versionsIn(new File(path));
        return versions.isEmpty() ? "" : versions.get(0);
    }

    /** The newest version installed in a package folder (the package id is the folder's). */
    public String getDefaultVersion(String packagePath, String softPackageId) {
        return readVersion(packagePath);
    }

    public String getVersionDir(String packagePath, String softPackageId) {
        return readVersion(packagePath);
    }

    /** The path of the newest version folder in a package folder; "" when it holds none. */
    public String findVersionFile(String packagePath, String softPackageId) {
        String version = readVersion(packagePath);
        return version.isEmpty() ? "" : new File(packagePath, version).getPath();
    }

    // ---- where a package lies ----

    private String serial() {
        return PreferenceHelper.getInstance(context).getString("serialNo");
    }

    private static File diagDir(String serialNo) {
        return new File(PathUtils.getRootPath() + File.separator + serialNo, DIAG_DIR);
    }

    /** The folder of a package of a device: in a type folder, else straight in DIAGNOSTIC. */
    private File packageDir(String serialNo, String softPackageId) {
        if (TextUtils.isEmpty(serialNo) || TextUtils.isEmpty(softPackageId)) {
            return null;
        }
        File diag = diagDir(serialNo);
        for (String type : TYPES) {
            File dir = new File(new File(diag, type), softPackageId);
            if (dir.isDirectory()) {
                return dir;
            }
        }
        File dir = new File(diag, softPackageId);
        return dir.isDirectory() ? dir : null;
    }

    /** Whether a name is a device's folder (a serial number with software). */
    private static boolean isDevice(String name) {
        return !TextUtils.isEmpty(name) && diagDir(name).isDirectory();
    }

    /**
     * Callers hand the serial number and the package id in either order: the one that names a
     * device folder, or a stored serial number, is the serial. Returns {serial, package id}.
     */
    private String[] serialAndPackage(String a, String b) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        boolean bIsSerial = !TextUtils.isEmpty(b) && (isDevice(b) || b.equals(prefs.getString("serialNo"))
                || b.equals(prefs.getString("carSerialNo")) || b.equals(prefs.getString("heavydutySerialNo")));
        if (bIsSerial && !isDevice(a)) {
            return new String[]{b, a};
        }
        return new String[]{a, b};
    }

    private static Properties readRecord(File packageDir) {
        Properties record = new Properties();
        if (packageDir == null) {
            return record;
        }
        File file = new File(packageDir, RECORD_FILE);
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                record.load(in);
            } catch (IOException e) {
                // an unreadable record counts as none
            }
        }
        return record;
    }

    private static void writeRecord(File packageDir, Properties record) {
        try (OutputStream out = new FileOutputStream(new File(packageDir, RECORD_FILE))) {
            record.store(out, null);
        } catch (IOException e) {
            // the record stays as it was
        }
    }

    private void changed() {
        synchronized (cache) {
            cache.clear();
        }
        needRefresh = true;
        refreshRequired = true;
    }

    private void lock() {
        if (lockEnabled) {
            lock.lock();
        }
    }

    private void unlock() {
        if (lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
    }

    // ---- items ----

    /** The item of a package of a device, as its folder and record show it. */
    public SoftItem getSoftItem(String serialNo, String softPackageId) {
        File dir = packageDir(serialNo, softPackageId);
        SoftItem item = new SoftItem();
        item.serialNo = serialNo;
        item.serialNum = serialNo;
        item.softPackageId = softPackageId;
        item.softPackageID = softPackageId;
        item.softId = softPackageId;
        item.softName = softPackageId;
        item.name = softPackageId;
        if (dir == null) {
            item.carName = softPackageId;
            return item;
        }
        Properties record = readRecord(dir);
        String type = dir.getParentFile().getName();
        item.softType = DIAG_DIR.equals(type) ? "" : type;
        item.carType = item.softType;
        item.carName = record.getProperty("carName", softPackageId);
        item.carNameEn = record.getProperty("carNameEn", item.carName);
        item.carNameZh = record.getProperty("carNameZh");
        item.areaId = record.getProperty("areaId", AREA_ID.equals(type) ? AREA_ID : null);
        item.brand = record.getProperty("brand", AREA_ID.equals(type) ? hdBrandPrefix : null);
        item.hideState = Integer.valueOf(record.getProperty("hideState", "0"));
        item.dirPath = dir.getPath();
        item.softDir = dir.getPath();
        item.filePath = new ArrayList<>(Collections.singletonList(dir.getPath()));
        item.softPath = new ArrayList<>(item.filePath);
        List<String> versions = versionsIn(dir);
        if (!versions.isEmpty()) {
            File newest = new File(dir, versions.get(0));
            item.versionNo = versions.get(0);
            item.maxOldVersion = versions.get(0);
            item.versionList = TextUtils.join(",", versions);
            item.downloaded = true;
            item.installed = true;
            item.valid = true;
            item.purchased = new File(newest, LICENSE_FILE).length() > 0;
            item.available = item.purchased;
            item.adasSupported = PathUtils.fileContainsFunction(new File(newest, FUNCTION_FILE).getPath(), "ADAS");
        }
        return item;
    }

    /** The item of a package of the current device. */
    public SoftItem getSoftItem(String softPackageId) {
        return getSoftItem(serial(), softPackageId);
    }

    public SoftItem getSoftInfo(String softPackageId) {
        return getSoftItem(softPackageId);
    }

    public SoftItem getSoftware(String softPackageId) {
        return getSoftItem(softPackageId);
    }

    public SoftItem findByPackageId(String softPackageId) {
        return getSoftItem(softPackageId);
    }

    public SoftItem findSoft(String softPackageId) {
        return getSoftItem(softPackageId);
    }

    public SoftItem findSoftByName(String softName) {
        return getSoftItem(softName);
    }

    /**
     * A package of the current device; given a device's serial number instead, the item of the
     * device: downloaded when any software is installed for it, and of the heavy-duty brand for a
     * heavy-duty device.
     */
    public SoftItem findSoftItem(String key) {
        SoftItem item = getSoftItem(key);
        if (!item.isDownloaded() && isDevice(key)) {
            boolean cars = !loadType(defaultSoftType, key, true).isEmpty();
            boolean heavyDuty = !loadType(AREA_ID, key, true).isEmpty();
            item.serialNo = key;
            item.downloaded = cars || heavyDuty;
            item.brand = heavyDuty && !cars ? hdBrandPrefix : null;
        }
        return item;
    }

    /** A package of a device (serial number and package id in either order). */
    public SoftItem findSoftItem(String a, String b) {
        String[] sp = serialAndPackage(a, b);
        return getSoftItem(sp[0], sp[1]);
    }

    public SoftItem findSoft(String a, String b) {
        return findSoftItem(a, b);
    }

    // ---- state of a package ----

    public boolean isSoftDownloaded(String serialNo, String softPackageId) {
        return getSoftItem(serialNo, softPackageId).isDownloaded();
    }

    /** A virtual (sub-function) package exists on the device. */
    public boolean hasVirtualSoft(String serialNo, String softPackageId) {
        return isSoftDownloaded(serialNo, softPackageId);
    }

    /** Installed and licensed for the device. */
    public boolean isSoftAvailable(String serialNo, String softPackageId) {
        return getSoftItem(serialNo, softPackageId).isAvailable();
    }

    public boolean isSoftwareAvailable(String serialNo, String softPackageId) {
        return isSoftAvailable(serialNo, softPackageId);
    }

    public boolean isBrandAvailable(String serialNo, String softPackageId) {
        return isSoftAvailable(serialNo, softPackageId);
    }

    /** The name shown for a package (to ask for its download, for instance). */
    public String getSoftName(Context context, String softPackageId) {
        return getSoftItem(softPackageId).getDisplayName(context);
    }

    public String getSoftDisplayName(Context context, String softPackageId) {
        return getSoftName(context, softPackageId);
    }

    /** The brand (name) of a package of the current device; "" when it is not installed. */
    public String resolveBrand(String softPackageId) {
        return resolveBrand(serial(), softPackageId);
    }

    public String resolveBrand(String serialNo, String softPackageId) {
        SoftItem item = getSoftItem(serialNo, softPackageId);
        return item.isDownloaded() ? item.getDisplayName(context) : "";
    }

    /** The area and brand of a package of the current device. */
    public BrandInfo findArea(String softPackageId) {
        return new BrandInfo(getSoftItem(softPackageId));
    }

    public BrandInfo getCarInfo(String softPackageId) {
        return findArea(softPackageId);
    }

    /** The area id and brand name of a package. */
    public static class BrandInfo {
        private final SoftItem item;

        BrandInfo(SoftItem item) {
            this.item = item;
        }

        public String getId() {
            return item.getAreaId();
        }

        public String getBrandName(Context context) {
            return item.getDisplayName(context);
        }
    }

    // ---- versions of a package ----

    /** The newest version of a package of a device; "" when none is installed. */
    public String getMaxVersion(String serialNo, String softPackageId) {
        File dir = packageDir(serialNo, softPackageId);
        return dir == null ? "" : readVersion(dir.getPath());
    }

    public String getVersion(String serialNo, String softPackageId) {
        return getMaxVersion(serialNo, softPackageId);
    }

    /**
     * The newest version installed in a language (a version with no language recorded counts for
     * every language); "" when there is none.
     */
    public String getMaxVersionByLanguage(String serialNo, String softPackageId, String language) {
        for (VersionRecord record : getVersionRecords(serialNo, softPackageId)) {
            if (TextUtils.isEmpty(record.getLanguage()) || record.getLanguage().equalsIgnoreCase(language)) {
                return record.getVersionNo();
            }
        }
        return "";
    }

    public String getHistoryVersion(String serialNo, String softPackageId, String language) {
        return getMaxVersionByLanguage(serialNo, softPackageId, language);
    }

    /** The installed versions of a package of a device with their languages, newest first. */
    public List<VersionRecord> getVersionRecords(String serialNo, String softPackageId) {
        List<VersionRecord> records = new ArrayList<>();
        File dir = packageDir(serialNo, softPackageId);
        if (dir == null) {
            return records;
        }
        Properties record = readRecord(dir);
        for (String version : versionsIn(dir)) {
            VersionRecord r = new VersionRecord();
            r.setVersionNo(version);
            r.setLanguage(record.getProperty("lang." + version));
            records.add(r);
        }
        return records;
    }

    public List<VersionRecord> queryVersionRecords(String serialNo, String softPackageId) {
        return getVersionRecords(serialNo, softPackageId);
    }

    public List<VersionRecord> queryRecords(String serialNo, String softPackageId) {
        return getVersionRecords(serialNo, softPackageId);
    }

    /** The records as the version list of the diagnosis start; null when there are none. */
    public ArrayList<SoftwareVersion> toSoftwareVersions(List<VersionRecord> records) {
        if (records == null || records.isEmpty()) {
            return null;
        }
        ArrayList<SoftwareVersion> versions = new ArrayList<>();
        for (VersionRecord record : records) {
            SoftwareVersion v = new SoftwareVersion();
            v.setVersion(record.getVersionNo());
            v.setLanguage(record.getLanguage());
            versions.add(v);
        }
        return versions;
    }

    public ArrayList<SoftwareVersion> toArrayList(List<VersionRecord> records) {
        return toSoftwareVersions(records);
    }

    /** The folder of the newest version of a package of a device; "" when none is installed. */
    public String getSoftPath(String serialNo, String softPackageId) {
        File dir = packageDir(serialNo, softPackageId);
        String version = dir == null ? "" : readVersion(dir.getPath());
        return version.isEmpty() ? "" : new File(dir, version).getPath();
    }

    /** {newest version, its folder} of a package of a device, for its licence; null when not installed. */
    public String[] getLicenseInfo(String serialNo, String softPackageId) {
        String path = getSoftPath(serialNo, softPackageId);
        return path.isEmpty() ? null : new String[]{new File(path).getName(), path};
    }

    /** Where the library of a package lies, relative to the root; null when not installed. */
    public LibraryInfo getLibraryInfo(String serialNo, String softPackageId) {
        String path = getSoftPath(serialNo, softPackageId);
        if (path.isEmpty()) {
            return null;
        }
        String root = PathUtils.getRootPath() + File.separator;
        LibraryInfo info = new LibraryInfo();
        info.setLib_path(path.startsWith(root) ? path.substring(root.length()) : path);
        return info;
    }

    public LibraryInfo findLibrary(String serialNo, String softPackageId) {
        return getLibraryInfo(serialNo, softPackageId);
    }

    public LibraryInfo findLibraryInfo(String serialNo, String softPackageId) {
        return getLibraryInfo(serialNo, softPackageId);
    }

    // ---- lists ----

    private List<SoftItem> loadType(String type, String serialNo, boolean includeHidden) {
        List<SoftItem> items = new ArrayList<>();
        if (TextUtils.isEmpty(serialNo)) {
            return items;
        }
        String[] names = new File(diagDir(serialNo), type).list();
        if (names == null) {
            return items;
        }
        Arrays.sort(names);
        for (String name : names) {
            if (!new File(new File(diagDir(serialNo), type), name).isDirectory()) {
                continue;
            }
            SoftItem item = getSoftItem(serialNo, name);
            if (item.isDownloaded() && (includeHidden || item.getHideState() == null || item.getHideState() != 1)) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * The packages of a type ("VEHICLES") installed for a device, hidden ones left out, in a list
     * that the caller may change. The online flag does not change it: the library holds only what
     * is on this tablet.
     */
    public List<SoftItem> loadZenlaNo(String type, String serialNo, boolean online) {
        String key = type + "/" + serialNo;
        lock();
        try {
            synchronized (cache) {
                if (useCache && !needRefresh && !refreshRequired && cache.containsKey(key)) {
                    return new ArrayList<>(cache.get(key));
                }
            }
            List<SoftItem> items = loadType(type, serialNo, false);
            synchronized (cache) {
                cache.put(key, items);
                needRefresh = false;
                refreshRequired = false;
            }
            return new ArrayList<>(items);
        } finally {
            unlock();
        }
    }

    public List<SoftItem> getZenlaNo(String type, String serialNo, boolean online) {
        return loadZenlaNo(type, serialNo, online);
    }

    /** The diagnosis packages of a device, chosen by the flags. */
    public List<SoftItem> loadZenlaNo(String serialNo, boolean online, boolean includeHidden, boolean adasOnly,
                                      boolean heavyDuty, boolean licensedOnly) {
        List<SoftItem> items = includeHidden ? loadType(heavyDuty ? AREA_ID : defaultSoftType, serialNo, true)
                : loadZenlaNo(heavyDuty ? AREA_ID : defaultSoftType, serialNo, online);
        for (int i = items.size() - 1; i >= 0; i--) {
            if ((adasOnly && !items.get(i).isAdasSupported()) || (licensedOnly && !items.get(i).isPurchased())) {
                items.remove(i);
            }
        }
        return items;
    }

    /** The diagnosis packages of a device that support ADAS calibration. */
    public List<SoftItem> loadZenlaNo(String serialNo, boolean online, int adasType) {
        return loadZenlaNo(serialNo, online, false, true, false, false);
    }

    /** The heavy-duty packages of a device whose newest version lists the function id. */
    public List<SoftItem> getZenlaNoByFunId(String serialNo, int funId, boolean online) {
        List<SoftItem> items = loadZenlaNo(AREA_ID, serialNo, online);
        for (int i = items.size() - 1; i >= 0; i--) {
            String path = getSoftPath(serialNo, items.get(i).getSoftPackageId());
            if (!PathUtils.fileContainsFunction(new File(path, FUNCTION_FILE).getPath(), String.valueOf(funId))) {
                items.remove(i);
            }
        }
        return items;
    }

    /** The list in alphabetical order of the names shown. */
    public List<SoftItem> sortZenlaNo(List<SoftItem> items) {
        AppStateChecker.sortByAlphabet(items, context);
        return items;
    }

    // ---- changes ----

    /** Records a version installed at a path (…/package/version) and its language. */
    public void saveSoftRecord(String serialNo, String softPackageId, String versionPath, String language) {
        File version = new File(versionPath);
        File dir = version.getParentFile();
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        lock();
        try {
            Properties record = readRecord(dir);
            record.setProperty("lang." + version.getName(), language == null ? "" : language);
            writeRecord(dir, record);
            changed();
        } finally {
            unlock();
        }
    }

    /** Removes a package of a device, its files and record; merged children have none of their own. */
    public void deleteSoftItem(String serialNo, String softPackageId) {
        lock();
        try {
            File dir = packageDir(serialNo, softPackageId);
            if (dir != null) {
                deleteTree(dir);
            }
            changed();
        } finally {
            unlock();
        }
    }

    public void deleteSoft(String serialNo, String softPackageId) {
        deleteSoftItem(serialNo, softPackageId);
    }

    public void removeSoft(String serialNo, String softPackageId) {
        deleteSoftItem(serialNo, softPackageId);
    }

    /** Removes a package of a type folder of the current device. */
    public void deleteSoftFile(String softType, String softName) {
        lock();
        try {
            File diag = diagDir(serial());
            File dir = new File(TextUtils.isEmpty(softType) ? diag : new File(diag, softType), softName);
            if (!TextUtils.isEmpty(softName) && dir.isDirectory()) {
                deleteTree(dir);
            }
            changed();
        } finally {
            unlock();
        }
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    /** Saves an item's names, area and hide state in its package's record. */
    public void updateSoftItem(SoftItem item) {
        String serialNo = TextUtils.isEmpty(item.getSerialNo()) ? serial() : item.getSerialNo();
        File dir = packageDir(serialNo, item.getSoftPackageId());
        if (dir == null) {
            return;
        }
        lock();
        try {
            Properties record = readRecord(dir);
            put(record, "carName", item.getCarName());
            put(record, "carNameEn", item.getCarNameEn());
            put(record, "carNameZh", item.getCarNameZh());
            put(record, "areaId", item.getAreaId());
            put(record, "brand", item.getBrand());
            put(record, "hideState", item.getHideState() == null ? null : String.valueOf(item.getHideState()));
            writeRecord(dir, record);
            changed();
        } finally {
            unlock();
        }
    }

    private static void put(Properties record, String key, String value) {
        if (value != null) {
            record.setProperty(key, value);
        }
    }

    /** Sets the hide state (1 hidden) of a package of the car device, or of the heavy-duty one. */
    public void updateSoftState(String softPackageId, int hideState, boolean heavyDuty) {
        String serialNo = heavyDuty ? PreferenceHelper.getInstance(context).getString("heavydutySerialNo") : serial();
        SoftItem item = getSoftItem(serialNo, softPackageId.toUpperCase(Locale.US));
        if (!item.isDownloaded()) {
            item = getSoftItem(serialNo, softPackageId);
        }
        item.setHideState(hideState);
        updateSoftItem(item);
    }
}
