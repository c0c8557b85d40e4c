package app.core.diag.module.obfcm.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import app.adas.model.DiagnoseReport;
import app.config.AppConfig;
import app.maintain.station.UploadResponse;
import app.util2.NetworkUtils.ApiClientHelper;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads the OBFCM data of a report (vehicle, device, country, time and the OBFCM values) to the
 * European OBFCM service, next to its online report reader.
 */
public class ObfcmUploadRequest {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final Context context;
    private final OkHttpClient client = new OkHttpClient();

    public ObfcmUploadRequest(Context context) {
        this.context = context;
    }

    /** The upload address: the online report reader's host, path "upload.php". */
    public String getUploadUrl() {
        String readUrl = ApiClientHelper.getUrl(AppConfig.ServiceUrls.euroOnlineReportUrl);
        return readUrl.substring(0, readUrl.lastIndexOf('/') + 1) + "upload.php";
    }

    /** Posts the report and returns the server's answer; throws when the server can't be reached. */
    public UploadResponse execute(DiagnoseReport report) throws IOException, JSONException {
        JSONObject body = new JSONObject();
        body.put("vin", report.getStrCarVin());
        body.put("serialNo", report.getStrSerialNo());
        body.put("country", String.valueOf(report.getStrCountry()));
        body.put("time", report.getTimeMillis());
        body.put("obfcm", report.getObfcmBean());
        Request request = new Request.Builder().url(getUploadUrl())
                .post(RequestBody.create(JSON, body.toString())).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return new UploadResponse(response.code(), response.message());
            }
            return UploadResponse.parse(response.body().string());
        }
    }
}
