/*
 * Loads the given address into a WebView with JavaScript enabled, or shows an empty view when
 * there is none.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the web page whose address the arguments carry under "url" (the training university).
 */
public class UniversityWebViewFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        // A plain WebViewClient keeps the links that are followed inside this WebView instead of
        // passing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        Bundle args = getArguments();
        if (args != null && args.getString("url") != null) {
            webView.loadUrl(args.getString("url"));
        }
        return webView;
    }
}
