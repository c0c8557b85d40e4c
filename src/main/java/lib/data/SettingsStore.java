package lib.data;

import android.content.Context;

import app.core.common.prefs.PreferenceHelper;

/**
 * Reads the stored settings by key; a missing key reads as the empty string.
 */
public class SettingsStore {
    public final PreferenceHelper prefs;

    public SettingsStore(Context context) {
        prefs = PreferenceHelper.getInstance(context);
    }

    public static SettingsStore getInstance(Context context) {
        return new SettingsStore(context);
    }

    public String get(String key) {
        return prefs.getString(key, "");
    }
}
