package app.diagnose.session;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.JsonUtils;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForBms;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForHDJson;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForHDPRO;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForMsVIN;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForPublicMenu;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForReset;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForResetForHD;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoBackgroundDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoIMDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.mainEngineReceiveSend.CanAnalyzerFragment;
import com.renvenix.x431pro.activity.diagnose.mainEngineReceiveSend.CanAnalyzerFragmentSimple;
import com.renvenix.x431pro.activity.history.HistoryFragment;
import com.renvenix.x431pro.activity.mine.WebRemoteDiagReportFragment;

import app.log.Logger;
import app.core.common.prefs.PreferenceHelper;
import app.ui.listener.DataCallback;
import app.vin.query.AutoCodePresenter;
import app.api.QueryCallback;
import app.adas.model.DataStreamRecord;
import app.util2.AppUtils;
import app.util2.DiagLog;
import app.util2.SystemSelection;
import app.ui.dialog.LoadingDialog2;
import app.util2.StringUtils;
import app.service.ActiveLibrary;
import app.core.vehicle.info.VehicleInfo2;
import java.util.List;

/**
 * Holds the state of one diagnose session and routes entry into diagnosis, either to
 * DiagnoseActivity or to CarIconActivity with a marker extra.
 */
public class DiagnoseSession {
    public static DiagnoseSession instance;
    public static String defaultCode = "8";
    public static final String autoDiagnoseClassName = AutoDiagnoseFragment.class.getName();
    public static final String appId = GDApplication.getDiagClassName();
    public static final String resetFragmentName = CarIconFragmentForReset.class.getName();
    public static final String bmsFragmentName = CarIconFragmentForBms.class.getName();
    public static final String HDPRO_FRAGMENT = CarIconFragmentForHDPRO.class.getName();
    public static final String publicMenuFragmentName = CarIconFragmentForPublicMenu.class.getName();
    public static final String historyFragmentName = HistoryFragment.class.getName();
    public static final String autoImDiagnoseClassName = AutoIMDiagnoseFragment.class.getName();
    public static final String autoBackgroundDiagnoseClassName = AutoBackgroundDiagnoseFragment.class.getName();
    public static final String resetHdFragmentName = CarIconFragmentForResetForHD.class.getName();
    public static final String hdJsonFragmentName = CarIconFragmentForHDJson.class.getName();
    public static final String msVinFragmentName = CarIconFragmentForMsVIN.class.getName();
    public VehicleInfo2 vehicleInfo;
    public Context context;
    public LoadingDialog2 dataStore;
    public List<DataStreamRecord> dataStreamRecords;
    public Activity activity;
    public Bundle savedBundle;
    public String legacyName;
    public String lastDiagType;
    public PreferenceHelper configStore;
    public DiagnoseActivity diagnoseActivity = null;
    public String currentFragment = "";
    public boolean autoDiagnose = false;
    public String diagnoseType = "";
    public boolean fromMultiLinkSearch = false;
    public boolean backToMultiLink = false;

    /**
     * 标记车型是否来自力洋
     */
    public boolean isModelFromService = false;
    /**
     * 标记年份是否来自力洋
     */
    public boolean isYearFromService = false;

    /**
     * Cleared by exitDiagnose; nothing here sets it back to true.
     */
    public boolean autoBack = true;

    public final String adasModule;
    /**
     * Together with advancedReady, decides in enterDiagModule whether a new entry is refused while
     * diagnosis is running.
     */
    public boolean callbackEnabled;
    public boolean advancedReady;
    /**
     * Last vehicle JSON handed on by sendVehicleInfo, kept so an identical string is not sent
     * twice.
     */
    public String lastVehicleInfo;
    public String extraType;
    public boolean returnSpecifiedMenu;
    public boolean diagFinished;
    public boolean allowMultiVin;
    public int modeIndex;

