package com.renvenix.x431pro.activity.diagnose;

import android.net.Uri;
import android.text.TextUtils;

import com.renvenix.x431pro.activity.NormalWebFragment;

import app.config.AppConfig;
import app.core.common.prefs.PreferenceHelper;
import app.util2.NetworkUtils;

/**
 * The report merge tool: the web page that joins several of the user's reports into one, opened
 * for the signed-in user and device.
 */
public class ReportMergeToolFragment extends NormalWebFragment {
    @Override
    public String getUrl() {
        if (TextUtils.isEmpty(currentUrl) && (getArguments() == null || getArguments().getString("bundle_key_url") == null)) {
            PreferenceHelper prefs = PreferenceHelper.getInstance(getActivity());
            currentUrl = NetworkUtils.ApiClientHelper.getUrl(AppConfig.ServiceUrls.mergeReportUrl)
                    + "?userId=" + Uri.encode(prefs.getString("user_id"))
                    + "&token=" + Uri.encode(prefs.getString("token"))
                    + "&serialNo=" + Uri.encode(prefs.getString("serialNo"));
        }
        return super.getUrl();
    }
}
