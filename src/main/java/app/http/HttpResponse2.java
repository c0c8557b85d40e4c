/*
 * Holds one HTTP response: status code, return type, content length, content encoding, the
 * returned object and the raw header map. The return type is checked through HttpReturnType and
 * stored as that enum's canonical string, so the setter and the two-argument constructor reject
 * unknown names. Headers are read through views: the raw map wrapped read-only, a flattened map
 * with lower-case names and comma-joined values, a case-tolerant lookup on that map, and the last
 * Content-Type value.
 */
package app.http;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Http Response Data.
 */
public class HttpResponse2 implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * HTTP code.
     */
    private int httpCode = 500;

    /**
     * HTTP response returnType.
     *
     * @see HttpReturnType#getHttpReturnType()
     */
    private String returnType;

    /**
     * HTTP header : Content-Length: \d+.
     */
    private long contentLengthLong = -1;

    /**
     * The response compression type
     */
    private String contentEncoding;

    /**
     * Returned object data.
     */
    private Object returnValue;

    /**
     * For example: <code>{Content-Type=[application/octet-stream; charset=UTF-8]}</code>
     */
    private Map<String, List<String>> responseHeaders;

    /**
     * Leaves httpCode at 500, returnType null and contentLengthLong at -1 until setters run.
     */
    public HttpResponse2() {
    }

    public HttpResponse2(int httpCode) {
        // Defaults the return type to text.
        this(httpCode, HttpReturnType.TEXT.getHttpReturnType());
    }

    public HttpResponse2(int httpCode, String returnType) {
        this.httpCode = httpCode;
        // The lookup trims, ignores case and also accepts byte_arr or byteArr for byte[]; null,
        // blank or unknown names give null and throw below.
        HttpReturnType returnTypeEnum = HttpReturnType.toHttpReturnTypeEnum( returnType );
        if ( returnTypeEnum == null ) {
            throw new IllegalArgumentException("returnType=" + returnType + " httpReturnTypeEnum=" + returnTypeEnum);
        }
        this.returnType = returnTypeEnum.getHttpReturnType();
    }

    public String getContentEncoding() {
        return contentEncoding;
    }

    public long getContentLengthLong() {
        return contentLengthLong;
    }

    public String getContentType() {
        String val = null;
        List<String> contentTypeList = HttpHeaderUtil.getHeaderValues( responseHeaders, "Content-Type");
        int size = contentTypeList == null ? -1 : contentTypeList.size();
        if ( size > 0 ) {
            // When Content-Type appears more than once, the last value wins.
            val = contentTypeList.get(size - 1);
        }
        return val;
    }

    /**
     * 获取响应头指定名称的值。(平铺)
     */
    public String getFlatResponseHeaderValue(String headerName) {
        if ( headerName == null ) {
            return null;
        }
        Map<String, String> map = getFlatResponseHeaders();
        // Flattened keys are lower case, so the exact and upper-case tries succeed only for names
        // already lower case; Content-Type is found through the lower-case try.
        if ( map.containsKey(headerName) ) {
        } else if ( map.containsKey(headerName.toLowerCase(Locale.US)) ) {
            headerName = headerName.toLowerCase(Locale.US);
        } else if ( map.containsKey(headerName.toUpperCase(Locale.US)) ) {
            headerName = headerName.toUpperCase(Locale.US);
        } else {
            return null;
        }
        return map.get(headerName);
    }

    /**
     * 获取平铺的响应头: lower-case keys, values joined with ','.
     */
    public Map<String,String> getFlatResponseHeaders() {
        if ( responseHeaders == null || responseHeaders.isEmpty() ) {
            return Collections.emptyMap();
        }
        Map<String,String> map = new HashMap<String,String>();
        for ( Map.Entry<String, List<String>> entry : responseHeaders.entrySet() ) {
            StringBuilder values = new StringBuilder();
            // A header whose name or value list is null (such as the status line) is left out of
            // the result rather than mapped to "".
            if ( entry.getKey() == null || entry.getValue() == null ) {
                continue;
            }
            // Values [a, b] build ,a,b, and deleting the leading comma gives a,b; an empty list
            // maps to an empty string.
            for ( String str : entry.getValue() ) {
                values.append(',').append(str);
            }
            if ( values.length() >= 1 ) {
                values.delete(0, 1);
            }
            // Names that differ only in case collapse to one key, with the entry seen later in the
            // map's iteration order replacing the earlier one.
            map.put(entry.getKey().toLowerCase(Locale.US), values.toString());
        }
        // A new map is built on every call.
        return Collections.unmodifiableMap(map);
    }

    public int getHttpCode() {
        return httpCode;
    }

    /**
     * key -> value[1..n]
     *
     * @see #responseHeaders
     */
    public Map<String, List<String>> getResponseHeaders() {
        if ( responseHeaders == null || responseHeaders.isEmpty() ) {
            return Collections.emptyMap();
        }
        // A read-only view over the stored map rather than a copy, so later changes to the map
        // given to setResponseHeaders show through it.
        return Collections.unmodifiableMap( responseHeaders );
    }

    public String getReturnType() {
        return returnType;
    }

    public Object getReturnValue() {
        return returnValue;
    }

    public void setContentEncoding(String contentEncoding) {
        this.contentEncoding = contentEncoding;
    }

    public void setContentLengthLong(long contentLengthLong) {
        this.contentLengthLong = contentLengthLong;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public void setResponseHeaders(Map<String, List<String>> responseHeaders) {
        // Stores the caller's map itself.
        this.responseHeaders = responseHeaders;
    }

    public void setReturnType(String returnType) {
        // Uses the same lookup and rejection as the two-argument constructor, so a null or blank
        // name throws.
        HttpReturnType httpReturnTypeEnum = HttpReturnType.toHttpReturnTypeEnum( returnType );
        if ( httpReturnTypeEnum == null ) {
            throw new IllegalArgumentException("returnType=" + returnType + " httpReturnTypeEnum=" + httpReturnTypeEnum);
        }
        this.returnType = httpReturnTypeEnum.getHttpReturnType();
    }

    public void setReturnValue(Object returnValue) {
        this.returnValue = returnValue;
    }

    @Override
    public String toString() {
        return new StringBuilder(1000)
                .append("HttpResponse [")
                .append("httpCode=").append(httpCode)
                .append(", returnType=").append(returnType)
                .append(", contentLengthLong=").append(contentLengthLong)
                .append(", contentEncoding=").append(contentEncoding)
                .append(", returnValue=").append(returnValue)
                .append(", responseHeaders=").append(responseHeaders)
                .append("]")
                .toString();
    }
}
