package com.launch.adlibrary.interstitial;

public class AbstractInterstitialADListener {
}
