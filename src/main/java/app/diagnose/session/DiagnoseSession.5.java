package app.diagnose.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.listener.IGetVehiclesInfoCallBack;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.x431pro.activity.ADAS.ADASActivity;
import com.renvenix.x431pro.activity.ADAS.AdasActivityNew;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoCodeDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoHDDiagnoseFragment;

import app.log.Logger;
import app.core.common.prefs.PreferenceHelper;
import app.util2.StringUtils;
import app.core.common.util.search.AutoSearchResult;
import app.core.common.util.search.AutoSearchSoftInfo;
import app.core.device.model.DpuHardwareInfo;
import app.chery.report.ConfigManager;
import diag.device.serial.SerialChecker;
import app.core.message.sender.ChatMessageSender;
import app.core.pro.activity.checkitem.data.CheckItemManager;
import app.core.pro.activity.checkitem.data.model.CheckCarInfo;
import app.ui.listener.DiagnoseCallback;
import app.core.pro.activity.module.support.DiagSessionHelper;
import app.order.util.OrderUtils;
import app.speech2.CommandMatcher;
import app.core.pro.config.DiagnoseConfig;
import app.core.pro.config.DiagnoseDeviceSupport;
import app.maintain.station.DataStreamManager;
import app.core.pro.feature.maintain.data.VinRecord;
import app.core.pro.feature.remote.RemoteDiagHelper;
import app.adas.model.ChatUserInfo;
import app.adas.model.DataStreamRecord;
import app.tpms.PreferenceStore;
import app.tpms.TpmsHelper;
import app.base.main.data.vehicle.db.EngineDatabase;
import app.report2.ProgramUtils;
import app.core.pro.ui.dialog.DiagLoadingDialog;
import app.ui.dialog.DiagnoseDialogHelper;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.util2.PathUtils;
import app.core.pro.util.SoftPackageUtils;
import app.util2.StdConfigUtil;
import app.core.pro.util.ini.IniFileUtils;
import app.core.report.manager.ReportManager;
import app.core.report.model.DiagCarInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import im.chat.ChatMessageType;
import message.model.ChatMessage;
import message.model.ChatRoom;

/**
 * 诊断会话：初始化诊断信息，填充并维护诊断报表对象。
 */
public class DiagnoseSession {
    /** 汽车诊断 Fragment 的完整类名（{@link AutoDiagnoseFragment}）。 */
    public static final String autoDiagnoseClassName = AutoDiagnoseFragment.class.getName();
    /** HD 汽车诊断 Fragment 的完整类名（{@link AutoHDDiagnoseFragment}）。 */
    public static final String AUTO_HD_DIAG_FRAGMENT = AutoHDDiagnoseFragment.class.getName();
    /** 汽车诊断 Fragment 的完整类名（{@link AutoCodeDiagnoseFragment}）。 */
    public static final String autoCodeFragmentName = AutoCodeDiagnoseFragment.class.getName();
    public DiagCarInfo vehicleInfo;
    public Context context;
    public DiagSessionHelper sessionHelper;
    public DiagLoadingDialog loadingDialog;
    /** 当前语言是否为中文或英文。 */
    public boolean isZhOrEnLanguage;
    public List<DataStreamRecord> dataStreamRecords;
    public Activity activity;
    public StatusCallback resultCallbackRef;
    public PreferenceHelper configStore;

    /** 日志 TAG。 */
    public String logTag = "XEE";

    /** 关联的诊断界面，用于 finish/跳转。 */
    public DiagnoseActivity diagnoseActivity = null;
    public boolean isDiagInitialized = false;
    public boolean isRemoteCarInfoLoaded = false;
    public long startTime = 0L;
    public long lastReportTime = 0L;
    public boolean isModelFromService = false;
    public boolean isYearFromService = false;
    public boolean autoBack = true;
    public boolean stopRequested = false;
    public final String diagGroupTag;
    public final String diagTag;
    public boolean autoShowReport;
    public boolean businessFlag;
    public String vinSource;
    public int diagStage;
    public String lastVehicleInfo;
    public String lastFaultCodeJson;
    public String lastModel;
    public String adasModule;
    public ArrayList<BasicSystemStatusBean> systemStatusList;
    public boolean sysFunSrvOverride;
    public boolean canCopy;
    public String cachedText;
    public IGetVehiclesInfoCallBack vehiclesInfoCallback;

