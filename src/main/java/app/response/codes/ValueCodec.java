package app.response.codes;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Values of the shared-preferences provider: their type names, how a string set travels (JSON array
 * text, or selection arguments), and how a value is put into an editor.
 */
public class ValueCodec {

    /** "Boolean", "Float", "Integer", "Long", "String" or "Set"; null counts as "String". */
    public static String getValueType(Object value) {
        if (value == null || value instanceof String) {
            return "String";
        }
        if (value instanceof Set) {
            return "Set";
        }
        return value.getClass().getSimpleName();
    }

    /** Puts the value under key in its own type; null removes the key. */
    @SuppressWarnings("unchecked")
    public static void putValue(SharedPreferences.Editor editor, String key, Object value) {
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float || value instanceof Double) {
            editor.putFloat(key, ((Number) value).floatValue());
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            editor.putInt(key, ((Number) value).intValue());
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
    }

    /** JSON array text of the set; null for null. */
    public static String encodeSet(Set<String> set) {
        return set == null ? null : new JSONArray(set).toString();
    }

    /** The set written by encodeSet; null for null or text that is no JSON array. */
    public static Set<String> decodeStringSet(String text) {
        if (text == null) {
            return null;
        }
        try {
            JSONArray jsa = new JSONArray(text);
            Set<String> set = new LinkedHashSet<String>();
            for (int i = 0; i < jsa.length(); i++) {
                set.add(jsa.isNull(i) ? null : jsa.getString(i));
            }
            return set;
        } catch (JSONException e) {
            return null;
        }
    }

    /** The set as selection arguments, for a provider update. */
    public static String[] encodeStringSet(Set<String> set) {
        return set == null ? null : set.toArray(new String[0]);
    }

    /** Selection arguments back into a set. */
    public static Set<String> toSet(String[] args) {
        return args == null ? null : new LinkedHashSet<String>(Arrays.asList(args));
    }
}
