package app.diagnose.session;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForBms;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForReset;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoHDDiagnoseFragment;
import com.renvenix.x431pro.activity.history.HistoryFragment;
import com.renvenix.x431pro.module.cloud.model.CloudData;
import app.log.Logger;
import app.util2.StringUtils;
import app.core.diag.model.VehicleInfo2;
import app.core.diag.remote.RemoteTechInfo;
import app.ui.listener.VehicleInfoCallback;
import app.upgrade.list.SoftwareDownloadManager;
import app.listener.AbstractResultListener;
import app.listener.ResultListener;
import app.util2.AppUtils;
import app.util.FileUtil;
import app.maintain.station.DataStreamManager;
import app.core.main.module.system.model.DiagnoseSystemItem;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog.LoadingDialog2;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * 诊断会话管理类
 */
public class DiagnoseSession {
    public final String tag;
    /**
     * This is a single shared session held statically.
     */
    public static DiagnoseSession instance = null;

    public static String defaultType = "8";
    public static final String AUTO_DIAGNOSE_FRAGMENT = AutoDiagnoseFragment.class.getName();
    public static final String AUTO_HD_DIAGNOSE_FRAGMENT = AutoHDDiagnoseFragment.class.getName();
    public static final String CAR_ICON_RESET_FRAGMENT = CarIconFragmentForReset.class.getName();
    public static final String CAR_ICON_BMS_FRAGMENT = CarIconFragmentForBms.class.getName();
    public static final String HISTORY_FRAGMENT = HistoryFragment.class.getName();

    public DiagnoseActivity diagnoseActivity = null;

    public String currentFragment = null;
    public String currentFragment2 = "";

    public String carSourceType;
    public boolean modeFlag = false;

    public LoadingDialog loadingDialog;
    public ArrayList<CloudData> cloudDataList = new ArrayList<CloudData>();
    public boolean downloadFlag;
    public LoadingDialog2 dataStore;
    public Bundle savedBundle;
    public ArrayList<String> fragmentTags = new ArrayList<>();
    public boolean canCopy;
    public long startTime = 0L;
    public String carModelName = "";
    public VehicleInfo2 vehicleInfo;
    public JSONObject extraJson;
    public boolean isModelFromService = false;
    public boolean isYearFromService = false;
    public VehicleInfoCallback diagInfo;
    public List<DiagnoseSystemItem> diagnoseItems;
    public Context context;

    public void setVehicleInfoCallback(VehicleInfoCallback diagInfo) {
        this.diagInfo = diagInfo;
    }

    public void releaseResources() {
        // This requires diagnoseActivity to be set; it is not null-checked.
        diagnoseActivity.releaseDiagnoseResources();
    }

