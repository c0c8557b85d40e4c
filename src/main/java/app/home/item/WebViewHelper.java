/*
 * Connects a Tencent SMTT WebView hosted by a Fragment to the app. bindWebView installs the page
 * and chrome clients and the settings, and must run before loadUrl, addJsInterface or back-key
 * handling, since all of them use webView. Page start, finish and progress events arrive as
 * messages 0, 1 and 2 on handler, which drives the progress bar. File requests from the page park
 * their callback in fileCallback or filesCallback, and showUploadChooser starts a picker. The host
 * must pass its onActivityResult here so handleUploadResult can route by request code to
 * deliverUploadResult, which answers and clears the callback.
 */
package app.home.item;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import app.api.QueryCallback;
import app.config.DeviceUtils2;
import app.diag.checkitem.PhotoUploader;
import app.ui.dialog.MessageDialog;
import app.util2.CameraLauncher;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.info.P_DFScanActivity;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.log.Logger;

import java.io.File;

public class WebViewHelper {
    public Context context;
    public Fragment fragment;
    public CameraLauncher fileHelper;
    /**
     * Pending single-file callback from openFileChooser; deliverUploadResult answers it and resets
     * it to null.
     */
    public ValueCallback<Uri> fileCallback;
    /**
     * Pending multi-file callback from onShowFileChooser, answered with a one-element array or
     * null and then cleared.
     */
    public ValueCallback<Uri[]> filesCallback;
    public WebClientHandler webClient;
    public WebView webView;
    public WebSettings webSettings;
    /**
     * Set when the camera option is chosen in showUploadChooser and read back for request code 1.
     */
    public String photoPath;
    /**
     * Stays null until bindWebView. handler dereferences it, so page events must not arrive before
     * binding.
     */
    public ProgressBar progressBar = null;
    public String appName = "DemoWeb";
    /**
     * Created on demand by showUploadChooser before a photo path is built inside it.
     */
    public String imageCacheDir = Environment.getExternalStorageDirectory() + File.separator + "renvenix" + File.separator + "iamge_cache";
    public boolean useActivity = false;
    /**
     * Request code for the ACTION_GET_CONTENT picker, matched again in handleUploadResult.
     */
    public final int fileChooserRequestCode = 4097;
    /**
     * Created without a Looper argument, so it runs on the looper of the thread that builds this
     * helper. Message 0 shows the bar, 1 hides it, and 2 sets the progress and hides the bar only
     * at 100. Any other what goes to the superclass.
     */
    public final Handler handler = new Handler() {
        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == 0) {
                WebViewHelper.this.progressBar.setVisibility(View.VISIBLE);
            } else if (what != 1) {
                if (what == 2) {
                    int progress = ((Integer) msg.obj).intValue();
                    WebViewHelper.this.progressBar.setProgress(((Integer) msg.obj).intValue());
                    // Below 100 the bar stays visible; at 100 control falls through to the hide
                    // below.
                    if (progress != 100) {
                        return;
                    }
                } else {
                    super.handleMessage(msg);
                    return;
                }
            }
            // Reached for what 1, and for what 2 with progress 100.
            WebViewHelper.this.progressBar.setVisibility(View.GONE);
        }
    };

    public WebViewHelper(Fragment fragment) {
        // The hosting activity serves as the context for dialogs, intents and resources
        // throughout, so the fragment must be attached when this runs.
        this.context = fragment.getActivity();
        this.fragment = fragment;
        // Enables hardware acceleration for the whole activity window.
        fragment.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Replaces the process-wide StrictMode VM policy with one built from a fresh builder.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        if (this.fileHelper == null) {
            this.fileHelper = new CameraLauncher(this.context, fragment);
        }
        // Created here but attached only in bindWebView.
        this.webClient = new WebClientHandler();
    }

    // requestCode 1: photo taken into photoPath, 2: file picked through fileHelper, 4097: system file chooser
    public final void handleUploadResult(int requestCode, int resultCode, Intent intent) {
        Logger.info("devlog", "---- onResultForUpload------requestCode:" + requestCode + "  resultCode" + resultCode);
        // A request code other than 1, 2 or 4097 returns without delivering, so the pending
        // callbacks stay set.
        if (requestCode != 1) {
            if (requestCode != 2) {
                if (requestCode != this.fileChooserRequestCode) {
                    return;
                }
                try {
                    // Only logs the resolved path; the delivered value is the raw Uri from the
                    // intent.
                    Logger.info("devlog", "path:" + (intent != null ? this.fileHelper.getPath(this.context, intent.getData()) : null));
                    this.fragment.getActivity();
                    // A Uri is sent only for RESULT_OK with an intent. A cancellation sends null,
                    // so the page still gets an answer and the callbacks are cleared.
                    deliverUploadResult(resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            try {
                // Code 2 resolves the picked item to a filesystem path through fileHelper and
                // wraps it as a file Uri. A failure while resolving or building the File is only
                // printed, and nothing is delivered.
                Uri uri = intent != null ? Uri.fromFile(new File(this.fileHelper.getPath(this.context, intent.getData()))) : null;
                this.fragment.getActivity();
                // The Uri is built even on cancel, but null is sent instead unless the result is
                // RESULT_OK.
                deliverUploadResult(resultCode != Activity.RESULT_OK ? null : uri);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        try {
            // Code 1 uploads the photo saved at photoPath; delivery happens later, from the upload
            // callback.
            processPhoto(resultCode, this.photoPath);
        } catch (Exception ecp) {
            ecp.printStackTrace();
        }
    }

    public void setUseActivity(boolean useActivity) {
        // Decides whether showUploadChooser starts the picker from the activity or from the
        // fragment. That choice determines which onActivityResult must forward to this helper.
        this.useActivity = useActivity;
    }

    public void addJsInterface(Object object, String name) {
        // Needs bindWebView first, since webView is null until then.
        this.webView.addJavascriptInterface(object, name);
    }

    public String getFilePath(Uri uri) {
        // Returns an empty string when no fileHelper exists.
        return this.fileHelper != null ? this.fileHelper.getPath(this.context, uri) : "";
    }

    public void bindWebView(WebView webView, ProgressBar bar) {
        this.webView = webView;
        this.progressBar = bar;
        // Matches the 0 to 100 range reported by onProgressChanged.
        bar.setMax(100);
        this.webView.setWebViewClient(this.webClient);
        this.webView.setWebChromeClient(new WebChromeHandler());
        WebSettings settings = this.webView.getSettings();
        this.webSettings = settings;
        settings.setSupportZoom(true);
        this.webSettings.setUseWideViewPort(true);
        this.webSettings.setLoadWithOverviewMode(true);
        this.webSettings.setJavaScriptEnabled(true);
        this.webSettings.setBuiltInZoomControls(true);
        this.webSettings.setAllowFileAccess(true);
        this.webSettings.setAllowContentAccess(true);
        this.webSettings.setLoadsImagesAutomatically(true);
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            this.webSettings.setMixedContentMode(2);
        }
        if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        this.webSettings.setDomStorageEnabled(true);
        this.webSettings.setDatabaseEnabled(true);
        this.webSettings.setAllowFileAccess(true);
        this.webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        this.webSettings.setGeolocationEnabled(true);
        // 20971520 bytes is 20 × 1024 × 1024.
        this.webSettings.setAppCacheMaxSize(20971520L);
        this.webSettings.setAppCacheEnabled(true);
        this.webSettings.setCacheMode(-1);
        this.webSettings.setTextZoom(100);
        // Remote debugging of page contents is switched on only for debuggable builds on KitKat or
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (this.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        this.webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // File access itself stays on, but pages loaded from file URLs may not read other file or
        // cross-origin content.
        this.webSettings.setAllowUniversalAccessFromFileURLs(false);
        this.webSettings.setAllowFileAccessFromFileURLs(false);
        // Downloads are not handled in the view; each one goes to an external browser through
        // openInBrowser.
        this.webView.setDownloadListener(new DownloadListener() {
            @Override // com.tencent.smtt.sdk.DownloadListener
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                openInBrowser(url);
            }
        });
        this.webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays available without on-screen zoom buttons.
        this.webSettings.setDisplayZoomControls(false);
    }

    public void loadUrl(String url, String post_message) {
        Logger.info("devlog", "loadUrl:" + url + " post_message:" + post_message);
        // TextUtils.isEmpty also covers null. A non-empty message is sent as a POST body encoded
        // with the platform default charset; otherwise the URL is loaded with a plain GET.
        if (!TextUtils.isEmpty(post_message)) {
            this.webView.postUrl(url, post_message.getBytes());
        } else {
            this.webView.loadUrl(url);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        handleUploadResult(requestCode, resultCode, intent);
    }

    public boolean handleBackKey(int keyCode, KeyEvent keyEvent) {
        // The non-short-circuit & evaluates both comparisons; only a back-key down event counts.
        boolean keyDown = keyCode == KeyEvent.KEYCODE_BACK & (keyEvent.getAction() == KeyEvent.ACTION_DOWN);
        // Returns false when the key is not handled or there is no history, so the host can
        // process the key itself.
        if (!keyDown || !this.webView.canGoBack()) {
            return false;
        }
        this.webView.goBack();
        return true;
    }

    /**
     * Hands one Uri, or null, to whichever callbacks are pending; the multi-file callback gets it
     * as a one-element array.
     */
    public final void deliverUploadResult(Uri data) {
        try {
            if (this.fileCallback != null) {
                this.fileCallback.onReceiveValue(data);
            }
            if (this.filesCallback != null) {
                this.filesCallback.onReceiveValue(data != null ? new Uri[]{data} : null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Clearing in finally means that even a throwing callback leaves nothing stale for the
            // next chooser.
            this.fileCallback = null;
            this.filesCallback = null;
        }
    }

    /**
     * Turns page start and finish into handler messages 0 and 1, replaces one error case with a
     * local page, and routes URL interception through handleUrlOverride.
     */
    public class WebClientHandler extends WebViewClient {
        @Override // com.tencent.smtt.sdk.WebViewClient
        public void onLoadResource(WebView webView, String curUrl) {
            super.onLoadResource(webView, curUrl);
        }

        @Override // com.tencent.smtt.sdk.WebViewClient
        public void onPageFinished(WebView webView, String curUrl) {
            super.onPageFinished(webView, curUrl);
            WebViewHelper.this.handler.obtainMessage(1).sendToTarget();
        }

        @Override // com.tencent.smtt.sdk.WebViewClient
        public void onPageStarted(WebView webView, String curUrl, Bitmap favicon) {
            super.onPageStarted(webView, curUrl, favicon);
            WebViewHelper.this.handler.obtainMessage(0).sendToTarget();
        }

        @Override // com.tencent.smtt.sdk.WebViewClient
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);
            Logger.debug("devlog", "web:onReceivedError:");
            // Only error code -6 replaces the page, loading a bundled asset page with the device
            // id as its id query parameter.
            if (error.getErrorCode() == -6) {
                webView.loadUrl("file:///android_asset/web_page_exception.html?id=" + DeviceUtils2.getDeviceId());
            }
        }

        @Override // com.tencent.smtt.sdk.WebViewClient
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            Logger.debug("devlog", "web:onReceivedSslError:");
            // SSL errors are only logged here; the decision is left to the superclass.
            super.onReceivedSslError(webView, handler, error);
        }

        @Override // com.tencent.smtt.sdk.WebViewClient
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // The superclass answer becomes the default returned for URLs that handleUrlOverride
            // does not intercept.
            boolean shouldHandle = super.shouldOverrideUrlLoading(webView, url);
            return WebViewHelper.this.handleUrlOverride(webView, url, shouldHandle);
        }

        public WebClientHandler() {
        }
    }

    /**
     * Forwards progress to handler, asks the user about geolocation, and captures file-chooser
     * callbacks.
     */
    public class WebChromeHandler extends WebChromeClient {
        public WebChromeHandler() {
        }

        @Override // com.tencent.smtt.sdk.WebChromeClient
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress is boxed as an Integer in msg.obj, which is where handler reads it for what
            // 2.
            WebViewHelper.this.handler.obtainMessage(2, Integer.valueOf(newProgress)).sendToTarget();
        }

        @Override // com.tencent.smtt.sdk.WebChromeClient
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override // com.tencent.smtt.sdk.WebChromeClient
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override // com.tencent.smtt.sdk.WebChromeClient
        public void onGeolocationPermissionsShowPrompt(String s, GeolocationPermissionsCallback geolocationPermissionsCallback) {
            // The dialog does not block, so the superclass call runs before the user answers; the
            // buttons call the callback later.
            askForLocation(WebViewHelper.this.context, s, geolocationPermissionsCallback);
            super.onGeolocationPermissionsShowPrompt(s, geolocationPermissionsCallback);
        }

        @Override // com.tencent.smtt.sdk.WebChromeClient
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true commits to answering filePathCallback. deliverUploadResult does so
            // once the picker result comes back through onActivityResult.
            WebViewHelper.this.filesCallback = filePathCallback;
            WebViewHelper.this.showUploadChooser(1);
            return true;
        }

        @Override // com.tencent.smtt.sdk.WebChromeClient
        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
            super.openFileChooser(filePathCallback, acceptType, capture);
            // Older single-file entry point: its callback goes to fileCallback and the same picker
            // opens.
            WebViewHelper.this.fileCallback = filePathCallback;
            WebViewHelper.this.showUploadChooser(1);
        }
    }

    /** Asks the user whether the page of origin may have the location; the page gets the answer. */
    public static void askForLocation(Context context, final String origin, final GeolocationPermissionsCallback callback) {
        MessageDialog dialog = new MessageDialog(context);
        // Not cancelable, so one of the two buttons must be pressed and the callback is always
        // answered.
        dialog.setCancelable(false);
        dialog.setMessageText(origin + " 请求获取您的位置信息");
        dialog.setNegativeButton(R.string.forbidden, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Denies the origin; the final false asks that the answer not be retained.
                callback.invoke(origin, false, false);
            }
        });
        dialog.setPositiveButton(R.string.allow, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.invoke(origin, true, false);
            }
        });
        dialog.show();
    }

    /**
     * Returns true for URLs handled here, which keeps the WebView from loading them. A .pdf URL
     * opens P_DFScanActivity with the URL in the "url" extra, then after 1000 ms replays a
     * back-key press if the fragment is still added. A tel: URL shows the number in a tips dialog.
     */
    public boolean handleUrlOverride(WebView webView, String url, boolean shouldHandle) {
        if (url.endsWith(".pdf")) {
            Intent pdfIntent = new Intent(this.context, P_DFScanActivity.class);
            pdfIntent.putExtra("url", url);
            this.context.startActivity(pdfIntent);
            this.handler.postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    if (WebViewHelper.this.fragment.isAdded()) {
                        WebViewHelper.this.handleBackKey(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    }
                }
            }, 1000L);
            return true;
        } else if (url.startsWith("tel:")) {
            // replace strips every occurrence of "tel:", leaving the number for the message.
            new MessageDialog(this.context).showText(this.context.getString(R.string.common_title_tips), this.context.getString(R.string.repair_contact_phone) + url.replace("tel:", ""));
            return true;
        } else {
            return shouldHandle;
        }
    }

    public final void openInBrowser(String url) {
        // Opens the URL in whatever app handles browsable VIEW intents.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        this.context.startActivity(intent);
    }

    /**
     * Type 0 shows a take-picture or choose-file dialog. Type 1 opens the system picker for any
     * openable content under request code 4097. Other values do nothing.
     */
    public final void showUploadChooser(int type) {
        if (type == 0) {
            File dir = new File(this.imageCacheDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String[] chooserItems = {this.context.getString(R.string.online_service_option_take_a_picture), this.context.getString(R.string.online_service_option_choose_file)};
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setItems(chooserItems, new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        // Each photo gets a unique name from the current time in milliseconds,
                        // such as imageCacheDir/<millis>.jpg, kept in photoPath for request code
                        // 1.
                        WebViewHelper.this.photoPath = WebViewHelper.this.imageCacheDir + File.separator + System.currentTimeMillis() + ".jpg";
                        WebViewHelper.this.fileHelper.takePicture(WebViewHelper.this.photoPath);
                    } else if (which == 1) {
                        WebViewHelper.this.fileHelper.chooseFile();
                    }
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override // android.content.DialogInterface.OnCancelListener
                public void onCancel(DialogInterface dialog) {
                    // Dismissing the dialog sends null so the page callback does not stay pending.
                    WebViewHelper.this.deliverUploadResult(null);
                }
            });
            builder.show();
        } else if (type == 1) {
            Intent intentFile = new Intent(Intent.ACTION_GET_CONTENT);
            intentFile.setType("*/*");
            intentFile.addCategory(Intent.CATEGORY_OPENABLE);
            // With useActivity the context is cast to Activity, so the result reaches the activity
            // rather than the fragment.
            if (this.useActivity) {
                ((Activity) this.context).startActivityForResult(intentFile, this.fileChooserRequestCode);
            } else {
                this.fragment.startActivityForResult(intentFile, this.fileChooserRequestCode);
            }
        }
    }

    /**
     * Uploads the file at path through PhotoUploader whatever the result code. Failure delivers
     * null; success delivers the local file Uri only when resultCode was RESULT_OK. The Bundle
     * returned by the upload is not used.
     */
    public final void processPhoto(final int resultCode, final String path) {
        PhotoUploader uploader = new PhotoUploader(this.context);
        uploader.upload(path, new QueryCallback() {
            @Override // app.api.QueryCallback
            public void onFailure(int reason) {
                WebViewHelper.this.deliverUploadResult(null);
            }

            @Override // app.api.QueryCallback
            public void onSuccess(Bundle content) {
                Uri sourceUri = Uri.fromFile(new File(path));
                int code = resultCode;
                WebViewHelper.this.fragment.getActivity();
                WebViewHelper.this.deliverUploadResult(code != Activity.RESULT_OK ? null : sourceUri);
            }
        });
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Entry point for host key events, following the same rule as handleBackKey.
        return handleBackKey(keyCode, keyEvent);
    }

    public void setStartActivity(boolean useActivity) {
        // Same effect as setUseActivity.
        setUseActivity(useActivity);
    }
}
