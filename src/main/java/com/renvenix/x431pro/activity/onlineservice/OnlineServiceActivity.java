/*
 * Shows the online customer service page in a web screen. start picks how to launch it from the
 * caller, and the two overrides give the title and service URL that the web base class loads.
 */
package com.renvenix.x431pro.activity.onlineservice;

import android.app.Activity;
import android.content.Intent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseWebActivity;
import com.renvenix.x431pro.activity.MainActivity;

import app.config.AppConfig;
import app.home.SwipeBackActivity;
import base.common.app.util.AppTools;
import base.common.app.util.NetworkTools;

/**
 * 在线客服界面
 **/
public class OnlineServiceActivity extends BaseWebActivity {

    /**
     * BaseActivity and MainActivity callers go through the app helper, which also carries the
     * previous-activity intent. Any other non-null activity gets a plain intent, and a null
     * activity does nothing.
     */
    public static void start(Activity activity) {

        if(activity instanceof BaseActivity||activity instanceof MainActivity){

            AppTools.openActivity(activity, OnlineServiceActivity.class, SwipeBackActivity.newIntentWithLastActivity(activity));
        }else if (activity != null){

            activity.startActivity(new Intent(activity,OnlineServiceActivity.class));
        }
    }

    @Override
    public String getTitleText() {
        return getString(R.string.mine_customer_service_title);
    }

    @Override
    public String getUrl() {
        return NetworkTools.ApiClientHelper.getUrl(AppConfig.ServiceUrls.onlineServiceUrl);
    }
}
