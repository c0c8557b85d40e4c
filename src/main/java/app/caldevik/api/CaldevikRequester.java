/*
 * queryVin reads the service address from the configuration and posts the five fields as a form
 * through OkHttp's asynchronous call. The body is parsed with Gson into JingdongResult on OkHttp's
 * thread. Every outcome then goes through deliver, which posts to the main-looper handler. A
 * network failure, a non-2xx status, a missing body, unparseable JSON or an answer without
 * targetURL all reach the callback as a null result.
 */
package app.caldevik.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;

import app.callback.ProgressCallback;
import app.caldevik.model.JingdongResult;
import app.util2.NetworkUtils;
import core.net.exception.RequestException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the Jingdong parts service for the page of a VIN's fault, for the signed-in user; the
 * answer (target page and token) arrives through the callback with state 4, a failure with 3,
 * on the main thread.
 */
public class CaldevikRequester {
    public static final String KEY_VIN_QUERY = "jingdongVinQuery";
    private final Context context;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CaldevikRequester(Context context) {
        this.context = context;
    }

    public void queryVin(String mobile, String token, String userName, String vin, String memo,
                         final ProgressCallback<JingdongResult> callback) throws RequestException {
        // A missing address fails synchronously by exception before any request is made, and the
        // callback is then never called.
        String url = NetworkUtils.getConfigUrl(context, KEY_VIN_QUERY, "");
        if (TextUtils.isEmpty(url)) {
            throw new RequestException("no address for " + KEY_VIN_QUERY);
        }
        // Each null argument is sent as an empty string, so the form always carries all five
        // names.
        FormBody body = new FormBody.Builder()
                .add("mobile", mobile == null ? "" : mobile)
                .add("token", token == null ? "" : token)
                .add("user_name", userName == null ? "" : userName)
                .add("vin", vin == null ? "" : vin)
                .add("memo", memo == null ? "" : memo)
                .build();
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JingdongResult result = null;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        // string() reads the whole body. A Gson parse error is a RuntimeException,
                        // so bad JSON lands in the catch below as a null result.
                        result = new Gson().fromJson(response.body().string(), JingdongResult.class);
                    }
                } catch (RuntimeException | IOException e) {
                    result = null;
                } finally {
                    // Closed in finally so the response is released whether parsing succeeded or
                    // threw.
                    response.close();
                }
                // A parsed answer with an empty or absent targetURL counts as a failure: one
                // carrying only a token gives state 3 with a null result.
                deliver(callback, result != null && !TextUtils.isEmpty(result.getTargetURL()) ? result : null);
            }
        });
    }

    private void deliver(final ProgressCallback<JingdongResult> callback, final JingdongResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // progress, total and fileName carry nothing for this request: they are always 0,
                // 0 and null.
                callback.onProgress(result != null ? 4 : 3, 0, 0, null, result);
            }
        });
    }
}
