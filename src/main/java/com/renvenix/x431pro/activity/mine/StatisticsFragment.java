package com.renvenix.x431pro.activity.mine;

import android.text.TextUtils;

import com.renvenix.im.fragment.WebViewFragment;

import app.core.common.prefs.PreferenceHelper;
import app.util2.NetworkUtils;

/** The store's statistics: the web page of the small ecology service for this device's serial number. */
public class StatisticsFragment extends WebViewFragment {
    public static final String URL_KEY = "smallEcoStatistics";

    @Override
    public void onContentReady() {
        if (TextUtils.isEmpty(url)) {
            String base = NetworkUtils.getServiceUrl(context, URL_KEY, "http://service.example/smalleco/statistics");
            String serial = PreferenceHelper.getInstance(context).getString("serialNo");
            url = base + (base.contains("?") ? "&" : "?") + "serial_number=" + (serial == null ? "" : serial);
        }
    }
}
