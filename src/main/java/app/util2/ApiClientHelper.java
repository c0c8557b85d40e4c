package app.util2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Service URLs with their arguments: buildUrl(base, key1, value1, key2, value2, ...) appends each
 * pair as a query parameter "key=value", and a value whose key is "" as a path segment; values are
 * URL-encoded (UTF-8), null values sent empty.
 */
public class ApiClientHelper {

    public static String buildUrl(String baseUrl, String... keysAndValues) {
        StringBuilder path = new StringBuilder(baseUrl == null ? "" : baseUrl);
        StringBuilder query = new StringBuilder();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            String key = keysAndValues[i];
            String value = encode(keysAndValues[i + 1]);
            if (key == null || key.isEmpty()) {
                if (path.length() > 0 && path.charAt(path.length() - 1) != '/') {
                    path.append('/');
                }
                path.append(value);
            } else {
                query.append(query.length() == 0 ? "" : "&").append(encode(key)).append('=').append(value);
            }
        }
        if (query.length() > 0) {
            path.append(path.indexOf("?") >= 0 ? '&' : '?').append(query);
        }
        return path.toString();
    }

    private static String encode(String text) {
        try {
            return text == null ? "" : URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
