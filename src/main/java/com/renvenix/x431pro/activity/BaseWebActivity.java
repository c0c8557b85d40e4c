package com.renvenix.x431pro.activity;

import android.os.Bundle;

import app.home.ModuleBaseActivity;

/**
 * A screen that shows one web page: the title and URL come from the intent ("title",
 * "bundle_key_url") unless a subclass gives its own, and the page is a NormalWebFragment unless
 * the subclass adds another fragment in initFragment. Screens that change the page from outside
 * register a UrlLoader or LoadUrlListener with setUrlLoader/setLoadUrlListener and loadUrl
 * passes the new address on to them.
 */
public class BaseWebActivity extends ModuleBaseActivity {

    public interface UrlLoader {
        void loadUrl(String url);
    }

    public interface LoadUrlListener {
        void loadUrl(String url);
    }

    public UrlLoader urlLoader;
    public LoadUrlListener loadUrlListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            initFragment();
        }
    }

    @Override
    public String getTitleText() {
        return getIntent() == null ? null : getIntent().getStringExtra("title");
    }

    public String getUrl() {
        return getIntent() == null ? null : getIntent().getStringExtra("bundle_key_url");
    }

    public void initFragment() {
        Bundle bundle = NormalWebFragment.getBundle(getUrl());
        bundle.putString("title", getTitleText());
        addFragment(NormalWebFragment.class.getName(), bundle);
    }

    public void setUrlLoader(UrlLoader urlLoader) {
        this.urlLoader = urlLoader;
    }

    public void setLoadUrlListener(LoadUrlListener loadUrlListener) {
        this.loadUrlListener = loadUrlListener;
    }

    /** Shows another address in the page that registered for it. */
    public void loadUrl(String url) {
        if (urlLoader != null) {
            urlLoader.loadUrl(url);
        }
        if (loadUrlListener != null) {
            loadUrlListener.loadUrl(url);
        }
    }

    @Override
    public boolean needsExitConfirm() {
        return false;
    }

    @Override
    public boolean canRegisterResultListener() {
        return true;
    }

    @Override
    public boolean canRegisterKeyListener() {
        return true;
    }
}