    /**
     * 异步下载软件，存储空间不足时直接回调失败
     *
     * @param flag 弹框是否可取消
     */
    public void startSoftDownload(final Context context, final String packageId, final String softwareName, final AbstractResultListener listener, boolean flag) {
        // Below 200 free space, as measured by FileUtil, the listener gets -200 at once and no
        // dialog or download starts. A null listener means the caller hears nothing.
        if (FileUtil.getFreeSpace() < 200L) {
            if (listener != null) {
                listener.onDownloadResult(softwareName, -200);
            }
            return;
        }
        // Both flags are reset before each download. canCopy becomes true again only when a
        // download or install ends.
        downloadFlag = false;
        canCopy = false;
        // A cancel calls listener.onDestroy() without a null check, so a cancellable dialog needs
        // a non-null listener. Any other close reopens the dialog unless fast mode is on, so it
        // stays up for the whole download.
        loadingDialog = new LoadingDialog(context) {
            @Override
            public void onClose(boolean cancelled) {
                if (cancelled) {
                    listener.onDestroy();
                } else if (!DiagnoseSession.this.isFastMode()) {
                    show();
                }
            }
        };
        // With flag false the dialog cannot be dismissed by the back key, so the user cannot
        // cancel.
        if (!flag) {
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        // While a download runs, currentFragment holds the software name rather than a fragment
        // class name.
        currentFragment = softwareName;
        SoftwareDownloadManager.onEvent(context).startDownload(packageId, softwareName, new ResultListener() {

            // remainTime is passed to updateProgress and onProgress as the download progress
            // value.
            @Override
            public void onStart(String softName, int remainTime) {
                // Every callback acts only when softName equals getPendingValue for this session,
                // so events for any other package are ignored. softName must be non-null here.
                if (softName.equals(getPendingValue(DiagnoseSession.this))) {
                    getSessionInfo(DiagnoseSession.this).setStateText(R.string.down_state_1);
                    if (!GDApplication.isMatco()) {
                        getSessionInfo(DiagnoseSession.this).setStateIcon(R.drawable.progressbar_mini_downloading);
                    }
                    getSessionInfo(DiagnoseSession.this).setStateColor(R.color.downloading);
                    getSessionInfo(DiagnoseSession.this).updateProgress(remainTime);
                    if (listener != null) {
                        listener.onProgress(softName, remainTime);
                    }
                }
            }

            @Override
            public void onCancel(String softName) {
                if (softName.equals(getPendingValue(DiagnoseSession.this))) {
                    getSessionInfo(DiagnoseSession.this).setStateText(R.string.down_state_7);
                    getSessionInfo(DiagnoseSession.this).setStateColor(R.color.installing);
                    if (!GDApplication.isMatco()) {
                        getSessionInfo(DiagnoseSession.this).setStateIcon(R.drawable.progressbar_mini_installing);
                    }
                }
            }

            @Override
            public void onComplete(String softName) {
                if (softName.equals(getPendingValue(DiagnoseSession.this))) {
                    getSessionInfo(DiagnoseSession.this).setStateText(R.string.down_state_1);
                    if (!GDApplication.isMatco()) {
                        getSessionInfo(DiagnoseSession.this).setStateIcon(R.drawable.progressbar_mini_downloading);
                    }
                    getSessionInfo(DiagnoseSession.this).setStateColor(R.color.downloading);
                }
            }

            // reason is used as install progress, not as an error code. It drives updateProgress
            // and is forwarded as onInstallProgress.
            @Override
            public void onRetry(String softName, int reason) {
                if (softName.equals(getPendingValue(DiagnoseSession.this))) {
                    getSessionInfo(DiagnoseSession.this).setStateText(R.string.down_state_7);
                    getSessionInfo(DiagnoseSession.this).setStateColor(R.color.installing);
                    if (!GDApplication.isMatco()) {
                        getSessionInfo(DiagnoseSession.this).setStateIcon(R.drawable.progressbar_mini_installing);
                    }
                    getSessionInfo(DiagnoseSession.this).updateProgress(reason);
                    if (listener != null) {
                        listener.onInstallProgress(softName, reason);
                    }
                }
            }

            // Despite the name, this is the install result: reason 0 means success and broadcasts
            // "softs_added". Any other value is a failure. Both clear the pending value, so later
            // events for this name are dropped.
            @Override
            public void onError(String softName, int reason) {
                if (softName.equals(getPendingValue(DiagnoseSession.this))) {
                    setCanCopy(DiagnoseSession.this, true);
                    setPendingValue(DiagnoseSession.this, "");
                    getSessionInfo(DiagnoseSession.this).stopProgress();
                    if (reason == 0) {
                        if (getContext(DiagnoseSession.this) != null) {
                            Intent intent = new Intent("softs_added");
                            getContext(DiagnoseSession.this).sendBroadcast(intent);
                        }
                        getSessionInfo(DiagnoseSession.this).setStateText(R.string.down_state_4);
                        getSessionInfo(DiagnoseSession.this).setStateColor(R.color.install_success);
                        if (GDApplication.isMatco()) {
                            getSessionInfo(DiagnoseSession.this).setStateIcon(R.drawable.progressbar_mini_matco);
                        } else {
                            getSessionInfo(DiagnoseSession.this).setStateIcon(R.drawable.progressbar_mini);
                        }
                    } else {
                        getSessionInfo(DiagnoseSession.this).setStateText(R.string.down_state_5);
                        getSessionInfo(DiagnoseSession.this).setStateColor(R.color.download_fail);
                        getSessionInfo(DiagnoseSession.this).setStateIcon(R.drawable.progressbar_mini_fail);
                    }

                    getSessionInfo(DiagnoseSession.this).showResult();
                    // The result goes to listener unless isListenerRedirected is true, in which
                    // case it goes to getDataManager. If the chosen target is null, no one is
                    // told.
                    if (!isListenerRedirected(DiagnoseSession.this) && listener != null) {
                        listener.onInstallResult(softName, reason);
                    } else if (isListenerRedirected(DiagnoseSession.this) && getDataManager(DiagnoseSession.this) != null) {
                        getDataManager(DiagnoseSession.this).onInstallResult(softName, reason);
                    }
                }
            }

            // For reason 0, the pending value stays set so that the install callbacks that follow
            // still match. Only the failure branch clears it and ends the flow.
            @Override
            public void onFinish(String softName, int reason) {
                if (softName.equals(getPendingValue(DiagnoseSession.this))) {
                    if (reason == 0) {
                        getSessionInfo(DiagnoseSession.this).setStateText(R.string.down_state_2);
                    } else {
                        getSessionInfo(DiagnoseSession.this).setStateText(R.string.down_state_3);
                        getSessionInfo(DiagnoseSession.this).setStateColor(R.color.download_fail);
                        getSessionInfo(DiagnoseSession.this).setStateIcon(R.drawable.progressbar_mini_fail);
                        getSessionInfo(DiagnoseSession.this).stopProgress();
                        getSessionInfo(DiagnoseSession.this).showResult();
                        setCanCopy(DiagnoseSession.this, true);
                        setPendingValue(DiagnoseSession.this, "");
                        if (!isListenerRedirected(DiagnoseSession.this) && listener != null) {
                            listener.onDownloadResult(softName, reason);
                        } else if (isListenerRedirected(DiagnoseSession.this) && getDataManager(DiagnoseSession.this) != null) {
                            getDataManager(DiagnoseSession.this).onDownloadResult(softName, reason);
                        }
                        return;
                    }

                    // The success path always reports to listener, even when isListenerRedirected
                    // is true. Only the failure path above goes to getDataManager.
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
        // An empty imData means there is nothing to report, so nothing is created or uploaded.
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
        // Report fields are filled before the start and end times are stamped.
        fillReportInfo(false);
        vehicleInfo.setDiag_start_time(startTime);
        // The end time is in epoch seconds, not milliseconds.
        vehicleInfo.setDiag_end_time(System.currentTimeMillis() / 1000);
        vehicleInfo.setUpdata(true);

        cloudDataList = DataStreamManager.getInstance(diagnoseActivity).buildCloudData(vehicleInfo, null);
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
        // Unlike startSoftDownload, this method has no free-space check and always leaves the
        // dialog cancellable.
        downloadFlag = false;
        canCopy = false;
        loadingDialog = new LoadingDialog(context) {
            @Override
            public void onClose(boolean flag) {
                if (flag) {
                    listener.onDestroy();
                } else if (!DiagnoseSession.this.isFastMode()){
                    show();
                }
            }
        };

        // The title is built from whichever parts are present, each followed by a space. For
        // example, carName "A6L" and carVersion "35" give "A6L V35 ". Pass the version without the
        // V prefix. If both are empty, the title is empty.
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
        SoftwareDownloadManager.onEvent(context).startDownload(packageId, softwareName, new ResultListener() {

            @Override
            public void onStart(String softName, int remainTime) {
                if (softName.equals(getPendingValue(DiagnoseSession.this))) {
                    getSessionInfo(DiagnoseSession.this).setStateText(R.string.down_state_1);
                    if (!GDApplication.isMatco()) {
                        getSessionInfo(DiagnoseSession.this).setStateIcon(R.drawable.progressbar_mini_downloading);
                    }
                    getSessionInfo(DiagnoseSession.this).setStateColor(R.color.downloading);
                    getSessionInfo(DiagnoseSession.this).updateProgress(remainTime);
                    if (listener != null) {
                        listener.onProgress(softName, remainTime);
                    }
                }
            }

            @Override
            public void onCancel(String softName) {
                if (softName.equals(getPendingValue(DiagnoseSession.this))) {
                    getSessionInfo(DiagnoseSession.this).setStateText(R.string.down_state_7);
                    getSessionInfo(DiagnoseSession.this).setStateColor(R.color.installing);
                    if (!GDApplication.isMatco()) {
                        getSessionInfo(DiagnoseSession.this).setStateIcon(R.drawable.progressbar_mini_installing);
                    }
                }
            }

            @Override
            public void onComplete(String softName) {
                if (softName.equals(getPendingValue(DiagnoseSession.this))) {
                    getSessionInfo(DiagnoseSession.this).setStateText(R.string.down_state_1);
                    if (!GDApplication.isMatco()) {
                        getSessionInfo(DiagnoseSession.this).setStateIcon(R.drawable.progressbar_mini_downloading);
                    }
                    getSessionInfo(DiagnoseSession.this).setStateColor(R.color.downloading);
                }
            }

            @Override
            public void onRetry(String softName, int reason) {
                if (softName.equals(getPendingValue(DiagnoseSession.this))) {
                    getSessionInfo(DiagnoseSession.this).setStateText(R.string.down_state_7);
                    getSessionInfo(DiagnoseSession.this).setStateColor(R.color.installing);
                    if (!GDApplication.isMatco()) {
                        getSessionInfo(DiagnoseSession.this).setStateIcon(R.drawable.progressbar_mini_installing);
                    }
                    getSessionInfo(DiagnoseSession.this).updateProgress(reason);
                    if (listener != null) {
                        listener.onInstallProgress(softName, reason);
                    }
                }
            }

            // This is the install result; reason 0 is success and sends the "softs_added"
            // broadcast.
            @Override
            public void onError(String softName, int reason) {
                if (softName.equals(getPendingValue(DiagnoseSession.this))) {
                    setCanCopy(DiagnoseSession.this, true);
                    setPendingValue(DiagnoseSession.this, "");
                    getSessionInfo(DiagnoseSession.this).stopProgress();
                    if (reason == 0) {
                        if (getContext(DiagnoseSession.this) != null) {
                            Intent intent = new Intent("softs_added");
                            getContext(DiagnoseSession.this).sendBroadcast(intent);
                        }
                        getSessionInfo(DiagnoseSession.this).setStateText(R.string.down_state_4);
                        getSessionInfo(DiagnoseSession.this).setStateColor(R.color.install_success);
                        if (GDApplication.isMatco()) {
                            getSessionInfo(DiagnoseSession.this).setStateIcon(R.drawable.progressbar_mini_matco);
                        } else {
                            getSessionInfo(DiagnoseSession.this).setStateIcon(R.drawable.progressbar_mini);
                        }
                    } else {
                        getSessionInfo(DiagnoseSession.this).setStateText(R.string.down_state_5);
                        getSessionInfo(DiagnoseSession.this).setStateColor(R.color.download_fail);
                        getSessionInfo(DiagnoseSession.this).setStateIcon(R.drawable.progressbar_mini_fail);
                    }

                    getSessionInfo(DiagnoseSession.this).showResult();
                    if (!isListenerRedirected(DiagnoseSession.this) && listener != null) {
                        listener.onInstallResult(softName, reason);
                    } else if (isListenerRedirected(DiagnoseSession.this) && getDataManager(DiagnoseSession.this) != null) {
                        getDataManager(DiagnoseSession.this).onInstallResult(softName, reason);
                    }
                }
            }

            // This works the same as the onFinish above: success keeps the pending value for the
            // install phase, and success always reports to listener.
            @Override
            public void onFinish(String softName, int reason) {
                if (softName.equals(getPendingValue(DiagnoseSession.this))) {
                    if (reason == 0) {
                        getSessionInfo(DiagnoseSession.this).setStateText(R.string.down_state_2);
                    } else {
                        getSessionInfo(DiagnoseSession.this).setStateText(R.string.down_state_3);
                        getSessionInfo(DiagnoseSession.this).setStateColor(R.color.download_fail);
                        getSessionInfo(DiagnoseSession.this).setStateIcon(R.drawable.progressbar_mini_fail);
                        getSessionInfo(DiagnoseSession.this).stopProgress();
                        getSessionInfo(DiagnoseSession.this).showResult();
                        setCanCopy(DiagnoseSession.this, true);
                        setPendingValue(DiagnoseSession.this, "");
                        if (!isListenerRedirected(DiagnoseSession.this) && listener != null) {
                            listener.onDownloadResult(softName, reason);
                        } else if (isListenerRedirected(DiagnoseSession.this) && getDataManager(DiagnoseSession.this) != null) {
                            getDataManager(DiagnoseSession.this).onDownloadResult(softName, reason);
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
     * 退出时补全诊断信息，b为false时保存
     */
    public void fillExitInfo(boolean b) {
        // Nothing is done when there is no vehicleInfo or when the package id is AUTOSEARCH,
        // compared ignoring case.
        VehicleInfo2 vehicleInfo2 = this.vehicleInfo;
        if (vehicleInfo2 != null) {
            if (!"AUTOSEARCH".equalsIgnoreCase(vehicleInfo2.getPackageId())) {
                // Only empty fields are filled from DiagnoseInfo, so values taken earlier from the
                // bundle are kept. The diagnose car mode also falls back to the model.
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
                    // The global VIN is used only when vehicleInfo has none and the global is
                    // neither empty nor the literal text "null".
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

                // The GPS array must hold at least four entries, in this order: latitude,
                // longitude, GPS type, address.
                String[] gps=DataStreamManager.getInstance(context).getGpsInfo();
                vehicleInfo.setLat(gps[0]);
                vehicleInfo.setLon(gps[1]);
                vehicleInfo.setGpsType(gps[2]);
                vehicleInfo.setAddress(gps[3]);
                // When b is true the fields are only completed and not saved. recordExit passes
                // false, so it saves.
                if (!b) {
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
        VehicleInfo2 vehicleInfo2 = this.vehicleInfo;
        if (vehicleInfo2 == null) {
            return;
        }
        if (!"AUTOSEARCH".equalsIgnoreCase(vehicleInfo2.getPackageId())) {
            // When the VIN lookup returns more than one vehicle, the bundle is ignored as a whole.
            // The from-service flags are reset and the existing fields are kept. bundle must be
            // non-null.
            if (bundle.containsKey("vehicles_list") && bundle.getParcelableArrayList("vehicles_list").size() > 1) {
                isModelFromService = false;
                isYearFromService = false;
                Logger.debug("diaglog","--非智能诊断下，VIN查询获取到多车型选择信息，不采用");
                return;
            }
            // Bundle values take priority; DiagnoseInfo is the fallback only when the bundle value
            // is empty.
            vehicleInfo.setModel(TextUtils.isEmpty(bundle.getString("market_car_model")) ? DiagnoseInfo.getInstance().getModel() : bundle.getString("market_car_model"));
            vehicleInfo.setDiag_car_mode(TextUtils.isEmpty(bundle.getString("diag_car_model")) ? DiagnoseInfo.getInstance().getModel() : bundle.getString("diag_car_model"));
            vehicleInfo.setYear(TextUtils.isEmpty(bundle.getString("year")) ? DiagnoseInfo.getInstance().getYear() : bundle.getString("year"));
            vehicleInfo.setDisplacement(bundle.getString("displacement"));
            vehicleInfo.setTransmission(bundle.getString("gearBox"));
            vehicleInfo.setEngine(bundle.getString("engine"));
            vehicleInfo.setCylinders(bundle.getString("cylinders"));
            vehicleInfo.setCamshaft(bundle.getString("camshaft"));
            // An existing car series is overwritten only for custom packages.
            if (TextUtils.isEmpty(vehicleInfo.getCar_series()) || StringUtils.isCustomPackage(vehicleInfo.getPackageId())) {
                vehicleInfo.setCar_series(bundle.getString("carBrand"));
            }
            // The plate is taken from the bundle only when the global plate is empty and the run
            // is neither demo nor study. vehicleInfo always gets the global plate, so a plate set
            // once stays for later sessions.
            if (StringUtils.isEmpty(DiagnoseConstants.LICENSEPLATE) && !isDemoType(vehicleInfo.getPackageId()) && !DiagnoseConstants.isStudyDiag) {
                DiagnoseConstants.LICENSEPLATE = bundle.getString("plate");
            }
            vehicleInfo.setPlate(DiagnoseConstants.LICENSEPLATE);
            vehicleInfo.setCarVender(bundle.getString("carVender"));
            String[] gps = DataStreamManager.getInstance(context).getGpsInfo();
            vehicleInfo.setLat(gps[0]);
            vehicleInfo.setLon(gps[1]);
            vehicleInfo.setGpsType(gps[2]);
            vehicleInfo.setAddress(gps[3]);
            updateVehicleInfo();
            // Vehicle info is sent only when the diagnose status is 0 or during remote diagnosis.
            // This needs a non-null diagnoseActivity.
            if (diagnoseActivity.getDiagnoseController().getDiagnoseStatue() == 0 || MainActivity.isRemoteDiagnose()) {
                sendVehicleInfo();
            }
        }
    }
    public void exitDiagnose() {
        // Without an activity, this method does nothing. The state and saved bundle are cleared
        // before handleExit so the exit does not see stale data.
        if (diagnoseActivity != null) {
            clearDiagnoseState();
            setSavedBundle(null);
            diagnoseActivity.handleExit(false);
        }
    }
}
