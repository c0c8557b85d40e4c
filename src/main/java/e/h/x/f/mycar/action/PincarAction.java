package e.h.x.f.mycar.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;

import app.core.common.prefs.PreferenceHelper;
import app.module.upgrade.pub.LicenseResponse;
import core.common.net.callback.DownloadCallback;
import app.settings.ConfigStore;
import core.net.exception.RequestException;
import e.h.x.f.shop.dto.SoftStateResult;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import lib.core.pro.module.pay.model.PayResult;
import lib.core.pro.module.pay.model.UserOrderResult;

import io.reactivex.Observable;
import org.json.JSONObject;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests of the software shop about one device's software: its state, and the payment of a
 * software order (a QR code link for Alipay or WeChat, then the order's state); and the token of a
 * call's channel.
 */
public class PincarAction {
    public static final String SOFT_STATE_URL_KEY = "querySoftState";
    public static final String RTC_TOKEN_URL_KEY = "getRtcToken";
    /** Payment addresses by configuration key, with the shop's own where none is configured. */
    public static final String ALIPAY_ORDER_URL_KEY = "softOrderAliPay";
    public static final String WECHAT_PAY_URL_KEY = "softOrderWxPay";
    public static final String USER_ORDER_URL_KEY = "getSoftUserOrder";
    public static final String SOFT_SHOP = "http://mycar.scantool.example/rest/softOrder/";

    private final Context context;
    private final OkHttpClient client = new OkHttpClient();

    public PincarAction(Context context) {
        this.context = context;
    }

    /**
     * The state of the software bound to the device under bindType. Runs on the calling thread; a
     * missing service address or a failed request gives a result with code -1 and the reason.
     */
    public SoftStateResult fetchSoftState(String serialNo, String bindType) {
        try {
            String service = ConfigStore.getInstance(context).getValue(SOFT_STATE_URL_KEY);
            HttpUrl base = TextUtils.isEmpty(service) ? null : HttpUrl.parse(service);
            if (base == null) {
                return new SoftStateResult(-1, "no soft state service configured");
            }
            HttpUrl url = base.newBuilder().addQueryParameter("serialNo", serialNo)
                    .addQueryParameter("bindType", bindType).build();
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    return new SoftStateResult(-1, "HTTP " + response.code());
                }
                SoftStateResult result = new Gson().fromJson(response.body().string(), SoftStateResult.class);
                return result == null ? new SoftStateResult(-1, "empty answer") : result;
            }
        } catch (Exception e) {
            return new SoftStateResult(-1, e.getMessage());
        }
    }

    /**
     * The video call service's token for the user in the channel, when subscribed: it is also kept as the
     * "rtc_token" preference that joining the channel reads. Fails without a configured service, on an
     * HTTP error or an answer without "data.token".
     */
    public Observable<String> fetchRtcToken(final String userId, final String channel) {
        return Observable.fromCallable(() -> {
            String service = ConfigStore.getInstance(context).getValue(RTC_TOKEN_URL_KEY);
            HttpUrl base = TextUtils.isEmpty(service) ? null : HttpUrl.parse(service);
            if (base == null) {
                throw new IllegalStateException("no rtc token service configured");
            }
            HttpUrl url = base.newBuilder().addQueryParameter("user_id", userId)
                    .addQueryParameter("channel", channel).build();
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IllegalStateException("HTTP " + response.code());
                }
                JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
                String token = data == null ? "" : data.optString("token");
                if (TextUtils.isEmpty(token)) {
                    throw new IllegalStateException("no token in the answer");
                }
                PreferenceHelper.getInstance(context).putString("rtc_token", token);
                return token;
            }
        });
    }

    /** The Alipay payment of an order: a link to show as a QR code. Runs when subscribed. */
    public Observable<PayResult> createAlipayOrder(String orderSn, String userId, String tradeType) {
        return payOrder(ALIPAY_ORDER_URL_KEY, orderSn, userId, tradeType);
    }

    /** The WeChat payment of an order: a link to show as a QR code. Runs when subscribed. */
    public Observable<PayResult> createWechatPay(String orderSn, String userId, String tradeType) {
        return payOrder(WECHAT_PAY_URL_KEY, orderSn, userId, tradeType);
    }

    public final Observable<PayResult> payOrder(final String key, final String orderSn, final String userId,
                                                final String tradeType) {
        return Observable.create(new ObservableOnSubscribe<PayResult>() {
            @Override
            public void subscribe(ObservableEmitter<PayResult> emitter) throws Exception {
                FormBody form = new FormBody.Builder().add("orderSn", orderSn).add("userId", userId)
                        .add("tradeType", tradeType).build();
                emitter.onNext(call(new Request.Builder().url(shopUrl(key)).post(form).build(), PayResult.class));
                emitter.onComplete();
            }
        });
    }

    /** The order as the shop holds it now (its status is 1 once paid). Runs on the calling thread. */
    public UserOrderResult fetchUserOrder(String orderSn) throws IOException {
        HttpUrl url = HttpUrl.parse(shopUrl(USER_ORDER_URL_KEY)).newBuilder()
                .addQueryParameter("orderSn", orderSn).build();
        return call(new Request.Builder().url(url).build(), UserOrderResult.class);
    }

    public final String shopUrl(String key) {
        String url;
        try {
            url = ConfigStore.getInstance(context).getValue(key);
        } catch (RequestException e) {
            url = null;
        }
        return TextUtils.isEmpty(url) ? SOFT_SHOP + key + ".json" : url;
    }

    public final <T> T call(Request request, Class<T> type) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " from " + request.url());
            }
            return new Gson().fromJson(response.body().string(), type);
        }
    }

    /** State a DownloadCallback gets once the licence file is written; -1 when there is none. */
    public static final int STATE_DONE = 4;
    public static final String LICENSE_FILE = "LICENSE.DAT";

    /**
     * Fetches the licence of the device's software from the software service (type 0, the licence
     * file, is the only kind asked for) and writes it as LICENSE.DAT into the version folder of the
     * package. Runs on a thread of its own; the callback gets, on the main thread, state 4 and the
     * file's path, or -1 and the reason when the service refuses or the file can't be written.
     */
    public void uploadSoftLog(final int type, final String serialNo, final String softPackageId, final String version,
                              final String subscribeToken, final String versionPath, final DownloadCallback<String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int state;
                String result;
                try {
                    LicenseResponse answer = new SoftUpgradeService(context).querySoftLicense(serialNo, subscribeToken);
                    if (answer == null || TextUtils.isEmpty(answer.getLicense())) {
                        throw new IOException(answer == null ? "no answer" : answer.getCode() + " " + answer.getMessage());
                    }
                    File file = new File(versionPath, LICENSE_FILE);
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(answer.getLicense().getBytes(StandardCharsets.UTF_8));
                    }
                    state = STATE_DONE;
                    result = file.getPath();
                } catch (Exception e) {
                    state = -1;
                    result = softPackageId + " " + version + ": " + e.getMessage();
                }
                final int finalState = state;
                final String finalResult = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(finalState, finalState == STATE_DONE ? 100 : 0, 100, finalResult, "license");
                    }
                });
            }
        }, "licence-download").start();
    }
}
