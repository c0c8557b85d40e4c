/*
 * Syncs diagnose data records with the record services over OkHttp. upload posts one record as
 * JSON. queryOnline posts a package, function, page and conditions and maps the answer onto
 * QueryResult. downloadFile streams a URL into the temp folder. Each call does its blocking I/O on
 * a new thread and posts the outcome through mainHandler, and upload and queryOnline both go
 * through exchange and add the device serial number from preferences.
 */
package com.app.diagnose.business.condition;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.api.BaseApi;
import app.core.common.prefs.PreferenceHelper;
import app.util2.PathUtils;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Keeps diagnose data records in step with the server: uploads a record, queries the records
 * saved online for a software and function by conditions, and downloads a record's data file.
 * Each runs in the background and answers on the main thread.
 */
public class RecordManager extends BaseApi {
    /** url keys of the record services */
    public static final String KEY_UPLOAD = "condition_record_upload";
    public static final String KEY_QUERY = "condition_record_query";

    /**
     * Shared by all three operations and by exchange; connecting may take 30 seconds and each read
     * 60 before the call throws and the operation reports failure.
     */
    public final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();
    /**
     * Bound to the main looper, so every callback posted through it runs on the UI thread,
     * whatever thread did the work.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface UploadCallback {
        void onUploaded(boolean flag);
    }

    public interface QueryCallback {
        void onQueried(QueryResult result);
    }

    public interface DownloadCallback {
        /** The downloaded file's path, or "" when the download failed. */
        void onDownloaded(String path);
    }

    public RecordManager(Context context) {
        super(context);
    }

    /** Uploads the record under this device's serial number; true when the server took it. */
    public void upload(final DiagnoseRecord record, final UploadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean uploaded;
                try {
                    // Gson turns the record's public fields into JSON, with the conditions map
                    // becoming an object keyed by sn as text; serial_number is then overwritten
                    // with the device's value.
                    JSONObject body = new JSONObject(new Gson().toJson(record));
                    body.put("serial_number", PreferenceHelper.getInstance(context).getString("serialNo"));
                    JSONObject answer = exchange(new Request.Builder().url(getServiceUrl(KEY_UPLOAD))
                            .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                            .build());
                    // Only a body code of 0 counts as success. An HTTP error arrives as exchange's
                    // status code, such as 500, and a body without a code gives -1; both yield
                    // false.
                    uploaded = answer.optInt("code", -1) == 0;
                } catch (Exception e) {
                    uploaded = false;
                }
                final boolean flag = uploaded;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUploaded(flag);
                    }
                });
            }
        }).start();
    }

    /** Page pageNo (pageSize records) of the records of the software and function that hold the conditions; null when the server can't be reached. */
    public void queryOnline(Activity activity, final String packageId, final int functionType, final int pageNo,
                            final int pageSize, final ArrayList<ConditionItem> conditions, final QueryCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                QueryResult result;
                try {
                    JSONArray items = new JSONArray();
                    // A null list sends an empty conditions array rather than leaving the field
                    // out.
                    if (conditions != null) {
                        for (ConditionItem condition : conditions) {
                            items.put(new JSONObject().put("sn", condition.getConditionCode())
                                    .put("value", condition.getDefaultValue()));
                        }
                    }
                    JSONObject body = new JSONObject().put("package_id", packageId).put("function_type", functionType)
                            .put("page_no", pageNo).put("page_size", pageSize).put("conditions", items)
                            .put("serial_number", PreferenceHelper.getInstance(context).getString("serialNo"));
                    JSONObject answer = exchange(new Request.Builder().url(getServiceUrl(KEY_QUERY))
                            .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                            .build());
                    // An HTTP error becomes a QueryResult whose code is the status (for example
                    // 404), whose msg is the status message and whose data is null. A JSON answer
                    // without a code keeps the default of -1.
                    result = new Gson().fromJson(answer.toString(), QueryResult.class);
                } catch (Exception e) {
                    // Network, JSON and parse failures all arrive as a null result, which callers
                    // must tell apart from a non-zero code.
                    result = null;
                }
                final QueryResult answer = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onQueried(answer);
                    }
                });
            }
        }).start();
    }

    /** Downloads url into the temporary folder under fileName. */
    public void downloadFile(final String url, final String fileName, final DownloadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = "";
                // Only the last part of fileName is kept, so "logs/a/run.bin" is saved as run.bin
                // directly in the temp folder.
                File file = new File(PathUtils.getTempPath(), new File(fileName).getName());
                try {
                    Response response = client.newCall(new Request.Builder().url(url).get().build()).execute();
                    try {
                        if (response.isSuccessful()) {
                            file.getParentFile().mkdirs();
                            InputStream in = response.body().byteStream();
                            OutputStream out = new FileOutputStream(file);
                            try {
                                byte[] buffer = new byte[8192];
                                int n;
                                while ((n = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, n);
                                }
                            } finally {
                                out.close();
                            }
                            // Set only after the whole body has been copied and the stream closed;
                            // a non-success status leaves path as "".
                            path = file.getAbsolutePath();
                        }
                    } finally {
                        response.close();
                    }
                } catch (Exception e) {
                    // Removes a partly written file after an error; path is still "" here.
                    file.delete();
                }
                final String downloaded = path;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDownloaded(downloaded);
                    }
                });
            }
        }).start();
    }

    /**
     * Runs the request on the calling thread, which here is always one of the worker threads
     * above. A non-success status becomes {"code": status, "msg": message} rather than an
     * exception, while connection errors and non-JSON bodies throw; the response is closed in
     * every case.
     */
    public final JSONObject exchange(Request request) throws Exception {
        Response response = client.newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                return new JSONObject().put("code", response.code()).put("msg", response.message());
            }
            return new JSONObject(response.body().string());
        } finally {
            response.close();
        }
    }
}
