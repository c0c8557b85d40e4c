/*
 * Runs each download on a new background thread, builds the URL from the configured download base
 * or the fallback host, and streams the body to packageId.zip in the download folder. Every
 * listener call is posted to the main thread through a Handler on the main looper. After the
 * transfer ends or fails with an I/O error, the thread posts either onError or onComplete followed
 * by onFinish.
 */
package app.upgrade.list;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.diag.location.model.LocationInfo;
import app.listener.ResultListener;
import app.settings.ConfigStore;
import app.util2.PathUtils;
import core.net.exception.RequestException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one vehicle software package (packageId.zip) from the software service into the
 * download folder, reporting to the listener under the software's name: onStart with the percent
 * done, then onComplete and onFinish, or onError (code 1 HTTP failure, 2 write failure).
 */
public class SoftwareDownloadManager {
    /**
     * Fallback base host, used when the configuration gives no "diag_soft_download" value.
     */
    public static final String SOFTWARE_HOST = "https://global.example";

    private static SoftwareDownloadManager instance;
    public final Context context;
    public final OkHttpClient client = new OkHttpClient();
    public LocationInfo locationInfo;

    public SoftwareDownloadManager(Context context) {
        // The application context is kept so the shared instance does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized SoftwareDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new SoftwareDownloadManager(context);
        }
        return instance;
    }

    /** The manager a download event starts on. */
    public static SoftwareDownloadManager onEvent(Context context) {
        return getInstance(context);
    }

    /** Where the device is, sent with downloads for the regional software. */
    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    /**
     * For packageId "A1" and a configured base B, the result is B + "?fileName=A1.zip".
     */
    public final String downloadUrl(String packageId) {
        String base;
        try {
            base = ConfigStore.getInstance(context).getValue("diag_soft_download");
        } catch (RequestException e) {
            base = null;
        }
        if (TextUtils.isEmpty(base)) {
            base = SOFTWARE_HOST + "/diagnosisequipmentdownload/download";
        }
        return base + "?fileName=" + packageId + ".zip";
    }

    public void startDownload(final String packageId, final String softwareName, final ResultListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int error = 0;
                File out = new File(PathUtils.getDownloadDir(), packageId + ".zip");
                try {
                    Response response = client.newCall(new Request.Builder().url(downloadUrl(packageId)).build()).execute();
                    // A non-success status closes the response and reports code 1, and nothing is
                    // written to disk.
                    if (!response.isSuccessful()) {
                        response.close();
                        error = 1;
                    } else {
                        out.getParentFile().mkdirs();
                        // When the length is unknown (-1), the percent stays 0 for the whole
                        // transfer.
                        long total = response.body().contentLength();
                        long done = 0;
                        int lastPercent = -1;
                        byte[] buffer = new byte[8192];
                        try (InputStream in = response.body().byteStream(); OutputStream os = new FileOutputStream(out)) {
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                os.write(buffer, 0, n);
                                done += n;
                                // With total 200000 and done 50000, the percent is 25; posting
                                // only when it changes caps progress calls at 101 for a known
                                // length.
                                final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    main.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onStart(softwareName, percent);
                                        }
                                    });
                                }
                            }
                        }
                    }
                } catch (java.io.IOException e) {
                    // An I/O error after the output file was created reports code 2 (write
                    // failure); otherwise it reports code 1.
                    error = out.exists() ? 2 : 1;
                }
                // Copies the result into a final variable so the posted Runnable can read it.
                final int code = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code != 0) {
                            listener.onError(softwareName, code);
                        } else {
                            listener.onComplete(softwareName);
                            listener.onFinish(softwareName, 1);
                        }
                    }
                });
            }
        }, "software-download").start();
    }
}
