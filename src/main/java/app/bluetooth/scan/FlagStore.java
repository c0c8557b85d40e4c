/*
 * Keeps app-wide boolean switches by string key in one lazily created shared instance.
 */
package app.bluetooth.scan;

import java.util.HashMap;
import java.util.Map;

//全局保存开关标志

public class FlagStore {
    private static FlagStore store = null;
    private Map<String, Boolean> flags = new HashMap<String, Boolean>();

    public static FlagStore getInstance() {
        if (null == store) {
            store = new FlagStore();
        }
        return store;
    }

    /**
     * A key that was never stored reads as false rather than unboxing null.
     */
    public boolean get(String key) {
        Boolean flag = flags.get(key);
        if (null != flag) {
            return flag;
        } else {
            return false;
        }
    }

    public void put(String key, boolean value) {
        flags.put(key, value);
    }
}
