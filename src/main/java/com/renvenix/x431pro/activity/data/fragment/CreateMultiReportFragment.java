package com.renvenix.x431pro.activity.data.fragment;

import android.net.Uri;
import android.text.TextUtils;

import com.renvenix.x431pro.activity.NormalWebFragment;

import app.core.common.prefs.PreferenceHelper;
import app.util2.NetworkUtils;

/**
 * Makes a complex (multi) report out of the user's reports: the report service's page for it,
 * opened for the signed-in user and device.
 */
public class CreateMultiReportFragment extends NormalWebFragment {
    public static final String DEFAULT_URL = "https://report-api.example/report/multi/create";

    @Override
    public String getUrl() {
        if (TextUtils.isEmpty(currentUrl)) {
            PreferenceHelper prefs = PreferenceHelper.getInstance(getActivity());
            currentUrl = NetworkUtils.getConfig(getActivity(), "create_multi_report", DEFAULT_URL)
                    + "?userId=" + Uri.encode(prefs.getString("user_id"))
                    + "&token=" + Uri.encode(prefs.getString("token"))
                    + "&serialNo=" + Uri.encode(prefs.getString("serialNo"));
        }
        return super.getUrl();
    }
}
