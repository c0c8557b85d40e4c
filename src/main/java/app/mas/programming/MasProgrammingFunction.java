/*
 * Sends remote ECU programming requests to a cloud service and passes the answers back to the
 * caller through a ProgrammingCallback. Each public request method stores its arguments in fields
 * and calls startRequest with one of the private codes. doInBackground reads those fields,
 * switches on the code and calls MasAction. onSuccess or onFailure then forward the result to the
 * callback, start a follow-up request, or send a text command through the diagnose handler. A
 * failed bind triggers one device registration and a second bind attempt, and flash reports are
 * uploaded when the network is up or otherwise written to a timestamped file.
 */
package app.mas.programming;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import app.config.LoginTools;
import app.home.base.BaseFunction;
import app.diagnose.bind.DiagnoseDataHandler;
import app.mas.programming.callback.ProgrammingCallback;
import app.diag.main.module.flash.model.FileInfo;
import app.diag.main.module.flash.model.FlashReport;
import app.mas.MasAction;
import app.ui.dialog.DialogUtils;
import app.util2.JsonUtils2;
import app.util2.NetworkUtils;
import app.util2.PathUtils;
import app.util2.StringUtils;
import app.core.pro.util.brand.BrandResolver;

import app.core.common.prefs.PreferenceHelper;
import core.data.json.JsonParser;
import core.net.exception.RequestException;
import app.log.Logger;
import core.util.ToastUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 远程编程功能接口实现类
 * 用于云服务器请求远程编程相关的功能
 */
public class MasProgrammingFunction extends BaseFunction {
    /**
     * Shared by the BecInfo and file list requests, so whichever of requestBecInfo or
     * requestFileList was called last decides what doInBackground sends.
     */
    public FileInfo fileInfo;

    /**
     * vehicleId, step, message and timestamp are set together by requestNotifyState and read only
     * by the notify branch of doInBackground.
     */
    public String vehicleId;

    public int step;

    public String message;

    public long timestamp;

    /**
     * The bind request sends this code, and it is kept through the register-and-rebind chain, so
     * the second attempt sends the same code.
     */
    public String bindAuthCode;

    /**
     * Set when a bind attempt fails and reset only by requestBindAuth, so within one chain a
     * failing bind leads to registration once, and a second failure returns null.
     */
    private boolean bindRetried;

    /**
     * Returned from doInBackground in place of a real response; onSuccess compares against it by
     * identity and starts registration instead of passing the result to the callback.
     */
    private static final Object BIND_RETRY = new Object();

    /**
     * report holds the parsed flash report that the upload sends, and reportJson is its serialized
     * form, kept so a failed or offline upload can be saved locally.
     */
    public FlashReport report;

    public String reportJson;

    // 编程回调接口
    public ProgrammingCallback callback;

    /**
     * Created by showDownloadDialog; its callbacks dismiss it and clear this field.
     */
    public DownloadDialog downloadDialog = null;

    public PreferenceHelper preferences;

    /**
     * Taken from the static diagnose manager at construction; the upload outcome is reported
     * through its sendTextCommand, so it must be non-null by the time an upload result arrives.
     */
    public DiagnoseDataHandler programmingHelper;

    public String serialNumber;
    public String becInfoToken;
    public String fileListToken;

    public MasProgrammingFunction(Context context, ProgrammingCallback callback) {
        super(context);
        this.callback = callback;
        preferences = PreferenceHelper.getInstance(this.context);
        programmingHelper = DiagnoseActivity.diagnoseManager;
        serialNumber = PreferenceHelper.getInstance(this.context).getString("serialNo", "");
        // Both tokens come from the same brand lookup on the stored serial number and app id; an
        // empty result makes the matching branch in doInBackground return null without calling
        // MasAction.
        becInfoToken = BrandResolver.getInstance(this.context).resolveBrand(serialNumber, AppIdUtil.getAppId(context));
        fileListToken = BrandResolver.getInstance(this.context).resolveBrand(serialNumber, AppIdUtil.getAppId(context));
    }

