/*
 * Runs one server lookup for a diagnosis session and reports the outcome back as a raw data frame.
 * The constructor turns the result code into a request type from 13 to 17. requestByType then
 * shows a loading screen and asks FeedbackRequester for data, and the answer arrives through the
 * onXxxResult callbacks, which either pack the data as JSON for sendFeedbackContent or switch to a
 * notice or error screen. For the ECU list type the user picks an item, DownloadTask fetches its
 * software zip and UnzipTask extracts it, both reporting through uiHandler. updateViewState draws
 * every screen and records dialogState, which onClick reads to decide what each button does.
 */
package app.ui.ecu;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.widget.progress.ProgressBarCircularIndeterminate;

import app.api.ApiClient;
import app.config.DeviceUtils2;
import app.diagnose.session.DiagnoseSession;
import gwm.diag.remote.RemoteDiagnosisApi;
import app.gwm.model.AbmRebackDataResponse;
import app.gwm.model.AntitheftResult;
import app.gwm.model.BaseModel;
import app.gwm.model.CarTextInfo;
import app.gwm.model.FaultCodeData;
import app.gwm.model.JsonUtil;
import app.gwm.model.ModelDataListResponse;
import app.gwm.model.PartsDiagnosticItem;
import app.gwm.model.PartsDiagnosticResponse;
import app.gwm.model.ResultData;
import app.gwm.model.TerminalVersionData;
import app.gwm.model.TerminalVersionResponse;
import app.ui.dialog.BaseDialog;
import app.ui.ecu.listener.EcuActionListener;
import app.ui.ecu.listener.EcuResultListener;
import app.ui.listener.DiagnoseViewCallback;
import app.util2.DiagLog;
import app.util.FileUtil;
import core.net.exception.RequestException;
import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import app.util2.SignUtil;
import core.util.ToastUtils;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

/**
 * Serves as the result sink for FeedbackRequester and LoginHelper and as the button handler. One
 * instance handles the single request type fixed at construction.
 */
