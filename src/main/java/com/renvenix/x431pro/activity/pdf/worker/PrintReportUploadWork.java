/*
 * Runs as a WorkManager job. It reads the report file named in the input and posts its text as a
 * JSON body to the configured upload address, with file name, type, time and user id as query
 * parameters, then maps the answer to a work result. A missing or non-file path is the only final
 * failure. Success needs both an HTTP success and a code of 0 in the reply; every other outcome
 * asks for a retry.
 */
package com.renvenix.x431pro.activity.pdf.worker;

import android.content.Context;
import android.net.Uri;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import app.core.common.prefs.PreferenceHelper;
import app.util.FileUtil;
import app.util2.NetworkUtils;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a print report that ReportUploadScheduler wrote ("reportDataPath", with its "type" and
 * "time") to the report service, as the signed-in user's (user_id). A missing file fails the work; a network or server failure asks
 * WorkManager to retry later.
 */
public class PrintReportUploadWork extends Worker {
    public static final String DEFAULT_URL = "https://report-api.example/api/app/after-sale/upload-report";
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public PrintReportUploadWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        String path = getInputData().getString("reportDataPath");
        // A file that is not there cannot appear on a later attempt, so this case fails for good
        // instead of retrying.
        if (path == null || !new File(path).isFile()) {
            return Result.failure();
        }
        String content = FileUtil.readFile(path);
        // The parameters begin with '?', so the configured base or DEFAULT_URL must carry no query
        // of its own. Missing inputs give type=1 and time=0, and an unset user id sends user_id as
        // empty.
        String url = NetworkUtils.getConfig(getApplicationContext(), "print_report_upload", DEFAULT_URL)
                + "?fileName=" + Uri.encode(new File(path).getName())
                + "&type=" + getInputData().getInt("type", 1)
                + "&time=" + getInputData().getLong("time", 0L)
                + "&user_id=" + Uri.encode(PreferenceHelper.getInstance(getApplicationContext()).getString("user_id", ""));
        // A file that reads as null is sent as an empty body rather than failing the work.
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, content == null ? "" : content)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return Result.retry();
            }
            JSONObject answer = new JSONObject(response.body().string());
            // A reply without a code, or with any code other than 0, asks for a retry. A body that
            // is not JSON also leads to a retry, through the general catch.
            return answer.optInt("code", -1) == 0 ? Result.success() : Result.retry();
        } catch (IOException e) {
            return Result.retry();
        } catch (Exception e) {
            return Result.retry();
        }
    }
}
