package app.diagnose.session;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.listener.IGetVehiclesInfoCallBack;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.im.IMActivity;
import com.renvenix.im.OnlineServiceActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.WebRemote.WebRemoteActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForBms;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForHDJson;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForMsVIN;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForOnline;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForReset;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForResetForHD;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.IMReadinessDetailFragment;
import com.renvenix.x431pro.activity.diagnose.IMReadinessFragment;
import com.renvenix.x431pro.activity.diagnose.NewEnergyActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.AIDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoCodeDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoIMDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.RepariRecordFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.VehiclesInfoCheckFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.VehiclesInfoFragment;
import com.renvenix.x431pro.activity.history.HistoryFragment;
import com.renvenix.x431pro.activity.other.ImmoActivity;
import com.renvenix.x431pro.activity.tools.ToolBoxSoftActivity;
import com.renvenix.x431pro.activity.tools.ToolsActivity;
import com.renvenix.x431pro.module.cloud.model.CloudData;

import app.log.Logger;
import app.core.common.prefs.PreferenceHelper;
import app.util2.StringUtils;
import app.remote.DiagBundleManager;
import app.core.main.module.system.model.DiagnoseSystemItem;
import base.modules.app.home.remote.logic.RemoteDiagManager;
import app.base.main.data.vehicle.db.EngineDatabase;
import app.maintain.launcher.DiagnoseLauncher;
import app.maintain.station.DataStreamManager;
import app.maintain.station.VehicleRecord;
import app.maintain.station.VinInputDialog;
import app.platform.report.DiagIdentityProvider;
import app.platform.report.PlatformLoginManager;
import app.service.ActiveLibrary;
import app.service.vehicle.VehicleInfo2;
import app.util2.AppUtils;
import app.util2.SystemSelection;
import app.vin.query.VinQueryHelper;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 诊断会话状态
 */
public class DiagnoseSession {

    // =====================================================================
    //  Activity 引用
    // =====================================================================
    public DiagnoseActivity diagnoseActivity = null;
    public VehicleInfo2 vehicleInfo;
    // =====================================================================
    //  诊断核心状态
    // =====================================================================
    public int currentIndex;
    public String currentFragment = "";
    public boolean autoDiagnose = false;
    public String diagnoseType = "";
    public ArrayList<CloudData> cloudDataList = new ArrayList<>();
    // =====================================================================
    //  诊断流程 Flag
    // =====================================================================
    public boolean reportSuspended = false;
    public boolean finalReportSent = false;
    public ArrayList<String> fragmentTags = new ArrayList<>();
    // =====================================================================
    //  其他成员
    // =====================================================================
    public Context context;
    public boolean systemDetected;
    public int connectType = 2;
    public boolean businessFlag;
    public boolean callbackEnabled;
    public boolean advancedReady;
    public String vinSource;
    public final boolean demoFlag;
    public boolean customSystemsMode;
    public boolean thirdPartyMode;
    public JSONObject extraJson;
    public String carSourceType;
    public String diagExtra;
    public List<DiagnoseSystemItem> diagnoseItems;
    public boolean isModelFromService = false;
    public boolean isYearFromService = false;
    public ArrayList<BasicSystemStatusBean> systemStatusList;
    public PreferenceHelper configStore;
    public VinInputDialog vinInputDialog;
    public IGetVehiclesInfoCallBack vehiclesInfoCallback;
    public int reportCount;
    public boolean autoBack = true;
    public boolean orderMode;
    public boolean plateRequired;
    // =====================================================================
    //  绑定
    // =====================================================================
    public void bindActivity(DiagnoseActivity activity) {
        this.diagnoseActivity = activity;
        this.context = activity;
        this.configStore = PreferenceHelper.getInstance(activity);
        // 初始化 Fragment 名称列表
        fragmentTags.clear();
        fragmentTags.add(autoDiagnoseClassName);
        fragmentTags.add(VehiclesInfoFragment.class.getName());
        fragmentTags.add(RepariRecordFragment.class.getName());
        fragmentTags.add(onlineFragmentName);
        fragmentTags.add(resetFragmentName);
        fragmentTags.add(appId);
        fragmentTags.add(historyFragmentName);
        fragmentTags.add(AUTO_IM_FRAGMENT);
        fragmentTags.add(IMReadinessFragment.class.getName());
        fragmentTags.add(IMReadinessDetailFragment.class.getName());
        fragmentTags.add(bmsFragmentName);
        fragmentTags.add(resetHdFragmentName);
        fragmentTags.add(hdJsonFragmentName);
        fragmentTags.add(msVinFragmentName);
    }

