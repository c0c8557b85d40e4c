/*
 * Builds POST requests for the ECU data service and sends them asynchronously through one
 * OkHttpClient. Each address is a configured endpoint looked up by key, followed by the user's
 * identity query string from RecordAdapter.getQueryParams. query and submitUpload share send and
 * deliver, and they report to the single QueryCallback given at construction. uploadFile instead
 * answers its own ResultCallback through post. Both paths move the answer from OkHttp's worker
 * thread onto the main thread through mainHandler.
 */
package lib.core.pro.module.ecu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import app.base.common.callback.ResultCallback;
import app.util2.NetworkUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Requests of the user's ECU data service (heavy duty "my data"): the list of uploaded data
 * records, a file upload and the submission of an uploaded file. Answers come back on the main
 * thread.
 */
public class QueryHelper {
    /**
     * One callback serves every query and submitUpload call of this helper, so the type passed in
     * is the only way to tell the answers apart.
     */
    public interface QueryCallback {
        /** type is the caller's request type; resultString is the service's answer, null on failure. */
        void onQueryResult(int type, boolean success, String resultString);
    }

    private final Context context;
    private final QueryCallback callback;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread created the
     * helper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public QueryHelper(Context context, QueryCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * The configured value stored under the key is used when present; otherwise the fixed service
     * base with path appended is used.
     */
    public String url(String key, String path) {
        return NetworkUtils.getConfig(context, key, "https://portal.example/hd_pro_data_upload/api/" + path);
    }

    /** One page of the uploaded data records matching the make and VIN conditions. */
    public void query(String make, String vin, int pageIndex, int pageSize, final int type) {
        // Identity travels in the query string and the search fields in the form body. A null make
        // or VIN is sent as an empty field, because the form is not given nulls.
        String url = url("hd_ecu_data_query", "queryData") + "?" + RecordAdapter.getQueryParams(context);
        FormBody body = new FormBody.Builder()
                .add("vehicleMake", make == null ? "" : make)
                .add("vehicleVin", vin == null ? "" : vin)
                .add("pageIndex", String.valueOf(pageIndex))
                .add("pageSize", String.valueOf(pageSize))
                .build();
        // Returns at once; the answer arrives later through deliver.
        send(new Request.Builder().url(url).post(body).build(), type);
    }

    /** Submits a file that uploadFile stored, under its name. */
    public void submitUpload(String fileUrl, String fileName, final int type) {
        String url = url("hd_ecu_data_submit", "submitData") + "?" + RecordAdapter.getQueryParams(context);
        FormBody body = new FormBody.Builder()
                .add("fileUrl", fileUrl == null ? "" : fileUrl)
                .add("fileName", fileName == null ? "" : fileName)
                .build();
        send(new Request.Builder().url(url).post(body).build(), type);
    }

    /**
     * Uploads the file; the callback gets code 0 with the stored file's address, or -1 with the
     * reason.
     */
    public void uploadFile(String filePath, String fileType, final ResultCallback resultCallback) {
        // A null path becomes "", which is not a file. The callback then gets -1 at once, still
        // posted to the main thread.
        File file = new File(filePath == null ? "" : filePath);
        if (!file.isFile()) {
            post(resultCallback, -1, "no such file: " + filePath);
            return;
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("fileType", fileType)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        String url = url("hd_ecu_data_file_upload", "uploadFile") + "?" + RecordAdapter.getQueryParams(context);
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(resultCallback, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A body that cannot be read is handled like a network failure: -1 with the
                // exception's message.
                String answer;
                try {
                    answer = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(answer);
                    // Success needs both an HTTP 2xx status and JSON code 0; a missing code counts
                    // as -1. Anything else, whether non-JSON, another code or an HTTP error,
                    // reports -1 with the raw answer text. For example, {"code":3} gives -1 and
                    // that text.
                    if (response.isSuccessful() && json.optInt("code", -1) == 0) {
                        post(resultCallback, 0, json.optString("data"));
                        return;
                    }
                } catch (Exception e) {
                    // not the service's answer
                }
                post(resultCallback, -1, answer);
            }
        });
    }

    /**
     * The HTTP status decides success, and the body is passed on even for errors. For example, a
     * 500 reply with a body gives false plus that text, while a network failure gives false with
     * null.
     */
    private void send(Request request, final int type) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(type, false, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String answer;
                try {
                    // An absent body is delivered as null, unlike uploadFile, which uses "".
                    answer = response.body() == null ? null : response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                deliver(type, response.isSuccessful(), answer);
            }
        });
    }

    /**
     * All QueryCallback calls go through here, so the callback never runs on OkHttp's thread.
     */
    private void deliver(final int type, final boolean success, final String answer) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onQueryResult(type, success, answer);
            }
        });
    }

    private void post(final ResultCallback resultCallback, final int code, final Object result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                resultCallback.onResult(code, result);
            }
        });
    }
}
