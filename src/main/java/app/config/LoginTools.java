/*
 * Helpers around sign-in: they read the stored login state, gate features on it, open the login
 * screens, handle logout and build the account web page addresses. The login state is kept in
 * PreferenceHelper under "login_state", and isLoggedIn is the check that requireLogin, the
 * permission check and both logout paths build on. The two URL builders follow one pattern: take a
 * configured address or a region default, then append query parameters for app id, theme colors,
 * edition tag and languages after a '?'.
 */
package app.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.ecu_refresh.SkyLoginActivity;
import com.renvenix.x431pro.activity.login.LoginActivity;
import com.renvenix.x431pro.activity.login.LoginChainUserActivity;

import app.settings.ConfigStore;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.ResetDataDialog;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.util2.TokenUtils;
import app.suite.core.config.AppConstants;
import app.core.common.prefs.PreferenceHelper;
import core.net.exception.RequestException;
import common.http.client.RequestParams;
import app.log.Logger;
import core.util.ToastUtils;
import app.core.base.util.lang.LanguageUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LoginTools {

    /**
     * Builds "#" followed by the hex text of the red, green and blue channels, in that order;
     * alpha is dropped.
     */
    public static String colorToHex(int color) {
        StringBuffer sb = new StringBuffer();
        sb.append("#");
        sb.append(ByteHexHelper.bytesToHexString(ByteHexHelper.intToHexBytes(Color.red(color))));
        sb.append(ByteHexHelper.bytesToHexString(ByteHexHelper.intToHexBytes(Color.green(color))));
        sb.append(ByteHexHelper.bytesToHexString(ByteHexHelper.intToHexBytes(Color.blue(color))));
        return sb.toString();
    }

    /**
     * Returns the forgot-password page address; unlike getResetPasswordUrl, it needs no signed-in
     * user and never returns null.
     */
    public static String getForgetPasswordUrl(Activity activity) {
        String url = null;
        try {
            // A failed config read is only printed, which leaves url null so the region default
            // below is used.
            url = ConfigStore.getInstance(activity).getValue("forget_password_url");
        } catch (RequestException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(url)) {
            if (AppUtils.isPrimaryRegion(activity))
                url = "https://account.vendor.example/h5/#/forgot-password?";
            else
                url = "https://us-account.vendor.example/h5/#/forgot-password?";
        }
        StringBuilder builder = new StringBuilder(url);
        RequestParams params = new RequestParams();
        params.put("app_id", AppConstants.APP_ID);
        try {
            int color = AppUtils.getAttrColor(activity, R.attr.forget_password_color1);
            // The hex color is URL-encoded before it is added; if encoding fails, the remaining
            // color parameters are skipped.
            String color1 = URLEncoder.encode(colorToHex(color), "UTF-8");
            params.put("color1", color1);

            color = AppUtils.getAttrColor(activity, R.attr.forget_password_color2);
            String color2 = URLEncoder.encode(colorToHex(color), "UTF-8");
            params.put("color2", color2);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The first matching edition wins; when none matches, custom stays empty and the parameter
        // is left out.
        String custom = "";
        if (AppUtils.isPhonexPro(activity)) {
            custom = "phonexPro";
        } else if (AppUtils.isOemEdition(activity) || AppUtils.isOemVariant(activity)) {
            custom = "topdon";
        } else if (AppUtils.isUsaEdition(activity)) {
            custom = "usa";
        }
        if (!TextUtils.isEmpty(custom))
            params.put("custom", custom);

        String lan = LanguageUtil.getCurrentLanguage();

        params.put("lan", lan);
        params.put("default_lan", LanguageUtil.getDefaultLanguage());
        // A configured address without '?' gets one so the parameters form a query; the region
        // defaults already end with '?', so nothing is added to them.
        if (!url.contains("?"))
            builder.append("?");
        url = builder.append(params.toString()).toString();
        Logger.d("LoginTools", "getForgetPasswordUrl=" + url);
        return url;
    }

    /**
     * Returns an empty string when no nation id has been stored.
     */
    public static String getNationId(Context context) {
        return PreferenceHelper.getInstance(context).getString("nation_id", "");
    }

    /**
     * Builds the set-password page address for the signed-in user, or returns null when the stored
     * user id or token is empty.
     */
    public static String getResetPasswordUrl(Activity activity) {
        String url = null;
        try {
            url = ConfigStore.getInstance(activity).getValue("reset_password_url");
        } catch (RequestException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(url)) {
            if (AppUtils.isPrimaryRegion(activity))
                url = "https://account.vendor.example/h5/#/set-password?";
            else
                url = "https://us-account.vendor.example/h5/#/set-password?";
        }
        StringBuilder builder = new StringBuilder(url);
        String user_id = PreferenceHelper.getInstance(activity).getValue("user_id");
        String user_token = PreferenceHelper.getInstance(activity).getValue("token");
        // Both values go into the query, so either one missing returns null before any parameter
        // is built or anything is logged.
        if (TextUtils.isEmpty(user_id) || TextUtils.isEmpty(user_token))
            return null;
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        // The token is passed through TokenUtils.encodeToken instead of being sent as stored.
        params.put("token", TokenUtils.encodeToken(user_token));
        params.put("app_id", AppConstants.APP_ID);
        params.put("app_id", AppConstants.APP_ID);
        try {
            int color = AppUtils.getAttrColor(activity, R.attr.forget_password_color1);
            String color1 = URLEncoder.encode(colorToHex(color), "UTF-8");
            params.put("color1", color1);
            color = AppUtils.getAttrColor(activity, R.attr.forget_password_color2);
            String color2 = URLEncoder.encode(colorToHex(color), "UTF-8");
            params.put("color2", color2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String custom = "";
        if (AppUtils.isPhonexPro(activity)) {
            custom = "phonexPro";
        } else if (AppUtils.isOemEdition(activity) || AppUtils.isOemVariant(activity)) {
            custom = "topdon";
        } else if (AppUtils.isUsaEdition(activity)) {
            custom = "usa";
        }
        if (!TextUtils.isEmpty(custom))
            params.put("custom", custom);
        String lan = LanguageUtil.getCurrentLanguage();
        params.put("lan", lan);
        params.put("default_lan", LanguageUtil.getDefaultLanguage());

        if (!url.contains("?"))
            builder.append("?");
        url = builder.append(params.toString()).toString();
        // the query carries the user token, so only the part before it is logged
        Logger.d("LoginTools", "getForgetPasswordUrl=" + url.substring(0, url.indexOf('?')));
        return url;
    }

    public static boolean isLogin(Context context) {
        return isLoggedIn(context);
    }

    /**
     * checkLogin and isEnabled are both plain aliases of requireLogin and take the same type
     * codes.
     */
    public static boolean checkLogin(Context context, int type) {
        return requireLogin(context, type);
    }

    public static boolean isEnabled(Context context, int type) {
        return requireLogin(context, type);
    }

    /**
     * Whether the signed-in account is limited to some serial numbers: its sign-in stored a
     * permission list ("diag_permission") other than "all".
     */
    public static boolean isPermissionCheckEnabled(Context context) {
        String granted = PreferenceHelper.getInstance(context).getString("diag_permission", "");
        // An empty value or "all" in any letter case counts as unrestricted; a signed-out user
        // never counts as restricted.
        return isLoggedIn(context) && !TextUtils.isEmpty(granted) && !"all".equalsIgnoreCase(granted);
    }

    public static boolean isLoggedIn(Context context) {
        // Only the exact text "1" counts as signed in; a missing key reads as "0", which means
        // signed out.
        String state = PreferenceHelper.getInstance(context).getString("login_state", "0");
        if (state.equals("1"))
            return true;
        else
            return false;
    }

    /**
     * Returns whether the user is signed in, and prompts according to type when not.
     * Alternate-login builds return AppStateChecker's answer instead. Otherwise the result is
     * false. With network, type 0 shows a tip, 1 opens the login screen, 3 does both, 4 opens
     * LoginActivity with a "sim" extra, and other values do nothing. Without network, only the
     * network toast appears. For example, type 3 while offline shows just that toast and returns
     * false.
     */
    public static boolean requireLogin(Context context, final int type) {
        boolean result = isLoggedIn(context);
        if (!result) {
            if (AppUtils.usesAlternateLogin(context)) {
                return AppStateChecker.checkLogin(context);
            }
            if (NetworkUtils.isNetworkAvailable(GDApplication.getAppContext())) {
                switch (type) {
                    case 0:
                        ToastUtils.show(context, R.string.login_tip);
                        break;
                    case 1:
                        startLogin(context);
                        break;
                    case 3:
                        ToastUtils.show(context, R.string.login_tip);
                        startLogin(context);
                        break;
                    case 4:
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("sim", "sim");
                        // If a LoginActivity is already in the task, CLEAR_TOP closes the screens
                        // above it instead of stacking a new copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                        break;
                    default:
                        break;
                }
            } else {
                ToastUtils.show(GDApplication.getAppContext(), R.string.common_network_unavailable);
            }
        }
        return result;
    }

    /**
     * 用户是否支持二维码登录
     */
    public static boolean isQrLoginSupported() {
        // Both conditions must hold. The config value must parse as true, which
        // Boolean.parseBoolean gives only for "true" in any letter case (null gives false), and
        // the app must be in the primary region.
        String isSupportQrCodeLogin = NetworkUtils.getConfigValue(GDApplication.getAppContext(),
                "is_support_qrcode_login");
        return Boolean.parseBoolean(isSupportQrCodeLogin) && AppUtils.isPrimaryRegion(GDApplication.getAppContext());
    }

    /**
     * Opens the login screen for the current mode, or hands over entirely to AppStateChecker when
     * the reserve flag is on.
     */
    public static void startLogin(Context context) {
        if (GDApplication.isEnableReserveFlag()) {
            AppStateChecker.checkLogin(context);
            return;
        }
        Intent intent;
        if (AppUtils.isBlockChainMode(context)) {
            intent = new Intent(context, LoginChainUserActivity.class);
        } else {
            intent = new Intent(context, LoginActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Unlike startLogin, this ignores the reserve flag and can pick the Sky login screen.
     * Block-chain mode is checked first, so it wins when both modes apply. The result comes back
     * to the caller's onActivityResult with requestCode.
     */
    public static void startLoginForResult(Activity context, int requestCode) {
        Intent intent;
        if (AppUtils.isBlockChainMode(context)) {
            intent = new Intent(context, LoginChainUserActivity.class);
        } else if (AppUtils.isSkyEdition(context)) {
            intent = new Intent(context, SkyLoginActivity.class);
        } else {
            intent = new Intent(context, LoginActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 如果当前是已经登录的，退出账号
     *
     * @param context
     */
    public static boolean logoutIfLoggedIn(Context context) {
        // True tells the caller that CacheClearer ran for a signed-in user; false means nothing
        // was done.
        if (LoginTools.isLoggedIn(context)) {
            new app.core.main.home.cache.CacheClearer(context).clear();
            return true;
        }
        return false;
    }

    /**
     * A signed-in user gets a confirmation dialog whose message differs in block-chain mode; a
     * signed-out user is sent to the login screen instead.
     */
    public static void logout(Context context) {
        if (LoginTools.isLoggedIn(context)) {
            ConfirmDialog confirmDialog = new ResetDataDialog(context);
            int message = AppUtils.isBlockChainMode(context) ? R.string.logout_tips_for_block_chain : R.string.iflogout;
            confirmDialog.showDialog(context, context.getString(R.string.logout),
                    context.getString(message), true);
        } else {
            LoginTools.startLogin(context);
        }
    }
}
