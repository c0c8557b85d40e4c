/*
 * Opens the parts-search web page in an activity hosting CaldevikWebFragment, gated on network
 * availability and LoginTools.checkLogin. Callers either open the default page or, through
 * startWithVin, pass fault details that CaldevikWebFragment.buildFaultBundle turns into the page
 * URL and arguments carried as intent extras. The fragment receives those extras unchanged. When
 * leaving, the fragment fetches and uploads the page's parts data before the base finish or
 * navigation runs.
 */
package com.renvenix.x431pro.activity.fittingsearch;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseWebActivity;
import com.renvenix.x431pro.activity.GDApplication;

import app.config.LoginTools;
import lib.core.app.feature.fittings.PartsInfo;
import app.caldevik.CaldevikUtil;
import lib.core.app.module.beimai.fault.FaultData;
import lib.core.app.util.LaunchHelper;
import app.util2.NetworkUtils;
import core.util.ToastUtils;

/**
 * 配件查询网页
 */
public class FittingSearchActivity extends BaseWebActivity {

    public static void launch(final Activity context) {
        launchWithIntent(context, null);
    }

    /**
     * A null intent means the default page. A supplied one keeps its extras. Network and login are
     * checked the same way in both cases.
     */
    public static void launchWithIntent(final Activity context, Intent intent) {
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
            if (intent == null) {
                intent = new Intent(context, FittingSearchActivity.class);
            }
            // LaunchHelper starts the activity instead of a plain startActivity whenever it
            // reports itself enabled.
            if (LaunchHelper.isEnabled()) {
                LaunchHelper.startActivity(context, intent);
            } else {
                context.startActivity(intent);
            }
        }
    }

    public static void startWithVin(BaseActivity activity, String vin, String code, String memo,
                                    FaultData.FaultItem itemData, String system) {

        if (activity == null) {
            return;
        }

        CaldevikUtil.log("FittingSearchActivity.start---vin=" + vin + ",code=" + code + ",memo="
                + memo + ",data=" + itemData + ",system=" + system);
        Intent intent = new Intent(activity, FittingSearchActivity.class);

        // If building the URL fails, this bundle is empty, and the fragment's getUrl falls back to
        // a default page.
        Bundle arguments =  CaldevikWebFragment.buildFaultBundle(activity, vin, code, memo, itemData, system);

        intent.putExtras(arguments);

        launchWithIntent(activity, intent);
    }

    @Override
    public String getTitleText() {
        Intent intent = getIntent();
        Bundle bundle = intent != null ? intent.getExtras() : null;
        // The "title" extra is used only when present; otherwise the fixed parts-search title is
        // shown.
        if (bundle != null && bundle.containsKey("title")) {
            return bundle.getString("title");
        } else {
            return getString(R.string.homepage_smalleco_fittings_search);
        }
    }

    @Override
    public String getUrl() {
        // The page address comes from the extras passed to the fragment in initFragment, not from
        // here.
        return null;
    }

    @Override
    public void initFragment() {
        Intent intent = getIntent();
        Bundle bundle = intent != null ? intent.getExtras() : null;
        // The intent extras, including those from buildFaultBundle, become the fragment's bundle
        // unchanged.
        addFragment(CaldevikWebFragment.class.getName(), bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finishOrNavigate() {
        Fragment currentFragment = getFragmentManager().findFragmentByTag(CaldevikWebFragment.class.getName());
        if (currentFragment instanceof CaldevikWebFragment) {
            ((CaldevikWebFragment) currentFragment).uploadPartsData(new CaldevikWebFragment.PartsDataCallback() {
                @Override
                public void onPartsData(PartsInfo data) {
                    // Leaving waits for the page to answer caldevik.getpartsData, and the base
                    // behaviour runs inside this callback.
                    FittingSearchActivity.super.finishOrNavigate();
                }
            });
        }
    }
}