    public void searchCarByVin(final Context context, String vin, String brandName, boolean showDialog,
                               final int tabIndex, boolean isHomeType, final DataCallback callback) {
        // The field is about to be overwritten, so a dialog still showing from an earlier search
        // is dismissed first rather than left with no reference.
        if (dataStore != null) {
            dataStore.dismiss();
        }
        dataStore = new LoadingDialog2(context, false, context.getResources().getString(R.string.common_title_tips),
                context.getString(R.string.identify_now), false);
        // Neither touch nor back can close the dialog, so only the query callbacks below dismiss
        // it.
        dataStore.setCanceledOnTouchOutside(false);
        dataStore.setCancelable(false);
        if (showDialog) {
            dataStore.show();
        }
        // Reset on every search so flags from a previous VIN never carry over. They become true
        // only when this response has a non-empty field.
        isModelFromService = false;
        isYearFromService = false;
        // Checks the session's own context field, not the context parameter.
        if (AppUtils.isDebugMode(this.context)) {
            DiagLog.info("HZS", "startAutoCodeSearch VIN: " + vin);
        }
        QueryCallback vinListener = new QueryCallback() {
            @Override
            public void onError(int errorType) {
                // While isAutoCodeDiagnose() holds, the dialog stays up after the query ends. The
                // callback is still told in either case.
                if (!isAutoCodeDiagnose()) {
                    getDataStore(DiagnoseSession.this).dismiss();
                }
                callback.onFailed();
            }

            @Override
            public void onSuccess(Bundle bundle) {
                if (!isAutoCodeDiagnose()) {
                    getDataStore(DiagnoseSession.this).dismiss();
                }
                // A null or empty model leaves the flag false.
                if (!StringUtils.isEmpty(bundle.getString("market_car_model"))) {
                    setModelFromService(DiagnoseSession.this, true);
                    Logger.info("hhz", "力洋已经返回车型:" + bundle.getString("market_car_model"));
                }
                if (!StringUtils.isEmpty(bundle.getString("year"))) {
                    setYearFromService(DiagnoseSession.this, true);
                    Logger.info("hhz", "力洋已经返回年款:" + bundle.getString("year"));
                }
                callback.onData(bundle);
            }
        };
        // The second argument is always passed as an empty string.
        new AutoCodePresenter(context).getAutoCodeByVin(vin, "", brandName, tabIndex, isHomeType, vinListener);
    }


    /**
     * Blanks the stored owner, report and VIN values and asks for fault code and special function
     * lists to be refreshed.
     */
    public void clearCarInfo() {
        configStore.putString("car_owner_name", "");
        configStore.putString("car_tester", "");
        configStore.putString("car_remark", "");
        configStore.putString("remote_report_url", "");
        configStore.putString("licensePlateNumberDiagnew", "");

        configStore.putString("car_vin", "");
        DiagnoseConstants.FAULTCODE_REFRESH = true;
        DiagnoseConstants.SPECIAFUNCTIONCODE_REFRESH = true;
        DiagnoseConstants.RECORD_DISPLACEMENT = "";
        configStore.putString("report_select_image_path", "");
        configStore.putString("report_sensing_normal", "");
        configStore.putInt("repair_type", 0);
        // These three report keys are cleared only when custom reports are enabled. Otherwise they
        // survive.
        if (AppUtils.isCustomReport(context)) {
            configStore.putString("report_comment", "");
            configStore.putString("report_vehicle_info", "");
            configStore.putString("save_as", "");
        }
    }

    /**
     * 打开CAN分析仪
     */
    public void openCanAnalyzer(Bundle bundle) {
        // Runs before the fragment swap, so the analyzer opens on a reset session.
        returnToPrevious();
        clearDiagInfo();
        Class<?> clazz;
        // Either analyzer flag selects the full fragment. The simple fragment is used only when
        // both flags are off.
        if (AppUtils.isSimpleCanAnalyzer(context) || AppUtils.isFullCanAnalyzer(context)) {
            currentFragment = CanAnalyzerFragment.class.getName();
            clazz = CanAnalyzerFragment.class;
        } else {
            currentFragment = CanAnalyzerFragmentSimple.class.getName();
            clazz = CanAnalyzerFragmentSimple.class;
        }
        replaceFragment(clazz.getName(), bundle, false);
    }

    public void popToFragment(String fragment) {
        // An index of -1 is passed where popToFragmentAt passes a caller-chosen index.
        diagnoseActivity.showFragment(fragment, -1);
    }

