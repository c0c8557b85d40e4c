package base.modules.app.home.remote.logic;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import app.base.common.callback.ResultCallback;

/**
 * The web remote page's bridge to the app: the page posts its result (a JSON text) with code 1, and closes
 * the page with code 0; the callback hears both on the main thread.
 */
public class WebRemoteJsBridge {
    private final Activity activity;
    private final ResultCallback callback;

    public WebRemoteJsBridge(Activity activity, ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @JavascriptInterface
    public void postResult(final String data) {
        deliver(1, data);
    }

    @JavascriptInterface
    public void close() {
        deliver(0, null);
    }

    private void deliver(final int code, final Object result) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onResult(code, result);
            }
        });
    }
}
