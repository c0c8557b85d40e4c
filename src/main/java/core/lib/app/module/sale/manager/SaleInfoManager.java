/*
 * Posts one sale appraisal form to the sales service and parses the reply into a BaseResponse. The
 * address comes from the "sale_appraise" service config entry, or from DEFAULT_URL when that entry
 * is empty. The call uses OkHttp's synchronous execute, so it blocks the calling thread until the
 * reply arrives.
 */
package core.lib.app.module.sale.manager;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.api.BaseApi;
import app.api.BaseResponse;
import core.lib.app.module.sale.model.Channel;
import core.net.exception.RequestException;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the sale information form: where the device was bought, the customer's name and address
 * and how satisfied they are (0 very satisfied, 1 satisfied, 2 not satisfied). The address is the
 * service config's "sale_appraise".
 */
public class SaleInfoManager extends BaseApi {
    public static final String DEFAULT_URL = "https://service.example/sale/appraise";

    public SaleInfoManager(Context context) {
        super(context);
    }

    public BaseResponse commitSaleAppraise(String serialNo, Channel channel, String customName, String customAddress,
                                           int appraiseLevel) throws RequestException {
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to DEFAULT_URL.
        String url = getServiceUrl("sale_appraise");
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        Map<String, String> params = new HashMap<>();
        params.put("serialNo", serialNo);
        // A null channel, name or address is sent as an empty string instead of being dropped;
        // serialNo is put as given.
        params.put("channelId", channel == null ? "" : channel.getId());
        params.put("customName", customName == null ? "" : customName);
        params.put("customAddress", customAddress == null ? "" : customAddress);
        // The level is sent as decimal text; for example, 2 (not satisfied) becomes "2".
        params.put("appraise", String.valueOf(appraiseLevel));
        Request request = new Request.Builder().url(url).post(createRequestBody(params)).build();
        // Try-with-resources closes the response on every path. A non-2xx status or a missing body
        // returns null rather than throwing. Only an IOException becomes a RequestException,
        // carrying the IOException's message.
        try (Response response = httpClient.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return parseResponse(response.body().string(), BaseResponse.class);
        } catch (IOException e) {
            throw new RequestException(e.getMessage());
        }
    }
}
