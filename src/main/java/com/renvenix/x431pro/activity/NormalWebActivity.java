/*
 * The static launchers all end in the four-argument start, which writes the address, title and
 * home-button extras. The instance methods read those extras back from the launching intent and
 * use defaults when an extra is missing. The layout is set before the base class builds the page.
 */
package com.renvenix.x431pro.activity;

import android.app.Activity;
import android.content.Intent;

import com.renvenix.x431.diag.R;

/**
 * The app's general web page screen. Extras: "bundle_key_url" (or "url_cn_forward") the address,
 * "title", "show_home" whether the title bar offers the home button, "tool_area" whether the
 * page's app menu shows the tool tiles above the page.
 */
public class NormalWebActivity extends BaseWebActivity {

    /**
     * The home button is offered by default.
     */
    public static void start(Activity activity, String url, String title) {
        start(activity, url, title, true);
    }

    public static void start(Activity activity, String url, String title, boolean showHome) {
        // With no activity, nothing is launched and no error is raised.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, NormalWebActivity.class);
        intent.putExtra("bundle_key_url", url);
        intent.putExtra("title", title);
        intent.putExtra("show_home", showHome);
        activity.startActivity(intent);
    }

    /**
     * open and openUrl are plain aliases of start with the same defaults.
     */
    public static void open(Activity activity, String url, String title) {
        start(activity, url, title, true);
    }

    public static void open(Activity activity, String url, String title, boolean showHome) {
        start(activity, url, title, showHome);
    }

    public static void openUrl(Activity activity, String url, String title) {
        start(activity, url, title, true);
    }

    public static void openUrl(Activity activity, String url, String title, boolean showHome) {
        start(activity, url, title, showHome);
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();
        // The fallback is used only when the base address is null; an empty string is returned
        // unchanged.
        return url != null ? url : getIntent().getStringExtra("url_cn_forward");
    }

    @Override
    public void initFragment() {
        // The screen's own layout goes in first, then the base class continues its setup.
        setContentView(R.layout.activity_normal_web);
        super.initFragment();
    }

    public boolean isShowHomeMenu() {
        // A missing extra gives true, the same default start uses.
        return getIntent().getBooleanExtra("show_home", true);
    }

    public boolean isToolAreaEnabled() {
        // start never writes "tool_area", so only intents built elsewhere turn the tool tiles on.
        return getIntent().getBooleanExtra("tool_area", false);
    }
}
