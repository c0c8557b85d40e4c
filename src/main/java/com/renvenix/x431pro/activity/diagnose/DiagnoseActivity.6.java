/*
 * Runs a vehicle diagnose session and its exit flow. startDiagnose resets the shared
 * DiagnoseSession, sets the display status to 1, requests remote information in the background and
 * registers uiHandler; connectDiagnoseServer then hands a bundle name and VIN to the static
 * diagnoseManager. Exit requests go through handleExit: while the display status is below 2 it
 * only sends a state code to diagnoseHandler, otherwise it releases resources and shows the
 * confirm dialog. exitDiagnose and returnToPreviousPage unwind fragments and choose the next
 * activity from intent extras and project flags. Background work is dispatched by request id in
 * doInBackground, and the static diagnoseManager and isDiagnosing are shared with other classes.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.im.fragment.ProMessageFragment;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.data.ReportActivity;
import com.renvenix.x431pro.activity.data.ReportSigleActivity;
import com.renvenix.x431pro.activity.mine.MineActivity;
import com.renvenix.x431pro.activity.tools.ToolsActivity;
import com.renvenix.x431pro.activity.vin.InputVinFragment;
import com.renvenix.x431pro.widget.SlidingUpPanelLayout;

import core.net.exception.RequestException;
import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import core.util.ToastUtils;
import app.core.base.util.lang.LanguageUtil;
import app.core.device.DeviceManager;
import app.sdk.core.util.DebugLog;
import app.service.ActiveLibrary;
import app.core.diag.handler.HandlerRegistry;
import app.core.im.state.ImState;
import app.config.AppConfig;
import app.core.pro.config.DiagnoseFileCleaner;
import app.config.LoginTools;
import app.maintain.launcher.DiagnoseLauncher;
import app.core.pro.data.remote.api.RemoteDiagRequest;
import app.tpms.PreferenceStore;
import app.core.pro.data.user.UserInfoClient;
import app.core.pro.data.user.UserModeManager;
import app.adas.model.ChatUserInfo;
import app.core.main.home.cache.CacheClearer;
import app.diagnose.bind.DiagnoseDataHandler;
import diag.ui.systop.DiagnoseController;
import app.core.pro.ui.diagnose.handler.DiagnosePageHelper;
import e.h.x.a.w.b.ActivityResultHost;
import app.core.pro.ui.diagnose.listener.DiagnoseStateListener;
import app.ui.listener.DiagnoseViewCallback;
import app.ui.listener.MessageCallback;
import e.h.x.a.w.b.ActivityResultListener;
import app.ui.listener.KeyEventCallback;
import app.core.pro.ui.speech.engine.SpeechSynthesizer;
import app.util2.AppUtils;
import app.util2.AudioPlayer;
import app.util2.NetworkUtils;
import app.util2.ProductUtils;
import app.util2.SerialBlackList;
import app.util2.SystemSelection;
import app.core.pro.util.brand.BrandResolver;
import app.core.pro.util.car.CarSoftwareItem;
import app.core.pro.util.menu.MenuTitleHelper;
import app.diagnose.session.DiagnoseSession;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.MessageDialog;
import app.core.request.api.RequestCallback;
import app.core.common.util.search.AutoSearchResult;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.TimerTask;

/**
 * Suppresses lint's handler-leak warning for the Handler objects this activity holds, such as
 * uiHandler.
 */
