/*
 * Holds the state of the vehicle diagnose screen: an Android activity that also serves as a
 * diagnose view callback and an activity result host. It keeps the session, task, dialog, layout,
 * connection and timing objects it works with as public fields. A nested timer task marks the
 * activity as needing a refresh whenever a Timer fires it. A two-method callback interface reports
 * success or failure with an untyped payload. Only the session manager and the running flag are
 * static, so they are shared by every instance.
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

/**
 * Turns off Android lint's HandlerLeak check for the whole class, which keeps a Handler field.
 */
@SuppressLint({"HandlerLeak"})
public class DiagnoseActivity extends BaseActivity implements DiagnoseViewCallback, ActivityResultHost {

    // Being a non-static inner class, each task keeps a reference to its activity for as long as
    // it stays scheduled.
    public class DiagnoseTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's own thread, not the UI thread, and passes the outer instance to
            // a static setter. It only ever sets the flag to true and never clears it.
            DiagnoseActivity.setNeedsRefresh(DiagnoseActivity.this, true);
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
        void onSuccess2(Object data);

        void onFailure2(Object data);
    }

    // Static, so it is shared across instances and outlives any single activity.
    public static SessionManager sessionManager;
    public static boolean isRunning;
    public boolean isDemoMode;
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
    // These start explicitly as null, so code must check them before first use.
    public PowerManager powerManager = null;
    public HolderBinder holderBinder = null;
    public PowerManager.WakeLock wakeLock = null;
    public TaskMonitor taskMonitor = null;
    public BridgeConnector bridgeConnector = null;
    public ActivityResultListener activityResultListener = null;
    // Being final and not set here, each of these must be assigned exactly once in every
    // constructor.
    public final int retryLimit;
    public final int connectTimeout;
    public final int requestCode;
    public final int pageSize;
    public boolean isConnected;
    public boolean isPaused;
    public String vehicleName;
    public String diagnosePath;
    public String language;
    public String vinCode;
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
    public final BroadcastReceiver broadcastReceiver;
    public boolean isReceiverRegistered;
    public boolean isPanelExpanded;
    public MessageDialog confirmDialog;
    public boolean isBackPressed;
    public boolean isRefreshPending;
    public SlidingUpPanelLayout.PanelSlideListener panelSlideListener;
    public int panelHeight;
    public Handler handler;
    public QueueManager queueManager;
    public QueueTask.Listener queueListener;
    public PlatformBridge platformBridge;
}
