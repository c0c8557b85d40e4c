package app.core.pro.module.record;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.diagnose.business.condition.DiagnoseRecord;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import app.api.BaseApi;
import app.core.base.tools.ResultListener;
import app.core.common.prefs.PreferenceHelper;
import app.util2.PathUtils;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The user's own diagnose data in the cloud ("my data"): pages of the records saved under this
 * device, their files fetched into a local folder, and the time each was last taken. Every request
 * runs in the background; its answer comes on the main thread to the OperationCallback, under the
 * offset the caller gave it.
 */
public class DataManager extends BaseApi {
    /** url keys of the cloud data services */
    public static final String KEY_QUERY = "cloud_data_query";
    public static final String KEY_DOWNLOAD_TIME = "cloud_data_download_time";

    public interface OperationCallback {
        /** The answer of the request sent under offset: whether the server took it, and its JSON. */
        void onResult(int offset, boolean success, String result);
    }

    public final OperationCallback callback;
    public final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DataManager(Context context, OperationCallback callback) {
        super(context);
        this.callback = callback;
    }

    /** The folder that holds the files of the cloud records on this device. */
    public static String getCloudDir() {
        File dir = new File(PathUtils.getDataPath() + "cloud_data");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Where a file saved to the cloud under name is kept on this device. */
    public String getCloudSavePath(String name) {
        return getCloudDir() + File.separator + name;
    }

    /** Where the file of a cloud record is kept once downloaded: its file name, else the name in its data. */
    public String getLocalPath(DiagnoseRecord record) {
        String name = !TextUtils.isEmpty(record.getFilename()) ? record.getFilename() : record.getData_info();
        return getCloudSavePath(new File(name == null ? record.getId() : name).getName());
    }

    /** Page pageNo (pageSize records) of this device's cloud records matching keyword and vin (all when empty). */
    public void queryCloud(String keyword, String vin, int pageNo, int pageSize, int offset) {
        try {
            JSONObject body = new JSONObject().put("serial_number", serialNo()).put("keyword", keyword)
                    .put("vin", vin).put("page_no", pageNo).put("page_size", pageSize);
            post(KEY_QUERY, body, offset);
        } catch (org.json.JSONException e) {
            answer(offset, false, "");
        }
    }

    /** Tells the server when the record serviceId was last downloaded (time in seconds). */
    public void updateDownloadTime(String serviceId, long time, int offset) {
        try {
            post(KEY_DOWNLOAD_TIME, new JSONObject().put("id", serviceId).put("download_time", time)
                    .put("serial_number", serialNo()), offset);
        } catch (org.json.JSONException e) {
            answer(offset, false, "");
        }
    }

    /** Downloads url to path; the listener gets 0 and the path, or -1 when the download failed. */
    public void download(final String url, final String path, final ResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done = false;
                File file = new File(path);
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
                            done = true;
                        }
                    } finally {
                        response.close();
                    }
                } catch (Exception e) {
                    file.delete();
                }
                final boolean ok = done;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(ok ? 0 : -1, ok ? path : null);
                    }
                });
            }
        }).start();
    }

    private String serialNo() {
        return PreferenceHelper.getInstance(context).getString("serialNo");
    }

    private void post(final String key, final JSONObject body, final int offset) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                String result = "";
                try {
                    Response response = client.newCall(new Request.Builder().url(getServiceUrl(key))
                            .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                            .build()).execute();
                    try {
                        result = response.body() == null ? "" : response.body().string();
                        success = response.isSuccessful();
                    } finally {
                        response.close();
                    }
                } catch (Exception e) {
                    success = false;
                }
                answer(offset, success, result);
            }
        }).start();
    }

    private void answer(final int offset, final boolean success, final String result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(offset, success, result);
                }
            }
        });
    }
}
