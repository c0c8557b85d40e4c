package com.renvenix.x431pro.module.repairHelp;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.NormalWebActivity;

import app.config.AppConfig;
import app.util2.NetworkUtils;

/**
 * The repair guide screen: the repair guide web page (the configured "repairGuide" service, else
 * its default address) under the repair guide title.
 */
public class RepairGuideActivity extends NormalWebActivity {

    @Override
    public String getUrl() {
        String url = super.getUrl();
        return url != null ? url : NetworkUtils.ApiClientHelper.getUrl(AppConfig.ServiceUrls.repairGuideUrl);
    }

    @Override
    public String getTitleText() {
        String title = super.getTitleText();
        return title != null ? title : getString(R.string.repair_guide);
    }
}