    /**
     * 初始化一次诊断会话的关键字段，并根据软件包决定下发模块、注册回调等。
     */
    public void initDiagnoseInfo(String vin, Handler handler, DiagnoseCallback callback) {
        // The parameter is used as a directory path throughout this method.
        String versionPath = vin;
        Logger.info("XEE", "initDiagInfo vin:" + DiagnoseConstants.VIN_CODE);
        this.autoBack = true;
        // The report is shown automatically only when the path has a DIRENTER segment and direct
        // entry is supported.
        this.autoShowReport = PathUtils.containsSegment(vin, "DIRENTER") && GDApplication.isSupportDirectEnter();
        this.businessFlag = PathUtils.containsSegment(vin, "HISRCD");
        DiagnoseDialogHelper.dismissAll();
        // Speech and wake-up are turned off only when online and not in auto or ADAS diagnosis;
        // otherwise they are left unchanged.
        if (AppUtils.isNetworkAvailable(this.context) && !isAutoOrAdasDiag()) {
            CommandMatcher.getInstance().setSpeechEnabled(false);
            CommandMatcher.getInstance().setWakeupEnabled(false);
        }
        DataStreamManager.getInstance(this.diagnoseActivity).clearAll();
        stopRemoteWaiting(this.diagnoseActivity, true);
        String softwareId = this.diagnoseActivity.getCarInfo().getCarSoftName();
        // getSoftPackageid() must be non-null. Later checks compare the result against uppercase
        // literals.
        String packageId = this.diagnoseActivity.getCarInfo().getSoftPackageid().toUpperCase(Locale.getDefault());
        String areaId = this.diagnoseActivity.getCarInfo().getAreaID();
        String lang = Locale.getDefault().getLanguage();
        boolean zhOrTw = lang.equalsIgnoreCase("ZH") || lang.equalsIgnoreCase("TW") || lang.equalsIgnoreCase("HK");
        if (zhOrTw || lang.equalsIgnoreCase("EN") || lang.equalsIgnoreCase("CN")) {
            this.isZhOrEnLanguage = true;
        } else {
            this.isZhOrEnLanguage = false;
        }
        // The district defaults to "0" when the preference is absent.
        DiagnoseConstants.CurrentDEVICE_DISTRICT = PreferenceHelper.getInstance(this.context).getStringOrDefault("current_device_district", "0");
        // AUTOSEARCH skips all configuration and report setup. It only notifies the callback and
        // starts the search, leaving vehicleInfo null.
        if (!"AUTOSEARCH".equalsIgnoreCase(packageId)) {
            String serial = PreferenceHelper.getInstance(this.context).getString("serialNo");
            // The multithreading flag is set only for a non-empty, bound serial.
            if (!TextUtils.isEmpty(serial) && SerialChecker.isSerialBound(this.context, serial)) {
                updateStdCfg(this.diagnoseActivity, Arrays.asList("MulThd"), true);
            }
            if (AppUtils.isDoipSupported()) {
                updateStdCfg(this.diagnoseActivity, Arrays.asList("SupDoIP", "TSWEB", "RdVehInfo"), true);
            }
            if (DiagnoseDeviceSupport.isConnectedDevice() && !SerialChecker.isSerialAllowed(this.context, serial) && !GDApplication.isDoipLineExcluded()) {
                updateStdCfg(this.diagnoseActivity, Arrays.asList("DoIPLine"), true);
            }
            // The platform code is stored per serial number.
            String platformCode = PreferenceHelper.getInstance(this.context).getString("programmType" + serial);
            // The code is forced to "0" for these regions and configurations, which keeps the
            // flashing group below off regardless of the stored value.
            if (AppUtils.isMainlandPro(this.context) || AppUtils.isSpecialRegion(this.context) || DiagnoseDeviceSupport.isChinaDevice() || DiagnoseDeviceSupport.isDomesticDevice() || GDApplication.isProgrammingDisabled() || OrderUtils.isAtoPdtConfigured(this.context)) {
                platformCode = "0";
            }
            if ("1".equals(platformCode) || "2".equals(platformCode)) {
                updateStdCfg(this.diagnoseActivity, Arrays.asList(
                        "OnlineFlash", "Flash", "SupWifiCfg", "SupRJ45", "GetNetWorkType",
                        "NotifyNotQuitCar", "ResetHardware", "ReceiveUdpData", "OpenTcpConnectEx"), true);
            }
            if (GDApplication.isHdPro()) {
                // Offline, both flash flags are switched on. Online, each is written as "0" unless
                // the standard config file already enables it.
                if (AppUtils.isOfflineMode()) {
                    updateStdCfg(this.diagnoseActivity, Arrays.asList("OnlineFlash", "Flash"), true);
                } else {
                    if (!StdConfigUtil.isEnabledFromFile(this.context, "OnlineFlash")) {
                        saveStdCfgEntry(this.diagnoseActivity, "OnlineFlash", "0");
                    }
                    if (!StdConfigUtil.isEnabledFromFile(this.context, "Flash")) {
                        saveStdCfgEntry(this.diagnoseActivity, "Flash", "0");
                    }
                }
                // Only the first matching device type applies.
                if (DiagnoseDeviceSupport.isFocusDevice()) {
                    updateStdCfg(this.diagnoseActivity, Arrays.asList(
                            "ReqRmtFile", "OLCodeLib", "HtmlText", "MultiPageComp",
                            "FCA_NA", "FCA_EUA", "FCA_EAWEB", "SelectPINEx",
                            "CANSR", "SupRJ45", "SupWifiCfg", "GetNetWorkType",
                            "NotifyNotQuitCar", "ResetHardware", "OpenTcpConnectEx"), true);
                } else if (DiagnoseDeviceSupport.isChinaDevice()) {
                    updateStdCfg(this.diagnoseActivity, Arrays.asList(
                            "ReqRmtFile", "SupWifiCfg", "SupRJ45", "NotifyNotQuitCar",
                            "ResetHardware", "GetNetWorkType", "OLCodeLib", "HtmlText",
                            "OpenTcpConnectEx", "ReceiveUdpData", "MultiPageComp", "DataDefSel",
                            "CommTopList", "AdasTopList", "InputStringByScanBarCode", "DtcGuard",
                            "SQInfo", "SQDtc", "SQOLCalc", "queryInfo",
                            "FCA_NA", "FCA_EUA", "FCA_EAWEB", "SelectPINEx", "TSWEB"), true);
                } else if (DiagnoseDeviceSupport.isEuropeDevice()) {
                    updateStdCfg(this.diagnoseActivity, Arrays.asList(
                            "SupRJ45", "SupWifiCfg", "GetNetWorkType", "NotifyNotQuitCar",
                            "ResetHardware", "OpenTcpConnectEx"), true);
                }
                // These two flags may be rewritten below for diag-disabled devices and for Pro3s
                // Auscan or ScanPlus X, so the later blocks decide their final value.
                if (!DiagnoseDeviceSupport.isPro3Device()) {
                    updateStdCfg(this.diagnoseActivity, Arrays.asList("CommTopList", "AdasTopList"), true);
                }
            }
            if (DiagnoseDeviceSupport.isDiagDisabled(this.context)) {
                if (this.diagnoseActivity.isAutoSearchEnabled()) {
                    updateStdCfg(this.diagnoseActivity, Arrays.asList("CommTopList", "AdasTopList"), true);
                } else {
                    updateStdCfg(this.diagnoseActivity, Arrays.asList("CommTopList", "AdasTopList"), false);
                }
            }
            new ProgramUtils().recordSerial(serial);
            if (!GDApplication.isProMini()) {
                String apkName = PreferenceHelper.getInstance(this.context).getString("apk_soft_name");
                // Because && binds tighter than ||, sysFunSrvOverride alone satisfies the first
                // group, but the restriction, MULODO and apk-name checks still apply. When the
                // whole condition holds, SysFunSrv is switched off; otherwise it is switched on.
                if ((!isAutoCodeDiagnose() && !TpmsHelper.isTpmsFeatureEnabled() && !PreferenceStore.isSyncEnabled()
                        && !RemoteDiagHelper.getInstance(this.context).isBasicDiagType() || this.sysFunSrvOverride)
                        && (!GDApplication.isSysFunSrvRestricted() || GDApplication.isSysFunSrvAllowed()
                        || "X431_IMMO_FullFunction_APP".equals(apkName) || "X431_IMMO_PLUS_APP".equals(apkName))
                        && !"MULODO".equalsIgnoreCase(packageId)
                        && !"X431_PRO_SE_Basicfunction_APP".equals(apkName)
                        && !"X431_PRO3_LINK_Basicfunction_APP".equals(apkName)
                        && !"CRPMOT_IV_APP".equals(apkName)) {
                    updateStdCfg(this.diagnoseActivity, Arrays.asList("SysFunSrv"), false);
                } else {
                    Logger.debug("kyle", "setStdConfigSysFunSrvEnable(true)");
                    updateStdCfg(this.diagnoseActivity, Arrays.asList("SysFunSrv"), true);
                }
                // The override lasts for one initialization only and is cleared whether or not it
                // changed the outcome.
                this.sysFunSrvOverride = false;
            }
            // For ECUAID in these cases, the report's car name (set below from softwareId) becomes
            // empty.
            if ("ECUAID".equalsIgnoreCase(packageId) && (matchesVehicleModel(autoDiagnoseClassName)
                    || "1".equalsIgnoreCase(DiagnoseConstants.DIAG_INPUT_TYPE))) {
                this.diagnoseActivity.getCarInfo().setCarSoftName("Other");
                softwareId = "";
            }
            if (GDApplication.isPro3sAuscan() || GDApplication.isScanPlusXApp()) {
                // This is the last write to CommTopList/AdasTopList, so it overrides the HD Pro
                // and diag-disabled settings above. serial must be non-null here.
                updateStdCfg(this.diagnoseActivity, Arrays.asList("CommTopList", "AdasTopList"), serial.startsWith("98878"));
                PreferenceHelper.getInstance(this.context).putBoolean("enable_show_topo_view", serial.startsWith("98878"));
            }
            this.isDiagInitialized = true;
            DiagnoseProcessInfoUtil.getInstance().startRecordProcess();
            ReportManager.getInstance().bindHandler(handler);
            this.vehicleInfo = new DiagCarInfo();
            this.vehicleInfo.setReport_type("X");
            // Home and test modes discard the report just created and the cached fault and vehicle
            // strings, and use type "R" instead of "X".
            if (MainActivity.isHomeMode() || MainActivity.isTestMode()) {
                this.lastFaultCodeJson = "";
                this.lastVehicleInfo = "";
                this.vehicleInfo = new DiagCarInfo();
                this.vehicleInfo.setReport_type("R");
            }
            if (MainActivity.isTestMode()) {
                this.diagnoseActivity.sendStopMessage();
            }
            this.vehicleInfo.setAreaID(areaId);
            this.vehicleInfo.setPackageId(packageId);
            this.vehicleInfo.setCarName(softwareId);
            // Both paths receive the raw parameter, because the joined version path is computed
            // only after this block.
            this.vehicleInfo.setLibPath(vin);
            this.vehicleInfo.setPath(vin);
            this.vehicleInfo.setDiagnosis_path(DiagnoseConstants.DIAGNOSE_CURRENT_PATH);
            // A flag of 1 means miles; any other value means km.
            String unit = (AppUtils.getUnitSystemFlag(this.context) == 1) ? "miles" : "km";
            // The unit is written before fillReportInfo, which needs vehicleInfo to exist.
            setUnitSystem(unit);
            fillReportInfo(true);
            DiagnoseInfo.getInstance().setiGetVehiclesInfoCallBack(this.vehiclesInfoCallback);
            // Vehicle info is pushed only when the diagnose status is 0, or always in test mode.
            if (this.diagnoseActivity.getCarInfo().getDiagnoseStatue() == 0 || MainActivity.isTestMode()) {
                sendVehicleInfo();
            }
            if (matchesVehicleModel(autoCodeFragmentName) || "HD_DFLZSYOLZY".equals(packageId)) {
                if (callback != null) {
                    callback.onPowerChanged(true);
                }
            }
            // Stored records are kept for home, test, demo and LEARN_DIAG sessions.
            if (!MainActivity.isHomeMode() && !MainActivity.isTestMode() && !isDemoType(this.vehicleInfo.getPackageId()) && !matchesVehicleModel("LEARN_DIAG")) {
                DataStreamManager.getInstance(this.context).clearRecords();
            }
            if (isPlateRequired()) {
                SettingsFlags.getCachedInstance().attachActivity(this.diagnoseActivity);
            } else {
                SettingsFlags.getInstance(this.context).clearCache();
                SettingsFlags.getInstance(this.context).attachActivity(this.diagnoseActivity);
            }
            if ("HD_AUTOSEARCH".equals(packageId) && matchesVehicleModel(AUTO_HD_DIAG_FRAGMENT)) {
                // This replaces the district read from preferences above.
                DiagnoseConstants.CurrentDEVICE_DISTRICT = this.vinSource;
                if (callback != null) {
                    callback.onPowerChanged(true);
                }
            }
        } else if (callback != null) {
            callback.onPowerChanged(true);
            callback.onAutoSearchStart();
            this.vehicleInfo = null;
            // Seconds since the epoch.
            this.startTime = System.currentTimeMillis() / 1000L;
        }
        Logger.verbose("mira", "---CurrentDEVICE_DISTRICT--\uff1a" + DiagnoseConstants.CurrentDEVICE_DISTRICT);
        // 诊断路径不在车型根目录下时，拼接为完整的版本目录
        String vehicleRoot = PathUtils.getVehicleRootPath();
        // The path is joined only when it is non-empty and not already under the vehicle root.
        if (!TextUtils.isEmpty(vin) && !vin.contains(vehicleRoot)) {
            versionPath = PathUtils.joinPath(vehicleRoot, vin);
        }
        Logger.debug("kyle", "versionPath=" + versionPath);
        String iniFileName = versionPath + File.separator + "APPDATA.INI";
        Logger.debug("kyle", "iniFileName=" + iniFileName);
        // This runs for AUTOSEARCH too. The make is the uppercased package id, or
        // DiagnoseConfig.DEFAULT_MAKE for excluded or hidden packages.
        IniFileUtils.writeValue(iniFileName, "SOFT_NAME", "MAKE",
                !SoftPackageUtils.isExcluded(getCurrentCarInfo().getSoftPackageid()) && !AppUtils.isHiddenMakePackage(this.context, getCurrentCarInfo().getSoftPackageid())
                        ? getCurrentCarInfo().getSoftPackageid().toUpperCase(Locale.getDefault()) : DiagnoseConfig.DEFAULT_MAKE);
    }

