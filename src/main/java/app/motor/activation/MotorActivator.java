/*
 * Runs the motorcycle-diagram entry flow. It reads the device serial number, package ID and VIN
 * from the current diagnose service or from saved preferences, and asks a server whether the
 * motorcycle card is active. Depending on the reply, it opens a web page for heavy-duty tools,
 * asks for a VIN and then fetches and opens a diagram link, or shows a dialog that leads to the
 * activation screen. activate is the main path: loadSerial fills serialNo, packageId, heavyDuty
 * and vin, and requestActivation reports through ActivateCallback. A code "600" with result "0"
 * hands off to promptVinAndActivate and then queryMotorUrl, whose "0" reply opens the returned
 * URL. One shared instance is created by getInstance(Context) and cleared by release, and the
 * anonymous callbacks reach its mutable fields through the static accessors at the end.
 */
package app.motor.activation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.MineModelActivity;
import com.renvenix.x431pro.module.motorLibrary.MotorActiveFragment;

import app.api.HttpClient2;
import app.config.LoginTools;
import app.diagnose.bind.VehicleBrandMaps;
import app.diagnose.session.DiagnoseSession;
import app.maintain.station.VinInputDialog;
import app.util2.AlertDialogHelper;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.core.pro.util.brand.BrandResolver;
import app.util2.soft.SoftItem;

import app.core.common.prefs.PreferenceHelper;
import core.util.ToastUtils;
import app.util2.StringUtils;
import app.util2.SignUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摩托车图解入口：读取序列号、查询激活状态并获取图解链接。
 */
public class MotorActivator {

    /**
     * Read once in either constructor from GDApplication.isOpenMotorLibrary(); hasCode and
     * canActivate both require it.
     */
    public boolean supported;
    /**
     * Created lazily by promptVinAndActivate and reused on later prompts; release calls its
     * release but keeps the reference.
     */
    public VinInputDialog vinDialog;
    /**
     * Set only when the VIN dialog is shown; onVinEntered runs it once and then clears it, so a
     * repeated entry does nothing.
     */
    public VinInputDialog.VinInputCallback vinCallback;

    public boolean running = false;
    public Context context;
    /**
     * Overwritten by loadSerial on every activate and canActivate call, so a value given to the
     * full constructor does not survive those calls.
     */
    public String serialNo;
    public String packageId;

    /**
     * Filled from the diagnose service or from user input; promptVinAndActivate asks the user only
     * while this is still empty.
     */
    public String vin;
    /**
     * Created lazily by showErrorDialog, replaced with a fresh helper by activate's callback, and
     * dismissed and nulled by release.
     */
    public AlertDialogHelper alertDialog;

    // ---------- 激活结果回调接口 ----------
    public interface ActivateCallback {
        /**
         * code is the server's "code" field, or "-2" when there is no network, the request fails
         * or the body cannot be parsed; result is the "result" field or empty; json is the raw
         * body, or "" on failure; message is localized text ready to show.
         */
        void onResult(String code, String result, String json, String message);
    }

    public String getVin() {
        return vin;
    }

