package common.http.client;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The parameters of a request, in the order they were put: text values and files to upload.
 */
public class RequestParams {
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Map<String, File> files = new LinkedHashMap<String, File>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void addParam(String key, String value) {
        put(key, value);
    }

    public void add(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void putObject(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void putFile(String key, File file) {
        files.put(key, file);
    }

    /** The text values (the map itself, so signing sees what is sent). */
    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, File> getFiles() {
        return files;
    }

    /** "k1=v1&k2=v2" with keys and values URL-encoded (UTF-8); a null value is sent empty. */
    public String encode() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public String getParamString() {
        return encode();
    }

    public String toQueryString() {
        return encode();
    }

    /** "k1=v1&k2=v2" as the values are, not encoded (the text that signatures are made of). */
    public String toParamString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return sb.toString();
    }

    /**
     * The text a parameter signature is made of: the values in key order, null values and the
     * "sign" parameter left out (SignUtil.sign(token, text) appends the token).
     */
    public String toSignString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (entry.getValue() != null && !"sign".equals(entry.getKey())) {
                sb.append(entry.getValue());
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return files.isEmpty() ? toParamString() : toParamString() + " files=" + files;
    }
}
