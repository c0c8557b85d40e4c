/*
 * Parses the mobile-number reply on the UI thread and calls exactly one of the MobileCallback
 * listener's methods: onSuccess with the number, or onError with a message.
 */
package account.login;

import android.text.TextUtils;

import com.renvenix.x431.diag.R;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileResponseTask implements Runnable {

    public final MobileCallback callback;
    public final Response response;
    public final String body;

    public MobileResponseTask(MobileCallback callback, Response response, String body) {
        this.callback = callback;
        this.response = response;
        this.body = body;
    }

    @Override
    public void run() {
        String error;
        try {
            if (response.isSuccessful()) {
                JSONObject j = new JSONObject(body);
                if (j.getInt("code") == 0) {
                    JSONObject data = j.getJSONObject("data");
                    // Only the string "1" counts as bound; a missing field gives "" from optString
                    // and counts as unbound.
                    boolean isBindMobile = "1".equals(data.optString("is_bind_mobile"));
                    String mobile = data.optString("mobile");
                    // A reply that is unbound, or bound with an empty mobile, reports
                    // retrieve_password_phone_null instead of succeeding.
                    if (!isBindMobile || TextUtils.isEmpty(mobile)) {
                        error = callback.activity.getString(R.string.retrieve_password_phone_null);
                    } else {
                        callback.listener.onSuccess(mobile);
                        return;
                    }
                } else {
                    // A non-zero code reports the whole raw JSON body as the error, not its msg
                    // field.
                    error = body;
                }
            } else {
                error = body;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            error = e.getMessage();
        }
        callback.listener.onError(error);
    }
}