    public void setEntranceType(int entranceType) {
        this.diagStage = entranceType;
    }

    /**
     * 读取智能搜索的 VIN，并把第一个匹配软件包的车型、年款写入 VIN 库。
     */
    public void updateVinLibrary(AutoSearchResult result, String packageId) {
        // Nothing is written for a null result, an empty list or an empty VIN.
        if (result == null) {
            return;
        }
        if (result.getAutoSearchSoftInfoArrayList().size() <= 0) {
            return;
        }
        if (StringUtils.isEmpty(result.getVin())) {
            return;
        }
        // The global VIN is replaced even if no entry matches packageId.
        DiagnoseConstants.VIN_CODE = result.getVin();
        Iterator<AutoSearchSoftInfo> iterator = result.getAutoSearchSoftInfoArrayList().iterator();
        while (iterator.hasNext()) {
            AutoSearchSoftInfo softInfo = iterator.next();
            // The match is exact and case-sensitive, and only the first matching entry is saved.
            // getSoftID() must be non-null.
            if (!softInfo.getSoftID().equals(packageId)) {
                continue;
            }
            VinRecord info = new VinRecord();
            info.setVin(result.getVin());
            info.setPackage_id(packageId);
            info.setModel(softInfo.getModel());
            info.setYear(softInfo.getYear());
            Logger.info("XEE", "车辆信息界面更新VIN库：" + DiagnoseConstants.VIN_CODE + " packageid:" + packageId + "  model" + softInfo.getModel() + "  year" + softInfo.getYear());
            EngineDatabase.getInstance(this.context).saveVehicleInfo(info);
            break;
        }
    }

