package com.launch.adlibrary.interstitial;

public class InterstitialAD {
}
