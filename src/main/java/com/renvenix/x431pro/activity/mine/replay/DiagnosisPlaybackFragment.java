/*
 * Shows a recording's non-empty lines one at a time with a position counter, and steps through
 * them on a main-thread timer while playing. onCreateFragmentView reads the file named in the
 * arguments and shows the first frame. The button toggles setPlaying, which posts nextFrame every
 * FRAME_INTERVAL_MS until the last frame stops it. isPlaying is static, so every instance shares
 * it and the host can read it without one; onDestroyView clears it and drops the pending step.
 */
package com.renvenix.x431pro.activity.mine.replay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.FileUtil;

/**
 * Plays a data stream recording ("report_name", titled "report_title") back frame by frame: each
 * recorded line is a frame, shown one after another while playing. isPlaying tells the host
 * screen that back should not leave the page.
 */
public class DiagnosisPlaybackFragment extends BaseFragment implements View.OnClickListener {
    /**
     * With half a second between frames, ten frames take 4.5 s from the first to the last (nine
     * steps of 500 ms).
     */
    public static final long FRAME_INTERVAL_MS = 500L;
    public static boolean isPlaying = false;

    public final List<String> frames = new ArrayList<>();
    public int frameIndex = 0;
    public String title;
    public TextView frameText, progressText;
    public Button playButton;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each run moves on one frame and schedules itself again. On the last frame it stops playing
     * instead, so playback ends there and does not wrap. The isPlaying check ends the chain once
     * the shared flag has been cleared.
     */
    public final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!isPlaying) {
                return;
            }
            // With 3 frames, index 0 steps to 1 and then 2; at index 2 the test 2 < 2 fails and
            // playing stops. With no frames, size() - 1 is -1, so playing stops at once.
            if (frameIndex < frames.size() - 1) {
                frameIndex++;
                showFrame();
                handler.postDelayed(this, FRAME_INTERVAL_MS);
            } else {
                setPlaying(false);
            }
        }
    };

    /** The frames of a recording: its non-empty lines, in order. */
    public static List<String> readFrames(String path) {
        List<String> list = new ArrayList<>();
        // A null, empty or non-file path gives an empty list, which showFrame displays as the
        // no-record text.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return list;
        }
        String content = FileUtil.readFile(path);
        if (content == null) {
            return list;
        }
        // The split handles both LF and CRLF endings. Lines made only of blanks are dropped, and
        // kept lines are not trimmed.
        for (String line : content.split("\\r?\\n")) {
            if (!line.trim().isEmpty()) {
                list.add(line);
            }
        }
        return list;
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diagnosis_playback, container, false);
        frameText = (TextView) view.findViewById(R.id.tv_playback_frame);
        progressText = (TextView) view.findViewById(R.id.tv_playback_progress);
        playButton = (Button) view.findViewById(R.id.btn_playback_play);
        playButton.setOnClickListener(this);
        // Missing arguments count as an empty bundle, so path and title are null and the frame
        // list stays empty.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String path = args.getString("report_name");
        title = args.getString("report_title");
        if (TextUtils.isEmpty(title) && path != null) {
            title = new File(path).getName();
        }
        frames.clear();
        frames.addAll(readFrames(path));
        showFrame();
        return view;
    }

    public void showFrame() {
        // With no frames the counter reads 0 of 0 rather than 1 of 0.
        progressText.setText(getString(R.string.playback_progress, title == null ? "" : title,
                frames.isEmpty() ? 0 : frameIndex + 1, frames.size()));
        frameText.setText(frames.isEmpty() ? getString(R.string.no_record_found) : frames.get(frameIndex));
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
        playButton.setText(playing ? R.string.playback_pause : R.string.playback_play);
        // Removing the pending step before posting a new one keeps a single chain running, so fast
        // toggling does not speed up playback.
        handler.removeCallbacks(nextFrame);
        if (playing) {
            handler.postDelayed(nextFrame, FRAME_INTERVAL_MS);
        }
    }

    @Override
    public void onClick(View v) {
        if (frames.isEmpty()) {
            return;
        }
        // Pressing play after the end first rewinds to frame one, so playback starts again instead
        // of stopping on its first step.
        if (!isPlaying && frameIndex >= frames.size() - 1) {
            frameIndex = 0;
            showFrame();
        }
        setPlaying(!isPlaying);
    }

    @Override
    public void onDestroyView() {
        // Clearing the shared flag and the queued step here stops nextFrame from updating views
        // that are being released, and the host no longer treats the page as playing.
        isPlaying = false;
        handler.removeCallbacks(nextFrame);
        super.onDestroyView();
    }
}
