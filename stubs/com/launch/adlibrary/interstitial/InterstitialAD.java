package com.launch.adlibrary.interstitial;

import android.app.Activity;

import com.launch.adlibrary.utils.AdError;
import com.launch.adlibrary.utils.NoAd;

/** Stand-in for the ad library (an ad service: a plain stand-in; there is no ad server, so every request answers "no ad"): a full-screen ad, which is never shown: its listener hears "no ad". */
public class InterstitialAD {
    public final Activity activity;
    public final String adId;
    public AbstractInterstitialADListener listener;
    public boolean closed;

    public InterstitialAD(Activity activity, String adId, String snJson, String key, boolean fullScreen) {
        this.activity = activity;
        this.adId = adId;
    }

    public void setSplashADListener(final AbstractInterstitialADListener listener) {
        this.listener = listener;
        NoAd.post(new NoAd.Callback() {
            @Override
            public void onNoAD(AdError error) {
                listener.onNoAD(error);
            }
        });
    }

    public void close() {
        closed = true;
    }
}