@SuppressLint("HandlerLeak")
public class DiagnoseActivity extends BaseActivity implements MessageCallback, KeyEventCallback {
    /**
     * Static, so one instance is shared by every activity instance. connectDiagnoseServer rebinds
     * it to the current activity before starting, and clearKeyCallback dereferences it, so it must
     * be set before either runs.
     */
    public static DiagnoseDataHandler diagnoseManager;
    /**
     * Static flag cleared by releaseDiagnoseResources2 when a session is torn down.
     */
    public static boolean isDiagnosing;
    /**
     * When true, showExitConfirmDialog skips the dialog once and resets the flag, and
     * returnToPreviousPage goes to MineActivity instead of the tools or session exit path.
     */
    public boolean autoSearch;
    public DiagnoseDeviceConnectManager deviceConnectManager;
    public View contentView3;
    public SlidingUpPanelLayout slidingPanel;
    public Context appContext;
    public Long diagDuration;
    public DiagnosePageHelper pageHelper;
    public ProMessageFragment messageFragment;
    public MessageDialog alertDialog;
    public ImageView carIconView;
    /**
     * Task whose run only raises the refresh flag through the static accessor, so it does no UI
     * work on the timer thread.
     */
    public DiagnoseTimerTask timeoutTask;
    public String selectedPath;
    /**
     * Read by handleVinCarArray: one usable entry is diagnosed directly, more than one opens a
     * picker, and null or empty ends the VIN search as failed.
     */
    public String[] carSoftwareList;
    public SerialBlackList serialBlackList;
    public DiagnoseStateListener stateListener;
    public ActivityResultHost activityResultHost;
    public ResultCallback activityResultCallback;
    /**
     * Read by handleExit before any release step and passed to showExitConfirmDialog as its
     * confirm argument.
     */
    public boolean exitDialogFlag;
    public AutoSearchResult connectionHelper;
    /**
     * Defaults to empty rather than null because it is passed straight to the menu-title loader
     * for request 20013.
     */
    public String vinCode = "";
    /**
     * Null until startDiagnose builds it, so request 20014, which reads its other user id, must
     * only run after startDiagnose.
     */
    public ChatUserInfo currentDiagnoseInfo = null;
    public PowerManager.WakeLock wakeLock = null;
    public DiagnoseViewCallback diagnoseListener = null;
    public DiagnoseController diagnoseHandler = null;
    public ActivityResultListener activityCallback = null;
    /**
     * Guard for handleExit: the first call sets it and any later call returns without doing
     * anything while it stays true.
     */
    public boolean isConnecting;
    public String softPackageId;
    public int reconnectCount;
    /**
     * Set when the exit dialog is shown and cleared by onExitDiagnose.
     */
    public boolean connectFailed;
    /**
     * Single receiver that registerDiagnoseReceiver subscribes to every diagnose-related action.
     */
    public final BroadcastReceiver actionReceiver2;
    public boolean isDataReady;
    public boolean isCarSoftwareReady;
    public boolean isDownloading;
    public Handler uiHandler;

    /**
     * Scheduled work that only sets the activity's refresh flag and touches no view.
     */
    public class DiagnoseTimerTask extends TimerTask {
        @Override
        public void run() {
            DiagnoseActivity.setNeedsRefresh(DiagnoseActivity.this, true);
        }
    }

    /**
     * Two-way result contract stored by startWithCallback for the login result started there.
     */
    public interface ResultCallback {
        void onSuccess2(Object data);

        void onFailure2(Object data);
    }

    public final void startDiagnose() {
        // Ends any pending remote wait before local state is reset, so a late remote reply cannot
        // land in the new session.
        DiagnoseSession.getInstance().stopRemoteWaiting(appContext, true);
        DiagnoseProcessInfoUtil.getInstance().startRecordProcess();
        MainActivity.setInDiagnose(true);
        DiagnoseSession.getInstance().clearDiagInfo();
        // Connection mode 1 and display status 1 mark a session that has started but is not yet
        // past the status-2 threshold that handleExit, exitDiagnose, sendDiagnoseLog and onSelect
        // compare against.
        DiagnoseSession.getInstance().setConnectionMode(1);
        getDisplay().setDiagnoseStatue(1);
        DiagnoseConstants.setDiagIdentity(1);
        // Fresh info object holding the UI language and the stored user_id preference;
        // doInBackground later reads it for request 20014.
        this.currentDiagnoseInfo = new ChatUserInfo();
        this.currentDiagnoseInfo.setLan(LanguageUtil.getLanguage());
        this.currentDiagnoseInfo.setUserID(PreferenceHelper.getInstance(this.appContext).getString("user_id"));
        // Request 40033 makes doInBackground fetch remote info for the launcher's current remote
        // session id.
        startRequest(40033, true);
        startRemoteListener();
        // Registered last, so messages are only routed to uiHandler once the session state above
        // is in place.
        HandlerRegistry.getInstance().register(this.uiHandler);
    }

