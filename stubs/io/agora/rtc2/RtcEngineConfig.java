package io.agora.rtc2;

import android.content.Context;

/** Stand-in for the Agora video call SDK (a video service: a plain stand-in that lets the code run, with no media and no other party): what an engine is made with. */
public class RtcEngineConfig {
    public Context mContext;
    public String mAppId;
    public IRtcEngineEventHandler mEventHandler;
    public boolean mDomainLimit;
}
