/*
 * Keeps one shared diagnosis session per process, created by getInstance, that decides which
 * screen or page an entry request opens and holds the vehicle record (vehicleInfo) for the running
 * diagnosis. VIN lookups, callbacks from the diagnosis program and the database fill that record,
 * and the report and upload methods read it. bindActivity must run first, because most page,
 * report and broadcast methods use diagnoseActivity, context and configStore without a null check.
 * Entry intents reach navigateTo(int, int) through showFragmentFromIntent, which sets diagnoseType
 * and currentFragment2, and onDiagnoseExit reads those same two fields to choose where leaving
 * goes. The session shares many values with the static DiagnoseConstants fields (VIN, plate,
 * model, year), which clearDiagInfo resets along with its own cached strings. Results go back to
 * external apps as activity results, broadcasts or app launches, and buildResultIntent builds all
 * of them.
 */
package app.diagnose.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.listener.IGetVehiclesInfoCallBack;
import com.renvenix.diagnosemodule.utils.CopyFile;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForADAS;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForBms;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForHDJson;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForHDPRO;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForMsVIN;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForOnline;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForPublicMenu;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForReset;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForResetForHD;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoBackgroundDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoCodeDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoHDDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoIMDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoWriteVinDiagnoseFragment;
import com.renvenix.x431pro.activity.history.HistoricalRecordsFragment;
import com.renvenix.x431pro.activity.history.HistoryFragment;
import com.renvenix.x431pro.activity.vin.InputVinFragment;
import com.renvenix.x431pro.module.cloud.model.CloudData;
import app.adas.model.DataStreamRecord;
import app.adas.model.DiagnoseFeedbackHelper;
import app.adas.model.SystemStateRecord;
import app.core.common.prefs.PreferenceHelper;
import app.util2.StringUtils;
import app.log.Logger;
import core.util.ToastUtils;
import app.config.LoginTools;
import app.core.main.module.system.model.DiagnoseSystemItem;
import app.listener.AbstractResultListener;
import app.maintain.station.DataStreamManager;
import app.maintain.station.VinInputDialog;
import app.core.vehicle.info.VehicleInfo2;
import app.ui.dialog.DiagnoseDialogHelper;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog.MessageDialog;
import app.ui.dialog.SerialNoRequest;
import app.ui.listener.DataCallback;
import app.ui.listener.VehicleInfoCallback;
import app.util2.AppUtils;
import app.util2.CarIconItem;
import app.util2.NetworkUtils;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;
import com.renvenix.diagnosemodule.utils.JsonUtils;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.diagnose.CarIconActivity;
import com.renvenix.x431pro.activity.diagnose.mainEngineReceiveSend.CanAnalyzerFragment;
import com.renvenix.x431pro.activity.diagnose.mainEngineReceiveSend.CanAnalyzerFragmentSimple;
import com.renvenix.x431pro.activity.mine.WebRemoteDiagReportFragment;
import app.vin.query.AutoCodePresenter;
import app.api.QueryCallback;
import app.util2.DiagLog;
import app.util2.SystemSelection;
import app.ui.dialog.LoadingDialog2;
import app.service.ActiveLibrary;
import android.text.TextUtils;
import com.renvenix.x431pro.activity.diagnose.SelectSoftVersionFragment;
import com.renvenix.x431pro.activity.ecology.pickup.PickUpActivity;
import com.renvenix.x431pro.activity.ecology.workOrder.StoreSettingActivity;
import com.renvenix.x431pro.activity.ecology.workOrder.WorkOrderActivity;
import com.renvenix.x431pro.activity.tpms.fragment.TpmsSoftinfoFragment;
import app.core.pro.feature.account.model.UserInfo;
import app.norledor.report.NorleDorReportManager;
import app.core.pro.feature.external.MrDiagnoseManager;
import app.htt.report.HttReporter;
import app.chery.report.FileUtils;
import app.util2.ApkDownloader;
import app.core.pro.logic.DeviceHelper;
import app.core.pro.module.ecology.store.StoreInfoManager;
import app.diag.checkitem.StoreInfoQuery;
import app.core.pro.module.partner.PartnerAppManager;
import org.json.JSONException;
import app.core.diag.remote.RemoteTechInfo;
import app.upgrade.list.SoftwareDownloadManager;
import app.util.FileUtil;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import com.renvenix.x431pro.activity.ADAS.ADASActivity;
import com.renvenix.x431pro.activity.ADAS.AdasActivityNew;
import com.renvenix.x431pro.activity.BaseActivity;
import app.core.common.util.search.AutoSearchResult;
import app.core.common.util.search.AutoSearchSoftInfo;
import app.core.device.model.DpuHardwareInfo;
import app.util2.DeviceUtils;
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
import app.core.pro.feature.maintain.data.VinRecord;
import app.core.pro.feature.remote.RemoteDiagHelper;
import app.adas.model.ChatUserInfo;
import app.tpms.PreferenceStore;
import app.tpms.TpmsHelper;
import app.base.main.data.vehicle.db.EngineDatabase;
import app.report2.ProgramUtils;
import app.util2.PathUtils;
import app.core.pro.util.SoftPackageUtils;
import app.util2.StdConfigUtil;
import app.core.pro.util.ini.IniFileUtils;
import app.core.report.manager.ReportManager;
import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import im.chat.ChatMessageType;
import message.model.ChatMessage;
import message.model.ChatRoom;
import com.renvenix.im.IMActivity;
import com.renvenix.x431pro.activity.onlineservice.OnlineServiceActivity;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.WebRemote.WebRemoteActivity;
import com.renvenix.x431pro.activity.diagnose.IMReadinessDetailFragment;
import com.renvenix.x431pro.activity.diagnose.IMReadinessFragment;
import com.renvenix.x431pro.activity.diagnose.NewEnergyActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.AIDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.RepariRecordFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.VehiclesInfoCheckFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.VehiclesInfoFragment;
import com.renvenix.x431pro.activity.other.ImmoActivity;
import com.renvenix.x431pro.activity.tools.ToolBoxSoftActivity;
import com.renvenix.x431pro.activity.tools.ToolsActivity;
import app.remote.DiagBundleManager;
import base.modules.app.home.remote.logic.RemoteDiagManager;
import app.maintain.launcher.DiagnoseLauncher;
import app.maintain.station.VehicleRecord;
import app.platform.report.DiagIdentityProvider;
import app.platform.report.PlatformLoginManager;
import app.vin.query.VinQueryHelper;
import app.base.service.order.ServiceOrder;
import app.base.ui.callback.DialogCallback;
import app.feature.diagnose.DiagnoseStateManager;
import app.adas.model.CarDiagInfo;
import app.feature.diagnose.ResultDispatcher;
import app.feature.diagnose.model.FaultRecord;
import app.feature.diagnose.model.SystemRecord;
import app.feature.plate.store.PlateStore;
import app.feature.soft.helper.SoftPackageHelper;
import app.feature.soft.remote.RemoteWaitManager;
import app.maintain.station.SystemItem;
import app.ui.dialog.DialogUtil;
import app.ui.dialog.WaitDialog;
import app.config.AppConfig;
import app.util2.PathUtil;
import app.lib.pro.util.ini.IniFile;
import lib.common.util.CommonUtil;
import lib.log.LogUtil;
import common.util.ToastUtil;
import app.remote.RemoteManager;
import com.renvenix.im.fragment.RemoteDefaultFragment;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentResetForRed;
import com.renvenix.x431pro.activity.diagnose.fragment.ReportListFragment;
import app.util2.AdasHelper;
import app.core.pro.util.brand.BrandResolver;
import app.util2.soft.SoftItem;
import app.net.server.update.UpdateUrlConstants;
import app.report.workorder.WorkOrderReportManager;
import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.x431pro.activity.data.fragment.RemoteReportFragment;
import com.renvenix.x431pro.activity.diagnose.ReportShowFragment;
import app.util2.date.DateUtils;
import app.module.report.ReportModeManager;
import app.module.report.WorkOrderManager;
import app.adas.model.DiagnoseReport;
import app.diagnose.bind.PdfNamer;
import app.ui.listener.ProgressCallback;
import app.ui.listener.ValueCallback2;
import app.core.pro.ui.diagnose.listener.ValueCallback;
import app.diag.session.DiagReportUtils;
import app.vin.query.PlateVinQuery;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import core.net.exception.RequestException;
import core.data.json.JsonParser;
import app.main.pro.feature.settings.VinSettingsManager;
import app.main.pro.model.recent.bean.RecentVehicle;
import app.main.pro.model.recent.bean.RecentVehicleList;
import app.util2.UrlFormatter;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForAll;
import com.renvenix.x431pro.activity.other.OtherActivityForPhoenixPro;
import e.h.x.f.hirepurchase.HirePurchaseHelper;
import app.core.diag.module.report.ReportUploadManager;
import app.diagnose.bind.PinCheckView;
import app.ui.dialog.DialogUtils;
import app.util2.db.CarIcon;
import com.renvenix.x431pro.utils.db.CarIconDao;
import e.h.x.f.mycar.action.PincarAction;
import e.h.x.f.shop.dto.SoftStateResult;
import e.h.x.h.m2.j.DatabaseManager;

public class DiagnoseSession {

    /**
     * Callback stored by setCallback. loadDiagCarInfoFromJson fires it after remote car info is
     * loaded and always passes 0 there.
     */
    public static interface StatusCallback {
        void onResult(int nav);
    }

    /**
     * getInstance creates this on its first call, and every caller then shares it. Nothing in this
     * class sets it back to null.
     */
    public static DiagnoseSession instance = null;
    public static String defaultDiagMode = "8";
    /**
     * Fragment class names used as values of diagnoseType and currentFragment2 and as fragment
     * tags. Several names are declared more than once under different field names; for example
     * AUTO_DIAGNOSE_FRAGMENT, autoDiagnoseClassName and autoDiagnoseFragmentName all hold
     * AutoDiagnoseFragment's name, so isEntryType matches whichever of them a caller uses.
     */
    public static final String AUTO_DIAGNOSE_FRAGMENT = AutoDiagnoseFragment.class.getName();
    public static final String AUTO_HD_DIAG_FRAGMENT = AutoHDDiagnoseFragment.class.getName();
    public static final String PRODUCT_TYPE = GDApplication.getProductType();
    public static final String RESET_FRAGMENT = CarIconFragmentForReset.class.getName();
    public static final String BMS_FRAGMENT = CarIconFragmentForBms.class.getName();
    public static final String ONLINE_FRAGMENT = CarIconFragmentForOnline.class.getName();
    public static final String HD_PRO_FRAGMENT = CarIconFragmentForHDPRO.class.getName();
    public static final String PUBLIC_MENU_DIAG_FRAGMENT = CarIconFragmentForPublicMenu.class.getName();
    public static final String HISTORY_FRAGMENT = HistoryFragment.class.getName();
    public static final String AUTO_IM_FRAGMENT = AutoIMDiagnoseFragment.class.getName();
    public static final String autoCodeFragmentName = AutoCodeDiagnoseFragment.class.getName();
    public static final String AUTO_BACKGROUND_FRAGMENT = AutoBackgroundDiagnoseFragment.class.getName();
    public static final String INPUT_VIN_FRAGMENT = InputVinFragment.class.getName();
    public static final String HISTORICAL_RECORDS_FRAGMENT = HistoricalRecordsFragment.class.getName();
    public static final String ADAS_FRAGMENT = CarIconFragmentForADAS.class.getName();
    public static final String RESET_HD_FRAGMENT = CarIconFragmentForResetForHD.class.getName();
    public static final String HD_JSON_FRAGMENT = CarIconFragmentForHDJson.class.getName();
    public static final String MS_VIN_FRAGMENT = CarIconFragmentForMsVIN.class.getName();
    /**
     * The vehicle and report record of the current diagnosis. It is null between diagnoses:
     * clearDiagInfo cleans and drops it, initDiagnoseInfo and loadDiagCarInfoFromJson create a new
     * one, and many methods return early or skip work while it is null.
     */
    public VehicleInfo2 vehicleInfo;
    public Context context;
    /**
     * Optional listener set by setVehicleInfoCallback. While it is non-null, reportDiagProgress
     * sends progress here instead of broadcasting it, and sendDiagnoseData and onDiagnoseExit hand
     * it the vehicle JSON.
     */
    public VehicleInfoCallback vehicleInfoCallback;
    /**
     * Vehicle JSON returned to an external caller. sendDiagnoseData builds it, buildResultIntent
     * extends it in place and reads it, and finishActivityForResult, startEcology and
     * openWorkOrder set it back to null.
     */
    public JSONObject extraJson;
    /**
     * Progress dialog of the current download. Each startSoftDownload or startDownloadWithTitle
     * call replaces it, and continueDownload shows it again.
     */
    public LoadingDialog loadingDialog;
    /**
     * Second target for download and install results. It is used only while listenerRedirected is
     * true, and setDiagnoseListener sets the two together.
     */
    public AbstractResultListener diagnoseListener;
    public MessageDialog messageDialog;
    /**
     * List that hasSystemItem searches; while it is null, no system id matches.
     */
    public List<DiagnoseSystemItem> diagnoseItems;
    /**
     * Created on demand by initReportHelper and dropped by clearDiagInfo; setStreamEnabled does
     * nothing while it is null.
     */
    public VinInputDialog vinInputHelper;
    public boolean isPaused;
    public boolean isBackground;
    /**
     * Fault-code records appended by addFaultCodeRecord. The list is created on the first add and
     * emptied, not dropped, by clearDiagInfo.
     */
    public List<DiagnoseFeedbackHelper> dataList;
    /**
     * System state snapshots appended by addSystemStateRecord. The first entry always gets the
     * status "unclear".
     */
    public List<SystemStateRecord> diagnoseTasks;
    /**
     * Data stream records kept by index in addDataStreamRecord; clearDiagInfo empties the list.
     */
    public List<DataStreamRecord> dataStreamRecords;
    public String diagFlag;
    /**
     * getDiagMode parses this to an int, where an empty or non-numeric value gives 0.
     * clearDiagInfo resets diagFlag, diagMode and diagExtra to empty.
     */
    public String diagMode;
    public String diagExtra;
    public Activity activity;
    public Bundle savedBundle;
    /**
     * Set by setCallback and fired with 0 at the end of loadDiagCarInfoFromJson.
     */
    public StatusCallback resultCallbackRef;
    /**
     * startEcology captures deviceSerialNo and vciSerialNo when it launches the insurance service
     * app, and finishActivityForResult copies both into the insurance result bundle.
     */
    public String deviceSerialNo;
    public String vciSerialNo;
    public String pendingVin;
    public String pendingModule;
    /**
     * Source of the car in an auto-code run. "1" makes isAutoCodeDiagnose true and makes
     * sendDiagnoseData use systemStatusList; "2" marks a foreground run in onDiagnoseExit.
     * startEcology and openWorkOrder blank it.
     */
    public String carSourceType;
    public String reportPath;
    /**
     * Preference store bound in bindActivity. clearCarInfo and fillReportInfo call it without a
     * null check.
     */
    public PreferenceHelper configStore;
    /**
     * Set from the joinType key of the bundle in openSoftVersionSelect, or -1 when the key is
     * absent. A value of 1 makes onDiagnoseExit reset the diagnosis instead of switching to the
     * car icon screen.
     */
    public int joinType = -1;
    public String logTag = "XEE";
    /**
     * The diagnose screen this session drives, set by bindActivity. Fragment swaps, broadcasts and
     * most report methods go through it.
     */
    public DiagnoseActivity diagnoseActivity = null;
    /**
     * Entry type of the running module. navigateTo, enterDiagModule, enterDiagnoseModule and
     * setDiagType set it, clearDiagnoseState resets it to "", and onDiagnoseExit branches on it.
     */
    public String diagnoseType = "";
    /**
     * Set by connect from AppUtils.isConnected and cleared by disconnect.
     */
    public boolean isConnected = false;
    /**
     * Name of the page last loaded into the diagnose container. navigateTo compares it to avoid
     * reloading the same page, and isTraditionFlag and onDiagnoseExit read it. bindActivity clears
     * it when a different screen is bound.
     */
    public String currentFragment2 = "";
    /**
     * Last batch built for upload, replaced by each upload method. sendDiagnoseData and
     * uploadFinalReport mark element 0 with upload state 1, so buildCloudData must return at least
     * one element there.
     */
    public ArrayList<CloudData> cloudDataList = new ArrayList<>();
    /**
     * Plain flag with no logic in this class.
     */
    public boolean isReportSaved = false;
    /**
     * clearDiagInfo resets it to false.
     */
    public boolean isVehicleInfoSet = false;
    /**
     * isSystemsConfirmed is true once this holds at least one entry, which sendDiagnoseData checks
     * in custom systems mode.
     */
    public ArrayList<String> selectedSystems = new ArrayList<>();
    /**
     * Start time in seconds since the epoch. The AUTOSEARCH path of initDiagnoseInfo sets it, and
     * uploadVehicleReport writes it as the report's start time.
     */
    public long startTime = 0L;
    /**
     * Connection type; 1 counts as manual for isManualConnect. clearDiagInfo sets it back to the
     * default 2.
     */
    public int connectType = 2;
    /**
     * Seconds since the epoch of the first loadDiagCarInfoFromJson call, reused as the start time
     * on later loads until clearDiagInfo sets it back to 0.
     */
    public long lastReportTime = 0L;
    /**
     * True when the VIN service supplied a non-empty model. While it is true and the package is
     * not generic OBD or auto search, model values from the car or from DiagnoseInfo do not
     * replace a non-empty model.
     */
    public boolean isModelFromService = false;
    /**
     * Same rule as isModelFromService, for the model year.
     */
    public boolean isYearFromService = false;
    public boolean isUploading = false;
    public String vehicleCode = "";
    public boolean isFirstStart = true;
    public boolean isUpgrading = false;
    public final String demoType;
    public final String mtDemoType;
    /**
     * Index of the current item; clearDiagnoseState sets it back to -1.
     */
    public int currentIndex;
    public boolean isReportGenerated;
    public boolean isRecording;
    public boolean isDataStreamMode;
    /**
     * Set to true when navigateTo opens auto diagnosis with mode 20. isVinChecked and
     * isCallbackEnabled return it, and enterDiagModule uses it to decide whether a new entry must
     * wait for the running one to end.
     */
    public boolean callbackEnabled;
    /**
     * Counterpart of callbackEnabled for mode 30; both are cleared together in clearDiagnoseState
     * and showFragmentFromIntent.
     */
    public boolean advancedReady;
    /**
     * Region code picked in the heavy-duty region dialog of startDiagnoseChecked ("5", "4", "1" or
     * "3"). The default is "0".
     */
    public String carArea;
    public final boolean demoFlag;
    /**
     * Entrance type stored by setEntranceType; clearDiagnoseState sets it back to -1.
     */
    public int diagStage;
    /**
     * Last vehicle JSON that sendVehicleInfo sent. A call whose JSON string is equal to it sends
     * nothing; clearDiagInfo and home or test mode start reset it.
     */
    public String lastVehicleInfo;
    /**
     * Last system JSON that uploadSystemStatus sent, used the same way to skip an identical
     * upload.
     */
    public String lastFaultCodeJson;
    /**
     * lastModel and adasModule hold the model and the year from the previous
     * loadDiagCarInfoFromJson call; a different value on the next load clears the matching "from
     * service" flag.
     */
    public String lastModel;
    public String adasModule;
    public boolean isAdasChecked;
    public final String finalMode;
    public final String defaultType;
    public boolean isDiagnoseStarted;
    public boolean isHistoryMode;
    public int retryTimes;
    public boolean isVinChecked;
    public boolean isSessionActive;
    /**
     * Business type received with an insurance request and sent back with the insurance report.
     */
    public int businessType;
    /**
     * System statuses collected by this session itself (addSystemStatus) instead of the
     * process-wide data. External request starts clear it, and auto-code runs from source "1"
     * report it.
     */
    public ArrayList<BasicSystemStatusBean> systemStatusList;
    public int scanCount;
    public boolean isSystemScanned;
    public boolean isCloudEnabled;
    /**
     * False while a download started by startSoftDownload or startDownloadWithTitle runs. The
     * install result and a failed download finish set it back to true, and clearDiagInfo also sets
     * it to true. isSoftwareReady and isInDownloadQueue read it.
     */
    public boolean canCopy;
    /**
     * Used two ways: during a download it holds the package the dialog callbacks react to, and
     * some navigation paths (openRemoteReport, enterDiagModule, isInInfoFragment) use it as a page
     * name. getReportId returns it.
     */
    public String currentFragment;
    /**
     * Receiver for vehicle data that the diagnosis program reads from the car. initDiagnoseInfo
     * hands it to DiagnoseInfo.
     */
    public IGetVehiclesInfoCallBack vehiclesInfoCallback;

    /**
     * Sets the per-instance defaults and assigns the final fields declared further down the class,
     * then builds the vehicle data callback.
     */
    public DiagnoseSession() {
        demoType = "DEMO";
        mtDemoType = "MT_DEMO";
        currentIndex = -1;
        isReportGenerated = false;
        isRecording = false;
        isDataStreamMode = false;
        callbackEnabled = false;
        advancedReady = false;
        carArea = "0";
        demoFlag = true;
        diagStage = -1;
        lastVehicleInfo = "";
        lastFaultCodeJson = "";
        lastModel = "";
        adasModule = "";
        isAdasChecked = false;
        finalMode = "2";
        defaultType = "1";
        isDiagnoseStarted = false;
        isHistoryMode = false;
        retryTimes = 2;
        isVinChecked = false;
        isSessionActive = false;
        businessType = 0;
        systemStatusList = new ArrayList<>();
        scanCount = 0;
        isSystemScanned = false;
        isCloudEnabled = false;
        canCopy = true;
        currentFragment = "";
        // Fields declared final in the session's parts; nothing reads them beyond these values.
        tag = "DiagnoseSession";
        diagGroupTag = "DiagGroup";
        diagTag = "Diag";
        appsId = appId;
        configTag = "STD_CFG";
        tablet = false;
        sourceFragmentName = "";
        typeTag = "diagnose_type";
        featureEnabled = false;
        // Every setter writes into vehicleInfo only when a vehicle exists. Displacement and engine
        // fill an empty field, or replace a value for packages that shouldOverwriteVehicleInfo
        // accepts.
        vehiclesInfoCallback = new IGetVehiclesInfoCallBack() {
            @Override
            public void setDisplacement(String displacement) {
                Logger.d("jdoe", "setDisplacement:" + displacement);
                if (vehicleInfo != null) {
                    // Example: an "EOBD..." package always takes the new displacement, while a
                    // brand package whose model came from the service keeps a non-empty
                    // displacement.
                    if (shouldOverwriteVehicleInfo(vehicleInfo.getPackageId()) || StringUtils.isEmpty(vehicleInfo.getDisplacement())) {
                        vehicleInfo.setDisplacement(displacement);
                    }
                }
            }

            @Override
            public void setEngine(String engine) {
                Logger.d("jdoe", "setEngine:" + engine);
                if (vehicleInfo != null) {
                    if (shouldOverwriteVehicleInfo(vehicleInfo.getPackageId()) || StringUtils.isEmpty(vehicleInfo.getEngine())) {
                        vehicleInfo.setEngine(engine);
                    }
                }
            }

            @Override
            public void setMake(String make) {
                Logger.d("jdoe", "setMake:" + make);
                if (vehicleInfo != null) {
                    // The make is written into the car series only when overwriting is allowed,
                    // never just to fill an empty field.
                    if (shouldOverwriteVehicleInfo(vehicleInfo.getPackageId())) {
                        vehicleInfo.setCar_series(make);
                    }
                }
            }

            @Override
            public void setModel(String model) {
                Logger.d("jdoe", "setModel:" + model + " isModelInfoFromService:" + isModelFromService);
                if (vehicleInfo != null) {
                    // The model is kept only when the service supplied a non-empty model and the
                    // package is not generic OBD or auto search; every other case takes the value
                    // from the car.
                    if (shouldOverwriteVehicleInfo(vehicleInfo.getPackageId()) || StringUtils.isEmpty(vehicleInfo.getModel()) || !isModelFromService) {
                        vehicleInfo.setModel(model);
                    }
                }
            }

            @Override
            public void setODOData(String odo) {
                Logger.d("jdoe", "setODOData:" + odo);
                // Mileage goes through updateMileage, which drops empty, "0" and blank readings
                // and saves the record.
                updateMileage(odo);
            }

            @Override
            public void setSysName(String sysName) {
                // The system name reaches the dialog only during auto, ADAS or auto-code
                // diagnosis.
                if (canSetSystemName()) {
                    Logger.d("jdoe", "设置系统名称:" + sysName);
                    DiagnoseDialogHelper.setSystemName(sysName);
                }
            }

            @Override
            public void setVin(String vin) {
                Logger.d("jdoe", "setVin:" + vin);
                // A VIN from the car goes through handleVinBroadcast, which cleans it, may start
                // an online lookup and may send it to the program.
                handleVinBroadcast(vin);
            }

            @Override
            public void setYear(String year) {
                Logger.d("jdoe", "setYear:" + year + " isYearInfoFromService:" + isYearFromService);
                if (vehicleInfo != null) {
                    // The year follows the same rule as the model, using isYearFromService.
                    if (shouldOverwriteVehicleInfo(vehicleInfo.getPackageId()) || StringUtils.isEmpty(vehicleInfo.getYear()) || !isYearFromService) {
                        vehicleInfo.setYear(year);
                    }
                }
            }
        };
    }

