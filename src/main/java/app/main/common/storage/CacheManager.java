package app.main.common.storage;

import com.renvenix.x431pro.activity.GDApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Answers kept on disk (the app's cache folder), one file per key, and how old each is.
 */
public class CacheManager {

    public static File file(String key) {
        File dir = new File(GDApplication.getAppContext().getCacheDir(), "answers");
        dir.mkdirs();
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.length());
    }

    /** An entry for key exists and is younger than maxAgeSeconds. */
    public static boolean isValid(String key, int maxAgeSeconds) {
        File file = file(key);
        return file.isFile() && System.currentTimeMillis() - file.lastModified() < maxAgeSeconds * 1000L;
    }

    /** The object stored under key, or null when there is none or it cannot be read. */
    public static Object read(String key) {
        File file = file(key);
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Stores value under key; a value that cannot be serialized is not kept. */
    public static boolean save(Object value, String key) {
        if (!(value instanceof Serializable)) {
            return false;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            file(key).delete();
            return false;
        }
    }
}
