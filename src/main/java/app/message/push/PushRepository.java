/*
 * Both calls build an ordered form and send it through post. post takes the address from the
 * service config by key, or uses BIND_HOST plus the path, and maps the JSON answer to an
 * SnResultBean. HTTP and I/O failures both come back as RequestException, so callers handle one
 * exception type.
 */
package app.message.push;

import android.content.Context;
import android.text.TextUtils;

import app.api.BaseApi;
import app.message.bean.SnResultBean;
import core.net.exception.RequestException;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The device binding service: binds a connector's chip to a device (bindChip) and asks for the
 * serial number of the other side of a bound pair (requestSn, type 1 the sub serial, 2 the device
 * serial). Both answer an SnResultBean.
 */
public class PushRepository extends BaseApi {
    public static final String BIND_HOST = "https://global.example";

    public PushRepository(Context context) {
        super(context);
    }

    /**
     * Returns null on an empty body rather than throwing, so the caller must check for it.
     */
    public final SnResultBean post(String key, String path, Map<String, String> form) throws RequestException {
        String url = getServiceUrl(key);
        if (TextUtils.isEmpty(url)) {
            url = BIND_HOST + path;
        }
        try {
            Request request = new Request.Builder().url(url).post(createRequestBody(form)).build();
            Response response = httpClient.newCall(request).execute();
            // A status outside 2xx closes the response and throws with the status code, e.g. "HTTP
            // 500 from" followed by the address used.
            if (!response.isSuccessful()) {
                response.close();
                throw new RequestException(response.code(), "HTTP " + response.code() + " from " + url);
            }
            String json = response.body().string();
            return TextUtils.isEmpty(json) ? null : parseJson(json, SnResultBean.class);
        } catch (java.io.IOException e) {
            throw new RequestException(e.getMessage(), e);
        }
    }

    public SnResultBean bindChip(String deviceSn, String adapterSn, String chipId) throws RequestException {
        // LinkedHashMap keeps the fields in the order they are put.
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("device_sn", deviceSn);
        form.put("adapter_sn", adapterSn);
        form.put("chip_id", chipId);
        return post("device_bind_chip", "/api/device/bind-chip", form);
    }

    public SnResultBean requestSn(String deviceSn, String adapterSn, String randomCode, int type) throws RequestException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("device_sn", deviceSn);
        form.put("adapter_sn", adapterSn);
        form.put("random_code", randomCode);
        form.put("type", String.valueOf(type));
        return post("device_request_sn", "/api/device/request-sn", form);
    }
}
