/*
 * Shows a parts-related web page, given a title and URL, in a landscape activity hosting
 * CaldevikWebFragment. The page opens only when there is a network connection and
 * LoginTools.checkLogin passes. The launch bundle goes to the fragment unchanged, and the fragment
 * reads the page address from it under "url". When leaving, the activity first has the fragment
 * fetch and upload the page's parts data, then continues with the base class's finish or
 * navigation.
 */
package com.renvenix.x431pro.activity.fittingsearch;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseWebActivity;
import com.renvenix.x431pro.activity.GDApplication;

import app.config.LoginTools;
import lib.core.app.feature.fittings.PartsInfo;
import app.util2.NetworkUtils;
import core.util.ToastUtils;

/**
 * 北脉汽车后市场网页
 */
public class CaldevikAftermarketActivity extends BaseWebActivity {
    /**
     * Filled from the launch bundle in initFragment, so getTitleText returns null until that has
     * run.
     */
    public String title;
    /**
     * A null context makes this do nothing. With no network it shows a toast and stops. Otherwise
     * it starts the activity only if LoginTools.checkLogin passes, packing title and url under the
     * keys that initFragment and CaldevikWebFragment.getUrl read.
     */
    public static void launch(final Activity context, final String title, final String url) {
        if (context == null) {
            return;
        }

        // check network state
        boolean bIsNetworkAvailable = NetworkUtils.isNetworkAvailable(GDApplication.getAppContext());
        if (!bIsNetworkAvailable) {
            ToastUtils.show(GDApplication.getAppContext(), R.string.common_network_unavailable);
            return;
        }
        if (LoginTools.checkLogin(context, 3)) {
            Intent intent = new Intent(context, CaldevikAftermarketActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("url", url);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    @Override
    public String getTitleText() {
        return title;
    }

    @Override
    public String getUrl() {
        // The page address does not come from here; it travels in the intent extras passed on to
        // the fragment.
        return null;
    }

    @Override
    public void initFragment() {
        Intent intent = getIntent();
        Bundle bundle = intent != null ? intent.getExtras() : null;
        // The title is read from the same bundle that is handed to the fragment on the next line.
        title = bundle.getString("title");
        addFragment(CaldevikWebFragment.class.getName(), bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page is always shown in landscape, whatever the device orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void finishOrNavigate() {
        // The tag is the fragment's class name, the same name initFragment passed to addFragment.
        Fragment currentFragment = getFragmentManager().findFragmentByTag(CaldevikWebFragment.class.getName());
        if (currentFragment instanceof CaldevikWebFragment) {
            ((CaldevikWebFragment) currentFragment).uploadPartsData(new CaldevikWebFragment.PartsDataCallback() {
                @Override
                public void onPartsData(PartsInfo data) {
                    // The base behaviour runs only inside this callback, once the page has
                    // returned its parts data and any upload has been started, so leaving waits
                    // for the script to answer.
                    CaldevikAftermarketActivity.super.finishOrNavigate();
                }
            });
        }
    }
}
