package app.util2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lenient JSON reads: a value that is missing or text that is no JSON gives "" (or null for arrays
 * and objects) instead of an exception.
 */
public class JsonUtils2 {

    /** The member key of the JSON object text as text (objects and arrays as their JSON), or "". */
    public static String getValue(String json, String key) {
        try {
            return getString(new JSONObject(json), key);
        } catch (JSONException | NullPointerException e) {
            return "";
        }
    }

    public static String getJsonValue(String json, String key) {
        return getValue(json, key);
    }

    /** The member key as text, or "" when the object is null or has no such member (or it is null). */
    public static String getString(JSONObject object, String key) {
        if (object == null || key == null || object.isNull(key)) {
            return "";
        }
        return String.valueOf(object.opt(key));
    }

    /** The JSON array of the text, or null. */
    public static JSONArray parseArray(String json) {
        try {
            return json == null ? null : new JSONArray(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Element index of the array as an object, or null. */
    public static JSONObject getJsonObject(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }
}
