/*
 * Runs the diagnosis screen, which can also show a chat with the remote side. onCreate builds the
 * helpers, a screen-dim wake lock, a tips dialog, the sliding chat panel and the device connection
 * manager, then passes the launching intent to handleIntent. handleIntent, and onNewIntent after
 * it, pass each intent to the DiagnoseSession singleton. Activity results, failed request flows
 * and key presses go to one-shot callbacks, registered listeners, dialogs or the host
 * MainActivity. onResume and onPause acquire and release the wake lock and the speech listener as
 * a pair, and onDestroy undoes the setup. State is shared through statics such as diagnoseManager,
 * DiagnoseConstants, RemoteChatState and RemoteTechInfo.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.DiagnoseEdgeParameters;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DialogContentPrintUtil;
import com.renvenix.im.fragment.ProMessageFragment;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.SecondaryHomePageActivityForCaldeVik;
import com.renvenix.x431pro.activity.info.RepairInfoActivity;
import com.renvenix.x431pro.activity.scanner.CaptureActivity;
import com.renvenix.x431pro.activity.tpms.fragment.TpmsSoftinfoFragment;
import com.renvenix.x431pro.widget.SlidingUpPanelLayout;

import im.chat.ChatMessageType;
import message.model.ChatRoom;
import app.remote.DiagBundleManager;
import app.core.device.DeviceManager;
import app.sdk.core.util.DebugLog;
import shared.common.im.state.RemoteChatState;
import shared.common.pro.app.diag.ConnectionHelper;
import app.diagnose.bind.DiagnoseDataHandler;
import app.ui.listener.DiagnoseViewCallback;
import app.ui.listener.KeyEventCallback;
import app.ui.listener.MessageCallback;
import diag.ui.systop.DiagnoseController;
import shared.common.pro.app.diag.tools.TipsDialog;
import diag.ui.systop.TpmsBinUtil;
import e.h.x.a.w.b.ActivityResultHost;
import e.h.x.a.w.b.ActivityResultListener;
import app.speech.SpeechListener;
import app.speech.SpeechModel;
import shared.common.pro.config.DiagFlags;
import app.config.ThemeColors;
import app.norledor.report.NorleDorReportManager;
import app.adas.model.ChatUserInfo;
import app.adas.model.SoftwareVersion;
import app.core.client.module.history.data.HistoryDataManager;
import app.maintain.launcher.DiagnoseLauncher;
import app.midalix.ui.RepairUtil;
import app.chery.report.FlashProcessHolder;
import shared.common.pro.feature.report.ReportInfo;
import app.chery.report.ServerConfig;
import shared.common.pro.feature.session.SessionCleaner;
import app.util2.AppUtils;
import app.util2.AudioPlayer;
import app.util2.ConfigCheck;
import shared.common.pro.util.DiagnoseHelper;
import app.util2.HomeKeyHelper;
import app.util2.PathUtils;
import app.diagnose.session.DiagnoseSession;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.MessageDialog;
import app.ui.dialog.PrintFailureDialog;
import app.core.diag.remote.RemoteTechInfo;
import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import core.util.ToastUtils;
import java.util.Comparator;
import java.util.Timer;

/**
 * Silences the lint check about Handler objects held by the activity, such as uiHandler.
 */
