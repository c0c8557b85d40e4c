/*
 * Parses an http or https URL into a map of named parts. Protocol, host, port, path and query come
 * from UrlInfo. A second set of entries comes from splitting the raw text on "/", positionally,
 * and only when the split yields exactly 11 or 15 segments.
 */
package app.http.url;

import app.dos.request.UrlInfo;

import java.net.MalformedURLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * HttpUrlParser
 */
public abstract class HttpUrlParser extends UrlParserBase implements UrlParser {
    /**
     * 解析URL
     */
    @Override
    public Map<String, Object> parseUrl(String targetUrl, String requestUrlRegularExpression) throws MalformedURLException {
        // A null or non-HTTP(S) URL is rejected with IllegalArgumentException, which callers see
        // before any parsing happens.
        if (targetUrl == null) {
            throw new IllegalArgumentException("[http || https] url=" + targetUrl);
        }

        if (!(targetUrl.toLowerCase(Locale.US).startsWith("http://") || targetUrl.toLowerCase(Locale.US).startsWith("https://"))) {
            throw new IllegalArgumentException("[http || https] url=" + targetUrl);
        }

        if (targetUrl.indexOf("") <= -1) {
            return Collections.emptyMap();
        }

        UrlInfo urlInfo = new UrlInfo(targetUrl);
        Map<String, Object> urlMap = new HashMap<String, Object>();

        urlMap.put("diagnosticOnlineUrlProtocol", urlInfo.getProtocol());
        urlMap.put("diagnosticOnlineUrlHost", urlInfo.getHost());
        urlMap.put("diagnosticOnlineUrlPort", String.valueOf(urlInfo.getPort()));
        urlMap.put("diagnosticOnlineUrlPath", urlInfo.getPath());
        urlMap.put("diagnosticOnlineUrlQuery", urlInfo.getQuery());

        String[] urlElementArr = targetUrl.split("\\/");
        int urlElementArrLen = urlElementArr.length;

        String[] targetUrlHostNameArr = urlElementArr[2].split("\\:");

        // Dropping the last character strips the colon, for example "https:" becomes "https".
        urlMap.put("protocol", urlElementArr[0].substring(0, urlElementArr[0].length() - 1));

        urlMap.put("hostname", targetUrlHostNameArr[0]);
        if (targetUrlHostNameArr.length == 2) {
            urlMap.put("port", targetUrlHostNameArr[1]);
        }

        if (targetUrlHostNameArr.length == 2) {
            urlMap.put("port", targetUrlHostNameArr[1]);
        }

        // In the 11-element example, reqOrResp is "c", reqKey "e", type "f", accessId "g" and sign
        // "s". Any other length leaves only the host-level entries in the map.
        if (urlElementArrLen == 11 || urlElementArrLen == 15) {
            urlMap.put("reqOrResp", urlElementArr[5]);

            if (urlElementArrLen == 11) {
                urlMap.put("", urlElementArr[6]);
                urlMap.put("reqKey", urlElementArr[7]);

                urlMap.put("type", urlElementArr[8]);

                urlMap.put("accessId", urlElementArr[9]);
            } else {
                if (urlElementArrLen == 15) {
                    urlMap.put("param1", urlElementArr[6]);
                    urlMap.put("param2", urlElementArr[7]);
                    urlMap.put("", urlElementArr[8]);
                    urlMap.put("reqKey", urlElementArr[9]);

                    urlMap.put("carBrand", urlElementArr[10]);
                    urlMap.put("system", urlElementArr[11]);
                    urlMap.put("subSystem", urlElementArr[12]);

                    urlMap.put("accessId", urlElementArr[13]);
                }
            }

            urlMap.put("sign", urlElementArr[urlElementArrLen - 1]);
        }

        return urlMap;
    }

}
