/*
 * Runs one online ECU programming job inside a dialog, driven by a numeric state code. updateView
 * is the state machine: it sets the buttons, icon, progress and message, and for states 7 and 23
 * it starts a network request. Requests go through the MasProgrammingFunction controller, and its
 * answers come back through onRequestResult. A file result leads to a download in
 * FileDownloadTask, then an MD5 check, an unzip on the one-thread pool, a decrypt on a plain
 * thread, and sometimes a second unzip. The background steps post raw message codes to the
 * handler, which moves the dialog to the next state on its own thread. Shared fields such as
 * fileInfo, downloadedFile, secondUnzip and unzipping carry the job between these steps. The final
 * answer goes to parentCallback.sendResult before the dialog closes.
 */
package app.mas.programming;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.upgrade.UpgradeActivity;
import com.renvenix.x431pro.widget.progress.ProgressBarCircularIndeterminate;

import app.config.DeviceUtils2;
import app.config.LoginTools;
import app.mas.MasAction;
import core.shared.app.data.programming.bean.BecInfo;
import core.shared.app.data.programming.bean.DownloadFileInfo;
import app.diag.main.module.flash.model.FileInfo;
import app.diagnose.bind.DiagnoseDataHandler;
import app.mas.programming.api.MasApiConstants;
import app.mas.programming.callback.ProgrammingCallback;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.DialogUtils;
import app.util2.AppUtils;
import app.util2.JsonUtils2;
import app.util2.StringUtils;
import app.util2.file.ZipCallback;
import app.util.FileUtil;

import core.net.exception.RequestException;
import app.core.common.prefs.PreferenceHelper;
import core.data.json.JsonParser;
import app.log.Logger;
import app.util2.SignUtil;
import core.util.ToastUtils;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Implements ProgrammingCallback so the controller can hand each request result back, tagged with
 * a task id, to onRequestResult.
 */
public class MasOnlineProgrammingDialog extends BaseDialog implements ProgrammingCallback {
    public String tag = "MasOnLineProgrammingDialog";
    /**
     * Holds the last code passed to updateView. onClick reads it to decide what each button press
     * does.
     */
    public int state;
    /**
     * Handler message codes. The background threads also post the raw codes 4 to 9, which have no
     * constant here; initHandler maps them to states.
     */
    private final static int EVENT_DOWNLOAD_FILE = 0;
    private final static int EVENT_DOWNLOAD_BACKGROUND = 1;
    private final static int EVENT_DOWNLOAD_FORGROUND = 2;
    private final static int EVENT_DOWNLOAD_STOP = 3;
    private final static int EVENT_GET_BEC_INFO = 10;
    public String factoryType;
    public String jsonData;
    /**
     * Parsed from jsonData in init. Its update flag picks the route: flag 4 asks for BEC info
     * (state 23), and other flags check for a file (state 7).
     */
    public FileInfo updateInfo;
    public Button positiveButton2, negativeButton2;
    public TextView messageView4;
    public ImageView iconView;
    public ProgressBarCircularIndeterminate progressBar;
    public View.OnClickListener confirmClickListener, cancelClickListener;
    /**
     * Read by onPositiveClick. States that start more work on confirm set this to false. States
     * that don't touch it keep the value set by an earlier state.
     */
    public boolean dismissOnConfirm = true;
    public boolean dismissOnCancel = true;
    public Context context;
    public MasProgrammingFunction controller;
    /**
     * Points to this dialog so the inner classes and TimerTasks can dismiss it.
     */
    public MasOnlineProgrammingDialog self;
    /**
     * Shown exactly as stored when the dialog enters state 15.
     */
    public String versionTips = "";
    public FileDownloadTask downloadTask;
    /**
     * Read by both copy loops after each buffer write. When it is set, the copy stops and returns
     * 2.
     */
    public boolean cancelDownload = false;
    /**
     * Set by the download methods before any bytes are written. Read later by the MD5 check, the
     * unzip retries and startDownload, which deletes it.
     */
    public File downloadedFile = null;
    /**
     * Built by handleFileResult from the server body. Supplies the download url or id, the notify
     * file id, the expected MD5, the decrypt key argument and the softnum used in the feedback
     * text.
     */
    public DownloadFileInfo fileInfo = null;
    public BecInfo becInfo = null;
    public String serialNo;
    /**
     * Has a single worker, so unzip jobs run one at a time in the order they are submitted.
     */
    public ThreadPoolExecutor threadPool;
    /**
     * Receives the final result through sendResult from dismissDelayed, handleConfigureInfo and
     * showFeedbackSuccess.
     */
    public DiagnoseDataHandler parentCallback;
    public Handler handler;
    /**
     * Chooses which of the two hosts downloadDnaFlashFile calls.
     */
    public boolean testServer = false;
    /**
     * Path of the decrypted archive. When secondUnzip is true, the unzip retry in state 17 reruns
     * on this path.
     */
    public String zipFilePath;
    /**
     * Set to true at the start of every unzip and to false by UnzipListener.onError. onFinish
     * reads it to choose between success and failure.
     */
    public boolean unzipping = true;
    /**
     * False for the first extraction of the downloaded archive into /unzip/. True when a decrypted
     * archive is extracted into /decrypt/. startDownload resets it.
     */
    public boolean secondUnzip = false;
    public String feedbackInfo;
    /**
     * Filled by collectFiles. showFeedbackSuccess clears it before each use.
     */
    public ArrayList<String> fileList = new ArrayList();
    public final DiagnoseActivity diagnoseActivity;


    /**
     * The call order matters. initHandler and initContentViews must run before init, because init calls
     * updateView, which touches the views and, for states 7 and 23, posts to handler at once. With
     * no network, only a toast is shown and setup goes on.
     */
    @SuppressLint("HandlerLeak")
    public MasOnlineProgrammingDialog(Context context, int keyCode, Map<String, String> map, DiagnoseActivity diagnoseActivity) throws RequestException {
        super(context);
        Logger.debug(tag, "MasOnLineProgrammingDialog init");
        this.context = context;
        this.diagnoseActivity=diagnoseActivity;
        self = this;
        // A missing network only shows a toast here. The request step checks the network again
        // later and shows state 21.
        if (!DeviceUtils2.isNetworkAvailable(context)) {
            ToastUtils.showToast(this.context, R.string.common_network_unavailable);
        }
        // Taken from a static field of DiagnoseActivity, so it must already be set before this
        // dialog is built.
        parentCallback = DiagnoseActivity.diagnoseManager;
        // The serial number becomes part of the preference key that stores the login token in the
        // task 504 branch.
        serialNo = PreferenceHelper.getInstance(this.context)
                .getString("serialNo");
        // The controller gets this dialog as its callback, so its results arrive in
        // onRequestResult.
        controller = new MasProgrammingFunction(context, self);
        initHandler();
        initContentViews();
        init(keyCode, map);
    }



