/*
 * Keeps settings in fields only; join and leave post their events to the main looper, so handlers
 * run after the call returns.
 */
package io.agora.rtc2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

/** Stand-in for the Agora video call SDK (a video service: a plain stand-in that lets the code run, with no media and no other party): joining a channel succeeds at once and leaving ends the call; video and audio settings are kept;
 * no stream is sent or received. */
public class RtcEngine {
    public static RtcEngine engine;

    public final RtcEngineConfig config;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean videoEnabled, previewing, localAudioMuted, frontCamera = true;
    public VideoEncoderConfiguration videoEncoderConfiguration;
    public VideoCanvas localVideo, remoteVideo;
    public long joinedAt;

    public RtcEngine(RtcEngineConfig config) {
        this.config = config;
    }

    public static synchronized RtcEngine create(RtcEngineConfig config) {
        engine = new RtcEngine(config);
        return engine;
    }

    public static synchronized void destroy() {
        engine = null;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public void enableVideo() {
        videoEnabled = true;
    }

    public void disableVideo() {
        videoEnabled = false;
    }

    public void startPreview() {
        previewing = true;
    }

    public void setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        this.videoEncoderConfiguration = configuration;
    }

    public void setupLocalVideo(VideoCanvas canvas) {
        this.localVideo = canvas;
    }

    public void setupRemoteVideo(VideoCanvas canvas) {
        this.remoteVideo = canvas;
    }

    public void muteLocalAudioStream(boolean muted) {
        this.localAudioMuted = muted;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void joinChannel(String token, final String channelId, final int uid, ChannelMediaOptions options) {
        joinedAt = SystemClock.elapsedRealtime();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (config.mEventHandler != null) {
                    config.mEventHandler.onJoinChannelSuccess(channelId, uid, 0);
                }
            }
        });
    }

    public void leaveChannel() {
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        // Counts whole seconds since the last join: joined at 5,000 ms and left at 12,400 ms gives
        // 7.
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (config.mEventHandler != null) {
                    config.mEventHandler.onLeaveChannel(stats);
                }
            }
        });
    }
}
