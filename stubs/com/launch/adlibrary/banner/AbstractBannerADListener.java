package com.launch.adlibrary.banner;

import com.launch.adlibrary.utils.AdError;

/** Stand-in for the ad library (an ad service: a plain stand-in; there is no ad server, so every request answers "no ad"): the events of a banner. */
public abstract class AbstractBannerADListener {
    public void onADReceiv() {
    }

    public void onNoAD(AdError adError) {
    }

    public void onADClicked() {
    }
}
