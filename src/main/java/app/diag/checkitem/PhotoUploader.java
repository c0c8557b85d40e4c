/*
 * Posts one local file as the raw request body, with its bare file name in a header, and hands the
 * server's reply back to the caller. The network work runs on a new thread per call, and the
 * outcome is posted to a main-looper Handler so the callback can touch views. Success is judged by
 * whether a reply body was read, and a body is read only for status 200.
 */
package app.diag.checkitem;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.api.QueryCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads a photo file to the file server on a background thread. The callback runs on the main
 * thread: onSuccess with the server's answer under "result", onFailure with the HTTP status (or
 * -1 when the file or the server could not be reached).
 */
public class PhotoUploader {
    public static final String UPLOAD_URL = "https://file.example/upload/photo";
    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public PhotoUploader(Context context) {
        this.context = context;
    }

    public void upload(final String path, final QueryCallback callback) {
        new Thread(() -> {
            int status = -1;
            String answer = null;
            HttpURLConnection connection = null;
            // The file is opened before any connection, so a missing or unreadable file throws
            // here, leaves connection null and ends in onFailure(-1) without touching the network.
            try (InputStream in = new FileInputStream(new File(path))) {
                connection = (HttpURLConnection) new URL(UPLOAD_URL).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "image/jpeg");
                // Only the name part is sent: "/sdcard/dcim/a.jpg" goes out as "a.jpg".
                connection.setRequestProperty("X-File-Name", new File(path).getName());
                try (OutputStream out = connection.getOutputStream()) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                status = connection.getResponseCode();
                // Only exactly 200 reads a body; any other status, such as 201 or 500, leaves
                // answer null and is passed to onFailure as it is.
                if (status == 200) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream response = connection.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        int n;
                        while ((n = response.read(buffer)) > 0) {
                            body.write(buffer, 0, n);
                        }
                    }
                    answer = body.toString("UTF-8");
                }
            } catch (Exception e) {
                // Any exception, even one while reading the body after a 200, overwrites the
                // status, so the caller gets -1.
                status = -1;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            final int code = status;
            final String result = answer;
            handler.post(() -> {
                // An empty 200 body still counts as success, with "result" set to the empty
                // string.
                if (result != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("result", result);
                    callback.onSuccess(bundle);
                } else {
                    callback.onFailure(code);
                }
            });
        }, "PhotoUploader").start();
    }
}
