/*
 * Runs the vehicle-identification step before a diagnosis. It gets a VIN from an automatic search,
 * a typed or scanned code, a plate lookup or an external report, and resolves it to one or more
 * software package IDs. It then makes sure the chosen package is downloaded and permitted, and
 * hands off to a follow-up fragment or starts the diagnosis. Subclasses supply the screen-specific
 * parts through the abstract hooks startDiagnose, setLoadingState, onVinSet, onVinStatusChanged,
 * onScreenChanged and onDiagnoseFailed. Every step reads and overwrites shared public fields such
 * as vin, autoCode, carBrand, model and year, while the handler queues timeouts, download results
 * and the delayed start of VIN recognition. The usual order is onAttach reading arguments,
 * onActivityCreated registering callbacks and scheduling a check, onVehicleSelected querying
 * vehicle data, onSoftReady and selectSoftware picking a package, and prepareDiagnose choosing the
 * route by diagnoseMode.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForADAS;
import com.renvenix.x431pro.activity.golo.function.GoloFunctionActivity;
import com.renvenix.x431pro.module.cloud.model.AutoCodeBean;

import app.config.LoginTools;
import core.common.app.data.account.DiagTypeManager;
import core.common.app.data.account.ExternalReportManager;
import app.base.main.data.vehicle.db.EngineDatabase;
import e.h.x.f.mycar.action.PincarAction;
import app.api.QueryCallback;
import app.maintain.station.VehicleInfo2;
import app.vin.query.VinQueryHelper;
import app.util2.AdasHelper;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.util2.PathUtils;
import app.util2.soft.SoftItem;
import app.util2.thread.ExecutorHelper;
import app.diagnose.session.DiagnoseSession;
import app.diagnose.session.SettingsFlags;
import app.core.pro.util.brand.BrandResolver;
import core.common.app.module.diagnose.GuestModeHelper;
import app.ui.listener.DataCallback;
import app.ui.listener.DiagnoseCallback;
import app.ui.listener.DiagnoseViewCallback;
import app.ui.listener.KeyEventCallback;
import app.ui.listener.ProgressCallback;
import core.common.app.module.diagnose.constants.SoftIdConstants;
import core.common.app.module.download.callback.SoftDownloadCallback;
import app.vin.query.PlateVinQuery;
import e.h.x.a.w.b.ActivityResultHost;
import e.h.x.a.w.b.ActivityResultListener;
import app.speech2.SynthesisModel;
import app.ui.dialog.MessageDialog;
import app.ui.dialog.ProgressDialogUtil;
import app.ui.dialog.ZenlaNoDialog;
import app.ui.dialog.VinInputDialog;
import core.common.net.callback.DownloadCallback;
import app.base.common.callback.ResultCallback;
import app.util2.StringUtils;
import app.core.common.util.search.AutoSearchResult;
import app.core.common.util.search.AutoSearchSoftInfo;
import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import core.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能诊断差异化的Fragment
 */
