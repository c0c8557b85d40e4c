package app.diagnose.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForADAS;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForBms;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForHDJson;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForHDPRO;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForReset;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForResetForHD;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoBackgroundDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoCodeDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoHDDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoIMDiagnoseFragment;
import com.renvenix.x431pro.activity.history.HistoricalRecordsFragment;
import com.renvenix.x431pro.activity.history.HistoryFragment;
import com.renvenix.x431pro.activity.vin.InputVinFragment;
import com.renvenix.x431pro.module.cloud.model.CloudData;

import app.log.Logger;
import core.net.exception.RequestException;
import app.core.common.prefs.PreferenceHelper;
import core.data.json.JsonParser;
import app.main.pro.feature.settings.VinSettingsManager;
import app.base.main.data.vehicle.db.EngineDatabase;
import app.maintain.station.VinInputDialog;
import app.ui.listener.DataCallback;
import app.ui.listener.ProgressCallback;
import app.ui.listener.ValueCallback2;
import app.ui.listener.VehicleInfoCallback;
import app.main.pro.model.recent.bean.RecentVehicle;
import app.main.pro.model.recent.bean.RecentVehicleList;
import app.util2.AppUtils;
import app.util2.DiagLog;
import app.util2.UrlFormatter;
import app.core.pro.util.brand.BrandResolver;
import app.ui.dialog.SerialNoRequest;
import app.util2.StringUtils;
import app.main.vehicle.model.VehicleInfo2;
import java.util.ArrayList;
import java.util.List;

/**
 * 整车诊断全局会话代理。
 * <p>统一管理车辆选择、诊断流程编排、诊断状态缓存以及通知广播。
 */
public class DiagnoseSession {

    //region Constants & Fragment IDs

    public static final String AUTO_DIAGNOSE_FRAGMENT = AutoDiagnoseFragment.class.getName();
    /**
     * These identifiers come from getName(), so renaming or moving a fragment class changes the
     * string.
     */
    public static final String AUTO_HD_DIAGNOSE_FRAGMENT = AutoHDDiagnoseFragment.class.getName();
    public static final String CAR_ICON_RESET_FRAGMENT = CarIconFragmentForReset.class.getName();
    public static final String CAR_ICON_BMS_FRAGMENT = CarIconFragmentForBms.class.getName();
    public static final String CAR_ICON_HD_PRO_FRAGMENT = CarIconFragmentForHDPRO.class.getName();
    public static final String HISTORY_FRAGMENT = HistoryFragment.class.getName();
    public static final String AUTO_IM_DIAGNOSE_FRAGMENT = AutoIMDiagnoseFragment.class.getName();
    public static final String AUTO_CODE_DIAGNOSE_FRAGMENT = AutoCodeDiagnoseFragment.class.getName();
    public static final String AUTO_BACKGROUND_DIAGNOSE_FRAGMENT = AutoBackgroundDiagnoseFragment.class.getName();
    public static final String INPUT_VIN_FRAGMENT = InputVinFragment.class.getName();
    public static final String HISTORICAL_RECORDS_FRAGMENT = HistoricalRecordsFragment.class.getName();
    public static final String CAR_ICON_ADAS_FRAGMENT = CarIconFragmentForADAS.class.getName();
    public static final String CAR_ICON_RESET_HD_FRAGMENT = CarIconFragmentForResetForHD.class.getName();
    public static final String CAR_ICON_HD_JSON_FRAGMENT = CarIconFragmentForHDJson.class.getName();

    //endregion

    //region Fields

    public static DiagnoseSession instance;
    /**
     * This is static, so its value is shared by every session. startDiagnoseWithIcon overwrites it
     * with "8" or "6".
     */
    public static String defaultDiagType = "8";
    public String logTag = "XEE";
    public DiagnoseActivity diagnoseActivity = null;
    public String currentFragment2 = "";
    public String diagnoseType = "";
    public VehicleInfo2 vehicleInfo;
    public ArrayList<CloudData> cloudDataList = new ArrayList<>();
    public int connectType = 2;
    public boolean statusFlag;
    public ArrayList<BasicSystemStatusBean> systemStatusList;
    public final String diagTag;
    public Context context;
    public boolean allowMulodoVin;
    public int progressOffset;
    public VehicleInfoCallback diagInfo;
    public String vinSegment1;
    public String vinSegment2;
    public String vinSegment3;
    public String vinSegment4;
    public String vinSegment5;

    //endregion

    //region Nested Types

    public interface StatusCallback {
        void onResult(int code);
    }

    //endregion

    //region VIN Handling

