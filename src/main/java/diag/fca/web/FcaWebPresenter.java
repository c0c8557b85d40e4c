/*
 * Asks the FCA activation service which businesses are activated on a connector by posting its
 * serial number. The reply body is parsed into an ActivationInfo, through the request body
 * building and parsing of BaseApi.
 */
package diag.fca.web;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.api.BaseApi;
import base.common.pro.module.mine.response.ActivationInfo;
import core.net.exception.RequestException;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The FCA activation web service: which businesses are activated on a connector. The base
 * address is the one given, else the service config's "fca_activation".
 */
public class FcaWebPresenter extends BaseApi {
    public static final String DEFAULT_URL = "https://service.example/fca/activation";
    public final String baseUrl;

    public FcaWebPresenter(Context context, String baseUrl) {
        super(context);
        this.baseUrl = baseUrl;
    }

    public ActivationInfo fetchActivation(String serialNo) throws RequestException {
        // The address given to the constructor wins, then the service config entry
        // "fca_activation", and DEFAULT_URL only when both are empty.
        String url = !TextUtils.isEmpty(baseUrl) ? baseUrl : getServiceUrl("fca_activation");
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        Map<String, String> params = new HashMap<>();
        params.put("serialNo", serialNo);
        Request request = new Request.Builder().url(url).post(createRequestBody(params)).build();
        // try-with-resources closes the response, and its body, on every path.
        try (Response response = httpClient.newCall(request).execute()) {
            // A non-2xx status or a missing body gives null rather than an exception.
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return parseResponse(response.body().string(), ActivationInfo.class);
        } catch (IOException e) {
            // Network failures surface as RequestException carrying only the message text.
            throw new RequestException(e.getMessage());
        }
    }
}
