package app.vin.query;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.renvenix.x431pro.module.cloud.model.CloudData;

import app.api.QueryCallback;
import app.base.common.callback.ResultCallback;
import app.settings.ConfigStore;
import app.util2.thread.ExecutorHelper;

import org.json.JSONObject;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the cloud data of a finished diagnosis (system records, data streams, ADAS results) to
 * the cloud report service configured under {@link #URL_KEY}, as JSON. The service answers with
 * the address of the report it made; callers get it as "report_url" in a Bundle, on the main
 * thread. A missing address, a network failure or an answer without a report URL is a failure.
 */
public class CloudReportUploader {
    public static final String URL_KEY = "cloud_report_upload_url";
    /** The failure code of an upload that got no report URL back. */
    public static final int UPLOAD_FAILED = -1;

    private final Context context;
    private final OkHttpClient client = new OkHttpClient();

    public CloudReportUploader(Context context) {
        this.context = context;
    }

    public void upload(final List<CloudData> dataList, final QueryCallback callback) {
        run(dataList, new ResultCallback() {
            @Override
            public void onResult(int code, Object result) {
                if (callback == null) {
                    return;
                }
                if (code == 0) {
                    callback.onResult((Bundle) result);
                } else {
                    callback.onError(code);
                }
            }
        });
    }

    public void upload(final List<CloudData> dataList, final ResultCallback callback) {
        run(dataList, callback);
    }

    private void run(final List<CloudData> dataList, final ResultCallback callback) {
        ExecutorHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String reportUrl = send(dataList);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (reportUrl == null) {
                            callback.onResult(UPLOAD_FAILED, null);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("report_url", reportUrl);
                            callback.onResult(0, bundle);
                        }
                    }
                });
            }
        });
    }

    /** The report URL of the service's answer, or null when the upload failed. */
    public String send(List<CloudData> dataList) {
        try {
            String service = ConfigStore.getInstance(context).getValue(URL_KEY);
            if (TextUtils.isEmpty(service) || dataList == null || dataList.isEmpty()) {
                return null;
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    new Gson().toJson(dataList));
            try (Response response = client.newCall(new Request.Builder().url(service).post(body).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                return reportUrl(response.body().string());
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** The "report_url" of an answer, at its top or in its "data"; null when there is none. */
    public static String reportUrl(String answer) {
        try {
            JSONObject json = new JSONObject(answer);
            JSONObject data = json.optJSONObject("data");
            String url = data != null ? data.optString("report_url") : "";
            if (TextUtils.isEmpty(url)) {
                url = json.optString("report_url");
            }
            return TextUtils.isEmpty(url) ? null : url;
        } catch (Exception e) {
            return null;
        }
    }
}
