package app.diagnose.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.listener.IGetVehiclesInfoCallBack;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForADAS;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForAll;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForBms;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForHDJson;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForHDPRO;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForMsVIN;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForReset;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForResetForHD;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.ReportShowFragment;
import com.renvenix.x431pro.activity.diagnose.SelectSoftVersionFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoCodeDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoHDDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoIMDiagnoseFragment;
import com.renvenix.x431pro.activity.history.HistoricalRecordsFragment;
import com.renvenix.x431pro.activity.other.OtherActivityForPhoenixPro;
import com.renvenix.x431pro.activity.tools.ToolBoxSoftActivity;
import com.renvenix.x431pro.activity.tpms.fragment.TpmsSoftinfoFragment;
import com.renvenix.x431pro.activity.vin.InputVinFragment;
import com.renvenix.x431pro.module.cloud.model.CloudData;

import app.log.Logger;
import app.core.common.prefs.PreferenceHelper;
import e.h.x.f.hirepurchase.HirePurchaseHelper;
import app.maintain.station.VinInputDialog;
import app.core.diag.module.report.ReportModeManager;
import app.core.diag.module.report.ReportUploadManager;
import app.adas.model.SystemStateRecord;
import app.diagnose.bind.PinCheckView;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.util2.SystemSelection;
import app.core.pro.util.brand.BrandResolver;
import app.ui.dialog.DialogUtils;
import app.core.service.vehicle.VehicleInfo2;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class DiagnoseSession {

    public DiagnoseActivity diagnoseActivity = null;
    public Activity activity;
    public List<SystemStateRecord> diagnoseTasks;
    public final String typeTag;
    public final String finalMode;
    public IGetVehiclesInfoCallBack vehiclesInfoCallback;
    public boolean autoExit;
    public static DiagnoseSession instance;
    public boolean diagFinished;
    public String carSourceType;
    public Bundle savedBundle;
    public boolean autoShowReport;
    public String currentFragment;
    public String vciSerialNo;
    public VehicleInfo2 vehicleInfo;
    public boolean businessFlag;
    public JSONObject extraJson;
    public String adasModule;
    public PreferenceHelper configStore;

    public int joinType = -1;
    public String logTag = "XEE";
    public String currentFragment2 = "";
    public boolean autoDiagnose = false;
    public String diagnoseType = "";
    public int diagStage;
    public boolean allowMulodoVin;
    public boolean flagV;
    public boolean flagT;
    public ArrayList<CloudData> cloudDataList = new ArrayList<>();
    public boolean autoBack = true;
    public String lastDiagType;

    public boolean flagE = false;
    public boolean advancedReady;
    public boolean flagP = false;
    public VinInputDialog dataStore2;
    public boolean backgroundDiagnose;
    public String vinSource;
    public final boolean featureEnabled;
    public int diagState;
    public int statusCode;
    public ArrayList<BasicSystemStatusBean> systemStatusList;

    public interface StatusCallback {
        void onResult(int state);

    }


    public void onDiagnoseExit() {
        MainActivity.setInDiagnose(false);
        Logger.debug(logTag, "OnDiagnoseExit:之前的界面:" + currentFragment2 + " type:" + diagnoseType);
        // The in-diagnose flag is cleared first, so it is already false on every exit path,
        // including the early returns.
        if (shouldExitDirectly()) {
            exitDiagnose();
            return;
        } else if (AppUtils.isStandaloneDiag(context) && !matchesVehicleModel(autoDiagnoseClassName)) {
            clearDiagInfo();
            if (matchesVehicleModel("TPMSGUN_DIAG")) {
                clearDiagnoseState();
            }
            if (!matchesVehicleModel("ADAS_DEMO") && !matchesVehicleModel(ADAS_FRAGMENT)) {
                if (MainActivity.isSingleModuleMode()) {
                    openOnlineOrIm();
                } else {
                    ((MainActivity) diagnoseActivity.getParent()).closeSubActivity(diagnoseActivity.getClass());
                }
            } else {
                backToLastActivity();
            }
            return;
        }
        // Any report fragment is detached before routing, so it is not left attached over the
        // screen that follows.
        detachFragmentByTag(diagnoseActivity, ReportShowFragment.class.getName());
        try {
            // The checks run in order and the first matching model wins. Most branches return;
            // TPMSGUN_DIAG returns only when expand_module is "expand", and otherwise falls
            // through to the screen-based handling below.
            if (matchesVehicleModel("IMMO_PROG")) {
                openHomeOrTools();
                return;
            } else if (matchesVehicleModel("ADAS_DEMO") || matchesVehicleModel(ADAS_FRAGMENT)) {
                backToLastActivity();
                return;
            } else if (matchesVehicleModel(bmsFragmentName)) {
                openCarIconPage();
                return;
            } else if (matchesVehicleModel(resetHdFragmentName)) {
                backToCarIcon();
                return;
            } else if (matchesVehicleModel("ENERGY_DIAG")) {
                closeToCarIcon();
                return;
            } else if (matchesVehicleModel("HD_ONLINE_PROGRAM") || matchesVehicleModel("HD_CALIBRATION")) {
                openCarIconActivity();
                return;
            } else if (matchesVehicleModel(HDPRO_FRAGMENT)) {
                reopenCarIcon();
                return;
            } else if (matchesVehicleModel(msVinFragmentName)) {
                String lastDiag = msVinFragmentName, nextDiag = resetFragmentName;
                // The target is the reset fragment only when the previous screen was the MsVIN
                // fragment and MsVIN mode is off. Otherwise the user goes back to the MsVIN
                // fragment.
                if (!lastDiag.equals(currentFragment2) || isMsVinMode()) {
                    nextDiag = lastDiag;
                }

                clearDiagInfo();
                clearDiagnoseState();
                Bundle bundleDir = new Bundle();
                // The mode is read into the bundle before setTuvVinDiag(false) runs, so the
                // fragment receives the value from before that call.
                bundleDir.putInt("msvin_mode", isMsVinMode() ? 1 : 0);
                setTuvVinDiag(false);
                diagnoseActivity.showFragment(nextDiag, bundleDir, false);
                // Recording the new screen makes the next exit see the MsVIN fragment as the
                // previous one.
                currentFragment2 = nextDiag;
                return;
            } else if (matchesVehicleModel("TPMSGUN_DIAG")) {
                if ("expand".equals(PreferenceHelper.getInstance(context).getString("expand_module"))) {
                    startPageWithIntent(ToolBoxSoftActivity.class, null);
                    return;
                }
            } else if (matchesVehicleModel("COMPA_CHECK") || matchesVehicleModel("DCDC_CHECK") || matchesVehicleModel("OBC_CHECK") || matchesVehicleModel("TEST48V_CHECK")
                    || matchesVehicleModel("BCR_CHECK") || matchesVehicleModel("HVPO_CHECK")) {
                openNewEnergyActivity();
                return;
            }
            // An empty previous screen is handled like the all-brands car icon list.
            if (TextUtils.isEmpty(currentFragment2) || currentFragment2.equals(CarIconFragmentForAll.class.getName())) {
                if (MainActivity.isSingleModuleMode()) {
                    openOnlineOrIm();
                } else {
                    if (matchesVehicleModel("TPMS_DIAG") || matchesVehicleModel("TPMSGUN_DIAG") || matchesVehicleModel("ADAS_DIAG")) {
                        resetDiagnose();
                        return;
                    }
                    if (matchesVehicleModel("OBD_PIN_CHECK")) {
                        PinCheckView.getInstance().closeDiagnose();

                    }
                    AppUtils.switchActivity(diagnoseActivity, DiagnoseActivity.class, CarIconActivity.class, null);

                }
                return;
            }

            if (!AppUtils.isStandaloneDiag(context) && currentFragment2.equals(SelectSoftVersionFragment.class.getName())) {
                if (matchesVehicleModel("HTT_M_CHECK_DIAG") || joinType == 1) {
                    resetDiagnose();
                } else {
                    AppUtils.switchActivity(diagnoseActivity, DiagnoseActivity.class, CarIconActivity.class, null);
                }
                return;

            }
            // Java's && binds tighter than ||, so the work-order readiness check applies only to
            // the auto-diagnose fragment. Any of the other screens, models or a checked VIN enters
            // this branch on its own.
            if (currentFragment2.equals(autoDiagnoseClassName) && !ReportUploadManager.getInstance().isWorkOrderReady() ||
                    currentFragment2.equals(AUTO_IM_FRAGMENT) || currentFragment2.equals(AUTO_HD_DIAG_FRAGMENT) || currentFragment2.equals(SelectSoftVersionFragment.class.getName())
                    || matchesVehicleModel("TPMS_DIAG") || matchesVehicleModel("TPMSGUN_DIAG") || currentFragment2.equals(TpmsSoftinfoFragment.class.getName()) || isVinChecked()) {
                // Both a checked VIN and allowMulodoVin stop the automatic return. With
                // allowMulodoVin, status 5 is sent instead of leaving.
                if (isVinChecked()) {
                    autoBack = false;
                }
                if (allowMulodoVin) {
                    autoBack = false;
                    sendDiagStatus(5, "");
                } else if (AppUtils.isPhoenixDevice(context) && currentFragment2.contains("TpmsSoftinfoFragment")) {
                    clearDiagInfo();
                    clearDiagnoseState();
                    diagnoseActivity.openPageInMain(OtherActivityForPhoenixPro.class, null);
                } else {
                    //跳回来源界面
                    if (matchesVehicleModel("TPMSGUN_DIAG") && activity != null) {
                        Intent intent = new Intent();
                        if (activity instanceof BaseActivity) {
                            Class cls = ((BaseActivity) activity).getLastActivityClass();
                            if (cls != null) {
                                intent.putExtra("intent_extra_key_last_activity_class", cls);
                            }
                            startPageWithIntent(activity.getClass(), intent);
                            activity = null;
                            return;
                        }
                    }
                    if (isMsVinMode()) {
                        setTuvVinDiag(false);
                    }
                    resetDiagnose();
                }

            } else if (currentFragment2.equals(HistoricalRecordsFragment.class.getName())) {
                replaceFragment(HistoricalRecordsFragment.class.getName(), getFragmentBundle(), false);
            } else if (matchesVehicleModel(autoCodeFragmentName)) {
                autoBack = false;
                // This reads as (not source "1" and not background and not allowMulodoVin) or an
                // empty status list. systemStatusList is dereferenced here, so it must be set
                // before an exit reaches this branch. Any exception thrown inside the try is only
                // printed, and routing ends there.
                if (!"1".equals(carSourceType) && !backgroundDiagnose && !allowMulodoVin || systemStatusList.size() <= 0) {
                    // Source type "2" with foreground systems either shows the uploading tip or
                    // sends status 0. The tip appears only when online and the work order is not
                    // ready.
                    if ("2".equals(carSourceType) && DiagnoseProcessInfoUtil.getInstance().getArSysData().size() > 0) {
                        Logger.info("DiagTrace", "----前台诊断结束-------");
                        if (NetworkUtils.isNetworkConnected(context) == true && !ReportUploadManager.getInstance().isWorkOrderReady()) {
                            Logger.info("DiagTrace", "前台诊断结束,正在上传报告，请稍后 前台系统个数:" + DiagnoseProcessInfoUtil.getInstance().getArSysData().size() + "  后台检测系统个数:" + systemStatusList.size());
                            DialogUtils.showMessage(context, context.getString(R.string.ecology_uploading_report_tip));
                        } else {
                            sendDiagStatus(0, "");
                        }

                    } else {
                        // Vehicle info is merged into the report data only in basic report mode,
                        // and only when report data exists. extraJson is then taken from that
                        // report data.
                        if (allowMulodoVin && ReportModeManager.getInstance(context).isBasicDiagType() && getReportData() != null) {
                            if (vehicleInfo!=null) {
                                getReportData().onJsonResult(vehicleInfo.getJSONObject(vehicleInfo));
                            }
                            extraJson = getReportData().getVehicleInfo();
                        } else {
                            Logger.info("XEE", "前台诊断结束,检测不到系统信息");
                        }

                        sendDiagStatus(5, "");
                    }

                } else if (NetworkUtils.isNetworkConnected(context) == true) {
                    Logger.info("XEE", "车族网后台诊断结束,正在上传报告，请稍后 前台:" + DiagnoseProcessInfoUtil.getInstance().getArSysData().size() + "  后台:" + systemStatusList.size());
                    if (backgroundDiagnose || allowMulodoVin) {
                        if (allowMulodoVin && ReportModeManager.getInstance(context).isSpecialDiagType()) {
                            sendDiagStatus(3, "");
                        } else {
                            DialogUtils.showMessage(context, "正在上传报告，请稍后");
                        }


                    } else {
                        // A progress of -1 out of 100 goes out with the upload message.
                        sendDiagStatusBroadcast(6, 1, "上传报告中，请稍等...", -1, 100);
                    }


                } else {
                    sendDiagStatus(0, "");
                }
            } else if (GDApplication.isWorkOrderEdition() && !ReportUploadManager.getInstance().isWorkOrderReady() && isInInfoFragment()) {
                AppUtils.switchActivity(diagnoseActivity, DiagnoseActivity.class, CarIconActivity.class, null);
            } else {
                Logger.debug(logTag, "退出诊断 diagnoseType:" + diagnoseType + "--之前的界面--:" + currentFragment2);
                // The previous screen is restored with a back stack. A VIN-input screen or an
                // appId model then goes on to the car icon page, unless the flow is the
                // traditional one or the build is a vendor edition.
                diagnoseActivity.replaceFragmentWithBackStack(currentFragment2, null, false);
                if (!GDApplication.isVendorEdition() && (matchesVehicleModel(appId) || currentFragment2.equals(vinFragmentName))) {
                    if (isTraditionFlow()) {
                        return;
                    }
                    AppUtils.switchActivity(diagnoseActivity, DiagnoseActivity.class, CarIconActivity.class, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final String findDownloadedItem(Context context, List<String> items) {
        // The list is checked in order and the first downloaded item is returned. An empty list,
        // or one with nothing downloaded, gives "".
        for (String item : items) {
            if (BrandResolver.getInstance(context).getSoftInfo(item).isDownloaded()) {
                Logger.verbose("DiagTrace", item + " 已经下载--");
                return item;
            }
            Logger.verbose("DiagTrace", item + " 未下载--");
        }
        return "";
    }

    public void updateSystemStatus(ArrayList<BasicSystemStatusBean> basicSystemStatusBeanArrayList) {
        // Without vehicle info the statuses are ignored.
        if (vehicleInfo == null) {
            return;
        }

        SystemSelection.applySystemStatus(context, vehicleInfo, basicSystemStatusBeanArrayList);
    }

    /**
     * These class names are compared with currentFragment2 and with matchesVehicleModel, so
     * renaming a fragment class changes which exit branch it takes.
     */
    public static final String autoDiagnoseClassName = AutoDiagnoseFragment.class.getName();

    public static final String AUTO_HD_DIAG_FRAGMENT = AutoHDDiagnoseFragment.class.getName();
    /**
     * This is resolved once, when the class is loaded.
     */
    public final static String appId = GDApplication.getDiagClassName();
    public final static String resetFragmentName = CarIconFragmentForReset.class
            .getName();
    public final static String bmsFragmentName = CarIconFragmentForBms.class
            .getName();
    public final static String HDPRO_FRAGMENT = CarIconFragmentForHDPRO.class
            .getName();
    public final static String AUTO_IM_FRAGMENT = AutoIMDiagnoseFragment.class
            .getName();
    public final static String autoCodeFragmentName = AutoCodeDiagnoseFragment.class.getName();
    public final static String vinFragmentName = InputVinFragment.class.getName();
    public static final String HISTORY_FRAGMENT = HistoricalRecordsFragment.class.getName();
    public static final String ADAS_FRAGMENT = CarIconFragmentForADAS.class.getName();
    public final static String resetHdFragmentName = CarIconFragmentForResetForHD.class.getName();
    public final static String hdJsonFragmentName = CarIconFragmentForHDJson.class.getName();
    public final static String msVinFragmentName = CarIconFragmentForMsVIN.class.getName();
    public static String defaultDiagMode = "8";
    public Context context;
    public ArrayList<String> fragmentTags = new ArrayList<>();


    public int startDiagnose(Activity activity) {
        // This is a plain start, with value, extra and mode all set to 0.
        return enterDiagnose(activity, 0, 0, 0);
    }

    public IGetVehiclesInfoCallBack getVehiclesInfoCallBack() {
        return vehiclesInfoCallback;
    }

    public void sendStatus(int type, int status, String msg) {
        // The progress fields go out as 0 of 0.
        sendDiagStatusBroadcast(type, status, msg, 0, 0);
    }

    public int enterDiagnose(final Activity activity, final int value, final int extra, final int mode) {
        // An ADAS entry with value 1 only shows the exit dialog and returns 165. Nothing is
        // launched.
        if (value == 1 && (MainActivity.isAdasEntry() || matchesVehicleModel("ADAS_DIAG"))) {
            showExitDialog(activity);
            return 165;
        }

        if (AppUtils.needsHirePurchaseCheck(activity)) {
            // The refresh finishes asynchronously and this method returns 160 at once. The simple
            // start runs only when the callback reports success as false.
            HirePurchaseHelper.refresh(new HirePurchaseHelper.ResultCallback() {
                @Override
                public void onResult(int code, boolean success) {
                    if (!success) {
                        startDiagnoseSimple(DiagnoseSession.this, activity, value, extra, mode);
                    }
                }
            });
            return 160;
        }

        return launchDiagnose(activity, value, extra, mode);
    }


    public final void checkAndEnterDiagnose(final Activity activity, final int value) {
        // Flags are reset before the request, so an earlier result is not reused. Plate scanning
        // starts only when setting "101" is granted; on denial nothing happens.
        SettingsFlags.getInstance(activity).reset();
        SettingsFlags.getInstance(activity).requestSetting("101", new SettingsFlags.OnSettingListener() {
            @Override
            public void onChanged(boolean granted) {
                if (granted) {
                    startPlateScan(activity, value);
                }
            }
        });
    }


    public final int checkAndStartDiagnose(Activity activity, int mode, int intentKey, int position, boolean closeAuto) {
        boolean isDownload = false;
        // Position 41 selects the HD software check and the HD fragment. With closeAuto, other
        // positions also need their soft type to be available.
        if (closeAuto) {

            if (position != 41) {
                isDownload = AppUtils.hasDiagSoftware(activity) && (AppUtils.isSoftTypeAvailable(activity, position));
            } else {

                isDownload = AppUtils.hasHdSoftware(activity);
            }

        } else {

            if (position != 41) {
                isDownload = AppUtils.hasDiagSoftware(activity);
            } else {
                isDownload = AppUtils.hasHdSoftware(activity);
            }

        }
        if (!isDownload) {
            // 164 is returned only when software is missing. Every other path returns 160,
            // including a mode outside 0–2 that starts nothing.
            return 164;
        }

        // Standalone and quick-install builds return before the mode is looked at.
        if (AppUtils.isStandaloneDiag(activity)) {
            AppUtils.startActivityWithIntent(activity, DiagnoseActivity.class, buildResultIntent(autoDiagnoseClassName, position));
            return 160;
        }

        if (GDApplication.isQuickInstallEdition()) {
            AppUtils.startQuickDiagnose(activity, null);
            return 160;
        }

        switch (mode) {
            case 1:
                // Position 30 goes through the setting check before plate scanning.
                if (position == 30) {
                    checkAndEnterDiagnose(activity, intentKey);
                } else {
                    startPlateScan(activity, intentKey);
                }
                break;
            case 0:
                enterDiagModule(activity, position != 41 ? autoDiagnoseClassName : AUTO_HD_DIAG_FRAGMENT, position);
                break;
            case 2:
                enterDiagModule(activity, "ADAS_DIAG", position);
                break;
            default:
                break;
        }
        return 160;
    }

    public void initReportHelper() {
        // The helper is created at most once. Each later call binds it again to the current
        // diagnose activity, if there is one.
        if (dataStore2 == null) {
            dataStore2 = new VinInputDialog();
        }
        if (diagnoseActivity != null) {
            dataStore2.bind(diagnoseActivity);
        }
    }

    public String getReportId() {
        return currentFragment;
    }


    /**
     * 发送诊断状态广播
     */
    public void sendDiagStatusBroadcast(int type, int status, String message, int currentPoint, int totalCount) {
        // Outside auto-code diagnosis the status is dropped without sending anything. The action
        // name depends on the device type.
        if (isAutoCodeDiagnose()) {
            Intent intent = new Intent();
            intent.putExtra("type", type);
            intent.putExtra("status", status);
            intent.putExtra("current_point", currentPoint);
            intent.putExtra("total_count", totalCount);
            intent.putExtra("message", message);
            String action = AppUtils.isXiaoSDevice(context) ? "X431_DIAG_STATUS_XIAO_S" : "X431_DIAG_STATUS";

            intent.setAction(action);
            diagnoseActivity.sendBroadcast(intent);
        }
    }


}
