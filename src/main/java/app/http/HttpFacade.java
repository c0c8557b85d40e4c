/*
 * Checks an HttpRequest against rules on URL, method, body, form items, encoding type and content
 * encoding, throwing on the first rule it breaks. It also matches a host against a comma-separated
 * list that allows *. wildcards, and sends requests through one HttpClient2 created in the static
 * initializer. The client, logger, body size limit and trust manager are public static mutable
 * fields shared by every caller. execute passes the request straight to the shared client without
 * calling validate, so callers that want the checks must run validate first.
 */
package app.http;

import app.util.StringUtil;

import app.http.client.HttpClientFactory;

import app.model.FormItem;
import app.log.Logger;
import app.log.LoggerFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigInteger;
import java.util.List;

import javax.net.ssl.TrustManager;

/**
 * Http Facade. (Http请求入口.)
 */
public class HttpFacade {

    public static Logger log = LoggerFactory.getLogger(HttpFacade.class);

    /**
     * HTTP Max Body Size.
     *
     * <p>
     * [50M]
     */
    public static long maxBodySize = 50 * 1024 * 1024;

    /**
     * HttpClient2.
     */
    public static HttpClient2 client = null;

    /**
     * TrustManager.
     */
    public static TrustManager trustManager = null;

    static {
        // Runs once when the class loads; assigning client later changes the client used by every
        // subsequent execute.
        client = HttpClientFactory.create();
    }

    /**
     * Validate HTTP request.
     *
     * @param httpRequest HTTP request
     * @throws FileNotFoundException if a form item file does not exist
     */
    public static void validate(HttpRequest httpRequest) throws FileNotFoundException {
        // A null httpRequest throws NullPointerException here, and a URL made only of spaces
        // counts as missing.
        if ( httpRequest.getUrl() == null || "".equals(httpRequest.getUrl().trim()) ) {
            throw new IllegalArgumentException("httpRequest.getUrl()=" + httpRequest.getUrl());
        }
        if ( httpRequest.getMethod() == null ) {
            throw new IllegalArgumentException("httpRequest.getMethod()=" + httpRequest.getMethod());
        }

        //-----------------------------------------------------------------------------------

        FormItem requestBody = httpRequest.getRequestBody();
        // The body is checked only when both the FormItem and its value are present; any body then
        // requires POST.
        Object requestBodyValue = requestBody == null ? null : requestBody.getValue();
        if ( requestBodyValue != null ) {
            if ( ! (
                    (requestBodyValue instanceof String) || (requestBodyValue instanceof File)
                            || (requestBodyValue instanceof byte[])
            )) {
                throw new IllegalArgumentException("The requestBody type must [String OR File OR byte[]]: "
                        + requestBodyValue.getClass().getName());
            }
            if ( ! HttpMethod.POST.getName().equalsIgnoreCase(httpRequest.getMethod()) ) {
                throw new IllegalArgumentException("requestBodyValue != null httpRequestMethod need: " + HttpMethod.POST.getName());
            }
        }

        //-----------------------------------------------------------------------------------

        List<FormItem> typeNameValueList = httpRequest.getFormItems();
        // Using -1 for a null list lets both null and empty lists skip all form item checks.
        int typeNameValueListSize = typeNameValueList == null ? -1 : typeNameValueList.size();
        boolean hasFileInput = false;
        if ( typeNameValueListSize >= 1 ) {
            if ( ! HttpMethod.POST.getName().equalsIgnoreCase(httpRequest.getMethod()) ) {
                throw new IllegalArgumentException("formItemsSize=" + typeNameValueListSize
                        + " httpRequestMethod need: " + HttpMethod.POST.getName());
            }
            for ( FormItem typeNameValue : typeNameValueList ) {
                String name = typeNameValue.getName();
                Object value = typeNameValue.getValue();

                if ( name == null || "".equals(name.trim()) ) {
                    throw new IllegalArgumentException("typeNameValue.getName()=" + name);
                }
                if ( value == null ) {
                    throw new IllegalArgumentException("The value can not be null: " + name + "=" + value);
                }
                // A String value on a FILE-type item is read as a path; the File exists only in
                // this local, and the FormItem keeps its String.
                if ( FormItemType.FILE.getHttpFormItemType().equalsIgnoreCase(typeNameValue.getType())
                        && (value instanceof String) ) {
                    value = new File((String)value);
                }
                // Each File must exist and be a regular file; any one of them sets hasFileInput,
                // which later requires the multipart encoding type.
                if ( value instanceof File ) {
                    File valueFile = (File)value;
                    if ( ! valueFile.exists() ) { // 文件不存在.
                        throw new FileNotFoundException(valueFile.toString());
                    }
                    if ( ! valueFile.isFile() ) { // 非文件.
                        throw new IllegalArgumentException(valueFile.toString() + " is not file, but is a directory");
                    }
                    if ( ! hasFileInput ) {
                        hasFileInput = true;
                    }
                }
                else if ( value instanceof String || value instanceof Byte ||
                        value instanceof Short
                        || value instanceof Character || value instanceof Integer || value instanceof Long
                        || value instanceof BigInteger ) {
                    // Only these scalar types pass, so Boolean, Float or Double values fall
                    // through to the exception below.
                    ; // Accepted scalar type.
                } else {
                    throw new IllegalArgumentException(
                            "The value type must [String, Byte, Short, Character, Integer, Long, BigInteger, File]: "
                                    + value.getClass().getName());
                }
            }
        }

        //-----------------------------------------------------------------------------------

        String formEnctype = httpRequest.getFormEnctype();

        // A file item needs the multipart enctype and POST; the POST check repeats the one already
        // made for any form item.
        if ( hasFileInput ) {
            if ( ! MimeType.MULTIPART.getMime().equalsIgnoreCase(formEnctype) ) {
                throw new IllegalArgumentException("hasFileInput=" + hasFileInput
                        + " httpFormEnctype need: " + MimeType.MULTIPART);
            }
            if ( ! HttpMethod.POST.getName().equalsIgnoreCase(httpRequest.getMethod()) ) {
                throw new IllegalArgumentException("hasFileInput=" + hasFileInput
                        + " httpRequestMethod need: " + HttpMethod.POST.getName());
            }
        } else if ( requestBodyValue != null && ! StringUtil.isBlank(formEnctype) ){
            if ( MimeType.APPLICATION.getMime().equalsIgnoreCase(formEnctype) ) {
                // Accepted as is.
            }
        }

        //-----------------------------------------------------------------------------------

        if ( HttpMethod.GET.getName().equalsIgnoreCase(httpRequest.getMethod()) ) {
            // A GET request must not be set to send output.
            if ( httpRequest.isDoOutput() ) {
                throw new IllegalArgumentException("HttpMethod=" + HttpMethod.GET
                        + ", httpRequest.isDoOutput() expected: false, actual: " + httpRequest.isDoOutput());
            }
        }

        //-----------------------------------------------------------------------------------

        String requestContentEncoding = httpRequest.getRequestContentEncoding();
        // gzip content encoding without a request body is accepted only with the multipart
        // enctype.
        if ( "gzip".equalsIgnoreCase(requestContentEncoding) && requestBodyValue == null ) {
            if ( ! MimeType.MULTIPART.getMime().equalsIgnoreCase(formEnctype) ) {
                throw new IllegalArgumentException("requestContentEncoding=" + requestContentEncoding
                        + " send type expected: requestBody OR HttpFormEnctype=" + MimeType.MULTIPART
                        + " And TheBackendServer must support!");
            }
        }

    }

