/*
 * Turns diagnosis results into JSON messages and sends them over the shared ConnectionManager
 * socket to an inspection server. connectHttServer or connectInspectionServer must run first: they
 * read the server settings from preferences, set enabled, install a listener and callbacks, then
 * connect or discover a server. The send methods then pull data from DiagnoseProcessInfoUtil and
 * DiagnoseSession and build one of two message families: numbered "type" messages (5 to 10), built
 * either with JSONObject or with Gson, and "ID" messages (2000, 2011, 2021). Calls share mutable
 * state: timeOffset, the cached location, the ecuAddress that buildEcuArray writes and later
 * builders read, and the two statuses picked in the dialogs, which the full and abnormal reports
 * send.
 */
package app.htt.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.AbbreviationBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_DataStreamBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_ECUInfoBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_FreezeBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_IUPRData;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_VehicleInfo;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.MineModelActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.EmissionCheckResultFragment;
import com.renvenix.x431pro.activity.mine.HttSocketSettingFragment;
import com.renvenix.x431pro.activity.setting.SettingActivity;
import com.google.gson.Gson;

import app.socket.report.mina.ConnectionManager;
import app.util2.AlertDialogHelper;
import app.util2.AppUtils;
import app.util2.DiagLog;
import app.util2.NetworkUtils;
import app.diagnose.session.DiagnoseSession;
import app.maintain.station.DataStreamManager;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.SerialNoRequest;
import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import app.core.vehicle.info.VehicleInfo2;
import app.util2.soft.SoftItem;
import app.core.pro.util.brand.BrandResolver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTT 数据上报器。
 *
 * <p>负责连接 HTT Socket 服务器，并上报车辆信息、OBD 数据、故障码、冻结帧、IUPR、数据流等信息。</p>
 */
public class HttReporter {

    /**
     * Used for preferences, strings, dialogs and starting activities. The connect methods cast it
     * to Activity in diagnose-only mode, so it must be an Activity whenever that path can run.
     */
    public Context context;
    /**
     * Holds the most recently shown choice dialog; each show method replaces it.
     */
    public SerialNoRequest alertDialog;
    /**
     * Refreshed from DiagnoseSession at the start of each numbered send, before its serial number
     * is read.
     */
    public VehicleInfo2 serialInfo;
    /**
     * Created anew on each connectHttServer call, and its listener replaces whatever listener
     * ConnectionManager had before.
     */
    public SocketClient socketConnector;
    /**
     * Within this class it is created only by connectInspectionServer when the switch preference
     * is 0, and cleared by release. It supplies the plate, VIN, fuel type and server-accepted
     * flag.
     */
    public SocketDataParser vehicleSession;
    /**
     * Within this class it is set true only when preference "ipport_switch" reads 0 during a
     * connect call. It gates the numbered senders and sendFullReport, but not sendDataStreams,
     * sendLoginRequest or sendAbnormalReport.
     */
    public boolean enabled = false;
    /**
     * Created lazily by getInstance and set back to null by release, so the next getInstance
     * builds a new reporter bound to the context passed at that time.
     */
    public static HttReporter instance;
    /**
     * Texts the user picked in the fault-lamp and communication dialogs. Both stay null until a
     * pick is made; sendFullReport and sendAbnormalReport send them.
     */
    public String obdMilStatus, communicationStatus;
    /**
     * Millisecond correction added to the device clock for every sendTime. It is loaded only by
     * sendVehicleInfo and toVehicleInfoJson, so the other senders use the last loaded value, or 0
     * before any load. Example: offset -1500 at clock 1,000,000 gives sendTime 998,500.
     */
    public long timeOffset;
    /**
     * Built on the first getLocationJson call and reused unchanged for every later message from
     * this instance.
     */
    public JSONObject locationJson;
    /**
     * Read from "server_type" (default 1), or replaced by the type of the discovered server, and
     * then passed to connect.
     */
    public int serverType;
    public boolean connecting = false;
    /**
     * The address part of the first ECU name, written by buildEcuArray. The data-stream,
     * ready-status and IUPR entries use it as EcuAddr. It keeps the value from the last build, and
     * is null before any build.
     */
    public String ecuAddress;
    /**
     * Marks where the address starts inside an ECU name; see buildEcuArray.
     */
    public final String ecuSeparator = "$$$";
    /**
     * Both values are strings from preferences or discovery. The port is parsed with
     * Integer.valueOf only after isValidPort has accepted it, or after discovery has supplied it.
     */
    public String serverIp;
    public String serverPort;
    /**
     * Clock time of the last send that was not throttled. It starts at 0, so the first call
     * passes.
     */
    public long lastSendTime;
    /**
     * Created lazily in both connect methods. showSettingsPrompt and the abnormal-status alert use
     * it without creating it, so one of the connect methods must run before either of them.
     */
    public AlertDialogHelper dialogHelper;

    /**
     * onResult tells the caller whether the flow may continue. onError passes on the error code
     * and suggestion that the server callback reports in connectHttServer.
     */
    public interface ReportCallback {
        void onResult(boolean success);
        void onError(int prepareResult,String msg);
    }

    /**
     * Only stores the context; no connection exists until a connect method runs.
     */
    public HttReporter(Context context_) {
        context = context_;
    }

    /**
     * Once an instance exists, the context argument is ignored and the existing reporter, still
     * bound to its first context, is returned.
     */
    public static HttReporter getInstance(Context context) {
        if (instance == null) {
            instance = new HttReporter(context);
        }
        return instance;
    }

    /**
     * 获取车牌号，若 vehicleSession 提供了车牌则使用其车牌。
     *
     * @param plate 业务层传入的车牌号
     * @return 最终车牌号
     */
    public String resolvePlate(String plate) {
        // A non-empty plate from the session overrides the caller's plate. If the session is
        // missing or its plate is empty, the caller's value is returned unchanged.
        if (vehicleSession != null) {
            if (!TextUtils.isEmpty(vehicleSession.getPlateNumber())) {
                Logger.info("jdoe", "getYHPlate plate:" + vehicleSession.getPlateNumber());
                plate = vehicleSession.getPlateNumber();
            }
        }
        return plate;
    }

    /**
     * Uses a one-second window; sendDataStreams calls it to drop bursts of updates.
     */
    public boolean isSendThrottled() {
        return isThrottled(1000L);
    }

    /**
     * 指定间隔内重复调用上报接口时，返回 true 并忽略本次发送。
     */
    public synchronized boolean isThrottled(long millis) {
        // Synchronized so the read and the update of lastSendTime happen as one step across
        // threads. Throttled calls leave lastSendTime unchanged, so the window counts from the
        // last accepted send. Example: last 10,000 and now 10,600 gives 600 < 1000, so the call is
        // throttled; at 11,000 the gap of 1000 is not below the window, so the call passes and
        // stores 11,000. Math.abs also throttles if the clock has moved back by less than the
        // window.
        long cur = System.currentTimeMillis();
        if (Math.abs(cur - lastSendTime) < millis) {
            return true;
        }
        lastSendTime = cur;
        return false;
    }

    /**
     * vehicleSession 存在且已被服务端接受时返回 true。
     */
    public boolean hasVehicleSession() {
        // sendFullReport clears the accepted flag before it sends, so this returns false right
        // after a full report until the session marks it accepted again.
        return vehicleSession != null && vehicleSession.isServerAccepted();
    }

