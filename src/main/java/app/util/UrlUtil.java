package app.util;

import java.net.URI;
import java.util.Locale;

/**
 * Parts of URLs, and resolving a link against the page it was found on.
 */
public class UrlUtil {

    /** The host of an absolute URL in lower case, or null when there is none. */
    public static String getHost(String url) {
        try {
            String host = url == null ? null : new URI(UrlEncoder.encode(url.trim())).getHost();
            return host == null ? null : host.toLowerCase(Locale.US);
        } catch (Exception e) {
            return null;
        }
    }

    /** The path of a URL (absolute or not) without its query and fragment; null for null. */
    public static String getPath(String url) {
        if (url == null) {
            return null;
        }
        String rest = url.trim();
        int cut = indexOfAny(rest, "?#");
        if (cut >= 0) {
            rest = rest.substring(0, cut);
        }
        int scheme = rest.indexOf("://");
        if (scheme >= 0) {
            int slash = rest.indexOf('/', scheme + 3);
            return slash < 0 ? "" : rest.substring(slash);
        }
        return rest;
    }

    /** The protocol, host and port that start an absolute URL ("https://a.example:8443"), or null. */
    public static String getProtocol(String url) {
        if (url == null || url.indexOf("://") < 0) {
            return null;
        }
        String trimmed = url.trim();
        int end = indexOfAny(trimmed.substring(trimmed.indexOf("://") + 3), "/?#");
        return end < 0 ? trimmed : trimmed.substring(0, trimmed.indexOf("://") + 3 + end);
    }

    /**
     * The absolute form of url: as it is when it is absolute, else resolved against parentUrl (the
     * page it came from) or, without one, against baseUrl.
     */
    public static String buildUrl(String baseUrl, String parentUrl, String url) {
        if (url == null || url.indexOf("://") >= 0) {
            return url;
        }
        String base = parentUrl != null && parentUrl.indexOf("://") >= 0 ? parentUrl : baseUrl;
        if (base == null || base.indexOf("://") < 0) {
            return url;
        }
        try {
            return URI.create(UrlEncoder.encode(base.trim())).resolve(UrlEncoder.encode(url.trim())).toString();
        } catch (Exception e) {
            return url;
        }
    }

    private static int indexOfAny(String text, String chars) {
        for (int i = 0; i < text.length(); i++) {
            if (chars.indexOf(text.charAt(i)) >= 0) {
                return i;
            }
        }
        return -1;
    }
}
