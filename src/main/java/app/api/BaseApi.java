package app.api;

import android.content.Context;
import android.text.TextUtils;

import app.settings.ConfigStore;
import common.http.client.RequestParams;
import core.data.json.JsonParser;
import core.net.exception.RequestException;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Base of the app's server APIs: service addresses by their configuration key, request parameters,
 * form bodies and JSON answers.
 */
public class BaseApi extends ServerApi {
    public RequestParams requestParams;
    public RequestParams params;
    /** Blocking GET and POST requests over this API's client. */
    public HttpManager httpManager;

    public BaseApi(Context context) {
        super(context);
        httpManager = new HttpManager(httpClient);
    }

    public RequestParams createParams() {
        return new RequestParams();
    }

    /** The address configured under key (ConfigStore, filled from the config service), or "". */
    public String getServiceUrl(String key) {
        try {
            String url = ConfigStore.getInstance(context).getValue(key);
            return TextUtils.isEmpty(url) ? "" : url;
        } catch (RequestException e) {
            return "";
        }
    }

    public String getUrlByKey(String key) {
        return getServiceUrl(key);
    }

    public String getConfigUrl(String key) {
        return getServiceUrl(key);
    }

    public String getUrl(String key) {
        return getServiceUrl(key);
    }

    public String getApiUrl(String key) {
        return getServiceUrl(key);
    }

    public String getConfigValue(String key) {
        return getServiceUrl(key);
    }

    /** A url-encoded form of the parameters (a null value is sent as ""). */
    public RequestBody createRequestBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return builder.build();
    }

    public <T> T parseJson(String json, Class<T> clazz) throws RequestException {
        return JsonParser.getInstance().fromJson(json, clazz);
    }

    public <T> T parseResponse(String json, Class<T> clazz) throws RequestException {
        return parseJson(json, clazz);
    }
}
