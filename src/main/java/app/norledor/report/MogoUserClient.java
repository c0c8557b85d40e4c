package app.norledor.report;

import android.content.Context;

import app.api.BaseApi;
import app.adas.model.InterfaceResponse;

import app.core.base.config.ApiKey;
import app.core.base.http.exception.RequestException;
import app.core.base.log.Logger;

public class MogoUserClient extends BaseApi {
    public MogoUserClient(Context context) {
        super(context);
    }

    public InterfaceResponse getUserInfo(String siteInfo) throws RequestException {
        String url = getUrl(ApiKey.GET_USER_INFO);
        params = createParams();

        params.put("target_user_id", siteInfo);
        String json = httpClient.request(buildUrl(url, params), params);
        InterfaceResponse result = null;
        if (json != null) {
            result = parseJson(json, InterfaceResponse.class);
        }
        Logger.debug("UserClient", "json=" + json);
        return result;
    }
}
