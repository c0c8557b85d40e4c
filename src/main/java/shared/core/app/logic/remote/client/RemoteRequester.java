/*
 * Asks the server, on a worker thread, for the host of a remote session for one serial number. On
 * success it stores the host's ip, port and key in preferences under their bundle keys, then posts
 * either onSuccess with that bundle or onFailure with a code to the main thread.
 */
package shared.core.app.logic.remote.client;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.BaseApi;
import app.api.QueryCallback;
import app.core.common.prefs.PreferenceHelper;
import common.http.client.RequestParams;
import core.net.exception.RequestException;

/**
 * Asks the remote service for the host that a web remote session of this device links to: its address,
 * port and key are kept (remote_host_ip, remote_host_port, remote_host_key) and handed to the callback.
 */
public class RemoteRequester extends BaseApi {
    public static final String KEY_REMOTE_ACCESS = "requestRemoteAccess";

    public RemoteRequester(Context context) {
        super(context);
    }

    /** Asks off the main thread; the callback hears on the main thread (failure codes: -1 network, else the server's). */
    public void requestRemoteAccess(final String serialNo, final QueryCallback callback) {
        // Bound to the main looper, so the callback always runs on the main thread, whichever
        // thread made the request.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = getApiUrl(KEY_REMOTE_ACCESS);
                // If no API URL is configured under KEY_REMOTE_ACCESS, a fixed default URL is
                // used.
                if (TextUtils.isEmpty(url)) {
                    url = "http://remote-service.example/remote/requestAccess";
                }
                RequestParams params = new RequestParams();
                params.put("serial_number", serialNo);
                int code;
                Bundle data = null;
                try {
                    // Blocks this worker thread until the response arrives. A missing "code" field
                    // reads as -1.
                    JSONObject answer = new JSONObject(httpManager.post(url, params));
                    code = answer.optInt("code", -1);
                    JSONObject host = answer.optJSONObject("data");
                    // Success needs both code 0 and a "data" object. A missing ip, port or key is
                    // stored as an empty string.
                    if (code == 0 && host != null) {
                        data = new Bundle();
                        data.putString("remote_host_ip", host.optString("ip"));
                        data.putString("remote_host_port", host.optString("port"));
                        data.putString("remote_host_key", host.optString("key"));
                        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
                        for (String key : data.keySet()) {
                            prefs.putString(key, data.getString(key));
                        }
                    } else if (code == 0) {
                        code = -1;
                    }
                } catch (RequestException | JSONException e) {
                    // Both a network error and an unparsable reply end as code -1.
                    code = -1;
                }
                // These final copies let the main-thread runnable read the outcome.
                final int result = code;
                final Bundle host = data;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (host != null) {
                            callback.onSuccess(host);
                        } else {
                            callback.onFailure(result);
                        }
                    }
                });
            }
        }).start();
    }
}
