package core.common.pro.module.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Values a diagnose session keeps between its pages; cleared when the session ends.
 */
public class DiagnoseCache {
    private static final Map<String, Object> values = new HashMap<String, Object>();

    public static synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public static synchronized Object get(String key) {
        return values.get(key);
    }

    public static synchronized void clear() {
        values.clear();
    }
}