    /**
     * This and the following report setters are ignored until vehicleInfo is set.
     */
    public void setServiceFee(String fee) {
        if (vehicleInfo != null) vehicleInfo.setService_fee(fee);
    }

    public void setReportTester(String tester) {
        if (vehicleInfo != null) vehicleInfo.setReport_tester(tester);
    }

    public void setReportCustomer(String customer) {
        if (vehicleInfo != null) vehicleInfo.setReport_customer(customer);
    }

    public void setReportRepairType(String type) {
        if (vehicleInfo != null) vehicleInfo.setReport_repair_type(type);
    }

    public void setReportRemark(String remark) {
        if (vehicleInfo != null) vehicleInfo.setReport_remark(remark);
    }

    public void setReportSuspended(boolean isSuspended) {
        this.reportSuspended = isSuspended;
    }

    /** 记录诊断结束时间 */
    public void recordDiagEndTime() {
        // Stored in whole seconds: 1700000000123 ms becomes 1700000000.
        if (vehicleInfo != null) vehicleInfo.setDiag_end_time(System.currentTimeMillis() / 1000);
    }

    /** 从数据库加载车辆信息 */
    public final void loadCarInfo(String vin) {
        // vehicleInfo must already be set, since it is used both when a record is found and when
        // none is. Each non-empty cached field overwrites vehicleInfo and is mirrored into the
        // DiagnoseConstants globals. Empty fields leave the current values alone. The from-service
        // flags are only ever set to true here.
        VehicleRecord cached =
            EngineDatabase.getInstance(context).findByVin(vin, true, callbackEnabled);
        if (cached != null) {
            if (!StringUtils.isEmpty(cached.getModel())){
                vehicleInfo.setModel(cached.getModel());
                isModelFromService = true;
                com.renvenix.diagnosemodule.utils.DiagnoseConstants.MARKET_CAR_MODEL =
                    cached.getModel();
            }
            if (!StringUtils.isEmpty(cached.getDiagnose_model())){
                vehicleInfo.setDiag_car_mode(cached.getDiagnose_model());
                com.renvenix.diagnosemodule.utils.DiagnoseConstants.RECORD_MODEL =
                    cached.getDiagnose_model();
            }
            if (!StringUtils.isEmpty(cached.getYear())){
                vehicleInfo.setYear(cached.getYear());
                isYearFromService = true;
                com.renvenix.diagnosemodule.utils.DiagnoseConstants.RECORD_YEAR =
                    cached.getYear();
            }
            if (!StringUtils.isEmpty(cached.getVender())){ vehicleInfo.setCarVender(cached.getVender());
                com.renvenix.diagnosemodule.utils.DiagnoseConstants.CAR_VENDER =
                    cached.getVender();
            }
            if (!StringUtils.isEmpty(cached.getDisplacement())){
                vehicleInfo.setDisplacement(cached.getDisplacement());
                com.renvenix.diagnosemodule.utils.DiagnoseConstants.RECORD_DISPLACEMENT =
                    cached.getDisplacement();
            }
            if (!StringUtils.isEmpty(cached.getTrans())){ vehicleInfo.setTransmission(cached.getTrans());
                com.renvenix.diagnosemodule.utils.DiagnoseConstants.RECORD_TRANS =
                    cached.getTrans();
            }
            if (!StringUtils.isEmpty(cached.getCar_brand())){vehicleInfo.setCar_series(cached.getCar_brand());
                // The brand reaches the diagnose fragment only for the ECUAID package, and only in
                // auto diagnose or when the input type is "1".
                if (diagnoseActivity != null && diagnoseActivity.getDiagFragment() != null
                    && "ECUAID".equalsIgnoreCase(vehicleInfo.getPackageId())
                    && (matchesVehicleModel(autoDiagnoseClassName) ||
                        "1".equalsIgnoreCase(com.renvenix.diagnosemodule.utils.DiagnoseConstants.DIAG_INPUT_TYPE))) {
                    diagnoseActivity.getDiagFragment().setCarSoftName(cached.getCar_brand());
                }
            }
            if (!StringUtils.isEmpty(cached.getEngine())) vehicleInfo.setEngine(cached.getEngine());
            if (!StringUtils.isEmpty(cached.getCylinders())) vehicleInfo.setCylinders(cached.getCylinders());
            if (!StringUtils.isEmpty(cached.getCamshaft())) vehicleInfo.setCamshaft(cached.getCamshaft());
            // The cached plate is used only when no global plate is set yet. Either way
            // vehicleInfo ends up with the global LICENSEPLATE; the early return only skips
            // repeating that assignment.
            if (StringUtils.isEmpty(com.renvenix.diagnosemodule.utils.DiagnoseConstants.LICENSEPLATE)) {
                if (isDemoType(vehicleInfo.getPackageId())) {
                    // Demo packages drop the stored plate unless a plate is required, so the
                    // global plate becomes empty.
                    if (!isPlateRequired()) cached.setPlate("");
                }
                com.renvenix.diagnosemodule.utils.DiagnoseConstants.LICENSEPLATE =
                    cached.getPlate();
                vehicleInfo.setPlate(com.renvenix.diagnosemodule.utils.DiagnoseConstants.LICENSEPLATE);
                return;
            }
        }
        vehicleInfo.setPlate(com.renvenix.diagnosemodule.utils.DiagnoseConstants.LICENSEPLATE);
    }

