/*
 * Shows one or more WebViews on a single screen, each loading one request parsed from the
 * launching intent's "dosHttpRequestList" extra. onCreate builds a RelativeLayout, then for each
 * non-null request creates a WebView, positions it, turns the request into an HTTP request with
 * signing data, target server, device cookie and timeouts, and loads it. Hosts found in the
 * configured trust list get merged request headers, a chosen User-Agent, the JavaScript bridge and
 * blocked mixed content; other hosts get none of these. The webViews list filled in onCreate is
 * read by onKeyDown, which steps back through history, and by onDestroy, which tears the views
 * down.
 */
package com.renvenix.diagnostic.online.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.renvenix.diagnostic.online.business.DiagnosticOnlineBusiness;
import com.renvenix.diagnostic.online.web.DiagnosticOnlineJavascriptInterface;
import com.renvenix.diagnostic.online.web.DiagnosticOnlineWebChromeClient;
import com.renvenix.diagnostic.online.web.DiagnosticOnlineWebViewClient;
import com.renvenix.diagnostic.online.web.DiagnosticOnlineWebViewDownloadListener;

import app.model.NameValuePair2;
import app.log.Logger;
import app.log.LoggerFactory;
import app.http.HttpFacade;
import app.http.HttpHeaderUtil;
import app.http.HttpRequest;
import app.util.StringUtil;
import app.util.UrlUtil;
import app.dos.request.DosHttpRequest;
import app.http.business.DosHttpBusiness;
import app.response.codes.AppContextUtil;
import app.response.codes.DeviceIdentity;
import app.response.codes.DiagnosticOnlineUtil;
import app.response.codes.ReturnCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity that creates and configures all its WebViews in code rather than from a layout
 * resource.
 */
@SuppressWarnings("deprecation")
public class DiagnosticOnlineBaseWebViewActivity extends Activity {
    /**
     * Tag used both for the Android Log fallback and as the name passed to LoggerFactory.
     */
    public final static String logTag = DiagnosticOnlineBaseWebViewActivity.class.getName();
    /**
     * Static and assigned in onCreate, so every instance shares the logger obtained by the most
     * recent onCreate.
     */
    public static Logger logger;
    /**
     * Name under which the bridge object is exposed to page JavaScript; the same string is also
     * handed to the bridge itself.
     */
    public final String jsInterfaceName = "diagnosticOnlineAndroid";
    /**
     * One entry per WebView created in onCreate, in request order, including views whose URL
     * turned out empty.
     */
    public List<WebView> webViews = new ArrayList<WebView>();

