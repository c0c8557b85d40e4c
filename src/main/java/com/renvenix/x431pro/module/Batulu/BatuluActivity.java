/*
 * Shows a web page in an in-app WebView. start() puts the address in the "url" extra, and onCreate
 * loads it with JavaScript enabled.
 */
package com.renvenix.x431pro.module.Batulu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

/**
 * The partner's repair page, opened signed in (its cookies are stored before it starts).
 */
public class BatuluActivity extends BaseActivity {
    public static final String EXTRA_URL = "url";
    public WebView webView;

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, BatuluActivity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batulu);
        webView = (WebView) findViewById(R.id.webview_batulu);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps pages the user follows inside this web view instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without the extra the view stays blank. The activity is not finished in that case.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