    /**
     * Reads the "factoryType" and "jsonData" entries from the map; a missing key gives null. Then
     * it picks the first state and builds the worker pool.
     */
    public void init(int keyCode, Map<String, String> map) throws RequestException {
        // Set early, but updateView at the end overwrites it with the code that was actually
        // chosen.
        this.state = keyCode;
        factoryType = map.get("factoryType");
        jsonData = map.get("jsonData");
        // If the JSON cannot be parsed to a FileInfo, updateInfo stays null and the keyCode passes
        // through unchanged.
        updateInfo = JsonParser.getInstance().fromJson(
                jsonData, FileInfo.class);
        if (updateInfo != null) {
            int updateFlag = updateInfo.getUpdateflag();
            // update flag 4 goes straight to the BEC info request
            if (keyCode == 7 && updateFlag == 4) {
                keyCode = 23;
            }
        }
        // A new single-thread pool is made on each call to init.
        threadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        // The idle worker ends after 30 s, so a closed dialog leaves no thread behind.
        threadPool.setKeepAliveTime(30, TimeUnit.SECONDS);
        threadPool.allowCoreThreadTimeOut(true);
        updateView(keyCode);
    }


    /**
     * Shows the dialog state for the given state code.
     */
    public final void updateView(int event) {
        // Stored before the switch so that onClick sees the new state. A code with no case here,
        // such as 10, changes only state and leaves the views as they were.
        state = event;
        switch (event) {
            // Asks for an auth code binding. In DNA flash mode the same state is worded as an
            // invalid token with a plain confirm button.
            case 1:
                dismissOnConfirm = true;
                positiveButton2.setText(context.getResources().getString(R.string.bind_mas_auth_code));
                positiveButton2.setVisibility(View.VISIBLE);
                negativeButton2.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                messageView4.setText(context.getResources().getString(R.string.function_need_bind_auth_code));
                iconView.setVisibility(View.GONE);
                if (AppUtils.isDnaFlashMode(context)) {
                    positiveButton2.setText(context.getResources().getString(R.string.common_confirm));
                    messageView4.setText(context.getResources().getString(
                            R.string.onlineprogramming_token_invalid));
                }
                break;
            // Offers the download. dismissOnConfirm is false, so confirming keeps the dialog open
            // while onClick starts the download.
            case 2:
                positiveButton2.setText(context.getResources().getString(R.string.onlineprograming_tip_down));
                positiveButton2.setVisibility(View.VISIBLE);
                negativeButton2.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                dismissOnConfirm = false;
                messageView4.setText(context.getResources().getString(R.string.onlineprograming_tip_downfile));
                break;
            // Download in progress. Only the cancel button shows, and pressing it stops the task.
            case 3:
                positiveButton2.setVisibility(View.GONE);
                negativeButton2.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
                messageView4.setText(context.getResources().getString(R.string.onlineprograming_tip_downing));
                break;
            // Download and processing are done. This state needs fileInfo and updateInfo to be
            // non-null; an empty version code is shown as an empty string.
            case 5:
                positiveButton2.setText(context.getResources().getString(R.string.common_confirm));
                positiveButton2.setVisibility(View.VISIBLE);
                negativeButton2.setText(context.getResources().getString(R.string.common_cancel));
                negativeButton2.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                iconView.setBackgroundResource(R.drawable.register_item_ok);
                String version = fileInfo.getVercode();
                messageView4.setText(context.getResources().getString(R.string.onlineprogramming_ecu_programming_file_download_success, updateInfo.getSysname(), TextUtils.isEmpty(version) ? "" : version));
                iconView.setVisibility(View.VISIBLE);
                break;
            // Download failed. The callers set the exact failure message right after this call.
            case 4:
                positiveButton2.setText(context.getResources().getString(R.string.onlineprograming_tip_retry));
                positiveButton2.setVisibility(View.VISIBLE);
                negativeButton2.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                iconView.setBackgroundResource(R.drawable.register_item_no);
                iconView.setVisibility(View.VISIBLE);
                break;
            // Checking for a file. With no buttons shown, the result of EVENT_DOWNLOAD_FILE
            // decides the next state.
            case 7:
                dismissOnConfirm = false;
                positiveButton2.setVisibility(View.GONE);
                negativeButton2.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                messageView4.setText(context.getResources().getString(R.string.onlineprogramming_checkfile));
                iconView.setVisibility(View.GONE);
                handler.sendEmptyMessage(EVENT_DOWNLOAD_FILE);
                break;
            case 20:
                positiveButton2.setText(context.getResources().getString(R.string.common_confirm));
                positiveButton2.setVisibility(View.VISIBLE);
                negativeButton2.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                iconView.setBackgroundResource(R.drawable.register_item_no);
                iconView.setVisibility(View.VISIBLE);
                messageView4.setText(context.getResources().getString(R.string.onlineprogramming_ecu_programming_file_not_found));
                break;
            // Network failure during a request. Retry repeats state 7 or 23, depending on the
            // update flag.
            case 21:
                positiveButton2.setText(context.getResources().getString(R.string.onlineprograming_tip_retry));
                positiveButton2.setVisibility(View.VISIBLE);
                negativeButton2.setText(context.getResources().getString(R.string.common_cancel));
                negativeButton2.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                iconView.setBackgroundResource(R.drawable.register_item_no);
                iconView.setVisibility(View.VISIBLE);
                messageView4.setText(context.getResources().getString(R.string.onlineprogramming_network_error_retry));
                break;
            case 13:
                positiveButton2.setText(context.getResources().getString(R.string.common_confirm));
                positiveButton2.setVisibility(View.VISIBLE);
                negativeButton2.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                iconView.setBackgroundResource(R.drawable.register_item_no);
                iconView.setVisibility(View.VISIBLE);
                messageView4.setText(context.getResources().getString(R.string.onlineprogramming_unknown_ecu));
                break;
            case 11:
                positiveButton2.setText(context.getResources().getString(R.string.common_confirm));
                positiveButton2.setVisibility(View.VISIBLE);
                negativeButton2.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                iconView.setBackgroundResource(R.drawable.register_item_ok);
                iconView.setVisibility(View.VISIBLE);
                messageView4.setText(context.getResources().getString(R.string.onlineprogramming_local_version_is_latest));
                break;
            // Shown when the job succeeds. It calls showFeedbackSuccess at once, which reports the
            // files and closes the dialog after one second.
            case 6:
                positiveButton2.setVisibility(View.GONE);
                negativeButton2.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                messageView4.setText(context.getResources().getString(R.string.onlineprograming_tip_opertionsuccess));
                showFeedbackSuccess();
                break;
            case 22:
                dismissOnConfirm = true;
                positiveButton2.setText(context.getResources().getString(R.string.common_confirm));
                positiveButton2.setVisibility(View.VISIBLE);
                negativeButton2.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                messageView4.setText(context.getResources().getString(
                        R.string.onlineprogramming_token_invalid));
                break;
            case 14:
                positiveButton2.setText(context.getResources().getString(R.string.common_confirm));
                positiveButton2.setVisibility(View.VISIBLE);
                negativeButton2.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                iconView.setBackgroundResource(R.drawable.register_item_no);
                iconView.setVisibility(View.VISIBLE);
                messageView4.setText(context.getResources().getString(R.string.onlineprogramming_server_error));
                break;
            // Asks before overwriting an ECU update. dismissOnConfirm is false because confirming
            // starts a download in the same dialog.
            case 12:
                positiveButton2.setText(context.getResources().getString(R.string.common_confirm));
                positiveButton2.setVisibility(View.VISIBLE);
                negativeButton2.setText(context.getResources().getString(R.string.common_cancel));
                negativeButton2.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                dismissOnConfirm = false;
                messageView4.setText(context.getResources().getString(R.string.onlineprogramming_overwrite_ecu_update));
                break;
            // Requesting BEC info. The posted EVENT_GET_BEC_INFO makes the controller request; its
            // answer comes back as task 503.
            case 23:
                dismissOnConfirm = false;
                positiveButton2.setVisibility(View.GONE);
                negativeButton2.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
                messageView4.setText(context.getResources().getString(R.string.onlineprogramming_get_becinfo));
                handler.sendEmptyMessage(EVENT_GET_BEC_INFO);
                break;
            case 19:
                positiveButton2.setText(context.getResources().getString(R.string.onlineprograming_dowmload_again));
                positiveButton2.setVisibility(View.VISIBLE);
                negativeButton2.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                iconView.setBackgroundResource(R.drawable.register_item_no);
                iconView.setVisibility(View.VISIBLE);
                messageView4.setText(context.getResources().getString(R.string.onlineprograming_zipfile_md5_check_failed));
                break;
            case 8:
                positiveButton2.setVisibility(View.GONE);
                negativeButton2.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
                messageView4.setText(context.getResources().getString(R.string.onlineprogramming_unzip));
                break;
            // Unzip failed. This state, like 18, leaves the icon as the previous state set it.
            case 17:
                positiveButton2.setText(context.getResources().getString(R.string.onlineprograming_tip_retry));
                positiveButton2.setVisibility(View.VISIBLE);
                negativeButton2.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                messageView4.setText(context.getResources().getString(R.string.onlineprogramming_unzip_error));
                break;
            case 9:
                positiveButton2.setVisibility(View.GONE);
                negativeButton2.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
                messageView4.setText(context.getResources().getString(R.string.onlineprogramming_decrypt));
                break;
            case 18:
                positiveButton2.setText(context.getResources().getString(R.string.onlineprograming_tip_retry));
                positiveButton2.setVisibility(View.VISIBLE);
                negativeButton2.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                messageView4.setText(context.getResources().getString(R.string.onlineprograming_decrypt_failed));
                break;
            // Confirm closes the dialog and opens the upgrade screen; states 24 and 25 do the
            // same.
            case 15:
                dismissOnConfirm = true;
                positiveButton2.setText(context.getResources().getString(R.string.remind_update_button_now));
                positiveButton2.setVisibility(View.VISIBLE);
                negativeButton2.setText(context.getResources().getString(R.string.remind_update_button_later));
                negativeButton2.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                messageView4.setText(versionTips);
                Logger.info(tag, "version_tips:", versionTips);
                break;
            case 26:
                positiveButton2.setText(context.getResources().getString(R.string.common_confirm));
                positiveButton2.setVisibility(View.VISIBLE);
                negativeButton2.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                iconView.setBackgroundResource(R.drawable.register_item_no);
                iconView.setVisibility(View.VISIBLE);
                messageView4.setText(context.getResources().getString(R.string.onlineprogramming_becinfo_not_found));
                break;
            case 24:
                dismissOnConfirm = true;
                positiveButton2.setText(context.getResources().getString(R.string.to_update));
                positiveButton2.setVisibility(View.VISIBLE);
                negativeButton2.setText(context.getResources().getString(R.string.later_update));
                negativeButton2.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                messageView4.setText(context.getResources().getString(R.string.DFBF) + context.getString(R.string.software_not_download));
                break;
            case 25:
                dismissOnConfirm = true;
                positiveButton2.setText(context.getResources().getString(R.string.to_update));
                positiveButton2.setVisibility(View.VISIBLE);
                negativeButton2.setText(context.getResources().getString(R.string.later_update));
                negativeButton2.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                messageView4.setText(context.getResources().getString(R.string.DFECU) + context.getString(R.string.software_not_download));
                break;
        }
    }

