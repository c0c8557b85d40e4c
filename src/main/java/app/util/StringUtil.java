package app.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Text helpers of the online diagnosis client: blank checks, trimming, booleans from texts, URL
 * coding and JSON objects as maps.
 */
public class StringUtil {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9]{6,15}$");

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** Blank, or the text "null" that a server sends for a missing value. */
    public static boolean isBlankOrNull(String s) {
        return isBlank(s) || "null".equalsIgnoreCase(s.trim());
    }

    public static String trim(String s) {
        return s == null ? null : s.trim();
    }

    public static String trimToEmpty(String s) {
        return s == null ? "" : s.trim();
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String nullIfEmpty(String s) {
        return isEmpty(s) ? null : s;
    }

    /** "true"/"false" (case ignored) as a boolean; anything else gives the default. */
    public static boolean toBoolean(String s, boolean defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        String t = s.trim();
        if ("true".equalsIgnoreCase(t)) {
            return true;
        }
        if ("false".equalsIgnoreCase(t)) {
            return false;
        }
        return defaultValue;
    }

    public static boolean parseBoolean(String s, boolean defaultValue) {
        return toBoolean(s, defaultValue);
    }

    public static boolean toBooleanWithDefault(String s, boolean defaultValue) {
        return toBoolean(s, defaultValue);
    }

    public static boolean toBooleanOrDefault(String s, boolean defaultValue) {
        return toBoolean(s, defaultValue);
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches();
    }

    public static boolean isPhoneValid(String s) {
        return s != null && PHONE.matcher(s.trim()).matches();
    }

    public static String join(List<String> parts, String separator) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (String part : parts) {
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /** Keeps at most maxLength characters, the suffix included, marking a cut with the suffix. */
    public static String truncateWithSuffix(int maxLength, String suffix, String s) {
        if (s == null || s.length() <= maxLength) {
            return s;
        }
        String end = suffix == null ? "" : suffix;
        if (maxLength <= end.length()) {
            return s.substring(0, Math.max(0, maxLength));
        }
        return s.substring(0, maxLength - end.length()) + end;
    }

    /** A URL path with backslashes as slashes, without repeated slashes, ending with a slash. */
    public static String normalize(String path) {
        if (path == null) {
            return "/";
        }
        String p = path.trim().replace('\\', '/').replaceAll("/{2,}", "/");
        if (!p.startsWith("/")) {
            p = "/" + p;
        }
        return p.endsWith("/") ? p : p + "/";
    }

    /** A URL without its query and fragment. */
    public static String stripQuery(String url) {
        if (url == null) {
            return null;
        }
        int cut = url.length();
        int q = url.indexOf('?');
        int h = url.indexOf('#');
        if (q >= 0) {
            cut = q;
        }
        if (h >= 0 && h < cut) {
            cut = h;
        }
        return url.substring(0, cut);
    }

    public static String urlEncode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** Decodes %xx and '+'; text that is no valid encoding is given back as it is. */
    public static String urlDecode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** The top-level fields of a JSON object as texts; null for text that is no JSON object. */
    public static Map<String, String> jsonToMap(String json) {
        if (isBlank(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new LinkedHashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.opt(key);
                map.put(key, value == null || value == JSONObject.NULL ? null : String.valueOf(value));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }

    public static Map<String, String> parseJsonToMap(String json) {
        return jsonToMap(json);
    }

    /** The default locale as language_COUNTRY, e.g. "en_US". */
    public static String getSystemLocale() {
        Locale locale = Locale.getDefault();
        return locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getCountry();
    }
}
