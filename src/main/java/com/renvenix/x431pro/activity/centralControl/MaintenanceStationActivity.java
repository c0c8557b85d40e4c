/*
 * Builds the address of the repair-station web page and hands it to a MaintenanceStationFragment
 * shown by this web activity. getUrl reads the stored user id and token, the app id, the "source"
 * intent extra and a location pair, and returns a query-string address carrying all six values
 * only when the first three are non-empty; otherwise it returns a fixed page address. initFragment
 * calls getUrl when it runs, so the address reflects the preferences and location at that moment.
 */
package com.renvenix.x431pro.activity.centralControl;

import android.content.Intent;
import android.text.TextUtils;

import com.renvenix.x431pro.activity.BaseWebActivity;
import com.renvenix.x431pro.activity.NormalWebFragment;

import app.config.AppConfig;
import common.prefs.PreferencesManager;
import lib.common.core.log.LogUtils;
import app.maintain.station.DataStreamManager;
import app.util2.ApiClientHelper;

/**
 * 云修站点
 */
public class MaintenanceStationActivity  extends BaseWebActivity {


    @Override
    public String getUrl() {
        // A missing "source" extra gives null, which is passed to buildUrl unchanged.
        Intent intent=getIntent();
        String userId = PreferencesManager.getInstance(context).getString("user_id");
        String token = PreferencesManager.getInstance(context).getString("token");
        String appId = AppConfig.APP_ID;
        String source = intent.getStringExtra("source");
        // getLocation is called once per coordinate; element 0 is used as latitude and element 1
        // as longitude, so the array needs at least two entries.
        String lat = DataStreamManager.getInstance(context).getLocation()[0];
        String lon = DataStreamManager.getInstance(context).getLocation()[1];

        String mWebUrl = "https://diag.repair-station.example/v1/#/station";
        // Only the three credentials choose the address; source, lat and lon are sent whatever
        // their values.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(appId)) {
            mWebUrl = ApiClientHelper.buildUrl(
                    "http://diag.repair-station.example/indexapp/sharerepair",
                    "user_id",userId,
                    "token",token,
                    "app_id",appId,
                    "source",source,
                    "lat",lat,
                    "lon",lon);
        }
        LogUtils.logInfo("DEV", "MaintenanceStationActivity url="+mWebUrl);
        return mWebUrl;
    }

    @Override
    public void initFragment() {
        // The address is computed here and packed into the fragment's arguments by
        // NormalWebFragment.getBundle.
        addFragment(MaintenanceStationFragment.class.getName(),
                NormalWebFragment.getBundle(getUrl()));
    }

    @Override
    public String getTitleText() {
        return getString(com.renvenix.x431.diag.R.string.viauto_maintenance_station);
    }
}