    @Override
    public void onRequestResult(Object result, int taskId) {
        // Task 500 carries the file-list answer, 501 a state-notify answer that is only logged,
        // 503 the BEC configuration answer, and 504 the login or bind answer.
        switch (taskId) {
            case 500:
                handleFileResult(result);
                break;
            case 501:
                if (result != null) {
                    String response = (String) result;
                    Logger.debug(tag, "onResultCalBack REQ_NOTIFY_REQUEST_STATE response=", response);
                }
                break;
            case 503:
                handleConfigureInfo(result);
                break;
            case 504:
                // A null login result dismisses the loading spinner, shows a failure toast,
                // schedules the delayed "ff" report and shows the dialog again.
                if (result == null) {
                    if (DialogUtils.isLoadingShowing()) {
                        DialogUtils.dismissLoading(context);
                    }
                    showLoginFailed();
                    dismissDelayed();
                    self.show();
                } else {
                    String response = (String) result;
                    String code = JsonUtils2.getValue(response, "code");
                    if (!StringUtils.isEmpty(code)) {
                        // On success the body is saved as the token under "mas_flash_token_" plus
                        // the serial number. A broadcast follows, and the flow restarts at state
                        // 23 or 7, chosen by the update flag, so updateInfo must be non-null here.
                        if (code.equals("200")) {
                            if (DialogUtils.isLoadingShowing()) {
                                DialogUtils.dismissLoading(context);
                            }
                            ToastUtils.showMessage(context, context.getResources().getString(R.string.login_succeed));
                            String token = JsonUtils2.getValue(response, "body");
                            PreferenceHelper.getInstance(context)
                                    .put("mas_flash_token_" + serialNo, token);
                            Intent intent = new Intent("upload_mas_ecu_report");
                            context.sendBroadcast(intent);
                            self.show();
                            updateView(updateInfo.getUpdateflag() == 4 ? 23 : 7);
                        } else if (code.equals("304") || code.equals("303")) {
                            controller.startRequest(505);
                        } else {
                            if (DialogUtils.isLoadingShowing()) {
                                DialogUtils.dismissLoading(context);
                            }
                            // Any other code reopens the controller's download dialog. Code 309
                            // gets its own toast; the rest get the general failure toast.
                            controller.showDownloadDialog();
                            if (code.equals("309")) {
                                ToastUtils.showMessage(context, context.getResources().getString(R.string.auth_code_error_tips));
                            } else {
                                showLoginFailed();
                            }
                        }
                    } else {
                        if (DialogUtils.isLoadingShowing()) {
                            DialogUtils.dismissLoading(context);
                        }
                        showLoginFailed();
                        updateView(14);
                    }
                }
                break;
        }
    }

