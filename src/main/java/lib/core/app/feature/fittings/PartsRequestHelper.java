/*
 * Builds one JSON body from the vehicle, fault code, system and picked parts and posts it with
 * OkHttp to an address read from the app's configuration under a key. uploadParts passes its
 * caller's callback straight through; sendReleaseRequest fills in the uploader itself and turns
 * the outcome into a toast on the main thread. post reports exactly once per call: on the calling
 * thread when no address is configured, otherwise on OkHttp's background thread for network errors
 * and replies.
 */
package lib.core.app.feature.fittings;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import java.io.IOException;
import java.util.List;

import app.caldevik.CaldevikUtil;
import app.core.common.prefs.PreferenceHelper;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import core.util.ToastUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the parts that the parts search page picked to the parts service: uploadParts records them
 * for the fault (when the page is left), sendReleaseRequest publishes them as a request for offers.
 * Both post JSON to the address configured under their key.
 */
public class PartsRequestHelper {
    public static final String KEY_UPLOAD_URL = "caldevikUploadParts";
    public static final String KEY_RELEASE_URL = "caldevikReleaseReq";
    /**
     * The charset parameter tells the server the JSON text is UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    public interface UploadCallback {
        void onFailure(String msg);

        void onSuccess();
    }

    public static void log(String msg) {
        CaldevikUtil.log("PartsRequestHelper---" + msg);
    }

    /** Who uploads: the signed-in user's id, else the device's serial number. */
    public static String getUploaderId() {
        Context context = GDApplication.getAppContext();
        // An empty or null id falls back to the serial number, so the uploader field is filled
        // even when nobody is signed in.
        String userId = PreferenceHelper.getInstance(context).getString("user_id");
        return TextUtils.isEmpty(userId) ? AppUtils.getSerialNo(context) : userId;
    }

    /**
     * Each part object goes into a partsdata array beside the uploader, vehicle, fault code and
     * system; a null string is written as a JSON null, while a null parts list makes the loop
     * throw.
     */
    public static JsonObject buildBody(String uploaderId, String factory, String series, String yearName,
                                       String faultCode, String system, List<JsonObject> parts) {
        JsonObject body = new JsonObject();
        body.addProperty("uploader", uploaderId);
        body.addProperty("factory", factory);
        body.addProperty("series", series);
        body.addProperty("yearname", yearName);
        body.addProperty("faultCode", faultCode);
        body.addProperty("system", system);
        JsonArray array = new JsonArray();
        for (JsonObject part : parts) {
            array.add(part);
        }
        body.add("partsdata", array);
        return body;
    }

    public static void uploadParts(Activity activity, String uploaderId, String factory, String series, String yearName,
                                   String faultCode, String system, List<JsonObject> parts, final UploadCallback callback) {
        post(activity, KEY_UPLOAD_URL, buildBody(uploaderId, factory, series, yearName, faultCode, system, parts), callback);
    }

    /** Publishes the parts request and tells the user how it went. */
    public static void sendReleaseRequest(final Activity activity, String factory, String series, String yearName,
                                          String faultCode, String system, List<JsonObject> parts) {
        // Made here on the main looper because post may call back on an OkHttp background thread,
        // where a toast cannot be shown directly; both outcomes are posted through it.
        final Handler handler = new Handler(Looper.getMainLooper());
        post(activity, KEY_RELEASE_URL, buildBody(getUploaderId(), factory, series, yearName, faultCode, system, parts),
                new UploadCallback() {
                    @Override
                    public void onFailure(final String msg) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The failure message is not shown; the user sees only the generic
                                // failure text.
                                ToastUtils.showToast(activity, R.string.get_data_fail_2);
                            }
                        });
                    }

                    @Override
                    public void onSuccess() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(activity, R.string.release_req);
                            }
                        });
                    }
                });
    }

    public static void post(Context context, String urlKey, JsonObject body, final UploadCallback callback) {
        // With an empty default, an unconfigured key yields an empty address, which fails below
        // without any network call.
        String url = NetworkUtils.getConfigUrl(context, urlKey, "");
        if (TextUtils.isEmpty(url)) {
            callback.onFailure("no address for " + urlKey);
            return;
        }
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, body.toString())).build();
        // enqueue returns at once; the callback below runs later on a background thread, so
        // callers must not touch views from it.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Any 2xx status counts as success; the reply body is never read.
                    if (response.isSuccessful()) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(response.code() + " " + response.message());
                    }
                } finally {
                    // Closing in finally frees the connection even when the callback throws.
                    response.close();
                }
            }
        });
    }
}
