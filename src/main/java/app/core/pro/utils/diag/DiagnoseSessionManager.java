package app.core.pro.utils.diag;

import android.content.Context;
import android.content.Intent;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import app.core.pro.module.smart.model.RemoteDiagInfo;
import app.diagnose.session.DiagnoseSession;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * How the current diagnose session was started and what it owes its starter. The mode names the
 * starter: an outside app (EXTERNAL), the smart diagnose flow (SMART), the OBD pin check, the new
 * energy check; returnResult hands an outside starter its result code and report address, by the
 * broadcast ACTION_RESULT.
 */
public class DiagnoseSessionManager {
    public static final String MODE_EXTERNAL = "EXTERNAL";
    public static final String MODE_SMART = "SMART";
    public static final String ACTION_RESULT = "com.renvenix.diagnose.session.result";

    private static DiagnoseSessionManager instance;

    private String mode = "";
    private Context context;
    private boolean remoteReceiving;
    private boolean autoExit;
    private boolean voltageWarningDisabled;
    private String vehicleInfo = "";
    private String vin = "";
    private String reportUrl = "";
    private int lastResultCode = Integer.MIN_VALUE;
    private final List<String> pendingList = new ArrayList<String>();

    public static synchronized DiagnoseSessionManager getInstance() {
        if (instance == null) {
            instance = new DiagnoseSessionManager();
        }
        return instance;
    }

    /** Ends the library's session: the screen asks the service to stop it. */
    public static void exitDiagnose(Context context) {
        if (context instanceof DiagnoseActivity) {
            exitDiagnose((DiagnoseActivity) context);
        }
    }

    public static void exitDiagnose(DiagnoseActivity activity) {
        activity.sendStopMessage();
        DiagnoseConstants.driviceConnStatus = false;
    }

    public synchronized void start(Context context, String mode) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.mode = mode == null ? "" : mode;
        pendingList.clear();
        lastResultCode = Integer.MIN_VALUE;
    }

    public synchronized boolean isMode(String mode) {
        return mode != null && mode.equalsIgnoreCase(this.mode);
    }

    public synchronized void setAutoExit(boolean autoExit) {
        this.autoExit = autoExit;
    }

    public synchronized boolean isAutoExit() {
        return autoExit;
    }

    /** Results still owed to the starter. */
    public synchronized List<String> getPendingList() {
        return pendingList;
    }

    public synchronized boolean isVoltageWarningDisabled() {
        return voltageWarningDisabled;
    }

    public synchronized void setVoltageWarningDisabled(boolean disabled) {
        voltageWarningDisabled = disabled;
    }

    public synchronized void setRemoteReceiving(boolean receiving) {
        remoteReceiving = receiving;
    }

    public synchronized boolean isRemoteReceiving() {
        return remoteReceiving;
    }

    public synchronized void setVehicleInfo(String vehicleInfo) {
        this.vehicleInfo = vehicleInfo == null ? "" : vehicleInfo;
    }

    public synchronized String getVehicleInfo() {
        return vehicleInfo;
    }

    public synchronized void setVin(String vin) {
        this.vin = vin == null ? "" : vin;
        DiagnoseConstants.VIN_CODE = this.vin;
    }

    public synchronized String getVin() {
        return vin;
    }

    /** The tag of the page the diagnose screen shows: the session's current fragment. */
    public synchronized String getFragmentTag() {
        return DiagnoseSession.getInstance().getCurrentFragmentName();
    }

    /** Hands the outside starter its result; only the first result of a session counts. */
    public synchronized void returnResult(int code, String url) {
        if (lastResultCode != Integer.MIN_VALUE) {
            return;
        }
        lastResultCode = code;
        pendingList.clear();
        if (context != null) {
            Intent intent = new Intent(ACTION_RESULT);
            intent.putExtra("result_code", code);
            intent.putExtra("report_url", url == null ? "" : url);
            context.sendBroadcast(intent);
        }
    }

    public synchronized int getLastResultCode() {
        return lastResultCode;
    }

    public synchronized void onReportResult(int code, String url) {
        if (code == 0 && url != null) {
            reportUrl = url;
        }
    }

    public synchronized String getReportUrl() {
        return reportUrl;
    }

    /** A web remote session started by the web technician's link (package_id names the software). */
    public synchronized void startWebRemote(Intent intent) {
        mode = "WEB_REMOTE";
        pendingList.add(intent.getStringExtra("package_id"));
    }

    /** The connector dropped while the remote side downloads its firmware: the remote side must wait. */
    public synchronized void onBinDisconnect(RemoteDiagInfo info) {
        if (info != null) {
            pendingList.add("bin_disconnect_" + info.getIndetify());
        }
    }

    /** The ids among softIds (comma list) that the device may run, as a comma list. */
    public String getMatchedSoftIds(Context context, String softIds) {
        StringBuilder matched = new StringBuilder();
        if (softIds == null) {
            return "";
        }
        String serial = AppUtils.getSerialNo(context);
        for (String id : softIds.split(",")) {
            String softId = id.trim();
            if (softId.isEmpty() || AppUtils.checkSoftwareState(context, serial, softId.toUpperCase()) == 2) {
                continue;
            }
            if (matched.length() > 0) {
                matched.append(',');
            }
            matched.append(softId);
        }
        return matched.toString();
    }
}