    /** 保存车辆信息至数据库 */
    public final void saveCarInfo() {
        // A new record is built from vehicleInfo each time; nothing is saved without it.
        if (vehicleInfo != null) {
            VehicleRecord cached =
                new VehicleRecord();
            cached.setVin(vehicleInfo.getVin());
            cached.setPlate(vehicleInfo.getPlate());
            cached.setPackage_id(vehicleInfo.getPackageId());
            cached.setModel(vehicleInfo.getModel());
            cached.setDiagnose_model(vehicleInfo.getDiag_car_mode());
            cached.setYear(vehicleInfo.getYear());
            cached.setVender(vehicleInfo.getCarVender());
            cached.setDisplacement(vehicleInfo.getDisplacement());
            cached.setTrans(vehicleInfo.getTransmission());
            cached.setEngine(vehicleInfo.getEngine());
            cached.setCar_brand(vehicleInfo.getCar_series());
            EngineDatabase.getInstance(context).save(cached);
        }
    }

    /**
     * 上传诊断数据并结束诊断
     */
    public void sendDiagnoseData() {
        // Learning sessions only clear state; reportCount is not reset on this path.
        if (matchesVehicleModel("LEARN_DIAG")) {
            clearDiagInfo();
            return;
        }
        reportCount = 0;
        if (vehicleInfo == null) {
            return;
        }
        // The recent vehicle is saved before the BMS check, so an unfinished BMS session still
        // records it but uploads nothing.
        if (DiagBundleManager.remoteEdition) {
            saveRecentVehicle();
        }
        // getPackageId() must not be null here.
        if (vehicleInfo.getPackageId().startsWith("BMS_") && isDiagnosing()) {
            return;
        }
        DataStreamManager.getInstance(context).prepareUpload();
        // The saved list is used for auto-code diagnosis in three cases: carSourceType is "1",
        // custom systems are not yet confirmed, or third-party mode is outside cloud and preview
        // mode. Since && binds tighter than ||, the auto-code test applies to all three. Both
        // sources must be non-null, because size() is called without a check.
        ArrayList<BasicSystemStatusBean> systemStatusList;
        // 自动编码诊断在以下情况使用已保存的系统列表
        if (matchesVehicleModel(autoCodeFragmentName)
            && ("1".equalsIgnoreCase(carSourceType)
                || customSystemsMode && !isSystemsConfirmed()
                || thirdPartyMode && !PlatformLoginManager.getInstance(context).isCloudMode()
                    && !PlatformLoginManager.getInstance(context).isPreviewMode())) {
            systemStatusList = this.systemStatusList;
        } else {
            systemStatusList = DiagnoseProcessInfoUtil.getInstance().getArSysData();
        }
        if (StringUtils.hasDebugFlag("debug_diagnose_data")) {
            DataStreamManager.dumpDebugData(vehicleInfo);
        }
        Logger.info("XEE", "sys size:" + systemStatusList.size() + " vin:" + vehicleInfo.getVin());
        // There are three cases. Systems found on a non-demo or custom session upload the full
        // data in diag mode 2 unless third-party local mode is on, then send the "CCC" summary. No
        // systems on a non-demo session sends only the summary. A demo with systems uploads full
        // data only for remote type "W".
        if (systemStatusList.size() > 0 && (
            (!isDemoType(vehicleInfo.getPackageId())) || customSystemsMode)) {
            if (getDiagMode() == 2) {
                if (!((thirdPartyMode && PlatformLoginManager.getInstance(context).isLocalMode()))) {
                    cloudDataList = DataStreamManager.getInstance(diagnoseActivity).buildCloudData(vehicleInfo, systemStatusList);
                    new VinQueryHelper(diagnoseActivity).upload(cloudDataList);
                }
            }
            // The summary is built without systems and sent once per VIN; isUpdata or
            // finalReportSent stops a repeat. It replaces the cloudDataList built just above.
            if (!TextUtils.isEmpty(vehicleInfo.getVin()) && !vehicleInfo.isUpdata() && !finalReportSent) {
                vehicleInfo.setReport_type("CCC");
                cloudDataList = DataStreamManager.getInstance(diagnoseActivity).buildCloudData(vehicleInfo, null);
                cloudDataList.get(0).setUploadState(1);
                AppUtils.uploadReport(diagnoseActivity, cloudDataList);
            }
        } else if (systemStatusList.size() == 0 && !isDemoType(vehicleInfo.getPackageId()) &&
            !TextUtils.isEmpty(vehicleInfo.getVin()) && !vehicleInfo.isUpdata() && !finalReportSent) {
            vehicleInfo.setReport_type("CCC");
            cloudDataList = DataStreamManager.getInstance(diagnoseActivity).buildCloudData(vehicleInfo, null);
            cloudDataList.get(0).setUploadState(1);
            AppUtils.uploadReport(diagnoseActivity, cloudDataList);
        }else if (systemStatusList.size() > 0 && isDemoType(vehicleInfo.getPackageId()) && "W".equalsIgnoreCase(vehicleInfo.getRemote_type())){
            Logger.info("XEE", "WEB远程开始上传DEMO报告");
            cloudDataList = DataStreamManager.getInstance(diagnoseActivity).buildCloudData(vehicleInfo, systemStatusList);
            new VinQueryHelper(diagnoseActivity).upload(cloudDataList);
        }

        if (AppUtils.isSystemSaveEnabled(context)) {
            updateSystemStatus(systemStatusList);
        }
        if (GDApplication.isSystemSyncEnabled()) {
            SystemSelection.save(context, vehicleInfo, systemStatusList, true);
        }
        if (matchesVehicleModel(autoCodeFragmentName) || PreferenceHelper.getInstance(context).getBoolean(
            "is_enable_send_report_to_icarzoo", false)) {
            extraJson = vehicleInfo.getJSONObject(vehicleInfo);
            // Third-party sessions outside local and preview mode send the car JSON as is, and
            // only when direct report is on. All others get diagnose_data attached. On
            // JSONException, extraJson is kept without it.
            if (thirdPartyMode && !PlatformLoginManager.getInstance(context).isLocalMode()
                && !PlatformLoginManager.getInstance(context).isPreviewMode()) {
                if (thirdPartyMode && PlatformLoginManager.getInstance(context).isDirectReport()
                    && getReportData() != null) {
                    getReportData().sendReport(extraJson);
                }
            } else {
                try {
                    extraJson.put("diagnose_data",
                        DataStreamManager.getInstance(diagnoseActivity).toDiagnoseJson(systemStatusList));
                    Logger.info("autocode", "--AUTOCODE_DIAG---jsonObjectCarInfo:" + extraJson.toString());
                } catch (JSONException e3) {
                    e3.printStackTrace();
                }
            }
        }
        // Auto and ADAS runs, and the vehicle info and repair record pages, keep the session data
        // and publish the VIN to VIN_CODE. Every other case clears it.
        if (!isAutoOrAdasDiag() && !VehiclesInfoFragment.class.getName().equals(currentFragment) &&
            !VehiclesInfoCheckFragment.class.getName().equals(currentFragment)
            && !RepariRecordFragment.class.getName().equals(currentFragment)) {
            clearDiagInfo();
        } else {
            DiagnoseConstants.VIN_CODE = vehicleInfo.getVin();
        }

        // Factory test reports code 101 when systems were expected but none came back.
        if (com.renvenix.x431pro.activity.GDApplication.isFactoryTest() && systemStatusList.isEmpty() && isSystemDetected()) {
            onResult(101, "未检测到系统");
        }
    }

