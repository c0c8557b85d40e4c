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

import l.a0;
import l.b0;
import l.c0;
import l.e_2;
import l.f_2;
import l.q_2;
import l.s;
import l.v;
import l.x;

public abstract class BaseOkHttpPresenter {
    public String baseUrl;
    /**
     * new Handler() binds to the looper of the thread that builds the presenter, so every result
     * below is delivered on that thread. Building the presenter on a thread without a looper
     * throws.
     */
    public Handler handler = new Handler();
    public Context context;
    /**
     * This is read on every createClient() call, so a change takes effect from the next request.
     * The value is in seconds and feeds both timeouts set there.
     */
    public int timeoutSeconds = 16;

    public BaseOkHttpPresenter(Context context) {
        this.context = context;
    }

    // Falls back to defval when the key cannot be read or has no value.
    public String getConfigOrDefault(String key, String defval) {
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
     * A new client is built for each request. The fallback client does not go through the builder,
     * so these timeouts do not apply to it.
     */
    public x createClient() {
        x.b_2 okHttpClientBuilder = new x.b_2()
                .h(timeoutSeconds, TimeUnit.SECONDS)
                .r(timeoutSeconds, TimeUnit.SECONDS);
        try {
            return okHttpClientBuilder.d();
        } catch (Exception e) {
            e.printStackTrace();
            return new x();
        }
    }

    /**
     * This runs on the handler's thread. requestCode echoes the value given to get() or
     * sendRequest(). The response text is the body, the exception text or "", depending on which
     * callback delivered it.
     */
    public abstract void onResponse(boolean successful, String response, int requestCode);

    /**
     * Results go through JsonCallback, which passes "" instead of the body when response.p() is
     * false.
     */
    public void get(String url, int requestCode) {
        a0 req = new a0.a_2().l(url).e().b();
        createClient().a(req).g(new JsonCallback(this, requestCode));
    }

    /**
     * Code 0 comes only when response.p() is true. Code -1 carries either the body or the
     * exception text, so the code alone cannot tell a transport failure from a rejected response.
     */
    public void postForm(String url, Map<String, String> headers, final ResultCallback callback) {
        s.a_2 builder = new s.a_2();
        for (String key : headers.keySet()) {
            // A null header value throws NullPointerException here, before any request is sent. A
            // null map does the same.
            builder.a(key, Objects.requireNonNull(headers.get(key)));
        }

        s body = builder.d();

        a0 req = new a0.a_2()
                .l(url)
                .h(body)
                .e()
                .b();
        x client = createClient();
        client.a(req).g(new f_2() {
            @Override
            public void a(e_2 call, IOException e) {
                Logger.info("devlog", "onFailure:" + e);
                // Posting moves the ResultCallback onto the handler's thread rather than the
                // thread that reported the failure.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(-1, e.toString());
                    }
                });

            }

            @Override
            public void d(e_2 call, final c0 response) throws IOException {
                // The text is read here on the callback's thread and captured in a final variable,
                // so the posted runnable only hands a string to the caller.
                final String res = response.a().string();

                Logger.info("devlog", "response jons:" + res);
                if (response.p()) {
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

    public void postWithBody(String url, Map<String, String> headers, q_2 body, final ResultCallback callback) {
        s.a_2 builder = new s.a_2();
        for (String key : headers.keySet()) {
            builder.a(key, Objects.requireNonNull(headers.get(key)));
        }

        s body2 = builder.d();

        a0 req = new a0.a_2()
                .l(url)
                .h(body2)
                .j(body)
                .b();
        x client = createClient();
        client.a(req).g(new f_2() {

            @Override
            public void a(e_2 call, IOException e) {
                Logger.d("devlog", "onFailure:" + e.toString());
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        callback.onResult(-1, e.toString());
                    }
                });

            }

            @Override
            public void d(e_2 call, final c0 response) throws IOException {
                final String res = response.a().string();

                Logger.info("devlog", "onResponse json:" + res);

                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        callback.onResult(0, res);
                    }
                });
            }
        });
    }

    /**
     * Results go through RawCallback, which delivers the body on both outcomes.
     */
    public void sendRequest(String url, q_2 body, int requestCode) {
        a0 req = new a0.a_2()
                .l(url)
                .j(body)
                .b();
        x client = createClient();
        client.a(req).g(new RawCallback(this, requestCode));

    }

    public void postBody(String url, b0 body, final ResultCallback callback) {
        a0 req = new a0.a_2()
                .l(url)
                .j(body)
                .b();
        x client = createClient();
        client.a(req).g(new f_2() {
            @Override
            public void a(e_2 call, IOException e) {
                Logger.info("devlog", "onFailure:" + e.toString());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(-1, e.toString());
                    }
                });
            }

            @Override
            public void d(e_2 call, c0 response) throws IOException {
                final String res = response.a().string();
                Logger.info("devlog", "onResponse json :" + res);
                if (response.p()) {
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
        s.a_2 builder = new s.a_2();
        for (String key : headers.keySet()) {
            builder.a(key, Objects.requireNonNull(headers.get(key)));
        }

        s body = builder.d();

        Logger.info("devlog", "json:" + json);
        // Every call uses this media type, whatever the json string contains.
        b0 body2 = b0.create(v.d("application/json; charset=utf-8"), json);

        a0 req = new a0.a_2()
                .l(url)
                .h(body)
                .j(body2)
                .b();
        x client = createClient();
        client.a(req).g(new f_2() {

            @Override
            public void a(e_2 call, IOException e) {
                Logger.info("devlog", "--------onFailure--------------:" + e.toString());
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        callback.onResult(-1, e.toString());
                    }
                });

            }

            @Override
            public void d(e_2 call, final c0 response) throws IOException {
                final String res = response.a().string();

                Logger.info("devlog", "onResponse json:" + res);

                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        callback.onResult(0, res);
                    }
                });
            }
        });
    }
}