    /**
     * 根据hostList中的条件匹配host
     */
    public static boolean isHostInList(String hostList, String host) {
        // All spaces are removed from the list, so "a.com, b.com" and "a.com,b.com" match alike,
        // while the host is only trimmed; matching is case-sensitive.
        hostList = StringUtil.trimToEmpty( hostList ).replaceAll(" ", "");
        host = StringUtil.trimToEmpty( host );
        // An empty host against a non-empty list still goes on to the checks below.
        if ( "".equals(hostList) && "".equals(host) ) {
            return false;
        }
        // Wrapping the list in commas lets one contains check find an exact entry: a.com,*.b.com
        // becomes ,a.com,*.b.com, and host a.com matches ,a.com,.
        if ( ! hostList.startsWith(",") ) {
            hostList = "," + hostList;
        }
        if ( ! hostList.endsWith(",") ) {
            hostList = new StringBuilder(hostList).append(",").toString();
        }
        if ( hostList.contains("," + host + ",") ) {
            return true;
        }
        // Splitting the comma-wrapped list yields a leading empty string, which the blank check
        // skips.
        String[] hostArr = hostList.split(",");
        for ( int i = 0; i < hostArr.length; i++ ) {
            hostArr[i] = hostArr[i].trim();
            if ( StringUtil.isBlank( hostArr[i] ) ) {
                continue;
            }
            // A bare "*." is skipped. Otherwise "*.x.com" matches "x.com" and any host ending in ".x.com", e.g.
            // "api.x.com".
            if ( hostArr[i].startsWith("*.") && ! "*.".equals(hostArr[i]) ) {
                if ( host.endsWith(hostArr[i].substring(1)) || host.equals(hostArr[i].substring(2)) ) {
                    return true;
                }
            }
        }
        return false;
    }

    public static HttpResponse2 execute(HttpRequest httpRequest) throws Exception {
        return client.send(httpRequest);
    }

}
