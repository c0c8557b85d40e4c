/*
 * Runs a chained, asynchronous login: it fetches the user's bound mobile number, gets the device
 * location, then posts a signed form to a service URL and hands the returned page address and
 * cookies to a listener. loadAndRedirect starts the chain through authenticate, fetchMobile,
 * MobileCallback, loginWithLocation and postLogin, then stores the cookies in the WebView
 * CookieManager and opens BatuluActivity. User id and token come from PreferenceHelper, and the
 * token is used only as the signing key for each request. Network callbacks are moved to the UI
 * thread with runOnUiThread, so listeners can update views directly.
 */
package account.login;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.module.Batulu.BatuluActivity;

import app.suite.core.config.AppConstants;
import app.core.common.prefs.PreferenceHelper;
import core.util.ToastUtils;
import app.locale.LanguageHelper;
import app.core.location.LocationHelper;
import app.diag.location.model.LocationInfo;
import app.config.AppConfig;
import app.config.LoginTools;
import app.core.main.feature.web.WebPageHelper;
import app.core.main.feature.web.WebPageLauncher;
import app.ui.dialog.DialogUtils;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.util2.SignUtil;
import app.diagnose.session.DiagnoseSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginHelper {

    /**
     * 保存服务器返回的共享 cookie
     *
     * @param ctx 上下文对象
     * @param url cookie的域名
     * @param coolies cookies
     */
    public static void storeCookies(final Context ctx, String url, List coolies) {
        setCookies(ctx, url, coolies);
    }

    /**
     * 登录
     */
    public static void login(final BaseActivity activity, final String userId, final String userToken, final String mobilePhone, final String vendorCode, final String receiveCode, final LoginHelper.LoginListener listener) {
        // Always goes through a location lookup, so on this path townName and address are always
        // null and are left out of the posted form.
        loginWithLocation(activity, userId, userToken, mobilePhone, vendorCode, receiveCode, listener);
    }

    /**
     * 采用地址登录
     */
    public static void loginWithAddress(final BaseActivity activity, final String userId, final String userToken, final String mobilePhone, final String vendorCode, final String receiveCode, String provName, String cityName, String districtName, String townName, String address, final LoginHelper.LoginListener listener) {
        // Caller-supplied address fields go straight into the signed form, and any that are null
        // are skipped when the form is built.
        postLogin(activity, userId, userToken, mobilePhone, vendorCode, receiveCode, provName, cityName, districtName, townName, address, listener);
    }

    /**
     * 采用地理位置登录
     */
    public static void loginWithLocation(final BaseActivity activity, final String userId, final String userToken, final String mobilePhone, final String vendorCode, final String receiveCode, final LoginHelper.LoginListener listener) {
        log("autoLogin()");
        // requestLocation answers through this callback; a failed lookup reports the fixed text
        // "LocationError" rather than a localized string.
        LocationHelper.getInstance().requestLocation(activity, new LocationHelper.LocationCallback() {
            @Override
            public void onLocationFailed() {
                listener.onError("LocationError");
            }

            @Override
            public void onLocationChanged(LocationInfo locInfo) {
                log("onLocationChange---" + locInfo.toString());
                // Province, city and district must all be non-empty; if any one is missing the
                // listener gets location_failure and no request is sent.
                if (TextUtils.isEmpty(locInfo.getProvince()) || TextUtils.isEmpty(locInfo.getCity()) || TextUtils.isEmpty(locInfo.getDistrict())) {
                    listener.onError(activity.getString(R.string.location_failure));
                    return;
                }
                loginWithAddress(activity, userId, userToken, mobilePhone, vendorCode, receiveCode, locInfo.getProvince(), locInfo.getCity(), locInfo.getDistrict(), null, null, listener);
            }
        });
    }

    /**
     * 进行登录 进入 巴吐鲁
     */
    public static void postLogin(final BaseActivity activity, final String userId, final String userToken, final String mobilePhone, final String vendorCode, final String receiveCode, String provName, String cityName, String districtName, String townName, String address, final LoginHelper.LoginListener listener) {
        log("autoLogin()");
        // When there is no network, the listener is called synchronously on the caller's thread
        // and no request is made.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            listener.onError(activity.getString(R.string.common_network_unavailable));
            return;
        }
        String urlBatulu = NetworkUtils.UrlHelper.buildUrl(NetworkUtils.UrlHelper.getUrl(AppConfig.ServiceUrls.batuluAutoLoginUrl));
        log("url=" + urlBatulu);
        // A HashMap is used, so the order of form fields follows its iteration order and is not
        // defined.
        Map<String, String> param = new HashMap();
        param.put("userId", userId);
        param.put("mobilePhone", mobilePhone);
        param.put("provinceName", provName);
        param.put("cityName", cityName);
        param.put("countyName", districtName);
        param.put("townName", townName);
        param.put("address", address);
        param.put("vinCode", vendorCode);
        param.put("faultCode", receiveCode);
        // The sign is computed over the nine business fields before "sign" itself is added, so the
        // signature never covers its own value.
        final String sign = SignUtil.getSign(userToken, param);
        param.put("sign", sign);
        FormBody.Builder body = new FormBody.Builder();
        // 空值参与签名，但不放入表单
        for (Map.Entry<String, String> e : param.entrySet()) {
            if (e.getValue() != null) {
                body.add(e.getKey(), e.getValue());
            }
            log(e.getKey() + "=" + e.getValue());
        }
        OkHttpClient client = new OkHttpClient();
        // enqueue returns at once; OkHttp runs the callbacks below on a background thread.
        client.newCall(new Request.Builder()
                .url(urlBatulu)
                .post(body.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                log("onFailure---" + e.getMessage());
                // Moved to the UI thread so the listener always runs on the main thread, as it
                // does for responses.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String json;
                try {
                    // The body is read here on the background thread because reading it is network
                    // I/O; a read failure is passed to onFailure, so it reaches the listener like
                    // a failed connection.
                    json = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                log("onResponse---" + response.code() + "---" + json);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String error;
                        try {
                            // Success requires HTTP 2xx, code 0 and data.state 0. In every other
                            // case one error string is chosen and sent to onError below.
                            if (response.isSuccessful()) {
                                JSONObject j = new JSONObject(json);
                                int code = j.getInt("code");
                                if (code == 0) {
                                    JSONObject child = j.getJSONObject("data");
                                    int jsonState = child.getInt("state");
                                    if (jsonState == 0) {
                                        // Each string in data.cookie is copied in order; an empty
                                        // array gives an empty list, which still counts as
                                        // success.
                                        List<String> cookies = new ArrayList<String>();
                                        JSONArray cookieArr = child.getJSONArray("cookie");
                                        for (int i = 0; i < cookieArr.length(); i++) {
                                            String cookieStr = cookieArr.getString(i);
                                            cookies.add(cookieStr);
                                        }
                                        // data.model is the page address that callers pass to
                                        // storeCookies and BatuluActivity.start.
                                        listener.onSuccess(child.getString("model"), cookies);
                                        return;
                                    } else {
                                        error = child.getString("msg");
                                    }
                                } else if (code == 10002) {
                                    error = activity.getString(R.string.invalid_token);
                                } else {
                                    error = j.getString("msg");
                                }
                            } else {
                                // For a non-2xx status, the raw response body is used as the error
                                // text.
                                error = json;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            error = e.getMessage();
                        }
                        listener.onError(error);
                    }
                });
            }
        });
    }

    /**
     * 检查是否满足条件 可以用，打印出相应的日志显示
     */
    public static boolean isEnabled() {
        boolean enable = false;
        try {
            // The checks short-circuit from left to right; any exception thrown by them leaves
            // enable false.
            enable = GDApplication.isBatulu() && LanguageHelper.isSupportedLanguage() && AppUtils.isFeatureAvailable(GDApplication.getAppContext());
        } catch (Exception e) {
        }
        log("enable=" + enable);
        return enable;
    }

    /**
     * 获取指令
     */
    public static String extractAction(String showListURL) {
        if (!TextUtils.isEmpty(showListURL)) {
            String[] strs = showListURL.split("action=");
            if (strs != null && strs.length >= 2) {
                return strs[1];
            }
        }
        return "";
    }

    /**
     * 开启页面，对外接口
     */
    public static void openPage(final Activity activity, final WebPageHelper.PageCallback webCallback) {
        WebPageLauncher.open(activity, webCallback);
    }

    /**
     * 获取手机号码
     */
    public static void fetchMobile(final BaseActivity activity, final String userId, final String userToken, final LoginHelper.MobileListener listener) {
        log("getMobile()");
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            listener.onError(activity.getString(R.string.common_network_unavailable));
            return;
        }
        // The action value is cut from this same URL and then sent again as its own query
        // parameter.
        String urlCarLogo = NetworkUtils.UrlHelper.getUrl(AppConfig.ServiceUrls.carLogoInfoUrl);
        Map<String, String> commonParams = new HashMap();
        commonParams.put("app_id", AppConstants.APP_ID);
        commonParams.put("action", extractAction(urlCarLogo));
        commonParams.put("user_id", userId);
        commonParams.put("ver", "5.3.0");
        // The sign covers app_id, action, user_id and the fixed ver value, and is computed before
        // "sign" is put into the map.
        final String sign = SignUtil.getSign(userToken, commonParams);
        commonParams.put("sign", sign);
        // Each entry, sign included, is appended as a query parameter in HashMap order.
        Iterator s = commonParams.entrySet().iterator();
        while (s.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry) s.next();
            urlCarLogo = NetworkUtils.UrlHelper.appendParam(urlCarLogo, entry.getKey(), entry.getValue());
        }
        log("url=" + urlCarLogo);
        OkHttpClient client = new OkHttpClient();
        client.newCall(new Request.Builder()
                .url(urlCarLogo).build()).enqueue(new MobileCallback(activity, listener));
    }

    /**
     * 获取当前诊断车辆的VIN码，没有时返回空串
     */
    public static String getVin() {
        // getOrCreateDiagService is called a second time to read the VIN once the first call has
        // shown it is non-null.
        return DiagnoseSession.getInstance().getOrCreateDiagService() == null ? "" : DiagnoseSession.getInstance().getOrCreateDiagService().getVin();
    }

    /**
     * 日志（当前不输出）
     */
    public static void log(String p) {
    }

    /**
     * 刷新
     */
    public static void refresh(final BaseActivity activity) {
        // With no VIN or code, both values reach postLogin's map as null and are left out of the
        // form.
        loadAndRedirect(activity, null, null);
    }

    public static void refreshWithVin(final BaseActivity activity, String faultCode) {
        loadAndRedirect(activity, getVin(), faultCode);
    }

    public static void loadAndRedirect(final BaseActivity activity, final String vin, final String receiveCode) {
        // If this gate returns false, nothing is shown and no request starts.
        if (!LoginTools.requireLogin(activity, 3)) {
            return;
        }
        // The dialog is closed in both listener callbacks below.
        DialogUtils.showLoadingDialog(activity, activity.getString(R.string.common_loading_tips));
        authenticate(activity, vin, receiveCode, new LoginHelper.LoginListener() {
            @Override
            public void onError(String msg) {
                DialogUtils.dismissLoadingDialog(activity);
                ToastUtils.show(activity, msg);
            }

            @Override
            public void onSuccess(String url, List<String> cookies) {
                // Cookies are stored before the page opens, so the web page can find them under
                // that address.
                DialogUtils.dismissLoadingDialog(activity);
                storeCookies(activity, url, cookies);
                BatuluActivity.start(activity, url);
            }
        });
    }

    /**
     * 验证认证信息，先获取手机号码再登录
     *
     * @param activity 当前Activity
     * @param vin VIN
     * @param receivePhone 故障码
     * @param listener 监听器
     */
    public static void authenticate(BaseActivity activity, String vin, String receivePhone, LoginHelper.LoginListener listener) {
        final String userId = PreferenceHelper.getInstance(activity).getString("user_id");
        final String userToken = PreferenceHelper.getInstance(activity).getString("token");
        // If the activity, credentials or listener are missing, the method returns without calling
        // the listener.
        if (activity == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(userToken) || listener == null) {
            return;
        }
        // Copies the arguments into final locals so the anonymous MobileListener can capture them.
        final String faultCode = receivePhone;
        final LoginHelper.LoginListener loginListener = listener;
        final BaseActivity baseActivity = activity;
        final String vinCode = vin;

        // The mobile number must be fetched first, because login posts it as mobilePhone.
        fetchMobile(activity, userId, userToken, new MobileListener() {
            @Override
            public void onSuccess(String mobile) {
                LoginHelper.login(baseActivity, userId, userToken, mobile, vinCode, faultCode, loginListener);
            }

            @Override
            public void onError(String msg) {
                loginListener.onError(msg);
            }
        });
    }

    /**
     * 保存服务器返回的共享cookie
     */
    public static void setCookies(Context ctx, String url, List<String> coolies) {
        CookieManager cookieManager = CookieManager.getInstance();
        // Each cookie string is set for the given url. An empty list sets nothing but still
        // reaches the sync step.
        for (String cookie : coolies) {
            log(cookie);
            cookieManager.setCookie(url, cookie);
        }
        // Below API 21, WebView cookies must be pushed to storage through CookieSyncManager. Later
        // versions store them without this step.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(ctx).sync();
        }
    }

    /**
     * 登录监听器
     */
    public interface LoginListener {

        /**
         * 错误回调
         *
         * @param msg 失败的信息
         */
        void onError(String msg);

        /**
         * 成功回调
         *
         * @param url 页面访问地址
         * @param cookies 服务器返回的cookie
         */
        void onSuccess(String url, List<String> cookies);
    }

    /**
     * 获取手机号码的监听器
     */
    public interface MobileListener {

        /**
         * Gets a localized message, a server message, the raw response body or an exception
         * message.
         */
        void onError(String msg);

        /**
         * Gets a non-empty number, and only when the server marks it as bound.
         */
        void onSuccess(String mobile);
    }
}
