/*
 * Holds the state of the vehicle diagnose screen: an Android activity that also serves as a
 * diagnose view callback and an activity result host. It keeps the session, task, dialog, layout,
 * connection and timing objects it works with as public fields. A nested timer task marks the
 * activity as needing a refresh whenever a Timer fires it. A two-method callback interface reports
 * success or failure with an untyped payload. Only the session manager and the running flag are
 * static, so they are shared by every instance.
 */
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
/*
 * Runs a vehicle diagnosis session. It packs device and software details into a Bundle for the
 * diagnose service, and it forwards command bytes, text and paged messages to that service through
 * the static diagnoseManager, with replyMessenger as the reply address. handleAutoSearchResult
 * resolves install and so paths for the chosen entry of menuItems2 and builds the auto-search
 * argument string in the static DiagnoseConstants.DIAG_AutoSearchSetArgs. It then calls
 * startDiagnose, which either goes straight to onTitleUpdate or goes through onDialogResult or a
 * confirm dialog first. State is shared through public fields and the DiagnoseSession singleton,
 * so callers set fields such as carName, menuItems2 and diagnoseConfig before invoking these
 * methods.
 */
/*
 * Runs one vehicle diagnosis session screen: it keeps session flags and view references in public
 * fields, builds a sub-label tab bar and a breadcrumb address bar, and tears the whole session
 * down in releaseDiagnoseResources. For a remote session, launchRemoteDiag records the mode as the
 * diagnose status, installs a DiagnoseController through startRemoteListener, and then either
 * stores a service address (mode 1) or loads bundle arguments. The controller's state callbacks
 * then drive exit, the configuration exchange and reconnection, and they branch on the status that
 * launchRemoteDiag set. Clicks in both bars are turned into numeric codes and passed to
 * onBytesReceived. The static diagnoseManager is shared by all instances and is used without a
 * null check.
 */
/*
 * Runs a vehicle diagnose session and its exit flow. startDiagnose resets the shared
 * DiagnoseSession, sets the display status to 1, requests remote information in the background and
 * registers uiHandler; connectDiagnoseServer then hands a library path and language to the static
 * diagnoseManager. Exit requests go through handleExit: while the display status is below 2 it
 * only sends a state code to diagnoseHandler (without one, the first page shows again), otherwise
 * it releases resources and shows the
 * confirm dialog. exitDiagnose and returnToPreviousPage unwind fragments and choose the next
 * activity from intent extras and project flags. Background work is dispatched by request id in
 * doInBackground, and the static diagnoseManager and isDiagnosing are shared with other classes.
 */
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
/*
 * Runs one vehicle diagnose session. It reads the launch Bundle, sorts the installed software
 * versions and, once a title update arrives, either runs a chain of edge-logic checks or connects
 * straight to the diagnose server. It then builds the start Bundle and sends it through the
 * Messenger held by the static diagnoseManager. It also handles async results by id (remote
 * account lookup, remote host address, print result), forwards list choices, remote messages and
 * the exit command, shows battery voltage and releases dialogs and the device link at exit. State
 * is shared through public fields and the static DiagnoseConstants and DiagnoseSession singletons,
 * so diagnoseManager and its running CarDiagInfo must be set before the start paths run.
 */
/*
 * Runs the vehicle diagnosis screen hosted inside a MainActivity. It turns JSON from the diagnosis
 * engine into UI updates and history records, and reacts to connector failures and disconnects
 * with a retry, a redirect or a blocking dialog. finishDiagnose tears the session down. State is
 * shared through public fields and through the static diagnoseManager and isDiagnosing, which that
 * teardown resets for the next session. Work is also handed off as Messages to the controller
 * Handler, to uiHandler, and through sendMessage with replyMessenger attached. The online
 * configuration file's expiry is checked here too, along with a free-use counter and printing of
 * web content.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.os.Messenger;
import android.os.PowerManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import com.renvenix.diagnosemodule.DiagnoseEdgeParameters;
import com.renvenix.im.fragment.ProMessageFragment;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.widget.SlidingUpPanelLayout;
import shared.core.event.bus.client.EventClient;
import shared.core.http.data.DataHelper;
import shared.core.platform.tool.PlatformBridge;
import shared.core.queue.QueueManager;
import shared.core.queue.QueueTask;
import shared.core.pro.app.remote.RemoteAgent;
import shared.core.pro.app.session.SessionHandler;
import shared.core.pro.app.session.SessionManager;
import shared.core.pro.app.session.bridge.BridgeConnector;
import shared.core.pro.app.session.bridge.BridgeSession;
import app.ui.listener.DiagnoseViewCallback;
import app.ui.listener.TextCallback;
import shared.core.pro.app.session.task.TaskController;
import shared.core.pro.app.session.task.TaskGroup;
import shared.core.pro.app.session.task.TaskHandler;
import shared.core.pro.app.session.task.TaskMonitor;
import shared.core.pro.app.session.task.TaskRunner;
import e.h.x.a.w.b.ActivityResultHost;
import e.h.x.a.w.b.ActivityResultListener;
import shared.core.pro.feature.ui.holder.HolderBinder;
import shared.core.pro.feature.ui.holder.HolderItem;
import shared.core.pro.helper.DiagnoseHelper;
import shared.core.pro.helper.page.PageCache;
import shared.core.pro.widget.dialog.GuideDialog;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog.MessageDialog;
import shared.core.pro.widget.dialog.OptionDialog;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import android.app.Fragment;
import android.app.FragmentManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.mainEngineReceiveSend.CanAnalyzerFragment;
import com.renvenix.x431pro.activity.diagnose.mainEngineReceiveSend.CanAnalyzerFragmentSimple;
import com.renvenix.x431pro.activity.mine.MineActivity;
import com.renvenix.x431pro.activity.vin.InputVinFragment;
import app.core.common.prefs.PreferenceHelper;
import lib.log.LogUtil;
import common.util.ToastUtil;
import app.core.base.util.lang.LanguageUtil;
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
import app.core.pro.widget.dialog.ProgressTipDialog;
import app.core.remote.RemoteClient;
import app.core.remote.RemoteMessageDispatcher;
import app.core.remote.RemoteSession;
import app.core.upgrade.state.UpgradePanelState;
import app.core.web.WebRemoteClient;
import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Locale;
import java.util.Vector;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.ActivityManager;
import android.app.FragmentTransaction;
import android.content.res.Resources;
import android.util.Log;
import com.renvenix.x431pro.activity.bluetooth.BluetoothActivity;
import app.log.Logger;
import core.util.ToastUtils;
import app.core.common.util.search.AutoSearchResult;
import app.config.AppConfig;
import app.core.pro.diag.session.DiagnoseConnectionHelper;
import diag.ui.systop.DiagnoseController;
import diag.ui.systop.TpmsBinUtil;
import app.core.pro.diag.session.listener.DiagnoseActionListener;
import app.ui.listener.DiagnoseCallback;
import app.core.pro.diag.session.listener.DiagnoseMessageListener;
import app.core.pro.diag.session.listener.DiagnoseTitleListener;
import app.maintain.launcher.DiagnoseLauncher;
import app.core.pro.feature.user.DiagIdentityUtil;
import app.core.pro.feature.user.DiagPermissionChecker;
import base.modules.app.home.remote.logic.RemoteDiagManager;
import app.core.pro.helper.DiagnoseAssistant;
import app.util2.SerialBlackList;
import app.core.pro.util.brand.BrandResolver;
import app.util2.db.VersionRecord;
import app.diagnose.session.DiagnoseSession;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.TipDialog;
import app.service.ActiveLibrary;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import android.widget.AdapterView;
import com.renvenix.diagnosemodule.DiagnoseUIDataBusiness;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.wallet.WalletRewardActivity;
import lib.common.app.feature.diagnose.EcuHandler;
import app.ui.listener.ActionCallback;
import app.ui.listener.DiagnoseDataCallback;
import app.ui.listener.MessageCallback;
import lib.common.app.module.upgrade.FeatureConfig;
import app.adas.model.ChatUserInfo;
import app.maintain.station.VinInputDialog;
import app.util2.PathUtils;
import app.util2.ProductUtils;
import app.util2.soft.SoftItem;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.ZenlaNoDialog;
import app.core.remote.CyOrderInfo;
import device.TpmsCache;
import java.io.File;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.diagnosemodule.bean.CompressorTest.CompressorTestUtl;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FuncMultiProgressUtil;
import com.renvenix.diagnosemodule.bean.MultiPageCompData.MultiPageCompUtils;
import com.renvenix.diagnosemodule.bean.SysListTopViewData.SysListTopViewUtils;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import app.core.ChatManager;
import app.util2.StringUtils;
import app.lib.device.ConnectState;
import app.core.device.DeviceManager;
import diag.device.serial.SerialChecker;
import app.lib.pro.config.DiagConfig;
import app.config.LoginRequest;
import crypto.util.CodeAssistRequest;
import app.motor.activation.MotorActivator;
import app.lib.pro.feature.report.ReportHelper;
import app.report.workorder.WorkOrderReportManager;
import app.adas.model.CarDiagInfo;
import app.tpms.PreferenceStore;
import app.tpms.TpmsHelper;
import app.lib.pro.feature.trial.DiagTimeRecorder;
import app.lib.pro.feature.upload.DiagDataUploader;
import app.lib.pro.feature.vehicle.FuncRecordTask;
import app.lib.pro.feature.vehicle.VehicleInfoHolder;
import app.util2.FloatingButtonUtil;
import app.lib.pro.helper.SelectedSoft;
import app.util2.thread.ExecutorHelper;
import lib.common.message.MessageCenter;
import app.remote.DiagBundleManager;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.app.Dialog;
import android.app.Activity;
import android.view.SoundEffectConstants;
import android.content.IntentFilter;
import com.renvenix.x431pro.activity.data.ReportActivity;
import com.renvenix.x431pro.activity.data.ReportSigleActivity;
import com.renvenix.x431pro.activity.tools.ToolsActivity;
import core.net.exception.RequestException;
import app.core.diag.handler.HandlerRegistry;
import app.core.im.state.ImState;
import app.core.pro.config.DiagnoseFileCleaner;
import app.config.LoginTools;
import app.core.pro.data.remote.api.RemoteDiagRequest;
import app.core.pro.data.user.UserInfoClient;
import app.core.pro.data.user.UserModeManager;
import app.core.main.home.cache.CacheClearer;
import app.core.pro.ui.diagnose.handler.DiagnosePageHelper;
import app.ui.listener.KeyEventCallback;
import app.core.pro.ui.speech.engine.SpeechSynthesizer;
import app.util2.AudioPlayer;
import app.util2.NetworkUtils;
import app.util2.SystemSelection;
import app.core.pro.util.car.CarSoftwareItem;
import app.core.pro.util.menu.MenuTitleHelper;
import app.core.request.api.RequestCallback;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import com.renvenix.diagnosemodule.utils.DialogContentPrintUtil;
import com.renvenix.x431pro.activity.SecondaryHomePageActivityForCaldeVik;
import com.renvenix.x431pro.activity.info.RepairInfoActivity;
import com.renvenix.x431pro.activity.scanner.CaptureActivity;
import com.renvenix.x431pro.activity.tpms.fragment.TpmsSoftinfoFragment;
import message.model.ChatRoom;
import shared.common.im.state.RemoteChatState;
import shared.common.pro.app.diag.ConnectionHelper;
import shared.common.pro.app.diag.tools.TipsDialog;
import app.speech.SpeechListener;
import app.speech.SpeechModel;
import shared.common.pro.config.DiagFlags;
import app.config.ThemeColors;
import app.norledor.report.NorleDorReportManager;
import app.core.client.module.history.data.HistoryDataManager;
import app.diagnose.session.DataStreamRecorder;
import app.midalix.ui.RepairUtil;
import app.chery.report.FlashProcessHolder;
import shared.common.pro.feature.report.ReportInfo;
import app.chery.report.ServerConfig;
import shared.common.pro.feature.session.SessionCleaner;
import app.util2.ConfigCheck;
import app.ui.dialog.PrintFailureDialog;
import app.core.diag.remote.RemoteTechInfo;
import android.os.DeadObjectException;
import com.renvenix.diagnosemodule.IDiagnoseEdgeLogic;
import com.renvenix.diagnosemodule.IDiagnoseEdgeLogicCallback;
import com.renvenix.diagnosemodule.utils.JsonUtils;
import im.chat.ChatMessageType;
import app.core.message.sender.ChatMessageSender;
import app.core.common.utils.BitmapUtil;
import app.ui.dialog.LoadingDialog2;
import ext.core.pro.feature.account.bean.UserAccountInfo;
import app.feature.diagnose.model.DiagnoseState;
import app.adas.model.SoftwareRecordDao;
import lib.base.app.widget.dialog.CommonDialog;
import app.util2.SessionUtils;
import app.core.vehicle.info.VehicleInfo2;
import message.model.ChatMessage;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;
import com.ifoer.expedition.ndk.getDecryptData;
import app.common.config.BreakpointUrls;
import core.common.pro.activity.diag.DiagnoseBundleHandler;
import app.diagnose.bind.PinCheckView;
import core.common.pro.activity.diag.listener.DiagnoseStatusListener;
import core.common.pro.activity.diag.view.TpmsDialog;
import core.common.pro.config.ChatConfig;
import core.common.pro.module.cache.DiagnoseCache;
import core.common.pro.module.history.HistoryRecorder;
import core.common.pro.module.soft.SoftResumeManager;
import core.common.pro.util.DiagStateUtil;
import app.util2.PrintUtil;
import app.util2.UsageStore;
import app.util.FileUtil;
import core.common.sync.state.NetState;
import java.util.HashMap;

/**
 * Turns off Android lint's HandlerLeak check for the whole class, which keeps a Handler field.
 */
/**
 * Hosts a diagnose session and answers both DiagnoseActivityCallback and WebRemoteCallback. The
 * HandlerLeak lint warning is silenced because replyMessenger's handler and uiHandler are
 * anonymous inner Handler subclasses, which keep a reference to this activity for as long as their
 * messages stay queued.
 */
/**
 * Activity behind the diagnosis screen, acting as both the view callback and the activity-result
 * host. Nearly all state is held in public fields, which the static helpers below also read and
 * write, so a field can change from outside the instance methods shown here.
 */
/**
 * The handler-leak lint warning is suppressed for the whole class, which holds a public uiHandler
 * field and creates anonymous inner classes that keep a reference to the activity.
 */
/**
 * Suppresses lint's handler-leak warning for the Handler objects this activity holds, such as
 * uiHandler.
 */
/**
 * Silences the lint check about Handler objects held by the activity, such as uiHandler.
 */
@SuppressLint("HandlerLeak")
public class DiagnoseActivity extends BaseActivity implements DiagnoseViewCallback, ActivityResultHost, DiagnoseActivityCallback, WebRemoteCallback, MessageCallback, KeyEventCallback {

    // Static, so it is shared across instances and outlives any single activity.
    public static SessionManager sessionManager;
    public static boolean isRunning;
    public boolean isDemoMode;
    /**
     * Created and initialised in onCreate, reset at the start of each startDiagnose, destroyed in
     * onDestroy, and also given to NorleDorReportManager when that feature is on.
     */
    public DiagnoseDeviceConnectManager deviceConnectManager;
    public DiagnoseEdgeParameters edgeParameters;
    public String serialNumber;
    public View rootView;
    public SlidingUpPanelLayout slidingUpPanel;
    public TextView titleText;
    public View headerView;
    public Context context;
    public View footerView;
    // These are boxed Longs and may be null; unboxing a null one in arithmetic throws
    // NullPointerException.
    public Long startTime;
    public Long endTime;
    public Long elapsedTime;
    public ArrayList<TextView> tabTextViews;
    public BridgeSession bridgeSession;
    public HorizontalScrollView tabScrollView;
    /**
     * Created in setupChatFragment and replaced when the remote technician changes; while it is
     * null, handleActivityResult is skipped.
     */
    public ProMessageFragment messageFragment;
    public HorizontalScrollView menuScrollView;
    public MessageDialog messageDialog;

    public Button actionButton;
    public boolean isTabScrolled;
    public FrameLayout contentContainer;
    public boolean isMenuShown;

    public TextView statusText;
    public ImageView statusIcon;
    public DataHelper dataHelper;
    // A java.util.Timer cannot be reused once cancelled, and a TimerTask can be scheduled only
    // once, so repeating this needs a new instance of each.
    public Timer timer;
    public DiagnoseTimerTask timerTask;
    public String softPackageId;
    public OptionDialog optionDialog;
    public String[] menuItems;
    public MessageDialog noticeDialog;
    public DiagnoseHelper diagnoseHelper;
    public PageCache pageCache;
    public ArrayList<HolderItem> holderItems;
    public TaskController taskController;
    public TaskHandler taskHandler;
    public TaskRunner taskRunner;
    public LoadingDialog loadingDialog;
    public ResultCallback resultCallback;
    public boolean isExiting;
    public EventClient eventClient;
    public FrameLayout overlayContainer;
    public SessionHandler sessionHandler;
    public GuideDialog guideDialog;
    public String currentMode = "";

    /**
     * Fetched in onCreate and used there only to create wakeLock.
     */
    public PowerManager powerManager = null;
    public HolderBinder holderBinder = null;
    /**
     * A screen-dim lock acquired in onResume and released in onPause, so the screen stays on only
     * while the activity is in front.
     */
    public PowerManager.WakeLock wakeLock = null;
    public TaskMonitor taskMonitor = null;
    public BridgeConnector bridgeConnector = null;
    public ActivityResultListener activityResultListener = null;
    // Being final and not set here, each of these must be assigned exactly once in every
    // constructor.
    public int retryLimit;
    public int connectTimeout;
    public int requestCode;
    public int pageSize;

    public boolean isConnected;
    /**
     * Cleared at the end of releaseDiagnoseResources.
     */
    public boolean isPaused;
    public String vehicleName;
    public String diagnosePath;
    public String language;
    /**
     * Defaults to empty rather than null because it is passed straight to the menu-title loader
     * for request 20013.
     */
    public String vinCode = "";
    public String carModel;
    public String softVersion;
    public int diagnoseType;
    public boolean isFromHistory;
    public TaskGroup taskGroup;
    public int currentPage;
    public boolean isReportSaved;
    public TextView menuTitleText;
    public View menuView;
    public TextView subTitleText;
    public View subMenuView;
    public int selectedTab;
    public boolean isTabInitialized;
    public int scrollOffset;
    public boolean isRemoteConnected;
    public RemoteAgent remoteAgent;
    public Messenger serviceMessenger;
    public boolean isServiceBound;
    // Tracks the wake lock's state separately from the lock object held above.
    public boolean isWakeLockHeld;
    public boolean isClosing;
    // Final, so the same receiver instance is used for every register and unregister. The flag
    // below records whether it is currently registered, because unregistering a receiver that is
    // not registered throws IllegalArgumentException.
    public BroadcastReceiver broadcastReceiver;
    public boolean isReceiverRegistered;
    /**
     * True from onResume until onPause.
     */
    public boolean isPanelExpanded;
    public MessageDialog confirmDialog;
    public boolean isBackPressed;
    public boolean isRefreshPending;
    public int panelHeight;
    public Handler handler;
    public QueueManager queueManager;
    public QueueTask.Listener queueListener;
    public PlatformBridge platformBridge;

    /**
     * Static, so every instance shares it; each onCreate replaces it and onDestroy releases it.
     * onRawData dereferences it without a check, so it must be assigned before any raw data arrives.
     */
    public static DiagnoseDataHandler diagnoseManager = null;
    /**
     * Static flag cleared by releaseDiagnoseResources2 when a session is torn down.
     */
    public static boolean isDiagnosing;
    /**
     * Holds the diagnose path and language that the SmartBox30 update-finished broadcast reuses to
     * restart diagnosis; while it is null, that broadcast does nothing.
     */
    public DiagnoseEdgeParameters diagnoseEdgeParameters;
    public TextView titleTextView;
    public ImageView panelArrowView;
    public String currentCarName;
    /**
     * Candidate software ids for the VIN that was read. The VIN_CAR_ARRAY branch fills it from the
     * intent, joins it into a comma list, and then replaces it with the matched ids split back on
     * commas.
     */
    public String[] vinCarArray;
    public TipDialog tipDialog;
    public CarSoftwareMatcher carSoftwareMatcher;
    public SoftwareDbManager softwareDbManager;
    public DiagnoseStateListener diagnoseStateListener;
    public DiagnoseUiListener diagnoseUiListener;
    public DiagnoseDataListener diagnoseDataListener;
    public ProgressTipDialog progressTipDialog;
    public RemoteDiagInfo remoteDiagInfo = null;
    public DeviceConnectHelper deviceConnectHelper = null;
    public WebRemoteHandler webRemoteHandler = null;
    public final int maxRetryCount;

