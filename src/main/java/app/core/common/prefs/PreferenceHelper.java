package app.core.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in the SharedPreferences file "SHARE_DATA" (the file that holds the
 * serial number, the user id and token, report settings and the other values the screens share).
 * One instance serves the whole process; a missing string reads as "".
 */
public class PreferenceHelper {

    /** Name of the preference file. */
    public static final String PREFS_NAME = "SHARE_DATA";

    private static volatile PreferenceHelper instance;

    private final SharedPreferences prefs;

    private PreferenceHelper(Context context) {
        Context app = context.getApplicationContext();
        prefs = (app != null ? app : context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null) {
                    instance = new PreferenceHelper(context);
                }
            }
        }
        return instance;
    }

    /** Same instance as getInstance; some callers name it after what they read through it. */
    public static PreferenceHelper analyzeBatteryMode(Context context) {
        return getInstance(context);
    }

    public static PreferenceHelper getPrefs(Context context) {
        return getInstance(context);
    }

    public SharedPreferences getSharedPreferences() {
        return prefs;
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public String get(String key) {
        return getString(key);
    }

    public String getValue(String key) {
        return getString(key);
    }

    public String getOrDefault(String key, String defValue) {
        return getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public String getStringOrDefault(String key, String defValue) {
        return getString(key, defValue);
    }

    public String getInfo(String key) {
        return getString(key);
    }

    /** A switch that is off while unset. */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /** How the software list is sorted: 0 by name (the default), other values by region. */
    public int getSortType() {
        return getInt("soft_sort_type", 0);
    }

    /** An object kept as JSON under its class name; null when none was saved. */
    public <T> T getObject(Class<T> type) {
        String json = prefs.getString(type.getName(), null);
        return json == null ? null : new com.google.gson.Gson().fromJson(json, type);
    }

    public <T> T get(Class<T> type) {
        return getObject(type);
    }

    public void saveObject(Object value) {
        if (value != null) {
            putString(value.getClass().getName(), new com.google.gson.Gson().toJson(value));
        }
    }

    /** An object as text (its Java serialization, Base64), for putString; "" when it cannot be written. */
    public String serialize(java.io.Serializable value) {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (java.io.IOException e) {
            return "";
        }
        return android.util.Base64.encodeToString(bytes.toByteArray(), android.util.Base64.NO_WRAP);
    }

    /** The object of a serialize() text; null for an empty text. */
    public Object deserialize(String text) throws java.io.IOException, ClassNotFoundException {
        if (text == null || text.isEmpty()) {
            return null;
        }
        byte[] bytes = android.util.Base64.decode(text, android.util.Base64.NO_WRAP);
        try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes))) {
            return in.readObject();
        }
    }
}
