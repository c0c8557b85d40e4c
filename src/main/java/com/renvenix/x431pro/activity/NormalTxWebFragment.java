/*
 * Shows a web page in a fragment on the X5 web view and runs its window stack, upload, download
 * and navigation behaviour. Each page opened as a new window gets its own inflated layout, stacked
 * in webViewLayouts above the first one, and progress, error, reload and back-key handling always
 * act on the last layout in that list. File choosers from the page store a pending callback, open
 * a camera or file picker through the activity, and answer the callback once in deliverFileResult
 * when the activity result comes back. Setup runs onActivityCreated, then initWebView, then
 * setupWebView and reloadUrl; onResume saves the window's soft-input mode and onPause restores it.
 */
package com.renvenix.x431pro.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431pro.activity.onlineservice.OnlineServiceActivity;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.info.P_DFScanActivity;
import com.renvenix.x431pro.module.MidaLix.MidaLixActivity;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebChromeClientExtension;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.IX5WebViewBase;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.MediaAccessPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.URLUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.home.ModuleBaseActivity;
import e.h.x.a.w.b.ActivityResultHost;
import e.h.x.a.w.b.ActivityResultListener;
import app.config.FragmentKeyHost;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.util2.PathUtils;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.MessageDialog;
import app.home.item.WebViewHelper;
import app.log.Logger;
import core.util.ToastUtils;
import app.util2.CameraLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("HandlerLeak")
public class NormalTxWebFragment extends BaseFragment implements ActivityResultListener, FragmentKeyHost.KeyDownListener {
    /**
     * Read once when the class loads, so logDebug output cannot be switched on or off later in the
     * process.
     */
    public static boolean isDebug = GDApplication.isDebugMode();
    /**
     * Pending single-Uri chooser callback from the legacy openFileChooser path; deliverFileResult
     * answers it and sets it back to null.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Pending Uri-array chooser callback from onShowFileChooser; it is answered and cleared
     * together with uploadMessage.
     */
    public ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Target file of the standard camera intent, set by openCamera and read back in
     * handleFileResult for request 1001.
     */
    public File cameraFile;
    public WebView webView;
    public View webContainer;
    public PageWebClient webClient;
    /**
     * Cached page address; getUrl reads the fragment arguments only while this is empty, and the
     * load-URL listener can overwrite it.
     */
    public String url;
    public Window activityWindow;
    /**
     * Soft-input mode the window had before onResume changed it, put back by onPause.
     */
    public int softInputMode;
    public String webCacheDir = PathUtils.getSubDir(PathUtils.getRootDir(), "webCache");
    /**
     * Stack of page layouts: index 0 is the fragment's own container and each window opened by a
     * page is appended; every "current page" lookup uses the last element, so the list must not be
     * empty once setup has run.
     */
    public ArrayList<FrameLayout> webViewLayouts = new ArrayList<>();
    public final int MSG_PROGRESS = 0;
    public final int MSG_LOADING_SHOW = 1;
    public final int MSG_LOADING_HIDE = 2;
    // Updates the progress views of the top-most web view layout
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!NormalTxWebFragment.this.isAdded()) {
                return;
            }
            TextView tvProgress = (TextView) NormalTxWebFragment.this.webViewLayouts.get(NormalTxWebFragment.this.webViewLayouts.size() - 1).findViewById(R.id.tv_progress);
            LinearLayout llProgress = (LinearLayout) NormalTxWebFragment.this.webViewLayouts.get(NormalTxWebFragment.this.webViewLayouts.size() - 1).findViewById(R.id.ll_progress);
            switch (msg.what) {
                case MSG_PROGRESS:
                    int progress = ((Integer) msg.obj).intValue();
                    // The percentage view is made visible only at the start of a load, at 10 or
                    // below, and is never hidden here; a value of 45 shows the loading text
                    // followed by "45%".
                    if (progress <= 10) {
                        tvProgress.setVisibility(View.VISIBLE);
                    }
                    tvProgress.setText(NormalTxWebFragment.this.getString(R.string.common_loading_tips) + progress + "%");
                    NormalTxWebFragment.this.logDebug("setProgress=" + progress);
                    return;
                case MSG_LOADING_SHOW:
                    llProgress.setVisibility(View.VISIBLE);
                    return;
                case MSG_LOADING_HIDE:
                    llProgress.setVisibility(View.GONE);
                    // Subclasses hook in here after the loading overlay is hidden, once per
                    // finished page.
                    NormalTxWebFragment.this.onPageLoaded();
                    return;
                default:
                    super.handleMessage(msg);
                    return;
            }
        }
    };
    /**
     * Of all the extension callbacks only onPermissionRequest does work; the others are empty or
     * return null or false.
     */
    public IX5WebChromeClientExtension chromeClientExtension = new IX5WebChromeClientExtension() {
        @Override
        public void acquireWakeLock() {
        }

        @Override
        public void addFlashView(View view, ViewGroup.LayoutParams layoutParams) {
        }

        @Override
        public void exitFullScreenFlash() {
        }

        @Override
        public Context getApplicationContex() {
            return null;
        }

        @Override
        public View getVideoLoadingProgressView() {
            return null;
        }

        @Override
        public Object getX5WebChromeClientInstance() {
            return null;
        }

        @Override
        public void h5videoExitFullScreen(String videoUrl) {
        }

        @Override
        public void h5videoRequestFullScreen(String videoUrl) {
        }

        @Override
        public void jsExitFullScreen() {
        }

        @Override
        public void jsRequestFullScreen() {
        }

        @Override
        public boolean onAddFavorite(IX5WebViewExtension webViewExtension, String favUrl, String title, JsResult jsResult) {
            return false;
        }

        @Override
        public void onAllMetaDataFinished(IX5WebViewExtension webViewExtension, HashMap<String, String> metaData) {
        }

        @Override
        public void onBackforwardFinished(int step) {
        }

        @Override
        public void onColorModeChanged(long colorMode) {
        }

        @Override
        public void onHitTestResultFinished(IX5WebViewExtension webViewExtension, IX5WebViewBase.HitTestResult hitTestResult) {
        }

        @Override
        public void onHitTestResultForPluginFinished(IX5WebViewExtension webViewExtension, IX5WebViewBase.HitTestResult hitTestResult, Bundle bundle) {
        }

        @Override
        public Object onMiscCallBack(String method, Bundle bundle) {
            return null;
        }

        @Override
        public boolean onPageNotResponding(Runnable runnable) {
            return false;
        }

        // Asks the user whether the page may use the microphone or camera
        @Override
        public boolean onPermissionRequest(String origin, long resources, MediaAccessPermissionsCallback callback) {
            StringBuilder message = new StringBuilder();
            message.append(origin);
            // The microphone bit is tested first, so when both microphone and camera are requested
            // only the microphone text is shown, while the answer still covers the whole resources
            // mask.
            if ((4L & resources) != 0L) {
                message.append(NormalTxWebFragment.this.getResources().getString(R.string.wants_to_use_microphone));
                Logger.info("mira", "请求麦克风权限");
            } else if ((2L & resources) != 0L) {
                message.append(NormalTxWebFragment.this.getResources().getString(R.string.wants_to_use_camera));
                Logger.info("mira", "请求摄像头权限");
            }
            BaseDialog dialog = new MessageDialog(NormalTxWebFragment.this.mContext);
            // The dialog cannot be cancelled, so the user must press one of the two buttons and
            // the callback is always invoked once.
            dialog.setCancelable(false);
            dialog.setMessageText(message.toString());
            dialog.setNegativeButton(R.string.forbidden, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.invoke(origin, resources, false);
                    Logger.info("mira", "请求权限-拒绝");
                }
            });
            dialog.setPositiveButton(R.string.allow, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.invoke(origin, resources, true);
                    Logger.info("mira", "请求权限-同意");
                }
            });
            dialog.show();
            // Returning true reports that the request has been taken over by the dialog, which
            // answers it later through the callback.
            return true;
        }

        @Override
        public void onPrepareX5ReadPageDataFinished(IX5WebViewExtension webViewExtension, HashMap<String, String> pageData) {
        }

        @Override
        public void onPrintPage() {
        }

        @Override
        public void onPromptNotScalable(IX5WebViewExtension webViewExtension) {
        }

        @Override
        public void onPromptScaleSaved(IX5WebViewExtension webViewExtension) {
        }

        @Override
        public boolean onSavePassword(android.webkit.ValueCallback<String> valueCallback, String schemePlusHost, String username, String password, String nameElement, String passwordElement, boolean isReplace) {
            return false;
        }

        @Override
        public boolean onSavePassword(String schemePlusHost, String username, String password, boolean isReplace, Message resumeMsg) {
            return false;
        }

        @Override
        public void onX5ReadModeAvailableChecked(HashMap<String, String> result) {
        }

        @Override
        public void openFileChooser(android.webkit.ValueCallback<Uri[]> valueCallback, String acceptType, String capture) {
        }

        @Override
        public void releaseWakeLock() {
        }

        @Override
        public void requestFullScreenFlash() {
        }
    };

    /**
     * These static helpers pass straight through to fields and methods for the anonymous classes;
     * the setters return the value they stored.
     */
    public static String accessSetUrl(NormalTxWebFragment fragment, String url) {
        fragment.url = url;
        return url;
    }

    public static void accessReloadUrl(NormalTxWebFragment fragment) {
        fragment.reloadUrl();
    }

    public static void accessLogDebug(NormalTxWebFragment fragment, String msg) {
        fragment.logDebug(msg);
    }

    public static void accessDownloadFile(NormalTxWebFragment fragment, String url, String contentDisposition, String mimetype) {
        fragment.downloadFile(url, contentDisposition, mimetype);
    }

    public static ArrayList accessWebViewLayouts(NormalTxWebFragment fragment) {
        return fragment.webViewLayouts;
    }

    public static ValueCallback accessSetUploadMessage(NormalTxWebFragment fragment, ValueCallback callback) {
        fragment.uploadMessage = callback;
        return callback;
    }

    public static void accessShowImagePicker(NormalTxWebFragment fragment) {
        fragment.showImagePicker();
    }

    public static ValueCallback accessSetUploadMessageAboveL(NormalTxWebFragment fragment, ValueCallback callback) {
        fragment.uploadMessageAboveL = callback;
        return callback;
    }

    public static void accessOpenFilePicker(NormalTxWebFragment fragment) {
        fragment.openFilePicker();
    }

    public static void accessDeliverFileResult(NormalTxWebFragment fragment, Uri uri) {
        fragment.deliverFileResult(uri);
    }

    /**
     * Hook called at the end of setupWebView for every layout, so settings a subclass changes here
     * win over the defaults.
     */
    public void configureSettings(WebSettings settings) {
    }

    /**
     * Default of zero; subclasses may override it.
     */
    public long getRefreshInterval() {
        return 0L;
    }

    /**
     * Default does not consume the key event.
     */
    public boolean onDispatchKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * Hook called from the handler each time a page finishes loading.
     */
    public void onPageLoaded() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Upload results are handled first; the extra hook then sees every result, including codes
        // this class ignores.
        handleFileResult(requestCode, resultCode, data);
        onActivityResultExtra(requestCode, resultCode, data);
    }

    public void onActivityResultExtra(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The chooser is started from the activity, not the fragment, so the result reaches this class
     * through the activity's result listener registered in onActivityCreated; 1002 is the code
     * handleFileResult matches for it.
     */
    public final void openFilePicker() {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("*/*");
        getActivity().startActivityForResult(Intent.createChooser(intent, (CharSequence) null), 1002);
    }

    /**
     * Item 0 opens the camera and item 1 the file picker, in the order of the items array.
     */
    public final void showImagePicker() {
        String[] items = {getString(R.string.online_service_option_take_a_picture), getString(R.string.online_service_option_choose_file)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        NormalTxWebFragment.this.openCamera();
                        return;
                    case 1:
                        NormalTxWebFragment.this.openFilePicker();
                        return;
                    default:
                        return;
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling answers the pending web callback with no file and clears it; without
                // this the page's chooser would never receive a value.
                NormalTxWebFragment.this.deliverFileResult(null);
            }
        });
        builder.show();
    }

    public final void handleFileResult(int requestCode, int resultCode, Intent data) {
        Uri result = null;
        // 1001 is the code both camera launches in openCamera use.
        if (requestCode == 1001) {
            try {
                // With the custom camera, extras carry the outcome: resulType "0" means a picture
                // at resultPath, "1" shows a toast and delivers nothing, and any other value also
                // delivers nothing.
                if (GDApplication.isCustomCameraEnabled()) {
                    if (data == null || data.getExtras() == null) {
                        deliverFileResult(null);
                        return;
                    }
                    Bundle bundle = data.getExtras();
                    String resulType = bundle.getString("resulType");
                    String resultPath = bundle.getString("resultPath");
                    if (!"0".equals(resulType)) {
                        if ("1".equals(resulType)) {
                            ToastUtils.show(this.mContext, "很抱歉，暂时不支持视频，请重新拍照");
                        }
                        deliverFileResult(null);
                        return;
                    }
                    Uri pathUri = Uri.fromFile(new File(resultPath));
                    if (resultCode == Activity.RESULT_OK) {
                        result = pathUri;
                    }
                } else {
                    Uri cameraUri = Uri.fromFile(this.cameraFile);
                    // A non-OK result leaves result null, so the page still gets an answer, just
                    // with no file.
                    if (resultCode == Activity.RESULT_OK) {
                        result = cameraUri;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On an exception the method returns before deliverFileResult, so the pending
                // callbacks stay as they were.
                return;
            }
        } else if (requestCode == 1002) {
            try {
                Uri dataUri = data != null ? data.getData() : null;
                if (resultCode == Activity.RESULT_OK) {
                    result = dataUri;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            // Any other request code is left to onActivityResultExtra and does not touch the
            // pending callbacks.
            return;
        }
        try {
            deliverFileResult(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void deliverFileResult(Uri uri) {
        try {
            // The array callback gets null for no file; the single-Uri callback never gets null,
            // but a Uri parsed from an empty string in its place.
            Uri[] results = uri == null ? null : new Uri[]{uri};
            if (uri == null) {
                uri = Uri.parse("");
            }
            if (this.uploadMessage != null) {
                this.uploadMessage.onReceiveValue(uri);
            }
            if (this.uploadMessageAboveL != null) {
                this.uploadMessageAboveL.onReceiveValue(results);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both callbacks are cleared even if a callback throws, so each chooser request is
            // answered at most once and the next request must set them again.
            this.uploadMessage = null;
            this.uploadMessageAboveL = null;
        }
    }

    public final void downloadFile(String url, String contentDisposition, String mimetype) {
        // The file name is guessed from the URL, Content-Disposition and MIME type and placed in
        // the web cache directory, replacing nothing on the device side here; the system
        // DownloadManager then does the transfer.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        File file = new File(this.webCacheDir, fileName);
        logDebug("filePath=" + file.getAbsolutePath());
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        // The system notification stays visible during the transfer and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(file.getAbsolutePath());
        request.setAllowedOverMetered(true);
        request.setVisibleInDownloadsUi(true);
        request.setAllowedOverRoaming(true);
        request.setAllowedNetworkTypes(3);
        request.setDestinationUri(Uri.fromFile(file));
        // The enqueue id is only logged; nothing in this class tracks the download's completion.
        logDebug("downloadId=" + ((DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request));
    }

    public final void logDebug(String msg) {
        if (isDebug) {
            Log.e("kt", "NormalWebFragment---" + msg);
        }
    }

    public void showWebError() {
        logDebug("onWebFailed");
        // The message depends on connectivity: with a network the generic load-failure text is
        // shown, otherwise the network-unavailable text; tapping it reloads the current top page.
        showErrorMessage(getString(NetworkUtils.isNetworkAvailable(GDApplication.getAppContext()) ? R.string.web_fail : R.string.common_network_unavailable), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NormalTxWebFragment.this.reloadUrl();
            }
        });
        this.webView.setVisibility(View.GONE);
    }

    public void openCamera() {
        try {
            // The custom camera returns its outcome in extras and writes its own file, so
            // cameraFile is not set on this path.
            if (GDApplication.isCustomCameraEnabled()) {
                CameraLauncher.startCamera(getActivity(), 1001);
                return;
            }
            Intent pictureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            this.cameraFile = new File(this.webCacheDir + System.currentTimeMillis() + ".jpg");
            Uri pictureUri = null;
            // On API 24 and later a file Uri cannot be handed to another app, so a MediaStore row
            // holding the file path supplies a content Uri for the camera to write to.
            if (Build.VERSION.SDK_INT >= 24) {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put("_data", this.cameraFile.getAbsolutePath());
                pictureUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else {
                pictureUri = Uri.fromFile(this.cameraFile);
            }
            // "output" is the image-capture extra naming where the camera stores the full picture.
            pictureIntent.putExtra("output", pictureUri);
            getActivity().startActivityForResult(pictureIntent, 1001);
        } catch (Exception e) {
            e.printStackTrace();
            // If launching fails the pending chooser is answered with no file rather than left
            // waiting.
            deliverFileResult(null);
        }
    }

    /**
     * Exposed to the page under the "Yuanzheng" name and also called from the title bar; calls
     * from JavaScript arrive off the UI thread, so the work is posted with runOnUiThread.
     */
    @JavascriptInterface
    public void exit() {
        final Activity host = getActivity();
        if (host == null) {
            return;
        }
        host.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Module activities show their own exit confirmation; any other host is finished
                // at once.
                if (host instanceof ModuleBaseActivity) {
                    ((ModuleBaseActivity) host).showExitConfirm();
                } else {
                    host.finish();
                }
            }
        });
    }

    /**
     * A post body in the arguments switches reloadUrl from a GET load to a POST of these bytes;
     * without one the result is null.
     */
    public byte[] getPostData() {
        Bundle bundle = getArguments();
        byte[] postData = null;
        if (bundle != null) {
            postData = bundle.getByteArray("bundle_key_postData");
        }
        return postData;
    }

    public String getUrl() {
        // A non-empty cached address always wins, so an address set through accessSetUrl replaces
        // the one from the arguments; a missing argument yields null.
        if (!TextUtils.isEmpty(this.url)) {
            return this.url;
        }
        Bundle bundle = getArguments();
        this.url = (bundle == null || !bundle.containsKey("bundle_key_url")) ? null : bundle.getString("bundle_key_url");
        Logger.d("NormalWebFragment", "url:" + this.url);
        return this.url;
    }

    /**
     * Acts on the top layout only; history is cleared first so back navigation cannot return to
     * pages from before the reload.
     */
    public final void reloadUrl() {
        WebView webView = this.webViewLayouts.get(this.webViewLayouts.size() - 1).findViewById(R.id.webview);
        TextView textView = this.webViewLayouts.get(this.webViewLayouts.size() - 1).findViewById(R.id.textview);
        webView.clearHistory();
        textView.setText(R.string.common_loading_tips);
        byte[] postData = getPostData();
        logDebug("reloadUrl");
        if (postData == null) {
            webView.loadUrl(getUrl());
        } else {
            webView.postUrl(getUrl(), postData);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Depends on onResume having stored activityWindow and softInputMode earlier in the
        // lifecycle.
        this.activityWindow.setSoftInputMode(this.softInputMode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The main activity's window is preferred when the base class holds one, and its mode is
        // resized so the keyboard shrinks the web content instead of covering it.
        Window window = this.mainActivity == null ? getActivity().getWindow() : this.mainActivity.getWindow();
        this.activityWindow = window;
        this.softInputMode = window.getAttributes().softInputMode;
        this.activityWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hardware acceleration is forced on for the host window.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        if (Build.VERSION.SDK_INT >= 18) {
            // Replaces the process VM policy with a fresh builder's default, which drops any VM
            // checks set earlier, including file Uri exposure detection.
            StrictMode.VmPolicy.Builder systemBuilder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(systemBuilder.build());
            systemBuilder.detectFileUriExposure();
        }
        // The host may not implement these interfaces; the cast failure is caught and the fragment
        // then simply gets no results or key events from it.
        try {
            ((ActivityResultHost) getActivity()).setResultListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ((FragmentKeyHost) getActivity()).setKeyDownListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Emptying the cached address makes the first getUrl call read it from the arguments.
        this.url = "";
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView() {
        // The right title buttons are picked by the first matching case: online service gets home
        // only, study diagnosis gets the grey exit, a MainActivity parent or a NormalWebActivity
        // showing home gets home and exit, and anything else gets exit only.
        if (getActivity() instanceof OnlineServiceActivity) {
            resetTitleRightMenu(R.drawable.select_right_top_btn_home);
        } else if (DiagnoseConstants.isStudyDiag) {
            resetTitleRightMenu(R.drawable.select_right_top_btn_exit_diag_gray);
        } else if (getActivity().getParent() instanceof MainActivity) {
            resetTitleRightMenu(R.drawable.select_right_top_btn_home, R.drawable.select_right_top_btn_exit_diag);
        } else if ((getActivity() instanceof NormalWebActivity) && ((NormalWebActivity) getActivity()).isShowHomeMenu()) {
            resetTitleRightMenu(R.drawable.select_right_top_btn_home, R.drawable.select_right_top_btn_exit_diag);
        } else {
            resetTitleRightMenu(R.drawable.select_right_top_btn_exit_diag);
        }
        if (GDApplication.isThrottle() && (getActivity() instanceof NormalWebActivity) && !((NormalWebActivity) getActivity()).isShowHomeMenu()) {
            setTopLeftMenuVisibility(false);
        }
        // One client instance is shared by the first layout and every window layout added later.
        this.webClient = new PageWebClient();
        this.webView = (WebView) getActivity().findViewById(R.id.webview);
        this.webContainer = getActivity().findViewById(R.id.webview_container);
        // The fragment's own container becomes index 0 of the layout stack, which onCloseWindow
        // and onKeyDown never remove.
        FrameLayout defaultContainer = (FrameLayout) this.mContentView.findViewById(R.id.webview_container);
        this.webViewLayouts.add(defaultContainer);
        setupWebView(defaultContainer);
        reloadUrl();
        if (getActivity() != null && (getActivity() instanceof MidaLixActivity)) {
            ((MidaLixActivity) getActivity()).setLoadUrlListener(new BaseWebActivity.LoadUrlListener() {
                @Override
                public void loadUrl(String url) {
                    NormalTxWebFragment.accessSetUrl(NormalTxWebFragment.this, url);
                    NormalTxWebFragment.accessReloadUrl(NormalTxWebFragment.this);
                }
            });
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void setupWebView(View webLayout) {
        final FrameLayout fullVideoLayout = (FrameLayout) webLayout.findViewById(R.id.full_video);
        WebView webView = (WebView) webLayout.findViewById(R.id.webview);
        TextView textView = (TextView) webLayout.findViewById(R.id.textview);
        TextView tvProgress = (TextView) webLayout.findViewById(R.id.tv_progress);
        webLayout.findViewById(R.id.ll_progress);
        FloatingActionButton fabButton = (FloatingActionButton) webLayout.findViewById(R.id.fab);
        // A one-element array lets the anonymous chrome client keep and replace the current
        // full-screen video view.
        final View[] video = new View[1];
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        webView.setWebViewClient(this.webClient);
        webView.setWebChromeClientExtension(this.chromeClientExtension);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads that start after the fragment is detached are ignored.
                if (!NormalTxWebFragment.this.isAdded()) {
                    return;
                }
                NormalTxWebFragment.this.logDebug("onDownloadStart---url=" + url + ", contentDisposition=" + contentDisposition + ", mimetype=" + mimetype + ", contentLength=" + contentLength + ", userAgent=" + userAgent);
                NormalTxWebFragment.accessDownloadFile(NormalTxWebFragment.this, url, contentDisposition, mimetype);
                Toast.makeText(NormalTxWebFragment.this.getActivity(), NormalTxWebFragment.this.getString(R.string.dowmload_by_system_tip), Toast.LENGTH_LONG).show();
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        // Together with multiple-window support below, this lets window.open from a page reach
        // onCreateWindow instead of loading in the same view.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(20971520L);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(-1);
        settings.setSupportMultipleWindows(true);
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(0);
        }
        // Fixes text at 100 percent so the system font scale does not resize page text.
        webView.getSettings().setTextZoom(100);
        Bundle bundle = getArguments();
        // File URLs get universal and file-origin access only when the caller sets this argument
        // to true.
        if (bundle != null && bundle.getBoolean("BUNDLE_KEY_ALLOW_ACCESS")) {
            settings.setAllowUniversalAccessFromFileURLs(true);
            settings.setAllowFileAccessFromFileURLs(true);
        }
        // Exposes this fragment to page scripts as "Yuanzheng"; only methods marked with
        // JavascriptInterface, here exit, are callable from them.
        webView.addJavascriptInterface(this, "Yuanzheng");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress from any web view is posted to the handler, which always updates the
                // top layout's views.
                NormalTxWebFragment.this.handler.obtainMessage(MSG_PROGRESS, Integer.valueOf(newProgress)).sendToTarget();
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                // The full-screen video view is placed in this layout's full_video frame and
                // brought to the front over the page.
                video[0] = view;
                fullVideoLayout.setVisibility(View.VISIBLE);
                fullVideoLayout.addView(video[0]);
                fullVideoLayout.bringToFront();
            }

            @Override
            public void onHideCustomView() {
                // Nothing is removed if no custom view is showing.
                if (video[0] == null) {
                    return;
                }
                fullVideoLayout.removeAllViews();
                fullVideoLayout.setVisibility(View.GONE);
                video[0] = null;
            }

            @Override
            public void onCloseWindow(WebView window) {
                ArrayList<FrameLayout> layouts = NormalTxWebFragment.this.webViewLayouts;
                // Searches from the top down and stops before index 0, so only window layouts are
                // destroyed and removed here; the first layout is never closed this way.
                for (int i = layouts.size() - 1; i > 0; i--) {
                    FrameLayout layout = layouts.get(i);
                    if (layout.findViewById(R.id.webview) == window) {
                        window.destroy();
                        ((FrameLayout) NormalTxWebFragment.this.mContentView).removeView(layout);
                        layouts.remove(i);
                        return;
                    }
                }
                // Closing the base page pops the fragment back stack first, and closes the page or
                // activity only when the stack is empty.
                if (NormalTxWebFragment.this.getFragmentManager().getBackStackEntryCount() > 0) {
                    NormalTxWebFragment.this.getFragmentManager().popBackStack();
                    return;
                }
                Activity tmpActivity = NormalTxWebFragment.this.getActivity();
                if (tmpActivity == null) {
                    return;
                }
                if (tmpActivity instanceof ModuleBaseActivity) {
                    ((ModuleBaseActivity) tmpActivity).finishOrNavigate();
                } else {
                    // A MainActivity parent closes just its current page; otherwise the parent, or
                    // the activity itself when there is no parent, is finished.
                    Activity tmpParent = tmpActivity.getParent();
                    if (tmpParent instanceof MainActivity) {
                        ((MainActivity) tmpParent).closeCurrentPage();
                    } else {
                        (tmpParent != null ? tmpParent : tmpActivity).finish();
                    }
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String s, GeolocationPermissionsCallback geolocationPermissionsCallback) {
                WebViewHelper.askForLocation(NormalTxWebFragment.this.mContext, s, geolocationPermissionsCallback);
            }

            // Opens the new window in a stacked layout on top of the current one
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // Each new window gets a freshly inflated layout set up like the first one and
                // added on top of the content view, so mContentView must be a FrameLayout; after
                // one window.open the stack holds two layouts.
                View fullScreen = LayoutInflater.from(NormalTxWebFragment.this.mContext).inflate(R.layout.fragment_integrated_webview, (ViewGroup) null);
                WebView newWebView = (WebView) fullScreen.findViewById(R.id.webview);
                NormalTxWebFragment.this.setupWebView(fullScreen);
                ((FrameLayout) NormalTxWebFragment.this.mContentView).addView(fullScreen);
                NormalTxWebFragment.accessWebViewLayouts(NormalTxWebFragment.this).add((FrameLayout) fullScreen);
                // Handing the new web view back through the transport message and sending it lets
                // the engine load the new window's content into that view.
                WebView.WebViewTransport wvt = (WebView.WebViewTransport) resultMsg.obj;
                wvt.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Only the array callback is stored here; returning true tells the engine the
                // fragment will answer it through deliverFileResult.
                NormalTxWebFragment.accessSetUploadMessageAboveL(NormalTxWebFragment.this, valueCallback);
                NormalTxWebFragment.this.showImagePicker();
                return true;
            }

            // The legacy chooser paths all end here, storing the single-Uri callback and showing
            // the same picker.
            public void openFileChooserLegacy(ValueCallback<Uri> valueCallback) {
                NormalTxWebFragment.accessSetUploadMessage(NormalTxWebFragment.this, valueCallback);
                NormalTxWebFragment.this.showImagePicker();
            }

            public void openFileChooserLegacyWithAccept(ValueCallback<Uri> valueCallback, String acceptType) {
                openFileChooserLegacy(valueCallback);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                openFileChooserLegacyWithAccept(valueCallback, acceptType);
            }
        });
        configureSettings(settings);
    }

    public class PageWebClient extends WebViewClient {
        public String[] imageSuffixes;

        public PageWebClient() {
            this.imageSuffixes = new String[]{".jpg", ".jpeg", ".png", ".svg", ".gif", ".bmp", ".ico"};
        }

        /**
         * Matching is case-insensitive on the end of the address, so "a/LOGO.PNG" is an image but
         * "a/logo.png?v=1" is not, because the query follows the suffix.
         */
        public final boolean isImageUrl(String url) {
            for (String imageSuffix : this.imageSuffixes) {
                if (url.toLowerCase().endsWith(imageSuffix)) {
                    return true;
                }
            }
            return false;
        }

        public void handleLoadError(int errorCode, String failingUrl) {
            if (NormalTxWebFragment.this.getActivity() == null || !NormalTxWebFragment.this.isAdded()) {
                return;
            }
            NormalTxWebFragment.this.logDebug("onReceivedError---errorCode3=" + errorCode);
            // Only two cases continue: code -2 for the page's own address compared ignoring case,
            // or code -8 for any address; every other error is ignored.
            if ((errorCode != -2 || !failingUrl.equalsIgnoreCase(NormalTxWebFragment.this.getUrl())) && errorCode != -8) {
                return;
            }
            // Failed image resources do not replace the page with the error view
            if (isImageUrl(failingUrl)) {
                return;
            }
            NormalTxWebFragment.this.showWebError();
        }

        @Override
        public void onLoadResource(WebView webView, String url) {
            super.onLoadResource(webView, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!NormalTxWebFragment.this.isAdded()) {
                // Once detached, the web view is left to load the URL itself.
                return false;
            }
            // The default decision from the base client is passed in and returned unchanged for
            // URLs the fragment does not take over.
            return NormalTxWebFragment.this.handleUrlOverride(view, url, super.shouldOverrideUrlLoading(view, url));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!NormalTxWebFragment.this.isAdded()) {
                return;
            }
            NormalTxWebFragment.this.logDebug("onPageFinished");
            // Hiding the loading overlay also triggers the onPageLoaded hook through the handler.
            NormalTxWebFragment.this.handler.obtainMessage(MSG_LOADING_HIDE).sendToTarget();
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            if (!NormalTxWebFragment.this.isAdded()) {
                return;
            }
            NormalTxWebFragment.this.handler.obtainMessage(MSG_LOADING_SHOW).sendToTarget();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (!NormalTxWebFragment.this.isAdded()) {
                return;
            }
            NormalTxWebFragment.this.logDebug("onReceivedError---errorCode=2" + errorCode + ", description=" + description + ", failingUrl=" + failingUrl);
            // Both error callbacks funnel into handleLoadError; this older overload already
            // supplies the code and address directly.
            handleLoadError(errorCode, failingUrl);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            if (!NormalTxWebFragment.this.isAdded()) {
                return;
            }
            NormalTxWebFragment.this.logDebug("onReceivedError---errorCode1=" + webResourceError.getErrorCode() + ", description=" + webResourceError.getDescription() + ", failingUrl=" + webResourceRequest.getUrl());
            // The newer overload takes the code from the error object and the address from the
            // request.
            handleLoadError(webResourceError.getErrorCode(), webResourceRequest.getUrl().toString());
        }
    }

    public boolean handleUrlOverride(WebView view, String url, boolean isHandled) {
        // Only addresses ending exactly in ".pdf", case-sensitive, open the viewer activity with
        // the address in the "url" extra, and returning true stops the web view loading it.
        if (url.endsWith(".pdf")) {
            Intent intent = new Intent(this.mContext, P_DFScanActivity.class);
            intent.putExtra("url", url);
            this.mContext.startActivity(intent);
            // Leave the page that linked to the PDF once the viewer is open
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (NormalTxWebFragment.this.isAdded()) {
                        NormalTxWebFragment.this.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    }
                }
            }, 1000L);
            return true;
        } else if (!url.startsWith("tel:")) {
            return isHandled;
        } else {
            // Phone links show a dialog with the number after removing "tel:", so "tel:123" shows
            // the contact text followed by "123", and the web view does not load the link.
            new MessageDialog(this.mContext).showText(getString(R.string.common_title_tips), getString(R.string.repair_contact_phone) + url.replace("tel:", ""));
            return true;
        }
    }

    /**
     * Replaces the top layout's web view with its text view showing the message, and the listener
     * runs when the text is tapped.
     */
    public void showErrorMessage(String contentStr, View.OnClickListener listener) {
        WebView webView = this.webViewLayouts.get(this.webViewLayouts.size() - 1).findViewById(R.id.webview);
        TextView textView = this.webViewLayouts.get(this.webViewLayouts.size() - 1).findViewById(R.id.textview);
        textView.setText(contentStr);
        textView.setOnClickListener(listener);
        webView.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        // Results arriving from the host activity are routed the same way as onActivityResult.
        handleFileResult(requestCode, resultCode, data);
        onActivityResultExtra(requestCode, resultCode, data);
    }

    // Closes a stacked window first, otherwise navigates back in the web history
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        WebView webView = this.webViewLayouts.get(this.webViewLayouts.size() - 1).findViewById(R.id.webview);
        // While window layouts are open, any key reaching here destroys the top window's web view
        // and pops its layout, not only the back key.
        if (this.webViewLayouts.size() > 1) {
            webView.destroy();
            ((FrameLayout) this.mContentView).removeView(this.webViewLayouts.get(this.webViewLayouts.size() - 1));
            this.webViewLayouts.remove(this.webViewLayouts.size() - 1);
            return true;
        } else if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || !webView.canGoBack()) {
            return false;
        } else {
            webView.goBack();
            return true;
        }
    }

    @Override
    public void rightTitleClickEvent(int index, View view) {
        if (view == null) {
            return;
        }
        try {
            // The button's tag holds the drawable id it was built from, which selects the action
            // below; untagged views do nothing.
            Object tag = view.getTag(R.id.view_tag_menu);
            if (!(tag instanceof Integer)) {
                return;
            }
            int viewId = (Integer) tag;
            // A click is skipped when AppUtils.isFastClick reports one for this id within 2000 ms.
            if (AppUtils.isFastClick(2000L, viewId)) {
                return;
            }
            switch (viewId) {
                case R.drawable.select_right_top_btn_exit_diag:
                case R.drawable.select_right_top_btn_exit_diag_gray:
                    exit();
                    return;
                case R.drawable.select_right_top_btn_home:
                case R.drawable.select_right_top_btn_home_gray:
                    gotoHomePage();
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resetTitleRightMenu(int... btnIds) {
        if (!isBaseActivity()) {
            return;
        }
        // When the home menu is disabled, a request for the home button alone changes nothing,
        // leaving the buttons already set.
        if (GDApplication.isHomeMenuDisabled() && btnIds != null && btnIds.length == 1 && btnIds[0] == R.drawable.select_right_top_btn_home) {
            return;
        }
        ((BaseActivity) getActivity()).setRightButtons(btnIds);
        // An empty array still clears the buttons, but the flag and click listener are only set
        // when at least one button is given.
        if (btnIds != null && btnIds.length > 0) {
            this.bsetRightTopBtn = true;
            ((BaseActivity) getActivity()).setTitleMenuListener(this.rightTitleClickInterface);
        }
    }
}
