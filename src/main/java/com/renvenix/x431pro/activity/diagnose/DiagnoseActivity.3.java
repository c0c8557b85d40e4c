/*
 * Hosts a diagnosis screen as an activity that talks to a diagnosis service through Android
 * Message objects, each carrying replyMessenger as replyTo so that answers come back to this
 * activity. Device connection results arrive in onDeviceConnectResult, which updates the shared
 * DiagnoseSession status and may send message 52. It then starts diagnosis by flag, shows a
 * connector-problem dialog, or offers to exit. Incoming intents go through handleDiagnoseIntent,
 * whose path depends on the session status and on the quick-diagnose soft list. prepareDiagnose
 * fixes the setup order, loadSoftwareVersion fills the vehicle and version fields from a bundle,
 * and many static get, set and call helpers give the timer task and anonymous dialogs access to
 * fields and methods.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.im.fragment.ProMessageFragment;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.bluetooth.BluetoothActivity;

import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import core.util.ToastUtils;
import app.core.base.util.lang.LanguageUtil;
import app.core.common.util.search.AutoSearchResult;
import app.sdk.core.util.DebugLog;
import app.config.AppConfig;
import e.h.x.a.w.b.ActivityResultHost;
import app.core.pro.diag.session.DiagnoseConnectionHelper;
import app.diagnose.bind.DiagnoseDataHandler;
import diag.ui.systop.DiagnoseController;
import diag.ui.systop.TpmsBinUtil;
import app.core.pro.diag.session.listener.DiagnoseActionListener;
import app.ui.listener.DiagnoseCallback;
import app.core.pro.diag.session.listener.DiagnoseMessageListener;
import app.core.pro.diag.session.listener.DiagnoseStateListener;
import app.core.pro.diag.session.listener.DiagnoseTitleListener;
import app.ui.listener.DiagnoseViewCallback;
import app.maintain.launcher.DiagnoseLauncher;
import app.core.pro.feature.user.DiagIdentityUtil;
import app.core.pro.feature.user.DiagPermissionChecker;
import app.core.pro.feature.user.remote.RemoteDiagInfo;
import base.modules.app.home.remote.logic.RemoteDiagManager;
import app.adas.model.SoftwareVersion;
import app.util2.AppUtils;
import app.core.pro.helper.DiagnoseAssistant;
import app.util2.SerialBlackList;
import app.core.pro.util.brand.BrandResolver;
import app.core.pro.helper.record.VersionRecord;
import app.diagnose.session.DiagnoseSession;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.MessageDialog;
import app.core.pro.ui.dialog.TipDialog;
import app.service.ActiveLibrary;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity behind the diagnosis screen, acting as both the view callback and the activity-result
 * host. Nearly all state is held in public fields, which the static helpers below also read and
 * write, so a field can change from outside the instance methods shown here.
 */
