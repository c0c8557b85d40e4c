/*
 * Connects the app to an ad SDK. initAd configures the SDK from stored preferences, and three show
 * methods load an interstitial ad, a native carousel list or an image banner. Each show method
 * first needs a non-empty SDK key, then may open a notice dialog instead of any ad, then checks
 * the ads on/off preference and a per-format ad id. Click URLs get common query parameters from
 * appendAdParams, and a numeric type picks an in-app page, an internal-function broadcast or the
 * system browser via openUrl. One shared instance keeps the notice dialog and the adShowing flag
 * between calls.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.module.ad.ADShowActivity;
import com.launch.adlibrary.banner.AbstractBannerADListener;
import com.launch.adlibrary.interstitial.AbstractInterstitialADListener;
import com.launch.adlibrary.interstitial.InterstitialAD;
import com.launch.adlibrary.nativ.NativeAD;
import com.launch.adlibrary.nativ.NativeADDataRef;
import com.launch.adlibrary.utils.AdError;
import com.launch.adlibrary.utils.GDTLogger;
import com.launch.adlibrary.utils.LUAsdk;
import com.launch.adlibrary.xbanner.XBanner;

import app.config.AppConfig;
import app.config.NetworkChecker;
import app.report2.ActionTracker;
import app.ui.dialog.AdDialog;
import app.util2.DeviceUtils;
import app.util2.PathUtils;
import app.chery.report.FileUtils;
import common.http.client.RequestParams;
import common.prefs.PreferencesManager;
import lib.log.LogUtil;
import common.util.ToastUtil;
import common.util.lang.LanguageConstants;
import lib.common.framework.utils.locale.LanguageUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdUtil {

    /**
     * True from the moment an interstitial is requested until the SDK reports no ad, an error or a
     * close; showInterstitialAd returns early while it is set, so only one interstitial is
     * requested at a time. Other code can reset it through setAdShowing.
     */
    public boolean adShowing = false;
    /**
     * Shared by all three show methods, so a notice already on screen from one method stops the
     * others from stacking a second dialog.
     */
    public AdDialog noteDialog;
    public static AdUtil instance;


    /**
     * Lazily creates the shared instance on first call, with no locking, so callers are expected
     * to use it from one thread.
     */
    public static AdUtil getInstance() {
        if (instance == null) {
            instance = new AdUtil();
        }
        return instance;
    }

    /**
     * Builds the JSON {"sn": serial} sent to the ad backend with banner requests; if building
     * fails, the result is the empty string.
     */
    public String getSnJson(){
        Context context = GDApplication.getContext();
        String snJson = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sn", DeviceUtils.getSerialNo(context));
            snJson = jsonObject.toString();
        }catch (Exception e1){
            e1.printStackTrace();
        }
        return snJson;
    }
    /**
     * 拼接广告图片跳转url的公共参数
     */
    public static String appendAdParams(String url) {
        // Null or empty input is returned unchanged, with no parameters added.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        url = url.replace(" ", "%20");
        String targetUrl = url;

        Context context = GDApplication.getContext();
        String unionid = PreferencesManager.getInstance(context).getString("user_id");
        String token = PreferencesManager.getInstance(context).getString("token");
        String languages = LanguageUtils.getLanguage();
        // Chinese needs a regional variant: country TW maps to the Traditional (Taiwan) constant,
        // HK to the Hong Kong one, and any other country to Simplified; other languages pass
        // through as reported before formatLanguage normalises them.
        if(languages.equalsIgnoreCase("zh")){
            if(LanguageUtils.getCountry().equalsIgnoreCase("TW")){
                languages = LanguageConstants.LANG_ZH_TW;
            }else if (LanguageUtils.getCountry().equalsIgnoreCase("HK")){
                languages = LanguageConstants.LANG_ZH_HK;
            }else {
                languages = LanguageConstants.LANG_ZH_CN;
            }
        }
        String lang = LanguageUtils.formatLanguage(languages);
        RequestParams params = new RequestParams();

        // User id and token are added only when stored, so a signed-out user still gets sn, lan,
        // theme and external_path.
        if (!TextUtils.isEmpty(unionid)) {
            params.put("unionid", unionid);
        }
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        params.put("sn", DeviceUtils.getSerialNo(context));
        params.put("lan", lang);
        params.add("theme", DeviceUtils.getThemeType(context));
        try {
            // The full target URL, including any query it already has, is sent URL-encoded as
            // external_path; if encoding throws, that parameter is left out and the rest still go
            // out.
            String encodeURL = URLEncoder.encode(url, "UTF-8");
            params.put("external_path", encodeURL);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String lastPara = params.toQueryString();
        if (!url.contains("?")) {
            lastPara = "?" + lastPara;
            targetUrl = targetUrl + lastPara;
        } else {
            targetUrl = targetUrl + "&" + lastPara;
        }
        // 不记录带token的参数
        Log.e("ADUtil", "url:" + url);
        return targetUrl;
    }

    /**
     * 初始化广告SDK
     *
     * @param app 应用
     */
    public void initAd(Application app) {
        // Without a stored app id the SDK is never initialised, and the show methods then stop at
        // their empty-key check.
        String app_key = PreferencesManager.getInstance(app).getString("jiuzhang_app_id", "");
        if (TextUtils.isEmpty(app_key))
            return;
        LogUtil.d("AdUtil", "AdUtil--init-IP：" + LUAsdk.ip);
        LUAsdk.init(app, app_key);
        // The extra SDK key is applied only when this properties file exists under the root path
        // and the stored key is non-empty; the log prints "***" instead of the key.
        if(FileUtils.exists(PathUtils.getRootPath() + "jiuzhang.properties")){
            String sdk_key = PreferencesManager.getInstance(app).getString("jiuzhang_adsdk_key");
            LogUtil.d("AdUtil", "AdUtil--init-sdkKey - " + (TextUtils.isEmpty(sdk_key) ? "empty" : "***"));
            if (!TextUtils.isEmpty(sdk_key)) {
                LUAsdk.setData(app_key, sdk_key);
            }
        }


    }


    public void setAdShowing(boolean adShowing) {
        this.adShowing = adShowing;
    }


    /**
     * 显示插屏广告
     *
     * @param activity 要显示的activity
     */
    public void showInterstitialAd(Activity activity) {
        //显示插屏广告 传递activity
        LogUtil.d("AdUtil", "AdUtil--init-IP(插屏广告)：" + LUAsdk.ip);
        String key = LUAsdk.getKey();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Notice gate: when the device needs a notice, the app is neither exempt nor disabled, the
        // notice was never completed and ads are switched on, the dialog is shown instead of an ad
        // and the method returns. If the dialog is already showing, nothing new is created.
        if (DeviceUtils.isAdNoteRequired(activity)
                && !GDApplication.isAdNoteExempt() && !GDApplication.isAdNoteDisabled()
                && !PreferencesManager.getInstance(activity).getBoolean("jiuzhang_note_done", false)
                && PreferencesManager.getInstance(activity).getBoolean("jiuzhang_on_or_not", true)) {
            if (noteDialog != null && noteDialog.isShowing()) {
                return;
            }
            noteDialog = new AdDialog(activity);
            noteDialog.show();
            return;
        }
        Boolean isHasNet = NetworkChecker.isConnected(activity);
        if (!isHasNet) {
            return;
        }
        Boolean is_switch_open = PreferencesManager.getInstance(activity).getBoolean("jiuzhang_on_or_not", true);
        if (!is_switch_open) {
            return;
        }
        // Checked last among the guards, so the notice dialog and the network check still run
        // while an interstitial is up.
        if (adShowing) {
            return;
        }
        String adId = PreferencesManager.getInstance(activity).getString("jiuzhang_interstitial_id", "");
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        LogUtil.d("AdUtil", "AdUtil--showAd-" + adId);
        String json = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sn", DeviceUtils.getSerialNo(activity));
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtil.d("AdUtil", "AdUtil--showAd-sn：" + DeviceUtils.getSerialNo(activity));
        // The flag is raised right after the ad object is built and before the listener is set, so
        // a second call during loading returns at the adShowing check.
        final InterstitialAD interstitialAD = new InterstitialAD(activity, adId, json, "", false);
        adShowing = true;
        interstitialAD.setSplashADListener(new AbstractInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtil.d("AdUtil", "AdUtil--onADReceive-");
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtil.d("AdUtil", "AdUtil--onNoAD-");
                adShowing = false;
            }

            @Override
            public void onADClicked() {
                LogUtil.d("AdUtil", "AdUtil--onADClicked-");
                GDTLogger.i("ON InterstitialAD Clicked");
                ActionTracker.getInstance().onEvent(DeviceUtils.getPageName(activity), "广告_外部广告");
                interstitialAD.close();
            }

            @Override
            public void onADClosed() {
                LogUtil.d("AdUtil", "AdUtil--onADClosed-");
                adShowing = false;
            }

            @Override
            public void onADClickedByApp(String type, String url) {
                LogUtil.d("AdUtil", "AdUtil--onADClickedByApp-");
                ActionTracker.getInstance().onEvent(DeviceUtils.getPageName(activity), "广告_" + type);
                GDTLogger.i("ON InterstitialAD Clicked");
                LogUtil.d("AdUtil", "AdUtil--onADClickedByApp-type:" + type + ",url:" + url);
                if (TextUtils.isEmpty(url))
                    return;
                String targetUrl = AdUtil.appendAdParams(url);
                // Type codes: 2 opens the URL in ADShowActivity, 3 broadcasts it as an internal
                // command, 4 hands it to the system browser, and any other number does nothing.
                // Case 2 closes the ad before starting the page; cases 3 and 4 close it
                // afterwards.
                switch (Integer.valueOf(type)) {
                    case 2://内部跳转
                        interstitialAD.close();
                        Intent intent = new Intent(activity, ADShowActivity.class);
                        intent.putExtra("url", targetUrl);
                        activity.startActivity(intent);
                        break;
                    case 3://内部功能
                        Intent intentInsideFuncion = new Intent("AD_INTERNAL_FUNCTION");
                        intentInsideFuncion.putExtra("cmd", targetUrl);
                        activity.sendBroadcast(intentInsideFuncion);
                        interstitialAD.close();
                        break;
                    case 4://外部跳转
                        openUrl(targetUrl, activity);
                        interstitialAD.close();
                        break;
                }
            }

            @Override
            public void onAdError(AdError adError) {
                LogUtil.d("AdUtil", "AdUtil--AdError-");
                // The flag is cleared on every error; error code 201 also shows the browser-error
                // toast.
                super.onAdError(adError);
                adShowing = false;
                if (adError.getErrorCode() == 201) {
                    ToastUtil.showToast(activity, activity.getString(R.string.browser_error));
                }
            }
        });
    }

    /**
     * Opens the URL with an ACTION_VIEW intent. Any exception, such as no app being able to handle
     * the URI, is caught and turned into a toast posted to the UI thread.
     */
    public final void openUrl(String url, Activity activity) {
        try {
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(it);
        } catch (Exception e) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(activity, activity.getString(R.string.browser_error));
                }
            });
        }
    }

    /**
     * 显示图文消息广告
     *
     * @param activity 要显示的activity
     */

    public void showCarouselAd(Activity activity) {
        // Follows the same key, notice, network and on/off guards as the interstitial path, but
        // ignores adShowing, so it can run while an interstitial is up.
        String key = LUAsdk.getKey();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (DeviceUtils.isAdNoteRequired(activity)
                && !GDApplication.isAdNoteExempt() && !GDApplication.isAdNoteDisabled()
                && !PreferencesManager.getInstance(activity).getBoolean("jiuzhang_note_done", false)
                && PreferencesManager.getInstance(activity).getBoolean("jiuzhang_on_or_not", true)) {

            if (noteDialog != null && noteDialog.isShowing()) {
                return;
            }
            noteDialog = new AdDialog(activity);
            noteDialog.show();
            return;
        }
        Boolean isHasNet = NetworkChecker.isConnected(activity);
        if (!isHasNet) {
            return;
        }
        Boolean is_switch_open = PreferencesManager.getInstance(activity).getBoolean("jiuzhang_on_or_not", true);
        if (!is_switch_open) {
            return;
        }
        String adId = PreferencesManager.getInstance(activity).getString("jiuzhang_carousel_id", "");
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        LogUtil.d("AdUtil", "AdUtil--showAdCarousel 消息体- adID：" + adId);
        // Loads native ads with no serial JSON. Nothing is drawn here: the loaded items go into
        // the shared AppConfig.adList, and every other callback only logs.
        new NativeAD(activity, adId, null, new NativeAD.NativeAdListener() {
            @Override
            public void onNoAD(AdError adError) {
                LogUtil.d("AdUtil", "AdUtil--onNoAD-");
            }

            @Override
            public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
                LogUtil.d("AdUtil", "AdUtil--onADStatusChanged-");
            }

            @Override
            public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
                LogUtil.d("AdUtil", "AdUtil--onADError-");
            }

            @Override
            public void onADLoaded(List<NativeADDataRef> list) {
                // Each successful load replaces the list with a fresh copy of the SDK's list.
                // After no-ad or error callbacks, the previous contents stay in place.
                AppConfig.adList = new ArrayList<>();
                AppConfig.adList.addAll(list);
                LogUtil.d("AdUtil", "AdUtil--onADLoaded-" + list.size() );
            }
        }, false);
    }

    /**
     * Differs from the other two show methods: it does no network check and does not touch
     * adShowing, and the container's visibility follows whether banner data arrives.
     */
    public void showBannerAd(final Activity activity, final ViewGroup container) {
        LogUtil.d("AdUtil", "AdUtil--showAdIm-Im广告");
        final String key = LUAsdk.getKey();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (DeviceUtils.isAdNoteRequired(activity)
                && !GDApplication.isAdNoteExempt() && !GDApplication.isAdNoteDisabled()
                && !PreferencesManager.getInstance(activity).getBoolean("jiuzhang_note_done", false)
                && PreferencesManager.getInstance(activity).getBoolean("jiuzhang_on_or_not", true)) {
            if (noteDialog != null && noteDialog.isShowing()) {
                return;
            }
            noteDialog = new AdDialog(activity);
            noteDialog.show();
            return;
        }
        Boolean is_switch_open = PreferencesManager.getInstance(activity).getBoolean("jiuzhang_on_or_not", true);
        if (!is_switch_open) {
            return;
        }
        String adId = PreferencesManager.getInstance(activity).getString("jiuzhang_im_id", "");
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        // The banner is keyed by the shared ad key plus the "_IM" suffix.
        String adkey = AppConfig.adKey + "_IM";
        LogUtil.d("AdUtil", "AdUtil--showAdIm-adkey:" + adkey);
        // The Handler binds to the calling thread's Looper, so this method must run on a thread
        // that has one; the listener then posts visibility changes back to that thread.
        final Handler handler = new Handler();
        String snJson= getSnJson();//附带本地sn到广告后台
        XBanner mXBanner = new XBanner(activity, container, adId, snJson, adkey, R.drawable.icon_homepage_ad, false, 5.0f, false);
        mXBanner.setPointDrawableResId(R.drawable.select_point_green, R.drawable.select_point_white);
        /**
         * 轮播图数据接收事件回调接口
         */
        mXBanner.setBannerADListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                LogUtil.d("AdUtil", "showAdIm--onNoAD-");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Hides the container when there is no banner data, so an empty ad area
                        // takes no space.
                        container.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onADReceiv() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        container.setVisibility(View.VISIBLE);
                    }
                });
                LogUtil.d("AdUtil", "AdUtil Im--onADReceiv-");
            }

            @Override
            public void onADClicked() {
                GDTLogger.i("ON mXBanner Clicked");
                ActionTracker.getInstance().onEvent(DeviceUtils.getPageName(activity), "广告_外部广告");
            }
        });


        mXBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {

            @Override
            public void onItemClick(XBanner banner, Map<String, String> adData, String type, View imageView, int position) {
                ActionTracker.getInstance().onEvent(DeviceUtils.getPageName(activity), "广告_" + type);
                // The click target comes from the item's "clickUrl" entry. The same 2/3/4 type
                // dispatch as the interstitial follows, with no close step because the banner
                // stays in place.
                String url = adData.get("clickUrl");
                GDTLogger.i("ON XBanner Clicked");
                LogUtil.d("AdUtil", "AdUtil--onADClickedByApp-type:" + type + ",url:" + url);
                if (TextUtils.isEmpty(url))
                    return;
                String targetUrl = appendAdParams(url);
                switch (Integer.valueOf(type)) {
                    case 2://内部跳转
                        Intent intent = new Intent(activity, ADShowActivity.class);
                        intent.putExtra("url", targetUrl);
                        activity.startActivity(intent);
                        break;
                    case 3://内部功能
                        Intent intentInsideFuncion = new Intent("AD_INTERNAL_FUNCTION");
                        intentInsideFuncion.putExtra("cmd", targetUrl);
                        activity.sendBroadcast(intentInsideFuncion);
                        break;
                    case 4://外部跳转
                        openUrl(targetUrl, activity);
                        break;
                }
            }
        });

    }


}
