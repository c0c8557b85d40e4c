/*
 * Keeps a string map as one JSON object in usage.json under the config folder; both methods lock
 * on the class, so a load and a save in this process never interleave. A missing, unreadable or
 * malformed file reads as an empty map.
 */
package app.util2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Counters of an unregistered device's use (such as its free uses left), kept as JSON in
 * usage.json in the config folder.
 */
public class UsageStore {
    static File file() {
        return new File(PathUtils.getConfigDir(), "usage.json");
    }

    public static synchronized HashMap<String, String> loadUsageMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        File f = file();
        if (!f.isFile()) {
            return map;
        }
        try (FileInputStream in = new FileInputStream(f)) {
            // Sized from the length at open time; the loop stops early if fewer bytes arrive, and
            // n counts those actually read.
            byte[] data = new byte[(int) f.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            JSONObject json = new JSONObject(new String(data, 0, n, "UTF-8"));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        } catch (IOException | JSONException e) {
            map.clear();
        }
        return map;
    }

    public static synchronized boolean saveUsageMap(HashMap<String, String> map) {
        File f = file();
        if (f.getParentFile() != null) {
            // The result of mkdirs is not checked; if the folder can't be made, opening the stream
            // throws and the method returns false.
            f.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new JSONObject(map).toString().getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
