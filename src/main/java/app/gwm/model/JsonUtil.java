package app.gwm.model;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * JSON and file helpers of the ECU service exchange: the diagnosis hands its request data over as
 * JSON text, and answers go back as JSON built from key/value pairs. Files are kept under the
 * app's files folder.
 */
public class JsonUtil {

    /** A JSON object of the given key, value, key, value... pairs (null values as ""). */
    public static String buildJson(String... keyValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                object.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /** The same as buildJson. */
    public static String toJsonString(String... keyValues) {
        return buildJson(keyValues);
    }

    /** The string under key in the JSON object text; "" when it is missing or the text is no JSON. */
    public static String getString(String json, String key) {
        try {
            return new JSONObject(json).optString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

    /** The same as getString. */
    public static String getJsonString(String json, String key) {
        return getString(json, key);
    }

    /** The array under key in the JSON object text; null when missing or the text is no JSON. */
    public static JSONArray getJSONArray(String json, String key) {
        try {
            return new JSONObject(json).optJSONArray(key);
        } catch (Exception e) {
            return null;
        }
    }

    /** The same as getJSONArray. */
    public static JSONArray getJsonArray(String json, String key) {
        return getJSONArray(json, key);
    }

    /** The object at index, or null. */
    public static JSONObject getJSONObject(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }

    /** The string under key, or "" for a null object. */
    public static String optString(JSONObject object, String key) {
        return object == null ? "" : object.optString(key, "");
    }

    /** Quotes, backslashes and control characters escaped so the text fits in a JSON string. */
    public static String escape(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '"':
                    out.append("\\\"");
                    break;
                case '\\':
                    out.append("\\\\");
                    break;
                case '\n':
                    out.append("\\n");
                    break;
                case '\r':
                    out.append("\\r");
                    break;
                case '\t':
                    out.append("\\t");
                    break;
                case '\b':
                    out.append("\\b");
                    break;
                case '\f':
                    out.append("\\f");
                    break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        return out.toString();
    }

    /** The folder subPath under the app's files folder, made when missing. */
    public static String getDir(Context context, String subPath) {
        File dir = new File(context.getFilesDir(), subPath == null ? "" : subPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /** The path of a file named name in the app's files folder (where the ECU downloads go). */
    public static String getFilePath(Context context, String name) {
        return new File(getDir(context, ""), name).getPath();
    }

    /** Deletes the folder and everything in it. */
    public static void deleteDir(String path) {
        if (path == null) {
            return;
        }
        deleteFile(new File(path));
    }

    /** Deletes everything in the folder; the folder stays. */
    public static void clearDir(String path) {
        File[] children = path == null ? null : new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
    }

    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
