/*
 * Turns a URL and a RequestParams into one blocking OkHttp call and returns the response body as
 * text. The GET path puts each parameter into the query string. The POST path builds its body with
 * body() and can add headers. Both end in execute(), which builds the request and runs it on the
 * shared client. A malformed URL, an I/O error or a non-2xx status comes back as RequestException,
 * so callers handle one exception type.
 */
package app.api;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import common.http.client.RequestParams;
import core.net.exception.RequestException;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The blocking requests of the server APIs: a GET with the parameters in the query, a POST with them
 * as a form (multipart when files are put). Each answers the body as text; a failed call or an
 * error status throws RequestException with the status as its code.
 */
public class HttpManager {
    /**
     * The caller's client, used for every call; its settings apply to all requests made here.
     */
    private final OkHttpClient client;

    public HttpManager(OkHttpClient client) {
        this.client = client;
    }

    public String get(String url, RequestParams params) throws RequestException {
        // HttpUrl.parse returns null rather than throwing for a string that is not an http or
        // https URL, hence the explicit check.
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new RequestException("bad url: " + url);
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
                // addQueryParameter percent-encodes names and values; a null value is sent as an
                // empty one, e.g. {a=null} gives ?a=.
                builder.addQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return execute(new Request.Builder().url(builder.build()).get());
    }

    /** A GET with the parameters in the query (the plain request of the account and remote APIs). */
    public String request(String url, RequestParams params) throws RequestException {
        return get(url, params);
    }

    public String getSync(String url, RequestParams params) throws RequestException {
        return get(url, params);
    }

    public String post(String url, RequestParams params) throws RequestException {
        return post(url, params, null);
    }

    public String postSync(String url, RequestParams params) throws RequestException {
        return post(url, params, null);
    }

    public String post(String url, RequestParams params, org.apache.http.Header[] headers) throws RequestException {
        Request.Builder builder;
        try {
            // Request.Builder.url(String) throws IllegalArgumentException for an unparsable URL;
            // it is rewrapped so that a POST fails the same way as a GET.
            builder = new Request.Builder().url(url).post(body(params));
        } catch (IllegalArgumentException e) {
            throw new RequestException("bad url: " + url, e);
        }
        if (headers != null) {
            for (org.apache.http.Header header : headers) {
                // addHeader keeps earlier values of the same name, so repeated headers are all
                // sent.
                builder.addHeader(header.getName(), header.getValue());
            }
        }
        return execute(builder);
    }

    static RequestBody body(RequestParams params) {
        // With no params the POST still carries an empty form body, since OkHttp requires a body
        // for POST.
        if (params == null) {
            return new FormBody.Builder().build();
        }
        // URL-encoded form is used unless at least one file is attached; then every field and file
        // goes into one multipart/form-data body.
        if (params.getFiles().isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
            multipart.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        for (Map.Entry<String, File> entry : params.getFiles().entrySet()) {
            // Each file part uses the map key as field name and the file's own name as filename,
            // with the file's content sent as application/octet-stream.
            multipart.addFormDataPart(entry.getKey(), entry.getValue().getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), entry.getValue()));
        }
        return multipart.build();
    }

    private String execute(Request.Builder builder) throws RequestException {
        Request request;
        try {
            // Building can still fail with IllegalArgumentException; it becomes a RequestException
            // with the same message.
            request = builder.build();
        } catch (IllegalArgumentException e) {
            throw new RequestException(e.getMessage(), e);
        }
        // try-with-resources closes the response and frees its connection, even when a status
        // error is thrown below.
        try (Response response = client.newCall(request).execute()) {
            // The body is read before the status check, so it is consumed on errors too; only the
            // status code and reason phrase reach the exception.
            String body = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                throw new RequestException(response.code(), response.message());
            }
            return body;
        } catch (IOException e) {
            // Network failures, timeouts and body read errors arrive as IOException and are kept
            // as the cause.
            throw new RequestException(e.getMessage(), e);
        }
    }
}
