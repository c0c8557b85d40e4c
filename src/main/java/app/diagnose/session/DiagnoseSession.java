package app.diagnose.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import app.service.VehicleInfo2;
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

public class DiagnoseSession {

    /**
     * nav is the navigation result passed back to the caller.
     */
    public static interface StatusCallback {
        void onResult(int nav);
    }

    public static DiagnoseSession instance = null;
    public static String defaultDiagMode = "8";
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
    public VehicleInfo2 vehicleInfo;
    public Context context;
    public VehicleInfoCallback diagInfo;
    public JSONObject extraJson;
    public LoadingDialog loadingDialog;
    public AbstractResultListener dataManager;
    public MessageDialog messageDialog;
    public List<DiagnoseSystemItem> diagnoseItems;
    public VinInputDialog dataStore2;
    public boolean isPaused;
    public boolean isBackground;
    public List<DiagnoseFeedbackHelper> dataList;
    public List<SystemStateRecord> diagnoseTasks;
    public List<DataStreamRecord> dataStreamRecords;
    public String diagFlag;
    public String diagMode;
    public String diagExtra;
    public Activity activity;
    public Bundle savedBundle;
    public StatusCallback resultCallbackRef;
    public String deviceSerialNo;
    public String vciSerialNo;
    public String pendingVin;
    public String pendingModule;
    public String carSourceType;
    public String reportPath;
    public PreferenceHelper configStore;
    public int joinType = -1;
    public String logTag = "XEE";
    public DiagnoseActivity diagnoseActivity = null;
    public String diagnoseType = "";
    public boolean isConnected = false;
    public String currentFragment2 = "";
    public ArrayList<CloudData> cloudDataList = new ArrayList<>();
    public boolean isReportSaved = false;
    public boolean isVehicleInfoSet = false;
    public ArrayList<String> selectedSystems = new ArrayList<>();
    public long startTime = 0L;
    public int connectType = 2;
    public long lastReportTime = 0L;
    public boolean isModelFromService = false;
    public boolean isYearFromService = false;
    public boolean isUploading = false;
    public String vehicleCode = "";
    public boolean isFirstStart = true;
    public boolean isUpgrading = false;
    public final String demoType;
    public final String mtDemoType;
    public int currentIndex;
    public boolean isReportGenerated;
    public boolean isRecording;
    public boolean isDataStreamMode;
    public boolean callbackEnabled;
    public boolean advancedReady;
    public String carArea;
    public final boolean demoFlag;
    public int diagStage;
    public String lastVehicleInfo;
    public String lastFaultCodeJson;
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
    public int businessType;
    public ArrayList<BasicSystemStatusBean> systemStatusList;
    public int scanCount;
    public boolean isSystemScanned;
    public boolean isCloudEnabled;
    public boolean canCopy;
    public String currentFragment;
    public IGetVehiclesInfoCallBack vehiclesInfoCallback;