public class EcuDownloadDialog extends BaseDialog implements EcuResultListener,
        EcuActionListener {

    public static final String TAG = "" + EcuDownloadDialog.class.getSimpleName();

    private String modeCodeOne = "1";
    private String modeCodeTwo = "2";
    private String modeCodeThree = "3";

    private boolean allowClose = true;
    /**
     * 当前状态是否允许取消，当点击返回或者关闭对话框时，是否允许返回， 下载过程中不允许
     **/
    private boolean allowCancelOnBack = true;

    /**
     * 主线程更新UI用的Handler
     **/
    private Handler uiHandler = null;

    private CarTextInfo downloadInfo = null;
    /**
     * 下载后的文件
     **/
    private File downloadedFile = null;

    /**
     * 下载异步任务
     **/
    private DownloadTask downloadTask = null;
    /**
     * 包信息
     **/
    private ResultData softwarePackage = null;
    /**
     * Used for resources, network checks, preferences and file paths, and passed on to
     * FeedbackRequester, LoginHelper and RemoteDiagnosisApi.
     */
    private Context context;

    /**
     * 下载是否已经被主动取消
     **/
    private boolean downloadCancelled = false;
    /**
     * 解压是否成功
     **/
    private boolean downloadOk = true;

    /**
     * Receives every outcome as a frame tagged "82" through onRawData. Its diagnose status decides
     * whether login is requested and whether the session pops to a fragment.
     */
    private DiagnoseViewCallback diagnoseSession;
    /**
     * Holds the state most recently drawn by updateViewState, and onClick reads it to choose each
     * button's action. Every state change must therefore go through updateViewState.
     */
    private int dialogState;
    private RelativeLayout circleProgressLayout;
    private Button confirmButton;
    private Button cancelButton;
    private ImageView iconImage;
    private TextView messageText;
    private ProgressBarCircularIndeterminate loadingProgress;
    private LinearLayout horizontalProgressLayout;
    private ProgressBar horizontalProgressBar;
    private TextView progressText;
    /**
     * When true, the download shows the horizontal bar and uses the response content length for
     * percentages. When false, only the spinner shows and no progress is published, because the
     * total length stays 0.
     */
    private boolean progressVisible = true;

    private ListView ecuListView;
    private View listContainer;
    private TextView titleText;

    /**
     * Built from the server's ECU list in onEcuListResult. Its selected item supplies the part
     * number for the download body, the upload in submitByType and the diagnostic code sent from
     * state 9, so those paths need it built and an item selected.
     */
    private CyOrderInfo ecuAdapter;

    /**
     * Set by setEcuInfo from the username and password passed to onPermissionResult. Both values
     * go into every requester call and into the download signature.
     */
    private String ecuSerial;
    private String ecuCode;

    /**
     * Text shown by the notice states 32 and 33, set just before switching to either of them.
     */
    private String noticeMessage;
    /**
     * The last JSON that a result callback built and sent; state 33's confirm button sends it
     * again.
     */
    private String resultContent;
    /**
     * Payload handed to requestByType and read as JSON: its "data" array decides the DTC case, and
     * a value from it appears in state 9. setEcuInfo forwards it once the ECU identity is known.
     */
    private String fileUrl;
    /**
     * Request type chosen in the constructor: 13 ABM, 14 ECU list, 15 DTC, 16 antitheft and 17
     * terminal version, matching the requester call each one triggers. It stays 0 when no literal
     * matches, and then requestByType and submitByType do nothing.
     */
    private int errorCode;
    private boolean autoReport;
    /**
     * Issues the server calls and answers through this dialog's EcuResultListener methods.
     */
    private FeedbackRequester requester;
    /**
     * A single worker thread, so unzip jobs queued from a finished download or a retry run one
     * after another in submission order.
     */
    private ThreadPoolExecutor executor;


    public EcuDownloadDialog(Context context, String resultCode,
                             int defState, DiagnoseViewCallback callback, boolean autoFeedback) {
        super(context);
        this.diagnoseSession = callback;
        this.dialogState = defState;
        this.context = context;
        this.autoReport = autoFeedback;
        // Neither an outside tap nor the back key can close the dialog; only the button handling
        // dismisses it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        requester = new FeedbackRequester(this.context, this);
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        // Only the branches with named literals can be read from the code: the antitheft literal
        // selects 16 and the version-info literal selects 17. The first matching branch wins.
        if ("".equals(resultCode)) {
            errorCode = 15;
        } else if ("".equals(resultCode)) {
            errorCode = 13;
        } else if ("GWM_ANTITHEFT_CODE".equals(resultCode)) {
            errorCode = 16;
        } else if ("".equals(resultCode)) {
            errorCode = 14;
        } else if ("GWM_HUT_VERSION_INFO".equals(resultCode)) {
            errorCode = 17;
        }

        // The Handler binds to the looper of the constructing thread, so that thread must be the
        // main thread for its view updates to be legal. initViews then draws defState.
        initHandler();
        initViews(defState);
    }

    /**
     * Turns a failed response's message into an internal code for handleErrorCode. One fixed
     * message gives 70 (state 22), the 80 branch shows a login-error toast, dismisses and asks for
     * login again through state 27, and the 100 branch gives state 38. Any other text, including
     * null, gives 44, which is state 19, the server error screen.
     */
    private void handleFailureMessage(String msg) {
        int code;
        if ("\u8be5\u7528\u6237\u6ca1\u6709\u6b64\u6743\u9650\uff0c\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458".equals(msg)) {
            code = 70;
        } else if ("".equals(msg) || "".equals(msg)) {
            handleErrorCode(80);
            return;
        } else if ("".equals(msg)) {
            code = 100;
        } else {
            code = 44;
        }
        handleErrorCode(code);
    }

    /**
     * Dismisses first. Only in auto-report mode does it then send an empty "82" frame as the
     * failure outcome; otherwise nothing is reported.
     */
    private void reportFailure() {
        dismiss();
        if (autoReport) {
            Log.d(TAG, "feedbackFailure");
            diagnoseSession.onRawData("82", new byte[]{});
        }
    }

    /**
     * Frame layout: byte 0 is 0x00, bytes 1 and 2 hold the big-endian length of the encoded text,
     * and the text follows. For example, 300 bytes of content give a 303-byte frame with bytes 1
     * and 2 equal to 0x01 and 0x2C. Only the low 16 bits of the length fit, and a null content is
     * sent as the text "null".
     */
    private void sendFeedbackContent(String content) {
        Log.d(TAG, "feedbackSuccess..content=" + content);
        byte[] repData = new byte[0];

        try {
            // If encoding throws, repData stays empty and a 3-byte frame with length 0 is sent.
            repData = (content + "").getBytes("");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] rawData = new byte[repData.length + 3];
        rawData[0] = 0x00;
        rawData[1] = (byte) ((repData.length >> 8) & 0xff);
        rawData[2] = (byte) ((repData.length) & 0xff);
        System.arraycopy(repData, 0, rawData, 3, repData.length);
        diagnoseSession.onRawData("82", rawData);
    }

    /**
     * Maps worker messages to view states: 6 (download failed) goes to 8 with a network or server
     * text, 7 goes to 10 (unzipping), 8 goes to 9 (unzip done) and 9 goes to 11 (unzip failed).
     * UnzipTask runs off the main thread, so it must go through this handler rather than touch
     * views itself.
     */
    private void initHandler() {
        uiHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 6: // 下载失败
                        updateViewState(8);
                        messageText.setText(context.getResources()
                                .getString(
                                        R.string.onlineprograming_tip_network_or_server_downfail));
                        break;
                    case 7: // 开始解压
                        updateViewState(10);
                        break;
                    case 8: // 解压成功
                        updateViewState(9);
                        break;
                    case 9: // 解压失败
                        updateViewState(11);
                        break;
                }
            }
        };
    }

    /**
     * Binds every view before updateViewState(defState) runs, because each state branch writes to
     * these fields and would fail on an unbound one.
     */
    private void initViews(int defState) {
        setContentView(R.layout.layout_dialog_download_ecu);
        setCanceledOnTouchOutside(false);
        confirmButton = (Button) findViewById(R.id.buttona);
        cancelButton = (Button) findViewById(R.id.buttonb);
        circleProgressLayout = (RelativeLayout) findViewById(R.id.layout_circle_progress);
        messageText = (TextView) findViewById(abbi.io.abbisdk.R.id.message);
        iconImage = (ImageView) findViewById(R.id.iv);
        loadingProgress = (ProgressBarCircularIndeterminate) findViewById(com.chad.library.R.id.loading_progress);
        horizontalProgressLayout = (LinearLayout) findViewById(R.id.layout_horizontal_progress);
        horizontalProgressBar = (ProgressBar) findViewById(R.id.progress_loading_horizontal);
        progressText = (TextView) findViewById(R.id.tv_loading_horizontal);

        ecuListView = (ListView) findViewById(R.id.ecu_version_listview);
        listContainer = findViewById(R.id.ll_listview_container);
        titleText = (TextView) findViewById(R.id.tv_title);


        setCancelable(false);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        updateViewState(defState);
    }


    /**
     * Sets the flag that doDownload checks after each chunk, then cancels the task if it is still
     * pending or running. It returns true only in that case, and the flag is set even when no task
     * exists.
     */
    private boolean cancelDownloadTask() {
        downloadCancelled = true;
        if (downloadTask != null
                && downloadTask.getStatus() != AsyncTask.Status.FINISHED) {
            downloadTask.cancel(true);
            return true;
        }
        return false;
    }

    /**
     * An empty payload leaves nothing to query, so an empty "82" frame goes out at once. Otherwise
     * the stored payload is requested now that the serial and code are known.
     */
    private void setEcuInfo(String serial, String code) {
        this.ecuSerial = serial;
        this.ecuCode = code;
        if (TextUtils.isEmpty(fileUrl)) {
            diagnoseSession.onRawData("82", new byte[]{});
        } else {
            requestByType(fileUrl);
        }
    }

    @Override
    public void onEmptyResult(BaseModel response) {

    }

    /**
     * A finished result closes the dialog without sending any frame.
     */
    @Override
    public void onFinishResult(BaseModel response) {
        dismiss();
    }

    /**
     * A null response maps to code 44, and a failed one goes to handleFailureMessage. On success,
     * auto-report mode first logs in again with the service credentials stored in preferences,
     * even if the data later turns out empty. Missing ABM data then shows a notice, while present
     * data is sent as {"abmReback": value} and the dialog closes.
     */
    @Override
    public void onAbmResult(AbmRebackDataResponse response) {
        if (response != null) {
            if (response.isSuccess()) {
                if (autoReport) {
                    new LoginHelper(context, this).login(
                            PreferenceHelper.getInstance(context)
                                    .getString("GWMECU_DDM_SERVICE_USERNAME"),
                            PreferenceHelper.getInstance(context)
                                    .getString("GWMECU_DDM_SERVICE_PASSWORD"));
                }
                if (response.getData() == null || TextUtils.isEmpty(response
                        .getData().getAbmReback())) {
                    noticeMessage = context.getResources().getString(
                            R.string.onlineprograming_no_abm_info);
                    updateViewState(32);
                } else {
                    resultContent = JsonUtil.buildJson("abmReback", response.getData().getAbmReback());
                    sendFeedbackContent(resultContent);
                    dismiss();
                }
            } else {
                handleFailureMessage(response.getMsg());
            }
        } else {
            handleErrorCode(44);
        }
    }

    /**
     * A non-empty list fills the adapter and opens the selection screen, state 14; the part
     * numbers are only logged. An empty or null list shows the no-ECU notice instead.
     */
    @Override
    public void onEcuListResult(PartsDiagnosticResponse response) {
        if (response != null) {
            if (response.isSuccess()) {
                if (autoReport) {
                    new LoginHelper(context, this).login(
                            PreferenceHelper.getInstance(context)
                                    .getString("GWMECU_DDM_SERVICE_USERNAME"),
                            PreferenceHelper.getInstance(context)
                                    .getString("GWMECU_DDM_SERVICE_PASSWORD"));
                }
                List<PartsDiagnosticItem> res = response.getData();
                int state;
                if (res != null && res.size() > 0) {
                    for (PartsDiagnosticItem data : res) {
                        Log.d(TAG, "getEcuVersionResult=" + data.getPartsoftNO());
                    }
                    ecuAdapter = new CyOrderInfo(context, res);
                    ecuListView.setAdapter(ecuAdapter);
                    state = 14;
                } else {
                    noticeMessage = context.getResources().getString(
                            R.string.onlineprograming_no_ecu_info);
                    state = 32;
                }
                updateViewState(state);
            } else {
                handleFailureMessage(response.getMsg());
            }
        } else {
            handleErrorCode(44);
        }
    }

    /**
     * Serialises the list through RemoteDiagnosisApi.toJson. The early return is reached only
     * after a successful send, so a RequestException falls through to the same no-antitheft notice
     * used for an empty list.
     */
    @Override
    public void onAntitheftResult(AntitheftResult response) {
        if (response != null) {
            if (response.isSuccess()) {
                if (autoReport) {
                    new LoginHelper(context, this).login(
                            PreferenceHelper.getInstance(context)
                                    .getString("GWMECU_DDM_SERVICE_USERNAME"),
                            PreferenceHelper.getInstance(context)
                                    .getString("GWMECU_DDM_SERVICE_PASSWORD"));
                }
                List res = response.getData();
                if (res != null && res.size() > 0) {
                    ApiClient client = new RemoteDiagnosisApi(context);
                    try {
                        resultContent = client.toJson(res);
                        sendFeedbackContent(resultContent);
                        dismiss();
                        return;
                    } catch (RequestException e) {
                        e.printStackTrace();
                    }
                }
                noticeMessage = context.getResources().getString(
                        R.string.onlineprograming_no_antitheft_info);
                updateViewState(32);
            } else {
                handleFailureMessage(response.getMsg());
            }
        } else {
            handleErrorCode(44);
        }
    }

    /**
     * Follows the antitheft flow: non-empty fault data is serialised, sent, and the dialog closes.
     * Empty data or a serialisation error ends in the no-DTC notice.
     */
    @Override
    public void onDtcResult(ModelDataListResponse response) {
        if (response != null) {
            if (response.isSuccess()) {
                if (autoReport) {
                    new LoginHelper(context, this).login(
                            PreferenceHelper.getInstance(context)
                                    .getString("GWMECU_DDM_SERVICE_USERNAME"),
                            PreferenceHelper.getInstance(context)
                                    .getString("GWMECU_DDM_SERVICE_PASSWORD"));
                }
                List<FaultCodeData> res = response.getData();
                ApiClient client = new RemoteDiagnosisApi(context);
                if (res != null && res.size() > 0) {
                    try {
                        resultContent = client.toJson(res);
                        sendFeedbackContent(resultContent);
                        dismiss();
                        return;
                    } catch (RequestException e) {
                        e.printStackTrace();
                    }
                }
                noticeMessage = context.getResources().getString(R.string.onlineprograming_no_dtc_info);
                updateViewState(32);
            } else {
                handleFailureMessage(response.getMsg());
            }
        } else {
            handleErrorCode(44);
        }
    }

    /**
     * Central screen switch: each call records the state, hides the ECU list and resets the title,
     * then the matching case sets the buttons, progress widgets, text and icon. States without a
     * case, such as 3, 13 and 26, change nothing beyond that reset. Any widget a case leaves
     * untouched keeps what the previous state set.
     */
    private void updateViewState(int state) {
        dialogState = state;
        listContainer.setVisibility(View.GONE);
        titleText.setText(R.string.common_title_tips);
        switch (state) {
            case 1: // 需要登录
                confirmButton.setText(context.getResources().getString(
                        R.string.onlineprograming_Immediately_login));
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                horizontalProgressLayout.setVisibility(View.GONE);
                circleProgressLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                messageText.setText(context.getResources().getString(
                        R.string.onlineprograming_login_tip));
                iconImage.setVisibility(View.GONE);
                break;

            case 14: // ECU选择界面
                allowClose = false;
                listContainer.setVisibility(View.VISIBLE);
                titleText.setText(R.string.onlineprograming_ecu_upgrade_title);
                confirmButton.setText(context.getResources().getString(
                        R.string.common_confirm));
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);

                horizontalProgressLayout.setVisibility(View.GONE);
                circleProgressLayout.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                break;

            case 6: // 确认下载
                allowClose = false;
                confirmButton.setText(context.getResources().getString(
                        R.string.onlineprograming_tip_down));
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                horizontalProgressLayout.setVisibility(View.GONE);
                circleProgressLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                messageText
                        .setText(context.getResources().getString(
                                R.string.onlineprograming_tip_downfile));

                iconImage.setVisibility(View.GONE);
                break;

            case 7: // 正在下载
                // allowCancelOnBack turns false here, so from now on onCancelPressed no longer
                // dismisses the dialog. When the diagnose status is 0, the session also pops to
                // "remote_downloading".
                allowCancelOnBack = false;
                confirmButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);

                if (progressVisible) { // 是否显示进度条
                    horizontalProgressLayout.setVisibility(View.VISIBLE);
                    circleProgressLayout.setVisibility(View.GONE);
                } else {
                    horizontalProgressLayout.setVisibility(View.GONE);
                    circleProgressLayout.setVisibility(View.VISIBLE);
                    loadingProgress.setVisibility(View.VISIBLE);
                    messageText
                            .setText(context.getResources()
                                    .getString(
                                            R.string.onlineprograming_tip_downing));
                    iconImage.setVisibility(View.GONE);
                }
                if (diagnoseSession.getDiagnoseInfo().getDiagnoseStatue() == 0) {
                    DiagnoseSession.getInstance().popToFragment("remote_downloading");
                }
                break;

            case 8: // 下载失败，可重试
                allowClose = false;
                confirmButton.setText(context.getResources().getString(R.string.onlineprograming_tip_retry));
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                horizontalProgressLayout.setVisibility(View.GONE);
                circleProgressLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                iconImage.setBackgroundResource(R.drawable.register_item_no);
                iconImage.setVisibility(View.VISIBLE);
                break;

            case 9: // 下载成功
                confirmButton.setText(context.getResources().getString(
                        R.string.common_confirm));
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setText(context.getResources().getString(
                        R.string.common_cancel));
                cancelButton.setVisibility(View.VISIBLE);
                horizontalProgressLayout.setVisibility(View.GONE);
                circleProgressLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                iconImage.setBackgroundResource(R.drawable.register_item_ok);
                // The success text is filled with a value read from the fileUrl JSON and with the
                // package version. softwarePackage must therefore already be set, as state 14's
                // confirm does.
                messageText
                        .setText(context.getResources().getString(
                                R.string.onlineprogramming_ecu_programming_file_download_success,
                                JsonUtil.getJsonString(fileUrl, ""), softwarePackage.getVersion()));
                iconImage.setVisibility(View.VISIBLE);
                break;

            case 10: // 正在解压
                confirmButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                horizontalProgressLayout.setVisibility(View.GONE);
                circleProgressLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.VISIBLE);
                messageText.setText(context.getResources()
                        .getString(R.string.onlineprogramming_unzip));
                iconImage.setVisibility(View.GONE);
                break;

            case 11: // 解压失败
                confirmButton.setText(context.getResources().getString(R.string.onlineprograming_tip_retry));//重试
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                horizontalProgressLayout.setVisibility(View.GONE);
                circleProgressLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                messageText.setText(context.getResources().getString(R.string.onlineprogramming_unzip_error));
                break;

            // States 18 to 22 share one error layout that shows only the confirm button. States 19
            // to 22 pick specific texts, and 18 falls to the generic network retry text.
            case 18:
            case 19:
            case 20:
            case 21:
            case 22: {
                int messageId;
                switch (state) {
                    case 19:
                        messageId = R.string.onlineprogramming_server_error;
                        break;
                    case 20:
                        messageId = R.string.onlineprogramming_servicestation_error;
                        break;
                    case 21:
                        messageId = R.string.onlineprogramming_checkcode_error;
                        break;
                    case 22:
                        messageId = R.string.onlineprogramming_permission_error;
                        break;
                    default:
                        messageId = R.string.onlineprogramming_network_error_retry;
                        break;
                }
                confirmButton.setText(context.getResources().getString(
                        R.string.common_confirm));
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                horizontalProgressLayout.setVisibility(View.GONE);
                circleProgressLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                messageText.setText(context.getResources().getString(
                        messageId));
                iconImage.setBackgroundResource(R.drawable.register_item_no);
                iconImage.setVisibility(View.VISIBLE);
            }
            break;

            case 27: // 请求登录
                // Login is requested only when the diagnose status is not 1. Either way the method
                // returns before touching any widget, so the previous screen stays visible while
                // dialogState is already 27.
                if (diagnoseSession.getDiagnoseInfo().getDiagnoseStatue() == 1) {
                    return;
                }
                new LoginHelper(context, this).request(1);
                return;

            // All of these loading states share one spinner screen. requestByType chooses 28 for
            // ABM, 29 for the ECU list, 30 for DTC, 31 for antitheft and 37 for the terminal
            // version.
            case 28:
            case 29:
            case 30:
            case 31:
            case 37: // 正在获取信息
                confirmButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                horizontalProgressLayout.setVisibility(View.GONE);
                circleProgressLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.VISIBLE);
                messageText.setText(context.getResources().getString(R.string.onlineprogramming_get_configinfo));
                iconImage.setVisibility(View.GONE);
                break;

            // States 32 and 33 both show noticeMessage. State 32 offers only confirm, which
            // reports failure, while 33 adds cancel and its confirm sends resultContent.
            case 32: { // 提示对话框
                confirmButton.setText(context.getResources().getString(
                        R.string.common_confirm));
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                horizontalProgressLayout.setVisibility(View.GONE);
                circleProgressLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                messageText.setText(noticeMessage);
                messageText.setVisibility(View.VISIBLE);
                iconImage.setVisibility(View.GONE);
            }
            break;

            case 33: {
                confirmButton.setText(context.getResources().getString(
                        R.string.common_confirm));
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                horizontalProgressLayout.setVisibility(View.GONE);
                circleProgressLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                messageText.setText(noticeMessage);
                messageText.setVisibility(View.VISIBLE);
                iconImage.setVisibility(View.GONE);
            }
            break;

            case 34: // 正在刷写
                confirmButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                horizontalProgressLayout.setVisibility(View.GONE);
                circleProgressLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.VISIBLE);
                messageText.setText(context.getResources().getString(R.string.onlineprograming_dialog_flashing));
                iconImage.setVisibility(View.GONE);
                break;

            // State 35 is the success variant and 36 the failure variant. Confirm in either one
            // closes the dialog and sends an empty "82" frame.
            case 35:
            case 36: {
                int textId;
                int iconId;
                if (state == 35) {
                    textId = R.string.onlineprograming_dialog_flash_success;
                    iconId = R.drawable.register_item_ok;
                } else {
                    textId = R.string.onlineprograming_dialog_flash_failed;
                    iconId = R.drawable.register_item_no;
                }
                confirmButton.setText(context.getResources().getString(
                        R.string.common_confirm));
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                horizontalProgressLayout.setVisibility(View.GONE);
                circleProgressLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                iconImage.setBackgroundResource(iconId);
                messageText.setText(context.getResources().getString(textId));
                iconImage.setVisibility(View.VISIBLE);
            }
            break;

            // Shown when handleErrorCode receives code 100.
            case 38:
                confirmButton.setText(context.getResources().getString(R.string.common_confirm));
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                horizontalProgressLayout.setVisibility(View.GONE);
                circleProgressLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                messageText.setText(context.getResources().getString(R.string.onlineprogramming_params_dismissr));
                iconImage.setBackgroundResource(R.drawable.register_item_no);
                iconImage.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * Code 0 means the ECU identity is available, and the username and password become the serial
     * and code. Code 1 retries the login, -1 sends an empty "82" frame, and any other code is
     * ignored.
     */
    @Override
    public void onPermissionResult(int errorCode, String username, String password) {
        switch (errorCode) {
            case 0: {
                setEcuInfo(username, password);
            }
            break;
            case 1:
                new LoginHelper(context, this).retry();
                break;
            case -1:
                diagnoseSession.onRawData("82", new byte[]{});
                break;
        }
    }

    /**
     * Success with a non-empty terminal version sends {"terminalVersion": version} and closes. A
     * missing version, or any exception while building or sending, leads to the no-version notice.
     */
    @Override
    public void onHutVersionResult(TerminalVersionResponse response) {
        if (response != null) {
            if (response.isSuccess()) {
                if (autoReport) {
                    new LoginHelper(context, this).login(
                            PreferenceHelper.getInstance(context)
                                    .getString("GWMECU_DDM_SERVICE_USERNAME"),
                            PreferenceHelper.getInstance(context)
                                    .getString("GWMECU_DDM_SERVICE_PASSWORD"));
                }
                TerminalVersionData res = response.getData();
                if (res != null && !TextUtils.isEmpty(res
                        .getTerminalVersion())) {
                    try {
                        resultContent = JsonUtil.buildJson("terminalVersion", res.getTerminalVersion());
                        sendFeedbackContent(resultContent);
                        dismiss();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                noticeMessage = context.getResources().getString(
                        R.string.onlineprograming_no_hut_version_info);
                updateViewState(32);
            } else {
                handleFailureMessage(response.getMsg());
            }
        } else {
            handleErrorCode(44);
        }
    }

    /**
     * The layout is set with setContentView in initViews, so no separate content view is supplied
     * here.
     */
    @Override
    public View createContent() {
        return null;
    }

    /**
     * Agreement starts a login request in mode 0; refusal does nothing.
     */
    @Override
    public void onAgreed(boolean agree) {
        if (agree) {
            new LoginHelper(context, this)
                    .request(0);
        }
    }

    /**
     * Uploads the operation result for request types 13, 14, 16 and 17, but only when a network is
     * available; the empty "82" frame is sent in all four cases regardless. Type 15 and unmatched
     * types do neither. Type 14 reads the selected ECU part number, so a selection must exist.
     */
    public void submitByType(String resultCode) {
        switch (errorCode) {
            case 13:
                if (DeviceUtils2.isNetworkAvailable(context)) {
                    requester.uploadAbmResult(ecuSerial, ecuCode, resultCode);
                }
                diagnoseSession.onRawData("82", new byte[]{});
                break;
            case 14:
                if (DeviceUtils2.isNetworkAvailable(context)) {
                    requester.uploadEcuResult(ecuSerial, ecuCode,
                            ecuAdapter.getSelectedItem().getPartsoftNO(), resultCode);
                }
                diagnoseSession.onRawData("82", new byte[]{});
                break;
            case 16:
                if (DeviceUtils2.isNetworkAvailable(context)) {
                    requester.uploadAntitheftResult(ecuSerial, ecuCode, resultCode);
                }
                diagnoseSession.onRawData("82", new byte[]{});
                break;
            case 17:
                if (DeviceUtils2.isNetworkAvailable(context)) {
                    requester.uploadHutResult(ecuSerial, ecuCode, resultCode);
                }
                diagnoseSession.onRawData("82", new byte[]{});
                break;
        }
    }

    /**
     * Unlike cancelDownloadTask, this leaves downloadCancelled unchanged and only asks the
     * AsyncTask to cancel.
     */
    private void cancelAsyncTask() {
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }

    }

    private void startDownload() {
        // Clears the cancel flag so that a retry after a cancel can run its loop to the end.
        downloadCancelled = false;
        if (DeviceUtils2.isNetworkAvailable(context)) {

            // 先删除已下载的文件
            if (downloadedFile != null && downloadedFile.exists()) {
                downloadedFile.delete();
            }

            updateViewState(7);

            downloadTask = new DownloadTask();
            // Runs on AsyncTask's shared thread pool with softwarePackage as its argument, which
            // state 14's confirm has set by this point.
            downloadTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, softwarePackage);
        } else {
            // Without a network the flow ends through reportFailure and a toast instead of
            // reaching the downloading screen.
            cancelAsyncTask();
            reportFailure();
            ToastUtils
                    .show(context, R.string.common_network_unavailable);
        }
    }

    /**
     * Ends the flow without any request: it sends an empty frame, shows a toast and dismisses.
     */
    private void showNetworkUnavailable() {
        diagnoseSession.onRawData("82", new byte[]{});
        ToastUtils.show(context, R.string.common_network_unavailable);
        dismiss();
    }

    /**
     * 清除缓存
     **/
    private void clearCache() {
        // Deletes the whole working directory returned by JsonUtil.getDir. DownloadTask calls this
        // before every download, and cancelling after a successful unzip uses it to drop the
        // extracted files.
        String path = JsonUtil.getDir(context, "");
        JsonUtil.deleteDir(path);
    }

    /**
     * Deletes only the direct children of filesDir plus subPath. File.delete fails on a non-empty
     * subdirectory, so such directories remain, and a path that is not a directory is left alone.
     */
    private void clearDirectory(Context context, String subPath) {
        String destDirPath = context.getFilesDir().getPath() + subPath;
        File file = new File(destDirPath);
        if (!file.isDirectory()) {
            return;
        }
        File[] files = file.listFiles();
        for (File file1 : files) {
            file1.delete();
        }
    }

    /**
     * Stores the payload, then, per request type, shows a loading state, starts the request and
     * shows the dialog, in that order so the dialog opens already on the loading screen. Without a
     * network each branch ends through showNetworkUnavailable.
     */
    public void requestByType(String file) {
        fileUrl = file;
        switch (errorCode) {
            case 13:
                if (DeviceUtils2.isNetworkAvailable(context)) {
                    updateViewState(28);
                    requester.requestAbm(ecuSerial, ecuCode, file);
                    show();
                } else {
                    showNetworkUnavailable();
                }
                break;
            case 14:
                if (DeviceUtils2.isNetworkAvailable(context)) {
                    updateViewState(29);
                    requester.requestEcuVersion(ecuSerial, ecuCode, file);
                    show();
                } else {
                    showNetworkUnavailable();
                }
                break;
            case 15: {
                // A DTC request goes out only when the payload's "data" array has entries.
                // Otherwise the no-DTC notice appears without contacting the server, even when
                // offline.
                JSONArray jsonArray = JsonUtil.getJsonArray(file, "data");
                if (jsonArray == null || jsonArray.length() <= 0) {
                    noticeMessage = context.getResources().getString(R.string.onlineprograming_no_dtc);
                    updateViewState(32);
                    show();
                } else if (DeviceUtils2.isNetworkAvailable(context)) {
                    updateViewState(30);
                    requester.requestDtc(ecuSerial, ecuCode, file);
                    show();
                } else {
                    showNetworkUnavailable();
                }
                break;
            }
            case 16:
                if (DeviceUtils2.isNetworkAvailable(context)) {
                    updateViewState(31);
                    requester.requestAntitheft(ecuSerial, ecuCode, file);
                    show();
                } else {
                    showNetworkUnavailable();
                }
                break;
            case 17:
                if (DeviceUtils2.isNetworkAvailable(context)) {
                    updateViewState(37);
                    requester.requestHutVersion(ecuSerial, ecuCode, file);
                    show();
                } else {
                    showNetworkUnavailable();
                }
                break;
        }
    }


    /**
     * 处理确定按钮之前调用
     */
    public void onPrimaryPrepare(View view) {
    }

    /**
     * The confirm action depends on dialogState. Login states request a login unless the diagnose
     * status is 1, download states start or retry the download, 9 sends the package result, 11
     * retries the unzip, 14 prepares the chosen package, 35 and 36 close, and any other state
     * reports failure. Cancel always runs onCancelPressed first and then a state-specific step.
     * BaseDialog's own onClick runs last for both buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttona:
                onPrimaryPrepare(v);
                switch (dialogState) {
                    case 1:
                    case 13:
                    case 27:
                        if (diagnoseSession.getDiagnoseInfo().getDiagnoseStatue() == 1) {
                            return;
                        }
                        new LoginHelper(context, this).request(0);
                        break;
                    case 4:
                        updateViewState(3);
                        break;
                    case 6:
                    case 8:
                    case 12:
                        startDownload();
                        break;
                    case 9: {
                        // The content gives the receiver the selected ECU's diagnostic code and
                        // the directory where UnzipTask extracted the package.
                        String fileSavePath = JsonUtil.getDir(context, "") + "";
                        String content = JsonUtil.buildJson("diagnosticProCode",
                                ecuAdapter.getSelectedItem().getDiagnosticProCode()
                                , "path", fileSavePath);
                        sendFeedbackContent(content);
                        dismiss();
                        break;
                    }
                    case 11:
                        //解压到对应目录
                        if (downloadedFile != null && downloadedFile.exists()) {
                            clearDirectory(context, "");
                            String fileSavePath = downloadedFile.getPath();
                            executor.submit(new UnzipTask(fileSavePath));
                        }
                        break;
                    case 14:
                        if (ecuAdapter.getSelectedItem() == null) {
                            ToastUtils.showLong(context,
                                    context.getResources().getString(R.string.onlineprograming_select_at_least_one));
                            break;
                        }
                        // The package is named after the selected part number. For a part number
                        // "P100" the file becomes "P100.zip", and state 9 shows "P100" as the
                        // version.
                        softwarePackage = new ResultData();
                        softwarePackage.setName(ecuAdapter.getSelectedItem().getPartsoftNO() + ".zip");
                        softwarePackage.setVersion(ecuAdapter.getSelectedItem().getPartsoftNO());
                        updateViewState(6);
                        break;
                    case 32:
                        reportFailure();
                        break;
                    case 33:
                        sendFeedbackContent(resultContent);
                        dismiss();
                        break;
                    case 35:
                    case 36:
                        dismiss();
                        diagnoseSession.onRawData("82", new byte[]{});
                        break;
                    default:
                        reportFailure();
                        break;
                }
                break;
            case R.id.buttonb:
                onCancelPressed(v);
                switch (dialogState) {
                    case 7:
                        // When cancelDownloadTask reports a task that had not finished, the screen
                        // switches to the retry layout with a cancelled text, and the flow ends
                        // through reportFailure.
                        if (cancelDownloadTask()) {
                            Logger.debug(TAG, "");
                            updateViewState(8);
                            messageText.setText(context.getString(R.string.onlineprograming_dowmload_cancel));
                            reportFailure();
                        }
                        break;
                    case 9: {//解压成功后点击取消，需要删除文件
                        reportFailure();
                        clearCache();
                        break;
                    }
                    default:
                        reportFailure();
                        break;
                }
                break;
        }
        super.onClick(v);
    }

    /**
     * Logs the state, then closes the dialog only while allowCancelOnBack is true; the downloading
     * state turns it false. Any download is cancelled either way.
     */
    public void onCancelPressed(View view) {
        DiagLog.info(
                "Button B clicked",
                String.format("state = %s", String.valueOf(dialogState)));
        if (allowCancelOnBack) {
            dismiss();
        }
        cancelDownloadTask();
    }

    /**
     * 根据错误码切换对话框状态
     */
    private void handleErrorCode(int errorCode) {
        int state;
        switch (errorCode) {
            case -1:
                state = 26;
                break;
            case 44:
                state = 19;
                break;
            case 70:
                state = 22;
                break;
            case 80:
                Context context = this.context;
                ToastUtils.showLong(context, context.getResources().
                        getString(R.string.onlineprogramming_login_error));
                dismiss();
                state = 27;
                break;
            case 82:
                state = 20;
                break;
            case 90:
                // For code 90 with diagnose status 1 the dialog just closes. Otherwise state 13 is
                // recorded, and its confirm starts a login request.
                if (diagnoseSession.getDiagnoseInfo().getDiagnoseStatue() == 1) {
                    dismiss();
                    return;
                }
                state = 13;
                break;
            case 99:
                state = 21;
                break;
            case 100:
                state = 38;
                break;
            default:
                state = 18;
                break;
        }
        updateViewState(state);
    }

    /**
     * Results: -1 means failed, 0 downloaded and 2 stopped by the cancel flag, while null means no
     * package was given. doInBackground runs on a worker thread; progress and result callbacks run
     * on the main thread.
     */
    class DownloadTask extends AsyncTask<ResultData, Integer, Object> {
        @Override
        protected Object doInBackground(ResultData... params) {
            // The working directory is wiped before each download, so earlier zips and extracted
            // files do not mix with the new package.
            clearCache();
            if (params != null && params[0] != null) {
                return doDownload(params[0]);
            }
            return null;
        }

        /**
         * Posts the package request, streams the body into the down folder of the working
         * directory under the package name, and returns one of the status codes.
         */
        private Object doDownload(ResultData params) {
            Logger.debug(TAG, "download---download start.......");
            // The body carries the serial, the selected part number and a checkCode signed over
            // the serial followed by the code, so all three must be set before downloading.
            String sign = SignUtil.sign(ecuSerial
                    + ecuCode);
            final String updateJson = JsonUtil.buildJson("", ecuSerial,
                    "", ecuAdapter.getSelectedItem().getPartsoftNO(), "checkCode", sign);
            String url;
            // RemoteDiagnosisApi.useDefaultServer picks between two ports of the same download
            // path.
            if (RemoteDiagnosisApi.useDefaultServer) {
                url = "http://www.ecu-service.example:6184/diagnosisequipmentdownload/downloadsoftbag";
            } else {
                url = "http://www.ecu-service.example:6185/diagnosisequipmentdownload/downloadsoftbag";
            }
            // Only the connect timeout is set, to 60 seconds; the other timeouts keep OkHttp's
            // defaults.
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(60L, TimeUnit.SECONDS).build();
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            Log.d(TAG, "downloadEcuFile..");
            RequestBody requestBody = RequestBody.create(mediaType, updateJson);
            Call call = client.newCall(new Request.Builder().url(url).post(requestBody).build());
            InputStream in = null;
            FileOutputStream fos = null;

            try {
                Response response = call.execute();
                // A response that is not successful, or a target file that already exists, skips
                // the block and falls through to the -1 return after the finally block.
                if (response.isSuccessful()) {
                    in = response.body().byteStream();
                    long files;
                    if (progressVisible) {
                        files = response.body().contentLength();
                    } else {
                        files = 0L;
                    }
                    String destDirPath = JsonUtil.getDir(context, "") + "/down/";
                    downloadedFile = new File(destDirPath, params.getName());
                    if (!downloadedFile.exists()) {
                        File fileDir = new File(destDirPath);
                        fileDir.mkdirs();
                        downloadedFile.createNewFile();
                        fos = new FileOutputStream(downloadedFile);
                        // Reads in 10 KB chunks; at end of stream it closes both streams and
                        // returns 0.
                        byte[] buf = new byte[1024 * 10];
                        int totalLen = 0;
                        int readLen;
                        long lastTime = 0;
                        do {
                            readLen = in.read(buf);
                            if (readLen == -1) {
                                in.close();
                                fos.flush();
                                fos.close();
                                return 0;
                            }
                            fos.write(buf, 0, readLen);
                            // The cancel flag is checked after each chunk has been written, so a
                            // cancel leaves a partial file, which onPostExecute deletes for result
                            // 2.
                            if (downloadCancelled) {
                                in.close();
                                fos.flush();
                                fos.close();
                                Logger.debug(TAG,
                                        "download---DOWNLOAD_CANCEL--");
                                return 2;
                            } else {
                                //拿不到总长度时不需要回调更新进度
                                if (files > 0) {
                                    totalLen += readLen;
                                    // Publishes progress at most once per second. For example,
                                    // 500,000 of 2,000,000 bytes gives 500000 / 2000000.0 * 100 =
                                    // 25, and Math.min caps the value at 100 if more bytes arrive
                                    // than announced.
                                    if (System.currentTimeMillis() - lastTime > 1000) {
                                        lastTime = System.currentTimeMillis();
                                        final int progress = (int) (totalLen
                                                / (float) files * 100);
                                        publishProgress(Math.min(progress, 100));
                                    }
                                }
                            }
                        } while (true);
                    }
                }
            } catch (Exception e) {
                // Any exception returns -1, and the finally block closes whichever streams were
                // opened.
                DiagLog.info("download", "download failed.......");
                return -1;
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            DiagLog.info("download", "download failed.......");
            return -1;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            if (progressVisible) {
                horizontalProgressBar.setProgress(values[0]);
                progressText.setText(values[0] + "%");
            }
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Object result) {

            if (result == null) {
                return;
            }
            switch ((Integer) result) {
                case -1:// 下载失败
                    uiHandler.sendEmptyMessage(6);
                    break;
                case 0:// 下载成功
                    if (progressVisible) {
                        horizontalProgressBar.setProgress(100);
                        progressText.setText("100%");
                    }
                    if (downloadedFile != null && downloadedFile.exists()) {
                        String fileSavePath = downloadedFile.getPath();
                        executor.submit(new UnzipTask(fileSavePath));
                    }
                    break;
                case 1:// 文件为空
                    updateViewState(8);
                    messageText.setText(context
                            .getResources()
                            .getString(
                                    R.string.onlineprograming_tip_filenull_downfail));
                    if (diagnoseSession.getDiagnoseInfo().getDiagnoseStatue() == 0) {
                        DiagnoseSession.getInstance().popToFragment("remote_download_failed");
                    }
                    break;
                case 2:// 主动取消下载
                    if (downloadedFile != null && downloadedFile.exists()) {
                        downloadedFile.delete();
                    }

                    break;
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {

            if (progressVisible) {
                horizontalProgressBar.setProgress(0);
                progressText.setText("0%");
            }
            super.onPreExecute();
        }
    }

    /**
     * Extracts a downloaded zip into the working directory on the executor thread and reports the
     * start and the result through uiHandler messages 7, 8 and 9.
     */
    class UnzipTask implements Runnable {

        private String filePath;

        UnzipTask(String path) {
            filePath = path;
        }

        @Override
        public void run() {
            // downloadOk is written here on the worker thread.
            downloadOk = true;
            uiHandler.sendEmptyMessage(7);
            String fileUnzipStoredPath = JsonUtil.getDir(context, "") + "";
            File dir = new File(fileUnzipStoredPath);
            // Creates the target directory first so the unzip has somewhere to write even after
            // clearCache removed it.
            dir.mkdirs();
            String unZipResult = FileUtil.unzip(
                    filePath, fileUnzipStoredPath, false);
            Log.d(TAG, "UnZipThread run");
            // The unzip counts as successful only when FileUtil.unzip returns exactly the string
            // "success"; any other value, including null, sends the failure message.
            downloadOk = "success".equals(unZipResult);
            try {
                if (downloadOk) {
                    // 发送解压成功消息
                    uiHandler.sendEmptyMessage(8);
                } else {
                    // 发送解压失败消息
                    uiHandler.sendEmptyMessage(9);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
