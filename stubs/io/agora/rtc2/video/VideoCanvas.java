package io.agora.rtc2.video;

public class VideoCanvas {
}
