package app.dos.request;

import app.http.url.DiagnosticUrlBuilder;
import app.response.codes.OnlineMapUtil;

import java.net.MalformedURLException;
import java.util.Map;

/**
 * The DiagnosticOnline values (service, cc, timestamp, soft codes, vin) carried by a restful or
 * traditional DiagnosticOnline URL, as DiagnosticUrlBuilder.parseUrl reads them.
 */
public class DosClientUrlInfo {
    private final Map<String, Object> values;

    public DosClientUrlInfo(String url) throws MalformedURLException {
        values = DiagnosticUrlBuilder.getInstance().parseUrl(url, null);
    }

    public String getServiceCode() {
        return OnlineMapUtil.getServiceCode(values);
    }

    public String getTimestamp() {
        return OnlineMapUtil.getFirstStringValue(values, "timestamp");
    }

    /** The cc the URL was signed for (its accessId). */
    public String getCommonParam() {
        return OnlineMapUtil.getFirstStringValue(values, "accessId");
    }

    public String getDiagnosticSoftCodes() {
        return OnlineMapUtil.getFirstStringValue(values, "diagnosticSoftCodes");
    }

    public String getDiagnosticSoftVersions() {
        return OnlineMapUtil.getFirstStringValue(values, "diagnosticSoftVersions");
    }

    public String getVin() {
        return OnlineMapUtil.getFirstStringValue(values, "vin");
    }
}
