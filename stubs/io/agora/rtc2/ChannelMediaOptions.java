package io.agora.rtc2;

/** Stand-in for the Agora video call SDK (a video service: a plain stand-in that lets the code run, with no media and no other party): how a channel is joined. */
public class ChannelMediaOptions {
    public Integer channelProfile;
    public Integer clientRoleType;
}