    /**
     * 返回上一个界面；没有记录时按设备类型打开 ADAS 页面或重置诊断。
     */
    public void backToLastActivity() {
        if (this.activity != null) {
            Intent intent = new Intent();
            // This assumes the stored activity is a BaseActivity.
            Class<?> lastClass = ((BaseActivity) this.activity).getLastActivity();
            if (lastClass != null) {
                intent.putExtra("intent_extra_key_last_activity_class", lastClass);
            }
            openPage(this.activity.getClass(), intent);
            // The field is cleared so the recorded page is reopened only once.
            this.activity = null;
            return;
        }
        // With no recorded page, home-first or new-energy builds reset diagnosis instead of
        // opening an ADAS page.
        if (AppUtils.isHomeFirst(this.context) || GDApplication.isNewEnergyProject()) {
            resetDiagnose();
            return;
        }
        Class<?> next = (AppUtils.isLegacyAdas(this.context) || NetworkUtils.isWifiConnected())
                ? AdasActivityNew.class
                : ADASActivity.class;
        openPage(next, null);
    }

    /**
     * 解析车辆信息 JSON，填充到当前会话的报表对象。
     */
    public void loadDiagCarInfoFromJson(String json) {
        // This is set once, in seconds, and reused as the start time, so repeated JSON loads keep
        // the first timestamp.
        if (this.lastReportTime == 0L) {
            this.lastReportTime = System.currentTimeMillis() / 1000L;
        }
        // The comparison baselines are reset only when a new report object is created here.
        if (this.vehicleInfo == null) {
            this.vehicleInfo = new DiagCarInfo();
            this.lastModel = "";
            this.adasModule = "";
        }
        this.isModelFromService = true;
        this.isYearFromService = true;
        // The returned object replaces the current report.
        this.vehicleInfo = this.vehicleInfo.getDiagCarInfoFromJSon(json);
        if (this.diagnoseActivity != null && this.diagnoseActivity.getCarInfo() != null) {
            this.diagnoseActivity.getCarInfo().setSerialNum(this.vehicleInfo.getSerialNo());
            this.diagnoseActivity.getCarInfo().setSoftPackageid(this.vehicleInfo.getPackageId());
        }
        this.vehicleInfo.setReport_type("R");
        this.vehicleInfo.setDiag_start_time(this.lastReportTime);
        this.isRemoteCarInfoLoaded = true;
        // The language is taken from the JSON only when none is set yet.
        if (TextUtils.isEmpty(DiagnoseConstants.DIAGNOSE_LANGUAGE)) {
            DiagnoseConstants.DIAGNOSE_LANGUAGE = this.vehicleInfo.getLanguage();
        }
        if (StringUtils.isEmpty(this.vehicleInfo.getModel())) {
            this.isModelFromService = false;
        } else if (!this.lastModel.equals(this.vehicleInfo.getModel())) {
            this.isModelFromService = false;
        }
        if (StringUtils.isEmpty(this.vehicleInfo.getYear())) {
            this.isYearFromService = false;
        } else if (!this.adasModule.equals(this.vehicleInfo.getYear())) {
            this.isYearFromService = false;
        }
        // String concatenation turns a null model or year into the text "null", and the next load
        // compares against that text.
        this.lastModel = "" + this.vehicleInfo.getModel();
        this.adasModule = "" + this.vehicleInfo.getYear();
        StatusCallback callback = this.resultCallbackRef;
        if (callback != null) {
            callback.onResult(0);
        }
    }