    @Override
    public View createContent() {
        return null;
    }

    /**
     * Must run before init, because updateView uses these views. The dialog can't be cancelled by
     * back or by an outside touch, so only the two buttons close it. Both buttons route to
     * onClick.
     */
    public final void initContentViews() {
        setContentView(R.layout.layout_dialog_download_dfpv);
        setCanceledOnTouchOutside(false);
        positiveButton2 = (Button) findViewById(R.id.buttona);
        negativeButton2 = (Button) findViewById(R.id.buttonb);
        messageView4 = (TextView) findViewById(abbi.io.abbisdk.R.id.message);
        iconView = (ImageView) findViewById(R.id.iv);
        progressBar = (ProgressBarCircularIndeterminate) findViewById(com.chad.library.R.id.loading_progress);
        setCancelable(false);
        positiveButton2.setOnClickListener(this);
        negativeButton2.setOnClickListener(this);
    }

    /**
     * Runs the optional listener first, then dismisses if the current state allows it. onClick
     * then goes on with its state handling even when the dialog is already dismissed.
     */
    public void onPositiveClick(android.view.View v) {
        if (confirmClickListener != null) {
            confirmClickListener.onClick(v);
        }
        if (dismissOnConfirm) {
            self.dismiss();
        }
    }

    /**
     * Every cancel press stops any running download and schedules the "ff" report and dismissal
     * one second later.
     */
    public void onNegativeClick(android.view.View v) {
        if (cancelClickListener != null) {
            cancelClickListener.onClick(v);
        }
        if (dismissOnCancel) {
            self.dismiss();
        }
        cancelDownloadTask();
        dismissDelayed();
    }

