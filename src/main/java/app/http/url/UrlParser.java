package app.http.url;

import java.net.MalformedURLException;
import java.util.Map;

/**
 * Splits a URL into named values (protocol, host, path parts, sign).
 */
public interface UrlParser {
    Map<String, Object> parseUrl(String targetUrl, String requestUrlRegularExpression) throws MalformedURLException;
}
