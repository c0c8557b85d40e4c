/*
 * Work runs on plain worker threads, one to request the package list when none was handed over and
 * one per download run, and every view change is posted back through a main-looper handler. The
 * run goes through the checked packages in list order and counts failures. Only a run with no
 * failures posts ACTION_DOWNLOAD_FINISH on the ActionKey event bus and closes the screen;
 * otherwise the button is enabled again so the run can be retried.
 */
package com.renvenix.x431pro.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.adas.AdasManager;
import app.adas.model.AdasSoftFileBean;
import app.adas.model.AdasSoftFileListResponse;
import app.core.base.cache.SessionCache;
import app.core.diag.data.adas.download.AdasDownloader;
import app.core.event.bus.EventBus;
import app.http.handler.DownloadParam;
import app.util2.AppUtils;
import shared.modules.messaging.keys.ActionKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the ADAS configuration files of a serial (the list AdasManager leaves in SessionCache,
 * or the serial's whole list fetched here) into its ADAS file tree, one version directory per
 * package, then posts action 10066325 so the waiting ADAS flow goes on.
 */
public class AdasUpgradeActivity extends BaseActivity {
    public static final int ACTION_DOWNLOAD_FINISH = 10066325;

    /**
     * Worker threads post every view update through this handler, because Android views may only
     * be touched on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    /**
     * This list is set on the main thread before any download can start, and it is then read by
     * the download thread, which updates each bean's state and progress.
     */
    private ArrayList<AdasSoftFileBean> softFiles;
    private String serialNo;
    private TextView stateText;
    private Button downloadButton;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adas_upgrade);
        stateText = (TextView) findViewById(R.id.tv_adas_upgrade_state);
        downloadButton = (Button) findViewById(R.id.btn_adas_upgrade_download);
        listView = (ListView) findViewById(R.id.lv_adas_soft_files);
        Bundle extras = getIntent().getExtras();
        serialNo = extras != null ? extras.getString(AdasManager.KEY_SERIAL_NO) : null;
        if (TextUtils.isEmpty(serialNo)) {
            serialNo = AppUtils.getSerialNo(this);
        }
        final boolean autoDownload = extras != null && extras.getBoolean(AdasManager.KEY_AUTO_DOWNLOAD, false);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
            }
        });
        // A non-null list here means one was handed over, so it is shown at once and no list
        // request is made.
        softFiles = (ArrayList<AdasSoftFileBean>) SessionCache.getInstance().remove(AdasManager.KEY_SOFT_LIST);
        if (softFiles != null) {
            showFiles(autoDownload);
            return;
        }
        // The button stays disabled until a list is loaded, so startDownload never runs while
        // softFiles is still null.
        downloadButton.setEnabled(false);
        stateText.setText(R.string.adas_upgrade_loading);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<AdasSoftFileBean> files = null;
                try {
                    AdasSoftFileListResponse response = new AdasDownloader(AdasUpgradeActivity.this)
                            .requestSoftFileList(serialNo, "", "", 65535, AdasManager.getInstance().readProductList(serialNo));
                    // Any exception or unsuccessful response leaves files null, which shows the
                    // failure text and leaves the button disabled.
                    if (response != null && response.isSuccess()) {
                        files = response.getData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final ArrayList<AdasSoftFileBean> loaded = files;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded == null) {
                            stateText.setText(R.string.adas_upgrade_failed);
                            return;
                        }
                        AdasManager.getInstance().collectLocalVersions(AdasUpgradeActivity.this, serialNo, loaded);
                        softFiles = loaded;
                        showFiles(autoDownload);
                    }
                });
            }
        }).start();
    }

    private void showFiles(boolean autoDownload) {
        ArrayList<String> names = new ArrayList<>();
        for (AdasSoftFileBean bean : softFiles) {
            // Checked beans get a tick mark, and only these are downloaded. Example: three beans
            // with two checked show three rows and a count of 3, and two packages are fetched.
            names.add((bean.isChecked() ? "\u2713 " : "  ") + bean.getAdasConfFileName() + "  " + bean.getConfFileVersionNo());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        stateText.setText(getString(R.string.adas_upgrade_count, softFiles.size()));
        downloadButton.setEnabled(!softFiles.isEmpty());
        // With auto download on, the run starts even for an empty list; it then has no failures,
        // so the event is posted and the screen closes at once.
        if (autoDownload) {
            startDownload();
        }
    }

    private void startDownload() {
        downloadButton.setEnabled(false);
        stateText.setText(R.string.adas_upgrade_downloading);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int failed = 0;
                for (AdasSoftFileBean bean : softFiles) {
                    if (!bean.isChecked()) {
                        continue;
                    }
                    // A failed package does not stop the loop, so every checked package is tried
                    // and only the number of failures is kept.
                    if (!downloadAndInstall(bean)) {
                        failed++;
                    }
                }
                final int failures = failed;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any failure re-enables the button, and a retry walks every checked
                        // package again, including those already installed.
                        if (failures > 0) {
                            stateText.setText(R.string.adas_upgrade_failed);
                            downloadButton.setEnabled(true);
                            return;
                        }
                        EventBus.get(ActionKey.class).post(ACTION_DOWNLOAD_FINISH);
                        finish();
                    }
                });
            }
        }).start();
    }

    /** Fetches the file, checks its MD5 and unpacks it into packageId/Vversion of the ADAS tree. */
    private boolean downloadAndInstall(AdasSoftFileBean bean) {
        // The save path, file name, URL, form parameters and expected MD5 all come from the bean's
        // DownloadParam.
        DownloadParam param = bean.toDownloadParam(this);
        File zip = new File(param.getSavePath(), param.getFileName());
        FormBody.Builder form = new FormBody.Builder();
        for (java.util.Map.Entry<String, String> entry : param.getRequestParams().getParams().entrySet()) {
            // Null parameter values are sent as empty strings.
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        Request request = new Request.Builder().url(param.getDownloadUrl()).post(form.build()).build();
        // try-with-resources closes the response on every path. An HTTP error or a missing body
        // sets state 2 on the bean, the value every failure path sets.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                bean.setState(2);
                return false;
            }
            zip.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(zip)) {
                copy(in, out);
            }
            // The check is skipped when no MD5 is given; otherwise the comparison ignores case,
            // because md5() returns lowercase hex.
            if (!TextUtils.isEmpty(param.getMd5()) && !param.getMd5().equalsIgnoreCase(md5(zip))) {
                bean.setState(2);
                return false;
            }
            // Normalises the version to start with a capital V, so "v1.2" and "1.2" both become
            // "V1.2". Every lowercase v in the string is replaced, not only the first.
            String version = bean.getConfFileVersionNo().replace("v", "V");
            if (!version.startsWith("V")) {
                version = "V" + version;
            }
            File target = new File(AdasManager.getInstance().getAdasFileDir(this, serialNo),
                    bean.getCurSoftPackageId() + File.separator + version);
            unzip(zip, target);
            AdasManager.getInstance().prepareLanFile(this, bean);
            // Progress 100 and state 1 are set only after the unpack and the language file step
            // have both completed.
            bean.setProgress(100);
            bean.setState(1);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            bean.setState(2);
            return false;
        } finally {
            // The downloaded archive is deleted on success and failure alike, so only the unpacked
            // files stay on disk.
            zip.delete();
        }
    }

    private static void unzip(File zip, File target) throws IOException {
        // The trailing separator is appended so that a sibling directory such as target2 cannot
        // pass the prefix check meant for target.
        String root = target.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(target, entry.getName());
                // An entry whose resolved path falls outside the target, such as one whose name
                // climbs with "..", aborts the whole unpack with an IOException, which
                // downloadAndInstall counts as a failure.
                if (!file.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    copy(in, out);
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    private static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
        }
        // BigInteger drops leading zero bytes, so %032x pads the result back to the full 32 hex
        // digits of the 16-byte digest; a digest starting with byte 0x0f keeps its leading 0.
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }
}
