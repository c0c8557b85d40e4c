/*
 * Makes URL text safe to send and tidies its path. encode keeps letters, digits, URL punctuation
 * and existing %xx escapes, and percent-encodes each other character as UTF-8. normalizePath
 * cleans the part before '?'.
 */
package app.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL text: percent-encoding of the characters a URL may not hold, and path normalising.
 */
public class UrlEncoder {
    /**
     * URL punctuation that is copied through unchanged, together with ASCII letters and digits.
     */
    private static final String ALLOWED = "-_.~!*'();:@&=+$,/?#[]";

    /** Percent-encodes (UTF-8) every character that is neither unreserved nor reserved; '%' escapes stay. */
    public static String encode(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(url.length() + 16);
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            // A '%' is kept only before two hex digits, so "%41" is not encoded again while a lone
            // '%' becomes "%25".
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || ALLOWED.indexOf(c) >= 0
                    || (c == '%' && i + 2 < url.length() && isHex(url.charAt(i + 1)) && isHex(url.charAt(i + 2)))) {
                sb.append(c);
            } else {
                // A surrogate pair is encoded as one character, which gives its four UTF-8 bytes
                // instead of two broken halves.
                int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
                try {
                    // URLEncoder writes a space as '+', so "a b" becomes "a%20b".
                    sb.append(URLEncoder.encode(url.substring(i, end), "UTF-8").replace("+", "%20"));
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
                // Skips the low surrogate that was just encoded.
                i = end - 1;
            }
        }
        return sb.toString();
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    /**
     * The path part (before '?') with '\' as '/', repeated '/' made one, and "." and ".." segments
     * resolved; a leading and a trailing '/' stay, the query is kept as it is.
     */
    public static String normalizePath(String path) {
        if (path == null || path.isEmpty()) {
            return path;
        }
        int queryIndex = path.indexOf('?');
        String query = queryIndex >= 0 ? path.substring(queryIndex) : "";
        String part = (queryIndex >= 0 ? path.substring(0, queryIndex) : path).replace('\\', '/');
        boolean leading = part.startsWith("/");
        // A path ending in "/." or "/.." also keeps a trailing slash, because it names a
        // directory.
        boolean trailing = part.endsWith("/") || part.endsWith("/.") || part.endsWith("/..");
        java.util.LinkedList<String> segments = new java.util.LinkedList<String>();
        for (String segment : part.split("/")) {
            if (segment.isEmpty() || ".".equals(segment)) {
                continue;
            }
            if ("..".equals(segment)) {
                // A ".." with nothing before it is dropped, so the path never climbs above its
                // start.
                if (!segments.isEmpty()) {
                    segments.removeLast();
                }
                continue;
            }
            segments.add(segment);
        }
        StringBuilder sb = new StringBuilder();
        if (leading) {
            sb.append('/');
        }
        for (int i = 0; i < segments.size(); i++) {
            if (i > 0) {
                sb.append('/');
            }
            sb.append(segments.get(i));
        }
        // "/a/./b/../c/" gives "/a/c/", while "/a/.." gives "/" because no segment is left to
        // follow.
        if (trailing && !segments.isEmpty()) {
            sb.append('/');
        }
        return sb.toString() + query;
    }
}