@SuppressLint("HandlerLeak")
public class DiagnoseActivity extends BaseActivity implements DiagnoseViewCallback, ActivityResultHost {
    /**
     * Static, so one handler is shared by every instance of this activity. onRawData dereferences
     * it without a check, so it must be assigned before any raw data arrives.
     */
    public static DiagnoseDataHandler diagnoseDataHandler;
    public boolean pendingConnect;
    public DiagnoseDeviceConnectManager deviceConnectManager;
    public String realName;
    public Context context;
    public Long startTime;
    public Long endTime;
    public TpmsBinUtil tpmsBinUtil;
    public ProMessageFragment messageFragment;
    public MessageDialog messageDialog;
    public Button functionButton;
    public FrameLayout contentLayout;
    public boolean specialMode;
    public TextView titleText;
    public ImageView titleIcon;
    public Timer timer;
    /**
     * Scheduled on timer; its run method executes on the Timer's own background thread, not the UI
     * thread.
     */
    public DiagnoseTimerTask timeoutTask;
    public String deviceSerial;
    public ConfirmDialog exitDialog;
    public String[] pageNames;
    public DiagnoseAssistant diagnoseAssistant;
    public BrandResolver brandResolver;
    /**
     * Filled by loadSoftwareVersion and sorted newest first there; it may be null when the
     * resolver returns no list.
     */
    public ArrayList<SoftwareVersion> versionList;
    public DiagnoseCallback diagnoseCallback;
    public DiagnoseStateListener stateListener;
    public DiagnoseActionListener actionListener;
    public TipDialog tipDialog;
    public boolean foreground;
    public AutoSearchResult autoSearchResult;
    public FrameLayout leftContainer;
    /**
     * Null-checked by every method that uses it here, so device state updates and commands are
     * dropped silently while it is null.
     */
    public DiagnoseConnectionHelper connectionHelper;
    public RemoteDiagInfo remoteDiagInfo = null;
    public DiagnoseMessageListener messageListener = null;
    /**
     * Starts as null, but the low-status branch of handleDiagnoseIntent calls it without a check,
     * so it must be set before such an intent is handled.
     */
    public DiagnoseController diagnoseController = null;
    /**
     * Cleared in onDeviceConnectResult just before the exit paths run.
     */
    public boolean inDiagnose;
    public boolean firstEnter;
    public String versionName;
    public String carName;
    public String softPackageId;
    public String areaId;
    public String serialNo;
    public String diagnosePath;
    public int versionIndex;
    public DiagnoseTitleListener titleListener;
    /**
     * One-shot flag: when true, the next successful connect in onDeviceConnectResult does not send
     * message 52, and the flag is then reset to false.
     */
    public boolean skipStartMessage;
    public TextView tipText;
    public View tipView;
    public TextView hintText;
    public View hintView;
    /**
     * isBusy returns false at once unless this is true.
     */
    public boolean showLeftMenu;
    public int currentStep;
    public boolean hintShown;
    /**
     * Attached as replyTo to every message built here, and passed with raw data to
     * diagnoseDataHandler, so service replies are routed back to this activity.
     */
    public Messenger replyMessenger;
    /**
     * When true, prepareDiagnose skips initDeviceConnect and keeps the rest of its steps.
     */
    public boolean skipInit;
    public boolean serviceBound;
    /**
     * Set to true once a device connect reports state 1.
     */
    public boolean diagnoseStarted;
    public boolean exiting;
    public Handler handler;

    /**
     * Timeout task whose run method calls sendOutTimeMessage(true) through the static helper.
     * Because it runs on the Timer thread, anything that method touches must cope with being
     * called off the UI thread.
     */
    public class DiagnoseTimerTask extends TimerTask {
        @Override
        public void run() {
            DiagnoseActivity.callSendOutTimeMessage(DiagnoseActivity.this, true);
        }
    }

    // Sorts software versions newest first
    public class VersionComparator implements Comparator<SoftwareVersion> {
        /**
         * Strips every "V" and compares the rest as doubles. For example, with first "V2.15" and
         * second "V10.0", 10.0 > 2.15 gives 1, so V10.0 sorts ahead. A version that is not a
         * number after stripping throws NumberFormatException out of Collections.sort.
         */
        @Override
        public int compare(SoftwareVersion first, SoftwareVersion second) {
            double firstVersion = Double.parseDouble(first.getVersion().replace("V", ""));
            return Double.parseDouble(second.getVersion().replace("V", "")) > firstVersion ? 1 : -1;
        }
    }

    /**
     * Static helpers such as this each read one field, write one field, or call one instance
     * method on the given activity. The setters return the value they stored, so a caller can
     * assign and use the value in one expression.
     */
    public static String getVersionName(DiagnoseActivity activity) {
        return activity.versionName;
    }

    public static String setVersionName(DiagnoseActivity activity, String versionName) {
        activity.versionName = versionName;
        return versionName;
    }

    public static void callShowDiagnoseTip(DiagnoseActivity activity, String first, String second, String third, boolean flag) {
        activity.showDiagnoseTip(first, second, third, flag);
    }

    public static String getSoftPackageId(DiagnoseActivity activity) {
        return activity.softPackageId;
    }

    public static void callStartSoftware(DiagnoseActivity activity, String value) {
        activity.startSoftware(value);
    }

    public static String setSoftPackageId(DiagnoseActivity activity, String softPackageId) {
        activity.softPackageId = softPackageId;
        return softPackageId;
    }

    public static RemoteDiagInfo getRemoteDiagInfo(DiagnoseActivity activity) {
        return activity.remoteDiagInfo;
    }

    public static ArrayList getVersionList(DiagnoseActivity activity) {
        return activity.versionList;
    }

    /**
     * Takes no activity argument because diagnoseDataHandler is a static field shared by all
     * instances.
     */
    public static DiagnoseDataHandler getDiagnoseDataHandler() {
        return diagnoseDataHandler;
    }

    public static int getCurrentStep(DiagnoseActivity activity) {
        return activity.currentStep;
    }

