/*
 * Base class for presenters that send asynchronous OkHttp requests and deliver each result on the
 * thread that owns handler. Every request method builds a fresh client through createClient and
 * enqueues the call. Its callback reads the whole body on an OkHttp worker thread, then posts a
 * Runnable to handler. get and sendRequest report through the abstract onResponse with a
 * caller-chosen requestCode, via JsonCallback and RawCallback. postForm, postWithBody, postBody
 * and postJson instead report to a ResultCallback with 0 or -1.
 */
package com.renvenix.x431pro.module.base;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import core.net.exception.RequestException;
import app.log.Logger;
import app.settings.ConfigStore;
import app.base.common.callback.ResultCallback;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public abstract class BaseOkHttpPresenter {
    public String baseUrl;
    /**
     * Handler() binds to the Looper of the thread that constructs the presenter, so every posted
     * result runs on that thread; constructing on a thread without a Looper throws.
     */
    public Handler handler = new Handler();
    public Context context;
    /**
     * Used as both the connect and the read timeout; a change applies only to clients built
     * afterwards, not to calls already enqueued.
     */
    public int timeoutSeconds = 16;

    public BaseOkHttpPresenter(Context context) {
        this.context = context;
    }

    // Falls back to defval when the key cannot be read or has no value.
    public String getConfigOrDefault(String key, String defval) {
        // Only RequestException is caught; a null or empty stored value is treated like a missing
        // key, e.g. key "x" stored as "" with defval "8" returns "8".
        String value = "";
        try {
            value = ConfigStore.getInstance(context).getValue(key);
            if (TextUtils.isEmpty(value)) {
                Logger.d("devlog", key + "没有配置下发 采用默认值:" + defval);
                value = defval;
            }
        } catch (RequestException e) {
            e.printStackTrace();
            value = defval;
        }
        return value;
    }

    /**
     * A new client is built for every request. If build throws, a plain OkHttpClient with OkHttp's
     * own default timeouts is returned, and timeoutSeconds is ignored for that request.
     */
    public OkHttpClient createClient() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS);
        try {
            return okHttpClientBuilder.build();
        } catch (Exception e) {
            e.printStackTrace();
            return new OkHttpClient();
        }
    }

    /**
     * Called on handler's thread for results of get and sendRequest. requestCode is the value
     * passed to those methods, so one presenter can tell several outstanding requests apart.
     */
    public abstract void onResponse(boolean successful, String response, int requestCode);

    /**
     * Results go through JsonCallback, which passes "" instead of the body when response.isSuccessful() is
     * false.
     */
    public void get(String url, int requestCode) {
        // enqueue returns at once; JsonCallback posts every outcome to handler, so onResponse does
        // not run on OkHttp's worker thread.
        Request req = new Request.Builder().url(url).get().build();
        createClient().newCall(req).enqueue(new JsonCallback(this, requestCode));
    }

    /**
     * Code 0 comes only when response.isSuccessful() is true. Code -1 carries either the body or the
     * exception text, so the code alone cannot tell a transport failure from a rejected response.
     */
    public void postForm(String url, Map<String, String> headers, final ResultCallback callback) {
        Headers.Builder builder = new Headers.Builder();
        // Objects.requireNonNull makes a null map value throw NullPointerException on the caller's
        // thread before anything is enqueued.
        for (String key : headers.keySet()) {
            builder.add(key, Objects.requireNonNull(headers.get(key)));
        }

        Headers requestHeaders = builder.build();

        Request req = new Request.Builder()
                .url(url)
                .headers(requestHeaders)
                .get()
                .build();
        OkHttpClient client = createClient();
        // These callbacks run on an OkHttp worker thread; each outcome is posted to handler so
        // callback.onResult runs on the presenter's Looper thread.
        client.newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.info("devlog", "onFailure:" + e);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(-1, e.toString());
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Final so the Runnables can capture it; string() reads the whole body into memory
                // and closes it.
                final String res;
                try {
                    res = response.body().string();
                } catch (IOException e) {
                    // A read failure is routed through onFailure, so the caller sees -1 with the
                    // exception text, just as for a failed connection.
                    onFailure(call, e);
                    return;
                }

                Logger.info("devlog", "response jons:" + res);
                // isSuccessful is true for codes 200 to 299: a 204 gives 0 with an empty string, a
                // 404 gives -1 with whatever text the server sent.
                if (response.isSuccessful()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(0, res);
                        }
                    });

                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(-1, res);
                        }
                    });

                }
            }
        });

    }

    /**
     * Same header handling as postForm, but body is sent with POST; the result code is chosen
     * inside the posted Runnable.
     */
    public void postWithBody(String url, Map<String, String> headers, FormBody body, final ResultCallback callback) {
        Headers.Builder builder = new Headers.Builder();
        for (String key : headers.keySet()) {
            builder.add(key, Objects.requireNonNull(headers.get(key)));
        }

        Headers requestHeaders = builder.build();

        Request req = new Request.Builder()
                .url(url)
                .headers(requestHeaders)
                .post(body)
                .build();
        OkHttpClient client = createClient();
        client.newCall(req).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Logger.d("devlog", "onFailure:" + e.toString());
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        callback.onResult(-1, e.toString());
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String res;
                try {
                    res = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }

                Logger.info("devlog", "onResponse json:" + res);

                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // isSuccessful only looks at the status code, so it still answers
                        // correctly after string() has closed the body.
                        callback.onResult(response.isSuccessful() ? 0 : -1, res);
                    }
                });
            }
        });
    }

    /**
     * Unlike get, this uses RawCallback, so a rejected response reaches onResponse with its body
     * text rather than an empty string.
     */
    public void sendRequest(String url, FormBody body, int requestCode) {
        Request req = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        OkHttpClient client = createClient();
        client.newCall(req).enqueue(new RawCallback(this, requestCode));

    }

    /**
     * No extra headers are added; the content type comes from body itself.
     */
    public void postBody(String url, RequestBody body, final ResultCallback callback) {
        Request req = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        OkHttpClient client = createClient();
        client.newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.info("devlog", "onFailure:" + e.toString());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(-1, e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String res;
                try {
                    res = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                Logger.info("devlog", "onResponse json :" + res);
                if (response.isSuccessful()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(0, res);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(-1, res);
                        }
                    });
                }
            }
        });
    }

    public void postJson(String url, Map<String, String> headers, String json, final ResultCallback callback) {
        Headers.Builder builder = new Headers.Builder();
        for (String key : headers.keySet()) {
            builder.add(key, Objects.requireNonNull(headers.get(key)));
        }

        Headers requestHeaders = builder.build();

        Logger.info("devlog", "json:" + json);
        // The media type sets the Content-Type header and makes OkHttp encode json as UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        Request req = new Request.Builder()
                .url(url)
                .headers(requestHeaders)
                .post(body)
                .build();
        OkHttpClient client = createClient();
        client.newCall(req).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Logger.info("devlog", "--------onFailure--------------:" + e.toString());
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        callback.onResult(-1, e.toString());
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String res;
                try {
                    res = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }

                Logger.info("devlog", "onResponse json:" + res);

                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // e.g. a 500 whose body is {"error":1} reaches the callback as (-1, that
                        // text), while any 2xx gives 0.
                        callback.onResult(response.isSuccessful() ? 0 : -1, res);
                    }
                });
            }
        });
    }
}
