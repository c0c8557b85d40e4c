package app.core.main.module.hirepurchase.client;

import android.content.Context;
import android.text.TextUtils;

import app.api.BaseApi;
import app.core.common.prefs.PreferenceHelper;
import app.core.main.module.hirepurchase.model.DealerResponse;
import app.core.main.module.hirepurchase.model.InstallmentInfo;
import common.http.client.RequestParams;
import core.net.exception.RequestException;

/**
 * The hire-purchase (instalment) service: a device's instalment state (the hire-purchase product
 * query, or the standard one for other editions) and the dealer of the signed-in user's device.
 * The state calls give null when the service cannot be reached, which sends the check offline.
 */
public class InstallmentClient extends BaseApi {
    public static final String SERVICE_URL = "http://service.example/rest/installment/";

    public InstallmentClient(Context context) {
        super(context);
    }

    public final String getServiceUrl(String key, String path) {
        String url = getServiceUrl(key);
        return TextUtils.isEmpty(url) ? SERVICE_URL + path : url;
    }

    public InstallmentInfo getInstallmentInfo(String serialNo) {
        return queryInfo(getServiceUrl("get_installment_info", "getInstallmentInfo.json"), serialNo);
    }

    public InstallmentInfo getStandardInstallmentInfo(String serialNo) {
        return queryInfo(getServiceUrl("get_standard_installment_info", "getStandardInstallmentInfo.json"), serialNo);
    }

    public final InstallmentInfo queryInfo(String url, String serialNo) {
        RequestParams params = new RequestParams();
        params.put("serialNo", serialNo);
        try {
            String json = httpManager.get(url, signParams(params));
            return TextUtils.isEmpty(json) ? null : parseJson(json, InstallmentInfo.class);
        } catch (RequestException e) {
            e.printStackTrace();
            return null;
        }
    }

    public DealerResponse getDealerInfo() throws RequestException {
        RequestParams params = new RequestParams();
        params.put("serialNo", PreferenceHelper.getInstance(context).getString("serialNo", ""));
        String json = httpManager.get(getServiceUrl("get_installment_dealer", "getDealerInfo.json"), signParams(params));
        return TextUtils.isEmpty(json) ? null : parseJson(json, DealerResponse.class);
    }
}