    /**
     * The defaults set here are the same values clearDiagnoseState and clearDiagInfo restore, so a
     * reset session matches a new one.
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
        // One callback object lives per session and writes into whatever vehicleInfo holds at call
        // time.
        vehiclesInfoCallback = new IGetVehiclesInfoCallBack() {
            @Override
            public void setDisplacement(String displacement) {
                Logger.d("jdoe", "setDisplacement:" + displacement);
                // While no vehicle info is attached, for example after clearDiagInfo, incoming
                // values are dropped, not queued.
                if (vehicleInfo != null) {
                    // The displacement is replaced when the package allows overwriting or when
                    // none is recorded yet. Otherwise the value already held is kept.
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
                    // The make goes into the car series field and only when overwriting is
                    // allowed. Unlike the other fields, an empty series is not filled in.
                    if (shouldOverwriteVehicleInfo(vehicleInfo.getPackageId())) {
                        vehicleInfo.setCar_series(make);
                    }
                }
            }

            @Override
            public void setModel(String model) {
                Logger.d("jdoe", "setModel:" + model + " isModelInfoFromService:" + isModelFromService);
                if (vehicleInfo != null) {
                    // The model is also taken whenever the current model did not come from the
                    // service. So only a service-supplied, non-empty model survives when
                    // overwriting is off.
                    if (shouldOverwriteVehicleInfo(vehicleInfo.getPackageId()) || StringUtils.isEmpty(vehicleInfo.getModel()) || !isModelFromService) {
                        vehicleInfo.setModel(model);
                    }
                }
            }

            @Override
            public void setODOData(String odo) {
                Logger.d("jdoe", "setODOData:" + odo);
                // The odometer goes to setOdometer without the vehicle info null check the other
                // setters use.
                setOdometer(odo);
            }

            @Override
            public void setSysName(String sysName) {
                // The system name is forwarded only when canSetSystemName allows it. Otherwise it
                // is dropped.
                if (canSetSystemName()) {
                    Logger.d("jdoe", "设置系统名称:" + sysName);
                    DiagnoseDialogHelper.setSystemName(sysName);
                }
            }

            @Override
            public void setVin(String vin) {
                Logger.d("jdoe", "setVin:" + vin);
                onVinReceived(vin);
            }

            @Override
            public void setYear(String year) {
                Logger.d("jdoe", "setYear:" + year + " isYearInfoFromService:" + isYearFromService);
                if (vehicleInfo != null) {
                    // Same rule as the model: a year from the service that is not empty is kept
                    // unless the package allows overwriting.
                    if (shouldOverwriteVehicleInfo(vehicleInfo.getPackageId()) || StringUtils.isEmpty(vehicleInfo.getYear()) || !isYearFromService) {
                        vehicleInfo.setYear(year);
                    }
                }
            }
        };
    }

    //删除诊断库目录
    public static void deleteNativeLibs(Context context) {
        // Errors are only printed. Deleting the diagnose library folder never throws to the
        // caller.
        try {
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
     * The singleton is created lazily without locking. The field is public, so it can also be
     * replaced from outside.
     */
    public static DiagnoseSession getInstance() {
        if (instance == null) {
            instance = new DiagnoseSession();
        }
        return instance;
    }

