/*
 * Asks a device service whether a serial number belongs to a shared device and whether that device
 * is busy. Both methods resolve an endpoint by key, with a built-in fallback and a test-host
 * override. They sign the serial number with a time-dependent double digest and issue an
 * asynchronous GET to base/serial/sign. The body is read on OkHttp's worker thread, then parsed on
 * the caller's thread through a Handler. The result reaches the QueryCallback as a Bundle on
 * success or as onFailure(-1) in every other case.
 */
package app.diag.shop.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import app.api.BaseApi;
import app.api.QueryCallback;
import app.diag.shop.model.DeviceStatusResult;
import app.diag.shop.model.ShareStatusResult;
import app.util2.date.DateUtils;
import core.data.json.JsonParser;
import core.net.exception.RequestException;
import app.log.Logger;
import app.util2.SignUtil;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class DeviceShareApi extends BaseApi {
    /**
     * Static, so setting it switches every instance and both methods to the test host, overriding
     * both the looked-up URL and the built-in one.
     */
    public static boolean useTestServer = false;

    public DeviceShareApi(Context context) {
        super(context);
    }

    /***
     * 是否是共享设备
     */
    public void checkShareDevice(final String deviceSn, final QueryCallback callBack) {
        // A failed lookup is only printed; onLineUrl stays null and the built-in URL below is
        // used.
        String onLineUrl = null;
        try {
            onLineUrl = getUrlByKey("isShareDevice");
        } catch (RequestException e) {
            e.printStackTrace();
        }
        String baseUrl = TextUtils.isEmpty(onLineUrl) ? "https://devices.example/repair/common/isShareDevice" : onLineUrl;
        if (useTestServer)
            baseUrl = "http://devices-test.example:8000/repair/common/isShareDevice";
        // The time enters only the signature hash and is not appended to the URL.
        String time = DateUtils.getCurrentTime();
        String signature = "SHARE_DEVICE_SALT_PLACEHOLDER" + deviceSn;
        // 签名 = digest(digest(盐值 + 序列号) + 时间)
        String sign = SignUtil.digest(SignUtil.digest(signature) + time);
        // A Handler built with no Looper binds to the calling thread's Looper, so this method must
        // run on a thread that has one; all callbacks are delivered there.
        final Handler handler = new Handler();
        // Example: base ".../isShareDevice" and serial "123" give ".../isShareDevice/123/"
        // followed by the sign.
        String url = new StringBuilder(baseUrl).append("/").append(deviceSn).append("/").append(sign).toString();
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).get().build();
        Logger.d("shareAction", "url:" + url);
        // enqueue returns at once, so the method ends before either callback fires.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call httpCall, final IOException e) {
                // With no callback, a network failure is dropped silently.
                if (callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(-1);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String body;
                try {
                    // string() does blocking I/O and can consume the body only once, so it is read
                    // here on the worker thread and the posted runnable uses this copy.
                    body = response.body().string();
                } catch (IOException e) {
                    // A read failure goes through the network-failure path, so the caller sees
                    // onFailure(-1).
                    onFailure(call, e);
                    return;
                }
                Logger.d("shareAction", "isShareDevice:" + body);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Success needs a 2xx status, result.isSuccess() and non-null data; a
                            // parse error or null result is caught below and also ends in
                            // onFailure(-1).
                            if (response.isSuccessful()) {
                                ShareStatusResult result = JsonParser.getInstance().fromJson(body, ShareStatusResult.class);
                                if (result.isSuccess() && result.getData() != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isShareDevice", result.getData().isShareDevice());
                                    callBack.onSuccess(bundle);
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.d("shareAction", e.getMessage());
                        }
                        // Reached by every non-success outcome, including a non-2xx status.
                        callBack.onFailure(-1);
                    }
                });
            }
        });
    }

    /**
     * Reports the device's busy state by sending the same signed GET as checkShareDevice to the
     * getDeviceStatus endpoint, with the same threading and failure handling.
     */
    public void queryDeviceStatus(final String deviceSn, final QueryCallback callBack) {
        String onLineUrl = null;
        try {
            onLineUrl = getUrlByKey("queryDeviceStatus");
        } catch (RequestException e) {
            e.printStackTrace();
        }
        String baseUrl = TextUtils.isEmpty(onLineUrl) ? "https://devices.example/repair/common/getDeviceStatus" : onLineUrl;
        if (useTestServer)
            baseUrl = "http://devices-test.example:8000/repair/common/getDeviceStatus";
        String time = DateUtils.getCurrentTime();
        String signature = "SHARE_DEVICE_SALT_PLACEHOLDER" + deviceSn;
        String sign = SignUtil.digest(SignUtil.digest(signature) + time);
        final Handler handler = new Handler();
        String url = new StringBuilder(baseUrl).append("/").append(deviceSn).append("/").append(sign).toString();
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).get().build();
        Logger.d("shareAction", "url:" + url);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call httpCall, final IOException e) {
                if (callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(-1);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                Logger.d("shareAction", "queryDeviceStatus:" + body);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (response.isSuccessful()) {
                                Bundle bundle = new Bundle();
                                DeviceStatusResult result = JsonParser.getInstance().fromJson(body, DeviceStatusResult.class);
                                if (result.isSuccess() && result.getData() != null) {
                                    // The server's isBusy value is passed through unchanged.
                                    bundle.putInt("deviceStatus", result.getData().getIsBusy());
                                    callBack.onSuccess(bundle);
                                    return;
                                } else if (result.getCode() == 1003001) {
                                    bundle.putInt("deviceStatus", 1003001);
                                    callBack.onSuccess(bundle);
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.d("shareAction", e.getMessage());
                        }
                        callBack.onFailure(-1);
                    }
                });
            }
        });
    }
}
