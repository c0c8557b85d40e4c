package app.report2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.api.BaseApi;
import core.net.exception.RequestException;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the report service whether it holds data for a device serial and VIN (request), and fetches
 * that data with the device's challenge (query). The service answers {"code":0,"data":...} when it
 * has data and another code when it has none.
 */
public class ReportClient extends BaseApi {
    public static final int RESULT_AVAILABLE = 0;
    public static final int RESULT_UNAVAILABLE = 1;
    public static final int RESULT_FAILED = 2;

    public static final String REPORT_HOST = "https://global.example";

    public interface DataCallback {
        void onData(String data);
    }

    public interface ResultCallback {
        void onResult(int result);
    }

    public ReportClient(Context context) {
        super(context);
    }

    public final String serviceUrl(String key, String path) {
        String url = getServiceUrl(key);
        return TextUtils.isEmpty(url) ? REPORT_HOST + path : url;
    }

    /** The service's answer to the form, as JSON. */
    public final JSONObject post(String url, Map<String, String> form) throws RequestException {
        try {
            Request request = new Request.Builder().url(url).post(createRequestBody(form)).build();
            Response response = httpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new RequestException(response.code(), "HTTP " + response.code() + " from " + url);
            }
            return new JSONObject(response.body().string());
        } catch (java.io.IOException | JSONException e) {
            throw new RequestException(e.getMessage(), e);
        }
    }

    /**
     * Checks in the background whether the service has data for serial and vin; cb hears
     * RESULT_AVAILABLE, RESULT_UNAVAILABLE or, when the service cannot be reached, RESULT_FAILED,
     * on the main thread.
     */
    public void request(final String serial, final String vin, final ResultCallback cb) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result;
                try {
                    Map<String, String> form = new LinkedHashMap<String, String>();
                    form.put("serial_no", serial);
                    form.put("vin", vin);
                    JSONObject answer = post(serviceUrl("diag_report_data_state", "/api/report/data-state"), form);
                    result = answer.optInt("code", -1) == 0 ? RESULT_AVAILABLE : RESULT_UNAVAILABLE;
                } catch (RequestException e) {
                    result = RESULT_FAILED;
                }
                final int answer = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onResult(answer);
                    }
                });
            }
        }, "report-client").start();
    }

    /**
     * Fetches the data for vin and serial, signed with the device's challenge (hex). Returns the
     * data, or null when the service has none; cb, when given, hears the data too.
     */
    public String query(String vin, String serial, String challenge, DataCallback cb) throws RequestException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("vin", vin);
        form.put("serial_no", serial);
        form.put("challenge", challenge);
        JSONObject answer = post(serviceUrl("diag_report_data", "/api/report/data"), form);
        String data = answer.optInt("code", -1) == 0 ? answer.optString("data", null) : null;
        if (data != null && cb != null) {
            cb.onData(data);
        }
        return data;
    }
}
