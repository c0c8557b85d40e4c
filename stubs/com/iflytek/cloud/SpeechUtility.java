package com.iflytek.cloud;

import android.content.Context;

/** Stand-in for the iFlytek speech SDK (served by no registry): the SDK's set-up with its "key=value,..." parameters (appid, engine mode), kept here. */
public class SpeechUtility {
    public static SpeechUtility utility;

    public final Context context;
    public final String params;

    public SpeechUtility(Context context, String params) {
        this.context = context;
        this.params = params;
    }

    public static SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(context, params);
        return utility;
    }
}
