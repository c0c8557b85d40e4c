/*
 * Builds an emissions-check report as JSON from data the diagnosis session has gathered, then
 * uploads it, or caches it to a file when there is no network. startUpload resolves the vehicle
 * info and VIN. If a VIN is known it calls buildAndUpload at once; otherwise it shows a
 * VinInputDialog whose callback stores the entered VIN and then builds. buildAndUpload runs the
 * add methods, each writing its own key into the shared reportData, serializes the result and
 * calls request(taskCode), so that the base ResultCallback runs doInBackground, which posts
 * through UploadClient. reportData, carInfo and vin are set by startUpload, so it must run before
 * buildAndUpload.
 */
package app.maintain.station.report;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.AbbreviationBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_DataStreamBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_ECUInfoBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_FreezeBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_VehicleInfo;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.fragment.EmissionCheckResultFragment;

import app.api.BaseApi;
import app.api.ResultCallback;
import app.norledor.report.MogoLoginManager;
import app.config.DeviceUtils2;
import app.diagnose.session.DiagnoseSession;
import app.htt.report.HttReporter;
import app.maintain.station.DataStreamManager;
import app.maintain.station.VinInputDialog;
import app.core.vehicle.info.VehicleInfo2;
import app.ui.dialog.DialogUtils;
import app.util2.AppUtils;
import app.util.FileUtil;
import app.util2.thread.ExecutorHelper;
import core.net.exception.RequestException;
import common.http.client.RequestParams;
import app.log.Logger;
import core.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 这是一个上传环保报告的类
public class ReportUploadTask extends ResultCallback {
    /**
     * Code that doInBackground uses to recognise the upload request.
     */
    public final int taskCode = 8980;
    public UploadClient uploader;
    public String stationId;
    public String reportText;
    public String serialNumber;
    public JSONObject reportData;
    public VehicleInfo2 carInfo;
    public Activity activity;
    public String vin;
    public VinInputDialog.VinInputCallback vinCallback;
    public VinInputDialog vinDialog;
    /**
     * Recomputed on every startUpload and passed to the VIN dialog.
     */
    public boolean uploadEnabled = false;

    public ReportUploadTask(Context context) {
        super(context);
        uploader = new UploadClient(context);
    }

    @Override
    public Object doInBackground(int code) throws RequestException {
        if (code != taskCode) {
            // Other codes return true with no network work and are not handed to the base class.
            return true;
        }

        // The result is null whatever the post returned, and onSuccess does nothing with it.
        uploader.uploadReport(reportText, serialNumber);
        return null;
    }

    public void startUpload(final Activity activity, final int nodeType, final TextView vinView) {
        this.activity = activity;
        uploadEnabled = GDApplication.isMrAdaptation() && MogoLoginManager.getInstance(context).isDiagType3();

        // The dialog is created once and reused on later calls.
        if (null == vinDialog) {
            vinDialog = new VinInputDialog();
        }

        // A new object on each start, so keys from a previous report never carry over.
        reportData = new JSONObject();
        carInfo = DiagnoseSession.getInstance().getOrCreateDiagService();
        if (null == carInfo) {
            // Falls back to an empty VehicleInfo2, so the later getVin and getSerialNo calls still
            // have an object to read.
            carInfo = new VehicleInfo2();
        }

        // 有VIN的时候,直接构建并上报报告,否则先让用户输入VIN
        vin = carInfo.getVin();
        // Covers both a null and an empty VIN.
        if (TextUtils.isEmpty(vin)) {
            vinCallback = new VinInputDialog.VinInputCallback() {
                @Override
                public void onVinInput(String vin) {
                    ReportUploadTask.this.vin = vin;
                    if (vinView != null) {
                        vinView.setText(activity.getString(R.string.Historical_records_vin_txt) + vin);
                    }
                    // The entered VIN is pushed into the global constant, the session broadcast
                    // and the diag service, so other session code sees it.
                    DiagnoseConstants.VIN_CODE=vin;
                    DiagnoseSession.getInstance().handleVinBroadcast(vin);
                    DiagnoseSession.getInstance().getOrCreateDiagService().setVin(vin);
                    // On this path the report is built before sendFullReport; the known-VIN branch
                    // below calls them in the reverse order.
                    buildAndUpload();
                    HttReporter.getInstance(context).sendFullReport();
                    vinDialog.dismiss();
                }
            };
            vinDialog.show(activity, nodeType, uploadEnabled, vinCallback);
            // The dialog cannot be dismissed by cancelling; it closes only through
            // vinDialog.dismiss in the callback above.
            vinDialog.setCancelable(false);

        } else {

            HttReporter.getInstance(context).sendFullReport();

            buildAndUpload();
        }
    }