    /**
     * 上报故障码。
     */
    public void sendFaultCodes() {
        // Skips silently unless a connect call enabled reporting and the app is the edition isHttM
        // reports.
        if (!enabled || !GDApplication.isHttM()) {
            return;
        }
        // Re-reads the diagnose service so serial_num matches the current session.
        serialInfo = DiagnoseSession.getInstance().getOrCreateDiagService();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", 6);
            jsonObject.put("message", "sendFaultCodeInfo");
            jsonObject.put("serial_num", serialInfo.getSerialNo());
            jsonObject.put("vin", DiagnoseConstants.VIN_CODE);
            jsonObject.put("location", getLocationJson());
            // Device time corrected by timeOffset; see the field.
            jsonObject.put("sendTime", System.currentTimeMillis() + timeOffset);
            JSONArray jsonArray = new JSONArray();

            // A null or empty fault list still sends the message, with an empty faultcodeInfo
            // array.
            ArrayList<BasicFaultCodeBean> faultList = DiagnoseProcessInfoUtil.getInstance().getArEP_DTC();
            if (faultList != null && faultList.size() > 0) {
                for (BasicFaultCodeBean dtc : faultList) {
                    JSONObject faultCode = new JSONObject();
                    faultCode.put("sysIDForEP", dtc.getSysIDForEP());
                    faultCode.put("title", dtc.getTitle());
                    faultCode.put("context", dtc.getContext());
                    faultCode.put("status", dtc.getStatus());
                    jsonArray.put(faultCode);
                }
            }
            jsonObject.put("faultcodeInfo", jsonArray);
            Logger.debug("jdoe", "htt send:" + jsonObject.toString());
            ConnectionManager.getInstance().send(jsonObject.toString());
        } catch (JSONException e) {
            Logger.error("TRR", "发送失败:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 上报冻结帧。
     */
    public void sendFreezeFrames() {
        if (!enabled || !GDApplication.isHttM()) {
            return;
        }
        serialInfo = DiagnoseSession.getInstance().getOrCreateDiagService();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", 9);
            jsonObject.put("message", "sendFreezeData");
            jsonObject.put("serial_num", serialInfo.getSerialNo());
            jsonObject.put("vin", DiagnoseConstants.VIN_CODE);
            jsonObject.put("location", getLocationJson());
            jsonObject.put("sendTime", System.currentTimeMillis() + timeOffset);
            ArrayList<EP_FreezeBean> allFreeze = DiagnoseProcessInfoUtil.getInstance().getArEP_Freeze();
            // Keeps each frame nested with its own stream list, unlike the flattened FreezeData in
            // sendFullReport.
            JSONArray jsonElements4 = buildFreezeArray(allFreeze);
            jsonObject.put("freeze_frame_data", jsonElements4);
            Logger.debug("jdoe", "htt send:" + jsonObject.toString());
            ConnectionManager.getInstance().send(jsonObject.toString());
            // Closes the connection one second after queuing the freeze data, so any later send
            // needs a new connect. new Handler() binds to the calling thread's Looper, so this
            // must be called on a thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConnectionManager.getInstance().disconnect();
                }
            }, 1000L);
        } catch (JSONException e) {
            Logger.error("TRR", "发送失败:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 上报 IUPR 数据。
     */
    public void sendIuprData() {
        if (!enabled || !GDApplication.isHttM()) {
            return;
        }
        serialInfo = DiagnoseSession.getInstance().getOrCreateDiagService();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", 8);
            jsonObject.put("message", "sendIUPRData");
            jsonObject.put("serial_num", serialInfo.getSerialNo());
            jsonObject.put("vin", DiagnoseConstants.VIN_CODE);
            jsonObject.put("location", getLocationJson());
            jsonObject.put("sendTime", System.currentTimeMillis() + timeOffset);

            JSONArray jsonElements3 = new JSONArray();
            // Entries use a lowercase "abbreviation" key and carry the bean's status under "type".
            // A null or empty list sends an empty iupr_data array.
            ArrayList<AbbreviationBean> arEP_DTC = DiagnoseProcessInfoUtil.getInstance().getArEP_IUPR();
            if (arEP_DTC != null && arEP_DTC.size() > 0) {
                for (AbbreviationBean data : arEP_DTC) {
                    JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put("abbreviation", data.getAbbreviation());
                    jsonObject2.put("name", data.getName());
                    jsonObject2.put("value", data.getValue());
                    jsonObject2.put("type", data.getStatus());
                    jsonElements3.put(jsonObject2);
                }
            }
            jsonObject.put("iupr_data", jsonElements3);
            Logger.debug("jdoe", "htt send:" + jsonObject.toString());
            ConnectionManager.getInstance().send(jsonObject.toString());
        } catch (JSONException e) {
            Logger.error("TRR", "发送失败:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 上报就绪状态。
     */
    public void sendReadyState() {
        if (!enabled || !GDApplication.isHttM()) {
            return;
        }
        serialInfo = DiagnoseSession.getInstance().getOrCreateDiagService();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", 7);
            jsonObject.put("message", "sendReadyStateInfo");
            jsonObject.put("serial_num", serialInfo.getSerialNo());
            jsonObject.put("vin", DiagnoseConstants.VIN_CODE);
            jsonObject.put("location", getLocationJson());
            jsonObject.put("sendTime", System.currentTimeMillis() + timeOffset);

            JSONArray jsonElements2 = new JSONArray();
            // Ready entries use the key "Abbreviation" with a capital A, unlike the IUPR entries;
            // the receiver sees these keys exactly as written.
            ArrayList<AbbreviationBean> arEP_ReadyData = DiagnoseProcessInfoUtil.getInstance().getArEP_ReadyData();
            if (arEP_ReadyData != null && arEP_ReadyData.size() > 0) {
                for (AbbreviationBean data : arEP_ReadyData) {
                    JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put("Abbreviation", data.getAbbreviation());
                    jsonObject2.put("name", data.getName());
                    jsonObject2.put("value", data.getValue());
                    jsonObject2.put("type", data.getStatus());
                    jsonElements2.put(jsonObject2);
                }
            }
            jsonObject.put("readyStateInfo", jsonElements2);
            Logger.debug("jdoe", "htt send:" + jsonObject.toString());
            ConnectionManager.getInstance().send(jsonObject.toString());
        } catch (JSONException e) {
            Logger.error("TRR", "发送失败:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 上报车辆与 ECU 信息。
     */
    public void sendVehicleInfo() {
        if (!enabled || !GDApplication.isHttM()) {
            return;
        }
        serialInfo = DiagnoseSession.getInstance().getOrCreateDiagService();
        // Reloads the clock correction here, so this message and the numbered sends after it use
        // the current synchronized offset.
        timeOffset = PreferenceHelper.getInstance(context).getLong("sychronized_time_dif", 0L);
        Logger.info("jdoe", "sendVehicleInfo 时间误差:" + timeOffset);
        EP_VehicleInfo vehicleInfoBean = DiagnoseProcessInfoUtil.getInstance().getEp_VehicleInfo();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", 5);
            jsonObject.put("message", "sendVehicleInfoAndObdData");
            jsonObject.put("serial_num", serialInfo.getSerialNo());
            jsonObject.put("vin", DiagnoseConstants.VIN_CODE);
            jsonObject.put("year", DiagnoseInfo.getInstance().getYear());
            jsonObject.put("protocol", DiagnoseConstants.obdCheckProtocal);
            jsonObject.put("location", getLocationJson());
            jsonObject.put("sendTime", System.currentTimeMillis() + timeOffset);

            JSONObject jsonObject1 = new JSONObject();
            ArrayList<EP_ECUInfoBean> arEP_ecuInfoBeans = vehicleInfoBean.getArrECU();
            // Besides building the array, this call sets ecuAddress from the first ECU, which
            // later data-stream and full reports reuse.
            JSONArray jsonElements = buildEcuArray(arEP_ecuInfoBeans);
            jsonObject1.put("obd_req", vehicleInfoBean.getObd_req());
            jsonObject1.put("ignition_type", vehicleInfoBean.getIgnition_Type());
            jsonObject1.put("ODO", vehicleInfoBean.getODO());
            jsonObject1.put("faultCodeLampStatus", vehicleInfoBean.getFaultCodeLampStatus());
            jsonObject1.put("clearDTCODO", vehicleInfoBean.getClearDTCODO());
            jsonObject1.put("arrECU", jsonElements);
            jsonObject.put("vehicleInfo", jsonObject1);

            Logger.debug("jdoe", "htt send:" + jsonObject.toString());
            ConnectionManager.getInstance().send(jsonObject.toString());
        } catch (JSONException e) {
            Logger.error("TRR", "发送失败:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 上报实时数据流列表。
     */
    public void sendDataStreams(ArrayList<EP_DataStreamBean> arrDataStreams) {
        // A call within one second of the last accepted send returns without sending. This method
        // does not check enabled.
        if (isSendThrottled()) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ID", "2011");
            // Uses a formatted local time string rather than the offset-corrected milliseconds of
            // the numbered messages.
            jsonObject.put("TimeStamp", AppUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            // Only the remote-check edition adds the VIN to this message.
            if (GDApplication.isRemoteCheckEdition()) {
                jsonObject.put("vin", DiagnoseConstants.VIN_CODE);
            }

            JSONArray jsonElements = new JSONArray();
            if (arrDataStreams != null && arrDataStreams.size() > 0) {
                for (int j = 0; j < arrDataStreams.size(); j++) {
                    JSONObject jsonObject1 = new JSONObject();
                    EP_DataStreamBean eP_DataStreamBean = arrDataStreams.get(j);
                    // Every stream entry carries the address taken from the last buildEcuArray
                    // run.
                    jsonObject1.put("EcuAddr", ecuAddress);
                    jsonObject1.put("PID", eP_DataStreamBean.getPID());
                    jsonObject1.put("DataName", eP_DataStreamBean.getDsName());
                    jsonObject1.put("Value", eP_DataStreamBean.getValue());
                    jsonObject1.put("Unit", eP_DataStreamBean.getDsUnit());
                    jsonElements.put(jsonObject1);
                }
            }
            jsonObject.put("DataStreams", jsonElements);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.info("jdoe", "sendYHLoginRequestData:" + jsonObject.toString());
        String toSend = jsonObject.toString();
        // The remote-check edition terminates each message with CR LF; other editions send the
        // bare JSON.
        if (GDApplication.isRemoteCheckEdition()) {
            toSend += "\r\n";
        }
        ConnectionManager.getInstance().send(toSend);
    }

    /**
     * 上报完整检测报告，包含车辆信息、故障码、IUPR、冻结帧和 OBD 信息。
     */
    public void sendFullReport() {
        // Runs only when reporting is enabled, a session from connectInspectionServer exists, and
        // the edition is emission-check or remote-check.
        if (!enabled || vehicleSession == null || !(GDApplication.isEmissionCheckEdition() || GDApplication.isRemoteCheckEdition())) {
            return;
        }

        if (vehicleSession != null) {
            // Clears acceptance so hasVehicleSession turns false until the session marks this
            // report accepted.
            vehicleSession.setServerAccepted(false);
        }

        VehicleInfo2 diagService = DiagnoseSession.getInstance().getOrCreateDiagService();
        String reportVin = vehicleSession.getVin();
        // The match is computed before the fallback below. So if the session VIN is empty and the
        // scan read one, the report carries the scanned VIN but MSG still says the VINs differ.
        boolean vinMatches = !TextUtils.isEmpty(diagService.getVin()) && diagService.getVin().equals(reportVin);
        if (TextUtils.isEmpty(reportVin)) {
            reportVin = diagService.getVin();
        }

        EP_VehicleInfo vehicleInfo = DiagnoseProcessInfoUtil.getInstance().getEp_VehicleInfo();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("ID", "2021");
            jsonObject.put("serial_num", diagService.getSerialNo());
            jsonObject.put("VIN", reportVin);
            jsonObject.put("VINSCAN", diagService.getVin());
            jsonObject.put("plate", vehicleSession.getPlateNumber());
            jsonObject.put("fuelType", vehicleSession.getFuelType());
            jsonObject.put("year", DiagnoseInfo.getInstance().getYear());
            // Lamp status 0 maps to the fixed "off" label; any other value maps to the "on" label.
            jsonObject.put("MILStatus", (vehicleInfo.getFaultCodeLampStatus() == 0 ? "关闭" : "打开"));
            // Null until the fault-lamp dialog has been answered. org.json's put with a null value
            // removes the key instead of storing null.
            jsonObject.put("OBDMILStatus", obdMilStatus);
            jsonObject.put("OBDType", vehicleInfo.getObd_req());

            jsonObject.put("ODO", vehicleInfo.getODO());
            jsonObject.put("MILODO", vehicleInfo.getClearDTCODO());
            jsonObject.put("Protocol", DiagnoseConstants.obdCheckProtocal);

            jsonObject.put("ScanToolID", NetworkUtils.getDeviceId(context));
            jsonObject.put("TimeStamp", AppUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            jsonObject.put("CommunicationStatus", communicationStatus);
            // CheckStatus is "1" when isCheckQualified accepts the lamp status, otherwise "0".
            boolean isMilOk = EmissionCheckResultFragment.isCheckQualified(vehicleInfo.getFaultCodeLampStatus());
            jsonObject.put("CheckStatus", isMilOk ? "1" : "0");
            jsonObject.put("location", getLocationJson());
            jsonObject.put("ignition_type", vehicleInfo.getIgnition_Type());

            // Must run before the IMStatus and IUPR blocks below, because it refreshes the
            // ecuAddress those entries carry.
            JSONArray ecuArray = buildEcuArray(vehicleInfo.getArrECU());
            jsonObject.put("arrECU", ecuArray);

            String extraInfo = "数据接收成功且VIN一致";
            if (!vinMatches) {
                extraInfo = "数据接收成功但是VIN不一致，服务器VIN：" + vehicleSession.getVin() + " OBD读取VIN：" + diagService.getVin();
            }
            jsonObject.put("MSG", extraInfo);

            JSONArray jsonElements = new JSONArray();
            ArrayList<BasicFaultCodeBean> arEP_DTCData = DiagnoseProcessInfoUtil.getInstance().getArEP_DTC();
            if (arEP_DTCData != null && arEP_DTCData.size() > 0) {
                String description = "";
                String statusCode = "";
                // FaultNum is only added when there is at least one fault; with none, the key is
                // absent and FaultCodes is an empty array.
                jsonObject.put("FaultNum", arEP_DTCData.size());
                for (BasicFaultCodeBean data : arEP_DTCData) {
                    // A null status becomes an empty string on the shared bean itself, because a
                    // switch on a null String throws NullPointerException.
                    if (data.getStatus() == null) {
                        data.setStatus("");
                    }
                    // Status "3" maps to code "03", "7" to "07", and "10" to "0A" (10 written in
                    // hex). Any other status leaves both description and code blank.
                    switch (data.getStatus()) {
                        case "3":
                            // 当前
                            description = "当前";
                            statusCode = "03";
                            break;
                        case "7":
                            // 未决
                            description = "未决";
                            statusCode = "07";
                            break;
                        case "10":
                            // 永久
                            description = "永久";
                            statusCode = "0A";
                            break;
                        default:
                            description = "";
                            statusCode = "";
                            break;
                    }
                    JSONObject jsonObject2 = new JSONObject();
                    String s = "";
                    if (!TextUtils.isEmpty(data.getSysIDForEP())) {
                        // Every "$" becomes "0x", for example "$7E0" becomes "0x7E0". An empty
                        // system ID leaves EcuAddr empty.
                        s = data.getSysIDForEP().replace("$", "0x");
                    }
                    Logger.error("rroe", "----故障码 getId:" + data.getId() + " IDForEP:" + data.getSysIDForEP() + "  ecuAddr:" + s);
                    jsonObject2.put("EcuAddr", s);
                    jsonObject2.put("FaultName", data.getTitle());
                    jsonObject2.put("FaultDesc", data.getContext());
                    jsonObject2.put("FaultStatus", description);
                    jsonObject2.put("FaultStatusCode", statusCode);
                    jsonElements.put(jsonObject2);
                }
            }
            jsonObject.put("FaultCodes", jsonElements);

            JSONArray jsonElements2 = new JSONArray();
            ArrayList<AbbreviationBean> arEP_ReadyData = DiagnoseProcessInfoUtil.getInstance().getArEP_ReadyData();
            if (arEP_ReadyData != null && arEP_ReadyData.size() > 0) {
                for (AbbreviationBean data : arEP_ReadyData) {
                    // A null value becomes an empty string on the shared bean, for the same switch
                    // reason as the fault status.
                    if (data.getValue() == null) {
                        data.setValue("");
                    }
                    String Status;
                    String StatusCode;
                    // The status codes do not follow the raw values: "0" gives "02", "1" gives
                    // "01", "2" gives "03", and any other value gives blanks.
                    switch (data.getValue()) {
                        case "0":
                            // 不支持
                            Status = "不支持";
                            StatusCode = "02";
                            break;
                        case "1":
                            // 就绪
                            Status = "就绪";
                            StatusCode = "01";
                            break;
                        case "2":
                            // 未就绪
                            Status = "未就绪";
                            StatusCode = "03";
                            break;
                        default:
                            Status = "";
                            StatusCode = "";
                            break;
                    }
                    JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put("EcuAddr", ecuAddress);
                    jsonObject2.put("Abbreviation", data.getAbbreviation());
                    jsonObject2.put("Type", data.getName());
                    jsonObject2.put("Status", Status);
                    jsonObject2.put("StatusCode", StatusCode);
                    jsonElements2.put(jsonObject2);
                }
            }
            jsonObject.put("IMStatus", jsonElements2);

            ArrayList<EP_FreezeBean> allFreeze = DiagnoseProcessInfoUtil.getInstance().getArEP_Freeze();
            JSONArray jsonElements4 = new JSONArray();
            if (allFreeze != null && allFreeze.size() > 0) {
                // Frames are flattened into one entry per data stream, each repeating its frame's
                // address, title, context and status. Example: two frames with 3 and 0 streams
                // give 3 entries, because a frame with no streams adds nothing.
                for (int position = 0; position < allFreeze.size(); position++) {
                    EP_FreezeBean freezeData = allFreeze.get(position);
                    ArrayList<EP_DataStreamBean> freezeStreams = freezeData.getArrFreeze();
                    String ecuFreezeAddr = "";
                    if (!TextUtils.isEmpty(freezeData.getSysID())) {
                        ecuFreezeAddr = freezeData.getSysID().replace("$", "0x");
                        Logger.error("rroe", "----冻结帧 ecu adrr :" + ecuFreezeAddr);
                    }
                    if (freezeStreams != null && freezeStreams.size() > 0) {
                        for (int i2 = 0; i2 < freezeStreams.size(); i2++) {
                            EP_DataStreamBean freezeStream = freezeStreams.get(i2);
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("EcuAddr", ecuFreezeAddr);
                            jsonObject1.put("title", freezeData.getTitle());
                            jsonObject1.put("context", freezeData.getContext());
                            jsonObject1.put("status", freezeData.getStatus());
                            jsonObject1.put("DataName", freezeStream.getDsName());
                            jsonObject1.put("Value", freezeStream.getValue());
                            jsonObject1.put("Unit", freezeStream.getDsUnit());
                            jsonElements4.put(jsonObject1);
                        }
                    }
                }
            }
            jsonObject.put("FreezeData", jsonElements4);

            JSONArray jsonElements3 = new JSONArray();
            ArrayList<AbbreviationBean> arEP_DTC = DiagnoseProcessInfoUtil.getInstance().getArEP_IUPR();
            if (arEP_DTC != null && arEP_DTC.size() > 0) {
                for (AbbreviationBean data : arEP_DTC) {
                    JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put("EcuAddr", ecuAddress);
                    jsonObject2.put("DataName", data.getName());
                    // Here the bean's status goes out as DataCode, while the numbered IUPR message
                    // sends it as "type".
                    jsonObject2.put("DataCode", data.getStatus());
                    jsonObject2.put("Value", data.getValue());
                    jsonElements3.put(jsonObject2);
                }
            }
            jsonObject.put("IUPR", jsonElements3);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.info("jdoe", "sendYHLoginRequestData:" + jsonObject.toString());
        String toSend = jsonObject.toString();
        if (GDApplication.isRemoteCheckEdition()) {
            toSend += "\r\n";
        }
        ConnectionManager.getInstance().send(toSend);
    }

    /**
     * Sends the ID 2000 login with the saved user name (default "--"), the fixed password field
     * "0", the saved serial number and the app version. This method does not check enabled.
     */
    public void sendLoginRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ID", "2000");
            jsonObject.put("deviceType", "2000");
            jsonObject.put("login_name", PreferenceHelper.getInstance(context).getString("login_username", "--"));
            jsonObject.put("login_password", "0");
            jsonObject.put("serial_num", PreferenceHelper.getInstance(context).getString("serialNo"));
            jsonObject.put("TimeStamp", AppUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            jsonObject.put("appVer", AppUtils.getAppVersion(context));
            // OBDVer is added only when the soft item exists and reports itself available;
            // otherwise the key is absent.
            SoftItem softItem = BrandResolver.getInstance(context).findSoft("EOBDEVI");
            if (softItem != null) {
                if (softItem.isAvailable()) {
                    jsonObject.put("OBDVer", softItem.getVersionNo());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.info("jdoe", "sendYHLoginRequestData:" + jsonObject.toString());
        ConnectionManager.getInstance().send(jsonObject.toString());
    }

    /**
     * 上报 OBD 通信异常。
     */
    public void sendAbnormalReport() {
        // Shares ID 2021 with the full report but carries only identity, time, location and the
        // chosen communication status. It reads vehicleSession, so connectInspectionServer must
        // have created it first.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ID", "2021");
            jsonObject.put("serial_num", PreferenceHelper.getInstance(context).getString("serialNo"));
            jsonObject.put("VIN", vehicleSession.getVin());
            jsonObject.put("plate", vehicleSession.getPlateNumber());
            jsonObject.put("TimeStamp", AppUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            jsonObject.put("CommunicationStatus", communicationStatus);
            jsonObject.put("location", getLocationJson());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.info("jdoe", "sendYHOBDAbnormalData:" + jsonObject.toString());
        ConnectionManager.getInstance().send(jsonObject.toString());
        //发送完直接断开客户端
        ConnectionManager.getInstance().disconnect();
    }

    /**
     * 提示用户跳转到 HTT Socket 设置页。
     */
    public final void showSettingsPrompt(String confirmMsg) {
        // Cancel does nothing. Confirm opens the communication-settings fragment, hosted in
        // SettingActivity on terminal devices and in MineModelActivity otherwise.
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an Activity,
        // and SINGLE_TOP reuses the target if it is already on top.
        dialogHelper.showAlert(confirmMsg, new AlertDialogHelper.AlertCallback() {
            @Override
            public void onCancel() {}

            @Override
            public void onConfirm() {
                Bundle bundle = new Bundle();
                bundle.putString("fragmentName", HttSocketSettingFragment.class.getName());
                bundle.putString("title", context.getString(R.string.communication_settings));
                Intent newIntent;
                if (AppUtils.isTerminalDevice(context)) {
                    newIntent = new Intent(context, SettingActivity.class);
                } else {
                    newIntent = new Intent(context, MineModelActivity.class);
                }
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                newIntent.putExtras(bundle);
                context.startActivity(newIntent);
            }
        });
    }

    /**
     * 询问故障灯状态，结果在完整报告中上报。
     */
    public final void showFaultLampDialog(final ReportCallback callback) {
        // The user cannot cancel or tap outside, so a choice is required. The chosen text becomes
        // obdMilStatus, and onResult(true) then hands control back to the caller.
        alertDialog = new SerialNoRequest(context, "故障灯熄灭", "故障灯点亮", "", context.getString(R.string.vehicle_data_167)) {

            @Override
            public void onSelected(String defaultMsg) {
                setObdMilStatus(defaultMsg);
                callback.onResult(true);
            }

        };
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.showDialog(true);
    }

    /**
     * 询问 OBD 通信状态；正常时继续询问故障灯状态，异常时确认后上报异常状态。
     */
    public final void showNormalCodeDialog(final ReportCallback callback) {
        // Non-cancelable, like the lamp dialog. A pick equal to the normal-code text (ignoring
        // case) moves on to the lamp dialog. Any other pick shows an alert whose confirm sends the
        // abnormal report; in that branch the callback is not called.
        alertDialog = new SerialNoRequest(context, context.getString(R.string.tv_fault_normalcode),
                context.getString(R.string.connector_damage), context.getString(R.string.not_found_connector),
                "", context.getString(R.string.obd_is_normal)) {
            @Override
            public void onSelected(String defaultMsg) {
                setCommunicationStatus(defaultMsg);
                if (getCommunicationStatus()
                        .equalsIgnoreCase(context.getString(R.string.tv_fault_normalcode))) {
                    openFaultLampDialog(callback);
                } else {
                    dialogHelper.showAlert(context.getString(R.string.obd_abnormal_tip), new AlertDialogHelper.AlertCallback() {
                        @Override
                        public void onCancel() {}

                        @Override
                        public void onConfirm() {
                            sendAbnormalReport();
                        }
                    });
                }
            }

        };
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.showDialog(true);
    }

    /**
     * 连接 HTT Socket 服务端，并在连接成功后按设备类型同步服务器。
     */
    public void connectHttServer(ReportCallback callback) {
        // In diagnose-only mode on a non-terminal device, no connection is made. The user goes to
        // DiagnoseActivity or sees the exit dialog, and the callback is never called.
        if (MainActivity.isDiagnoseOnlyMode() && !AppUtils.isTerminalDevice(context)) {
            if (DiagnoseSession.getInstance().isEntryType("HTT_M_CHECK_DIAG")) {
                AppUtils.startActivity((Activity) context, DiagnoseActivity.class, null);
            } else {
                DiagnoseSession.getInstance().showExitDiagnoseDialog((Activity) context);
            }
            return;
        }

        // A missing preference reads as 1, which leaves reporting disabled.
        int ipPortSwitch = PreferenceHelper.getInstance(context).getInt("ipport_switch", 1);
        // A fresh client is created on each call, and its listener replaces the current one in
        // ConnectionManager before any connect.
        socketConnector = new SocketClient(context);
        ConnectionManager.getInstance().setListener(socketConnector.getListener());

        if (ipPortSwitch == 0) {
            enabled = true;
            Logger.debug("jdoe", "inside.serverIp=" + serverIp + ",serverPort=" + serverPort + ",serverType=" + serverType);
        } else {
            enabled = false;
        }

        if (dialogHelper == null) {
            dialogHelper = new AlertDialogHelper(context);
        }

        Logger.info("jdoe", "HTT SOCKET 是否开启:" + enabled);
        // The saved address is loaded after enabled has been decided, so on terminals the branch
        // below can depend on the address alone.
        serverIp = PreferenceHelper.getInstance(context).getString("server_ip");
        serverPort = PreferenceHelper.getInstance(context).getString("server_port");
        serverType = PreferenceHelper.getInstance(context).getInt("server_type", 1);
        // This branch connects when reporting is enabled on a non-terminal device, or on a
        // terminal whatever the switch, provided IP and port are both saved. Otherwise the else
        // branch discovers a server (terminal) or offers the settings page (non-terminal).
        if ((enabled && !(AppUtils.isTerminalDevice(context))) || (AppUtils.isTerminalDevice(context) && !TextUtils.isEmpty(serverIp) && !TextUtils.isEmpty(serverPort))) {
            // Checks run in order: empty address, then IP format, then port format. Each failure
            // prompts the settings page and reports onResult(false).
            if (TextUtils.isEmpty(serverIp) || TextUtils.isEmpty(serverPort)) {
                showSettingsPrompt(context.getString(R.string.connect_socketserver_failed3));
                callback.onResult(false);
            } else if (!AppUtils.isValidIp(serverIp)) {
                showSettingsPrompt(context.getString(R.string.input_ip_tip));
                callback.onResult(false);
            } else if (AppUtils.isValidPort(serverPort)) {
                DialogUtils.showProgressDialog(context, context.getString(R.string.socket_server_connecting));
                socketConnector.setCallback(new ConnectCallback() {
                    @Override
                    public void onFailure(int result) {
                        // Only result -1 shows the address-specific error prompt; other failures
                        // just dismiss the progress dialog and report false.
                        if (result == -1) {
                            String message = context.getString(R.string.connect_socketserver_failed2,
                                    getServerIp() + " :" + getServerPort());
                            promptConnectError(message);
                        }
                        DialogUtils.dismissDialog(context);
                        callback.onResult(false);

                    }

                    @Override
                    public void onServerSelected(String ip, String port, int type) {

                    }

                    @Override
                    public void onSuccess() {

                        // Success is reported to the caller before the terminal-only sync command
                        // 4 is sent, so the caller continues while the sync dialog is still shown.
                        DialogUtils.dismissDialog(context);
                        callback.onResult(true);
                        if (AppUtils.isTerminalDevice(context)) {
                            DialogUtils.showLoadingDialog(context, "正在同步服务器...");
                            ConnectionManager.getInstance().sendCommand(4);
                        }
                    }

                });
                socketConnector.setServerCallback(new SocketClient2() {
                    @Override
                    public void onServerError(int errCode, String suggestion) {
                        callback.onError(errCode, suggestion);
                    }
                });
                // The port string is parsed only here, after isValidPort has accepted it.
                ConnectionManager.getInstance().connect(serverIp, Integer.valueOf(serverPort), serverType);
            } else {
                showSettingsPrompt(context.getString(R.string.input_port_tip));
                callback.onResult(false);
            }
        } else {

            // A terminal without a saved address looks for a server instead. onServerSelected
            // stores the found address and type, then connects, and success or failure arrives
            // through the same callbacks as above.
            if (AppUtils.isTerminalDevice(context)) {
                DialogUtils.showLoadingDialog(context, context.getString(R.string.socket_server_connecting));
                socketConnector.setCallback(new ConnectCallback() {
                    @Override
                    public void onFailure(int result) {
                        if (result == -1) {
                            String message = context.getString(R.string.connect_socketserver_failed2,
                                    getServerIp() + " :" + getServerPort());
                            promptConnectError( message);
                        }
                        DialogUtils.dismissDialog(context);
                        callback.onResult(false);
                    }

                    @Override
                    public void onServerSelected(String ip, String port, int type) {
                        Logger.debug("JD", "getIpPort ip=" + ip + ",port=" + port + ",serverType=" + type);
                        serverIp = ip;
                        serverPort = port;
                        serverType = type;
                        DialogUtils.showLoadingDialog(context, context.getString(R.string.socket_server_connecting));
                        ConnectionManager.getInstance().connect(ip, Integer.valueOf(serverPort),
                                serverType);
                    }

                    @Override
                    public void onSuccess() {

                        DialogUtils.dismissDialog(context);
                        callback.onResult(true);
                        if (AppUtils.isTerminalDevice(context))
                        {
                            DialogUtils.showLoadingDialog(context, "正在同步服务器...");
                            ConnectionManager.getInstance().sendCommand(4);
                        }
                    }

                });
                socketConnector.setServerCallback(new SocketClient2() {
                    @Override
                    public void onServerError(int errCode, String suggestion) {
                        callback.onError(errCode, suggestion);
                    }
                });
                ConnectionManager.getInstance().discoverServer();
            } else {
                // Cancel reports onResult(true), so the flow goes on without a server. Confirm
                // opens the settings page and leaves the callback uncalled.
                dialogHelper.showConfirm("检测到服务器IP及端口号未设置,会导致检测数据无法提交，是否设置?", new AlertDialogHelper.AlertCallback() {
                    @Override
                    public void onCancel() {
                        callback.onResult(true);
                    }

                    @Override
                    public void onConfirm() {
                        Bundle bundle = new Bundle();
                        bundle.putString("fragmentName", HttSocketSettingFragment.class.getName());
                        bundle.putString("title", context.getString(R.string.communication_settings));
                        Intent newIntent;
                        if (AppUtils.isTerminalDevice(context)) {
                            newIntent = new Intent(context, SettingActivity.class);
                        } else {
                            newIntent = new Intent(context, MineModelActivity.class);
                        }
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        newIntent.putExtras(bundle);
                        context.startActivity(newIntent);
                    }
                });
            }
        }
    }

    /**
     * 连接成功后先询问 OBD 通信状态，再询问故障灯状态。
     */
    public void connectInspectionServer(ReportCallback callback) {
        // Unlike connectHttServer, diagnose-only mode stops here on every device type.
        if (MainActivity.isDiagnoseOnlyMode()) {
            if (DiagnoseSession.getInstance().isEntryType("HTT_M_CHECK_DIAG")) {
                AppUtils.startActivity((Activity) context, DiagnoseActivity.class, null);
            } else {
                DiagnoseSession.getInstance().showExitDiagnoseDialog((Activity) context);
            }
            return;
        }
        int ipPortSwitch = PreferenceHelper.getInstance(context).getInt("ipport_switch", 1);
        if (ipPortSwitch == 0) {
            enabled = true;
            // The session parser, not a SocketClient, becomes the ConnectionManager listener, so
            // the accepted flag and the server's VIN and plate come from its handling of replies.
            vehicleSession = new SocketDataParser(context);
            ConnectionManager.getInstance().setListener(vehicleSession.getListener());
            Logger.debug("jdoe", "inside.serverIp=" + serverIp + ",serverPort=" + serverPort + ",serverType=" + serverType);
        } else {
            enabled = false;
        }
        if (dialogHelper == null) {
            dialogHelper = new AlertDialogHelper(context);
        }
        Logger.info("jdoe", "HTT SOCKET 是否开启:" + enabled);
        // Only the enabled path connects; there is no terminal discovery branch here.
        if (enabled) {
            serverIp = PreferenceHelper.getInstance(context).getString("server_ip");
            serverPort = PreferenceHelper.getInstance(context).getString("server_port");
            serverType = PreferenceHelper.getInstance(context).getInt("server_type", 1);
            if (TextUtils.isEmpty(serverIp) || TextUtils.isEmpty(serverPort)) {
                showSettingsPrompt(context.getString(R.string.connect_socketserver_failed3));
                callback.onResult(false);
            } else if (!AppUtils.isValidIp(serverIp)) {
                showSettingsPrompt(context.getString(R.string.input_ip_tip));
                callback.onResult(false);
            } else if (AppUtils.isValidPort(serverPort)) {
                DialogUtils.showProgressDialog(context, context.getString(R.string.socket_server_connecting));
                vehicleSession.setCallback(new ConnectCallback() {
                    @Override
                    public void onFailure(int result) {
                        if (result == -1) {
                            String message = context.getString(R.string.connect_socketserver_failed2,
                                    getServerIp() + " :" + getServerPort());
                            promptConnectError( message);
                        }
                        DialogUtils.dismissDialog(context);
                        callback.onResult(false);
                    }

                    @Override
                    public void onServerSelected(String ip, String port, int type) {

                    }

                    @Override
                    public void onSuccess() {
                        DialogUtils.dismissDialog(context);
                        openNormalCodeDialog(callback);
                    }

                });
                ConnectionManager.getInstance().connect(serverIp, Integer.valueOf(serverPort), serverType);
            } else {
                showSettingsPrompt(context.getString(R.string.input_port_tip));
                callback.onResult(false);
            }
        } else {
            dialogHelper.showConfirm("检测到服务器IP及端口号未设置,会导致检测数据无法提交，是否设置?", new AlertDialogHelper.AlertCallback() {
                @Override
                public void onCancel() {
                    callback.onResult(true);
                }

                @Override
                public void onConfirm() {
                    Bundle bundle = new Bundle();
                    bundle.putString("fragmentName", HttSocketSettingFragment.class.getName());
                    bundle.putString("title", context.getString(R.string.communication_settings));
                    Intent newIntent;
                    if (AppUtils.isTerminalDevice(context)) {
                        newIntent = new Intent(context, SettingActivity.class);
                    } else {
                        newIntent = new Intent(context, MineModelActivity.class);
                    }
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    newIntent.putExtras(bundle);
                    context.startActivity(newIntent);
                }
            });
        }
    }

    /**
     * Dismisses the helper, closes the socket and drops the session and the singleton. The next
     * getInstance therefore starts fresh, with a new location cache and a zero offset.
     */
    public void release() {
        if (dialogHelper != null) {
            dialogHelper.dismiss();
            dialogHelper = null;
        }
        ConnectionManager.getInstance().disconnect();
        vehicleSession = null;
        instance = null;
    }

    /**
     * A null list gives an empty array. An ECU is included only when both its calibration-ID list
     * and its CVN list are non-empty. ecuAddress is still taken from the first ECU even when that
     * ECU is left out.
     */
    public final JSONArray buildEcuArray(ArrayList<EP_ECUInfoBean> arrECU) {
        JSONArray jsonElements = new JSONArray();
        if (arrECU == null) {
            return jsonElements;
        }
        try {
            for (int i = 0; i < arrECU.size(); i++) {
                EP_ECUInfoBean eP_ECUInfoBean = arrECU.get(i);
                JSONObject jsonObject1 = new JSONObject();
                if (i == 0) {

                    // 第一个 ECU 名称中分隔符之后的部分作为 ECU 地址
                    ecuAddress = eP_ECUInfoBean.getName();
                    if (!TextUtils.isEmpty(ecuAddress)) {
                        if (ecuAddress.contains(ecuSeparator)) {
                            // Example: for "ECM$$$7E0", indexOf returns 3, plus the separator
                            // length 3 gives 6, so the address is "7E0". A name without the
                            // separator is kept whole.
                            int ecuIndex = ecuAddress.indexOf(ecuSeparator) + ecuSeparator.length();
                            ecuAddress = ecuAddress.substring(ecuIndex);
                            Logger.info("rroe", "strECUaddrIM_IUPR :" + ecuAddress);
                        }
                    }

                }
                if (eP_ECUInfoBean.getArrCalID() != null && eP_ECUInfoBean.getArrCalID().size() != 0
                        && eP_ECUInfoBean.getArrCVN() != null
                        && eP_ECUInfoBean.getArrCVN().size() != 0) {
                    JSONArray calIdArray = new JSONArray();
                    for (String text : eP_ECUInfoBean.getArrCalID()) {
                        calIdArray.put(text);
                    }
                    jsonObject1.put("arrCalID", calIdArray);
                    JSONArray cvnArray = new JSONArray();
                    for (String text : eP_ECUInfoBean.getArrCVN()) {
                        cvnArray.put(text);
                    }
                    jsonObject1.put("arrCVN", cvnArray);
                    jsonObject1.put("name", eP_ECUInfoBean.getName());
                    jsonObject1.put("vin", eP_ECUInfoBean.getVIN());
                    jsonElements.put(jsonObject1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonElements;
    }

    /**
     * A null or empty list gives an empty array. Each frame keeps its header fields and a nested
     * arrFreeze of name, value and unit, and a frame without streams gets an empty arrFreeze.
     */
    public final JSONArray buildFreezeArray(ArrayList<EP_FreezeBean> allFreeze) {
        JSONArray jsonElements4 = new JSONArray();
        if (allFreeze != null && allFreeze.size() > 0) {
            try {
                for (int i = 0; i < allFreeze.size(); i++) {
                    EP_FreezeBean ep_freeze = allFreeze.get(i);
                    JSONObject json4 = new JSONObject();
                    json4.put("sysID", ep_freeze.getSysID());
                    json4.put("title", ep_freeze.getTitle());
                    json4.put("context", ep_freeze.getContext());
                    json4.put("status", ep_freeze.getStatus());

                    ArrayList<EP_DataStreamBean> arrayList = ep_freeze.getArrFreeze();
                    JSONArray jArrayListFreeze = new JSONArray();
                    if (arrayList != null && arrayList.size() > 0) {
                        for (int j = 0; j < arrayList.size(); j++) {
                            EP_DataStreamBean ds = arrayList.get(j);
                            JSONObject jdata = new JSONObject();
                            jdata.put("dsName", ds.getDsName());
                            jdata.put("value", ds.getValue());
                            jdata.put("dsUnit", ds.getDsUnit());
                            jArrayListFreeze.put(jdata);
                        }
                    }
                    json4.put("arrFreeze", jArrayListFreeze);
                    jsonElements4.put(json4);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonElements4;
    }

    /**
     * Builds the Gson form of the type-10 stream message and returns the string without sending
     * it. Only non-null EP_DataStreamBean elements are kept, so other BasicBean types are skipped.
     * Location comes from MainActivity rather than getLocationJson, and the serial number comes
     * from preferences.
     */
    public String toDataStreamJson(ArrayList<BasicBean> dataStreams) {
        Gson gson = new Gson();
        DataStreamMessage dataStreamMessage = new DataStreamMessage();
        dataStreamMessage.setType(10);
        dataStreamMessage.setMessage("sendRealtimeDataStream");
        dataStreamMessage.setLocation(MainActivity.getLocationInfo());
        dataStreamMessage.setSerial_num(PreferenceHelper.getInstance(context).getString("serialNo"));
        dataStreamMessage.setSendTime(System.currentTimeMillis() + timeOffset);
        dataStreamMessage.setWindows_vin(DiagnoseConstants.VIN_CODE);

        List<EP_DataStreamBean> childIDatas = new ArrayList<EP_DataStreamBean>();
        if (dataStreams != null && !dataStreams.isEmpty()) {
            for (BasicBean iData : dataStreams) {
                if (iData != null && iData instanceof EP_DataStreamBean) {
                    childIDatas.add((EP_DataStreamBean) iData);
                }
            }
        }
        dataStreamMessage.setDatastreamInfo(childIDatas);//设置数据流
        dataStreamMessage.setWindows_vin(DiagnoseConstants.VIN_CODE); //设置VIN
        String datastreamJson = gson.toJson(dataStreamMessage);
        DiagLog.record("htt", "getHttDataStreamInfoJson=" + datastreamJson);
        Logger.debug("jd", "getHttDataStreamInfoJson-->datastreamJson=" + datastreamJson);
        return datastreamJson;
    }

    /**
     * Same pattern as the stream JSON for type 6: only BasicFaultCodeBean elements pass the
     * filter, and null or empty input gives an empty fault list.
     */
    public String toFaultCodeJson(ArrayList<BasicBean> faultCodes) {

        Gson gson = new Gson();
        FaultCodeMessage faultCodeMessage = new FaultCodeMessage();
        faultCodeMessage.setType(6);
        faultCodeMessage.setMessage("sendFaultCodeInfo");
        faultCodeMessage.setLocation(MainActivity.getLocationInfo());
        faultCodeMessage.setSerial_num(PreferenceHelper.getInstance(context).getString("serialNo"));
        faultCodeMessage.setSendTime(System.currentTimeMillis() + timeOffset);
        faultCodeMessage.setWindows_vin(DiagnoseConstants.VIN_CODE);
        List<BasicFaultCodeBean> childIDatas = new ArrayList<BasicFaultCodeBean>();
        if (faultCodes != null && !faultCodes.isEmpty()) {
            for (BasicBean iData : faultCodes) {
                if (iData != null && iData instanceof BasicFaultCodeBean) {
                    childIDatas.add((BasicFaultCodeBean) iData);
                }
            }
        }
        faultCodeMessage.setFaultcodeInfo(childIDatas);//设置故障码
        String faultCodeJson = gson.toJson(faultCodeMessage);
        DiagLog.record("htt", "getHttDtcInfoJson=" + faultCodeJson);
        Logger.debug("jd", "getHttDtcInfoJson-->faultCodeJson=" + faultCodeJson);
        return faultCodeJson;
    }

    /**
     * Same pattern for type 9, keeping only EP_FreezeBean elements and serializing them with their
     * nested streams as Gson lays them out.
     */
    public String toFreezeJson(ArrayList<BasicBean> freezes) {
        Gson gson = new Gson();
        FreezeFrameMessage freezeFrameMessage = new FreezeFrameMessage();
        freezeFrameMessage.setType(9);
        freezeFrameMessage.setMessage("sendFreezeData");
        freezeFrameMessage.setLocation(MainActivity.getLocationInfo());
        freezeFrameMessage.setSerial_num(PreferenceHelper.getInstance(context).getString("serialNo"));
        freezeFrameMessage.setSendTime(System.currentTimeMillis() + timeOffset);
        freezeFrameMessage.setWindows_vin(DiagnoseConstants.VIN_CODE);

        List<EP_FreezeBean> childIDatas = new ArrayList<EP_FreezeBean>();
        if (freezes != null && !freezes.isEmpty()) {

            for (BasicBean iData : freezes) {
                if (iData != null && iData instanceof EP_FreezeBean) {
                    childIDatas.add((EP_FreezeBean) iData);
                }
            }
        }
        freezeFrameMessage.setFreeze_frame_data(childIDatas);//设置冻结帧
        String freezeIDJson = gson.toJson(freezeFrameMessage);
        DiagLog.record("htt", "getHttFreezeFrameInfoJson=" + freezeIDJson);
        Logger.debug("jd", "getHttFreezeFrameInfoJson-->freezeJson=" + freezeIDJson);
        return freezeIDJson;
    }

    /**
     * Precondition: the list holds at least one element, and the first is an EP_IUPRData; the
     * other elements are ignored. Each entry maps count to completionTimes and successCount to
     * matchConditionTimes. iupr_data is left unset when the inner list is empty, while fireCount
     * and obd_Count are still set whenever the bean is non-null.
     */
    public String toIuprJson(ArrayList<BasicBean> iuprs) {

        EP_IUPRData iuprBeans = (EP_IUPRData) iuprs.get(0);
        Gson gson = new Gson();
        IuprMessage iuprMessage = new IuprMessage();
        iuprMessage.setType(8);
        iuprMessage.setMessage("sendIUPRData");
        iuprMessage.setLocation(MainActivity.getLocationInfo());
        iuprMessage.setSerial_num(PreferenceHelper.getInstance(context).getString("serialNo"));
        iuprMessage.setSendTime(System.currentTimeMillis() + timeOffset);
        iuprMessage.setWindows_vin(DiagnoseConstants.VIN_CODE);
        if (iuprBeans != null) {
            List<EP_IUPRData.EP_IUPR> childIDatas = iuprBeans.getListIUPR();
            if (childIDatas != null && !childIDatas.isEmpty()) {
                List<IuprBean> iuprsBeanList = new ArrayList<>();
                for (EP_IUPRData.EP_IUPR iDataBean : childIDatas) {
                    IuprBean iuprBean = new IuprBean();
                    iuprBean.setAbbreviation(iDataBean.getAbbreviation());
                    iuprBean.setContext(iDataBean.getTitle());
                    iuprBean.setCompletionTimes(iDataBean.getCount());
                    iuprBean.setMatchConditionTimes(iDataBean.getSuccessCount());
                    iuprBean.setRatio(iDataBean.getIuprRate());
                    iuprsBeanList.add(iuprBean);

                }
                iuprMessage.setIupr_data(iuprsBeanList);//设置IUPR
            }
            iuprMessage.setFireCount(iuprBeans.getFireCount());
            iuprMessage.setObd_Count(iuprBeans.getObd_Count());
        }
        String iuprIDJson = gson.toJson(iuprMessage);
        DiagLog.record("htt", "getHttIUPRInfoJson=" + iuprIDJson);
        Logger.debug("jd", "getHttIUPRInfoJson-->iuprJson=" + iuprIDJson);
        return iuprIDJson;
    }

    /**
     * The filter runs before the message is built; only AbbreviationBean elements become
     * readyStateInfo, and null or empty input gives an empty list.
     */
    public String toReadyStateJson(ArrayList<BasicBean> readyStates) {
        List<AbbreviationBean> childIDatas = new ArrayList<AbbreviationBean>();
        if (readyStates != null && !readyStates.isEmpty()) {
            for (BasicBean iData : readyStates) {
                if (iData != null && iData instanceof AbbreviationBean) {
                    childIDatas.add((AbbreviationBean) iData);
                }
            }
        }
        Gson gson = new Gson();
        ReadyStateMessage readyStateMessage = new ReadyStateMessage();
        readyStateMessage.setType(7);
        readyStateMessage.setMessage("sendReadyStateInfo");
        readyStateMessage.setLocation(MainActivity.getLocationInfo());
        readyStateMessage.setSerial_num(PreferenceHelper.getInstance(context).getString("serialNo"));
        readyStateMessage.setSendTime(System.currentTimeMillis() + timeOffset);
        readyStateMessage.setWindows_vin(DiagnoseConstants.VIN_CODE);
        readyStateMessage.setReadyStateInfo(childIDatas);//设置就绪状态

        String readyStateJson = gson.toJson(readyStateMessage);
        DiagLog.record("htt", "readyStateJson=" + readyStateJson);
        Logger.debug("jd", "getHttReadyInfoJson-->readyStateJson=" + readyStateJson);
        return readyStateJson;
    }

    public String toVehicleInfoJson(EP_VehicleInfo ep) {
        // Reloads the clock correction, like sendVehicleInfo, so the numbered JSON builders called
        // after this use the current offset.
        timeOffset = PreferenceHelper.getInstance(context).getLong("sychronized_time_dif", 0L);
        String vehicleInfoJson = "";
        // A null input returns an empty string, and that empty string is also what gets logged.
        if (ep != null) {
            VehicleInfoMessage vehicleInfoMessage = new VehicleInfoMessage();
            vehicleInfoMessage.setType(5);
            vehicleInfoMessage.setMessage("sendVehicleInfoAndObdData");
            vehicleInfoMessage.setLocation(MainActivity.getLocationInfo());
            vehicleInfoMessage.setSerial_num(PreferenceHelper.getInstance(context).getString("serialNo"));
            vehicleInfoMessage.setSendTime(System.currentTimeMillis() + timeOffset);
            vehicleInfoMessage.setWindows_vin(DiagnoseConstants.VIN_CODE);

            // Fresh beans are built so the rewritten ECU names and module IDs, both split from the
            // raw name by AppUtils, go only into the message, and the diagnosis beans keep their
            // raw names.
            EP_VehicleInfo ep_vehicleInfo = new EP_VehicleInfo();
            ep_vehicleInfo.setClearDTCODO(ep.getClearDTCODO());
            ep_vehicleInfo.setFaultCodeLampStatus(ep.getFaultCodeLampStatus());
            ep_vehicleInfo.setIgnition_Type(ep.getIgnition_Type());
            ep_vehicleInfo.setObd_req(ep.getObd_req());
            ep_vehicleInfo.setODO(ep.getODO());

            ArrayList<EP_ECUInfoBean> arrECUInfo = ep.getArrECU();
            ArrayList<EP_ECUInfoBean> ecuInfoList = new ArrayList<>();
            if (arrECUInfo != null && !arrECUInfo.isEmpty()) {
                for (EP_ECUInfoBean ecuInfo : arrECUInfo) {
                    EP_ECUInfoBean iEcuInfo = new EP_ECUInfoBean();
                    iEcuInfo.setArrCalID(ecuInfo.getArrCalID());
                    iEcuInfo.setArrCVN(ecuInfo.getArrCVN());
                    iEcuInfo.setName(AppUtils.getEcuName(ecuInfo.getName()));
                    iEcuInfo.setModuleId(AppUtils.getEcuModuleId(ecuInfo.getName()));
                    iEcuInfo.setVIN(ecuInfo.getVIN());
                    iEcuInfo.setType(ecuInfo.getType());
                    iEcuInfo.setVersion(ecuInfo.getVersion());
                    ecuInfoList.add(iEcuInfo);
                }
            }
            ep_vehicleInfo.setArrECU(ecuInfoList);
            vehicleInfoMessage.setVehicleInfo(ep_vehicleInfo);//设置车辆信息

            Gson gson = new Gson();

            vehicleInfoJson = gson.toJson(vehicleInfoMessage);
        }
        DiagLog.record("htt", "vehicleJson=" + vehicleInfoJson);
        Logger.debug("jd", "getHttVehicleInfoJson-->vehicleInfoJson=" + vehicleInfoJson);
        return vehicleInfoJson;
    }

    /**
     * Reads five positions from the location array: latitude, longitude, location type, address
     * and city. The result is cached, and the same object is placed into every later message, so
     * location changes after the first call are not sent.
     */
    public final JSONObject getLocationJson() {
        if (locationJson == null) {
            locationJson = new JSONObject();
            try {
                String[] locationStrings = DataStreamManager.getInstance(context).getLocation();
                locationJson.put("lat", locationStrings[0]);
                locationJson.put("lon", locationStrings[1]);
                locationJson.put("locationType", locationStrings[2]);
                locationJson.put("locationAddress", locationStrings[3]);
                locationJson.put("City", locationStrings[4]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return locationJson;
    }

    private String getServerIp() {
        return serverIp;
    }

    private String getServerPort() {
        return serverPort;
    }

    /**
     * Returns the stored text; the dialog callback ignores the return value.
     */
    private String setObdMilStatus(String obdMilStatus) {
        this.obdMilStatus = obdMilStatus;
        return obdMilStatus;
    }

    private String getCommunicationStatus() {
        return communicationStatus;
    }

    private String setCommunicationStatus(String communicationStatus) {
        this.communicationStatus = communicationStatus;
        return communicationStatus;
    }

    /**
     * The next three wrappers let anonymous callbacks reach the dialog and prompt methods under
     * their own names.
     */
    private void openNormalCodeDialog(ReportCallback callback) {
        showNormalCodeDialog(callback);
    }

    private void openFaultLampDialog(ReportCallback callback) {
        showFaultLampDialog(callback);
    }

    /**
     * Connection errors reuse the settings prompt, so confirming leads the user straight to
     * correcting the server address.
     */
    private void promptConnectError(String message) {
        showSettingsPrompt(message);
    }
}
