/*
 * Posts the serial number and the stored user id to the upgrade info address and parses the
 * answer. A failed status or a missing body gives null, while I/O errors throw RequestException,
 * so callers must handle both.
 */
package app.message.push;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.api.BaseApi;
import app.core.common.prefs.PreferenceHelper;
import base.common.pro.service.upgrade.model.UpgradeInfoResponse;
import core.net.exception.RequestException;
import okhttp3.Request;
import okhttp3.Response;

/** The connector's upgrade entitlement (free upgrades until), asked with the serial number; the address is the service config's "product_upgrade_info". */
public class UpgradeInfoClient extends BaseApi {
    public UpgradeInfoClient(Context context) {
        super(context);
    }

    public UpgradeInfoResponse fetchUpgradeInfo(String serialNo) throws RequestException {
        String url = getServiceUrl("product_upgrade_info");
        // With no configured address, the built-in one is used.
        if (TextUtils.isEmpty(url)) {
            url = "https://service.example/product/upgradeInfo";
        }
        Map<String, String> params = new HashMap<>();
        params.put("serialNo", serialNo);
        // The user id is read from the preferences at call time, not passed in.
        params.put("user_id", PreferenceHelper.getInstance(context).getString("user_id"));
        Request request = new Request.Builder().url(url).post(createRequestBody(params)).build();
        // try-with-resources closes the response on every path, including the null returns.
        try (Response response = httpClient.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return parseResponse(response.body().string(), UpgradeInfoResponse.class);
        } catch (IOException e) {
            // Only the message is kept here; the cause is not attached.
            throw new RequestException(e.getMessage());
        }
    }
}
