/*
 * Sends two form posts to the data collection service and maps each JSON answer with Gson into the
 * asked type. Both calls share one OkHttp client and the user_id kept in the preferences. Each
 * address is read from ConfigStore by key, and a fixed fallback is used when the config gives
 * none. Each request runs with execute(), which blocks the calling thread until the answer comes.
 * A failed status, a missing body or an I/O error reaches the caller as a RequestException.
 */
package core.base.client.module.datalog.action;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

import app.api.BaseResponse;
import app.core.common.prefs.PreferenceHelper;
import app.settings.ConfigStore;
import core.base.client.module.datalog.model.DataLogResponse;
import core.net.exception.RequestException;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import platform.core.app.utils.session.SessionFileManager;

/**
 * The data collection service: the list of a connector's uploaded collection files, page by page,
 * and the upload of a recorded session (its zip when one was made, else the ".dat" file). The
 * addresses come from the service config ("data_log_list", "data_log_upload").
 */
public class DataLogService {
    /**
     * These are the fallbacks that url() returns when the config has no address for the key or
     * cannot be read.
     */
    public static final String LIST_URL = "https://upload.example/datalog/list";
    public static final String UPLOAD_URL = "https://upload.example/datalog/upload";

    public final Context context;
    /**
     * One client serves both calls of this instance.
     */
    public final OkHttpClient client = new OkHttpClient();

    public DataLogService(Context context) {
        this.context = context;
    }

    /**
     * The page and size go as decimal text, and a null serial number goes as an empty value.
     */
    public DataLogResponse getDataLogList(String serialNo, int pageIndex, int pageSize) throws RequestException {
        RequestBody body = new FormBody.Builder()
                .add("serial_number", serialNo == null ? "" : serialNo)
                .add("page", String.valueOf(pageIndex))
                .add("size", String.valueOf(pageSize))
                .add("user_id", PreferenceHelper.getInstance(context).getString("user_id"))
                .build();
        return post(url("data_log_list", LIST_URL), body, DataLogResponse.class);
    }

    public BaseResponse upload(SessionFileManager.SessionFile session, String remark) throws RequestException {
        // The zip is sent when its path is non-empty; with an empty or null zip path, the full
        // session file is sent.
        File file = new File(TextUtils.isEmpty(session.getZipFilePath()) ? session.getFullFilePath() : session.getZipFilePath());
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("serial_number", session.getDeviceSN() == null ? "" : session.getDeviceSN())
                .addFormDataPart("vin", session.getVehicleVin() == null ? "" : session.getVehicleVin())
                .addFormDataPart("car_brand", session.getVehicleMake() == null ? "" : session.getVehicleMake())
                .addFormDataPart("software_id", session.getVehicleSoftname() == null ? "" : session.getVehicleSoftname())
                .addFormDataPart("diagnose_start_time", String.valueOf(session.getCreateDate() / 1000))
                .addFormDataPart("file_type", String.valueOf(session.getFile_type()))
                .addFormDataPart("remark", remark == null ? "" : remark)
                .addFormDataPart("user_id", PreferenceHelper.getInstance(context).getString("user_id"))
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        return post(url("data_log_upload", UPLOAD_URL), body, BaseResponse.class);
    }

    /**
     * The key is looked up on each call. An empty address or a RequestException from the config
     * both lead to the fallback.
     */
    private String url(String key, String fallback) {
        try {
            String url = ConfigStore.getInstance(context).getUrl(key);
            return TextUtils.isEmpty(url) ? fallback : url;
        } catch (RequestException e) {
            return fallback;
        }
    }

    private <T> T post(String url, RequestBody body, Class<T> type) throws RequestException {
        Request request = new Request.Builder().url(url).post(body).build();
        // The try-with-resources closes the response on every path, including the throw below.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new RequestException(response.code(), "HTTP " + response.code() + " from " + url);
            }
            // The body is read once as a string; JSON fields that are absent leave the Java fields
            // at their defaults.
            return new Gson().fromJson(response.body().string(), type);
        } catch (IOException e) {
            throw new RequestException(e.getMessage());
        }
    }
}