    /**
     * Called on leaving a diagnose module. The stage and index go back to -1, matching the
     * constructor defaults.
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
        // SettingsFlags may not exist yet, so reset is skipped when there is no instance.
        if (SettingsFlags.getInstance() != null) {
            SettingsFlags.getInstance().reset();
        }
        DiagnoseProcessInfoUtil.getInstance().clearAllSystemData();
    }

    public VehicleInfo2 getOrCreateDiagService() {
        // In single mode with no vehicle info, this returns a new VehicleInfo2 that is not stored
        // in the session, so anything written to it is lost. Outside single mode it can return
        // null.
        if (vehicleInfo == null && isSingleMode()) {
            return new VehicleInfo2();
        } else {
            return vehicleInfo;
        }
    }

    public void updateFaultCodes(ArrayList<BasicFaultCodeBean> list) {
        // A null list is ignored. An empty list still reports the current system with no codes.
        if (list == null) {
            return;
        }
        String sysId = DiagnoseInfo.getInstance().getSysId();
        BasicSystemStatusBean bean = new BasicSystemStatusBean();
        bean.setSystemName(sysId);
        bean.setSystemFaultCodeBean(list);
        // With IS_SET_NO_DTC set, the system is still reported, but with no fault codes.
        if (DiagnoseConstants.IS_SET_NO_DTC) {
            bean.getSystemFaultCodeBean().clear();
        }
        ArrayList<BasicSystemStatusBean> statusList = new ArrayList<>();
        statusList.add(bean);
        updateSystemStatus(statusList);
    }

    public void startDiagnoseWithPlate(final Context context, final String diagType, final DataCallback callback) {
        // This is online only when the session is neither auto nor remote and the model does not
        // match the auto code fragment.
        boolean onLineFlag = !isAutoDiagnose() && !MainActivity.isRemoteDiagnose() && !matchesVehicleModel(autoCodeFragmentName);
        startDiagnoseFull(context, diagType, DiagnoseConstants.LICENSEPLATE, onLineFlag, 0, callback);
    }

    /**
     * This resets the static DiagnoseConstants values shared by the whole diagnose module, not
     * only this session.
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
            // Vehicle info is cleaned before it is dropped. From here on, the callbacks ignore
            // incoming vehicle data until a new object is set.
            vehicleInfo.clean();
            vehicleInfo = null;
        }
        connectType = 2;
        lastReportTime = 0L;
        canCopy = true;
        lastFaultCodeJson = "";
        lastVehicleInfo = "";
        lastModel = "";
        adasModule = "";
        isReportGenerated = false;
        isAdasChecked = false;
        dataStore2 = null;
        // The lists are emptied, not set to null, so holders of these lists see them empty.
        if (dataList != null) dataList.clear();
        if (diagnoseTasks != null) diagnoseTasks.clear();
        if (dataStreamRecords != null) dataStreamRecords.clear();
        diagFlag = "";
        diagMode = "";
        diagExtra = "";
    }

    /**
     * Returns 163 when login is required and refused, and -1 when there is no network and diagType
     * is 20. Otherwise it returns 0, even when diagnosis only starts after the user picks an area.
     * With no network, other types skip the login check.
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
        // The serial number is set before either branch, so it is in place before the area dialog
        // or the direct start.
        VinInputDialog.setSerialNo(activity, PreferenceHelper.getInstance(activity).getString("serialNo"));
        // For type 41, an area is picked first, unless the model matches the HD auto fragment and
        // the session is remote.
        if (41 == diagType && (!matchesVehicleModel(AUTO_HD_DIAG_FRAGMENT) || !MainActivity.isRemoteDiagnose())) {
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
                    // carArea must hold the picked code before the check runs, since the start
                    // path runs from this callback.
                    carArea = result;
                    checkAndStartDiagnose(activity, carId, typeId, diagType, !AppUtils.isOfflineMode(activity));
                }
            }.show();
        } else {
            checkAndStartDiagnose(activity, carId, typeId, diagType, !AppUtils.isOfflineMode(activity));
        }
        return 0;
    }

    public void sendGpsBroadcast(Context context) {
        // GPS data is read through the session context, not the parameter. The array needs at
        // least five entries: latitude, longitude, type, address and city, in that order.
        String[] gpsInfoArray = DataStreamManager.getInstance(this.context).getGpsInfo();
        Intent gpsBroadcast = new Intent();
        gpsBroadcast.putExtra("lat", gpsInfoArray[0]);
        gpsBroadcast.putExtra("lon", gpsInfoArray[1]);
        gpsBroadcast.putExtra("type", gpsInfoArray[2]);
        gpsBroadcast.putExtra("address", gpsInfoArray[3]);
        gpsBroadcast.putExtra("city", gpsInfoArray[4]);
        gpsBroadcast.setAction("X431_GPS_MESSAGE");
        // The broadcast is sent on the passed context, so that context must be usable for sending.
        context.sendBroadcast(gpsBroadcast);
    }

    public void startDiagnoseFull(Context context, String diagType, String license, boolean networkFlag, int purpose, DataCallback callback) {
        // This entry always passes false as the sixth flag to the VIN search.
        searchCarByVin(context, diagType, license, networkFlag, purpose, false, callback);
    }

    public void exitDiagnose() {
        // diagnoseActivity must be set here, or this throws before any state is cleared.
        diagnoseActivity.isRunning = false;
        isDiagnoseStarted = false;
        // Diagnosis state is reset before vehicle data, so the stage and type are already cleared
        // when vehicle info is dropped.
        clearDiagnoseState();
        clearDiagInfo();
        isSessionActive = false;
    }

    public void openWriteVinFragment(Bundle bundle) {
        // Returning first and then clearing means the write-VIN fragment opens with no vehicle
        // data left over. diagnoseType is set before the replace, so it names the new fragment.
        returnToPrevious();
        clearDiagInfo();
        diagnoseType = AutoWriteVinDiagnoseFragment.class.getName();
        replaceFragment(AutoWriteVinDiagnoseFragment.class.getName(), bundle, false);
    }

    public void sendRemoteMessage(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("remote_message", message);
        // replyTo carries the activity's messenger so the service can answer this request.
        Message message1 = Message.obtain(null, 37120);
        message1.replyTo = diagnoseActivity.obtainReplyMessenger();
        message1.setData(bundle);
        diagnoseActivity.sendServiceMessage(message1);
    }
}
