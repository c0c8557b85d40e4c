package app.util2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Puts a login token into a URL query: URL-encoded, so characters such as '+', '/' and '='
 * survive.
 */
public class TokenUtils {
    public static String encodeToken(String token) {
        if (token == null) {
            return "";
        }
        try {
            return URLEncoder.encode(token, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return token;
        }
    }
}
