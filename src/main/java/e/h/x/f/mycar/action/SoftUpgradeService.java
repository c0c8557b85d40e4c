package e.h.x.f.mycar.action;

import android.content.Context;

import app.core.pro.module.mycar.response.SoftListResponse;
import app.module.upgrade.pub.LicenseResponse;
import app.module.upgrade.pub.PublicZenlaNoResponse;
import app.module.upgrade.pub.StatusResponse;
import common.http.client.RequestParams;
import core.net.exception.RequestException;

/**
 * The software service's requests of the public and subscribed editions: the licence of a
 * subscription, the public software list, the software available to the device and the device's
 * serial status. Blocking, like {@link SoftApiClient}, whose addresses they share.
 */
public class SoftUpgradeService extends SoftApiClient {

    public SoftUpgradeService(Context context) {
        super(context);
    }

    /** The licence of the device's subscription; the answer holds none when it is refused. */
    public LicenseResponse querySoftLicense(String serialNo, String subscribeToken) throws RequestException {
        RequestParams params = createParams();
        params.put("serialNo", serialNo);
        params.put("subscribeToken", subscribeToken);
        return query("querySoftLicense", params, LicenseResponse.class);
    }

    /** The public software of a product type (customId) for a language area and platform. */
    public PublicZenlaNoResponse queryPublicZenlaNo(String serialNo, String lanId, String areaId, String platform,
                                                    String customId) throws RequestException {
        RequestParams params = deviceParams(serialNo, lanId, areaId);
        params.put("platform", platform);
        params.put("customId", customId);
        return query("getPublicZenlaNo", params, PublicZenlaNoResponse.class);
    }

    /**
     * The software the device may use, in its latest versions; the device sends its feature file
     * address and the versions it has.
     */
    public SoftListResponse getAvailableZenlaNo(String lanId, String serialNo, String featureIniUrl,
                                                String localVersionList) throws RequestException {
        RequestParams params = createParams();
        params.put("lanId", lanId);
        params.put("serialNo", serialNo);
        params.put("featureIniUrl", featureIniUrl);
        params.put("localVersionList", localVersionList);
        return query("getAvailableSoftVersions", params, SoftListResponse.class);
    }

    /** The device's serial status (1: its tool apps are not open to it); null when it fails. */
    public StatusResponse querySerialStatus(String serialNo) {
        RequestParams params = createParams();
        params.put("serialNo", serialNo);
        try {
            return query("querySerialStatus", params, StatusResponse.class);
        } catch (RequestException e) {
            return null;
        }
    }
}
