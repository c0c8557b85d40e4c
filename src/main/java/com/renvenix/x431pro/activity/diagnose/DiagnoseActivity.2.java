/*
 * Sets up the diagnose screen's shared state in the constructor: plain fields get defaults, and
 * every callback the screen relies on is built here as an anonymous object bound to this instance.
 * Work arrives by two routes. replyMessenger's handler takes numbered messages from the diagnose
 * service side, and diagnoseReceiver takes broadcast actions; both write to the same static
 * accessors and to the DiagnoseSessionManager, LinkManager and DiagnoseConstants globals. Some
 * receiver branches queue delayed follow-up work on uiHandler, such as showing the VIN list,
 * starting the EOBD search and polling whether the service is alive. The speech, panel,
 * remote-stop and device-data callbacks map voice commands, panel movement, remote stops and
 * device voltage readings into that same state.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.DiagnoseEdgeParameters;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.im.fragment.ProMessageFragment;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.mainEngineReceiveSend.CanAnalyzerFragment;
import com.renvenix.x431pro.activity.diagnose.mainEngineReceiveSend.CanAnalyzerFragmentSimple;
import com.renvenix.x431pro.activity.mine.MineActivity;
import com.renvenix.x431pro.activity.vin.InputVinFragment;
import com.renvenix.x431pro.widget.SlidingUpPanelLayout;

import app.core.common.prefs.PreferenceHelper;
import lib.log.LogUtil;
import common.util.ToastUtil;
import app.core.base.util.lang.LanguageUtil;
import app.base.common.callback.ResultCallback;
import app.core.data.result.VinSearchResult;
import app.core.link.LinkManager;
import app.core.link.callback.LinkDataCallback;
import app.core.link.device.LinkDevice;
import app.sdk.core.util.DebugLog;
import app.core.link.util.NetworkConfig;
import app.core.pro.module.server.ReconnectDialogHelper;
import app.core.pro.module.server.ServerListCache;
import app.ui.server.ServerSelectDialog;
import app.core.pro.module.server.ServerTestDialog;
import app.core.pro.module.smart.SmartDiagConfig;
import app.core.pro.module.smart.SmartDiagManager;
import app.core.pro.module.smart.model.RemoteDiagInfo;
import app.adas.model.SoftwareVersion;
import app.core.pro.service.DiagnoseConfigApplier;
import app.core.pro.service.NativeLoadState;
import app.core.pro.service.RemoteStopFlag;
import app.diagnose.bind.DiagnoseDataHandler;
import app.core.pro.ui.diagnose.ObdPinChecker;
import app.core.pro.ui.diagnose.connect.DeviceConnectHelper;
import app.core.pro.ui.diagnose.listener.DiagnoseActivityCallback;
import app.core.pro.ui.diagnose.listener.DiagnoseDataListener;
import app.core.pro.ui.diagnose.listener.DiagnoseResultListener;
import app.core.pro.ui.diagnose.listener.DiagnoseStateListener;
import app.core.pro.ui.diagnose.listener.DiagnoseUiListener;
import app.core.pro.ui.remote.web.WebRemoteCallback;
import app.core.pro.ui.remote.web.WebRemoteHandler;
import app.core.pro.ui.speech.SpeechDataCallback;
import app.core.pro.ui.speech.command.CommandWords;
import app.core.pro.ui.speech.command.SpeechCommand;
import app.util2.AppUtils;
import app.core.pro.utils.CarSoftwareMatcher;
import app.util2.HomeKeyHelper;
import app.core.pro.utils.ProductConfig;
import app.core.pro.utils.VoltageCalibrator;
import app.core.pro.utils.db.SoftwareDbManager;
import app.core.pro.utils.diag.DiagnoseLogHelper;
import app.core.pro.utils.diag.DiagnoseSessionManager;
import app.core.pro.utils.file.FileHelper;
import app.core.pro.utils.model.AreaInfo;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog.MessageDialog;
import app.core.pro.widget.dialog.ProgressTipDialog;
import app.core.remote.RemoteClient;
import app.core.remote.RemoteMessageDispatcher;
import app.core.remote.RemoteSession;
import app.core.upgrade.state.UpgradePanelState;
import app.core.web.WebRemoteClient;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;
import java.util.TimerTask;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts a diagnose session and answers both DiagnoseActivityCallback and WebRemoteCallback. The
 * HandlerLeak lint warning is silenced because replyMessenger's handler and uiHandler are
 * anonymous inner Handler subclasses, which keep a reference to this activity for as long as their
 * messages stay queued.
 */
@SuppressLint("HandlerLeak")
public class DiagnoseActivity extends BaseActivity implements DiagnoseActivityCallback, WebRemoteCallback {
    /**
     * Static, so one DiagnoseDataHandler is shared by every instance of this activity.
     * speechCallback reads it each time it is called and skips it when it is null, so it may be
     * set or cleared at any point in the session.
     */
    public static DiagnoseDataHandler diagnoseManager;
    // 远程诊断是否已连接
    public static boolean isDiagnosing;
    /**
     * Holds the diagnose path and language that the SmartBox30 update-finished broadcast reuses to
     * restart diagnosis; while it is null, that broadcast does nothing.
     */
    public DiagnoseEdgeParameters diagnoseEdgeParameters;
    public TextView titleTextView;
    public ProMessageFragment messageFragment;
    public ImageView carIconView;
    public String currentCarName;
    /**
     * Candidate software ids for the VIN that was read. The VIN_CAR_ARRAY branch fills it from the
     * intent, joins it into a comma list, and then replaces it with the matched ids split back on
     * commas.
     */
    public String[] vinCarArray;
    public MessageDialog tipDialog;
    public CarSoftwareMatcher carSoftwareMatcher;
    public SoftwareDbManager softwareDbManager;
    public DiagnoseStateListener diagnoseStateListener;
    public DiagnoseUiListener diagnoseUiListener;
    public DiagnoseDataListener diagnoseDataListener;
    public ProgressTipDialog progressTipDialog;
    /**
     * Starts as an empty string rather than null, so string calls on it need no null check before
     * a VIN is known.
     */
    public String vinCode = "";
    public PowerManager powerManager = null;
    public RemoteDiagInfo remoteDiagInfo = null;
    public PowerManager.WakeLock wakeLock = null;
    public DeviceConnectHelper deviceConnectHelper = null;
    public WebRemoteHandler webRemoteHandler = null;
    public final int maxRetryCount;
    public final int maxRetries;
    public final int modeSingle;
    public final int modeMulti;
    public boolean isExiting;
    public boolean isRestarting;
    public String carSoftName;
    public String serialNo;
    public String softPackageId;
    public String softVersion;
    public String softLanguage;
    public String diagnosePath;
    public int diagnoseMode;
    /**
     * When the session is in external mode and this is false, diagnoseReceiver drops every action
     * before inspecting it, including locale and exit broadcasts.
     */
    public boolean acceptExternalBroadcast;
    public DiagnoseResultListener diagnoseResultListener;
    public int currentStep;
    public boolean isBackground;
    public TextView voltageTextNew;
    public View voltageLayoutNew;
    public TextView voltageText;
    public View voltageLayout;
    /**
     * Last vehicle voltage in millivolts, taken from arg1 of message 108; the display divides it
     * by 1000, so 12600 is shown as 12.60V.
     */
    public int vehicleVoltage;
    /**
     * Chooses which pair of voltage views message 108 updates. The new-style branch returns early,
     * so it never reaches the low-voltage dialog.
     */
    public boolean newVoltageStyle;
    public int retryCount;
    /**
     * Starts true and is switched off right after the first low-voltage dialog is shown, so later
     * readings below the threshold do not open a second dialog.
     */
    public boolean lowVoltageTipEnabled;
    public SpeechDataCallback speechCallback;
    /**
     * Endpoint that the InitClientMessager broadcast hands out as replyTo. Its handler processes
     * the numbered messages coming back, one case per code.
     */
    public Messenger replyMessenger;
    public boolean vinReading;
    public boolean copySnBound;
    public boolean serviceErrorOccurred;
    /**
     * Final and created once in the constructor, so the same receiver instance serves every
     * registration and unregistration made by this activity.
     */
    public final BroadcastReceiver diagnoseReceiver;
    public boolean panelExpanded;
    public boolean panelCollapsed;
    public MessageDialog messageDialog;
    public boolean remoteWaiting;
    public boolean logUploading;
    public SlidingUpPanelLayout.PanelSlideListener panelSlideListener;
    // 诊断服务存活检测的失败次数
    public int serviceCheckCount;
    /**
     * Main-thread handler for delayed steps queued by the receivers, such as showing the VIN list
     * after 500 ms and polling whether the diagnose service is alive.
     */
    public Handler uiHandler;
    public RemoteSession remoteSession;
    /**
     * Stops a running remote diagnose when the remote client reports a stop; it acts only while
     * the app is in remote diagnose mode.
     */
    public RemoteClient.OnStopListener remoteStopListener;
    /**
     * Receives raw device data from the link layer. Only type 18 is used, to keep
     * DiagnoseConstants.CurrentVehicleVoltage current between message 108 updates.
     */
    public LinkDataCallback deviceDataCallback;

    /**
     * Timer task that fires when diagnose log collection runs too long. Case 53 type 1 of
     * replyMessenger clears the same flag with false when the log path arrives in time.
     */
    public class DiagnoseTimerTask extends TimerTask {
        @Override
        public void run() {
            // Passes true to mark the log collection as timed out for this activity.
            DiagnoseActivity.setLogCollectTimeout(DiagnoseActivity.this, true);
        }
    }

    // 按版本号从高到低排序
    public class VersionComparator implements Comparator<SoftwareVersion> {
        @Override
        public int compare(SoftwareVersion lhs, SoftwareVersion rhs) {
            // Every "V" is removed before parsing, so "V10.5" becomes 10.5 and "V9.8" becomes 9.8.
            // Because the comparison is numeric rather than textual, 10.5 sorts ahead of 9.8.
            double lVersion = Double.parseDouble(lhs.getVersion().replace("V", ""));
            // Returns 1 when rhs is higher, which puts lhs after it. For lhs "V9.8" and rhs
            // "V10.5" the result is 1, so V10.5 comes first. Any other case returns -1.
            return Double.parseDouble(rhs.getVersion().replace("V", "")) > lVersion ? 1 : -1;
        }
    }

    /**
     * Two-way callback that carries an untyped result object for both outcomes, so the receiver
     * has to cast the result itself.
     */
    public interface ResultListener {
        void onSuccess(Object result);

        void onFailure(Object result);
    }

