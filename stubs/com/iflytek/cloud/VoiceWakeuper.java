package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;

/** Stand-in for the iFlytek speech SDK (served by no registry). Wake-word detection needs iFlytek's engine, which is not here: it listens and never wakes. */
public class VoiceWakeuper {
    public final HashMap<String, String> parameters = new HashMap<String, String>();
    public WakeuperListener listener;

    public static VoiceWakeuper createWakeuper(Context context, InitListener initListener) {
        return new VoiceWakeuper();
    }

    /** A null value removes the parameter ("params", null clears them all). */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public int startListening(WakeuperListener listener) {
        this.listener = listener;
        return 0;
    }

    public boolean isListening() {
        return listener != null;
    }

    public void stopListening() {
        listener = null;
    }
}
