/*
 * Plays a study recording from a web address. startReplay opens the screen with the address and
 * mode extras. onCreate then fetches the recording on the shared executor into a cache file named
 * after the address, and switches back to the main thread. There it adds the playback page with
 * the file's path, or shows a toast and closes when the fetch failed. Nothing is fetched when the
 * address is missing or the playback page already exists.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.mine.replay.DiagnosisPlaybackFragment;

import app.util2.PathUtils;
import app.util2.thread.ExecutorHelper;
import core.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plays back the recording of a diagnosis emulation for study: the recording at the model year's
 * address is fetched into the cache and shown frame by frame by the playback page.
 */
public class StudyReplayActivity extends BaseActivity {
    public static final String EXTRA_URL = "replay_url";
    public static final String EXTRA_MODE = "replay_mode";
    /** Playback of a recorded emulation, the only mode the emulation list starts. */
    public static final int REPLAY_MODE = 1;

    public static void startReplay(Activity activity, String url, int mode) {
        // A null activity or an empty address starts nothing, so a screen opened through here
        // always has an address to fetch.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, StudyReplayActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_MODE, mode);
        activity.startActivity(intent);
    }

    /** The cache file of a recording: one per address. */
    public static File recordingFile(String url) {
        // The name is the address's String hashCode in hex, so the same address always maps to the
        // same file, and a new fetch overwrites it; addresses with equal hash codes share one
        // file.
        return new File(PathUtils.getCachePath(), "study_replay_" + Integer.toHexString(url.hashCode()) + ".txt");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.string.stduy_diag_emulate_tip, 0, R.layout.layout_common_fragment);
        final String url = getIntent().getStringExtra(EXTRA_URL);
        // A playback page that is already there means the screen was recreated with its fragment
        // restored, and fetching again would add a second page.
        if (getFragmentManager().findFragmentByTag(DiagnosisPlaybackFragment.class.getName()) != null || TextUtils.isEmpty(url)) {
            return;
        }
        ExecutorHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final File file = recordingFile(url);
                // download blocks on the network and the disk, so it runs on the executor and the
                // UI work is posted to the main looper.
                final boolean loaded = download(url, file);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may have closed while the fetch ran, and adding a fragment to
                        // a finishing or destroyed activity is not allowed.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        if (!loaded) {
                            ToastUtils.showToast(StudyReplayActivity.this, R.string.no_record_found);
                            finish();
                            return;
                        }
                        Bundle bundle = new Bundle();
                        // The playback page reads the recording from this path.
                        bundle.putString("report_name", file.getAbsolutePath());
                        addFragment(DiagnosisPlaybackFragment.class.getName(), bundle);
                    }
                });
            }
        });
    }

    public static boolean download(String url, File file) {
        Request request = new Request.Builder().url(url).build();
        // try-with-resources closes the response on every path; IllegalArgumentException comes
        // from Request.Builder.url on a malformed address and counts as a failed fetch.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            // The cache folder may not exist yet, and FileOutputStream cannot create missing
            // parent folders.
            file.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream, which ends the copy.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }
}