    /**
     * 报表对象尚未初始化时设置会话级实例。
     */
    public void setDiagReportIfAbsent(DiagCarInfo vehicleInfo) {
        // An existing report is kept, and the argument is then ignored.
        if (this.vehicleInfo == null) {
            this.vehicleInfo = vehicleInfo;
        }
    }

    /**
     * 把当前诊断路径（{@code DiagnoseConstants.DIAGNOSE_CURRENT_PATH}）写入车辆信息。
     */
    public void updateDiagnosisPath() {
        if (this.vehicleInfo != null) {
            this.vehicleInfo.setDiagnosis_path(DiagnoseConstants.DIAGNOSE_CURRENT_PATH);
        }
    }

    /**
     * 打开车型选择页（{@link CarIconActivity}）。
     */
    public void openCarIconPage() {
        openPage(CarIconActivity.class, (Intent) null);
    }

    /**
     * 车系诊断：清空系统数据，填充车系信息后上传报表。
     */
    public void startCarSeriesDiagnose(String packageId, String carSoftName) {
        DiagnoseProcessInfoUtil.getInstance().clearAllSystemData();
        DataStreamManager.getInstance(this.diagnoseActivity).clearAll();
        if (this.vehicleInfo == null) {
            this.vehicleInfo = new DiagCarInfo();
        }
        this.vehicleInfo.setReport_type("CCC");
        this.vehicleInfo.setPackageId(packageId);
        // The lookup runs only when the given name is empty. If the lookup is also empty, the
        // package id becomes the series name.
        if (StringUtils.isEmpty(carSoftName) && TextUtils.isEmpty(carSoftName = AppUtils.getSoftwareName(this.diagnoseActivity, packageId))) {
            carSoftName = packageId;
        }
        // ECUAID gets an empty series name.
        if ("ECUAID".equals(carSoftName)) {
            carSoftName = "";
        }
        this.vehicleInfo.setCar_series(carSoftName);
        // Passing false keeps the report's existing soft version.
        fillReportInfo(false);
        uploadFinalReport();
    }