    // ---------- 跳转激活页 ----------
    public final void startActiveFragment(Context context, String serialNumber) {
        // The serial number travels as an extra so MotorActiveFragment, hosted by
        // MineModelActivity, knows which device to activate; CLEAR_TOP with SINGLE_TOP reuses an
        // existing MineModelActivity on the back stack instead of stacking another one.
        Bundle bundle = new Bundle();
        bundle.putString("serialNumber", serialNumber);
        bundle.putString("fragmentName", MotorActiveFragment.class.getName());
        bundle.putBoolean("isActiveLogic", true);
        Intent intent = new Intent(context, MineModelActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    // ---------- 打开网页 ----------
    public final void openUrl(String url) {
        // Uses the context stored at construction, not the caller's, and hands the URL to
        // whichever app handles ACTION_VIEW.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    public MotorActivator(Context context) {
        // serialNo, packageId and vin start null here and are filled later by loadSerial;
        // paramsProvided stays false.
        this.context = context;
        supported = GDApplication.isOpenMotorLibrary();
    }

    public static MotorActivator instance;

    public static MotorActivator getInstance() {
        // Returns null until getInstance(Context) has run, and again after release.
        return instance;
    }

    public static MotorActivator getInstance(Context context) {
        // Lazy singleton: the context is used only on first creation, and later calls ignore their
        // argument until release clears the instance.
        if (instance == null) {
            instance = new MotorActivator(context);
        }
        return instance;
    }

    /** Whether the motor library can be asked about this fault code: it is open and there is a code. */
    public boolean hasCode(String code) {
        // For example, a code of "  " trims to empty and gives false.
        return supported && code != null && !code.trim().isEmpty();
    }

    // ---------- 公共静态工具方法（可直接调用）----------

    /**
     * 判断当前是否支持摩托车功能
     */
    public static boolean isMotorSupported(Context context) {
        // True when either saved serial preference holds text; a toast explains the refusal
        // otherwise.
        boolean supported = !TextUtils.isEmpty(PreferenceHelper.getInstance(context).getString("carAndHeavydutySerialNo"))
                || !TextUtils.isEmpty(PreferenceHelper.getInstance(context).getString(""));
        if (!supported) {
            ToastUtils.show(context, R.string.motor_not_support);
        }
        return supported;
    }

    /**
     * 判断传入的序列号是否被当前工具支持
     */
    public static boolean isSerialSupported(Context context, String serialNo) {
        // Same result shape as isMotorSupported, but it checks the given serial against the tool's
        // serial types through AppUtils.
        boolean supported = AppUtils.isCarAndHeavydutySerialNo(serialNo, context)
                || AppUtils.isHeavydutySerialNo(serialNo, context);
        if (!supported) {
            ToastUtils.show(context, R.string.motor_not_support);
        }
        return supported;
    }

    /**
     * 查询/激活摩托车卡。
     * @param context 上下文
     * @param serialNo 设备序列号
     * @param cardPassword 卡密，可为空
     * @param search 激活标志，为 "1" 时附带卡密
     * @param callback 结果回调
     */
    public static void requestActivation(Context context, String serialNo, String cardPassword, String search, ActivateCallback callback) {
        // Returns without calling the callback when login is required, so callers cannot rely on
        // always receiving a result.
        if (!LoginTools.requireLogin(context, 1)) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onResult("-2", "-2", "", context.getString(R.string.common_network_error));
            return;
        }
        HttpClient2 client = new HttpClient2(context);
        String userId = PreferenceHelper.getInstance(GDApplication.getAppContext()).getString("user_id");
        String token = PreferenceHelper.getInstance(GDApplication.getAppContext()).getString("token");
        // The query string is built by appending; cardPasw is added only when search is "1", and
        // the sign is computed over serialNo followed by the stored token.
        String url = NetworkUtils.getUrl(context, "motorCardReg", "http://service.example/rest/syscode/motorCardReg.json?");
        if ("1".equals(search)) {
            url += "" + userId;
            url += "&cardPasw=" + cardPassword;
        } else {
            url += "" + userId;
        }

        // flag carries search as given; activate passes an empty search, so no card password is
        // sent on that path.
        url += "&flag=" + search;
        url += "&serialNo=" + serialNo;
        url += "&sign=" + SignUtil.sign(serialNo + token);
        client.get(url, new HttpClient2.HttpCallback() {
            @Override
            public void onResult(boolean success, String result) {
                if (success) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String code = jsonObject.getString("code");
                        String subcode = "";
                        if (jsonObject.has("result")) {
                            subcode = jsonObject.getString("result");
                        }
                        String message;
                        // Codes "600" to "603" map to fixed messages with the code appended, for
                        // example "602" gives the activation_error602 text plus ":602". Other
                        // non-zero codes use the server's message, prefixed by activation-error
                        // text when search is "1" and by load-failure text otherwise.
                        if (!"0".equals(code)) {
                            if ("600".equals(code)) {
                                message = context.getString(R.string.activation_error600) + ":" + code;
                            } else if ("601".equals(code)) {
                                message = context.getString(R.string.adas_activation_error601) + ":" + code;
                            } else if ("602".equals(code)) {
                                message = context.getString(R.string.activation_error602) + ":" + code;
                            } else if ("603".equals(code)) {
                                message = context.getString(R.string.adas_activation_error603) + ":" + code;
                            } else {
                                // getString throws when "message" is absent, which lands in the
                                // catch below and is reported as "-2".
                                String temp = jsonObject.getString("message") + ":" + jsonObject.getString("code");
                                if ("1".equals(search)) {
                                    message = context.getString(R.string.adas_activation_error) + temp;
                                } else {
                                    message = context.getString(R.string.load_data_failed) + ". " + temp;
                                }
                            }
                        } else {
                            message = context.getString(R.string.adas_activation_success);
                        }
                        // code and result are passed separately because activate proceeds only on
                        // the pair "600" and "0".
                        callback.onResult(code, subcode, result, message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A body that is not the expected JSON is reported like a network failure,
                        // with the raw body appended for diagnosis.
                        callback.onResult("-2", "-2", "", context.getString(R.string.common_network_error) + ".  " + result);
                    }
                } else {
                    callback.onResult("-2", "-2", "", context.getString(R.string.common_network_error) + ".  " + result);
                }
            }
        });
    }

