package com.tencent.android.tpush;

/** Stand-in for the Tencent (XG) push SDK, which no registry serves: there is no push service here, so nothing is pushed; a notification that was shown, and the channel it came through. */
public class XGPushShowedResult {
    public final String title;
    public final String content;
    public final int pushChannel;

    public XGPushShowedResult(String title, String content, int pushChannel) {
        this.title = title;
        this.content = content;
        this.pushChannel = pushChannel;
    }

    public int getPushChannel() {
        return pushChannel;
    }

    @Override
    public String toString() {
        return "XGPushShowedResult [title=" + title + ", content=" + content + "]";
    }
}
