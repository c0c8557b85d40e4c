package e.h.x.f.mycar.action;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import app.core.common.prefs.PreferenceHelper;
import app.settings.ConfigStore;
import e.h.x.f.shop.dto.SoftStateResult;

import io.reactivex.Observable;
import org.json.JSONObject;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests of the software shop about one device's software, and the token of a call's channel.
 */
public class PincarAction {
    public static final String SOFT_STATE_URL_KEY = "querySoftState";
    public static final String RTC_TOKEN_URL_KEY = "getRtcToken";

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
}
