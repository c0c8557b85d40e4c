package app.util2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads an installation package (or any file) over HTTP on a background thread, reporting
 * progress in percent; one download per downloader, which cancel() stops.
 */
public class ApkDownloader {
    private static final OkHttpClient client = new OkHttpClient();

    /** Told once, on the main thread, with the file's path ("" when the download failed). */
    public interface DownloadCallback {
        void onComplete(String path);
    }

    public interface DownloadListener {
        void onProgress(String url, int progress);

        void onFailure(String url);

        void onSuccess(String url, String filePath);
    }

    private volatile Call call;
    private volatile boolean cancelled;
    private volatile File target;

    /** Downloads into the app's download folder under the given name. */
    public void download(Context context, String url, String fileName, final DownloadCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        String path = new File(PathUtils.getDownloadDir(), fileName).getAbsolutePath();
        download(url, path, new DownloadListener() {
            @Override
            public void onProgress(String url, int progress) {
            }

            @Override
            public void onFailure(String url) {
                main.post(() -> callback.onComplete(""));
            }

            @Override
            public void onSuccess(String url, final String filePath) {
                main.post(() -> callback.onComplete(filePath));
            }
        });
    }

    public void download(final String url, final String filePath, final DownloadListener listener) {
        cancelled = false;
        target = new File(filePath);
        new Thread(() -> run(url, target, listener), "ApkDownloader").start();
    }

    private void run(String url, File file, DownloadListener listener) {
        try {
            call = client.newCall(new Request.Builder().url(url).build());
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code());
                }
                File dir = file.getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
                long total = body.contentLength();
                long done = 0;
                int lastProgress = -1;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        if (cancelled) {
                            throw new IOException("cancelled");
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            listener.onProgress(url, progress);
                        }
                    }
                }
            }
            if (cancelled) {
                return;
            }
            listener.onSuccess(url, file.getAbsolutePath());
        } catch (IOException e) {
            if (!cancelled) {
                file.delete();
                listener.onFailure(url);
            }
        }
    }

    /** Stops the download; the partly written file is deleted when asked. */
    public void cancel(boolean deleteFile) {
        cancelled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
        File f = target;
        if (deleteFile && f != null) {
            f.delete();
        }
    }
}
