package com.launch.adlibrary.utils;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the ad library (an ad service: a plain stand-in; there is no ad server, so every request answers "no ad"): posts the "no ad" answer on the main thread, as an answer from a server would come. */
public class NoAd {
    public static void post(final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onNoAD(new AdError(AdError.NO_AD_SERVER, "no ad server"));
            }
        });
    }

    public interface Callback {
        void onNoAD(AdError error);
    }
}
