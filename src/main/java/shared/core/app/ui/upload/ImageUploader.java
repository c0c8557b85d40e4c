package shared.core.app.ui.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.base.common.callback.ResultCallback;
import app.settings.ConfigStore;
import app.util2.thread.ExecutorHelper;
import core.net.exception.RequestException;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads the photos of a report before the report itself goes to the cloud, one file after the
 * other, to the image service configured under {@link #URL_KEY}. The callback gets code 0 and the
 * list of the URLs the service gave back (a photo that fails is left out), on the main thread.
 */
public class ImageUploader {
    public static final String URL_KEY = "report_image_upload_url";

    private final Context context;
    private final OkHttpClient client = new OkHttpClient();

    public ImageUploader(Context context) {
        this.context = context;
    }

    public void uploadImages(final ArrayList<String> paths, final ResultCallback callback) {
        ExecutorHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> urls = uploadAll(paths);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(0, urls);
                        }
                    }
                });
            }
        });
    }

    /** The URLs of the photos that reached the service, in the order of paths. */
    public ArrayList<String> uploadAll(ArrayList<String> paths) {
        ArrayList<String> urls = new ArrayList<>();
        String service;
        try {
            service = ConfigStore.getInstance(context).getValue(URL_KEY);
        } catch (RequestException e) {
            return urls;
        }
        if (TextUtils.isEmpty(service) || paths == null) {
            return urls;
        }
        for (String path : paths) {
            File file = new File(path);
            if (!file.isFile()) {
                continue;
            }
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                    .build();
            try (Response response = client.newCall(new Request.Builder().url(service).post(body).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    JSONObject json = new JSONObject(response.body().string());
                    JSONObject data = json.optJSONObject("data");
                    String url = data != null ? data.optString("url") : json.optString("url");
                    if (!TextUtils.isEmpty(url)) {
                        urls.add(url);
                    }
                }
            } catch (Exception e) {
                // this photo is left out; the report goes on without it
            }
        }
        return urls;
    }
}