    /**
     * 接收广播传递的VIN码。
     *
     * @param vin VIN码
     */
    public void handleVinBroadcast(String vin) {
        if (!StringUtils.isEmpty(vin)) {
            VehicleInfo2 origin = vehicleInfo;
            // The space is recorded for MULODO packages before the spaces are stripped below,
            // because after stripping the setting could no longer be derived from the VIN.
            if ((origin != null) && ("MULODO".equalsIgnoreCase(origin.getPackageId()) && vin.contains(" ") && allowMulodoVin)) {
                VinSettingsManager.getInstance(context).setVinHasSpace(true);
            }
            vin = vin.replace(" ", "").trim();
        }
        VehicleInfo2 origin = vehicleInfo;
        // Demo packages take the VIN even when it is empty, and return before diagnoseActivity is
        // touched. Every other path below needs diagnoseActivity to be non-null.
        if (origin != null && isDemoType(origin.getPackageId())) {
            Logger.debug("tracer", "DEMO 获取到VIN码的广播 VIN:" + vin);
            DiagnoseConstants.VIN_CODE = vin;
            vehicleInfo.setVin(vin);
            return;
        }
        // An empty VIN is ignored, as is any VIN that arrives while the diagnose status is 1.
        if (StringUtils.isEmpty(vin) || diagnoseActivity.getDiagnoseContext().getDiagnoseStatue() == 1) {
            return;
        }
        if (vehicleInfo != null) {
            // An existing VIN is replaced only when none is stored yet, when the package is
            // MULODO, or when the app settings accept VIN updates or broadcasts.
            if (StringUtils.isEmpty(vehicleInfo.getVin()) || "MULODO".equalsIgnoreCase(vehicleInfo.getPackageId()) || AppUtils.acceptsVinUpdate(context) || AppUtils.acceptsVinBroadcast(context)) {
                // For MULODO an invalid VIN is dropped and the stored VIN is kept.
                if ("MULODO".equalsIgnoreCase(vehicleInfo.getPackageId()) && !EngineDatabase.isValidVin(vin)) {
                    return;
                }
                Logger.debug("XEE", "获取到VIN码的广播 VIN:" + vin);
                if (AppUtils.isTraceLogEnabled(context)) {
                    DiagLog.write("TRC", "获取到VIN码的广播 VIN: " + vin);
                }
                // On HttM builds an invalid VIN clears both the stored VIN and the global VIN_CODE
                // instead of keeping the old value.
                if (GDApplication.isHttM() && !EngineDatabase.isValidVin(vin)) {
                    DiagnoseConstants.VIN_CODE = "";
                    vehicleInfo.setVin("");
                    return;
                }
                vehicleInfo.setVin(vin);
                DiagnoseConstants.VIN_CODE = vin;
                int diagStatus = diagnoseActivity.getDiagnoseContext().getDiagnoseStatue();
                // Vehicle info is only pushed when the status is 0 or MainActivity is showing, but
                // the plate lookup below runs in every case.
                if (diagStatus == 0 || MainActivity.isShowing()) {
                    sendVehicleInfo();
                }
                startDiagnoseWithPlate(diagnoseActivity, DiagnoseConstants.VIN_CODE, new DataCallback() {
                    @Override
                    public void onSuccess(Bundle data) {
                        if (getDiagService(DiagnoseSession.this) != null) {
                            onVehicleDataResult(data);
                        }
                    }

                    @Override
                    public void onFailed() {
                        // When the remote lookup fails, this falls back to a query by VIN. The
                        // model and year are flagged as coming from the service only when those
                        // fields are non-empty.
                        Bundle mData = new VinInputDialog().queryByVin(getContext(DiagnoseSession.this), DiagnoseConstants.VIN_CODE);
                        if (mData != null) {
                            if (!StringUtils.isEmpty(mData.getString("market_car_model"))) {
                                setModelFromService(DiagnoseSession.this, true);
                            }
                            if (!StringUtils.isEmpty(mData.getString("year"))) {
                                setYearFromService(DiagnoseSession.this, true);
                            }
                            onVehicleDataResult(mData);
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
        if (!AppUtils.isDiagnoseDisabled(activity) && !AppUtils.isDiagnoseLocked(activity)) {
            // The heavy-duty serial is copied into "serialNo" first, so that the checked start
            // reads the heavy-duty serial.
            if (diagType == 40) {
                String serialNo2 = PreferenceHelper.getInstance(activity).getString("heavydutySerialNo");
                PreferenceHelper.getInstance(activity).put("serialNo", serialNo2);
                return startDiagnoseChecked(activity, currentFragment, functionId, diagType);
            } else if (GDApplication.isCustomizedEdition() && diagType == 0) {
                if (isAutoOrAdasDiag()) {
                    AppUtils.startActivity(activity, DiagnoseActivity.class, null);
                } else {
                    if (GDApplication.isDirectObdMode() || GDApplication.isObdOnlyMode() || AppUtils.hasAltDiagType(context)) {
                        // A home mode of "1" selects default type "8", and the alternate diag type
                        // selects "6". Both then start with 0, 4882 and 41; any other case starts
                        // with the caller's arguments.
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
                    // Choice 1 retries with the caller's arguments and choice 2 uses 0, 4882 and
                    // 41. Any other value starts nothing.
                    VinInputDialog.showStartChoice(activity, new ProgressCallback() {
                        @Override
                        public void onProgressChanged(int process) {
                            switch (process) {
                                case 1:
                                    startDiagnoseWithIcon(DiagnoseSession.this, activity, currentFragment, functionId, diagType);
                                    break;
                                case 2:
                                    DiagnoseSession.startDiagnoseWithIcon(DiagnoseSession.this, activity, 0, 4882, 41);
                                    break;
                            }
                        }
                    });
                }
                // 162 is returned here whether or not anything was started.
                return 162;
            } else {
                // Without a serial number, it is fetched first and this same call is retried from
                // the callback.
                if (!AppUtils.hasSerialNo(activity)) {
                    startDiagnose(activity, new ValueCallback2() {
                        @Override
                        public void onValue(String s) {
                            startDiagnoseWithIcon(DiagnoseSession.this, activity, currentFragment, functionId, diagType);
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
        if (vehicleInfo == null) return;
        // A blank package id ends the save unless isDemoType accepts it.
        if (StringUtils.isBlank(vehicleInfo.getPackageId()) && !isDemoType(vehicleInfo.getPackageId())) {
            return;
        }
        // BMS_ packages are recorded only while a diagnosis is running.
        if (vehicleInfo.getPackageId().startsWith("BMS_") && !isDiagnosing()) return;
        String brandName = BrandResolver.getInstance(context).getCarInfo(vehicleInfo.getPackageId())
                .getBrandName(context);
        String carModel = vehicleInfo.getModel();
        // Demo entries store the brand name as their model.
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
                // Entries are matched by package id only. A match is removed and the new record
                // goes to the front, so the stored data for that package is replaced.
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
                    // The list holds at most 16 entries. With 16 stored and a new package, index
                    // 15 is dropped before the insert, so the size stays 16.
                    if (newVehiclesList.size() == 16) newVehiclesList.remove(15);
                    newVehiclesList.add(0, recentVehicle);
                }

                recentVehicleList.setRecentVehiclesList(newVehiclesList);
                PreferenceHelper.getInstance(context).put(
                        "recent_diagnose_vehicle_info",
                        JsonParser.getInstance().toJson(recentVehicleList));
            } else {
                // With no stored history, the list is saved with this single entry.
                PreferenceHelper.getInstance(context).put(
                        "recent_diagnose_vehicle_info",
                        JsonParser.getInstance().toJson(recentVehicleList));
            }
        } catch (RequestException e) {
            // On a RequestException the stack trace is printed and nothing is written.
            e.printStackTrace();
        }
    }

    //endregion

    public void syncSerialNo(Context context, boolean isManual, ValueCallback2 callback) {
        String serialNo = PreferenceHelper.getInstance(context).getString("serialNo"),
                serialNoCar = PreferenceHelper.getInstance(context).getString("carSerialNo"),
                serialNoHeavy = PreferenceHelper.getInstance(context).getString("heavydutySerialNo");
        final String savedSerialno = serialNo;
        // The stored "serialNo" is overwritten only when the returned serial differs. The
        // callback, if given, always receives the new serial.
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
        // systemStatusList has no initializer, so it must be assigned before this is called.
        systemStatusList.add(status);
    }

    public String[] getVinSegments() {
        // Only segments 1 to 4 are returned; vinSegment5 is not included.
        return new String[]{vinSegment1, vinSegment2, vinSegment3, vinSegment4};
    }

    /**
     * 上报诊断进度：有回调时交给回调，否则在自动诊断时发送进度广播
     */
    public void reportDiagProgress(BasicSystemStatusBean progress) {
        // progressOffset becomes 1 on the first report with currentNum 0 and is never reset in
        // this method, so every later position is shifted by one. For example, 0 of 10 is reported
        // as 1/10 and 9 of 10 as 10/10.
        if (progress.getCurrentNum() == 0) {
            progressOffset = 1;
        }
        // A registered callback takes precedence. The broadcast goes out only for auto-code
        // diagnosis; otherwise the progress is dropped.
        if (diagInfo != null) {
            diagInfo.onSystemStatus(progress);
            diagInfo.onProgress(progress.getTotleCount(), progress.getCurrentNum() + progressOffset);
        } else if (isAutoCodeDiagnose()) {
            Intent intent = new Intent();
            intent.putExtra("systemName", progress.getSystemName());
            intent.putExtra("current_point", progress.getCurrentNum() + progressOffset);
            intent.putExtra("total_count", progress.getTotleCount());
            intent.putExtra("status", progress.getIsNew());

            // The log prints the raw currentNum, without progressOffset.
            Logger.debug("tracer", "sendDiagProgressMsgToClient process:" + progress.getCurrentNum() + " /" + progress.getTotleCount());

            intent.setAction(
                    AppUtils.useAltProgressAction(context)
                            ? "X431_DIAG_PROGRESS_XIAO_S" : "X431_DIAG_PROGRESS");
            diagnoseActivity.sendBroadcast(intent);
        }
    }

}