    public final int maxRetries;
    public final int modeSingle;
    public final int modeMulti;
    public boolean isRestarting;
    public String carSoftName;
    public String serialNo;
    public String softLanguage;
    // counts retries of the failed address request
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
	/**
	 * Reset to 0 by loadBundleArgs and passed on to handleAutoSearchResult.
	 */
	public int retryCount;
    /**
     * Starts true and is switched off right after the first low-voltage dialog is shown, so later
     * readings below the threshold do not open a second dialog.
     */
    public boolean lowVoltageTipEnabled;
    public SpeechDataCallback speechCallback;
    /**
     * Attached as replyTo to every message built here, and passed with raw data to
     * diagnoseManager, so service replies are routed back to this activity.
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
    public boolean remoteWaiting;
    public boolean logUploading;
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
    public boolean pendingConnect;
    public String realName;
    public TpmsBinUtil tpmsBinUtil;
    public Button functionButton;
    public FrameLayout contentLayout;
    public boolean specialMode;
    public ImageView titleIcon;
    /**
     * A new task is created for each countdown, because a TimerTask that has been cancelled or
     * already scheduled cannot be scheduled again.
     */
    public DiagnoseTimerTask timeoutTask;
    public String deviceSerial;
    public ConfirmDialog exitDialog;
    public MessageDialog exitMessageDialog;
    public String[] pageNames;
    public DiagnoseAssistant diagnoseAssistant;
    public BrandResolver brandResolver;
    /**
     * Filled by loadSoftwareVersion and sorted newest first there; it may be null when the
     * resolver returns no list.
     */
    public ArrayList<SoftwareVersion> versionList;
    /**
     * Holds the PreferenceHelper instance fetched in onCreate.
     */
    public DiagnoseCallback diagnoseCallback;
    public PreferenceHelper preferenceHelper;
    public DiagnoseStateListener stateListener;
    public DiagnoseActionListener actionListener;
    public boolean foreground;
    public AutoSearchResult autoSearchResult;
    public FrameLayout leftContainer;
    /**
     * Null-checked by every method that uses it here, so device state updates and commands are
     * dropped silently while it is null.
     */
    public DiagnoseConnectionHelper connectionHelper;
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
    public String areaId;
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
    public boolean hintShown;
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
    /**
     * When true, showExitConfirmDialog skips the dialog once and resets the flag, and
     * returnToPreviousPage goes to MineActivity instead of the tools or session exit path.
     */
    public boolean autoSearch;
    /**
     * Set to the activity itself in onCreate, then passed to dialogs, preferences and helpers as
     * their context.
     */
    public Context appContext;
    /**
     * saveServiceAddress writes into this object without a null check, so it must be set before a
     * remote session in mode 1 is launched.
     */
    public ChatUserInfo currentDiagnoseInfo = null;

    /**
     * Gets every activity result whose request code is not handled by a branch of its own.
     */
    public ActivityResultListener activityCallback = null;
	// Indexed by selectIndex in handleAutoSearchResult; the chosen entry supplies the version for
	// path lookup and the language passed to startDiagnose.
	public ArrayList<SoftwareVersion> menuItems2;
	// The field and its getter share a name; scheduleHandlerDelay posts to it, so it must be
	// assigned before that call.
	public Handler getHandler;
	// Created lazily by getVersionInfo, so that method never returns null.
	public CyOrderInfo dialogHolder;

    /**
     * Set through setMessageCallback.
     */
    public MessageCallback callback;
	public ActionCallback connectionState;
    public boolean isDestroyed;
	// When true, buildDiagnoseBundle adds vin_scan, and auto-search picks the write variants that
	// carry the VIN instead of the read variants.
	public boolean diagPaused;
	// Reset to false at the start of every handleAutoSearchResult call; it becomes true only on
	// the QUICKVIN write path, and its negation is passed to startDiagnose as showSubtitle.
	public boolean isDataReady;
	public String selectedSoftName;
	public View contentView;
    public MessageDialog alertDialog;
    /**
     * alertDialog2 is the retry-or-exit dialog for flow 20014; a copy that is still showing is
     * dismissed before a new one is built.
     */
    public MessageDialog alertDialog2;
    public ConnectionHelper connectionHelper2;
    /**
     * Read by handleVinCarArray: one usable entry is diagnosed directly, more than one opens a
     * picker, and null or empty ends the VIN search as failed.
     */
    public String[] carSoftwareList;
   public String appName;

    public PathUtils diagnoseConfig;
	/**
	 * Set in onTitleUpdate from PathUtils.isNewFrameFlag. It is sent as "IsNewFrame", returned by
	 * isNewFrame, and while true refreshVoltageView does nothing.
	 */
	public boolean hasLeftContainer;
    /**
     * Read by handleExit before any release step and passed to showExitConfirmDialog as its
     * confirm argument.
     */
    public boolean exitDialogFlag;
    public String currentSoftwareId;
    /**
     * Guard for handleExit: the first call sets it and any later call returns without doing
     * anything while it stays true.
     */
    public boolean isConnecting;

	public ZenlaNoDialog softwareSelectDialog;
   // Set only by checkOnlineConfig, and only when a readable online configuration has not yet
   // expired.
   public boolean isDownloading;
    public String currentSerialNumber;
    /**
     * Set to true only as one of the last steps of releaseDiagnoseResources, so it reads true only
     * after teardown has run.
     */
    public boolean diagFinished;
    /**
     * Set when the exit dialog is shown and cleared by onExitDiagnose.
     */
    public boolean connectFailed;
    /**
     * Holds the selected sub-label index stored by updateSubLabelBar. The value -1, or any index
     * outside the tab list, means no tab is scrolled into view.
     */
    public int otherVer;
    /**
     * Holds at most one controller. startRemoteListener releases the previous one before it
     * replaces it.
     */
    public DiagnoseController diagnoseHandler = null;
    public BaseDialog currentDialog;
    public View bottomBarView;
    /**
     * Inflated lazily on the first switch to the left-container layout and reused after that, so
     * repeated switches do not inflate it again.
     */
    public View newLayoutView;

    public TextView titleView2;
    /**
     * Created together with leftTabScroll on the first updateSubLabelBar call, and cleared and
     * refilled on every call after that.
     */
    public ArrayList<TextView> subLabelViews;
    public HorizontalScrollView leftTabScroll;
    public HorizontalScrollView addressScrollView;
    /**
     * Overwritten with the current time by recordDiagTime. It is separate from the "diagStartTime"
     * preference that the elapsed time is measured against.
     */
    public Long diagStartTime;
    public Long diagDuration;
    public View slidingContainer;
    public SlidingUpPanelLayout slidingPanel;
    public DiagnosePageHelper pageHelper;
    public String selectedPath;
    public SerialBlackList serialBlackList;
    public ActivityResultHost activityResultHost;

    /**
     * Dropped after one result is delivered, so each launch with code 274 needs it set again.
     */
    public ResultCallback activityResultCallback;

    /**
     * Gets key events before this activity's own back handling, and is told when printing fails.
     */
    public KeyEventCallback diagnoseListener = null;
    public int reconnectCount;
    /**
     * Single receiver that registerDiagnoseReceiver subscribes to every diagnose-related action.
     */
    public BroadcastReceiver actionReceiver2;
    public boolean isCarSoftwareReady;
    /**
     * Built in onCreate so that back and outside taps cannot close it, and shared with
     * connectionHelper2.
     */
    public TipsDialog tipsDialog;
    public boolean isChatRoomOpen;
    public TextView chatWindowName;
    public SpeechListener networkListener;
    public SlidingUpPanelLayout.PanelSlideListener panelListener;
    /**
     * Given to DiagBundleManager in onCreate and removed from it in onDestroy.
     */
    public DiagBundleManager.BundleListener batteryListener;
	public LoadingDialog2 diagnoseBusiness;
   public BrandResolver adapterHelper;
	/**
	 * Zeroed at each startDiagnose, so the voltage view stays hidden until a positive value is
	 * set.
	 */
	public int voltageValue;
	/**
	 * Set when a send throws anything other than DeadObjectException, or when no service Messenger
	 * exists while diagnose is active.
	 */
	public boolean serviceSendFailed;
	public int panelState;
   public DiagnoseDeviceConnectManager connectManager;
   public TpmsDialog tpmsDialog;
   public DiagnoseStatusListener statusListener;
   public DiagnoseBundleHandler bundleHandler;
   public int primaryCode;
   public int secondaryCode;
   // Set to true when a remote diagnosis connection fails.
   public boolean isAutoConnect;
   public View fragmentContainerView;
   // Makes showDisconnectDialog show the service-error text; that method clears it after one use.
   public boolean diagnoseServiceError;
   public boolean restartPending;
   // Read and then cleared by finishDiagnose, so the chat room opens at most once per session.
   public boolean openChatAfterExit;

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

    /**
     * Callback for diagnose result tracking
     */
    public interface ResultCallback {
        /**
         * The payload is typed as Object, so implementers must cast it to whatever type the caller
         * sends.
         */
        void onSuccess(Object data);

        void onFailure(Object data);
    }

