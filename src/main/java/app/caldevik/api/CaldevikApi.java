package app.caldevik.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import app.api.BaseApi;
import app.caldevik.model.CaldevikResponse;
import app.caldevik.model.CaldevikVinResult;
import common.http.client.RequestParams;
import core.net.exception.RequestException;

/**
 * The Caldevik parts service: the year ids (bmIds) and auto code of a VIN, and what a repair of a
 * fault saves with the service's parts. Addresses come from the configuration under KEY_BMIDS and
 * KEY_SAVE_MONEY.
 */
public class CaldevikApi extends BaseApi {
    public static final String KEY_BMIDS = "caldevikBmIdsByVin";
    public static final String KEY_SAVE_MONEY = "caldevikSaveMoney";

    public CaldevikApi(Context context) {
        super(context);
    }

    public CaldevikResponse fetchBmIds(String vin) throws RequestException {
        RequestParams params = new RequestParams();
        params.put("vin", vin);
        return parseJson(httpManager.get(requireUrl(KEY_BMIDS), params), CaldevikResponse.class);
    }

    /** The answer names the VIN and memo it was asked for, so the caller can file it. */
    public CaldevikVinResult querySaveMoney(List<String> yearIds, String vin, String autoCode, String memo,
                                            String loginName, String mac) throws RequestException {
        RequestParams params = new RequestParams();
        params.put("yearids", yearIds == null ? "" : TextUtils.join(",", yearIds));
        params.put("vin", vin);
        params.put("code", autoCode);
        params.put("memo", memo);
        params.put("username", loginName);
        params.put("mac", mac);
        CaldevikVinResult result = parseJson(httpManager.post(requireUrl(KEY_SAVE_MONEY), params), CaldevikVinResult.class);
        if (result == null) {
            throw new RequestException("empty answer");
        }
        result.vin = vin;
        result.memo = memo;
        return result;
    }

    private String requireUrl(String key) throws RequestException {
        String url = getConfigUrl(key);
        if (TextUtils.isEmpty(url)) {
            throw new RequestException("no address for " + key);
        }
        return url;
    }
}