    public void clearRefreshFlag() {
        this.canCopy = false;
    }

    /**
     * 写入单位制（km / miles）到车辆信息对象中。
     */
    public void setUnitSystem(String unit) {
        if (this.vehicleInfo != null) {
            this.vehicleInfo.setMetric(unit);
        }
    }

    /**
     * 向对方发送取消远程诊断的 stop 消息，并切换页签。
     */
    public void sendCancelRemoteDiag(ChatUserInfo targetUser) {
        ChatRoom room = new ChatRoom(targetUser.getOtherUseID(), "", ChatMessageType.Kind.single);
        // A type 10 message is sent with a "stop" extra, and tab 1 is selected after sending.
        ChatMessage message = room.createMessage(10);
        message.setContent(this.diagnoseActivity.getString(com.renvenix.x431.diag.R.string.canlce_remotediag));
        message.putExtra("content", "stop");
        new ChatMessageSender().send(message);
        this.diagnoseActivity.switchTab(1);
    }

    /**
     * 车辆信息 JSON 加载完成后通过 {@link #resultCallbackRef} 回传状态码。
     */
    public interface StatusCallback {
        void onResult(int statusCode);
    }

    /**
     * 把 VIN、版本、序列号、GPS、DPU 硬件信息等字段填入报表对象。
     */
    public final void fillReportInfo(boolean useInitialInfo) {
        // vehicleInfo must be non-null.
        this.vehicleInfo.setVin(DiagnoseConstants.VIN_CODE);
        boolean vinEmpty = StringUtils.isEmpty(DiagnoseConstants.VIN_CODE);
        String emptyInfo = "";
        // Car info is looked up only for a non-empty VIN on a non-demo package; otherwise the
        // entrance id is cleared.
        if (!vinEmpty && !isDemoType(this.vehicleInfo.getPackageId())) {
            loadCarInfo(DiagnoseConstants.VIN_CODE);
        } else {
            DiagnoseConstants.RECORD_AutoEntranceID = "";
            // In learn mode with the auto-code fragment, model, year and plate come from the
            // current check-item car and are treated as coming from the service.
            if (AppUtils.isLearnMode(this.diagnoseActivity) && matchesVehicleModel(autoCodeFragmentName)) {
                CheckCarInfo autoInfo = CheckItemManager.getInstance().getCurrentCar();
                if (autoInfo != null) {
                    this.vehicleInfo.setModel(autoInfo.getCar_model());
                    this.vehicleInfo.setYear(autoInfo.getYear());
                    this.vehicleInfo.setPlate(autoInfo.getPlate_number());
                    this.isYearFromService = true;
                    this.isModelFromService = true;
                }
            }
        }
        this.vehicleInfo.setApkVersion(AppUtils.getApkVersion(this.diagnoseActivity));
        this.vehicleInfo.setCountry(DiagnoseConstants.DIAGNOSE_LANGUAGE);
        this.vehicleInfo.setSerialNo(PreferenceHelper.getInstance(this.diagnoseActivity).getString("serialNo"));
        this.vehicleInfo.setBin_ver(this.diagnoseActivity.getCarInfo().getBinVersion());
        // This overwrites any start time set earlier with the current time in seconds.
        this.vehicleInfo.setDiag_start_time(System.currentTimeMillis() / 1000L);
        this.vehicleInfo.setLanguage(AppUtils.getLanguageCode(this.diagnoseActivity));
        if (useInitialInfo) {
            this.vehicleInfo.setSoftVersion(this.diagnoseActivity.getCarInfo().getSoftVersion());
        }
        this.vehicleInfo.setPlate_url(this.configStore.getString(DiagnoseConstants.LICENSEPLATE));
        this.vehicleInfo.setCvn(DiagnoseConstants.RECORD_CVN);
        this.vehicleInfo.setNetInfo_type("" + PreferenceHelper.getInstance(this.context).getString("netInfo_type"));
        // At least four entries are expected: latitude, longitude, GPS type and address.
        String[] gpsData = DataStreamManager.getInstance(this.context).getGpsInfo();
        this.vehicleInfo.setLat(gpsData[0]);
        this.vehicleInfo.setLon(gpsData[1]);
        this.vehicleInfo.setGpsType(gpsData[2]);
        this.vehicleInfo.setAddress(gpsData[3]);
        this.vehicleInfo.setFlag_customized(AppUtils.getFlagCustomized(this.context));
        this.vehicleInfo.setSystem_ver(Build.DISPLAY);
        DpuHardwareInfo dpuInfo = ConfigManager.getInstance().getDpuInfo(this.vehicleInfo.getSerialNo(), PathUtils.getDeviceId());
        // An empty string is used when no DPU info exists for this serial and device.
        String hardwareInfo = dpuInfo != null ? dpuInfo.getHardwareInfo() : emptyInfo;
        this.vehicleInfo.setDPUHardwareInfo(hardwareInfo);
    }
}
