package com.launch.adlibrary.xbanner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.launch.adlibrary.banner.AbstractBannerADListener;
import com.launch.adlibrary.utils.AdError;
import com.launch.adlibrary.utils.NoAd;

import java.util.Map;

/** Stand-in for the ad library (an ad service: a plain stand-in; there is no ad server, so every request answers "no ad"): a banner in the given container that shows its placeholder image; its listener hears "no ad". */
public class XBanner extends ImageView {
    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Map<String, String> adData, String type, View imageView, int position);
    }

    public int selectedPointRes, unselectedPointRes;
    public OnItemClickListener onItemClickListener;

    public XBanner(Activity activity, ViewGroup container, String adId, String snJson, String adKey, int placeholderRes,
            boolean autoPlay, float ratio, boolean showIndicator) {
        super(activity);
        setImageResource(placeholderRes);
        container.addView(this);
    }

    public void setPointDrawableResId(int selectedRes, int unselectedRes) {
        this.selectedPointRes = selectedRes;
        this.unselectedPointRes = unselectedRes;
    }

    public void setBannerADListener(final AbstractBannerADListener listener) {
        NoAd.post(new NoAd.Callback() {
            @Override
            public void onNoAD(AdError error) {
                listener.onNoAD(error);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
