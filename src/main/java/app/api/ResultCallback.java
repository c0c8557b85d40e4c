/*
 * Listener for the async request manager whose hooks do nothing by default; subclasses override
 * only the ones they need. request checks connectivity, lazily gets the shared HttpRequestManager
 * and passes itself as the listener for the request id. Errors go to the optional QueryCallback
 * when one is set, and notifyError folds some codes into 1.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import core.net.async.ActivityResultListener;
import core.net.async.HttpRequestManager;
import core.net.exception.RequestException;
import app.log.Logger;
import app.settings.ConfigStore;
import app.util2.NetworkUtils;

/**
 * 可以根据需要重写部分方法。 如有些接口只需要处理结果即可，不需要背景生活的部分
 */
public class ResultCallback implements ActivityResultListener {
    public Context context;
    public Handler handler;
    public QueryCallback listener;
    public HttpRequestManager requestManager;

    public ResultCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(int requestId, Object result) {

    }


    @Override
    public Object doInBackground(int requestId) throws RequestException {

        return null;
    }


    /**
     * Returns defaultValue when the stored value is null or empty, or when ConfigStore throws
     * RequestException.
     */
    public String getConfigOrDefault(String key, String defaultValue) {
        try {
            ConfigStore cs = ConfigStore.getInstance(context);
            String config = cs.get(key);
            if (TextUtils.isEmpty(config)) {
                Logger.debug("jdoe", key + "没有配置下发 采用默认值:" + defaultValue);
                config = defaultValue;
            }
            return config;
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    @Override
    public void onFailure(int requestId, int statusCode, Object errorMsg) {

    }

    public boolean isSuccess(int code) {
        // Only 0 counts as success.
        return code == 0;
    }

    public void request(int requestId, final boolean insertOrUpdate) {
        // Connectivity is checked only when insertOrUpdate is true. Without a network it reports
        // code 1, to listener.onError if set and otherwise to onFailure with a null message, and
        // sends nothing.
        if (insertOrUpdate && !NetworkUtils.isNetworkAvailable(context)) {
            if (listener != null) {
                listener.onError(1);
            } else {
                onFailure(requestId, 1, null);
            }
            return;
        }
        if (requestManager == null) {
            requestManager = HttpRequestManager.getInstance(context);
        }
        requestManager.sendRequest(requestId, insertOrUpdate, this);
    }

    public void notifyError(int result, String message) {
        // With no listener the error is dropped. For example -400 reaches the listener as 1, while
        // -1 passes through unchanged.
        if (listener != null) {
            // 这几种错误统一按1上报
            switch (result) {
                case -999:
                case -400:
                case -200:
                    listener.onError(1);
                    break;
                default:
                    listener.onError(result);
            }
        }
    }
}
