package app.upgrade.list;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import app.util2.soft.SoftItem;

/**
 * The software versions the user chose to skip on the upgrade screen, kept across starts: a device
 * app (type 1) by its version detail id, any other software by its version number. Skipped
 * versions are left out of the upgrade list.
 */
public class SoftIgnoreStore {
    public static final String PREFS_NAME = "upgrade_ignored";
    public static final String KEY_VERSION_DETAILS = "versionDetailIds";
    public static final String KEY_VERSIONS = "versionNos";

    private static SoftIgnoreStore instance;
    private final SharedPreferences prefs;

    private SoftIgnoreStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SoftIgnoreStore getInstance(Context context) {
        if (instance == null) {
            instance = new SoftIgnoreStore(context);
        }
        return instance;
    }

    public boolean isIgnoredVersionDetail(String versionDetailId) {
        return versionDetailId != null && prefs.getStringSet(KEY_VERSION_DETAILS, new HashSet<String>()).contains(versionDetailId);
    }

    public boolean isIgnoredVersion(String versionNo) {
        return versionNo != null && prefs.getStringSet(KEY_VERSIONS, new HashSet<String>()).contains(versionNo);
    }

    /** Skips the item's version from now on. */
    public void ignore(SoftItem item) {
        String key = item.getType() == 1 ? KEY_VERSION_DETAILS : KEY_VERSIONS;
        String value = item.getType() == 1 ? item.getVersionDetailId() : item.getVersionNo();
        if (value == null) {
            return;
        }
        Set<String> values = new HashSet<>(prefs.getStringSet(key, new HashSet<String>()));
        values.add(value);
        prefs.edit().putStringSet(key, values).apply();
    }
}
