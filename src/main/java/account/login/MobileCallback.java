/*
 * Receives the OkHttp result of the mobile-number GET request. A transport failure, or a failure
 * to read the body, is sent to the listener's onError on the UI thread. A body that was read is
 * passed to MobileResponseTask on that thread.
 */
package account.login;

import com.renvenix.x431pro.activity.BaseActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class MobileCallback implements Callback {

    public final BaseActivity activity;
    public final LoginHelper.MobileListener listener;

    public MobileCallback(BaseActivity activity, LoginHelper.MobileListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        LoginHelper.log("onFailure---" + e.getMessage());
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                listener.onError(e.getMessage());
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String body;
        try {
            // The body is read on OkHttp's thread because it is I/O; only the finished string goes
            // to the UI thread.
            body = response.body().string();
        } catch (IOException e) {
            onFailure(call, e);
            return;
        }
        LoginHelper.log("onResponse---" + response.code() + "---" + body);
        activity.runOnUiThread(new MobileResponseTask(this, response, body));
    }
}