    /**
     * Resolves the software packages found for a VIN into a diagnose choice, a purchase redirect,
     * or a failed search.
     */
    public final void handleVinCarArray() {
        MainActivity.setDiagnoseActive(false);
        setVinSearching(false);
        String[] carSoftwareList = this.carSoftwareList;
        // A single entry counts only if it is neither blank nor the literal text "null" in any
        // case. For example, ["abc"] becomes package "ABC", while ["NULL"] falls to the else
        // branch and, having only one element, ends as a failed search.
        if (carSoftwareList != null && carSoftwareList.length == 1 && !"null".equalsIgnoreCase(carSoftwareList[0])
                && !TextUtils.isEmpty(this.carSoftwareList[0])) {
            softPackageId = this.carSoftwareList[0].toUpperCase();
            DiagnoseSession.getInstance().setSelectedSoftware(connectionHelper, softPackageId);
            // 2 means the software for this car was not purchased
            if (2 == AppUtils.checkSoftwareState(this, PreferenceHelper.getInstance(appContext).getString("serialNo"), softPackageId)) {
                ToastUtils.show(appContext, com.renvenix.x431.diag.R.string.did_not_purchase_this_car_software);
                // Opens the brand area screen for the package's area id so the user can reach the
                // software instead of diagnosing.
                AppUtils.startActivityWithIntent(this, CarIconActivity.class,
                        new Intent().putExtra("package_area_id", BrandResolver.getInstance(appContext).findArea(softPackageId).getId()));
            }
        } else {
            String[] softwareList = this.carSoftwareList;
            // Several candidates: the user picks one, and the listener below repeats the purchase
            // check for that choice.
            if (softwareList != null && softwareList.length > 1) {
                showSelectDialog(softwareList, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (DiagnoseActivity.getSoftwareSelectDialog(DiagnoseActivity.this) != null) {
                            DiagnoseActivity.getSoftwareSelectDialog(DiagnoseActivity.this).dismiss();
                        }
                        // Uses the serial number carried by the chosen item rather than the stored
                        // serialNo preference used in the single-entry path.
                        CarSoftwareItem itemAtPosition = (CarSoftwareItem) parent.getItemAtPosition(position);
                        DiagnoseActivity.setSoftPackageId(DiagnoseActivity.this, itemAtPosition.getSoftPackageId());
                        DiagnoseSession.getInstance()
                                .setSelectedSoftware(DiagnoseActivity.getConnectionHelper(DiagnoseActivity.this),
                                DiagnoseActivity.getSoftPackageId(DiagnoseActivity.this));
                        if (2 == AppUtils.checkSoftwareState(DiagnoseActivity.this, itemAtPosition.getSerialNo(),
                                DiagnoseActivity.getSoftPackageId(DiagnoseActivity.this))) {
                            ToastUtils.show(DiagnoseActivity.getAppContext(DiagnoseActivity.this),
                                    com.renvenix.x431.diag.R.string.did_not_purchase_this_car_software);
                            AppUtils.startActivityWithIntent(DiagnoseActivity.this, CarIconActivity.class,
                                    new Intent()
                                    .putExtra("package_area_id",
                                    BrandResolver.getInstance(DiagnoseActivity.getAppContext(DiagnoseActivity.this))
                                    .findArea(DiagnoseActivity.getSoftPackageId(DiagnoseActivity.this)).getId()));
                        }
                    }
                });
                // The progress dialog is dismissed as soon as the picker opens; the rest of the
                // flow waits for a click.
                DialogUtils.dismissProgressDialog(appContext);
            } else {
                // Null or empty list, or one unusable entry: clears the global VIN, releases the
                // session, tells the user, and reports the failure.
                DiagnoseConstants.VIN_CODE = "";
                releaseDiagnoseResources3();
                ToastUtils.show(appContext, com.renvenix.x431.diag.R.string.vin_cararray_fail);
                DialogUtils.dismissProgressDialog(appContext);
                handleVinSearchFailed();
            }
        }
    }

    @Override
    public void setKeyCallback(DiagnoseViewCallback callback) {
        this.diagnoseListener = callback;
    }

    /**
     * Releases the session and then runs the exit hook with no argument, in that order.
     */
    public void clearDiagnose() {
        releaseDiagnoseResources3();
        onDiagnoseExit(null);
    }

    /**
     * Undoes the effects of the exit dialog: dialogs may show again, the "exit_diag" sound started
     * by playExitWarning stops, and connectFailed is cleared.
     */
    public final void onExitDiagnose() {
        if (getDiagnoseUIDataBusiness() != null) {
            getDiagnoseUIDataBusiness().setbCanShowDialog(true);
        }
        AudioPlayer.getInstance().stop("exit_diag");
        connectFailed = false;
    }

    /**
     * Forwards results only while a message fragment exists; releaseDiagnoseResources2 sets the
     * field to null, after which results are dropped.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        ProMessageFragment chatMessageFragment = this.messageFragment;
        if (chatMessageFragment != null) {
            chatMessageFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Asks for the diagnose log to be uploaded. It refuses below display status 2 and for
     * manager-only accounts; otherwise it sends message 16 with type 1, shows progress, and starts
     * the timeout timer so the dialog cannot hang.
     */
    public void sendDiagnoseLog() {
        try {
            if (getDisplay().getDiagnoseStatue() < 2) {
                ToastUtils.show(this, com.renvenix.x431.diag.R.string.no_suport_in_remote);
            } else if (AppUtils.isManagerOnly(this.appContext)) {
                ToastUtils.show(this.appContext, com.renvenix.x431.diag.R.string.manager_can_use);
            } else {
                Message msg = Message.obtain();
                msg.what = 16;
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                msg.setData(bundle);
                sendMessage(msg);
                DialogUtils.showProgressDialog(this);
                startTimeoutTimer();
            }
        } catch (Exception ex) {
            // Failures are only logged, so the caller never sees an exception and the progress
            // dialog may already be showing.
            ex.printStackTrace();
            Log.e("feekback", "send server CLIENT_DIAGNOSE_LOG_DATA failed!");
        }
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        if (id == 20013) {
            return MenuTitleHelper.loadMenuTitle(this.appContext, this.vinCode, getDisplay());
        } else if (id == 20014) {
            UserInfoClient client = new UserInfoClient(this);
            return client.getUserInfo(this.currentDiagnoseInfo.getOtherUseID()).getData();
        } else if (id != 40033) {
            return super.doInBackground(id);
        } else {
            return new RemoteDiagRequest(this.appContext).getRemoteInfo(DiagnoseLauncher.getInstance().getRemoteSessionId());
        }
    }

    /**
     * Past display status 1 it tears the session down and navigates back; otherwise it only sends
     * state 109 to diagnoseHandler.
     */
    public void exitDiagnose() {
        if (getDisplay().getDiagnoseStatue() > 1) {
            releaseDiagnoseResources2();
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                try {
                    // A null name with flag 1, the inclusive flag, pops every entry; a pop failure
                    // is logged and navigation continues.
                    getFragmentManager().popBackStackImmediate(null, 1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Clears the recorded fragment name when the VIN input page was current, so a later
            // session does not resume it.
            if (InputVinFragment.class.getName().equals(DiagnoseSession.getInstance().getCurrentFragmentName())) {
                DiagnoseSession.getInstance().setCurrentFragment2(DiagnoseSession.EMPTY_FRAGMENT);
            }
            returnToPreviousPage();
        } else {
            this.diagnoseHandler.sendState(109);
        }
    }

    @Override
    public void onWaitTimeout(long sid) {
    }

    /**
     * Starts diagnosis of a bundle for a VIN unless the link is reconnecting, in which case only
     * the reconnect state is refreshed.
     */
    public final void connectDiagnoseServer(String bundleName, String vin) {
        // Rebinding first points the shared static manager at this instance before any start call.
        diagnoseManager.rebindActivity(this);
        if (!this.deviceConnectManager.isReconnecting() && !DeviceManager.getInstance().isDeviceReconnecting()) {
            if (GDApplication.isLocalModeSupported()) {
                // In local mode the start waits for the asynchronous mode switch, and runs from
                // the callback whatever result code comes back; the log line records only whether
                // the code was 0.
                UserModeManager.getInstance().setMode(1, new RequestCallback() {
                    @Override
                    public void onResult(int code, Object data) {
                        Logger.info("dev_local", "---设置本地模式---：" + (code == 0));
                        DiagnoseActivity.diagnoseManager.startDiagnose(bundleName, vin);
                    }
                });
            } else {
                diagnoseManager.startDiagnose(bundleName, vin);
            }
        } else {
            this.deviceConnectManager.onReconnectStatusChange();
            if (DebugLog.enabled) {
                DebugLog.d("DiagnoseActivity", "bindDiagnoseServer deviceReconnectStatusChange ");
            }
        }
    }

    /**
     * Clears the global exit-dialog flag and lets the UI business object show dialogs again.
     */
    public final void resetExitDialog() {
        DiagnoseConstants.SHOW_EXIT_DIALOG = false;
        if (getDiagnoseUIDataBusiness() != null) {
            getDiagnoseUIDataBusiness().setbCanShowDialog(true);
        }
    }

    // Reads four bytes from offset as an unsigned big-endian value.
    public final long readUnsignedInt(byte[] data, int offset) {
        // Four leading zero bytes fill the high half of an eight-byte long, and ByteBuffer reads
        // big-endian by default. For example, bytes 00 00 01 02 give 258, and FF FF FF FF gives
        // 4294967295 instead of -1. The caller must ensure offset + 4 does not exceed data.length,
        // or array indexing throws.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        for (int i = 0; i < 4; i++) {
            buffer.put((byte) 0);
        }
        for (int i = offset; i < offset + 4; i++) {
            buffer.put(data[i]);
        }
        ((Buffer) buffer).flip();
        return buffer.getLong();
    }

    /**
     * Central exit path for user and device triggers; needWarning chooses between the confirm
     * dialog and a spoken exit hint.
     */
    public void handleExit(boolean needWarning) {
        if (!this.isConnecting) {
            this.isConnecting = true;
            // Suppresses further dialogs and closes the one with id "100" before deciding how to
            // exit.
            if (getDiagnoseUIDataBusiness() != null) {
                getDiagnoseUIDataBusiness().setbCanShowDialog(false);
                getDiagnoseUIDataBusiness().closeAlertDialog("100", true);
            }
            // Below status 2 the session only signals diagnoseHandler: state 103 after stopping
            // the active library for remote sessions, and 109 otherwise.
            if (getDisplay().getDiagnoseStatue() < 2) {
                if (DiagnoseLauncher.getInstance().isRemoteDiagnose()) {
                    ActiveLibrary.getInstance().stop();
                    this.diagnoseHandler.sendState(103);
                } else {
                    this.diagnoseHandler.sendState(109);
                }
            } else {
                // Records the operation log only when log recording is on and the global logged-in
                // flag is false, then clears the sync flag.
                if (AppUtils.isLogRecordEnabled(this.appContext) && !AppConfig.isLoggedIn) {
                    recordOperationLog();
                    AppConfig.isSyncing = false;
                }
                // Read before the release calls below so the dialog choice reflects the state at
                // the moment exit began.
                boolean showWarning = this.exitDialogFlag;
                releaseDiagnoseResources3();
                onDiagnoseExit(null);
                if (needWarning) {
                    showExitConfirmDialog(showWarning);
                } else {
                    SpeechSynthesizer.getInstance().speak(this.appContext.getString(com.renvenix.x431.diag.R.string.speech_exit_hint));
                }
                // Marks the device as no longer diagnosing once release and the dialog or speech
                // have been triggered.
                DeviceManager.getInstance().setDiagnoseRunning(false);
            }
            // Cleared on both branches so a stale request cannot trigger another exit dialog.
            DiagnoseConstants.SHOW_EXIT_DIALOG = false;
        }
    }

    /**
     * Chooses where to go after exit; the checks run in order and the first match wins.
     */
    public final void returnToPreviousPage() {
        Class cls;
        // Precedence is (embedded home and (system detected or DiagnosticType "1")) or
        // (version-select project with select_version). Either case re-shows this activity in the
        // parent, which must be a MainActivity for the cast to succeed.
        if (GDApplication.isEmbeddedHomeProject() && (DiagnoseSession.getInstance().isSystemDetected() || getIntent() != null
                && getIntent().hasExtra("DiagnosticType") && "1".equals(getIntent().getStringExtra("DiagnosticType")))
                || AppUtils.isVersionSelectProject(appContext) && getIntent().hasExtra("select_version")) {
            ((MainActivity) getParent()).showActivity(DiagnoseActivity.class);
        } else if (getIntent().hasExtra("roxie_report_diag")) {
            if (AppUtils.isMineReportProject(appContext)) {
                cls = MineActivity.class;
            } else if (AppUtils.isSingleReport()) {
                cls = ReportSigleActivity.class;
            } else {
                cls = ReportActivity.class;
            }
            AppUtils.switchActivity(this, DiagnoseActivity.class, cls, null);
        } else if (!autoSearch) {
            // The from-tools flag is consumed once: it is reset, state is cleared and the tools
            // screen opens.
            if (PreferenceStore.getInstance(appContext).isFromTools()) {
                PreferenceStore.getInstance(appContext).setFromTools(false);
                DiagnoseSession.getInstance().clearDiagnoseState();
                cls = ToolsActivity.class;
                AppUtils.switchActivity(this, DiagnoseActivity.class, cls, null);
            } else {
                DiagnoseSession.getInstance().onDiagnoseExit();
            }
        } else {
            // Auto-search sessions always return to MineActivity with the session state cleared.
            DiagnoseSession.getInstance().clearDiagnoseState();
            cls = MineActivity.class;
            AppUtils.switchActivity(this, DiagnoseActivity.class, cls, null);
        }
        // Runs for every branch, so the left container is hidden whichever page comes next.
        setLeftContainerVisible(false);
    }

    /**
     * Plays the exit warning under the key "exit_diag", which onExitDiagnose later stops; nothing
     * plays when sound is disabled, and the sound resource depends on the project type.
     */
    public final void playExitWarning() {
        if (AppUtils.isSoundDisabled(this.appContext)) {
            return;
        }
        if (AppUtils.isPhoenixProject(this.appContext) || AppUtils.isPhoenixSeriesProject(this.appContext)) {
            AudioPlayer.getInstance().play("exit_diag", com.renvenix.x431.diag.R.raw.warning_phoenix, true);
        } else {
            AudioPlayer.getInstance().play("exit_diag", com.renvenix.x431.diag.R.raw.warning, true);
        }
    }

    @Override
    public void setSpeechListener(ActivityResultListener cb) {
        this.activityCallback = cb;
    }

    /**
     * Flags the device for tire-pressure diagnosis and then continues as if the driver connection
     * had already succeeded.
     */
    public void startTpmsDiagnose() {
        DeviceManager.getInstance().setTpmsDiagnose(true);
        connectDriverSuccessfulForTPMSDiagnose();
    }

    public final void onNoop() {
        // Intentionally empty.
    }

    public final void connectDriverSuccessfulForTPMSDiagnose() {
        if (DebugLog.enabled) {
            DebugLog.d("DiagnoseActivity", " connectDriverSuccessfulForTPMSDiagnose ");
        }
        // Passes a fixed four-byte payload tagged "82" to onRawData, so the session proceeds
        // without waiting for a device reply.
        onRawData("82", new byte[]{0, 0, 1, 1});
    }

    /**
     * Stops the handler, clears the active flags, releases the device connection, hides the panel
     * and content, drops the message fragment, and clears diagnose files.
     */
    public final void releaseDiagnoseResources2() {
        if (this.diagnoseHandler != null) {
            this.diagnoseHandler.release();
        }
        MainActivity.setDiagnoseActive(false);
        isDiagnosing = false;
        this.deviceConnectManager.release();
        SlidingUpPanelLayout slidingUpPanelLayout = this.slidingPanel;
        if (slidingUpPanelLayout != null) {
            slidingUpPanelLayout.collapsePanel();
        }
        View view = this.contentView3;
        if (view != null) {
            // 8 is View.GONE, so the view also stops taking up layout space.
            view.setVisibility(8);
        }
        ImState.idle = true;
        if (this.messageFragment != null) {
            // commitAllowingStateLoss lets the removal go through even after the activity state
            // was saved; nulling the field stops handleActivityResult forwarding.
            getFragmentManager().beginTransaction().remove(this.messageFragment).commitAllowingStateLoss();
            this.messageFragment = null;
        }
        DiagnoseFileCleaner.clear(this.appContext);
    }

    public final void showExitDialog2() {
        showExitConfirmDialog(true);
    }

    /**
     * Subscribes actionReceiver2 to every device, remote, VIN, language and Bluetooth action in
     * one filter; each registration needs a matching unregister to avoid leaking the receiver.
     */
    public final void registerDiagnoseReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.renvenix.pro.InitClientMessager");
        filter.addAction("com.renvenix.diagnose.err");
        filter.addAction("com.renvenix.diagnose.exit");
        filter.addAction("BingServiceIsReady");
        filter.addAction("LaunchRemoteDiag");
        filter.addAction("com.renvenix.cloudreport.action.result");
        filter.addAction("StopRemotoDiagnose");
        filter.addAction("CancelConnectBuletooth");
        filter.addAction("DPUDeviceConnectSuccess");
        filter.addAction("DPUDeviceConnectSuccessBackground");
        filter.addAction("DPUDeviceConnectFail");
        filter.addAction("DPUDeviceConnectDisconnected");
        filter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
        filter.addAction("JumpDownloadBin");
        filter.addAction("DownloadBin_DisConnBluetooth");
        filter.addAction("DeviceConnectLost");
        filter.addAction("NativeMethodNoFind");
        filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        filter.addAction("screen_change");
        filter.addAction("ExitDiagnoseWithHomeBtn");
        filter.addAction("android.intent.action.LOCALE_CHANGED");
        filter.addAction("startDiagnoseWithoutSelectVersion");
        filter.addAction("action.bt.device.con.coning");
        filter.addAction("HISTORY_DIAG");
        filter.addAction("BIND_COPYSN");
        filter.addAction("VIN_CAR_ARRAY");
        filter.addAction("AUTOSEARCH2EOBD");
        filter.addAction("VIN_START_DIAG");
        filter.addAction("InputVinFragment");
        filter.addAction("NativeSoNotFind");
        filter.addAction("UpdateDatastreamCount");
        filter.addAction("READ_VIN_BY_OBD");
        filter.addAction("NEED_DOWN_LOAD_VEHICLES");
        filter.addAction("CT_HEAD_RET_READVINCVN");
        filter.addAction("LaunchWebRemoteDiag");
        filter.addAction("SPT_SET_VIN");
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        filter.addAction("remote_message_tip");
        filter.addAction("com.renvenix.action.SMARTBOX30_UPDATE_FISISH");
        filter.addAction("DIAGNOSE_LANGUAGE_CHANGE");
        filter.addAction("DIAGNOSE_LANGUAGE_SET");
        filter.addAction("SHOW_SELECT_SERVER_LIST");
        filter.addAction("SHOW_RECONNECT_DIAGLOG");
        filter.addAction("can_analyzer");
        registerReceiver(this.actionReceiver2, filter);
    }

    @Override
    public void clearKeyCallback() {
        // Detaches fragment callbacks in the shared manager as well as the local listener.
        diagnoseManager.clearFragmentCallback();
        this.diagnoseListener = null;
    }

    /**
     * Builds and shows the exit confirmation. The confirm argument only decides whether the
     * warning sound plays.
     */
    public final void showExitConfirmDialog(boolean confirm) {
        // A pending auto search swallows exactly one exit dialog request.
        if (this.autoSearch) {
            this.autoSearch = false;
            return;
        }
        // Projects or study mode matching these flags get no dialog and fall through to
        // re-enabling dialogs at the end.
        if (!GDApplication.isMaxliteProject() && !DiagnoseConstants.isStudyDiag && !GDApplication.isHttmProject()) {
            // Cleanup previous dialog
            Dialog dialog = this.alertDialog;
            // Any previous dialog is dismissed first so two exit dialogs never stack.
            if (dialog != null && dialog.isShowing()) {
                this.alertDialog.dismiss();
            }
            this.alertDialog = null;

            // Create and configure new dialog
            this.alertDialog = new MessageDialog(this.appContext);
            this.alertDialog.setTitleIcon(com.renvenix.x431.diag.R.drawable.warning);
            this.alertDialog.setCancelable(false);
            this.alertDialog.setMessageText(com.renvenix.x431.diag.R.string.exit_hint);

            // Set "Confirm" button action
            this.alertDialog.setConfirmButton(com.renvenix.x431.diag.R.string.common_confirm, true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DiagnoseActivity.refreshStatus(DiagnoseActivity.this);
                    DiagnoseActivity.setAlertDialog(DiagnoseActivity.this, null);
                    if (AppUtils.isSystemSelectProject(DiagnoseActivity.getAppContext(DiagnoseActivity.this)) || GDApplication.isResetSystemProject()) {
                        SystemSelection.reset(DiagnoseActivity.getAppContext(DiagnoseActivity.this));
                    }
                    DiagnoseActivity.this.saveDiagnoseReport();
                }
            });

            // Set reward button where supported
            if (ProductUtils.supportsReward(this.appContext) && !MainActivity.isRewardHidden()) {
                this.alertDialog.setExtraButton(com.renvenix.x431.diag.R.string.prefect_reward, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DiagnoseActivity.refreshStatus(DiagnoseActivity.this);
                        DiagnoseActivity.setAlertDialog(DiagnoseActivity.this, null);
                        if (LoginTools.isLoggedIn(DiagnoseActivity.getAppContext(DiagnoseActivity.this))) {
                            DiagnoseActivity.resetDiagnose(DiagnoseActivity.this);
                        } else if (NetworkUtils.isNetworkAvailable(DiagnoseActivity.getAppContext(DiagnoseActivity.this))) {
                            new CacheClearer(DiagnoseActivity.getAppContext(DiagnoseActivity.this)).execute(new CacheClearer.Callback() {
                                @Override
                                public void onFinished(Object obj) {
                                    DiagnoseActivity.resetDiagnose(DiagnoseActivity.this);
                                }
                            });
                        } else {
                            ToastUtils.show(DiagnoseActivity.getAppContext(DiagnoseActivity.this),
                                    com.renvenix.x431.diag.R.string.common_network_unavailable);
                        }
                    }
                });
            }

            // Show dialog if conditions met, otherwise enable resume
            if (DiagnoseSession.getInstance().isAutoMode() && !DiagnoseSession.getInstance().isEntryType(DiagnoseSession.DEFAULT_MODEL)) {
                this.alertDialog.show();
                this.connectFailed = true;
                // The warning sound needs confirm true and no primary-activity flag.
                if (confirm && !DiagnoseSession.getInstance().isUsePrimaryActivity()) {
                    playExitWarning();
                }
                return;
            }
            DiagnoseSession.getInstance().setResumeEnabled(true);
            return;
        }
        if (getDiagnoseUIDataBusiness() != null) {
            getDiagnoseUIDataBusiness().setbCanShowDialog(true);
        }
    }

    /**
     * Keeps the callback, then launches login with request code 274 for its result to be
     * delivered.
     */
    public void startWithCallback(Context context, ResultCallback resultCallback) {
        this.activityResultCallback = resultCallback;
        LoginTools.startLoginForResult(this, 274);
    }

    @Override
    public void onSelect(int type) {
        if (this.diagnoseHandler != null && getDisplay().getDiagnoseStatue() < 2) {
            if (type == 0) {
                this.diagnoseHandler.obtainMessage(105).sendToTarget();
            } else if (type == 1) {
                this.diagnoseHandler.obtainMessage(106).sendToTarget();
            }
        }
    }
}
