package com.launch.adlibrary.nativ;

import android.app.Activity;

import com.launch.adlibrary.utils.AdError;
import com.launch.adlibrary.utils.NoAd;

import java.util.List;

/** Stand-in for the ad library (an ad service: a plain stand-in; there is no ad server, so every request answers "no ad"): a request for ads shown in the app's own views; its listener hears "no ad". */
public class NativeAD {
    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> list);

        void onNoAD(AdError adError);

        void onADStatusChanged(NativeADDataRef ad);

        void onADError(NativeADDataRef ad, AdError adError);
    }

    /** The same request; the library's extra flag changes nothing here, as no ad comes. */
    public NativeAD(Activity activity, String adId, String snJson, final NativeAdListener listener, boolean flag) {
        this(activity, adId, snJson, listener);
    }

    public NativeAD(Activity activity, String adId, String snJson, final NativeAdListener listener) {
        NoAd.post(new NoAd.Callback() {
            @Override
            public void onNoAD(AdError error) {
                listener.onNoAD(error);
            }
        });
    }
}