    /**
     * These static names are set when the class loads, so they are ready before bindActivity
     * builds fragmentTags even though they are declared below it.
     */
    public static final String autoDiagnoseClassName = AutoDiagnoseFragment.class.getName();
    public static final String appId = com.renvenix.x431pro.activity.GDApplication.getDiagClassName();
    public static final String resetFragmentName = CarIconFragmentForReset.class.getName();
    public static final String bmsFragmentName = CarIconFragmentForBms.class.getName();
    public static final String onlineFragmentName = CarIconFragmentForOnline.class.getName();
    public static final String historyFragmentName = HistoryFragment.class.getName();
    public static final String AUTO_IM_FRAGMENT = AutoIMDiagnoseFragment.class.getName();
    public static final String autoCodeFragmentName = AutoCodeDiagnoseFragment.class.getName();
    public static final String resetHdFragmentName = CarIconFragmentForResetForHD.class.getName();
    public static final String hdJsonFragmentName = CarIconFragmentForHDJson.class.getName();
    public static final String msVinFragmentName = CarIconFragmentForMsVIN.class.getName();

    public void backToCarIcon() {
        navigateTo(CarIconActivity.class, null);
    }

    public void navigateTo(Class<?> targetClass, Intent extras) {
        // Both diag info and diagnose state are cleared before the activity switch.
        clearDiagInfo();
        clearDiagnoseState();
        AppUtils.switchActivity(diagnoseActivity, DiagnoseActivity.class, targetClass, extras);
    }

