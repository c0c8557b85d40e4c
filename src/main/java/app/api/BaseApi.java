package app.api;

import android.content.Context;
import android.text.TextUtils;

import app.core.common.prefs.PreferenceHelper;
import app.settings.ConfigStore;
import app.suite.core.config.AppConstants;
import app.util2.SignUtil;
import common.http.client.RequestParams;
import core.data.json.JsonParser;
import core.net.exception.RequestException;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Base of the app's server APIs: service addresses by their configuration key, request parameters,
 * form bodies and JSON answers, and the SOAP calls (request, transport, envelope, answer).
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

    /** The parameters every signed call starts from: the app id and the signed-in user ("cc"). */
    public RequestParams getDefaultParams() {
        RequestParams defaults = new RequestParams();
        defaults.put("app_id", AppConstants.APP_ID);
        defaults.put("cc", PreferenceHelper.getInstance(context).getString("user_id", ""));
        return defaults;
    }

    /**
     * Signs params with the user's token: "sign" is the signature of the values put so far, then the
     * user id goes in as "cc" when it is not there yet. Answers params itself.
     */
    public RequestParams signParams(RequestParams params) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        params.put("sign", SignUtil.sign(prefs.getString("token", ""), params.getParams()));
        if (!params.getParams().containsKey("cc")) {
            params.put("cc", prefs.getString("user_id", ""));
        }
        return params;
    }

    /** url with the query of params appended ("?" or "&" as url needs). */
    public String buildUrl(String url, RequestParams params) {
        String query = params == null ? "" : params.encode();
        if (query.isEmpty()) {
            return url;
        }
        return url + (url.endsWith("?") || url.endsWith("&") ? "" : url.contains("?") ? "&" : "?") + query;
    }

    /**
     * url carrying the signature of params made with token (and params themselves when withParams;
     * else they go in the request on their own).
     */
    public String buildSignedUrl(String url, RequestParams params, String token, boolean withParams) {
        String sign = SignUtil.sign(token, params.getParams());
        RequestParams query = new RequestParams();
        if (withParams) {
            query.getParams().putAll(params.getParams());
        }
        query.put("sign", sign);
        return buildUrl(url, query);
    }

    /** The query that names the signed-in user on an address: "?cc=" its id and "&sign=" that signed with its token. */
    public String getUrlSuffix() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        RequestParams query = new RequestParams();
        query.put("cc", prefs.getString("user_id", ""));
        return buildSignedUrl("", query, prefs.getString("token", ""), true);
    }

    public RequestParams createParams() {
        return new RequestParams();
    }

    /** The address configured under key (ConfigStore, filled from the config service), or "". */
    public String getServiceUrl(String key) {
        try {
            return getUrlByKey(key);
        } catch (RequestException e) {
            return "";
        }
    }

    /** The address configured under key, or ""; a RequestException when the configuration can't be read. */
    public String getUrlByKey(String key) throws RequestException {
        String url = ConfigStore.getInstance(context).getValue(key);
        return TextUtils.isEmpty(url) ? "" : url;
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

    /** The value configured under key, or ""; a config service that cannot be read throws. */
    public String getConfigValue(String key) throws RequestException {
        String value = ConfigStore.getInstance(context).getValue(key);
        return TextUtils.isEmpty(value) ? "" : value;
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

    /** The body of a SOAP call of the given operation. */
    public SoapRequest createRequest(String methodName) {
        return new SoapRequest(methodName);
    }

    /** The same as {@link #createRequest(String)}. */
    public SoapRequest createSoapRequest(String methodName) {
        return createRequest(methodName);
    }

    /** The SOAP transport of a service address (its "?wsdl" query dropped), with a 30 s timeout. */
    public HttpTransportSE createTransport(String url) {
        return createGetRequest(url);
    }

    /** The SOAP transport of a service address (its "?wsdl" query dropped), with the timeout in ms. */
    public HttpTransportSE createTransport(String url, int timeoutMs) {
        return createRequest(url.split("\\?")[0], timeoutMs);
    }

    /** envelope when given, else a new one that carries request as its body. */
    public SoapSerializationEnvelope createEnvelope(SoapSerializationEnvelope envelope, SoapRequest request) {
        return envelope != null ? envelope : buildSoapObject(request);
    }

    /** The answer in envelope as a clazz object (null when it holds nothing). */
    public <T> T parseResponse(Class<T> clazz, SoapSerializationEnvelope envelope) throws SoapFault, RequestException {
        return parseSoap(clazz, envelope);
    }

    /** The same as {@link #parseResponse(Class, SoapSerializationEnvelope)}. */
    public <T> T parseSoapResult(Class<T> clazz, SoapSerializationEnvelope envelope) throws SoapFault, RequestException {
        return parseSoap(clazz, envelope);
    }

    /** The answer in envelope as a clazz object, whose listNames are lists of the answer. */
    public <T> T parseSoapListResult(Class<T> clazz, SoapSerializationEnvelope envelope, String[] listNames)
            throws SoapFault, RequestException {
        return parseSoapToBean(clazz, envelope, listNames);
    }
}
