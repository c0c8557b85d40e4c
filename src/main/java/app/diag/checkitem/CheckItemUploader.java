package app.diag.checkitem;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import app.api.QueryCallback;
import app.core.common.prefs.PreferenceHelper;
import app.util2.NetworkUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads the result of a work order check item (result, remark, handling and its photo) to the
 * work order service. The answer comes on the main thread: onSuccess with the stored photo's
 * address ("photo_url"), or onFailure(-1).
 */
public class CheckItemUploader {
    public static final String DEFAULT_URL = "https://service.example/api/workorder/checkItem/upload";
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CheckItemUploader(Context context) {
        this.context = context;
    }

    public void upload(final CheckItem item, final QueryCallback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("userId", PreferenceHelper.getInstance(context).getString("user_id"))
                .addFormDataPart("itemId", String.valueOf(item.getItem_id()))
                .addFormDataPart("result", text(item.getResult_option()))
                .addFormDataPart("remark", text(item.getRemark()))
                .addFormDataPart("dealMethod", text(item.getDeal_method()));
        String photo = item.getPhoto_loacal_path();
        if (!TextUtils.isEmpty(photo) && new File(photo).isFile()) {
            File file = new File(photo);
            body.addFormDataPart("photo", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
        }
        String url = NetworkUtils.getConfig(context, "ecology_check_item_upload", DEFAULT_URL);
        new OkHttpClient().newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String answer = response.body() == null ? "" : response.body().string();
                try {
                    JSONObject json = new JSONObject(answer);
                    if (response.isSuccessful() && json.optInt("code", -1) == 0) {
                        JSONObject data = json.optJSONObject("data");
                        final String photoUrl = data == null ? "" : data.optString("photoUrl");
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(photoUrl)) {
                                    item.setPhoto_url(photoUrl);
                                }
                                Bundle bundle = new Bundle();
                                bundle.putString("photo_url", photoUrl);
                                callback.onSuccess(bundle);
                            }
                        });
                        return;
                    }
                } catch (Exception e) {
                    // not the service's answer
                }
                fail(callback);
            }
        });
    }

    private void fail(final QueryCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(-1);
            }
        });
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
