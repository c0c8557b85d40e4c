package io.agora.rtc2;

public class ChannelMediaOptions {
}
