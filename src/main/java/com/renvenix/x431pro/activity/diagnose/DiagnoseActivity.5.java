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
package com.renvenix.x431pro.activity.diagnose;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.diagnosemodule.bean.CompressorTest.CompressorTestUtl;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FuncMultiProgressUtil;
import com.renvenix.diagnosemodule.bean.MultiPageCompData.MultiPageCompUtils;
import com.renvenix.diagnosemodule.bean.SysListTopViewData.SysListTopViewUtils;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;

import app.core.ChatManager;
import app.util2.StringUtils;
import app.lib.device.ConnectState;
import app.core.device.DeviceManager;
import app.sdk.core.util.DebugLog;
import diag.device.serial.SerialChecker;
import app.config.AppConfig;
import app.lib.pro.config.DiagConfig;
import app.config.LoginRequest;
import crypto.util.CodeAssistRequest;
import app.maintain.launcher.DiagnoseLauncher;
import app.motor.activation.MotorActivator;
import app.lib.pro.feature.report.ReportHelper;
import app.report.workorder.WorkOrderReportManager;
import app.adas.model.CarDiagInfo;
import app.adas.model.ChatUserInfo;
import app.adas.model.SoftwareVersion;
import app.tpms.PreferenceStore;
import app.tpms.TpmsHelper;
import app.lib.pro.feature.trial.DiagTimeRecorder;
import app.lib.pro.feature.upload.DiagDataUploader;
import app.lib.pro.feature.vehicle.FuncRecordTask;
import app.lib.pro.feature.vehicle.VehicleInfoHolder;
import app.util2.AppUtils;
import app.util2.FloatingButtonUtil;
import app.util2.PathUtils;
import app.lib.pro.helper.SelectedSoft;
import app.util2.thread.ExecutorHelper;
import app.diagnose.session.DiagnoseSession;
import app.diagnose.bind.DiagnoseDataHandler;
import diag.ui.systop.DiagnoseController;
import app.ui.listener.DiagnoseViewCallback;
import app.ui.listener.MessageCallback;
import lib.common.message.MessageCenter;
import e.h.x.a.w.b.ActivityResultHost;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.DialogUtils;
import app.remote.DiagBundleManager;
import app.log.Logger;
import app.core.common.prefs.PreferenceHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The handler-leak lint warning is suppressed for the whole class, which holds a public uiHandler
 * field and creates anonymous inner classes that keep a reference to the activity.
 */
@SuppressLint("HandlerLeak")
public class DiagnoseActivity extends BaseActivity implements DiagnoseViewCallback, ActivityResultHost {
    /**
     * Static, so every instance sees the same handler. The remote exit path, saveServiceAddress
     * and releaseDiagnoseResources all call it directly, so it must be assigned before any of them
     * run.
     */
    public static DiagnoseDataHandler diagnoseManager;
    public String currentSoftwareId;
    public boolean diagPaused;
    public String softPackageId;
    public String carName;
    public Handler uiHandler;
    public String currentSerialNumber;
    public MessageCallback callback;
    /**
     * Cleared at the end of releaseDiagnoseResources.
     */
    public boolean isPaused;
    /**
     * Set to true only as one of the last steps of releaseDiagnoseResources, so it reads true only
     * after teardown has run.
     */
    public boolean diagFinished;
    public boolean connectFailed;
    public boolean isDestroyed;
    public PathUtils diagnoseConfig;
    public boolean isPanelExpanded;
    /**
     * Holds the selected sub-label index stored by updateSubLabelBar. The value -1, or any index
     * outside the tab list, means no tab is scrolled into view.
     */
    public int otherVer;
    public String[] carSoftwareList;
    public Context appContext;
    /**
     * saveServiceAddress writes into this object without a null check, so it must be set before a
     * remote session in mode 1 is launched.
     */
    public ChatUserInfo currentDiagnoseInfo = null;
    /**
     * Holds at most one controller. startRemoteListener releases the previous one before it
     * replaces it.
     */
    public DiagnoseController diagnoseHandler = null;
    public BaseDialog currentDialog;
    public Timer timer;
    /**
     * A new task is created for each countdown, because a TimerTask that has been cancelled or
     * already scheduled cannot be scheduled again.
     */
    public DiagnoseTimerTask timeoutTask;
    /**
     * Chooses which layout switchLeftContainer installs: newLayoutView when true, bottomBarView
     * when false.
     */
    public boolean hasLeftContainer;
    public DiagnoseDeviceConnectManager deviceConnectManager;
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
    public ImageView carIconView;
    /**
     * Overwritten with the current time by recordDiagTime. It is separate from the "diagStartTime"
     * preference that the elapsed time is measured against.
     */
    public Long diagStartTime;
    public Long diagDuration;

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
     * Runs on the Timer's background thread, not the UI thread, and only marks the activity as
     * needing a refresh. startTimeoutTimer schedules it.
     */
    public class DiagnoseTimerTask extends TimerTask {

