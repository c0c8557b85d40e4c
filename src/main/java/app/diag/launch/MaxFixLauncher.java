/*
 * Launches the external MAX Fix app for the running device model, and supplies its title and its
 * not-found text. openDatabase reads the diagnose session's service and, in HD mode with a
 * standard-key area, hands off to openDatabaseHd. Both paths build an explicit Intent from
 * getFixPackage and getFixClassName plus an action, then show getNotFoundMessage if no activity
 * answers. The device getters test the GDApplication model flags in one shared order, and hdMode,
 * set at class load, steers every HD branch.
 */
package app.diag.launch;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.common.config.BreakpointUrls;
import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import core.util.ToastUtils;
import app.diagnose.bind.VehicleBrandMaps;
import app.diagnose.session.DiagnoseSession;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.core.pro.util.brand.BrandResolver;

/**
 * MAX Fix 外部应用的启动、提示与文案工具类。
 */
public class MaxFixLauncher {

    /**
     * Evaluated once when the class loads. It is true on Maximus5 and MaxProHd, the only two
     * models getHdFixAction has a non-empty action for.
     */
    public static boolean hdMode = GDApplication.isMaximus5() || GDApplication.isMaxProHd();

    /**
     * 仅在特殊工程下生效：HD 模式直接返回 true，否则按当前区域或偏好设置判断。
     */
    public static boolean isRestricted() {
        // Stays false outside special projects, so only special projects can report restricted.
        boolean isSnapON = false;

        if (GDApplication.isAnySpecialProject()) {
            if (hdMode) {
                isSnapON = true;
            } else if (DiagnoseSession.getInstance().getOrCreateDiagService() != null) {
                // True when the session's area ID differs from BrandResolver.AREA_ID, ignoring
                // case. For example, an area ID that matches in lower case still gives false.
                isSnapON = !(BrandResolver.AREA_ID.equalsIgnoreCase(DiagnoseSession.getInstance().getOrCreateDiagService().getAreaID()));
            } else {
                // With no diagnose service, this reads the same preference that isHenvyOnly reads,
                // inverted. A missing key counts as false, so the result is restricted.
                isSnapON = !PreferenceHelper.getInstance(GDApplication.getAppContext()).getBoolean("matco_only_henvy", false);
            }
        }
        return isSnapON;
    }

