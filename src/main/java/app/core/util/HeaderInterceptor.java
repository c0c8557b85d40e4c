package app.core.util;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Where the OkHttp logging interceptor writes the requests and answers of the API clients: the
 * debug log, tag "OkHttp".
 */
public class HeaderInterceptor implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        Log.d("OkHttp", message);
    }
}
