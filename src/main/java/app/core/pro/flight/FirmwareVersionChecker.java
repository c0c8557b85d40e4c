package app.core.pro.flight;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import app.api.BaseApi;
import app.log.Logger;
import common.http.client.RequestParams;

/**
 * Asks the server for the newest firmware version of the flight recorder (product MAXDRIVE), in the
 * background; the answer is {"code":0,"data":{"version":"V11.96"}}.
 */
public class FirmwareVersionChecker extends BaseApi {
    public static final String PRODUCT = "MAXDRIVE";
    public static final String DEFAULT_URL = "https://mycar.diag.example/rest/sysProduct/queryFirmwareVersion";

    public interface OnlineVersionCallback {
        /** The newest version, or null when the server did not tell it. */
        void onVersion(String version);
    }

    public FirmwareVersionChecker(Context context) {
        super(context);
    }

    public void checkOnlineVersion(final OnlineVersionCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String version = queryOnlineVersion();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVersion(version);
                    }
                });
            }
        }, "blackbox-firmware-version").start();
    }

    /** The newest version the server names, or null. */
    public String queryOnlineVersion() {
        String url = getServiceUrl("queryFirmwareVersion");
        RequestParams params = new RequestParams();
        params.put("product", PRODUCT);
        try {
            String json = httpManager.get(TextUtils.isEmpty(url) ? DEFAULT_URL : url, params);
            JSONObject answer = new JSONObject(json);
            JSONObject data = answer.optJSONObject("data");
            return answer.optInt("code", -1) == 0 && data != null ? data.optString("version", null) : null;
        } catch (Exception e) {
            Logger.error("FirmwareVersionChecker", "version query failed: " + e);
            return null;
        }
    }
}
