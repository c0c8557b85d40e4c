/*
 * Sends multipart form posts to two fixed addresses and reads each answer with Gson. login returns
 * the TokenInfo whose user id and token a later uploadPdf sends back along with the PDF. Both
 * calls block the calling thread, and both throw IOException on a transport error, a failed status
 * or a missing body.
 */
package base.kit.app.model.sync.action;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

import base.kit.app.model.sync.bean.BaseResult;
import base.kit.app.model.sync.bean.TokenInfo;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The report sync service: signing in, and uploading a report's PDF with the user id and token
 * of the sign-in and the two parts of the report's name (vehicle and report number).
 */
public class PdfUploadClient {
    public static final String LOGIN_URL = "https://upload.example/dfpv/login";
    public static final String UPLOAD_URL = "https://upload.example/dfpv/pdf/upload";

    public final Context context;
    /**
     * Each instance builds its own client, so connections are not shared between instances.
     */
    public final OkHttpClient client = new OkHttpClient();

    public PdfUploadClient(Context context) {
        this.context = context;
    }

    public TokenInfo login(String userName, String password) throws IOException {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("username", userName)
                .addFormDataPart("password", password)
                .build();
        return post(LOGIN_URL, body, TokenInfo.class);
    }

    public BaseResult uploadPdf(String userId, String token, String vin, String reportNo, String filePath) throws IOException {
        File file = new File(filePath);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("userId", userId == null ? "" : userId)
                .addFormDataPart("token", token == null ? "" : token)
                .addFormDataPart("vin", vin)
                .addFormDataPart("reportNo", reportNo)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/pdf"), file))
                .build();
        return post(UPLOAD_URL, body, BaseResult.class);
    }

    private <T> T post(String url, RequestBody body, Class<T> type) throws IOException {
        Request request = new Request.Builder().url(url).post(body).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                // A 500 status, for example, yields "HTTP 500 from" followed by the address.
                throw new IOException("HTTP " + response.code() + " from " + url);
            }
            return new Gson().fromJson(response.body().string(), type);
        }
    }
}
