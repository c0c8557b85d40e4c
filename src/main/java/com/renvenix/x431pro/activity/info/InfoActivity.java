/*
 * Opens the repair information site in the shared web screen, which takes its address and title
 * from the two overrides.
 */
package com.renvenix.x431pro.activity.info;

import android.app.Activity;
import android.content.Intent;

import com.renvenix.x431pro.activity.BaseWebActivity;

import app.util2.ClientConfig;

/**
 * The repair information screen: the repair information site (ClientConfig.getRepairInfoUrl), the
 * page that the web edition opens instead.
 */
public class InfoActivity extends BaseWebActivity {
    public static void launch(Activity activity, boolean fromHome) {
        Intent intent = new Intent(activity, InfoActivity.class);
        intent.putExtra("fromHome", fromHome);
        activity.startActivity(intent);
    }

    /**
     * Same as launch; both put the "fromHome" flag in the intent before starting the screen.
     */
    public static void start(Activity activity, boolean fromHome) {
        launch(activity, fromHome);
    }

    @Override
    public String getUrl() {
        // Read again at each call, with this screen as context.
        return ClientConfig.getRepairInfoUrl(this);
    }

    @Override
    public String getTitleText() {
        return getString(com.launch.core.R.string.repair_info_tittle);
    }
}