    public static ArrayList setVersionList(DiagnoseActivity activity, ArrayList versionList) {
        activity.versionList = versionList;
        return versionList;
    }

    public static int setCurrentStep(DiagnoseActivity activity, int currentStep) {
        activity.currentStep = currentStep;
        return currentStep;
    }

    public static int setVersionIndex(DiagnoseActivity activity, int versionIndex) {
        activity.versionIndex = versionIndex;
        return versionIndex;
    }

    public static RemoteDiagInfo setRemoteDiagInfo(DiagnoseActivity activity, RemoteDiagInfo info) {
        activity.remoteDiagInfo = info;
        return info;
    }

    public static BrandResolver getBrandResolver(DiagnoseActivity activity) {
        return activity.brandResolver;
    }

    public static boolean isShowLeftMenu(DiagnoseActivity activity) {
        return activity.showLeftMenu;
    }

    public static TipDialog getTipDialog(DiagnoseActivity activity) {
        return activity.tipDialog;
    }

    public static TextView getHintText(DiagnoseActivity activity) {
        return activity.hintText;
    }

    public static void callCheckSoftVersion(DiagnoseActivity activity, String first, String second) {
        activity.checkSoftVersion(first, second);
    }

    public static TextView setHintText(DiagnoseActivity activity, TextView view) {
        activity.hintText = view;
        return view;
    }

    public static void callRefreshLeftMenu(DiagnoseActivity activity) {
        activity.refreshLeftMenu();
    }

    public static View getHintView(DiagnoseActivity activity) {
        return activity.hintView;
    }

    /**
     * Entry point used by DiagnoseTimerTask, so this forwarding call runs on the Timer thread.
     */
    public static void callSendOutTimeMessage(DiagnoseActivity activity, boolean timeout) {
        activity.sendOutTimeMessage(timeout);
    }

    public static View setHintView(DiagnoseActivity activity, View view) {
        activity.hintView = view;
        return view;
    }

    public static boolean setExiting(DiagnoseActivity activity, boolean exiting) {
        activity.exiting = exiting;
        return exiting;
    }

    public static TextView getTipText(DiagnoseActivity activity) {
        return activity.tipText;
    }

    /**
     * Used by the exit ConfirmDialog's onCancel in onDeviceConnectResult.
     */
    public static void callOnExitCanceled(DiagnoseActivity activity) {
        activity.onExitCanceled();
    }

    public static TextView setTipText(DiagnoseActivity activity, TextView view) {
        activity.tipText = view;
        return view;
    }

    public static DiagnoseMessageListener getMessageListener(DiagnoseActivity activity) {
        return activity.messageListener;
    }

    public static View getTipView(DiagnoseActivity activity) {
        return activity.tipView;
    }

    public static Button getFunctionButton(DiagnoseActivity activity) {
        return activity.functionButton;
    }

    public static View setTipView(DiagnoseActivity activity, View view) {
        activity.tipView = view;
        return view;
    }

    public static FrameLayout getContentLayout(DiagnoseActivity activity) {
        return activity.contentLayout;
    }

    public static boolean isHintShown(DiagnoseActivity activity) {
        return activity.hintShown;
    }

    public static ImageView getTitleIcon(DiagnoseActivity activity) {
        return activity.titleIcon;
    }

    public static boolean setHintShown(DiagnoseActivity activity, boolean shown) {
        activity.hintShown = shown;
        return shown;
    }

    public static ProMessageFragment getMessageFragment(DiagnoseActivity activity) {
        return activity.messageFragment;
    }

    public static void callPrepareDiagnose(DiagnoseActivity activity) {
        activity.prepareDiagnose();
    }

    public static void callRefreshState(DiagnoseActivity activity, boolean state) {
        activity.refreshState(state);
    }

    public static void callUpdateTitle(DiagnoseActivity activity) {
        activity.updateTitle();
    }

    /**
     * Forwards to refreshState exactly as callRefreshState does.
     */
    public static void applyRefreshState(DiagnoseActivity activity, boolean state) {
        activity.refreshState(state);
    }

    public static MessageDialog getMessageDialog(DiagnoseActivity activity) {
        return activity.messageDialog;
    }

    public static Timer getTimer(DiagnoseActivity activity) {
        return activity.timer;
    }

    public static MessageDialog setMessageDialog(DiagnoseActivity activity, MessageDialog dialog) {
        activity.messageDialog = dialog;
        return dialog;
    }

