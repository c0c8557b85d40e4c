/*
 * Builds a diagnostic report as JSON from the current diagnosis session, saves it to a timestamped
 * file, uploads it, and passes the result to the companion app at norledorPackage, either by an
 * explicit launch intent or by the "norleDor_app_start_action" broadcast. One shared manager holds
 * the work-order fields that parseWorkOrderIntent reads from an incoming intent. buildVehicleJson
 * prefers those fields over session data, and make is also used in report file names. Exiting goes
 * from showExitDialog to ExitDialogCallback, then to an upload, and then to a broadcast or
 * finishWorkOrder. uploadReport keeps offering retry dialogs until the upload succeeds or the user
 * cancels. A failed upload copies the saved report into the cache directory.
 */
package app.norledor.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicProFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseDeviceConnectManager;
import com.renvenix.x431pro.module.base.BaseOkHttpPresenter;

import app.base.common.callback.ResultCallback;
import app.util2.StringUtils;
import app.api.HttpClient2;
import app.adas.model.DataStreamRecord;
import app.maintain.station.DataStreamManager;
import app.ui.dialog.ChoiceDialog;
import app.ui.dialog.DialogUtils;
import app.util2.AlertDialogHelper;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.util2.PathUtils;
import app.util2.date.DateUtils;
import app.util.FileUtil;
import app.diagnose.session.DiagnoseSession;
import app.log.Logger;
import app.core.common.prefs.PreferenceHelper;
import app.core.vehicle.info.VehicleInfo2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NorleDorReportManager {

    /**
     * Returns a cache folder nested under the data directory, creating it if it is absent. The
     * path ends with a separator so callers can append a bare file name, as createCachePath does.
     */
    public static String getCacheDirectory() {
        String cacheDir = getDataDirectory() + "/diagnostic_cache_json" + File.separator;
        File file = new File(cacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return cacheDir;
    }

    /**
     * Folder where buildReportJson writes each report. It is not created here; createReportPath
     * creates it before returning a file path inside it.
     */
    public static String getDataDirectory() {
        return PathUtils.getRootPath() + "/diagnostic_data_json" + File.separator;
    }

    /**
     * JSON key under which buildReportJson records the saved file path. The nested
     * ReportUploadCallback reads the same key as the literal "report_path", so both must keep the
     * same text.
     */
    public final String reportPathKey = "report_path";
    /**
     * Feature key passed to AppUtils.isFunctionSupported by isRemoteSupported.
     */
    public final String remoteSmartLinkKey = "REMOTE_SMARTLINKE";
    public final String adasKey = "norleDor_US_ADAS";
    public final boolean smartLinkEnabled = false;
    public final boolean debugMode = false;  //调试
    public final String demoPackage = "com.example.astechdemo";
    public final String demoMainActivity = "com.example.astechdemo.MainActivity";
    /**
     * Package and activity targeted by returnToNorleDorApp; when no launch intent can be built for
     * them, the install prompt is shown instead.
     */
    public String norledorPackage = "com.norledor.connect";//astech程序包名
    public String norledorMainActivity = "com.norledor.mobile.MainActivity";//astech主界面
    // 是否工单模式
    public boolean workOrderMode = false;
    /**
     * Filled only by parseWorkOrderIntent and written to the vehicle JSON as work_order_id; it
     * stays empty for local diagnosis.
     */
    public String workOrderId = "";
    /**
     * Work-order values read from the vehicle object of the order JSON. buildVehicleJson also
     * back-fills make, model and year from the session when they are empty, and those values
     * persist in the manager until resetFields runs.
     */
    public String scanType = "", roNumber = "", workOrderInfo = "", vin = "", year = "", make = "", model = "", odometer = "", license = "";
    public String packageId = "";
    /**
     * Stays null until setDeviceConnectManager is called; sendToDevice does nothing while it is
     * null.
     */
    public DiagnoseDeviceConnectManager deviceConnectManager;
    public NorleDorReportManager() {
    }

    /**
     * Creates the shared instance on the first call and returns that same one afterwards. The
     * constructor is public, so other code can still create separate instances with their own
     * state.
     */
    public static NorleDorReportManager getInstance() {
        if (instance == null) {
            instance = new NorleDorReportManager();
        }
        return instance;
    }

    /**
     * 跳转到ASTECH控制界面
     */
    public void returnToNorleDorApp(Context context, String action, String json) {
        // The launch intent targets the companion app's main activity with the given action; the
        // work-order JSON travels in the "JSON" extra.
        Intent norleDorIntent = StringUtils.getLaunchIntent(norledorPackage, norledorMainActivity, action);
        if (norleDorIntent != null) {
            norleDorIntent.putExtra("JSON", json);
            // action must be non-null. For VIEW_WO_DETAILS the intent is switched from the
            // launcher category to the default category and starts in a new, cleared task, so the
            // companion app opens fresh on the work-order details.
            if (action.equalsIgnoreCase("VIEW_WO_DETAILS")) {
                // 回传工单结果到应用
                norleDorIntent.removeCategory(Intent.CATEGORY_LAUNCHER);
                norleDorIntent.addCategory(Intent.CATEGORY_DEFAULT);
                norleDorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }

            Logger.debug("norleDorReport", "returnNorleDorAPPWhenDiagExit  json:" + json);
            Logger.debug("norleDorReport", "action " + action);
            context.startActivity(norleDorIntent);
        } else {
            // The context is cast to Activity here, so callers must pass an Activity whenever the
            // companion app may not be installed.
            AppUtils.showInstallAppTip((Activity) context, context.getString(R.string.norledor_connect_app));
        }
    }

    /**
     * The static helpers from here to getCachePath forward to instance methods of the given
     * manager, so the static nested callbacks can reach it through an explicit reference.
     */
    public static JSONObject getVehicleJson(NorleDorReportManager norleDorReportManager, Context context, VehicleInfo2 vehicleInfoBean) {
        return norleDorReportManager.buildVehicleJson(context, vehicleInfoBean);
    }

    public static boolean isWorkOrderMode(NorleDorReportManager norleDorReportManager) {
        return norleDorReportManager.workOrderMode;
    }

    public static JSONObject getReportJson(NorleDorReportManager norleDorReportManager, Context context) {
        return norleDorReportManager.buildReportJson(context);
    }

    public static String getCachePath(NorleDorReportManager norleDorReportManager) {
        return norleDorReportManager.createCachePath();
    }

    /**
     * Reads the stored "serialNo" preference on every call and passes it with the sequence number
     * to the connect manager.
     */
    public void sendToDevice(int sequenceNumber, ResultCallback callback) {
        if (deviceConnectManager != null)
            deviceConnectManager.sendCommand(sequenceNumber, PreferenceHelper.getInstance(GDApplication.getAppContext()).getString("serialNo"), callback);
    }

    public void setDeviceConnectManager(DiagnoseDeviceConnectManager deviceConnectManager) {
        this.deviceConnectManager = deviceConnectManager;
    }

    /**
     * 结束工单清空工单信息，可以进行本地诊断
     */
    public void endWorkOrder() {
        // Unlike finishWorkOrder, this also leaves work-order mode, so later reports are marked
        // is_local_diagnose true.
        workOrderMode = false;
        resetFields();
    }

    /**
     * 重置工单相关的字段
     */
    public void resetFields() {
        scanType = "";
        roNumber = "";
        workOrderInfo = "";
        vin = "";
        year = "";
        make = "";
        model = "";
        odometer = "";
        license = "";
        workOrderId = "";
        packageId = "";
    }

    /**
     * The activity must be a DiagnoseActivity, because both branches cast it. For "norleDor_exit",
     * compared without regard to case, choosing 0 finishes the work order and then exits
     * diagnosis. For any other action, 0 is forwarded as 0 and every other choice is forwarded as
     * 1.
     */
    public void showFeedbackDialog(final Activity activity, final String action, final String title, final String message) {
        new ChoiceDialog(activity, new ResultCallback() {
            @Override
            public void onResult(int cmd, Object data) {
                //选择退出时，若选择是 cmd 0，跳转至AsTech界面，否则不需要跳转，继续诊断
                if ("norleDor_exit".equalsIgnoreCase(action)) {
                    if (cmd == 0) {
                        finishWorkOrder(activity, new ResultCallback() {
                            @Override
                            public void onResult(int cmd, Object data) {
                                ((DiagnoseActivity) activity).exitDiagnose(0);
                            }
                        });
                    }
                } else {
                    if (cmd == 0) {
                        ((DiagnoseActivity) activity).getDiagnoseUIDataBusiness().feedbackDialogClickCmd(0);
                    } else {
                        ((DiagnoseActivity) activity).getDiagnoseUIDataBusiness().feedbackDialogClickCmd(1);
                    }
                }

            }
        }).show();
    }

    /**
     * The choice is handled by ExitDialogCallback, which gets this manager and the activity.
     */
    public void showExitDialog(final Activity activity) {
        new ChoiceDialog(activity, new ExitDialogCallback(this, activity)).show();
    }

    /**
     * 诊断结束时上传工单数据，返回到AsTech界面
     */
    public void finishWorkOrder(final Activity context, final ResultCallback callback) {
        // Reports are built and uploaded only with a connected device and a diagnosis service.
        // Otherwise the callback gets 0 at once, and nothing is uploaded or returned to the
        // companion app.
        if (MainActivity.hasConnectedDevice() && DiagnoseSession.getInstance().getOrCreateDiagService() != null) {
            final JSONObject vehicleJson = buildVehicleJson(context, DiagnoseSession.getInstance().getOrCreateDiagService());
            // 上传诊断报告
            final JSONObject reportJson = buildReportJson(context);

            uploadReport(context, reportJson, new ResultCallback() {
                @Override
                public void onResult(int cmd, Object data) {
                    try {
                        // is_upload is true only when uploadReport reports 0. A cancelled retry
                        // dialog gives -1 and marks the order as not uploaded.
                        vehicleJson.put("is_upload", cmd == 0);
                        String path = reportJson.getString(reportPathKey);
                        vehicleJson.put(reportPathKey, path);
                        // On a failed upload the saved report is copied to a new cache file, so a
                        // copy survives outside the data folder.
                        if (cmd != 0) {
                            if (FileUtil.copyFile(path, getCachePath(NorleDorReportManager.this))) {
                                Logger.info("norleDorReport", "norleDor 报告json备份成功");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // 回传工单结果到应用
                    if (isWorkOrderMode(NorleDorReportManager.this)) {
                        DiagnoseSession.getInstance().setCarInfoJson(vehicleJson);
                        Intent newIntent = new Intent("norleDor_app_start_action");
                        newIntent.putExtra("json", vehicleJson.toString());
                        context.sendBroadcast(newIntent);
                    } else {
                        returnToNorleDorApp(context, "VIEW_WO_DETAILS", vehicleJson.toString());
                    }

                    // 重置工单相关的字段
                    resetFields();
                    // The caller always gets 0, whether or not the upload succeeded.
                    callback.onResult(0, "");
                }
            });
        } else {
            callback.onResult(0, "");
        }
    }

    public static NorleDorReportManager instance;

    /**
     * With a network, the JSON is posted as a UTF-8 JSON body behind a loading dialog, and
     * UploadResultCallback handles the reply. Without a network, a retry dialog calls this method
     * again, so the loop repeats until a network appears or the user cancels, which gives -1.
     */
    public static void uploadReport(final Context context, final JSONObject json, final ResultCallback callback) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            DialogUtils.showLoading(context);
            BaseOkHttpPresenter httpClient = new HttpClient2(context);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            // The endpoint is looked up by the key "upload_local_usage_data", with a built-in
            // fallback.
            httpClient.postBody(NetworkUtils.getUrlByKey(context, "upload_local_usage_data",
                    "https://service.example/SmartLink/Norledor/upload_local_usage_data "), body, new UploadResultCallback(context, callback, json));
        } else {
            new AlertDialogHelper(context).showRetryDialog(context.getString(R.string.common_network_unavailable) + " \n" + context.getString(R.string.lianchi_httm_upload_data_failed), new AlertDialogHelper.AlertCallback() {
                @Override
                public void onRetry() {
                    uploadReport(context, json, callback);
                }

                @Override
                public void onCancel() {
                    callback.onResult(-1, "");
                }
            });
        }

    }

    /**
     * Registers the session's vehicle info with DataStreamManager, then starts the report from the
     * vehicle JSON and appends overview, module and data-stream parts. An exception inside the try
     * stops at that point, but the partial JSON is still given a path, written and returned.
     */
    public final JSONObject buildReportJson(Context context) {
        JSONObject reportJson = new JSONObject();
        DiagnoseSession util = DiagnoseSession.getInstance();
        // May be null. The report then starts as an empty object and still gets its system and
        // data-stream parts.
        VehicleInfo2 totalFlowSystem = util.getOrCreateDiagService();
        DataStreamManager.getInstance(context).setVehicleInfo(totalFlowSystem);
        List<DataStreamRecord> dataStreamRecords = util.getDataStreamRecords();
        try {
            if (totalFlowSystem != null) {
                reportJson = buildVehicleJson(context, totalFlowSystem);
            }

            // getArSysData must return an ArrayList because of the cast. Any failure here, such as
            // a null list, is logged by the catch below and leaves the report without its system
            // parts.
            ArrayList<BasicSystemStatusBean> sysList = (ArrayList<BasicSystemStatusBean>) DiagnoseProcessInfoUtil.getInstance().getArSysData();
            Logger.info("norleDorReport", "sys size:" + sysList.size());

            JSONArray overviews = new JSONArray();
            JSONArray modules = new JSONArray();
            // Each system adds a short entry to overview (cleared flag, fault count, id, name) and
            // a fuller entry to module that also carries its code scans.
            for (BasicSystemStatusBean sys : sysList) {
                JSONObject overview = new JSONObject();
                overview.put("cleared", sys.isCleared());
                overview.put("numCodes", sys.getSystemFaultCodeBean().size());
                overview.put("module_id", sys.getSystemID());
                overview.put("module_name", sys.getSystemName());
                overviews.put(overview);

                JSONObject module = new JSONObject();
                module.put("module_name", sys.getSystemName());
                module.put("module_id", sys.getSystemID());
                module.put("numCodes", sys.getSystemFaultCodeBean().size());
                Logger.error("norleDorReport", "sysName:" + sys.getSystemName() + " id:" + sys.getSystemID());

                //清除前后的数据
                ArrayList<ArrayList<BasicProFaultCodeBean>> panels = sys.getLstProDTCForClearBefore2After();
                Logger.info("norleDorReport", "第一层个数:" + panels.size());
                JSONArray scanArray = new JSONArray();
                for (int i = 0; i < panels.size(); i++) {
                    ArrayList<BasicProFaultCodeBean> codeGroup = panels.get(i);
                    for (int k = 0; k < codeGroup.size(); k++) {
                        JSONObject scan = new JSONObject();
                        BasicProFaultCodeBean codeBean = codeGroup.get(k);
                        ArrayList<BasicFaultCodeBean> codes = codeBean.getArrDTC();
                        scan.put("scan_time", DateUtils.formatTimestamp(codeBean.getTime()));
                        scan.put("scan_path", codeBean.getScan_path());
                        scan.put("isCleared", codeBean.isAfterClearDTC());
                        scan.put("isSingleModule", codeBean.isSingleSys());
                        // dtc_number counts the codes of this scan bean, while numCodes above
                        // counts the system's fault codes.
                        scan.put("dtc_number", codes.size());
                        JSONArray codeArray = new JSONArray();
                        for (BasicFaultCodeBean code : codes) {
                            JSONObject codeObj = new JSONObject();
                            codeObj.put("code", code.getTitle());
                            // The fixed text "CONSULT HANDBOOK" is swapped for its localized
                            // resource string; every other description is passed through
                            // unchanged.
                            codeObj.put("description", "CONSULT HANDBOOK".equals(code.getContext()) ?
                                    context.getString(R.string.diagnose_consult_handbook) : code.getContext());
                            codeObj.put("status", code.getStatus());
                            codeArray.put(codeObj);
                        }
                        scan.put("dtcs", codeArray);
                        scanArray.put(scan);
                    }
                }
                module.put("code_scan", scanArray);
                modules.put(module);
            }
            reportJson.put("overview", overviews);
            reportJson.put("module", modules);

            // datastream_data is left out entirely when the session has no record list; an empty
            // list gives an empty array.
            if (dataStreamRecords != null) {
                JSONArray streamArray = new JSONArray();
                for (DataStreamRecord dataStreamRecord : dataStreamRecords) {
                    JSONObject streamObj = new JSONObject();
                    streamObj.put("scan_time", dataStreamRecord.getOperate_time());
                    streamObj.put("operate_path", dataStreamRecord.getOperate_path());
                    streamObj.put("datastreams", DataStreamManager.getInstance(GDApplication.getAppContext())
                            .buildDataStreamJson(false, 0L, (ArrayList) dataStreamRecord.getDataStreamList()));
                    streamArray.put(streamObj);
                }
                reportJson.put("datastream_data", streamArray);
            }
        } catch (Exception e) {
            Logger.error("norleDorReport", "norleDor_report_err:" + e.toString());
            e.printStackTrace();
        }

        // 保存JSON数据到Txt文件
        String path = createReportPath();
        try {
            reportJson.put(reportPathKey, path);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.info("norleDorReport", "report json:" + reportJson.toString());
        // A failed write is only logged; the returned JSON still carries the path, so callers
        // cannot tell from it that the file is missing.
        if (FileUtil.writeStringToFile(reportJson.toString(), path)) {
            Logger.info("norleDorReport", "norleDor 报告json保存成功:" + path);
        } else {
            Logger.error("norleDorReport", "norleDor 报告json保存失败:" + path);
        }

        return reportJson;
    }

    /**
     * Returns an empty object for a null bean. make, model and year keep any work-order value and
     * otherwise take the session's, and that assignment stays in the manager. For example, a work
     * order with make "X" and an empty model reports make "X" and the session model.
     */
    public final JSONObject buildVehicleJson(Context context, VehicleInfo2 vehicleInfoBean) {
        JSONObject json = new JSONObject();
        if (vehicleInfoBean != null) {
            try {
                if (TextUtils.isEmpty(make)) {
                    make = vehicleInfoBean.getCar_series();
                }
                if (TextUtils.isEmpty(model)) {
                    model = vehicleInfoBean.getModel();
                }
                if (TextUtils.isEmpty(year)) {
                    year = vehicleInfoBean.getYear();
                }

                // splitMileage is taken to give the value at index 0 and the unit at index 1.
                String mileageKm = AppUtils.splitMileage(context, vehicleInfoBean.getMileage())[0];
                String mileageUnit = AppUtils.splitMileage(context, vehicleInfoBean.getMileage())[1];
                json.put("packageid", vehicleInfoBean.getPackageId());
                json.put("work_order_id", workOrderId);
                json.put("serial_number", vehicleInfoBean.getSerialNo());
                // The start time is multiplied by 1000, treating it as seconds and passing
                // milliseconds to formatTimestamp.
                json.put("scan_time", DateUtils.formatTimestamp(vehicleInfoBean.getDiag_start_time() * 1000L));
                json.put("technician", vehicleInfoBean.getReport_tester());
                json.put("vin", vehicleInfoBean.getVin());
                json.put("year", year);
                json.put("make", make);
                json.put("model", model);
                json.put("engine_size", vehicleInfoBean.getEngine());
                json.put("odometer", getOdometerOrDefault(mileageKm));
                // When the work order has no odometer, the session mileage and its unit are
                // reported; for example, a split of ["12000", "km"] gives odometer "12000" and
                // odometer_unit "km". A work-order odometer is written as given, with no unit key.
                if (TextUtils.isEmpty(odometer)) {
                    json.put("odometer", getOdometerOrDefault(mileageKm));
                    json.put("odometer_unit", mileageUnit);
                } else {
                    json.put("odometer", odometer);
                }
                json.put("remark", vehicleInfoBean.getReport_remark());
                json.put("language", vehicleInfoBean.getLanguage());
                // true for local diagnosis and false while a work order is active.
                json.put("is_local_diagnose", !workOrderMode);
            } catch (Exception e) {
                Logger.error("norleDorReport", "norleDor_report_err:" + e.toString());
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Returns the work-order odometer when it is non-empty, otherwise the given fallback.
     */
    public String getOdometerOrDefault(String defaultMileage) {
        if (!TextUtils.isEmpty(odometer))
            return odometer;
        return defaultMileage;
    }

    /**
     * Same pattern as createReportPath with "_cache_" added, giving
     * "norleDor_<make>_cache_<yyyyMMddHHmmss>.txt" inside the cache folder.
     */
    public final String createCachePath() {
        String fileName = "norleDor_" + toFileNamePart(make) + "_cache_" + AppUtils.formatTime(System.currentTimeMillis(), "yyyyMMddHHmmss") + ".txt";
        // 获取保存路径,如果不存在则新建
        String path = getCacheDirectory();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path + fileName;
    }

    /**
     * Builds "norleDor_<make>_<yyyyMMddHHmmss>.txt" in the data folder and creates the folder when
     * it is absent.
     */
    public final String createReportPath() {
        String fileName = "norleDor_" + toFileNamePart(make) + "_" + AppUtils.formatTime(System.currentTimeMillis(), "yyyyMMddHHmmss") + ".txt";
        // 获取保存路径,如果不存在则新建
        String path = getDataDirectory();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path + fileName;
    }

    private static String toFileNamePart(String value) {
        // Slashes are replaced so a make such as "A/B" cannot add a directory level
        // ("norleDor_A_B_..."). A null make becomes the text "null".
        return String.valueOf(value).replace('/', '_').replace('\\', '_');
    }

    /**
     * 解析工单的数据内容
     */
    public void parseWorkOrderIntent(Intent intent) {
        // The mode is set before parsing, so a failed parse still leaves the manager in work-order
        // mode with its fields cleared. A missing extra becomes "", which the JSONObject
        // constructor rejects, and the catch then leaves every field empty.
        workOrderMode = true;
        try {
            resetFields();
            workOrderInfo = intent.getStringExtra("work_order_info");
            JSONObject workOrderJson = new JSONObject(workOrderInfo == null ? "" : workOrderInfo);
            Logger.info("norleDorReport", "norleDor json:" + workOrderJson.toString());
            // optString gives "" for missing keys, so absent order fields end up as empty strings.
            workOrderId = workOrderJson.optString("work_order_id");
            packageId = workOrderJson.optString("package_id");
            scanType = workOrderJson.optString("scan_type");
            roNumber = workOrderJson.optString("ro_number");
            // getJSONObject throws when "vehicle" is missing. The order-level fields set above are
            // then kept, and the vehicle fields stay empty.
            JSONObject vehicle = workOrderJson.getJSONObject("vehicle");
            vin = vehicle.optString("vin");
            year = vehicle.optString("year");
            make = vehicle.optString("make");
            model = vehicle.optString("model");
            odometer = vehicle.optString("odometer");
            license = vehicle.optString("license");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getLicense() {
        return license;
    }

    /**
     * The get...OrDefault methods return the work-order value when it is non-empty, otherwise the
     * caller's fallback.
     */
    public String getMakeOrDefault(String defaultMake) {
        if (!TextUtils.isEmpty(make)) {
            return make;
        }
        return defaultMake;
    }

    public String getModelOrDefault(String defaultModel) {
        if (!TextUtils.isEmpty(model)) {
            return model;
        }
        return defaultModel;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getVin() {
        return vin;
    }

    public String getYearOrDefault(String defaultYear) {
        if (!TextUtils.isEmpty(year)) {
            return year;
        }
        return defaultYear;
    }

    /**
     * Delegates to AppUtils.isFunctionSupported with the VIN and remoteSmartLinkKey.
     */
    public boolean isRemoteSupported(Context context, String vin) {
        return AppUtils.isFunctionSupported(context, vin, remoteSmartLinkKey);
    }

    public boolean isWorkOrderReady() {
        // Requires both an active work order and the application-wide support flag.
        return workOrderMode && GDApplication.isNorleDorSupported();
    }

    /**
     * Handles the exit dialog; any choice other than 0 does nothing and diagnosis continues. In
     * work-order mode it builds and uploads a report, then ReportUploadCallback broadcasts it.
     * Otherwise it goes through finishWorkOrder, which launches the companion app, and then exits
     * diagnosis.
     */
    private static class ExitDialogCallback implements ResultCallback {
        private final Activity activity;
        private final NorleDorReportManager manager;

        ExitDialogCallback(NorleDorReportManager manager, Activity activity) {
            this.manager = manager;
            this.activity = activity;
        }

        @Override
        public void onResult(int cmd, Object data) {
            //选择退出时，若选择 cmd 0，跳转至AsTech界面，否则不需要跳转，继续诊断
            if (cmd == 0) {
                // 工单模式
                if (isWorkOrderMode(manager)) {
                    final JSONObject reportJson = getReportJson(manager, activity);
                    uploadReport(activity, reportJson, new ReportUploadCallback(this, reportJson));
                } else {
                    // 非工单模式
                    manager.finishWorkOrder(activity, new DiagnoseReturnCallback(this));
                }
            }
        }

        /**
         * Rebuilds the vehicle JSON from the current session, adds the upload flag and report
         * path, stores it on the session and broadcasts it. A failed upload also copies the report
         * to the cache. Unlike finishWorkOrder, it does not call resetFields.
         */
        private static class ReportUploadCallback implements ResultCallback {
            private final ExitDialogCallback parent;
            private final JSONObject reportJson;

            ReportUploadCallback(ExitDialogCallback parent, JSONObject reportJson) {
                this.parent = parent;
                this.reportJson = reportJson;
            }

            @Override
            public void onResult(int cmd, Object data) {
                try {
                    // getString throws if the key is missing. The catch then skips the broadcast
                    // and the finish call.
                    String path = reportJson.getString("report_path");
                    JSONObject vehicleJson = getVehicleJson(parent.manager, parent.activity,
                            DiagnoseSession.getInstance().getOrCreateDiagService());
                    vehicleJson.put("is_upload", cmd == 0);
                    vehicleJson.put("report_path", path);

                    DiagnoseSession.getInstance().setCarInfoJson(vehicleJson);
                    Intent newIntent = new Intent("norleDor_app_start_action");
                    newIntent.putExtra("json", vehicleJson.toString());
                    parent.activity.sendBroadcast(newIntent);
                    if (cmd != 0 && FileUtil.copyFile(path, getCachePath(parent.manager))) {
                        Logger.info("norleDorReport", "norleDor 报告json备份成功");
                    }
                    // 工单模式
                    DiagnoseSession.getInstance().finishActivityForResult(0, "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Runs after finishWorkOrder and exits diagnosis with 0; the activity must be a
         * DiagnoseActivity.
         */
        private static class DiagnoseReturnCallback implements ResultCallback {
            private final ExitDialogCallback parent;

            DiagnoseReturnCallback(ExitDialogCallback parent) {
                this.parent = parent;
            }

            @Override
            public void onResult(int cmd, Object data) {
                ((DiagnoseActivity) parent.activity).exitDiagnose(0);
            }
        }

    }

    /**
     * The loading dialog is always dismissed first. A non-zero transport result keeps that value
     * as the code and shows the raw response. With a transport result of 0 and body
     * {"code":5,"msg":"bad"}, the code is 5 and the retry dialog shows "Code:5 bad".
     */
    private static final class UploadResultCallback implements ResultCallback {
        private final Context context;
        private final ResultCallback callback;
        private final JSONObject json;

        UploadResultCallback(Context context, ResultCallback callback, JSONObject json) {
            this.context = context;
            this.callback = callback;
            this.json = json;
        }

        @Override
        public void onResult(int cmd, Object data) {
            DialogUtils.dismissLoading(context);
            // data must be a String or null, because of the cast.
            String response = (String) data;
            int code = cmd;
            if (cmd == 0) {
                try {
                    JSONObject responseJson = new JSONObject(response);
                    // A transport success (cmd 0) still counts as a failure unless the body's own
                    // "code" is 0. If the body cannot be parsed, code is set to -1 and the
                    // upload is treated as failed.
                    code = responseJson.getInt("code");
                    if (code != 0) {
                        response = responseJson.optString("msg", response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    code = -1;
                }
            }
            Logger.info("norleDorReport", "json_code:" + code);

            if (code == 0) {
                // On success the caller gets the original response body, not the parsed object.
                callback.onResult(0, data);
            } else {
                new AlertDialogHelper(context).showRetryDialog(context.getString(R.string.lianchi_httm_upload_data_failed) + "\nCode:" +
                        code + " " + response, new UploadRetryCallback(this, data));
            }
        }

        /**
         * Cancel reports -1 with the original response. Retry runs uploadReport again with the
         * same JSON and caller callback, which shows the loading dialog again and creates a new
         * UploadResultCallback.
         */
        private static class UploadRetryCallback implements AlertDialogHelper.AlertCallback {
            private final UploadResultCallback parent;
            private final Object response;

            UploadRetryCallback(UploadResultCallback parent, Object response) {
                this.parent = parent;
                this.response = response;
            }

            @Override
            public void onCancel() {
                parent.callback.onResult(-1, response);
            }

            @Override
            public void onRetry() {
                uploadReport(parent.context, parent.json, parent.callback);
            }
        }

    }

}
