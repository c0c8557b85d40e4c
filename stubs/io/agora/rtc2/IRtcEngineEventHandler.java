package io.agora.rtc2;

/** Stand-in for the Agora video call SDK (a video service: a plain stand-in that lets the code run, with no media and no other party): the events of a call. The stand-in reports joining and leaving the channel; nobody else joins. */
public abstract class IRtcEngineEventHandler {
    /** The figures of a call that ended. */
    public static class RtcStats {
        public int totalDuration;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }
}