    public void closeToCarIcon() {
        // Clears only diag info; navigateTo also clears the diagnose state.
        clearDiagInfo();
        AppUtils.switchActivity(diagnoseActivity, DiagnoseActivity.class, CarIconActivity.class, null);
    }

    public void reopenCarIcon() {
        navigateTo(CarIconActivity.class, null);
    }

    public void openNewEnergyActivity() {
        Logger.debug("devtrace", "exitEVResetCars enter.");
        navigateTo(NewEnergyActivity.class, null);
    }

    public void openCarIconActivity() {
        navigateTo(CarIconActivity.class, null);
    }

    public void openOnlineOrIm() {
        Intent intent = null;
        DiagnoseConstants.setDiagIdentity(DiagIdentityProvider.getIdentity());
        // The library, launcher and remote mode are reset and the state is cleared before any
        // target is chosen, so every branch starts from the same state.
        ActiveLibrary.getInstance().release();
        DiagnoseLauncher.getInstance().reset();
        MainActivity.setRemoteMode(false);
        clearDiagnoseState();
        if (DiagBundleManager.remoteEdition) {
            RemoteDiagManager.getInstance().refresh();
            // Casts the parent to MainActivity, so the activity must be hosted there. Remote type
            // 1 opens online service, 2 restarts diagnosis in place, and any other value opens web
            // remote. The intent passed is always null.
            if (RemoteDiagManager.getInstance().getRemoteType() == 1) {
                ((MainActivity) diagnoseActivity.getParent()).startChildActivity(OnlineServiceActivity.class, intent);
            } else if (RemoteDiagManager.getInstance().getRemoteType() == 2) {
                resetDiagnose();
            } else {
                ((MainActivity) diagnoseActivity.getParent()).startChildActivity(WebRemoteActivity.class, intent);
            }
        } else {
            ((MainActivity) diagnoseActivity.getParent()).startChildActivity(IMActivity.class, intent);
        }
    }

