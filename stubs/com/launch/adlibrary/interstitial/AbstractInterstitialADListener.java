package com.launch.adlibrary.interstitial;

import com.launch.adlibrary.utils.AdError;

/** Stand-in for the ad library (an ad service: a plain stand-in; there is no ad server, so every request answers "no ad"): the events of a full-screen ad. */
public abstract class AbstractInterstitialADListener {
    public void onADReceive() {
    }

    public void onNoAD(AdError adError) {
    }

    public void onADClicked() {
    }

    public void onADClosed() {
    }

    public void onADClickedByApp(String type, String url) {
    }

    public void onAdError(AdError adError) {
    }
}
