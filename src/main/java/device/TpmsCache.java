/*
 * Stores the boot and download versions of TPMS tools per device serial in one properties file
 * inside a given folder, with one cache object per folder path. Every read loads the whole file
 * afresh and every write rewrites it in full, so the file on disk is the only shared state. Reads
 * and writes are synchronized on the cache object, so calls through one instance do not
 * interleave.
 */
package device;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The TPMS tool versions read from each device (boot and download bin), kept per serial number in
 * a properties file of a folder, so a later look-up needs no connection.
 */
public class TpmsCache {
    public static final String FILE_NAME = "tpms_version.properties";
    /**
     * One cache per folder string, so two spellings of the same folder give two separate objects.
     */
    private static final Map<String, TpmsCache> caches = new HashMap<>();

    private final File file;

    private TpmsCache(String dir) {
        file = new File(dir, FILE_NAME);
    }

    public static synchronized TpmsCache getInstance(String dir) {
        TpmsCache cache = caches.get(dir);
        if (cache == null) {
            cache = new TpmsCache(dir);
            caches.put(dir, cache);
        }
        return cache;
    }

    /**
     * Keys are the serial plus a suffix, e.g. serial "AB12" gives "AB12.boot" and "AB12.download".
     */
    public String getBootVersion(String serialNo) {
        return read(serialNo + ".boot");
    }

    public String getDownloadVersion(String serialNo) {
        return read(serialNo + ".download");
    }

    /** The device's download bin version ("" when none is known). */
    public String getVersion(String serialNo) {
        return getDownloadVersion(serialNo);
    }

    public String get(String serialNo) {
        return getDownloadVersion(serialNo);
    }

    public void setBootVersion(String serialNo, String version) {
        write(serialNo + ".boot", version);
    }

    public void setDownloadVersion(String serialNo, String version) {
        write(serialNo + ".download", version);
    }

    /**
     * A missing key or a missing file yields "".
     */
    private synchronized String read(String key) {
        return load().getProperty(key, "");
    }

    private synchronized void write(String key, String value) {
        Properties p = load();
        // An empty or null version removes the key instead of storing "".
        if (TextUtils.isEmpty(value)) {
            p.remove(key);
        } else {
            p.setProperty(key, value);
        }
        // The folder is created first because opening the output stream fails when the parent
        // folder does not exist.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            p.store(out, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing file gives empty properties; a read error is printed and whatever was read so far
     * is returned.
     */
    private Properties load() {
        Properties p = new Properties();
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                p.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return p;
    }
}
