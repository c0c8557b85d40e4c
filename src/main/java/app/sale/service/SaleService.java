/*
 * Asks the sale service which sale channels sold a device, by serial number. The URL comes from
 * the "query_sale_person_by_serial" service configuration, the serial number goes as the serialNo
 * parameter of a GET through signParams, and Gson turns the JSON answer into a result code,
 * message and channel list.
 */
package app.sale.service;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import app.api.BaseApi;
import app.sale.model.BaseBody;
import common.http.client.RequestParams;
import core.lib.app.module.sale.model.Channel;
import core.net.exception.RequestException;

/**
 * The sale service: who sold a device (its sale channels), by serial number. The URL is the
 * "query_sale_person_by_serial" configuration.
 */
public class SaleService extends BaseApi {

    public SaleService(Context context) {
        super(context);
    }

    public BaseBody<ArrayList<Channel>> querySale(String serialNo) throws RequestException {
        String url = getServiceUrl("query_sale_person_by_serial");
        if (TextUtils.isEmpty(url)) {
            throw new RequestException("no sale service configured");
        }
        RequestParams params = new RequestParams();
        params.put("serialNo", serialNo);
        String json = httpManager.get(url, signParams(params));
        // An empty answer gives null rather than a body, so callers must test for null before
        // calling isSuccess.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<BaseBody<ArrayList<Channel>>>() {
        }.getType());
    }
}