@SuppressLint("HandlerLeak")
public class DiagnoseActivity extends BaseActivity implements
        DiagnoseViewCallback, ActivityResultHost {

    /**
     * Fetched in onCreate and used there only to create wakeLock.
     */
    public PowerManager powerManager = null;
    /**
     * Set to the activity itself in onCreate, then passed to dialogs, preferences and helpers as
     * their context.
     */
    public Context appContext;
    /**
     * Names the chat partner in setupChatFragment when the session is not web remote, so it must
     * be set before that call in that case.
     */
    public ChatUserInfo currentDiagnoseInfo = null;
    /**
     * A screen-dim lock acquired in onResume and released in onPause, so the screen stays on only
     * while the activity is in front.
     */
    public PowerManager.WakeLock wakeLock = null;
    /**
     * Holds the PreferenceHelper instance fetched in onCreate.
     */
    public PreferenceHelper diagnoseCallback;
    /**
     * Built in onCreate so that back and outside taps cannot close it, and shared with
     * connectionHelper2.
     */
    public TipsDialog tipsDialog;
    /**
     * Created and initialised in onCreate, reset at the start of each startDiagnose, destroyed in
     * onDestroy, and also given to NorleDorReportManager when that feature is on.
     */
    public DiagnoseDeviceConnectManager deviceConnectManager;
    public DiagnoseEdgeParameters edgeParameters;
    public String currentSerialNumber;
    public String currentSoftwareId;
    /**
     * Cancelled when the address request (flow 20014) fails after its silent retry.
     */
    public DiagnoseController diagnoseHandler = null;
    public ConnectionHelper connectionHelper2;
    public DiagnoseHelper diagnoseHelper;

    /**
     * Static, so every instance shares it; each onCreate replaces it and onDestroy releases it.
     */
    public static DiagnoseDataHandler diagnoseManager = null;
    public boolean isCarSoftwareReady;
    public boolean isChatRoomOpen;
    public FrameLayout contentLayout;

    public final int maxRetries;
    // counts retries of the failed address request
    public int diagnoseMode;

    /**
     * Cleared at the start of onDestroy.
     */
    public boolean autoSearch;

    /**
     * One-shot receiver for results of request code 274: onSuccess2 gets RESULT_OK results,
     * onFailure2 gets all others.
     */
    public interface ResultCallback {
        void onSuccess2(Object data);

        void onFailure2(Object data);
    }

    /**
     * Dropped after one result is delivered, so each launch with code 274 needs it set again.
     */
    public ResultCallback activityResultCallback;

    /**
     * Set through setMessageCallback.
     */
    public MessageCallback callback;
    public String[] carSoftwareList;

    /**
     * Gets key events before this activity's own back handling, and is told when printing fails.
     */
    public KeyEventCallback diagnoseListener = null;

    /**
     * Gets every activity result whose request code is not handled by a branch of its own.
     */
    public ActivityResultListener activityCallback = null;

    public PathUtils diagnoseConfig;

    public boolean isConnected;

    public Timer timer;

    public TextView titleView2;

    public Handler uiHandler;
    /**
     * Created in setupChatFragment and replaced when the remote technician changes; while it is
     * null, handleActivityResult is skipped.
     */
    public ProMessageFragment messageFragment;
    public TextView chatWindowName;
    /**
     * True from onResume until onPause.
     */
    public boolean isPanelExpanded;

    public TextView statusText;

    public Button actionButton;
    public View contentView3;
    public ImageView carIconView;
    public SlidingUpPanelLayout slidingPanel;
    /**
     * Cleared in onCreate.
     */
    public boolean exitDialogFlag;
    /**
     * alertDialog2 is the retry-or-exit dialog for flow 20014; a copy that is still showing is
     * dismissed before a new one is built.
     */
    public MessageDialog alertDialog, alertDialog2;
    public FrameLayout contentContainer;
    public SpeechListener networkListener;
    public View bottomBarView;
    /**
     * Unregistered at the start of onDestroy.
     */
    public final BroadcastReceiver actionReceiver2;
    public SlidingUpPanelLayout.PanelSlideListener panelListener;
    /**
     * Given to DiagBundleManager in onCreate and removed from it in onDestroy.
     */
    public DiagBundleManager.BundleListener batteryListener;

    /**
     * Sorts versions newest first by the numbers left after removing "V". For "V10.2" against
     * "V9.8", d1 is 10.2 and d2 is 9.8; d2 is not greater, so it returns -1 and V10.2 comes first.
     * Equal versions also give -1. Any other leftover text, such as a lowercase v, makes
     * parseDouble throw NumberFormatException.
     */
    public class VersionComparator implements Comparator<SoftwareVersion> {
        @Override
        public int compare(SoftwareVersion e1, SoftwareVersion e2) {
            double d1 = Double.parseDouble(e1.getVersion().replace("V", ""));
            double d2 = Double.parseDouble(e2.getVersion().replace("V", ""));
            if (d2 > d1) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    /**
     * Builds the chat panel. It hooks the slide listener, shows the sliding container, creates a
     * new chat fragment, wires the voice button to that fragment, names the partner and adds the
     * fragment. chatWindowName must already be found, as onCreate does; outside web remote mode,
     * currentDiagnoseInfo must be set too.
     */
    public final void setupChatFragment() {

        if (slidingPanel != null) {
            slidingPanel.setPanelSlideListener(panelListener);
        }

        if (contentView3 != null) {
            contentView3.setVisibility(View.VISIBLE);
        }

        messageFragment = new ProMessageFragment();
        contentLayout = (FrameLayout) findViewById(R.id.view_message);
        carIconView = (ImageView) findViewById(R.id.iv_remote_arrow);
        statusText = (TextView) findViewById(R.id.tv_remote_message_tip);
        statusText.setVisibility(View.GONE);
        actionButton = (Button) findViewById(R.id.btn_recordvoice);
        // The touch listener comes from the fragment just created, so voice recordings go to this
        // chat.
        actionButton.setOnTouchListener(messageFragment.getRecordTouchListener());

        actionButton.setVisibility(ConfigCheck.isVoiceEnabled() ? View.VISIBLE : View.GONE);

        ChatRoom room;
        // In web remote mode the partner comes from RemoteTechInfo, and the title shows the id
        // whenever the name is empty.
        if (MainActivity.isWebRemote()) {
            chatWindowName.setText(TextUtils.isEmpty(RemoteTechInfo.techName)
                    ? RemoteTechInfo.techId
                    : RemoteTechInfo.techName);
            room = new ChatRoom(RemoteTechInfo.techId,
                    RemoteTechInfo.techName,
                    ChatMessageType.Type.single);
        } else {
            // Otherwise the partner comes from currentDiagnoseInfo, with the same id fallback for
            // an empty name.
            chatWindowName
                    .setText(TextUtils.isEmpty(currentDiagnoseInfo
                            .getOtherUseName()) ? currentDiagnoseInfo
                            .getOtherUseID() : currentDiagnoseInfo
                            .getOtherUseName());
            room = new ChatRoom(currentDiagnoseInfo
                    .getOtherUseID(), currentDiagnoseInfo
                    .getOtherUseName(), ChatMessageType.Type.single);
        }
        // refreshRemoteTechnician builds the same three arguments, so a change here should be made
        // there as well.
        Bundle args = new Bundle();
        args.putParcelable("ChatRoom", room);
        args.putInt("launch_model", 2);
        args.putBoolean("IsRemoteDiagFlag", true);
        messageFragment.setArguments(args);
        // commitAllowingStateLoss does not throw if the activity state is already saved; the
        // transaction is just not kept for a restore.
        getFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_chat,
                        messageFragment, ProMessageFragment.class.getName())
                .commitAllowingStateLoss();

        // Marks the remote chat as open for code that reads this shared flag.
        RemoteChatState.active = true;
    }

    /**
     * 启动二维码扫描界面
     */
    public void startCaptureActivity(Context context) {
        // The result comes back in onActivityResult under code 275 and is sent on as command "93".
        Intent i = new Intent(context, CaptureActivity.class);
        startActivityForResult(i, 275);
    }

    @Override
    public void setMessageCallback(MessageCallback callback) {
        this.callback = callback;
    }

    /**
     * Checks the extras in a fixed order and acts only on the first match. An intent with both
     * startDiagnose and VIN_INFO therefore takes only the startDiagnose branch, and an intent with
     * none of these keys goes to dispatchIntent whole. A null intent is ignored.
     */
    public final void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.hasExtra("DiagnosticType") || intent.hasExtra("norleDor")) {
            DiagnoseSession.getInstance().startDiagnoseFromIntent(intent);
        } else if (intent.hasExtra("report_list_vin")) {
            // Stores the VIN and plate with two empty fields, then asks the session to build and
            // dispatch a REPORT_LIST_BY_VIN intent.
            DiagnoseSession.getInstance()
                    .setVinInfo(intent
                            .getStringExtra("report_list_vin"), intent
                            .getStringExtra("report_list_plate"), "", "");
            DiagnoseSession.getInstance().dispatchIntent(
                    DiagnoseSession.getInstance()
                            .buildIntent("REPORT_LIST_BY_VIN", 0));
        } else if (intent.hasExtra("startDiagnose")) {
            // The diagnose type is set before loadBundleArgs reads the rest of the extras.
            DiagnoseSession.getInstance().setDiagnoseType(intent
                    .getStringExtra("diagnoseType"));
            loadBundleArgs(intent.getExtras());
        } else if (intent.hasExtra("VIN_INFO")) {
            Bundle bundle = intent.getBundleExtra("VIN_INFO");
            DiagnoseSession.getInstance().handleVinInfo(bundle);
        } else if (intent.hasExtra("select_version")) {
            // In LEARN_DIAG mode the activity handles the version choice itself with the whole
            // intent; otherwise only the inner bundle goes to the session.
            if (DiagnoseSession.getInstance().hasMode("LEARN_DIAG")) {
                onSelectVersionResult(intent);
            } else {
                DiagnoseSession.getInstance().handleSelectVersion(intent.getBundleExtra("select_version"));
            }
        } else if (intent.hasExtra("roxie_report_diag")) {
            Bundle bundle = intent.getBundleExtra("roxie_report_diag");
            DiagnoseSession.getInstance().handleRoxieReport(bundle);
        } else if (intent.hasExtra("write_vin")) {
            Bundle bundle = intent.getBundleExtra("write_vin");
            DiagnoseSession.getInstance().handleWriteVin(bundle);
        } else if (intent.hasExtra("tpmsgun_softinfo")) {
            Bundle bundle = intent.getBundleExtra("tpmsgun_softinfo");
            DiagnoseSession.getInstance().handleTpmsGunSoftInfo(bundle);
        } else if (intent.hasExtra("can_analyzer")) {
            Bundle bundle = intent.getBundleExtra("can_analyzer");
            DiagnoseSession.getInstance().handleCanAnalyzer(bundle);
        } else {
            DiagnoseSession.getInstance().dispatchIntent(intent);
        }
    }

    /**
     * Acts only after setupChatFragment has run and both views exist. It works out the label the
     * current technician would get and returns if the title already shows it. For example, with an
     * empty techName and techId "T1", a title already reading "T1" means nothing changes.
     */
    public void refreshRemoteTechnician() {
        if (chatWindowName != null && messageFragment != null) {
            if (chatWindowName.getText().toString().equals(TextUtils.isEmpty(RemoteTechInfo.techName)
                    ? RemoteTechInfo.techId
                    : RemoteTechInfo.techName)) {

                return;
            }
            Logger.log("jdoe", "WEB远程技师更换 old:" + chatWindowName.getText().toString()
                    + " new id:" + RemoteTechInfo.techId
                    + " new name:" + RemoteTechInfo.techName);
            chatWindowName.setText(TextUtils.isEmpty(RemoteTechInfo.techName) ? RemoteTechInfo.techId : RemoteTechInfo.techName);
            ChatRoom room = new ChatRoom(RemoteTechInfo.techId, RemoteTechInfo.techName, ChatMessageType.Type.single);
            Bundle args = new Bundle();
            args.putParcelable("ChatRoom", room);
            args.putInt("launch_model", 2);
            args.putBoolean("IsRemoteDiagFlag", true);
            // Arguments cannot be set on a fragment that is already added, so a fresh instance is
            // built and replace swaps it in for the old one.
            messageFragment = new ProMessageFragment();
            messageFragment.setArguments(args);
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_chat,
                            messageFragment, ProMessageFragment.class.getName())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Shows the loading dialog through onSessionUpdate only when no session is running yet. It
     * then publishes the library path and language, resets the device connection, posts message 6
     * with the bundle and dismisses the progress dialog.
     */
    public final void startDiagnose(String path, String language, Bundle bundle) {
        if (!DiagnoseSession.getInstance().isRunning()) {
            String newVersion = "100";
            String forceVersion = "90";
            String dialogTitle = getString(R.string.custom_diaglog_title);
            String strNotes = getString(R.string.common_loading_tips);
            onSessionUpdate(newVersion, forceVersion, dialogTitle,
                    strNotes, 12);
        }
        // These statics are written before message 6 is sent, so anything that handles that
        // message sees the new path and language.
        DiagnoseConstants.DIAGNOSE_LIB_PATH = path;
        DiagnoseConstants.DIAGNOSE_LANGUAGE = language;

        deviceConnectManager.resetConnection();
        // Built with no target Handler; sendMessage decides where it goes.
        Message m1 = Message.obtain(null, 6);
        m1.setData(bundle);
        sendMessage(m1);
        DialogUtils.dismissProgress(appContext);
    }

    @Override
    public void onFailure(int flowId, int errorCode, Object msg) {
        BaseDialog dialog;
        switch (flowId) {
            case 20013:
                // Tells the key listener before the printing flag and progress dialog are cleared
                // and the failure dialog appears.
                if (diagnoseListener != null) {
                    diagnoseListener.onPrintFailed();
                }
                getDiagnoseInfo().setPrinting(false);
                DialogUtils.dismissProgress(appContext);
                dialog = new PrintFailureDialog(appContext);
                break;

            case 20014:
                // the address request is retried once before the user is asked
                if (diagnoseMode < 1) {
                    // First failure: diagnoseMode is 0, so it becomes 1 and the request is sent
                    // again with no dialog. Second failure: diagnoseMode is 1, so the code falls
                    // through to the dialog.
                    ++diagnoseMode;
                    selectMenuItem(20014);
                    return;
                }
                // Reset so that a later failure again gets one silent retry before the dialog.
                diagnoseMode = 0;
                if (diagnoseHandler != null) {
                    diagnoseHandler.cancel();
                }
                // Keeps at most one retry dialog on screen.
                if (alertDialog2 != null && alertDialog2.isShowing()) {
                    alertDialog2.dismiss();
                }
                alertDialog2 = new MessageDialog(appContext, R.string.remote_dialog_title, R.string.fail_to_request_address, false);
                // Retry sends the request again; since the counter is back at 0, another failure
                // retries silently once before the dialog returns.
                alertDialog2.setPositiveButton(R.string.retry, true, new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        selectMenuItem(20014);
                    }
                });
                alertDialog2.setNegativeButton(R.string.exitbtn, true, new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Exit stops DiagBundleManager before leaving through exitDiagnose(1).
                        DiagBundleManager.getInstance()
                                .stop();
                        exitDiagnose(1);
                    }
                });
                dialog = alertDialog2;
                break;

            default:
                super.onFailure(flowId, errorCode, msg);
                return;
        }
        dialog.show();
    }

    /**
     * 保存诊断报告
     */
    public void saveDiagnoseReport() {
        if (ReportInfo
                .isReportEnabled(appContext) && ReportInfo.saveEnabled && FlashProcessHolder.currentReport != null
                && !TextUtils
                .isEmpty(FlashProcessHolder.currentReport.getReportVin())) {
            // The server mode is copied before the broadcast goes out.
            ServerConfig.serverMode = ServerConfig.serverType;
            Intent intent = new Intent();
            intent.setAction("save_chery_diag_report");
            appContext.sendBroadcast(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.info("DiagnoseActivity", "onActivityResult onActivityResultListenter is null="
                + activityCallback);
        if (requestCode == 274) {
            if (activityResultCallback != null) {
                // -1 is Activity.RESULT_OK.
                if (resultCode == -1) {
                    activityResultCallback.onSuccess2(data);
                } else {
                    activityResultCallback.onFailure2(data);
                }
                activityResultCallback = null;
                return;
            }
        }
        if (requestCode == 275) {
            if (resultCode == -1) {
                // The scanned text's bytes are sent as hex between "01" and "00"; getBytes uses
                // the platform default charset.
                String qrcodeStr = data.getStringExtra("strRet");
                onCommandResult("93",
                        "01" + ByteHexHelper.bytesToHexString(qrcodeStr.getBytes())
                                + "00"
                        , 3);

                // The raw text is also kept for VIN use when VIN scanning is enabled.
                if (AppUtils.isVinScanEnabled(appContext)) {
                    DiagnoseConstants.VIN_SCAN_CODE = qrcodeStr;
                }
            } else {
                // A cancelled scan still answers command "93", with "00" alone, so the caller is
                // not left waiting.
                onCommandResult("93", "00", 3);
            }
        } else if (requestCode == 1102) {
            // Code 1102 goes only to a TpmsSoftinfoFragment in the container; any other fragment
            // there means the result is dropped.
            Fragment fragment = getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
            if (fragment instanceof TpmsSoftinfoFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            // The chat fragment's handler runs first, then the registered listener, then the base
            // class.
            if (messageFragment != null) {
                handleActivityResult(requestCode, resultCode, data);
            }
            // 触发注册的Listener
            if (activityCallback != null) {
                activityCallback.onActivityResult(requestCode, resultCode, data);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // saved state is discarded so the screen is always built fresh
        if (savedInstanceState != null) {
            savedInstanceState = null;
        }

        // Since the state was cleared above, the checks on savedInstanceState below are always
        // true.
        super.onCreate(savedInstanceState);
        diagnoseCallback = PreferenceHelper.getInstance(appContext);
        TpmsBinUtil.getInstance().attach(this, false);
        // The layout must be set before the findViewById calls below.
        initContentView(0, 0, R.layout.activity_main_remotediag);

        HistoryDataManager.init(appContext);
        diagnoseManager = new DiagnoseDataHandler(this);
        connectionHelper2 = new ConnectionHelper(this);
        diagnoseHelper = new DiagnoseHelper(appContext);
        diagnoseConfig = PathUtils.getInstance(appContext);
        alertDialog = null;
        // From this line on, appContext refers to the activity.
        appContext = this;
        DiagFlags.active = false;

        // The session gets its activity before initialize runs.
        DiagnoseSession.getInstance().setActivity(this);
        DiagnoseSession.getInstance().initialize();
        registerDiagnoseReceiver();
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK, "com.renvenix.x431.diag:DiagnoseScreenDimLock");

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            // Adds a "V" when the version name lacks one: "5.1" becomes "V5.1", while "v5.1" is
            // left as it is. An empty version name makes charAt(0) throw
            // StringIndexOutOfBoundsException, which the catch below does not handle.
            StringBuffer buffer = new StringBuffer(packageInfo.versionName);
            if (buffer.charAt(0) != 'V' && buffer.charAt(0) != 'v') {
                buffer.insert(0, 'V');
            }
            getDiagnoseInfo().setAppVersion(buffer.toString());

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Always true here, so the sliding panel and its container are always set up.
        if (savedInstanceState == null) {
            slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
            slidingPanel.setShadowDrawable(getResources().getDrawable(R.drawable.above_shadow));
            float anchorPoint = 1f;
            slidingPanel.setAnchorPoint(anchorPoint);
            contentView3 = findViewById(R.id.sliding_contanier);
        }
        contentContainer = (FrameLayout) findViewById(R.id.layout_remote_mask);
        // The empty listener makes the mask clickable, so it takes taps instead of letting them
        // reach the views beneath it.
        contentContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        chatWindowName = (TextView) findViewById(R.id.chatwindow_name);
        tipsDialog = new TipsDialog(appContext, true, this.getResources()
                .getString(R.string.common_title_tips), "", this);
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(false);
        // The connection helper shows its messages in this same dialog.
        connectionHelper2.setTipsDialog(tipsDialog);
        DiagBundleManager.getInstance().setListener(batteryListener);
        PreferenceHelper.getInstance(appContext)
                .putBoolean("launch_datastream_show_fragment",
                        true);
        exitDialogFlag = false;
        DiagnoseLauncher.getInstance().setActivity(this);
        // When dialog printing is enabled, print clicks go to onWebAction with no extra data;
        // onDestroy removes the listener.
        if (DialogContentPrintUtil.enable(this)) {
            DialogContentPrintUtil.setOnClickPrintListener(new DialogContentPrintUtil.OnClickPrintListener() {
                @Override
                public void onClick(String from) {
                    onWebAction(from, null);
                }
            });
        }

        // Created before handleIntent runs at the end of onCreate.
        deviceConnectManager = new DiagnoseDeviceConnectManager(this);
        deviceConnectManager.init();
        if (GDApplication.isNorleDorEnabled()) {
            NorleDorReportManager.getInstance().setConnectManager(deviceConnectManager);
        }
        edgeParameters = null;
        currentSerialNumber = "";
        bottomBarView = findViewById(R.id.layout_fragment_contanier);
        if (savedInstanceState == null) {
            // The launching intent is handled last, once every helper and view above exists.
            handleIntent(getIntent());
        }

        if (GDApplication.isImmersiveMode()) {
            adjustHeadLayoutPadding();
        }

        AudioPlayer.init();
    }

    @Override
    public void onDestroy() {
        try {
            autoSearch = false;
            unregisterReceiver(actionReceiver2);
            Logger.log("XEE", "--销毁当前DiagnoseActivity------");
            DiagnoseSession.getInstance().release();
            releaseDiagnoseResources();
            DiagnoseConstants.driviceConnStatus = false;
            deviceConnectManager.destroy();
            DeviceManager.getInstance()
                    .release(appContext);
            if (timer != null) {
                timer.cancel();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            super.onDestroy();
        }

        DiagBundleManager.getInstance()
                .setListener(null);
        boolean unlockOff = true;
        // Passes true to re-enable the home key when leaving.
        HomeKeyHelper.setHomeKeyEnabled(appContext, unlockOff);

        SessionCleaner.clear();
        DialogContentPrintUtil.removeOnClickPrintListener();
        RepairUtil.reset();
        // Releases the shared static handler; the next onCreate makes a new one.
        diagnoseManager.release();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later intents take the same route as the launching one.
        handleIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        DebugLog.debug("DiagnoseActivity", "onKeyDown start");
        if (getDiagnoseInfo().getDiagnoseStatue() == 1 && isChatRoomOpen
                && (keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            ToastUtils.show(this, R.string.close_chat_room_first);
            return true;
        }
        if (diagnoseListener != null) {
            if (diagnoseListener.onKeyDown(keyCode, event)) {
                return true;
            }
        }

        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Remote mode asks before exiting, and this check comes before the host-activity
            // switches.
            if (MainActivity.isRemoteMode() && getFragmentManager().getBackStackEntryCount() == 0) {
                showExitDialog();
                return true;
            } else if (getFragmentManager().getBackStackEntryCount() == 0 && getParent() != null) {
                if (AppUtils.isSmallEcology(appContext)) {
                    ((MainActivity) getParent()).switchToActivity(SmallEcologyDiagActivity.class
                            .getName());
                    return true;
                } else if ("X431MR_CaldeVik_APP".equals(PreferenceHelper.getInstance(appContext)
                        .getString("apk_soft_name"))) {
                    ((MainActivity) getParent()).switchToActivity(SecondaryHomePageActivityForCaldeVik.class
                            .getName());
                    return true;
                } else if (DiagnoseSession.getInstance().hasMode(DiagnoseSession.REPAIR_INFO_MODE)) {
                    if (GDApplication.isRepairInfoEnabled()) {
                        ((MainActivity) getParent()).switchToActivity(RepairInfoActivity.class
                                .getName());
                        return true;
                    }
                }
            }
        }
        DebugLog.debug("DiagnoseActivity", "onKeyDown");
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        isPanelExpanded = false;
        wakeLock.release();
        setBottomButtonsById(false);

        if (AppUtils.isSpeechEnabled(this)) {
            SpeechModel.getInstance().removeListener(networkListener);
            SpeechModel.getInstance().setState(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPanelExpanded = true;
        if (GDApplication.isThemeSwitchEnabled()) {
            int bgResourceId;
            if (DiagnoseConstants.isStudyDiag) {
                getParent().setTheme(R.style.LaunchTheme_DarkGray);
                bgResourceId = R.drawable.simulation_title_bg;
            } else {
                ThemeColors.setThemeColor(getParent(), 4);
                ThemeColors.applyTheme(getParent());
                bgResourceId = R.drawable.title_bar_bg;
            }
            setHeadBackgroundRes(bgResourceId);
        }
        if (HomeKeyHelper.isHomeKeyDisabled(appContext)) {
            setTitleMiddleVisibility(View.VISIBLE);
        }
        wakeLock.acquire();
        setBottomButtonsById(true);
        // Speech state 2 while in front, matching the state 1 set in onPause.
        if (AppUtils.isSpeechEnabled(appContext)) {
            SpeechModel.getInstance().addListener(networkListener);
            SpeechModel.getInstance().setState(2);
        }
    }
}
