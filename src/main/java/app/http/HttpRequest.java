/*
 * Holds the request settings as plain fields and keeps the headers as a case-insensitive,
 * multi-valued map. setHeaders, addHeader and addRequestHeader all merge names through
 * HttpHeaderUtil.getHeaderValues. getFormEnctype and getRequestContentEncoding read the first
 * value of Content-Type and Content-Encoding, which HttpClient2 uses to pick the body format and
 * compression. The defaults are GET, 15 s to connect, 30 s to read, and header names sent as
 * given.
 */
package app.http;

import app.model.FormItem;

import java.net.InetAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * One HTTP request as HttpClient2 sends it: URL, method, headers, a raw body or form items, timeouts,
 * the expected return type and the connection settings (proxy, SSL, local address).
 */
public class HttpRequest {
    private String url;
    /**
     * HttpClient2 upper-cases this name and falls back to GET when it is null.
     */
    private String method = HttpMethod.GET.getName();
    private boolean post;
    private boolean signed;
    /**
     * Both timeouts are in milliseconds, as HttpURLConnection takes them: 15 s to connect and 30 s
     * between reads.
     */
    private int connectTimeout = 15000;
    private int readTimeout = 30000;
    /**
     * Matched against HttpReturnType; null or unknown gives text, and error statuses give text
     * regardless of this value.
     */
    private String expectReturnType;
    /**
     * Read only when the expected return type is a file; missing folders on the path are created.
     */
    private String returnFilePath;
    /** Null until headers are set or added. */
    private Map<String, List<String>> headers;
    /**
     * A body with a non-null value is sent as is and takes precedence over formItems.
     */
    private FormItem requestBody;
    private List<FormItem> formItems;
    private boolean doInput = true;
    private boolean doOutput;
    /**
     * Stored as text and parsed with HeaderNameType.toHttpHeaderNameTypeEnum when the request is
     * sent; "lowerCase" lower-cases every header name.
     */
    private String headerNameType = HeaderNameType.ORIGINAL.getHeaderNameType();
    private Proxy proxy;
    private PasswordAuthentication passwordAuthentication;
    private SSLSocketFactory sslSocketFactory;
    private HostnameVerifier hostnameVerifier;
    private InetAddress localAddress;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getMethod() { return method; }
    public void setMethod(String method) { this.method = method; }
    public boolean isPost() { return post; }
    public void setPost(boolean post) { this.post = post; }
    public boolean isSigned() { return signed; }
    public void setSigned(boolean signed) { this.signed = signed; }
    public int getConnectTimeout() { return connectTimeout; }
    public void setConnectTimeout(int connectTimeout) { this.connectTimeout = connectTimeout; }
    public int getReadTimeout() { return readTimeout; }
    public void setReadTimeout(int readTimeout) { this.readTimeout = readTimeout; }
    public String getExpectReturnType() { return expectReturnType; }
    public void setExpectReturnType(String expectReturnType) { this.expectReturnType = expectReturnType; }
    public String getReturnFilePath() { return returnFilePath; }
    public void setReturnFilePath(String returnFilePath) { this.returnFilePath = returnFilePath; }
    public FormItem getRequestBody() { return requestBody; }
    public void setRequestBody(FormItem requestBody) { this.requestBody = requestBody; }
    public List<FormItem> getFormItems() { return formItems; }
    public void setFormItems(List<FormItem> formItems) { this.formItems = formItems; }
    public boolean isDoInput() { return doInput; }
    public void setDoInput(boolean doInput) { this.doInput = doInput; }
    public boolean isDoOutput() { return doOutput; }
    public void setDoOutput(boolean doOutput) { this.doOutput = doOutput; }
    public String getHeaderNameType() { return headerNameType; }
    public void setHeaderNameType(String headerNameType) { this.headerNameType = headerNameType; }
    public Proxy getProxy() { return proxy; }
    public void setProxy(Proxy proxy) { this.proxy = proxy; }
    public PasswordAuthentication getPasswordAuthentication() { return passwordAuthentication; }
    public void setPasswordAuthentication(PasswordAuthentication passwordAuthentication) { this.passwordAuthentication = passwordAuthentication; }
    public SSLSocketFactory getSslSocketFactory() { return sslSocketFactory; }
    public void setSslSocketFactory(SSLSocketFactory sslSocketFactory) { this.sslSocketFactory = sslSocketFactory; }
    public HostnameVerifier getHostnameVerifier() { return hostnameVerifier; }
    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) { this.hostnameVerifier = hostnameVerifier; }
    public InetAddress getLocalAddress() { return localAddress; }
    public void setLocalAddress(InetAddress localAddress) { this.localAddress = localAddress; }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    /**
     * Takes a map of one value per name (String) or of value lists; the map is copied, so later
     * changes to it are not seen. Null clears the headers.
     */
    public void setHeaders(Map<String, ?> headers) {
        if (headers == null) {
            this.headers = null;
            return;
        }
        // A fresh map is built, so earlier headers are dropped rather than merged.
        this.headers = new LinkedHashMap<String, List<String>>();
        for (Map.Entry<String, ?> entry : headers.entrySet()) {
            Object value = entry.getValue();
            // List elements become separate values of the name, and null elements are dropped by
            // addHeader.
            if (value instanceof List) {
                for (Object item : (List<?>) value) {
                    addHeader(entry.getKey(), item == null ? null : String.valueOf(item));
                }
            } else if (value != null) {
                // Values that are not strings are stored as their String.valueOf text, e.g. the
                // Integer 5 as "5".
                addHeader(entry.getKey(), String.valueOf(value));
            }
        }
    }

    /** Adds a value under name, after the values already there. */
    public void addHeader(String name, String value) {
        // A null name or value is ignored, so no null reaches the map.
        if (name == null || value == null) {
            return;
        }
        if (headers == null) {
            headers = new LinkedHashMap<String, List<String>>();
        }
        // The lookup ignores case: adding "content-type" after "Content-Type" appends to the
        // existing list, which keeps the first spelling, instead of creating a second entry.
        List<String> values = HttpHeaderUtil.getHeaderValues(headers, name);
        if (values == null) {
            values = new ArrayList<String>();
            headers.put(name, values);
        }
        // The list is the map's own, so adding to it updates the headers without putting it back.
        values.add(value);
    }

    /** Sets name to this one value, replacing what was there. */
    public void addRequestHeader(String name, String value) {
        if (name == null || value == null) {
            return;
        }
        List<String> values = HttpHeaderUtil.getHeaderValues(headers, name);
        // Clearing in place keeps the entry's first spelling and position. With no match, or no
        // map yet, addHeader creates both.
        if (values != null) {
            values.clear();
            values.add(value);
        } else {
            addHeader(name, value);
        }
    }

    /** The media type of the Content-Type header, without its parameters, or null. */
    public String getFormEnctype() {
        String contentType = HttpHeaderUtil.getFirstValue(HttpHeaderUtil.getHeaderValues(headers, "Content-Type"));
        // Parameters are cut off: "text/plain; charset=UTF-8" gives "text/plain". Only the first
        // Content-Type value counts.
        return contentType == null ? null : contentType.split(";")[0].trim();
    }

    /** The Content-Encoding header ("gzip" compresses the body), or null. */
    public String getRequestContentEncoding() {
        // Only the first value is used; HttpClient2 compresses the body when it equals "gzip",
        // with case ignored.
        return HttpHeaderUtil.getFirstValue(HttpHeaderUtil.getHeaderValues(headers, "Content-Encoding"));
    }

    @Override
    public String toString() {
        return "HttpRequest [method=" + method + ", url=" + url + ", headers=" + headers + ", requestBody=" + requestBody
                + ", formItems=" + formItems + ", expectReturnType=" + expectReturnType + ", returnFilePath=" + returnFilePath + "]";
    }
}
