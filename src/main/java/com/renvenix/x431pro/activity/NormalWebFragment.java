/*
 * Shows a web page in a fragment and adapts the WebView to the host app. The URL, optional POST
 * body and file-access flag come from the arguments built by getBundle. Pages the site opens as
 * new windows are stacked as extra layers in pageLayerList, and most methods act on the last (top)
 * layer. WebClient and the chrome client report page start, progress and finish to uiHandler,
 * which updates the top layer's progress views. A page's file-chooser request is held in
 * valueCallback or valueCallbacks until camera or picker results come back through
 * handleActivityResult and setValueCallbacks. onActivityCreated must run initToolbarAndWebView
 * before anything that reads pageLayerList, because that call adds the first layer.
 */
package com.renvenix.x431pro.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431pro.activity.onlineservice.OnlineServiceActivity;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.ReportMergeToolFragment;
import com.renvenix.x431pro.activity.eed.EedCommonWebActivity;
import com.renvenix.x431pro.activity.info.P_DFScanActivity;
import com.renvenix.x431pro.activity.login.FindPasswordActivity;
import com.renvenix.x431pro.activity.mine.ModifyPasswordActivity;
import com.renvenix.x431pro.module.MidaLix.MidaLixActivity;
import com.getbase.floatingactionbutton.FloatingActionButton;

import app.config.DeviceUtils2;
import app.config.FragmentKeyHost;
import app.config.LoginTools;
import app.report2.TitleMenuListener;
import app.home.ModuleBaseActivity;
import app.home.TitleFragmentActivity;
import lib.common.app.home.account.AccountCache;
import e.h.x.a.w.b.ActivityResultHost;
import e.h.x.a.w.b.ActivityResultListener;
import app.core.pro.activity.navigation.PageNavigator;
import app.home.item.HomeTiles;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.MessageDialog;
import app.util2.AppUtils;
import app.util2.PathUtils;
import app.util2.StringUtils;
import app.util2.CameraLauncher;
import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import core.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * 显示网页的fragment
 */
