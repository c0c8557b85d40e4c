package com.tencent.smtt.export.external.extension.interfaces;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.export.external.interfaces.IX5WebViewBase;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.MediaAccessPermissionsCallback;

import java.util.HashMap;

/** Stand-in for the Tencent X5 chrome client extension: the X5 kernel's extra events (full-screen video,
 * read mode, permissions...). The platform web view under the X5 stand-in raises none of them. */
public interface IX5WebChromeClientExtension {
    void acquireWakeLock();

    void addFlashView(View view, ViewGroup.LayoutParams layoutParams);

    void exitFullScreenFlash();

    Context getApplicationContex();

    View getVideoLoadingProgressView();

    Object getX5WebChromeClientInstance();

    void h5videoExitFullScreen(String videoUrl);

    void h5videoRequestFullScreen(String videoUrl);

    void jsExitFullScreen();

    void jsRequestFullScreen();

    boolean onAddFavorite(IX5WebViewExtension webViewExtension, String favUrl, String title, JsResult jsResult);

    void onAllMetaDataFinished(IX5WebViewExtension webViewExtension, HashMap<String, String> metaData);

    void onBackforwardFinished(int step);

    void onColorModeChanged(long colorMode);

    void onHitTestResultFinished(IX5WebViewExtension webViewExtension, IX5WebViewBase.HitTestResult hitTestResult);

    void onHitTestResultForPluginFinished(IX5WebViewExtension webViewExtension, IX5WebViewBase.HitTestResult hitTestResult,
            Bundle bundle);

    Object onMiscCallBack(String method, Bundle bundle);

    boolean onPageNotResponding(Runnable runnable);

    boolean onPermissionRequest(String origin, long resources, MediaAccessPermissionsCallback callback);

    void onPrepareX5ReadPageDataFinished(IX5WebViewExtension webViewExtension, HashMap<String, String> pageData);

    void onPrintPage();

    void onPromptNotScalable(IX5WebViewExtension webViewExtension);

    void onPromptScaleSaved(IX5WebViewExtension webViewExtension);

    boolean onSavePassword(android.webkit.ValueCallback<String> valueCallback, String schemePlusHost, String username,
            String password, String nameElement, String passwordElement, boolean isReplace);

    boolean onSavePassword(String schemePlusHost, String username, String password, boolean isReplace, Message resumeMsg);

    void onX5ReadModeAvailableChecked(HashMap<String, String> result);

    void openFileChooser(android.webkit.ValueCallback<Uri[]> valueCallback, String acceptType, String capture);

    void releaseWakeLock();

    void requestFullScreenFlash();
}