    /**
     * Runs the whole setup per request in list order; a null request is logged and skipped without
     * creating a view.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialization errors are only written to the Android log, because the app logger is
        // obtained inside the same block and may not exist yet.
        try {
            //初始化全局环境变量
            AppContextUtil.init(this);
            //获取日志记录
            logger = LoggerFactory.getLogger(logTag);
        } catch (Throwable throwable) {
            Log.e(logTag, "ApplicationInitUtil.init(this)", throwable);
        }

        // Full-screen root container; every WebView below is added to this one parent, which
        // onDestroy relies on.
        RelativeLayout diagnosticOnlineBaseWebViewLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        diagnosticOnlineBaseWebViewLayout.setLayoutParams(layoutParams);
        setContentView(diagnosticOnlineBaseWebViewLayout);

        // 解析请求格式
        String dosHttpRequestString = getIntent().getStringExtra("dosHttpRequestList");
        List<DosHttpRequest> dosHttpRequestList = DosHttpBusiness.parseHttpRequests(dosHttpRequestString);
        // A null parse result becomes -1, so the loop condition 0 < -1 is false and no WebView is
        // created.
        int dosHttpRequestListSize = dosHttpRequestList == null ? -1 : dosHttpRequestList.size();
        if (logger.isDebugEnabled()) logger.debug(
                "DiagnosticOnlineBaseWebViewActivity.onCreate"
                        + ": dosHttpRequestListSize=" + dosHttpRequestListSize);

        WebView diagnosticOnlineBaseWebView = null;
        //逐个加载网页
        for (int ID = 0; ID < dosHttpRequestListSize; ID++) {
            DosHttpRequest dosHttpRequest = dosHttpRequestList.get(ID);
            if (logger.isDebugEnabled()) logger.debug("DiagnosticOnlineBaseWebViewActivity.onCreate"
                    + ": [" + (ID + 1) + "/" + dosHttpRequestListSize + "] dosHttpRequest=" + dosHttpRequest);
            if (dosHttpRequest == null) {
                logger.error("DiagnosticOnlineBaseWebViewActivity.onCreate"
                        + ": dosHttpRequestList.get(" + ID + ") = null");
                continue;
            }
            // new 一个webview
            Context globalApplicationContext = AppContextUtil.getGlobalApplicationContext();
            // Falls back to the activity itself when no global application context has been set
            // up.
            if (globalApplicationContext == null) {
                globalApplicationContext = DiagnosticOnlineBaseWebViewActivity.this;
            }
            WebView diagnosticOnlineBaseWebView2 = new WebView(globalApplicationContext);
            // Ids are offset by request index, e.g. index 3 gets 100003; a later view uses the
            // previous view's id for its ALIGN_BOTTOM rule.
            diagnosticOnlineBaseWebView2.setId(ID + 100000);

            //设置网页显示的位置（在屏幕上方，下方，居中，设置高度，等等）
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200);
            // Index 0 goes to the top, index 1 to the centre, index 2 to the bottom; from index 3
            // each view is aligned to the bottom edge of the previous view, or to the parent
            // bottom if no earlier view exists because all earlier requests were null.
            if (ID == 0) {
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            } else if (ID == 1) {
                layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else if (ID == 2 || diagnosticOnlineBaseWebView == null) {
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else {
                layoutParams2.addRule(RelativeLayout.ALIGN_BOTTOM, diagnosticOnlineBaseWebView.getId());
            }

            diagnosticOnlineBaseWebView2.setLayoutParams(layoutParams2);
            diagnosticOnlineBaseWebView2.setPadding(3, 6, 3, 3);
            diagnosticOnlineBaseWebViewLayout.addView(diagnosticOnlineBaseWebView2);
            diagnosticOnlineBaseWebView = diagnosticOnlineBaseWebView2;
            // Added before the URL check, so views that only show an error are still handled by
            // onKeyDown and onDestroy.
            webViews.add(diagnosticOnlineBaseWebView);

            //签名码对
            NameValuePair2<String, String> signKeyPair = DiagnosticOnlineBusiness.getSignKeyPair(dosHttpRequest);
            String serviceCode = dosHttpRequest.getServiceCode();
            String bizCode = dosHttpRequest.getBizCode();
            String serviceVersion = dosHttpRequest.getServiceVersion();
            String targetServerUrl = null;
            // The target server stays null when the request has no service code.
            if (!StringUtil.isEmpty(serviceCode)) {
                targetServerUrl = DiagnosticOnlineUtil.getProtocolDomainPort(serviceCode, bizCode, serviceVersion);
            }
            String cookie = DeviceIdentity.getVciSn();
            String applicationId = AppContextUtil.getApplicationId();
            String applicationVersionName = AppContextUtil.getApplicationVersionName();
            int connectTimeout = DiagnosticOnlineUtil.getHttpConnectTimeout();
            int readTimeout = DiagnosticOnlineUtil.getHttpReadTimeout();

            //创建HTTP请求
            HttpRequest httpRequest = DosHttpBusiness.toHttpRequest(
                    dosHttpRequest, signKeyPair.getValue(), true, targetServerUrl, cookie,
                    signKeyPair.getKey(), applicationId, applicationVersionName, connectTimeout,
                    readTimeout
            );
            String url = httpRequest.getUrl();
            // An empty or blank URL makes the view load the error JSON text instead, and continue
            // skips every setting, client and bridge for that view.
            if (url == null || "".equals(url.trim())) {
                diagnosticOnlineBaseWebView.loadUrl(
                        ReturnCodes.URL_FORMAT_ERROR.toJsonWithMessage("DiagnosticOnlineBaseWebViewActivity.onCreate: url=" + url)
                );
                continue;
            }

            //webview相关设置
            WebSettings webSettings = diagnosticOnlineBaseWebView.getSettings();
            // Trust is decided on the host only; both the host and the trust list must be
            // non-empty, otherwise isTrusted stays false.
            String normalizeUrl = UrlUtil.getHost(url);
            String trustHosts = DiagnosticOnlineUtil.getTrustHosts();
            boolean isTrusted = false;
            if (!StringUtil.isEmpty(normalizeUrl) && (!StringUtil.isEmpty(trustHosts))) {
                isTrusted = HttpFacade.isHostInList(trustHosts, normalizeUrl);
            }
            //可信站点,才会有headers，才需要web接收
            Map<String, String> requestHeaderMap = new HashMap<String, String>();
            // The request's own headers are added first and the default headers second, then the
            // combined headers are copied into the map sent with loadUrl.
            if (isTrusted) {
                // 合并请求自带的公共请求头
                Map<String, String> publicUploadInfoHeaderMap = HttpHeaderUtil.toHeaderMap(dosHttpRequest.getHeaders());
                if (publicUploadInfoHeaderMap != null && (!publicUploadInfoHeaderMap.isEmpty())) {
                    for (Map.Entry<String, String> headerEntry : publicUploadInfoHeaderMap.entrySet()) {
                        httpRequest.addHeader(headerEntry.getKey(), headerEntry.getValue());
                    }
                }

                Map<String, String> defaultHeaderMap = DiagnosticOnlineUtil.createRequestHeaderMap(url, null, false, true, true);
                if (defaultHeaderMap != null && (!defaultHeaderMap.isEmpty())) {
                    for (Map.Entry<String, String> headerEntry : defaultHeaderMap.entrySet()) {
                        httpRequest.addHeader(headerEntry.getKey(), headerEntry.getValue());
                    }
                }

                requestHeaderMap = HttpHeaderUtil.toHeaderMap(httpRequest.getHeaders());
                List<String> userAgentList = HttpHeaderUtil.getHeaderValues(httpRequest.getHeaders(), "User-Agent");
                // User-Agent comes from the first value in the header list, else from the map;
                // only if both give null is a per-host default used and written back into the map.
                String userAgent = userAgentList == null || userAgentList.isEmpty()
                        ? HttpHeaderUtil.getHeaderValue(requestHeaderMap, "User-Agent") : userAgentList.get(0);
                if (userAgent == null) {
                    userAgent = DiagnosticOnlineUtil.getUserAgentForHost(normalizeUrl, isTrusted);
                    if (userAgent != null) requestHeaderMap.put("User-Agent", userAgent);
                }
                if (userAgent != null) {
                    webSettings.setUserAgentString(userAgent);
                }
            }
            // Added for trusted and untrusted loads alike, with an empty value.
            requestHeaderMap.put("x-requested-with", "");
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            // File access, and both kinds of access from file URLs, are switched off while
            // JavaScript stays on.
            webSettings.setAllowFileAccess(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);

            //setBuiltInZoomControls(true)，设置WebView是否使用其内置的变焦机制，该机制集合屏幕缩放控件使用
            webSettings.setDisplayZoomControls(false);
            // Pinch zoom works while the on-screen zoom buttons stay hidden, as set just above.
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);

            webSettings.setUseWideViewPort(true);//将图片调整到适合WebView的大小
            webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);


            // 移除保留名称的JS接口
            java.util.Set<String> reservedKeys = DeviceIdentity.getReservedKeys();
            // Each name is removed in its own try so a failure on one name does not stop removal
            // of the rest.
            for (String reservedKey : reservedKeys) {
                try {
                    diagnosticOnlineBaseWebView.removeJavascriptInterface(reservedKey);
                } catch (Throwable throwable) {
                }
            }
            /**
             * 禁用SafeBrowsing
             */
            int SDK_INT = Build.VERSION.SDK_INT;
            // setSafeBrowsingEnabled exists from API 26, so older devices skip the call.
            if (SDK_INT >= 26) {
                webSettings.setSafeBrowsingEnabled(false);
            }
            /**
             * 非可信站点允许WebView访问HTTP和HTTPS混合页面，可信站点不允许
             * WebSettings.MIXED_CONTENT
             *      ALWAYS_ALLOW  允许HTTP和HTTPS页面相互引用
             *      COMPATIBILITY_MODE 由WebView决定是否允许HTTP和HTTPS页面相互引用
             *      NEVER_ALLOW 不允许HTTP和HTTPS页面相互引用（默认）
             */
            if (SDK_INT >= 21) {
                // From API 21, trusted hosts never mix HTTP and HTTPS content, while untrusted
                // hosts always may.
                webSettings.setMixedContentMode(isTrusted ? WebSettings.MIXED_CONTENT_NEVER_ALLOW : WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            // Built for every view, but attached to the page only for trusted hosts; the
            // WebViewClient receives it either way.
            DiagnosticOnlineJavascriptInterface diagnosticOnlineJavascriptInterface = new DiagnosticOnlineJavascriptInterface(
                    jsInterfaceName, DiagnosticOnlineBaseWebViewActivity.this, dosHttpRequest
            );
            if (isTrusted) {
                diagnosticOnlineBaseWebView.addJavascriptInterface(diagnosticOnlineJavascriptInterface, jsInterfaceName);
            }

            DiagnosticOnlineWebViewClient diagnosticOnlineWebViewClient = new DiagnosticOnlineWebViewClient(
                    diagnosticOnlineJavascriptInterface, DiagnosticOnlineBaseWebViewActivity.this, dosHttpRequest
            );
            diagnosticOnlineBaseWebView.setWebViewClient(diagnosticOnlineWebViewClient);
            DiagnosticOnlineWebViewDownloadListener diagnosticOnlineWebViewDownloadListener = new DiagnosticOnlineWebViewDownloadListener(DiagnosticOnlineBaseWebViewActivity.this);
            diagnosticOnlineBaseWebView.setDownloadListener(diagnosticOnlineWebViewDownloadListener);
            DiagnosticOnlineWebChromeClient diagnosticOnlineWebChromeClient = new DiagnosticOnlineWebChromeClient(DiagnosticOnlineBaseWebViewActivity.this);
            diagnosticOnlineBaseWebView.setWebChromeClient(diagnosticOnlineWebChromeClient);
            if (logger.isDebugEnabled()) logger.debug(
                    "DiagnosticOnlineBaseWebViewActivity.onCreate"
                            + ": WebView diagnosticOnlineBaseWebView.getId()=" + diagnosticOnlineBaseWebView.getId()
                            + " diagnosticOnlineBaseWebView.hashCode()=" + diagnosticOnlineBaseWebView.hashCode()
                            + " url=" + url
                            + " requestHeaderMap=" + requestHeaderMap
            );
            // Loads with the header map, which for untrusted hosts holds only x-requested-with.
            diagnosticOnlineBaseWebView.loadUrl(url, requestHeaderMap);
        }

    }