    @Override
    public void onClick(View v) {
        // Each button runs its shared click handler first, then the action that matches the
        // current state.
        switch (v.getId()) {
            case R.id.buttona:
                onPositiveClick(v);
                // States 22 and 1 rebind. In DNA flash mode, after a login check, a bind request
                // is sent with a loading spinner, and its answer arrives as task 504. In auth code
                // mode, the controller's download dialog opens.
                if ((state == 22) || (state == 1)) {
                    if (AppUtils.isDnaFlashMode(context)) {
                        if (LoginTools.checkLogin(context, 1)) {
                            controller.requestBindAuth("");
                            if (!DialogUtils.isLoadingShowing()) {
                                DialogUtils.showLoading(context);
                            }
                        }
                    } else if (AppUtils.isAuthCodeMode(context)) {
                        controller.showDownloadDialog();
                    }
                } else if (state == 2 || state == 12 || state == 4) {
                    startDownload();
                } else if (state == 5) {
                    showFeedbackSuccess();
                } else if (state == 17) {
                    if (secondUnzip) {
                        File f = new File(zipFilePath);
                        if (f.exists()) {
                            threadPool.submit(new UnzipThread(zipFilePath));
                        }
                    } else if (downloadedFile != null && downloadedFile.exists()) {
                        deleteAppDirectory(context, "/unzip/");
                        String path = downloadedFile.getPath();
                        threadPool.submit(new UnzipThread(path));
                    }
                } else if (state == 18) {
                    // Decrypt retry. /unzip/ and /decrypt/ are cleared and the job restarts from
                    // the downloaded archive. If the archive is gone, it is downloaded again.
                    if (downloadedFile != null && downloadedFile.exists()) {
                        deleteAppDirectory(context, "/unzip/");
                        deleteAppDirectory(context, "/decrypt/");
                        String path = downloadedFile.getPath();
                        threadPool.submit(new UnzipThread(path));
                    } else {
                        startDownload();
                    }
                } else if (state == 19) {
                    startDownload();
                } else if (state == 10) {
                    controller.showDownloadDialog();
                } else if (state == 13 || state == 11 ||
                        state == 14 || state == 20
                        || state == 26) {
                    dismissDelayed();
                } else if (state == 21) {
                    updateView(updateInfo.getUpdateflag() == 4 ? 23 : 7);
                } else if (state == 15 || state == 24 || state == 25) {
                    self.dismiss();
                    diagnoseActivity.setCurrentTab(3);
                    ((MainActivity) diagnoseActivity.getParent()).switchActivity(UpgradeActivity.class, null);
                }
                break;
            case R.id.buttonb:
                onNegativeClick(v);
                // onNegativeClick already called cancel(true). AsyncTask marks a task FINISHED
                // only in its completion step, which runs later on this same thread, so this
                // second call still returns true for a download that was running.
                if (state == 3) {
                    // cancel a running download
                    if (cancelDownloadTask()) {
                        updateView(4);
                        messageView4.setText(context.getString(R.string.onlineprograming_dowmload_cancel));
                    }
                } else if (state == 5) {
                    deleteAllPrivateFiles(context);
                } else if (state == 21) {
                    // onNegativeClick has already scheduled dismissDelayed.
                }
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    /**
     * Stops the running download; returns true if a task was cancelled.
     */
    public final boolean cancelDownloadTask() {
        // The flag is set first so the copy loop stops at its next buffer even if the thread
        // interrupt goes unnoticed. Returns false when there is no task or it has already
        // finished.
        cancelDownload = true;
        if (downloadTask != null && downloadTask.getStatus() != AsyncTask.Status.FINISHED) {
            downloadTask.cancel(true);
            return true;
        }
        return false;
    }

    /**
     * Cancels the task without setting cancelDownload, so the copy loops aren't told to stop.
     */
    public final void cancelTask() {
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
    }

    public final void initHandler() {
        // A Handler made with no Looper argument binds to the Looper of the thread that creates
        // it. The background steps post codes here so that view changes run on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Epoch seconds, passed with each download-state notify.
                long currentTime = System.currentTimeMillis() / 1000;

                Logger.debug(tag, "handleMsg what:", msg.what);
                switch (msg.what) {
                    case EVENT_DOWNLOAD_FILE:
                        if (DeviceUtils2.isNetworkAvailable(context)) {
                            // Without a login the dialog closes with a tip. Otherwise the
                            // controller asks for the file list, and its answer arrives as task
                            // 500.
                            if (!LoginTools.checkLogin(context, 1)) {
                                self.dismiss();
                                ToastUtils.showTip(context, R.string.onlineprograming_tip_downfile_and_login);
                            } else {
                                controller.requestFileList(updateInfo);
                            }
                        } else {
                            ToastUtils.showToast(context, R.string.common_network_unavailable);
                            updateView(21);
                        }
                        break;
                    // Codes 1 to 3 report download phases for the current fileInfo id: background
                    // when the download starts, foreground after the MD5 matches, stop after it
                    // doesn't. fileInfo must be set before any of them is posted.
                    case EVENT_DOWNLOAD_BACKGROUND:
                        controller.requestNotifyState(fileInfo.getFileid(), 1, "0", currentTime);
                        break;
                    case EVENT_DOWNLOAD_FORGROUND:
                        controller.requestNotifyState(fileInfo.getFileid(), 2, "1", currentTime);
                        break;
                    case EVENT_DOWNLOAD_STOP:
                        controller.requestNotifyState(fileInfo.getFileid(), 2, "2", currentTime);
                        break;
                    // messages 4 to 8 switch to the matching dialog state
                    case 4:
                        updateView(8);
                        break;
                    case 5:
                        updateView(9);
                        break;
                    case 6:
                        updateView(17);
                        break;
                    case 7:
                        updateView(5);
                        break;
                    case 8:
                        updateView(18);
                        break;
                    case 9:
                        ToastUtils.showTip(context, R.string.onlineprogramming_unzip_error);
                        break;
                    case EVENT_GET_BEC_INFO:
                        if (DeviceUtils2.isNetworkAvailable(context)) {
                            if (!LoginTools.checkLogin(context, 1)) {
                                ToastUtils.showTip(context, R.string.onlineprograming_tip_downfile_and_login);
                                self.dismiss();
                            } else
                                controller.requestBecInfo(updateInfo);
                        } else {
                            ToastUtils.showToast(context, R.string.common_network_unavailable);
                            updateView(21);
                        }
                        break;
                }
            }
        };
    }


    /**
     * Removes every "-" so a dashed digest can be compared with the server value. Example:
     * "ab-cd-ef" becomes "abcdef". Null, empty and dash-free input come back unchanged.
     */
    public final String normalizeMd5(String md5) {
        if (!StringUtils.isEmpty(md5)) {
            if (md5.contains("-")) {
                String[] strs = md5.split("-");
                StringBuilder md5Buffer = new StringBuilder(32);
                for (int i = 0; i < strs.length; i++) {
                    md5Buffer.append(strs[i]);
                }
                return md5Buffer.toString();
            }
        }
        return md5;
    }

    /**
     * The result codes are 0 for a complete file, 1 for a zero-length response, 2 for a copy
     * stopped by cancelDownload and -1 for any failure. null comes back when there is no parameter
     * or neither download mode is active.
     */
    public class FileDownloadTask extends AsyncTask<DownloadFileInfo, Integer, Object> {

