/*
 * Concrete client built with ApiClient's default mode, so both decoders are set. It reaches the
 * server in two ways: a SOAP call through a RequestConfig transport, and plain HTTP GET or form
 * POST through the shared OkHttp client. Each call decodes into DeleteRecordsResult and catches
 * exceptions, returning null instead of throwing. Duration constants in seconds and a hash-based
 * cache key helper are also exposed.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import app.core.http.RequestConfig;
import core.net.exception.RequestException;
import common.http.client.RequestParams;
import app.log.Logger;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.kdom.Element;

public class ServerApi extends ApiClient {

    /**
     * Durations are in seconds, from 1800 for half an hour up to 30 * 86400 = 2592000 for thirty
     * days.
     */
    public final int HALF_HOUR = 30 * 60;

    public final int ONE_HOUR = 60 * 60;

    public final int THREE_HOURS = 3 * 60 * 60;

    public final int ONE_DAY = 24 * 60 * 60;

    public final int THREE_DAYS = 3 * ONE_DAY;

    public final int FIVE_DAYS = 5 * ONE_DAY;

    public final int ONE_WEEK = 7 * ONE_DAY;

    public final int THIRTY_DAYS = 30 * ONE_DAY;

    public ServerApi(Context context) {
        super(context);
    }

    public DeleteRecordsResult callSoap(final String url, final SoapObject rpc, final Element[] params)
            throws RequestException {
        DeleteRecordsResult result = null;
        try {
            RequestConfig transport = createGetRequest(url);
            // An empty SOAP action is sent, and createGetRequest has already dropped any query
            // part of url.
            String SOAP_ACTION = "";
            SoapSerializationEnvelope envelope = buildSoapObjectWithParams(params, rpc);
            transport.call(SOAP_ACTION, envelope);
            if (envelope != null) {
                // When the reply carries header entries, only their code and msg reach the result.
                result = parseSoap(DeleteRecordsResult.class, envelope);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String buildCacheKey(String url, RequestParams requestParams) {
        StringBuilder sb = new StringBuilder(url);
        if (requestParams != null) {
            sb.append(requestParams.toString());
        }
        // The key is the decimal hashCode of url followed by params.toString(), so different
        // inputs can collide. A null params hashes the url alone.
        return String.valueOf(sb.toString().hashCode());
    }
    public DeleteRecordsResult fetch(String url) throws RequestException {
        return fetchGet(url, null);
    }

    public DeleteRecordsResult fetchGet(String url, RequestParams params) throws RequestException {
        DeleteRecordsResult result = null;
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            // Runs synchronously on the calling thread. A non-2xx status or an empty body leaves
            // result null.
            Response response = httpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                String json = response.body().string();
                if (!TextUtils.isEmpty(json)) {
                    result = fromJson(json, DeleteRecordsResult.class);
                }
            }
            response.close();
        } catch (Exception e) {
            Logger.error(e);
        }
        return result;
    }

    public DeleteRecordsResult postForm(String url, RequestParams params) throws RequestException {
        // params must be non-null here. Each entry becomes a form field through String.valueOf, so
        // a null value is sent as the text null.
        Iterator<Map.Entry<String, String>> iterator = params.getParams().entrySet().iterator();
        FormBody.Builder builder = new FormBody.Builder();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            Object key = entry.getKey();
            Object value = entry.getValue();
            builder.add(String.valueOf(key), String.valueOf(value));
        }

        DeleteRecordsResult result = null;
        try {
            FormBody formBody = builder.build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            Response response = httpClient.newCall(request).execute();
            // The body is read and parsed only when response.isSuccessful() holds. Otherwise the result stays
            // null, like any caught exception.
            if (response.isSuccessful()) {
                String json = response.body().string();
                if (!TextUtils.isEmpty(json)) {
                    result = fromJson(json, DeleteRecordsResult.class);
                }
            }
            response.close();
        } catch (Exception e) {
            Logger.error(e);
        }
        return result;
    }
}