        @Override
        public void run() {
            setNeedsRefresh(DiagnoseActivity.this, true);
        }

    }

    /**
     * Sorts versions in descending numeric order after removing "V". For example, with "V10.2" as
     * arg0 and "V9.8" as arg1, d1 = 10.2 and d2 = 9.8, so the result is -1 and V10.2 comes first.
     * A remainder that is not numeric throws NumberFormatException from Double.parseDouble.
     */
    public class VersionComparator implements Comparator<SoftwareVersion> {

        @Override
        public int compare(SoftwareVersion arg0, SoftwareVersion arg1) {
            double d1 = Double.parseDouble(arg0.getVersion().replace("V",
                    ""));
            double d2 = Double.parseDouble(arg1.getVersion().replace("V",
                    ""));
            if (d2 > d1) {
                return 1;
            } else {
                return -1;
            }
        }

    }

    public interface ResultCallback {
        void onFailure2(Object extras);

        void onSuccess2(Object data);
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
                        onRemoteDiagExit();
                        stop();
                        diagnoseManager.dismissAllDialogs();
                        if (getDiagnoseUIDataBusiness() != null) {
                            getDiagnoseUIDataBusiness().closeAlertDialog(
                                    "100", true);
                        }
                        if (getDisplay().getDiagnoseStatue() == 1) {
                            prepareState(DiagnoseActivity.this);

                            // The status update and the chat session are only done when the peer
                            // reports version 6 or higher. The chat session is added only when a
                            // diagnose step object exists to supply the peer's user id.
                            if (getRemoteVersion() >= 6) {
                                if (MainActivity.isRemoteMode()) {
                                    LoginRequest.updateStatus(3);
                                }
                                if (getDiagnoseStep(DiagnoseActivity.this) != null) {
                                    String toId = getDiagnoseStep(DiagnoseActivity.this).getOtherUseID();
                                    ChatManager chatMgr = ChatManager.getInstance(getAppContext(DiagnoseActivity.this));
                                    chatMgr.addSession(toId);
                                }
                            }

                            // The flag value 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so
                            // with a null name every back-stack entry is popped, not just the top
                            // one.
                            if (getFragmentManager().getBackStackEntryCount() > 0) {
                                getFragmentManager()
                                        .popBackStackImmediate(null, 1);
                            }
                            setTitleMiddleVisibility(View.GONE);
                            setDataCollecting(DiagnoseActivity.this, false);
                            DiagnoseLauncher.getInstance().setRunning(false);
                            DiagnoseSession.getInstance().clearDiagInfo();
                        } else if (getDisplay().getDiagnoseStatue() == 0) {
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
                        if (getDisplay().getDiagnoseStatue() == 1) {
                            // replyTo is set so that whatever handles message 20 can answer back
                            // through this activity's reply messenger.
                            Message msgSend = Message.obtain(null, 20);
                            msgSend.replyTo = getReplyMessenger(DiagnoseActivity.this);
                            Bundle data = new Bundle();
                            data.putString("config", DiagConfig.getRemoteConfig());
                            msgSend.setData(data);
                            DiagnoseActivity.this.sendMessage(msgSend);
                        } else {
                            if (getDisplay()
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
                        prepareState(DiagnoseActivity.this);
                        DialogUtils
                                .showProgressDialog(getAppContext(DiagnoseActivity.this),
                                        R.string.tip_exiting_remotediag);
                        Message msgSend = Message.obtain(null, 52);
                        DiagnoseActivity.this.sendMessage(msgSend);

                        if (getDiagnoseUIDataBusiness() != null) {
                            getDiagnoseUIDataBusiness().closeAlertDialog(
                                    "100", true);
                        }
                        exitRemote(getAppContext(DiagnoseActivity.this));
                    }
                    break;
                    // Only acts when the status is 1. The ip, port and domain passed to connect
                    // come from the diagnose step object, so that object must exist here.
                    case 104: {// Connect to remote
                        if (getDisplay().getDiagnoseStatue() == 1) {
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
                                    getDiagnoseStep(DiagnoseActivity.this)
                                            .getService_ip(),
                                    getDiagnoseStep(DiagnoseActivity.this)
                                            .getService_port(),
                                    getDiagnoseStep(DiagnoseActivity.this)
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
            if (!getDisplay().isBinding()) {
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
        String softPath = diagnoseConfig.getSoftwarePath(appContext, carName, packageId, version.getVersion());
        String downloadPath = AppUtils.getDownloadPath(appContext);
        SelectedSoft.packageId = packageId;
        onDialogResult(-1, softPath, downloadPath);
    }

    @Override
    public int getLayoutType() {
        return 1;
    }

    /**
     * "activity" is the value of Context.ACTIVITY_SERVICE. Integer.MAX_VALUE removes the limit on
     * how many services are returned. Class names must match exactly. On newer Android versions
     * getRunningServices only lists the caller's own services.
     */
    public boolean isServiceRunning(Context context, String className) {
        for (ActivityManager.RunningServiceInfo info : ((ActivityManager) context.getSystemService("activity"))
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
     * Check if it is TPMS diagnose module
     *
     * @return true if it is TPMS diagnose module
     */
    public boolean isTpmsModule() {
        // Package ids are compared after upper-casing with Locale.ENGLISH, so "tpms" also matches
        // no matter what the device's locale is. The result is true only when TpmsHelper also
        // reports TPMS support.
        CarDiagInfo info = getDisplay();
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
                && AppConfig.trialMode && !AppConfig.demoMode) {
            diagDuration = (diagStartTime = System.currentTimeMillis())
                    - PreferenceHelper.getInstance(appContext).getLong("diagStartTime", 0L);
            long totalDiagTime = PreferenceHelper.getInstance(appContext).getLong("totalDiagTime", 0L) + diagDuration;
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
            PreferenceHelper.getInstance(appContext).putLong("totalDiagTime", totalDiagTime);
            PreferenceHelper.getInstance(appContext).putString("diagTime_date", date);
            DiagTimeRecorder recorder = new DiagTimeRecorder(appContext, getDisplay().getSerialNum());
            recorder.setTotalTime(totalDiagTime);
            recorder.setDate(date);
            recorder.save(getDisplay().getSerialNum());
        }
    }

    /**
     * Uses the same case-insensitive "TPMS" package check as isTpmsModule, but requires connector
     * TPMS support instead. releaseDiagnoseResources uses it to decide whether to reset
     * PreferenceStore.
     */
    public boolean isTpmsSupported() {
        CarDiagInfo info = getDisplay();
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
        // allowStateLoss is called right before the inclusive pop (flag 1), which empties the
        // whole back stack.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            allowStateLoss();
            getFragmentManager().popBackStackImmediate(null, 1);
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
            DiagnoseSession.getInstance().saveDiagnoseData();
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
                    new FuncRecordTask(this.getApplicationContext(), getDisplay(), DiagnoseInfo.getInstance().getFuncRecord()));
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
        PreferenceHelper.getInstance(appContext).putBoolean("is_start_diagnoseactivity", false);
        DeviceManager.getInstance().resetState();
        // The connection state is reset to 0 only for the TPMS module or for a special serial
        // number.
        if (isTpmsModule() || SerialChecker.isSpecialSerial(appContext)) {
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

        if (GDApplication.isShowVoltage()) {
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
        DiagnoseSession.getInstance().clearRemoteState();
        DiagnoseSession.getInstance().setConnectionMode(mode);
        DialogUtils.dismissProgressDialog(appContext);
        getDisplay().setDiagnoseStatue(mode);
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
}
