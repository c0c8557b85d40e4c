/*
 * Shows a web page in a WebView whose address and optional post payload come from the fragment's
 * arguments, or from getBundle() when there are none. onCreateFragmentView inflates rootView, and
 * onActivityCreated then reads the argument flags, binds the WebView and progress bar to a new
 * WebViewHelper presenter and loads the page. onAttach registers the fragment with its host
 * activity for key-down and activity-result callbacks, and onDestroy clears both registrations.
 * The presenter exists only from onActivityCreated on, so key events, results and loadUrl rely on
 * that step having run.
 */
package com.renvenix.im.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.MineModelActivity;
import com.renvenix.x431pro.activity.data.CommonModelActivity;
import com.tencent.smtt.sdk.WebView;

import app.log.Logger;
import e.h.x.a.w.b.ActivityResultHost;
import e.h.x.a.w.b.ActivityResultListener;
import app.config.FragmentKeyHost;
import app.util2.PrintUtil;
import app.home.item.WebViewHelper;
import app.util2.StringUtils;

/**
 * 使用自定义WebView页面
 */
public class WebViewFragment extends BaseFragment implements ActivityResultListener, FragmentKeyHost.KeyDownListener {
    /**
     * Set in onAttach to the host activity.
     */
    public Context context;
    /**
     * Overwritten in onActivityCreated whenever arguments exist, and becomes null there if the
     * bundle_key_url key is absent.
     */
    public String url = "";//加载页面的链接地址
    /**
     * Sent to the presenter together with url, and null when the post_message argument is missing.
     */
    public String postMessage;
    public WebView webView;
    public View rootView;
    /**
     * Created in onActivityCreated; every forwarding method below depends on it.
     */
    public WebViewHelper presenter;
    /**
     * Set only when the host implements ActivityResultHost, and cleared in onDestroy.
     */
    public ActivityResultHost parentCallback;
    /**
     * Set only when the host is a CommonModelActivity or a MineModelActivity.
     */
    public FragmentKeyHost menuListener = null;

    /**
     * Prefers the fragment's own arguments and falls back to BaseFragment's getBundle(); the
     * result can still be null, and onActivityCreated then keeps the default flags and url.
     */
    public Bundle resolveArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = getBundle();
        }
        return arguments;
    }

    /**
     * 加载页面
     */
    public void loadUrl() {
        // Loads from the current field values, so a subclass can change url or postMessage and
        // then reload.
        presenter.loadUrl(url, postMessage);
    }

    /**
     * 加载页面前的扩展点，默认为空
     */
    public void onContentReady() {
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent intent) {
        presenter.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Returns 0 without reading any state.
     */
    public long getKeyDownTime() {
        return 0;
    }

    public boolean onKeyEvent(KeyEvent keyEvent) {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // onAttach has already run by this point, so menuListener is set whenever the host is one
        // of the two supported activities.
        if (this.menuListener != null) {
            this.menuListener.setKeyDownListener(this);
        }
        // The window resizes to make room when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // These flags depend only on whether a key is present, not on its value, so a show_print
        // entry holding false still turns printing on.
        boolean jumpMed = false;
        boolean showPrint = false;
        Bundle arguments = resolveArguments();
        if (arguments != null) {
            this.url = arguments.getString("bundle_key_url");
            this.postMessage = arguments.getString("post_message");
            if (arguments.containsKey("show_home_btn")) {
                resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
            }
            if (arguments.containsKey("start_activity")) {
                jumpMed = true;
            }
            if (arguments.containsKey("show_print")) {
                showPrint = true;
            }
        }
        // Needs rootView from onCreateFragmentView, and the layout must contain both the webview
        // and webview_progressbar ids.
        this.webView = (WebView) this.rootView.findViewById(R.id.webview);
        ProgressBar progressBar = (ProgressBar) this.rootView.findViewById(R.id.webview_progressbar);
        this.presenter = new WebViewHelper(this);
        this.presenter.bindWebView(this.webView, progressBar);
        // Runs after binding but before the load, and the load reads the url and postMessage
        // fields afterwards, so a subclass that overrides this hook can still change what gets
        // loaded.
        onContentReady();
        Logger.info("haizhi", "WebViewFragment"+" url:" + this.url);
        Logger.info("haizhi", "WebViewFragment"+" post_message:" + this.postMessage);
        this.presenter.loadUrl(this.url, this.postMessage);
        this.presenter.setStartActivity(jumpMed);
        if (showPrint) {
            // Adds a bottom bar with the print label; rightBottomClickEvent treats index 0 as the
            // print action.
            initBottomView(new String[0], R.string.btn_print);
        }
    }

    /**
     * Both this callback and onFragmentResult forward to the same presenter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        this.presenter.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        // Only these two activity types are cast, and a failed cast is rethrown with a message
        // naming the activity.
        if (activity instanceof CommonModelActivity || activity instanceof MineModelActivity) {
            try {
                this.menuListener = (FragmentKeyHost) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement FragmentCallback.OnMenuOnClickListener");
            }
        }
        // The instanceof check comes before the cast; any exception from the cast or from
        // registration is only logged, and the fragment then gets no results from the host.
        if (activity instanceof ActivityResultHost) {
            try {
                this.parentCallback = (ActivityResultHost) activity;
                this.parentCallback.setResultListener(this);
            } catch (Exception e) {
                Logger.debug("XEE", "BaseDiagnoseFragment infaceFragmentParent Error:" + e);
            }
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.layout_denso_xwalk_activity, viewGroup, false);
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the host from calling back into a fragment that has been destroyed.
        if (this.menuListener != null) {
            this.menuListener.setKeyDownListener(null);
        }
        if (this.parentCallback != null) {
            this.parentCallback.setResultListener(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The presenter decides whether the key is consumed.
        return presenter.onKeyDown(keyCode, event);
    }

    @Override
    public void rightBottomClickEvent(int i, View view) {
        super.rightBottomClickEvent(i, view);
        // Prints the current WebView document only for index 0, and only when
        // StringUtils.isFastClick(1000L, 545) returns false.
        if (i == 0 && !StringUtils.isFastClick(1000L, 545)) {
            PrintUtil.printTbsWebDocument(getActivity(), this.webView);
        }
    }
}