	// Sorts software versions from newest to oldest
	public class VersionComparator implements Comparator<SoftwareVersion> {
		@Override
		public int compare(SoftwareVersion arg0, SoftwareVersion arg1) {
			double a = Double.parseDouble(arg0.getVersion().replace("V", ""));
			double b = Double.parseDouble(arg1.getVersion().replace("V", ""));
			// A positive result when arg1 is larger puts the larger version first, giving
			// descending order: V10.00 sorts before V2.10.
			if (b > a) {
				return 1;
			} else if (b < a) {
				return -1;
			}
			return 0;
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
                    String orderWord = ((SpeechCommand.Result) data).getArrCmdAtt().get(0)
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
                            // The text is shown in the middle of the screen.
                            ToastUtil.showMessageAtGravity(DiagnoseActivity.getActivityContext(DiagnoseActivity.this),
                                    text, Gravity.CENTER);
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
                        // up by the session's current tag, and a value of 2 means the device
                        // took the baud rate the analyzer asked for; any other value means it failed.
                        if (key.equals("device_information_smartbox_config_status")
                                && (AppUtils.isSmartBox30(DiagnoseActivity.getActivityContext(DiagnoseActivity.this))
                                || AppUtils.isSmartLink(DiagnoseActivity.getActivityContext(DiagnoseActivity.this)))) {
                            DiagnoseActivity.this.onCanAnalyzerBaudRateSet(msg.getData().getInt("device_information_value") == 2);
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
                                boolean showPrefix = GDApplication.isPadLayout() || GDApplication.isSmartVariant()
                                        || GDApplication.isLiteEdition();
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
                                    .showMessageCancelable(com.renvenix.x431.diag.R.string.dialog_title_default,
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
                        SmartDiagManager.getInstance().request(DiagnoseActivity.this, new app.base.common.callback.ResultCallback() {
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
                        && !AppUtils.isDemoMode(DiagnoseActivity.getActivityContext(DiagnoseActivity.this))) {
                    DiagnoseActivity.getDeviceConnectHelper(DiagnoseActivity.this).onUsbDeviceAttached(intent);
                    return;
                }
                // 蓝牙断开或蓝牙被关闭
                boolean bluetoothOff = action.equals("android.bluetooth.device.action.ACL_DISCONNECTED")
                        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && action.equals("android.bluetooth.adapter.action.STATE_CHANGED")
                        && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF) == BluetoothAdapter.STATE_OFF);
                // The adapter state extra defaults to STATE_OFF, so a state-change intent without
                // that extra is also treated as Bluetooth off. The adapter check applies only from
                // API 23.
                if (bluetoothOff && !AppUtils.isDemoMode(DiagnoseActivity.getActivityContext(DiagnoseActivity.this))) {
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
                                com.renvenix.x431.diag.R.string.remotediagnoseconnected, Gravity.CENTER);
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
                        if (GDApplication.isPartnerEdition()) {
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
                        if (DiagnoseActivity.getDiagnoseController(DiagnoseActivity.this).getCurrentState() < DiagnoseController.STATE_STOPPED) {
                            DiagnoseActivity.getDiagnoseController(DiagnoseActivity.this).stopDiagnose();
                            Message message = Message.obtain(null, DiagnoseDataHandler.MSG_STOP);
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
                        Message message = Message.obtain(null, DiagnoseDataHandler.MSG_STOP);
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
                    ServerSelectDialog.showInstance(DiagnoseActivity.getActivityContext(DiagnoseActivity.this));
                    return;
                }
                if ("SHOW_RECONNECT_DIAGLOG".equals(action)) {
                    // The cached server list is cleared and any open server dialogs are closed
                    // before the reconnect dialog is shown.
                    ServerListCache.getInstance().clear();
                    ServerTestDialog.dismissDialog();
                    ServerSelectDialog.dismissInstance();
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
        panelListener = new SlidingUpPanelLayout.PanelSlideListener() {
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
                    if (DiagnoseActivity.getDiagnoseController(DiagnoseActivity.this).getCurrentState() < DiagnoseController.STATE_STOPPED) {
                        DiagnoseActivity.getDiagnoseController(DiagnoseActivity.this).stopDiagnose();
                        Message message = Message.obtain(null, DiagnoseDataHandler.MSG_STOP);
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

    public static void callStartDiagnose(DiagnoseActivity activity, String carName, String path, String language, boolean showSubtitle) {
        activity.startDiagnose(carName, path, language, showSubtitle);
    }

    public static String getSoftPackageId(DiagnoseActivity activity) {
        return activity.softPackageId;
    }

    public static void callStartDiagnoseByFlag(DiagnoseActivity activity, String flag) {
        activity.startDiagnoseByFlag(flag);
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
     * Takes no activity argument because diagnoseManager is a static field shared by all
     * instances.
     */
    public static DiagnoseDataHandler getDiagnoseDataHandler() {
        return diagnoseManager;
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

    public static void callOnTitleUpdate(DiagnoseActivity activity, String path, String language) {
        activity.onTitleUpdate(path, language);
    }

    public static TextView setHintText(DiagnoseActivity activity, TextView view) {
        activity.hintText = view;
        return view;
    }

    public static void callSwitchLeftContainer(DiagnoseActivity activity) {
        activity.switchLeftContainer();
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
        activity.onExitDiagnose();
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

    public static void callSetForeground(DiagnoseActivity activity, boolean state) {
        activity.setForeground(state);
    }

    public static void callUpdateDiagnoseView(DiagnoseActivity activity) {
        activity.updateDiagnoseView();
    }

    /**
     * Forwards to setForeground exactly as callSetForeground does.
     */
    public static void applySetForeground(DiagnoseActivity activity, boolean state) {
        activity.setForeground(state);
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
        activity.releaseDiagnoseResources2();
    }

    public static void callResumeDiagnose(DiagnoseActivity activity) {
        activity.resumeDiagnose();
    }

    public static Messenger getReplyMessenger(DiagnoseActivity activity) {
        return activity.replyMessenger;
    }

    public static void callStopTimer(DiagnoseActivity activity) {
        activity.sendOutTimeMessage(false);
    }

    public static void callHandleDiagnoseIntent(DiagnoseActivity activity, Intent intent, boolean resume) {
        activity.handleDiagnoseIntent(intent, resume);
    }

    public static void callAdjustHeadLayoutPadding(DiagnoseActivity activity) {
        activity.adjustHeadLayoutPadding();
    }

    public static boolean setServiceBound(DiagnoseActivity activity, boolean bound) {
        activity.serviceBound = bound;
        return bound;
    }

    public static void callInitDiagnoseEnvironment(DiagnoseActivity activity) {
        activity.initDiagnoseEnvironment();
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

    public static void callResetDiagnoseData(DiagnoseActivity activity) {
        activity.resetDiagnoseData();
    }

    public static void callInitLeftMenu(DiagnoseActivity activity) {
        activity.initLeftMenu();
    }

    public static void callHandleVinCarArray(DiagnoseActivity activity) {
        activity.handleVinCarArray();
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

    public static void callLoadSoftwareVersion(DiagnoseActivity activity, Bundle bundle) {
        activity.loadSoftwareVersion(bundle);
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

    public static void callClearDiagnoseState(DiagnoseActivity activity) {
        activity.clearDiagnoseState();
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
        diagnoseManager.sendMessage(serial, data, replyMessenger);
    }

    /**
     * Does nothing while connectionHelper is null.
     */
    public void updateDeviceStatus(int deviceType, boolean connected) {
        if (this.connectionHelper != null) {
            this.connectionHelper.updateDeviceState(deviceType, connected);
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
        DiagnoseSession.getInstance().setRemoteMessage(null);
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
            if (DiagnoseSession.getInstance().isQuickMode() && DiagnoseSession.getInstance().selectedSystems.size() == 0) {
                DiagnoseSession.getInstance().reset();
                resetDiagnoseData();
                DiagnoseSession.getInstance().sendStatus(8, 0, "");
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
        if (this.connectionHelper != null) {
            this.connectionHelper.sendDiagnoseCommand(digest, packageName, sptId, classMode, parameter);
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
        return view != null && view.getVisibility() == View.VISIBLE
                && view.findViewById(com.renvenix.x431.diag.R.id.left_view_close_layout).getVisibility() == View.GONE ? true
                : busy;
    }

    public Messenger obtainReplyMessenger() {
        return replyMessenger;
    }

    /**
     * With no leftContainer nothing happens, not even the message. Visibility toggles between
     * VISIBLE and GONE.
     */
    public void setLeftContainerVisible(boolean visible) {
        if (this.leftContainer != null) {
            this.leftContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
            // During real data collection, message 4105 tells the service the panel state:
            // isDataCollectPause is true while the panel is shown and false once it is hidden.
            if (DiagnoseSession.getInstance().isDataCollecting()) {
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
        if (this.connectionHelper != null) {
            this.connectionHelper.setDeviceEnabled(enabled);
        }
    }

    /**
     * The caller chooses the message code; only the "datastream_record" flag in the bundle is
     * fixed here. The data stream is recorded while the flag is on.
     */
    @Override
    public void onToggle(boolean selected, int command) {
        getDiagnoseInfo().setDatastreamRecord(selected);
        if (selected) {
            DataStreamRecorder.getInstance().start(getDiagnoseInfo().getSoftPackageid());
        } else {
            DataStreamRecorder.getInstance().stop();
        }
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
        // A link made for the CAN analyzer hands the device to the analyzer page; no diagnosis starts.
        if (state == 1 && getIntent() != null && getIntent().hasExtra("can_analyzer")) {
            onTitleUpdate(null, null);
            return;
        }
        if (state == 1) {
            // The session is initialised and started only when the status is still 0, before the
            // status is overwritten with the identity below.
            if (getDiagnoseState().getDiagnoseStatue() == 0) {
                DiagnoseSession.getInstance().clearDiagInfo();
                DiagnoseSession.getInstance().isSessionActive = true;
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
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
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
                        DiagnoseSession.getInstance().isDataCollecting() ? com.renvenix.x431.diag.R.string.exit_data_collection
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
                // For state 2 the stored serial number is checked against the black list; a match
                // swaps in the black-list text, and the debug line is written only when DebugLog
                // is enabled.
                boolean inBlackList = SerialBlackList.isInBlackList(this.context, PreferenceHelper.getInstance(this.context).getString("serialNo"));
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
                public void onPositiveClick(View view, int position) {
                    DiagnoseActivity.this.updateDiagnoseView();
                    DiagnoseActivity.this.startDiagnoseByFlag(null);
                    dismiss();
                }
            }.showTextCancelable(getResources().getString(com.renvenix.x431.diag.R.string.dialog_title_default), message, false);
        }
    }

	// Returns null until the static diagnoseManager has been assigned.
	public DiagnoseUIDataBusiness getDiagnoseUIDataBusiness() {
		return diagnoseManager != null ? diagnoseManager.getUiDataBusiness() : null;
	}

	public void setCurrentSession(ActionCallback actionCallback) {
		connectionState = actionCallback;
	}

	/**
	 * 向诊断服务发送命令数据
	 * @param type    数据类型
	 * @param decrypt 数据内容
	 */
	@Override
	public void onBytesReceived(int type, byte[] decrypt) {
		// Message what-code 29 carries the type under "type" and the bytes under "cmd"; replyTo
		// lets the service answer this activity.
		Message message = Message.obtain(null, 29);
		message.replyTo = getReplyMessenger();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putByteArray("cmd", decrypt);
		message.setData(bundle);
		sendMessage(message);
	}

	public MessageDialog getDialog() {
		return alertDialog;
	}

	// Prompts for a VIN only when autoSearch is false and the session is in neither the
	// no-VIN-prompt mode nor FUN_TYPE_7 mode; diagnosis info is cleared before the prompt.
	public final void checkAndStartFlow() {
		if (!autoSearch && !DiagnoseSession.getInstance().isEntryType(DiagnoseSession.MODE_NO_VIN_PROMPT)) {
			if (!DiagnoseSession.getInstance().isEntryType(DiagnoseSession.MODE_FUN_TYPE_7)) {
				// 清除诊断信息
				DiagnoseSession.getInstance().clearDiagInfo();
				// The TPMSGUN_DIAG model also needs the diagnose state cleared, which other
				// passenger flows keep.
				if (DiagnoseSession.getInstance().isEntryType("TPMSGUN_DIAG")) {
					DiagnoseSession.getInstance().clearDiagnoseState();
				}
				boolean isAllowManual;
				// Manual entry is allowed only on devices that are not check or analyzer devices
				// and not in HTT_M_CHECK_DIAG mode; the other branch always clears the diagnose
				// state.
				if (!ProductUtils.isCheckDevice(appContext) && !DiagnoseSession.getInstance().isEntryType("HTT_M_CHECK_DIAG")
						&& !ProductUtils.isAnalyzerDevice(appContext)) {
					isAllowManual = true;
				} else {
					// If the CAN analyzer fragment is current, its own VIN dialog is shown and the
					// generic prompt is skipped.
					if (CanAnalyzerFragmentSimple.class.getName().equals(DiagnoseSession.getInstance().getCurrentFragmentName())) {
						DiagnoseSession.getInstance().clearDiagnoseState();
						VinInputDialog.showForCanAnalyzer(this);
						return;
					}
					DiagnoseSession.getInstance().clearDiagnoseState();
					isAllowManual = false;
				}
				VinInputDialog.show(this, isAllowManual);
			}
		}
	}

	@Override
	public int getStatus() {
		// Returns a width in pixels rather than a status code. With a 1080 px screen and a visible
		// left panel: if the close layout is GONE the result is 1080*0.65 = 702; otherwise it is
		// 1080*26/27 = 1040; without the panel it stays 1080.
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		if (hasLeftContainer){
			View leftContentViewContainer = findViewById(R.id.layout_fragment_left_contanier);
			if (null != leftContentViewContainer && leftContentViewContainer.getVisibility() == View.VISIBLE) {
				View leftContentViewCloseLayout = leftContentViewContainer.findViewById(R.id.left_view_close_layout);
				if (null != leftContentViewCloseLayout) {
					if (leftContentViewCloseLayout.getVisibility() == View.GONE) {
						screenWidth = (int) (screenWidth * 0.65D);
					} else {
						screenWidth = (int) (screenWidth * (26.0D / 27D));
					}
				}
			}
		}
		return screenWidth;
	}

	public Handler getHandler() {
		return getHandler;
	}

	// Returns early while the dialog is already showing, so repeated calls never stack dialogs.
	// Confirm exits remote diagnosis, refreshes the view only when the diagnose status is 1, and
	// then reports step 1.
	public final void showExitDialog() {
		if (exitMessageDialog != null && exitMessageDialog.isShowing())
			return;
		exitMessageDialog = new MessageDialog(this.appContext, com.launch.core.R.string.dialog_remotediag_handler_title, R.string.dialog_remotediag_handler_MSG_ExitTip,
				false);
		exitMessageDialog.setPositiveButton(R.string.btn_confirm, true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				DialogUtils.exitRemoteDiagnose(getAppContext(DiagnoseActivity.this));
				if (DiagnoseActivity.this.getDiagnoseInfo().getDiagnoseStatue() == 1) {
					DiagnoseActivity.refreshDiagnoseView(DiagnoseActivity.this);
				}

				onStepChanged(1);
			}
		});
		exitMessageDialog.setNegativeButton(R.string.btn_canlce, true, null);
		exitMessageDialog.show();
	}

	@Override
	public ChatUserInfo getUpdateInfo() {
		return currentDiagnoseInfo;
	}

	public DiagnoseCallback getDiagnoseCallback() {
		return diagnoseCallback;
	}

	public void setCallbackText(String text) {
		if (diagnoseCallback != null) {
			diagnoseCallback.onTitleChanged(text);
		}
	}

	@Override
	public void onCommandResult(String commandId, String text, int sequence) {
		// Requires diagnoseManager to be set; replies from the service go to replyMessenger.
		diagnoseManager.sendTextMessage(commandId, text, sequence, replyMessenger);
	}

	public boolean isRunning() {
		return exitDialogFlag;
	}

	// Does nothing while connectionHelper2 is null.
	public void sendToEcuHandler(Object handler) {
		if (connectionHelper2 != null) {
			connectionHelper2.send(handler);
		}
	}

	@Override
	public void setDataCallback(DiagnoseDataCallback dataCallback) {
		diagnoseManager.setFragmentCallback(dataCallback);
	}

	public final Bundle buildDiagnoseBundle() {
		// Side effect: stores the upper-cased package id, using the default locale, as
		// currentSoftwareId; the same value is sent under "carName".
		currentSoftwareId = getDiagnoseInfo().getSoftPackageid().toUpperCase(Locale.getDefault());
		Bundle bundle = new Bundle();
		bundle.putString("serialNum", getDiagnoseInfo().getSerialNum());
		bundle.putString("appVer", getDiagnoseInfo().getAppVersion());
		bundle.putString("carName", getDiagnoseInfo().getSoftPackageid().toUpperCase(Locale.getDefault()));
		bundle.putString("parentSoftPackageId", ProductUtils.getParentSoftPackageId(appContext, getDiagnoseInfo().getSerialNum(), getDiagnoseInfo().getSoftPackageid().toUpperCase(Locale.getDefault())));
		bundle.putString("softVer", getDiagnoseInfo().getSoftVersion());
		bundle.putString("softLan", getDiagnoseInfo().getSoftLan());

		// If the display has no bin version, it falls back to the TpmsCache entry for this serial
		// number and writes that value back to the display, so later calls reuse it.
		if (TextUtils.isEmpty(getDiagnoseInfo().getBinVersion())){
			String tpmsuuid = TpmsCache.getInstance(PathUtils.getDataPath()).getVersion(getDiagnoseInfo().getSerialNum());
			if (!TextUtils.isEmpty(tpmsuuid)) {
				getDiagnoseInfo().setBinVersion(tpmsuuid);
			}
		}
		DebugLog.log(simpleClassName, "downloadVersion=" + getDiagnoseInfo().getBinVersion());
		bundle.putString("binVer", getDiagnoseInfo().getBinVersion());
		// vin_scan is added only while diagPaused is set.
		if (diagPaused) {
			bundle.putString("vin_scan", getDiagnoseInfo().getVin());
		}
		boolean diagnoseLogSwitch = PreferenceHelper.getInstance(appContext).getBoolean("diagnose_log_switch", false);
		bundle.putBoolean("diagnoseLogSwitch", diagnoseLogSwitch);
		bundle.putBoolean("diagnoseLogWithAutosearchSwitch", PreferenceHelper.getInstance(appContext).getBoolean("diagnose_log_with_autosearch_switch", false));
		String diagnoseLogPath;
		// Alternate log mode writes to the indexed log path 1 instead of the default log path.
		if (DiagnoseSession.getInstance().isTraceEnabled()) {
			diagnoseLogPath = PathUtils.getIndexedLogPath(1);
		} else {
			diagnoseLogPath = PathUtils.getLogPath();
		}
		bundle.putString("diagnoseLogPath", diagnoseLogPath);
		bundle.putString("specificLogsPath", PathUtils.getSpecificLogsPath());
		Logger.info("DiagnoseActivity", "diagnoseLogSwitch=" + diagnoseLogSwitch + " diagnoseLogPath = "+ diagnoseLogPath);
		return bundle;
	}

	/**
	 * @param carName 车的名称
	 * @param path     车的路径
	 * @param language 车对应的语言
	 */
	public final void startDiagnose(String carName, String path, String language, boolean showSubtitle) {
		Logger.debug("DiagTrace", "packageId=" + softPackageId + ",name=" + carName);
		if (carName.equalsIgnoreCase("Demo") || carName.equalsIgnoreCase("演示程序") || carName.equalsIgnoreCase("演示程式") || "HD_DEMO".equals(softPackageId)) {
			// In trial mode without a login, the start time is stored under diagStartTime and the
			// syncing flag is raised.
			if (PreferenceHelper.getInstance(appContext).getBoolean("tryFlag", false) && !AppConfig.isLoggedIn){
				Long diagStartTime = System.currentTimeMillis();
				PreferenceHelper.getInstance(appContext).putLong("diagStartTime",diagStartTime);
				AppConfig.isSyncing = true;
			}
			// A bluetooth question is asked only when the diagnose status is at least 2, no device
			// is linked and no plate is required. The left button maps to onDialogResult(0), the
			// right one releases resources and then enters.
			if (getDiagnoseInfo().getDiagnoseStatue() >= 2){
				if (!MainActivity.isDeviceLinked()&&!DiagnoseSession.getInstance().isPlateRequired()){
					if (!DiagnoseConstants.DIAG_INPUT_TYPE.equals("2")){
						ConfirmDialog alertDialog = new ConfirmDialog() {
							@Override
							public void onConfirm() {
								onDialogResult(0, path, language);
							}

							@Override
							public void onCancel() {
								releaseDiagnoseResources3();
								onTitleUpdate(path, language);
							}
						};
						alertDialog.show(this, R.string.dialog_title_default, R.string.if_connect_bluetooth_message, R.string.if_connect_bluetooth_left_btn,
								R.string.if_connect_bluetooth_right_btn, false);
					}else {
						releaseDiagnoseResources3();
						onTitleUpdate(path, language);
					}
				}else {
					onTitleUpdate(path, language);
				}
			}else {
				onTitleUpdate(path, language);
			}
		} else {
			if (!showSubtitle || (PathUtils.hasFeature(path,"DIRENTER") && GDApplication.isSupportDirectEnter())) {
				onTitleUpdate(path, language);
			} else {
				onDialogResult(-1, path, language);
			}
		}
	}

	// Only deletes the native libraries through DiagnoseSession; no service call is made here.
	public final void stopDiagnoseService() {
		DiagnoseSession.deleteNativeLibs(appContext);
	}

	@Override
	public void onDownloadProgress(String text, String name, int position, int total) {
		diagnoseManager.sendPagedMessage(text, name, position, total, replyMessenger);
	}

	// Returns isDownloading, not autoSearch.
	public boolean isAutoSearchEnabled() {
		return isDownloading;
	}

	// A null array shows nothing, and empty entries are skipped. For example {"ECUAID", "", "abc"}
	// yields two items: a checked, localized "other" item with id ECUAID, and the item that
	// BrandResolver finds for "ABC". The dialog cannot be cancelled.
	public void showSelectDialog(String[] softIds, AdapterView.OnItemClickListener listener) {
		if (softIds == null) {
			return;
		}
		List<SoftItem> list = new ArrayList<SoftItem>();
		for (String contents : softIds) {
			if (!(TextUtils.isEmpty(contents))) {
				String softId = contents.toUpperCase();
				SoftItem softItem;
				if (contents.equalsIgnoreCase("ECUAID")) {
					softItem = new SoftItem();
					softItem.setName(appContext.getResources().getString(R.string.other_name));
					softItem.setDisplayName(softItem.getName());
					softItem.setSoftPackageId(softId);
					softItem.setChecked(true);
				} else {
					softItem = BrandResolver.getInstance(appContext).findSoftItem(softId);
				}
				list.add(softItem);
			}
		}
		softwareSelectDialog = new ZenlaNoDialog(appContext, list, listener);
		softwareSelectDialog.setCancelable(false);
		softwareSelectDialog.show();
	}

	@Override
	public CyOrderInfo getVersionInfo() {
		if (dialogHolder == null) {
			dialogHolder = new CyOrderInfo();
		}
		return dialogHolder;
	}

	public ChatUserInfo getVehicleDevice() {
		return currentDiagnoseInfo;
	}

	public final void openWalletReward(){
		startActivity(new Intent(appContext, WalletRewardActivity.class));
	}

	public int getSelectedPosition() {
		return retryCount;
	}

	// Returns silently, with isDataReady already false, when the config, list or car name is
	// missing or the index is past the end of menuItems2.
	public final void handleAutoSearchResult(int selectIndex, Bundle bundle) {
		isDataReady = false;
		if (diagnoseConfig == null || menuItems2 == null || carName == null) {
			return;
		}

		if (selectIndex >= menuItems2.size())
			return;
		String version = menuItems2.get(selectIndex).getVersion();
		String installPath = diagnoseConfig.getInstallPath(appContext, carName, softPackageId, version);
		String soPath = diagnoseConfig.getSoPath(appContext, carName, softPackageId, version);
		// Argument building runs only for the AUTOSEARCH and HD_AUTOSEARCH ids, case-insensitive.
		// Precedence is: an explicit FunType in the bundle, then autoSearch (16), then FUN_TYPE_7
		// mode (7), then the features in FunPara.so. If no branch matches, the static argument
		// string keeps its previous value.
		if ("AUTOSEARCH".equalsIgnoreCase(softPackageId)||"HD_AUTOSEARCH".equalsIgnoreCase(softPackageId)) {
			// auto_type defaults to 0; the value 40 selects the USA variants for heavy-duty cars.
			int position = bundle.getInt("auto_type", 0);
			if (bundle.containsKey("FunType")) {
				DiagnoseConstants.DIAG_AutoSearchSetArgs = bundle.getString("FunType");
			} else {
				if (autoSearch){
					DiagnoseConstants.DIAG_AutoSearchSetArgs = "{FunType=16}";
				} else if (DiagnoseSession.getInstance().isEntryType(DiagnoseSession.MODE_FUN_TYPE_7)) {
					DiagnoseConstants.DIAG_AutoSearchSetArgs = "{FunType=7}";
				} else {
					String funPara = soPath + File.separator + "FunPara.so";
					if (diagPaused) {
						    // isDataReady is true only for NorleDor with asanmode support and a
						    // QUICKVIN function; it adds an INIT=2 part and comma separators.
						    if (GDApplication.isNorleDor()&& FeatureConfig.getInstance().getAsanmodeSupport() && PathUtils.hasFunction(funPara, "QUICKVIN")) {
								isDataReady = true;
							} else {
								isDataReady = false;
							}

						// Example: a passenger car with WRITE_INFO and currentCarName "X" gives
						// "{FunType=2}{VIN=X}", or "{FunType=2},{VIN=X},{INIT=2}" when isDataReady
						// is true.
						if (ProductUtils.isPassengerCar(carName, appContext)) {
							if (PathUtils.hasFunction(funPara, "WRITE_INFO")) {
								DiagnoseConstants.DIAG_AutoSearchSetArgs = "{FunType=2}" + "{VIN=" + currentCarName + "}";
								if (isDataReady){
									DiagnoseConstants.DIAG_AutoSearchSetArgs = "{FunType=2}" + ",{VIN=" + currentCarName + "}" +",{INIT=2}";
								}
							}
						} else if (ProductUtils.isHeavyDuty(carName, appContext)) {
							if (position == 40) {
								if (PathUtils.hasFunction(funPara, "HD_WRITE_USA")) {
									DiagnoseConstants.DIAG_AutoSearchSetArgs = "{FunType=9}" + "{VIN=" + currentCarName + "}";
									if (isDataReady){
										DiagnoseConstants.DIAG_AutoSearchSetArgs = "{FunType=9}" + ",{VIN=" + currentCarName + "}" +",{INIT=2}";
									}
								}
							} else {
								if (PathUtils.hasFunction(funPara, "HD_WRITE_INFO")) {
									DiagnoseConstants.DIAG_AutoSearchSetArgs = "{FunType=4}" + "{VIN=" + currentCarName + "}";
									if (isDataReady){
										DiagnoseConstants.DIAG_AutoSearchSetArgs = "{FunType=4}" + ",{VIN=" + currentCarName + "},{INIT=2}";
									}
								}
							}
						} else if (ProductUtils.isCommercialVehicle(carName, appContext)) {
							if (ProductUtils.isUsaRegion(appContext)) {
								if (PathUtils.hasFunction(funPara, "HD_WRITE_USA")) {
									DiagnoseConstants.DIAG_AutoSearchSetArgs = "{FunType=9}" + "{VIN=" + currentCarName + "}";
									if (isDataReady){
										DiagnoseConstants.DIAG_AutoSearchSetArgs = "{FunType=9}" + ",{VIN=" + currentCarName + "}" +",{INIT=2}";
									}
								}
							} else {
								if (PathUtils.hasFunction(funPara, "HD_WRITE_INFO")) {
									DiagnoseConstants.DIAG_AutoSearchSetArgs = "{FunType=4}" + "{VIN=" + currentCarName + "}";
									if (isDataReady){
										DiagnoseConstants.DIAG_AutoSearchSetArgs = "{FunType=4}" + ",{VIN=" + currentCarName + "},{INIT=2}";
									}
								}
							}
						}
					} else {
						if (ProductUtils.isPassengerCar(carName, appContext)) {
							if (PathUtils.hasFunction(funPara, "READ_INFO")) {
								DiagnoseConstants.DIAG_AutoSearchSetArgs = "{FunType=1}";
							}
						} else if (ProductUtils.isHeavyDuty(carName, appContext)) {
							if (position == 40) {
								if (PathUtils.hasFunction(funPara, "HD_READ_USA")) {
									DiagnoseConstants.DIAG_AutoSearchSetArgs = "{FunType=8}";
								}
							} else {
								if (PathUtils.hasFunction(funPara, "HD_READ_INFO")) {
									DiagnoseConstants.DIAG_AutoSearchSetArgs = "{FunType=3}";
								}
							}
						} else if (ProductUtils.isCommercialVehicle(carName, appContext)) {
							if (ProductUtils.isUsaRegion(appContext)) {
								if (PathUtils.hasFunction(funPara, "HD_READ_USA")) {
									DiagnoseConstants.DIAG_AutoSearchSetArgs = "{FunType=8}";
								}
							} else {
								if (PathUtils.hasFunction(funPara, "HD_READ_INFO")) {
									DiagnoseConstants.DIAG_AutoSearchSetArgs = "{FunType=3}";
								}
							}
						}
					}
				}
			}
			Logger.info("XEE","最终AUTOSEARCH进入方式:"+DiagnoseConstants.DIAG_AutoSearchSetArgs);
		}

		// An empty or null install path shows a vehicle-data failure message instead. Exceptions
		// from filling info or starting are caught and printed, so no dialog appears for them.
		if (installPath != null && installPath.length() != 0) {
			try {
				fillDiagnoseInfo(selectIndex);
				Logger.debug(simpleClassName, "path=" + installPath);
				// appName is passed as the car name; a QUICKVIN write sets isDataReady, so
				// showSubtitle is false and a non-demo package enters directly.
				startDiagnose(appName != null ? appName : "", installPath, menuItems2.get(selectIndex).getLanguage(), !isDataReady);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			BaseDialog alertDialog = new MessageDialog(appContext, R.string.dialog_title_default, R.string.msg_get_vehicle_data_failed_with_connector_changed, false);
			alertDialog.setPositiveButton(R.string.btn_confirm, true, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			alertDialog.show();
		}

	}

	// Posts what-code 20505 with arg1 1 to getHandler after 1000 ms; getHandler must be non-null.
	public void scheduleHandlerDelay() {
		Message message = getHandler.obtainMessage(20505, 1, 0);
		getHandler.sendMessageDelayed(message, 1000L);
	}

    public boolean isStartupDone() {
        return isDestroyed;
    }

    /**
     * Returns isPanelExpanded. No method in this class assigns that flag, so its value comes from
     * other code.
     */
    public boolean isRemoteDiagActive() {
        return isPanelExpanded;
    }

    /**
     * Releases any existing controller before creating a new one, so only one set of state
     * callbacks is active. The anonymous subclass reacts to state codes 100/103, 101, 109 and 104;
     * every other code is ignored.
     */
    public final void startRemoteListener() {
        if (diagnoseHandler != null) {
            diagnoseHandler.release();
        }
        diagnoseHandler = new DiagnoseController(this) {

            @Override
            public void onStateChanged(int state) {
                switch (state) {
                    // States 100 and 103 share one path. It leaves remote mode, stops the session,
                    // dismisses all dialogs and closes the alert keyed "100". After that the work
                    // depends on the diagnose status that launchRemoteDiag stored: status 1 fully
                    // resets the local session, and status 0 only moves the step to 1.
                    case 100:
                    case 103: {
                        MainActivity.setRemoteDiagnosing(false);
                        stop();
                        diagnoseManager.dismissAllDialogs();
                        if (getDiagnoseUIDataBusiness() != null) {
                            getDiagnoseUIDataBusiness().closeAlertDialog(
                                    "100", true);
                        }
                        if (getDiagnoseInfo().getDiagnoseStatue() == 1) {
                            releaseDiagnoseResources2();

                            // The status update and the chat session are only done when the peer
                            // reports version 6 or higher. The chat session is added only when a
                            // diagnose step object exists to supply the peer's user id.
                            if (getDiagnoseUIDataBusiness().getCurrentVer() >= 6) {
                                if (MainActivity.isRemoteMode()) {
                                    LoginRequest.updateStatus(3);
                                }
                                if (DiagnoseActivity.this.getUpdateInfo() != null) {
                                    String toId = DiagnoseActivity.this.getUpdateInfo().getOtherUseID();
                                    ChatManager chatMgr = ChatManager.getInstance(getAppContext(DiagnoseActivity.this));
                                    chatMgr.addSession(toId);
                                }
                            }

                            // With a null name and the inclusive flag every back-stack entry is
                            // popped, not just the top one.
                            if (getFragmentManager().getBackStackEntryCount() > 0) {
                                getFragmentManager()
                                        .popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            }
                            setTitleMiddleVisibility(View.GONE);
                            DeviceManager.getInstance().setRecording(false);
                            DiagnoseLauncher.getInstance().setRunning(false);
                            DiagnoseSession.getInstance().clearDiagInfo();
                        } else if (getDiagnoseInfo().getDiagnoseStatue() == 0) {
                            onStepChanged(1);
                        }
                    }
                    break;
                    // State 101 stops at once when the peer's version is below 3, and does not
                    // dismiss the progress dialog in that case. Otherwise it reloads DiagConfig
                    // and sends message 20 with the config bundle. Status 1 sends the remote
                    // config. Status 0 sends the local config and then starts a local diagnosis.
                    // Any other status sends nothing.
                    case 101: {
                        if (getDiagnoseUIDataBusiness()
                                .getCurrentVer() < 3) {
                            Log.i("RemoteDiag", "对方版本低于三 ,无法继续进行");
                            return;
                        }
                        DialogUtils.dismissProgressDialog(getAppContext(DiagnoseActivity.this));
                        DiagConfig.load();
                        if (getDiagnoseInfo().getDiagnoseStatue() == 1) {
                            // replyTo is set so that whatever handles message 20 can answer back
                            // through this activity's reply messenger.
                            Message msgSend = Message.obtain(null, 20);
                            msgSend.replyTo = getReplyMessenger(DiagnoseActivity.this);
                            Bundle data = new Bundle();
                            data.putString("config", DiagConfig.getRemoteConfig());
                            msgSend.setData(data);
                            DiagnoseActivity.this.sendMessage(msgSend);
                        } else {
                            if (getDiagnoseInfo()
                                    .getDiagnoseStatue() == 0) {
                                Message msgSend = Message.obtain(null, 20);
                                msgSend.replyTo = getReplyMessenger(DiagnoseActivity.this);
                                Bundle data = new Bundle();
                                data.putString("config", DiagConfig.getLocalConfig());
                                msgSend.setData(data);
                                DiagnoseActivity.this.sendMessage(msgSend);
                                startDiagnose(
                                        DiagnoseConstants.DIAGNOSE_LIB_PATH,
                                        DiagnoseConstants.DIAGNOSE_LANGUAGE);
                            }
                        }
                    }
                    break;
                    // State 109 stops and resets first, then shows the "exiting" progress dialog.
                    // It then sends message 52, closes the "100" alert and calls exitRemote.
                    case 109: {
                        stop();
                        releaseDiagnoseResources2();
                        DialogUtils
                                .showProgressDialog(getAppContext(DiagnoseActivity.this),
                                        R.string.tip_exiting_remotediag);
                        Message msgSend = Message.obtain(null, DiagnoseDataHandler.MSG_STOP);
                        DiagnoseActivity.this.sendMessage(msgSend);

                        if (getDiagnoseUIDataBusiness() != null) {
                            getDiagnoseUIDataBusiness().closeAlertDialog(
                                    "100", true);
                        }
                        DialogUtils.exitRemoteDiagnose(getAppContext(DiagnoseActivity.this));
                    }
                    break;
                    // Only acts when the status is 1. The ip, port and domain passed to connect
                    // come from the diagnose step object, so that object must exist here.
                    case 104: {// Connect to remote
                        if (getDiagnoseInfo().getDiagnoseStatue() == 1) {
                            if (MainActivity.isRemoteMode()
                                    && LoginRequest.isLoading()) {
                                // When remote mode is on and a login is still loading, the handler
                                // calls itself with 109 and returns, so it runs the exit path
                                // instead of connecting.
                                onStateChanged(109);
                                return;
                            }
                            DiagBundleManager
                                    .getInstance().connect(
                                    DiagnoseActivity.this.getUpdateInfo()
                                            .getService_ip(),
                                    DiagnoseActivity.this.getUpdateInfo()
                                            .getService_port(),
                                    DiagnoseActivity.this.getUpdateInfo()
                                            .getService_domain());
                        }
                    }
                    break;
                    default:
                }

            }

        };
        // Nothing in this file calls start again, so the controller starts only once, right after
        // it is created.
        diagnoseHandler.start(0);
    }

    /**
     * Returns false, and changes nothing, when the address or the domain is empty or the port is
     * 0. For example, the preference defaults ("", 0, "") used by launchRemoteDiag fail this
     * check. On success it copies the three values into currentDiagnoseInfo and asks
     * diagnoseManager to bind with argument 1, but only if no binding is already in progress.
     */
    public final boolean saveServiceAddress(String address, int port, String domain) {
        boolean diagParams = true;
        if (TextUtils.isEmpty(address) || port == 0
                || TextUtils.isEmpty(domain)) {
            diagParams = false;
        } else {
            currentDiagnoseInfo.setService_ip(address);
            currentDiagnoseInfo.setService_port(port);
            currentDiagnoseInfo.setService_domain(domain);
            // If the service is not bound, an attempt will be made to bind
            // the service
            if (!getDiagnoseInfo().isBinding()) {
                diagnoseManager.bindDiagnoseService(1);
            }
        }
        return diagParams;
    }

    /**
     * Expects the intent to carry a "select_version" bundle; a missing bundle causes a
     * NullPointerException on the getString call. The software path is built from carName, the
     * package id and the chosen version string. SelectedSoft.packageId is assigned before
     * onDialogResult runs, so that call already sees the new id.
     */
    public final void handleSelectedVersion(Intent intent) {
        Bundle selectBundle = intent.getBundleExtra("select_version");
        SoftwareVersion version = loadCarInfo(selectBundle);
        String packageId = selectBundle.getString("softpackageid");
        String softPath = diagnoseConfig.getInstallPath(appContext, carName, packageId, version.getVersion());
        SelectedSoft.packageId = packageId;
        onDialogResult(-1, softPath, version.getLanguage());
    }

    @Override
    public int getLayoutType() {
        return 1;
    }

    /**
     * Integer.MAX_VALUE removes the limit on how many services are returned. Class names must
     * match exactly. On newer Android versions getRunningServices only lists the caller's own
     * services.
     */
    public boolean isServiceRunning(Context context, String className) {
        for (ActivityManager.RunningServiceInfo info : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the scroll view and creates the label list only once, then rebuilds every tab on each
     * call. Each title is tagged with its index and with its underline view. Clicking an enabled
     * tab sends its index plus 45568, so the third tab (i = 2) sends 45570. Disabled tabs get no
     * listener.
     */
    public void updateSubLabelBar(int currentSelectMenIndex,
                                  ArrayList<BasicBean> basicBeans) {
        if (leftTabScroll == null) {
            leftTabScroll = (HorizontalScrollView) findViewById(
                    R.id.sub_label_parent_layout);
            subLabelViews = new ArrayList<TextView>();
        }
        leftTabScroll.setVisibility(View.VISIBLE);
        LinearLayout parentLayout = (LinearLayout) findViewById(
                R.id.sub_label_layout);
        // The layout and the list are both emptied first, so that repeated calls do not stack
        // duplicate tabs.
        parentLayout.removeAllViews();
        LinearLayout.LayoutParams linear = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        // These margins are raw pixel values, not density-independent units.
        linear.leftMargin = 10;
        linear.rightMargin = 15;
        subLabelViews.clear();
        otherVer = currentSelectMenIndex;
        for (int i = 0; i < basicBeans.size(); i++) {
            // The cast assumes that every bean is a BasicButtonBean; any other subtype throws
            // ClassCastException.
            BasicButtonBean data = (BasicButtonBean) basicBeans.get(i);
            View childView = LayoutInflater.from(appContext).inflate(
                    R.layout.item_sub_label_button, null);
            View tvLine = childView.findViewById(R.id.tv_line);
            TextView tvTitle = (TextView) childView
                    .findViewById(R.id.tv_title);
            tvTitle.setText(data.getTitle());
            tvTitle.setTag(R.id.view_tag_menu, i);
            tvTitle.setTag(R.id.tag_key, tvLine);
            tvTitle.setEnabled(data.isEnable());
            // Only the selected tab shows its underline and gets the selection color. The other
            // tabs keep the color from the item layout and have an invisible underline, so their
            // width stays the same.
            if (otherVer == i) {
                tvLine.setVisibility(View.VISIBLE);
                tvTitle.setTextColor(getResources().getColor(
                        R.color.sub_label_select_color));
            } else {
                tvLine.setVisibility(View.INVISIBLE);
            }
            subLabelViews.add(tvTitle);
            if (data.isEnable()) {
                tvTitle.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int index = (Integer) v.getTag(R.id.view_tag_menu);
                        onBytesReceived(index + 45568, new byte[0]);
                    }
                });
            }
            parentLayout.addView(childView, linear);
        }
        // The range check skips scrolling when otherVer is -1 or when it points past the tabs that
        // were just built.
        if (otherVer != -1 && otherVer < subLabelViews.size() && otherVer >= 0) {
            View original = subLabelViews.get(otherVer);
            leftTabScroll.requestChildFocus(original, original);
        }
    }

    /**
     * The first label reads upper-cased car soft name, " > ", then the version, with a trailing "
     * > " when there are path items. The items follow, and every one except the last ends with " >
     * ". For example, name "bmw", version "V1.0" and items A, B give "BMW > V1.0 > ", then "A > ",
     * then "B". Clicking item i sends i plus 36864, so item 0 sends 36864.
     */
    public void updateAddressBar(ArrayList<BasicBean> sufiexDatas) {
        if (addressScrollView == null) {
            addressScrollView = (HorizontalScrollView) findViewById(R.id.show_address_scrollView);
        }
        addressScrollView.setVisibility(View.VISIBLE);
        StringBuilder backPath = new StringBuilder();
        CarDiagInfo currSelectSoficInfo = DiagnoseSession.getInstance().getDiagnoseState();
        if (null != currSelectSoficInfo) {
            String carSoftName = currSelectSoficInfo.getCarSoftName();
            // Locale.getDefault() is used for the upper-casing, so the result can follow the
            // device's language rules.
            backPath.append(carSoftName != null ? carSoftName
                    .toUpperCase(Locale.getDefault()) : carSoftName);
            backPath.append(" > ");
            backPath.append(currSelectSoficInfo.getSoftVersion());
            if (sufiexDatas.size() > 0) {
                backPath.append(" > ");
            }
        }
        TextView firstAddress = (TextView) findViewById(R.id.tv_first_address);
        firstAddress.setText(backPath.toString());
        LinearLayout mLayoutAddress = (LinearLayout) findViewById(R.id.show_address_layout);
        mLayoutAddress.removeAllViews();
        // firstAddress is a child of the same layout, so removeAllViews detaches it and it has to
        // be added back first to keep it at the front of the bar.
        mLayoutAddress.addView(firstAddress);
        for (int i = 0; i < sufiexDatas.size(); i++) {
            BasicButtonBean data = (BasicButtonBean) sufiexDatas.get(i);
            View childView = LayoutInflater.from(appContext).inflate(
                    R.layout.item_textview, null);
            TextView tvAddressPath = (TextView) childView
                    .findViewById(R.id.tv_address_path);
            tvAddressPath.setText(i == sufiexDatas.size() - 1 ? data.getTitle() : data.getTitle() + " > ");
            tvAddressPath.setTag(i);
            tvAddressPath.setEnabled(data.isEnable());
            // Disabled items are shown in grey and get no click listener, so they send no code.
            if (!data.isEnable()) {
                tvAddressPath.setTextColor(Color.GRAY);
            } else {
                tvAddressPath.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int tagId = (Integer) v.getTag();
                        onBytesReceived(tagId + 36864, new byte[0]);
                    }
                });
            }

            mLayoutAddress.addView(childView);
        }

    }

    /**
     * Whether the left container view is present tells which layout is installed now. Because of
     * this, each branch returns early when its target layout is already there, and a repeated call
     * changes nothing. The method also returns early when the frame cannot be found.
     */
    public final void switchLeftContainer() {
        View leftLayout = findViewById(R.id.layout_fragment_left_contanier);
        if (hasLeftContainer) {
            if (leftLayout != null)
                return;
            if (newLayoutView == null)
                newLayoutView = LayoutInflater.from(appContext).inflate(
                        R.layout.new_frame_diagnose_layout, null);
            FrameLayout frame = (FrameLayout) findViewById(R.id.fragment_containier_framelayout);
            if (frame == null)
                return;
            frame.removeView(bottomBarView);
            // Index 0 puts the view first among the frame's children, so it is drawn beneath the
            // views that were added after it.
            frame.addView(newLayoutView, 0);
        } else {
            if (leftLayout == null)
                return;
            FrameLayout frame = (FrameLayout) findViewById(R.id.fragment_containier_framelayout);
            if (frame == null)
                return;
            frame.removeView(newLayoutView);
            frame.addView(bottomBarView, 0);
        }
    }

    /**
     * Reuses one Timer and cancels any pending task, so each call restarts the countdown rather
     * than adding a second one. The delay is 120 * 1000 = 120000 ms, which is two minutes.
     */
    public final void startTimeoutTimer() {
        if (timer != null) {
            if (timeoutTask != null) {
                timeoutTask.cancel();
            }
        } else {
            timer = new Timer();
        }
        timeoutTask = new DiagnoseTimerTask();
        timer.schedule(timeoutTask, 120 * 1000);
    }

    /**
     * Tells the CAN analyzer shown (full or simple), looked up by the session's current tag, whether the device
     * took the baud rate it asked for.
     */
    public void onCanAnalyzerBaudRateSet(boolean success) {
        Fragment fragment = getFragmentManager()
                .findFragmentByTag(DiagnoseSessionManager.getInstance().getFragmentTag());
        if (fragment instanceof CanAnalyzerFragment) {
            ((CanAnalyzerFragment) fragment).onBaudRateSet(success);
            return;
        }
        if (fragment instanceof CanAnalyzerFragmentSimple) {
            ((CanAnalyzerFragmentSimple) fragment).onBaudRateSet(success);
        }
    }

    /**
     * Check if it is TPMS diagnose module
     *
     * @return true if it is TPMS diagnose module
     */
    public boolean isTpmsModule() {
        // Package ids are compared after upper-casing with Locale.ENGLISH, so "tpms" also matches
        // no matter what the device's locale is. The result is true only when TpmsHelper also
        // reports TPMS support.
        CarDiagInfo info = getDiagnoseInfo();
        boolean isCompositeTPMS = TpmsHelper.isSupportTpms();
        if (DebugLog.enabled && null != info) {
            DebugLog.log("DiagnoseActivity", "isTPMSModule SoftPackageid ="
                    + info.getSoftPackageid() + " isSupportCompositeTPMS="
                    + isCompositeTPMS);
        }
        return (info != null) && info.getSoftPackageid().toUpperCase(Locale.ENGLISH).equals("TPMS")
                && isCompositeTPMS;
    }

    /**
     * Only records time when the stored "tryFlag" is true, trial mode is on and demo mode is off.
     * The elapsed time is the current time minus the stored "diagStartTime" preference. For
     * example, with a stored 1,000,000 and a current 1,600,000, the value 600,000 ms is added to
     * "totalDiagTime". The new total and the current date are then saved to the preferences and
     * through DiagTimeRecorder under the device's serial number.
     */
    public final void recordDiagTime() {
        if (PreferenceHelper.getInstance(appContext).getBoolean("tryFlag", false)
                && !AppConfig.isLoggedIn && !AppUtils.isDemoMode(appContext)) {
            diagDuration = (diagStartTime = System.currentTimeMillis())
                    - PreferenceHelper.getInstance(appContext).getLong("diagStartTime", 0L);
            long totalDiagTime = PreferenceHelper.getInstance(appContext).getLong("totalDiagTime", 0L) + diagDuration;
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
            PreferenceHelper.getInstance(appContext).putLong("totalDiagTime", totalDiagTime);
            PreferenceHelper.getInstance(appContext).putString("diagTime_date", date);
            DiagTimeRecorder recorder = new DiagTimeRecorder(appContext, getDiagnoseInfo().getSerialNum());
            recorder.setTotalTime(totalDiagTime);
            recorder.setDate(date);
            recorder.save(getDiagnoseInfo().getSerialNum());
        }
    }

    /**
     * Uses the same case-insensitive "TPMS" package check as isTpmsModule, but requires connector
     * TPMS support instead. releaseDiagnoseResources uses it to decide whether to reset
     * PreferenceStore.
     */
    public boolean isTpmsSupported() {
        CarDiagInfo info = getDiagnoseInfo();
        return (info != null) && info.getSoftPackageid().toUpperCase(Locale.ENGLISH).equals("TPMS")
                && GDApplication.isSupportConnectorTpms();
    }

    /**
     * diag process release Resources
     */
    public void releaseDiagnoseResources() {
        // A report is submitted only in report-only mode, when the work order is not yet ready and
        // the app is not offline.
        if (GDApplication.isReportOnlyMode() && !WorkOrderReportManager.getInstance().isWorkOrderReady()
                && !StringUtils.isOfflineMode()) {
            WorkOrderReportManager.getInstance().submitReport(0, null);
        }
        DeviceManager.getInstance().setDiagRunning(false);
        // allowStateLoss is called right before the inclusive pop, which empties the whole back
        // stack.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            allowStateLoss();
            getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        if (currentDialog != null && currentDialog.isShowing()) {
            Logger.debug("devtag", "currentDialog.dismiss");
            currentDialog.dismissDialog();
        }
        if (MotorActivator.getInstance() != null) {
            MotorActivator.getInstance().release();
        }
        FuncMultiProgressUtil.getInstance().finishInstance();
        CodeAssistRequest.getInstance(appContext).release();
        DiagDataUploader.getInstance(appContext).release();
        if (AppUtils.isMessageCenterEnabled(appContext)) {
            MessageCenter.getInstance().setLastTime(AppUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            MessageCenter.getInstance().sync();
        }
        ReportHelper.getInstance(appContext).release();
        // Diagnosis data is saved and sent in two cases: a project that is not custom whose diag
        // mode is not 1, or a custom project that is not running an auto-code diagnosis.
        if (DiagnoseSession.getInstance().getDiagMode() != 1 && !GDApplication.isCustomProject()
                || GDApplication.isCustomProject() && !DiagnoseSession.getInstance().isAutoCodeDiagnose()) {
            DiagnoseSession.getInstance().saveCarInfo();
            DiagnoseSession.getInstance().sendDiagnoseData();
        }

        // When DiagnoseInfo has no VIN, the VIN falls back to DiagnoseConstants.VIN_CODE.
        VehicleInfoHolder.getInstance().setVin(TextUtils.isEmpty(DiagnoseInfo.getInstance().getVin()) ?
                DiagnoseConstants.VIN_CODE : DiagnoseInfo.getInstance().getVin());
        VehicleInfoHolder.getInstance().setOdometer(DiagnoseConstants.DIAG_ODO_DATA);
        VehicleInfoHolder.getInstance().setModel(DiagnoseInfo.getInstance().getModel());
        VehicleInfoHolder.getInstance().setYear(DiagnoseInfo.getInstance().getYear());

        // In the asynchronous path, FuncRecordTask runs on the shared executor and gets the
        // application context rather than the activity. In the other path the vehicle info holder
        // is saved directly on the calling thread.
        if (AppUtils.isFuncRecordAsync(appContext)) {
            ExecutorHelper.getInstance().execute(
                    new FuncRecordTask(this.getApplicationContext(), getDiagnoseInfo(), DiagnoseInfo.getInstance().getFuncRecord()));
        } else {
            VehicleInfoHolder.getInstance().save();
        }
        DiagnoseSession.getInstance().clearCarInfo();

        reduceFreeUseCount();

        DiagnoseDataHandler.defaultDiagType = false;
        AppConfig.menuItems = null;

        MainActivity.setDiagnosing(false);
        diagnoseManager.stopDiagnose();
        setForeground(false);

        DeviceManager.getInstance().setDataStreaming(false);
        DeviceManager.getInstance().setRecording(false);
        DiagnoseSession.getInstance().isRecording = false; // the data collection ends with the diagnosis
        PreferenceHelper.getInstance(appContext).putBoolean("is_start_diagnoseactivity", false);
        DeviceManager.getInstance().resetState();
        // The connection state is reset to 0 only for the TPMS module or for a special serial
        // number.
        if (isTpmsModule() || SerialChecker.isSmartLinkC(appContext, PreferenceHelper.getInstance(appContext).getString("serialNo"))) {
            ConnectState.setState(0);
        }
        // In study mode, currentSerialNumber is treated as a file path. The file at that path is
        // deleted if it exists, and any exception thrown during the delete is caught and printed.
        if (DiagnoseConstants.isStudyDiag) {
            if (!TextUtils.isEmpty(currentSerialNumber)) {
                File licenseFileDatStudy = new File(currentSerialNumber);
                if (licenseFileDatStudy.exists()) {
                    if (DebugLog.enabled) {
                        DebugLog.log(simpleClassName,
                                "is Study Diag  and isGenerateLicenseDatForStudy is true, will delete generate licenseDatFile="
                                        + licenseFileDatStudy.getAbsolutePath());
                    }
                    try {
                        licenseFileDatStudy.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        DeviceManager.getInstance().setRemoteMode(false);
        deviceConnectManager.setConnectState(false);
        MultiPageCompUtils.getInstance().clear();
        SysListTopViewUtils.getInstance().clearSysListTopViewData();
        CompressorTestUtl.getInstance().clearComTestData();

        if (isTpmsSupported()) {
            PreferenceStore.getInstance(appContext).reset();
        }

        if (GDApplication.showsBatteryVoltage()) {
            // Broadcasts an empty voltage value so that receivers of "volatage_value_action" get a
            // blank reading once diagnosis ends.
            Intent volatageIntent = new Intent("volatage_value_action");
            volatageIntent.putExtra("volatage_value", "");
            sendBroadcast(volatageIntent);
        }

        PreferenceHelper.getInstance(appContext).putString("search_key_tpms", "");

        // These flags are set after all the other teardown steps, so diagFinished only turns true
        // once those steps have finished.
        isPaused = false;
        diagFinished = true;

        FloatingButtonUtil.enabled = true;
    }

    /**
     * Clears the diagnosing and foreground flags first, then starts an EOBD2 diagnosis with the
     * serial number stored under "serialNo".
     */
    public final void launchEobd2() {
        MainActivity.setDiagnosing(false);
        setForeground(false);
        softPackageId = "EOBD2";
        AppUtils.startEobdDiagnose(this, PreferenceHelper.getInstance(appContext)
                .getValue("serialNo"), softPackageId);
    }

    /**
     * The mode is stored as the diagnose status, and the state callbacks of startRemoteListener
     * branch on it (1 or 0). The start time is saved in seconds, so 1700000000123 ms is stored as
     * "1700000000". The listener is installed before saveServiceAddress can bind the service. Mode
     * 1 also stops remote waiting and starts process recording.
     */
    public void launchRemoteDiag(int mode) {
        Logger.info("RemoteDiag", "launchRemoteDiag=" + mode);
        DiagBundleManager.getInstance().setReconnect(false);
        if (mode == 1) {
            DiagnoseSession.getInstance().stopRemoteWaiting(appContext, true);
            DiagnoseProcessInfoUtil.getInstance().startRecordProcess();
        }
        MainActivity.setRemoteDiagnosing(true);
        DiagnoseSession.getInstance().setRemoteMessage(null);
        DiagnoseSession.getInstance().setConnectType(mode);
        DialogUtils.dismissProgressDialog(appContext);
        getDiagnoseInfo().setDiagnoseStatue(mode);
        getUpdateInfo().setRomote_diag_start_time(String
                .valueOf(System.currentTimeMillis() / 1000));
        // === Set Diagnose Identity
        DiagnoseConstants.setDiagIdentity(mode);

        startRemoteListener();
        onSelect(1);
        setupChatFragment();
        if (mode == 1) {
            // Mode 1 reads the host ip, port and domain from the preferences. When any of them is
            // missing (empty text or port 0), saveServiceAddress returns false and tip 20014 is
            // shown.
            boolean result = saveServiceAddress(
                    PreferenceHelper.getInstance(appContext).getString("device_remote_host_ip", ""),
                    PreferenceHelper.getInstance(appContext).getInt("device_remote_host_port", 0),
                    PreferenceHelper.getInstance(appContext).getString("device_remote_host_domain", ""));
            if (!result) {
                showResultTip(20014, true);
            }
        } else {
            // Every mode other than 1 skips the address step and loads arguments from the bundle
            // of the selected diag software.
            loadBundleArgs(getUpdateInfo().getDiagSoft().getSoftBundle());
        }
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
        DiagnoseSession.getInstance().setConnectType(1);
        getDiagnoseInfo().setDiagnoseStatue(1);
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
            DiagnoseSession.getInstance().setSoftInfo(softPackageId, SoftwareDbManager.getInstance(appContext).getCarName(appContext, softPackageId));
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
                        DiagnoseSession.getInstance().setSoftInfo(DiagnoseActivity.getSoftPackageId(DiagnoseActivity.this),
                                SoftwareDbManager.getInstance(DiagnoseActivity.this).getCarName(DiagnoseActivity.this,
                                DiagnoseActivity.getSoftPackageId(DiagnoseActivity.this)));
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
    public void setKeyCallback(KeyEventCallback callback) {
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
        if (this.messageFragment != null) {
            this.messageFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Asks for the diagnose log to be uploaded. It refuses below display status 2 and for
     * manager-only accounts; otherwise it sends message 16 with type 1, shows progress, and starts
     * the timeout timer so the dialog cannot hang.
     */
    public void sendDiagnoseLog() {
        try {
            if (getDiagnoseInfo().getDiagnoseStatue() < 2) {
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
                DialogUtils.showProgress(this);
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
            return MenuTitleHelper.loadMenuTitle(this.appContext, this.vinCode, getDiagnoseInfo());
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
        if (getDiagnoseInfo().getDiagnoseStatue() > 1) {
            releaseDiagnoseResources2();
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                try {
                    // A null name with the inclusive flag pops every entry; a pop failure is logged
                    // and navigation continues.
                    getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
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
     * Starts diagnosis of the library at path in the given language unless the link is
     * reconnecting, in which case only the reconnect state is refreshed.
     */
    public final void connectDiagnoseServer(String path, String language) {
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
                        DiagnoseActivity.diagnoseManager.startDiagnose(path, language);
                    }
                });
            } else {
                diagnoseManager.startDiagnose(path, language);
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
            // the active library for remote sessions, and 109 otherwise (when there is one).
            if (getDiagnoseInfo().getDiagnoseStatue() < 2) {
                if (DiagnoseLauncher.getInstance().isRemoteDiagnose()) {
                    ActiveLibrary.getInstance().stop();
                    this.diagnoseHandler.sendState(103);
                } else if (this.diagnoseHandler != null) {
                    this.diagnoseHandler.sendState(109);
                } else {
                    // A local start that never linked (no remote handler): the page the screen was
                    // opened at shows again, and the next exit is taken again.
                    this.isConnecting = false;
                    DiagnoseSession.getInstance().currentFragment2 = "";
                    startDiagnoseByFlag(null);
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
                // The finished diagnosis's vehicle and the fault codes of its systems are kept in the history.
                HistoryDataManager.getInstance(this.appContext).addDiagnosis(DiagnoseSession.getInstance().getOrCreateDiagService(),
                        DiagnoseConstants.DIAGNOSE_CURRENT_PATH, DiagnoseProcessInfoUtil.getInstance().getArSysData());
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
        if (this.slidingPanel != null) {
            this.slidingPanel.collapsePanel();
        }
        if (this.slidingContainer != null) {
            // GONE, so the view also stops taking up layout space.
            this.slidingContainer.setVisibility(View.GONE);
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
     * Subscribes diagnoseReceiver to every device, remote, VIN, language and Bluetooth action in
     * one filter, and ACL_DISCONNECTED in a second; each registration needs a matching unregister
     * to avoid leaking the receiver.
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
        // From API 33 the filter is not exported, so only this app and the system can send it
        // these actions. ACL_DISCONNECTED comes from the Bluetooth app, not the system; it is a
        // protected broadcast and keeps an exported filter of its own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(this.diagnoseReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.diagnoseReceiver, filter);
        }
        registerReceiver(this.diagnoseReceiver, new IntentFilter("android.bluetooth.device.action.ACL_DISCONNECTED"));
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
        if (!GDApplication.isMaxLite() && !DiagnoseConstants.isStudyDiag && !GDApplication.isHttM()) {
            // Cleanup previous dialog
            // Any previous dialog is dismissed first so two exit dialogs never stack.
            if (this.alertDialog != null && this.alertDialog.isShowing()) {
                this.alertDialog.dismiss();
            }
            this.alertDialog = null;

            // Create and configure new dialog
            this.alertDialog = new MessageDialog(this.appContext);
            this.alertDialog.showContentIcon(com.renvenix.x431.diag.R.drawable.warning);
            this.alertDialog.setCancelable(false);
            this.alertDialog.setMessageResource(com.renvenix.x431.diag.R.string.exit_hint);

            // Set "Confirm" button action
            this.alertDialog.setPositiveButton(com.renvenix.x431.diag.R.string.common_confirm, true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DiagnoseActivity.refreshStatus(DiagnoseActivity.this);
                    DiagnoseActivity.setAlertDialog(DiagnoseActivity.this, null);
                    if (AppUtils.isSystemSelectProject(DiagnoseActivity.getAppContext(DiagnoseActivity.this)) || GDApplication.isResetProduct()) {
                        SystemSelection.reset(DiagnoseActivity.getAppContext(DiagnoseActivity.this));
                    }
                    DiagnoseActivity.this.saveDiagnoseReport();
                }
            });

            // Set reward button where supported
            if (ProductUtils.supportsReward(this.appContext) && !MainActivity.isRewardHidden()) {
                this.alertDialog.setNeutralButton(com.renvenix.x431.diag.R.string.prefect_reward, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DiagnoseActivity.refreshStatus(DiagnoseActivity.this);
                        DiagnoseActivity.setAlertDialog(DiagnoseActivity.this, null);
                        if (LoginTools.isLoggedIn(DiagnoseActivity.getAppContext(DiagnoseActivity.this))) {
                            DiagnoseActivity.resetDiagnose(DiagnoseActivity.this);
                        } else if (NetworkUtils.isNetworkAvailable(DiagnoseActivity.getAppContext(DiagnoseActivity.this))) {
                            // Signs in first (request 274); the session is reset once that succeeds.
                            DiagnoseActivity.this.startWithCallback(DiagnoseActivity.getAppContext(DiagnoseActivity.this), new ResultCallback() {
                                @Override
                                public void onSuccess(Object obj) {
                                    DiagnoseActivity.resetDiagnose(DiagnoseActivity.this);
                                }

                                @Override
                                public void onFailure(Object obj) {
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
            if (DiagnoseSession.getInstance().isAutoDiagnose() && !DiagnoseSession.getInstance().isEntryType(DiagnoseSession.defaultDiagType)) {
                this.alertDialog.show();
                this.connectFailed = true;
                // The warning sound needs confirm true and no primary-activity flag.
                if (confirm && !AppUtils.isStandaloneDiag(appContext)) {
                    playExitWarning();
                }
                return;
            }
            SoftResumeManager.getInstance(appContext).setResumeFlag(true);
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
        if (this.diagnoseHandler != null && getDiagnoseInfo().getDiagnoseStatue() < 2) {
            if (type == 0) {
                this.diagnoseHandler.obtainMessage(105).sendToTarget();
            } else if (type == 1) {
                this.diagnoseHandler.obtainMessage(106).sendToTarget();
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

        if (slidingContainer != null) {
            slidingContainer.setVisibility(View.VISIBLE);
        }

        messageFragment = new ProMessageFragment();
        contentLayout = (FrameLayout) findViewById(R.id.view_message);
        panelArrowView = (ImageView) findViewById(R.id.iv_remote_arrow);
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
            DiagnoseSession.getInstance().handleExternalDiagnose(intent);
        } else if (intent.hasExtra("report_list_vin")) {
            // Stores the VIN and plate with two empty fields, then asks the session to build and
            // dispatch a REPORT_LIST_BY_VIN intent.
            DiagnoseSession.getInstance()
                    .setVINAndPlateFromAPK(intent
                            .getStringExtra("report_list_vin"), intent
                            .getStringExtra("report_list_plate"), "", "");
            DiagnoseSession.getInstance().dispatchDiagnoseIntent(
                    DiagnoseSession.getInstance()
                            .buildDiagnoseIntent("REPORT_LIST_BY_VIN", 0));
        } else if (intent.hasExtra("startDiagnose")) {
            // The diagnose type is set before loadBundleArgs reads the rest of the extras.
            DiagnoseSession.getInstance().setDiagType(intent
                    .getStringExtra("diagnoseType"));
            loadBundleArgs(intent.getExtras());
        } else if (intent.hasExtra("VIN_INFO")) {
            Bundle bundle = intent.getBundleExtra("VIN_INFO");
            DiagnoseSession.getInstance().openVinDiagnose(bundle);
        } else if (intent.hasExtra("select_version")) {
            // In LEARN_DIAG mode the activity handles the version choice itself with the whole
            // intent; otherwise only the inner bundle goes to the session.
            if (DiagnoseSession.getInstance().isEntryType("LEARN_DIAG")) {
                onSelectVersionResult(intent);
            } else {
                DiagnoseSession.getInstance().openSoftVersionSelect(intent.getBundleExtra("select_version"));
            }
        } else if (intent.hasExtra("roxie_report_diag")) {
            Bundle bundle = intent.getBundleExtra("roxie_report_diag");
            DiagnoseSession.getInstance().openRemoteReport(bundle);
        } else if (intent.hasExtra("write_vin")) {
            Bundle bundle = intent.getBundleExtra("write_vin");
            DiagnoseSession.getInstance().openWriteVinFragment(bundle);
        } else if (intent.hasExtra("tpmsgun_softinfo")) {
            Bundle bundle = intent.getBundleExtra("tpmsgun_softinfo");
            DiagnoseSession.getInstance().openTpmsSoftInfo(bundle);
        } else if (intent.hasExtra("can_analyzer")) {
            Bundle bundle = intent.getBundleExtra("can_analyzer");
            DiagnoseSession.getInstance().openCanAnalyzer(bundle);
        } else {
            DiagnoseSession.getInstance().dispatchDiagnoseIntent(intent);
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
        if (!DiagnoseSession.getInstance().isDiagnosing()) {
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
        Message message = Message.obtain(null, 6);
        message.setData(bundle);
        sendMessage(message);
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
                if (resultCode == RESULT_OK) {
                    activityResultCallback.onSuccess(data);
                } else {
                    activityResultCallback.onFailure(data);
                }
                activityResultCallback = null;
                return;
            }
        }
        if (requestCode == 275) {
            if (resultCode == RESULT_OK) {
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
        // From this line on, appContext and context refer to the activity.
        appContext = this;
        context = this;
        preferenceHelper = PreferenceHelper.getInstance(appContext);
        TpmsBinUtil.getInstance().attach(this, false);
        // The layout must be set before the findViewById calls below.
        initLayout(0, 0, R.layout.activity_main_remotediag);

        HistoryDataManager.getInstance(appContext);
        diagnoseManager = new DiagnoseDataHandler(this);
        connectionHelper2 = new ConnectionHelper(this);
        diagnoseHelper = new DiagnoseHelper(appContext);
        diagnoseConfig = PathUtils.getInstance(appContext);
        brandResolver = adapterHelper = BrandResolver.getInstance(appContext);
        alertDialog = null;
        DiagFlags.active = false;

        // The session gets its activity before initialize runs.
        DiagnoseSession.getInstance().bindActivity(this);
        DiagnoseSession.getInstance().initReportHelper();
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
            slidingContainer = findViewById(R.id.sliding_contanier);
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
        if (GDApplication.isNorleDor()) {
            NorleDorReportManager.getInstance().setDeviceConnectManager(deviceConnectManager);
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
            unregisterReceiver(diagnoseReceiver);
            Logger.log("XEE", "--销毁当前DiagnoseActivity------");
            DiagnoseSession.getInstance().cancelPendingDiag();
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
        RepairUtil.clearRepairStatus();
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
                } else if (DiagnoseSession.getInstance().isEntryType(DiagnoseSession.REPAIR_INFO_MODE)) {
                    if (GDApplication.isRepairInfoHome()) {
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
        setAllMenuItemsEnabled(false);

        if (AppUtils.isSpeechEnabled(this)) {
            SpeechModel.getInstance().removeListener(networkListener);
            SpeechModel.getInstance().setMode(1);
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
        setAllMenuItemsEnabled(true);
        // Speech state 2 while in front, matching the state 1 set in onPause.
        if (AppUtils.isSpeechEnabled(appContext)) {
            SpeechModel.getInstance().addListener(networkListener);
            SpeechModel.getInstance().setMode(2);
        }
    }

	@Override
	public void onSuccess(int id, Object object) {
		// Dispatches an async result by its id; ids not handled here go to the base class.
		switch (id) {
		case 40033:

			// Assumes a remote session exists: currentDiagnoseInfo is used without a null check
			// when the account has a user name.
			UserAccountInfo useraccount = (UserAccountInfo) object;
			if (useraccount != null && !TextUtils.isEmpty(useraccount.getUserName())) {
				currentDiagnoseInfo.setOtherUseName(useraccount.getUserName());
				currentDiagnoseInfo.setIndetify(1);
				currentDiagnoseInfo.setOtherVer(3);
				currentDiagnoseInfo.setOtherUseID(useraccount.getCc());
				setupChatFragment();
				Logger.info("remote_diag", "SN查询，查询到用户账号CC:" + currentDiagnoseInfo.getOtherUseID() + " userName:" + currentDiagnoseInfo.getOtherUseName());
			}
			// The service is bound even when no account name came back, unless binding is already
			// in progress.
			if (!getDiagnoseInfo().isBinding()) {
				diagnoseManager.bindDiagnoseService(2);
			}

			break;

		// Always resets diagnoseMode. The remote host ip, port and domain are stored only when a
		// remote session is active.
		case 20014:
			diagnoseMode = 0;
			if (currentDiagnoseInfo != null) {
				SoftwareRecordDao diagnoseEntity = (SoftwareRecordDao) object;
				PreferenceHelper.getInstance(appContext).putString("device_remote_host_ip", diagnoseEntity.getIp());
				PreferenceHelper.getInstance(appContext).putInt("device_remote_host_port", diagnoseEntity.getPort());
				PreferenceHelper.getInstance(appContext).putString("device_remote_host_domain", diagnoseEntity.getDomain());
				saveServiceAddress(diagnoseEntity.getIp(), diagnoseEntity.getPort(), diagnoseEntity.getDomain());
			}
			break;
		case 20013:
			if (diagnoseListener != null) {
				diagnoseListener.onBack();
			}
			getDiagnoseInfo().setPrinting(false);
			DialogUtils.dismissLoading(appContext);
			// A print result; unboxing fails if the object is null. The value 4095 takes the
			// branch below, which shows a dialog or a toast depending on the printer-settings
			// preference.
			Integer result = (Integer) object;

			BitmapUtil.showPrintResult(this, result);
			if (result.intValue() == 4095) {
				if (PreferenceHelper.getInstance(getApplicationContext()).getBoolean(AppConfig.showPrinterSettingKey, false)) {
					PrintFailureDialog dialog = new PrintFailureDialog(appContext);
					dialog.show();

				} else {
					ToastUtils.show(this, com.launch.core.R.string.print_connect_printer);
				}

			}
			break;

		default:
			super.onSuccess(id, object);
			break;
		}

	}

	@Override
	public void setDisplay(CarDiagInfo mDiagEntity) {
		diagnoseManager.setRunningInfo(mDiagEntity);
	}

	public void startDiagnose(final String path, final String lang) {
		// An empty or null path is only logged and nothing starts.
		voltageValue = 0;
		if (path == null || path.equals("")) {
			Logger.debug("diag_path", "activity diag path: " + path);
			return;
		}

		if (GDApplication.isMoto() || GDApplication.isOfflineEdition()) {
			checkOnlineConfig();
		}
		if (AppUtils.isSmartPackageEnabled(appContext)) {
			SystemSelection.saveSoftPackage(appContext, getDiagnoseInfo().getSoftPackageid());
		}
		// Collapses doubled slashes, e.g. "/lib//CAR/" becomes "/lib/CAR/". The cleaned path is
		// what the Bundle, the session and DiagnoseConstants receive.
		final String cleanPath = path.replaceAll("//", "/");
		final Bundle bundle = buildDiagnoseBundle();
		bundle.putBoolean("IsNewFrame", hasLeftContainer);

		bundle.putString("Lib_path", cleanPath);
		bundle.putString("Lib_language", lang);
		bundle.putString("VehicleID", String.valueOf(getDiagnoseInfo().getVID()));
		bundle.putString("Diagnostic_path", PathUtils.getDiagnosePath());
		bundle.putInt("DATASTREAM_PAGE_COUNT", DiagnoseConstants.DATASTREAM_PAGE);
		// Changes the global DIAG_INPUT_TYPE before it is copied into the Bundle below, and the
		// change stays for later sessions.
		if ("EOBDEVI".equalsIgnoreCase(getDiagnoseInfo().getSoftPackageid())) {
			if (GDApplication.isEobdEdition()) {
				DiagnoseConstants.DIAG_INPUT_TYPE = "4";
			}
		}

		bundle.putString("DiagInType", DiagnoseConstants.DIAG_INPUT_TYPE);
		bundle.putString("LicensePlate", DiagnoseConstants.LICENSEPLATE);
		bundle.putString("AutoSearchSetArgs", DiagnoseConstants.DIAG_AutoSearchSetArgs);
		bundle.putBoolean("IsWebRemote", MainActivity.isWebRemoteMode());
		bundle.putString("TempFilePath", PathUtils.getTempPath());

		if (GDApplication.isMoto() || GDApplication.isOfflineEdition()) {
			bundle.putBoolean("IsDiagGetSwitch", true);
			// Motor and offline editions ask the library for switch data and send two bytes set to
			// 1.
			byte[] switchs = new byte[] { 1, 1 };
			bundle.putByteArray("DiagSwitchData", switchs);
		}
		if (DiagnoseConstants.isStudyDiag) {
			bundle.putBoolean("isStudyDiag", true);
		}

		PreferenceHelper.getInstance(appContext).putBoolean("is_start_diagnoseactivity", false);
		boolean enableHistoryDiagnose = PreferenceHelper.getInstance(appContext).getBoolean("enable_history_diagnose", false);
		// This local shadows the softPackageId field. It is upper-cased only to test the "IMM_"
		// prefix, and getSoftPackageid must not return null here.
		String softPackageId = "";
		CarDiagInfo runningInfo = getDiagnoseInfo();
		if (runningInfo != null) {
			softPackageId = runningInfo.getSoftPackageid().toUpperCase(Locale.getDefault());
		}

		// Packages starting with "IMM_" never run with history diagnose, whatever the preference
		// says, and also get "is_immo" further down.
		if (!TextUtils.isEmpty(softPackageId) && softPackageId.startsWith("IMM_")) {
			enableHistoryDiagnose = false;
		}
		bundle.putBoolean("EnableHistoryDiagnose", enableHistoryDiagnose);
		// Must run before the VIN, ADAS and ECU checks below, which read state from the same
		// session.
		DiagnoseSession.getInstance().initDiagnoseInfo(cleanPath, uiHandler, diagnoseCallback);
		// When the VIN has been checked and vehicle data exists, the start is flagged as data
		// gathering and the collector's identity, GPS and vehicle fields are copied in.
		if (DiagnoseSession.getInstance().isVinChecked()) {

			VehicleInfo2 vehicle = DiagnoseSession.getInstance().getOrCreateDiagService();
			if (vehicle != null) {
				DiagnoseConstants.diagDataGather = true;
				bundle.putBoolean("isDataGatherDiag", true);
				bundle.putBoolean("is_collect", true);
				bundle.putBoolean("is_ui_data_collect", DiagnoseSession.getInstance().isCallbackEnabled());
				bundle.putString("collecter_username", vehicle.getInput_tester());
				bundle.putString("collecter_phone", vehicle.getInput_mobile());
				bundle.putString("collect_places_longitude", vehicle.getLon());
				bundle.putString("collect_places_latitude", vehicle.getLat());
				bundle.putString("collect_places_latitude_type", vehicle.getGpsType());
				bundle.putString("vehicle_vin", vehicle.getVin());
				bundle.putString("vehicle_make", vehicle.getCar_series());
				bundle.putString("vehicle_model", vehicle.getModel());
				bundle.putString("vehicle_year", vehicle.getYear());

			}

		}
		if (DiagnoseSession.getInstance().isEntryType("ADAS_DIAG")) {
			bundle.putBoolean("is_adas", true);
		}

		if (!TextUtils.isEmpty(softPackageId) && softPackageId.startsWith("IMM_")) {
			bundle.putBoolean("is_immo", true);
		}
		final boolean mulThd = AppUtils.isMultiThreadEnabled(this, "MulThd");
		bundle.putBoolean("isSTD_MulThd_Open", mulThd);
		Logger.debug("remote_diag", "进入诊断信息:" + bundle.toString());
		switchLeftContainer();
		AppConfig.isCarIconDirty = false;
		if (!TextUtils.isEmpty(RemoteTechInfo.techId)) {
			sendRemoteLog();
		}

		// With a device link or a TPMS module, the start goes straight to startDiagnoseWithBundle.
		// Otherwise the start is sent to the service only in certain cases, and every other case
		// posts 20503 to uiHandler and returns.
		if (DiagnoseConstants.driviceConnStatus || isTpmsModule() || isTpmsSupported()) {
			startDiagnoseWithBundle(cleanPath, lang, bundle);
		} else {
			DialogUtils.dismissLoading(appContext);
			// An ECU-checked session or a pending isDataReady allows one start without a device;
			// isDataReady is used up here.
			if (DiagnoseSession.getInstance().isSystemsConfirmed() || (isDataReady)) {
				isDataReady = false;
			} else {
				// Also allowed without a device: a motor edition or an unsupported device on a
				// "/TPMSRELEARN/" path, study diagnose, or any path containing "demo" in any case.
				if (((GDApplication.isMoto() || AppUtils.isNotSupportedDevice(appContext)) && cleanPath.contains("/TPMSRELEARN/")) || DiagnoseConstants.isStudyDiag
						|| cleanPath.toUpperCase(Locale.ENGLISH).contains("DEMO")) {

				} else {
					uiHandler.sendEmptyMessage(20503);
					return;
				}

			}
			// The device-less path assumes a fixed 12 V and shows the loading state before sending
			// message 1, which carries the Bundle and replyMessenger.
			DiagnoseConstants.CurrentVehicleVoltage = "12";
			onSessionUpdate("100", "90", getString(com.renvenix.x431.diag.R.string.custom_diaglog_title), getString(com.renvenix.x431.diag.R.string.common_loading_tips), 12);
			DiagnoseConstants.DIAGNOSE_LIB_PATH = cleanPath;
			DiagnoseConstants.DIAGNOSE_LANGUAGE = lang;
			Message message = Message.obtain(null, 1);
			message.replyTo = replyMessenger;
			message.setData(bundle);
			sendMessage(message);
		}

		// Study diagnose resets the session after the start request is issued.
		if (DiagnoseConstants.isStudyDiag) {
			SessionUtils.resetSession();
		}
	}

	public final void sendRemoteStopMessage() {
		// Does nothing outside a remote session. Otherwise it sends a single-chat message of type
		// 10 to the other user, with the extra "content" set to "stop".
		if (currentDiagnoseInfo == null) {
			return;
		}

		ChatRoom chatRoom = new ChatRoom(currentDiagnoseInfo.getOtherUseID(), "", ChatMessageType.Type.single);

		ChatMessage chatMessage = chatRoom.createMessage(10);
		chatMessage.setText(getString(com.renvenix.x431.diag.R.string.canlce_remotediag));
		chatMessage.putExtra("content", "stop");

		new ChatMessageSender().send(chatMessage);
	}

	@Override
	public boolean isNewFrame() {
		return hasLeftContainer;
	}

	/** The new frame (left container, sub labels, address bar) takes every choice as a command code. */
	@Override
	public boolean isCommandMode() {
		return isNewFrame();
	}

	public final void diagnoseWithEdgeLogic(final String path, final String lang) {
		// Builds a chain of responsibility from edge-logic classes. Each class is created through
		// its no-arg constructor and initialised with shared parameters and one callback.
		// Forbidden nodes are dropped, the rest are sorted and linked, and the first is started.
		// With no usable node, the code falls back to connectDiagnoseServer.
		long delvestart = System.currentTimeMillis();
		List<Class> diagnoseEdgeLogicChainList = deviceConnectManager.findEdgeLogicClasses(appContext);
		if (DebugLog.enabled) {
			DebugLog.log("DiagnoseActivity", "find diagnoseEdgeLogicChainList use " + (System.currentTimeMillis() - delvestart) + " ms");
		}
		if (diagnoseEdgeLogicChainList.size() != 0) {
			if (DebugLog.enabled) {
				DebugLog.log("DiagnoseActivity", "处理诊断启动初始化，用于处理一些诊断边缘逻辑，比如天猫精灵接头认证 kty2019/02/10 add");
			}
			// 处理诊断启动初始化，用于处理一些诊断边缘逻辑
			IDiagnoseEdgeLogicCallback diagnoseEdgeLogicCallback = new IDiagnoseEdgeLogicCallback() {

				@Override
				public void diagnoseStartFailed(IDiagnoseEdgeLogic notifyDiagnoseEdgeLogic, IDiagnoseEdgeLogic nextDiagnoseEdgeLogic) {
					// On failure, a node that needs a break runs its own failure action and stops
					// the chain. Otherwise the next node starts, and after the last node resources
					// are released and the screen exits.
					if (notifyDiagnoseEdgeLogic.isNeedBreak()) {
						notifyDiagnoseEdgeLogic.startFailedAction();
					} else if (nextDiagnoseEdgeLogic != null) {
						nextDiagnoseEdgeLogic.diagnoseStart();
					} else {
						// 走完了责任链，终止诊断，退出诊断界面
						releaseDiagnoseResources3();
						onDiagnoseExit(null);
					}
				}

				@Override
				public void diagnoseStartSuccessfully(IDiagnoseEdgeLogic notifyDiagnoseEdgeLogic, IDiagnoseEdgeLogic nextDiagnoseEdgeLogic) {
					// On success, a breaking node or the last node moves on to applyTextPair with
					// the original path and language; otherwise the next node starts.
					if (notifyDiagnoseEdgeLogic.isNeedBreak()) {
						connectDiagnoseServer(path, lang);
					} else if (nextDiagnoseEdgeLogic != null) {
						nextDiagnoseEdgeLogic.diagnoseStart();
					} else {
						connectDiagnoseServer(path, lang);
					}

				}
			};

			// One parameter object is shared by every node. The package id and version are filled
			// in only when running info exists.
			edgeParameters = new DiagnoseEdgeParameters();
			edgeParameters.setSerialNo(PreferenceHelper.getInstance(appContext).getString("serialNo"));
			edgeParameters.setDiagnosePath(path);
			edgeParameters.setDiagnoseLanguage(lang);
			if (getDiagnoseInfo() != null) {

				edgeParameters.setSoftPackageid(getDiagnoseInfo().getSoftPackageid());
				edgeParameters.setSoftVersion(getDiagnoseInfo().getSoftVersion());
			}
			List<IDiagnoseEdgeLogic> validSortDiagnoseEdgeLogicList = new ArrayList<IDiagnoseEdgeLogic>();
			for (Class clazz : diagnoseEdgeLogicChainList) {
				IDiagnoseEdgeLogic diagnoseEdgeLogic = null;
				try {
					// Classes that cannot be instantiated are only logged and skipped, so the
					// chain is shorter.
					diagnoseEdgeLogic = (IDiagnoseEdgeLogic) clazz.newInstance();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				if (diagnoseEdgeLogic != null) {
					diagnoseEdgeLogic.diagnoseInit(appContext, edgeParameters, diagnoseEdgeLogicCallback);
					if (!diagnoseEdgeLogic.isForbidden()) {
						validSortDiagnoseEdgeLogicList.add(diagnoseEdgeLogic);
					}
				}
			}
			if (validSortDiagnoseEdgeLogicList.size() != 0) {
				Collections.sort(validSortDiagnoseEdgeLogicList, new Comparator<IDiagnoseEdgeLogic>() {
					@Override
					public int compare(IDiagnoseEdgeLogic lhs, IDiagnoseEdgeLogic rhs) {
						// Sorts by getSortNo in descending order: nodes numbered 1, 5, 3 run as 5,
						// 3, 1.
						if (rhs.getSortNo() < lhs.getSortNo()) {
							return -1;
						} else if (rhs.getSortNo() > lhs.getSortNo()) {
							return 1;
						}
						return 0;
					}
				});

				// 设置下一个节点
				for (int index = 0; index < validSortDiagnoseEdgeLogicList.size() - 1; index++) {
					validSortDiagnoseEdgeLogicList.get(index).setNext(validSortDiagnoseEdgeLogicList.get(index + 1));
				}
				if (DebugLog.enabled) {
					DebugLog.log("DiagnoseActivity", "validSortDiagnoseEdgeLogicList " + validSortDiagnoseEdgeLogicList);
				}

				validSortDiagnoseEdgeLogicList.get(0).diagnoseStart();
			} else {
				connectDiagnoseServer(path, lang);
			}

		} else {
			connectDiagnoseServer(path, lang);
		}
	}

	public void sendExitCommand() {
		// 向诊断服务发送退出命令
		if (diagnoseHandler != null) {
			// Code 101 is sent only when a controller exists; otherwise the call is silently
			// ignored.
			diagnoseHandler.sendCommandCode(101);
		}
	}

	@Override
	public void onTitleUpdate(String path, String language) {
		// In CAN analyzer mode this only tells the current analyzer fragment to start waiting, and
		// no diagnose starts.
		if (getIntent() != null && getIntent().hasExtra("can_analyzer")) {
			Fragment currentF = getFragmentManager().findFragmentByTag(DiagnoseSession.getInstance().getCurrentFragmentName());
			if (currentF instanceof CanAnalyzerFragment) {
				((CanAnalyzerFragment) currentF).startWaiting();
			} else if (currentF instanceof CanAnalyzerFragmentSimple) {
				((CanAnalyzerFragmentSimple) currentF).startWaitingConnection();

			}
			return;
		}

		hasLeftContainer = PathUtils.isNewFrameFlag(path, "NEW_FRAME");

		boolean tryFlag = PreferenceHelper.getInstance(appContext).getBoolean("tryFlag", false);
		// In trial mode without login, the time since "tryFlagStartTime" is compared with
		// "totalDiagTime". If the start was 1000 ms ago and the total is 5000 ms, then 1000 < 5000
		// and the screen finishes; otherwise the start time is saved and syncing is turned on.
		if (tryFlag) {
			if (!AppConfig.isLoggedIn) {
				startTime = System.currentTimeMillis();
				long lastStartTime = PreferenceHelper.getInstance(appContext).getLong("tryFlagStartTime", 0L);
				long currentTimes = startTime - lastStartTime;

				final long allStartTimes = PreferenceHelper.getInstance(appContext).getLong("totalDiagTime", 0L);
				if (currentTimes < allStartTimes) {
					ToastUtils.showLong(appContext, getResources().getString(com.renvenix.x431.diag.R.string.tryflag_illegal_operation));
					AppConfig.isSyncing = false;
					finish();
					return;
				} else {
					PreferenceHelper.getInstance(appContext).putLong("diagStartTime", startTime);
					AppConfig.isSyncing = true;
				}
			}
		}

		// TPMS, or having no device link, skips the edge-logic chain and connects at once.
		if (isTpmsModule() || isTpmsSupported() || !DiagnoseConstants.driviceConnStatus) {
			connectDiagnoseServer(path, language);
		} else {
			if (GDApplication.isOfflineEdition()) {
				DialogUtils.showLoading(appContext, appContext.getString(com.renvenix.x431.diag.R.string.please_wait), true);
			}
			diagnoseWithEdgeLogic(path, language);

		}

	}

	public final void loadBundleArgs(final Bundle bundle) {
		// A null Bundle leaves every field as it was. The car name comes from "carname_zh" when
		// the current language is Chinese.
		if (bundle != null) {
			boolean isCn = LanguageUtil.getCurrentLanguage().equalsIgnoreCase("zh");
			appName = bundle.getString(isCn ? "carname_zh" : "carname");
			areaId = bundle.getString("areaId");
			softPackageId = bundle.getString("softpackageid");
			// The carName field holds the stored serial number, and together with softPackageId it
			// selects the version records below.
			carName = PreferenceHelper.getInstance(this).getString("serialNo");
			retryCount = 0;
			// A "vin_scan" extra becomes currentCarName and sets diagPaused; without it both are
			// cleared.
			if (bundle.getString("vin_scan") != null) {
				currentCarName = bundle.getString("vin_scan");
				diagPaused = true;
			} else {
				currentCarName = "";
				diagPaused = false;
			}
			DiagnoseConstants.DIAG_INPUT_TYPE = bundle.getString("model") != null ? bundle.getString("model") : "0";

			List<VersionRecord> softs = adapterHelper.queryRecords(carName, softPackageId);
			menuItems2 = adapterHelper.toArrayList(softs);
			// With records, they are sorted newest first and passed to handleAutoSearchResult.
			// With none, a partner callback is told that autosearch is not downloaded (only for
			// "AUTOSEARCH"), and the version page opens.
			if (menuItems2 != null) {
				Collections.sort(menuItems2, new VersionComparator());
				handleAutoSearchResult(retryCount, bundle);
			} else {
				if (diagnoseCallback != null && "AUTOSEARCH".equalsIgnoreCase(softPackageId)) {
					Logger.debug("PARTNER", "partner autosearch not down load");
					diagnoseCallback.onPowerChanged(false);
				}
				AppUtils.showVersionPage(this, softPackageId);

			}
		}

	}

	public void sendRemoteOtherMessage(String data, int type) {
		String json = null;
		Message msg = Message.obtain(null, 104);
		msg.replyTo = replyMessenger;
		JSONObject object = new JSONObject();
		Bundle bundle = new Bundle();
		// When remote-other mode is on, the JSON goes to the service as message 104. In web remote
		// mode it goes through ActiveLibrary. In any other mode it is dropped.
		json = JsonUtils.specialRemoteOtherJsonUser(object, data, type);

		if (MainActivity.isRemoteOtherEnabled()) {
			bundle.putString("remote_other_message", json);
			msg.setData(bundle);
			sendMessage(msg);
		} else if (MainActivity.isWebRemoteMode()) {
			ActiveLibrary.getInstance().sendText(json);
		}
	}

	@Override
	public void refreshVoltageView() {
		// The layout is looked up on every call. It is only ever made visible here, never hidden,
		// so a stale value stays on screen.
		if (!hasLeftContainer) {
			voltageText = (TextView) findViewById(com.renvenix.x431.diag.R.id.volatage_text);
			View layout = voltageLayout = findViewById(com.renvenix.x431.diag.R.id.volatage_layout);
			if (voltageText != null && voltageValue > 0) {
				layout.setVisibility(View.VISIBLE);
				voltageText.setVisibility(View.VISIBLE);
				// Voltage is kept in millivolts
				float volts = voltageValue / 1000.0F;
				// For example, 12600 gives 12.6F, formatted as "12.60V" (the decimal mark follows
				// the default locale).
				voltageText.setText(String.format("%.2f%s", Float.valueOf(volts), "V"));
			}
		}
	}

	public void releaseDiagnoseResources3() {
		// A failed dismiss is only logged, so the rest of the teardown still runs.
		try {
			if (diagnoseBusiness != null) {
				diagnoseBusiness.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		MainActivity.setDiagnoseActive(false);
		setForeground(false);
		int connectState = DeviceManager.getInstance().getConnectState();
		// && binds tighter than ||. The status is cleared when the state is not NONE, CONNECTING or
		// CONNECTED, or when a serial port is in use but not connected.
		if (connectState != DeviceManager.STATE_NONE && connectState != DeviceManager.STATE_CONNECTING && connectState != DeviceManager.STATE_CONNECTED || DeviceManager.getInstance().getConnectMode() == DeviceManager.MODE_SERIAL
				&& DeviceManager.getInstance().getConnectState() != DeviceManager.STATE_CONNECTED) {
			DiagnoseConstants.driviceConnStatus = false;
		}
		// The device link is kept open when BaseActivity.keepConnection is set.
		if (!BaseActivity.keepConnection) {
			DeviceManager.getInstance().closeConnection();
		}
		DiagnoseState.reset();
	}

	/**
	 * Synchronized so concurrent senders use the Messenger one at a time. A DeadObjectException is
	 * only logged and shows no dialog. Other failures, or a missing Messenger while diagnose is
	 * active, set serviceSendFailed and show the disconnect dialog. A missing Messenger while
	 * inactive is ignored.
	 */
	public synchronized void sendMessage(Message msg) {
		Messenger messenger = diagnoseManager.getServiceMessenger();
		if (messenger != null) {
			try {
				messenger.send(msg);
				return;
			} catch (DeadObjectException e) {
				Logger.debug("diag_msg", "android.os.DeadObjectException");
				return;
			} catch (Exception e) {
				e.printStackTrace();
				serviceSendFailed = true;
			}
		} else {
			if (!MainActivity.isDiagnoseActive()) {
				return;
			}
			serviceSendFailed = true;
		}
		showDisconnectDialog(false);
	}


	@Deprecated
	public final void legacyNoop() {}

	public final void sendRemoteLog() {
		// Sends the server URL as text through ActiveLibrary.
		String content = ServerConfig.getServerUrl();
		ActiveLibrary.getInstance().sendText(content);
	}

	@Override
	public void onListAction(String commandCode, ArrayList<String> elements, int selectedIndex) {
		// Forwards the selection to the service with replyMessenger, so the answer comes back to
		// this side.
		diagnoseManager.sendMessageList(commandCode, elements, selectedIndex, replyMessenger);
	}

   // Teardown order matters here. Session and controller are told first, then views, flags and
   // resources are reset, and the chat broadcast still reads currentDiagnoseInfo before it is
   // nulled. An empty or null flag returns to the previous page; a non-empty one relaunches this
   // activity through the parent, which must be a MainActivity or the cast throws.
   public void finishDiagnose(String diagnoseFlag) {
      DiagnoseSession.getInstance().onDiagnoseExit();
      if(this.diagnoseController != null) {
         this.diagnoseController.onDiagnoseExit();
      }

      this.resetExitDialog();
      isDiagnosing = false;
      DiagStateUtil.setFinished(this.appContext, true);
      this.setTitleMiddleVisibility(View.VISIBLE);
      this.releaseDiagnoseResources();
      // diagnoseManager is static, so reset clears data that would otherwise carry into the next
      // session.
      diagnoseManager.reset();
      // Opens the chat room with the remote partner once the session is over
      if(this.openChatAfterExit && this.currentDiagnoseInfo != null) {
         if(MainActivity.isRemoteControlled()) {
            ChatConfig.prepare();
         }

         // The room is keyed by the partner's user ID and name and opened as a single chat.
         ChatRoom room = new ChatRoom(this.currentDiagnoseInfo.getOtherUseID(), this.currentDiagnoseInfo.getOtherUseName(), ChatMessageType.Type.single);
         Bundle bundle = new Bundle();
         bundle.putParcelable("ChatRoom", room);
         Intent intent = new Intent("show_golo_chatroom");
         intent.putExtras(bundle);
         this.sendBroadcast(intent);
         DiagnoseSession.getInstance().finishRemoteSession();
      }

      DiagBundleManager.getInstance().clear();
      this.currentDiagnoseInfo = null;
      this.openChatAfterExit = false;
      if(TextUtils.isEmpty(diagnoseFlag)) {
         this.returnToPreviousPage();
      } else {
         // The UI data business is detached before the replacement so callbacks no longer reach
         // this instance.
         if(this.getDiagnoseUIDataBusiness() != null) {
            this.getDiagnoseUIDataBusiness().setCallbackListener(null);
         }

         ((MainActivity)this.getParent()).replaceChild(DiagnoseActivity.class, new Intent().putExtra("diagnose_flag", diagnoseFlag));
      }

      this.setLeftContainerVisible(false);
      // Runs after the navigation calls, so the cache is emptied whatever path was taken.
      DiagnoseCache.clear();
      if(this.hasLeftContainer) {
         View view = this.findViewById(com.renvenix.x431.diag.R.id.layout_fragment_left_contanier);
         if(view != null) {
            // GONE: the left pane takes no layout space once the session ends.
            view.setVisibility(View.GONE);
         }

         if(this.addressScrollView != null) {
            this.addressScrollView.setVisibility(View.GONE);
         }
      }
   }

   // Counts down the remaining free uses for users who have not registered
   public final void reduceFreeUseCount() {
      try {
         // Decrements only when the country is CN and a fault code has been shown, and only for a
         // library path without DEMO, EOBD2 or HD_OBD in it.
         if(LanguageUtil.getCountryCode().equalsIgnoreCase("CN")) {
            if(DiagnoseDataHandler.faultCodeShown) {
               if(!DiagnoseConstants.DIAGNOSE_LIB_PATH.contains("DEMO")) {
                  if(!DiagnoseConstants.DIAGNOSE_LIB_PATH.contains("EOBD2")) {
                     if(!DiagnoseConstants.DIAGNOSE_LIB_PATH.contains("HD_OBD")) {
                        HashMap<String, String> usageMap = UsageStore.loadUsageMap();
                        // Default used when the stored value is missing or not a number;
                        // Integer.valueOf on null throws NumberFormatException, which is caught
                        // below.
                        int remaining = 10;

                        try {
                           remaining = Integer.valueOf(usageMap.get("未注册登录剩余使用次数"));
                        } catch (NumberFormatException e) {
                           Logger.error(e);
                        }

                        // Example: a stored "3" becomes "2" and is saved; at "0" nothing is
                        // written and the counter stays at zero.
                        if(remaining > 0) {
                           --remaining;
                           usageMap.put("未注册登录剩余使用次数", String.valueOf(remaining));
                           UsageStore.saveUsageMap(usageMap);
                           return;
                        }
                     }
                  }
               }
            }
         }
      } catch (Exception e) {
         Log.e("Robin", "diag error[20151102]" + e.toString());
         e.printStackTrace();
      }

   }

   @Override
   public int onWebAction(String content, WebView view) {
      // The content is kept in vinCode and passed to the printer as the job's text.
      this.vinCode = content;
      if(PrintUtil.isSystemPrinterDefault(this.appContext)) {
         PrintUtil.printViewCache(this, this.vinCode, view, this.getDiagnoseInfo(), new PrintUtil.OnFinishListener() {
            @Override
            public void onFinish() {
               if(DiagnoseActivity.getDiagnoseModule(DiagnoseActivity.this) != null) {
                  DiagnoseActivity.getDiagnoseModule(DiagnoseActivity.this).onPrintFinish();
               }

            }
         });
         return 0;
      } else if(view != null) {
         ToastUtils.show(this.appContext, com.renvenix.x431.diag.R.string.print_not_support);
         return 0;
      } else {
         this.getDiagnoseInfo().setPrinting(true);
         DialogUtils.showProgress(this.appContext, com.renvenix.x431.diag.R.string.printing_progress);
         this.setMenuItemSelected(20013, false);
         return 0;
      }
   }

   // Does nothing unless the UI data business exists. The JSON is rendered, forwarded to
   // ActiveLibrary when NetState.mode is 1, and then the controller is notified.
   public final void refreshDiagnoseUI(String json) {
      if(this.getDiagnoseUIDataBusiness() != null) {
         this.getDiagnoseUIDataBusiness().stdJsonToUI(json);
         if(NetState.mode == 1) {
            ActiveLibrary.getInstance().sendData(json);
         }

         this.setForeground(this.getDiagnoseUIDataBusiness().getIsDiagnoseFlagAfterMenuIsDisplay());
         if(this.diagnoseController != null) {
            this.diagnoseController.obtainMessage(105).sendToTarget();
            // A diagnose status below 2 sends an extra 108 message; from 2 upward the JSON is
            // written to history instead.
            if(this.getDiagnoseInfo().getDiagnoseStatue() < 2) {
               this.diagnoseController.obtainMessage(108).sendToTarget();
            }
         }

         if(this.getDiagnoseInfo().getDiagnoseStatue() >= 2) {
            // Example: with DIAGNOSE_CURRENT_PATH "Engine" the prefix is "Engine > "; an empty
            // path gives "".
            String pathPrefix;
            if(StringUtils.isEmpty(DiagnoseConstants.DIAGNOSE_CURRENT_PATH)) {
               pathPrefix = "";
            } else {
               pathPrefix = DiagnoseConstants.DIAGNOSE_CURRENT_PATH + " > ";
            }

            HistoryRecorder.getInstance().record(json, pathPrefix);
         }

      }
   }

   public void stopDiagnoseService2() {
      this.connectManager.stopService();
   }

   @Override
   public void onStatusChanged(int state, String title, String message) {
      this.connectManager.notifyStatus(state, title, message, false);
   }

   // Marks the online configuration as valid while its expiry time lies in the future
   public final void checkOnlineConfig() {
      // Cleared first so that every early return below leaves the flag false.
      this.isDownloading = false;
      String softPath = this.adapterHelper.getSoftPath(this.getDiagnoseInfo().getSerialNum(), this.getDiagnoseInfo().getSoftPackageid());
      if(!softPath.isEmpty()) {
         // The check runs only above SDK level 19; on older devices the flag stays false.
         if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            File flagFile = new File(softPath + File.separator + BreakpointUrls.ONLINE_FLAG_FILE);
            if(!flagFile.exists()) {
               return;
            }

            // An empty flag file is deleted, and the configuration is then left unchecked.
            if(flagFile.length() == 0L) {
               FileUtil.delete(softPath + File.separator + BreakpointUrls.ONLINE_FLAG_FILE);
               return;
            }

            String configPath = softPath + "/" + "OnLineCfg.BIN";
            // Collapses the double slash produced when softPath already ends in a separator.
            configPath = configPath.replace("//", "/");
            try {
               byte[] data = FileUtil.readBytes(configPath);
               // An unreadable configuration file is removed.
               if(data == null) {
                  FileUtil.delete(configPath);
                  return;
               }

               String key = AppUtils.getOnlineConfigKey(this.appContext, this.getDiagnoseInfo().getSerialNum(), this.getDiagnoseInfo().getSoftPackageid());
               long expireTime = this.readUnsignedInt((new getDecryptData()).getDecryptData(key, this.getDiagnoseInfo().getSerialNum(), data, data.length), 4);
               // Both sides are in seconds. Example: now at 5000 s with an expiry of 4000 deletes
               // the file, while an expiry of 6000 sets isDownloading.
               if(System.currentTimeMillis() / 1000L > expireTime) {
                  FileUtil.delete(configPath);
               } else {
                  this.isDownloading = true;
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

      }
   }

   public void setDiagnoseCallback(BaseDialog dialog) {
      this.currentDialog = dialog;
   }

   public void endDiagnoseWhenConnectFailed() {
      // Handles the end of a failed connection by choosing among retry, remote, online and
      // per-vehicle-model paths.
      Logger.debug("XEE", "--endDiagnoseWhenConnectFailed--");
      // Only one silent retry happens: the flag is cleared before reconnecting, so a second
      // failure falls through to the branches below.
      if(DeviceManager.getInstance().isRetryConnect()) {
         DeviceManager.getInstance().setRetryConnect(false);
         this.connectManager.resetConnection();
         this.connectManager.startConnect(1);
      } else {
         if(MainActivity.isRemoteDiagnose()) {
            if(this.diagnoseController != null) {
               this.diagnoseController.onConnectFailed();
            }

            this.isAutoConnect = true;
            // Tells the remote side the diagnosis is cancelled, using the partner held in
            // currentDiagnoseInfo.
            DiagnoseSession.getInstance().sendCancelRemoteDiag(this.currentDiagnoseInfo);
            return;
         }

         if(MainActivity.isOnlineDiagnose()) {
            DiagnoseSession.getInstance().openOnlineOrIm();
            return;
         }

         // Auto-code diagnosis restarts the flow only on a device that is not special and when
         // autoSearch is off.
         if(DiagnoseSession.getInstance().isEntryType(DiagnoseSession.autoCodeFragmentName)) {
            if(DiagnoseSession.getInstance().isAutoCodeDiagnose() && !AppUtils.isSpecialDevice(this.appContext) && !this.autoSearch) {
               this.checkAndStartFlow();
            }
         } else {
            if(DiagnoseSession.getInstance().isEntryType("OBD_PIN_CHECK")) {
               PinCheckView.getInstance().startPinCheck(this, false);
               return;
            }

            if(DiagnoseSession.getInstance().isEntryType("IMMO_PROG")) {
               DiagnoseSession.getInstance().openHomeOrTools();
               return;
            }

            DiagnoseSession session = DiagnoseSession.getInstance();
            String bmsName = DiagnoseSession.bmsFragmentName;
            if(session.isEntryType(bmsName)) {
               DiagnoseSession.getInstance().openCarIconPage();
               return;
            }

            if(DiagnoseSession.getInstance().isEntryType("ADAS_DEMO") || DiagnoseSession.getInstance().isEntryType(DiagnoseSession.ADAS_FRAGMENT)) {
               DiagnoseSession.getInstance().backToLastActivity();
               return;
            }

            // The remaining fallbacks apply only when no diagnose callback is attached.
            if(this.diagnoseCallback == null) {
               if(this.getIntent() != null && this.getIntent().hasExtra("roxie_report_diag")) {
                  // A report-triggered diagnosis returns here, which also skips the power and TPMS
                  // handling further down.
                  return;
               }

               // On a TPMS product the flow restarts unless the model is TPMSGUN_DIAG. Otherwise
               // it restarts only when autoSearch is off and the model is not history, reset,
               // online, TPMS_DIAG, TPMSGUN_DIAG or the BMS fragment.
               if(AppUtils.isTpmsProduct(this.appContext) ? !"TPMSGUN_DIAG".equals(DiagnoseSession.getInstance().getEntryType())
                     : !this.autoSearch && !DiagnoseSession.getInstance().isEntryType(DiagnoseSession.historyFragmentName)
                     && !DiagnoseSession.getInstance().isEntryType(DiagnoseSession.resetFragmentName) && !DiagnoseSession.getInstance().isEntryType(DiagnoseSession.onlineFragmentName)
                     && !DiagnoseSession.getInstance().isEntryType("TPMS_DIAG") && !DiagnoseSession.getInstance().isEntryType("TPMSGUN_DIAG")
                     && !DiagnoseSession.getInstance().isEntryType(bmsName)) {
                  this.checkAndStartFlow();
               }

               if(this.autoSearch) {
                  AppUtils.switchToActivity(this, DiagnoseActivity.class, MineActivity.class, null);
               }
            }
         }

         if(this.diagnoseCallback != null) {
            // Reports that power is gone to any attached diagnose callback.
            this.diagnoseCallback.onPowerChanged(false);
         }

         if(DiagnoseSession.getInstance().isEntryType("TPMSGUN_DIAG")) {
            if(this.tpmsDialog != null && this.tpmsDialog.isShowing()) {
               this.tpmsDialog.dismiss();
            }

            // The preference is switched off before the dialog is shown, so a repeated failure
            // does not show it again.
            if(this.isTpmsSupported() && PreferenceStore.getInstance(this.appContext).isEnabled()) {
               PreferenceStore.getInstance(this.appContext).setEnabled(false);
               this.showDisconnectDialog(false);
            }
         }
      }

   }

   public void handleBundle(Bundle bundle) {
      if(this.bundleHandler != null) {
         this.bundleHandler.handleBundle(bundle);
      }
   }

   @Override
   public void sendUIMessage(String type, String uiType, String title, String message, int what) {
      Message msg = Message.obtain(null, what);
      msg.replyTo = this.replyMessenger;
      Bundle bundle = new Bundle();
      bundle.putString("type", type);
      bundle.putString("ui_type", uiType);
      bundle.putString("title", title);
      bundle.putString("message", message);
      msg.setData(bundle);
      this.sendMessage(msg);
   }

   // The local DIALOG_DISMISS broadcast goes out first so other open dialogs close before this one
   // is shown.
   public void showDisconnectDialog(boolean canContinue) {
      Intent intent = new Intent("android.intent.action.DIALOG_DISMISS");
      LocalBroadcastManager.getInstance(this.appContext).sendBroadcast(intent);
      diagnoseManager.onDisconnected();
      // When resume is supported and the session can resume, the flow restarts with the resume
      // flag set and no dialog appears.
      if(GDApplication.isResumeSupported() && DiagnoseSession.getInstance().isDiagnosing()) {
         SoftResumeManager.getInstance(this.appContext).setResumeFlag(true);
         this.startDiagnose();
         return;
      }

      // Only one disconnect dialog is shown at a time; a visible one is left as it is.
      if(this.alertDialog != null && this.alertDialog.isShowing()) {
         return;
      }

      if(this.alertDialog == null || !this.alertDialog.isShowing()) {
         (this.alertDialog = new MessageDialog(this.appContext)).setCancelable(false);
         String text = this.getString(com.renvenix.x431.diag.R.string.connector_disconnect_tips_message);
         // canContinue offers a remain choice and an exit choice that restarts diagnosis, unless a
         // service error is pending. In that case only a confirm button is shown.
         if(canContinue && !this.diagnoseServiceError) {
            this.alertDialog.setPositiveButton(com.renvenix.x431.diag.R.string.connector_disconnect_remain_diagnose_action, true,
                  new View.OnClickListener() {
               @Override
               public void onClick(View view) {}
            });
            this.alertDialog.setNegativeButton(com.renvenix.x431.diag.R.string.connector_disconnect_exit_action, true,
                  new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  DiagnoseActivity.startDiagnose(DiagnoseActivity.this);
               }
            });
         } else {
            if(this.diagnoseServiceError) {
               text = this.getString(com.renvenix.x431.diag.R.string.toast_diagnoseservice_error);
               // Cleared after use so the next disconnect shows the normal message.
               this.diagnoseServiceError = false;
            }

            this.alertDialog.setPositiveButton(com.renvenix.x431.diag.R.string.common_confirm, true, new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  DiagnoseActivity.startDiagnose(DiagnoseActivity.this);
               }
            });
         }

         this.alertDialog.setMessageText(text);
         this.alertDialog.show();
      }
   }

   // Copies the selected software's details into the display info and writes it back with
   // setDisplay; index must be valid for menuItems2.
   public final void fillDiagnoseInfo(int index) {
      CarDiagInfo info = this.getDiagnoseInfo();
      info.setCarSoftName(this.appName);
      info.setSerialNum(this.carName);
      info.setSoftPackageid(this.softPackageId);
      info.setAreaID(this.areaId);
      info.setSoftVersion(this.menuItems2.get(index).getVersion());
      info.setSoftLan(Locale.getDefault().getCountry());
      // The VIN is filled from currentCarName only when the diagnosis was paused; otherwise the
      // display keeps its previous VIN.
      if(this.diagPaused) {
         info.setVin(this.currentCarName);
      }

      this.setDisplay(info);
   }

   @Override
   public void addDataCallback(DiagnoseDataCallback callback) {
      // The callback is registered on the shared static manager, so it reaches whichever instance
      // uses it next.
      diagnoseManager.setSecondaryCallback(callback);
   }

   // Posts what=1 with an OUTTIME boolean to uiHandler, which must already be set.
   public final void sendOutTimeMessage(boolean outTime) {
      Bundle bundle = new Bundle();
      bundle.putBoolean("OUTTIME", outTime);
      Message message = new Message();
      message.setData(bundle);
      message.what = 1;
      this.uiHandler.sendMessage(message);
   }

   public void checkDiagnoseConnection() {
      // For a user who is not logged in and has time recording enabled, the time is recorded and
      // the syncing flag is cleared.
      if(AppUtils.isTimeRecordEnabled(this.appContext)) {
         if(!AppConfig.isLoggedIn) {
            this.recordDiagTime();
            AppConfig.isSyncing = false;
         }
      }

      // isDestroyed ends up true only for auto-code diagnosis, and false in every other case.
      this.isDestroyed = false;
      if(DiagnoseSession.getInstance().isAutoCodeDiagnose()) {
         // The 5 command is sent only while the session has no system status entries yet.
         if(DiagnoseSession.getInstance().getSystemStatusList().size() == 0) {
            DiagnoseSession.getInstance().sendStatus(5, 0, "");
         }

         this.isDestroyed = true;
      }

   }

   public void setDisconnectDialog(MessageDialog dialog) {
      this.alertDialog = dialog;
   }

    // VIN read by the CT_HEAD_RET_READVINCVN branch, used by VIN_START_DIAG.
    public String readVin;
    public VinSearchResult vinSearchResult;
    // Package id of the software a HISTORY_DIAG broadcast starts.
    public String historyPackageId;
    public boolean binDisconnected;
    // Set by DiagnoseSession when a remote session ends from the other side, or when the screen
    // was started from outside the app.
    public boolean remoteExit;
    public boolean launchedExternally;
    public boolean externalLaunch;
    public int remoteState;

    public static DeviceConnectHelper getDeviceConnectHelper(DiagnoseActivity activity) {
        if (activity.deviceConnectHelper == null) {
            activity.deviceConnectHelper = new DeviceConnectHelper(activity);
        }
        return activity.deviceConnectHelper;
    }

    public static DiagnoseDataListener getRemoteDownloadListener(DiagnoseActivity activity) {
        return activity.diagnoseDataListener;
    }

    public static DiagnoseUiListener getSmartDiagListener(DiagnoseActivity activity) {
        return activity.diagnoseUiListener;
    }

    public static DiagnoseResultListener getCloudReportListener(DiagnoseActivity activity) {
        return activity.diagnoseResultListener;
    }

    public static Context getAppContext(DiagnoseActivity activity) {
        return activity.appContext != null ? activity.appContext : activity;
    }

    public static Handler getUiHandler(DiagnoseActivity activity) {
        return activity.uiHandler;
    }

    public static TextView getVoltageText(DiagnoseActivity activity) {
        return activity.voltageText;
    }

    public static TextView setVoltageText(DiagnoseActivity activity, TextView view) {
        activity.voltageText = view;
        return view;
    }

    public static TextView getVoltageTextNew(DiagnoseActivity activity) {
        return activity.voltageTextNew;
    }

    public static TextView setVoltageTextNew(DiagnoseActivity activity, TextView view) {
        activity.voltageTextNew = view;
        return view;
    }

    public static View getVoltageLayout(DiagnoseActivity activity) {
        return activity.voltageLayout;
    }

    public static View setVoltageLayout(DiagnoseActivity activity, View view) {
        activity.voltageLayout = view;
        return view;
    }

    public static View getVoltageLayoutNew(DiagnoseActivity activity) {
        return activity.voltageLayoutNew;
    }

    public static View setVoltageLayoutNew(DiagnoseActivity activity, View view) {
        activity.voltageLayoutNew = view;
        return view;
    }

    public static int getVehicleVoltage(DiagnoseActivity activity) {
        return activity.vehicleVoltage;
    }

    public static int setVehicleVoltage(DiagnoseActivity activity, int voltage) {
        activity.vehicleVoltage = voltage;
        return voltage;
    }

    public static boolean isNewVoltageStyle(DiagnoseActivity activity) {
        return activity.newVoltageStyle;
    }

    public static boolean isLowVoltageTipEnabled(DiagnoseActivity activity) {
        return activity.lowVoltageTipEnabled;
    }

    public static boolean setLowVoltageTipEnabled(DiagnoseActivity activity, boolean enabled) {
        activity.lowVoltageTipEnabled = enabled;
        return enabled;
    }

    public static String[] getVinCarArray(DiagnoseActivity activity) {
        return activity.vinCarArray;
    }

    public static String[] setVinCarArray(DiagnoseActivity activity, String[] array) {
        activity.vinCarArray = array;
        return array;
    }

    public static VinSearchResult getVinSearchResult(DiagnoseActivity activity) {
        return activity.vinSearchResult;
    }

    public static VinSearchResult setVinSearchResult(DiagnoseActivity activity, VinSearchResult result) {
        activity.vinSearchResult = result;
        return result;
    }

    public static String getReadVin(DiagnoseActivity activity) {
        return activity.readVin;
    }

    public static String setReadVin(DiagnoseActivity activity, String vin) {
        activity.readVin = vin;
        return vin;
    }

    public static boolean hasReadVin(DiagnoseActivity activity) {
        return !TextUtils.isEmpty(activity.readVin);
    }

    public static String getHistoryPackageId(DiagnoseActivity activity) {
        return activity.historyPackageId;
    }

    public static String setHistoryPackageId(DiagnoseActivity activity, String packageId) {
        activity.historyPackageId = packageId;
        return packageId;
    }

    public static boolean isCopySnBinding(DiagnoseActivity activity) {
        return activity.copySnBound;
    }

    public static boolean setCopySnBinding(DiagnoseActivity activity, boolean bound) {
        activity.copySnBound = bound;
        return bound;
    }

    public static boolean setErrorFromService(DiagnoseActivity activity, boolean error) {
        activity.serviceErrorOccurred = error;
        activity.diagnoseServiceError = error;
        return error;
    }

    public static boolean setAutoSearching(DiagnoseActivity activity, boolean searching) {
        activity.autoSearch = searching;
        return searching;
    }

    public static boolean setBinDisconnected(DiagnoseActivity activity, boolean disconnected) {
        activity.binDisconnected = disconnected;
        return disconnected;
    }

    public static boolean setPanelOpened(DiagnoseActivity activity, boolean opened) {
        activity.panelExpanded = opened;
        return opened;
    }

    public static boolean setPanelCollapsed(DiagnoseActivity activity, boolean collapsed) {
        activity.panelCollapsed = collapsed;
        return collapsed;
    }

    public static boolean setPanelSettled(DiagnoseActivity activity, boolean settled) {
        activity.isPanelExpanded = settled;
        return settled;
    }

    /**
     * Ends the log collection wait: true when the timer ran out, false when the log arrived in
     * time. Either way uiHandler cancels the timer task and closes the loading dialog.
     */
    public static void setLogCollectTimeout(DiagnoseActivity activity, boolean timeout) {
        activity.sendOutTimeMessage(timeout);
    }

    public static Timer getLogTimer(DiagnoseActivity activity) {
        return activity.timer;
    }

    public static DiagnoseTimerTask getLogTimerTask(DiagnoseActivity activity) {
        return activity.timeoutTask;
    }

    public static MessageDialog getAlertDialog(DiagnoseActivity activity) {
        return activity.alertDialog;
    }

    public static MessageDialog setAlertDialog(DiagnoseActivity activity, MessageDialog dialog) {
        activity.alertDialog = dialog;
        return dialog;
    }

    // The disconnect dialog is gone; the activity now waits for the service's reply.
    public static void setReplyWaiting(DiagnoseActivity activity) {
        activity.remoteWaiting = true;
    }

    public static ProgressTipDialog getBluetoothConnectWaitDialog(DiagnoseActivity activity) {
        if (activity.progressTipDialog == null) {
            activity.progressTipDialog = new ProgressTipDialog(activity);
        }
        return activity.progressTipDialog;
    }

    public static SoftwareDbManager getSoftwareChecker(DiagnoseActivity activity) {
        if (activity.softwareDbManager == null) {
            activity.softwareDbManager = SoftwareDbManager.getInstance(getActivityContext(activity));
        }
        return activity.softwareDbManager;
    }

    public static ProMessageFragment getPanelFragment(DiagnoseActivity activity) {
        return activity.messageFragment;
    }

    // The chat panel's views, looked up by setupChatFragment: the message area, the voice record
    // button, the arrow and the new-message tip.
    public static View getPanelHeaderView(DiagnoseActivity activity) {
        return activity.contentLayout;
    }

    public static View getMessageEntryView(DiagnoseActivity activity) {
        return activity.actionButton;
    }

    public static ImageView getPanelArrowView(DiagnoseActivity activity) {
        return activity.panelArrowView;
    }

    public static View getMessageTipView(DiagnoseActivity activity) {
        return activity.statusText;
    }

    public static DiagnoseConnectionHelper getConnectionHelper(DiagnoseActivity activity) {
        return activity.connectionHelper;
    }

    public static ZenlaNoDialog getSoftwareSelectDialog(DiagnoseActivity activity) {
        return activity.softwareSelectDialog;
    }

    public static DiagnoseCallback getDiagnoseModule(DiagnoseActivity activity) {
        return activity.diagnoseCallback;
    }

    // The car name shown in the diagnose log feedback toasts: the software name of the running
    // session, else the name the screen was started with.
    public static String getFeedbackCarName(DiagnoseActivity activity) {
        CarDiagInfo info = activity.getDiagnoseInfo();
        if (info != null && !TextUtils.isEmpty(info.getCarSoftName())) {
            return info.getCarSoftName();
        }
        return activity.carSoftName;
    }

    public static void changeDevice(DiagnoseActivity activity) {
        getDeviceConnectHelper(activity).changeDevice();
    }

    // Remote data goes to the page in front: the UI data business renders it like local data.
    public static void onRemoteDiagnoseData(DiagnoseActivity activity, String data) {
        if (!TextUtils.isEmpty(data) && activity.getDiagnoseUIDataBusiness() != null) {
            activity.getDiagnoseUIDataBusiness().onRemoteData(data);
        }
    }

    public static void onScreenChanged(DiagnoseActivity activity) {
        activity.adjustHeadLayoutPadding();
        activity.updateDiagnoseView();
    }

    public static void reloadNativeLibrary(DiagnoseActivity activity) {
        NativeLoadState.isRetrying = true;
        NativeLoadState.isLoading = true;
        DiagnoseSession.deleteNativeLibs(getActivityContext(activity));
    }

    // After a service error the session starts from the beginning: no step, no pending VIN wait.
    public static void resetAfterError(DiagnoseActivity activity) {
        activity.currentStep = 0;
        activity.vinReading = false;
        activity.remoteWaiting = false;
        DiagnoseConstants.driviceConnStatus = false;
    }

    // Clears what the previous start left, before a new start reads its extras.
    public static void resetDiagnoseEntry(DiagnoseActivity activity) {
        activity.currentStep = 0;
        activity.versionIndex = 0;
        activity.isRestarting = false;
        activity.acceptExternalBroadcast = false;
    }

    // Starts the software that the bundle names, as the car icon screens pass it.
    public static void startDiagnoseFromBundle(DiagnoseActivity activity, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        activity.softPackageId = bundle.getString("softpackageid", activity.softPackageId);
        activity.loadBundleArgs(bundle);
    }

    public static void startDiagnose(DiagnoseActivity activity, String carName, String path, String language,
            boolean showSubtitle) {
        activity.softLanguage = language;
        activity.startDiagnose(carName, path, language, showSubtitle);
    }

    // Chosen when the connector is lost and the user does not continue: the session ends.
    public static void startDiagnose(DiagnoseActivity activity) {
        activity.exitDiagnose(false);
    }

    public static void exitDiagnose(DiagnoseActivity activity, Intent intent, boolean playSound) {
        if (playSound) {
            activity.playExitWarning();
        }
        activity.exitDiagnose(intent != null && intent.getBooleanExtra("needWarning", false));
    }

    // Shows the list of software that the VIN matched; a single entry starts directly.
    public static void showVinCarArray(DiagnoseActivity activity) {
        LoadingDialog.dismissLoading(getActivityContext(activity));
        activity.carSoftwareList = activity.vinCarArray;
        activity.handleVinCarArray();
    }

    public static void startAutoSearchEobd(DiagnoseActivity activity) {
        LoadingDialog.dismissLoading(getActivityContext(activity));
        DiagnoseConstants.DIAG_AutoSearchSetArgs = "{FunType=16}";
        activity.launchEobd2();
    }

    public static void onVinCarArrayFailed(DiagnoseActivity activity) {
        activity.handleVinSearchFailed();
    }

    public static void startWebRemoteDiag(DiagnoseActivity activity) {
        MainActivity.setWebRemoteHost(true);
        activity.getWebRemoteHandler().start();
    }

    public static void startWebRemoteTechnician(DiagnoseActivity activity) {
        activity.getWebRemoteHandler().startTechnician();
    }

    public static void refreshDiagnoseView(DiagnoseActivity activity) {
        activity.updateDiagnoseView();
    }

    public static void refreshStatus(DiagnoseActivity activity) {
        activity.exitDialogFlag = false;
        activity.updateDiagnoseView();
    }

    public static void resetDiagnose(DiagnoseActivity activity) {
        activity.releaseDiagnoseResources();
        activity.onDiagnoseExit(null);
    }

    public WebRemoteHandler getWebRemoteHandler() {
        if (webRemoteHandler == null) {
            webRemoteHandler = new WebRemoteHandler(this, uiHandler);
        }
        return webRemoteHandler;
    }

    /**
     * The running session's details; null before the data handler exists. getDiagnoseState,
     * getCarInfo, getDiagnoseContext and getCurrentDiagnoseInfo are the names other screens use for
     * the same object.
     */
    @Override
    public CarDiagInfo getDiagnoseInfo() {
        DiagnoseDataHandler manager = DiagnoseActivity.diagnoseManager;
        return manager != null ? manager.getRunningInfo() : null;
    }

    public CarDiagInfo getDiagnoseState() {
        return getDiagnoseInfo();
    }

    public CarDiagInfo getCarInfo() {
        return getDiagnoseInfo();
    }

    public CarDiagInfo getDiagnoseContext() {
        return getDiagnoseInfo();
    }

    public CarDiagInfo getCurrentDiagnoseInfo() {
        return getDiagnoseInfo();
    }

    /** The other side of a remote session; a local diagnosis (started with or without a device) has none, version 0. */
    public ChatUserInfo getChatUserInfo() {
        return currentDiagnoseInfo != null ? currentDiagnoseInfo : new ChatUserInfo();
    }

    public ChatUserInfo getRemoteUser() {
        return currentDiagnoseInfo;
    }

    public static DiagnoseDataHandler getGlobalBusiness() {
        return diagnoseManager;
    }

    public DiagnoseUIDataBusiness getRemoteDialogHelper() {
        return getDiagnoseUIDataBusiness();
    }

    // The sliding chat panel is shown: pages lay out without their bottom bar.
    public boolean isPanelMode() {
        return slidingPanel != null && slidingPanel.getVisibility() == View.VISIBLE && isDiagnosing;
    }

    public boolean shouldHideBottom() {
        return isPanelMode();
    }

    public boolean shouldHideHeadTitle() {
        return GDApplication.isImmersiveMode() && isPanelMode();
    }

    public void sendChatMessage(Message message) {
        sendServiceMessage(message);
    }

    public void sendServiceMessage(Message message) {
        if (message.replyTo == null) {
            message.replyTo = replyMessenger;
        }
        sendMessage(message);
    }

    // Message 52 asks the service to stop the running diagnosis.
    public void sendStopMessage() {
        Message message = Message.obtain(null, DiagnoseDataHandler.MSG_STOP);
        message.replyTo = replyMessenger;
        sendMessage(message);
    }

    public void setRemoteExit(boolean remoteExit) {
        this.remoteExit = remoteExit;
    }

    public void updateRemoteState(int state) {
        remoteState = state;
        onStepChanged(state);
    }

    public void setCurrentTab(int tab) {
        selectedTab = tab;
        if (tabTextViews != null) {
            for (int i = 0; i < tabTextViews.size(); i++) {
                tabTextViews.get(i).setSelected(i == tab);
            }
        }
    }

    public void switchTab(int tab) {
        setCurrentTab(tab);
    }

    public int getPageCount() {
        return getFragmentManager().getBackStackEntryCount();
    }

    // Trims the back stack to its first page (all pages above it are popped), so a new page keeps the stack within its limit.
    public void trimPages() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            allowStateLoss();
            getFragmentManager().popBackStackImmediate(getFragmentManager().getBackStackEntryAt(0).getId(), 0);
        }
    }

    public Fragment getDiagFragment() {
        String name = DiagnoseSession.getInstance().getCurrentFragmentName();
        return TextUtils.isEmpty(name) ? null : getFragmentManager().findFragmentByTag(name);
    }

    public void setFragmentListener(KeyEventCallback listener) {
        diagnoseListener = listener;
    }

    public void clearDiagnoseState() {
        DiagnoseSession.getInstance().reset();
        resetDiagnoseData();
        updateDiagnoseView();
    }

    public TextCallback textCallback;
    // Log tag of the session start trace.
    public String debugTag = "DiagnoseActivity";
    public ActivityResultListener resultListener;
    public long lastTimeUpdate;

    // Sets up what a session needs before the device link: the data handler and the session's
    // screen.
    public final void initDiagnoseEnvironment() {
        if (diagnoseManager == null) {
            diagnoseManager = new DiagnoseDataHandler(this);
        }
        connectionHelper = new DiagnoseConnectionHelper(diagnoseManager.getServiceMessenger(), replyMessenger);
        DiagnoseSession.getInstance().bindActivity(this);
    }

    public final void initDeviceConnect() {
        getDeviceConnectHelper(this).init();
    }

    // Forgets what the last session read: step, VIN and the software the VIN matched.
    public final void resetDiagnoseData() {
        currentStep = 0;
        vinCarArray = null;
        vinSearchResult = null;
        readVin = null;
        binDisconnected = false;
        lowVoltageTipEnabled = true;
        DiagnoseConstants.VIN_CODE = "";
    }

    // Shows the running software's name and the last voltage reading.
    public final void updateDiagnoseView() {
        CarDiagInfo info = getDiagnoseInfo();
        if (titleTextView != null && info != null && !TextUtils.isEmpty(info.getCarSoftName())) {
            titleTextView.setText(info.getCarSoftName());
        }
        refreshVoltageView();
    }

    public final void registerReceivers() {
        registerDiagnoseReceiver();
    }

    public final void refreshConnectState() {
        updateDeviceStatus(getDeviceConnectHelper(this).getConnectType(), DiagnoseConstants.driviceConnStatus);
    }

    // Asks the service to send the current page again (message 103).
    public final void resumeDiagnose() {
        sendRefreshMessage();
    }

    /**
     * Opens the page that the start flag names (car icons, reset, history and so on); a null flag
     * takes the one the screen was started with.
     */
    public final void startDiagnoseByFlag(String flag) {
        Intent intent = getIntent() != null ? new Intent(getIntent()) : new Intent();
        if (flag != null) {
            intent.putExtra("diagnose_flag", flag);
        }
        DiagnoseSession.getInstance().showFragmentFromIntent(intent);
    }

    // Lets the fragment transactions that follow run after onSaveInstanceState.
    public final void allowStateLoss() {
        try {
            getFragmentManager().executePendingTransactions();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public final void handleVinSearchFailed() {
        vinReading = false;
        DiagnoseConstants.VIN_CODE = "";
        onDiagnoseExit(null);
    }

    public final SoftwareVersion loadCarInfo(Bundle bundle) {
        return loadSoftwareVersion(bundle);
    }

    public final void onSelectVersionResult(Intent intent) {
        handleSelectedVersion(intent);
    }

    public final void recordOperationLog() {
        recordDiagTime();
    }

    // Picks one of the versions loaded for the software; the first is the newest.
    public final void selectVersion(int index) {
        versionIndex = index;
        if (versionList != null && index >= 0 && index < versionList.size()) {
            softVersion = versionList.get(index).getVersion();
            softLanguage = versionList.get(index).getLanguage();
        }
    }

    public final void setVinSearching(boolean searching) {
        vinReading = searching;
    }

    // Tells the user that the request with this id failed; a fatal one ends the session.
    public final void showResultTip(int requestId, boolean exit) {
        LoadingDialog.dismissLoading(appContext);
        ToastUtils.show(appContext, requestId == 20014 ? com.renvenix.x431.diag.R.string.fail_to_request_address
                : com.renvenix.x431.diag.R.string.vin_cararray_fail);
        if (exit) {
            exitDiagnose(false);
        }
    }

    public final void startDiagnoseWithBundle(String path, String language, Bundle bundle) {
        startDiagnose(path, language, bundle);
    }

    // Runs doInBackground(id) off the main thread; the result comes back to onSuccess/onFailure.
    public final void startRequest(int requestId, boolean checkNetwork) {
        setMenuItemSelected(requestId, checkNetwork);
    }

    // Leaves the session: a warning exit asks first, a direct one goes back at once.
    public void exitDiagnose(boolean needWarning) {
        handleExit(needWarning);
        if (!needWarning) {
            exitDiagnose();
        }
    }

    public void exitDiagnose(int reason) {
        exitDiagnose(reason != 0);
    }

    // Run after a session's resources are released: the timer stops and listeners hear the end.
    public void onDiagnoseExit(Bundle result) {
        if (timer != null && timeoutTask != null) {
            timeoutTask.cancel();
        }
        isDiagnosing = false;
        MainActivity.setInDiagnose(false);
        if (diagnoseCallback != null) {
            diagnoseCallback.onFinished();
        }
    }

    public Messenger getReplyMessenger() {
        return replyMessenger;
    }

    public void showDisconnectDialog() {
        showDisconnectDialog(false);
    }

    public void cancelBluetoothConnect() {
        getDeviceConnectHelper(this).cancel();
    }

    // Downloads the connector's firmware for the library about to run, then starts it.
    public void jumpDownloadBin(String path, String language) {
        getDeviceConnectHelper(this).downloadBin(path, language);
    }

    public void setAutoConnBluetooth() {
        getDeviceConnectHelper(this).autoConnect();
    }

    public void setVinDiagnoseMode(boolean vinMode) {
        DiagnoseSession.getInstance().setVinSelected(vinMode);
    }

    public void addFragment(Fragment fragment, String tag, boolean addToBackStack) {
        showFragment(fragment, tag, addToBackStack);
    }

    @Override
    public void onWebRemoteData(String data) {
        onRemoteDiagnoseData(this, data);
    }

    // Sends a command typed at the web technician's side to the service (message 29).
    @Override
    public void sendRemoteCommand(int type, byte[] cmd) {
        onBytesReceived(type, cmd);
    }

    /**
     * Steps of the session that events move it to: 0 leaves it (home key, voice), 1 stops a remote
     * diagnose, 3 and 4 follow a connector lost while the firmware downloads, locally or for a web
     * technician.
     */
    @Override
    public void onStepChanged(int step) {
        currentStep = step;
        if (step == 0) {
            handleExit(false);
        } else if (step == 1) {
            releaseDiagnoseResources();
            onDiagnoseExit(null);
        } else if (step == 3 || step == 4) {
            showDisconnectDialog(step == 3);
        }
    }

    // Shows the progress of a step that the service reports, with its title and notes.
    @Override
    public void onSessionUpdate(String newVersion, String forceVersion, String title, String notes, int type) {
        DialogUtils.showLoading(this, TextUtils.isEmpty(notes) ? title : notes, false);
    }

    /**
     * The user's answer to the start question: -1 starts the software at path in the given
     * language (onTitleUpdate binds the diagnose service first), 0 (or -1 without a path, as the CAN
     * analyzer asks) first connects the device,
     * anything else cancels.
     */
    @Override
    public void onDialogResult(int choice, String path, String language) {
        if (choice == -1 && !TextUtils.isEmpty(path)) {
            onTitleUpdate(path, language);
        } else if (choice == 0 || choice == -1) {
            diagnosePath = path;
            softLanguage = language;
            getDeviceConnectHelper(this).connect();
        } else {
            onDiagnoseExit(null);
        }
    }

    @Override
    public void setTextCallback(TextCallback textCallback) {
        this.textCallback = textCallback;
    }

    // The page the program asked for is shown, so the wait dialog goes.
    @Override
    public void onFragmentReady() {
        LoadingDialog.dismissLoading(this);
    }

    // A diagnose page's view is gone. The keys stay with the page that took them last: a page that
    // replaces another takes them (onActivityCreated) before the one it replaces loses its view.
    @Override
    public void onFragmentViewDestroyed() {
    }

    // Ready once the data handler is bound to the service.
    @Override
    public boolean isReady() {
        return diagnoseManager != null && diagnoseManager.getServiceMessenger() != null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setResultListener(ActivityResultListener listener) {
        this.resultListener = listener;
        // onActivityResult hands results to the registered page through activityCallback.
        this.activityCallback = listener;
    }

    @Override
    public void onTimeUpdate(long time) {
        lastTimeUpdate = time;
    }

    /**
     * The screen in front: the page the hosting MainActivity shows, or this screen when it stands
     * alone; null when the one in front is no BaseActivity.
     */
    public BaseActivity getTopActivity() {
        Activity top = getParent() instanceof MainActivity ? ((MainActivity) getParent()).getCurrentChild() : this;
        return top instanceof BaseActivity ? (BaseActivity) top : null;
    }

    // A back request from a page goes the way of the back key.
    @Override
    public void onBack() {
        onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    // The left menu's container of the new frame layout.
    public final void initLeftMenu() {
        leftContainer = (FrameLayout) findViewById(R.id.layout_fragment_left_contanier);
    }

    /**
     * Goes back to the page with that name: the pages above it leave the back stack; a page that
     * is not on it is shown. index is the argument set the page was opened with (-1: none).
     */
    public void showFragment(String name, int index) {
        allowStateLoss();
        if (!getFragmentManager().popBackStackImmediate(name, 0)) {
            showFragment(name, null, true);
        }
    }

    // Commands and list choices that the other side of a remote session made on the shown page.
    public DiagnoseUIDataBusiness getCommandHandler() {
        return getDiagnoseUIDataBusiness();
    }

    // A text from the diagnosis engine is a JSON page for the screen.
    @Override
    public void onMessage(String message) {
        refreshDiagnoseUI(message);
    }

    // Asks the service to stop the running diagnosis; the screen stays until the exit that follows.
    public void stopDiagnose() {
        sendStopMessage();
    }

    /**
     * A page's request that waited for sign-in goes to the diagnose service once it is signed in:
     * the bundle carries the request code ("RequestCode", also the message code) and its data.
     */
    public void saveDiagnoseState(Bundle bundle) {
        Message message = Message.obtain(null, bundle.getInt("RequestCode"));
        message.replyTo = replyMessenger;
        message.setData(bundle);
        sendMessage(message);
    }

    // The click sound of the screen, played when the answer to a request is sent.
    public void playSoundEffect(int requestCode) {
        getWindow().getDecorView().playSoundEffect(SoundEffectConstants.CLICK);
    }

    /** Sends command id with binary data to the diagnosis through the screen's data handler (none: nothing is sent). */
    @Override
    public void sendCommand(String commandId, byte[] data) {
        if (diagnoseManager != null) {
            diagnoseManager.sendCommand(commandId, data);
        }
    }
}