    //删除诊断库目录
    public static void deleteNativeLibs(Context context) {
        try {
            // Deletes the libs/renvenix folder under the app's data directory. If the package
            // lookup throws NameNotFoundException, packageResourcePath stays null and the path
            // becomes "null/libs/renvenix/"; any exception is only printed.
            String packageResourcePath = null;
            PackageManager packageManager = context.getPackageManager();
            try {
                packageResourcePath = packageManager.getApplicationInfo(context.getPackageName(), 0).dataDir;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            CopyFile.delectFile(packageResourcePath + "/libs/renvenix/");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the shared session on the first call.
     */
    public static DiagnoseSession getInstance() {
        if (instance == null) {
            instance = new DiagnoseSession();
        }
        return instance;
    }

    /**
     * Forgets which module runs: the mode flags, stage, page name, entry type and index go back to
     * their idle values, the auto flag is cleared globally, and the process-wide system data is
     * dropped. Vehicle data is left to clearDiagInfo.
     */
    public void clearDiagnoseState() {
        Logger.d("jdoe", "退出当前诊断模块后，清除诊断类型");
        callbackEnabled = false;
        advancedReady = false;
        diagStage = -1;
        currentFragment2 = "";
        diagnoseType = "";
        currentIndex = -1;
        setAutoDiagnose(false);
        // SettingsFlags is reset only if it already exists; this call does not create it.
        if (SettingsFlags.getInstance() != null) {
            SettingsFlags.getInstance().reset();
        }
        // Drops the systems the previous module recorded, so the next report does not list them.
        DiagnoseProcessInfoUtil.getInstance().clearAllSystemData();
    }

    /**
     * In standalone mode with no vehicle, returns a new VehicleInfo2 that is not stored. In every
     * other case it returns the field, which may be null.
     */
    public VehicleInfo2 getOrCreateDiagService() {
        if (vehicleInfo == null && isSingleMode()) {
            return new VehicleInfo2();
        } else {
            return vehicleInfo;
        }
    }

    /**
     * Wraps the list as one system status named by the current system id and passes it to
     * updateSystemStatus. A null list does nothing.
     */
    public void updateFaultCodes(ArrayList<BasicFaultCodeBean> list) {
        if (list == null) {
            return;
        }
        String sysId = DiagnoseInfo.getInstance().getSysId();
        BasicSystemStatusBean bean = new BasicSystemStatusBean();
        bean.setSystemName(sysId);
        bean.setSystemFaultCodeBean(list);
        // With IS_SET_NO_DTC set, the bean's fault list is cleared, so the status reports no
        // codes.
        if (DiagnoseConstants.IS_SET_NO_DTC) {
            bean.getSystemFaultCodeBean().clear();
        }
        ArrayList<BasicSystemStatusBean> statusList = new ArrayList<>();
        statusList.add(bean);
        updateSystemStatus(statusList);
    }

    public void startDiagnoseWithPlate(final Context context, final String diagType, final DataCallback callback) {
        // The lookup dialog is shown only outside auto diagnosis, remote diagnosis and auto-code
        // entry; the same flag goes to searchCarByVin as showDialog.
        boolean onLineFlag = !isAutoDiagnose() && !MainActivity.isRemoteDiagnose() && !isEntryType(autoCodeFragmentName);
        startDiagnoseFull(context, diagType, DiagnoseConstants.LICENSEPLATE, onLineFlag, 0, callback);
    }

    /**
     * Resets everything tied to one vehicle: the static VIN, plate, model and year values, the
     * "from service" flags, vehicleInfo (cleaned, then dropped), the dedupe strings and the record
     * lists. Module state such as diagnoseType is left to clearDiagnoseState.
     */
    public void clearDiagInfo() {
        Logger.d("XEE", "清空诊断信息 clearDiagInfo");
        DiagnoseConstants.RECORD_MODEL = "";
        DiagnoseConstants.RECORD_YEAR = "";
        DiagnoseConstants.MARKET_CAR_MODEL = "";
        DiagnoseConstants.LICENSEPLATE_PIC_PATH = "";
        DiagnoseConstants.LICENSEPLATE = "";
        DiagnoseConstants.RECORD_DISPLACEMENT = "";
        DiagnoseConstants.RECORD_TRANS = "";
        DiagnoseConstants.VIN_CODE = "";
        DiagnoseConstants.CAR_VENDER = "";
        isVehicleInfoSet = false;
        isModelFromService = false;
        isYearFromService = false;
        DiagnoseConstants.isCanAnalyzer = false;
        if (vehicleInfo != null) {
            vehicleInfo.clean();
            vehicleInfo = null;
        }
        connectType = 2;
        lastReportTime = 0L;
        // canCopy goes back to true here even while a download is still running, so
        // isSoftwareReady reports ready after any clearDiagInfo.
        canCopy = true;
        lastFaultCodeJson = "";
        lastVehicleInfo = "";
        lastModel = "";
        adasModule = "";
        isReportGenerated = false;
        isAdasChecked = false;
        vinInputHelper = null;
        // The record lists are emptied rather than set to null, so callers that hold them see the
        // empty lists.
        if (dataList != null) dataList.clear();
        if (diagnoseTasks != null) diagnoseTasks.clear();
        if (dataStreamRecords != null) dataStreamRecords.clear();
        diagFlag = "";
        diagMode = "";
        diagExtra = "";
    }

    /**
     * Returns 163 when online and the login check refuses, and -1 when offline with type 20.
     * Otherwise it returns 0 after handing the start to checkAndStartDiagnose, which may happen
     * only later after a region dialog; offline with other types skips the login check.
     */
    public final int startDiagnoseChecked(final Activity activity, final int carId, final int typeId, final int diagType) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            if (!LoginTools.requireLogin(activity, 1)) {
                return 163;//登录拦截
            }
        } else if (20 == diagType) {
            ToastUtils.show(activity, com.renvenix.x431.diag.R.string.common_network_unavailable);
            return -1;
        }
        // The saved VCI serial is given to VinInputDialog before any start path runs.
        VinInputDialog.setSerialNo(activity, PreferenceHelper.getInstance(activity).getString("serialNo"));
        // Type 41 asks for the vehicle region first, unless this is already a remote heavy-duty
        // auto diagnosis.
        if (41 == diagType && (!isEntryType(AUTO_HD_DIAG_FRAGMENT) || !MainActivity.isRemoteDiagnose())) {
            //先选择车辆区域，再开始诊断
            List<CarIconItem> arrayList_icon = new ArrayList<>();
            arrayList_icon.add(new CarIconItem(activity.getResources().getIdentifier("hd_car_icon_item_r", "drawable",
                    activity.getPackageName()), com.renvenix.x431.diag.R.string.carproblem_china, "5"));
            arrayList_icon.add(new CarIconItem(activity.getResources().getIdentifier("hd_car_icon_item_y", "drawable",
                    activity.getPackageName()), com.renvenix.x431.diag.R.string.carproblem_asia, "4"));
            arrayList_icon.add(new CarIconItem(activity.getResources().getIdentifier("hd_car_icon_item_g", "drawable",
                    activity.getPackageName()), com.renvenix.x431.diag.R.string.carproblem_america, "1"));
            arrayList_icon.add(new CarIconItem(activity.getResources().getIdentifier("hd_car_icon_item_b", "drawable",
                    activity.getPackageName()), com.renvenix.x431.diag.R.string.carproblem_europe, "3"));
            new SerialNoRequest(activity, arrayList_icon) {
                @Override
                public void onItemSelected(String result) {
                    carArea = result;
                    // closeAuto is true when the app is not offline, and then
                    // checkAndStartDiagnose also requires the chosen soft type to be available.
                    checkAndStartDiagnose(activity, carId, typeId, diagType, !AppUtils.isOfflineMode(activity));
                }
            }.show();
        } else {
            checkAndStartDiagnose(activity, carId, typeId, diagType, !AppUtils.isOfflineMode(activity));
        }
        return 0;
    }

    public void sendGpsBroadcast(Context context) {
        // The location is read through this.context, the bound screen, while the broadcast goes
        // out on the context passed in. Indices 0 to 4 of getLocation are lat, lon, type, address
        // and city, as the extras name them.
        String[] gpsInfoArray = DataStreamManager.getInstance(this.context).getLocation();
        Intent gpsBroadcast = new Intent();
        gpsBroadcast.putExtra("lat", gpsInfoArray[0]);
        gpsBroadcast.putExtra("lon", gpsInfoArray[1]);
        gpsBroadcast.putExtra("type", gpsInfoArray[2]);
        gpsBroadcast.putExtra("address", gpsInfoArray[3]);
        gpsBroadcast.putExtra("city", gpsInfoArray[4]);
        gpsBroadcast.setAction("X431_GPS_MESSAGE");
        context.sendBroadcast(gpsBroadcast);
    }

    public void startDiagnoseFull(Context context, String diagType, String license, boolean networkFlag, int purpose, DataCallback callback) {
        // Argument mapping: diagType becomes the VIN, license the brand name and networkFlag
        // whether the dialog shows; purpose is passed as the tab index, and home type is always
        // false.
        searchCarByVin(context, diagType, license, networkFlag, purpose, false, callback);
    }


    public void openWriteVinFragment(Bundle bundle) {
        // Like the other open methods, it pops the back stack and detaches known pages, clears the
        // vehicle data, then shows the page without a back stack entry. Unlike them it records the
        // page in diagnoseType, not currentFragment2.
        returnToPrevious();
        clearDiagInfo();
        diagnoseType = AutoWriteVinDiagnoseFragment.class.getName();
        replaceFragment(AutoWriteVinDiagnoseFragment.class.getName(), bundle, false);
    }

    public void sendRemoteMessage(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("remote_message", message);
        // Posts the text to the diagnose screen's service as message 37120, with the screen's
        // reply messenger; it needs a bound diagnoseActivity.
        Message msg = Message.obtain(null, 37120);
        msg.replyTo = diagnoseActivity.obtainReplyMessenger();
        msg.setData(bundle);
        diagnoseActivity.sendServiceMessage(msg);
    }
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
    /**
     * Dialog of the running VIN lookup. A new lookup dismisses the old dialog before creating its
     * own.
     */
    public LoadingDialog2 vinSearchDialog;
    public String legacyName;
    public String lastDiagType;
    /**
     * Mirrors DiagnoseConstants.isAutoDiagnose unless setAutoDiagnose is called with keepGlobal
     * true.
     */
    public boolean autoDiagnose = false;
    public boolean fromMultiLinkSearch = false;
    public boolean backToMultiLink = false;

    /**
     * Set to true by initDiagnoseInfo. exitDiagnose and several onDiagnoseExit paths set it to
     * false, and isAutoBack reports it.
     */
    public boolean autoBack = true;
    public String extraType;
    public boolean returnSpecifiedMenu;
    public boolean diagFinished;
    public boolean returnToDiagnose;
    public boolean allowMultiVin;
    public int modeIndex;

    public void searchCarByVin(final Context context, String vin, String brandName, boolean showDialog,
                               final int tabIndex, boolean isHomeType, final DataCallback callback) {
        // The dialog is created even when showDialog is false and cannot be cancelled. Both
        // callbacks dismiss it, except during auto-code diagnosis, where it is left as it is.
        if (vinSearchDialog != null) {
            vinSearchDialog.dismiss();
        }
        vinSearchDialog = new LoadingDialog2(context, false, context.getResources().getString(R.string.common_title_tips),
                context.getString(R.string.identify_now), false);
        vinSearchDialog.setCanceledOnTouchOutside(false);
        vinSearchDialog.setCancelable(false);
        if (showDialog) {
            vinSearchDialog.show();
        }
        // The flags are reset so that only this lookup's result can set them.
        isModelFromService = false;
        isYearFromService = false;
        if (AppUtils.isDebugMode(this.context)) {
            DiagLog.info("HZS", "startAutoCodeSearch VIN: " + vin);
        }
        // callback must be non-null, since both outcomes call it without a check.
        QueryCallback vinListener = new QueryCallback() {
            @Override
            public void onError(int errorType) {
                if (!isAutoCodeDiagnose()) {
                    vinSearchDialog.dismiss();
                }
                callback.onFailed();
            }

            @Override
            public void onSuccess(Bundle bundle) {
                if (!isAutoCodeDiagnose()) {
                    vinSearchDialog.dismiss();
                }
                // A non-empty model or year from the service marks that field as owned by the
                // service, which stops values read from the car from replacing it later.
                if (!StringUtils.isEmpty(bundle.getString("market_car_model"))) {
                    isModelFromService = true;
                    Logger.info("hhz", "力洋已经返回车型:" + bundle.getString("market_car_model"));
                }
                if (!StringUtils.isEmpty(bundle.getString("year"))) {
                    isYearFromService = true;
                    Logger.info("hhz", "力洋已经返回年款:" + bundle.getString("year"));
                }
                callback.onData(bundle);
            }
        };
        // The VIN goes to AutoCodePresenter with an empty second argument, and the tab index and
        // home type are passed through.
        new AutoCodePresenter(context).getAutoCodeByVin(vin, "", brandName, tabIndex, isHomeType, vinListener);
    }


    public void clearCarInfo() {
        // Blanks the saved owner, tester, remark, report URL, plate and VIN preferences and asks
        // for fault-code and special-function refresh. configStore must already be bound.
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
        // The custom report fields are cleared only when custom reports are enabled.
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
        returnToPrevious();
        clearDiagInfo();
        Class<?> clazz;
        // Either CAN analyzer setting selects the full fragment; without both, the simple one is
        // used.
        if (AppUtils.isSimpleCanAnalyzer(context) || AppUtils.isFullCanAnalyzer(context)) {
            currentFragment2 = CanAnalyzerFragment.class.getName();
            clazz = CanAnalyzerFragment.class;
        } else {
            currentFragment2 = CanAnalyzerFragmentSimple.class.getName();
            clazz = CanAnalyzerFragmentSimple.class;
        }
        replaceFragment(clazz.getName(), bundle, false);
    }

    public void popToFragment(String fragment) {
        // Delegates to showFragment with index -1; popToFragmentAt passes a real index.
        diagnoseActivity.showFragment(fragment, -1);
    }

    /**
     * 进入诊断界面
     */
    public void enterDiagnose(Activity activity, String type) {
        // Equals enterDiagModule with mode 0, which during a running auto diagnosis blocks while
        // either mode flag is set.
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
        // An existing fragment with the same tag is detached in its own transaction before the new
        // instance replaces the container content. Both commits allow state loss, so they run even
        // after the state is saved, but they may be lost if the screen is recreated.
        Fragment originFragment = diagnoseActivity.getFragmentManager().findFragmentByTag(name);
        if (originFragment != null) {
            diagnoseActivity.getFragmentManager().beginTransaction().detach(originFragment).commitAllowingStateLoss();
        }
        // Fragment.instantiate creates the class by reflection and needs a public no-argument
        // constructor; the class must also extend BaseFragment, or the cast on the next line
        // throws.
        Fragment newFragment = Fragment.instantiate(diagnoseActivity, name);
        ((BaseFragment) newFragment).setBundle(bundle);
        FragmentTransaction mFragmentTransaction = diagnoseActivity.getFragmentManager().beginTransaction();
        mFragmentTransaction.replace(R.id.layout_fragment_contanier, newFragment, name);
        // With isBackStack true, back pops this page; open methods pass false.
        if (isBackStack) {
            mFragmentTransaction.addToBackStack(name);
        }
        mFragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 打开远程诊断报告
     */
    public void openRemoteReport(Bundle bundle) {
        // This page is recorded in currentFragment, not currentFragment2, so navigateTo does not
        // treat it as loaded.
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

    /**
     * Routes an entry request. Home or custom modes go straight to the diagnose screen. When no
     * auto or ADAS run is active, the same type reopens its screen, and a new type sets
     * diagnoseType and opens the car icon screen with an extra naming the module, or the diagnose
     * screen with diagFlag as mode. During an auto or ADAS run, a different type gets the exit
     * prompt.
     */
    public void enterDiagModule(final Activity activity, String type, int diagFlag) {
        // Debug, second-platform and special builds drop the previous system selection on every
        // entry.
        if (AppUtils.isDebugMode(context) || AppUtils.isSecondPlatform(context) || GDApplication.isSpecialPlatform()) {
            SystemSelection.clearSelection("");
        }
        // When a specific app package is installed and HD reset is active, the default brand entry
        // stays in HD reset mode.
        if (AppUtils.hasPackage(activity, "X431_TorqueLink_APP") && diagnoseType.equals(resetHdFragmentName)) {
            String app_id = GDApplication.getDiagClassName();
            // 默认车系在HD重置模式下继续走HD重置
            if (type.equals(app_id)) {
                type = resetHdFragmentName;
            }
        }
        Logger.info("XEE", "进入诊断模块:" + type + " 当前的诊断模块:" + diagnoseType + " currentFragment:" + currentFragment + " diagMode:" + diagFlag);
        String typer = type;
        // A remote diagnosis request during an auto or ADAS run opens the diagnose screen with the
        // flag "RemoteDiag" right away.
        if (!MainActivity.isHomeMode() && isAutoOrAdasDiag() && typer.equals("RemoteDiag")) {
            AppUtils.startActivityWithIntent(activity, DiagnoseActivity.class, buildDiagnoseIntent("RemoteDiag", diagFlag));
            return;
        }
        if (MainActivity.isHomeMode() && (MainActivity.isSpecialMode() || MainActivity.isCustomMode())) {
            AppUtils.startActivityByClass(activity, DiagnoseActivity.class, null);
            return;
        }
        // The caller is remembered for back navigation, except that a running TPMS gun session
        // keeps the activity it started from.
        if (!isEntryType("TPMSGUN_DIAG") || this.activity == null) {
            this.activity = activity;
        }

        // Not home mode and no auto or ADAS run: the normal entry path.
        if (!MainActivity.isHomeMode() && !isAutoOrAdasDiag()) {
            // The same module is entered again, so its screen is reopened instead of a new run
            // starting.
            if (isEntryType(typer)) {
                if (isAutoOrAdasDiag() && currentFragment.equals(autoDiagnoseClassName)) {
                    currentFragment = "";
                    vehicleInfo = null;
                    AppUtils.startActivityWithIntent(activity, DiagnoseActivity.class, buildDiagnoseIntent(typer, diagFlag));
                    return;
                } else if (typer == appId) {
                    // isTraditionFlag is true while a traditional page (version select, vehicle
                    // info, repair record, info check or AI) is showing; then the diagnose screen
                    // reopens instead of the car icons.
                    if (!isTraditionFlag()) {
                        setDiagType(appId);
                        AppUtils.startActivityWithIntent(activity, CarIconActivity.class, null);
                        return;
                    }
                    AppUtils.startActivityByClass(activity, DiagnoseActivity.class, null);
                    return;
                } else if (typer == "LEARN_DIAG") {
                    DiagnoseConstants.isStudyDiag = true;
                    if (MainActivity.isHomeMode() || isTraditionFlag()) {
                        AppUtils.startActivityByClass(activity, DiagnoseActivity.class, null);
                    } else {
                        AppUtils.startActivityByClass(activity, CarIconActivity.class, null);
                    }
                    return;
                } else if (typer == "GUARD_THEFT") {

                    if (MainActivity.isHomeMode() || isTraditionFlag()) {
                        AppUtils.startActivityByClass(activity, DiagnoseActivity.class, null);
                    } else {
                        setDiagType("GUARD_THEFT");
                        AppUtils.startActivityWithIntent(activity, CarIconActivity.class, new Intent().putExtra("guard_theft", "guard_theft"));
                    }

                    return;
                } else if (typer == bmsFragmentName) {//bms图标诊断
                    if (MainActivity.isHomeMode() || isTraditionFlag()) {
                        AppUtils.startActivityByClass(activity, DiagnoseActivity.class, null);
                    } else {
                        setDiagType(bmsFragmentName);
                        AppUtils.startActivityWithIntent(activity, CarIconActivity.class, new Intent().putExtra("bms", "bms"));
                    }

                    return;
                } else if (typer == "ENERGY_DIAG") {//新能源诊断
                    if (MainActivity.isHomeMode() || isTraditionFlag()) {
                        AppUtils.startActivityByClass(activity, DiagnoseActivity.class, null);
                    } else {
                        setDiagType("ENERGY_DIAG");
                        AppUtils.startActivityWithIntent(activity, CarIconActivity.class, new Intent().putExtra("newEnergy", "newEnergy"));
                    }
                    return;
                } else if (typer == HDPRO_FRAGMENT) {
                    if (MainActivity.isHomeMode() || isTraditionFlag()) {
                        AppUtils.startActivityByClass(activity, DiagnoseActivity.class, null);
                    } else {
                        setDiagType(HDPRO_FRAGMENT);
                        AppUtils.startActivityWithIntent(activity, CarIconActivity.class, new Intent().putExtra("hdpro", "hdpro"));
                    }
                    return;
                } else if (typer == "HD_ONLINE_PROGRAM") {
                    // HD online programming and HD calibration use the same car icon mode and are
                    // told apart by the hdjson extra, "4" or "6".
                    if (MainActivity.isHomeMode() || isTraditionFlag()) {
                        AppUtils.startActivityByClass(activity, DiagnoseActivity.class, null);
                    } else {
                        setDiagType("HD_ONLINE_PROGRAM");
                        AppUtils.startActivityWithIntent(activity, CarIconActivity.class, new Intent().putExtra("hdjson", "4"));
                    }
                    return;
                } else if (typer == "HD_CALIBRATION") {
                    if (MainActivity.isHomeMode() || isTraditionFlag()) {
                        AppUtils.startActivityByClass(activity, DiagnoseActivity.class, null);
                    } else {
                        setDiagType("HD_CALIBRATION");
                        AppUtils.startActivityWithIntent(activity, CarIconActivity.class, new Intent().putExtra("hdjson", "6"));
                    }
                    return;
                } else if (typer == resetHdFragmentName) {//HD重置车系专用
                    if (MainActivity.isHomeMode() || isTraditionFlag()) {
                        AppUtils.startActivityByClass(activity, DiagnoseActivity.class, null);
                    } else {
                        setDiagType(resetHdFragmentName);
                        AppUtils.startActivityWithIntent(activity, CarIconActivity.class, new Intent().putExtra("hdreset", "hdreset"));
                    }
                    return;
                } else if (typer == DiagnoseSession.msVinFragmentName) {
                    if (MainActivity.isHomeMode() || isTraditionFlag()) {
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
                // A different module: drop the vehicle and study mode, then start the new module.
                DiagnoseConstants.isStudyDiag = false;
                Logger.debug("yhx", "type=" + type + "," + "diagnoseType=" + diagnoseType);
                if (typer == appId) {
                    if (isTraditionFlag() && !isEntryType("LEARN_DIAG") && !isEntryType("GUARD_THEFT")) {
                        AppUtils.startActivityByClass(activity, DiagnoseActivity.class, null);
                        return;
                    }
                    setDiagType(appId);
                    AppUtils.startActivityWithIntent(activity, CarIconActivity.class, null);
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
                    currentFragment = null;
                    AppUtils.startActivityWithIntent(activity, DiagnoseActivity.class, buildDiagnoseIntent(typer, diagFlag));
                    return;
                }
            }
        } else {
            // An auto or ADAS run is active; only the same module, or a reset allowed below, may
            // enter.
            Logger.info("XEE", "正在诊断中...");
            //自动搜车时可再次进入RESET
            boolean isRESET1 = DiagnoseSession.msVinFragmentName.equals(diagnoseType) && resetFragmentName.equals(typer) && !isTuvVinDiag();
            boolean isRESET2 = DiagnoseSession.msVinFragmentName.equals(typer);

            // diagFlag 0 blocks on either mode flag, 20 and 30 each require their own flag
            if (!isEntryType(typer) && !isRESET1 && !isRESET2
                    || (diagFlag == 0 ? callbackEnabled || advancedReady
                    : 20 == diagFlag && !callbackEnabled || 30 == diagFlag && !advancedReady)) {
                // Example: a run entered with mode 20 has callbackEnabled true. Entering the same
                // type with diagFlag 20 skips the prompt and reopens the screen, but entering it
                // with diagFlag 0 shows the prompt.
                showExitDiagnoseDialog(activity);
                return;
            }
        }
        // Reaching here reopens the diagnose screen without changing the running state.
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
        // Same steps as replaceFragment, but for the left pane, which is made visible before the
        // transaction.
        Fragment originFragment = diagnoseActivity.getFragmentManager().findFragmentByTag(name);
        if (originFragment != null) {
            diagnoseActivity.getFragmentManager().beginTransaction().detach(originFragment).commitAllowingStateLoss();
        }
        Fragment newFragment = Fragment.instantiate(diagnoseActivity, name);
        ((BaseFragment) newFragment).setBundle(bundle);
        diagnoseActivity.findViewById(R.id.layout_fragment_left_contanier).setVisibility(View.VISIBLE);
        FragmentTransaction mFragmentTransaction = diagnoseActivity.getFragmentManager().beginTransaction();
        mFragmentTransaction.replace(R.id.layout_fragment_left_contanier, newFragment, name);
        if (isBackStack) {
            mFragmentTransaction.addToBackStack(name);
        }
        mFragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Returns false and does nothing without a bound diagnose screen. Otherwise it stops the run
     * flags, clears the settings, module and vehicle state, and then asks the screen to exit.
     */
    public boolean exitDiagnose() {
        if (diagnoseActivity != null) {
            diagnoseActivity.isRunning = false;
            isDiagnoseStarted = false;
            autoBack = false;
            if (SettingsFlags.getInstance() != null) {
                // The settings need the screen, so they are cleared before handleExit can finish
                // it.
                SettingsFlags.getInstance().clearSettings(diagnoseActivity);
            }
            clearDiagnoseState();
            clearDiagInfo();
            isSessionActive = false;
            // The state and saved bundle are cleared before handleExit so the exit does not see
            // stale data.
            setSavedBundle(null);
            diagnoseActivity.handleExit(false);
            return true;
        }
        return false;
    }


    /**
     * Sends the vehicle JSON to the diagnosis program. It skips auto-search sessions and any
     * string equal to the last one sent; special mode hands it to ActiveLibrary, and otherwise it
     * is sent only while the diagnose status is 0.
     */
    public void sendVehicleInfo() {
        //传车辆信息到主机程序
        if (vehicleInfo != null && !"AUTOSEARCH".equalsIgnoreCase(vehicleInfo.getPackageId())) {
            String vhInfo = JsonUtils.specialRemoteVehicleInfoJsonUser(vehicleInfo.getJSONObject(vehicleInfo));

            if (vhInfo.equals(lastVehicleInfo)) {
                return;
            }
            // Recorded only by a delivery path that runs, so a string the status check below
            // does not send is tried again on the next call.


            if (MainActivity.isSpecialMode()) {
                lastVehicleInfo = vhInfo;
                ActiveLibrary.getInstance().updateVehicleInfo(vhInfo);
                return;
            }


            // getDiagnoseState returns null without a bound screen, so this path needs
            // diagnoseActivity.
            if (getDiagnoseState().getDiagnoseStatue() == 0) {
                lastVehicleInfo = vhInfo;
                Bundle sendData = new Bundle();
                sendData.putString("vehicle_info", vhInfo);
                // Message 101 carries the JSON under vehicle_info, with the screen's reply
                // messenger.
                Message msg = Message.obtain(null, 101);
                msg.replyTo = diagnoseActivity.obtainReplyMessenger();
                msg.setData(sendData);
                diagnoseActivity.sendMessage(msg);
            }
        }
    }

    public Bundle pendingBundle;

    public boolean flagE = false;

    /**
     * 保存fragment的tag
     */
    public ArrayList<String> fragmentTags = new ArrayList<>();

    public boolean flagP = false;

    public boolean flagT;

    /**
     * Source marker of the VIN. "1" makes sendReportToOther send and is then cleared there;
     * initDiagnoseInfo copies it into the device district for HD auto search.
     */
    public String vinSource;

    /**
     * While true, startEcology treats the session as busy.
     */
    public boolean diagnoseBusy;

    /**
     * Set for each request by handleExternalDiagnose. It sends reports and results to the
     * insurance service app instead of broadcasting them.
     */
    public boolean isX431Insurance;

    public boolean isManualDiag;

    /**
     * Set with each request by handleExternalDiagnose.
     */
    public boolean isMRDiagType;

    /**
     * Type code received with an MR request.
     */
    public int mrDiagType;

    public int countI0;

    /**
     * Set from the isNeedStream extra of each external request.
     */
    public boolean isNeedStream;

    /**
     * 启动生态应用：保险服务、工单/接车或外部门店应用；诊断中则提示先退出诊断
     */
    public void startEcology(Activity activity, String isCar, int entryType, int requestCode) {
        // Three separate busy checks: the main screen's, this session's status, and diagnoseBusy.
        // Failing any of them shows the prompt in the else branch.
        if (!MainActivity.isDiagnosing() && !isDiagnosing() && !diagnoseBusy) {
            // The previous vehicle and the external request markers are cleared before another app
            // takes over.
            clearDiagInfo();
            carSourceType = "";
            lastDiagType = "";
            vinSource = "";
            extraJson = null;
            systemStatusList.clear();
            // entryType 1 launches the insurance service app with the device and VCI serials and
            // the theme; if it is not installed, its installer is downloaded and installed.
            if (entryType == 1) {
                Bundle bundle = new Bundle();
                deviceSerialNo = DeviceHelper.getDeviceSerialNo(activity);
                // vciSerialNo is stored and put in the bundle in one step, so
                // finishActivityForResult can send it back later.
                bundle.putString("VCI_SERIAL_NO", vciSerialNo = PreferenceHelper.getInstance(activity).getString("serialNo"));
                bundle.putString("DEVICE_SERIAL_NO", deviceSerialNo);
                bundle.putInt("theme", PreferenceHelper.getInstance(activity).getInt("web_theme_color", 0));
                Logger.info("casey", "DEVICE_SERIAL_NO:" + deviceSerialNo);
                if (!StringUtils.launchApp(activity, "com.eucheng.service", "com.eucheng.service.ui.StartActivity", bundle)) {
                    // 保险服务应用未安装时先下载安装包
                    new ApkDownloader().download(activity,
                            DeviceHelper.getConfigValue(activity, "insure_service_apk_url", "http://insurance.example/ccc/app/api/apk/x431"),
                            "insure_service.apk", new ApkDownloader.DownloadCallback() {
                        @Override
                        public void onComplete(String path) {
                            Logger.info("casey", "\u4e0b\u8f7d\u5b8c\u6210:" + path);
                            // An empty path from the downloader means the download failed and only
                            // shows a network toast.
                            if (!TextUtils.isEmpty(path)) {
                                DeviceHelper.installApk(activity, path, new Bundle());
                            } else {
                                ToastUtils.showToast(activity, R.string.net_exception_tips);
                            }
                        }
                    });
                }
                return;
            }
            // The isXiaoS device variant opens pick-up when isCar is "1" and work orders
            // otherwise, once store info exists.
            if (AppUtils.isXiaoS(activity)) {
                // Store info already known locally: the page opens at once; otherwise it is
                // queried first behind a loading dialog.
                if (StoreInfoManager.getInstance().hasStoreInfo()) {
                    AppUtils.startActivityClass(activity, "1".equals(isCar) ? PickUpActivity.class : WorkOrderActivity.class, null);
                    Logger.info("casey",
                            "\u5df2\u6709\u95e8\u5e97\uff0c\u672c\u5730\u5df2\u7ecf\u67e5\u8be2\u8fc7\u95e8\u5e97\u4fe1\u606f:");
                } else {
                    LoadingDialog.show(activity, activity.getString(R.string.ecology_get_store_info_loading));
                    new StoreInfoQuery(activity).query(new QueryCallback() {
                        @Override
                        public void onFailure(int code) {
                            LoadingDialog.dismiss(activity);
                            // Code 1 only shows a network toast; any other failure offers the
                            // store setting page.
                            if (code == 1) {
                                ToastUtils.showToast(activity, activity.getString(R.string.network));
                                return;
                            }
                            Logger.error("casey", "\u95e8\u5e97\u67e5\u8be2\u4fe1\u606f\u5931\u8d25");
                            MessageDialog storeDialog = new MessageDialog(activity, R.string.dialog_title_default,
                                    R.string.ecology_no_store_tip, true);
                            storeDialog.setPositiveButton(R.string.ecology_goto_set, false, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    StoreSettingActivity.start(activity);
                                    storeDialog.dismiss();
                                }
                            });
                            storeDialog.setNegativeButton(R.string.cancel, false, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    storeDialog.dismiss();
                                }
                            });
                            storeDialog.show();
                        }

                        @Override
                        public void onSuccess(Bundle result) {
                            LoadingDialog.dismiss(activity);
                            Intent intent = new Intent();
                            // The query result reaches the page as intent extras.
                            intent.putExtras(result);
                            AppUtils.startActivityClass(activity,
                                    "1".equals(isCar) ? PickUpActivity.class : WorkOrderActivity.class, intent);
                        }
                    });
                }
                return;
            }
            // UserInfo must already be saved, since its fields are read without a null check.
            UserInfo userInfo = (UserInfo) PreferenceHelper.getInstance(activity).getObject(UserInfo.class);
            Bundle bundle = new Bundle();
            bundle.putString("X431_PACKAGE", AppUtils.getAppPackageName(activity));
            bundle.putString("X431_ACTIVITY", "com.renvenix.x431pro.activity.diagnose.DiagnoseActivity");
            bundle.putString("user_id", PreferenceHelper.getInstance(activity).getString("user_id"));
            bundle.putString("user_name", userInfo.getUser_name());
            bundle.putString("user_phone", userInfo.getMobile());
            bundle.putString("token", PreferenceHelper.getInstance(activity).getString("token"));
            bundle.putString("is_car", isCar);
            bundle.putString("version", AppUtils.getVersionName(activity));
            bundle.putInt("theme", PreferenceHelper.getInstance(activity).getInt("web_theme_color", 0));
            // A failed launch shows a message that the app is missing; a successful one may notify
            // partner sync.
            if (!StringUtils.launchAppForResult(activity, "com.icarzoo", "com.icarzoo.pad.ui.MainActivity", bundle, requestCode)) {
                AppUtils.showMessage(activity, activity.getString(R.string.small_ecology_app));
            } else if (AppUtils.isPartnerSyncEnabled(activity)) {
                PartnerAppManager.getInstance().onPartnerAppStarted();
            }
        } else {
            Logger.info("casey", "\u6b63\u5728\u8bca\u65ad\u4e2d...");
            MessageDialog dialog = new MessageDialog(activity, R.string.dialog_title_default,
                    R.string.exit_current_diagnose_frist, true);
            dialog.setPositiveButton(R.string.btn_confirm, false, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    AppUtils.startActivityClass(activity, DiagnoseActivity.class, null);
                }
            });
            dialog.show();
        }
    }

