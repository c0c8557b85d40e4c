/*
 * Holds one lazily created HttpUtils client behind a synchronized getInstance, so every caller
 * shares the same client and its settings.
 */
package com.app.common.http;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;

/**
 * The app's one asynchronous HTTP client.
 */
public class AppFactory {
    private static AppFactory instance;
    private final HttpUtils httpClient = new HttpUtils();

    public static synchronized AppFactory getInstance(Context context) {
        if (instance == null) {
            instance = new AppFactory();
        }
        return instance;
    }

    public HttpUtils getHttpClient() {
        return httpClient;
    }
}