    // ---------- 内部辅助 ----------
    public final void showErrorDialog(String msg) {
        // One helper is reused for every error, so repeated errors update the same dialog instead
        // of stacking new ones.
        if (alertDialog == null) {
            alertDialog = new AlertDialogHelper(context);
        }
        alertDialog.showTip(msg, R.string.load_data_failed,
                R.string.btn_confirm, true, null);
    }

    public final void promptVinAndActivate(Activity activity, int requestCode, String serialNo, String search) {
        // The diagnose service's VIN is used only when none is known yet, so an earlier
        // user-entered VIN is kept.
        if (TextUtils.isEmpty(vin) &&
                DiagnoseSession.getInstance().getOrCreateDiagService() != null) {
            vin = DiagnoseSession.getInstance().getOrCreateDiagService().getVin();

        }
        if (vinDialog == null) {
            vinDialog = new VinInputDialog();
        }

        // Without a VIN the dialog is shown and its callback stores the typed VIN before querying;
        // with a VIN the query runs at once.
        if (TextUtils.isEmpty(vin)) {
            vinCallback = new VinInputDialog.VinInputCallback() {
                @Override
                public void onVinInput(String inputVin) {
                    setVinFrom(MotorActivator.this, inputVin);
                    // The query uses the context stored at construction, not the activity that
                    // showed the dialog.
                    queryMotorUrl(getContext(MotorActivator.this), serialNo, inputVin, search);
                }
            };
            vinDialog.show(activity, requestCode, true, vinCallback);
        } else {
            queryMotorUrl(context, serialNo, vin, search);
        }
    }


