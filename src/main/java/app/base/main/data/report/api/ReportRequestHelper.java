/*
 * Posts the user's ID as a form field to the report service and parses the JSON answer into the
 * list of serial numbers.
 */
package app.base.main.data.report.api;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import app.api.BaseApi;
import app.base.main.data.device.model.ReportSerialResponse;
import core.net.exception.RequestException;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests of the remote diagnose report service.
 */
public class ReportRequestHelper extends BaseApi {
    public static final String SERIAL_LIST_URL = "https://report-api.example/api/report/serialList";

    public ReportRequestHelper(Context context) {
        super(context);
    }

    /**
     * The serial numbers that have remote reports of the user; null when the service gives no
     * answer.
     */
    public ReportSerialResponse queryRemoteSerialNumbers(String userId) throws RequestException {
        // The address is looked up under this key; an empty result falls back to the built-in
        // SERIAL_LIST_URL.
        String url = getServiceUrl("remote_report_serial_list");
        // A null user ID is sent as an empty userId field.
        Request request = new Request.Builder()
                .url(TextUtils.isEmpty(url) ? SERIAL_LIST_URL : url)
                .post(new FormBody.Builder().add("userId", userId == null ? "" : userId).build())
                .build();
        try (Response response = httpClient.newCall(request).execute()) {
            // A non-2xx status, a missing body or an I/O error gives null instead of an exception.
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return parseJson(response.body().string(), ReportSerialResponse.class);
        } catch (IOException e) {
            return null;
        }
    }
}