public abstract class BaseAIDiagnoseFragment extends BaseFragment implements KeyEventCallback,
        DiagnoseCallback, ActivityResultListener {
    /**
     * The host activity, cast in onAttach. onActivityCreated registers this fragment on it as key
     * and diagnose callback, and onDestroyView unregisters it.
     */
    public DiagnoseViewCallback fragmentCallback = null;

    /**
     * The host activity when it implements ActivityResultHost; results forwarded through it arrive
     * in onHostActivityResult. It stays null when the cast in onAttach fails, because that
     * exception is only logged.
     */
    public ActivityResultHost parentCallback = null;

    /**
     * Parsed from the text given to onErrorMessage and null until then. checkAutoSearchSoft and
     * the vehicle-list step in onVehicleSelected use its entries whose soft ID matches a package
     * ID to fill in an empty model or year.
     */
    public AutoSearchResult autoSearchResult;
    /**
     * Created in onAttach. onSoftReady uses it in soft auto mode to turn the serial number,
     * package IDs and VIN into a {package ID, path} pair.
     */
    public PathUtils softInfoHelper;
    /**
     * An empty value means no VIN is known yet, and many branches test exactly that.
     * onVehicleSelected, the scan and plate results, and the VIN dialog overwrite it.
     */
    public String vin = "";
    public String plate = "";
    public String carBrand = "";
    public String softPath = "";
    public String model = "";
    public String year = "";
    /**
     * The current software package ID, or several IDs joined by commas. selectSoftware splits on
     * the commas to offer a choice. The special values MULODO, AUTOSEARCH and ECUAID are compared
     * ignoring case.
     */
    public String autoCode = "";
    public String engine = "";
    public String autoSearchExtra = "";
    /**
     * Set the first time onPowerChanged reports true, after which later true reports are ignored.
     * onKeyDown also uses it so that back opens the exit dialog when no device is connected.
     */
    public boolean vinCheckStarted = false;
    public boolean vinSetResult = false;
    public boolean loadingStateResult = false;
    public boolean vinSetReported = false;
    public boolean loadingStateReported = false;
    /**
     * Defaults to "8" and is overwritten by the "input_type" argument in onAttach. It is passed
     * unchanged to startVinRecognition.
     */
    public String inputType = "8";
    /**
     * Set in onPause and cleared in onResume. showVinInputDialog shows the dialog at once only
     * when the fragment is not paused or is in multi-window, and onResume shows a dialog that is
     * still held.
     */
    public boolean isPaused = false;
    /**
     * Set when the vehicle query returns a "vehicles_list" that is not reduced to one candidate.
     * When set, onSoftReady and prepareDiagnose hand over to VehiclesInfoCheckFragment instead of
     * choosing a package here.
     */
    public boolean hasVehicleList = false;
    public VinInputDialog vinInputDialog;
    public boolean isVinCorrection = false;//是否车辆信息纠错
    /**
     * When set, prepareDiagnose takes the vehicle-info route even if verification is enabled.
     */
    public boolean isPlateFromCache = false;//车牌是否来自缓存
    //诊断的模式
    public int diagnoseMode = 0;
    //设备序列号
    public String serialNumber = "";
    public String cylinders;//    气缸数
    public String camshaft;//    气门数
    public String displacement;//    排量
    public String softName;
    /**
     * Copied from the session in onActivityCreated. When true, checkAutoSearchSoft does nothing,
     * closing the VIN dialog starts the diagnosis directly, and the vehicle search is sent mode 1
     * instead of 0.
     */
    public boolean isDataCollecting = false;
    /**
     * Set only by the yes button of showExitDialog, just before startDiagnose(false), so
     * subclasses can tell an exit from a normal start.
     */
    public boolean isExiting = false;
    /**
     * Shared by the error dialog, the exit dialog and the not-purchased prompt. showErrorDialog
     * and handleSoftPermission dismiss the dialog held here before creating a new one, and
     * prepareDiagnose and onDestroyView dismiss it.
     */
    public MessageDialog alertDialog;
    /**
     * Shown while the license file downloads and dismissed on the first progress callback.
     */
    public ProgressDialogUtil progressDialog;
    /**
     * The package's display name, set by showSoftStatusDialog. The handler's download-failure
     * message and the license failure message include it.
     */
    public String softDownloadInfo = "";
    /**
     * Set in onAttach when diagnoseMode is 42 or the application is in advanced mode. It is passed
     * to the result parser and to the vehicle search.
     */
    public boolean advancedMode = false;
    /**
     * Created on first use inside the mode 60 login callback in onActivityCreated.
     */
    public BrandResolver softManager;
    /**
     * Handler message codes. MSG_AUTO_SEARCH carries the timeout key in obj, and
     * MSG_DOWNLOAD_ERROR carries the integer download result in obj.
     */
    public final int MSG_AUTO_SEARCH = 8448;
    public final int MSG_DOWNLOAD_ERROR = 8449;
    public final int MSG_DOWNLOAD_DONE = 8450;
    public final int MSG_DELAYED_CHECK = 8457;
    /**
     * Request codes given to the scanner and to startActivityForResult. They come back to
     * onHostActivityResult, which selects its case by them.
     */
    public final int REQUEST_VIN_SCAN = 4865;
    public final int REQUEST_SELECT_SOFT = 4866;
    public final int REQUEST_PLATE_SCAN = 4867;
    /**
     * Computed in onAttach: true only when the application is in soft-select mode and diagnoseMode
     * is 0. When true, a missing VIN does not open the VIN dialog, and a package picked on the
     * selection screen starts at once.
     */
    public boolean isSoftSelectPending = false;
    /**
     * Delays in milliseconds used by sendTimeoutMessage: 30000 for AUTOSEARCH_TIMEOUT_KEY and
     * 10000 for any other key.
     */
    public final int DEFAULT_TIMEOUT = 10 * 1000;// 10s
    public final int AUTOSEARCH_TIMEOUT = 30 * 1000;// 30s
    public final String AUTOSEARCH_TIMEOUT_KEY = "AUTOSEARCH_TIME_OUT";

    /**
     * Cases that break out of the switch end at the startVinRecognition call below it; cases that
     * return do not. MSG_DELAYED_CHECK therefore always leads to recognition. MSG_DOWNLOAD_DONE
     * leads there only in mode 60 with a MULODO, AUTOSEARCH or default package ID, and only after
     * both earlier diag-type checks have passed without returning.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages can arrive up to 30 seconds late, after the fragment has left its activity.
            // Dropping them here keeps getString and getActivity from running without a host.
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                case MSG_AUTO_SEARCH:
                    // Only the auto-search timeout key acts; a message with any other key is
                    // ignored. When it fires, it stops a running search if a device is connected
                    // and goes on with whatever VIN is held.
                    if (AUTOSEARCH_TIMEOUT_KEY.equals(msg.obj.toString())) {
                        if (DiagnoseSession.getInstance().isEntryType(DiagnoseSession.AUTO_IM_FRAGMENT)) {
                            return;
                        }
                        if (MainActivity.isConnected()) {
                            DiagnoseSession.getInstance().stopAutoSearch();
                        }
                        // With no package IDs, onVehicleSelected either asks for a VIN, when vin
                        // is empty, or queries vehicle data by the VIN alone.
                        onVehicleSelected(vin, "", "");
                    }
                    return;
                case MSG_DOWNLOAD_ERROR://下载失败
                    // A result of -200 shows the low-storage message. Any other failure code shows
                    // the download tip naming softDownloadInfo.
                    if (-200 == ((Integer) msg.obj).intValue()) {
                        showErrorDialog(getString(R.string.txt_less_storage_space), false);
                    } else {
                        showErrorDialog(getString(R.string.soft_download_tip, softDownloadInfo), false);
                    }
                    return;
                case MSG_DOWNLOAD_DONE://下载完成
                    // When a license is required, the license file is fetched first. Its callback
                    // continues with scheduleFallback, so the mode 60 handling below is skipped.
                    if (GDApplication.isLicenseRequired()) {
                        startLicenseDownloadFlow();
                        return;
                    }
                    // Example: in mode 60 with autoCode "autosearch", a full diag type (neither
                    // basic nor type 2) starts the default package, and basic type in auto mode
                    // launches MULODO.
                    if (diagnoseMode == 60 && ("MULODO".equalsIgnoreCase(autoCode) || "AUTOSEARCH".equalsIgnoreCase(autoCode) || SoftIdConstants.DEFAULT_SOFT_ID.equalsIgnoreCase(autoCode))) {
                        if (!DiagTypeManager.getInstance(mContext).isBasicDiagType() && !DiagTypeManager.getInstance(mContext).isDiagType2()) {
                            AppUtils.startDiagnoseSoft(getActivity(), SoftIdConstants.DEFAULT_SOFT_ID, "0");
                            return;
                        }
                        if (DiagTypeManager.getInstance(mContext).isBasicDiagType() && DiagTypeManager.isAutoMode()) {
                            exitOdoMode();
                            return;
                        }
                        // 清空软件ID后重新识别VIN
                        autoCode = "";
                        // Leaving the switch with an empty autoCode makes the startVinRecognition
                        // call below identify the vehicle again.
                        break;
                    }
                    // Every other finished download goes on to prepareDiagnose(false) after 500
                    // ms.
                    scheduleFallback();
                    return;
                case MSG_DELAYED_CHECK:
                    // Posted 500 ms after onActivityCreated in most modes. Its only effect is the
                    // startVinRecognition call after the switch.
                    break;
                default:
                    return;
            }
            // Reached only through a break above. It passes the input type and mode to the
            // recognition step.
            AppUtils.startVinRecognition(getActivity(), inputType, diagnoseMode);
        }
    };

    /**
     * The package chooser currently shown, created by showZenlaNoDialog. A new chooser dismisses
     * the old one first, and onDestroyView dismisses it.
     */
    public ZenlaNoDialog zenlaNoDialog = null;

    /**
     * The error text is parsed as an auto-search result, with advanced parsing when the adapter or
     * advancedMode asks for it. The parsed VIN becomes the global VIN_CODE and, with the parsed
     * soft IDs, goes through onVehicleSelected like a normal search result.
     */
    @Override
    public void onErrorMessage(String errorMessage) {
        autoSearchResult = StringUtils.parseAutoSearchResult(errorMessage, AppUtils.isAdvancedAdapter(mContext) || advancedMode);
        DiagnoseConstants.VIN_CODE = autoSearchResult.getVin();
        onVehicleSelected(autoSearchResult.getVin(), "", autoSearchResult.getSoftIds());
    }

    public final void startLicenseDownloadFlow() {
        //<String> array={m_VersionMax,m_VersionFilePath}
        final String[] softPackageInfo = BrandResolver.getInstance(mContext).getLicenseInfo(serialNumber, autoCode);
        // A null result means there is no license to fetch, so the else branch goes straight to
        // scheduleFallback.
        if(softPackageInfo != null){
            Logger.info("AIDiag", "开始下载LISENCE sn:" + serialNumber + " maxVer:" + softPackageInfo[0] + " path:" + softPackageInfo[1]);
            // Not cancelable. Only the first progress callback below dismisses it.
            progressDialog = new ProgressDialogUtil(mContext, false, mContext.getResources().getString(R.string.caricon_loading), false);
            progressDialog.show();
            PincarAction pincarAction = new PincarAction(mContext);
            // Every onProgress call is handled as the end of the download: the dialog is dismissed
            // whatever the state.
            pincarAction.uploadSoftLog(0, serialNumber, autoCode, softPackageInfo[0], null, softPackageInfo[1], new DownloadCallback<String>() {
                @Override
                public void onProgress(int state, int percent, int total, String fileNames, String action) {
                    progressDialog.dismiss();
                    // State 4 counts as success and continues to prepareDiagnose after 500 ms. Any
                    // other state reports code 4 with the serial number and shows the download
                    // error.
                    if (state == 4) {
                        scheduleFallback();
                        Logger.info("AIDiag", "下载LISENCE完成");
                    } else {
                        ExecutorHelper.getInstance().report(4, serialNumber);
                        Logger.info("AIDiag", "下载LISENCE失败");
                        // The failure dialog needs a host activity, so a detached fragment stops
                        // here after the report and log.
                        if (!isAdded()) {
                            return;
                        }
                        showErrorDialog(getString(R.string.soft_download_tip, softDownloadInfo), false);
                    }
                }
            });
        } else {
            scheduleFallback();
        }
    }

    /**
     * Sets autoCode, carBrand and softName for a single package. A package that is already
     * downloaded continues with checkVinFlow; otherwise showSoftStatusDialog handles the download.
     */
    public final void selectSoftware() {
        //判断选中的ID是组合的还是单个的
        if (!StringUtils.isEmpty(autoCode) && autoCode.contains(",")) {
            // Example: autoCode "A,B" gives {"A","B"}, and the chooser offers both. The picked
            // item's ID then replaces the whole comma list.
            String[] softIds = autoCode.split(",");
            showZenlaNoDialog(softIds, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    if (zenlaNoDialog != null) {
                        zenlaNoDialog.dismiss();
                    }
                    SoftItem data = (SoftItem) adapterView.getItemAtPosition(position);
                    autoCode = data.getSoftPackageId();
                    // For ECUAID the brand becomes the path from onSoftReady. For other packages
                    // the item's car name is used only when no brand came from the vehicle query.
                    if ("ECUAID".equalsIgnoreCase(autoCode)) {
                        carBrand = softPath;
                    } else if (StringUtils.isEmpty(carBrand)) {
                        carBrand = data.getLocalizedCarName(mContext);
                    }
                    // The area ID feeds the not-purchased prompt in handleSoftPermission.
                    softName = data.getAreaId();
                    if (data.isDownloaded()) {
                        checkVinFlow();
                    } else {
                        showSoftStatusDialog();
                    }
                }
            });
        } else {
            // A single ID is looked up directly. The brand is filled only when it is empty and the
            // package is not ECUAID.
            SoftItem ci = BrandResolver.getInstance(mContext).getSoftItem(autoCode);
            if (StringUtils.isEmpty(carBrand) && !"ECUAID".equalsIgnoreCase(autoCode)) {
                carBrand = ci.getLocalizedCarName(mContext);
            }

            softName = ci.getAreaId();
            if (ci.isDownloaded()) {
                checkVinFlow();
            } else {
                showSoftStatusDialog();
            }
        }
    }

    /**
     * 识别到车辆信息后，根据软件ID进入后续流程
     */
    public final void onSoftReady() {
        // Can be reached from asynchronous query and dialog callbacks after the fragment has left
        // its activity, so it stops here.
        if (!isAdded()) {
            return;
        }
        DiagnoseSession.getInstance().setAutoDiagnose(false);
        // In mode 70 the external report's year, make and model replace the values found so far,
        // and its licence replaces the plate. The result is then stored with saveVehicleInfo.
        if (diagnoseMode == 70) {
            year = ExternalReportManager.getInstance().getYearOrDefault(year);
            carBrand = ExternalReportManager.getInstance().getMakeOrDefault(carBrand);
            model = ExternalReportManager.getInstance().getModelOrDefault(model);
            plate = ExternalReportManager.getInstance().getLicense();
            saveVehicleInfo();
        }
        // With no package ID, prepareDiagnose after 500 ms takes its no-package branch: the soft
        // selection screen when a VIN exists in the allowed cases, otherwise onDiagnoseFailed.
        if (StringUtils.isEmpty(autoCode)) {
            setLoadingState(false);
            scheduleFallback();
        } else {
            setLoadingState(true);
            // Several candidate vehicles came back from the query, so the choice is left to
            // VehiclesInfoCheckFragment.
            if (hasVehicleList) {
                DiagnoseSession.getInstance().setCurrentFragment2(VehiclesInfoCheckFragment.class.getName());
                deleteAndAddFragment(VehiclesInfoCheckFragment.class.getName(), null);
            } else {
                // The session may rewrite the IDs before they are used.
                autoCode = DiagnoseSession.getInstance().resolveSoftPackageIds(mContext, autoCode);
                // Only in mode 0: the helper returns {package ID, path}. An empty path leaves
                // softPath as it was. For ECUAID the path also becomes the brand.
                if (isSoftAutoMode()) {
                    String[] softInfo = softInfoHelper.resolveSoftInfo(serialNumber, autoCode, vin);
                    autoCode = softInfo[0];
                    if (!TextUtils.isEmpty(softInfo[1])) {
                        softPath = softInfo[1];
                        if ("ECUAID".equalsIgnoreCase(autoCode)) {
                            carBrand = softPath;
                        }
                    }
                }
                selectSoftware();
            }
        }
    }

    /**
     * 发送超时消息，AUTOSEARCH 超时时间更长
     */
    public void sendTimeoutMessage(String key) {
        // Example: sendTimeoutMessage(AUTOSEARCH_TIMEOUT_KEY) fires after 30000 ms, and any other
        // key after 10000 ms. The handler acts only on the auto-search key.
        Message message = new Message();
        message.what = MSG_AUTO_SEARCH;
        message.obj = key;
        int delay = AUTOSEARCH_TIMEOUT_KEY.equals(key) ? AUTOSEARCH_TIMEOUT : DEFAULT_TIMEOUT;
        handler.sendMessageDelayed(message, delay);
    }

    /**
     * Turns download callbacks into handler messages, so the follow-up runs on the handler's
     * thread. Result 0 posts MSG_DOWNLOAD_DONE and any other result posts MSG_DOWNLOAD_ERROR with
     * the code. onUpdateResult reports only failures. onAllFinished calls prepareDiagnose(true)
     * directly.
     */
    public final SoftDownloadCallback createCarListenerImpl() {
        return new SoftDownloadCallback() {
            @Override
            public void onDownloadResult(String softId, int result) {
                if (!isAdded()) {
                    return;
                }
                if (result == 0) {
                    handler.sendEmptyMessage(MSG_DOWNLOAD_DONE);
                } else {
                    Message message = new Message();
                    message.what = MSG_DOWNLOAD_ERROR;
                    message.obj = result;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onUpdateResult(String softId, int result) {
                super.onUpdateResult(softId, result);
                if (!isAdded()) {
                    return;
                }
                if (result != 0) {
                    Message message = new Message();
                    message.what = MSG_DOWNLOAD_ERROR;
                    message.obj = result;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onAllFinished() {
                if (!isAdded()) {
                    return;
                }
                prepareDiagnose(true);
            }
        };
    }

    /** The session's end asks nothing of the automatic search screens. */
    @Override
    public void onFinished() {
    }

    @Override
    public void onAutoSearchStart() {
        // Arms the 30-second auto-search timeout. onVehicleSelected and the other paths that call
        // removeMessages(MSG_AUTO_SEARCH) cancel it.
        sendTimeoutMessage(AUTOSEARCH_TIMEOUT_KEY);
    }

    public final void checkVinFlow() {
        // With a VIN, the flow goes to prepareDiagnose after 500 ms. Without one, the pending
        // timeout is cancelled so it cannot fire after startDiagnose(false).
        if (!StringUtils.isEmpty(vin)) {
            scheduleFallback();
            return;
        }
        handler.removeMessages(MSG_AUTO_SEARCH);
        startDiagnose(false);
    }

    @Override
    public void onDownloadRequested(String vin, String plate, String softId, boolean multiSoft) {
        // With several packages it only marks loading and waits. A single package cancels the
        // timeout and calls startDiagnose(true).
        if (multiSoft) {
            setLoadingState(true);
        } else {
            setLoadingState(false);
            handler.removeMessages(MSG_AUTO_SEARCH);
            startDiagnose(true);
        }
    }

    @Override
    public void onPowerChanged(boolean state) {
        // Trace: the first true sets vinCheckStarted and reports true, and later true calls return
        // here. A false report cancels the timeout, calls startDiagnose(true), then reports the
        // current flag: true if a true came earlier, false otherwise.
        if(vinCheckStarted && state){
            return;
        }
        if(state){
            vinCheckStarted = true;
        } else {
            handler.removeMessages(MSG_AUTO_SEARCH);
            startDiagnose(true);
        }
        onVinStatusChanged(vinCheckStarted);
    }

    /**
     * Called with true once package IDs are known or several packages are pending, and with false
     * otherwise.
     */
    public abstract void setLoadingState(boolean enabled);

    /**
     * Receives vinCheckStarted at the end of each onPowerChanged call that is not ignored.
     */
    public abstract void onVinStatusChanged(boolean started);

    /**
     * Hook called before a new VIN from a scan, a plate lookup or the VIN dialog is applied. The
     * default does nothing.
     */
    public void onVinReset() {

    }

    /**
     * Cases that break out of the switch end in onDiagnoseFailed; the others return.
     */
    @Override
    public void onHostActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_VIN_SCAN:
                // The scanner returns the VIN under "result". A cancelled scan leaves vin as it
                // was.
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        vin = bundle.getString("result");
                    }
                }
                // Only the reference is dropped here; the dialog was closed before the scanner was
                // launched.
                if (vinInputDialog != null) {
                    vinInputDialog = null;
                }
                // A non-empty VIN takes this path whether it was just scanned or already held. It
                // is saved to history, made global and queried.
                if (!StringUtils.isEmpty(vin)) {
                    onVinReset();
                    AppUtils.saveHistory(mContext, vin, "vin_list");
                    onVinSet(true);
                    DiagnoseConstants.VIN_CODE = vin;
                    AppUtils.startVinQuery(getActivity(), vin, diagnoseMode);
                    return;
                }
                // With no VIN, mode 80 fails and every other mode reopens the VIN dialog.
                if (diagnoseMode == 80) {
                    break;
                }
                showVinInputDialog();
                return;
            case REQUEST_SELECT_SOFT://选择软件
                // The selection screen returns the package ID and the Chinese car name. When
                // isSoftSelectPending is set, the package starts at once with auto-diagnose off;
                // otherwise prepareDiagnose runs after 500 ms.
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        autoCode = bundle.getString("softpackageid");
                        carBrand = bundle.getString("carname_zh");
                        Logger.info("AIDiag", "选择车型信息 m_PackageID:" + autoCode + "  all:" + bundle.toString());
                        if (isSoftSelectPending) {
                            DiagnoseSession.getInstance().setAutoDiagnose(false);
                            AppUtils.startDiagnoseSoft(getActivity(), autoCode, "0");
                            return;
                        }
                        scheduleFallback();
                    }
                    return;
                }
                // A cancelled selection ends in onDiagnoseFailed.
                break;
            case REQUEST_PLATE_SCAN:// 车牌识别
                // A non-OK plate result, or one without extras, returns without any action.
                if (resultCode == Activity.RESULT_OK) {
                    Bundle b = data.getExtras();
                    if (b != null) {
                        plate = b.getString("result");
                        // An invalid plate is cleared and only a toast is shown, and the flow
                        // stops there.
                        if (!StringUtils.isValidPlate(plate)) {
                            plate = "";
                            ToastUtils.showText(mContext, mContext.getString(R.string.input_plate_number_tip));
                            return;
                        }
                        // The plate and its picture path become global before the lookup.
                        DiagnoseConstants.LICENSEPLATE = plate;
                        DiagnoseConstants.LICENSEPLATE_PIC_PATH = b.getString("resultPath");
                        PlateVinQuery module = new PlateVinQuery(mContext);
                        module.queryVinDirect(plate, true, new QueryCallback() {

                            @Override
                            public void onFailed(int errorCode) {
                                // The lookup failure is shown as a toast only in soft-select mode;
                                // onDiagnoseFailed runs either way.
                                if (isSoftSelectPending) {
                                    ToastUtils.show(mContext, R.string.identify_failed);
                                }
                                onDiagnoseFailed();
                            }

                            @Override
                            public void onSuccess(Bundle dataMap) {
                                // A VIN found from the plate follows the same steps as a scanned
                                // VIN.
                                onVinReset();
                                vin = dataMap.getString("vin");
                                onVinSet(true);
                                DiagnoseConstants.VIN_CODE = vin;
                                AppUtils.startVinQuery(getActivity(), vin, diagnoseMode);
                            }
                        });
                        return;
                    }
                }
                return;
            default:
                return;
        }
        onDiagnoseFailed();
    }

    /**
     * 处理软件权限
     */
    public final void handleSoftPermission(int diagMode) {
        // State 1 starts the diagnosis, state 2 shows the not-purchased prompt, and any other
        // state does nothing. Callers pass 1, 5, 9 or 47, or the ADAS check result, as diagMode.
        int state = AppUtils.checkSoftPermission(getActivity(), "", autoCode, diagMode);
        switch (state) {
            case 1:
                startDiagnose(false);
                break;
            case 2:
                // The prompt needs the area ID; when selection did not set it, it is taken from
                // the package item.
                if (TextUtils.isEmpty(softName)) {
                    softName = BrandResolver.getInstance(mContext).getSoftItem(autoCode).getAreaId();
                }
                Logger.info("AIDiag", "未购买:" + softName);
                // Any dialog held in alertDialog is closed before the prompt replaces it.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                    alertDialog = null;
                }
                alertDialog = new MessageDialog(getActivity(), getString(R.string.dialog_title_default),
                        getString(R.string.did_not_purchase_this_car_software), false);
                alertDialog.setPositiveButton(R.string.btn_confirm, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming clears the auto-diagnose session and vehicle list, then opens
                        // CarIconActivity with package_area_id set to softName.
                        alertDialog.dismiss();
                        handler.removeMessages(MSG_AUTO_SEARCH);
                        DiagnoseSession.getInstance().clearSession();
                        DiagnoseSession.getInstance().setVehicleListBundle(null);
                        DiagnoseSession.getInstance().setAutoDiagnose(false);
                        DiagnoseSession.getInstance().setForeground(false);
                        Intent in = new Intent();
                        in.putExtra("package_area_id", softName);
                        AppUtils.launchActivity(getActivity(), CarIconActivity.class, in);
                    }
                });
                // Neither back nor an outside touch closes it, so only the confirm button
                // continues.
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
                break;
            default:
                break;
        }

    }

    /**
     * 显示进行软件更新确认框
     */
    public final void showSoftStatusDialog() {
        // Downloads are allowed now unless the Wi-Fi-only setting is on and the network is not
        // Wi-Fi. Then, without download-chain mode, the download starts with no dialog. With
        // download-chain mode only an info dialog is shown. When downloads are not allowed now,
        // the user is asked to update now or later.
        softDownloadInfo = BrandResolver.getInstance(mContext).getSoftName(mContext, autoCode);
        MessageDialog softDialog;
        if (!AppUtils.isDownloadWifiOnly(mContext) || NetworkUtils.getNetworkType(mContext) == ConnectivityManager.TYPE_WIFI) {
            if (!AppUtils.isSoftDownloadChain(mContext)) {
                // The same package is already downloading, so that download is continued instead
                // of a second one. Mode 0 goes on with prepareDiagnose after 500 ms; other modes
                // attach a new listener and wait for its result.
                if (StringUtils.toPackageKey(autoCode).equals(DiagnoseSession.getInstance().getReportId())) {
                    Logger.info("XEE", "AI正在下载:" + autoCode + "不再新开下载线程");
                    DiagnoseSession.getInstance().continueDownload();
                    if (diagnoseMode == 0) {
                        scheduleFallback();
                    } else {
                        DiagnoseSession.getInstance().setDownloadListener(createCarListenerImpl(), false);
                    }
                    return;
                }
                // A download needs network and a login. A package already queued shows a tip and
                // starts the diagnosis. Otherwise downloadSoft runs with a listener, and its last
                // argument is true only for modes 0 and 40.
                if (NetworkUtils.isNetworkAvailable(mContext) && LoginTools.isLogin(mContext)) {
                    if (DiagnoseSession.getInstance().isInDownloadQueue(StringUtils.toPackageKey(autoCode))) {
                        AppUtils.showTipMessage(getActivity(), autoCode);
                        handler.removeMessages(MSG_AUTO_SEARCH);
                        startDiagnose(false);
                    } else// 异步下载
                    {
                        DiagnoseSession.getInstance().downloadSoft(mContext, StringUtils.toPackageKey(autoCode), createCarListenerImpl(), diagnoseMode == 0 || diagnoseMode == 40 ? true : false);
                    }
                    return;
                }
                // With no network or no login, the flow goes on to prepareDiagnose without the
                // package.
                scheduleFallback();
                return;
            }
            // The button in download-chain mode only closes the dialog, and no further step is
            // scheduled.
            softDialog = new MessageDialog(mContext) {
                @Override
                public void onNegativeClick(View paramView, int which) {
                    super.onNegativeClick(paramView, which);

                }
            };
            softDialog.setTitle(R.string.common_title_tips);
            softDialog.setMessageResource(R.string.soft_not_download_chain);
            softDialog.setNegativeButton(com.renvenix.location.R.string.confirm, true, null);
        } else {
            //弹框让用户选择是否更新
            softDialog = new MessageDialog(mContext) {
                @Override
                public void onPositiveClick(View v, int which) {
                    // The Wi-Fi rule is checked again on the positive click. If it still blocks,
                    // only a toast appears and the dialog stays open, because super is not called.
                    if (AppUtils.isDownloadWifiOnly(ownerContext) && NetworkUtils.getNetworkType(ownerContext) != ConnectivityManager.TYPE_WIFI) {
                        ToastUtils.show(ownerContext, R.string.upgrade_software_need_wifi_tips);
                        return;
                    }
                    super.onPositiveClick(v, which);
                    softDownloadInfo = BrandResolver.getInstance(ownerContext).getSoftName(ownerContext, autoCode);
                    // From here the steps match the no-dialog branch above.
                    if (StringUtils.toPackageKey(autoCode).equals(DiagnoseSession.getInstance().getReportId())) {
                        Logger.info("XEE", "AI正在下载:" + autoCode + "不再新开下载线程");
                        DiagnoseSession.getInstance().continueDownload();
                        if (diagnoseMode == 0) {
                            scheduleFallback();
                        } else {
                            DiagnoseSession.getInstance().setDownloadListener(createCarListenerImpl(), false);
                        }
                        return;
                    }
                    if (NetworkUtils.isNetworkAvailable(ownerContext) && LoginTools.isLogin(ownerContext)) {
                        if (DiagnoseSession.getInstance().isInDownloadQueue(StringUtils.toPackageKey(autoCode))) {
                            AppUtils.showTipMessage(BaseAIDiagnoseFragment.this.getActivity(), autoCode);
                            handler.removeMessages(MSG_AUTO_SEARCH);
                            startDiagnose(false);
                        } else// 异步下载
                        {
                            DiagnoseSession.getInstance().downloadSoft(ownerContext, StringUtils.toPackageKey(autoCode), createCarListenerImpl(), diagnoseMode == 0 || diagnoseMode == 40 ? true : false);
                        }
                        return;
                    }
                    scheduleFallback();
                }

                @Override
                public void onNegativeClick(View paramView, int which) {
                    super.onNegativeClick(paramView, which);
                    // Choosing later still continues to prepareDiagnose after 500 ms.
                    scheduleFallback();
                }
            };
            softDialog.setTitle(R.string.remind_update_title);
            softDialog.setMessageText(mContext.getString(R.string.soft_not_download_tip, softDownloadInfo));
            softDialog.setNegativeButton(R.string.remind_update_button_later, true, null);
            softDialog.setPositiveButton(R.string.remind_update_button_now, true, null);
            softDialog.applyButtonTheme(2);
            // Not cancelable, so one of the two buttons must be chosen.
            softDialog.setCancelable(false);
        }
        softDialog.show();
    }

    /**
     * Called with true from onDownloadRequested and onPowerChanged, and with false everywhere
     * else.
     */
    public abstract void startDiagnose(boolean imFragment);

    public final void exitOdoMode() {
        // Clears the global auto-diagnose flag, then launches the MULODO package.
        DiagnoseConstants.isAutoDiagnose = false;
        AppUtils.startDiagnoseSoft(getActivity(), "MULODO", "0");
    }

    public final void scheduleFallback() {
        // Posts to a new Handler on the calling thread's looper, not to the handler field.
        // removeMessages on that field therefore does not cancel it, and prepareDiagnose relies on
        // its own isAdded check.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                prepareDiagnose(false);
            }
        }, 500L);
    }

    public final void prepareDiagnose(boolean imFragment) {
        // Reached through delayed posts and download callbacks, so it returns when the fragment is
        // no longer attached.
        if(!isAdded()){
            return;
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        // The main branch needs both a package ID and a VIN. Without either, the flow drops to the
        // soft-selection or failure step at the end.
        if (!StringUtils.isEmpty(autoCode) && !StringUtils.isEmpty(vin)) {
            // Fills an empty model or year from the auto-search result before the vehicle data is
            // passed on.
            checkAutoSearchSoft();
            // Mode 13 hands off to the guest permission check. Only a result of -1 starts the
            // diagnosis here.
            if (diagnoseMode == 13) {
                GuestModeHelper.getInstance(mContext).checkPermission(getActivity(), vin, autoCode, new GuestModeHelper.Callback() {
                    @Override
                    public void onResult(int result) {
                        if (result == -1) {
                            startDiagnose(false);
                        }
                    }
                });
                return;
            }
            // The vehicle-info route runs when verification is off or the plate came from the
            // cache, and the mode is none of 9, 41, 10, 50 or 60, and direct diagnosis is off.
            // Otherwise the checks further down decide.
            if (!AppUtils.isVerifyEnabled(mContext) || isPlateFromCache) {
                if (diagnoseMode != 9 && diagnoseMode != 41 && diagnoseMode != 10 && !AppUtils.isDirectDiagnose(mContext)) {
                    if (diagnoseMode != 50 && diagnoseMode != 60) {
                        // Mode 70 skips the vehicle-info screen and checks permission with
                        // argument 1.
                        if (diagnoseMode == 70) {
                            handleSoftPermission(1);
                            return;
                        }
                        // ECUAID with no brand shows "ECUAID" as the brand.
                        if ("ECUAID".equalsIgnoreCase(autoCode) && StringUtils.isEmpty(carBrand)) {
                            carBrand = "ECUAID";
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("vin", vin);
                        bundle.putString("plate", plate);
                        bundle.putString("carBrand", carBrand);
                        bundle.putString("market_car_model", model);
                        bundle.putString("year", year);
                        bundle.putString("engine", engine);
                        bundle.putString("displacement", displacement);
                        bundle.putString("cylinders", cylinders);
                        bundle.putString("camshaft", camshaft);
                        bundle.putString("autoCode", autoCode);
                        bundle.putInt("diagnose_mode", diagnoseMode);
                        // A candidate list takes precedence. The package ID is copied into the
                        // session's saved bundle for VehiclesInfoCheckFragment, and the bundle
                        // built above is not used.
                        if (hasVehicleList) {
                            DiagnoseSession.getInstance().setCurrentFragment2(VehiclesInfoCheckFragment.class.getName());
                            DiagnoseSession.getInstance().getSavedBundle().putString("autoCode", autoCode);
                            deleteAndAddFragment(VehiclesInfoCheckFragment.class.getName(), null);
                            return;
                        }
                        DiagnoseSession.getInstance().setSoftInfo(autoCode, carBrand);
                        if (30 == diagnoseMode) {
                            // Mode 30 registers a ready listener that checks permission with
                            // argument 1, sets the VIN, then checks the package. Result 0 opens
                            // the download dialog; any other result starts the package through
                            // SettingsFlags.
                            SettingsFlags.init(mContext).setReadyListener(new SettingsFlags.ReadyListener() {
                                @Override
                                public void onReady() {
                                    handleSoftPermission(1);
                                }
                            });
                            SettingsFlags.getInstance().setVin(vin);
                            SettingsFlags.getInstance().checkSoft(mContext, autoCode, new ResultCallback() {
                                @Override
                                public void onResult(int resultCode, Object params) {
                                    if (resultCode == 0) {
                                        showSoftStatusDialog();
                                    } else {
                                        SettingsFlags.getInstance().startSoft(getActivity(), autoCode, vin);
                                    }
                                }
                            });
                            return;
                        }
                        // Mode 80 marks the session for this diagnosis and checks permission with
                        // argument 47.
                        if (80 == diagnoseMode) {
                            DiagnoseSession.getInstance().setTuvVinDiag(true);
                            handleSoftPermission(47);
                            return;
                        }
                        // Every other mode on this route shows VehiclesInfoFragment with the
                        // collected vehicle data.
                        deleteAndAddFragment(VehiclesInfoFragment.class.getName(), bundle);
                        return;
                    }
                }
            }
            // Mode 10 asks the ADAS helper first and passes its result straight to
            // handleSoftPermission.
            if (diagnoseMode == 10) {
                new AdasHelper(mContext).checkPermission(autoCode, new AdasHelper.Callback() {
                    @Override
                    public void onResult(int stat) {
                        handleSoftPermission(stat);
                    }

                    @Override
                    public void onStatus(int arg1, int arg2) {}
                });
                return;
            }
            SynthesisModel.getInstance().speakResource(R.string.speech_start_ai_diag);
            // imFragment is true only from onAllFinished after downloads, and it starts the
            // diagnosis without the per-mode checks below.
            if (imFragment) {
                startDiagnose(false);
            } else {
                DiagnoseSession.getInstance().setCurrentFragment2(VehiclesInfoFragment.class.getName());
                // Trace: modes other than 50 and 60, or an odometer that was already checked, lead
                // to permission argument 9. Mode 41 skips that and falls through to argument 1.
                // Mode 50 unchecked opens BackDiagnoseODOFragment.
                if ((diagnoseMode != 60 && diagnoseMode != 50) || DiagnoseSession.getInstance().isOdoChecked()) {
                    if (diagnoseMode != 41) {
                        handleSoftPermission(9);
                        return;
                    }
                } else {
                    if (diagnoseMode != 60) {
                        Bundle bundle = new Bundle();
                        bundle.putString("vin", vin);
                        bundle.putString("plate", plate);
                        bundle.putString("autoCode", autoCode);
                        bundle.putInt("diagnose_mode", diagnoseMode);
                        deleteAndAddFragment(BackDiagnoseODOFragment.class.getName(), bundle);
                        return;
                    }
                    // Mode 60 unchecked picks by diag type: type 2 gives 47, manual mode gives 9,
                    // special type opens AitBackDiagFragment with the fragment's bundle field and
                    // then 5. Any type other than 14 stops here, and type 14 goes on to argument
                    // 1.
                    if (DiagTypeManager.getInstance(mContext).isDiagType2()) {
                        handleSoftPermission(47);
                        return;
                    }
                    if (DiagTypeManager.getInstance(mContext).isManualMode()) {
                        handleSoftPermission(9);
                        return;
                    }
                    if (DiagTypeManager.getInstance(mContext).isSpecialDiagType()) {
                        deleteAndAddFragment(AitBackDiagFragment.class.getName(), this.bundle);
                        handleSoftPermission(5);
                        return;
                    }
                    if (!DiagTypeManager.getInstance(mContext).isDiagType14()) {
                        return;
                    }
                    Logger.info("AIDiag", "MR 启动智能诊断 ");
                }
                handleSoftPermission(1);
            }
            return;
        }
        // No package ID: with a VIN, data collection or modes 50, 60 and 70 open the soft
        // selection screen. Every other case ends in onDiagnoseFailed.
        if (!StringUtils.isEmpty(vin)) {
            if (DiagnoseSession.getInstance().isDataCollecting()) {
                startSelectSoft();
                return;
            }
            if (diagnoseMode == 50 || diagnoseMode == 60 || diagnoseMode == 70) {
                startSelectSoft();
                return;
            }
        }
        onDiagnoseFailed();
    }

    /**
     * Called when the orientation changes, on multi-window changes and on every resume.
     */
    public abstract void onScreenChanged();

    /**
     * Mode 0 enables the resolveSoftInfo step in onSoftReady and the built-in ECUAID entry in the
     * chooser.
     */
    public final boolean isSoftAutoMode() {
        return diagnoseMode == 0;
    }

    /**
     * End point of every failed path, including a failed plate lookup, a cancelled selection and a
     * search with neither a package ID nor a VIN that fits.
     */
    public abstract void onDiagnoseFailed();

    /**
     * 打开软件选择界面
     */
    public void startSelectSoft() {
        // In standalone-launcher builds the intent targets the launcher component; otherwise it
        // targets GoloFunctionActivity. In both cases the action is then replaced with
        // ACTION_SELECT_DATA_SOFT. It is started from the activity, so the result goes to the
        // activity's onActivityResult under REQUEST_SELECT_SOFT.
        Intent intent;
        if (AppUtils.isStandaloneLauncher(mContext)) {
            ComponentName name = new ComponentName(AppUtils.getLauncherPackage(mContext), GDApplication.getLauncherClassName());
            intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setComponent(name);
        } else {
            intent = new Intent(mContext, GoloFunctionActivity.class);
        }
        intent.setAction("ACTION_SELECT_DATA_SOFT");
        getActivity().startActivityForResult(intent, REQUEST_SELECT_SOFT);
    }

    /**
     * Confirming cancels the auto-search timeout and calls startDiagnose(false). The showExit flag
     * only controls whether back or an outside touch can close the dialog.
     */
    public final void showErrorDialog(String message, boolean showExit) {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        alertDialog = new MessageDialog(getActivity(), getString(R.string.dialog_title_default), message, true);
        alertDialog.setPositiveButton(R.string.btn_confirm, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                handler.removeMessages(MSG_AUTO_SEARCH);
                startDiagnose(false);
            }
        });
        alertDialog.setCancelable(showExit);
        alertDialog.show();
    }

    public final void showExitDialog() {
        // Assigned without closing a dialog already held in alertDialog. No only closes this
        // dialog; yes stops the search, cancels the timeout, sets isExiting and starts the
        // diagnosis.
        alertDialog = new MessageDialog(getActivity(), R.string.dialog_diagnose_exit);
        alertDialog.applyButtonTheme(2);
        alertDialog.setNegativeButton(R.string.no, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setPositiveButton(R.string.yes, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiagnoseSession.getInstance().stopAutoSearch();
                handler.removeMessages(MSG_AUTO_SEARCH);
                isExiting = true;
                startDiagnose(false);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * 车型选择窗口
     */
    public void showZenlaNoDialog(String[] softIds, final AdapterView.OnItemClickListener listener) {
        // Null input shows nothing, and empty IDs are skipped. Example in mode 0:
        // {"abc","","ecuaid"} gives two items, the looked-up ABC and a built-in "other" item.
        if (softIds == null) {
            return;
        }
        List<SoftItem> datas = new ArrayList<SoftItem>();
        for (String id : softIds) {
            if (StringUtils.isEmpty(id)) {
                continue;
            }
            SoftItem si = null;
            String upperId = id.toUpperCase();
            // The built-in ECUAID item is marked downloaded, so picking it goes straight to
            // checkVinFlow.
            if (isSoftAutoMode() && id.equalsIgnoreCase("ECUAID")) {
                si = new SoftItem();
                si.setCarName(mContext.getResources().getString(R.string.other_name));
                si.setCarNameZh(mContext.getResources().getString(R.string.other_name));
                si.setSoftPackageId(upperId);
                si.setDownloaded(Boolean.TRUE);
            } else {
                // The ID is uppercased before the lookup, so lower-case IDs from the search still
                // match.
                si = BrandResolver.getInstance(mContext).getSoftItem(upperId);
            }
            datas.add(si);
        }

        // Only one chooser is kept at a time, and the old one is dismissed first.
        if (zenlaNoDialog != null) {
            zenlaNoDialog.dismiss();
        }

        zenlaNoDialog = new ZenlaNoDialog(mContext, datas, listener);
        // Not cancelable, so the user must pick a package.
        zenlaNoDialog.setCancelable(false);
        zenlaNoDialog.show();
    }

    /**
     * Vin码输入对话窗口
     */
    public void showVinInputDialog() {

        // A VIN dialog that is already open is closed silently and replaced.
        if (vinInputDialog != null) {
            vinInputDialog.dismissSilently();
            vinInputDialog = null;
        }
        vinInputDialog = new VinInputDialog(mContext, getString(R.string.vin_input)) {

            @Override
            public void onDismiss() {
                // With the MR adaptation and diag type 11, closing the dialog finishes through
                // DiagTypeManager with the current VIN. Otherwise data collection starts the
                // diagnosis, and any other case goes to onSoftReady, which with no package ID
                // falls through to prepareDiagnose.
                if (GDApplication.isMrAdaptation() && DiagTypeManager.getInstance(ownerContext).isDiagType11()) {
                    DiagTypeManager.getInstance(ownerContext).finishWithSerial(BaseAIDiagnoseFragment.this.getActivity(), BaseAIDiagnoseFragment.this.vin);
                    return;
                }
                if (isDataCollecting) {
                    startDiagnose(false);
                } else {
                    onSoftReady();
                }
                if (vinInputDialog != null) {
                    vinInputDialog = null;
                }
            }

            @Override
            public void onScan() {
                // If the scanner cannot start, a tip dialog appears, and a percent of 0 closes the
                // VIN dialog. If it starts, the VIN dialog closes silently, and the result comes
                // back as REQUEST_VIN_SCAN.
                if (!StringUtils.startScanActivity(BaseAIDiagnoseFragment.this.getActivity(), REQUEST_VIN_SCAN, 0)) {
                    AppUtils.showTipDialog(BaseAIDiagnoseFragment.this.getActivity(), BaseAIDiagnoseFragment.this.getActivity().getString(R.string.vin_scanapk), new ProgressCallback() {
                        @Override
                        public void onProgressChanged(int percent) {
                            if (percent == 0 && vinInputDialog != null) {
                                vinInputDialog.dismissSilently();
                            }
                        }
                    });
                } else {
                    dismissSilently();
                }
            }

            @Override
            public void onVinConfirmed(String vinString) {
                // A typed VIN follows the same steps as a scanned one: reset hook, global VIN,
                // onVinSet, then the VIN query.
                BaseAIDiagnoseFragment.this.vin = vinString;
                if (GDApplication.isMrAdaptation() && DiagTypeManager.getInstance(ownerContext).isDiagType11()) {
                    DiagTypeManager.getInstance(ownerContext).finishWithSerial(BaseAIDiagnoseFragment.this.getActivity(), BaseAIDiagnoseFragment.this.vin);
                    return;
                }
                onVinReset();
                DiagnoseConstants.VIN_CODE = BaseAIDiagnoseFragment.this.vin;
                onVinSet(true);
                AppUtils.startVinQuery(BaseAIDiagnoseFragment.this.getActivity(), BaseAIDiagnoseFragment.this.vin, diagnoseMode);
                if (vinInputDialog != null) {
                    vinInputDialog = null;
                }
            }
        };
        vinInputDialog.applyButtonTheme(2);
        // Modes 60 and 70 hide the scan button.
        if (diagnoseMode == 60 || 70 == diagnoseMode) {
            vinInputDialog.setShowScan(false);
        }
        // When paused outside multi-window the dialog is only built here, and onResume shows it.
        if (!isPaused || isMultiWindow) {
            vinInputDialog.showWithSkipButton(false);
        }
        // Registers again for activity results so that a VIN scan started from the dialog reaches
        // onHostActivityResult.
        if (parentCallback != null) {
            parentCallback.setActivityResultListener(this);
        }

    }

    /**
     * 开始启动车牌识别功能
     */
    public void startLicensePlateScan() {

        // A scanner that cannot start only shows a tip. A plate that is recognised comes back as
        // REQUEST_PLATE_SCAN.
        if (!StringUtils.startScanActivity(getActivity(), REQUEST_PLATE_SCAN, 1)) {
            AppUtils.showTipMessage(getActivity(), getActivity().getString(R.string.license_plate_scanapk));
        }
    }

    public abstract void onVinSet(boolean showSoftInfo);

    public final void checkAutoSearchSoft() {
        // Skipped during data collection. Otherwise the first auto-search entry whose soft ID
        // matches autoCode fills only the fields still empty. Example: model empty and year set
        // means only the model is taken. Anything filled is stored when a VIN is known.
        if (isDataCollecting) {
            return;
        }

        // 如果力洋处车型没有，但是AUTOSEARCH处有车型，能对上软件ID，就用AUTOSEARCH的车型
        if (autoSearchResult == null || autoSearchResult.getAutoSearchSoftInfoArrayList().size() <= 0) {
            return;
        }
        for (AutoSearchSoftInfo autoSearchSoftInfo : autoSearchResult.getAutoSearchSoftInfoArrayList()) {
            if (autoSearchSoftInfo.getSoftID().equalsIgnoreCase(autoCode)) {
                boolean shouldUpload = false;
                if (StringUtils.isEmpty(model)) {
                    shouldUpload = true;
                    model = autoSearchSoftInfo.getModel();
                }
                if (StringUtils.isEmpty(year)) {
                    shouldUpload = true;
                    year = autoSearchSoftInfo.getYear();
                }

                if (shouldUpload && !StringUtils.isEmpty(vin)) {//更新车型
                    Logger.info("XEE", "力洋没有返回车型或年款 但是AutoSearch返回了，更新一下VIN数据库：" + vin + " m_PackageID:" + autoCode + " "
                            + plate + " m_Brand:" + carBrand + " " + model + " " + year);
                    saveVehicleInfo();
                }
                break;
            }
        }
    }

    public final void saveVehicleInfo() {
        // Without a VIN nothing is stored. Otherwise every current vehicle field, the package ID
        // included, goes into the engine database.
        if (!StringUtils.isEmpty(vin)) {
            VehicleInfo2 vi = new VehicleInfo2();
            vi.setVin(vin);
            vi.setPlate(plate);
            vi.setPackage_id(autoCode);
            vi.setModel(model);
            vi.setYear(year);
            vi.setCar_brand(carBrand);
            vi.setEngine(engine);
            vi.setCylinders(cylinders);
            vi.setCamshaft(camshaft);
            vi.setDisplacement(displacement);
            EngineDatabase.getInstance(mContext).save(vi);
        }
    }

    /**
     * The default uses no key timeout, and handleKeyEvent returns false so events are not
     * consumed.
     */
    public long getKeyTimeout() {
        return 0L;
    }

    public boolean handleKeyEvent(KeyEvent paramKeyEvent) {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The session is put in the foreground and auto-diagnose mode first; mode 41 uses the
        // two-argument form.
        DiagnoseSession.getInstance().setForeground(true);
        if(diagnoseMode == 41){
            DiagnoseSession.getInstance().setAutoDiagnose(true,true);
        }else{
            DiagnoseSession.getInstance().setAutoDiagnose(true);
        }
        // fragmentCallback is non-null here because onAttach throws when the host lacks
        // DiagnoseViewCallback.
        fragmentCallback.setKeyCallback(this);
        fragmentCallback.setDiagnoseCallback(this);
        // Read before any branch below, because onVehicleSelected and the VIN dialog depend on it.
        isDataCollecting = DiagnoseSession.getInstance().isDataCollecting();
        int resId;
        // Example: no auto-detect title or device, not a Max or Max HD build, and mode 60 gives
        // the verify-VIN title. Either auto-detect flag gives the auto-detect title.
        if (!AppUtils.isAutoDetectTitle(mContext) && !GDApplication.isAutoDetectDevice()) {
            if (GDApplication.isMaxHdVersion()) {
                resId = R.string.max_hd_vin;
            } else if (GDApplication.isMaxVersion() && !GDApplication.isAutoDetectDevice()) {
                resId = R.string.max_vin;
            } else if (diagnoseMode == 60) {
                resId = R.string.verify_vehicle_vin_code;
            } else {
                resId = R.string.intelligent_identification_vehicles;
            }
        } else {
            resId = R.string.auto_detect;
        }
        setTitle(resId);

        setBottomMenuVisibility(false);
        // The session is reset before the plate sources below are read.
        DiagnoseSession.getInstance().resetSession();
        Bundle arguments = this.getBundle();
        // A "license_plate" argument sets correction mode and takes the mode from the arguments.
        // Otherwise a plate cached in the session is used once, cleared from the session and
        // flagged as cached.
        if (arguments != null && arguments.containsKey("license_plate")) {//为了适配 车牌纠错功能
            DiagnoseConstants.LICENSEPLATE = arguments.getString("license_plate");
            diagnoseMode = arguments.getInt("diagnose_mode");
            Logger.info("XEE","VIN 纠错 车牌:" + DiagnoseConstants.LICENSEPLATE + " model:" + diagnoseMode);
            isVinCorrection = true;
        } else if(!StringUtils.isEmpty(DiagnoseSession.getInstance().getLicensePlate())) {
            DiagnoseConstants.LICENSEPLATE = DiagnoseSession.getInstance().getLicensePlate();
            DiagnoseSession.getInstance().setLicensePlate("");
            Logger.info("XEE","进入智能诊断 车牌是:" + DiagnoseConstants.LICENSEPLATE);
            isPlateFromCache = true;
        }

        SynthesisModel.getInstance().speakResource(R.string.speech_start_ai_diagnose);

        // The serial number is read here. Mode 60 reads it again after login.
        serialNumber = PreferenceHelper.getInstance(mContext).getString("serialNo");
        if (diagnoseMode == 60) {
            // Mode 60 logs in, then logs out after every result. An empty serial number is treated
            // as result -5, which shows the no-connector error. Result 0 picks a package by diag
            // type, and other results do nothing.
            DiagTypeManager.getInstance(mContext).login(new ProgressCallback() {
                @Override
                public void onProgressChanged(int result) {
                    serialNumber = PreferenceHelper.getInstance(mContext).getString("serialNo");
                    Logger.info("AIDiag", "----------车型软件刷新结束-----onResult:" + result + " serialNumber:" + serialNumber);
                    if (TextUtils.isEmpty(serialNumber)) {
                        result = -5;
                    }
                    DiagTypeManager.getInstance(mContext).logout();
                    switch (result) {
                        case 0:
                            Logger.info("AIDiag", "----------车型软件刷新结束-----");
                            if (softManager == null) {
                                softManager = new BrandResolver(mContext);
                            }
                            // None of the five listed diag types: the default package starts at
                            // once when it is allowed or already downloaded, otherwise the
                            // download dialog opens. autoCode is set first so the dialog and
                            // MSG_DOWNLOAD_DONE act on it.
                            if (!DiagTypeManager.getInstance(mContext).isBasicDiagType() && !DiagTypeManager.getInstance(mContext).isDiagType2() && !DiagTypeManager.getInstance(mContext).isDiagType11()
                                    && !DiagTypeManager.getInstance(mContext).isSpecialDiagType() && !DiagTypeManager.getInstance(mContext).isDiagType14()) {
                                autoCode = SoftIdConstants.DEFAULT_SOFT_ID;
                                //是否有权限判断
                                if (AppUtils.checkDefaultSoft(getActivity(), false) || softManager.getSoftItem(SoftIdConstants.DEFAULT_SOFT_ID).isDownloaded()) {
                                    AppUtils.startDiagnoseSoft(getActivity(), SoftIdConstants.DEFAULT_SOFT_ID, "0");
                                } else {
                                    showSoftStatusDialog();
                                }
                            } else {
                                // Basic type in auto mode uses MULODO. When checkOdoSoft passes,
                                // an update check decides: 0 opens the download dialog, and
                                // anything else launches it. Otherwise a downloaded MULODO is
                                // launched and a missing one is offered for download.
                                if (DiagTypeManager.getInstance(mContext).isBasicDiagType() && DiagTypeManager.isAutoMode()) {
                                    autoCode = "MULODO";
                                    if (AppUtils.checkOdoSoft(getActivity(), false)) {
                                        VinQueryHelper.checkSoftUpdate(mContext, serialNumber, "MULODO", new ResultCallback() {
                                            @Override
                                            public void onResult(int statues, Object arg) {
                                                if (statues == 0) {//下载最新版本
                                                    Logger.info("AIDiag", "需要下载最新的:MULODO");
                                                    showSoftStatusDialog();
                                                } else {
                                                    exitOdoMode();
                                                }
                                            }
                                        });
                                    } else if (softManager.getSoftItem("MULODO").isDownloaded()) {
                                        exitOdoMode();
                                    } else {
                                        showSoftStatusDialog();
                                    }
                                } else if (softManager.getSoftItem("AUTOSEARCH").isDownloaded()) {
                                    handler.sendEmptyMessageDelayed(MSG_DELAYED_CHECK, 500L);
                                } else {
                                    autoCode = "AUTOSEARCH";
                                    showSoftStatusDialog();// 调出稍后更新，现在更新的弹框。
                                }
                            }
                            break;
                        case -5:
                            showErrorDialog(getString(R.string.txt_no_connector), false);
                            break;
                        default:
                            break;
                    }
                }
            });
        } else if(diagnoseMode == 70) {
            ((BaseActivity)getActivity()).prepareReportMode();
            // Mode 70 takes the package ID from the external report, and takes its VIN only when
            // it is valid. Then a package ID goes to onVehicleSelected, a VIN alone starts the VIN
            // query, and with neither VIN recognition starts after 500 ms.
            autoCode = ExternalReportManager.getInstance().getPackageId();
            String reportVin = ExternalReportManager.getInstance().getVin();
            if(!TextUtils.isEmpty(reportVin) && EngineDatabase.isValidVin(reportVin)){
                vin = ExternalReportManager.getInstance().getVin();
                DiagnoseConstants.VIN_CODE = vin;
                onVinSet(true);
            }
            if(!StringUtils.isEmpty(autoCode)){
                onVehicleSelected(vin,"",autoCode);
            } else if (!TextUtils.isEmpty(vin)){
                AppUtils.startVinQuery(getActivity(), vin, diagnoseMode);
            } else {
                handler.sendEmptyMessageDelayed(MSG_DELAYED_CHECK, 500L);
            }
        } else {
            // Other modes add the home button except in modes 50 and 41, then start VIN
            // recognition after 500 ms.
            if (diagnoseMode != 50 && diagnoseMode != 41) {
                resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
            }
            handler.sendEmptyMessageDelayed(MSG_DELAYED_CHECK, 500L);
        }
        Logger.debug("AIDiag", "--进入智能诊断 传递的类型是---" + diagnoseMode + "  是否数据采集:" + isDataCollecting);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement DiagnoseViewCallback; a failed cast is rethrown with a readable
        // message.
        try {
            // The cast result is also what onActivityCreated relies on.
            fragmentCallback = (DiagnoseViewCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement FragmentCallback.OnMenuOnClickListener");
        }
        try {
            // A host that is not an ActivityResultHost throws here. The catch only logs it, so
            // parentCallback stays null and results are not forwarded.
            parentCallback = (ActivityResultHost) activity;
            if (parentCallback != null) {
                parentCallback.setActivityResultListener(this);
            }
        } catch (Exception e) {
            Logger.debug("XEE", "BaseDiagnoseFragment infaceFragmentParent Error:" + e.toString());
        }
        if (getArguments() != null && getArguments().getString("input_type") != null) {
            inputType = getArguments().getString("input_type");
        }
        // advancedMode is set only when a mode argument is present; otherwise it keeps its default
        // of false.
        if (getArguments() != null && getArguments().containsKey("diagnose_mode")) {
            diagnoseMode = getArguments().getInt("diagnose_mode");
            advancedMode = diagnoseMode == 42 || GDApplication.isAdvancedMode();
        }
        softInfoHelper = new PathUtils(activity);
        // Must run after diagnoseMode is read, since isSoftAutoMode checks it.
        isSoftSelectPending = GDApplication.isSoftSelectMode() && isSoftAutoMode();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        // Only a real orientation change calls onScreenChanged. screen_switch keeps the last
        // orientation seen.
        if (screen_switch != orientation) {
            screen_switch = orientation;
            onScreenChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears auto-diagnose, closes every dialog this fragment holds and unregisters from the
        // host. Messages still queued on the handler are not removed and stop at its isAdded
        // check.
        DiagnoseSession.getInstance().setAutoDiagnose(false);
        if (vinInputDialog != null) {
            vinInputDialog.dismissSilently();
        }
        if (zenlaNoDialog != null) {
            zenlaNoDialog.dismiss();
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        if (fragmentCallback != null) {
            fragmentCallback.setKeyCallback(null);
            fragmentCallback.setDiagnoseCallback(null);
        }
        if (parentCallback != null) {
            parentCallback.setActivityResultListener(null);
        }
        DiagnoseSession.getInstance().setForeground(false);
        Logger.info("AIDiag", "---onDestroyView---");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. With no device connected and the VIN check not started, modes
        // other than 60 and 70 only show a toast; every other case asks whether to exit.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!MainActivity.isConnected() && !vinCheckStarted) {
                if (diagnoseMode != 60 && diagnoseMode != 70) {
                    ToastUtils.showNotice(getActivity(), R.string.connecting_device_tip);
                    return true;
                }
            }
            showExitDialog();
            return true;
        }
        return false;
    }

    @Override
    public void onMultiWindowChange(int windowPercent, int orientation) {
        // Any multi-window change is handled like an orientation change.
        Logger.info("AIDiag", "BaseAI windowPercent:" + windowPercent);
        onScreenChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A VIN dialog built while paused, or still open, is shown again on resume.
        onScreenChanged();
        if (vinInputDialog != null) {
            vinInputDialog.showWithSkipButton(false);
        }
        isPaused = false;
    }

    @Override
    public void onBack() {
    }

    @Override
    public void onVehicleSelected(String vin, String extra, String softids) {
        Logger.info("AIDiag", "getVinByAutoSearch vin:" + vin + " softid:" + softids);
        if(!isAdded()){
            return;
        }
        handler.removeMessages(MSG_AUTO_SEARCH);
        this.vin = vin;
        autoCode = softids;
        autoSearchExtra = extra;
        // An empty VIN outside mode 41 stops here. Mode 10 opens the ADAS car-icon screen.
        // Otherwise mode 80 fails, other modes open the VIN dialog unless soft selection is
        // pending, and onVinSet(false) follows.
        if (StringUtils.isEmpty(vin) && diagnoseMode != 41) {
            if (diagnoseMode == 10) {
                onVinSet(false);
                DiagnoseSession.getInstance().resetSession();
                if (AppUtils.isStandaloneLauncher(mContext)) {
                    DiagnoseSession.getInstance().clearSession();
                }
                deleteAndAddFragment(CarIconFragmentForADAS.class.getName(), bundle);
                return;
            }
            if(!isSoftSelectPending) {
                if (diagnoseMode == 80) {
                    onDiagnoseFailed();
                    return;
                }
                showVinInputDialog();
            }
            onVinSet(false);
            return;
        }
        onVinSet(true);
        // With the MR adaptation and diag type 11, the flow ends through DiagTypeManager with the
        // VIN.
        if (GDApplication.isMrAdaptation() && DiagTypeManager.getInstance(mContext).isDiagType11()) {
            DiagTypeManager.getInstance(mContext).finishWithSerial(getActivity(), this.vin);
            return;
        }
        // Mode 41 skips the vehicle query and goes straight to onSoftReady with the received IDs,
        // even when the VIN is empty.
        if (diagnoseMode == 41) {
            onSoftReady();
            return;
        }
        // Queries the vehicle by VIN and the global plate. The fourth number is 1 during data
        // collection and 0 otherwise.
        DiagnoseSession.getInstance().searchCarByVin(getActivity(), this.vin, DiagnoseConstants.LICENSEPLATE, false, isDataCollecting ? 1 : 0, advancedMode, new DataCallback() {
            @Override
            public void onData(final Bundle b) {
                carBrand = b.getString("carBrand");
                model = b.getString("market_car_model");
                year = b.getString("year");
                plate = b.getString("plate");
                engine = b.getString("engine");
                cylinders = b.getString("cylinders");
                camshaft = b.getString("camshaft");
                displacement = b.getString("displacement");
                // Mode 70 keeps the received package ID and lets the report's make, model and year
                // override the query when present. Its licence always replaces the plate.
                if (diagnoseMode == 70) {
                    carBrand = ExternalReportManager.getInstance().getMakeOrDefault(carBrand);
                    model = ExternalReportManager.getInstance().getModelOrDefault(model);
                    year = ExternalReportManager.getInstance().getYearOrDefault(year);
                    plate = ExternalReportManager.getInstance().getLicense();
                } else {
                    // Other modes replace the search's package IDs with the query's.
                    autoCode = b.getString("autoCode");
                    if (b.containsKey("vehicles_list")) {
                        hasVehicleList = true;
                        Logger.info("XEE", "智能识别到的VIN力洋查询后也返回多个结果，进入车型选择界面");
                        ArrayList<AutoCodeBean> vehicles = b.getParcelableArrayList("vehicles_list");
                        // With plate auto-detect on, correction mode marks the bundle and keeps
                        // the list. Otherwise a single candidate clears hasVehicleList, so its
                        // package is used directly.
                        if(VinQueryHelper.getBoolean(mContext, "is_enable_license_plate_auto_detect", false)){
                            if(isVinCorrection){
                                b.putString("corrected","");
                                b.putInt("diagnose_mode",diagnoseMode);
                            } else if (vehicles.size() == 1) {//根据车牌撞到唯一车型时，直接进入车型软件
                                hasVehicleList = false;
                            }
                        }
                        if (hasVehicleList) {
                            // 给从力洋查询得到的车型补上AUTOSEARCH返回的车型和年款
                            if (autoSearchResult != null && autoSearchResult.getAutoSearchSoftInfoArrayList().size() > 0) {
                                for (AutoCodeBean autoCodeBean : vehicles) {
                                    if (StringUtils.isEmpty(autoCodeBean.getCarModel())) {
                                        for (AutoSearchSoftInfo autoSearchSoftInfo : autoSearchResult.getAutoSearchSoftInfoArrayList()) {
                                            String[] codes = autoCodeBean.getAutoCode().split(",");
                                            for (String code : codes) {
                                                if (code.equalsIgnoreCase(autoSearchSoftInfo.getSoftID()) && !StringUtils.isEmpty(autoSearchSoftInfo.getModel())) {
                                                    autoCodeBean.setCarModel(autoSearchSoftInfo.getModel());
                                                    Logger.debug("XEE", "采用了AUTOSEARCH返回的车型:" + autoSearchSoftInfo.getModel());
                                                }
                                            }
                                        }
                                    }

                                    if (StringUtils.isEmpty(autoCodeBean.getYear())) {
                                        for (AutoSearchSoftInfo autoSearchSoftInfo : autoSearchResult.getAutoSearchSoftInfoArrayList()) {
                                            String[] codes = autoCodeBean.getAutoCode().split(",");
                                            for (String code : codes) {
                                                if (code.equalsIgnoreCase(autoSearchSoftInfo.getSoftID()) && !StringUtils.isEmpty(autoSearchSoftInfo.getYear())) {
                                                    autoCodeBean.setYear(autoSearchSoftInfo.getYear());
                                                    Logger.debug("XEE", "采用AUTOSEARCH返回的年款:" + autoSearchSoftInfo.getModel());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The updated list and the mode are stored in the session bundle for
                            // VehiclesInfoCheckFragment.
                            b.putParcelableArrayList("vehicles_list", vehicles);
                            b.putInt("diagnose_mode", diagnoseMode);
                            DiagnoseSession.getInstance().setVehicleListBundle(b);
                        }
                    }
                }
                onSoftReady();
            }

            @Override
            public void onFailed() {
                // When the online query fails, the local vehicle record is tried. Either way
                // onSoftReady runs with the package IDs as received from the search.
                Bundle b = new VinQueryHelper().queryLocalVehicle(mContext, BaseAIDiagnoseFragment.this.vin);
                if (b != null) {
                    carBrand = b.getString("carBrand");
                    model = b.getString("market_car_model");
                    year = b.getString("year");
                    plate = b.getString("plate");
                    engine = b.getString("engine");
                    cylinders = b.getString("cylinders");
                    camshaft = b.getString("camshaft");
                    displacement = b.getString("displacement");
                    if (diagnoseMode == 70) {
                        carBrand = ExternalReportManager.getInstance().getMakeOrDefault(carBrand);
                        model = ExternalReportManager.getInstance().getModelOrDefault(model);
                        year = ExternalReportManager.getInstance().getYearOrDefault(year);
                        plate = ExternalReportManager.getInstance().getLicense();
                    }
                }
                onSoftReady();
            }
        });
    }

}
