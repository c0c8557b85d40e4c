/*
 * Looks up, for one remote session id, the diagnose server record that the app's server returns.
 * getRemoteInfo resolves the configured service address and sends a blocking GET with the session
 * id as a query parameter. It parses the JSON body into RemoteHostResponse and hands back its
 * data. Transport and HTTP failures become RequestException, while an answer that parses to null
 * or is not successful becomes null.
 */
package app.core.pro.data.remote.api;

import android.content.Context;
import android.text.TextUtils;

import app.adas.model.SoftwareRecordDao;
import app.api.BaseApi;
import app.api.BaseResponse;
import core.net.exception.RequestException;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the app's server which diagnose server (ip, port, domain) a remote session runs through.
 * The address is the configured "remote_diag_host" service.
 */
public class RemoteDiagRequest extends BaseApi {
    public static final String SERVICE_KEY = "remote_diag_host";

    public static class RemoteHostResponse extends BaseResponse {
        private SoftwareRecordDao data;

        public SoftwareRecordDao getData() {
            return data;
        }
    }

    public RemoteDiagRequest(Context context) {
        super(context);
    }

    /** The session's server; null when the server knows no such session. */
    public SoftwareRecordDao getRemoteInfo(String sessionId) throws RequestException {
        String url = getServiceUrl(SERVICE_KEY);
        // An empty setting and an address OkHttp cannot parse both leave base null, so either one
        // ends in the exception below instead of a request.
        HttpUrl base = TextUtils.isEmpty(url) ? null : HttpUrl.parse(url);
        if (base == null) {
            throw new RequestException("no address for " + SERVICE_KEY);
        }
        // A null session id is sent as an empty session_id value, so the parameter is always
        // present in the query.
        Request request = new Request.Builder()
                .url(base.newBuilder().addQueryParameter("session_id", sessionId == null ? "" : sessionId).build()).build();
        // try-with-resources closes the response, and with it the body, on every path, including
        // the exceptions thrown inside the block.
        try (Response response = getHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new RequestException(response.code(), response.message());
            }
            RemoteHostResponse result = fromJson(response.body().string(), RemoteHostResponse.class);
            return result == null || !result.isSuccess() ? null : result.getData();
        } catch (java.io.IOException e) {
            throw new RequestException(e.getMessage(), e);
        }
    }
}
