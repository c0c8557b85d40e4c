package app.dos.request;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The parts of an http(s) URL; the port is the protocol's default when the URL names none.
 */
public class UrlInfo {
    private final URL url;

    public UrlInfo(String url) throws MalformedURLException {
        this.url = new URL(url);
    }

    public String getProtocol() {
        return url.getProtocol();
    }

    public String getHost() {
        return url.getHost();
    }

    public int getPort() {
        return url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
    }

    /** The path without the query; "" when the URL has none. */
    public String getPath() {
        return url.getPath();
    }

    /** The query after '?', or null. */
    public String getQuery() {
        return url.getQuery();
    }
}
