package app.core.base.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Objects handed from one screen to the next in memory when they don't fit in an Intent (such as
 * the ADAS soft file list for the upgrade screen). Lives as long as the process.
 */
public class SessionCache {
    private static final SessionCache INSTANCE = new SessionCache();

    private final Map<String, Object> values = new HashMap<>();

    public static SessionCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }

    /** The value under key, which leaves the cache. */
    public synchronized Object remove(String key) {
        return values.remove(key);
    }
}
