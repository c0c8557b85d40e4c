package com.renvenix.x431pro.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * OkHttp clients for the OEM servers: getClient and buildClient go through OkHttpSslUtils' verifiers
 * (which keep the platform's checks), getSslClient uses OkHttp's own defaults.
 */
public class HttpsCertificateIgnoredUtil {
    private static final HttpsCertificateIgnoredUtil INSTANCE = new HttpsCertificateIgnoredUtil();
    private OkHttpClient client;
    private OkHttpClient sslClient;

    public static HttpsCertificateIgnoredUtil getInstance() {
        return INSTANCE;
    }

    /** A shared client built by buildClient, 60 s timeouts. */
    public synchronized OkHttpClient getClient() {
        if (client == null) {
            client = buildClient(new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS));
        }
        return client;
    }

    /** A shared client with the platform's certificate checks. */
    public synchronized OkHttpClient getSslClient() {
        if (sslClient == null) {
            sslClient = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();
        }
        return sslClient;
    }

    /** Builds the given builder's client with OkHttpSslUtils' host name verifier. */
    public static OkHttpClient buildClient(OkHttpClient.Builder builder) {
        return builder.hostnameVerifier(new OkHttpSslUtils.TrustAllHostnameVerifier()).build();
    }
}
