/*
 * Sends one asynchronous GET through the client from createClient() and reports the outcome
 * through HttpCallback. Network errors, body read errors and non-2xx answers report false with a
 * message, and a 2xx answer reports its body text.
 */
package app.api;

import android.content.Context;

import com.renvenix.x431pro.module.base.BaseOkHttpPresenter;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A one-shot HTTP client: get(url, callback) fetches the page and tells the callback, on the thread
 * that built the client, whether it succeeded and the answer's text (the failure's message when it
 * did not).
 */
public class HttpClient2 extends BaseOkHttpPresenter {

    public interface HttpCallback {
        void onResult(boolean success, String result);
    }

    public HttpClient2(Context context) {
        super(context);
    }

    public void get(String url, final HttpCallback callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            callback.onResult(false, e.getMessage());
            return;
        }
        createClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null exception message into "null" rather than passing
                // null on.
                deliver(callback, false, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    // The body is read once, and a response without a body counts as "".
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    // The response is closed before the read failure is reported, so the
                    // connection is released.
                    response.close();
                    deliver(callback, false, String.valueOf(e.getMessage()));
                    return;
                }
                boolean ok = response.isSuccessful();
                response.close();
                // For a non-2xx answer the body is dropped and the result is the status code and
                // message, for example "404 Not Found".
                deliver(callback, ok, ok ? body : response.code() + " " + response.message());
            }
        });
    }

    private void deliver(final HttpCallback callback, final boolean success, final String result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(success, result);
            }
        });
    }

    /**
     * Left empty: results go through HttpCallback, not through this inherited callback.
     */
    @Override
    public void onResponse(boolean successful, String response, int requestCode) {
    }
}