    @Override
    public Object doInBackground(int reqId) throws RequestException {
        // The BecInfo and file list branches fall through to the final null after a caught
        // exception, while the notify, register and upload branches hand the request to the base
        // class.
        switch (reqId) {
            case REQ_REQUEST_FILELIST_CODE:
                if (StringUtils.isEmpty(fileListToken)) {
                    return null;
                }
                try {
                    // 请求文件列表
                    return MasAction.getInstance(context).requestFile(fileInfo);
                } catch (Exception e) {
                    Logger.error(TAG, "doInBackground REQ_REQUEST_FILELIST_CODE Exception=", e.toString());
                    e.printStackTrace();
                }
                break;

            case REQ_NOTIFY_REQUEST_STATE_CODE:
                try {
                    return MasAction.getInstance(context).notifyDownloadState(vehicleId, step,
                            message, timestamp);
                } catch (Exception e) {
                    Logger.error(TAG, "doInBackground REQ_NOTIFY_REQUEST_STATE_CODE Exception=", e.toString());
                    e.printStackTrace();
                    return super.doInBackground(reqId);
                }

            case REQ_REQUEST_BECINFO_CODE:
                if (StringUtils.isEmpty(becInfoToken)) {
                    return null;
                }
                try {
                    // 请求BecInfo文件
                    return MasAction.getInstance(context).requestFile(fileInfo);
                } catch (Exception e) {
                    Logger.error(TAG, "doInBackground REQ_REQUEST_BECINFO_CODE Exception=", e.toString());
                    e.printStackTrace();
                }
                break;

            // On the first caught failure since requestBindAuth, this branch returns the sentinel
            // so that onSuccess starts device registration; a later failure in the same chain
            // returns null instead.
            case REQ_BIND_AUTH_CODE:
                try {
                    return MasAction.getInstance(context).bindAuthorizationCode(bindAuthCode);
                } catch (Exception e) {
                    Logger.error(TAG, "doInBackground REQ_BIND_AUTH_CODE Exception=", e.toString());
                    e.printStackTrace();
                    if (!bindRetried) {
                        bindRetried = true;
                        // 绑定失败时继续执行设备注册
                        return BIND_RETRY;
                    }
                }
                return null;

            case REQ_REGISTER_CODE:
                try {
                    // Registration sends the stored serial number and login user name, with empty
                    // strings for the other three arguments.
                    String sn = PreferenceHelper.getInstance(context).getString("serialNo", "");
                    String loginName = PreferenceHelper.getInstance(context).getString("login_username", "");
                    return MasAction.getInstance(context)
                            .registerDevice(sn, loginName, "", "", "");
                } catch (Exception e) {
                    Logger.error(TAG, "doInBackground REQ_REGISTER_CODE Exception=", e.toString());
                    e.printStackTrace();
                    return super.doInBackground(reqId);
                }

            case REQ_UPLOAD_PROGRAMMING_RESULT:
                try {
                    return MasAction.getInstance(context).uploadFlashResult(report);
                } catch (Exception e) {
                    Logger.error(TAG, "doInBackground REQ_UPLOAD_PROGRAMMING_RESULT Exception=", e.toString());
                    e.printStackTrace();
                    return super.doInBackground(reqId);
                }

            default:
                return super.doInBackground(reqId);
        }

        return null;
    }

    /**
     * Starts a fresh bind chain; clearing bindRetried lets one failed bind fall back to
     * registration again.
     */
    public void requestBindAuth(String authCode) {
        bindAuthCode = authCode;
        bindRetried = false;
        startRequest(REQ_BIND_AUTH_CODE);
    }

    /**
     * 通知服务器刷写结果
     *
     * @param vehicleId     车辆id
     * @param step          结果状态
     * @param message       消息
     * @param timestamp     时间
     */
    public void requestNotifyState(String vehicleId, int step, String message, long timestamp) {
        this.vehicleId = vehicleId;
        this.step = step;
        this.message = message;
        this.timestamp = timestamp;
        startRequest(REQ_NOTIFY_REQUEST_STATE_CODE);
    }