    public static String getDeviceSerial(DiagnoseActivity activity) {
        return activity.deviceSerial;
    }

    public static DiagnoseController getDiagnoseController(DiagnoseActivity activity) {
        return activity.diagnoseController;
    }

    public static DiagnoseTimerTask getTimeoutTask(DiagnoseActivity activity) {
        return activity.timeoutTask;
    }

    public static void callReleaseDiagnose(DiagnoseActivity activity) {
        activity.releaseDiagnose();
    }

    public static void callResumeDiagnose(DiagnoseActivity activity) {
        activity.resumeDiagnose();
    }

    public static Messenger getReplyMessenger(DiagnoseActivity activity) {
        return activity.replyMessenger;
    }

    public static void callStopTimer(DiagnoseActivity activity) {
        activity.stopTimer();
    }

    public static void callHandleDiagnoseIntent(DiagnoseActivity activity, Intent intent, boolean resume) {
        activity.handleDiagnoseIntent(intent, resume);
    }

    public static void callInitTitleView(DiagnoseActivity activity) {
        activity.initTitleView();
    }

    public static boolean setServiceBound(DiagnoseActivity activity, boolean bound) {
        activity.serviceBound = bound;
        return bound;
    }

    public static void callBindDiagnoseService(DiagnoseActivity activity) {
        activity.bindDiagnoseService();
    }

    public static void callRefreshConnectState(DiagnoseActivity activity) {
        activity.refreshConnectState();
    }

    public static DiagnoseDeviceConnectManager getDeviceConnectManager(DiagnoseActivity activity) {
        return activity.deviceConnectManager;
    }

    public static DiagnoseStateListener getStateListener(DiagnoseActivity activity) {
        return activity.stateListener;
    }

    public static TpmsBinUtil getTpmsBinUtil(DiagnoseActivity activity) {
        return activity.tpmsBinUtil;
    }

    public static TextView getTitleText(DiagnoseActivity activity) {
        return activity.titleText;
    }

    public static void callInitDiagnoseData(DiagnoseActivity activity) {
        activity.initDiagnoseData();
    }

    public static void callInitLeftMenu(DiagnoseActivity activity) {
        activity.initLeftMenu();
    }

    public static void callShowSoftwareList(DiagnoseActivity activity) {
        activity.showSoftwareList();
    }

    public static DiagnoseTitleListener getTitleListener(DiagnoseActivity activity) {
        return activity.titleListener;
    }

    public static boolean setSkipStartMessage(DiagnoseActivity activity, boolean skipStartMessage) {
        activity.skipStartMessage = skipStartMessage;
        return skipStartMessage;
    }

    public static void callRecordDiagTime(DiagnoseActivity activity) {
        activity.recordDiagTime();
    }

    public static void callShowDisconnectDialog(DiagnoseActivity activity) {
        activity.showDisconnectDialog();
    }

    public static void callRestoreDiagnoseState(DiagnoseActivity activity, Bundle bundle) {
        activity.restoreDiagnoseState(bundle);
    }

    public static boolean isFirstEnter(DiagnoseActivity activity) {
        return activity.firstEnter;
    }

    public static boolean setFirstEnter(DiagnoseActivity activity, boolean firstEnter) {
        activity.firstEnter = firstEnter;
        return firstEnter;
    }

    public static Handler getHandler(DiagnoseActivity activity) {
        return activity.handler;
    }

    public static String[] getPageNames(DiagnoseActivity activity) {
        return activity.pageNames;
    }

    public static String[] setPageNames(DiagnoseActivity activity, String[] pageNames) {
        activity.pageNames = pageNames;
        return pageNames;
    }

    public static DiagnoseCallback getDiagnoseCallback(DiagnoseActivity activity) {
        return activity.diagnoseCallback;
    }

    public static void callClearDiagnoseData(DiagnoseActivity activity) {
        activity.clearDiagnoseData();
    }

    public static boolean isPendingConnect(DiagnoseActivity activity) {
        return activity.pendingConnect;
    }

    public static boolean setPendingConnect(DiagnoseActivity activity, boolean pending) {
        activity.pendingConnect = pending;
        return pending;
    }

    public static Context getActivityContext(DiagnoseActivity activity) {
        return activity.context;
    }

    public static AutoSearchResult getAutoSearchResult(DiagnoseActivity activity) {
        return activity.autoSearchResult;
    }