    public void queryMotorUrl(Context context, String serialNo, String vin, String search) {
        // Unlike requestActivation, this returns silently when offline, and it checks the network
        // before login.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        if (!LoginTools.requireLogin(context, 1)) {
            return;
        }
        String userId = PreferenceHelper.getInstance(GDApplication.getAppContext()).getString("user_id");
        String token = PreferenceHelper.getInstance(GDApplication.getAppContext()).getString("token");
        String url = NetworkUtils.getUrl(context, "getMotorUrlBySn", "http://service.example/rest/syscode/getMotorUrlBySn.json?");
        url += "" + userId;
        url += "" + vin;
        url += "&serialNo=" + serialNo;
        url += "&Search=" + search;
        // Signed with the same serialNo-plus-token formula as requestActivation.
        url += "&sign=" + SignUtil.sign(serialNo + token);
        HttpClient2 http = new HttpClient2(context);
        http.get(url, new HttpClient2.HttpCallback() {
            @Override
            public void onResult(boolean success, String result) {
                if (success) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String code = jsonObject.getString("code");
                        String message;
                        // "0" opens the returned MotorUrl. "-1" shows feedback text with the code,
                        // and any other code shows get-data-failure text with the server message
                        // and code. The returns keep the network toast below from also firing.
                        if ("0".equals(code)) {
                            String link = jsonObject.getString("MotorUrl");
                            openUrlFrom(MotorActivator.this, link);
                            return;
                        } else if ("-1".equals(code)) {
                            message = context.getString(R.string.feedback_error_tips_658) + ":" + jsonObject.getString("code");
                        } else {
                            message = context.getString(R.string.get_data_fail) +
                                    ":" + jsonObject.getString("message") + " "
                                    + jsonObject.getString("code");
                        }
                        showErrorFrom(MotorActivator.this, message);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached when the request fails or the body is not valid JSON; the raw response
                // is shown in a toast.
                ToastUtils.showText(context, context.getString(R.string.common_network_error) + ".  " + result);
            }
        });
    }

    public void release() {
        // Clearing instance makes the next getInstance(Context) build a fresh object with the new
        // context.
        running = false;
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        if (vinDialog != null) {
            vinDialog.release();
        }
        instance = null;
    }

    // ---------- 修剪车系序列号 ----------
    public String trimSerial(String tmpSerial) {
        // Only serials containing "(" are reshaped, and only for the HONDA or EV_HONDA packages:
        // "ABC(12345678)" becomes "12345678" and is then cut to "12345". Another package leaves it
        // as "ABC(1". A null serial is returned as null.
        if (tmpSerial != null && tmpSerial.contains("(")) {
            // packageId is looked up from the diagnose service only when not already set, so it is
            // cached across calls.
            if (TextUtils.isEmpty(packageId) &&
                    DiagnoseSession.getInstance().getOrCreateDiagService() != null) {
                packageId = StringUtils.formatPackageId(DiagnoseSession.getInstance().getOrCreateDiagService().getPackageId());
            }
            if ("HONDA".equalsIgnoreCase(packageId) ||
                    "EV_HONDA".equalsIgnoreCase(packageId)) {
                tmpSerial = tmpSerial.substring(tmpSerial.indexOf("(") + 1).replace(")", "");
            }
        }
        if (tmpSerial != null && tmpSerial.length() > 5) {
            tmpSerial = tmpSerial.substring(0, 5);
        }
        return tmpSerial;
    }

    // ---------- 主流程 ----------
    public void activate(Activity activity, int requestCode, String serialNo, String search) {
        // Debounce: a second tap within 1500 ms is ignored.
        if (StringUtils.isFastDoubleClick(1500L, 4945)) {
            return;
        }
        // Must run before the checks below, because heavyDuty and serialNo come from it.
        loadSerial();
        if (heavyDuty) {
            // Heavy-duty tools skip the network, login and card checks and go straight to a web
            // page.
            openUrl(NetworkUtils.getUrl(context, "motor_heavyDuty_web", "http://v4.fleetcross.net"));
            return;
        }
        if (!NetworkUtils.checkNetwork(activity)) {
            return;
        }
        if (!LoginTools.requireLogin(context, 1)) {
            return;
        }
        if (TextUtils.isEmpty(MotorActivator.this.serialNo)) {
            ToastUtils.show(context, R.string.motor_not_support);
            return;
        }
        // The request uses the field filled by loadSerial, while the success branch passes
        // activate's own serialNo parameter through trimSerial as the search value.
        requestActivation(context, MotorActivator.this.serialNo, null, "", new ActivateCallback() {
            @Override
            public void onResult(String code, String result, String json, String message) {
                // The stored context is cast to Activity here, so this path requires the instance
                // to have been built with an Activity.
                if ("600".equals(code) && "0".equals(result)) {
                    activateFromCallback(MotorActivator.this, (Activity) getContext(MotorActivator.this),
                            requestCode,
                            getSerialNo(MotorActivator.this),
                            trimSerial(serialNo));
                } else if ("-1".equals(code)) {
                    // For "-1" only a toast is shown, with no dialog.
                    ToastUtils.showText(getContext(MotorActivator.this), message);
                } else {
                    // Every remaining code, including the "-2" network failure, gets a fresh
                    // dialog helper.
                    setDialog(MotorActivator.this, new AlertDialogHelper(getContext(MotorActivator.this)));
                    // "603" offers a confirm dialog with the motor tip, whose confirm opens the
                    // activation screen for the loaded serial; other codes show a plain message
                    // prefixed with get-data-failure text.
                    if ("603".equals(code)) {
                        message = getContext(MotorActivator.this).getString(R.string.motor_tip) + "\n\n" + message;
                        getDialog(MotorActivator.this).showConfirm(getContext(MotorActivator.this).getString(R.string.connector_activate),
                                getContext(MotorActivator.this).getString(R.string.button_ok), message, false, true,
                                new AlertDialogHelper.AlertCallback() {
                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onConfirm() {
                                        startActiveFragmentFrom(MotorActivator.this, getContext(MotorActivator.this), getSerialNo(MotorActivator.this));
                                    }
                                });
                    } else {
                        message = getContext(MotorActivator.this).getString(R.string.get_data_fail) + "\n\n" + message;
                        getDialog(MotorActivator.this).showMessage(message, null);
                    }
                }
            }
        });
    }

    public final void loadSerial() {
        // Reset first so that, with no service and no saved serial, it stays empty and activate
        // refuses with a toast.
        serialNo = "";
        if (DiagnoseSession.getInstance().getOrCreateDiagService() != null) {
            packageId = StringUtils.formatPackageId(DiagnoseSession.getInstance().getOrCreateDiagService().getPackageId());
            // heavyDuty and vin are refreshed only in this branch; the preference branch leaves
            // their previous values.
            heavyDuty = VehicleBrandMaps.isStandardKey(DiagnoseSession.getInstance().getOrCreateDiagService().getAreaID());
            serialNo = DiagnoseSession.getInstance().getOrCreateDiagService().getSerialNo();
            vin = DiagnoseSession.getInstance().getOrCreateDiagService().getVin();
        } else {
            String tempVin = PreferenceHelper.getInstance(context).getString("carAndHeavydutySerialNo");
            String heavydutySerialNo = PreferenceHelper.getInstance(context).getString("");
            // The second preference wins when it holds text; otherwise the first one is used.
            if (!TextUtils.isEmpty(heavydutySerialNo)) {
                serialNo = heavydutySerialNo;
            } else {
                serialNo = tempVin;
            }
        }
    }

    /**
     * Set by loadSerial or by the full constructor; activate and canActivate both branch on it.
     */
    public boolean heavyDuty = false;
    /**
     * True only when the instance came from the full constructor.
     */
    public boolean paramsProvided = false;

    public MotorActivator(Context context, String serialNo, String packageId, String vin,
                          String carBrand, String carSeries, String carYear, String carType) {
        this.context = context;
        this.serialNo = serialNo;
        this.packageId = packageId;
        this.vin = vin;
        this.carBrand = carBrand;
        this.carSeries = carSeries;
        this.carYear = carYear;
        this.carType = carType;
        this.supported = GDApplication.isOpenMotorLibrary();
        this.paramsProvided = true;

        // Heavy duty is decided from the BrandResolver record for packageId. The fallback branch
        // requires serialNo and packageId to be non-null because it calls methods on them.
        SoftItem db = BrandResolver.getInstance(context).findByPackageId(packageId);
        if (db.isValid()) {
            heavyDuty = VehicleBrandMaps.isStandardKey(db.getAreaId());
        } else {
            // 数据库无记录时按本地保存的序列号判断
            String tempAllSerialNo = PreferenceHelper.getInstance(context).getString("carAndHeavydutySerialNo");
            String userVendorID = PreferenceHelper.getInstance(context).getString("");
            String heavydutySerialNo = PreferenceHelper.getInstance(context).getString("heavydutySerialNo");
            // A serial matching the saved heavy-duty serial, ignoring case, is heavy duty; one
            // that doesn't match the combined serial stays not heavy duty; otherwise the packageId
            // prefix test decides.
            if (serialNo.equalsIgnoreCase(heavydutySerialNo)) {
                heavyDuty = true;
                return;
            } else if (!serialNo.equalsIgnoreCase(tempAllSerialNo)) {
                return;
            }
            heavyDuty = packageId.startsWith("");
        }

    }

    public String carBrand;
    public String carSeries;
    public String carYear;
    public String carType;

    public boolean isHeavyDuty() {
        return heavyDuty;
    }

    public boolean canActivate(String search) {
        // Reloading first makes the answer reflect the current diagnose service rather than values
        // from construction.
        loadSerial();            // 重新读取序列号
        // A supported heavy-duty tool can always activate, whatever search is. Otherwise support,
        // a non-null search, no restricted mode and not heavy duty are all required.
        if (supported && heavyDuty) {
            return true;
        } else {
            return supported
                    && search != null
                    && !MainActivity.isRestrictedMode()
                    && !isHeavyDuty();
        }
    }

    /* ========== 供匿名回调调用的访问器 ========== */
    public static Context getContext(MotorActivator activator) {
        // These static accessors let the anonymous callbacks read and write this instance's fields
        // through MotorActivator.this.
        return activator.context;
    }

    public static AlertDialogHelper getDialog(MotorActivator activator) {
        return activator.alertDialog;
    }

    public static AlertDialogHelper setDialog(MotorActivator activator, AlertDialogHelper dialog) {
        // Returns the same helper so the caller can use it straight away.
        activator.alertDialog = dialog;
        return dialog;
    }

    public static String setVinFrom(MotorActivator activator, String vin) {
        activator.vin = vin;
        return vin;
    }

    public static String getSerialNo(MotorActivator activator) {
        return activator.serialNo;
    }

    public static void startActiveFragmentFrom(MotorActivator activator, Context context,
                                               String serialNumber) {
        activator.startActiveFragment(context, serialNumber);
    }

    public static void openUrlFrom(MotorActivator activator, String url) {
        activator.openUrl(url);
    }

    public static void showErrorFrom(MotorActivator activator, String msg) {
        activator.showErrorDialog(msg);
    }

    public static void activateFromCallback(MotorActivator activator, Activity activity,
                                            int requestCode, String serialNo, String search) {
        // The search argument becomes the Search parameter sent by queryMotorUrl.
        activator.promptVinAndActivate(activity, requestCode, serialNo, search);
    }

    /**
     * VIN 输入完成后保存并继续查询
     */
    public void onVinEntered(String newVin) {
        // Acts only while a VIN prompt is pending.
        if (vinCallback != null) {
            vin = newVin;
            // The VIN is saved to preferences, DiagnoseConstants, the session broadcast and the
            // live diagnose service before the callback runs, so the following query and later
            // diagnosis see the same value.
            AppUtils.saveVin(context, newVin, "");
            DiagnoseConstants.VIN_CODE = vin;
            DiagnoseSession.getInstance().handleVinBroadcast(vin);
            if (DiagnoseSession.getInstance().getOrCreateDiagService() != null) {
                DiagnoseSession.getInstance().getOrCreateDiagService().setVin(vin);
            }
            vinCallback.onVinInput(vin);
            // Cleared after use so one entry triggers exactly one query.
            vinCallback = null;
        }
    }

}
