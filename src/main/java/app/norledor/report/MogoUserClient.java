/*
 * Fetches info for a target user ID by a GET to the URL configured under ApiKey.GET_USER_INFO and
 * parses the body into an InterfaceResponse.
 */
package app.norledor.report;

import android.content.Context;

import app.api.BaseApi;
import app.adas.model.InterfaceResponse;

import base.config.ApiKey;
import core.net.exception.RequestException;
import app.log.Logger;

public class MogoUserClient extends BaseApi {
    public MogoUserClient(Context context) {
        super(context);
    }

    public InterfaceResponse getUserInfo(String siteInfo) throws RequestException {
        String url = getUrl(ApiKey.GET_USER_INFO);
        params = createParams();

        params.put("target_user_id", siteInfo);
        String json = httpManager.get(url, params);
        InterfaceResponse result = null;
        // A null body skips parsing, so null is returned; the raw body is logged either way.
        if (json != null) {
            result = parseJson(json, InterfaceResponse.class);
        }
        Logger.debug("UserClient", "json=" + json);
        return result;
    }
}