    /**
     * 请求软件包车辆的车型信息(BecInfo)文件
     *
     * @param fileInfo 文件信息
     */
    public void requestBecInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
        startRequest(REQ_REQUEST_BECINFO_CODE);
    }

    /**
     * 获取软件包文件列表
     */
    public void requestFileList(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
        startRequest(REQ_REQUEST_FILELIST_CODE);
    }

    /**
     * 保存ECU刷写报告到本地文件中
     */
    public final void saveEcuReport(String data) {
        // Empty input writes nothing, and this includes the empty reportJson left after a failed
        // parse.
        if (StringUtils.isEmpty(data)) {
            return;
        }

        String pathName = PathUtils.getReportDir() + preferences.getString("serialNo", "");
        File path = new File(pathName);
        if (!path.exists()) {
            path.mkdirs();
        }

        String fileName;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // The name is the current time to the second in the form yyyyMMddHHmmss plus .txt; two
        // saves in the same second get the same name, and the second save overwrites the first,
        // because a false result from createNewFile is ignored and FileOutputStream truncates the
        // file.
        fileName = format.format(new Date(System.currentTimeMillis()));
        fileName += ".txt";

        DataOutputStream fos = null;
        try {
            File reportFile = new File(pathName, fileName);
            reportFile.createNewFile();
            fos = new DataOutputStream(new FileOutputStream(reportFile));
            // writeUTF writes a two-byte length prefix followed by modified UTF-8, so data whose
            // encoding exceeds 65535 bytes throws, and that exception is caught and logged below.
            fos.writeUTF(data);
        } catch (Exception e) {
            Logger.error(TAG, "saveECUReport exception:", e.toString());
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e2) {
                    Logger.error(TAG, "saveECUReport IOException:", e2.toString());
                    e2.printStackTrace();
                }
            }
        }
    }


    public DownloadDialog showDownloadDialog() {
        // The dialog turns a finished download into a bind, since the downloaded path is passed to
        // requestBindAuth as the auth code, and cancelling reports a null bind result to the
        // callback.
        downloadDialog = new DownloadDialog(context) {

            @Override
            public void onFileDownloaded(String path) {
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                    downloadDialog = null;
                }

                // The login tip is shown only when DialogUtils does not already report it as
                // shown.
                if (!DialogUtils.isLoginTipShown()) {
                    DialogUtils.showLoginTip(context);
                }

                requestBindAuth(path);
            }

            @Override
            public void onCancelled() {
                if (callback != null) {
                    callback.onRequestResult(null, REQ_BIND_AUTH_CODE);
                }

                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                    downloadDialog = null;
                }
            }
        };

        // The dialog is shown only when requireLogin returns true; otherwise a toast appears, but
        // the dialog is still stored and returned without being shown.
        if (!LoginTools.requireLogin(context, 1)) {
            ToastUtils.show(context, R.string.onlineprograming_tip_downfile_and_login);
        } else {
            downloadDialog.show();
        }
        return downloadDialog;
    }

    @Override
    public void onFailure(int reqId, int state, Object responseObj) {
        Logger.info(TAG, "onFailure requestCode:", reqId, " state:", state);
        switch (reqId) {
            case REQ_NOTIFY_REQUEST_STATE_CODE:
            case REQ_BIND_AUTH_CODE:
            case REQ_REQUEST_BECINFO_CODE:
            case REQ_REQUEST_FILELIST_CODE:
                callback.onRequestResult(responseObj, reqId);
                break;

            case REQ_UPLOAD_PROGRAMMING_RESULT:
                saveEcuReport(reportJson);
                programmingHelper.sendTextCommand("72", "01", 3);
                break;
        }
    }

    @Override
    public void onSuccess(int reqId, Object responseObj) {
        Logger.info(TAG, "onSuccess requestCode:", reqId);
        // This identity check must come before the switch, or the bind case would pass BIND_RETRY
        // to the callback as if it were a response.
        if (reqId == REQ_BIND_AUTH_CODE && responseObj == BIND_RETRY) {
            startRequest(REQ_REGISTER_CODE);
            return;
        }
        switch (reqId) {
            case REQ_REQUEST_FILELIST_CODE:
            case REQ_REQUEST_BECINFO_CODE:
            case REQ_NOTIFY_REQUEST_STATE_CODE:
            case REQ_BIND_AUTH_CODE:
                if (callback != null) {
                    callback.onRequestResult(responseObj, reqId);
                }
                break;

            case REQ_REGISTER_CODE:
                // Registration counts as successful only for code 200 with a stored serial number,
                // and then the bind runs again with the same auth code; otherwise a bind failure
                // with a null object is reported. A null response ends the chain with no callback.
                if (responseObj != null) {
                    String code = JsonUtils2.getJsonValue((String) responseObj, "code");
                    if (!StringUtils.isEmpty(code) && code.equals("200")
                            && !TextUtils.isEmpty(PreferenceHelper.getInstance(context).get("serialNo"))) {
                        startRequest(REQ_BIND_AUTH_CODE);
                    } else {
                        onFailure(REQ_BIND_AUTH_CODE, 0, null);
                    }
                }
                break;

            case REQ_UPLOAD_PROGRAMMING_RESULT:
                if (responseObj != null) {
                    String resultJson = (String) responseObj;
                    String code = JsonUtils2.getJsonValue(resultJson, "code");
                    String msg = JsonUtils2.getJsonValue(resultJson, "message");
                    Logger.debug(TAG, "REQ_UPLOAD_PROGRAMMING_RESULT  code:", code, " msg:", msg);
                    // Only code 200 counts as accepted and is followed by the
                    // upload_mas_ecu_report broadcast and the 72/00 command; any other code saves
                    // the report and sends 72/01, and a null response sends 72/01 without saving.
                    if (!StringUtils.isEmpty(code) && code.equals("200")) {

                        // 文件上传成功后告诉mas接收上传程序是否成功
                        Intent intent = new Intent("upload_mas_ecu_report");
                        context.sendBroadcast(intent);

                        programmingHelper.sendTextCommand("72", "00", 3);
                    } else {
                        saveEcuReport(reportJson);
                        programmingHelper.sendTextCommand("72", "01", 3);
                    }
                } else {
                    programmingHelper.sendTextCommand("72", "01", 3);
                }

                break;
        }
    }

    /**
     * 上传车辆刷写结果文件报告
     */
    public void uploadReport(String jsonInfo) {
        // Parses the JSON into a FlashReport, adds the device's Android ID, the stored serial
        // number and the stored mas_file_id, and keeps both the object and its re-serialized JSON
        // for the upload and the local fallback.
        try {
            FlashReport flashReport;
            if (!StringUtils.isEmpty(jsonInfo)) {
                flashReport = JsonParser.getInstance().fromJson(jsonInfo, FlashReport.class);
                if (null != flashReport) {
                    String androidId = Settings.System.getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    String deviceId = preferences.getString("serialNo", "");
                    flashReport.setAndroidid(androidId);
                    flashReport.setDeviceid(deviceId);
                    flashReport.setFileid(PreferenceHelper.getInstance(context).getString("mas_file_id", ""));
                }
            } else {
                Logger.error(TAG, "uploadReport data is null");
                flashReport = null;
            }
            report = flashReport;

            if (flashReport != null) {
                reportJson = JsonParser.getInstance().toJson(report);
            } else {
                reportJson = "";
            }
        } catch (Exception e) {
            // If parsing throws, report and reportJson are cleared, as for empty input.
            report = null;
            reportJson = "";
            Logger.error(TAG, "uploadReport exception:", e.toString());
            e.printStackTrace();
        }

        // Without a network the report is saved instead of uploaded. The upload still starts when
        // report is null, and an empty reportJson turns the offline save into a no-op.
        if (NetworkUtils.isNetworkAvailable(context)) {
            startRequest(REQ_UPLOAD_PROGRAMMING_RESULT);
        } else {
            saveEcuReport(reportJson);
        }
    }

    private static final String TAG = "MasProgrammingFunction";

    /**
     * The codes 500 to 505 link startRequest, doInBackground, onSuccess and onFailure, and are
     * passed to the callback so it can tell the results apart.
     */
    private static final int REQ_REQUEST_FILELIST_CODE = 500;

    /**
     * 云服务器上报软件包刷写状态信息
     */
    private static final int REQ_NOTIFY_REQUEST_STATE_CODE = 501;

    /**
     * 上传软件包刷写的结果
     */
    private static final int REQ_UPLOAD_PROGRAMMING_RESULT = 502;

    /**
     * 获取软件包车辆车型信息
     */
    private static final int REQ_REQUEST_BECINFO_CODE = 503;

    private static final int REQ_BIND_AUTH_CODE = 504;

    /**
     * 设备注册正式应用
     */
    private static final int REQ_REGISTER_CODE = 505;
}