    public JSONObject getReportData() {
        return reportData;
    }

    /**
     * The faultCodeInfo key is added only when the list has entries; if building the array throws,
     * the key stays absent.
     */
    public final void addFaultCodes() {
        //添加故障码信息
        ArrayList<BasicFaultCodeBean> arEP_DTC = DiagnoseProcessInfoUtil
                .getInstance().getArEP_DTC();
        if (arEP_DTC != null && arEP_DTC.size() > 0) {
            try {
                JSONArray faults = new JSONArray();
                for (BasicFaultCodeBean basicFaultCodeBean : arEP_DTC) {
                    JSONObject each = new JSONObject();
                    each.put("sysIDForEP", basicFaultCodeBean.getSysIDForEP());
                    each.put("title", basicFaultCodeBean.getTitle());
                    each.put("context", basicFaultCodeBean.getContext());
                    each.put("status", basicFaultCodeBean.getStatus());
                    faults.put(each);
                }

                reportData.put("faultCodeInfo", faults);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the vehicleInfo object and the top-level result, version and time keys. An ECU is
     * included only when it has both calibration IDs and CVNs. For example, an ECU with two
     * calibration IDs but no CVN is skipped entirely.
     */
    public final void addVehicleInfo(String vin) {
        EP_VehicleInfo vehicleCheckInfo = DiagnoseProcessInfoUtil.getInstance().getEp_VehicleInfo();

        try {
            JSONObject vehicleInfoDic = new JSONObject();
            vehicleInfoDic.put("vin", vin);
            vehicleInfoDic.put("year", DiagnoseInfo.getInstance().getYear());
            vehicleInfoDic.put("protocol", DiagnoseConstants.obdCheckProtocal);// OBD检测通讯协议

            ArrayList<EP_ECUInfoBean> arrECU = vehicleCheckInfo.getArrECU();
            JSONArray ecuInfoArray = new JSONArray();
            if (arrECU != null) {
                for (int i = 0; i < arrECU.size(); ++i) {
                    JSONObject loopDic = new JSONObject();

                    EP_ECUInfoBean loopECUInfo = arrECU.get(i);

                    if (loopECUInfo.getArrCalID() == null
                            || loopECUInfo.getArrCalID().size() == 0
                            || loopECUInfo.getArrCVN() == null
                            || loopECUInfo.getArrCVN().size() == 0) {
                        continue;
                    } else {
                        JSONArray ar1 = new JSONArray();
                        for (String each : loopECUInfo.getArrCalID()) {
                            ar1.put(each);
                        }
                        loopDic.put("arrCalID", ar1);

                        JSONArray ar2 = new JSONArray();
                        for (String each : loopECUInfo.getArrCVN()) {
                            ar2.put(each);
                        }
                        loopDic.put("arrCVN", ar2);

                        loopDic.put("name", loopECUInfo.getName());
                        loopDic.put("vin", loopECUInfo.getVIN());

                        ecuInfoArray.put(loopDic);
                    }
                }
            }

            vehicleInfoDic.put("obd", vehicleCheckInfo.getObd_req());
            vehicleInfoDic.put("ignition_type", vehicleCheckInfo.getIgnition_Type());
            vehicleInfoDic.put("odo", vehicleCheckInfo.getODO());
            vehicleInfoDic.put("mil_status", vehicleCheckInfo.getFaultCodeLampStatus());//故障指示灯状态

            // 清除故障码里程信息
            vehicleInfoDic.put("mil_odo", vehicleCheckInfo.getClearDTCODO());

            vehicleInfoDic.put("arrECU", ecuInfoArray);

            // 1 when isCheckQualified accepts the fault lamp status, otherwise 0.
            reportData.put("result", ((EmissionCheckResultFragment.isCheckQualified(vehicleCheckInfo.getFaultCodeLampStatus())) ? 1 : 0));
            reportData.put("serial_number", carInfo.getSerialNo());
            reportData.put("diagnose_soft_ver", carInfo.getSoftVersion());
            reportData.put("app_ver", carInfo.getApkVersion());
            // bin版本
            reportData.put("bin_ver", carInfo.getBin_ver());
            reportData.put("bin_ver", carInfo.getBin_ver());
            // Seconds, by integer division: 12345 ms becomes 12.
            reportData.put("test_time", System.currentTimeMillis() / 1000);
            reportData.put("vehicleInfo", vehicleInfoDic);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int code, int errorType, Object msgObj) {
        // Only shows a failure dialog; this path neither retries nor caches the report.
        DialogUtils.showRequestFailed(context);
    }

    @Override
    public void onSuccess(int code, Object result) {
    }

    /**
     * Unlike the other add methods, this one always writes freeze_frame_data, as an empty array
     * when there are no frames. Each frame's arrFreeze is likewise empty when it has no sensor
     * values.
     */
    public final void addFreezeFrames() {
        ArrayList<EP_FreezeBean> arEP_Freeze = DiagnoseProcessInfoUtil.getInstance().getArEP_Freeze(); //Freeze for ep

        try {
            //冻结帧信息
            JSONArray freezeInfoArray = new JSONArray();
            if (arEP_Freeze != null && arEP_Freeze.size() > 0) {
                for (int i = 0; i < arEP_Freeze.size(); ++i) {
                    EP_FreezeBean loopFreeze = arEP_Freeze.get(i);
                    JSONObject loopDic = new JSONObject();
                    loopDic.put("sysID", loopFreeze.getSysID());
                    loopDic.put("title", loopFreeze.getTitle());
                    loopDic.put("context", loopFreeze.getContext());
                    loopDic.put("status", loopFreeze.getStatus());

                    //冻结传感器数据
                    ArrayList<EP_DataStreamBean> arFreeze = loopFreeze.getArrFreeze();
                    JSONArray dcsArray = new JSONArray();
                    if (arFreeze != null && arFreeze.size() > 0) {
                        for (int j = 0; j < arFreeze.size(); ++j) {
                            EP_DataStreamBean ep_dataStreamBean = arFreeze.get(j);
                            JSONObject subDic = new JSONObject();
                            subDic.put("title", ep_dataStreamBean.getDsName());
                            subDic.put("value", ep_dataStreamBean.getValue());
                            subDic.put("unit", ep_dataStreamBean.getDsUnit());
                            dcsArray.put(subDic);
                        }
                    }

                    loopDic.put("arrFreeze", dcsArray);
                    freezeInfoArray.put(loopDic);
                }
            }
            reportData.put("freeze_frame_data", freezeInfoArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * iupr_data is added only when the list is non-empty.
     */
    public final void addIuprData() {
        ArrayList<AbbreviationBean> arEP_IUPR = DiagnoseProcessInfoUtil
                .getInstance().getArEP_IUPR();
        if (arEP_IUPR != null && arEP_IUPR.size() > 0) {
            try {
                JSONArray iuprArr = new JSONArray();
                for (AbbreviationBean abbreviationBean : arEP_IUPR) {
                    JSONObject each = new JSONObject();
                    each.put("abbreviation", abbreviationBean
                            .getAbbreviation());
                    each.put("name", abbreviationBean.getName());
                    each.put("value", abbreviationBean.getValue());
                    each.put("status", abbreviationBean.getStatus());
                    iuprArr.put(each);
                }

                reportData.put("iupr_data", iuprArr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void addLocation() {
        try {
            // Indexes 0 to 4 are read below in the order lat, lon, gps_type, address, city, and
            // only JSONException is caught here.
            String[] location = DataStreamManager.getInstance(context).getLocation();

            // 位置信息
            JSONObject locationInfo = new JSONObject();
            locationInfo.put("lat", location[0]);
            locationInfo.put("lon", location[1]);
            locationInfo.put("gps_type", location[2]);
            locationInfo.put("address", location[3]);
            locationInfo.put("city", location[4]);

            reportData.put("location", locationInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * readyStateInfo is added only when the list is non-empty.
     */
    public final void addReadinessData() {
        ArrayList<AbbreviationBean> arEP_ReadyData = DiagnoseProcessInfoUtil
                .getInstance().getArEP_ReadyData();
        if (arEP_ReadyData != null && arEP_ReadyData.size() > 0) {
            try {
                //就绪监测
                JSONArray readyStateArr = new JSONArray();
                for (AbbreviationBean loopAbbreviationBean : arEP_ReadyData) {
                    JSONObject loopDic = new JSONObject();
                    loopDic.put("abbreviation", loopAbbreviationBean.getAbbreviation());
                    loopDic.put("name", loopAbbreviationBean.getName());
                    loopDic.put("value", loopAbbreviationBean.getValue());
                    loopDic.put("status", loopAbbreviationBean.getStatus());
                    readyStateArr.put(loopDic);
                }

                reportData.put("readyStateInfo", readyStateArr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The VIN is always saved to history. It reaches the build only when vinCallback exists, which
     * is when startUpload found no VIN and opened the dialog.
     */
    public void onVinEntered(String vin) {
        this.vin = vin;
        AppUtils.saveHistory(context, vin, "vin_list");

        if (null != vinCallback) {
            vinCallback.onVinInput(this.vin);
        }
    }

    public void setVinDialogEnabled(boolean enabled) {
        // Does nothing until startUpload has created the dialog.
        if (vinDialog != null) {
            vinDialog.setInputEnabled(enabled);
        }
    }

    /**
     * Sends the given text as it is, without building a report. stationId is kept for
     * UploadClient, which passes it to FileUtil.deleteFile after the post.
     */
    public void submit(String reportText, String stationId, String serialNumber) {
        this.reportText = reportText;
        this.stationId = stationId;
        this.serialNumber = serialNumber;
        request(taskCode, true);
    }

    public class UploadClient extends BaseApi {
        // 根据正式线上环境和预览环境定义上传接口
        // 正式环境上传URL
        public String uploadUrl = "http://upload.example/Home/MaintainStation/upload_data";
        // 测试环境上传URL
        public String testUploadUrl = "http://upload-test.example/Home/MaintainStation/upload_data";

        public UploadClient(Context context) {
            super(context);
            // A value under the MStationUploadData config key replaces the built-in upload URL.
            uploadUrl = ReportUploadTask.this.getConfigOrDefault("MStationUploadData", uploadUrl);
        }

        /**
         * 上传环保报告的接口
         * @param reportText 环保报告正文
         * @param serialNumber 序列号
         * @return 始终为false
         */
        public boolean uploadReport(String reportText, String serialNumber) {
            try {
                Logger.log("mstation", "X431_HTT_UPLOAD_REPORT_DATA url:" + uploadUrl);
                RequestParams params = new RequestParams();
                params.put("serial_number", serialNumber);
                // The report text is URL-encoded as UTF-8 before it goes into the content
                // parameter.
                String encoded = URLEncoder.encode(reportText, "utf-8");
                params.put("content", encoded);
                Logger.log("mstation", "--->开始上传:" + reportText);

                // The response is only logged. Errors from encoding or posting are printed and not
                // rethrown, so doInBackground returns normally.
                String resp = httpManager.post(uploadUrl, params);
                Logger.debug("mstation", "--->上传返回json:" + resp);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (RequestException e) {
                e.printStackTrace();
            }

            // The deletion runs after the post attempt, whether or not that attempt succeeded.
            if (!TextUtils.isEmpty(stationId)) {
                FileUtil.deleteFile(stationId);
            }

            // Always false.
            return false;
        }
    }

    /**
     * 构建报告JSON对象并上传
     */
    public final void buildAndUpload() {
        // Each add method writes its own key into reportData, so their order doesn't change the
        // content. addVehicleInfo also reads carInfo, which startUpload sets.
        addVehicleInfo(vin);
        addLocation();
        addFaultCodes();
        addReadinessData();
        addIuprData();
        addFreezeFrames();

        reportText = reportData.toString();
        Logger.log("mstation", "upload json:" + reportText);
        serialNumber = carInfo.getSerialNo();

        if (DeviceUtils2.isNetworkAvailable(context)) {
            request(taskCode, true);
        } else {
            // Caches only when getAvailableSpace returns more than 3; otherwise the user gets a
            // low-storage toast and the report is not kept.
            if (FileUtil.getAvailableSpace() > 3) {
                // The file write runs on the shared executor, not on the caller's thread.
                ExecutorHelper.getInstance().execute(new ReportCacheWriter(reportText, serialNumber));
            } else {
                ToastUtils.show(context, R.string.sd_no_storage_space);
            }
        }

        // The same test that sets uploadEnabled, checked again. It runs whether the report was
        // posted or cached, and tells finishWithData whether the VIN is empty.
        if (GDApplication.isMrAdaptation() && MogoLoginManager.getInstance(context).isDiagType3()) {
            MogoLoginManager.getInstance(context).finishWithData(activity, TextUtils.isEmpty(vin), reportData);
        }
    }
}
