package app.diagnose.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForADAS;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForBms;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForHDJson;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForHDPRO;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForMsVIN;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForOnline;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForReset;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForResetForHD;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.RemoteReportFragment;
import com.renvenix.x431pro.activity.diagnose.ReportShowFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoBackgroundDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoCodeDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoHDDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoIMDiagnoseFragment;
import com.renvenix.x431pro.activity.history.HistoricalRecordsFragment;
import com.renvenix.x431pro.activity.history.HistoryFragment;
import com.renvenix.x431pro.activity.vin.InputVinFragment;

import app.util2.AppUtils;
import app.util2.date.DateUtils;
import app.api.QueryCallback;
import app.maintain.launcher.DiagnoseLauncher;
import app.maintain.station.VinInputDialog;
import app.module.report.ReportModeManager;
import app.module.report.WorkOrderManager;
import app.adas.model.ChatUserInfo;
import app.adas.model.DataStreamRecord;
import app.adas.model.DiagnoseFeedbackHelper;
import app.adas.model.DiagnoseReport;
import app.adas.model.SystemStateRecord;
import app.core.main.module.system.model.DiagnoseSystemItem;
import app.diagnose.bind.PdfNamer;
import app.ui.listener.ProgressCallback;
import app.ui.listener.ValueCallback2;
import app.diag.session.DiagReportUtils;
import app.vin.query.PlateVinQuery;
import app.ui.dialog.MessageDialog;
import app.util2.StringUtils;
import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import core.util.ToastUtils;
import app.service.ActiveLibrary;
import diag.model.VehicleInfo2;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiagnoseSession {
    public static final String autoDiagnoseFragmentName = AutoDiagnoseFragment.class.getName();
    public static final String AUTO_HD_DIAG_FRAGMENT = AutoHDDiagnoseFragment.class.getName();
    public static final String appId = GDApplication.getDiagClassName();
    public static final String resetFragmentName = CarIconFragmentForReset.class.getName();
    public static final String bmsFragmentName = CarIconFragmentForBms.class.getName();
    public static final String onlineFragmentName = CarIconFragmentForOnline.class.getName();
    public static final String HDPRO_FRAGMENT = CarIconFragmentForHDPRO.class.getName();
    public static final String historyFragmentName = HistoryFragment.class.getName();
    public static final String AUTO_IM_FRAGMENT = AutoIMDiagnoseFragment.class.getName();
    public static final String autoCodeFragmentName = AutoCodeDiagnoseFragment.class.getName();
    public static final String autoBackgroundDiagnoseClassName = AutoBackgroundDiagnoseFragment.class.getName();
    public static final String vinFragmentName = InputVinFragment.class.getName();
    public static final String HISTORY_FRAGMENT = HistoricalRecordsFragment.class.getName();
    public static final String ADAS_FRAGMENT = CarIconFragmentForADAS.class.getName();
    public static final String resetHdFragmentName = CarIconFragmentForResetForHD.class.getName();
    public static final String hdJsonFragmentName = CarIconFragmentForHDJson.class.getName();
    public static final String msVinFragmentName = CarIconFragmentForMsVIN.class.getName();
    public static DiagnoseSession instance = null;
    public static String defaultDiagType = "8";
    public String diagnoseType = "";
    public long startTime = 0L;
    public String carModelName = "";
    public String diagMode;
    public VehicleInfo2 vehicleInfo;
    public JSONObject extraJson;
    public boolean finished;
    public VinInputDialog dataStore2;
    public boolean workOrderMode = false;
    public List<SystemStateRecord> diagnoseTasks;
    public String carSourceType;
    public List<DiagnoseSystemItem> diagnoseItems;
    public String currentFragment = null;
    public Context context;
    public DiagnoseActivity diagnoseActivity = null;
    public List<DiagnoseFeedbackHelper> dataList;
    public List<DataStreamRecord> dataStreamRecords;

    public interface ResultListener {
        void onResult(int code);
    }

    /**
     * Returns null while no activity is attached.
     */
    public ChatUserInfo getDiagnoseSession() {
        return diagnoseActivity != null ? diagnoseActivity.getChatUserInfo() : null;
    }

    /**
     * Matching ignores case. Returns false when the item list is null.
     */
    public boolean hasSystemItem(String systmeId) {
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

    /**
     * A null list or an empty path is dropped, but an empty list is recorded. Records are appended
     * in call order, and equal paths are not merged.
     */
    public void addSystemStateRecord(List<BasicSystemStatusBean> systemStateBeanList, String diagnosePath, String clearCodeStatus) {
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

    public String currentFragment2 = "";

    /**
     * 进入诊断
     */
    public void showFragmentFromIntent(Intent fromIntent) {
        String canplayFragment = fromIntent.getStringExtra("diagnose_flag");//判断进入的是哪个页面
        // A missing mode extra gives mode 0.
        int diagMode = fromIntent.getIntExtra("diagnose_mode", 0);
        Logger.d("DiagFlow", "--开始进入------ showIconFragment:" + canplayFragment + " diagMode:" + diagMode);
        // Any non-empty flag other than the auto diagnose page turns auto diagnose off and clears
        // diagnose info. This happens even if the flag matches no page below.
        if (!autoDiagnoseFragmentName.equalsIgnoreCase(canplayFragment) && !StringUtils.isEmpty(canplayFragment)) {
            setAutoDiagnose(false);
            clearDiagInfo();
        }
        // An empty or missing flag returns here without resetting advancedReady or
        // callbackEnabled.
        if (TextUtils.isEmpty(canplayFragment)) return;
        // Both flags are reset for every non-empty flag, including flags that match no page.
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
     * Builds the "result" extra for the work order caller as JSON holding code, message and one
     * payload. The code passed in can be overridden below: 12 when mileage was not read, 3 when
     * authorization fails, 4 when the connection failed. Later overrides win.
     */
    public final Intent buildResultIntent(int code, String backMsg) {
        Intent resultIntent = new Intent();
        // In brief result mode extraJson is left untouched, and getResultMessage sends only
        // success or failure text. Otherwise extraJson itself is modified, so the fields added
        // here stay on it for later calls.
        if (null != extraJson && !ReportModeManager.getInstance().isBriefResultMode()) {
            try {
                extraJson.put("reportUrl", backMsg);
                if (workOrderMode && WorkOrderManager.getInstance(context).isWorkOrderEnabled()) {
                    if (extraJson.has("vin")) {
                        extraJson.put("isManualInputVin", WorkOrderManager.getInstance(context).isManualInputVin());
                    }
                    extraJson.put("isManualMode", WorkOrderManager.getInstance(context).isManualMode());
                    extraJson.put("ODO_type", WorkOrderManager.getInstance(context).getOdoType());
                    if (WorkOrderManager.getInstance(context).isManualMode() || (extraJson.has("is_full_scan") && extraJson.getInt("is_full_scan") == 1)) {//当是全车扫描和手动输入模式下修改返回结果码
                        if (code == 0) {    //返回成功的时候判断里程是否是真
                            // A missing "is_get_odo" counts as false, and the flag is then written
                            // out explicitly. Example: code 0 with a full scan and no "is_get_odo"
                            // gives code 12 with is_get_odo=false.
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
        // Only a code that is still 0 is checked here, so a code of 12 set above skips both
        // checks.
        if (workOrderMode && code == 0) {
            // The authorization check runs only once. The flag is cleared whether or not the check
            // passed, so the next result with code 0 skips it.
            if (WorkOrderManager.getInstance(context).needCheckAuthorization()) {
                if (!WorkOrderManager.getInstance(context).isAuthorizationValid()) {
                    code = 3;
                }
                WorkOrderManager.getInstance(context).setNeedCheckAuthorization(false);
            }
            // This runs after the authorization check, so a connection failure turns code 3 into
            // 4. Dropping extraJson makes "data" an empty string and the vin in the finished
            // branch empty.
            if (WorkOrderManager.getInstance(context).isConnectFailed()) {
                code = 4;
                extraJson = null;
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("message", getResultMessage(code));
            // Exactly one branch fills the payload. Finished takes priority over VIN-only mode,
            // which takes priority over the plain data payload.
            if (finished) {
                json.put("reportUrl", backMsg);
                JSONObject vinJson = extraJson;
                // getString throws if extraJson has no "vin" key. The catch below then sends the
                // result without a vin, with code, message and reportUrl already set.
                json.put("vin", vinJson != null ? vinJson.getString("vin") : "");
            } else if (workOrderMode && WorkOrderManager.getInstance(context).isReturnVinOnly()) {
                // In VIN-only mode both vin fields are left out when vehicle info is missing or
                // the connection failed.
                if (null != vehicleInfo && !WorkOrderManager.getInstance(context).isConnectFailed()) {
                    json.put("vin", vehicleInfo.getVin());
                    json.put("system_vin", vehicleInfo.getJsonArraySYS_VIN());
                }
            } else {
                JSONObject newData = extraJson;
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
        MessageDialog dialog = new MessageDialog(activity, R.string.dialog_title_default,
                R.string.exit_current_diagnose_frist, true);
        dialog.setConfirmButton(R.string.btn_confirm, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AppUtils.openActivity(activity, DiagnoseActivity.class, null);
            }
        });
        if (GDApplication.useAlternateDialogStyle()) {
            dialog.setLayoutMode(1);
        }
        dialog.show();
    }

    /**
     * Needs context to be set. Codes 12 and 100 return fixed strings that are not taken from
     * resources. Any code other than 0–12 and 100 gets the unknown-error text.
     */
    public final String getResultMessage(int code) {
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

    /**
     * The launcher reset and diag identity 0 apply even when no package id is given. The serial
     * number is stored and remote diagnose entered only when a package id is present.
     */
    public void startRemoteDiagnose(Intent data) {
        DiagnoseLauncher.getInstance().reset();
        // 远程诊断
        String pulseid = data.getStringExtra("package_id");
        DiagnoseConstants.setDiagIdentity(0);

        if (!TextUtils.isEmpty(pulseid)) {
            PreferenceHelper.getInstance(context).putString("serialNo", data.getStringExtra("remote_sn"));
            AppUtils.enterRemoteDiagnose(diagnoseActivity, pulseid);
        }
    }

    /**
     * Does nothing until dataStore2 is set.
     */
    public void setStreamEnabled(boolean filter) {
        if (null != dataStore2) {
            dataStore2.setFilterEnabled(filter);
        }
    }

    /**
     * index is the position of a record to overwrite. An index at or past the end appends instead:
     * with 2 records, index 5 adds the new record at position 2. An overwritten record keeps its
     * clearCodeStatus, and only new records get "unSupport".
     */
    public void addDataStreamRecord(List<BasicDataStreamBean> datastream, int index, String diagnosePath) {
        if (null == datastream || TextUtils.isEmpty(diagnosePath) || index < 0)
            return;
        if (null == dataStreamRecords) {
            dataStreamRecords = new ArrayList<>();
        }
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

    public String pendingModule;
    public String pendingVin;
    public String lastDiagType;

    public final String sourceFragmentName;

    /**
     * diagnoseActivity must be set. Fragments are detached and the listener is cleared before the
     * back stack is popped. A null name with flag 1 (POP_BACK_STACK_INCLUSIVE) pops every entry.
     */
    public final void returnToPrevious() {
        detachAllFragments();
        diagnoseActivity.setFragmentListener(null);
        if (diagnoseActivity.getFragmentManager().getBackStackEntryCount() > 0) {
            diagnoseActivity.getFragmentManager().popBackStackImmediate(null, 1);
        }
    }

    public boolean callbackEnabled;
    public boolean advancedReady;

    public String lastVehicleInfo;
    public String lastFaultCodeJson;

    /**
     * A report is built only for a remote session (remote_ver not 0) that has system data. That
     * path saves the report asynchronously and returns early. In every other case
     * RemoteReportFragment is added directly.
     */
    public void generateRemoteReport() {
        if (vehicleInfo != null && vehicleInfo.getRemote_ver() != 0) {
            if (DiagnoseProcessInfoUtil.getInstance().getArSysData().size() != 0) {
                DiagnoseReport report = DiagReportUtils.buildReport(context, null, null, 1, null);
                report.setSystemStateBeanList(DiagnoseProcessInfoUtil.getInstance().getArSysData());
                report.setRemoteReport(true);
                report.setPdfFileName(new PdfNamer(diagnoseActivity, 1).createFileName());
                // When the save succeeds, ReportShowFragment is opened. When it fails, only a
                // toast is shown and no report page is opened.
                DiagReportUtils.saveReportInfo(context, report)
                        .j(h.b.r.a_2.a())
                        .e(AndroidSchedulers.mainThread())
                        .a(new Observer<Boolean>() {
                            @Override
                            public void onNext(Boolean isn) {
                                DiagnoseSession.getDiagActivity(DiagnoseSession.this).replaceFragmentWithBackStack(ReportShowFragment.class.getName(), new Bundle(), false);
                            }

                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                ToastUtils.show(DiagnoseSession.getContext(DiagnoseSession.this), R.string.diagnose_report_create_pdf_file_err);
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

    public String logTag = "XEE";

    /**
     * Appends one record per call, even for an empty fault list or a repeated path. The system
     * fields are read from the DiagnoseInfo singleton at the time of the call.
     */
    public void addFaultCodeRecord(List<BasicFaultCodeBean> faultCodeList, String diagnosePath, String clearCodeStatus) {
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

    /**
     * The plate is stored in the global DiagnoseConstants.LICENSEPLATE and the environment is
     * reset before the lookup.
     */
    public void startDiagnoseWithPlate(Activity activity, String plate, int diagnoseType, ProgressCallback callBack) {
        DiagnoseConstants.LICENSEPLATE = plate;
        setReportUrl(plate);
        AppUtils.resetDiagnoseEnvironment(context);
        // Failure and success both enter auto diagnose and report 0 to callBack. The only
        // difference is that failure passes null lookup params.
        new PlateVinQuery(activity).queryVin(DiagnoseConstants.LICENSEPLATE, diagnoseType, new QueryCallback() {
            @Override
            public void onFailure(int code) {
                openRemoteReport(null);
                enterDiagModule(activity, autoDiagnoseFragmentName, diagnoseType);
                if (callBack != null) {
                    callBack.onResult(0);
                }
            }

            @Override
            public void onSuccess(Bundle params) {
                openRemoteReport(params);
                enterDiagModule(activity, autoDiagnoseFragmentName, diagnoseType);
                if (callBack != null) {
                    callBack.onResult(0);
                }
            }
        });
    }

    /**
     * Each cache key is removed only when it is set. The fields themselves keep their values
     * afterwards.
     */
    public void clearPendingCaches() {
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
        syncSerialNo(context, false, v);
    }
}