    /**
     * 结束当前Fragment
     *
     * @param activity 用户可见的Activity
     * @param tag      目标Fragment的tag
     */
    public void detachFragmentByTag(Activity activity, String tag) {
        // A null activity or an unknown tag does nothing.
        if (activity != null) {
            Fragment fragment = activity.getFragmentManager().findFragmentByTag(tag);
            if (fragment != null) {
                activity.getFragmentManager().beginTransaction().detach(fragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * 重置诊断
     */
    public void resetDiagnose() {
        // Clears vehicle and module state and then shows the VIN input dialog again on the bound
        // screen.
        clearDiagInfo();
        clearDiagnoseState();
        VinInputDialog.show(diagnoseActivity, false);
    }

    /**
     * 将诊断报告广播给外部应用；保险业务则直接打开保险服务的报告页
     */
    public void sendReportToOther(int code, String reportUrl) {
        // Sends only when report forwarding is enabled in preferences or vinSource is "1".
        // vinSource is cleared so the next report is not forced.
        if (PreferenceHelper.getInstance(context).getBoolean("is_enable_send_report_to_icarzoo", false) || "1".equalsIgnoreCase(vinSource)) {
            vinSource = "";
            // The result intent is built first because the insurance path reads its result JSON.
            Intent intent = buildResultIntent(code, reportUrl);
            String action;
            if (AppUtils.isXiaoS(context)) {
                action = "X431_REPORT_INFO_FOR_XIAO_S";
            } else {
                // Insurance requests open the report page of the insurance service app instead of
                // broadcasting, and the broadcast action is never set.
                if (isX431Insurance) {
                    Bundle bundle = new Bundle();
                    bundle.putString("REPORT_TRANSFER", intent.getStringExtra("result"));
                    bundle.putInt("BUSINESS_TYPE", businessType);
                    if (!StringUtils.launchApp(diagnoseActivity, "com.eucheng.service", "com.eucheng.service.ui.ReportDetailActivity", bundle)) {
                        Logger.info("casey", "\u6ca1\u6709\u5b89\u88c5 com.eucheng.service");
                        ToastUtils.showToast(diagnoseActivity, "X431\u4fdd\u9669\u670d\u52a1APK\u672a\u5b89\u88c5");
                    }
                    return;
                }
                action = "X431_REPORT_INFO_FOR_ICARZOO";
            }
            intent.setAction(action);
            diagnoseActivity.sendBroadcast(intent);
            Logger.info("casey", "sendReportToOther code:" + code + " reportURL:" + reportUrl);
        }
    }

    /**
     * 带车牌打开工单页
     */
    public void openWorkOrder(Activity activity, String plate) {
        // Clears the session like startEcology, then opens the work order screen with the plate as
        // its extra.
        clearDiagInfo();
        carSourceType = "";
        lastDiagType = "";
        vinSource = "";
        extraJson = null;
        systemStatusList.clear();
        Bundle bundle = new Bundle();
        bundle.putString("plate", plate);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        AppUtils.startActivityClass(activity, WorkOrderActivity.class, intent);
    }

    /**
     * 通过FragmentTransaction#detach分离所有已保存tag的Fragment
     */
    public final void detachAllFragments() {
        // Each fragment is detached in its own transaction with state loss allowed; tags with no
        // fragment are skipped.
        for (String tag : fragmentTags) {
            Fragment fragment = diagnoseActivity.getFragmentManager().findFragmentByTag(tag);
            if (fragment != null) {
                diagnoseActivity.getFragmentManager().beginTransaction().detach(fragment).commitAllowingStateLoss();
            }
        }
    }

    public void openSoftVersionSelect(Bundle bundle) {
        // A null bundle, or one without joinType, gives -1.
        joinType = bundle != null && bundle.containsKey("joinType") ? bundle.getInt("joinType") : -1;
        returnToPrevious();
        clearDiagInfo();
        currentFragment2 = SelectSoftVersionFragment.class.getName();
        replaceFragment(SelectSoftVersionFragment.class.getName(), bundle, false);
    }

    /**
     * Remote diagnosis only, and never during auto search. A null list uploads the process-wide
     * system data instead.
     */
    public void uploadSystemStatus(ArrayList<BasicSystemStatusBean> data) {
        if ((vehicleInfo != null) && (!"AUTOSEARCH".equalsIgnoreCase(vehicleInfo.getPackageId()))) {
            if (MainActivity.isRemoteDiagnose()) {
                JSONObject json = new JSONObject();
                try {
                    json.put(
                            "diagnose_data",
                            (data == null)
                                    ? DataStreamManager.getInstance(diagnoseActivity).toJson(
                                    DiagnoseProcessInfoUtil.getInstance()
                                            .getArSysData())
                                    : DataStreamManager.getInstance(diagnoseActivity).toJson(data));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // If building the JSON failed, the object has no diagnose_data but is still
                // formatted and compared.
                String json1 = JsonUtils.specialWebRemoteSyestemFaultCodeJsonUser(json);
                // 这一步实现重复的不需要上传，禁止重复上传
                if (json1.equals(lastFaultCodeJson)) {
                    return;
                }

                lastFaultCodeJson = json1;
                // 调用上传服务
                ActiveLibrary.getInstance().uploadJson(json1);
            }
        }
    }

    /**
     * 开始扫描车牌
     */
    public void startPlateScan(Activity activity, int resultCode) {
        // Scan type 1; a false return means the scanner app is missing, which is shown as a
        // message.
        if (!StringUtils.startScanActivity(activity, resultCode, 1)) {
            AppUtils.showMessage(activity, activity.getString(R.string.license_plate_scanapk));
        }
    }

    /**
     * 打开TPMS软件信息页
     */
    public void openTpmsSoftInfo(Bundle bundle) {
        // The same open pattern as openSoftVersionSelect, without reading the bundle.
        returnToPrevious();
        clearDiagInfo();

        currentFragment2 = TpmsSoftinfoFragment.class.getName();
        replaceFragment(TpmsSoftinfoFragment.class.getName(), bundle, false);
    }

    public void setFlagP(boolean flag) {
        flagP = flag;
    }

    /**
     * 进入指定诊断模块；已在诊断中且模块不同时提示退出当前诊断
     */
    public void enterDiagnoseModule(Activity activity, String module, Bundle bundle) {
        // When no diagnosis runs, a new module starts on the diagnose screen with the bundle as
        // the tpmsgun_softinfo extra, and the caller is kept for back navigation. While a
        // diagnosis runs, a different module gets the exit prompt; the same module reopens the
        // screen in both cases.
        Logger.info("robin",
                "\u8fdb\u5165\u8bca\u65ad\u6a21\u5757:" + module + " \u5f53\u524d\u7684\u8bca\u65ad\u6a21\u5757:" + diagnoseType
                + " currentFragment:" + currentFragment2);
        if (!MainActivity.isDiagnosing() && !isDiagnosing()) {
            if (!isEntryType(module)) {
                vehicleInfo = null;
                DiagnoseConstants.isStudyDiag = false;
                currentFragment2 = null;
                diagnoseType = module;
                AppUtils.launchActivity(activity, DiagnoseActivity.class, new Intent().putExtra("tpmsgun_softinfo", bundle));
                this.activity = activity;
                return;
            }
        } else {
            Logger.info("robin", "\u6b63\u5728\u8bca\u65ad\u4e2d...");
            if (!isEntryType(module)) {
                showExitDiagnoseDialog(activity);
                return;
            }
        }
        AppUtils.startActivityClass(activity, DiagnoseActivity.class, null);
    }

    /**
     * 使用已保存的序列号启动诊断
     */
    public void startDiagnose(Context context, String broadcastAction, AbstractResultListener resultListener) {
        // broadcastAction goes on as the package to download (see startDiagnoseInternal), with a
        // cancelable dialog.
        startDiagnoseInternal(context, PreferenceHelper.getInstance(context).getString("serialNo"), broadcastAction, resultListener,
                true);
    }

    /**
     * The bundle must be non-null with a VIN_CODE entry. Unlike the other open methods, it clears
     * the vehicle data before popping pages.
     */
    public void openVinDiagnose(Bundle bundle) {
        clearDiagInfo();
        returnToPrevious();
        DiagnoseConstants.VIN_CODE = bundle.getString("VIN_CODE");
        String addLetter = DiagnoseConstants.VIN_CODE;
        AppUtils.applyVin(diagnoseActivity, addLetter);
    }

    public void setFlagT(boolean flag) {
        flagT = flag;
    }

    /**
     * 处理外部应用（工单、保险、norleDor、MR等）发起的诊断请求
     */
    public void handleExternalDiagnose(Intent intent) {
        // Entry point for a diagnosis requested by another app's intent. It reads the VIN, plate
        // and package, marks insurance or MR requests, lets setVINAndPlateFromAPK accept or
        // refuse, then dispatches the auto-code or background page with a mode code.
        diagnoseActivity.launchedExternally = true;
        String packageId = intent.hasExtra("package_id") ? intent.getStringExtra("package_id") : "";
        String vin;
        String plateKey;
        // Work-order extras take precedence over the ecology extras, and the plate key follows the
        // VIN source that was chosen.
        if (intent.hasExtra("vin_from_work_order")) {
            vin = intent.getStringExtra("vin_from_work_order");
            plateKey = "plate_from_work_order";
        } else {
            vin = intent.getStringExtra("vin_from_icarzoo");
            plateKey = "plate_from_icarzoo";
        }
        String plate = intent.getStringExtra(plateKey);
        // An "norleDor" extra replaces VIN and plate with the parsed values and forces
        // DiagnosticType "2". That value then keeps the task-to-back step below from running.
        if (intent.hasExtra("norleDor")) {
            NorleDorReportManager.getInstance().parseWorkOrderIntent(intent);
            vin = NorleDorReportManager.getInstance().getVin();
            plate = NorleDorReportManager.getInstance().getLicense();
            intent.putExtra("DiagnosticType", "2");
        }
        int diagType = 0;
        // Recomputed for every request, so an earlier insurance request does not carry over.
        isX431Insurance = intent.hasExtra("isX431Insurance") && intent.getBooleanExtra("isX431Insurance", false);
        if (isX431Insurance) {
            businessType = intent.getIntExtra("BUSINESS_TYPE", 0);
            isManualDiag = intent.getBooleanExtra("isManual", false);
            Logger.info("casey",
                    "***isX431Insurance***:" + isX431Insurance + " BUSINESS_TYPE:" + businessType + " isManualDiag_x431Insurance:" + isManualDiag);
        }
        if (intent.hasExtra("MRDiagType")) {
            isMRDiagType = true;
            mrDiagType = intent.getIntExtra("MRDiagType", 0);
            Logger.info("casey", "***isMRDiagType***MRDiagType:" + mrDiagType);
            // An MR request blanks the saved serial number before the request is accepted.
            PreferenceHelper.getInstance(context).putString("serialNo", "");
        }
        // Nothing is dispatched unless setVINAndPlateFromAPK accepts the VIN, plate and type.
        if (setVINAndPlateFromAPK(vin, plate, intent.getStringExtra("DiagnosticType"), packageId)) {
            // Background only when the extra is present and true.
            boolean isBackground = intent.hasExtra("is_normal_background_diagnose")
                    && intent.getBooleanExtra("is_normal_background_diagnose", false);
            isNeedStream = intent.hasExtra("isNeedStream") && intent.getBooleanExtra("isNeedStream", false);
            // The diagnose type codes are 60 for MR, 70 for norleDor, 50 for insurance and 0
            // otherwise. MR and norleDor always use the auto-code fragment, even when background
            // diagnosis is requested, and skip the task-to-back step.
            if (!isX431Insurance) {
                if (isMRDiagType) {
                    MrDiagnoseManager.getInstance(context).handleIntent(intent);
                    dispatchDiagnoseIntent(buildDiagnoseIntent(autoCodeFragmentName, 60));
                    return;
                }
                if (NorleDorReportManager.getInstance().isWorkOrderReady()) {
                    dispatchDiagnoseIntent(buildDiagnoseIntent(autoCodeFragmentName, 70));
                    return;
                }
            } else {
                diagType = 50;
            }
            // Example: an insurance request with is_normal_background_diagnose true opens the
            // background page with mode 50, while a plain request opens the auto-code page with
            // mode 0.
            dispatchDiagnoseIntent(buildDiagnoseIntent(isBackground ? autoBackgroundDiagnoseClassName : autoCodeFragmentName, diagType));
            // DiagnosticType "1" sends this task to the back, except on the isXiaoS variant, on
            // foreground devices and for background runs.
            if ("1".equals(intent.getStringExtra("DiagnosticType")) && !AppUtils.isXiaoS(context)
                    && !AppUtils.isForegroundDevice(context) && !isBackground) {
                diagnoseActivity.moveTaskToBack(true);
            }
        }
    }

    /**
     * 使用已保存的序列号启动诊断
     */
    public void startDiagnose(Context context, String broadcastAction, AbstractResultListener resultListener, boolean isVinFocused) {
        // Same as the three-argument form, but the caller decides whether the dialog can be
        // cancelled.
        startDiagnoseInternal(context, PreferenceHelper.getInstance(context).getString("serialNo"), broadcastAction, resultListener,
                isVinFocused);
    }

    /**
     * 刷新底部车辆信息显示
     */
    public void updateVehicleInfo() {
        // Refreshes the bottom text lines of the diagnose screen from vehicleInfo; without a
        // vehicle they are hidden unless the new IM UI is on.
        if (vehicleInfo != null) {
            // On small screens or without a bound screen the method returns before touching the
            // vehicle, so model and year are not refreshed either.
            if (!isDisplayAreaEnough())
                return;
            // Model and year from DiagnoseInfo replace the stored ones unless the service supplied
            // non-empty values.
            if (!isModelFromService
                    || StringUtils.isEmpty(vehicleInfo.getModel())) {
                vehicleInfo.setModel(DiagnoseInfo.getInstance().getModel());
            }
            if (!isYearFromService
                    || StringUtils.isEmpty(vehicleInfo.getYear())) {
                vehicleInfo.setYear(DiagnoseInfo.getInstance().getYear());
            }
            // Plate conversion applies only to the EOBDEVI package.
            if (GDApplication.isPlateConvertEnabled()) {
                if ("EOBDEVI".equalsIgnoreCase(vehicleInfo.getPackageId())) {
                    String plateStr = HttReporter.getInstance(context).resolvePlate(vehicleInfo.getPlate());
                    vehicleInfo.setPlate(plateStr);
                }
            }
            String plate = vehicleInfo.getPlate();
            // With plates disabled, the plate line is shown empty.
            if (!AppUtils.isPlateEnabled()) {
                plate = "";
            }
            // The number of lines depends on the build: 6 with engine details, 3 for the car
            // series layout, 1 for a VIN-only layout, none for the demo package in demo mode, and
            // 3 otherwise.
            String[] mTitleString = null;
            if (GDApplication.isEngineDetailTitle()) {
                if (StringUtils.isEmpty(vehicleInfo.getEngine())) {
                    vehicleInfo.setEngine("");
                }

                // engine starts with a space so it stays apart from the engine name. Example:
                // displacement "2.0L", cylinders "4" and camshaft "DOHC" give " 2.0L 4 DOHC".
                String engine = " ";
                if (!StringUtils.isEmpty(vehicleInfo.getDisplacement())) {
                    engine += vehicleInfo.getDisplacement() + " ";
                }
                if (!StringUtils.isEmpty(vehicleInfo.getCylinders())) {
                    engine += vehicleInfo.getCylinders() + " ";
                }
                if (!StringUtils.isEmpty(vehicleInfo.getCamshaft())) {
                    engine += vehicleInfo.getCamshaft();
                }
                mTitleString = new String[6];
                mTitleString[0] = plate;
                mTitleString[1] = vehicleInfo.getCar_series();
                mTitleString[2] = vehicleInfo.getModel();
                // Example: year "2018", engine "EA888" and the string above give "2018 EA888 2.0L
                // 4 DOHC"; a missing engine was set to "" above, so it does not print "null".
                mTitleString[3] = vehicleInfo.getYear() + " " + vehicleInfo.getEngine() + engine;
                mTitleString[4] = TextUtils.isEmpty(vehicleInfo.getVin()) ? "" : vehicleInfo.getVin();
                mTitleString[5] = AppUtils.formatMileage(context, vehicleInfo.getMileage(), Boolean.TRUE);
            } else if (AppUtils.isCarSeriesVisible(context)) {
                mTitleString = new String[3];
                mTitleString[0] = plate;
                mTitleString[1] = vehicleInfo.getCar_series();
                mTitleString[2] = TextUtils.isEmpty(vehicleInfo.getVin()) ? "" : diagnoseActivity.getResources().getString(R.string.vin_code) + " " + vehicleInfo.getVin();
            } else {
                if (FileUtils.isSingleVinLayout(context)) {
                    mTitleString = new String[1];
                    mTitleString[0] = TextUtils.isEmpty(vehicleInfo.getVin()) ? "" : diagnoseActivity.getResources().getString(R.string.vin_code) + " " + vehicleInfo.getVin();
                } else {
                    if (AppUtils.isDemoMode(context) && "DEMO".equalsIgnoreCase(diagnoseActivity.getCurrentDiagnoseInfo().getSoftPackageid())) {
                        // A zero-length array, not null, so the screen receives an empty list.
                        mTitleString = new String[0];
                    } else {
                        mTitleString = new String[3];
                        mTitleString[0] = plate;
                        mTitleString[1] = vehicleInfo.getCar_series() + " " + vehicleInfo.getModel() + " " + vehicleInfo.getYear();
                        mTitleString[2] = TextUtils.isEmpty(vehicleInfo.getVin()) ? "" : diagnoseActivity.getResources().getString(R.string.vin_code) + " " + vehicleInfo.getVin();
                    }
                }

            }
            diagnoseActivity.setBottomTexts(mTitleString);
        } else {
            if (!GDApplication.isImNewUi()) {
                if (diagnoseActivity != null) {
                    diagnoseActivity.hideAllTitleTexts();
                }
            }
        }
    }
    public final String tag;
    public static final String AUTO_HD_DIAGNOSE_FRAGMENT = AutoHDDiagnoseFragment.class.getName();
    public static final String CAR_ICON_RESET_FRAGMENT = CarIconFragmentForReset.class.getName();
    public static final String CAR_ICON_BMS_FRAGMENT = CarIconFragmentForBms.class.getName();
    public boolean modeFlag = false;
    /**
     * True while download results go to diagnoseListener instead of the caller's listener. Each
     * new download starts with it false, and setDiagnoseListener sets it.
     */
    public boolean listenerRedirected;
    /**
     * getSessionText returns this.
     */
    public String carModelName = "";

    public void setVehicleInfoCallback(VehicleInfoCallback vehicleInfoCallback) {
        this.vehicleInfoCallback = vehicleInfoCallback;
    }

    public void releaseResources() {
        diagnoseActivity.releaseDiagnoseResources();
    }

    /**
     * 异步下载软件，存储空间不足时直接回调失败
     *
     * @param flag 弹框是否可取消
     */
    public void startSoftDownload(final Context context, final String packageId, final String softwareName, final AbstractResultListener listener, boolean flag) {
        // Below 200 in FileUtil.getFreeSpace's unit, the download fails at once with -200 and no
        // dialog is shown.
        if (FileUtil.getFreeSpace() < 200L) {
            if (listener != null) {
                listener.onDownloadResult(softwareName, -200);
            }
            return;
        }
        // A new download starts unredirected and marks the software as busy.
        listenerRedirected = false;
        canCopy = false;
        // Closing the dialog: a cancel ends the listener, which must then be non-null, and a close
        // that is not a cancel reopens the dialog unless quick mode is on.
        loadingDialog = new LoadingDialog(context) {
            @Override
            public void onClose(boolean cancelled) {
                if (cancelled) {
                    listener.onDestroy();
                } else if (!DiagnoseSession.this.isQuickMode()) {
                    show();
                }
            }
        };
        // With flag false the dialog cannot be cancelled with back; touches outside never close
        // it.
        if (!flag) {
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        // Key that the callbacks below use to recognise this download; callbacks for any other
        // package are ignored, so only the latest download drives the dialog.
        currentFragment = softwareName;
        SoftwareDownloadManager.onEvent(context).startDownload(packageId, softwareName, new app.listener.ResultListener() {

            @Override
            public void onStart(String softName, int remainTime) {
                // remainTime drives both the dialog bar and the listener's progress.
                if (softName.equals(currentFragment)) {
                    loadingDialog.setStateText(R.string.down_state_1);
                    if (!GDApplication.isMatco()) {
                        loadingDialog.setStateIcon(R.drawable.progressbar_mini_downloading);
                    }
                    loadingDialog.setStateColor(R.color.downloading);
                    loadingDialog.updateProgress(remainTime);
                    if (listener != null) {
                        listener.onProgress(softName, remainTime);
                    }
                }
            }

            @Override
            public void onCancel(String softName) {
                if (softName.equals(currentFragment)) {
                    // A cancel only switches the dialog to the installing text and colours and
                    // tells no listener.
                    loadingDialog.setStateText(R.string.down_state_7);
                    loadingDialog.setStateColor(R.color.installing);
                    if (!GDApplication.isMatco()) {
                        loadingDialog.setStateIcon(R.drawable.progressbar_mini_installing);
                    }
                }
            }

            @Override
            public void onComplete(String softName) {
                if (softName.equals(currentFragment)) {
                    loadingDialog.setStateText(R.string.down_state_1);
                    if (!GDApplication.isMatco()) {
                        loadingDialog.setStateIcon(R.drawable.progressbar_mini_downloading);
                    }
                    loadingDialog.setStateColor(R.color.downloading);
                }
            }

            @Override
            public void onRetry(String softName, int reason) {
                if (softName.equals(currentFragment)) {
                    loadingDialog.setStateText(R.string.down_state_7);
                    loadingDialog.setStateColor(R.color.installing);
                    if (!GDApplication.isMatco()) {
                        loadingDialog.setStateIcon(R.drawable.progressbar_mini_installing);
                    }
                    loadingDialog.updateProgress(reason);
                    if (listener != null) {
                        listener.onInstallProgress(softName, reason);
                    }
                }
            }

            // onError carries the install result: reason 0 is success and also broadcasts
            // softs_added, while any other reason shows failure.
            @Override
            public void onError(String softName, int reason) {
                if (softName.equals(currentFragment)) {
                    // Either way the download ends here: canCopy goes back to true and the key is
                    // cleared, so later callbacks for the package are ignored.
                    canCopy = true;
                    currentFragment = "";
                    loadingDialog.stopProgress();
                    if (reason == 0) {
                        if (context != null) {
                            Intent intent = new Intent("softs_added");
                            context.sendBroadcast(intent);
                        }
                        loadingDialog.setStateText(R.string.down_state_4);
                        loadingDialog.setStateColor(R.color.install_success);
                        if (GDApplication.isMatco()) {
                            loadingDialog.setStateIcon(R.drawable.progressbar_mini_matco);
                        } else {
                            loadingDialog.setStateIcon(R.drawable.progressbar_mini);
                        }
                    } else {
                        loadingDialog.setStateText(R.string.down_state_5);
                        loadingDialog.setStateColor(R.color.download_fail);
                        loadingDialog.setStateIcon(R.drawable.progressbar_mini_fail);
                    }

                    loadingDialog.showResult();
                    // The result goes to listener unless listenerRedirected is true, in which
                    // case it goes to diagnoseListener. If the chosen target is null, no one is
                    // told.
                    if (!listenerRedirected && listener != null) {
                        listener.onInstallResult(softName, reason);
                    } else if (listenerRedirected && diagnoseListener != null) {
                        diagnoseListener.onInstallResult(softName, reason);
                    }
                }
            }

            @Override
            public void onFinish(String softName, int reason) {
                if (softName.equals(currentFragment)) {
                    // Reason 0 only updates the text and leaves the download open for the install
                    // callbacks; any other reason ends it as a download failure.
                    if (reason == 0) {
                        loadingDialog.setStateText(R.string.down_state_2);
                    } else {
                        loadingDialog.setStateText(R.string.down_state_3);
                        loadingDialog.setStateColor(R.color.download_fail);
                        loadingDialog.setStateIcon(R.drawable.progressbar_mini_fail);
                        loadingDialog.stopProgress();
                        loadingDialog.showResult();
                        canCopy = true;
                        currentFragment = "";
                        if (!listenerRedirected && listener != null) {
                            listener.onDownloadResult(softName, reason);
                        } else if (listenerRedirected && diagnoseListener != null) {
                            diagnoseListener.onDownloadResult(softName, reason);
                        }
                        return;
                    }

                    // The success path always reports to listener, even when listenerRedirected
                    // is true. Only the failure path above goes to diagnoseListener.
                    if (listener != null) {
                        listener.onDownloadResult(softName, reason);
                    }
                }
            }
        });
    }

    /**
     * 退出时记录诊断信息
     */
    public void recordExit() {
        // Completes the vehicle fields and saves them (fillExitInfo with skipSave false).
        fillExitInfo(false);
    }
    /**
     * 保存诊断页面的Bundle
     */
    public void setSavedBundle(Bundle savedBundle) {
        this.savedBundle = savedBundle;
    }

    /**
     * 上传车辆诊断报告
     */
    public void uploadVehicleReport(String packageId, String carSeries, String imData) {
        // Uploads a report of type X at most once per vehicle: it returns on empty imData or when
        // the vehicle is already marked uploaded (updata).
        if (TextUtils.isEmpty(imData)){
            return;
        }
        if (vehicleInfo != null && vehicleInfo.isUpdata()) {
            return;
        }
        if (vehicleInfo == null) {
            vehicleInfo = new VehicleInfo2();
        }
        vehicleInfo.setReport_type("X");
        vehicleInfo.setPackageId(packageId);
        vehicleInfo.setCar_series(carSeries);
        vehicleInfo.setIm_data(imData);
        // fillReportInfo(false) stamps a start time, which the next line replaces with the
        // session's startTime.
        fillReportInfo(false);
        vehicleInfo.setDiag_start_time(startTime);
        vehicleInfo.setDiag_end_time(System.currentTimeMillis() / 1000);
        // The vehicle is marked before the upload call, so a second call returns early whatever
        // this upload's result is.
        vehicleInfo.setUpdata(true);

        // Cloud data is built without system statuses, so only vehicle and IM data are sent.
        cloudDataList = DataStreamManager.getInstance(diagnoseActivity).buildCloudData(vehicleInfo, (ArrayList<BasicSystemStatusBean>) null);
        AppUtils.uploadCloudData(diagnoseActivity, cloudDataList);
    }

    /**
     * 异步下载软件，弹框标题显示传入的车系和版本，如：奥迪A6L V35
     *
     * @param context
     * @param packageId    软件包id
     * @param softwareName 软件包name
     * @param carName      车系，如奥迪A6L  可以为空，空则不显示
     * @param carVersion   车系版本，如v35  可以为空，空则不显示
     * @param listener
     */
    public void startDownloadWithTitle(final Context context, final String packageId, final String softwareName, final String carName, final String carVersion, final AbstractResultListener listener) {
        // Same flow as startSoftDownload, but without the free-space check, with the dialog always
        // cancelable, and with a title. Example: carName "X5" and carVersion "12.1" give the title
        // "X5 V12.1 ".
        listenerRedirected = false;
        canCopy = false;
        loadingDialog = new LoadingDialog(context) {
            @Override
            public void onClose(boolean flag) {
                if (flag) {
                    listener.onDestroy();
                } else if (!DiagnoseSession.this.isQuickMode()){
                    show();
                }
            }
        };

        String title = "";
        if (!TextUtils.isEmpty(carName)){
            title += carName + " ";
        }
        if (!TextUtils.isEmpty(carVersion)){
            title += "V"+carVersion + " ";
        }
        loadingDialog.setTitleText(title);

        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        currentFragment = softwareName;
        SoftwareDownloadManager.onEvent(context).startDownload(packageId, softwareName, new app.listener.ResultListener() {

            @Override
            public void onStart(String softName, int remainTime) {
                if (softName.equals(currentFragment)) {
                    loadingDialog.setStateText(R.string.down_state_1);
                    if (!GDApplication.isMatco()) {
                        loadingDialog.setStateIcon(R.drawable.progressbar_mini_downloading);
                    }
                    loadingDialog.setStateColor(R.color.downloading);
                    loadingDialog.updateProgress(remainTime);
                    if (listener != null) {
                        listener.onProgress(softName, remainTime);
                    }
                }
            }

            @Override
            public void onCancel(String softName) {
                if (softName.equals(currentFragment)) {
                    loadingDialog.setStateText(R.string.down_state_7);
                    loadingDialog.setStateColor(R.color.installing);
                    if (!GDApplication.isMatco()) {
                        loadingDialog.setStateIcon(R.drawable.progressbar_mini_installing);
                    }
                }
            }

            @Override
            public void onComplete(String softName) {
                if (softName.equals(currentFragment)) {
                    loadingDialog.setStateText(R.string.down_state_1);
                    if (!GDApplication.isMatco()) {
                        loadingDialog.setStateIcon(R.drawable.progressbar_mini_downloading);
                    }
                    loadingDialog.setStateColor(R.color.downloading);
                }
            }

            @Override
            public void onRetry(String softName, int reason) {
                if (softName.equals(currentFragment)) {
                    loadingDialog.setStateText(R.string.down_state_7);
                    loadingDialog.setStateColor(R.color.installing);
                    if (!GDApplication.isMatco()) {
                        loadingDialog.setStateIcon(R.drawable.progressbar_mini_installing);
                    }
                    loadingDialog.updateProgress(reason);
                    if (listener != null) {
                        listener.onInstallProgress(softName, reason);
                    }
                }
            }

            @Override
            public void onError(String softName, int reason) {
                if (softName.equals(currentFragment)) {
                    canCopy = true;
                    currentFragment = "";
                    loadingDialog.stopProgress();
                    if (reason == 0) {
                        if (context != null) {
                            Intent intent = new Intent("softs_added");
                            context.sendBroadcast(intent);
                        }
                        loadingDialog.setStateText(R.string.down_state_4);
                        loadingDialog.setStateColor(R.color.install_success);
                        if (GDApplication.isMatco()) {
                            loadingDialog.setStateIcon(R.drawable.progressbar_mini_matco);
                        } else {
                            loadingDialog.setStateIcon(R.drawable.progressbar_mini);
                        }
                    } else {
                        loadingDialog.setStateText(R.string.down_state_5);
                        loadingDialog.setStateColor(R.color.download_fail);
                        loadingDialog.setStateIcon(R.drawable.progressbar_mini_fail);
                    }

                    loadingDialog.showResult();
                    if (!listenerRedirected && listener != null) {
                        listener.onInstallResult(softName, reason);
                    } else if (listenerRedirected && diagnoseListener != null) {
                        diagnoseListener.onInstallResult(softName, reason);
                    }
                }
            }

            @Override
            public void onFinish(String softName, int reason) {
                if (softName.equals(currentFragment)) {
                    if (reason == 0) {
                        loadingDialog.setStateText(R.string.down_state_2);
                    } else {
                        loadingDialog.setStateText(R.string.down_state_3);
                        loadingDialog.setStateColor(R.color.download_fail);
                        loadingDialog.setStateIcon(R.drawable.progressbar_mini_fail);
                        loadingDialog.stopProgress();
                        loadingDialog.showResult();
                        canCopy = true;
                        currentFragment = "";
                        if (!listenerRedirected && listener != null) {
                            listener.onDownloadResult(softName, reason);
                        } else if (listenerRedirected && diagnoseListener != null) {
                            diagnoseListener.onDownloadResult(softName, reason);
                        }
                        return;
                    }

                    if (listener != null) {
                        listener.onDownloadResult(softName, reason);
                    }
                }
            }
        });
    }

    /**
     * 退出时补全诊断信息，skipSave为false时保存
     */
    public void fillExitInfo(boolean skipSave) {
        // Completes the model, diagnose model and year from DiagnoseInfo when they are empty, sets
        // the end time and location, and adds remote technician data in remote diagnosis. Missing
        // vehicles and auto-search sessions are skipped.
        if (this.vehicleInfo != null) {
            if (!"AUTOSEARCH".equalsIgnoreCase(this.vehicleInfo.getPackageId())) {
                if (StringUtils.isEmpty(vehicleInfo.getModel())) {
                    vehicleInfo.setModel(DiagnoseInfo.getInstance().getModel());
                }
                if (StringUtils.isEmpty(vehicleInfo.getDiag_car_mode())) {
                    vehicleInfo.setDiag_car_mode(DiagnoseInfo.getInstance().getModel());
                }
                if (StringUtils.isEmpty(vehicleInfo.getYear())) {
                    vehicleInfo.setYear(DiagnoseInfo.getInstance().getYear());
                }
                vehicleInfo.setDiag_end_time(System.currentTimeMillis() / 1000);
                if (TextUtils.isEmpty(vehicleInfo.getVin())) {
                    // The global VIN is used only when it is non-empty and not the text "null".
                    if (!TextUtils.isEmpty(DiagnoseConstants.VIN_CODE) && !"null".equalsIgnoreCase(DiagnoseConstants.VIN_CODE)) {
                        vehicleInfo.setVin(DiagnoseConstants.VIN_CODE);
                    }
                }

                if(MainActivity.isRemoteDiagnose()){
                    vehicleInfo.setRemote_tech_advise(RemoteTechInfo.techAdvise);
                    vehicleInfo.setRemote_tech_id(RemoteTechInfo.techId);
                    vehicleInfo.setRemote_tech_name(RemoteTechInfo.techName);
                    vehicleInfo.setRemote_type("W");
                }

                String[] gps=DataStreamManager.getInstance(context).getLocation();
                vehicleInfo.setLat(gps[0]);
                vehicleInfo.setLon(gps[1]);
                vehicleInfo.setGpsType(gps[2]);
                vehicleInfo.setAddress(gps[3]);
                // When skipSave is true the fields are only completed and not saved. recordExit passes
                // false, so it saves.
                if (!skipSave) {
                    Logger.info("XEE", "---退出时诊断信息---:" + vehicleInfo.toString());
                    saveCarInfo();
                }
            }
        }
    }

    /**
     * 保存当前的fragment名称
     *
     * @param currentFragment
     */
    public void setCurrentFragment2(String currentFragment) {
        this.currentFragment2 = currentFragment;
    }

    /**
     * 根据Bundle中的车辆信息填写诊断信息
     */
    public void fillVehicleInfo(Bundle bundle) {
        // Applies a VIN lookup result to the vehicle. A result with more than one vehicle is
        // ignored and the service flags are cleared, since the user must still choose.
        if (this.vehicleInfo == null) {
            return;
        }
        if (!"AUTOSEARCH".equalsIgnoreCase(this.vehicleInfo.getPackageId())) {
            if (bundle.containsKey("vehicles_list") && bundle.getParcelableArrayList("vehicles_list").size() > 1) {
                isModelFromService = false;
                isYearFromService = false;
                Logger.debug("diaglog","--非智能诊断下，VIN查询获取到多车型选择信息，不采用");
                return;
            }
            // Model, diagnose model and year fall back to DiagnoseInfo when the result has none;
            // the other fields are taken as they are, empty or not.
            vehicleInfo.setModel(TextUtils.isEmpty(bundle.getString("market_car_model")) ? DiagnoseInfo.getInstance().getModel() : bundle.getString("market_car_model"));
            vehicleInfo.setDiag_car_mode(TextUtils.isEmpty(bundle.getString("diag_car_model")) ? DiagnoseInfo.getInstance().getModel() : bundle.getString("diag_car_model"));
            vehicleInfo.setYear(TextUtils.isEmpty(bundle.getString("year")) ? DiagnoseInfo.getInstance().getYear() : bundle.getString("year"));
            vehicleInfo.setDisplacement(bundle.getString("displacement"));
            vehicleInfo.setTransmission(bundle.getString("gearBox"));
            vehicleInfo.setEngine(bundle.getString("engine"));
            vehicleInfo.setCylinders(bundle.getString("cylinders"));
            vehicleInfo.setCamshaft(bundle.getString("camshaft"));
            // The car series is overwritten only when it is empty or the package is custom.
            if (TextUtils.isEmpty(vehicleInfo.getCar_series()) || StringUtils.isCustomPackage(vehicleInfo.getPackageId())) {
                vehicleInfo.setCar_series(bundle.getString("carBrand"));
            }
            // The plate global is filled from the result only when it is empty and the run is
            // neither demo nor study.
            if (StringUtils.isEmpty(DiagnoseConstants.LICENSEPLATE) && !isDemoType(vehicleInfo.getPackageId()) && !DiagnoseConstants.isStudyDiag) {
                DiagnoseConstants.LICENSEPLATE = bundle.getString("plate");
            }
            vehicleInfo.setPlate(DiagnoseConstants.LICENSEPLATE);
            vehicleInfo.setCarVender(bundle.getString("carVender"));
            String[] gps = DataStreamManager.getInstance(context).getLocation();
            vehicleInfo.setLat(gps[0]);
            vehicleInfo.setLon(gps[1]);
            vehicleInfo.setGpsType(gps[2]);
            vehicleInfo.setAddress(gps[3]);
            updateVehicleInfo();
            // Needs a bound screen. The vehicle is sent to the program only while it is idle or in
            // remote diagnosis.
            if (diagnoseActivity.getDiagnoseInfo().getDiagnoseStatue() == 0 || MainActivity.isRemoteDiagnose()) {
                sendVehicleInfo();
            }
        }
    }
    public DiagSessionHelper sessionHelper;
    /** 当前语言是否为中文或英文。 */
    public boolean isZhOrEnLanguage;
    /**
     * Set when initDiagnoseInfo finishes the setup of an ordinary package.
     */
    public boolean isDiagInitialized = false;
    /**
     * Set when loadDiagCarInfoFromJson has loaded remote car info.
     */
    public boolean isRemoteCarInfoLoaded = false;
    public boolean stopRequested = false;
    public final String diagGroupTag;
    public final String diagTag;
    /**
     * Set by initDiagnoseInfo when the path has a DIRENTER segment and the build supports direct
     * entry.
     */
    public boolean autoShowReport;
    /**
     * Set by initDiagnoseInfo when the path has a HISRCD segment.
     */
    public boolean businessFlag;
    /**
     * One-shot switch: the next initDiagnoseInfo takes the branch that removes the SysFunSrv key
     * (subject to the other checks) and then clears it, except in ProMini builds.
     */
    public boolean sysFunSrvOverride;
    public String cachedText;

    /**
     * 初始化一次诊断会话的关键字段，并根据软件包决定下发模块、注册回调等。
     */
    public void initDiagnoseInfo(String path, Handler handler, DiagnoseCallback callback) {
        // Prepares a run of the diagnosis program for the package of the screen's car info. For
        // ordinary packages it writes feature switches into StdCfg.ini, builds a new vehicleInfo,
        // registers the vehicle callback and sends the vehicle; for AUTOSEARCH it only starts auto
        // search through the callback. Both paths end by writing the make into APPDATA.INI.
        String versionPath = path;
        Logger.info("XEE", "initDiagInfo vin:" + DiagnoseConstants.VIN_CODE);
        this.autoBack = true;
        this.autoShowReport = PathUtils.containsSegment(path, "DIRENTER") && GDApplication.isSupportDirectEnter();
        this.businessFlag = PathUtils.containsSegment(path, "HISRCD");
        DiagnoseDialogHelper.dismissAll();
        // Speech and wake-up are turned off when online, except during auto or ADAS runs.
        if (AppUtils.isNetworkAvailable(this.context) && !isAutoOrAdasDiag()) {
            CommandMatcher.getInstance().setSpeechEnabled(false);
            CommandMatcher.getInstance().setWakeupEnabled(false);
        }
        DataStreamManager.getInstance(this.diagnoseActivity).clearAll();
        stopRemoteWaiting(this.diagnoseActivity, true);
        String softwareId = this.diagnoseActivity.getCarInfo().getCarSoftName();
        String packageId = this.diagnoseActivity.getCarInfo().getSoftPackageid().toUpperCase(Locale.getDefault());
        String areaId = this.diagnoseActivity.getCarInfo().getAreaID();
        String lang = Locale.getDefault().getLanguage();
        // Language codes zh, tw, hk, en and cn count; for example "de" sets isZhOrEnLanguage to
        // false.
        boolean zhOrTw = lang.equalsIgnoreCase("ZH") || lang.equalsIgnoreCase("TW") || lang.equalsIgnoreCase("HK");
        if (zhOrTw || lang.equalsIgnoreCase("EN") || lang.equalsIgnoreCase("CN")) {
            this.isZhOrEnLanguage = true;
        } else {
            this.isZhOrEnLanguage = false;
        }
        // The device district is "0" when nothing was ever saved.
        DiagnoseConstants.CurrentDEVICE_DISTRICT = PreferenceHelper.getInstance(this.context).getStringOrDefault("current_device_district", "0");
        if (!"AUTOSEARCH".equalsIgnoreCase(packageId)) {
            String serial = PreferenceHelper.getInstance(this.context).getString("serialNo");
            // A serial that passes SerialChecker turns on the MulThd switch.
            if (!TextUtils.isEmpty(serial) && SerialChecker.checkSerial(this.context, serial)) {
                updateStdConfig(this.diagnoseActivity, Arrays.asList("MulThd"), true);
            }
            if (AppUtils.isDoipSupported()) {
                updateStdConfig(this.diagnoseActivity, Arrays.asList("SupDoIP", "TSWEB", "RdVehInfo"), true);
            }
            if (DiagnoseDeviceSupport.isConnectedDevice() && !AppUtils.isSerialAllowed(this.context) && !GDApplication.isDoipLineExcluded()) {
                updateStdConfig(this.diagnoseActivity, Arrays.asList("DoIPLine"), true);
            }
            // The programming level is saved per serial under "programmType" plus the serial.
            // Several regions, devices and settings force it to "0", and only "1" or "2" turn on
            // the flash and network switches.
            String platformCode = PreferenceHelper.getInstance(this.context).getString("programmType" + serial);
            if (AppUtils.isMainlandPro(this.context) || AppUtils.isSpecialRegion(this.context) || DiagnoseDeviceSupport.isChinaDevice() || DiagnoseDeviceSupport.isDomesticDevice() || GDApplication.isProgrammingDisabled() || OrderUtils.isAtoPdtConfigured(this.context)) {
                platformCode = "0";
            }
            if ("1".equals(platformCode) || "2".equals(platformCode)) {
                updateStdConfig(this.diagnoseActivity, Arrays.asList(
                        "OnlineFlash", "Flash", "SupWifiCfg", "SupRJ45", "GetNetWorkType",
                        "NotifyNotQuitCar", "ResetHardware", "ReceiveUdpData", "OpenTcpConnectEx"), true);
            }
            // HD Pro builds: offline mode turns both flash switches on; online, each is written as
            // "0" unless the file already enables it.
            if (GDApplication.isHdPro()) {
                if (AppUtils.isOfflineMode()) {
                    updateStdConfig(this.diagnoseActivity, Arrays.asList("OnlineFlash", "Flash"), true);
                } else {
                    if (!StdConfigUtil.isEnabledFromFile(this.context, "OnlineFlash")) {
                        writeStdConfig(this.diagnoseActivity, "OnlineFlash", "0");
                    }
                    if (!StdConfigUtil.isEnabledFromFile(this.context, "Flash")) {
                        writeStdConfig(this.diagnoseActivity, "Flash", "0");
                    }
                }
                if (DiagnoseDeviceSupport.isFocusDevice()) {
                    updateStdConfig(this.diagnoseActivity, Arrays.asList(
                            "ReqRmtFile", "OLCodeLib", "HtmlText", "MultiPageComp",
                            "FCA_NA", "FCA_EUA", "FCA_EAWEB", "SelectPINEx",
                            "CANSR", "SupRJ45", "SupWifiCfg", "GetNetWorkType",
                            "NotifyNotQuitCar", "ResetHardware", "OpenTcpConnectEx"), true);
                } else if (DiagnoseDeviceSupport.isChinaDevice()) {
                    updateStdConfig(this.diagnoseActivity, Arrays.asList(
                            "ReqRmtFile", "SupWifiCfg", "SupRJ45", "NotifyNotQuitCar",
                            "ResetHardware", "GetNetWorkType", "OLCodeLib", "HtmlText",
                            "OpenTcpConnectEx", "ReceiveUdpData", "MultiPageComp", "DataDefSel",
                            "CommTopList", "AdasTopList", "InputStringByScanBarCode", "DtcGuard",
                            "SQInfo", "SQDtc", "SQOLCalc", "queryInfo",
                            "FCA_NA", "FCA_EUA", "FCA_EAWEB", "SelectPINEx", "TSWEB"), true);
                } else if (DiagnoseDeviceSupport.isEuropeDevice()) {
                    updateStdConfig(this.diagnoseActivity, Arrays.asList(
                            "SupRJ45", "SupWifiCfg", "GetNetWorkType", "NotifyNotQuitCar",
                            "ResetHardware", "OpenTcpConnectEx"), true);
                }
                // Only Pro3 devices skip the topology lists here.
                if (!DiagnoseDeviceSupport.isPro3Device()) {
                    updateStdConfig(this.diagnoseActivity, Arrays.asList("CommTopList", "AdasTopList"), true);
                }
            }
            // When diagnosis is disabled for the device, the topology lists follow the auto-search
            // setting.
            if (DiagnoseDeviceSupport.isDiagDisabled(this.context)) {
                if (this.diagnoseActivity.isAutoSearchEnabled()) {
                    updateStdConfig(this.diagnoseActivity, Arrays.asList("CommTopList", "AdasTopList"), true);
                } else {
                    updateStdConfig(this.diagnoseActivity, Arrays.asList("CommTopList", "AdasTopList"), false);
                }
            }
            new ProgramUtils().recordSerial(serial);
            if (!GDApplication.isProMini()) {
                String apkName = PreferenceHelper.getInstance(this.context).getString("apk_soft_name");
                // The first branch removes the SysFunSrv key. It applies to runs that are not
                // auto-code, TPMS, sync or basic remote, or to any run while sysFunSrvOverride is
                // set, provided the build allows it and the package and app are not in the list;
                // every other case sets the key to 1.
                if ((!isAutoCodeDiagnose() && !TpmsHelper.isTpmsFeatureEnabled() && !PreferenceStore.isSyncEnabled()
                        && !RemoteDiagHelper.getInstance(this.context).isBasicDiagType() || this.sysFunSrvOverride)
                        && (!GDApplication.isSysFunSrvRestricted() || GDApplication.isSysFunSrvAllowed()
                        || "X431_IMMO_FullFunction_APP".equals(apkName) || "X431_IMMO_PLUS_APP".equals(apkName))
                        && !"MULODO".equalsIgnoreCase(packageId)
                        && !"X431_PRO_SE_Basicfunction_APP".equals(apkName)
                        && !"X431_PRO3_LINK_Basicfunction_APP".equals(apkName)
                        && !"CRPMOT_IV_APP".equals(apkName)) {
                    updateStdConfig(this.diagnoseActivity, Arrays.asList("SysFunSrv"), false);
                } else {
                    Logger.debug("kyle", "setStdConfigSysFunSrvEnable(true)");
                    updateStdConfig(this.diagnoseActivity, Arrays.asList("SysFunSrv"), true);
                }
                this.sysFunSrvOverride = false;
            }
            // ECUAID entered as auto diagnosis, or with input type "1", renames the software to
            // "Other" and blanks softwareId.
            if ("ECUAID".equalsIgnoreCase(packageId) && (isEntryType(autoDiagnoseClassName)
                    || "1".equalsIgnoreCase(DiagnoseConstants.DIAG_INPUT_TYPE))) {
                this.diagnoseActivity.getCarInfo().setCarSoftName("Other");
                softwareId = "";
            }
            // These two builds turn on the topology lists only for serials starting with 98878,
            // and save the same choice as a preference.
            if (GDApplication.isPro3sAuscan() || GDApplication.isScanPlusXApp()) {
                updateStdConfig(this.diagnoseActivity, Arrays.asList("CommTopList", "AdasTopList"), serial.startsWith("98878"));
                PreferenceHelper.getInstance(this.context).putBoolean("enable_show_topo_view", serial.startsWith("98878"));
            }
            this.isDiagInitialized = true;
            // Starts recording the process data that the reports read later.
            DiagnoseProcessInfoUtil.getInstance().startRecordProcess();
            ReportManager.getInstance().bindHandler(handler);
            // Report type is X normally. Home or test mode replaces it with R and clears the
            // dedupe strings, so the first send in that session goes out.
            this.vehicleInfo = new VehicleInfo2();
            this.vehicleInfo.setReport_type("X");
            if (MainActivity.isHomeMode() || MainActivity.isTestMode()) {
                this.lastFaultCodeJson = "";
                this.lastVehicleInfo = "";
                this.vehicleInfo = new VehicleInfo2();
                this.vehicleInfo.setReport_type("R");
            }
            if (MainActivity.isTestMode()) {
                this.diagnoseActivity.sendStopMessage();
            }
            this.vehicleInfo.setAreaID(areaId);
            this.vehicleInfo.setPackageId(packageId);
            this.vehicleInfo.setCarName(softwareId);
            this.vehicleInfo.setLibPath(path);
            this.vehicleInfo.setPath(path);
            this.vehicleInfo.setDiagnosis_path(DiagnoseConstants.DIAGNOSE_CURRENT_PATH);
            // A unit flag of 1 means miles; any other value means km.
            String unit = (AppUtils.getUnitSystemFlag(this.context) == 1) ? "miles" : "km";
            setUnitSystem(unit);
            // fillReportInfo(true) also records the software version, which later calls leave as
            // it is.
            fillReportInfo(true);
            DiagnoseInfo.getInstance().setiGetVehiclesInfoCallBack(this.vehiclesInfoCallback);
            // The vehicle goes to the program only when the status is 0, or in test mode.
            if (this.diagnoseActivity.getCarInfo().getDiagnoseStatue() == 0 || MainActivity.isTestMode()) {
                sendVehicleInfo();
            }
            // Auto-code entries and the HD_DFLZSYOLZY package report power on at once through the
            // callback.
            if (isEntryType(autoCodeFragmentName) || "HD_DFLZSYOLZY".equals(packageId)) {
                if (callback != null) {
                    callback.onPowerChanged(true);
                }
            }
            // Stored data stream records are kept for home, test, demo and study runs and cleared
            // for all others.
            if (!MainActivity.isHomeMode() && !MainActivity.isTestMode() && !isDemoType(this.vehicleInfo.getPackageId()) && !isEntryType("LEARN_DIAG")) {
                DataStreamManager.getInstance(this.context).clearRecords();
            }
            // A session that requires a plate keeps the cached settings; otherwise the cache is
            // cleared before the screen is attached.
            if (isPlateRequired()) {
                SettingsFlags.getCachedInstance().attachActivity(this.diagnoseActivity);
            } else {
                SettingsFlags.getInstance(this.context).clearCache();
                SettingsFlags.getInstance(this.context).attachActivity(this.diagnoseActivity);
            }
            // For HD auto search, the device district is taken from vinSource.
            if ("HD_AUTOSEARCH".equals(packageId) && isEntryType(AUTO_HD_DIAG_FRAGMENT)) {
                DiagnoseConstants.CurrentDEVICE_DISTRICT = this.vinSource;
                if (callback != null) {
                    callback.onPowerChanged(true);
                }
            }
        } else if (callback != null) {
            callback.onPowerChanged(true);
            callback.onAutoSearchStart();
            this.vehicleInfo = null;
            this.startTime = System.currentTimeMillis() / 1000L;
        }
        Logger.verbose("mira", "---CurrentDEVICE_DISTRICT--\uff1a" + DiagnoseConstants.CurrentDEVICE_DISTRICT);
        // 诊断路径不在车型根目录下时，拼接为完整的版本目录
        String vehicleRoot = PathUtils.getVehicleRootPath();
        // A relative path is joined onto the vehicle root; a path that already contains the root
        // is used as it is.
        if (!TextUtils.isEmpty(path) && !path.contains(vehicleRoot)) {
            versionPath = PathUtils.joinPath(vehicleRoot, path);
        }
        Logger.debug("kyle", "versionPath=" + versionPath);
        String iniFileName = versionPath + File.separator + "APPDATA.INI";
        Logger.debug("kyle", "iniFileName=" + iniFileName);
        // MAKE is the upper-cased package id, or DEFAULT_MAKE when that package is excluded or
        // hidden.
        IniFileUtils.writeValue(iniFileName, "SOFT_NAME", "MAKE",
                !SoftPackageUtils.isExcluded(diagnoseActivity.getCarInfo().getSoftPackageid()) && !AppUtils.isHiddenMakePackage(this.context, diagnoseActivity.getCarInfo().getSoftPackageid())
                        ? diagnoseActivity.getCarInfo().getSoftPackageid().toUpperCase(Locale.getDefault()) : DiagnoseConfig.DEFAULT_MAKE);
    }

    public void setEntranceType(int entranceType) {
        // The entrance type is kept as diagStage.
        this.diagStage = entranceType;
    }

    /**
     * 读取智能搜索的 VIN，并把第一个匹配软件包的车型、年款写入 VIN 库。
     */
    public void updateVinLibrary(AutoSearchResult result, String packageId) {
        // Stores the VIN in the global and then saves one VinRecord for the first entry whose soft
        // id equals packageId exactly (case-sensitive); nothing is saved when no entry matches. A
        // null result, an empty list or an empty VIN returns at once.
        if (result == null) {
            return;
        }
        if (result.getAutoSearchSoftInfoArrayList().size() <= 0) {
            return;
        }
        if (StringUtils.isEmpty(result.getVin())) {
            return;
        }
        DiagnoseConstants.VIN_CODE = result.getVin();
        Iterator<AutoSearchSoftInfo> iterator = result.getAutoSearchSoftInfoArrayList().iterator();
        while (iterator.hasNext()) {
            AutoSearchSoftInfo softInfo = iterator.next();
            if (!softInfo.getSoftID().equals(packageId)) {
                continue;
            }
            VinRecord info = new VinRecord();
            info.setVin(result.getVin());
            info.setPackage_id(packageId);
            info.setModel(softInfo.getModel());
            info.setYear(softInfo.getYear());
            Logger.info("XEE", "车辆信息界面更新VIN库：" + DiagnoseConstants.VIN_CODE + " packageid:" + packageId + "  model" + softInfo.getModel() + "  year" + softInfo.getYear());
            EngineDatabase.getInstance(this.context).save(info);
            break;
        }
    }

    /**
     * 返回上一个界面；没有记录时按设备类型打开 ADAS 页面或重置诊断。
     */
    public void backToLastActivity() {
        // With a remembered activity, it reopens that activity's class with its last-activity
        // class as an extra and then forgets it. Otherwise home-first or new-energy builds reset
        // the diagnosis, and the rest open one of the two ADAS screens. this.activity must be a
        // BaseActivity.
        if (this.activity != null) {
            Intent intent = new Intent();
            Class<?> lastClass = ((BaseActivity) this.activity).getLastActivityClass();
            if (lastClass != null) {
                intent.putExtra("intent_extra_key_last_activity_class", lastClass);
            }
            openPage(this.activity.getClass(), intent);
            this.activity = null;
            return;
        }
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
        // Replaces vehicleInfo with the vehicle parsed from remote JSON, copies serial and package
        // into the screen's car info, and stamps report type R. The start time is taken on the
        // first load only; clearDiagInfo sets it back to 0.
        if (this.lastReportTime == 0L) {
            this.lastReportTime = System.currentTimeMillis() / 1000L;
        }
        if (this.vehicleInfo == null) {
            this.vehicleInfo = new VehicleInfo2();
            this.lastModel = "";
            this.adasModule = "";
        }
        this.isModelFromService = true;
        this.isYearFromService = true;
        // The object returned by getDiagCarInfoFromJson is used from here on.
        this.vehicleInfo = this.vehicleInfo.getDiagCarInfoFromJSon(json);
        if (this.diagnoseActivity != null && this.diagnoseActivity.getCarInfo() != null) {
            this.diagnoseActivity.getCarInfo().setSerialNum(this.vehicleInfo.getSerialNo());
            this.diagnoseActivity.getCarInfo().setSoftPackageid(this.vehicleInfo.getPackageId());
        }
        this.vehicleInfo.setReport_type("R");
        this.vehicleInfo.setDiag_start_time(this.lastReportTime);
        this.isRemoteCarInfoLoaded = true;
        if (TextUtils.isEmpty(DiagnoseConstants.DIAGNOSE_LANGUAGE)) {
            DiagnoseConstants.DIAGNOSE_LANGUAGE = this.vehicleInfo.getLanguage();
        }
        // Example: a first load with model "Golf" finds lastModel "", so the flag is cleared; a
        // second load with "Golf" keeps it true.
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
        // "" + value stores the text "null" rather than null when the model or year is missing.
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
    public void setDiagReportIfAbsent(VehicleInfo2 vehicleInfo) {
        if (this.vehicleInfo == null) {
            // An existing vehicle is kept, and the argument is ignored.
            this.vehicleInfo = vehicleInfo;
        }
    }

    /**
     * 把当前诊断路径（{@code DiagnoseConstants.DIAGNOSE_CURRENT_PATH}）写入车辆信息。
     */
    public void updateDiagnosisPath() {
        if (this.vehicleInfo != null) {
            // Does nothing without a vehicle.
            this.vehicleInfo.setDiagnosis_path(DiagnoseConstants.DIAGNOSE_CURRENT_PATH);
        }
    }

    /**
     * 打开车型选择页（{@link CarIconActivity}）。
     */
    public void openCarIconPage() {
        openPage(CarIconActivity.class, null);
    }

    /**
     * 车系诊断：清空系统数据，填充车系信息后上传报表。
     */
    public void startCarSeriesDiagnose(String packageId, String carSoftName) {
        // Clears system data, stamps report type CCC and the package, picks a display name, and
        // then fills the report fields and uploads the final report, which is sent at most once
        // per vehicle.
        DiagnoseProcessInfoUtil.getInstance().clearAllSystemData();
        DataStreamManager.getInstance(this.diagnoseActivity).clearAll();
        if (this.vehicleInfo == null) {
            this.vehicleInfo = new VehicleInfo2();
        }
        this.vehicleInfo.setReport_type("CCC");
        this.vehicleInfo.setPackageId(packageId);
        // An empty carSoftName is looked up by package; when that is empty too, the package id is
        // used.
        if (StringUtils.isEmpty(carSoftName) && TextUtils.isEmpty(carSoftName = AppUtils.getSoftwareName(this.diagnoseActivity, packageId))) {
            carSoftName = packageId;
        }
        // ECUAID is shown with an empty series.
        if ("ECUAID".equals(carSoftName)) {
            carSoftName = "";
        }
        this.vehicleInfo.setCar_series(carSoftName);
        fillReportInfo(false);
        uploadFinalReport();
    }

    public void clearRefreshFlag() {
        // Marks the software as busy, which isSoftwareReady then reports.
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
        // Sends a message of type 10 with the extra content "stop" to the other user's single
        // chat, then switches the screen to tab 1.
        ChatRoom room = new ChatRoom(targetUser.getOtherUseID(), "", ChatMessageType.Type.single);
        ChatMessage message = room.createMessage(10);
        message.setContent(this.diagnoseActivity.getString(com.renvenix.x431.diag.R.string.canlce_remotediag));
        message.putExtra("content", "stop");
        new ChatMessageSender().send(message);
        this.diagnoseActivity.switchTab(1);
    }

    /**
     * 把 VIN、版本、序列号、GPS、DPU 硬件信息等字段填入报表对象。
     */
    public final void fillReportInfo(boolean useInitialInfo) {
        // Needs vehicleInfo, diagnoseActivity and configStore. With a VIN outside demo packages,
        // the database record is loaded into the vehicle; otherwise the auto entrance id is
        // cleared and, in learn mode with auto-code, the current check car supplies model, year
        // and plate.
        this.vehicleInfo.setVin(DiagnoseConstants.VIN_CODE);
        boolean vinEmpty = StringUtils.isEmpty(DiagnoseConstants.VIN_CODE);
        String emptyInfo = "";
        if (!vinEmpty && !isDemoType(this.vehicleInfo.getPackageId())) {
            loadCarInfo(DiagnoseConstants.VIN_CODE);
        } else {
            DiagnoseConstants.RECORD_AutoEntranceID = "";
            if (AppUtils.isLearnMode(this.diagnoseActivity) && isEntryType(autoCodeFragmentName)) {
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
        // The start time is set to now on every call; uploadVehicleReport replaces it afterwards.
        this.vehicleInfo.setDiag_start_time(System.currentTimeMillis() / 1000L);
        this.vehicleInfo.setLanguage(AppUtils.getLanguageCode(this.diagnoseActivity));
        // Only the initial call from initDiagnoseInfo records the software version.
        if (useInitialInfo) {
            this.vehicleInfo.setSoftVersion(this.diagnoseActivity.getCarInfo().getSoftVersion());
        }
        // The plate URL is read from preferences under a key equal to the current plate string.
        this.vehicleInfo.setPlate_url(this.configStore.getString(DiagnoseConstants.LICENSEPLATE));
        this.vehicleInfo.setCvn(DiagnoseConstants.RECORD_CVN);
        this.vehicleInfo.setNetInfo_type("" + PreferenceHelper.getInstance(this.context).getString("netInfo_type"));
        String[] gpsData = DataStreamManager.getInstance(this.context).getLocation();
        this.vehicleInfo.setLat(gpsData[0]);
        this.vehicleInfo.setLon(gpsData[1]);
        this.vehicleInfo.setGpsType(gpsData[2]);
        this.vehicleInfo.setAddress(gpsData[3]);
        this.vehicleInfo.setFlag_customized(AppUtils.getFlagCustomized(this.context));
        this.vehicleInfo.setSystem_ver(Build.DISPLAY);
        DpuHardwareInfo dpuInfo = DeviceUtils.getInstance().getDPUHardwareInfo(this.vehicleInfo.getSerialNo(), PathUtil.getDpuRootPath());
        // Without DPU info the hardware string is empty.
        String hardwareInfo = dpuInfo != null ? dpuInfo.getHardwareInfo() : emptyInfo;
        this.vehicleInfo.setDPUHardwareInfo(hardwareInfo);
    }
    // =====================================================================
    //  诊断流程 Flag
    // =====================================================================
    public boolean reportSuspended = false;
    /**
     * Set when uploadFinalReport sent a report that needed no mileage; sendDiagnoseData then skips
     * its own CCC upload.
     */
    public boolean finalReportSent = false;
    public boolean systemDetected;
    /**
     * customSystemsMode and thirdPartyMode decide, in sendDiagnoseData, which system list is used
     * and which uploads run.
     */
    public boolean customSystemsMode;
    public boolean thirdPartyMode;
    public VinInputDialog vinInputDialog;
    public int reportCount;
    public boolean orderMode;
    public boolean plateRequired;
    // =====================================================================
    //  绑定
    // =====================================================================
    public void bindActivity(DiagnoseActivity activity) {
        // A new screen shows none of the pages of the one before it (closed by back on its car list).
        if (this.diagnoseActivity != activity) {
            currentFragment2 = "";
        }
        // Must run before the methods that use the screen, context or configStore. The tag list is
        // rebuilt on every bind, so detachAllFragments covers exactly these pages.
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
     * These report field setters do nothing before a vehicle exists.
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
        // The end time is in seconds since the epoch, the same unit as the start times.
        if (vehicleInfo != null) vehicleInfo.setDiag_end_time(System.currentTimeMillis() / 1000);
    }

    /** 从数据库加载车辆信息 */
    public final void loadCarInfo(String vin) {
        // Copies the non-empty fields of the database record for this VIN into the vehicle and
        // into the matching DiagnoseConstants globals; model and year also set the service flags.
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
            // ECUAID entered as auto diagnosis, or with input type "1", also renames the screen's
            // car software to the record's brand.
            if (!StringUtils.isEmpty(cached.getCar_brand())){vehicleInfo.setCar_series(cached.getCar_brand());
                if (diagnoseActivity != null && diagnoseActivity.getDiagFragment() != null
                    && "ECUAID".equalsIgnoreCase(vehicleInfo.getPackageId())
                    && (isEntryType(autoDiagnoseClassName) ||
                        "1".equalsIgnoreCase(com.renvenix.diagnosemodule.utils.DiagnoseConstants.DIAG_INPUT_TYPE))) {
                    diagnoseActivity.getCarInfo().setCarSoftName(cached.getCar_brand());
                }
            }
            if (!StringUtils.isEmpty(cached.getEngine())) vehicleInfo.setEngine(cached.getEngine());
            if (!StringUtils.isEmpty(cached.getCylinders())) vehicleInfo.setCylinders(cached.getCylinders());
            if (!StringUtils.isEmpty(cached.getCamshaft())) vehicleInfo.setCamshaft(cached.getCamshaft());
            // The plate global wins when it is already set. Otherwise the record's plate is taken,
            // after being blanked for demo packages unless a plate is required.
            if (StringUtils.isEmpty(com.renvenix.diagnosemodule.utils.DiagnoseConstants.LICENSEPLATE)) {
                if (isDemoType(vehicleInfo.getPackageId())) {
                    if (!isPlateRequired()) cached.setPlate("");
                }
                com.renvenix.diagnosemodule.utils.DiagnoseConstants.LICENSEPLATE =
                    cached.getPlate();
                vehicleInfo.setPlate(com.renvenix.diagnosemodule.utils.DiagnoseConstants.LICENSEPLATE);
                return;
            }
        }
        // Reached without a record, or when the global plate was set; the vehicle takes the global
        // plate.
        vehicleInfo.setPlate(com.renvenix.diagnosemodule.utils.DiagnoseConstants.LICENSEPLATE);
    }

    /** 保存车辆信息至数据库 */
    public final void saveCarInfo() {
        // Writes the vehicle's identifying and engine fields as a VehicleRecord, which loadCarInfo
        // reads back by VIN. Mileage is not part of the record.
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
            cached.setCylinders(vehicleInfo.getCylinders());
            cached.setCamshaft(vehicleInfo.getCamshaft());
            cached.setCar_brand(vehicleInfo.getCar_series());
            EngineDatabase.getInstance(context).save(cached);
        }
    }

    /**
     * 上传诊断数据并结束诊断
     */
    public void sendDiagnoseData() {
        // Study diagnosis only clears the vehicle data and sends nothing.
        if (isEntryType("LEARN_DIAG")) {
            clearDiagInfo();
            return;
        }
        // The report counter is reset even when no vehicle exists.
        reportCount = 0;
        if (vehicleInfo == null) {
            return;
        }
        // Recent vehicles are saved only in the remote edition.
        if (DiagBundleManager.remoteEdition) {
            saveRecentVehicle();
        }
        // A BMS package sends nothing while the diagnosis is still running.
        if (vehicleInfo.getPackageId().startsWith("BMS_") && isDiagnosing()) {
            return;
        }
        DataStreamManager.getInstance(context).prepareUpload();
        ArrayList<BasicSystemStatusBean> systemStatusList;
        // 自动编码诊断在以下情况使用已保存的系统列表
        if (isEntryType(autoCodeFragmentName)
            && ("1".equalsIgnoreCase(carSourceType)
                || customSystemsMode && !isSystemsConfirmed()
                || thirdPartyMode && !PlatformLoginManager.getInstance(context).isCloudMode()
                    && !PlatformLoginManager.getInstance(context).isPreviewMode())) {
            // The session's own list is used for auto-code runs from source "1", for custom
            // systems not yet confirmed, and for third-party runs that are neither cloud nor
            // preview; every other run uses the process data.
            systemStatusList = this.systemStatusList;
        } else {
            systemStatusList = DiagnoseProcessInfoUtil.getInstance().getArSysData();
        }
        if (StringUtils.hasDebugFlag("debug_diagnose_data")) {
            DataStreamManager.dumpDebugData(vehicleInfo);
        }
        Logger.info("XEE", "sys size:" + systemStatusList.size() + " vin:" + vehicleInfo.getVin());
        // Non-empty systems on a real package, or custom systems: cloud data is uploaded in diag
        // mode 2 unless third-party local, and a CCC report is added if a VIN exists and none was
        // sent.
        if (systemStatusList.size() > 0 && (
            (!isDemoType(vehicleInfo.getPackageId())) || customSystemsMode)) {
            if (getDiagMode() == 2) {
                if (!((thirdPartyMode && PlatformLoginManager.getInstance(context).isLocalMode()))) {
                    cloudDataList = DataStreamManager.getInstance(diagnoseActivity).buildCloudData(vehicleInfo, systemStatusList);
                    new VinQueryHelper(diagnoseActivity).upload(cloudDataList);
                }
            }
            if (!TextUtils.isEmpty(vehicleInfo.getVin()) && !vehicleInfo.isUpdata() && !finalReportSent) {
                vehicleInfo.setReport_type("CCC");
                cloudDataList = DataStreamManager.getInstance(diagnoseActivity).buildCloudData(vehicleInfo, (ArrayList<BasicSystemStatusBean>) null);
                // Element 0 is marked with upload state 1 before sending, so the list must not be
                // empty.
                cloudDataList.get(0).setUploadState(1);
                AppUtils.uploadReport(diagnoseActivity, cloudDataList);
            }
        } else if (systemStatusList.size() == 0 && !isDemoType(vehicleInfo.getPackageId()) &&
            !TextUtils.isEmpty(vehicleInfo.getVin()) && !vehicleInfo.isUpdata() && !finalReportSent) {
            vehicleInfo.setReport_type("CCC");
            cloudDataList = DataStreamManager.getInstance(diagnoseActivity).buildCloudData(vehicleInfo, (ArrayList<BasicSystemStatusBean>) null);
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
        if (isEntryType(autoCodeFragmentName) || PreferenceHelper.getInstance(context).getBoolean(
            "is_enable_send_report_to_icarzoo", false)) {
            // The vehicle JSON becomes extraJson, which buildResultIntent later returns to the
            // caller.
            extraJson = vehicleInfo.getJSONObject(vehicleInfo);
            // Third-party online runs hand the JSON to vehicleInfoCallback when direct report is
            // on, without system data; all others get the system data added as diagnose_data.
            if (thirdPartyMode && !PlatformLoginManager.getInstance(context).isLocalMode()
                && !PlatformLoginManager.getInstance(context).isPreviewMode()) {
                if (thirdPartyMode && PlatformLoginManager.getInstance(context).isDirectReport()
                    && vehicleInfoCallback != null) {
                    vehicleInfoCallback.onJsonResult(extraJson);
                }
            } else {
                try {
                    extraJson.put("diagnose_data",
                        DataStreamManager.getInstance(diagnoseActivity).toJson(systemStatusList));
                    Logger.info("autocode", "--AUTOCODE_DIAG---jsonObjectCarInfo:" + extraJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The vehicle data is kept for auto or ADAS runs and the vehicle info pages, and only the
        // global VIN is restored for the next page.
        if (!isAutoOrAdasDiag() && !VehiclesInfoFragment.class.getName().equals(currentFragment) &&
            !VehiclesInfoCheckFragment.class.getName().equals(currentFragment)
            && !RepariRecordFragment.class.getName().equals(currentFragment)) {
            clearDiagInfo();
        } else {
            DiagnoseConstants.VIN_CODE = vehicleInfo.getVin();
        }

        // A factory test with detection on and no systems ends with code 101 at once.
        if (com.renvenix.x431pro.activity.GDApplication.isFactoryTest() && systemStatusList.isEmpty() && isSystemDetected()) {
            finishActivityForResult(101, "未检测到系统");
        }
    }
    public static final String onlineFragmentName = CarIconFragmentForOnline.class.getName();

    public void backToCarIcon() {
        // Leaves through navigateTo, so module state is cleared too.
        navigateTo(CarIconActivity.class, null);
    }

    public void navigateTo(Class<?> targetClass, Intent extras) {
        // Vehicle and module state are cleared before the switch, so the target starts with no
        // running diagnosis.
        clearDiagInfo();
        clearDiagnoseState();
        AppUtils.switchActivity(diagnoseActivity, DiagnoseActivity.class, targetClass, extras);
    }

    public void closeToCarIcon() {
        // Unlike navigateTo, this keeps the module state (diagnoseType and page) and clears only
        // the vehicle data.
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
        // Leaves a remote diagnosis: resets identity, library and launcher, ends remote mode and
        // module state, then opens online service (remote type 1), resets the diagnosis (type 2),
        // or opens web remote. Outside the remote edition it opens the IM screen. The diagnose
        // screen must be hosted by MainActivity.
        Intent intent = null;
        DiagnoseConstants.setDiagIdentity(DiagIdentityProvider.getIdentity());
        ActiveLibrary.getInstance().release();
        DiagnoseLauncher.getInstance().reset();
        MainActivity.setRemoteMode(false);
        clearDiagnoseState();
        if (DiagBundleManager.remoteEdition) {
            RemoteDiagManager.getInstance().refresh();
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
        // Home page when the build or settings allow only home, when tools are restricted without
        // the expand module, or when the IMMO exit setting is HOME; otherwise the toolbox for the
        // expand module, the IMMO screen on IMMO devices, or tools.
        Boolean isExpand = "expand".equals(
            PreferenceHelper.getInstance(context).getString("expand_module", ""));
        Class<?> targetActivity;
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
     * Synchronized on the session, so concurrent calls run one after another. Sends one CCC report
     * for a vehicle with a VIN and skips study and demo runs and vehicles already uploaded.
     */
    public synchronized void uploadFinalReport() {
        if (isEntryType("LEARN_DIAG")) {
            return;
        }
        if (vehicleInfo != null && !vehicleInfo.isUpdata()) {
            if (isDemoType(vehicleInfo.getPackageId())) {
                return;
            }
            vehicleInfo.setDiag_end_time(System.currentTimeMillis() / 1000);
            String repairType = vehicleInfo.getReport_type();
            vehicleInfo.setReport_type("CCC");
            if (!StringUtils.isEmpty(vehicleInfo.getVin())){
                // If mileage is required but missing, updata is set back to false, so a later call
                // sends again; finalReportSent is set only when mileage is not required.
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
                    .getInstance(diagnoseActivity).buildCloudData(vehicleInfo, (ArrayList<BasicSystemStatusBean>) null);
                cloudDataList.get(0).setUploadState(1);
                AppUtils.uploadReport(diagnoseActivity, cloudDataList);
            }
            // The report type is restored after the upload, so later reports keep their original
            // type.
            vehicleInfo.setReport_type(repairType);
        }
    }

    public final String appsId;
    public final String configTag;

    /**
     * Judged by currentFragment, not currentFragment2; isTraditionFlag checks the other field.
     */
    public boolean isInInfoFragment() {
        return VehiclesInfoFragment.class.getName().equals(currentFragment)
            || RepariRecordFragment.class.getName().equals(currentFragment)
            || VehiclesInfoCheckFragment.class.getName().equals(currentFragment)
            || AIDiagnoseFragment.class.getName().equals(currentFragment);
    }

    public boolean isAutoCodeDiagnose() {
        // 自动编码诊断
        return isEntryType(autoCodeFragmentName) && "1".equals(carSourceType);
    }

    public boolean isAutoDiagnose() {
        // 自动诊断
        return autoDiagnose;
    }

    public void setDiagType(String diagType) {
        this.diagnoseType = diagType;
    }

    /**
     * ADAS counts through the diagnoseType value "ADAS_DIAG".
     */
    public boolean isAutoOrAdasDiag() {
        // auto 或者adas
        return diagnoseType.equals(autoDiagnoseClassName) ||
            diagnoseType.equals(AUTO_IM_FRAGMENT) ||
            diagnoseType.equals("ADAS_DIAG");
    }

    public boolean isVinChecked() {
        // Reports callbackEnabled, which is set when auto diagnosis was entered with mode 20.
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
        // The extras are stored on the screen's own intent under select_version; without a screen
        // nothing happens.
        if (diagnoseActivity != null) {
            diagnoseActivity.getIntent().putExtra("select_version", extras);
        }
    }

    public void setCarInfoJson(JSONObject carInfoJson) {
        this.extraJson = carInfoJson;
    }

    /**
     * Sets the global flag and the field, then sets both again through the two-argument form.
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
        if (!keepGlobal) {
            com.renvenix.diagnosemodule.utils.DiagnoseConstants.isAutoDiagnose = autoDiagnose;
        }
        this.autoDiagnose = autoDiagnose;
    }

    /**
     * 按当前检测到的系统生成报告并上传
     */
    public boolean uploadCurrentReport() {
        // Returns true only when a vehicle and a screen exist and buildCloudData returned at least
        // one item; that item is marked data type D and uploaded.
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
        // During a remote chat it marks a remote exit and sends stop; while waiting it sets the
        // remote state to 4.
        if (MainActivity.isRemoteChatting()) {
             diagnoseActivity.setRemoteExit(true);
            sendCancelRemoteDiag(diagnoseActivity.getRemoteUser());
        } else if (MainActivity.isRemoteWaiting()) {
             diagnoseActivity.updateRemoteState(4);
        }
    }
	public static final String vinFragmentName = InputVinFragment.class.getName();
	/**
	 * Cleared at the end of finishActivityForResult.
	 */
	public ServiceOrder serviceOrder;
	/**
	 * The dialog that openWaitDialog and bindWaitDialog show; both do nothing while it is null.
	 */
	public WaitDialog waitDialog;
	public DialogCallback waitCallback;
	public List<SystemItem> systemItems;
	public boolean largeScreen;
	public boolean tuvVinDiag;
	public List<SystemRecord> systemRecords;
	public List<FaultRecord> faultRecords;
	public String softPackageId;
	public String softName;
	public String softVersion;
	public Bundle diagBundle;
	public OnStateListener stateListener;
	/**
	 * Values of the last external request accepted by setVINAndPlateFromAPK. diagTypeFromApk "2"
	 * means a foreground request that expects an activity result.
	 */
	public String vinFromApk;
	public String plateFromApk;
	public String diagTypeFromApk;
	public String packageIdFromApk;
	public boolean started = false;
	public boolean traceEnabled = false;
	public boolean reportSaved = false;
	public boolean manualMode = false;
	public String remoteMessage = "";
	public boolean vinConfirmed;
	public boolean plateConfirmed;
	public boolean specialMode;
	public final boolean tablet;
	public int specialModeType;
	public String carBrand;
	public String carModel;
	public String carYear;
	public String carSeries;
	public boolean mileageRead;
	/**
	 * True while an external request is being handled; setVINAndPlateFromAPK refuses new requests
	 * until finishActivityForResult clears it.
	 */
	public boolean fromExternalApk;
	/**
	 * True sends the foreground result through ResultDispatcher instead of setResult.
	 */
	public boolean serviceResult;
	/**
	 * Set with waitCallback by the wait dialog methods and cleared by cancelPendingDiag.
	 */
	public boolean callbackPending;
	/**
	 * While true, closing the download dialog without cancelling does not reopen it.
	 */
	public boolean quickMode;

	public interface OnStateListener {
		void onStateChanged(int state);
	}

	/**
	 * Ends a diagnosis requested by an external app and returns the code and report URL.
	 * Foreground requests (diagTypeFromApk "2") get the result intent; other requests close the
	 * embedded screen and broadcast the result. Without a diagnose screen, only the bundle and the
	 * remote state are reset.
	 */
	public void finishActivityForResult(int code, String reportUrl) {
		LogUtil.log("DiagTrace", "finishAcitivityForResult code:" + code + " reportURL:" + reportUrl + " diagTypeFromApk:" + diagTypeFromApk);
		getInstance().setDiagBundle(null);
		if (MainActivity.isRemoteMode()) {
			DiagnoseStateManager.getInstance().updateState(0, null);
		}
		if (diagnoseActivity != null) {
			// Built before resetDiagnose, which clears the vehicle info the result reads.
			Intent foregroundResult = "2".equals(diagTypeFromApk) ? buildResultIntent(code, reportUrl) : null;
			resetDiagnose();
			fromExternalApk = false;
			diagnoseActivity.externalLaunch = false;
			// "2": diagnosis was started in the foreground by an external APK
			if ("2".equals(diagTypeFromApk)) {
				// Cleared here, so a later call takes the background branch
				// instead of returning a result twice.
				diagTypeFromApk = "";
				Intent resultIntent = foregroundResult;
				// Insurance requests start the insurance service app with the report, the business
				// type and both serials, then exit the diagnosis one second later on the calling
				// thread's looper.
				if (isX431Insurance) {
					Bundle bundle = new Bundle();
					bundle.putString("REPORT_TRANSFER", resultIntent.getStringExtra("result"));
					bundle.putInt("BUSINESS_TYPE", businessType);
					bundle.putString("VCI_SERIAL_NO", vciSerialNo);
					bundle.putString("DEVICE_SERIAL_NO", deviceSerialNo);
					resultIntent.putExtras(bundle);
					if (!CommonUtil.startOtherApp(diagnoseActivity, "com.eucheng.service", "com.eucheng.service.ui.StartActivity", bundle)) {
						LogUtil.log("DiagTrace", "\u6ca1\u6709\u5b89\u88c5 com.eucheng.service");
						ToastUtil.showText(diagnoseActivity, "X431\u4fdd\u9669\u670d\u52a1APK\u672a\u5b89\u88c5");
					}
					DialogUtil.dismissAll(diagnoseActivity);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							LogUtil.log("DiagTrace", "isX431Insurance \u9000\u51fa\u524d\u53f0\u8bca\u65ad");
							SoftPackageHelper.exitDiagnose(diagnoseActivity, false);
						}
					}, 1000L);
					// Returns before the shared reset at the end of this method. On this path
					// isX431Insurance, extraJson, serviceOrder and thirdPartyMode keep their values.
					return;
				}
				// Service results go to ResultDispatcher; otherwise the screen sets RESULT_OK and
				// finishes after one second.
				if (serviceResult) {
					ResultDispatcher.getInstance(context).dispatch(diagnoseActivity, resultIntent);
				} else {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							diagnoseActivity.setResult(Activity.RESULT_OK, resultIntent);
							diagnoseActivity.finish();
							LogUtil.log("DiagTrace", "\u9000\u51fa\u524d\u53f0\u8bca\u65ad");
						}
					}, 1000L);
				}
			} else {
				LogUtil.log("DiagTrace", "\u9000\u51fa\u540e\u53f0\u8bca\u65ad");
				// Standalone builds have no MainActivity host, so the embedded activity is
				// destroyed only in other builds.
				if (!GDApplication.isStandalone()) {
					((MainActivity) diagnoseActivity.getParent()).getLocalActivityManager()
							.destroyActivity(diagnoseActivity.getClass().getSimpleName(), true);
				}
				sendResultToMain(code, reportUrl);
				DialogUtil.dismissAll(context);
				clearDiagInfo();
			}
			// Shared end: the external request markers are cleared for the next request.
			isX431Insurance = false;
			extraJson = null;
			serviceResult = false;
			serviceOrder = null;
			thirdPartyMode = false;
			DiagnoseStateManager.getInstance().clear();
		}
	}

	public boolean isDemoType(String diagFlag) {
		// Case-insensitive match on DEMO or MT_DEMO; null gives false.
		return "DEMO".equalsIgnoreCase(diagFlag) || "MT_DEMO".equalsIgnoreCase(diagFlag);
	}

	public void setPlate(String plate) {
		VehicleInfo2 info = vehicleInfo;
		if (info != null) {
			info.setPlate(plate);
			// When the vehicle has a VIN, PlateStore also remembers this plate for it.
			if (!CommonUtil.isEmpty(vehicleInfo.getVin())) {
				PlateStore.getInstance(context).savePlate(vehicleInfo.getVin(), plate);
			}
		}
	}

	public ServiceOrder getServiceOrder() {
		return serviceOrder;
	}

	public boolean isQuickMode() {
		return quickMode;
	}

	public void setManualMode(boolean manualMode) {
		this.manualMode = manualMode;
	}

	public Bundle getDiagBundle() {
		return diagBundle;
	}

	/**
	 * diagnoseType starts as "" and must never be set to null, or this throws.
	 */
	public boolean isEntryType(String type) {
		return diagnoseType.equals(type);
	}

	public void setRemoteTechAdvise(String advise) {
		VehicleInfo2 info = vehicleInfo;
		if (info != null) {
			info.setRemote_tech_advise(advise);
			// Each new advice also moves the end time to now.
			vehicleInfo.setDiag_end_time(System.currentTimeMillis() / 1000L);
		}
	}

	public boolean isVinConfirmed() {
		return vinConfirmed;
	}

	public boolean isTraceEnabled() {
		return traceEnabled;
	}

	public void setRemoteMessage(String message) {
		remoteMessage = message;
	}

	public String getCurrentFragmentName() {
		return currentFragment2;
	}

	public boolean isServiceResult() {
		return serviceResult;
	}

	public void writeStdConfig(Context context, String key, String value) {
		// Writes "value;" under STD_CFG in StdCfg.ini. It locks on IniFile.class, the same lock
		// updateStdConfig uses, so their load-modify-save steps do not interleave in this process.
		// Errors are only printed.
		try {
			synchronized (IniFile.class) {
				String path = PathUtil.getFilePath(context, "StdCfg.ini");
				IniFile iniFile = new IniFile(new File(path));
				iniFile.setValue("STD_CFG", key, value + ";");
				iniFile.save();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the given soft package ids (comma separated) by their related
	 * dedicated/generic packages, preferring the ones already downloaded.
	 */
	public String resolveSoftPackageIds(Context context, String softIds) {
		// With the mapping setting on, SoftPackageHelper does the whole conversion.
		if (AppConfig.isSoftIdMappingEnabled(context)) {
			return SoftPackageHelper.convertSoftIds(softIds);
		}
		if (CommonUtil.isEmpty(softIds)) {
			return softIds;
		}
		// Ids are upper-cased before matching; null or empty input comes back unchanged.
		String upperIds = softIds.toUpperCase();
		String result;
		// For a list, ids with no related packages are kept in otherIds. For each other id, the
		// downloaded package among its related ids plus itself is kept, or all of them when none
		// is downloaded, without duplicates.
		if (upperIds.contains(",")) {
			String[] idArray = upperIds.split(",");
			List<String> relatedIds = new ArrayList<>();
			List<String> otherIds = new ArrayList<>();
			for (String softId : idArray) {
				if (!CommonUtil.isEmpty(softId)) {
					LogUtil.log("DiagTrace", "----\u5f00\u59cb\u67e5\u8be2-----------:" + softId);
					// An id already added as related to an earlier id is skipped.
					if (relatedIds.contains(softId)) {
						LogUtil.log("DiagTrace",
								softId
								+ "----\u5bf9\u5e94\u7684\u4e13\u7528\u901a\u7528\u5df2\u7ecf\u67e5\u8be2\u8fc7\u4e86\uff0c\u4e0d\u9700\u8981\u518d\u67e5\u8be2\u4e86 ---------");
					} else {
						List<String> candidates = SoftPackageHelper.getRelatedSoftIds(softId);
						if (candidates.size() == 0) {
							LogUtil.log("DiagTrace",
									softId
									+ "--\u8868\u91cc\u4e0d\u5b58\u5728\u901a\u7528\u4e13\u7528\u5173\u7cfb\u6216\u5bf9\u5e94\u503c\u4e3a\u7a7a add ---");
							otherIds.add(softId);
						} else {
							Iterator iterator = candidates.iterator();
							while (iterator.hasNext()) {
								LogUtil.log("DiagTrace",
										"--\u5b58\u5728\u4e13\u7528\u6216\u901a\u7528---" + softId + " ----  "
										+ (String) iterator.next());
							}
							// The id itself joins its candidates, so it can be the one found
							// downloaded.
							if (!candidates.contains(softId)) {
								candidates.add(softId);
							}
							String downloaded = findDownloadedItem(context, candidates);
							if (!TextUtils.isEmpty(downloaded)) {
								if (!relatedIds.contains(downloaded)) {
									relatedIds.add(downloaded);
								}
							} else {
								for (String candidate : candidates) {
									if (!relatedIds.contains(candidate)) {
										relatedIds.add(candidate);
									}
								}
							}
						}
					}
				}
			}
			// If no id had related packages, the upper-cased input is returned as it is.
			if (relatedIds.size() <= 0) {
				LogUtil.log("DiagTrace",
						"--\u6ca1\u6709\u4e13\u7528\u548c\u901a\u7528\u8f6f\u4ef6\uff0c\u6309\u539f\u6709\u903b\u8f91\u8d70---:"
						+ upperIds);
				return upperIds;
			}
			// Example: "A,B", where A has no related packages and B relates to a downloaded B1,
			// joins A and then B1 with CommonUtil.join; the other ids always come first.
			if (otherIds.size() > 0) {
				otherIds.addAll(relatedIds);
				result = CommonUtil.join(otherIds);
				LogUtil.log("DiagTrace",
						"--\u8fd4\u56de\u4e86\u4e13\u7528\u901a\u7528\u548c\u5176\u4ed6\u7c7b\u578b\u7684\u8f6f\u4ef6\u5305\uff0c\u91cd\u65b0\u7ec4\u88c5\u7684\u8f6f\u4ef6\u5305ID---:"
						+ result);
			} else {
				result = CommonUtil.join(relatedIds);
				LogUtil.log("DiagTrace",
						"--\u53ea\u8fd4\u56de\u4e86\u4e13\u7528\u548c\u901a\u7528\u8f6f\u4ef6\u5305:" + result);
			}
		} else {
			// A single id returns its first downloaded related package in candidate order, or the
			// input unchanged when there is none; here the id itself is not added as a candidate.
			List<String> candidates = SoftPackageHelper.getRelatedSoftIds(upperIds.toUpperCase());
			if (candidates.size() == 0) {
				LogUtil.log("DiagTrace",
						"\u4e0d\u5b58\u5728\u4e13\u7528\u901a\u7528\u7684\u8f66\u578b,\u6309\u539f\u6709\u903b\u8f91\u5904\u7406---"
						+ upperIds);
				return upperIds;
			}
			result = findDownloadedItem(context, candidates);
			if (TextUtils.isEmpty(result)) {
				LogUtil.log("DiagTrace",
						"--\u53ea\u8fd4\u56de\u4e00\u4e2a\u901a\u7528\u6216\u4e13\u7528\u8f6f\u4ef6\u5305,\u90fd\u6ca1\u4e0b\u8f7d\uff0c\u6309\u539f\u6709\u903b\u8f91\u8d70----:"
						+ upperIds);
				return upperIds;
			}
			LogUtil.log("DiagTrace",
					"--\u53ea\u8fd4\u56de\u4e00\u4e2a\u901a\u7528\u6216\u4e13\u7528\u8f6f\u4ef6\u5305,\u5176\u4e2d\u5df2\u7ecf\u4e0b\u8f7d\u7684\u662f----:"
					+ result);
		}
		upperIds = result;
		return upperIds;
	}

	public boolean isThirdPartyMode() {
		return thirdPartyMode;
	}

	/**
	 * enable true sets each key to "1;" after removing the old entry, and false only removes the
	 * keys. The file is saved once after all keys, under the same lock as writeStdConfig.
	 */
	public void updateStdConfig(Context context, List<String> keys, boolean enable) {
		try {
			synchronized (IniFile.class) {
				String path = PathUtil.getFilePath(context, "StdCfg.ini");
				IniFile iniFile = new IniFile(new File(path));
				if (enable) {
					for (String key : keys) {
						iniFile.removeKey("STD_CFG", key);
						iniFile.setValue("STD_CFG", key, "1;");
					}
				} else {
					for (String key : keys) {
						iniFile.removeKey("STD_CFG", key);
					}
				}
				iniFile.save();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null without a bound screen; callers that read the status need a screen.
	 */
	public CarDiagInfo getDiagnoseState() {
		DiagnoseActivity current = this.diagnoseActivity;
		if (current != null) {
			return current.getDiagnoseState();
		}
		return null;
	}

	/**
	 * Returns true while more pages may be opened; otherwise trims the page stack.
	 */
	public boolean checkPageLimit() {
		// Limits: portrait allows 2 pages on small screens and 3 otherwise, landscape 7 with
		// largeScreen and 6 otherwise. Example: landscape, not large, with 6 pages open trims and
		// returns false. Without a screen it returns false and trims nothing.
		int portraitLimit = GDApplication.isSmallScreen() ? 2 : 3;
		Activity current = this.diagnoseActivity;
		if (current == null) {
			return false;
		}
		int limit = current.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? largeScreen ? 7 : 6 : portraitLimit;
		if (this.diagnoseActivity.getPageCount() < limit) {
			return true;
		}
		this.diagnoseActivity.trimPages();
		return false;
	}

	public void setSoftInfo(String softPackageId, String softName, String softVersion) {
		this.softPackageId = softPackageId;
		this.softVersion = softVersion;
		this.softName = softName;
	}

	public String getEntryType() {
		return diagnoseType;
	}

	public boolean isAutoBack() {
		return autoBack;
	}

	public void setTuvVinDiag(boolean tuvVinDiag) {
		this.tuvVinDiag = tuvVinDiag;
		LogUtil.logValue(logTag, "setTuvVinDiag=", tuvVinDiag);
	}

	/**
	 * Example: engine "EA888", displacement "2.0T", no cylinders and camshaft "DOHC" give "EA888
	 * 2.0T DOHC"; with an empty camshaft a trailing space remains. No vehicle gives "".
	 */
	public String getEngineInfo() {
		VehicleInfo2 info = vehicleInfo;
		String engineInfo = "";
		if (info == null) {
			return "";
		}
		if (!CommonUtil.isEmpty(info.getEngine())) {
			engineInfo = vehicleInfo.getEngine() + " ";
		}
		if (!CommonUtil.isEmpty(vehicleInfo.getDisplacement())) {
			engineInfo = engineInfo + vehicleInfo.getDisplacement() + " ";
		}
		if (!CommonUtil.isEmpty(vehicleInfo.getCylinders())) {
			engineInfo = engineInfo + vehicleInfo.getCylinders() + " ";
		}
		return !CommonUtil.isEmpty(vehicleInfo.getCamshaft()) ? engineInfo + vehicleInfo.getCamshaft() : engineInfo;
	}

	public void stopRemoteWaiting(Context context, boolean byUser) {
		// Stops only while waiting with no remote diagnosis running; byUser picks which toast is
		// shown.
		if (RemoteWaitManager.getInstance().isWaiting() && !MainActivity.isRemoteDiagnosing()) {
			RemoteManager.getInstance().stopRemote();
			RemoteWaitManager.getInstance().stopWaiting();
			ToastUtil.showRes(context,
					byUser ? com.renvenix.x431.diag.R.string.web_remote_waiting_stop
					: com.renvenix.x431.diag.R.string.web_remote_waiting_stop2);
		}
	}

	public void setSystemItems(List<SystemItem> list) {
		systemItems = list;
	}

	public int getConnectMode() {
		return connectType;
	}

	public boolean isAutoCodeFromApk() {
		// Auto-code entry started in the foreground by an external app.
		return isEntryType(autoCodeFragmentName) && "2".equals(diagTypeFromApk);
	}

	/**
	 * Accepts a request only when none is in progress and the main screen is not diagnosing: it
	 * resets the session, stores the request values (empty for a missing VIN or plate) and returns
	 * true. Otherwise it keeps the type and answers the request with code 6, whose message is the
	 * is-diagnosing text, and returns false.
	 */
	public boolean setVINAndPlateFromAPK(String vin, String plate, String diagType, String packageId) {
		LogUtil.log("DiagTrace",
				"setVINAndPlateFromAPK:" + fromExternalApk + " vin:" + vin + " plate:" + plate + " type:" + diagType + " packageid:" + packageId);
		if (!fromExternalApk && !MainActivity.isDiagnosing()) {
			fromExternalApk = true;
			resetDiagnose();
			clearDiagInfo();
			vinFromApk = TextUtils.isEmpty(vin) ? "" : vin;
			plateFromApk = TextUtils.isEmpty(plate) ? "" : plate;
			packageIdFromApk = packageId;
			this.diagTypeFromApk = diagType;
			systemStatusList.clear();
			return true;
		}
		this.diagTypeFromApk = diagType;
		finishActivityForResult(6, "");
		return false;
	}

	public boolean isManualMode() {
		return manualMode;
	}

	public void setStateListener(OnStateListener stateListener) {
		this.stateListener = stateListener;
	}

	/**
	 * These two extras are what showFragmentFromIntent reads back.
	 */
	public Intent buildDiagnoseIntent(String diagnoseFlag, int diagnoseMode) {
		Intent intent = new Intent();
		intent.putExtra("diagnose_flag", diagnoseFlag);
		intent.putExtra("diagnose_mode", diagnoseMode);
		return intent;
	}

	public boolean isDiagnoseIdle() {
		// Remote diagnosis counts as idle; otherwise the status must be 0 on a bound screen.
		if (MainActivity.isRemoteDiagnosing()) {
			return true;
		}
		return getDiagnoseState() != null && getDiagnoseState().getDiagnoseStatue() == 0;
	}

	public void showWaitDialog() {
		openWaitDialog(null, true);
	}

	public ArrayList<BasicSystemStatusBean> getSystemStatusList() {
		return systemStatusList;
	}

	public boolean isManualConnect() {
		// Connection type 1 is the manual one.
		return connectType == 1;
	}

	public void showWaitDialogWithCallback(DialogCallback callback) {
		bindWaitDialog(true, callback);
	}

	public boolean isPlateConfirmed() {
		return plateConfirmed;
	}

	public final boolean isTraditionFlag() {
		// Judged by currentFragment2; the version select page is compared ignoring case and the
		// other pages exactly.
		LogUtil.log("XEE", "isTradiTionFlag currentFragmentName:" + currentFragment2);
		return SelectSoftVersionFragment.class.getName().equalsIgnoreCase(currentFragment2)
				|| VehiclesInfoFragment.class.getName().equals(currentFragment2) || RepariRecordFragment.class.getName().equals(currentFragment2)
				|| VehiclesInfoCheckFragment.class.getName().equals(currentFragment2) || AIDiagnoseFragment.class.getName().equals(currentFragment2);
	}

	public void openWaitDialog(DialogCallback callback, boolean cancelable) {
		// Shows the wait dialog without a cancel button. When not cancelable, a given callback is
		// also stored as pending. Nothing happens without a dialog.
		WaitDialog dialog = waitDialog;
		if (dialog != null) {
			dialog.setShowCancelButton(false);
			if (!cancelable) {
				waitDialog.setCancelable(false);
				if (callback != null) {
					callbackPending = true;
					waitCallback = callback;
				}
			}
			waitDialog.show();
		}
	}

	public final void updateMileage(String mileage) {
		if (TextUtils.isEmpty(mileage)) {
			return;
		}
		LogUtil.log("XEE", "\u83b7\u53d6\u5230\u91cc\u7a0b:" + mileage);
		// "0", " " and empty values are ignored, as is any mileage while the diagnose status is 1.
		// diagnoseActivity must be non-null once vehicleInfo is set.
		if (!"0".equals(mileage) && !TextUtils.isEmpty(mileage) && !" ".equals(mileage) && vehicleInfo != null && diagnoseActivity.getDiagnoseState().getDiagnoseStatue() != 1) {
			// mileageRead is what isOdoChecked reports.
			mileageRead = true;
			vehicleInfo.setMileage(mileage);
			saveCarInfo();
			// The OBD mileage is set only after saveCarInfo() has been called.
			vehicleInfo.setObd_mileage(mileage);
		}
	}

	public boolean isTuvVinDiag() {
		return tuvVinDiag;
	}

	public void bindWaitDialog(boolean show, DialogCallback callback) {
		// Always stores callback as pending, even when it is null, and shows the dialog only when
		// asked.
		WaitDialog dialog = waitDialog;
		if (dialog != null) {
			callbackPending = true;
			waitCallback = callback;
			dialog.setShowCancelButton(false);
			if (show) {
				waitDialog.show();
			}
		}
	}

	public List<FaultRecord> getFaultRecords() {
		return faultRecords;
	}

	public boolean isSpecialModeOne() {
		// Special mode counts here only with type 1.
		return specialMode && specialModeType == 1;
	}
    public boolean enabledFlag = false;
    /**
     * While true, onDiagnoseExit calls exitDiagnose at once.
     */
    public boolean autoExit;
    /**
     * Makes auto-code entry open the auto diagnosis page instead (navigateTo case 7).
     */
    public boolean autoDiagPreferred;
    /**
     * Also makes auto-code entry open auto diagnosis, makes handleVinBroadcast note a VIN with
     * spaces for MULODO, and ends auto-code exits with code 5.
     */
    public boolean allowMulodoVin;

    public interface IntCallback {
        void onResult(int value);
    }

    /**
     * 根据类型跳转到对应的诊断页面
     *
     * @param type       页面类型
     * @param diagnoMode 诊断模式
     */
    public final void navigateTo(int type, int diagnoMode) {
        // Shows the page for an entry index (mapped from the intent flag by
        // showFragmentFromIntent) and sets diagnoseType. Most cases skip reloading when
        // currentFragment2 already names the page; a reload first calls returnToPrevious, and
        // diagnoMode reaches pages as diagnose_mode.
        Logger.debug(logTag, "之前的界面:"
                + currentFragment2);
        switch (type) {
            case 0:
                // The traditional entry loads the app's diagnosis class with TRADITION_DIAG.
                diagnoseType = appId;
                if (TextUtils.isEmpty(currentFragment2)
                        || !currentFragment2.equals(GDApplication.getDiagClassName())) {
                    returnToPrevious();
                    currentFragment2 = GDApplication.getDiagClassName();
                    Bundle bundle_diag = new Bundle();
                    bundle_diag.putString("TRADITION_DIAG", appId);
                    diagnoseActivity.replaceFragmentWithBackStack(
                            GDApplication.getDiagClassName(), bundle_diag, false);
                }
                break;
            case 2:
                diagnoseType = autoDiagnoseClassName;
                // Modes 20 and 30 set callbackEnabled and advancedReady, which enterDiagModule
                // checks on the next entry.
                this.callbackEnabled = diagnoMode == 20;
                this.advancedReady = diagnoMode == 30;
                Bundle bundleNew = this.getSavedBundle();
                // A saved bundle that has a vehicle list opens the vehicle info check page instead
                // of auto diagnosis.
                if (bundleNew != null && bundleNew.containsKey("vehicles_list")) {
                    Logger.info("XEE",
                            "车牌查询VIN后进入车型选择界面");
                    bundleNew.putString("isScanPlateIN", "");
                    returnToPrevious();
                    currentFragment2 = VehiclesInfoCheckFragment.class.getName();
                    Bundle bundle = new Bundle();
                    bundle.putInt("diagnose_mode", diagnoMode);
                    diagnoseActivity.replaceFragmentWithBackStack(
                            VehiclesInfoCheckFragment.class.getName(),
                            bundle, false);
                } else {
                    if (TextUtils.isEmpty(currentFragment2)
                            || !currentFragment2.equals(AutoDiagnoseFragment.class.getName())) {
                        returnToPrevious();
                        currentFragment2 = AutoDiagnoseFragment.class.getName();
                        Bundle bundle_auto_diag = new Bundle();
                        bundle_auto_diag.putInt("diagnose_mode", diagnoMode);
                        diagnoseActivity.replaceFragmentWithBackStack(
                                AutoDiagnoseFragment.class.getName(),
                                bundle_auto_diag, false);
                    }
                }
                break;
            case 1:
                diagnoseType = resetFragmentName;
                // The red theme uses its own reset page.
                if (AppUtils.isRedTheme(context)) {
                    if (TextUtils.isEmpty(currentFragment2) || !currentFragment2.equals(CarIconFragmentResetForRed.class.getName())) {
                        returnToPrevious();
                        currentFragment2 = CarIconFragmentResetForRed.class.getName();
                        diagnoseActivity.replaceFragment(CarIconFragmentResetForRed.class.getName());
                    }
                } else {
                    if (TextUtils.isEmpty(currentFragment2) || !currentFragment2.equals(CarIconFragmentForReset.class.getName())) {
                        returnToPrevious();
                        currentFragment2 = CarIconFragmentForReset.class.getName();
                        diagnoseActivity.replaceFragment(CarIconFragmentForReset.class.getName());
                    }
                }
                break;
            case 3: {
                diagnoseType = onlineFragmentName;
                if (TextUtils.isEmpty(currentFragment2)
                        || !currentFragment2.equals(CarIconFragmentForOnline.class.getName())) {
                    returnToPrevious();
                    currentFragment2 = CarIconFragmentForOnline.class.getName();
                    diagnoseActivity.replaceFragment(CarIconFragmentForOnline.class.getName());
                }
                break;
            }
            case 4: {
                diagnoseType = historyFragmentName;
                if (TextUtils.isEmpty(currentFragment2)
                        || !currentFragment2.equals(HistoryFragment.class.getName())) {
                    returnToPrevious();
                    currentFragment2 = HistoryFragment.class.getName();
                    diagnoseActivity.replaceFragment(HistoryFragment.class.getName());
                }
                break;
            }
            case 5:
                // Remote: currentFragment2 is set to empty, not to "RemoteDiag", and
                // RemoteDefaultFragment is loaded.
                this.diagnoseType = "RemoteDiag";
                if (TextUtils.isEmpty(this.currentFragment2) || !this.currentFragment2.equals("RemoteDiag")) {
                    this.currentFragment2 = "";
                    returnToPrevious();
                    this.diagnoseActivity.replaceFragment(RemoteDefaultFragment.class.getName());
                    return;
                }
                return;
            case 6:
                diagnoseType = AUTO_IM_FRAGMENT;
                if (!TextUtils.isEmpty(currentFragment2) && currentFragment2.equals(AUTO_IM_FRAGMENT)) {
                    return;
                }
                returnToPrevious();
                currentFragment2 = AUTO_IM_FRAGMENT;
                Bundle bundle = new Bundle();
                bundle.putString("input_type", "7");
                bundle.putInt("diagnose_mode", diagnoMode);
                diagnoseActivity.replaceFragmentWithBackStack(AUTO_IM_FRAGMENT,
                        bundle, false);
                break;
            case 7:
                // Auto-code loads the auto-code page, or auto diagnosis when it is preferred, a
                // MULODO VIN is allowed or a work order is ready; a ready work order opens the HD
                // auto page. diagnoseType always ends as the auto-code name.
                if (TextUtils.isEmpty(this.currentFragment2) || !this.currentFragment2.equals(AutoCodeDiagnoseFragment.class.getName())) {
                    returnToPrevious();
                    String str = autoCodeFragmentName;
                    currentFragment2 = str;
                    Bundle bundleNewData = new Bundle();
                    bundleNewData.putInt("diagnose_mode", diagnoMode);
                    // 满足任一条件时改用自动诊断页面，工单就绪时打开重型车自动诊断
                    if (this.autoDiagPreferred || this.allowMulodoVin || WorkOrderReportManager.getInstance().isWorkOrderReady()) {
                        str = autoDiagnoseClassName;
                        currentFragment2 = str;
                        if (WorkOrderReportManager.getInstance().isWorkOrderReady()) {
                            diagnoseActivity.replaceFragmentWithBackStack(AUTO_HD_DIAG_FRAGMENT, bundleNewData, false);
                            this.diagnoseType = autoCodeFragmentName;
                            return;
                        }
                    }
                    diagnoseActivity.replaceFragmentWithBackStack(str, bundleNewData, false);
                    this.diagnoseType = autoCodeFragmentName;
                } else {
                    this.diagnoseType = autoCodeFragmentName;
                }
                return;
            case 13:
                // Background auto-code is also recorded as the auto-code type, so
                // isAutoCodeDiagnose covers it.
                if (!TextUtils.isEmpty(this.currentFragment2) && this.currentFragment2.equals(autoBackgroundDiagnoseClassName)) {
                    this.diagnoseType = autoCodeFragmentName;
                    return;
                }
                returnToPrevious();
                currentFragment2 = autoBackgroundDiagnoseClassName;
                Bundle bundleN = new Bundle();
                bundleN.putInt("diagnose_mode", diagnoMode);
                diagnoseActivity.replaceFragmentWithBackStack(autoBackgroundDiagnoseClassName, bundleN, false);
                this.diagnoseType = autoCodeFragmentName;
                return;
            case 8:
                if (TextUtils.isEmpty(this.currentFragment2) || !this.currentFragment2.equals(ReportListFragment.class.getName())) {
                    returnToPrevious();
                    currentFragment2 = ReportListFragment.class.getName();
                    this.diagnoseActivity.replaceFragment(ReportListFragment.class.getName());
                }
                // The report list by VIN has no fragment constant; the type is the literal flag.
                this.diagnoseType = "REPORT_LIST_BY_VIN";
                return;
            case 9:
                if (TextUtils.isEmpty(currentFragment2) || !currentFragment2.equals(vinFragmentName)) {
                    returnToPrevious();
                    currentFragment2 = vinFragmentName;
                    diagnoseActivity.replaceFragment(currentFragment2);
                }
                this.diagnoseType = vinFragmentName;
                return;
            case 10:
                if (TextUtils.isEmpty(currentFragment2) || !currentFragment2.equals(HISTORY_FRAGMENT)) {
                    returnToPrevious();
                    currentFragment2 = HISTORY_FRAGMENT;
                    // Recorded as HISTORY_FRAGMENT but loads HistoricalRecordsFragment with the
                    // saved bundle.
                    replaceFragment(HistoricalRecordsFragment.class.getName(), getSavedBundle(), false);
                }
                this.diagnoseType = HISTORY_FRAGMENT;
                return;
            case 11:
                // The AI page is always reloaded, and diagnoseType becomes the traditional appId.
                returnToPrevious();
                currentFragment2 = AIDiagnoseFragment.class.getName();
                setDiagType(appId);
                Bundle bundle_auto_diag2 = new Bundle();
                bundle_auto_diag2.putInt("diagnose_mode", diagnoMode);
                diagnoseActivity.replaceFragmentWithBackStack(AIDiagnoseFragment.class.getName(),
                        bundle_auto_diag2, false);
                break;
            case 12:
                diagnoseType = "ADAS_DIAG";
                if (!TextUtils.isEmpty(currentFragment2) && currentFragment2.equals(AutoDiagnoseFragment.class.getName())) {
                    return;
                }
                returnToPrevious();
                currentFragment2 = AutoDiagnoseFragment.class.getName();
                Bundle bundle3 = new Bundle();
                bundle3.putInt("diagnose_mode", diagnoMode);
                diagnoseActivity.replaceFragmentWithBackStack(AutoDiagnoseFragment.class.getName(),
                        bundle3, false);
                break;
            case 14:
                // TPMS is started as a module and no page is loaded.
                AppUtils.launchModule(diagnoseActivity,
                        "TPMS");
                diagnoseType = "TPMS_DIAG";
                break;
            case 15:
                // TPMS gun: the car serial replaces the active serial before the module starts.
                String sn = PreferenceHelper.getInstance(diagnoseActivity).getString("carSerialNo", "");
                PreferenceHelper.getInstance(diagnoseActivity).putString("serialNo", sn);
                AppUtils.launchModule(diagnoseActivity,
                        "TPMS");
                diagnoseType = "TPMSGUN_DIAG";
                currentFragment2 = TpmsSoftinfoFragment.class.getName();
                break;
            case 16:
                // Cases 16, 17 and 28 to 33 look up a soft item by key and serial and open version
                // selection with its data; findSoft must return an item.
                SoftItem softItem = BrandResolver.getInstance(context).findSoft(UpdateUrlConstants.KEY_HTT_M, PreferenceHelper.getInstance(context).get(
                        "serialNo"));
                Bundle bundleNew9 = new Bundle();
                bundleNew9.putString("versionlist", softItem.getVersionList());
                bundleNew9.putString("carname", softItem.getSoftName());
                bundleNew9.putString("carname_zh", softItem.getLocalizedName(context));
                bundleNew9.putString("softpackageid",
                        softItem.getSoftPackageId());
                bundleNew9.putString("serialNum",
                        softItem.getSerialNo());
                bundleNew9.putString("areaId", softItem.getAreaId());
                openSoftVersionSelect(bundleNew9);
                diagnoseType = "HTT_M_CHECK_DIAG";
                // The input type becomes the mode as text, for example mode 3 gives "3".
                DiagnoseConstants.DIAG_INPUT_TYPE = "" + diagnoMode;
                break;
            case 17:
                SoftItem softItem2 = BrandResolver.getInstance(context).findSoft("RESETPROG", PreferenceHelper.getInstance(context).get(
                        "serialNo"));
                Bundle bundleNew2 = new Bundle();
                bundleNew2.putString("versionlist", softItem2.getVersionList());
                bundleNew2.putString("carname", softItem2.getSoftName());
                bundleNew2.putString("carname_zh", softItem2.getLocalizedName(context));
                bundleNew2.putString("softpackageid",
                        softItem2.getSoftPackageId());
                bundleNew2.putString("serialNum",
                        softItem2.getSerialNo());
                bundleNew2.putString("areaId", softItem2.getAreaId());
                openSoftVersionSelect(bundleNew2);
                diagnoseType = "IMMO_PROG";
                break;
            case 18: {
                // ADAS demo uses input type "10" and HD_DEMO on device type 1, DEMO otherwise. It
                // stops with a toast when the package is not downloaded or has no ADAS support.
                DiagnoseConstants.DIAG_INPUT_TYPE = "10";
                Bundle bundleNew1 = new Bundle();
                String fileName = AdasHelper.getDeviceType() == 1 ?
                        "HD_DEMO" : "DEMO";
                SoftItem softItem1 = BrandResolver.getInstance(context).findSoftByName(fileName);
                if (!softItem1.isDownloaded()) {
                    ToastUtils.showText(context, softItem1.getSoftName() + context.getString(R.string.software_not_download));
                    return;
                }
                if (!softItem1.isAdasSupported()) {
                    ToastUtils.showResource(context, R.string.not_support_adas_diagnose);
                    return;
                }
                bundleNew1.putString("versionlist", softItem1.getVersionList());
                bundleNew1.putString("carname", softItem1.getSoftName());
                bundleNew1.putString("carname_zh", softItem1.getLocalizedName(context));
                bundleNew1.putString("softpackageid", softItem1.getSoftPackageId());
                bundleNew1.putString("areaId", softItem1.getAreaId());

                diagnoseActivity.replaceFragmentWithBackStack(SelectSoftVersionFragment.class.getName(), bundleNew1, false);
                diagnoseActivity.setTitle(R.string.adas_demo);
                this.diagnoseType = "ADAS_DEMO";
                return;
            }
            case 19:
                this.diagnoseType = ADAS_FRAGMENT;
                if (!TextUtils.isEmpty(this.currentFragment2) && this.currentFragment2.equals(ADAS_FRAGMENT)) {
                    return;
                }
                returnToPrevious();
                this.currentFragment2 = ADAS_FRAGMENT;
                this.diagnoseActivity.replaceFragmentWithBackStack(ADAS_FRAGMENT, new Bundle(), false);
                return;
            case 20:
                this.diagnoseType = bmsFragmentName;
                if (!TextUtils.isEmpty(this.currentFragment2) && this.currentFragment2.equals(bmsFragmentName)) {
                    return;
                }
                returnToPrevious();
                this.currentFragment2 = bmsFragmentName;
                this.diagnoseActivity.replaceFragmentWithBackStack(bmsFragmentName, new Bundle(), false);
                return;
            case 21:
                this.diagnoseType = resetHdFragmentName;
                if (!TextUtils.isEmpty(this.currentFragment2) && this.currentFragment2.equals(resetHdFragmentName)) {
                    return;
                }
                returnToPrevious();
                this.currentFragment2 = resetHdFragmentName;
                this.diagnoseActivity.replaceFragmentWithBackStack(resetHdFragmentName, new Bundle(), false);
                return;
            case 22:
                this.diagnoseType = "ENERGY_DIAG";
                if (!TextUtils.isEmpty(this.currentFragment2) && this.currentFragment2.equals("ENERGY_DIAG")) {
                    return;
                }
                returnToPrevious();
                this.currentFragment2 = "ENERGY_DIAG";
                this.diagnoseActivity.replaceFragmentWithBackStack("ENERGY_DIAG", new Bundle(), false);
                return;
            case 23:
                this.diagnoseType = "HD_ONLINE_PROGRAM";
                // Cases 23 and 24 share the HD JSON page; only diagnoseType tells them apart.
                if (!TextUtils.isEmpty(this.currentFragment2) && this.currentFragment2.equals(hdJsonFragmentName)) {
                    return;
                }
                returnToPrevious();
                this.currentFragment2 = hdJsonFragmentName;
                this.diagnoseActivity.replaceFragmentWithBackStack(hdJsonFragmentName, new Bundle(), false);
                return;
            case 24:
                this.diagnoseType = "HD_CALIBRATION";
                if (!TextUtils.isEmpty(this.currentFragment2) && this.currentFragment2.equals(hdJsonFragmentName)) {
                    return;
                }
                returnToPrevious();
                this.currentFragment2 = hdJsonFragmentName;
                this.diagnoseActivity.replaceFragmentWithBackStack(hdJsonFragmentName, new Bundle(), false);
                return;
            case 25:
                this.diagnoseType = HDPRO_FRAGMENT;
                if (!TextUtils.isEmpty(this.currentFragment2) && this.currentFragment2.equals(HDPRO_FRAGMENT)) {
                    return;
                }
                returnToPrevious();
                this.currentFragment2 = HDPRO_FRAGMENT;
                this.diagnoseActivity.replaceFragmentWithBackStack(HDPRO_FRAGMENT, new Bundle(), false);
                return;
            case 26:
                this.diagnoseType = AUTO_HD_DIAG_FRAGMENT;
                if (!TextUtils.isEmpty(this.currentFragment2) && this.currentFragment2.equals(AUTO_HD_DIAG_FRAGMENT)) {
                    return;
                }
                returnToPrevious();
                this.currentFragment2 = AUTO_HD_DIAG_FRAGMENT;
                Bundle bundleHd = new Bundle();
                bundleHd.putInt("diagnose_mode", diagnoMode);
                this.diagnoseActivity.replaceFragmentWithBackStack(AUTO_HD_DIAG_FRAGMENT, bundleHd, false);
                return;
            case 27:
                this.diagnoseType = msVinFragmentName;
                if (!TextUtils.isEmpty(this.currentFragment2) && this.currentFragment2.equals(msVinFragmentName)) {
                    return;
                }
                returnToPrevious();
                this.currentFragment2 = msVinFragmentName;
                Bundle bundleNewData7 = new Bundle();
                bundleNewData7.putInt("diagnose_mode", diagnoMode);
                this.diagnoseActivity.replaceFragmentWithBackStack(msVinFragmentName, bundleNewData7, false);
                return;

            case 28://compa
                softItem = BrandResolver.getInstance(context).findSoft("EV_RESET_COMPA", PreferenceHelper.getInstance(context).get(
                        "serialNo"));
                Bundle bundleNew1 = new Bundle();
                bundleNew1.putString("versionlist", softItem.getVersionList());
                bundleNew1.putString("carname", softItem.getSoftName());
                bundleNew1.putString("carname_zh", softItem.getLocalizedName(context));
                bundleNew1.putString("softpackageid",
                        softItem.getSoftPackageId());
                bundleNew1.putString("serialNum",
                        softItem.getSerialNo());
                bundleNew1.putString("areaId", softItem.getAreaId());
                openSoftVersionSelect(bundleNew1);
                diagnoseType = "COMPA_CHECK";
                break;
            case 29:
                softItem2 = BrandResolver.getInstance(context).findSoft("EV_RESET_DCDC", PreferenceHelper.getInstance(context).get(
                        "serialNo"));
                bundleNew2 = new Bundle();
                bundleNew2.putString("versionlist", softItem2.getVersionList());
                bundleNew2.putString("carname", softItem2.getSoftName());
                bundleNew2.putString("carname_zh", softItem2.getLocalizedName(context));
                bundleNew2.putString("softpackageid",
                        softItem2.getSoftPackageId());
                bundleNew2.putString("serialNum",
                        softItem2.getSerialNo());
                bundleNew2.putString("areaId", softItem2.getAreaId());
                openSoftVersionSelect(bundleNew2);
                diagnoseType = "DCDC_CHECK";
                break;
            case 30:
                softItem = BrandResolver.getInstance(context).findSoft("EV_RESET_OBC", PreferenceHelper.getInstance(context).get(
                        "serialNo"));
                bundleNew1 = new Bundle();
                bundleNew1.putString("versionlist", softItem.getVersionList());
                bundleNew1.putString("carname", softItem.getSoftName());
                bundleNew1.putString("carname_zh", softItem.getLocalizedName(context));
                bundleNew1.putString("softpackageid",
                        softItem.getSoftPackageId());
                bundleNew1.putString("serialNum",
                        softItem.getSerialNo());
                bundleNew1.putString("areaId", softItem.getAreaId());
                openSoftVersionSelect(bundleNew1);
                diagnoseType = "OBC_CHECK";
                break;
            case 31://48v
                softItem = BrandResolver.getInstance(context).findSoft("EV_RESET_MHEV", PreferenceHelper.getInstance(context).get(
                        "serialNo"));
                bundleNew1 = new Bundle();
                bundleNew1.putString("versionlist", softItem.getVersionList());
                bundleNew1.putString("carname", softItem.getSoftName());
                bundleNew1.putString("carname_zh", softItem.getLocalizedName(context));
                bundleNew1.putString("softpackageid",
                        softItem.getSoftPackageId());
                bundleNew1.putString("serialNum",
                        softItem.getSerialNo());
                bundleNew1.putString("areaId", softItem.getAreaId());
                openSoftVersionSelect(bundleNew1);
                diagnoseType = "TEST48V_CHECK";
                break;
            case 32://bcr
                softItem = BrandResolver.getInstance(context).findSoft("EV_RESET_BCR", PreferenceHelper.getInstance(context).get(
                        "serialNo"));
                bundleNew1 = new Bundle();
                bundleNew1.putString("versionlist", softItem.getVersionList());
                bundleNew1.putString("carname", softItem.getSoftName());
                bundleNew1.putString("carname_zh", softItem.getLocalizedName(context));
                bundleNew1.putString("softpackageid",
                        softItem.getSoftPackageId());
                bundleNew1.putString("serialNum",
                        softItem.getSerialNo());
                bundleNew1.putString("areaId", softItem.getAreaId());
                openSoftVersionSelect(bundleNew1);
                diagnoseType = "BCR_CHECK";
                break;
            case 33:
                softItem = BrandResolver.getInstance(context).findSoft("EV_RESET_HVPO", PreferenceHelper.getInstance(context).get(
                        "serialNo"));
                bundleNew1 = new Bundle();
                bundleNew1.putString("versionlist", softItem.getVersionList());
                bundleNew1.putString("carname", softItem.getSoftName());
                bundleNew1.putString("carname_zh", softItem.getLocalizedName(context));
                bundleNew1.putString("softpackageid",
                        softItem.getSoftPackageId());
                bundleNew1.putString("serialNum",
                        softItem.getSerialNo());
                bundleNew1.putString("areaId", softItem.getAreaId());
                openSoftVersionSelect(bundleNew1);
                diagnoseType = "HVPO_CHECK";
                break;
        }
    }
    public static final String autoDiagnoseFragmentName = AutoDiagnoseFragment.class.getName();
    public static String defaultDiagType = "8";
    /**
     * True makes buildResultIntent return the report URL and VIN instead of the data object.
     */
    public boolean finished;
    /**
     * Turns on the work order rules in buildResultIntent.
     */
    public boolean workOrderMode = false;

    public interface ResultListener {
        void onResult(int code);
    }

    public ChatUserInfo getDiagnoseSession() {
        // Returns the chat user of the bound screen, or null without one.
        return diagnoseActivity != null ? diagnoseActivity.getChatUserInfo() : null;
    }

    public boolean hasSystemItem(String systmeId) {
        // Matches system ids ignoring case; a null list matches nothing.
        if (diagnoseItems != null) {
            for (DiagnoseSystemItem item : diagnoseItems) {
                if (item.getSystemId().equalsIgnoreCase(systmeId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public void addSystemStateRecord(List<BasicSystemStatusBean> systemStateBeanList, String diagnosePath, String clearCodeStatus) {
        // A null list or empty path adds nothing.
        if (systemStateBeanList == null || TextUtils.isEmpty(diagnosePath)) {
            return;
        }
        if (null == diagnoseTasks) {
            diagnoseTasks = new ArrayList<SystemStateRecord>();
        }
        SystemStateRecord systemStateRecord = new SystemStateRecord();
        systemStateRecord.setOperate_path(diagnosePath);
        systemStateRecord.setOperate_time(DateUtils.formatTime(System.currentTimeMillis()));
        systemStateRecord.setSystemStateList(systemStateBeanList);
        // 第一条记录固定为未清码
        systemStateRecord.setClearCodeStatus(diagnoseTasks.isEmpty() ? "unclear" : clearCodeStatus);
        diagnoseTasks.add(systemStateRecord);
    }

    /**
     * 进入诊断
     */
    public void showFragmentFromIntent(Intent fromIntent) {
        // Maps the diagnose_flag extra to a navigateTo index and passes diagnose_mode, which
        // defaults to 0.
        String canplayFragment = fromIntent.getStringExtra("diagnose_flag");//判断进入的是哪个页面
        int diagMode = fromIntent.getIntExtra("diagnose_mode", 0);
        Logger.d("DiagFlow", "--开始进入------ showIconFragment:" + canplayFragment + " diagMode:" + diagMode);
        // Any flag other than auto diagnosis also ends auto mode and clears the vehicle data
        // before the page changes.
        if (!autoDiagnoseFragmentName.equalsIgnoreCase(canplayFragment) && !StringUtils.isEmpty(canplayFragment)) {
            setAutoDiagnose(false);
            clearDiagInfo();
        }
        // An empty flag stops here. An unknown flag only has both mode flags reset below and opens
        // no page.
        if (TextUtils.isEmpty(canplayFragment)) return;
        advancedReady = false;
        callbackEnabled = false;
        // 入口标志对应的页面序号
        if (canplayFragment.equals(appId)) {
            navigateTo(0, diagMode);
        } else if (canplayFragment.equals(resetFragmentName)) {
            navigateTo(1, diagMode);
        } else if (canplayFragment.equals(autoDiagnoseFragmentName)) {
            navigateTo(2, diagMode);
        } else if (canplayFragment.equals(onlineFragmentName)) {
            navigateTo(3, diagMode);
        } else if (canplayFragment.equals(historyFragmentName)) {
            navigateTo(4, diagMode);
        } else if (canplayFragment.equals("RemoteDiag")) {
            navigateTo(5, diagMode);
        } else if (canplayFragment.equals(AUTO_IM_FRAGMENT)) {
            navigateTo(6, diagMode);
        } else if (canplayFragment.equals(autoCodeFragmentName)) {
            navigateTo(7, diagMode);
        } else if (canplayFragment.equals("REPORT_LIST_BY_VIN")) {
            navigateTo(8, diagMode);
        } else if (canplayFragment.equals(vinFragmentName)) {
            navigateTo(9, diagMode);
        } else if (canplayFragment.equals(HISTORY_FRAGMENT)) {
            navigateTo(10, diagMode);
        } else if (canplayFragment.equals("AI_DIAG_FROM_CARICON")) {
            navigateTo(11, diagMode);
        } else if (canplayFragment.equals("ADAS_DIAG")) {
            navigateTo(12, diagMode);
        } else if (canplayFragment.equals(autoBackgroundDiagnoseClassName)) {
            navigateTo(13, diagMode);
        } else if (canplayFragment.equals("TPMS_DIAG")) {
            navigateTo(14, diagMode);
        } else if (canplayFragment.equals("TPMSGUN_DIAG")) {
            navigateTo(15, diagMode);
        } else if (canplayFragment.equals("HTT_M_CHECK_DIAG")) {
            navigateTo(16, diagMode);
        } else if (canplayFragment.equals("IMMO_PROG")) {
            navigateTo(17, diagMode);
        } else if (canplayFragment.equals("ADAS_DEMO")) {
            navigateTo(18, diagMode);
        } else if (canplayFragment.equals(ADAS_FRAGMENT)) {
            navigateTo(19, diagMode);
        } else if (canplayFragment.equals(bmsFragmentName)) {
            navigateTo(20, diagMode);
        } else if (canplayFragment.equals(resetHdFragmentName)) {
            navigateTo(21, diagMode);
        } else if (canplayFragment.equals("ENERGY_DIAG")) {
            navigateTo(22, diagMode);
        } else if (canplayFragment.equals("HD_ONLINE_PROGRAM")) {
            navigateTo(23, diagMode);
        } else if (canplayFragment.equals("HD_CALIBRATION")) {
            navigateTo(24, diagMode);
        } else if (canplayFragment.equals(HDPRO_FRAGMENT)) {
            navigateTo(25, diagMode);
        } else if (canplayFragment.equals(AUTO_HD_DIAG_FRAGMENT)) {
            navigateTo(26, diagMode);
        } else if (canplayFragment.equals(msVinFragmentName)) {
            navigateTo(27, diagMode);
        } else if (canplayFragment.equals("COMPA_CHECK")) {
            navigateTo(28, diagMode);
        } else if (canplayFragment.equals("DCDC_CHECK")) {
            navigateTo(29, diagMode);
        } else if (canplayFragment.equals("OBC_CHECK")) {
            navigateTo(30, diagMode);
        } else if (canplayFragment.equals("TEST48V_CHECK")) {
            navigateTo(31, diagMode);
        } else if (canplayFragment.equals("BCR_CHECK")) {
            navigateTo(32, diagMode);
        } else if (canplayFragment.equals("HVPO_CHECK")) {
            navigateTo(33, diagMode);
        }
    }

    /**
     * Builds the intent whose result extra is JSON with code, message and one of: data (the
     * vehicle JSON), the report URL plus VIN when finished, or only the VIN for work orders that
     * ask for it.
     */
    public final Intent buildResultIntent(int code, String backMsg) {
        Intent resultIntent = new Intent();
        if (null != extraJson && !ReportModeManager.getInstance().isBriefResultMode()) {
            try {
                // extraJson is changed in place, so the report URL and work order flags stay in it
                // for later calls.
                extraJson.put("reportUrl", backMsg);
                if (workOrderMode && WorkOrderManager.getInstance(context).isWorkOrderEnabled()) {
                    if (extraJson.has("vin")) {
                        extraJson.put("isManualInputVin", WorkOrderManager.getInstance(context).isManualInputVin());
                    }
                    extraJson.put("isManualMode", WorkOrderManager.getInstance(context).isManualMode());
                    extraJson.put("ODO_type", WorkOrderManager.getInstance(context).getOdoType());
                    // Example: manual mode with code 0 and no is_get_odo sets is_get_odo to false
                    // and the code to 12.
                    if (WorkOrderManager.getInstance(context).isManualMode() || (extraJson.has("is_full_scan") && extraJson.getInt("is_full_scan") == 1)) {//当是全车扫描和手动输入模式下修改返回结果码
                        if (code == 0) {    //返回成功的时候判断里程是否是真
                            if (!extraJson.has("is_get_odo") || !extraJson.getBoolean("is_get_odo")) {
                                extraJson.put("is_get_odo", false);
                                code = 12;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (workOrderMode && code == 0) {
            if (WorkOrderManager.getInstance(context).needCheckAuthorization()) {
                if (!WorkOrderManager.getInstance(context).isAuthorizationValid()) {
                    code = 3;
                }
                // The authorization check runs once; its flag is cleared after it.
                WorkOrderManager.getInstance(context).setNeedCheckAuthorization(false);
            }
            // A failed connection gives code 4 and drops extraJson, so no vehicle data is
            // returned.
            if (WorkOrderManager.getInstance(context).isConnectFailed()) {
                code = 4;
                extraJson = null;
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("message", getResultMessage(code));
            // finished needs extraJson with a vin key; otherwise getString throws and only code,
            // message and reportUrl remain.
            if (finished) {
                json.put("reportUrl", backMsg);
                JSONObject vinJson = extraJson;
                json.put("vin", vinJson != null ? vinJson.getString("vin") : "");
            } else if (workOrderMode && WorkOrderManager.getInstance(context).isReturnVinOnly()) {
                if (null != vehicleInfo && !WorkOrderManager.getInstance(context).isConnectFailed()) {
                    json.put("vin", vehicleInfo.getVin());
                    json.put("system_vin", vehicleInfo.getJsonArraySYS_VIN());
                }
            } else {
                JSONObject newData = extraJson;
                // Without extraJson, data is an empty string rather than an object.
                json.put("data", newData != null ? newData : "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resultIntent.putExtra("result", json.toString());
        Logger.d("DiagFlow", "返回给工单的诊断数据:" + json.toString());
        return resultIntent;
    }

    public void showExitDiagnoseDialog(Activity activity) {
        // Confirming only reopens the running diagnose screen; no negative button is set here.
        MessageDialog dialog = new MessageDialog(activity, R.string.dialog_title_default,
                R.string.exit_current_diagnose_frist, true);
        dialog.setPositiveButton(R.string.btn_confirm, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AppUtils.openActivity(activity, DiagnoseActivity.class, null);
            }
        });
        if (GDApplication.useAlternateDialogStyle()) {
            dialog.setMode(1);
        }
        dialog.show();
    }

    public final String getResultMessage(int code) {
        // Brief mode reports only success or failure. Codes 0 to 12 and 100 have fixed texts,
        // where 12 and 100 are literal strings, not resources; any other code gives the
        // unknown-error text.
        if (ReportModeManager.getInstance().isBriefResultMode()) {
            return context.getString(code == 0 ? R.string.success : R.string.failed);
        }
        String msg = "";
        switch (code) {
            case 0:
                msg = context.getString(R.string.ecology_diag_status_diag_success);
                break;
            case 1:
                msg = context.getString(R.string.ecology_diag_status_get_vehicle_info_failed);
                break;
            case 2:
                msg = context.getString(R.string.ecology_diag_status_vehicle_not_downloaded);
                break;
            case 3:
                msg = context.getString(R.string.ecology_diag_status_cancel_diagnose);
                break;
            case 4:
                msg = context.getString(R.string.ecology_diag_status_connect_failed);
                break;
            case 5:
                msg = context.getString(R.string.ecology_diag_status_cancel_diag_or_not_checked);
                break;
            case 6:
                msg = context.getString(R.string.ecology_diag_status_is_diagnosing);
                break;
            case 7:
                msg = context.getString(R.string.ecology_diag_status_soft_downloaded_failed_tip);
                break;
            case 8:
                msg = context.getString(R.string.ecology_diag_status_not_support_background_diagnose_tip);
                break;
            case 9:
                msg = context.getString(R.string.did_not_purchase_this_car_software);
                break;
            case 10:
                msg = context.getString(R.string.txt_less_storage_space);
                break;
            case 11:
                msg = context.getString(R.string.vin_cararray_fail);
                break;
            case 12:
                msg = "读取里程失败";
                break;
            case 100:
                msg = "user cancle";
                break;
            default:
                msg = context.getString(R.string.ecology_diag_status_unknown_error);
                break;
        }
        return msg;
    }

    public void startRemoteDiagnose(Intent data) {
        DiagnoseLauncher.getInstance().reset();
        // 远程诊断
        String pulseid = data.getStringExtra("package_id");
        DiagnoseConstants.setDiagIdentity(0);

        // Without package_id nothing starts; otherwise the remote serial becomes the active serial
        // before entering.
        if (!TextUtils.isEmpty(pulseid)) {
            PreferenceHelper.getInstance(context).putString("serialNo", data.getStringExtra("remote_sn"));
            AppUtils.enterRemoteDiagnose(diagnoseActivity, pulseid);
        }
    }

    /**
     * Does nothing until vinInputHelper is set.
     */
    public void setStreamEnabled(boolean filter) {
        // Passes the filter switch to the helper.
        if (null != vinInputHelper) {
            vinInputHelper.setFilterEnabled(filter);
        }
    }

    public void addDataStreamRecord(List<BasicDataStreamBean> datastream, int index, String diagnosePath) {
        // A null list, negative index or empty path is ignored.
        if (null == datastream || TextUtils.isEmpty(diagnosePath) || index < 0)
            return;
        if (null == dataStreamRecords) {
            dataStreamRecords = new ArrayList<>();
        }
        // An index inside the list updates that record in place, and any index at or past the end
        // appends a new one. Example: index 5 on a list of 2 becomes element 2.
        if (index < dataStreamRecords.size()) {
            DataStreamRecord record = dataStreamRecords.get(index);
            record.setDataStreamList(datastream);
            record.setOperate_time(DateUtils.formatTime(System.currentTimeMillis()));
            record.setOperate_path(diagnosePath);
        } else {
            DataStreamRecord dataStreamRecord = new DataStreamRecord();
            dataStreamRecord.setDataStreamList(datastream);
            dataStreamRecord.setOperate_path(diagnosePath);
            dataStreamRecord.setOperate_time(DateUtils.formatTime(System.currentTimeMillis()));
            dataStreamRecord.setClearCodeStatus("unSupport");
            dataStreamRecords.add(dataStreamRecord);
        }
    }

    public String getSessionText() {
        return carModelName;
    }

    public final String sourceFragmentName;

    public final void returnToPrevious() {
        // Detaches all known pages, drops the fragment listener and pops the whole back stack;
        // flag 1 with a null name is POP_BACK_STACK_INCLUSIVE.
        detachAllFragments();
        diagnoseActivity.setFragmentListener(null);
        if (diagnoseActivity.getFragmentManager().getBackStackEntryCount() > 0) {
            diagnoseActivity.getFragmentManager().popBackStackImmediate(null, 1);
        }
    }

    public void generateRemoteReport() {
        // A remote report version with recorded systems builds a report of type 1, saves it and
        // shows it; every other case shows RemoteReportFragment.
        if (vehicleInfo != null && vehicleInfo.getRemote_ver() != 0) {
            if (DiagnoseProcessInfoUtil.getInstance().getArSysData().size() != 0) {
                DiagnoseReport report = DiagReportUtils.buildReport(context, null, null, 1, null);
                report.setSystemStateBeanList(DiagnoseProcessInfoUtil.getInstance().getArSysData());
                report.setRemoteReport(true);
                report.setPdfFileName(new PdfNamer(diagnoseActivity, 1).createFileName());
                // The save runs on the io scheduler and the page switch on the main thread in
                // onNext; an error only shows a toast.
                DiagReportUtils.saveReportInfo(context, report)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onNext(Boolean isn) {
                                diagnoseActivity.replaceFragmentWithBackStack(ReportShowFragment.class.getName(), new Bundle(), false);
                            }

                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                ToastUtils.show(context, R.string.diagnose_report_create_pdf_file_err);
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                            }
                        });
                return;
            }
        }
        diagnoseActivity.addFragment(new RemoteReportFragment(), RemoteReportFragment.class.getName(), false);
    }

    public void addFaultCodeRecord(List<BasicFaultCodeBean> faultCodeList, String diagnosePath, String clearCodeStatus) {
        // A null list or empty path is ignored; the system name and ids come from DiagnoseInfo at
        // call time.
        if (null == faultCodeList || TextUtils.isEmpty(diagnosePath))
            return;
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        DiagnoseFeedbackHelper diagnoseRecordHelper = new DiagnoseFeedbackHelper();
        diagnoseRecordHelper.setOperate_time(DateUtils.formatTime(System.currentTimeMillis()));
        diagnoseRecordHelper.setOperate_path(diagnosePath);
        diagnoseRecordHelper.setFaultCodeList(faultCodeList);
        diagnoseRecordHelper.setClearCodeStatus(clearCodeStatus);
        diagnoseRecordHelper.setSystemName(DiagnoseInfo.getInstance().getSysId());
        diagnoseRecordHelper.setSystemID(DiagnoseInfo.getInstance().getSysNameId());
        diagnoseRecordHelper.setSystemUID(DiagnoseInfo.getInstance().getSystemUID());
        dataList.add(diagnoseRecordHelper);
    }

    public void startDiagnoseWithPlate(Activity activity, String plate, int diagnoseType, ProgressCallback callBack) {
        // Sets the plate, resets the environment and looks up the VIN by plate. Either result
        // opens the remote report page (with a null bundle on failure), enters auto diagnosis with
        // the diagnoseType argument as mode, and reports progress 0.
        DiagnoseConstants.LICENSEPLATE = plate;
        setLicensePlate(plate);
        AppUtils.resetDiagnoseEnvironment(context);
        new PlateVinQuery(activity).queryVin(DiagnoseConstants.LICENSEPLATE, diagnoseType, new QueryCallback() {
            @Override
            public void onFailure(int code) {
                openRemoteReport(null);
                enterDiagModule(activity, autoDiagnoseFragmentName, diagnoseType);
                if (callBack != null) {
                    callBack.onProgressChanged(0);
                }
            }

            @Override
            public void onSuccess(Bundle params) {
                openRemoteReport(params);
                enterDiagModule(activity, autoDiagnoseFragmentName, diagnoseType);
                if (callBack != null) {
                    callBack.onProgressChanged(0);
                }
            }
        });
    }

    public void clearPendingCaches() {
        // Removes the last sent vehicle and system strings from ActiveLibrary, then refreshes the
        // remote technician on the screen.
        if (!StringUtils.isEmpty(lastVehicleInfo)) {
            ActiveLibrary.getInstance().remove(lastVehicleInfo);
        }
        if (!StringUtils.isEmpty(lastFaultCodeJson)) {
            ActiveLibrary.getInstance().remove(lastFaultCodeJson);
        }
        if (diagnoseActivity != null) {
            diagnoseActivity.refreshRemoteTechnician();
        }
    }

    public void startDiagnose(Context context, ValueCallback2 v) {
        // Asks for the serial number (not manual) and passes the chosen one on.
        syncSerialNo(context, false, v);
    }
    public static final String CAR_ICON_HD_PRO_FRAGMENT = CarIconFragmentForHDPRO.class.getName();
    public static final String AUTO_IM_DIAGNOSE_FRAGMENT = AutoIMDiagnoseFragment.class.getName();
    public static final String AUTO_CODE_DIAGNOSE_FRAGMENT = AutoCodeDiagnoseFragment.class.getName();
    public static final String AUTO_BACKGROUND_DIAGNOSE_FRAGMENT = AutoBackgroundDiagnoseFragment.class.getName();
    public static final String CAR_ICON_ADAS_FRAGMENT = CarIconFragmentForADAS.class.getName();
    public static final String CAR_ICON_RESET_HD_FRAGMENT = CarIconFragmentForResetForHD.class.getName();
    public static final String CAR_ICON_HD_JSON_FRAGMENT = CarIconFragmentForHDJson.class.getName();
    public boolean statusFlag;
    public int progressOffset;
    public String vinSegment1;
    public String vinSegment2;
    public String vinSegment3;
    public String vinSegment4;
    public String vinSegment5;

    //endregion

    //region VIN Handling

    /**
     * 接收广播传递的VIN码。
     *
     * @param vin VIN码
     */
    public void handleVinBroadcast(String vin) {
        // Spaces are stripped; a spaced VIN on MULODO with allowMulodoVin is first noted in the
        // VIN settings.
        if (!StringUtils.isEmpty(vin)) {
            VehicleInfo2 origin = vehicleInfo;
            if ((origin != null) && ("MULODO".equalsIgnoreCase(origin.getPackageId()) && vin.contains(" ") && allowMulodoVin)) {
                VinSettingsManager.getInstance(context).setVinHasSpace(true);
            }
            vin = vin.replace(" ", "").trim();
        }
        VehicleInfo2 origin = vehicleInfo;
        // Demo packages take any VIN, even empty, and stop here.
        if (origin != null && isDemoType(origin.getPackageId())) {
            Logger.debug("tracer", "DEMO 获取到VIN码的广播 VIN:" + vin);
            DiagnoseConstants.VIN_CODE = vin;
            vehicleInfo.setVin(vin);
            return;
        }
        // Ignored while the program status is 1.
        if (StringUtils.isEmpty(vin) || diagnoseActivity.getDiagnoseContext().getDiagnoseStatue() == 1) {
            return;
        }
        if (vehicleInfo != null) {
            // A VIN replaces an existing one only for MULODO or when the settings allow it; MULODO
            // also needs a valid VIN.
            if (StringUtils.isEmpty(vehicleInfo.getVin()) || "MULODO".equalsIgnoreCase(vehicleInfo.getPackageId()) || AppUtils.acceptsVinUpdate(context) || AppUtils.acceptsVinBroadcast(context)) {
                if ("MULODO".equalsIgnoreCase(vehicleInfo.getPackageId()) && !EngineDatabase.isValidVin(vin)) {
                    return;
                }
                Logger.debug("XEE", "获取到VIN码的广播 VIN:" + vin);
                if (AppUtils.isTraceLogEnabled(context)) {
                    DiagLog.write("TRC", "获取到VIN码的广播 VIN: " + vin);
                }
                // This build blanks an invalid VIN instead of storing it.
                if (GDApplication.isHttM() && !EngineDatabase.isValidVin(vin)) {
                    DiagnoseConstants.VIN_CODE = "";
                    vehicleInfo.setVin("");
                    return;
                }
                vehicleInfo.setVin(vin);
                DiagnoseConstants.VIN_CODE = vin;
                int diagStatus = diagnoseActivity.getDiagnoseContext().getDiagnoseStatue();
                // Sent to the program when idle or while the main screen is showing.
                if (diagStatus == 0 || MainActivity.isShowing()) {
                    sendVehicleInfo();
                }
                // Looks the new VIN up online; on failure the local query of VinInputDialog fills
                // the vehicle, marking model and year as service-owned when present.
                startDiagnoseWithPlate(diagnoseActivity, DiagnoseConstants.VIN_CODE, new DataCallback() {
                    @Override
                    public void onData(Bundle data) {
                        if (vehicleInfo != null) {
                            fillVehicleInfo(data);
                        }
                    }

                    @Override
                    public void onFailed() {
                        Bundle mData = new VinInputDialog().queryByVin(context, DiagnoseConstants.VIN_CODE);
                        if (mData != null) {
                            if (!StringUtils.isEmpty(mData.getString("market_car_model"))) {
                                isModelFromService = true;
                            }
                            if (!StringUtils.isEmpty(mData.getString("year"))) {
                                isYearFromService = true;
                            }
                            fillVehicleInfo(mData);
                        }
                    }
                });
            }
        }
    }

    //endregion

    //region Diagnose Flow Facade

    // 返回 161 表示当前不可诊断，162 表示已转入弹窗或回调中继续处理
    public final int startDiagnoseWithIcon(final Activity activity, final int currentFragment, final int functionId, final int diagType) {
        // Type 40 switches to the heavy-duty serial first. The custom edition with type 0 chooses
        // car or heavy-duty (4882, 41) from settings or a dialog that calls back into this method.
        // Without a serial, the serial dialog runs first and retries.
        if (!AppUtils.isDiagnoseDisabled(activity) && !AppUtils.isDiagnoseLocked(activity)) {
            if (diagType == 40) {
                String heavyDutySerialNo = PreferenceHelper.getInstance(activity).getString("heavydutySerialNo");
                PreferenceHelper.getInstance(activity).put("serialNo", heavyDutySerialNo);
                return startDiagnoseChecked(activity, currentFragment, functionId, diagType);
            } else if (GDApplication.isCustomEdition() && diagType == 0) {
                if (isAutoOrAdasDiag()) {
                    AppUtils.startActivity(activity, DiagnoseActivity.class, null);
                } else {
                    if (GDApplication.isDirectObdMode() || GDApplication.isObdOnlyMode() || AppUtils.hasAltDiagType(context)) {
                        // Home mode "1" sets default type "8" and an alternate type sets "6"; both
                        // then start heavy-duty with 41, and every other case starts the requested
                        // type.
                        if (UrlFormatter.toggleHomeMode(context, "1", false).equals("1")) {
                            defaultDiagType = "8";
                        } else if (AppUtils.hasAltDiagType(context)) {
                            defaultDiagType = "6";
                        } else {
                            startDiagnoseChecked(activity, currentFragment, functionId, diagType);
                            return 162;
                        }
                        startDiagnoseChecked(activity, 0, 4882, 41);
                        return 162;
                    }
                    VinInputDialog.showStartChoice(activity, new ProgressCallback() {
                        @Override
                        public void onProgressChanged(int process) {
                            switch (process) {
                                case 1:
                                    startDiagnoseWithIcon(activity, currentFragment, functionId, diagType);
                                    break;
                                case 2:
                                    startDiagnoseWithIcon(activity, 0, 4882, 41);
                                    break;
                            }
                        }
                    });
                }
                return 162;
            } else {
                if (!AppUtils.hasSerialNo(activity)) {
                    startDiagnose(activity, new ValueCallback2() {
                        @Override
                        public void onValue(String s) {
                            startDiagnoseWithIcon(activity, currentFragment, functionId, diagType);
                        }
                    });
                    return 162;
                }
                return startDiagnoseChecked(activity, currentFragment, functionId, diagType);
            }
        }
        return 161;
    }

    /**
     * 保存最近诊断车型
     */
    public final void saveRecentVehicle() {
        // Keeps up to 16 recent vehicles in preferences as JSON, newest first. A missing vehicle,
        // a blank package, or a BMS package while not diagnosing saves nothing.
        if (vehicleInfo == null) return;
        if (StringUtils.isBlank(vehicleInfo.getPackageId()) && !isDemoType(vehicleInfo.getPackageId())) {
            return;
        }
        if (vehicleInfo.getPackageId().startsWith("BMS_") && !isDiagnosing()) return;
        String brandName = BrandResolver.getInstance(context).getCarInfo(vehicleInfo.getPackageId())
                .getBrandName(context);
        String carModel = vehicleInfo.getModel();
        // Demo packages show the brand as the model.
        if (isDemoType(vehicleInfo.getPackageId())) {
            carModel = brandName;
        }

        RecentVehicle recentVehicle = new RecentVehicle();
        recentVehicle.setCar_brand(brandName);
        recentVehicle.setCar_packageid(vehicleInfo.getPackageId());
        recentVehicle.setArea_id(vehicleInfo.getAreaID());
        recentVehicle.setCar_model(carModel);
        recentVehicle.setCar_vin(vehicleInfo.getVin());
        recentVehicle.setSn(vehicleInfo.getSerialNo());

        List<RecentVehicle> modelsList = new ArrayList<>();
        modelsList.add(recentVehicle);

        RecentVehicleList recentVehicleList = new RecentVehicleList();
        recentVehicleList.setRecentVehiclesList(modelsList);
        String historyRecentInfo = PreferenceHelper.getInstance(context).getString(
                "recent_diagnose_vehicle_info", "");
        // 更新新的车，插到第一个
        try {
            if (!TextUtils.isEmpty(historyRecentInfo)) {
                RecentVehicleList newVehicleList = JsonParser.getInstance().fromJson(
                        historyRecentInfo, RecentVehicleList.class);
                List<RecentVehicle> newVehiclesList = newVehicleList.getRecentVehiclesList();

                boolean contains = false;
                for (int i = 0; i < newVehiclesList.size(); i++) {
                    RecentVehicle vehicle = newVehiclesList.get(i);
                    // 判断最近车辆中有没有
                    if (vehicle.getCar_packageid().equals(recentVehicle.getCar_packageid())) {
                        newVehiclesList.remove(i);
                        newVehiclesList.add(0, recentVehicle);
                        contains = true;
                        break;
                    }
                }

                if (!contains) {
                    // Example: a stored list of 16 without this package drops its 16th entry and
                    // inserts at index 0.
                    if (newVehiclesList.size() == 16) newVehiclesList.remove(15);
                    newVehiclesList.add(0, recentVehicle);
                }

                recentVehicleList.setRecentVehiclesList(newVehiclesList);
                PreferenceHelper.getInstance(context).put(
                        "recent_diagnose_vehicle_info",
                        JsonParser.getInstance().toJson(recentVehicleList));
            } else {
                PreferenceHelper.getInstance(context).put(
                        "recent_diagnose_vehicle_info",
                        JsonParser.getInstance().toJson(recentVehicleList));
            }
        } catch (RequestException e) {
            e.printStackTrace();
        }
    }

    //endregion

    public void syncSerialNo(Context context, boolean isManual, ValueCallback2 callback) {
        // Shows the serial request with the car and heavy-duty serials; a chosen serial that
        // differs is saved as active, and the callback receives it either way.
        String serialNo = PreferenceHelper.getInstance(context).getString("serialNo"),
                serialNoCar = PreferenceHelper.getInstance(context).getString("carSerialNo"),
                serialNoHeavy = PreferenceHelper.getInstance(context).getString("heavydutySerialNo");
        final String savedSerialno = serialNo;
        new SerialNoRequest(context, serialNoCar, serialNoHeavy, isManual) {
            @Override
            public void onSerialNoResult(String newSerial) {
                if (!newSerial.equals(savedSerialno)) {
                    PreferenceHelper.getInstance(mContext).put("serialNo", newSerial);
                }
                if (callback != null) {
                    callback.onValue(newSerial);
                }
            }
        }.start(true);
    }

    public void addSystemStatus(BasicSystemStatusBean status) {
        systemStatusList.add(status);
    }

    public String[] getVinSegments() {
        // VIN, plate, diagnose type and package id as the external launch handed them in.
        return new String[]{vinFromApk, plateFromApk, diagTypeFromApk, packageIdFromApk};
    }

    /**
     * 上报诊断进度：有回调时交给回调，否则在自动诊断时发送进度广播
     */
    public void reportDiagProgress(BasicSystemStatusBean progress) {
        // progressOffset becomes 1 once a progress with current number 0 arrives and is not reset
        // here, so later counts read one higher. Example: 0/10 reports 1/10 and 3/10 reports 4/10.
        if (progress.getCurrentNum() == 0) {
            progressOffset = 1;
        }
        if (vehicleInfoCallback != null) {
            vehicleInfoCallback.onSystemStatus(progress);
            vehicleInfoCallback.onProgress(progress.getTotleCount(), progress.getCurrentNum() + progressOffset);
        } else if (isAutoCodeDiagnose()) {
            Intent intent = new Intent();
            intent.putExtra("systemName", progress.getSystemName());
            intent.putExtra("current_point", progress.getCurrentNum() + progressOffset);
            intent.putExtra("total_count", progress.getTotleCount());
            intent.putExtra("status", progress.getIsNew());

            Logger.debug("tracer", "sendDiagProgressMsgToClient process:" + progress.getCurrentNum() + " /" + progress.getTotleCount());

            // The isXiaoS variant uses its own broadcast action.
            intent.setAction(
                    AppUtils.useAltProgressAction(context)
                            ? "X431_DIAG_PROGRESS_XIAO_S" : "X431_DIAG_PROGRESS");
            diagnoseActivity.sendBroadcast(intent);
        }
    }
    public final String typeTag;
    public boolean flagV;
    /**
     * Marks a background auto-code run; onDiagnoseExit reads it.
     */
    public boolean backgroundDiagnose;
    public final boolean featureEnabled;
    public int diagState;
    public int statusCode;


    /**
     * Decides where leaving the diagnose screen goes, by diagnoseType and currentFragment2.
     * Special modules return to their own screens, auto pages reset or answer the external app,
     * auto-code runs end with a result code or wait for the report upload, and other pages are
     * reloaded. Exceptions are only printed.
     */
    public void onDiagnoseExit() {
        MainActivity.setInDiagnose(false);
        Logger.debug(logTag, "OnDiagnoseExit:之前的界面:" + currentFragment2 + " type:" + diagnoseType);
        if (shouldExitDirectly()) {
            exitDiagnose();
            return;
        } else if (AppUtils.isStandaloneDiag(context) && !isEntryType(autoDiagnoseClassName)) {
            clearDiagInfo();
            if (isEntryType("TPMSGUN_DIAG")) {
                clearDiagnoseState();
            }
            if (!isEntryType("ADAS_DEMO") && !isEntryType(ADAS_FRAGMENT)) {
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
        detachFragmentByTag(diagnoseActivity, ReportShowFragment.class.getName());
        try {
            if (isEntryType("IMMO_PROG")) {
                openHomeOrTools();
                return;
            } else if (isEntryType("ADAS_DEMO") || isEntryType(ADAS_FRAGMENT)) {
                backToLastActivity();
                return;
            } else if (isEntryType(bmsFragmentName)) {
                openCarIconPage();
                return;
            } else if (isEntryType(resetHdFragmentName)) {
                backToCarIcon();
                return;
            } else if (isEntryType("ENERGY_DIAG")) {
                closeToCarIcon();
                return;
            } else if (isEntryType("HD_ONLINE_PROGRAM") || isEntryType("HD_CALIBRATION")) {
                openCarIconActivity();
                return;
            } else if (isEntryType(HDPRO_FRAGMENT)) {
                reopenCarIcon();
                return;
            } else if (isEntryType(msVinFragmentName)) {
                // Example: leaving the multi-VIN page while on it in a run that is not TUV shows
                // reset; from another page, or in a TUV run, it shows the multi-VIN page again
                // with msvin_mode 1 for TUV.
                String lastDiag = msVinFragmentName, nextDiag = resetFragmentName;
                if (!lastDiag.equals(currentFragment2) || isTuvVinDiag()) {
                    nextDiag = lastDiag;
                }

                clearDiagInfo();
                clearDiagnoseState();
                Bundle bundleDir = new Bundle();
                bundleDir.putInt("msvin_mode", isTuvVinDiag() ? 1 : 0);
                setTuvVinDiag(false);
                diagnoseActivity.showFragment(nextDiag, bundleDir, false);
                currentFragment2 = nextDiag;
                return;
            } else if (isEntryType("TPMSGUN_DIAG")) {
                if ("expand".equals(PreferenceHelper.getInstance(context).getString("expand_module"))) {
                    openPage(ToolBoxSoftActivity.class, null);
                    return;
                }
            } else if (isEntryType("COMPA_CHECK") || isEntryType("DCDC_CHECK") || isEntryType("OBC_CHECK") || isEntryType("TEST48V_CHECK")
                    || isEntryType("BCR_CHECK") || isEntryType("HVPO_CHECK")) {
                openNewEnergyActivity();
                return;
            }
            // No page or the all-cars icon page: return to the car icons, or reset for TPMS and
            // ADAS entries.
            if (TextUtils.isEmpty(currentFragment2) || currentFragment2.equals(CarIconFragmentForAll.class.getName())) {
                if (MainActivity.isSingleModuleMode()) {
                    openOnlineOrIm();
                } else {
                    if (isEntryType("TPMS_DIAG") || isEntryType("TPMSGUN_DIAG") || isEntryType("ADAS_DIAG")) {
                        resetDiagnose();
                        return;
                    }
                    if (isEntryType("OBD_PIN_CHECK")) {
                        PinCheckView.getInstance().closeDiagnose();

                    }
                    AppUtils.switchActivity(diagnoseActivity, DiagnoseActivity.class, CarIconActivity.class, null);

                }
                return;
            }

            // Version selection resets for HTT M checks or join type 1 and otherwise returns to
            // the car icons.
            if (!AppUtils.isStandaloneDiag(context) && currentFragment2.equals(SelectSoftVersionFragment.class.getName())) {
                if (isEntryType("HTT_M_CHECK_DIAG") || joinType == 1) {
                    resetDiagnose();
                } else {
                    AppUtils.switchActivity(diagnoseActivity, DiagnoseActivity.class, CarIconActivity.class, null);
                }
                return;

            }
            // Auto, IM, HD and TPMS pages and VIN-checked runs reset the diagnosis or answer an
            // external request.
            if (currentFragment2.equals(autoDiagnoseClassName) && !ReportUploadManager.getInstance().isWorkOrderReady() ||
                    currentFragment2.equals(AUTO_IM_FRAGMENT) || currentFragment2.equals(AUTO_HD_DIAG_FRAGMENT) || currentFragment2.equals(SelectSoftVersionFragment.class.getName())
                    || isEntryType("TPMS_DIAG") || isEntryType("TPMSGUN_DIAG") || currentFragment2.equals(TpmsSoftinfoFragment.class.getName()) || isVinChecked()) {
                if (isVinChecked()) {
                    autoBack = false;
                }
                if (allowMulodoVin) {
                    autoBack = false;
                    finishActivityForResult(5, "");
                } else if (AppUtils.isPhoenixDevice(context) && currentFragment2.contains("TpmsSoftinfoFragment")) {
                    clearDiagInfo();
                    clearDiagnoseState();
                    diagnoseActivity.openPageInMain(OtherActivityForPhoenixPro.class, null);
                } else {
                    //跳回来源界面
                    if (isEntryType("TPMSGUN_DIAG") && activity != null) {
                        Intent intent = new Intent();
                        if (activity instanceof BaseActivity) {
                            Class cls = ((BaseActivity) activity).getLastActivityClass();
                            if (cls != null) {
                                intent.putExtra("intent_extra_key_last_activity_class", cls);
                            }
                            openPage(activity.getClass(), intent);
                            activity = null;
                            return;
                        }
                    }
                    if (isTuvVinDiag()) {
                        setTuvVinDiag(false);
                    }
                    resetDiagnose();
                }

            } else if (currentFragment2.equals(HistoricalRecordsFragment.class.getName())) {
                replaceFragment(HistoricalRecordsFragment.class.getName(), getSavedBundle(), false);
            } else if (isEntryType(autoCodeFragmentName)) {
                autoBack = false;
                // A foreground auto-code run, or one with no background systems.
                if (!"1".equals(carSourceType) && !backgroundDiagnose && !allowMulodoVin || systemStatusList.size() <= 0) {
                    // Foreground source "2" with systems: online it waits while the report
                    // uploads, and offline it returns code 0 at once.
                    if ("2".equals(carSourceType) && DiagnoseProcessInfoUtil.getInstance().getArSysData().size() > 0) {
                        Logger.info("DiagTrace", "----前台诊断结束-------");
                        if (NetworkUtils.isNetworkConnected(context) == true && !ReportUploadManager.getInstance().isWorkOrderReady()) {
                            Logger.info("DiagTrace", "前台诊断结束,正在上传报告，请稍后 前台系统个数:" + DiagnoseProcessInfoUtil.getInstance().getArSysData().size() + "  后台检测系统个数:" + systemStatusList.size());
                            DialogUtils.showMessage(context, context.getString(R.string.ecology_uploading_report_tip));
                        } else {
                            finishActivityForResult(0, "");
                        }

                    } else {
                        if (allowMulodoVin && ReportModeManager.getInstance(context).isBasicDiagType() && vehicleInfoCallback != null) {
                            if (vehicleInfo!=null) {
                                vehicleInfoCallback.onJsonResult(vehicleInfo.getJSONObject(vehicleInfo));
                            }
                            extraJson = vehicleInfoCallback.getVehicleInfo();
                        } else {
                            Logger.info("XEE", "前台诊断结束,检测不到系统信息");
                        }

                        // Code 5 means no systems were detected or the diagnosis was cancelled.
                        finishActivityForResult(5, "");
                    }

                } else if (NetworkUtils.isNetworkConnected(context) == true) {
                    Logger.info("XEE", "车族网后台诊断结束,正在上传报告，请稍后 前台:" + DiagnoseProcessInfoUtil.getInstance().getArSysData().size() + "  后台:" + systemStatusList.size());
                    // A background run online: the upload is still running, so the user is told to
                    // wait, or a special MULODO run ends with code 3.
                    if (backgroundDiagnose || allowMulodoVin) {
                        if (allowMulodoVin && ReportModeManager.getInstance(context).isSpecialDiagType()) {
                            finishActivityForResult(3, "");
                        } else {
                            DialogUtils.showMessage(context, "正在上传报告，请稍后");
                        }


                    } else {
                        sendDiagStatusBroadcast(6, 1, "上传报告中，请稍等...", -1, 100);
                    }


                } else {
                    finishActivityForResult(0, "");
                }
            } else if (GDApplication.isWorkOrderEdition() && !ReportUploadManager.getInstance().isWorkOrderReady() && isInInfoFragment()) {
                AppUtils.switchActivity(diagnoseActivity, DiagnoseActivity.class, CarIconActivity.class, null);
            } else {
                Logger.debug(logTag, "退出诊断 diagnoseType:" + diagnoseType + "--之前的界面--:" + currentFragment2);
                // Any other page is reloaded; traditional entries then return to the car icons
                // unless a traditional page is showing.
                diagnoseActivity.replaceFragmentWithBackStack(currentFragment2, null, false);
                if (!GDApplication.isVendorEdition() && (isEntryType(appId) || currentFragment2.equals(vinFragmentName))) {
                    if (isTraditionFlag()) {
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
        // Returns the first item, in list order, that is downloaded, or "" when none is.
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
        // Without a vehicle nothing is applied.
        if (vehicleInfo == null) {
            return;
        }

        SystemSelection.applySystemStatus(context, vehicleInfo, basicSystemStatusBeanArrayList);
    }


    public int startDiagnose(Activity activity) {
        // Starts with value, extra and mode all 0.
        return enterDiagnose(activity, 0, 0, 0);
    }

    public IGetVehiclesInfoCallBack getVehiclesInfoCallBack() {
        return vehiclesInfoCallback;
    }

    public void sendStatus(int type, int status, String msg) {
        // Status broadcast with current point and total both 0.
        sendDiagStatusBroadcast(type, status, msg, 0, 0);
    }

    public int enterDiagnose(final Activity activity, final int value, final int extra, final int mode) {
        // Returns 165 and shows the exit prompt when value 1 meets an ADAS entry. Returns 160
        // while a hire-purchase check runs; its callback starts the diagnosis only when success is
        // false.
        if (value == 1 && (MainActivity.isAdasEntry() || isEntryType("ADAS_DIAG"))) {
            showExitDiagnoseDialog(activity);
            return 165;
        }

        if (AppUtils.needsHirePurchaseCheck(activity)) {
            HirePurchaseHelper.refresh(new HirePurchaseHelper.ResultCallback() {
                @Override
                public void onResult(int code, boolean success) {
                    if (!success) {
                        startDiagnoseWithIcon(activity, value, extra, mode);
                    }
                }
            });
            return 160;
        }

        return startDiagnoseWithIcon(activity, value, extra, mode);
    }


    public final void checkAndEnterDiagnose(final Activity activity, final int value) {
        // Setting "101" is asked for, and the plate scan starts only when it is granted.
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
        // Returns 164 without the needed software: heavy-duty for position 41, otherwise car
        // software, which also needs the soft type when closeAuto is set.
        boolean isDownload = false;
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
            return 164;
        }

        // Standalone builds open auto diagnosis and quick-install builds start quick diagnosis,
        // both returning 160.
        if (AppUtils.isStandaloneDiag(activity)) {
            AppUtils.startActivityWithIntent(activity, DiagnoseActivity.class, buildDiagnoseIntent(autoDiagnoseClassName, position));
            return 160;
        }

        if (GDApplication.isQuickInstallEdition()) {
            AppUtils.startQuickDiagnose(activity, null);
            return 160;
        }

        // Mode 1 scans a plate, after a settings check for position 30; mode 0 enters auto
        // diagnosis (HD for 41); mode 2 enters ADAS. Any other mode only returns 160.
        switch (mode) {
            case 1:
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
        // Creates the helper once and binds it to the screen when one exists.
        if (vinInputHelper == null) {
            vinInputHelper = new VinInputDialog();
        }
        if (diagnoseActivity != null) {
            vinInputHelper.bind(diagnoseActivity);
        }
    }

    public String getReportId() {
        // Returns currentFragment, which holds the downloading package during a download.
        return currentFragment;
    }


    /**
     * 发送诊断状态广播
     */
    public void sendDiagStatusBroadcast(int type, int status, String message, int currentPoint, int totalCount) {
        // Broadcasts only during auto-code diagnosis, with an action that depends on the device
        // variant.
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

    //region Session state used by the diagnose screens

    /** Entry types passed to enterDiagnose by the small ecology screen, and the auto-code mode. */
    public static final String licensePlateType = "LICENSE_PLATE_DIAG";
    public static final String historyType = HISTORY_FRAGMENT;
    public static final String AUTOCODE = autoCodeFragmentName;
    /** Entry types the diagnose screen asks about: no VIN prompt, special function type 7, repair information. */
    public static final String MODE_NO_VIN_PROMPT = "NO_VIN_PROMPT";
    public static final String MODE_FUN_TYPE_7 = "FUN_TYPE_7";
    public static final String REPAIR_INFO_MODE = "REPAIR_INFO";
    /** The fragment name kept while no page is recorded. */
    public static final String EMPTY_FRAGMENT = "";
    /** Session state while the VIN auto search runs. */
    public static final int SEARCH_STATE = 1;
    /** Diagnose mode of the multi-system VIN screen. */
    public static final int MODE_MULTI_VIN = 1;

    /**
     * The plate to diagnose with; setLicensePlate turns null into "".
     */
    public String licensePlate = "";
    public Bundle vehicleListBundle;
    public boolean selectBrandMode;
    public boolean vinSelected;
    public boolean reportPending;
    public boolean flowChartMode;
    /**
     * 0 or SEARCH_STATE, set by the auto search methods.
     */
    public int sessionState;
    public int diagnoseMode;
    public String reportText = "";
    public ValueCallback2 scanCallback;
    public ValueCallback connectListener;

    /**
     * Whether values the diagnosis program reads from the car replace the ones already held:
     * always for the generic OBD and auto-search packages, whose vehicle selection says less than
     * what the program reads; for the others while the VIN service has named no model either.
     */
    public boolean shouldOverwriteVehicleInfo(String packageId) {
        // Example: "eobdevi" and null give true, while "BMW" with a service model gives false.
        if (packageId == null) {
            return true;
        }
        String id = packageId.toUpperCase(Locale.ROOT);
        return id.startsWith("EOBD") || id.startsWith("OBD") || "AUTOSEARCH".equals(id) || !isModelFromService;
    }

    /** The system name shows in the dialog only while an automatic (auto, ADAS or auto-code) diagnosis runs. */
    public boolean canSetSystemName() {
        // Auto, ADAS and auto-code runs allow it.
        return isAutoOrAdasDiag() || isEntryType(autoCodeFragmentName);
    }

    /**
     * An empty or non-numeric value gives 0; for example " 2 " gives 2.
     */
    public int getDiagMode() {
        if (TextUtils.isEmpty(diagMode)) {
            return 0;
        }
        try {
            return Integer.parseInt(diagMode.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public Bundle getSavedBundle() {
        return savedBundle;
    }

    /** A diagnosis screen is open and its diagnosis is not idle. */
    public boolean isDiagnosing() {
        // False without a bound screen.
        return getDiagnoseState() != null && !isDiagnoseIdle();
    }

    /** The bottom texts need a screen that is not small. */
    public boolean isDisplayAreaEnough() {
        // Needs a bound screen that is not small.
        return diagnoseActivity != null && !GDApplication.isSmallScreen();
    }

    public boolean isSingleMode() {
        return GDApplication.isStandalone();
    }

    /** Custom systems count as confirmed once the user has picked at least one. */
    public boolean isSystemsConfirmed() {
        return !selectedSystems.isEmpty();
    }

    /** Switches from the diagnose screen to the given screen, handing on the extras. */
    public void openPage(Class<?> targetClass, Intent extras) {
        AppUtils.switchActivity(diagnoseActivity, DiagnoseActivity.class, targetClass, extras);
    }

    /** Background diagnosis: the result goes out as a broadcast to the main screen instead of an activity result. */
    public void sendResultToMain(int code, String reportUrl) {
        if (context != null) {
            Intent intent = buildResultIntent(code, reportUrl);
            intent.setAction("X431_DIAG_RESULT");
            context.sendBroadcast(intent);
        }
    }

    public void setDiagBundle(Bundle diagBundle) {
        this.diagBundle = diagBundle;
    }

    public boolean shouldExitDirectly() {
        return autoExit;
    }

    /** Downloads and installs the package (the caller's packageId) for the device; progress and results go to the listener. */
    public void startDiagnoseInternal(Context context, String serialNo, String packageId, AbstractResultListener resultListener,
                                      boolean cancelable) {
        startSoftDownload(context, packageId, packageId, resultListener, cancelable);
    }

    /**
     * A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    private static void startDiagnoseActivity(Context context, Intent intent) {
        intent.setClass(context, DiagnoseActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The vehicle of the running diagnosis (null before one starts). */
    public VehicleInfo2 getVehicleInfo() {
        return vehicleInfo;
    }

    /** Leaves the diagnose module: its type, stage and state are cleared. */
    public void resetDiagnoseState() {
        clearDiagnoseState();
    }

    /** Whether leaving the background diagnosis screen goes back to the diagnosis. */
    public void setReturnToDiagnose(boolean returnToDiagnose) {
        this.returnToDiagnose = returnToDiagnose;
    }

    public boolean isReturnToDiagnose() {
        return returnToDiagnose;
    }

    /** The diagnosis has ended: the session is idle again, so its data can be sent. */
    public void finishDiagnose() {
        diagFinished = true;
        // Without a screen only diagFinished is set.
        CarDiagInfo state = getDiagnoseState();
        if (state != null) {
            state.setDiagnoseStatue(0);
        }
    }

    /**
     * Asks the software service for the state of the device's software of one type and keeps it in
     * the software table (CAR_ICON, package id = the type): states 0 and 3 count as bought, any
     * other as not bought. The listener hears onStart, then onComplete and onFinish, or onError with
     * 0 when the service gives no state; showLoading shows the wait dialog meanwhile.
     */
    public void fetchSoftInfo(final Context context, final String serialNo, final String softType,
                              final AbstractResultListener listener, final boolean showLoading) {
        // The loading dialog, if asked for, is shown before onStart.
        if (showLoading) {
            DialogUtils.showLoadingDialog(context);
        }
        listener.onStart(softType, 0);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // The service call and the database write run on a new thread, and the listener is called
        // back on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SoftStateResult state = new PincarAction(context).fetchSoftState(serialNo, softType);
                final boolean known = state.getCode() == 0;
                if (known) {
                    CarIconDao dao = DatabaseManager.getInstance(context).getDaoSession().getCarIconDao();
                    CarIcon row = dao.findSoft(serialNo, softType, null);
                    // A missing row is created for this serial and type.
                    if (row == null) {
                        row = new CarIcon();
                        row.serialNo = serialNo;
                        row.softPackageID = softType;
                    }
                    row.purchased = state.getSoftState() == 0 || state.getSoftState() == 3;
                    dao.insertOrReplace(row);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (showLoading) {
                            DialogUtils.dismissLoadingDialog(context);
                        }
                        if (known) {
                            listener.onComplete(softType);
                            listener.onFinish(softType, 1);
                        } else {
                            listener.onError(softType, 0);
                        }
                    }
                });
            }
        }).start();
    }

    /** Downloads a vehicle's software package, named by its package id, with the download dialog. */
    public void downloadSoft(Context context, String packageId, AbstractResultListener listener, boolean cancelable) {
        // The package id is also the name the dialog callbacks match.
        startSoftDownload(context, packageId, packageId, listener, cancelable);
    }

    /** The running download's results go to listener from now on; its dialog may be cancelled or not. */
    public void setDownloadListener(AbstractResultListener listener, boolean cancelable) {
        setDiagnoseListener(listener);
        // The running dialog's cancel setting changes only when a dialog exists.
        if (loadingDialog != null) {
            loadingDialog.setCancelable(cancelable);
        }
    }

    /** Hands the install and download results to listener instead of the caller's own; null undoes it. */
    public void setDiagnoseListener(AbstractResultListener listener) {
        this.diagnoseListener = listener;
        this.listenerRedirected = listener != null;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    /** The plate to diagnose with, kept until the diagnose screen takes it. */
    public void setLicensePlate(String licensePlate) {
        // null is kept as "".
        this.licensePlate = licensePlate == null ? "" : licensePlate;
    }

    public void setForeground(boolean foreground) {
        // Stored inverted as isBackground.
        this.isBackground = !foreground;
    }

    public boolean isRemoteEnabled() {
        return MainActivity.isRemoteDiagnose();
    }

    public void setSearching(boolean searching) {
        // true sets SEARCH_STATE and false sets 0.
        sessionState = searching ? SEARCH_STATE : 0;
    }

    public boolean isInState(int state) {
        return sessionState == state;
    }

    public void resetScan() {
        sessionState = 0;
    }

    /** Ends the VIN auto search and tells the diagnosis to stop. */
    public void stopAutoSearch() {
        sessionState = 0;
        // Without a screen only the state is reset.
        if (diagnoseActivity != null) {
            diagnoseActivity.sendStopMessage();
        }
    }

    /** Starts a diagnosis that searches the vehicle by itself for the given package. */
    public void startAutoSearch(BaseActivity activity, String softPackageId, int start, int type) {
        // The package id becomes diagnoseType before the start.
        setDiagType(softPackageId);
        sessionState = SEARCH_STATE;
        startDiagnoseWithIcon(activity, start, 0, type);
    }

    /** Software is ready when no download or install runs. */
    public boolean isSoftwareReady() {
        return canCopy;
    }

    public void clearSession() {
        clearDiagInfo();
    }

    public void resetSession() {
        clearDiagnoseState();
    }

    public void reset() {
        resetDiagnose();
    }

    public void resetAll() {
        resetDiagnose();
        clearDiagInfo();
    }

    /** Shows the dialog of the download that already runs instead of starting another. */
    public void continueDownload() {
        // Reopens only a hidden dialog.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /** Whether the package is the one being downloaded now. */
    public boolean isInDownloadQueue(String packageId) {
        // Example: while "BMW" downloads, "bmw" gives true; after the download ends, canCopy is
        // true and it gives false.
        return !canCopy && packageId != null && packageId.equalsIgnoreCase(currentFragment);
    }

    public boolean isDataCollecting() {
        return isRecording;
    }

    public void setCarInfo(VehicleInfo2 info) {
        this.vehicleInfo = info;
    }

    /** Drops a wait for a result that will no longer come. */
    public void cancelPendingDiag() {
        // The pending callback is dropped and a showing wait dialog is closed.
        callbackPending = false;
        waitCallback = null;
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    public void setSelectBrandMode(boolean selectBrandMode) {
        this.selectBrandMode = selectBrandMode;
    }

    public boolean isCallbackEnabled() {
        return callbackEnabled;
    }

    public List<DataStreamRecord> getDataStreamRecords() {
        return dataStreamRecords;
    }

    public void setScanCallback(ValueCallback2 scanCallback) {
        this.scanCallback = scanCallback;
    }

    /** The remote diagnosis has ended: any wait for the technician stops. */
    public void finishRemoteSession() {
        stopRemoteWaiting(context, false);
    }

    /** Empties the report fields typed in for the previous report. */
    public void resetReportInfo() {
        if (vehicleInfo != null) {
            // The report fields are emptied only when a vehicle exists; reportText is always
            // emptied.
            vehicleInfo.setReport_customer("");
            vehicleInfo.setReport_remark("");
            vehicleInfo.setReport_repair_type("");
            vehicleInfo.setService_fee("");
        }
        reportText = "";
    }

    public void setReportText(String reportText) {
        this.reportText = reportText;
    }

    /** Fills the report fields of the vehicle from the current session before a report is built. */
    public void updateReportInfo() {
        // Re-stamps the report fields, including the start time.
        if (vehicleInfo != null) {
            fillReportInfo(false);
        }
    }

    /** Downloads the software of the current vehicle. */
    public void startDownload(AbstractResultListener listener) {
        // Needs a vehicle except in standalone mode; carName becomes the name the dialog callbacks
        // match.
        VehicleInfo2 info = getOrCreateDiagService();
        startSoftDownload(context, info.getPackageId(), info.getCarName(), listener, true);
    }

    public void setVehicleListBundle(Bundle vehicleListBundle) {
        this.vehicleListBundle = vehicleListBundle;
    }

    public boolean isOdoChecked() {
        return mileageRead;
    }

    public void setVinSelected(boolean vinSelected) {
        this.vinSelected = vinSelected;
    }

    public void setVin(String vin) {
        // The global VIN changes even without a vehicle.
        DiagnoseConstants.VIN_CODE = vin;
        if (vehicleInfo != null) {
            vehicleInfo.setVin(vin);
        }
    }

    public boolean isReportPending() {
        return reportPending;
    }

    public void setReportPending(boolean reportPending) {
        this.reportPending = reportPending;
    }

    /** Drops the link to the diagnosis device. */
    public void disconnect() {
        // The flag is cleared even without a screen.
        isConnected = false;
        if (diagnoseActivity != null) {
            diagnoseActivity.sendStopMessage();
        }
    }

    public void setConnectListener(ValueCallback listener) {
        this.connectListener = listener;
    }

    /** Connects the diagnosis device; the listener hears "1" once it is connected, "0" when it is not. */
    public void connect(Context context, ValueCallback listener) {
        // Reports the current connection once; "1" means connected.
        this.connectListener = listener;
        isConnected = AppUtils.isConnected(context);
        if (listener != null) {
            listener.onValue(isConnected ? "1" : "0");
        }
    }

    public void setFlowChartMode(boolean flowChartMode) {
        this.flowChartMode = flowChartMode;
    }

    public void setDiagnoseMode(int diagnoseMode) {
        this.diagnoseMode = diagnoseMode;
    }

    /** Scans a plate; the result comes back to the activity under requestCode. */
    public void startLicensePlateScan(Activity activity, int scanType, int requestCode, int flags) {
        // A false return means no scanner app is present.
        if (!StringUtils.startScanActivity(activity, requestCode, scanType)) {
            AppUtils.showMessage(activity, activity.getString(R.string.license_plate_scanapk));
        }
    }

    public void setCallback(StatusCallback callback) {
        this.resultCallbackRef = callback;
    }

    public void setSoftInfo(String softPackageId, String softName) {
        this.softPackageId = softPackageId;
        this.softName = softName;
    }

    /** Shows the diagnosis the intent asks for: in the open diagnose screen, or by starting it. */
    public void dispatchDiagnoseIntent(Intent intent) {
        // Without a bound screen the intent starts DiagnoseActivity through context, so context
        // must be set.
        if (diagnoseActivity != null) {
            showFragmentFromIntent(intent);
        } else {
            startDiagnoseActivity(context, intent);
        }
    }

    //endregion
}
