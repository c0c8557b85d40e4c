package com.renvenix.x431pro.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The chats web page: opens the address given under "bundle_key_url".
 */
public class ChatsWebActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getString("bundle_key_url") != null) {
            webView.loadUrl(extras.getString("bundle_key_url"));
        }
    }
}
