package app.core.pro.activity.download.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renvenix.x431.diag.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.common.prefs.PreferenceHelper;
import app.core.pro.activity.download.callback.DownloadCallback;
import app.core.pro.module.soft.model.X431PadSoftResponse;
import app.listener.AbstractResultListener;
import app.tpms.PreferenceStore;
import app.upgrade.list.SoftwareDownloadManager;
import app.util2.StringUtils;
import app.util2.soft.SoftItem;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The TPMS gun firmware on the software service. A firmware file there is named
 * &lt;package&gt;_&lt;version&gt;.bin, the package being X431_GUN_FIRMWARE or ITPMS_FIRMWARE.
 * checkDownloadState lists them and hands the list to the callback as an X431PadSoftResponse
 * (onZenlaNoLoaded, then onComplete), or onDownloadResult(-1, message) when the list can't be had.
 * startDownload fetches one file into the device's TPMS gun folder (PreferenceStore.getBinPath);
 * getMaxOldVersion is the newest version in that folder. Callbacks run on the main thread.
 */
public class DownloadManager {
    public static final String SERVICE_URL = SoftwareDownloadManager.SOFTWARE_HOST + "/diagnosisequipmentdownload/";
    public static final Pattern FIRMWARE_FILE = Pattern.compile("(X431_GUN_FIRMWARE|ITPMS_FIRMWARE)_(V?[0-9][0-9.]*)\\.bin");

    private final Context context;
    private final DownloadCallback callback;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public DownloadManager(Context context, DownloadCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    /** The newest firmware version downloaded for the device with this serial number, "" when none. */
    public String getMaxOldVersion(String serialNo) {
        String max = "";
        String[] names = new File(PreferenceStore.getInstance(context).getBinPath(serialNo)).list();
        if (names != null) {
            for (String name : names) {
                Matcher m = FIRMWARE_FILE.matcher(name);
                if (m.matches() && StringUtils.compareVersion(m.group(2), max) > 0) {
                    max = m.group(2);
                }
            }
        }
        return max;
    }

    /** Lists the firmware the service holds, off the main thread. */
    public void checkDownloadState() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final X431PadSoftResponse list;
                try {
                    list = parseFirmwareList(get(SERVICE_URL + "list"));
                } catch (Exception e) {
                    post(-1, e.toString());
                    return;
                }
                if (!list.isSuccess()) {
                    post(-1, String.valueOf(list.getMsg()));
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onZenlaNoLoaded(list);
                        callback.onComplete();
                    }
                });
            }
        }, "tpms-firmware-list").start();
    }

    /** The firmware entries of the service's file list ({"code":0,"data":[{"fileName":...}]}). */
    public static X431PadSoftResponse parseFirmwareList(String json) throws Exception {
        JSONObject answer = new JSONObject(json);
        X431PadSoftResponse response = new X431PadSoftResponse();
        response.setCode(answer.optInt("code", -1));
        response.setMsg(answer.optString("msg"));
        response.x431PadZenlaNo = new ArrayList<SoftItem>();
        JSONArray files = answer.optJSONArray("data");
        for (int i = 0; files != null && i < files.length(); i++) {
            String name = files.getJSONObject(i).optString("fileName");
            Matcher m = FIRMWARE_FILE.matcher(name);
            if (m.matches()) {
                SoftItem item = new SoftItem();
                item.setSoftPackageID(m.group(1));
                item.setSoftName(m.group(1));
                item.versionNo = m.group(2);
                item.fileName = name;
                item.fileSize = files.getJSONObject(i).optLong("size");
                response.x431PadZenlaNo.add(item);
            }
        }
        return response;
    }

    /**
     * Downloads the firmware file of packageId and versionNo for the TPMS gun gunSerialNo into the
     * device's TPMS gun folder, reporting to listener under packageId: onStart with the percent done,
     * then onComplete and onFinish, or onError (1 HTTP failure, 2 write failure). replaceOld removes
     * the package's older files once the new one is in; reportResult also tells the callback
     * (onDownloadResult: 0 with a message naming the version, or the error code).
     */
    public void startDownload(Context context, final String gunSerialNo, final String packageId, String softName,
                              final String versionNo, final boolean replaceOld, final AbstractResultListener listener,
                              final boolean reportResult) {
        final String serialNo = PreferenceHelper.getInstance(context).getString("serialNo");
        final File dir = new File(PreferenceStore.getInstance(context).getBinPath(serialNo));
        final String fileName = packageId + "_" + versionNo + ".bin";
        new Thread(new Runnable() {
            @Override
            public void run() {
                int error = 0;
                File out = new File(dir, fileName);
                File part = new File(dir, fileName + ".part");
                try {
                    Response response = client.newCall(new Request.Builder().url(SERVICE_URL + "download?fileName="
                            + URLEncoder.encode(fileName, "UTF-8") + "&serialNo=" + URLEncoder.encode(gunSerialNo == null ? "" : gunSerialNo, "UTF-8")).build()).execute();
                    if (!response.isSuccessful()) {
                        response.close();
                        error = 1;
                    } else {
                        dir.mkdirs();
                        long total = response.body().contentLength();
                        long done = 0;
                        byte[] buffer = new byte[8192];
                        try (InputStream in = response.body().byteStream(); OutputStream os = new FileOutputStream(part)) {
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                os.write(buffer, 0, n);
                                done += n;
                                final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onStart(packageId, percent);
                                    }
                                });
                            }
                        }
                        if (!part.renameTo(out)) {
                            error = 2;
                        } else if (replaceOld) {
                            removeOlder(dir, packageId, versionNo);
                        }
                    }
                } catch (IOException e) {
                    error = part.exists() ? 2 : 1;
                }
                part.delete();
                final int code = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code != 0) {
                            listener.onError(packageId, code);
                        } else {
                            listener.onComplete(packageId);
                            listener.onFinish(packageId, 1);
                        }
                    }
                });
                if (reportResult) {
                    post(code, code == 0 ? DownloadManager.this.context.getString(R.string.tpms_firmware_downloaded, versionNo)
                            : DownloadManager.this.context.getString(R.string.tpms_firmware_download_failed, code));
                }
            }
        }, "tpms-firmware-download").start();
    }

    /** Deletes the files of packageId in dir whose version is older than versionNo. */
    static void removeOlder(File dir, String packageId, String versionNo) {
        String[] names = dir.list();
        for (int i = 0; names != null && i < names.length; i++) {
            Matcher m = FIRMWARE_FILE.matcher(names[i]);
            if (m.matches() && m.group(1).equals(packageId) && StringUtils.compareVersion(m.group(2), versionNo) < 0) {
                new File(dir, names[i]).delete();
            }
        }
    }

    private String get(String url) throws IOException {
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        if (!response.isSuccessful()) {
            int code = response.code();
            response.close();
            throw new IOException("HTTP " + code);
        }
        return response.body().string();
    }

    private void post(final int code, final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onDownloadResult(code, message);
            }
        });
    }
}
