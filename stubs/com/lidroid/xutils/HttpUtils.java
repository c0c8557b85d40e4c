/*
 * Runs each request asynchronously with OkHttp and posts the text answer or the failure to the
 * callback on the main thread. Unlike xUtils, it calls only onSuccess and onFailure, never onStart
 * or onLoading.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for xUtils 2's HttpUtils (no registry serves that library): send() makes the request
 * with OkHttp off the main thread and gives the answer's text, or the failure, to the callback on
 * the main thread. Only the members this project calls.
 */
public class HttpUtils {
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Returns nothing, where xUtils returns an HttpHandler that can cancel the request.
     */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack<T> callback) {
        Request request;
        try {
            if (method == HttpRequest.HttpMethod.GET) {
                HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
                for (String[] pair : params == null ? new java.util.ArrayList<String[]>() : params.getPairs()) {
                    builder.addQueryParameter(pair[0], pair[1]);
                }
                request = new Request.Builder().url(builder.build()).get().build();
            } else {
                request = new Request.Builder().url(url).method(method.name(),
                        params == null ? RequestParams.emptyBody() : params.toBody()).build();
            }
        } catch (RuntimeException e) {
            deliverFailure(callback, new HttpException(0, e.getMessage()), e.getMessage());
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(callback, new HttpException(0, e.getMessage()), e.getMessage());
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body = response.body() == null ? "" : response.body().string();
                response.close();
                if (code >= 300) {
                    deliverFailure(callback, new HttpException(code, body), body);
                    return;
                }
                final ResponseInfo<T> info = new ResponseInfo<T>(code, (T) body);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(info);
                    }
                });
            }
        });
    }

    private <T> void deliverFailure(final RequestCallBack<T> callback, final HttpException error, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error, msg);
            }
        });
    }
}