    /**
     * Calls super first, then releases every tracked WebView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //清理
        int webViewListSize = webViews.size(), validIDs = 0;
        for (int ID = 0; ID < webViewListSize; ID++) {
            try {
                WebView webView = webViews.get(ID);
                if (webView == null) continue;
                validIDs++;
                if (validIDs == 1) {
                    //webView的容器
                    ViewGroup parent = (ViewGroup) webView.getParent();
                    if (parent != null) {
                        // All WebViews share the root layout, so this one call detaches every view
                        // before each is destroyed.
                        parent.removeAllViews();
                    }
                }
                webView.removeAllViews();
                webView.destroy();
            } catch (Throwable throwable) {
                // The first failure is logged and ends the loop, so views after it are not
                // destroyed here.
                logger.error("DiagnosticOnlineBaseWebViewActivity.onDestroy: throwable=", throwable);
                break;
            }
        }
    }


    /**
     * Back is consumed only when at least one WebView had history to go back to; otherwise the key
     * falls through to the default Activity handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (logger.isDebugEnabled()) logger.debug("DiagnosticOnlineBaseWebViewActivity.onKeyDown"
                + ": keyCode=" + keyCode);

        // Every view with history goes back one step, not just one view; e.g. with three views of
        // which two can go back, both step back, successfulBacks is 2 and true is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int diagnosticOnlineBaseWebViewsSize = webViews.size(), ID = 0, successfulBacks = 0;
            if (logger.isDebugEnabled()) logger.debug(
                    "DiagnosticOnlineBaseWebViewActivity.onKeyDown"
                            + ": diagnosticOnlineBaseWebViewsSize=" + diagnosticOnlineBaseWebViewsSize
            );
            for (; ID < diagnosticOnlineBaseWebViewsSize; ID++) {
                try {
                    WebView webView = webViews.get(ID);
                    if (logger.isDebugEnabled()) logger.debug(
                            "DiagnosticOnlineBaseWebViewActivity.onKeyDown"
                                    + ": [" + (ID + 1) + "/" + diagnosticOnlineBaseWebViewsSize + "] webView=webView"
                                    + (webView == null ? "=null" : ".canGoBack()=" + webView.canGoBack())
                    );
                    if (webView != null && webView.canGoBack()) {
                        successfulBacks++;
                        webView.goBack();
                    }
                } catch (Throwable throwable) {
                    logger.error("DiagnosticOnlineBaseWebViewActivity.onKeyDown: throwable=", throwable);
                    // A failure stops the loop, but any backs already made still count towards
                    // consuming the key.
                    break;
                }
            }

            if (successfulBacks > 0) return true;

        }
        // Reached for non-back keys, and for back when no view could go back.
        return super.onKeyDown(keyCode, event);
    }

}