    /**
     * 进入诊断界面
     */
    public void enterDiagnose(Activity activity, String type) {
        // diagFlag 0 means that, while diagnosis is running, entry is refused if either
        // callbackEnabled or advancedReady is set.
        enterDiagModule(activity, type, 0);
    }


    /**
     * 加载指定fragment
     *
     * @param name           fragment名
     * @param bundle         携带参数
     * @param isBackStack    是否加入回退堆栈
     */
    public void replaceFragment(String name, Bundle bundle, boolean isBackStack) {
        // The tag is the class name, so an earlier instance of the same fragment is found and
        // detached before a new one takes the container.
        Fragment originFragment = diagnoseActivity.getFragmentManager().findFragmentByTag(name);
        if (originFragment != null) {
            diagnoseActivity.getFragmentManager().beginTransaction().detach(originFragment).commitAllowingStateLoss();
        }
        // The name must be a BaseFragment subclass, or the cast below throws ClassCastException.
        Fragment newFragment = Fragment.instantiate(diagnoseActivity, name);
        ((BaseFragment) newFragment).setBundle(bundle);
        FragmentTransaction mFragmentTransaction = diagnoseActivity.getFragmentManager().beginTransaction();
        mFragmentTransaction.replace(R.id.layout_fragment_contanier, newFragment, name);
        if (isBackStack) {
            mFragmentTransaction.addToBackStack(name);
        }
        // Allows the commit after the activity has saved its state. A transaction made then can be
        // lost if the activity is restored.
        mFragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 打开远程诊断报告
     */
    public void openRemoteReport(Bundle bundle) {
        returnToPrevious();
        clearDiagInfo();
        currentFragment = WebRemoteDiagReportFragment.class.getName();
        replaceFragment(WebRemoteDiagReportFragment.class.getName(), bundle, false);
    }

    /**
     * 加载指定fragment
     *
     * @param name           fragment名
     * @param index          参数索引
     */
    public void popToFragmentAt(String name, int index) {
        diagnoseActivity.showFragment(name, index);
    }

    public void enterDiagModule(final Activity activity, String type, int diagFlag) {
        // On debug, second-platform and special-platform builds, any earlier system selection is
        // cleared on every entry.
        if (AppUtils.isDebugMode(context) || AppUtils.isSecondPlatform(context) || GDApplication.isSpecialPlatform()) {
            SystemSelection.clearSelection("");
        }
        // This applies only when the TorqueLink app is installed and HD reset is the active type.
        // In that case the default app id is remapped to HD reset.
        if (AppUtils.hasPackage(activity, "X431_TorqueLink_APP") && diagnoseType.equals(resetHdFragmentName)) {
            String app_id = GDApplication.getDiagClassName();
            // 默认车系在HD重置模式下继续走HD重置
            if (type.equals(app_id)) {
                type = resetHdFragmentName;
            }
        }
        Logger.info("XEE", "进入诊断模块:" + type + " 当前的诊断模块:" + diagnoseType + " currentFragment:" + currentFragment + " diagMode:" + diagFlag);
        String typer = type;
        // Remote diag requested while an auto or ADAS diagnosis runs outside home mode goes
        // straight to DiagnoseActivity with the result intent.
        if (!MainActivity.isHomeMode() && isAutoOrAdasDiag() && typer.equals("RemoteDiag")) {
            AppUtils.startActivityWithIntent(activity, DiagnoseActivity.class, buildResultIntent("RemoteDiag", diagFlag));
            return;
        }
        // Special and custom home modes always open DiagnoseActivity with no extras. They return
        // before the stored activity is touched.
        if (MainActivity.isHomeMode() && (MainActivity.isSpecialMode() || MainActivity.isCustomMode())) {
            AppUtils.startActivityByClass(activity, DiagnoseActivity.class, null);
            return;
        }
        // The stored activity is kept only when TPMSGUN_DIAG matches and one is already stored.
        // Otherwise the caller's activity replaces it.
        if (!matchesVehicleModel("TPMSGUN_DIAG") || this.activity == null) {
            this.activity = activity;
        }

        if (!MainActivity.isHomeMode() && !isAutoOrAdasDiag()) {
            // Each type below goes to DiagnoseActivity in home mode or traditional flow. Otherwise
            // it records the type and opens CarIconActivity with a type-specific extra.
            if (matchesVehicleModel(typer)) {
                if (isAutoOrAdasDiag() && currentFragment.equals(autoDiagnoseClassName)) {
                    currentFragment = "";
                    vehicleInfo = null;
                    AppUtils.startActivityWithIntent(activity, DiagnoseActivity.class, buildResultIntent(typer, diagFlag));
                    return;
                } else if (typer == appId) {
                    if (!isTraditionFlow()) {
                        setDiagType(appId);
                        AppUtils.startActivityWithIntent(activity, CarIconActivity.class, null);
                        return;
                    }
                    AppUtils.startActivityByClass(activity, DiagnoseActivity.class, null);
                    return;
                } else if (typer == "LEARN_DIAG") {
                    DiagnoseConstants.isStudyDiag = true;
                    if (MainActivity.isHomeMode() || isTraditionFlow()) {
                        AppUtils.startActivityByClass(activity, DiagnoseActivity.class, null);
                    } else {
                        AppUtils.startActivityByClass(activity, CarIconActivity.class, null);
                    }
                    return;
                } else if (typer == "GUARD_THEFT") {

                    if (MainActivity.isHomeMode() || isTraditionFlow()) {
                        AppUtils.startActivityByClass(activity, DiagnoseActivity.class, null);
                    } else {
                        setDiagType("GUARD_THEFT");
                        AppUtils.startActivityWithIntent(activity, CarIconActivity.class, new Intent().putExtra("guard_theft", "guard_theft"));
                    }

                    return;
                } else if (typer == bmsFragmentName) {//bms图标诊断
                    if (MainActivity.isHomeMode() || isTraditionFlow()) {
                        AppUtils.startActivityByClass(activity, DiagnoseActivity.class, null);
                    } else {
                        setDiagType(bmsFragmentName);
                        AppUtils.startActivityWithIntent(activity, CarIconActivity.class, new Intent().putExtra("bms", "bms"));
                    }

                    return;
                } else if (typer == "ENERGY_DIAG") {//新能源诊断
                    if (MainActivity.isHomeMode() || isTraditionFlow()) {
                        AppUtils.startActivityByClass(activity, DiagnoseActivity.class, null);
                    } else {
                        setDiagType("ENERGY_DIAG");
                        AppUtils.startActivityWithIntent(activity, CarIconActivity.class, new Intent().putExtra("newEnergy", "newEnergy"));
                    }
                    return;
                } else if (typer == HDPRO_FRAGMENT) {
                    if (MainActivity.isHomeMode() || isTraditionFlow()) {
                        AppUtils.startActivityByClass(activity, DiagnoseActivity.class, null);
                    } else {
                        setDiagType(HDPRO_FRAGMENT);
                        AppUtils.startActivityWithIntent(activity, CarIconActivity.class, new Intent().putExtra("hdpro", "hdpro"));
                    }
                    return;
                } else if (typer == "HD_ONLINE_PROGRAM") {
                    if (MainActivity.isHomeMode() || isTraditionFlow()) {
                        AppUtils.startActivityByClass(activity, DiagnoseActivity.class, null);
                    } else {
                        setDiagType("HD_ONLINE_PROGRAM");
                        // HD_ONLINE_PROGRAM and HD_CALIBRATION share the "hdjson" key and differ
                        // only in its value.
                        AppUtils.startActivityWithIntent(activity, CarIconActivity.class, new Intent().putExtra("hdjson", "4"));
                    }
                    return;
                } else if (typer == "HD_CALIBRATION") {
                    if (MainActivity.isHomeMode() || isTraditionFlow()) {
                        AppUtils.startActivityByClass(activity, DiagnoseActivity.class, null);
                    } else {
                        setDiagType("HD_CALIBRATION");
                        AppUtils.startActivityWithIntent(activity, CarIconActivity.class, new Intent().putExtra("hdjson", "6"));
                    }
                    return;
                } else if (typer == resetHdFragmentName) {//HD重置车系专用
                    if (MainActivity.isHomeMode() || isTraditionFlow()) {
                        AppUtils.startActivityByClass(activity, DiagnoseActivity.class, null);
                    } else {
                        setDiagType(resetHdFragmentName);
                        AppUtils.startActivityWithIntent(activity, CarIconActivity.class, new Intent().putExtra("hdreset", "hdreset"));
                    }
                    return;
                } else if (typer == DiagnoseSession.msVinFragmentName) {
                    if (MainActivity.isHomeMode() || isTraditionFlow()) {
                        AppUtils.startActivityByClass(activity, DiagnoseActivity.class, null);
                    } else {
                        setDiagType(DiagnoseSession.msVinFragmentName);
                        AppUtils.startActivityWithIntent(activity, CarIconActivity.class, new Intent().putExtra("msvin", "msvin"));
                    }
                    return;
                }
            } else {
                //进入诊断界面
                vehicleInfo = null;
                DiagnoseConstants.isStudyDiag = false;
                Logger.debug("yhx", "type=" + type + "," + "diagnoseType=" + diagnoseType);
                String app_id = appId;
                if (typer == app_id) {
                    // Traditional flow skips the car icon screen only when neither LEARN_DIAG nor
                    // GUARD_THEFT matches.
                    if (isTraditionFlow() && !matchesVehicleModel("LEARN_DIAG") && !matchesVehicleModel("GUARD_THEFT")) {
                        AppUtils.startActivityByClass(activity, DiagnoseActivity.class, null);
                        return;
                    }
                    setDiagType(app_id);
                    AppUtils.startActivityWithIntent(activity, CarIconActivity.class, null);
                    // Set to null here and at the catch-all below, unlike the empty-string
                    // default. Code reading currentFragment must accept both.
                    currentFragment = null;
                    return;
                } else if (typer == "LEARN_DIAG") {
                    diagnoseType = "LEARN_DIAG";
                    DiagnoseConstants.isStudyDiag = true;
                    AppUtils.startActivityWithIntent(activity, CarIconActivity.class, new Intent().putExtra("learn", "learn"));
                    return;
                } else if (typer == "GUARD_THEFT") {
                    diagnoseType = "GUARD_THEFT";
                    AppUtils.startActivityWithIntent(activity, CarIconActivity.class, new Intent().putExtra("guard_theft", "guard_theft"));
                    return;
                } else if (typer == "ENERGY_DIAG") {
                    diagnoseType = "ENERGY_DIAG";
                    AppUtils.startActivityWithIntent(activity, CarIconActivity.class, new Intent().putExtra("newEnergy", "newEnergy"));
                    return;
                } else if (typer == bmsFragmentName) {
                    diagnoseType = bmsFragmentName;
                    AppUtils.startActivityWithIntent(activity, CarIconActivity.class, new Intent().putExtra("bms", "bms"));
                    return;
                } else if (typer == HDPRO_FRAGMENT) {
                    diagnoseType = HDPRO_FRAGMENT;
                    AppUtils.startActivityWithIntent(activity, CarIconActivity.class, new Intent().putExtra("hdpro", "hdpro"));
                    return;
                } else if (typer == publicMenuFragmentName) {
                    diagnoseType = publicMenuFragmentName;
                    AppUtils.startActivityWithIntent(activity, CarIconActivity.class, new Intent().putExtra("publicmenu", "publicmenu"));
                    return;
                } else if (typer == resetHdFragmentName) {
                    diagnoseType = resetHdFragmentName;
                    AppUtils.startActivityWithIntent(activity, CarIconActivity.class, new Intent().putExtra("hdreset", "hdreset"));
                    return;
                } else if (typer == "HD_ONLINE_PROGRAM") {
                    diagnoseType = "HD_ONLINE_PROGRAM";
                    AppUtils.startActivityWithIntent(activity, CarIconActivity.class, new Intent().putExtra("hdjson", "4"));
                    return;
                } else if (typer == "HD_CALIBRATION") {
                    diagnoseType = "HD_CALIBRATION";
                    AppUtils.startActivityWithIntent(activity, CarIconActivity.class, new Intent().putExtra("hdjson", "6"));
                    return;
                }
                else if (typer == DiagnoseSession.msVinFragmentName) {
                    diagnoseType = DiagnoseSession.msVinFragmentName;
                    AppUtils.startActivityWithIntent(activity, CarIconActivity.class, new Intent().putExtra("msvin", "msvin"));
                    return;
                } else {
                    // Any type not listed goes to DiagnoseActivity, with the type and diagFlag
                    // carried in the result intent.
                    currentFragment = null;
                    AppUtils.startActivityWithIntent(activity, DiagnoseActivity.class, buildResultIntent(typer, diagFlag));
                    return;
                }
            }
        } else {
            // Reached in home mode or while an auto or ADAS diagnosis runs.
            Logger.info("XEE", "正在诊断中...");
            //自动搜车时可再次进入RESET
            boolean isRESET1 = DiagnoseSession.msVinFragmentName.equals(diagnoseType) && resetFragmentName.equals(typer) && !isTuvVinDiag();
            boolean isRESET2 = DiagnoseSession.msVinFragmentName.equals(typer);

            // diagFlag 0 blocks on either mode flag, 20 and 30 each require their own flag
            if (!matchesVehicleModel(typer) && !isRESET1 && !isRESET2
                    || (diagFlag == 0 ? callbackEnabled || advancedReady
                    : 20 == diagFlag && !callbackEnabled || 30 == diagFlag && !advancedReady)) {
                showExitDialog(activity);
                return;
            }
        }
        // Every path that does not return above ends here, opening DiagnoseActivity with no
        // extras.
        AppUtils.startActivityByClass(activity, DiagnoseActivity.class, null);
    }

    /**
     * 加载指定fragment
     *
     * @param name           fragment名
     * @param bundle         携带参数
     * @param isBackStack    是否加入回退堆栈
     */
    public void replaceLeftFragment(String name, Bundle bundle, boolean isBackStack) {
        Fragment originFragment = diagnoseActivity.getFragmentManager().findFragmentByTag(name);
        if (originFragment != null) {
            diagnoseActivity.getFragmentManager().beginTransaction().detach(originFragment).commitAllowingStateLoss();
        }
        Fragment newFragment = Fragment.instantiate(diagnoseActivity, name);
        ((BaseFragment) newFragment).setBundle(bundle);
        // The left container is made visible before the commit. Nothing in this method hides it
        // again.
        diagnoseActivity.findViewById(R.id.layout_fragment_left_contanier).setVisibility(View.VISIBLE);
        FragmentTransaction mFragmentTransaction = diagnoseActivity.getFragmentManager().beginTransaction();
        mFragmentTransaction.replace(R.id.layout_fragment_left_contanier, newFragment, name);
        if (isBackStack) {
            mFragmentTransaction.addToBackStack(name);
        }
        mFragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Returns false and changes nothing when no diagnose activity is attached.
     */
    public boolean exitDiagnose() {
        if (diagnoseActivity != null) {
            autoBack = false;
            SettingsFlags.getInstance().clearSettings(diagnoseActivity);
            return true;
        }
        return false;
    }


    public void sendVehicleInfo() {
        //传车辆信息到主机程序
        if (vehicleInfo != null && !"AUTOSEARCH".equalsIgnoreCase(vehicleInfo.getPackageId())) {
            String vhInfo = JsonUtils.specialRemoteVehicleInfoJsonUser(vehicleInfo.getJSONObject(vehicleInfo));

            // vhInfo must be non-null here. An unchanged string is not sent again.
            if (vhInfo.equals(lastVehicleInfo)) {
                return;
            }
            // Recorded before either delivery path, so the next identical string returns early
            // whichever path ran, including when the status check below sends nothing.
            lastVehicleInfo = vhInfo;


            // Special mode hands the info to the active library instead of messaging the activity.
            if (MainActivity.isSpecialMode()) {
                ActiveLibrary.getInstance().updateVehicleInfo(vhInfo);
                return;
            }


            // The message goes out only when the diagnose status is 0. It is message 101, with a
            // reply messenger attached for the answer.
            if (getActivityStatus().getDiagnoseStatue() == 0) {
                Bundle sendData = new Bundle();
                sendData.putString("vehicle_info", vhInfo);
                Message msg = Message.obtain(null, 101);
                msg.replyTo = diagnoseActivity.obtainReplyMessenger();
                msg.setData(sendData);
                diagnoseActivity.sendMessage(msg);
            }
        }
    }

}