@SuppressLint("HandlerLeak")
public class NormalWebFragment extends BaseFragment implements
        ActivityResultListener, FragmentKeyHost.KeyDownListener {
    /**
     * Read once when the class loads, so later changes to the application's debug mode are not
     * seen here.
     */
    public static boolean ISDEBUG = GDApplication.isDebugMode();
    public WebView webView;
    public View webView_container;
    /**
     * Target folder for files from startDownload and for photos taken by takePhoto.
     */
    public String webCacheDir = PathUtils.joinPath(PathUtils.getRootDir(),
            "webCache");
    /**
     * Index 0 is the container from this fragment's own layout, and each window the page opens
     * adds one FrameLayout on top. Methods that take the last element need at least one entry, and
     * the root entry is never removed, because onKeyDown and onCloseWindow only remove entries
     * above index 0.
     */
    public ArrayList<FrameLayout> pageLayerList = new ArrayList<FrameLayout>();
    /**
     * One instance is shared by the root WebView and every popup layer. It is created in
     * initToolbarAndWebView before configureWebView installs it.
     */
    public WebClient webClient;

    /**
     * Message codes for uiHandler; onProgressChanged sends MSG_PROGRESS, and onPageStarted and
     * onPageFinished send the other two.
     */
    public final int MSG_PROGRESS = 0;
    public final int MSG_PAGE_STARTED = 1;
    public final int MSG_PAGE_FINISHED = 2;
    /**
     * Pending single-Uri callback from the openFileChooser overloads; valueCallbacks below holds
     * the Uri-array callback from onShowFileChooser. setValueCallbacks completes and clears both.
     */
    public ValueCallback<Uri> valueCallback;
    public ValueCallback<Uri[]> valueCallbacks;
    /**
     * Set only by the non-PadxPro branch of takePhoto and read back by request code 1001 in
     * handleActivityResult.
     */
    public File imageFile;
    /**
     * Reset to "" in onActivityCreated, filled lazily from the arguments by getUrl, and replaced
     * by the MidaLixActivity URL loader. Links followed inside the WebView do not change it.
     */
    public String currentUrl;
    /** The host whose certificate error the user confirmed; service hosts pass without asking. */
    public String sslAllowedHost;
    /**
     * Hidden by default; showLoadError shows it for 10 seconds, and a tap opens getUrl() outside
     * the app.
     */
    public FloatingActionButton floatButton;

    /**
     * Builds the arguments read later by getUrl, getPostData and configureWebView; the shorter
     * overloads pass no POST body and no file-URL access.
     */
    public static Bundle getBundle(String url) {
        return getBundle(url, null);
    }

    public static Bundle getBundle(String url, byte[] postData) {
        return getBundle(url, postData, false);
    }

    public static Bundle getBundle(String url, byte[] postData, boolean androidAllowUni) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_url", url);
        bundle.putByteArray("bundle_key_postData", postData);
        bundle.putBoolean("BUNDLE_KEY_ALLOW_ACCESS", androidAllowUni);
        return bundle;
    }

    /**
     * All fragment logs share the "lx" tag with a class prefix.
     */
    private void log(String log) {
        Logger.d("lx", "NormalWebFragment---" + log);
    }

    /**
     * 可重写，用于获取Webview配置
     *
     * @param webSettings
     */
    public void configureSettings(WebSettings webSettings) {
    }

    /**
     * Each callJs overload passes through to evaluateJs with a null parameter, a null result
     * callback, or both.
     */
    public void callJs(String methidName) {
        this.evaluateJs(methidName, null, null);
    }

    public void callJs(String methidName, ValueCallback<String> resultCallback) {
        evaluateJs(methidName, null, resultCallback);
    }

    public void callJs(String methodName, String param) {
        evaluateJs(methodName, param, null);
    }

    /**
     * Runs the call in the top layer's WebView, and nothing happens if the method name is empty.
     * The statement is "javascript:" + name + "(...)", with param wrapped in single quotes as
     * given, so callJs("refresh", "42") becomes javascript:refresh('42') and a null param gives
     * javascript:refresh(). Posting to the view queues the call on its UI thread.
     */
    public void evaluateJs(String methodName, String param, ValueCallback<String> resultCallback) {
        WebView webView = pageLayerList.get(pageLayerList.size() - 1).findViewById(R.id.webview);
        if (webView == null || TextUtils.isEmpty(methodName)) return;
        String jsStatement = "javascript:" + methodName + "("
                + (param == null ? "" : "'" + param + "'") + ")";
        webView.post(new NormalWebFragmentJsRunnable(this, webView, jsStatement, resultCallback));
    }

    /**
     * Generic "any file" picker. Request code 1002 is read by handleActivityResult, which passes
     * the returned data Uri to the page.
     */
    public final void openGalleryFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        Intent destIntent = Intent.createChooser(intent, null);
        getActivity().startActivityForResult(destIntent, 1002);
    }

    /**
     * 返回数据给webView
     */
    public final void setValueCallbacks(Uri uri) {
        try {
            // A null uri gives the array callback null, which the WebView treats as a cancelled
            // choice. The single-Uri callback gets an empty Uri instead.
            Uri[] results = uri == null ? null : new Uri[]{uri};
            if (uri == null) {
                uri = Uri.parse("");
            }
            if (valueCallback != null) {
                valueCallback.onReceiveValue(uri);
            }
            if (valueCallbacks != null) {
                valueCallbacks.onReceiveValue(results);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both callbacks are cleared even if delivery throws, so each request is answered at
            // most once and the next chooser starts with no stale callback.
            valueCallback = null;
            valueCallbacks = null;
        }
    }

    /**
     * Page-level callbacks shared by every layer. Each one checks isAdded first because WebView
     * events can arrive after the fragment has been detached, when getActivity() would be null.
     */
    public class WebClient extends WebViewClient {
        public String[] imgSurrfix = {".jpg", ".jpeg", ".png", ".svg", ".gif", ".bmp", ".ico"};

        /**
         * Matches only the host part, case-insensitively, by suffix. A URL with no host, or one
         * that fails to parse to a host, gives false.
         */
        private boolean isServiceHost(String url) {
            String host = Uri.parse(url).getHost();
            return host != null && host.toLowerCase(Locale.ROOT).endsWith(".service.example");
        }

        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (!NormalWebFragment.this.isAdded()) {
                return;
            }

            // In a NormalWebActivity with the tool area on, navigating to any page other than the
            // app menu hides the tool strip; onPageFinished shows it again for the menu page.
            if (getActivity() instanceof NormalWebActivity
                    && ((NormalWebActivity) getActivity()).isToolAreaEnabled()) {
                if (!StringUtils.isEmpty(url) && !url.contains("/appMenu?")) {
                     getActivity().findViewById(R.id.data_area).setVisibility(View.GONE);
                }

            }

            log("onPageStarted");
            // Progress views are updated on uiHandler's thread, not inside the WebView callback.
            uiHandler.obtainMessage(MSG_PAGE_STARTED).sendToTarget();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!NormalWebFragment.this.isAdded()) {
                return;
            }
            if (getActivity() instanceof NormalWebActivity
                    && ((NormalWebActivity) getActivity()).isToolAreaEnabled()) {
                // Only the app-menu page rebuilds the tool strip below the web view.
                if (!StringUtils.isEmpty(url) && url.contains("/appMenu?")) {
                    final LinearLayout dataArea = (LinearLayout) getActivity().findViewById(R.id.data_area);
                    dataArea.removeAllViews();
                    dataArea.setVisibility(View.VISIBLE);
                    int orientation = getResources().getConfiguration().orientation;
                    ViewGroup container = (ViewGroup) mContentView.findViewById(abbi.io.abbisdk.R.id.container);
                    // The strip takes one third of the container's width in portrait or its height
                    // in landscape. For example, a portrait container 1200 px wide gives a strip
                    // 400 px high.
                    int weight = orientation == Configuration.ORIENTATION_PORTRAIT ? container.getWidth() : container.getHeight();
                    dataArea.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (weight / 3)));
                    // removeAllViews just ran, so the count is 0 here and all five tiles are added
                    // each time the menu page finishes.
                    if (dataArea.getChildCount() != 5) {
                        dataArea.addView(HomeTiles.createToolItem(getActivity(), 81).setWeight(1.0f, 10).getItemView());
                        dataArea.addView(HomeTiles.createToolItem(getActivity(), 82).setWeight(1.0f, 10).getItemView());
                        dataArea.addView(HomeTiles.createToolItem(getActivity(), 83).setWeight(1.0f, 10).getItemView());
                        dataArea.addView(HomeTiles.createToolItem(getActivity(), 35).setWeight(1.0f, 10).getItemView());
                        dataArea.addView(HomeTiles.createToolItem(getActivity(), 34).setWeight(1.0f, 10).getItemView());
                    }
                }
            }
            log("onPageFinished");
            uiHandler.obtainMessage(MSG_PAGE_FINISHED).sendToTarget();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the URL itself.
            if (!NormalWebFragment.this.isAdded()) {
                return false;
            }
            // The default decision is passed on, and shouldHandleUrl returns it for URLs it does
            // not intercept.
            boolean result = super.shouldOverrideUrlLoading(view, url);
            return shouldHandleUrl(view, url, result);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (!NormalWebFragment.this.isAdded()) {
                return;
            }
            log("onReceivedError---errorCode1=" + error.getErrorCode()
                    + ", description=" + error.getDescription() + ", failingUrl=" + request.getUrl());
            // Only a failed main document shows the retry snackbar; failed images, scripts and
            // other subresources are only logged.
            if (request.isForMainFrame()) {
                showLoadError(view, error.getErrorCode(),
                        request.getUrl().toString());
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            // Runs directly on older platforms and is also reached through the super call in the
            // request-based variant above, which forwards main-frame errors to this method.
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (!NormalWebFragment.this.isAdded()) {
                return;
            }
            log("onReceivedError---errorCode=2" + errorCode + ", description="
                    + description + ", failingUrl=" + failingUrl);
            showLoadError(view, errorCode, failingUrl);
        }

        /**
         * Shows an indefinite snackbar whose Refresh action reloads getUrl() into the top layer
         * and hides the browser button. The button is shown at the same time, and after 10 seconds
         * it is hidden and the snackbar dismissed if still shown.
         */
        public void showLoadError(WebView view, int errorCode, String url) {
            if (getActivity() == null || !NormalWebFragment.this.isAdded()) {
                return;
            }
            log("onReceivedError---errorCode3=" + errorCode);
            final Snackbar snackbar = Snackbar.make(mContentView,
                    R.string.web_error_tip, Snackbar.LENGTH_INDEFINITE);
            TextView snacktext = (TextView) snackbar.getView()
                    .findViewById(abbi.io.abbisdk.R.id.snackbar_text);
            if (snacktext != null) {
                snacktext.setMaxLines(3);
            }
            snackbar.setAction(R.string.btn_refresh,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            floatButton.setVisibility(View.GONE);
                            loadCurrentUrl();
                        }
                    });
            snackbar.show();
            if (floatButton != null) {
                floatButton.setVisibility(View.VISIBLE);
                // The delayed task checks isAdded again because the fragment may have been
                // detached during the 10 seconds.
                floatButton.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (!NormalWebFragment.this.isAdded()) {
                            return;
                        }
                        floatButton.setVisibility(View.GONE);
                        if (snackbar != null && snackbar.isShown()) {
                            snackbar.dismiss();
                        }
                    }
                }, 10000);
            }
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       final SslErrorHandler handler, SslError error) {
            log("onReceivedSslError=" + error.getUrl() + ", description="
                    + error.toString());

            // Hosts matching the service suffix, or the last host the user confirmed, continue
            // without a prompt. A null host or any other host gets the confirm dialog, and
            // cancelling it stops the load.
            final String host = Uri.parse(error.getUrl()).getHost();
            if (isServiceHost(error.getUrl()) || host != null && host.equals(sslAllowedHost)) {
                handler.proceed();
                return;
            }
            new ConfirmDialog() {

                @Override
                public void onCancel() {
                    handler.cancel();
                }

                @Override
                public void onConfirm() {
                    handler.proceed();
                    // Only one host is remembered, so confirming a new host replaces the previous
                    // one.
                    sslAllowedHost = host;
                }
            }.show(mContext, R.string.tip_txt, R.string.ssl_message, true);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment, which is
     * where the progress views are updated.
     */
    public final Handler uiHandler = new MyHandler();

    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (!NormalWebFragment.this.isAdded()) {
                return;
            }

            // Messages from any layer's WebView update the views of the current top layer.
            TextView tv_progress = pageLayerList.get(pageLayerList.size() - 1).findViewById(R.id.tv_progress);
            LinearLayout ll_progress = pageLayerList.get(pageLayerList.size() - 1).findViewById(R.id.ll_progress);
            switch (msg.what) {
                case MSG_PROGRESS:
                    // obj is the boxed int sent by onProgressChanged.
                    int progress = (Integer) msg.obj;
                    // A new load usually starts at a low percentage, so values up to 10 make the
                    // text visible again. Nothing here hides it; hiding ll_progress on page finish
                    // hides it with its parent.
                    if (progress <= 10) {
                        tv_progress.setVisibility(View.VISIBLE);
                    }
                    tv_progress.setText(getString(R.string.common_loading_tips)
                            + progress + "%");
                    log("setProgress=" + progress);
                    // onProgressComplete runs once the page reports exactly 100 percent; it may
                    // fire before or after MSG_PAGE_FINISHED.
                    if (progress == 100) {
                        onProgressComplete();
                    }
                    break;
                case MSG_PAGE_STARTED:
                    ll_progress.setVisibility(View.VISIBLE);
                    break;
                case MSG_PAGE_FINISHED:
                    Log.e("onPageFinished-------------------onPageFinished", "-");
                    ll_progress.setVisibility(View.GONE);
                    onPageFinishedHook();
                    break;
                default:
                    super.handleMessage(msg);
            }
        }

    }

    /**
     * Hands the URL to the system DownloadManager. The file name is guessed from the URL,
     * Content-Disposition and MIME type, so ".../files/report.pdf" is saved as
     * webCacheDir/report.pdf. Wi-Fi, mobile, metered and roaming networks are allowed, a
     * notification shows on completion, and the returned id is only logged.
     */
    public final void startDownload(final String url, String contentDisposition,
                               String mimetype) {
        String fileName = URLUtil.guessFileName(url, contentDisposition,
                mimetype);
        File file = new File(webCacheDir, fileName);
        log("filePath=" + file.getAbsolutePath());
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(url));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(file.getAbsolutePath());
        request.setAllowedOverMetered(true);
        request.setVisibleInDownloadsUi(true);
        request.setAllowedOverRoaming(true);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setDestinationUri(Uri.fromFile(file));
        DownloadManager downloadmanager = (DownloadManager) getActivity()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId = downloadmanager.enqueue(request);
        log("downloadId=" + downloadId);
    }


    /**
     * Host-delivered results use the same route as onActivityResult. handleActivityResult runs
     * first, so the hook sees both file callbacks already cleared.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
        onActivityResultHook(requestCode, resultCode, data);
    }

    /**
     * Callable from page script through the JavaScript interface, and also from the title-bar exit
     * button. JavaScript calls arrive off the UI thread, so leaving the module or finishing the
     * activity is posted to runOnUiThread.
     */
    @JavascriptInterface
    public void exit() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof ModuleBaseActivity) {
                    ((ModuleBaseActivity) activity).exitModule();
                } else {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Defaults to no interval; subclasses may override it.
     */
    public long getKeyInterval() {
        return 0L;
    }

    /**
     * Empty hooks for subclasses: progress reaching 100, page finished, and activity results after
     * handleActivityResult.
     */
    public void onProgressComplete() {
    }

    public void onPageFinishedHook() {
    }

    public void onActivityResultHook(int requestCode, int resultCode, Intent data) {
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Turns on hardware acceleration for the whole host window.
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        if (Build.VERSION.SDK_INT >= 18) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        // The cast throws ClassCastException when the host is not an ActivityResultHost; it is
        // logged, and results then arrive only through onActivityResult.
        try {
            ((ActivityResultHost) getActivity()).setResultListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared so that getUrl reads the URL from the arguments again.
        currentUrl = "";
        initToolbarAndWebView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
        onActivityResultHook(requestCode, resultCode, data);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        // The progress area is visible from the first frame, before the first MSG_PAGE_STARTED
        // arrives.
        View mContentView = inflater.inflate(R.layout.fragment_normal_web, container,
                false);
        mContentView.findViewById(R.id.ll_progress).setVisibility(View.VISIBLE);
        return mContentView;
    }

    /**
     * Default key hook that consumes nothing; subclasses may override it.
     */
    public boolean onHandleKey(KeyEvent event) {
        return false;
    }

    /**
     * Every key event passed in first closes the top popup layer if there is one, destroying its
     * WebView and removing its view; the key code is not checked for that. Only with the root
     * layer alone does Back step through WebView history, and it returns true when the key was
     * used.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Looked up before the size check, so this is the top layer's WebView and the one
        // destroyed below.
        WebView webView = pageLayerList.get(pageLayerList.size() - 1).findViewById(R.id.webview);
        if (pageLayerList.size() > 1) {
            webView.destroy();
            ((ViewGroup) mContentView).removeView(pageLayerList.get(pageLayerList.size() - 1));
            pageLayerList.remove(pageLayerList.size() - 1);
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();

                return true;
            }
        }

        return false;
    }

    /**
     * Soft-input mode saved in onResume and restored in onPause. onPause relies on window having
     * been set by onResume.
     */
    public int oldInput;
    public Window window;

    @Override
    public void onPause() {
        super.onPause();
        window.setSoftInputMode(oldInput);
        try {
            ((FragmentKeyHost) getActivity()).setKeyDownListener(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses mainActivity's window when that is set, otherwise the host activity's window.
        window = mainActivity == null ? getActivity().getWindow() : mainActivity.getWindow();
        oldInput = window.getAttributes().softInputMode;
        // Adjust-resize lets page input fields move above the keyboard while this fragment is
        // resumed.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Only arguments with "isFlow" set trigger this navigator call on each resume.
        if (getBundle() != null && getBundle().getBoolean("isFlow")) {
            PageNavigator.getInstance().navigate(54);
        }

        // Key events are routed here only while resumed; onPause unregisters the listener. A host
        // that is not a FragmentKeyHost only logs the cast failure.
        try {
            ((FragmentKeyHost) getActivity()).setKeyDownListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Code 1001 is the camera from takePhoto and 1002 is the picker from openGalleryFile; other
     * codes are ignored. Each handled branch without an exception ends in setValueCallbacks, so
     * the pending page request is answered.
     */
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1001:
                try {
                    Uri fileUri = null;
                    // On PadxPro, CameraLauncher returns "resulType" and "resultPath" extras. Type
                    // "0" is a photo and is sent only with RESULT_OK. Type "1" shows a toast
                    // saying video is not yet supported and asks for a photo, and it answers null,
                    // as do other types and missing extras.
                    if (GDApplication.isPadxPro()) {
                        if (data == null || data.getExtras() == null) {
                            setValueCallbacks(null);
                            return;
                        }
                        Bundle bundle = data.getExtras();
                        String resultType = bundle.getString("resulType");
                        String filePath = bundle.getString("resultPath");
                        if ("0".equals(resultType)) {
                            fileUri = Uri.fromFile(new File(filePath));
                            if (resultCode != Activity.RESULT_OK) {
                                fileUri = null;
                            }
                        } else {
                            if ("1".equals(resultType)) {
                                ToastUtils.show(mContext, "很抱歉，暂时不支持视频，请重新拍照");
                            }
                            setValueCallbacks(null);
                            return;
                        }
                    } else {
                        // On other devices the photo is the file takePhoto prepared; any result
                        // other than RESULT_OK, such as a cancelled camera, answers null.
                        fileUri = Uri.fromFile(imageFile);
                        if (resultCode != Activity.RESULT_OK) {
                            fileUri = null;
                        }
                    }
                    setValueCallbacks(fileUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1002:
                try {
                    Uri fileUri = null;
                    // The picker returns no Intent when cancelled, so the null check comes before
                    // the result-code check.
                    if (data != null) {
                        fileUri = data.getData();
                    }
                    if (resultCode != Activity.RESULT_OK) {
                        fileUri = null;
                    }
                    setValueCallbacks(fileUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * 初始化webview和标题栏
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void initToolbarAndWebView() {
        // The first matching case sets the title-bar right buttons. For example, a
        // ReportMergeToolFragment inside a TitleFragmentActivity still gets the home button,
        // because the host check comes first.
        if ((getActivity() instanceof OnlineServiceActivity) ||
                (getActivity() instanceof TitleFragmentActivity)) {
            resetTitleRightMenu(R.drawable.select_right_top_btn_home);
        } else if (this instanceof ReportMergeToolFragment) {
            // nothing to do
        } else if (DiagnoseConstants.isStudyDiag) {
            resetTitleRightMenu(R.drawable.select_right_top_btn_exit_diag_gray);
        } else if ((getActivity() instanceof EedCommonWebActivity)
                && getTitleArgument().equals(getResources().getString(R.string.simulate_teaching))) {
            resetTitleRightMenu(R.string.local_course, R.string.new_course, R.drawable.select_right_top_btn_home, R.drawable.select_right_top_btn_exit_diag);
        } else if (getActivity().getParent() instanceof MainActivity) {
            resetTitleRightMenu(R.drawable.select_right_top_btn_home, R.drawable.select_right_top_btn_exit_diag);
        } else if (getActivity() instanceof NormalWebActivity
                && ((NormalWebActivity) getActivity()).isShowHomeMenu()) {
            resetTitleRightMenu(R.drawable.select_right_top_btn_home, R.drawable.select_right_top_btn_exit_diag);
        } else {
            resetTitleRightMenu(R.drawable.select_right_top_btn_exit_diag);
        }
        // Throttle builds hide the top-left menu for plain NormalWebActivity pages that show no
        // home menu.
        if (GDApplication.isThrottle() && getActivity() instanceof NormalWebActivity
                && !((NormalWebActivity) getActivity()).isShowHomeMenu()) {
            setTopLeftMenuVisibility(false);
        }
        webClient = new WebClient();

        // This field holds the view found through the activity; the layer methods look up their
        // WebView in each frame instead.
        webView = (WebView) getActivity().findViewById(R.id.webview);
        // Remote WebView debugging is enabled only when the app is built as debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView_container = mContentView.findViewById(R.id.webview_container);
        FrameLayout frame = mContentView.findViewById(R.id.webview_container);
        // The root container becomes layer 0 before loadCurrentUrl, which reads the top layer.
        pageLayerList.add(frame);
        configureWebView(frame);

        loadCurrentUrl();

        // For MidaLixActivity the host can push a new URL; setting currentUrl first makes getUrl
        // return it instead of the arguments.
        if (getActivity() != null && getActivity() instanceof MidaLixActivity) {
            ((MidaLixActivity) getActivity()).setUrlLoader(new BaseWebActivity.UrlLoader() {

                @Override
                public void loadUrl(String url) {
                    currentUrl = url;
                    loadCurrentUrl();
                }
            });
        }

        // Opens getUrl() outside the app, which is the initial or last pushed URL, not necessarily
        // the page currently shown.
        floatButton = mContentView.findViewById(R.id.float_browser);
        floatButton.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DeviceUtils2.openUri(mContext, Uri.parse(getUrl()));
                    }
                });
    }


    /**
     * Sets up the root WebView and every popup layer in the same way: clients, download handling,
     * settings, the JavaScript bridge and fullscreen video, all bound to the views inside the
     * given frame. configureSettings runs last, so a subclass can override any setting made here.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void configureWebView(View frame) {

        final FrameLayout full_video = frame.findViewById(R.id.full_video);
        final WebView webView = frame.findViewById(R.id.webview);
        TextView textview = frame.findViewById(R.id.textview);
        TextView tv_progress = frame.findViewById(R.id.tv_progress);
        LinearLayout ll_progress = frame.findViewById(R.id.ll_progress);

        FloatingActionButton fab = frame.findViewById(R.id.fab);

        // One-element holder so the anonymous chrome client can store and clear the fullscreen
        // view.
        final View videoViews[] = new View[1];

        if (Build.VERSION.SDK_INT >= 21) {
            // Third-party cookies can only be set per WebView from API 21.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);//设置webview支持第三方cookie
        }
        webView.setWebViewClient(webClient);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                if (!NormalWebFragment.this.isAdded()) {
                    return;
                }
                log("onDownloadStart---url=" + url + ", contentDisposition="
                        + contentDisposition + ", mimetype=" + mimetype + ", contentLength="
                        + contentLength + ", userAgent=" + userAgent);
                // Downloads go to the system DownloadManager rather than through the page, and a
                // toast tells the user so.
                startDownload(url, contentDisposition, mimetype);
                Toast.makeText(
                        getActivity(),
                        getString(R.string.dowmload_by_system_tip),
                        Toast.LENGTH_LONG).show();
            }
        });

        WebSettings webSettings = webView.getSettings();

        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);// 显示放大缩小
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);//设置DOM Storage缓存
        webSettings.setDatabaseEnabled(true);//设置database储存api缓存
        webSettings.setAllowFileAccess(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setGeolocationEnabled(true);
        // Application cache limited to 20 MB (1024 * 1024 * 20 bytes).
        webSettings.setAppCacheMaxSize(1024 * 1024 * 20);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setSupportMultipleWindows(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21, https pages may load http resources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Fixed at 100 percent, so the system font scale does not change page text size.
        webView.getSettings().setTextZoom(100);
        Bundle bundle = getArguments();
        // File URLs get access to other files and origins only when the caller passed true to
        // getBundle.
        if (bundle != null && bundle.getBoolean("BUNDLE_KEY_ALLOW_ACCESS")) {
            webSettings.setAllowUniversalAccessFromFileURLs(true);
            webSettings.setAllowFileAccessFromFileURLs(true);
        }
        // Exposes this fragment's @JavascriptInterface methods, exit and relogin, to page script
        // under the name given here.
        webView.addJavascriptInterface(NormalWebFragment.this, "Yuanzheng");
        webView.setWebChromeClient(new WebChromeClient() {

            // Searches from the top down to index 1 for the layer that owns the closing WebView
            // and removes only that layer. When the root page closes, or no layer matches, the
            // fragment itself goes away: the back stack is popped if it has entries; otherwise a
            // module activity finishes or navigates, a tab inside MainActivity is closed, or the
            // parent or the activity finishes.
            @Override
            public void onCloseWindow(WebView window) {
                for (int i = pageLayerList.size() - 1; i > 0; i--) {
                    FrameLayout layout = pageLayerList.get(i);
                    if (layout.findViewById(R.id.webview) == window) {
                        window.destroy();
                        ((ViewGroup) mContentView).removeView(layout);
                        pageLayerList.remove(i);
                        return;
                    }
                }
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                } else {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    if (activity instanceof ModuleBaseActivity) {
                        ((ModuleBaseActivity) activity).finishOrNavigate();
                    } else {
                        Activity parent = activity.getParent();
                        if (parent instanceof MainActivity) {
                            ((MainActivity) parent).closeTab();
                        } else {
                            (parent != null ? parent : activity).finish();
                        }
                    }
                }
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean openDialog,
                                          boolean userGesture, Message resultMsg) {
                // Each window.open gets a new layer set up with the same configuration, placed on
                // top of the content view and the list, and handed to the WebView through the
                // transport. Returning true tells the WebView the window was created.
                View v = LayoutInflater.from(mContext).inflate(R.layout.fragment_integrated_webview, null);
                WebView webView = v.findViewById(R.id.webview);
                configureWebView(v);
                ((ViewGroup) mContentView).addView(v);
                pageLayerList.add((FrameLayout) v);
                WebView.WebViewTransport webTransport = (WebView.WebViewTransport) resultMsg.obj;
                webTransport.setWebView(webView);
                resultMsg.sendToTarget();
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin,
                                                           final GeolocationPermissions.Callback callback) {
                // retain is false, so the page's origin is asked again on each request rather than
                // remembered.
                new ConfirmDialog() {

                    @Override
                    public void onCancel() {
                        callback.invoke(origin, false, false);
                    }

                    @Override
                    public void onConfirm() {
                        callback.invoke(origin, true, false);
                    }
                }.show(mContext, mContext.getString(R.string.tip_txt), origin + " 请求获取您的位置信息", R.string.allow, R.string.forbidden, false, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress is forwarded unchanged as a boxed Integer in msg.obj.
                uiHandler.obtainMessage(MSG_PROGRESS, newProgress)
                        .sendToTarget();
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Fullscreen video goes into this layer's full_video container in front of
                // everything, and the layer's WebView is hidden until onHideCustomView.
                videoViews[0] = view;
                full_video.setVisibility(View.VISIBLE);
                full_video.addView(videoViews[0]);
                full_video.bringToFront();
                webView.setVisibility(View.GONE);
            }

            @Override
            public void onHideCustomView() {
                webView.setVisibility(View.VISIBLE);
                if (videoViews[0] == null) {
                    return;
                }
                full_video.removeAllViews();
                full_video.setVisibility(View.GONE);
                videoViews[0] = null;
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback,
                                             FileChooserParams fileChooserParams) {
                // Returning true tells the WebView this callback will be answered later;
                // setValueCallbacks does that after the dialog or activity result.
                valueCallbacks = valueCallback;
                showFileChooserDialog();
                return true;

            }

            // These three overloads are not overrides. Older platform WebViews find them by name,
            // and each ends up storing the single-Uri callback and showing the same dialog.
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
                openFileChooser(uploadFile);
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                valueCallback = uploadFile;
                showFileChooserDialog();
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                openFileChooser(uploadFile, acceptType);
            }

        });
        configureSettings(webSettings);
    }

    /**
     * Option index 0 takes a photo and index 1 opens the file picker. Dismissing the dialog with
     * Back or an outside tap answers the page with null, so the page can ask again.
     */
    public final void showFileChooserDialog() {
        String[] options = {getString(R.string.online_service_option_take_a_picture), getString(R.string.online_service_option_choose_file)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0://take a picture
                        takePhoto();
                        break;
                    case 1://choose file
                        openGalleryFile();
                        break;
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                setValueCallbacks(null);
            }
        });
        builder.show();
    }

    /**
     * 处理pdf、电话、fb、应用市场等特殊链接。
     *
     * @param view   WebView
     * @param url    跳转的url
     * @param result 父类的处理结果
     * @return 是否拦截该url
     */
    public boolean shouldHandleUrl(WebView view, String url, boolean result) {
        // Links ending in ".pdf" open in P_DFScanActivity, and one second later a simulated Back
        // runs onKeyDown. That closes the top popup layer if there is one, or otherwise goes back
        // in history. The check is case-sensitive, so ".PDF" falls through.
        if (url.endsWith(".pdf")) {
            Intent intent = new Intent(mContext, P_DFScanActivity.class);
            intent.putExtra("url", url);
            mContext.startActivity(intent);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    }
                }
            }, 1000);
            return true;
        } else if (url.startsWith("tel:")) {
            // A "tel:" link is shown as text rather than dialled; "tel:123" shows the
            // contact-phone label followed by "123".
            new MessageDialog(mContext).showText(getString(R.string.common_title_tips), getString(R.string.repair_contact_phone)
                    + url.replace("tel:", ""));
            return true;
        } else if (url.startsWith("fb://")) {
            return true;
        } else if (url.startsWith("market://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }
        // Any other URL keeps the default decision from WebViewClient.
        return result;
    }

    /**
     * 获取悬浮按钮
     *
     * @return 悬浮按钮
     */
    public FloatingActionButton findFab() {
        // The fab of the top layer, not the root one.
        return pageLayerList.get(pageLayerList.size() - 1).findViewById(R.id.fab);
    }

    /**
     * A non-null body makes loadCurrentUrl use POST instead of GET.
     */
    public byte[] getPostData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getByteArray("bundle_key_postData");
        }
        return null;
    }

    /**
     * Falls back from the arguments to getBundle(). It returns "" only when neither bundle exists,
     * and null when the bundle has no "title" key.
     */
    public final String getTitleArgument() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = getBundle();
        }
        if (bundle != null) {
            return bundle.getString("title");
        }
        return "";
    }

    /**
     * 获取url
     */
    public String getUrl() {
        // Once set, currentUrl wins over the arguments, and links followed in the WebView do not
        // update it.
        if (!TextUtils.isEmpty(currentUrl)) {
            return currentUrl;
        }
        String url = null;
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = getBundle();
        }
        if (bundle != null) {
            url = bundle.getString("bundle_key_url");
        }
        // Even a null result is stored; since null counts as empty, the next call reads the bundle
        // again.
        currentUrl = url;
        Logger.d("NormalWebFragment", "url:" + url);
        return url;
    }

    @JavascriptInterface
    public void relogin() {
        // Password screens finish themselves first; ModifyPasswordActivity also returns result
        // code 1 with "result" set to true.
        if (getActivity() instanceof FindPasswordActivity
                || getActivity() instanceof ModifyPasswordActivity) {
            if (getActivity() instanceof ModifyPasswordActivity) {
                Intent intent = new Intent();
                intent.putExtra("result", true);
                getActivity().setResult(1, intent);
            }
            getActivity().finish();
        }
        PreferenceHelper sharedPreferenceUtil = PreferenceHelper.getInstance(mContext);
        String cachedusername = sharedPreferenceUtil.getString("login_username");
        // Logs the user out by blanking the token, password and auto-login flags, plus the entry
        // stored under the username itself as key.
        sharedPreferenceUtil.putString("token", "");
        sharedPreferenceUtil.putString("login_state", "0");
        sharedPreferenceUtil.putString("if_auto_login", "0");
        sharedPreferenceUtil.putString("login_password", "");
        sharedPreferenceUtil.putString(sharedPreferenceUtil.getString("login_username"), "");
        // 清除缓存账号中当前用户的记录
        if (AppUtils.hasSavedAccounts(mContext)) {
            AccountCache account = new AccountCache();
            HashMap<String, String> map = account.getAccountMap();
            // The cached account entry is blanked only when a username was stored and the map
            // holds it; a failed save is only logged.
            if (!TextUtils.isEmpty(cachedusername) && map.containsKey(cachedusername)) {
                map.put(cachedusername, "");
                try {
                    account.save(account.serialize(map));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Login starts after the stored credentials are cleared, and runs even when the activity
        // above was finished.
        LoginTools.startLogin(mContext);
    }

    /**
     * 加载url
     */
    public final void loadCurrentUrl() {
        // Always loads into the top layer, so when a popup is open the URL replaces the popup's
        // page, not the root's.
        WebView webView = (WebView) pageLayerList.get(pageLayerList.size() - 1).findViewById(R.id.webview);
        TextView textview = (TextView) pageLayerList.get(pageLayerList.size() - 1).findViewById(R.id.textview);
        // Clearing history means Back cannot return to pages shown before this load.
        webView.clearHistory();
        webView.setVisibility(View.VISIBLE);
        textview.setVisibility(View.GONE);
        byte[] postData = getPostData();
        if (postData == null) {
            webView.loadUrl(getUrl());
        } else {
            webView.postUrl(getUrl(), postData);
        }
    }

    @Override
    public void resetTitleRightMenu(int... menuRes) {

        // Nothing changes when title menus are off, when the host is not a BaseActivity, or in the
        // partner edition when the only button requested is home.
        if (GDApplication.isTitleMenuDisabled()) {
            return;
        }
        if (!isBaseActivity()) {
            return;
        }
        if (GDApplication.isPartnerEdition() && menuRes != null && menuRes.length == 1
                && menuRes[0] == R.drawable.select_right_top_btn_home) {
            return;
        }
        ((BaseActivity) getActivity()).setRightButtons(menuRes);
        // The flag and the default listener are set only when at least one button was requested.
        if (menuRes != null && menuRes.length > 0) {
            bsetRightTopBtn = true;
            ((BaseActivity) getActivity()).setTitleMenuListener(rightTitleClickInterface);
        }
    }

    /** Hands the taps on the title bar's right buttons to this listener instead of rightTitleClickEvent. */
    public void setRightTitleClickInterface(TitleMenuListener listener) {
        // A later resetTitleRightMenu with buttons puts rightTitleClickInterface back as the
        // listener.
        if (isBaseActivity()) {
            ((BaseActivity) getActivity()).setTitleMenuListener(listener);
        }
    }

    @Override
    public void rightTitleClickEvent(int id, View v) {
        // The action comes from the button's view_tag_menu tag, not from id.
        if (v != null) {
            try {
                Object obj = v.getTag(R.id.view_tag_menu);
                if (obj instanceof Integer) {
                    int tag = (int) obj;
                    // Taps with the same tag within 2000 ms are ignored.
                    if (AppUtils.isFastClick(2 * 1000L, tag)) {
                        return;
                    }
                    switch (tag) {
                        // Both exit icons call exit(); the home attribute, home icons and
                        // back-root string go to the home page. Other tags do nothing.
                        case R.drawable.select_right_top_btn_exit_diag_gray:
                        case R.drawable.select_right_top_btn_exit_diag:
                            exit();
                            break;
                        case R.attr.home_btn:
                        case R.drawable.select_right_top_btn_home:
                        case R.drawable.select_right_top_btn_home_gray:
                        case R.string.back_root:
                            gotoHomePage();
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On PadxPro, CameraLauncher handles capture and returns a path. Otherwise a new
     * webCacheDir/<current millis>.jpg is prepared, creating the folder if needed, and passed to
     * the system camera with request code 1001. Any failure answers the page with null at once.
     */
    public void takePhoto() {

        try {
            if (GDApplication.isPadxPro()) {
                CameraLauncher.startCapture(getActivity(), 1001);
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                imageFile = new File(webCacheDir, System.currentTimeMillis() + ".jpg");
                imageFile.getParentFile().mkdirs();
                Uri fileUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
                    fileUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                } else {
                    fileUri = Uri.fromFile(imageFile);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                getActivity().startActivityForResult(intent, 1001);
            }
        } catch (Exception e) {
            e.printStackTrace();
            setValueCallbacks(null);
        }
    }
}