    public void openHomeOrTools() {
        // True only when expand_module is exactly "expand"; a missing key reads as "" and gives
        // false.
        Boolean isExpand = "expand".equals(
            PreferenceHelper.getInstance(context).getString("expand_module", ""));
        Class<?> targetActivity;
        // Since && binds tighter than ||, isExpand only matters when tools are restricted. The
        // IMMO exit flag "HOME" alone is also enough to go home.
        if (AppUtils.isHomeOnly(context) || GDApplication.isHomeOnlyEdition() ||
            AppUtils.isToolsRestricted(context) && !isExpand ||
            "HOME".equals(PreferenceHelper.getInstance(context).getString("IMMO_PROG_EXIT", ""))) {
            targetActivity = HomePageActivityNew.class;
        } else {
            if (isExpand) {
                targetActivity = ToolBoxSoftActivity.class;
            } else if (AppUtils.isImmoDevice(context)) {
                targetActivity = ImmoActivity.class;
            } else {
                targetActivity = ToolsActivity.class;
            }
        }
        navigateTo(targetActivity, null);
    }

    /**
     * Serialized so two callers cannot both pass the isUpdata check. Setting the updata flag
     * before the upload is what makes a later call skip. When mileage is required but empty, the
     * flag goes back to false, so the report is uploaded now and again on the next call, and
     * finalReportSent stays false.
     */
    public synchronized void uploadFinalReport() {
        if (matchesVehicleModel("LEARN_DIAG")) {
            return;
        }
        if (vehicleInfo != null && !vehicleInfo.isUpdata()) {
            if (isDemoType(vehicleInfo.getPackageId())) {
                // Demo packages return before the end time is stamped.
                return;
            }
            vehicleInfo.setDiag_end_time(System.currentTimeMillis() / 1000);
            String repairType = vehicleInfo.getReport_type();
            // The report type is forced to "CCC" only for this upload and restored at the end,
            // even when the VIN is empty and nothing is sent.
            vehicleInfo.setReport_type("CCC");
            if (!StringUtils.isEmpty(vehicleInfo.getVin())){
                vehicleInfo.setUpdata(true);
                if (MainActivity.isMileageRequired()) {
                    if (!StringUtils.isEmpty(vehicleInfo.getMileage()))
                        vehicleInfo.setUpdata(true);
                    else
                        vehicleInfo.setUpdata(false);
                } else {
                    finalReportSent = true;
                }
                cloudDataList = DataStreamManager
                    .getInstance(diagnoseActivity).buildCloudData(vehicleInfo, null);
                // Assumes buildCloudData returns at least one entry.
                cloudDataList.get(0).setUploadState(1);
                AppUtils.uploadReport(diagnoseActivity, cloudDataList);
            }
            vehicleInfo.setReport_type(repairType);
        }
    }

    public final String appsId;
    public final String configTag;