        @Override
        public Object doInBackground(DownloadFileInfo... params) {
            // All three work folders are cleared first, so each download starts from an empty
            // /down/, /unzip/ and /decrypt/.
            deleteAllPrivateFiles(context);
            if (params != null && params[0] != null) {
                if (AppUtils.isAuthCodeMode(context)) {
                    return downloadFile(params[0]);
                } else if (AppUtils.isDnaFlashMode(context)) {
                    return downloadDnaFlashFile(params[0]);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            // A null result changes nothing, so the dialog stays in state 3.
            if (result == null) {
                return;
            }
            int flag = -1;
            // A result that is not an Integer keeps flag -1 and is treated as a network or server
            // failure.
            if (result instanceof Integer) {
                flag = (Integer) result;
            }
            if (-1 == flag) {
                updateView(4);
                messageView4.setText(context.getResources().getString(R.string.onlineprograming_tip_network_or_server_downfail));
            } else if (0 == flag) {
                try {
                    // The digest of the saved file, with dashes removed, must equal the server
                    // md5. On a match, unzipping is queued on the pool; on a mismatch, state 19
                    // offers a new download. Exceptions here are only printed.
                    if (downloadedFile != null && downloadedFile.exists()) {
                        String md5 = SignUtil.getFileMd5(downloadedFile);
                        md5 = normalizeMd5(md5);
                        String path = downloadedFile.getPath();
                        if (md5.equals(fileInfo.getMd5())) {
                            handler.sendEmptyMessage(EVENT_DOWNLOAD_FORGROUND);
                            threadPool.submit(new UnzipThread(path));
                        } else {
                            handler.sendEmptyMessage(EVENT_DOWNLOAD_STOP);
                            updateView(19);
                        }
                    }
                    Logger.info(tag, "\u4e0b\u8f7d\u6210\u529f");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (1 == flag) {
                updateView(4);
                messageView4.setText(context.getResources().getString(R.string.onlineprograming_tip_filenull_downfail));
            } else if (2 == flag) {
                if (downloadedFile != null && downloadedFile.exists()) {
                    downloadedFile.delete();
                }
            } else {
                updateView(4);
                messageView4.setText(context.getResources().getString(R.string.onlineprograming_tip_network_or_server_downfail));
            }
            super.onPostExecute(result);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        public void onCancelled(Object result) {
            super.onCancelled(result);
        }


        /**
         * Downloads with the Apache HttpClient in auth code mode and returns one of the task's
         * result codes. The finally block closes both streams and shuts down the connection
         * manager on every path.
         */
        public final Object downloadFile(DownloadFileInfo fileInfo) {
            String url = fileInfo.getUrl();
            FileOutputStream fos = null;
            InputStream is = null;
            HttpClient client = null;
            try {
                if (!StringUtils.isEmpty(url)) {
                    client = new DefaultHttpClient();
                    HttpGet get = new HttpGet(url);
                    HttpResponse response = client.execute(get);
                    // -1 means the length is unknown, and the copy goes ahead
                    long filesize = response.getEntity().getContentLength();
                    // empty file
                    if (filesize == 0) {
                        return 1;
                    }
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        is = response.getEntity().getContent();
                        String fpath = context.getFilesDir().getPath() + "/down/";
                        // The name keeps its leading slash. Example: ".../files/b.zip" gives
                        // "/b.zip", which File(parent, child) still places inside /down/.
                        String fileName = url.substring(url.lastIndexOf("/"));
                        Logger.debug(tag, "download path=", fpath, " fileName:", fileName);
                        File target = new File(fpath, fileName);
                        // Rejects a name that resolves outside /down/, for example through "..".
                        if (!isInsideFolder(new File(fpath), target)) {
                            return -1;
                        }
                        downloadedFile = target;
                        // An existing target skips the copy and falls through to -1. /down/ was
                        // just cleared, so a target normally does not exist yet.
                        if (!downloadedFile.exists()) {
                            new File(fpath).mkdirs();
                            downloadedFile.createNewFile();
                            fos = new FileOutputStream(downloadedFile);
                            byte[] buf = new byte[1024 * 10];
                            int len = 0;
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                                if (cancelDownload) {
                                    is.close();
                                    fos.flush();
                                    fos.close();
                                    return 2;
                                }
                            }
                            is.close();
                            fos.flush();
                            fos.close();
                            Logger.info(tag, "download over...........");
                            return 0;
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(tag,  "downLoadFile Exception="
                        + e.toString());
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (client != null) {
                    client.getConnectionManager().shutdown();
                }
            }
            return -1;
        }

    }

    /**
     * Downloads in DNA flash mode with OkHttp. The value in fileInfo's url field is sent as the
     * "downId" query parameter and also names the local file. Return codes match FileDownloadTask.
     */
    public Object downloadDnaFlashFile(DownloadFileInfo fileInfo) {
        FileOutputStream fos = null;
        InputStream instream = null;

        if (fileInfo == null) {
            return -1;
        }
        String url;
        if (testServer) {
            url = "https://apitest.example/api/app/after-sale/file-down";
        } else {
            url = "https://api.example/api/app/after-sale/file-down";
        }
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        urlBuilder.addQueryParameter("downId", fileInfo.getUrl());
        Request httpRequest;
        // The headers builder is shared, and url() changes it. Holding its lock until build()
        // keeps another thread from swapping the url in between.
        synchronized (MasApiConstants.SECONDARY_HEADERS) {
            httpRequest = MasApiConstants.SECONDARY_HEADERS.url(urlBuilder.build())
                    .get().build();
        }
        Response response = null;
        try {
            response = MasAction.getInstance(context).getHttpClient().newCall(httpRequest).execute();
            String downFileDir = context.getFilesDir().getPath() + "/down/";
            String filePath = fileInfo.getUrl();
            File target = new File(downFileDir, filePath);
            if (!isInsideFolder(new File(downFileDir), target)) {
                return -1;
            }
            downloadedFile = target;
            // An existing target returns -1 without downloading.
            if (downloadedFile.exists()) {
                return -1;
            }
            new File(downFileDir).mkdirs();
            // The empty file is created before the status check, so a failed reply leaves it
            // behind while returning -1.
            downloadedFile.createNewFile();
            if (response.isSuccessful()) {
                instream = response.body().byteStream();
                fos = new FileOutputStream(downloadedFile);
                byte[] buf = new byte[1024 * 100];
                int len = 0;
                while ((len = instream.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    if (cancelDownload) {
                        instream.close();
                        fos.flush();
                        fos.close();
                        return 2;
                    }
                }
                return 0;
            }
        } catch (Exception e) {
            Log.e(tag,  "downloadDNAFlashFile Exception="
                    + e.toString());
            e.printStackTrace();
        } finally {
            // Streams and the response are closed on every path, including the early returns.
            try {
                if (instream != null) {
                    instream.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (response != null) {
                response.close();
            }
        }
        return -1;
    }

    /**
     * Canonical paths resolve ".." and links. The trailing separator keeps a sibling such as
     * "/down2" from matching "/down". An IOException passes to the caller's catch, which returns
     * -1.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Deletes any earlier archive, resets the second-unzip flag, posts the background notify,
     * starts the task on the shared AsyncTask pool and shows state 3. With no network it cancels
     * any task and only shows a toast, leaving the state as it was.
     */
    public final void startDownload() {
        if (DeviceUtils2.isNetworkAvailable(context)) {
            if (downloadedFile != null && downloadedFile.exists()) {
                downloadedFile.delete();
            }
            secondUnzip = false;
            handler.sendEmptyMessage(EVENT_DOWNLOAD_BACKGROUND);
            downloadTask = new FileDownloadTask();
            downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fileInfo);
            updateView(3);
        } else {
            cancelTask();
            ToastUtils.showToast(context, R.string.common_network_unavailable);
        }
    }

    /**
     * Handles the BEC info answer (task 503). A null result or a missing code shows state 14.
     */
    public final void handleConfigureInfo(Object result) {
        if (result == null) {
            updateView(14);
        } else {
            String response = (String) result;
            String code = JsonUtils2.getValue(response, "code");
            String msg = JsonUtils2.getValue(response, "message");
            Logger.debug(tag, "dealConfigureInfo code=", code, " msg=", msg);
            if (StringUtils.isEmpty(code)) {
                Logger.error(tag, "dealConfigureInfo code is null");
                updateView(14);
            } else {
                // Code 200 with a non-empty "bec_value" inside the body sends it to the diagnose
                // side with the "00" prefix and closes the dialog. An empty value shows state 26.
                if (code.equals("200")) {
                    String body = JsonUtils2.getValue(response, "body");
                    String becInfoStr = "";
                    if (!StringUtils.isEmpty(body)) {
                        becInfoStr = JsonUtils2.getValue(body, "bec_value");
                    }
                    if (StringUtils.isEmpty(becInfoStr)) {
                        updateView(26);
                    } else {
                        becInfo = new BecInfo();
                        becInfo.setBecinfo(becInfoStr);
                        parentCallback.sendResult("86", "00" + becInfo.getBecinfo(), 3);
                        self.dismiss();
                    }
                } else {
                    errorCode(code, msg);
                }
            }
        }
    }

    /**
     * Code 200 with a url builds fileInfo and offers the download (state 2). An empty body or url
     * shows state 20. The fileID, md5 and softnum values may be empty.
     */
    public void handleFileResult(Object result) {
        // A null response means the request failed, so the server-error state 14 is shown.
        if (result == null) {
            updateView(14);
        } else {
            String response = (String) result;
            String code = JsonUtils2.getValue(response, "code");
            String msg = JsonUtils2.getValue(response, "message");
            Logger.debug(tag, "dealFileResult code=", code, " msg=", msg);
            if (StringUtils.isEmpty(code)) {
                Logger.error(tag, "dealFileResult code is null");
                updateView(14);
            } else {
                if (code.equals("200")) {
                    String body = JsonUtils2.getValue(response, "body");
                    if (!StringUtils.isEmpty(body)) {
                        String url = "";
                        String fileId = "";
                        String md5 = "";
                        String softnum = "";

                        url = JsonUtils2.getValue(body, "url");
                        fileId = JsonUtils2.getValue(body, "fileID");
                        md5 = JsonUtils2.getValue(body, "md5");
                        softnum = JsonUtils2.getValue(body, "softnum");

                        // Without a url nothing can be downloaded, so state 20 is shown. The other
                        // three fields are stored even when empty.
                        if (StringUtils.isEmpty(url)) {
                            updateView(20);
                        } else {
                            fileInfo = new DownloadFileInfo();
                            fileInfo.setUrl(url);
                            fileInfo.setFileid(fileId);
                            fileInfo.setMd5(md5);
                            fileInfo.setSoftnum(softnum);

                            updateView(2);
                        }
                    } else {
                        updateView(20);
                    }
                } else {
                    errorCode(code, msg);
                }
            }
        }
    }


    /**
     * Maps a non-null server error code to a state or a toast. Example: "323" shows state 20.
     * Codes 311, 302, 305 and 313 show a toast and close after one second. An unknown code shows
     * the server message, if there is one, and then state 14.
     */
    public final void errorCode(String code, String msg) {
        Logger.debug(tag, "errorCode code:", code);
        if (code.equals("307")) {
            updateView(13);
        } else if (code.equals("312")) {
            updateView(22);
        } else if (code.equals("315")) {
            updateView(14);
        } else if (code.equals("301") || code.equals("323") || code.equals("321")) {
            updateView(20);
        } else if (code.equals("311")) {
            ToastUtils.showText(context, context.getResources().getString(R.string.get_identify_code_fail_prompt_10001));
            dismissDelayed();
        } else if (code.equals("302") || code.equals("305") || code.equals("313")) {
            ToastUtils.showText(context, context.getResources().getString(R.string.user_not_exist));
            dismissDelayed();
        } else {
            if (!StringUtils.isEmpty(msg)) {
                ToastUtils.showText(context, msg);
            }
            updateView(14);
        }
    }

    /** Decrypts the unzipped files into the decrypt folder. */
    public class DecryptThread implements Runnable {
        public File[] files;

        public DecryptThread(String fpath) {
            // The folder is listed once, when the object is built. A missing folder gives null,
            // and then run does nothing and posts no message, so the dialog stays in state 9.
            files = new File(fpath).listFiles();
        }

        @Override
        public void run() {
            if (files != null) {
                String decryptFilePath = context.getFilesDir().getPath() + "/decrypt/";
                new File(decryptFilePath).mkdirs();
                boolean decryResult = true;
                String srcPath = "";
                String destPath = "";
                String fileName = "";
                for (File file : files) {
                    srcPath = file.getPath();
                    fileName = file.getName();
                    destPath = decryptFilePath + fileName;
                    Logger.debug(tag, "DecryptThread srcPath:", srcPath, " fileName:", fileName, " destPath:", destPath);
                    // The call comes before the "&&", so every file is decrypted even after an
                    // earlier failure. The result is true only if all files succeed.
                    decryResult = MasFileUtils.decryptFile(srcPath, destPath, fileInfo.getFileid()) && decryResult;
                    Logger.debug(tag, "DecryptThread decryptSuccess:", decryResult);
                }
                if (decryResult) {
                    // a decrypted archive is unzipped a second time
                    String suffix = getFileExtension(destPath);
                    if (suffix.equalsIgnoreCase("zip") || suffix.equalsIgnoreCase("rar")) {
                        secondUnzip = true;
                        zipFilePath = destPath;
                        threadPool.execute(new UnzipThread(destPath));
                    } else {
                        // Without an archive, the /unzip/ copies are removed and message 7 moves
                        // the dialog to state 5.
                        deleteAppDirectory(context, "/unzip/");
                        handler.sendEmptyMessage(7);
                    }
                } else {
                    handler.sendEmptyMessage(8);
                }
            }
        }
    }

    /**
     * Extracts one archive and reports through UnzipListener. The outcome is read from the
     * callbacks; the returned string is only logged.
     */
    public class UnzipThread implements Runnable {
        public String zipFilePath;

        public UnzipThread(String zipFilePath) {
            this.zipFilePath = zipFilePath;
        }

        @Override
        public void run() {
            unzipping = true;
            // Message 4 shows state 8 before the extraction starts.
            handler.sendEmptyMessage(4);
            String unzipFilePath = context.getFilesDir().getPath() + "/unzip/";
            Logger.debug(tag, "unzipThread unzipFilePath:", unzipFilePath, " zipFilePath:", zipFilePath, " secondUnzip:", secondUnzip);
            String unZipEx;
            // The second pass extracts the decrypted archive back into /decrypt/, with a true
            // flag. The first pass extracts the downloaded archive into /unzip/, with a false
            // flag.
            if (secondUnzip) {
                String decryptFilePath = context.getFilesDir().getPath() + "/decrypt/";
                unZipEx = MasFileUtils.unzipFile(zipFilePath, decryptFilePath, true, new UnzipListener());
            } else {
                new File(unzipFilePath).mkdirs();
                unZipEx = MasFileUtils.unzipFile(zipFilePath, unzipFilePath, false, new UnzipListener());
            }
            Logger.debug(tag, "unzipThread unZipEx message:", unZipEx);
        }
    }

    public class UnzipListener implements ZipCallback {
        @Override
        public void start() {
        }

        @Override
        public void onProgress(int percentDone, int index) {
        }

        @Override
        public void onFinish() {
            try {
                // The unzipping flag is still true only if onError has not run for this
                // extraction.
                if (unzipping) {
                    Logger.info(tag, "unzip success!");
                    String fpath = context.getFilesDir().getPath();
                    fpath = fpath + "/unzip/";
                    Logger.debug(tag, "unzip success fpath:", fpath);
                    // Message 5 shows state 9. On the second pass, message 7 follows at once and
                    // replaces it with state 5.
                    handler.sendEmptyMessage(5);
                    if (!secondUnzip) {
                        // The first pass starts decryption on a separate thread and then deletes
                        // /down/. From then on, a decrypt retry in state 18 finds no archive and
                        // downloads it again.
                        new Thread(new DecryptThread(fpath)).start();
                        deleteAppDirectory(context, "/down/");
                    } else {
                        Logger.info(tag, "second unzip success!");
                        deleteAppDirectory(context, "/unzip/");
                        handler.sendEmptyMessage(7);
                    }
                } else {
                    Logger.info(tag, "unzip failed!");
                    // Message 6 shows state 17, where retry runs the extraction again.
                    handler.sendEmptyMessage(6);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onError(int errCode, Throwable e) {
            // Clearing the flag makes a later onFinish report failure instead of success.
            unzipping = false;
            String msg = "";
            if (context != null) {
                msg = context.getString(R.string.onlineprogramming_unzip_error) + ":";
            }
            handler.sendEmptyMessage(9);
        }
    }

    /**
     * Builds the report from the non-archive files under /decrypt/. It uses the folder of the
     * first file, the comma-joined file names and "|" plus softnum. Example: /f/decrypt/a.bin and
     * /f/decrypt/b.bin with softnum 7 give "/f/decrypt/a.bin,b.bin|7".
     */
    public final void showFeedbackSuccess() {
        String path = context.getFilesDir() + "/decrypt/";
        if (fileList != null) {
            fileList.clear();
        }
        collectFiles(path);
        feedbackInfo = "";
        String filesName = "";
        for (int i = 0; i < fileList.size(); i++) {
            File file = new File(fileList.get(i));
            filesName += file.getName() + ",";
            if (i == 0) {
                path = file.getParent();
            }
        }
        // Drops the trailing comma added after the last name.
        filesName = filesName.substring(0, filesName.length() - 1);
        feedbackInfo = path + "/" + filesName;
        // The file id is saved in preferences before the report is sent.
        PreferenceHelper.getInstance(context)
                .put("mas_file_id", fileInfo.getFileid());
        feedbackInfo += "|" + fileInfo.getSoftnum();
        Logger.debug(tag, "feedbackSuccess feedbackinfo:", feedbackInfo);
        // The report and the dismissal run on a Timer thread one second later.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                parentCallback.sendResult("86", "00" + feedbackInfo, 3);
                self.dismiss();
            }
        }, 1000);
    }

    /**
     * Clears the three work folders used by download, unzip and decrypt.
     */
    public final void deleteAllPrivateFiles(Context context) {
        Logger.info(tag, "deleteAllPrivateFiles");
        deleteAppDirectory(context, "/decrypt/");
        deleteAppDirectory(context, "/down/");
        deleteAppDirectory(context, "/unzip/");
    }

    public final void deleteAppDirectory(Context context, String dir) {
        // dir must start with "/" because it is appended directly to the files folder path.
        String filePath = context.getFilesDir().getPath() + dir;
        FileUtil.deleteDirectory(filePath);
    }

    /**
     * Walks folders depth-first and adds every file whose extension is not zip or rar, ignoring
     * case. For a name with no dot, the whole name is compared; for example, "README" is kept.
     */
    public void collectFiles(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            String name = files[i].getName();
            String lastName = name.substring(name.lastIndexOf(".") + 1);
            if (files[i].isDirectory()) {
                collectFiles(files[i].getAbsolutePath());
            } else if (!lastName.equalsIgnoreCase("zip")
                    && !lastName.equalsIgnoreCase("rar")) {
                fileList.add(files[i].getAbsolutePath());
            }
        }
    }

    /**
     * Returns the text after the last dot. If there is no dot, or the dot is the last character,
     * the whole input comes back; null and empty also come back unchanged. Example: "x/b.zip"
     * gives "zip". The dot is searched in the whole path, so a dot in a folder name can count when
     * the file name has none.
     */
    public static String getFileExtension(String filePath) {
        if (filePath != null && filePath.length() > 0) {
            int i = filePath.lastIndexOf('.');

            if (i > -1 && i < filePath.length() - 1) {
                return filePath.substring(i + 1);
            }
        }
        return filePath;
    }

    public final void showLoginFailed() {
        // The toast wording follows the login mode: a binding failure in auth code mode, a login
        // failure otherwise.
        if (AppUtils.isAuthCodeMode(context)) {
            ToastUtils.showMessage(context, context.getResources().getString(R.string.bind_auth_code_fail_retry_tips));
        } else {
            ToastUtils.showMessage(context, context.getResources().getString(R.string.login_fail));
        }
    }

    /**
     * Reports "ff" to the diagnose side and closes the dialog after one second.
     */
    public final void dismissDelayed() {
        // Each call starts its own Timer thread, so two calls send the "ff" report twice.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                parentCallback.sendResult("86", "ff", 3);
                self.dismiss();
            }
        }, 1000);
    }

}