    public static void openDatabase(Context context, String serialNo, String vin, String dtc) {
        logDebug("enterDatabase---sn=" + serialNo + ", vin=" + vin + ", dtc=" + dtc);
        // The debug line above runs before this check, so null or empty input is still passed to
        // logDebug before the call is dropped.
        if (context == null || TextUtils.isEmpty(serialNo)) {
            return;
        }
        // Uses the same condition as applyHdTitle and the first branch of getFixTitleRes, so the
        // HD launch and the HD title go together.
        if (hdMode && (DiagnoseSession.getInstance().getOrCreateDiagService() != null)
                && VehicleBrandMaps.isStandardKey(DiagnoseSession.getInstance().getOrCreateDiagService().getAreaID())) {
            openDatabaseHd(context, serialNo, vin, dtc);
        } else {
            Logger.verbose("MaxFix", "enterDatabase:" + serialNo + " vin:" + vin + " dtc:" + dtc);
            try {
                Intent mIntent = new Intent();
                // The package and class come from the same model branch order as getFixAction, so
                // the component and the action name the same app.
                mIntent.setComponent(new ComponentName(getFixPackage(), getFixClassName()));
                mIntent.setAction(getFixAction());
                // Needed because the caller may pass a non-Activity context, and starting an
                // activity from one requires a new task.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("serialNo", serialNo);
                // Empty vin or dtc values are left out rather than sent as empty strings, so the
                // receiver sees no extra at all.
                if (!TextUtils.isEmpty(vin)) {
                    mIntent.putExtra("vin", vin);
                }
                if (!TextUtils.isEmpty(dtc)) {
                    mIntent.putExtra("dtc", dtc);
                }
                context.startActivity(mIntent);
            } catch (ActivityNotFoundException e) {
                // Only a missing target activity is caught here; any other exception from
                // startActivity reaches the caller.
                ToastUtils.show(context, getNotFoundMessage(context), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Sends the same component and extras as the standard path, but with the HD action from
     * getHdFixAction.
     */
    public static void openDatabaseHd(Context context, String serialNo, String vin, String dtc) {
        if (context == null || TextUtils.isEmpty(serialNo)) {
            return;
        }
        Logger.debug("MaxFix", "****enterDatabaseHD*****:" + serialNo + " vin:" + vin + " dtc:" + dtc);
        try {
            Intent mIntent = new Intent();
            mIntent.setComponent(new ComponentName(getFixPackage(), getFixClassName()));
            mIntent.setAction(getHdFixAction());
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.putExtra("serialNo", serialNo);
            if (!TextUtils.isEmpty(vin)) {
                mIntent.putExtra("vin", vin);
            }
            if (!TextUtils.isEmpty(dtc)) {
                mIntent.putExtra("dtc", dtc);
            }
            context.startActivity(mIntent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(context, getNotFoundMessage(context), Toast.LENGTH_SHORT);
        }
    }

    public static String getFixAction() {
        if (GDApplication.isMaxflex()) {
            // On Maxflex, NetworkUtils.isMaxPlus decides between the two action strings. The same
            // split appears in getFixClassName, getFixPackage and getNotFoundMessage.
            return NetworkUtils.isMaxPlus()
                    ? "com.examplevendor.mobile.diagnostic.mdmaxplus.ACTION_STARTMAXFIX"
                    : "com.examplevendor.mobile.diagnostic.mdmaxflex.ACTION_STARTMAXFIX";
        } else if (GDApplication.isMaxlite()) {
            return "com.examplevendor.mobile.diagnostic.mdmaxlite.ACTION_STARTMAXFIX";
        } else if (GDApplication.isMaximus5()) {
            return "com.examplevendor.mobile.diagnostic.mdmax5.ACTION_STARTMAXFIX";
        } else if(GDApplication.isMaximus4()){
            return "com.examplevendor.mobile.diagnostic.mdmax4.ACTION_STARTMAXFIX";
        } else if(GDApplication.isMaxProHd()){
            return "com.examplevendor.mobile.diagnostic.mdmaxprohd.ACTION_STARTMAXFIX";
        } else {
            // Any model that matches none of the earlier flags falls back to the MAX3 action.
            return "com.examplevendor.mobile.diagnostic.mdmax3.ACTION_STARTMAXFIX";
        }
    }

    public static String getFixClassName() {
        if (GDApplication.isMaxflex()) {
            return NetworkUtils.isMaxPlus() ? BreakpointUrls.MAXPLUS_CLASS : BreakpointUrls.MAXFLEX_CLASS;
        } else if (GDApplication.isMaxlite()) {
            return BreakpointUrls.MAXLITE_CLASS;
        } else if (GDApplication.isMaximus5()) {
            return BreakpointUrls.MAX5_CLASS;
        } else if(GDApplication.isMaximus4()){
            return BreakpointUrls.MAX4_CLASS;
        } else if(GDApplication.isMaxProHd()){
            return BreakpointUrls.MAXPROHD_CLASS;
        } else {
            return BreakpointUrls.MAX3_CLASS;
        }
    }

    public static String getHdFixAction() {
        if (GDApplication.isMaximus5()) {
            return "com.examplevendor.mobile.diagnostic.mdmax5.ACTION_STARTMAXFIXHD";
        } else if(GDApplication.isMaxProHd()){
            return "com.examplevendor.mobile.diagnostic.mdmaxprohd.ACTION_STARTMAXFIXHD";
        }
        // The empty result is reached only when the model is neither Maximus5 nor MaxProHd.
        return "";
    }

    public static int getFixTitleRes() {
        if (hdMode && (DiagnoseSession.getInstance().getOrCreateDiagService() != null)) {

            if (VehicleBrandMaps.isStandardKey(DiagnoseSession.getInstance().getOrCreateDiagService().getAreaID())) {
                return R.string.max_fix_hd;
            } else {

                // Outside a standard-key area, a package ID prefixed "HD_" still selects the HD
                // title. For example, "HD_TRUCK" gives max_fix_hd, while an empty or null ID gives
                // max_fix.
                if (!android.text.TextUtils.isEmpty(DiagnoseSession.getInstance().getOrCreateDiagService().getPackageId()) && DiagnoseSession.getInstance().getOrCreateDiagService().getPackageId().startsWith("HD_")) {

                    return R.string.max_fix_hd;
                }
                return R.string.max_fix;
            }
        } else {

            return R.string.max_fix;
        }
    }

    public static String getNotFoundMessage(Context context) {
        if (GDApplication.isMaxflex()) {
            // The MaxPlus branch fills a generic tip with the app name as a format argument. Every
            // other model uses its own dedicated string.
            return NetworkUtils.isMaxPlus()
                    ? context.getString(R.string.not_found_app_tip, "MDMAXPLUS")
                    : context.getString(R.string.not_found_app_mdmaxflex);
        } else {
            return context.getString(GDApplication.isMaxlite()
                    ? R.string.not_found_app_mdmaxlite
                    : (GDApplication.isMaximus5()
                    ? R.string.not_found_app_mdmax5
                    : (GDApplication.isMaximus4() ? R.string.not_found_app_mdmax4 : (GDApplication.isMaxProHd() ? R.string.not_found_app_mdmaxprohd : R.string.not_found_app_mdmax3))));
        }
    }

    public static String getFixPackage() {
        if (GDApplication.isMaxflex()) {
            return NetworkUtils.isMaxPlus() ? BreakpointUrls.MAXPLUS_PACKAGE
                    : BreakpointUrls.MAXFLEX_PACKAGE;
        } else if (GDApplication.isMaxlite()) {
            return BreakpointUrls.MAXLITE_PACKAGE;
        } else if (GDApplication.isMaximus5()) {
            return BreakpointUrls.MAX5_PACKAGE;
        } else if(GDApplication.isMaximus4()){
            return BreakpointUrls.MAX4_PACKAGE;
        } else if(GDApplication.isMaxProHd()){
            return BreakpointUrls.MAXPROHD_PACKAGE;
        } else {
            return BreakpointUrls.MAX3_PACKAGE;
        }
    }

    /**
     * 品牌判断通过且偏好设置 matco_only_henvy 为 true 时返回 true。
     */
    public static boolean isHenvyOnly() {
        Context context = GDApplication.getAppContext();
        // Both conditions must hold, and the preference defaults to false when it is unset.
        return AppUtils.isSpecialBrand(context)
                && PreferenceHelper.getInstance(context).getBoolean("matco_only_henvy", false);
    }

    /**
     * The body is empty, so messages passed here are dropped.
     */
    public static void logDebug(String msg) {
    }

    /**
     * HD 模式且当前区域匹配时，将传入的 TextView 的文案设为 max_fix_hd。
     */
    public static void applyHdTitle(View titleView) {
        // Views that are not TextViews, or that fail any of the earlier conditions, are left
        // untouched.
        if (hdMode && (DiagnoseSession.getInstance().getOrCreateDiagService() != null) &&
                VehicleBrandMaps.isStandardKey(DiagnoseSession.getInstance().getOrCreateDiagService().getAreaID()) &&
                (titleView instanceof TextView)) {
            ((TextView) titleView).setText(R.string.max_fix_hd);
        }
    }
}