    public boolean isInInfoFragment() {
        return VehiclesInfoFragment.class.getName().equals(currentFragment)
            || RepariRecordFragment.class.getName().equals(currentFragment)
            || VehiclesInfoCheckFragment.class.getName().equals(currentFragment)
            || AIDiagnoseFragment.class.getName().equals(currentFragment);
    }

    public boolean isAutoCodeDiagnose() {
        // 自动编码诊断
        return matchesVehicleModel(autoCodeFragmentName) && "1".equals(carSourceType);
    }

    public boolean isAutoDiagnose() {
        // 自动诊断
        return autoDiagnose;
    }

    /**
     * Null here would make isAutoOrAdasDiag throw.
     */
    public void setDiagType(String diagType) {
        this.diagnoseType = diagType;
    }

    /**
     * diagnoseType must be non-null; its initial "" matches none of these.
     */
    public boolean isAutoOrAdasDiag() {
        // auto 或者adas
        return diagnoseType.equals(autoDiagnoseClassName) ||
            diagnoseType.equals(AUTO_IM_FRAGMENT) ||
            diagnoseType.equals("ADAS_DIAG");
    }

    public boolean isVinChecked() {
        return callbackEnabled;
    }

    public boolean isSystemDetected() {
        return systemDetected;
    }

    public boolean isPlateRequired() {
        return plateRequired;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    public void setAutoBack(boolean autoBack) {
        this.autoBack = autoBack;
    }

    /**
     * 设置选择页面传的扩展的参数
     *
     */
    public void setSelectVersionExtras(Bundle extras) {
        // Stored in the activity's intent under "select_version"; does nothing before
        // bindActivity.
        if (diagnoseActivity != null) {
            diagnoseActivity.getIntent().putExtra("select_version", extras);
        }
    }

    public void setCarInfoJson(JSONObject carInfoJson) {
        this.extraJson = carInfoJson;
    }

    /**
     * Always updates the global flag; use the two-argument form to keep it.
     */
    public void setAutoDiagnose(boolean autoDiagnose) {
        com.renvenix.diagnosemodule.utils.DiagnoseConstants.isAutoDiagnose = autoDiagnose;
        this.autoDiagnose = autoDiagnose;
        setAutoDiagnose(autoDiagnose, false);
    }

    /**
     * keepGlobal 为 true 时不修改全局的自动诊断标志
     */
    public void setAutoDiagnose(boolean autoDiagnose, boolean keepGlobal) {
        // When keepGlobal is true, only this session's flag changes.
        if (!keepGlobal) {
            com.renvenix.diagnosemodule.utils.DiagnoseConstants.isAutoDiagnose = autoDiagnose;
        }
        this.autoDiagnose = autoDiagnose;
    }

    /**
     * 按当前检测到的系统生成报告并上传
     */
    public boolean uploadCurrentReport() {
        // Returns true only when a non-empty list was built and uploaded with data type "D". It
        // returns false otherwise; cloudDataList is still replaced whenever a list was built.
        if (vehicleInfo != null) {
            DiagnoseActivity activity = this.diagnoseActivity;
            if (activity != null) {
                ArrayList<CloudData> list = DataStreamManager.getInstance(activity)
                    .buildCloudData(vehicleInfo, DiagnoseProcessInfoUtil.getInstance().getArSysData());
                cloudDataList = list;
                if (list != null && list.size() > 0) {
                    cloudDataList.get(0).setDataType("D");
                    new VinQueryHelper(this.diagnoseActivity).upload(cloudDataList);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     根据远程诊断状态恢复界面
     */
    public void resumeMainActivity() {
        // Chatting takes precedence over waiting, and the exit flag is set before the cancel is
        // sent. Requires a bound activity.
        if (MainActivity.isRemoteChatting()) {
             diagnoseActivity.setRemoteExit(true);
            sendCancelRemoteDiag(diagnoseActivity.getRemoteUser());
        } else if (MainActivity.isRemoteWaiting()) {
             diagnoseActivity.updateRemoteState(4);
        }
    }
}