    /**
     * Assigns every default and builds all the callbacks. This has to happen before any of them is
     * registered, because they capture this instance and read its fields when they run.
     */
    public DiagnoseActivity() {
        maxRetryCount = 200;
        maxRetries = 0;
        modeSingle = 1;
        modeMulti = 2;
        isExiting = false;
        isRestarting = false;
        carSoftName = "";
        serialNo = "";
        softPackageId = "";
        softVersion = "";
        softLanguage = "";
        diagnosePath = "";
        diagnoseMode = 0;
        acceptExternalBroadcast = false;
        diagnoseResultListener = null;
        currentStep = 0;
        isBackground = false;
        voltageTextNew = null;
        voltageLayoutNew = null;
        voltageText = null;
        voltageLayout = null;
        vehicleVoltage = 0;
        newVoltageStyle = false;
        retryCount = 0;
        lowVoltageTipEnabled = true;
        // Maps recognised speech to actions. A true return tells the caller the command was
        // consumed; false lets it handle the command elsewhere.
        speechCallback = new SpeechDataCallback() {
            @Override
            public boolean onSpeechDataSuccess(int type, Object data) {
                // Starts at -3 and changes only for confirm (-1) or cancel (-2) words. Any other
                // word reaches onSpeakDialogBtn still as -3.
                int buttonIndex = -3;
                if (type == -3) {
                    try {
                        // The back command is honoured only when this activity is on top;
                        // otherwise, or if the lookup throws, it returns false so another screen
                        // can take it.
                        BaseActivity topActivity = DiagnoseActivity.this.getTopActivity();
                        if (topActivity == DiagnoseActivity.this) {
                            // Builds a synthetic back key-down event so the same code path as a
                            // hardware back press runs.
                            DiagnoseActivity.this.onKeyDown(KeyEvent.KEYCODE_BACK,
                                    new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
                if (type == -4) {
                    // Type -4 resets the flow to step 0 and always reports the command as handled.
                    DiagnoseActivity.this.onStepChanged(0);
                    return true;
                }
                if (type == -5 && data instanceof SpeechCommand.Result) {
                    // Only the first attribute's order word is checked; any other attributes in
                    // the result are ignored.
                    String orderWord = ((SpeechCommand.Attribute) ((SpeechCommand.Result) data).getArrCmdAtt().get(0))
                            .getOrderWord();
                    if (CommandWords.isConfirmWord(orderWord)) {
                        buttonIndex = -1;
                    } else if (CommandWords.isCancelWord(orderWord)) {
                        buttonIndex = -2;
                    }
                    // An open dialog gets the button press first. Only if it declines is the raw
                    // word passed to the shared diagnoseManager.
                    if (DiagnoseActivity.this.getDiagnoseUIDataBusiness() != null
                            && DiagnoseActivity.this.getDiagnoseUIDataBusiness().onSpeakDialogBtn(buttonIndex)) {
                        return true;
                    }
                    DiagnoseDataHandler manager = DiagnoseActivity.diagnoseManager;
                    if (manager != null && manager.handleSpeechCommand(orderWord)) {
                        return true;
                    }
                }
                return false;
            }
        };
        // Created while the constructor runs, so this Handler binds to that thread's looper, the
        // main thread when the framework creates the activity. Every case ends with a return, so
        // at most one branch runs per message.
        replyMessenger = new Messenger(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                switch (what) {
                    case 50: {
                        // Remote data is ignored entirely unless MainActivity allows it, and in
                        // that case the receiving flag is not set either.
                        if (!MainActivity.isRemoteDataEnabled()) {
                            return;
                        }
                        DiagnoseSessionManager.getInstance().setRemoteReceiving(true);
                        // The payload comes either inline under "data" or as a file path when
                        // isFromFile is true. The flag defaults to false when it is absent.
                        boolean isFromFile = msg.getData().getBoolean("isFromFile", false);
                        Bundle data = msg.getData();
                        String remoteData;
                        if (isFromFile) {
                            String filePath = data.getString("filePath");
                            // The file is read and then deleted, so each file-borne payload is
                            // consumed exactly once; a second delivery of the same path would find
                            // nothing to read.
                            remoteData = FileHelper.readText(filePath);
                            FileHelper.delete(filePath);
                        } else {
                            remoteData = data.getString("data");
                        }
                        DiagnoseActivity.onRemoteDiagnoseData(DiagnoseActivity.this, remoteData);
                        return;
                    }
                    case 51: {
                        // arg1 carries the new state and arg2 a version number. The version goes
                        // to both the UI business object and the remote info when they exist.
                        int state = msg.arg1;
                        if (DiagnoseActivity.this.getDiagnoseUIDataBusiness() != null) {
                            DiagnoseActivity.this.getDiagnoseUIDataBusiness().setCurrentVer(msg.arg2);
                        }
                        if (DiagnoseActivity.getRemoteDiagInfo(DiagnoseActivity.this) != null) {
                            DiagnoseActivity.getRemoteDiagInfo(DiagnoseActivity.this).setOtherVer(msg.arg2);
                        }
                        if (DiagnoseActivity.getDiagnoseController(DiagnoseActivity.this) != null) {
                            DiagnoseActivity.getDiagnoseController(DiagnoseActivity.this).setCurrentState(state);
                            // After storing the state, the controller is also sent a message whose
                            // what equals that state, so it handles the change on its own queue.
                            DiagnoseActivity.getDiagnoseController(DiagnoseActivity.this).obtainMessage(state)
                                    .sendToTarget();
                        }
                        return;
                    }
                    case 102: {
                        // Stores the vehicle info string sent by the remote side in the session
                        // manager, where later steps read it.
                        String vehicleInfo = msg.getData().getString("vehicle_info");
                        DebugLog.info("XEE",
                                "\u6536\u5230\u670d\u52a1\u5668\u7aef\u53d1\u8fc7\u6765\u7684\u8f66\u8f86\u4fe1\u606f:"
                                + vehicleInfo);
                        DiagnoseSessionManager.getInstance().setVehicleInfo(vehicleInfo);
                        return;
                    }
                    case 37120:
                        // Forwards the raw remote message string unchanged to the global
                        // dispatcher.
                        RemoteMessageDispatcher.getInstance().dispatch(msg.getData().getString("remote_message"));
                        return;
                    case 53: {
                        Bundle data = msg.getData();
                        // A null bundle ends the case. Otherwise type picks the branch: 0 is a
                        // toast, 1 is a diagnose log path, 2 is a special-function log path; any
                        // other type is ignored.
                        if (data == null) {
                            return;
                        }
                        int type = data.getInt("type", 0);
                        if (type == 0) {
                            String text = data.getString("data", "");
                            // 17 is Gravity.CENTER, so the text is shown in the middle of the
                            // screen.
                            ToastUtil.showMessageAtGravity(DiagnoseActivity.getActivityContext(DiagnoseActivity.this),
                                    text, 17);
                        } else if (type == 1) {
                            String logPath = data.getString("data", "");
                            LogUtil.info("DiagnoseActivity",
                                    "\u5feb\u901f\u53cd\u9988\u8bca\u65ad\u65e5\u5fd7\u8def\u5f84" + logPath);
                            // The timeout flag is cleared before searching, so a later timer
                            // firing does not report a timeout for a log that has already arrived.
                            DiagnoseActivity.setLogCollectTimeout(DiagnoseActivity.this, false);
                            // Searches the given path with 0 as the second argument. When nothing
                            // is found, a toast naming the car reports the failure.
                            Vector<DiagnoseLogHelper.LogFileInfo> logFiles = DiagnoseLogHelper.findLogFiles(logPath, 0);
                            if (logFiles != null && logFiles.size() > 0) {
                                // Uploads every file found, using the session's serial number and
                                // package id plus the parent package id of the first file only.
                                DiagnoseLogHelper.uploadLogs(DiagnoseActivity.getActivityContext(DiagnoseActivity.this),
                                        logFiles, true, DiagnoseActivity.this.getDiagnoseInfo().getSerialNum(),
                                        DiagnoseActivity.this.getDiagnoseInfo().getSoftPackageid(),
                                        logFiles.get(0).getParentSoftPackageId());
                                return;
                            }
                            ToastUtil.showMessageLong(DiagnoseActivity.this,
                                    String.format(DiagnoseActivity.this.getString(com.renvenix.x431.diag.R.string.failed_get_diagnose_log),
                                    DiagnoseActivity.getFeedbackCarName(DiagnoseActivity.this)));
                        } else if (type == 2) {
                            LogUtil.info("DiagnoseActivity",
                                    "\u7279\u6b8a\u529f\u80fd\u8bca\u65ad\u65e5\u5fd7\u8def\u5f84"
                                    + data.getString("data", ""));
                            // The parent is cast to MainActivity, so this branch assumes that is
                            // the hosting parent; if there is no parent, the upload is skipped.
                            MainActivity parent = (MainActivity) DiagnoseActivity.this.getParent();
                            if (parent != null) {
                                parent.uploadSpecialLog();
                            }
                        }
                        return;
                    }
                    case 54: {
                        String cmd = msg.getData().getString("cmd");
                        // Before the command runs, the controller is sent 105 always and 108 only
                        // while the diagnose status is below 2. The command itself is delivered
                        // even when there is no controller.
                        if (DiagnoseActivity.getDiagnoseController(DiagnoseActivity.this) != null) {
                            DiagnoseActivity.getDiagnoseController(DiagnoseActivity.this).obtainMessage(105).sendToTarget();
                            if (DiagnoseActivity.this.getDiagnoseInfo().getDiagnoseStatue() < 2) {
                                DiagnoseActivity.getDiagnoseController(DiagnoseActivity.this).obtainMessage(108)
                                        .sendToTarget();
                            }
                        }
                        DiagnoseActivity.this.getCommandHandler().onCommand(cmd);
                        return;
                    }
                    case 55: {
                        String config = msg.getData().getString("config");
                        // A config received while the diagnose status is 0 is discarded rather
                        // than applied.
                        if (DiagnoseActivity.this.getDiagnoseInfo().getDiagnoseStatue() == 0) {
                            return;
                        }
                        DiagnoseConfigApplier.apply(config);
                        return;
                    }
                    case 56: {
                        int position = msg.getData().getInt("position");
                        // Uses the same controller preamble as case 54, but delivers a list
                        // position instead of a command string.
                        if (DiagnoseActivity.getDiagnoseController(DiagnoseActivity.this) != null) {
                            DiagnoseActivity.getDiagnoseController(DiagnoseActivity.this).obtainMessage(105).sendToTarget();
                            if (DiagnoseActivity.this.getDiagnoseInfo().getDiagnoseStatue() < 2) {
                                DiagnoseActivity.getDiagnoseController(DiagnoseActivity.this).obtainMessage(108)
                                        .sendToTarget();
                            }
                        }
                        DiagnoseActivity.this.getCommandHandler().onPosition(position);
                        return;
                    }
                    case 57: {
                        Bundle data = msg.getData();
                        String key;
                        // A missing bundle leaves key empty, so none of the branches below match.
                        // That is also why the branches that read data can use it without a null
                        // check.
                        if (data != null) {
                            key = data.getString("device_information_key", "");
                        } else {
                            key = "";
                        }
                        if (key.equals("device_information_status")) {
                            DebugLog.debug("DiagnoseActivity", "GET SERVICE WANT STATUS INFORMATION");
                            return;
                        }
                        if (key.equals("device_information_reset")) {
                            DebugLog.debug("DiagnoseActivity", "GET SERVICE RESET INFORMATION");
                            // A reset request only sets a flag on LinkManager; the flag is acted
                            // on elsewhere.
                            LinkManager.getInstance().setResetRequested(true);
                            return;
                        }
                        if (key.equals("device_information_change_device")) {
                            DebugLog.debug("DiagnoseActivity", "GET SERVICE CHANGE DEVICE INFORMATION");
                            DiagnoseActivity.changeDevice(DiagnoseActivity.this);
                            return;
                        }
                        if (key.equals("device_information_reconnect")) {
                            DebugLog.debug("DiagnoseActivity", "DEVICE INFORMATION RECONNECT");
                            // Marks the link as reconfiguring before asking the connect helper to
                            // reconnect, so the drop that follows can be recognised as deliberate.
                            LinkManager.getInstance().setReconfiguring(true);
                            DiagnoseActivity.getDeviceConnectHelper(DiagnoseActivity.this).reconnect();
                            return;
                        }
                        if (key.equals("device_information_change_network_gateway")) {
                            if (DebugLog.enabled) {
                                DebugLog.debug("DiagnoseActivity", "DEVICE CHANGE NETWORK GATEWAY");
                            }
                            // Each address field defaults to an empty string when it is missing.
                            // The config is stored on LinkManager together with the reconfiguring
                            // and network-changed flags before it is applied.
                            NetworkConfig networkConfig = new NetworkConfig();
                            networkConfig.setIp(data.getString("ip", ""));
                            networkConfig.setGateway(data.getString("gateway", ""));
                            networkConfig.setSubnetMask(data.getString("subnetmask", ""));
                            networkConfig.setDns(data.getString("dns", ""));
                            LinkManager.getInstance().setReconfiguring(true);
                            LinkManager.getInstance().setNetworkChanged(true);
                            LinkManager.getInstance().setNetworkConfig(networkConfig);
                            if (DiagnoseActivity.this.getDiagnoseUIDataBusiness() != null) {
                                // Closes alert "100" and shows the wait dialog with the
                                // network-config text before applyNetworkConfig, so the user sees
                                // progress while the link reconfigures.
                                DiagnoseActivity.this.getDiagnoseUIDataBusiness().closeAlertDialog("100", true);
                            }
                            DiagnoseActivity.getBluetoothConnectWaitDialog(DiagnoseActivity.this)
                                    .setMessage(DiagnoseActivity.this.getString(com.renvenix.x431.diag.R.string.text_smartbox30_network_configing));
                            DiagnoseActivity.getBluetoothConnectWaitDialog(DiagnoseActivity.this).show();
                            DiagnoseActivity.getDeviceConnectHelper(DiagnoseActivity.this).applyNetworkConfig();
                            return;
                        }
                        if (key.equals("device_information_set_baud")) {
                            // A missing bps value becomes 0 and is still passed to setBaudRate.
                            int bps = data.getInt("bps", 0);
                            if (DebugLog.enabled) {
                                DebugLog.debug("DiagnoseActivity", "DEVICE CHANGE SET BAUD bps=" + bps);
                            }
                            DiagnoseActivity.getDeviceConnectHelper(DiagnoseActivity.this).setBaudRate(bps);
                            return;
                        }
                        if (key.equals("device_information_local_network_mac")) {
                            // Both the hardware address and the device name default to empty
                            // strings. The same close-dialog, wait-dialog and reconfiguring steps
                            // as the gateway branch run before the MAC is set.
                            String hwAddr = data.getString("hw_addr", "");
                            String device = data.getString("device", "");
                            if (DebugLog.enabled) {
                                DebugLog.debug("DiagnoseActivity",
                                        String.format("DEVICE INFORMATION CHANGE LOCAL NETWORK MAC hw_addr=%s,device=%s",
                                        hwAddr, device));
                            }
                            LinkManager.getInstance().setReconfiguring(true);
                            if (DiagnoseActivity.this.getDiagnoseUIDataBusiness() != null) {
                                DiagnoseActivity.this.getDiagnoseUIDataBusiness().closeAlertDialog("100", true);
                            }
                            DiagnoseActivity.getBluetoothConnectWaitDialog(DiagnoseActivity.this)
                                    .setMessage(DiagnoseActivity.this.getString(com.renvenix.x431.diag.R.string.text_smartbox30_local_network_mac_configing));
                            DiagnoseActivity.getBluetoothConnectWaitDialog(DiagnoseActivity.this).show();
                            DiagnoseActivity.getDeviceConnectHelper(DiagnoseActivity.this).setLocalNetworkMac(hwAddr, device);
                            return;
                        }
                        // Handled only on SmartBox30 or SmartLink devices. The fragment is looked
                        // up by the session's current tag, and a value of 2 means connected; any
                        // other value means disconnected.
                        if (key.equals("device_information_smartbox_config_status")
                                && (AppUtils.isSmartBox30(DiagnoseActivity.getActivityContext(DiagnoseActivity.this))
                                || AppUtils.isSmartLink(DiagnoseActivity.getActivityContext(DiagnoseActivity.this)))) {
                            Fragment fragment = DiagnoseActivity.this.getFragmentManager()
                                    .findFragmentByTag(DiagnoseSessionManager.getInstance().getFragmentTag());
                            if (fragment instanceof CanAnalyzerFragment) {
                                ((CanAnalyzerFragment) fragment)
                                        .setDeviceConnected(msg.getData().getInt("device_information_value") == 2);
                                return;
                            }
                            if (fragment instanceof CanAnalyzerFragmentSimple) {
                                ((CanAnalyzerFragmentSimple) fragment)
                                        .setDeviceConnected(msg.getData().getInt("device_information_value") == 2);
                                return;
                            }
                        }
                        return;
                    }
                    case 58: {
                        Bundle data = msg.getData();
                        boolean notQuitCar = false;
                        if (data != null) {
                            // Without a bundle the flag stays false, so LinkManager is told the
                            // car session may be quit.
                            notQuitCar = data.getBoolean("device_not_quit_car_key", false);
                        }
                        DebugLog.debug("DiagnoseActivity", "SERVICE_DEVICE_INFORMATION_NOT_QUIT_CAR" + notQuitCar);
                        LinkManager.getInstance().setNotQuitCar(notQuitCar);
                        return;
                    }
                    case 59: {
                        String type = msg.getData().getString("type");
                        // Empty or missing types are ignored. Only "dataStreamCount", compared
                        // ignoring case, updates the count; other types have no effect.
                        if (TextUtils.isEmpty(type)) {
                            return;
                        }
                        if (type.equalsIgnoreCase("dataStreamCount")) {
                            int count = msg.getData().getInt("count");
                            DiagnoseActivity.this.getDiagnoseInfo().setDataStreamCount(count);
                        }
                        return;
                    }
                    case 104: {
                        // Each known download event string maps to one listener callback. Unknown
                        // strings are only logged, and each callback is skipped when no listener
                        // is set.
                        String otherMessage = msg.getData().getString("remote_other_message");
                        LogUtil.info("XEE",
                                "\u6536\u5230\u670d\u52a1\u5668\u7aef\u53d1\u8fc7\u6765\u7684\u5176\u4ed6\u4fe1\u606f:"
                                + otherMessage);
                        if ("remote_start_downloading".equals(otherMessage)) {
                            if (DiagnoseActivity.getRemoteDownloadListener(DiagnoseActivity.this) != null) {
                                DiagnoseActivity.getRemoteDownloadListener(DiagnoseActivity.this).onDownloadStart();
                            }
                            return;
                        }
                        if ("remote_download_finished".equals(otherMessage)) {
                            if (DiagnoseActivity.getRemoteDownloadListener(DiagnoseActivity.this) != null) {
                                DiagnoseActivity.getRemoteDownloadListener(DiagnoseActivity.this).onDownloadFinished();
                            }
                            return;
                        }
                        if ("remote_download_failed".equals(otherMessage)) {
                            if (DiagnoseActivity.getRemoteDownloadListener(DiagnoseActivity.this) != null) {
                                DiagnoseActivity.getRemoteDownloadListener(DiagnoseActivity.this).onDownloadFailed();
                            }
                            return;
                        }
                        if ("remote_downloading".equals(otherMessage)) {
                            if (DiagnoseActivity.getRemoteDownloadListener(DiagnoseActivity.this) != null) {
                                DiagnoseActivity.getRemoteDownloadListener(DiagnoseActivity.this)
                                        .onDownloadProgress(msg.getData().getInt("progress"));
                            }
                            return;
                        }
                        if ("remote_download_finished_confirm".equals(otherMessage)) {
                            if (DiagnoseActivity.getRemoteDownloadListener(DiagnoseActivity.this) != null) {
                                DiagnoseActivity.getRemoteDownloadListener(DiagnoseActivity.this).onDownloadConfirmed();
                            }
                            return;
                        }
                        if ("remote_download_cancel".equals(otherMessage)
                                && DiagnoseActivity.getRemoteDownloadListener(DiagnoseActivity.this) != null) {
                            DiagnoseActivity.getRemoteDownloadListener(DiagnoseActivity.this).onDownloadCanceled();
                        }
                        return;
                    }
                    case 105:
                        // Type 3 turns on one-request-many-answers on both LinkManager and the
                        // current device, but only when a device is connected.
                        if (msg.getData().getInt("type") == 3) {
                            LinkDevice device = LinkManager.getInstance().getCurrentDevice();
                            if (device != null) {
                                LinkManager.getInstance().setOneRequestMoreAnswer(true);
                                device.setIsSupportOneRequestMoreAnswerDiagnoseMode(true);
                            }
                        }
                        return;
                    case 106: {
                        Bundle data = msg.getData();
                        // The type defaults to 2 when it is missing, so a bundle without a type
                        // still produces the disconnect log line; nothing else happens in this
                        // case.
                        if (data != null && data.getInt("type", 2) == 2) {
                            DebugLog.debug("DiagnoseActivity",
                                    "MessagerInfo.SERVICE_DIAGNOSE_ERROR_STATE_TYPE_DISCONNECT_STATUS");
                        }
                        return;
                    }
                    case 107: {
                        String sendData = msg.getData().getString("sendData");
                        DebugLog.info("DevLogA", "WEB\u6280\u5e08\u53d1\u9001\u547d\u4ee4:" + sendData);
                        // Relays the command string typed at the web technician side straight to
                        // the web remote client.
                        WebRemoteClient.getInstance().sendData(sendData);
                        return;
                    }
                    case 108: {
                        // arg1 is taken as millivolts. For example, 12600 gives 12.6 V and is
                        // shown as "12.60V".
                        DiagnoseActivity.setVehicleVoltage(DiagnoseActivity.this, msg.arg1);
                        float voltage = DiagnoseActivity.getVehicleVoltage(DiagnoseActivity.this) / 1000.0F;
                        // Locale.ENGLISH keeps the decimal separator a dot whatever the device
                        // language, so the string in DiagnoseConstants and in the broadcast has
                        // one fixed format.
                        String voltageString = String.format(Locale.ENGLISH, "%.2f%s", Float.valueOf(voltage), "V");
                        DiagnoseConstants.CurrentVehicleVoltage = voltageString;
                        if (GDApplication.isVoltageBroadcast()) {
                            // When enabled, the formatted value is also broadcast so other
                            // components can show the same reading.
                            Intent intent = new Intent("volatage_value_action");
                            intent.putExtra("volatage_value", voltageString);
                            DiagnoseActivity.this.sendBroadcast(intent);
                        }
                        if (DiagnoseActivity.isNewVoltageStyle(DiagnoseActivity.this)) {
                            // Views are looked up once and cached through the setters. Later
                            // messages reuse them without searching the layout again.
                            if (DiagnoseActivity.getVoltageTextNew(DiagnoseActivity.this) == null) {
                                DiagnoseActivity.setVoltageTextNew(DiagnoseActivity.this,
                                        (TextView) DiagnoseActivity.this.findViewById(com.renvenix.x431.diag.R.id.volatage_text_new));
                            }
                            if (DiagnoseActivity.getVoltageLayoutNew(DiagnoseActivity.this) == null) {
                                DiagnoseActivity.setVoltageLayoutNew(DiagnoseActivity.this,
                                        DiagnoseActivity.this.findViewById(com.renvenix.x431.diag.R.id.volatage_layout_new));
                            }
                            // This layout is used without a null check, so the new-style layout
                            // must contain volatage_layout_new whenever newVoltageStyle is true.
                            if (DiagnoseActivity.getVoltageLayoutNew(DiagnoseActivity.this).getVisibility() != View.VISIBLE) {
                                DiagnoseActivity.getVoltageLayoutNew(DiagnoseActivity.this).setVisibility(View.VISIBLE);
                            }
                            DiagnoseActivity.getVoltageTextNew(DiagnoseActivity.this).setText(voltageString);
                            if (GDApplication.isVoltageColorHint()) {
                                TextView view;
                                int color;
                                // Readings below 12 V are coloured red and all others use the
                                // normal text colour. For example, 11.90V turns red and 12.00V
                                // does not.
                                if (voltage < 12.0F) {
                                    view = DiagnoseActivity.getVoltageTextNew(DiagnoseActivity.this);
                                    color = DiagnoseActivity.this.getResources().getColor(com.renvenix.x431.diag.R.color.red);
                                } else {
                                    view = DiagnoseActivity.getVoltageTextNew(DiagnoseActivity.this);
                                    color = DiagnoseActivity.this.getResources()
                                            .getColor(com.renvenix.x431.diag.R.color.textcolr_002c77);
                                }
                                view.setTextColor(color);
                            }
                            // Returning here means the low-voltage dialog below is reached only on
                            // the old-style path.
                            return;
                        }
                        if (DiagnoseActivity.getVoltageText(DiagnoseActivity.this) == null) {
                            DiagnoseActivity.setVoltageText(DiagnoseActivity.this,
                                    (TextView) DiagnoseActivity.this.findViewById(com.renvenix.x431.diag.R.id.volatage_text));
                        }
                        // Old style updates the views only when volatage_text exists in the
                        // layout, but the low-voltage check after this block still runs either
                        // way.
                        if (DiagnoseActivity.getVoltageText(DiagnoseActivity.this) != null) {
                            DiagnoseActivity.getVoltageText(DiagnoseActivity.this).setVisibility(View.VISIBLE);
                            if (DiagnoseActivity.getVoltageLayout(DiagnoseActivity.this) == null) {
                                DiagnoseActivity.setVoltageLayout(DiagnoseActivity.this,
                                        DiagnoseActivity.this.findViewById(com.renvenix.x431.diag.R.id.volatage_layout));
                            }
                            if (DiagnoseActivity.getVoltageLayout(DiagnoseActivity.this).getVisibility() != View.VISIBLE) {
                                DiagnoseActivity.getVoltageLayout(DiagnoseActivity.this).setVisibility(View.VISIBLE);
                            }
                            if (DiagnoseActivity.this.findViewById(com.renvenix.x431.diag.R.id.volatage_pre) != null) {
                                // The prefix view is shown only for the pad, smart or lite
                                // variants and hidden for all others.
                                boolean showPrefix = GDApplication.isPadVariant() || GDApplication.isSmartVariant()
                                        || GDApplication.isLiteVariant();
                                DiagnoseActivity.this.findViewById(com.renvenix.x431.diag.R.id.volatage_pre)
                                        .setVisibility(showPrefix ? View.VISIBLE : View.GONE);
                            }
                            DiagnoseActivity.getVoltageText(DiagnoseActivity.this).setText(voltageString);
                            if (GDApplication.isVoltageColorHint()) {
                                TextView view;
                                int color;
                                if (voltage < 12.0F) {
                                    view = DiagnoseActivity.getVoltageText(DiagnoseActivity.this);
                                    color = DiagnoseActivity.this.getResources().getColor(com.renvenix.x431.diag.R.color.red);
                                } else {
                                    view = DiagnoseActivity.getVoltageText(DiagnoseActivity.this);
                                    color = DiagnoseActivity.this.getResources()
                                            .getColor(com.renvenix.x431.diag.R.color.textcolr_002c77);
                                }
                                view.setTextColor(color);
                            }
                        }
                        // 电压过低时只提示一次
                        if (voltage < 11.0F && DiagnoseActivity.isLowVoltageTipEnabled(DiagnoseActivity.this)
                                && !DiagnoseSessionManager.getInstance().isVoltageWarningDisabled()) {
                            // Shown when the reading is below 11 V, the tip flag is still on, and
                            // the session has not disabled warnings. For example, 10.80V opens the
                            // dialog once, and the flag is then cleared.
                            new MessageDialog(DiagnoseActivity.getActivityContext(DiagnoseActivity.this))
                                    .showMessage(com.renvenix.x431.diag.R.string.dialog_title_default,
                                    com.renvenix.x431.diag.R.string.current_vol_too_lower, false);
                            DiagnoseActivity.setLowVoltageTipEnabled(DiagnoseActivity.this, false);
                        }
                        return;
                    }
                    default:
                        // Codes this handler does not know fall through to the base Handler's
                        // default handling.
                        super.handleMessage(msg);
                        return;
                }
            }
        });
        vinReading = false;
        copySnBound = false;
        serviceErrorOccurred = false;
        // Dispatches on the intent action with a chain of comparisons. Most branches return, so
        // the first match ends processing.
        diagnoseReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {
                String action = intent.getAction();
                DebugLog.debug("DiagnoseActivity", "mReceiver action=" + action);
                DiagnoseSessionManager sessionManager = DiagnoseSessionManager.getInstance();
                String externalMode = DiagnoseSessionManager.MODE_EXTERNAL;
                // External mode is checked on every broadcast. When it is on and
                // acceptExternalBroadcast is false, the action is only logged and then dropped.
                boolean isExternalMode = sessionManager.isMode(externalMode);
                if (isExternalMode && !DiagnoseActivity.this.acceptExternalBroadcast) {
                    LogUtil.debug("XEE", "\u8fc7\u6ee4\uff1a" + action);
                    return;
                }
                if ("DIAGNOSE_LANGUAGE_SET".equals(action)) {
                    // The language index goes to a global; it defaults to 0 when the extra is
                    // missing.
                    DiagnoseConstants.DiagnoseLanSetValue = intent.getIntExtra("language", 0);
                    return;
                }
                if ("DIAGNOSE_LANGUAGE_CHANGE".equals(action)) {
                    DiagnoseConstants.DIAGNOSE_LANGUAGE = intent.getStringExtra("languege");
                    return;
                }
                if (action.equals("android.intent.action.LOCALE_CHANGED")) {
                    // A system locale change stops the service, finishes the activity and ends the
                    // process, so the next launch starts with the new locale.
                    DiagnoseActivity.this.stopDiagnoseService();
                    DiagnoseActivity.this.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                    return;
                }
                if (action.equals("com.renvenix.pro.InitClientMessager")) {
                    // Sends message code 0 with replyTo set to replyMessenger, so the other side
                    // answers through the handler above.
                    Message message = Message.obtain(null, 0);
                    message.replyTo = DiagnoseActivity.getReplyMessenger(DiagnoseActivity.this);
                    DiagnoseActivity.this.sendMessage(message);
                    return;
                }
                if (action.equals("com.renvenix.diagnose.exit")) {
                    // On the exit-confirm variant, when SmartDiagManager is not ready, the exit
                    // waits for its request to return. It then runs without sound, whatever result
                    // code comes back.
                    if (GDApplication.isExitConfirmVariant()
                            && !SmartDiagManager.getInstance().isReady(DiagnoseActivity.getActivityContext(DiagnoseActivity.this), "")) {
                        SmartDiagManager.getInstance().request(DiagnoseActivity.this, new ResultCallback() {
                            @Override
                            public void onResult(int code, Object result) {
                                DiagnoseActivity.exitDiagnose(DiagnoseActivity.this, intent, false);
                            }
                        });
                    } else {
                        // Other variants exit at once; sound plays unless the intent sets
                        // isNeedPlaySound to false.
                        boolean needPlaySound = intent.getBooleanExtra("isNeedPlaySound", true);
                        DiagnoseActivity.exitDiagnose(DiagnoseActivity.this, intent, needPlaySound);
                    }
                    return;
                }
                if (action.equals("com.renvenix.diagnose.err")) {
                    // Alert "100" is closed whether or not a session is bound. Reset and resource
                    // release below also always run, even when nothing was bound.
                    if (DiagnoseActivity.this.getDiagnoseUIDataBusiness() != null) {
                        DiagnoseActivity.this.getDiagnoseUIDataBusiness().closeAlertDialog("100", true);
                    }
                    if (DiagnoseActivity.this.getDiagnoseInfo().isBinding()) {
                        // Only the service liveness poll in uiHandler adds this extra, so the
                        // error flag marks service failures and not other error broadcasts.
                        if (intent.hasExtra("errFromDiagnoseService")) {
                            DiagnoseActivity.setErrorFromService(DiagnoseActivity.this, true);
                        }
                        // When the session is set to auto-exit and nothing is pending, it ends
                        // with result code 8; otherwise the user is shown the disconnect dialog.
                        if (DiagnoseSessionManager.getInstance().isAutoExit()
                                && DiagnoseSessionManager.getInstance().getPendingList().size() == 0) {
                            DiagnoseActivity.this.stopDiagnoseService();
                            DiagnoseSessionManager.exitDiagnose(DiagnoseActivity.getActivityContext(DiagnoseActivity.this));
                            DiagnoseSessionManager.getInstance().returnResult(8, "");
                        } else {
                            DiagnoseActivity.this.showDisconnectDialog(false);
                        }
                    }
                    DiagnoseActivity.resetAfterError(DiagnoseActivity.this);
                    DiagnoseActivity.this.releaseDiagnoseResources();
                    return;
                }
                // A USB device is handed to the connect helper only when it is recognised as a
                // diagnose device and demo mode is off; otherwise the remaining checks run.
                if (action.equals("android.hardware.usb.action.USB_DEVICE_ATTACHED")
                        && LinkManager.getInstance().isDiagnoseUsbDevice(DiagnoseActivity.getActivityContext(DiagnoseActivity.this), intent)
                        && !BaseActivity.isDemoMode()) {
                    DiagnoseActivity.getDeviceConnectHelper(DiagnoseActivity.this).onUsbDeviceAttached(intent);
                    return;
                }
                // 蓝牙断开或蓝牙被关闭
                boolean bluetoothOff = action.equals("android.bluetooth.device.action.ACL_DISCONNECTED")
                        || (Build.VERSION.SDK_INT >= 23
                        && action.equals("android.bluetooth.adapter.action.STATE_CHANGED")
                        && intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 10) == 10);
                // The adapter state extra defaults to 10, which is BluetoothAdapter.STATE_OFF, so
                // a state-change intent without that extra is also treated as Bluetooth off. The
                // adapter check applies only from API 23.
                if (bluetoothOff && !BaseActivity.isDemoMode()) {
                    DiagnoseActivity.getDeviceConnectHelper(DiagnoseActivity.this).onBluetoothDisconnected(intent);
                    return;
                }
                if (action.equals("DPUDeviceConnectDisconnected")) {
                    DiagnoseActivity.getDeviceConnectHelper(DiagnoseActivity.this).onDeviceDisconnected(intent);
                    return;
                }
                if (action.equals("LaunchRemoteDiag")) {
                    if (DiagnoseActivity.isDiagnosing) {
                        ToastUtil.showResMessageAtGravity(DiagnoseActivity.getActivityContext(DiagnoseActivity.this),
                                com.renvenix.x431.diag.R.string.remotediagnoseconnected, 17);
                        return;
                    }
                    DiagnoseActivity.isDiagnosing = true;
                    HomeKeyHelper.setHomeKeyEnabled(DiagnoseActivity.getActivityContext(DiagnoseActivity.this), false);
                    DiagnoseActivity.this.setTitleMiddleVisibility(View.GONE);
                    // The remote info is taken from the intent, then given the current app
                    // language and the stored user id before launchRemoteDiag uses its identifier.
                    DiagnoseActivity.setRemoteDiagInfo(DiagnoseActivity.this,
                            (RemoteDiagInfo) intent.getSerializableExtra("RemoteDiagInfo"));
                    DiagnoseActivity.getRemoteDiagInfo(DiagnoseActivity.this).setLan(LanguageUtil.getLanguage());
                    DiagnoseActivity.getRemoteDiagInfo(DiagnoseActivity.this)
                            .setUserID(PreferenceHelper.getInstance(DiagnoseActivity.getActivityContext(DiagnoseActivity.this))
                            .getString("user_id"));
                    DiagnoseActivity.this.launchRemoteDiag(DiagnoseActivity.getRemoteDiagInfo(DiagnoseActivity.this).getIndetify());
                    return;
                }
                if (action.equalsIgnoreCase("com.renvenix.cloudreport.action.result")) {
                    // The upload result defaults to false and the URL to null when the extras are
                    // missing.
                    boolean uploadResult = intent.getBooleanExtra("upload_result", false);
                    String reportUrl = intent.getStringExtra("upload_result_url");
                    String remoteType = intent.getStringExtra("remote_type");
                    LogUtil.info("XEE",
                            "\u6536\u5230\u62a5\u544a\u4e0a\u4f20\u7ed3\u679c:" + uploadResult + " url:"
                            + reportUrl + " remote_type:" + remoteType);
                    // The cloud report listener is told only about reports whose remote_type is
                    // "D", compared ignoring case.
                    if (DiagnoseActivity.getCloudReportListener(DiagnoseActivity.this) != null
                            && "D".equalsIgnoreCase(remoteType)) {
                        DiagnoseActivity.getCloudReportListener(DiagnoseActivity.this).onReportUploaded(reportUrl);
                    }
                    // In external mode the result goes back to the caller through returnResult.
                    // Outside it, onReportResult always gets code 0.
                    if (DiagnoseSessionManager.getInstance().isMode(externalMode)) {
                        int resultCode = 0;
                        if (GDApplication.isPartnerVariant()) {
                            int reportType;
                            // reportType is read from the intent, then from its extras bundle, and
                            // otherwise defaults to -1. Only 0 goes on to return a result; any
                            // other value ends here.
                            if (intent.hasExtra("reportType")) {
                                reportType = intent.getIntExtra("reportType", -1);
                            } else if (intent.getExtras() != null) {
                                reportType = intent.getExtras().getInt("reportType", -1);
                            } else {
                                reportType = -1;
                            }
                            LogUtil.info("DevLogA",
                                    "partner\u6536\u5230\u62a5\u544a\u4e0a\u4f20\u7ed3\u679c: reportType=" + reportType);
                            if (reportType != 0) {
                                return;
                            }
                            if (!intent.getBooleanExtra("upload_result", false)) {
                                // A failed upload changes the code to -1, so the caller gets -1
                                // with the URL instead of 0.
                                resultCode = -1;
                            }
                        } else if (GDApplication.isSmartVariant() && SmartDiagManager.getInstance().isActive()
                                || GDApplication.isVinScanVariant()) {
                            // Java groups this condition as (smart variant and active) or VIN-scan
                            // variant. In either case no result is returned from here.
                            return;
                        }
                        DiagnoseSessionManager.getInstance().returnResult(resultCode, reportUrl);
                    } else {
                        DiagnoseSessionManager.getInstance().onReportResult(0, reportUrl);
                    }
                    return;
                }
                if (action.equalsIgnoreCase("SPT_SET_VIN")) {
                    // Stores the VIN carried under the same key as the action name.
                    DiagnoseSessionManager.getInstance().setVin(intent.getStringExtra("SPT_SET_VIN"));
                    return;
                }
                if (action.equalsIgnoreCase("remote_message_tip")) {
                    // The tip view is null-checked here before it is shown.
                    if (DiagnoseActivity.getMessageTipView(DiagnoseActivity.this) != null) {
                        DiagnoseActivity.getMessageTipView(DiagnoseActivity.this).setVisibility(View.VISIBLE);
                    }
                    return;
                }
                if (action.equalsIgnoreCase("LaunchWebRemoteDiag")) {
                    // An intent with a package id starts a web remote session as host; without
                    // one, this device acts as the technician side and host mode is cleared first.
                    if (intent.hasExtra("package_id")) {
                        DiagnoseSessionManager.getInstance().startWebRemote(intent);
                        DiagnoseActivity.startWebRemoteDiag(DiagnoseActivity.this);
                    } else {
                        LogUtil.info("DevLogA", "WEB\u8fdc\u7a0b\u534f\u8bae\u6280\u5e08\u7aef");
                        MainActivity.setWebRemoteHost(false);
                        DiagnoseActivity.startWebRemoteTechnician(DiagnoseActivity.this);
                    }
                    return;
                }
                if (action.equals("CancelConnectBuletooth")) {
                    DiagnoseActivity.this.cancelBluetoothConnect();
                    return;
                }
                if (action.equals("StopRemotoDiagnose")) {
                    // Stops only while the status is below 2 and the controller state is below 6.
                    // Message 52 is sent and the flow moves to step 1; a host also raises the
                    // global stop flag.
                    if (DiagnoseActivity.this.getDiagnoseInfo().getDiagnoseStatue() < 2) {
                        if (MainActivity.isRemoteHost()) {
                            RemoteStopFlag.setStopped(true);
                        }
                        if (DiagnoseActivity.getDiagnoseController(DiagnoseActivity.this).getCurrentState() < 6) {
                            DiagnoseActivity.getDiagnoseController(DiagnoseActivity.this).stopDiagnose();
                            Message message = Message.obtain(null, 52);
                            DiagnoseActivity.this.sendMessage(message);
                            DiagnoseActivity.this.onStepChanged(1);
                        }
                    }
                    return;
                }
                // The four connect events below are passed unchanged, with their intents, to the
                // matching DeviceConnectHelper callbacks.
                if (action.equals("DPUDeviceConnectSuccessBackground")) {
                    DiagnoseActivity.getDeviceConnectHelper(DiagnoseActivity.this).onConnectSuccessBackground(intent);
                    return;
                }
                if (action.equals("DPUDeviceConnectSuccess")) {
                    DiagnoseActivity.getDeviceConnectHelper(DiagnoseActivity.this).onConnectSuccess(intent);
                    return;
                }
                if (action.equals("action.bt.device.con.coning")) {
                    DiagnoseActivity.getDeviceConnectHelper(DiagnoseActivity.this).onConnecting(intent);
                    return;
                }
                if (action.equals("DPUDeviceConnectFail")) {
                    DiagnoseActivity.getDeviceConnectHelper(DiagnoseActivity.this).onConnectFail(intent);
                    return;
                }
                if (action.equals("screen_change")) {
                    // A screen change is handled by a static helper on this activity.
                    DiagnoseActivity.onScreenChanged(DiagnoseActivity.this);
                    return;
                }
                if (action.equals("JumpDownloadBin")) {
                    // Starts the bin download with the current global library path and language.
                    DiagnoseActivity.this.jumpDownloadBin(DiagnoseConstants.DIAGNOSE_LIB_PATH,
                            DiagnoseConstants.DIAGNOSE_LANGUAGE);
                    return;
                }
                if (action.equals("DownloadBin_DisConnBluetooth")) {
                    // The step chosen depends on mode: remote diagnose records the bin disconnect,
                    // web remote goes to step 4, and local diagnose to step 3. The helper is
                    // notified in every case.
                    if (MainActivity.isRemoteDiagnose()) {
                        DiagnoseActivity.setBinDisconnected(DiagnoseActivity.this, true);
                        DiagnoseSessionManager.getInstance().onBinDisconnect(DiagnoseActivity.getRemoteDiagInfo(DiagnoseActivity.this));
                    } else if (MainActivity.isWebRemote()) {
                        DiagnoseActivity.this.onStepChanged(4);
                    } else {
                        DiagnoseActivity.this.onStepChanged(3);
                    }
                    DiagnoseActivity.getDeviceConnectHelper(DiagnoseActivity.this).onBinDownloadDisconnect();
                    return;
                }
                if (action.equals("NativeMethodNoFind")) {
                    if (DiagnoseActivity.this.getDiagnoseUIDataBusiness() != null) {
                        DiagnoseActivity.this.getDiagnoseUIDataBusiness().closeAlertDialog("100", true);
                    }
                    String type = intent.getType();
                    // The "HadSoFileNotCopy" type, read from the intent's MIME type field, adds a
                    // plain toast.
                    if (type != null && type.equals("HadSoFileNotCopy")) {
                        ToastUtil.showMessage(DiagnoseActivity.getActivityContext(DiagnoseActivity.this), "Had .so File Not Copy");
                    }
                    // Below status 2 the diagnose is stopped in the same way as
                    // StopRemotoDiagnose. Otherwise a native reload may be attempted before
                    // resources are released.
                    if (DiagnoseActivity.this.getDiagnoseInfo().getDiagnoseStatue() < 2) {
                        DiagnoseActivity.getDiagnoseController(DiagnoseActivity.this).stopDiagnose();
                        Message message = Message.obtain(null, 52);
                        DiagnoseActivity.this.sendMessage(message);
                        DiagnoseActivity.this.onStepChanged(1);
                    } else {
                        // The reload runs only when auto reload is enabled and no retry is in
                        // progress; isLoading is cleared right after it is triggered.
                        if (AppUtils.isAutoReloadEnabled(context) && !NativeLoadState.isRetrying) {
                            DiagnoseActivity.reloadNativeLibrary(DiagnoseActivity.this);
                            NativeLoadState.isLoading = false;
                        }
                        DiagnoseActivity.this.releaseDiagnoseResources();
                        // In VIN-scan mode the activity stays put after release; in every other
                        // case onDiagnoseExit(null) runs.
                        if (GDApplication.isVinScanVariant()
                                && SmartDiagConfig.getInstance(DiagnoseActivity.getActivityContext(DiagnoseActivity.this)).isVinScanMode()) {
                            return;
                        }
                        DiagnoseActivity.this.onDiagnoseExit(null);
                    }
                    return;
                }
                if (action.equals("ExitDiagnoseWithHomeBtn")) {
                    // Home-button exit only moves the flow back to step 0.
                    DiagnoseActivity.this.onStepChanged(0);
                    return;
                }
                if (action.equals("startDiagnoseWithoutSelectVersion")) {
                    // The entry state is reset before the extras are read, and any exception while
                    // reading them is printed and swallowed.
                    DiagnoseActivity.resetDiagnoseEntry(DiagnoseActivity.this);
                    try {
                        Bundle extras = intent.getExtras();
                        DiagnoseActivity.startDiagnoseFromBundle(DiagnoseActivity.this, extras);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                if (action.equals("AUTOSEARCH2EOBD")) {
                    // Shows loading, closes the session and then queues message 20545. The EOBD
                    // search therefore starts 500 ms after the exit calls have been made.
                    LoadingDialog.showLoading(DiagnoseActivity.getActivityContext(DiagnoseActivity.this));
                    DiagnoseActivity.setAutoSearching(DiagnoseActivity.this, false);
                    if (DiagnoseActivity.this.getDiagnoseUIDataBusiness() != null) {
                        DiagnoseActivity.this.getDiagnoseUIDataBusiness().closeAlertDialog("100", true);
                    }
                    DiagnoseActivity.this.stopDiagnoseService();
                    DiagnoseSessionManager.exitDiagnose(DiagnoseActivity.this);
                    DiagnoseActivity.getUiHandler(DiagnoseActivity.this).sendEmptyMessageDelayed(20545, 500L);
                    return;
                }
                if (action.equals("VIN_CAR_ARRAY")) {
                    // Same teardown as AUTOSEARCH2EOBD, after which the VIN and its candidate ids
                    // are taken from the intent.
                    LoadingDialog.showLoading(DiagnoseActivity.getActivityContext(DiagnoseActivity.this));
                    DiagnoseActivity.setAutoSearching(DiagnoseActivity.this, false);
                    if (DiagnoseActivity.this.getDiagnoseUIDataBusiness() != null) {
                        DiagnoseActivity.this.getDiagnoseUIDataBusiness().closeAlertDialog("100", true);
                    }
                    DiagnoseActivity.this.stopDiagnoseService();
                    DiagnoseSessionManager.exitDiagnose(DiagnoseActivity.this);
                    DiagnoseActivity.setVinCarArray(DiagnoseActivity.this, intent.getStringArrayExtra("VinArray"));
                    DiagnoseConstants.VIN_CODE = intent.getStringExtra("cur_vin_code");
                    // 以逗号拼接车型软件id
                    String softIds = "";
                    // For example, ids {"A","B","C"} become "A,B,C"; a comma is added after every
                    // element except the last. An empty array leaves softIds as "".
                    if (DiagnoseActivity.getVinCarArray(DiagnoseActivity.this) != null
                            && DiagnoseActivity.getVinCarArray(DiagnoseActivity.this).length > 0) {
                        for (int i = 0; i < DiagnoseActivity.getVinCarArray(DiagnoseActivity.this).length; i++) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(softIds);
                            builder.append(DiagnoseActivity.getVinCarArray(DiagnoseActivity.this)[i]);
                            if (i != DiagnoseActivity.getVinCarArray(DiagnoseActivity.this).length - 1) {
                                builder.append(",");
                            }
                            softIds = builder.toString();
                        }
                    }
                    // When a smart diagnose listener exists, it receives the unmatched list and
                    // the VIN, and the dialog path below is skipped.
                    if (DiagnoseActivity.getSmartDiagListener(DiagnoseActivity.this) != null) {
                        DiagnoseActivity.getSmartDiagListener(DiagnoseActivity.this).onVinCarArray(DiagnoseConstants.VIN_CODE, "", softIds);
                        return;
                    }
                    if (DiagnoseActivity.getVinCarArray(DiagnoseActivity.this) != null) {
                        // Matching uses the serial number stored in preferences. Only the first
                        // element of the matcher's result is used, split back on commas into the
                        // array.
                        String matchedIds = new CarSoftwareMatcher(DiagnoseActivity.getActivityContext(DiagnoseActivity.this))
                                .matchSoftIds(PreferenceHelper.getInstance(DiagnoseActivity.getActivityContext(DiagnoseActivity.this))
                                .getString("serialNo"), softIds, DiagnoseConstants.VIN_CODE)[0];
                        DiagnoseActivity.setVinCarArray(DiagnoseActivity.this, matchedIds.split(","));
                        // The list is shown 500 ms later through uiHandler message 20501.
                        DiagnoseActivity.getUiHandler(DiagnoseActivity.this).sendEmptyMessageDelayed(20501, 500L);
                    } else {
                        // With no array, the VIN is cleared, a failure toast is shown, loading is
                        // dismissed and resources are released before the failure callback runs.
                        DiagnoseConstants.VIN_CODE = "";
                        ToastUtil.showResMessage(DiagnoseActivity.getActivityContext(DiagnoseActivity.this),
                                com.renvenix.x431.diag.R.string.vin_cararray_fail);
                        LoadingDialog.dismissLoading(DiagnoseActivity.getActivityContext(DiagnoseActivity.this));
                        DiagnoseActivity.this.releaseDiagnoseResources();
                        DiagnoseActivity.onVinCarArrayFailed(DiagnoseActivity.this);
                    }
                    return;
                }
                if (action.equals("CT_HEAD_RET_READVINCVN")) {
                    // Two reply formats reach this action. With RET_AutoSearchSetArgs it is an
                    // auto-search result; otherwise a VINCVN string is parsed below.
                    if (intent.hasExtra("RET_AutoSearchSetArgs")) {
                        String searchResult = intent.getStringExtra("RET_AutoSearchSetArgs");
                        LogUtil.info("XEE", "RET_AutoSearchSetArgs ret:" + searchResult);
                        // During copy-SN binding, set by the BIND_COPYSN action, the session is
                        // closed and the user is switched to MineActivity instead of seeing any
                        // VIN result.
                        if (DiagnoseActivity.isCopySnBinding(DiagnoseActivity.this)) {
                            DiagnoseActivity.this.stopDiagnoseService();
                            DiagnoseSessionManager.exitDiagnose(DiagnoseActivity.getActivityContext(DiagnoseActivity.this));
                            AppUtils.switchActivity(DiagnoseActivity.this, DiagnoseActivity.class, MineActivity.class, null);
                            return;
                        }
                        if (DiagnoseSessionManager.getInstance().isMode(DiagnoseSessionManager.MODE_SMART)) {
                            // In smart mode only a null result or one containing "Status=0" ends
                            // the session and reports a failed VIN read; other results leave the
                            // session running.
                            if (searchResult == null || searchResult.contains("Status=0")) {
                                DiagnoseActivity.this.stopDiagnoseService();
                                DiagnoseSessionManager.exitDiagnose(DiagnoseActivity.getActivityContext(DiagnoseActivity.this));
                                if (DiagnoseActivity.getSmartDiagListener(DiagnoseActivity.this) != null) {
                                    DiagnoseActivity.getSmartDiagListener(DiagnoseActivity.this).onVinResult("", "", "", false);
                                }
                            }
                        } else if (DiagnoseSessionManager.getInstance().isMode("OBD_PIN_CHECK")) {
                            // In OBD pin-check mode the read is reported finished with true,
                            // whatever the result string holds.
                            ObdPinChecker.getInstance().onReadFinished(DiagnoseActivity.this, true);
                        } else if (DiagnoseActivity.getSmartDiagListener(DiagnoseActivity.this) != null) {
                            DiagnoseActivity.this.stopDiagnoseService();
                            DiagnoseSessionManager.exitDiagnose(DiagnoseActivity.getActivityContext(DiagnoseActivity.this));
                            DiagnoseActivity.getSmartDiagListener(DiagnoseActivity.this).onAutoSearchResult(searchResult);
                        } else {
                            LogUtil.info("XEE", "\u975e\u667a\u80fd\u8bca\u65ad\u6a21\u5f0f:" + searchResult);
                            boolean isEnergyDiag = DiagnoseSessionManager.getInstance().isMode("ENERGY_DIAG");
                            // The result is parsed with new-energy handling when the app enables
                            // it or the session is in ENERGY_DIAG mode. Its VIN then becomes the
                            // global VIN code.
                            DiagnoseActivity.setVinSearchResult(DiagnoseActivity.this,
                                    VinSearchResult.parse(searchResult,
                                    AppUtils.isNewEnergyEnabled(DiagnoseActivity.getActivityContext(DiagnoseActivity.this))
                                    || isEnergyDiag));
                            DiagnoseConstants.VIN_CODE = DiagnoseActivity.getVinSearchResult(DiagnoseActivity.this).getVin();
                            String softIds = DiagnoseActivity.getVinSearchResult(DiagnoseActivity.this).getSoftIds();
                            String matchedIds = DiagnoseSessionManager.getInstance()
                                    .getMatchedSoftIds(DiagnoseActivity.getActivityContext(DiagnoseActivity.this), softIds);
                            // The array is replaced only when the matched ids contain a comma. A
                            // single match, with no comma, leaves the parser's own array in place.
                            if (matchedIds.contains(",")) {
                                DiagnoseActivity.getVinSearchResult(DiagnoseActivity.this).setSoftArray(matchedIds.split(","));
                            }
                            // Rebroadcasts the result as VIN_CAR_ARRAY, which this same receiver
                            // handles above to match and show the list.
                            Intent vinIntent = new Intent("VIN_CAR_ARRAY");
                            vinIntent.putExtra("VinArray", DiagnoseActivity.getVinSearchResult(DiagnoseActivity.this).getSoftArray());
                            vinIntent.putExtra("cur_vin_code", DiagnoseActivity.getVinSearchResult(DiagnoseActivity.this).getVin());
                            DiagnoseActivity.getActivityContext(DiagnoseActivity.this).sendBroadcast(vinIntent);
                        }
                        return;
                    }
                    String vinCvn = intent.getStringExtra("VINCVN");
                    LogUtil.info("XEE", "CT_HEAD_RET:" + vinCvn);
                    // The VIN is taken from just after "VIN:" up to the first "}" in the string,
                    // with spaces removed. For example, "{VIN:AB 12}" gives "AB12".
                    if (vinCvn.contains("VIN:")) {
                        String vin = vinCvn.substring(vinCvn.indexOf("VIN:") + 4, vinCvn.indexOf("}"));
                        DiagnoseConstants.VIN_CODE = !TextUtils.isEmpty(vin) ? vin.replace(" ", "").trim() : vin;
                    }
                    String cvn;
                    // CVN, SoftID and EngSpd are each read up to the first "}" after their own
                    // label. For example, "{CVN:XY}" gives "XY". A missing CVN leaves cvn empty.
                    if (vinCvn.contains("CVN:")) {
                        int start = vinCvn.indexOf("CVN:") + 4;
                        cvn = vinCvn.substring(start, vinCvn.indexOf("}", start));
                        DiagnoseConstants.RECORD_CVN = cvn;
                    } else {
                        cvn = "";
                    }
                    String softIds = "";
                    if (vinCvn.contains("SoftID:")) {
                        int start = vinCvn.indexOf("SoftID:") + 7;
                        softIds = vinCvn.substring(start, vinCvn.indexOf("}", start));
                    }
                    if (vinCvn.contains("EngSpd:")) {
                        int start = vinCvn.indexOf("EngSpd:") + 7;
                        DiagnoseConstants.RECORD_ENGINESPEED = vinCvn.substring(start, vinCvn.indexOf("}", start));
                    }
                    // In smart mode the listener gets the VIN, CVN and ids, marked successful, and
                    // the session is left running.
                    if (DiagnoseSessionManager.getInstance().isMode(DiagnoseSessionManager.MODE_SMART)) {
                        if (DiagnoseActivity.getSmartDiagListener(DiagnoseActivity.this) != null) {
                            DiagnoseActivity.getSmartDiagListener(DiagnoseActivity.this)
                                    .onVinResult(DiagnoseConstants.VIN_CODE, cvn, softIds, true);
                        }
                        return;
                    }
                    // The VIN is saved before the service is stopped and the session exited, then
                    // written back to the global, so the value used below is the one just read.
                    DiagnoseActivity.setReadVin(DiagnoseActivity.this, DiagnoseConstants.VIN_CODE);
                    DiagnoseActivity.this.stopDiagnoseService();
                    DiagnoseSessionManager.exitDiagnose(DiagnoseActivity.getActivityContext(DiagnoseActivity.this));
                    DiagnoseConstants.VIN_CODE = DiagnoseActivity.getReadVin(DiagnoseActivity.this);
                    if (DiagnoseActivity.getSmartDiagListener(DiagnoseActivity.this) != null) {
                        DiagnoseActivity.getSmartDiagListener(DiagnoseActivity.this).onVinCarArray(DiagnoseConstants.VIN_CODE, cvn, softIds);
                    } else {
                        // Without a listener, the ids are split on commas and rebroadcast as
                        // VIN_CAR_ARRAY, and the raw reply is shown in a toast.
                        Intent vinIntent = new Intent("VIN_CAR_ARRAY");
                        vinIntent.putExtra("VinArray", softIds.split(","));
                        vinIntent.putExtra("cur_vin_code", DiagnoseConstants.VIN_CODE);
                        DiagnoseActivity.getActivityContext(DiagnoseActivity.this).sendBroadcast(vinIntent);
                        ToastUtil.showMessageLong(DiagnoseActivity.getActivityContext(DiagnoseActivity.this),
                                "CT_HEAD_RET_READVINCVN ret = " + intent.getStringExtra("VINCVN"));
                    }
                    return;
                }
                if (action.equals("VIN_START_DIAG")) {
                    DiagnoseActivity.resetDiagnoseEntry(DiagnoseActivity.this);
                    MainActivity.setHistoryDiagnose(false);
                    DiagnoseActivity.this.setVinDiagnoseMode(false);
                    // The input type is "9" for quick VIN input and "1" otherwise. A diagModel
                    // extra replaces it with its own number; this line assumes the intent carries
                    // extras.
                    DiagnoseConstants.DIAG_INPUT_TYPE = AppUtils.isQuickVinInput(DiagnoseActivity.getActivityContext(DiagnoseActivity.this))
                            ? "9" : "1";
                    if (intent.getExtras().containsKey("diagModel")) {
                        DiagnoseConstants.DIAG_INPUT_TYPE = "" + intent.getExtras().getInt("diagModel");
                    }
                    LogUtil.info("DevLogA",
                            "VIN_START_DIAG \u6700\u7ec8\u8fdb\u5165\u65b9\u5f0f\u662f:" + DiagnoseConstants.DIAG_INPUT_TYPE);
                    DiagnoseActivity.this.getDiagnoseInfo().setCarSoftName(intent.getStringExtra("carName"));
                    DiagnoseActivity.this.getDiagnoseInfo().setSerialNum(intent.getStringExtra("serialNo"));
                    DiagnoseActivity.this.getDiagnoseInfo().setSoftPackageid(intent.getStringExtra("softPackageid"));
                    DiagnoseActivity.this.getDiagnoseInfo().setSoftVersion(intent.getStringExtra("softVersion"));
                    DiagnoseActivity.this.getDiagnoseInfo().setSoftLan(intent.getStringExtra("softLan"));
                    DiagnoseActivity.this.getDiagnoseInfo().setAreaID(intent.getStringExtra("areaId"));
                    // A VIN read earlier in the session is attached to the diagnose info before
                    // starting.
                    if (DiagnoseActivity.hasReadVin(DiagnoseActivity.this)) {
                        DiagnoseActivity.this.getDiagnoseInfo().setVin(DiagnoseActivity.getReadVin(DiagnoseActivity.this));
                    }
                    // 已连接的设备与目标序列号一致时无需重新连接
                    boolean needReconnect = true;
                    if (DiagnoseConstants.driviceConnStatus) {
                        LinkDevice device = LinkManager.getInstance().getCurrentDevice();
                        if (device != null) {
                            String deviceName = device.getDeviceName();
                            LogUtil.info("XEE",
                                    "deviceSerialNo:" + deviceName + "sn:" + intent.getStringExtra("serialNo"));
                            // An empty device name also counts as a match, so a connected device
                            // that reports no name is reused without reconnecting.
                            if (TextUtils.isEmpty(deviceName)
                                    || deviceName.equalsIgnoreCase(intent.getStringExtra("serialNo"))) {
                                needReconnect = false;
                            }
                        }
                    }
                    // Starts with the car name, path and language from the intent. needReconnect
                    // is true unless the connected device already matches.
                    DiagnoseActivity.startDiagnose(DiagnoseActivity.this, intent.getStringExtra("carName"),
                            intent.getStringExtra("path"), intent.getStringExtra("language"), needReconnect);
                    return;
                }
                if (action.equals("InputVinFragment")) {
                    InputVinFragment fragment = new InputVinFragment();
                    DiagnoseActivity.this.addFragment(fragment, InputVinFragment.class.getName(), false);
                    return;
                }
                if (action.equals("HISTORY_DIAG")) {
                    DiagnoseActivity.this.getDiagnoseInfo().setCarSoftName(intent.getStringExtra("carName"));
                    DiagnoseActivity.this.getDiagnoseInfo().setSerialNum(intent.getStringExtra("serialNo"));
                    DiagnoseActivity.this.getDiagnoseInfo().setSoftPackageid(intent.getStringExtra("softPackageid"));
                    DiagnoseActivity.this.getDiagnoseInfo().setSoftVersion(intent.getStringExtra("softVersion"));
                    DiagnoseActivity.this.getDiagnoseInfo().setSoftLan(intent.getStringExtra("softLan"));
                    DiagnoseActivity.this.getDiagnoseInfo().setVID(intent.getIntExtra("VID", -1));
                    DiagnoseActivity.setHistoryPackageId(DiagnoseActivity.this, intent.getStringExtra("softPackageid"));
                    // The area id is looked up from the software database by serial number and
                    // package id; it stays unset when there is no record.
                    AreaInfo areaInfo = SoftwareDbManager.getInstance(DiagnoseActivity.getActivityContext(DiagnoseActivity.this))
                            .querySoftware(intent.getStringExtra("serialNo"), DiagnoseActivity.getHistoryPackageId(DiagnoseActivity.this));
                    if (areaInfo != null) {
                        DiagnoseActivity.this.getDiagnoseInfo().setAreaID(areaInfo.getAreaId());
                    }
                    if (intent.hasExtra("vin")) {
                        DiagnoseActivity.this.getDiagnoseInfo().setVin(intent.getStringExtra("vin"));
                        DiagnoseConstants.VIN_CODE = intent.getStringExtra("vin");
                    }
                    // rediag equal to 1 sets input type "0"; any other value, including a missing
                    // extra, sets "2".
                    DiagnoseConstants.DIAG_INPUT_TYPE = intent.getIntExtra("rediag", 0) == 1 ? "0" : "2";
                    // The version list is created if needed and reset to the single version from
                    // the intent, with index 0, so the saved version is used without a selection
                    // step.
                    if (DiagnoseActivity.getVersionList(DiagnoseActivity.this) == null) {
                        DiagnoseActivity.setVersionList(DiagnoseActivity.this, new ArrayList<>());
                    }
                    DiagnoseActivity.getVersionList(DiagnoseActivity.this).clear();
                    SoftwareVersion version = new SoftwareVersion();
                    version.setVersion(intent.getStringExtra("softVersion"));
                    version.setLanguage(intent.getStringExtra("softLan"));
                    DiagnoseActivity.getVersionList(DiagnoseActivity.this).add(version);
                    DiagnoseActivity.setVersionIndex(DiagnoseActivity.this, 0);
                    DiagnoseActivity.startDiagnose(DiagnoseActivity.this, intent.getStringExtra("carName"),
                            intent.getStringExtra("path"), intent.getStringExtra("language"), true);
                }
                if (action.equals("BIND_COPYSN")) {
                    // Sets the copy-SN flag that the CT_HEAD_RET_READVINCVN branch checks, and
                    // fixed search arguments, before starting from the extras.
                    DiagnoseActivity.setCopySnBinding(DiagnoseActivity.this, true);
                    DiagnoseConstants.DIAG_AutoSearchSetArgs = "{FunType=16}";
                    DiagnoseActivity.resetDiagnoseEntry(DiagnoseActivity.this);
                    DiagnoseActivity.this.getDiagnoseInfo().setCopySn(intent.getStringExtra("copySn"), intent.getStringExtra("randCode"));
                    try {
                        Bundle extras = intent.getExtras();
                        DiagnoseActivity.startDiagnoseFromBundle(DiagnoseActivity.this, extras);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (action.equals("NativeSoNotFind")) {
                    String serialNum = DiagnoseActivity.this.getDiagnoseInfo().getSerialNum();
                    String softPackageid = DiagnoseActivity.this.getDiagnoseInfo().getSoftPackageid();
                    String softVersion = DiagnoseActivity.this.getDiagnoseInfo().getSoftVersion();
                    String softPath = intent.getStringExtra("softPath");
                    // Reports the missing library with the session's serial number, package id and
                    // version, plus the path from the intent. Debug builds also show that path.
                    DiagnoseActivity.getSoftwareChecker(DiagnoseActivity.this).reportMissingSo(serialNum, softPackageid, softPath, softVersion);
                    if (AppUtils.isDebugBuild(DiagnoseActivity.getActivityContext(DiagnoseActivity.this))) {
                        ToastUtil.showMessage(DiagnoseActivity.getActivityContext(DiagnoseActivity.this), "path = " + softPath);
                    }
                    // In VIN-scan mode a download tip naming the car is shown and result 5 is
                    // returned; otherwise the user is sent to download the vehicle software.
                    if (GDApplication.isVinScanVariant()
                            && SmartDiagConfig.getInstance(DiagnoseActivity.getActivityContext(DiagnoseActivity.this)).isVinScanMode()) {
                        Context activityContext = DiagnoseActivity.getActivityContext(DiagnoseActivity.this);
                        ToastUtil.showMessage(activityContext,
                                DiagnoseActivity.this.getString(com.renvenix.x431.diag.R.string.vinscan_download_tip,
                                SoftwareDbManager.getInstance(DiagnoseActivity.getActivityContext(DiagnoseActivity.this))
                                .getCarName(DiagnoseActivity.getActivityContext(DiagnoseActivity.this), softPackageid)));
                        DiagnoseSessionManager.getInstance().returnResult(5, "");
                    } else {
                        ToastUtil.showMessage(DiagnoseActivity.getActivityContext(DiagnoseActivity.this),
                                DiagnoseActivity.this.getResources().getString(com.renvenix.x431.diag.R.string.no_this_carversion));
                        AppUtils.showVehicleDownload(DiagnoseActivity.this, softPackageid);
                    }
                }
                if (action.equals("UpdateDatastreamCount")) {
                    // Same update as message 59 of replyMessenger, but the count comes from an
                    // intent extra that defaults to 0.
                    DiagnoseActivity.this.getDiagnoseInfo().setDataStreamCount(intent.getIntExtra("count", 0));
                    return;
                }
                if (action.equals("NEED_DOWN_LOAD_VEHICLES")) {
                    AppUtils.showVehicleDownload(DiagnoseActivity.this, intent.getStringExtra("vehicles"));
                    return;
                }
                if ("SHOW_SELECT_SERVER_LIST".equals(action)) {
                    ServerSelectDialog.show(DiagnoseActivity.getActivityContext(DiagnoseActivity.this));
                    return;
                }
                if ("SHOW_RECONNECT_DIAGLOG".equals(action)) {
                    // The cached server list is cleared and any open server dialogs are closed
                    // before the reconnect dialog is shown.
                    ServerListCache.getInstance().clear();
                    ServerTestDialog.dismissDialog();
                    ServerSelectDialog.dismissDialog();
                    ReconnectDialogHelper.show(DiagnoseActivity.getActivityContext(DiagnoseActivity.this));
                    return;
                }
                if (action.equals("com.renvenix.action.SMARTBOX30_UPDATE_FISISH")) {
                    if (DiagnoseActivity.this.diagnoseEdgeParameters != null) {
                        // Restarts diagnosis with -1, the stored edge path and language, and the
                        // helper's current connect type.
                        DiagnoseActivity.getDeviceConnectHelper(DiagnoseActivity.this)
                                .startDiagnose(-1, DiagnoseActivity.this.diagnoseEdgeParameters.getDiagnosePath(),
                                DiagnoseActivity.this.diagnoseEdgeParameters.getDiagnoseLanguage(),
                                DiagnoseActivity.getDeviceConnectHelper(DiagnoseActivity.this).getConnectType());
                    }
                }
            }
        };
        panelExpanded = false;
        panelCollapsed = false;
        messageDialog = null;
        remoteWaiting = false;
        logUploading = false;
        // Tracks the sliding panel, keeping the header, arrow and message views and the shared
        // UpgradePanelState flag in step with its position.
        panelSlideListener = new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelAnchored(View view) {}

            @Override
            public void onPanelExpanded(View view) {
                // A full expansion hides the soft keyboard through the expanded view's window
                // token and clears the collapsed flag; a null view changes nothing.
                if (view != null) {
                    DiagnoseActivity.setPanelOpened(DiagnoseActivity.this, true);
                    ((InputMethodManager) DiagnoseActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(view.getWindowToken(), 0);
                    DiagnoseActivity.setPanelCollapsed(DiagnoseActivity.this, false);
                }
            }

            @Override
            public void onPanelCollapsed(View view) {
                // Collapsing clears the settled flag and the shared expanded flag, then marks the
                // panel collapsed.
                DiagnoseActivity.setPanelSettled(DiagnoseActivity.this, false);
                UpgradePanelState.isExpanded = false;
                DiagnoseActivity.setPanelCollapsed(DiagnoseActivity.this, true);
            }

            @Override
            public void onPanelSlide(View view, float slideOffset) {
                // Only an offset of exactly 1.0, fully open, shows the header and the down arrow
                // and stops the panel fragment from scrolling; the message entry is shown only
                // when messages are enabled.
                if (slideOffset == 1.0F) {
                    if (ProductConfig.isMessageEnabled()) {
                        DiagnoseActivity.getMessageEntryView(DiagnoseActivity.this).setVisibility(View.VISIBLE);
                    }
                    DiagnoseActivity.getPanelHeaderView(DiagnoseActivity.this).setVisibility(View.VISIBLE);
                    DiagnoseActivity.getPanelArrowView(DiagnoseActivity.this)
                            .setImageResource(com.renvenix.x431.diag.R.drawable.upgrade_center_down);
                    UpgradePanelState.isExpanded = true;
                    if (DiagnoseActivity.getPanelFragment(DiagnoseActivity.this) != null) {
                        DiagnoseActivity.getPanelFragment(DiagnoseActivity.this).setPanelScrollEnabled(false);
                    }
                } else if (DiagnoseActivity.getPanelHeaderView(DiagnoseActivity.this).getVisibility() == View.VISIBLE) {
                    // Any other offset while the header is still visible hides it once, and hides
                    // the message views too. The views used here have no null check, so they must
                    // exist before the panel can move.
                    DiagnoseActivity.getMessageEntryView(DiagnoseActivity.this).setVisibility(View.GONE);
                    DiagnoseActivity.getPanelHeaderView(DiagnoseActivity.this).setVisibility(View.GONE);
                    DiagnoseActivity.getPanelArrowView(DiagnoseActivity.this)
                            .setImageResource(com.renvenix.x431.diag.R.drawable.upgrade_center_up);
                    DiagnoseActivity.getMessageTipView(DiagnoseActivity.this).setVisibility(View.GONE);
                    UpgradePanelState.isExpanded = false;
                    if (DiagnoseActivity.getPanelFragment(DiagnoseActivity.this) != null) {
                        DiagnoseActivity.getPanelFragment(DiagnoseActivity.this).setPanelScrollEnabled(true);
                    }
                }
            }
        };
        serviceCheckCount = 0;
        // Bound to the constructing thread's looper, like replyMessenger's handler. Codes 1 to 4
        // and 12309 to 20505 are posted by other parts of this activity.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // The timer task is cancelled only when both the timer and the task exist.
                        // A timeout toast is shown when OUTTIME is true, and loading is always
                        // dismissed.
                        if (DiagnoseActivity.getLogTimer(DiagnoseActivity.this) != null
                                && DiagnoseActivity.getLogTimerTask(DiagnoseActivity.this) != null) {
                            DiagnoseActivity.getLogTimerTask(DiagnoseActivity.this).cancel();
                        }
                        if (msg.getData().getBoolean("OUTTIME")) {
                            ToastUtil.showMessageLong(DiagnoseActivity.this,
                                    String.format(DiagnoseActivity.this.getString(com.renvenix.x431.diag.R.string.failed_get_diagnose_log_with_timeout),
                                    DiagnoseActivity.getFeedbackCarName(DiagnoseActivity.this)));
                        }
                        LoadingDialog.dismissLoading(DiagnoseActivity.this);
                        break;
                    case 2:
                        // The alert dialog is assumed to be non-null here. It is cancelled,
                        // dismissed and cleared before the exit, and reply waiting is set
                        // afterwards.
                        DiagnoseActivity.getAlertDialog(DiagnoseActivity.this).cancel();
                        DiagnoseActivity.getAlertDialog(DiagnoseActivity.this).dismiss();
                        DiagnoseActivity.setAlertDialog(DiagnoseActivity.this, null);
                        DiagnoseActivity.this.onDiagnoseExit(null);
                        DiagnoseActivity.setReplyWaiting(DiagnoseActivity.this);
                        break;
                    case 3:
                        LogUtil.info("DevLogB", "DiagnoseActivity.setAutoConnBluetooth();\u5ef6\u65f6\u7ed3\u675f");
                        DiagnoseActivity.this.setAutoConnBluetooth();
                        break;
                    case 4:
                        LogUtil.info("DevLogB",
                                "DiagnoseActivity.mBluetoothConnectWaitDialog.getDownloadBinVersion();\u5ef6\u65f6\u7ed3\u675f");
                        // The heavy-duty pairing flag in preferences is cleared before the wait
                        // dialog asks for the download bin version.
                        PreferenceHelper.getInstance(DiagnoseActivity.getActivityContext(DiagnoseActivity.this))
                                .putBoolean("is_pairing_heavyduty_device", false);
                        DiagnoseActivity.getBluetoothConnectWaitDialog(DiagnoseActivity.this).getDownloadBinVersion();
                        break;
                    case 12309:
                        LogUtil.info("DevLogA", "WEB\u7aef\u8fdc\u7a0b\u4f20\u8f93:" + msg.obj.toString());
                        DiagnoseActivity.this.onWebRemoteData(msg.obj.toString());
                        break;
                    case 12310:
                        try {
                            // msg.obj must be a JSONObject with an int "type" and a hex string
                            // "cmd". The hex is turned into bytes before sending, and a JSON error
                            // only prints a stack trace.
                            JSONObject obj = (JSONObject) msg.obj;
                            LogUtil.info("DevLogA", "WEB\u7aef\u8fdc\u7a0b\u4f20\u8f93\u53cc\u901a\u9053:" + obj.toString());
                            DiagnoseActivity.this.sendRemoteCommand(obj.getInt("type"),
                                    ByteHexHelper.hexStringToBytes(obj.getString("cmd")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 20501:
                        DiagnoseActivity.showVinCarArray(DiagnoseActivity.this);
                        break;
                    case 20545:
                        DiagnoseActivity.startAutoSearchEobd(DiagnoseActivity.this);
                        break;
                    case 20503:
                        DiagnoseActivity.getDeviceConnectHelper(DiagnoseActivity.this).onDelayedConnect();
                        break;
                    case 20504:
                        // The device state is refreshed only while a device connection is
                        // recorded.
                        if (DiagnoseConstants.driviceConnStatus) {
                            LinkManager.getInstance().refreshDeviceState(DiagnoseActivity.getActivityContext(DiagnoseActivity.this));
                        }
                        break;
                    case 20505:
                        // 轮询诊断服务是否存活，连续失败10次视为服务异常
                        if (msg.arg1 == 1) {
                            Message checkMessage;
                            Handler handler;
                            long delay;
                            if (DiagnoseActivity.this.isServiceRunning(DiagnoseActivity.this.getApplicationContext(),
                                    "com.renvenix.diagnosemodule.service.DiagnoseService")) {
                                DiagnoseActivity.this.serviceCheckCount = 0;
                                checkMessage = DiagnoseActivity.getUiHandler(DiagnoseActivity.this).obtainMessage(20505, 1, 0);
                                handler = DiagnoseActivity.getUiHandler(DiagnoseActivity.this);
                                delay = 1000L;
                            } else {
                                // When the service is not running and the session is no longer
                                // bound, polling stops without reporting an error.
                                if (!DiagnoseActivity.this.getDiagnoseInfo().isBinding()) {
                                    break;
                                }
                                // Failures repeat every 500 ms. The tenth consecutive one, about
                                // 4.5 seconds after the first, broadcasts the diagnose error with
                                // errFromDiagnoseService and stops polling.
                                if (++DiagnoseActivity.this.serviceCheckCount >= 10) {
                                    Intent intent = new Intent("com.renvenix.diagnose.err");
                                    intent.putExtra("errFromDiagnoseService", "1");
                                    DiagnoseActivity.this.sendBroadcast(intent);
                                    break;
                                }
                                checkMessage = DiagnoseActivity.getUiHandler(DiagnoseActivity.this).obtainMessage(20505, 1, 0);
                                handler = DiagnoseActivity.getUiHandler(DiagnoseActivity.this);
                                delay = 500L;
                            }
                            handler.sendMessageDelayed(checkMessage, delay);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        remoteSession = null;
        remoteStopListener = new RemoteClient.OnStopListener() {
            @Override
            public void onStop(int code) {
                // Outside remote diagnose mode a stop is ignored. Inside it, the stop mirrors
                // StopRemotoDiagnose but does not check the diagnose status.
                if (MainActivity.isRemoteDiagnose()) {
                    if (MainActivity.isRemoteHost()) {
                        RemoteStopFlag.setStopped(true);
                    }
                    if (DiagnoseActivity.getDiagnoseController(DiagnoseActivity.this).getCurrentState() < 6) {
                        DiagnoseActivity.getDiagnoseController(DiagnoseActivity.this).stopDiagnose();
                        Message message = Message.obtain(null, 52);
                        DiagnoseActivity.this.sendMessage(message);
                        DiagnoseActivity.this.onStepChanged(1);
                    }
                }
            }
        };
        deviceDataCallback = new LinkDataCallback() {
            @Override
            public void onMessage(String message) {}

            @Override
            public void onData(int type, String data) {
                // 18 为设备上报的电压数据(十六进制, 单位mV)
                if (type == 18) {
                    // The data is parsed as base-16 millivolts and optionally calibrated. For
                    // example, "3138" is 12600, which is stored as "12.6" after rounding to three
                    // decimals.
                    int rawVoltage = Integer.parseInt(data, 16);
                    int voltage = GDApplication.isVoltageCalibrated() ? VoltageCalibrator.calibrate(rawVoltage) : rawVoltage;
                    DiagnoseConstants.CurrentVehicleVoltage = Float.toString(new BigDecimal(voltage / 1000.0F)
                            .setScale(3, BigDecimal.ROUND_HALF_UP).floatValue());
                }
            }

            @Override
            public void onProgress(int type, long current, long total) {}
        };
    }
}
