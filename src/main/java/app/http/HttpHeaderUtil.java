package app.http;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Header maps: name lookups ignore case; a multi-valued map holds every value of a name.
 */
public class HttpHeaderUtil {

    /** The value list stored under name (case ignored), or null. The list is the map's own. */
    public static List<String> getHeaderValues(Map<String, List<String>> headers, String name) {
        if (headers == null || name == null) {
            return null;
        }
        List<String> values = headers.get(name);
        if (values != null) {
            return values;
        }
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /** The value under name (case ignored), or null. */
    public static String getHeaderValue(Map<String, String> headers, String name) {
        if (headers == null || name == null) {
            return null;
        }
        if (headers.containsKey(name)) {
            return headers.get(name);
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    public static String getFirstValue(List<String> values) {
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** The charset parameter of a Content-Type value ("text/html; charset=GBK" gives "GBK"), or null. */
    public static String getCharset(String contentType) {
        if (contentType == null) {
            return null;
        }
        for (String part : contentType.split(";")) {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2 && "charset".equalsIgnoreCase(pair[0].trim())) {
                return pair[1].trim().replace("\"", "");
            }
        }
        return null;
    }

    /** One value per name into a multi-valued map (null values left out); null gives an empty map. */
    public static Map<String, List<String>> toMultiValueMap(Map<String, String> headers) {
        Map<String, List<String>> result = new LinkedHashMap<String, List<String>>();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    List<String> values = new ArrayList<String>();
                    values.add(entry.getValue());
                    result.put(entry.getKey(), values);
                }
            }
        }
        return result;
    }

    public static Map<String, List<String>> formatHeaders(Map<String, String> headers) {
        return toMultiValueMap(headers);
    }

    /** A multi-valued map flattened: the values of a name joined with ','. */
    public static Map<String, String> toHeaderMap(Map<String, List<String>> headers) {
        Map<String, String> result = new LinkedHashMap<String, String>();
        if (headers != null) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null || entry.getValue().isEmpty()) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (String value : entry.getValue()) {
                    if (sb.length() > 0) {
                        sb.append(',');
                    }
                    sb.append(value);
                }
                result.put(entry.getKey(), sb.toString());
            }
        }
        return result;
    }
}
