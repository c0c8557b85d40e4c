package e.h.x.a.w0.service;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.api.BaseApi;
import app.vin.util.VinDiagUtils;
import common.http.client.RequestParams;
import core.net.exception.RequestException;
import e.h.x.a.w0.model.VinDiagCarInfo;
import e.h.x.a.w0.model.VinDiagCarPropertyInfo;

/**
 * Asks the vehicle register for what it holds on each VIN (an XML answer, see
 * VinDiagUtils.parseVinItemsFromXml). The address is configured under KEY_QUERY.
 */
public class VinDiagAction extends BaseApi {
    public static final String KEY_QUERY = "vinDiagCarInfoQuery";

    public VinDiagAction(Context context) {
        super(context);
    }

    /** The register's properties of each VIN that it knows; VINs it does not know are left out. */
    public List<VinDiagCarInfo> queryCarOriginalInfo(List<String> vinList) throws RequestException {
        String url = getConfigUrl(KEY_QUERY);
        if (TextUtils.isEmpty(url)) {
            throw new RequestException("no address for " + KEY_QUERY);
        }
        List<VinDiagCarInfo> result = new ArrayList<>();
        for (String vin : vinList) {
            RequestParams params = new RequestParams();
            params.put("vin", vin);
            String xml = httpManager.get(url, params);
            List<VinDiagCarPropertyInfo> properties = VinDiagUtils.parseVinItemsFromXml(context, xml, VinDiagUtils.getVinTagNames());
            if (!properties.isEmpty()) {
                result.add(new VinDiagCarInfo(vin, properties));
            }
        }
        return result;
    }
}
