package io.agora.rtc2;

/** Stand-in for the Agora video call SDK (a video service: a plain stand-in that lets the code run, with no media and no other party): channel profiles and roles. */
public class Constants {
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;
}
