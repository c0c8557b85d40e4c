/*
 * Helpers for the repair-guide feature: a check of whether it is enabled, builders of comma-joined
 * fault titles, a VIN lookup, and the signed form POST that asks the repair service about those
 * codes. fetchRepairGuide checks its inputs and the network, then postRepairRequest sends the
 * request asynchronously. RepairHttpCallback and RepairResponseRunnable then report back to a
 * RepairListener on the main thread. The other methods start the repair screen or show and hide
 * floating buttons through FloatingButtonUtil. When isDebugMode is true, the VIN, user id, URL and
 * fault code are replaced with fixed test values and the login check is skipped.
 */
package app.midalix.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.module.MidaLix.MidaLixActivity;

import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import app.locale.LanguageHelper;
import app.util2.SignUtil;
import app.core.vehicle.info.VehicleInfo2;
import app.config.AppConfig;
import app.config.LoginTools;
import app.diagnose.session.DiagnoseSession;
import app.util2.AppUtils;
import app.util2.FloatingButtonUtil;
import app.util2.NetworkUtils;
import app.util2.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RepairUtil {
    /**
     * Also read by RepairResponseRunnable to echo the requested codes.
     */
    public static boolean isDebugMode = false;
    public static void resetRepairStatus() {
            FloatingButtonUtil.dismissCarButton();
    }

    public static void clearRepairStatus() {
        FloatingButtonUtil.dismissDiagnoseButton();
    }

    /**
     * Enabled only when the midalix preference, Chinese language and Chinese config all hold.
     * Debug mode skips all three, and an exception inside the try yields false.
     */
    public static boolean isMidaLixEnabled(Context context) {
        if(isDebugMode){
            return true;
        }
        boolean b = false;
        try {
            b = PreferenceHelper.getInstance(context).getBoolean("midalix", false) && LanguageHelper.isCnLanguage()  && AppUtils.isCnConfig(context);
        }catch (Exception e){
            // any failure leaves the feature disabled
        }
        // The result is b alone: the product-feature check is only logged, and the language and
        // config calls here run outside the try.
        Log.e("RepairLog","MidaLix"+b+"  pro:"+NetworkUtils.hasProductFeature(context, "midalix")
                + "  CNlanguage: "+LanguageHelper.isCnLanguage()+ " CNConfig:"+AppUtils.isCnConfig(context));
        return b;
    }

    /**
     * Returns null for a null or empty list, and otherwise the titles joined by commas, so titles
     * P0078 and C1704 give "P0078,C1704". A null title is appended as the text null, and the check
     * below removes the trailing comma.
     */
    public static String joinFaultTitles(List<BasicFaultCodeBean> faultCodeBeans) {
        if (faultCodeBeans == null || faultCodeBeans.isEmpty()) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            for (BasicFaultCodeBean faultCodeBean : faultCodeBeans) {
                sb.append(faultCodeBean.getTitle()).append(",");
            }
            if (sb.length() > 0 && sb.lastIndexOf(",") == sb.length() - 1) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        }
    }

    public static HashMap<String, Boolean> boolCache = new HashMap<>();

    /**
     * Returns without calling the listener when the VIN or the faults are empty or no network is
     * available, so the caller gets no callback in those cases.
     */
    public static void fetchRepairGuide(Context context, String faults, RepairListener listener) {
        String vin = getCurrentVin();
        // Read from the application context; postRepairRequest turns a missing id into an empty
        // string.
        final String userId = PreferenceHelper.getInstance(GDApplication.getAppContext()).getString("user_id", "");
        if (TextUtils.isEmpty(vin) || TextUtils.isEmpty(faults)) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        postRepairRequest(vin, userId, faults, listener);
    }

    /**
     * Builds a form POST with vin, codes, sign and type 3, plus user_id only when it is non-empty,
     * and enqueues it; the callback is posted to the main looper.
     */
    public static void postRepairRequest(final String vin,String userId, final String codes, final RepairListener listener) {
        String repairUrl = NetworkUtils.ApiClientHelper.getUrl(AppConfig.ServiceUrls.repairHasGuideUrl);
        if(StringUtils.isNullOrEmpty(userId)){
            userId = "";
        }
        if(isDebugMode){
            userId ="1234567";
        }
        // Signs codes, user id and VIN in that order plus a fixed suffix; the null check above
        // keeps a missing id from adding the text null.
        String sign = SignUtil.sign(codes + userId + vin + "SIGN_SECRET");
        if(isDebugMode){
            repairUrl ="http://repair-test.example:8000/app/isHashButton.shtml";
        }
        logRepair("getHasGuide()---"+repairUrl);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder postBody = new FormBody.Builder().add("vin",vin).add("codes",codes)
                .add("sign", sign).add("type","3");

        // Add new key/value pairs.
        if (!TextUtils.isEmpty(userId)){
            postBody.add("user_id",userId);
        }
        FormBody build = postBody.build();
        // Logs every form field, the signature included.
        for(int i= 0;i<build.size();i++){
            logRepair(build.name(i)+":"+build.value(i));
        }
        Request request = new Request.Builder()
                .url(repairUrl).post(build).build();
        Call c =
                client.newCall(request);
        c.enqueue(new RepairHttpCallback(mainHandler, listener, codes, vin));
    }

    /**
     * Joins fault titles across all systems and skips systems with no codes. It returns null only
     * for a null or empty list, so when no system has codes it returns an empty string. One system
     * with P0078 and one with none give "P0078".
     */
    public static String joinAllSystemFaultTitles(List<BasicSystemStatusBean> systemStatusBeans) {
        if (systemStatusBeans == null || systemStatusBeans.isEmpty()) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            for (BasicSystemStatusBean systemStatusBean : systemStatusBeans) {
                ArrayList<BasicFaultCodeBean> allFaultCodeBean = systemStatusBean.getSystemFaultCodeBean();
                if(allFaultCodeBean != null && !allFaultCodeBean.isEmpty()) {
                    for (BasicFaultCodeBean faultCodeBean :allFaultCodeBean) {
                        sb.append(faultCodeBean.getTitle()).append(",");
                    }
                }
            }
            if (sb.length() > 0 && sb.lastIndexOf(",") == sb.length() - 1) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        }
    }

    /**
     * Returns null for a null system and an empty string when the system has no fault codes.
     */
    public static String joinSystemFaultTitles(BasicSystemStatusBean systemStatusBean) {
        if (systemStatusBean == null) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            ArrayList<BasicFaultCodeBean> allFaultCodeBean = systemStatusBean.getSystemFaultCodeBean();
            if(allFaultCodeBean != null && !allFaultCodeBean.isEmpty()) {
                for (BasicFaultCodeBean faultCodeBean :allFaultCodeBean) {
                    sb.append(faultCodeBean.getTitle()).append(",");
                }
            }
            if (sb.length() > 0 && sb.lastIndexOf(",") == sb.length() - 1) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        }
    }

    /**
     * Prefers the diagnosis service's VIN and falls back to DiagnoseInfo when that one is empty.
     * Exceptions are printed, and whatever value had been reached is returned, which starts as an
     * empty string.
     */
    public static String getCurrentVin() {
        String vinDef = "";
        if(isDebugMode){
            return "TESTVIN0000000001";
        }
        try {
            VehicleInfo2 mService = DiagnoseSession.getInstance().getOrCreateDiagService();
            if (mService != null) {
                vinDef = mService.getVin();
            }
            if (TextUtils.isEmpty(vinDef)) {
                vinDef = DiagnoseInfo.getInstance().getVin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vinDef;
    }

    public static void finishRepair() {
        FloatingButtonUtil.hideCarButtonIfShown();
    }

    public static void logRepair(String error) {
        Logger.d("RepairLog","RepairUtil---"+error);
    }

    public static void startRepairFloat(MidaLixActivity midaLixActivity) {
        FloatingButtonUtil.showDiagnoseButton(midaLixActivity);
    }

    public static void addFloatingButton(Activity launchActivity, int layoutId, final View.OnClickListener clickListener) {
        FloatingButtonUtil.showCarButton(launchActivity, layoutId, clickListener);
    }

    public static void startMidaLixDiagnosis(BaseActivity activity, String code) {
        // Outside debug mode the flow stops when LoginTools.requireLogin returns false.
        if(!isDebugMode && !LoginTools.requireLogin(activity, 3)) {
            return;
        }
        // Debug mode seeds a fixed user id only if none is stored, and the code is replaced by one
        // of six sample codes picked at random.
        if(isDebugMode && TextUtils.isEmpty(PreferenceHelper.getInstance(activity).getValue("user_id"))){
            PreferenceHelper.getInstance(activity).putString("user_id","1234567");
        }

        String vin = getCurrentVin();
        if(isDebugMode){
            code = new String[]{"B1901","U0298","P0078","C1704","C1716","P0607"}[new Random().nextInt(6)];
        }
        MidaLixActivity.start(activity, code, vin);
    }

    /**
     * Called on the main thread by RepairResponseRunnable or RepairHttpCallback; onSuccess
     * receives the request's VIN and the codes to show.
     */
    public interface RepairListener{
        void onFailure(String message);
        void onSuccess(String vin, List<String> showCodes);
    }
}