    public static AutoSearchResult setAutoSearchResult(DiagnoseActivity activity, AutoSearchResult autoSearchResult) {
        activity.autoSearchResult = autoSearchResult;
        return autoSearchResult;
    }

    /**
     * Hands the serial and bytes to the shared static handler along with replyMessenger, so any
     * answer goes back through this activity's messenger.
     */
    @Override
    public void onRawData(String serial, byte[] data) {
        diagnoseDataHandler.sendMessage(serial, data, replyMessenger);
    }

    /**
     * Does nothing while connectionHelper is null.
     */
    public void updateDeviceStatus(int deviceType, boolean connected) {
        DiagnoseConnectionHelper connectionHelper = this.connectionHelper;
        if (connectionHelper != null) {
            connectionHelper.updateDeviceState(deviceType, connected);
        }
    }

    /**
     * Fixed setup order: environment first, then device connection unless skipInit is set, then a
     * data reset and a view update. Receivers are registered last, after the view reflects the
     * reset data.
     */
    public final void prepareDiagnose() {
        initDiagnoseEnvironment();
        if (!skipInit) {
            initDeviceConnect();
        }
        resetDiagnoseData();
        updateDiagnoseView();
        registerReceivers();
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * Sends message 30 carrying the bytes under key "cmd". obtainReplyMessenger returns the
     * replyMessenger field, so replies arrive on the same messenger as other messages.
     */
    public void sendCommandBytes(byte[] cmd) {
        Message message = Message.obtain(null, 30);
        message.replyTo = obtainReplyMessenger();
        Bundle bundle = new Bundle();
        bundle.putByteArray("cmd", cmd);
        message.setData(bundle);
        sendMessage(message);
    }

    /**
     * Remote sending is switched off before either branch runs, for every intent this method
     * handles.
     */
    public final void handleDiagnoseIntent(Intent intent, boolean resume) {
        DiagnoseSession.getInstance().setSendRemote(false);
        // Below status 2 the intent is not read at all. If DiagnoseLauncher is active,
        // ActiveLibrary is prepared and the controller gets status 103; otherwise it gets 109.
        if (getDiagnoseState().getDiagnoseStatue() < 2) {
            DiagnoseController controller;
            int status;
            if (DiagnoseLauncher.getInstance().isActive()) {
                ActiveLibrary.getInstance().prepare();
                controller = diagnoseController;
                status = 103;
            } else {
                controller = diagnoseController;
                status = 109;
            }
            controller.handleStatus(status);
        } else {
            // Diagnosis time is recorded only when auto-record is on and AppConfig.isLoggedIn is
            // false; isSyncing is then cleared.
            if (AppUtils.isAutoRecord(context) && !AppConfig.isLoggedIn) {
                recordDiagTime();
                AppConfig.isSyncing = false;
            }
            DialogUtils.dismissLoading(context);
            refreshConnectState();
            // getStringExtra returns null when the extra is absent, and startDiagnoseByFlag then
            // receives null, as it does from onDeviceConnectResult.
            String flag = intent.getStringExtra("diagnose_flag");
            Logger.debug(debugTag, "arg=" + flag);
            // A quick diagnosis with an empty soft list resets the session and data, notifies
            // status 8 and refreshes the view. The early return means the flag is ignored, resume
            // is not run, and the closing of alert "100" below is skipped.
            if (DiagnoseSession.getInstance().isQuickDiagnose() && DiagnoseSession.getInstance().getZenlaNo().size() == 0) {
                DiagnoseSession.reset(context);
                resetDiagnoseData();
                DiagnoseSession.getInstance().notifyStatus(8, "");
                updateDiagnoseView();
                return;
            }
            startDiagnoseByFlag(flag);
            updateDiagnoseView();
            // resumeDiagnose runs only after diagnosis has been started by flag and the view
            // updated.
            if (resume) {
                resumeDiagnose();
            }
        }
        // Reached by the low-status branch and by the normal high-status path, but not by the
        // quick-diagnose early return.
        if (getDiagnoseUIDataBusiness() != null) {
            getDiagnoseUIDataBusiness().closeAlertDialog("100", true);
        }
    }

    /**
     * Assigns only when the value changes; no other action follows a change.
     */
    public void setForeground(boolean foreground) {
        if (this.foreground != foreground) {
            this.foreground = foreground;
        }
    }

    @Override
    public void setDiagnoseCallback(DiagnoseCallback diagnoseCallback) {
        this.diagnoseCallback = diagnoseCallback;
    }

    /**
     * The message code depends on whether DiagnoseLauncher is active: 10055 when it is, 99
     * otherwise.
     */
    public void sendDiagnoseJson(String json) {
        int command;
        if (DiagnoseLauncher.getInstance().isActive()) {
            command = 10055;
        } else {
            command = 99;
        }
        // A null json sends the bare code with no data bundle, so the receiver sees no "json" key
        // at all, not an empty string.
        if (json == null) {
            Message message = Message.obtain(null, command);
            message.replyTo = replyMessenger;
            sendMessage(message);
        } else {
            Message message = Message.obtain(null, command);
            message.replyTo = replyMessenger;
            Bundle bundle = new Bundle();
            bundle.putString("json", json);
            message.setData(bundle);
            sendMessage(message);
        }
    }

    // Clears the fragment manager's saved-state flag so later transactions are allowed
    public final void noteStateNotSaved() {
        // Looks up the public method by name on the runtime FragmentManager class. Any failure,
        // such as a missing method or a denied invocation, is printed and swallowed, so callers
        // never see an exception.
        try {
            Method method = getFragmentManager().getClass().getMethod("noteStateNotSaved");
            method.setAccessible(true);
            method.invoke(getFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSkipStartMessage(boolean skipStartMessage) {
        this.skipStartMessage = skipStartMessage;
    }

    /**
     * Replaces whatever fragment is in the main container. A back-stack entry named by tag is
     * added only when addToBackStack is true.
     */
    @Override
    public void showFragment(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(com.renvenix.x431.diag.R.id.layout_fragment_contanier, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // commitAllowingStateLoss lets the switch go through after the activity state is saved,
        // but such a change can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * In NorleDor mode no command is sent: onCommandResult gets "74", "ff" and 3 and a toast is
     * shown instead. Otherwise the five arguments go unchanged to connectionHelper, and are
     * dropped if it is null.
     */
    public void sendDiagnoseCommand(String digest, String packageName, String sptId, String classMode, String parameter) {
        if (GDApplication.isNorleDor()) {
            onCommandResult("74", "ff", 3);
            ToastUtils.show(context, com.renvenix.x431.diag.R.string.help_null_data);
            return;
        }
        DiagnoseConnectionHelper connectionHelper = this.connectionHelper;
        if (connectionHelper != null) {
            connectionHelper.sendDiagnoseCommand(digest, packageName, sptId, classMode, parameter);
        }
    }

    /**
     * Returns the same TpmsBinUtil held in tpmsBinUtil, also reachable through getTpmsBinUtil.
     */
    public TpmsBinUtil fetchBusiness() {
        return tpmsBinUtil;
    }

    public void setSpecialMode(boolean specialMode) {
        this.specialMode = specialMode;
    }

    /**
     * Busy means the left menu is enabled, its container is VISIBLE (0), and its close layout is
     * GONE (8). For example, a shown menu whose close layout is visible gives false, and a missing
     * container also gives false.
     */
    @Override
    public boolean isBusy() {
        boolean showMenu = showLeftMenu;
        boolean busy = false;
        if (!showMenu) {
            return false;
        }
        View view = findViewById(com.renvenix.x431.diag.R.id.layout_fragment_left_contanier);
        return view != null && view.getVisibility() == 0
                && view.findViewById(com.renvenix.x431.diag.R.id.left_view_close_layout).getVisibility() == 8 ? true
                : busy;
    }

    public Messenger obtainReplyMessenger() {
        return replyMessenger;
    }

    /**
     * With no leftContainer nothing happens, not even the message. Visibility toggles between
     * VISIBLE (0) and GONE (8).
     */
    public void setLeftContainerVisible(boolean visible) {
        FrameLayout leftContainer = this.leftContainer;
        if (leftContainer != null) {
            leftContainer.setVisibility(visible ? 0 : 8);
            // During real data collection, message 4105 tells the service the panel state:
            // isDataCollectPause is true while the panel is shown and false once it is hidden.
            if (DiagnoseSession.getInstance().isRealDataCollect()) {
                Message message = Message.obtain(null, 4105);
                message.replyTo = replyMessenger;
                Bundle bundle = new Bundle();
                bundle.putBoolean("isDataCollectPause", visible);
                message.setData(bundle);
                sendMessage(message);
            }
        }
    }

    @Override
    public void setStateListener(DiagnoseStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setDeviceEnabled(boolean enabled) {
        DiagnoseConnectionHelper connectionHelper = this.connectionHelper;
        if (connectionHelper != null) {
            connectionHelper.setDeviceEnabled(enabled);
        }
    }

    /**
     * The caller chooses the message code; only the "datastream_record" flag in the bundle is
     * fixed here.
     */
    @Override
    public void onToggle(boolean selected, int command) {
        Message message = Message.obtain(null, command);
        message.replyTo = replyMessenger;
        Bundle bundle = new Bundle();
        bundle.putBoolean("datastream_record", selected);
        message.setData(bundle);
        sendMessage(message);
    }

    /**
     * Fills carName, areaId, softPackageId and serialNo from the bundle and preferences. The
     * car-name key is "carname_zh" only when the language is "zh", ignoring case. A null bundle
     * returns null and leaves every field untouched.
     */
    public final SoftwareVersion loadSoftwareVersion(Bundle bundle) {
        if (bundle != null) {
            carName = bundle.getString(LanguageUtil.getLanguage().equalsIgnoreCase("zh") ? "carname_zh" : "carname");
            areaId = bundle.getString("areaId");
            softPackageId = bundle.getString("softpackageid");
            String serial = serialNo = PreferenceHelper.getInstance(this).getString("serialNo");
            // Version records are looked up by the stored serial number together with the package
            // id just read.
            List<VersionRecord> records = brandResolver.queryVersionRecords(serial, softPackageId);
            ArrayList versions = brandResolver.toSoftwareVersions(records);
            versionList = versions;
            if (versions != null) {
                Collections.sort(versions, new VersionComparator());
            }
            // selectVersion(0) runs even when versionList is null or empty.
            selectVersion(0);
            // Returns the newest version after sorting; for example, records V9.5 and V10.0 give
            // V10.0. A null or empty list gives null.
            return versionList == null || versionList.isEmpty() ? null : versionList.get(0);
        }
        return null;
    }

    /**
     * Sends message 103 with no data bundle; only replyTo is set.
     */
    public void sendRefreshMessage() {
        Message message = Message.obtain(null, 103);
        message.replyTo = replyMessenger;
        sendMessage(message);
    }

    /**
     * Dispatch by state: 1 is a successful connect; 3 and 4 restart diagnosis; 2, 5 and 6 show a
     * connector message dialog; any other value leads to the exit handling.
     */
    @Override
    public void onDeviceConnectResult(int state) {
        if (state == 1) {
            // The session is initialised and started only when the status is still 0, before the
            // status is overwritten with the identity below.
            if (getDiagnoseState().getDiagnoseStatue() == 0) {
                DiagnoseSession.getInstance().initSession();
                DiagnoseSession.getInstance().startSession();
            }
            // The identity becomes the session status and is then copied into DiagnoseConstants,
            // so both hold the same value from here on.
            getDiagnoseState().setDiagnoseStatue(DiagIdentityUtil.getIdentity());
            DiagnoseConstants.setDiagIdentity(getDiagnoseState().getDiagnoseStatue());
            refreshConnectState();
            Message message = Message.obtain(null, 52);
            // The Message is built either way, but it is sent only when skipStartMessage is false.
            // The reset that follows means a skip covers just one connect.
            if (!skipStartMessage) {
                sendMessage(message);
            }
            skipStartMessage = false;
            if (getDiagnoseUIDataBusiness() != null) {
                getDiagnoseUIDataBusiness().closeAlertDialog("100", true);
            }
            MainActivity.setInDiagnose(false);
            updateDiagnoseView();
            diagnoseStarted = true;
            startDiagnoseByFlag(null);
            // Close the Bluetooth screen if it is still on top
            ActivityManager activityManager = (ActivityManager) getSystemService("activity");
            if (activityManager != null && activityManager.getRunningTasks(1).get(0).topActivity
                    .getShortClassName().equals("com.renvenix.x431pro.activity.bluetooth.BluetoothActivity")) {
                BluetoothActivity.instance.finish();
            }
            // For seller remote diagnosis, the flag and RemoteDiagManager are cleared before the
            // end broadcast. A later connect therefore sends it again only if the flag has been
            // set anew.
            if (MainActivity.isSellerRemoteDiag()) {
                Log.i("jdoe", "send end intent");
                MainActivity.setSellerRemoteDiag(false);
                RemoteDiagManager.getInstance().clear();
                Intent intent = new Intent("SellerRequest_remotediag_end");
                context.sendBroadcast(intent);
            }
        } else if (state != 2 && state != 5 && state != 6) {
            // States 3 and 4 both refresh the view and restart with a null flag; only 4 first
            // closes alert "100" and returns.
            if (state == 3) {
                updateDiagnoseView();
                startDiagnoseByFlag(null);
            } else {
                if (state == 4) {
                    if (getDiagnoseUIDataBusiness() != null) {
                        getDiagnoseUIDataBusiness().closeAlertDialog("100", true);
                    }
                    updateDiagnoseView();
                    startDiagnoseByFlag(null);
                    return;
                }
                // For all remaining states, alert dialogs are closed with an empty id before the
                // exit decision.
                if (getDiagnoseUIDataBusiness() != null) {
                    getDiagnoseUIDataBusiness().closeAlertDialog("", true);
                }
                // A remote client with a remote serial number exits at once, without a
                // confirmation dialog and before inDiagnose or SHOW_EXIT_DIALOG change.
                if (GDApplication.isRemoteClient() && !TextUtils.isEmpty(MainActivity.getRemoteSerialNo())) {
                    exitDiagnose(false);
                    return;
                }
                // From this point inDiagnose is false and SHOW_EXIT_DIALOG is true, even when the
                // restricted-mode check below exits without a dialog.
                inDiagnose = false;
                DiagnoseConstants.SHOW_EXIT_DIALOG = true;
                // In restricted mode without permission, exitDiagnose(false) runs directly;
                // otherwise the user is asked first. The dialog text depends on whether
                // data-collect mode is on.
                if (GDApplication.isRestrictedMode() && !DiagPermissionChecker.getInstance().isAllowed(context, "")) {
                    exitDiagnose(false);
                    return;
                }
                (exitDialog = new ConfirmDialog() {
                    // Cancel goes through the static helper to onExitCanceled. Confirm calls
                    // exitDiagnose(true), whereas the direct exits above pass false.
                    @Override
                    public void onCancel() {
                        DiagnoseActivity.callOnExitCanceled(DiagnoseActivity.this);
                    }

                    @Override
                    public void onConfirm() {
                        DiagnoseActivity.this.exitDiagnose(true);
                    }
                }).showDialog(this, com.renvenix.x431.diag.R.string.dialog_title_default,
                        DiagnoseSession.getInstance().isDataCollectMode() ? com.renvenix.x431.diag.R.string.exit_data_collection
                        : com.renvenix.x431.diag.R.string.dialog_diagnose_exit, false);
            }
        } else {
            Resources resources;
            int messageId;
            String message;
            // State 6 picks the damaged-connector text and 5 the inconsistent-serial text; state 2
            // falls to the reset-failure text below.
            if (state == 6) {
                resources = getResources();
                messageId = com.renvenix.x431.diag.R.string.connector_damaged_tips;
                message = resources.getString(messageId);
            } else if (state == 5) {
                resources = getResources();
                messageId = com.renvenix.x431.diag.R.string.inconsistent_serial_numbers_tips;
                message = resources.getString(messageId);
            } else {
                message = getResources().getString(com.renvenix.x431.diag.R.string.connector_reset_fail_process_tips);
                Context context = this.context;
                // For state 2 the stored serial number is checked against the black list; a match
                // swaps in the black-list text, and the debug line is written only when DebugLog
                // is enabled.
                boolean inBlackList = SerialBlackList.isInBlackList(context, PreferenceHelper.getInstance(context).getString("serialNo"));
                if (inBlackList) {
                    if (DebugLog.enabled) {
                        DebugLog.log("DiagnoseActivity",
                                "SerialNoUtils.isInBlackList currentSerialNo=" + PreferenceHelper.getInstance(this.context).getString("serialNo") + " state="
                                + inBlackList);
                    }
                    resources = getResources();
                    messageId = com.renvenix.x431.diag.R.string.connector_in_back_list_process_tips;
                    message = resources.getString(messageId);
                }
            }
            // Whichever button is pressed, the dialog refreshes the view, restarts diagnosis with
            // a null flag and then dismisses itself.
            new MessageDialog(this) {
                @Override
                public void onButtonClick(View view, int position) {
                    DiagnoseActivity.this.updateDiagnoseView();
                    DiagnoseActivity.this.startDiagnoseByFlag(null);
                    dismiss();
                }
            }.showTextCancelable(getResources().getString(com.renvenix.x431.diag.R.string.dialog_title_default), message, false);
        }
    }
}
