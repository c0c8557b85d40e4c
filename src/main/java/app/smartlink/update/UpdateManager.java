/*
 * Runs a firmware update for a connected device: it finds an update package and its system.ini
 * under a per-serial folder, uploads the package over SSH, sends the update order, and then
 * advances a timed progress bar while it waits for the device to reconnect and report a version.
 * Control passes through messageHandler. Message 37 starts checkDeviceConnected on a background
 * executor, and message 35 sets the step to UPDATE and starts startMonitor, which ticks until a
 * timeout or until checkUpdateState gets a version back. step, connectState and stopped are shared
 * between the handler's thread and worker threads through synchronized accessors. The static
 * helpers read and compare versions and check package MD5s without needing an instance. Call
 * setMode before startUpdate so that the timeout matches the mode.
 */
package app.smartlink.update;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.mine.FirmwareFixFragment;
import com.renvenix.x431pro.activity.upgrade.UpgradeActivity;

import app.log.Logger;
import app.util2.StringUtils;
import core.common.task.tools.TaskExecutor;
import app.core.device.DeviceManager;
import app.smartlink.device.VersionService;
import module.update.UpdateListener;
import app.smartlink.device.util.DeviceAddress;
import app.sdk.core.util.DebugLog;
import diag.device.serial.SerialChecker;
import app.smartlink.diag.ssh.SshUploadTask;
import app.util2.NetworkUtils;
import app.util2.PathUtils;
import app.util.FileUtil;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.MessageDialog;
import app.wifi.manager.SingletonWifiHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Properties;

/**
 * Each instance holds one update session; mode, serialNo and the callback set which package is
 * sent and where results are reported.
 */
public class UpdateManager {

    /**
     * Global static Tag
     */
    public static final String LOG_TAG = "c";

    /**
     * Operation Mode<br>
     */
    public int mode;

    /**
     * Passed to VersionService.sendUpdateOrder when the update order is sent; assigned by
     * startUpdate.
     */
    public UpdateListener listener;
    public Activity activity;
    public Context context;
    public UpdateCallback callback;
    /**
     * Assigned by startUpdate; it picks the package folders and the SmartLinkC branches in the
     * timeout and rate choices.
     */
    public String serialNo;
    /**
     * Goes INIT, then FILE_TRANSFER when a package is found, then UPDATE on message 35, then back
     * to INIT on success or failure; it is null until resetState first runs.
     */
    public UpdateStep step;
    /**
     * Set only when checkUpdateState gets a non-empty version after the update.
     */
    public VersionService.VersionResult versionResult;
    /**
     * When true, a missing package opens a dialog and startSystemUpdate waits 8 s before
     * uploading.
     */
    public boolean showDialog;
    /**
     * Other code sets this to SUCCESS or FAIL to release the wait loop in checkUpdateState, which
     * itself moves it to RECONNECT and back to INIT.
     */
    public ConnectState connectState;
    /**
     * Only the constructor clears this and stop sets it, so once stopped this manager stays
     * stopped; every monitor and wait loop checks it after sleeping.
     */
    public boolean stopped;

    /** Maximum duration of updating */
    public int timeout = 300;


    /**
     * Instantiates a new UpdateManager
     *
     * @param activity the activity
     * @param callback the callback
     */
    public UpdateManager(Activity activity, UpdateCallback callback) {
        // The activity also serves as the Context for path, serial and Wi-Fi lookups.
        this.context = activity;
        this.activity = activity;
        this.callback = callback;
        this.showDialog = true;
        this.stopped = false;
        this.mode = 0;
        this.versionResult = null;
        // Starting at INIT makes the first checkUpdateState call take the reconnect branch.
        this.connectState = ConnectState.INIT;
    }

    /**
     * 从 system.ini 读取版本号
     *
     * @param serialNo current serial No
     *                 mode 0 Smartbox30SystemVersionPath
     *                 1 Smartbox30ApplicationVersionPath
     */
    public static String readVersionFromFile(Context context, String serialNo, int mode) {
        // Mode 0 reads the system-folder system.ini and mode 1 reads the app-folder one; any other
        // mode leaves an empty path, which the isFile check below rejects, so the result is null.
        String versionPath;
        if (0 == mode) {
            versionPath = getSystemVersionPath(context, serialNo);
        } else if (1 == mode) {
            versionPath = getAppVersionPath(context, serialNo);
        } else {
            versionPath = "";
        }
        File systemFile;
        systemFile = new File(versionPath);
        // A missing path or a directory gives null rather than an exception.
        if (!systemFile.isFile()) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(systemFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // Properties parses key=value lines, so the file must use that format for a version to be
        // found.
        Properties properties = new Properties();
        try {
            properties.load(fis);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed in finally, so it is released even when load fails.
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // "Version" wins over "Smartlinkc_Version"; for example Version=1.02 comes back as "V1.02"
        // after normalizeVersion.
        if (properties.get("Version") != null) {
            return normalizeVersion(properties.getProperty("Version"));
        } else if (properties.get("Smartlinkc_Version") != null) {
            return normalizeVersion(properties.getProperty("Smartlinkc_Version"));
        } else {
            return null;
        }
    }

    /**
     * 是否需要应用程序升级
     *
     * @param downloadApplicationVersion 下载的应用程序版本
     * @param deviceApplicationVersion   设备的应用程序版本
     */
    public static boolean isAppNeedUpdate(String downloadApplicationVersion,
                                          String deviceApplicationVersion) {
        // Delegates the decision to isNewerVersion; the only thing this method adds is the debug
        // log.
        boolean isNeed;
        isNeed = isNewerVersion(downloadApplicationVersion,
                deviceApplicationVersion);
        if (DebugLog.enabled) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("downloadApplicationVersion=");
            stringBuilder.append(downloadApplicationVersion);
            stringBuilder.append(" deviceApplicationVersion=");
            stringBuilder.append(deviceApplicationVersion);
            stringBuilder.append(" isNeed=");
            stringBuilder.append(isNeed);
            DebugLog.log(LOG_TAG,stringBuilder.toString());
        }
        return isNeed;
    }

    /**
     * @param downloadVersion 下载版本
     * @param compareVersion  对比版本
     * @return 是否更新
     */
    public static boolean isNewerVersion(String downloadVersion,
                                         String compareVersion) {
        // A null or empty value on either side means no update, so an unreadable device version
        // never triggers one.
        if (TextUtils.isEmpty(downloadVersion)
                || TextUtils.isEmpty(compareVersion)) {

            return false;
        } else {
            // Compares the strings character by character, ignoring case, not as numbers: "V2.01"
            // against "V2.00" differs at the last character and gives true, and equal strings give
            // 0 and false. Both sides should therefore share one format, such as the one
            // normalizeVersion produces.
            int compare = downloadVersion
                    .compareToIgnoreCase(compareVersion);
            if (compare > 0) {

                return true;
            } else {

                return false;
            }
        }
    }

    /**
     * 是否需要系统升级
     *
     * @param downloadSystemVersion 下载版本
     * @param deviceSystemVersion   设备的版本
     */
    public static boolean isSystemNeedUpdate(String downloadSystemVersion,
                                             String deviceSystemVersion) {
        // Same rule as isAppNeedUpdate; only the log labels differ.
        boolean isNeed;
        isNeed = isNewerVersion(downloadSystemVersion, deviceSystemVersion);
        if (DebugLog.enabled) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("downloadSystemVersion=");
            stringBuilder.append(downloadSystemVersion);
            stringBuilder.append(" deviceSystemVersion=");
            stringBuilder.append(deviceSystemVersion);
            stringBuilder.append(" isNeed=");
            stringBuilder.append(isNeed);
            DebugLog.log(LOG_TAG,stringBuilder.toString());
        }
        return isNeed;
    }

    /**
     * 检测md5是否正确
     *
     * @param currentSerialNo 当前设备串号
     * @param softPackageID   软件包ID
     * @return md5的检测结果
     */
    public static boolean verifyPackageMd5(Context context, String currentSerialNo, String softPackageID) {
        // Every early return below hands back this false value.
        boolean md5CheckResult = false;

        Logger.debug("md5", "md5CheckResult enter,currentSerialNo=" + currentSerialNo + ",softPackageID=" + softPackageID);
        String systemZipPath = "";
        String appcodePath = "";
        // The package ID picks the folder and the code file; an ID that matches neither leaves
        // both paths empty, so the check fails.
        if ("SmartLink_C_APP".equalsIgnoreCase(softPackageID)) {
            appcodePath = UpdateManager.buildAppFilePath(context, currentSerialNo, "appcode");
            systemZipPath = UpdateManager.buildAppFilePath(context, currentSerialNo, "system.zip");
        } else if ("SmartLink_C_System_APP".equalsIgnoreCase(softPackageID)) {
            appcodePath = UpdateManager.buildSystemFilePath(context, currentSerialNo, "systemcode");
            systemZipPath = UpdateManager.buildSystemFilePath(context, currentSerialNo, "system.zip");
        }
        if (TextUtils.isEmpty(appcodePath)) {
            return md5CheckResult;
        }

        if (TextUtils.isEmpty(systemZipPath)) {
            return md5CheckResult;
        }
        String appcodeStr = FileUtil.readFile(appcodePath);
        Logger.debug("md5", "appcodePath=" + appcodePath + ",appcodeStr=" + appcodeStr);
        if (TextUtils.isEmpty(appcodeStr)) {
            return md5CheckResult;
        }
        // 32 is the length of an MD5 digest written in hex; only the first 32 characters are used,
        // so trailing text such as a newline is ignored.
        int appCodeStrLength = 32;
        if (appcodeStr.length() < appCodeStrLength) {
            return md5CheckResult;
        }

        String strMd5 = appcodeStr.substring(0, appCodeStrLength);
        if (TextUtils.isEmpty(strMd5)) {
            return md5CheckResult;
        }

        Logger.debug("md5", "systemZipPath=" + systemZipPath + ",strMd5=" + strMd5);
        try {
            // Hashes the zip on disk; either exception leaves the result false.
            String computeMd5 = NetworkUtils.getFileMd5(systemZipPath);
            Logger.debug("md5", "computeMd5=" + computeMd5 + ",strMd5=" + strMd5);
            if (!TextUtils.isEmpty(computeMd5)) {
                // The match ignores case, so uppercase and lowercase hex digests compare equal.
                if (strMd5.equalsIgnoreCase(computeMd5)) {
                    md5CheckResult = true;
                } else {
                    md5CheckResult = false;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return md5CheckResult;
    }

    /**
     * Passes straight through to VersionService.getCurrentVersion.
     */
    public static String getServerVersion() {
        String serverVersion = VersionService.getCurrentVersion();
        return serverVersion;
    }

    /**
     * Because getting version takes long, so asyn the task to get version.
     *
     * @param queryCallback
     */
    public static void queryVersionAsync(final VersionQueryCallback queryCallback) {

        // A plain Thread runs the query, so queryVersionFinished is called on that worker thread
        // and callers must move any UI work to the main thread themselves.
        new Thread() {
            @Override
            public void run() {
                // checkUpdateState passes the same 5 and 5000 to queryVersion.
                int resendVersionTime = 5;
                int timeout = 5000;
                VersionService.VersionResult version = VersionService.queryVersion(resendVersionTime, timeout);
                if (queryCallback != null) {
                    queryCallback.queryVersionFinished(version);
                }
            }
        }.start();

    }

    /**
     * @param strVersion 版本号
     * @return 以 V 开头的大写版本号
     */
    public static String normalizeVersion(String strVersion) {

        // Null is returned as is; an empty string skips the first branch, and uppercasing it
        // leaves it empty.
        if (null != strVersion) {
            int strLength = strVersion.length();
            // Smartlink_C版本号首字符如果不是字符V，全部转换成大写，并在字符串首添加字符V
            if (strLength > 0 && 'V' != strVersion.charAt(0)
                    && 'v' != strVersion.charAt(0)) {
                // For example "1.2a" becomes "V1.2A", and "v1.2" becomes "V1.2" through the else
                // branch.
                strVersion = "V" + strVersion;
                strVersion = strVersion.toUpperCase();
            } else if (null != strVersion) {
                // Smartlink_C版本号首字符以字符V开头，全部转换成大写
                strVersion = strVersion.toUpperCase();
            }
        }
        return strVersion;
    }

    /**
     * States of one update session; step holds the current one.
     */
    public enum UpdateStep {
        INIT, FILE_TRANSFER, UPDATE
    }

    /**
     * 获取Smartlink应用升级目录下的文件路径
     *
     * @param currentSerialNo current serialNo
     * @param soft            文件名
     */
    public static String buildAppFilePath(Context mContext,
                                          String currentSerialNo, String soft) {
        String filepath = "";
        // The folder root for this serial comes from PathUtils, and everything below it is built
        // by string concatenation.
        String smartbox30FilePath = PathUtils.getSerialPath(mContext, currentSerialNo);
        // A root ending in "//" loses one character, so "/x/sn//" becomes "/x/sn/" before
        // "system/" is appended.
        if (!StringUtils.isEmpty(smartbox30FilePath)
                && smartbox30FilePath.endsWith("//")) {
            smartbox30FilePath = smartbox30FilePath.substring(0, smartbox30FilePath.length() -1);
        }
        // 系统固件默认放在app开头的system
        smartbox30FilePath = smartbox30FilePath + "system/";
        // SmartLinkC serials use their own app folder name; every other serial uses the Smartbox3
        // software folder.
        if (SerialChecker.isSmartLinkC(mContext, currentSerialNo)) {
            filepath = smartbox30FilePath
                    + "SmartLinkC_App_Update_File/update/" + soft;
        } else {
            filepath = smartbox30FilePath + "Smartbox3_Software_Update_File/update/" + soft;
        }

        // replaceAll treats "//" as a regex that matches two literal slashes, so "/a//system/"
        // becomes "/a/system/".
        filepath = filepath.replaceAll("//", "/");
        if (DebugLog.enabled) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("filepath=");
            stringBuilder.append(filepath);
            DebugLog.log(LOG_TAG,stringBuilder.toString());
        }
        return filepath;
    }

    /**
     * Mode 1 reads system.ini from the app folder built by buildAppFilePath.
     */
    public static String readAppVersion(Context mContext,
                                        String currentSerialNo) {
        String systemVersionPath = readVersionFromFile(mContext,
                currentSerialNo, 1);
        return systemVersionPath;
    }

    /**
     * @param currentSerialNo 当前设备串号
     * @return 应用升级的 system.ini 路径
     */
    public static String getAppVersionPath(Context mContext,
                                           String currentSerialNo) {
        // Used by readVersionFromFile for mode 1.
        String path = buildAppFilePath(mContext, currentSerialNo,
                "system.ini");
        if (DebugLog.enabled) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("getSmartbox30ApplicationVersionPath  currentSerialNo =");
            stringBuilder.append(currentSerialNo);
            stringBuilder.append(" Smartbox30SystemVersionPath= ");
            stringBuilder.append(path);
            DebugLog.log(LOG_TAG,stringBuilder.toString());
        }
        return path;
    }

    /**
     * @param currentSerialNo 当前设备串号
     * @return 应用升级的 system.zip 路径
     */
    public static String getAppZipPath(Context mContext,
                                       String currentSerialNo) {
        // Used by startSystemUpdate as the package to upload.
        String path = buildAppFilePath(mContext, currentSerialNo,
                "system.zip");
        if (DebugLog.enabled) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("getSmartbox30ApplicationVersionPath  currentSerialNo =");
            stringBuilder.append(currentSerialNo);
            stringBuilder.append(" smartbox30SystemZipFilePath= ");
            stringBuilder.append(path);
            DebugLog.log(LOG_TAG,stringBuilder.toString());
        }
        return path;
    }

    /**
     * Same steps as buildAppFilePath, but with the System update folder names.
     */
    public static String buildSystemFilePath(Context mContext, String currentSerialNo, String soft) {

        String filepath = "";
        String smartbox30FilePath = PathUtils.getSerialPath(mContext, currentSerialNo);
        if (!StringUtils.isEmpty(smartbox30FilePath)
                && smartbox30FilePath.endsWith("//")) {
            smartbox30FilePath = smartbox30FilePath.substring(0, smartbox30FilePath.length() - 1);
        }
        // 系统固件默认放在app开头的system
        smartbox30FilePath = smartbox30FilePath + "system/";
        if (SerialChecker.isSmartLinkC(mContext, currentSerialNo)) {
            filepath = smartbox30FilePath
                    + "SmartLinkC_System_Update_File/update/" + soft;
        } else {
            filepath = smartbox30FilePath + "Smartbox3_System_Update_File/update/" + soft;
        }

        filepath = filepath.replaceAll("//", "/");
        if (DebugLog.enabled) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("filepath=");
            stringBuilder.append(filepath);
            DebugLog.log(LOG_TAG,stringBuilder.toString());
        }
        return filepath;
    }

    /**
     * Mode 0 reads system.ini from the system folder built by buildSystemFilePath.
     */
    public static String readSystemVersion(Context mContext,
                                           String currentSerialNo) {
        String systemVersionPath = readVersionFromFile(mContext,
                currentSerialNo, 0);
        return systemVersionPath;
    }

    /**
     * @param currentSerialNo 当前设备串号
     * @return 系统升级的 system.ini 路径
     */
    public static String getSystemVersionPath(Context mContext,
                                              String currentSerialNo) {
        // Used by readVersionFromFile for mode 0.
        String path = buildSystemFilePath(mContext, currentSerialNo,
                "system.ini");
        if (DebugLog.enabled) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("getSmartbox30SystemVersionPath  currentSerialNo =");
            stringBuilder.append(currentSerialNo);
            stringBuilder.append(" Smartbox30SystemVersionPath= ");
            stringBuilder.append(path);
            DebugLog.log(LOG_TAG,stringBuilder.toString());
        }
        return path;
    }

    /**
     * @param currentSerialNo 当前设备串号
     * @return 系统升级的 system.zip 路径
     */
    public static String getSystemZipPath(Context mContext,
                                          String currentSerialNo) {
        // Used by startAppUpdate as the package to upload.
        String path = buildSystemFilePath(mContext, currentSerialNo,
                "system.zip");
        if (DebugLog.enabled) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("getSmartbox30SystemVersionPath  currentSerialNo =");
            stringBuilder.append(currentSerialNo);
            stringBuilder.append(" smartbox30SystemZipFilePath= ");
            stringBuilder.append(path);
            DebugLog.log(LOG_TAG,stringBuilder.toString());
        }
        return path;
    }

    /**
     * Synchronized because the monitor thread reads step while the handler's thread writes it.
     */
    public final synchronized UpdateStep getStep() {
        return this.step;
    }

    /**
     * Gets the mode.
     *
     * @return the mode
     */
    public int getMode() {
        return mode;
    }

    /**
     * startUpdate calls this first, so every run starts at INIT with the bar at 0. Unlike the
     * handler branches, this calls callback without a null check.
     */
    public final void resetState() {
        setStep(UpdateStep.INIT);
        callback.onProgress(0);
    }

    /**
     * Checks if is show dialog.
     *
     * @return true, if is show dialog
     */
    public boolean isShowDialog() {
        return showDialog;
    }

    /**
     * Logs on every call, and the monitor calls it at least twice per tick.
     */
    public synchronized boolean isStopped() {
        if (DebugLog.enabled) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("isStopUpdate:");
            stringBuilder.append(stopped);
            DebugLog.log(LOG_TAG,stringBuilder.toString());
        }
        return stopped;
    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that creates this
     * manager, so every callback call in these cases runs on that thread.
     */
    public final Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                // 开始升级
                case 35: {
                    // The update order was accepted; from here on the monitor thread drives
                    // progress.
                    setStep(UpdateStep.UPDATE);
                    startMonitor();
                    break;
                }

                // 发送升级指令不成功
                case 36: {
                    if (callback != null) {
                        // The step is left unchanged here, unlike in cases 40 and 39.
                        callback.onResultMessage(activity.getString(R.string.system_upgrade_send_order_failed));
                        callback.onFail();
                    }
                    break;
                }

                // 升级失败
                case 40: {
                    // Setting INIT first ends the monitor loop at its next step check.
                    setStep(UpdateStep.INIT);
                    if (callback != null) {
                        callback.onProgress(100);
                        callback.onResultMessage(activity.getString(R.string.system_upgrade_fail));
                        callback.onFail();
                    }
                    break;
                }

                // 更新进度
                case 41:
                {
                    if (callback != null) {
                        // msg.obj carries a boxed Integer, which the cast unboxes; cases 41 and 42
                        // are handled the same way.
                        int progress = (int) msg.obj;
                        callback.onProgress(progress);
                    }
                    break;
                }

                // 刷新进度
                case 42:
                {
                    if (callback != null) {
                        int progress = (int) msg.obj;
                        callback.onProgress(progress);
                    }
                    break;
                }

                // 成功
                case 39: {
                    // checkUpdateState has already set INIT before it sends 39, and setting it
                    // again here is harmless.
                    setStep(UpdateStep.INIT);
                    if (callback != null) {
                        callback.onProgress(100);
                        callback.onResultMessage(activity.getString(R.string.system_file_fix_succ));
                        callback.onSuccess();
                    }
                    break;
                }

                // 发送文件失败
                case 38: {
                    // As with case 36, the step stays as it was.
                    if (callback != null) {
                        callback.onResultMessage(activity.getString(R.string.system_upgrade_send_file_failed));
                        callback.onFail();
                    }
                    break;
                }

                // 文件已上传，发送升级指令
                case 37:
                {
                    // Moves sending the update order off this thread through checkDeviceConnected.
                    checkDeviceConnected();
                    break;
                }


                // Any other code is ignored, including 34, which checkUpdateState sends when the
                // version query fails.
                default:
                    break;
            }

        }

    };

    public final void uploadFile(String filePath) {

        // In Wi-Fi mode with a known device address, the upload goes to that address; otherwise it
        // goes to the fixed default address below.
        DeviceManager deviceManager = DeviceManager.getInstance();
        DeviceAddress mDeviceAddress = deviceManager.getDeviceAddress();
        String ssh_ip;
        boolean isWifiModel = deviceManager.isWifiMode();
        if (isWifiModel && null != mDeviceAddress) {
            ssh_ip = mDeviceAddress.getIp();
        } else {
            ssh_ip = "192.168.100.1";
        }
        // Uploads into /app/update on the device and reports progress and results through
        // messageHandler.
        SshUploadTask sshTask = new SshUploadTask(activity, ssh_ip, "root", "SSH_PASSWORD_PLACEHOLDER",
                filePath, "/app/update", messageHandler);
        // Runs on the shared thread pool, so this upload does not wait behind other AsyncTasks on
        // the default serial executor.
        sshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * Other code calls this with SUCCESS or FAIL to end the wait in checkUpdateState.
     */
    public synchronized void setConnectState(ConnectState state) {
        this.connectState = state;
    }

    /**
     *
     * @param showDialog 是否展示对话框
     */
    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public final synchronized void setStep(UpdateStep step) {
        this.step = step;
    }

    /**
     * Sets the mode.
     *
     * @param mode the mode
     */
    public void setMode(int mode, String serialNo) {
        // timeout is in seconds, since setRate turns it into sleep intervals of timeOutStep × 1000
        // ms. Mode 0 allows 900 s for SmartLinkC and 300 s otherwise; mode 1 allows 90 s or 60 s.
        // Any other mode keeps the previous timeout.
        this.mode = mode;
        switch (mode) {
            case 0:
                if (SerialChecker.isSmartLinkC(context, serialNo)) {
                    timeout = 60 * 15;
                } else {
                    timeout = 60 * 5;
                }
                break;
            case 1:
                if (SerialChecker.isSmartLinkC(context, serialNo)) {
                    timeout = 90;
                } else {
                    timeout = 60;
                }
                break;
        }
    }

    /**
     * @desc : 弹出没有升级程序的对话框
     */
    public final void showNoSoftwareDialog() {
        // Shown when no package file is found and showDialog is true.
        BaseDialog dialog = new MessageDialog(context,
                R.string.text_attentions, R.string.scp_upgrade_no_software);
        dialog.applyButtonTheme(2);
        // Confirm switches to UpgradeActivity only when this activity has a parent, which is cast
        // to MainActivity; without a parent the click does nothing.
        dialog.setPositiveButton(R.string.btn_confirm, true,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // UpgradeActivity要求在MainActivity里跳
                        if (null != activity.getParent()) {
                            ((MainActivity) activity.getParent()).switchActivity(UpgradeActivity.class, null);
                        }
                    }
                });
        dialog.setNegativeButton(R.string.btn_canlce, true, null);
        dialog.show();
    }

    /**
     * @param currentSerialNo 当前设备串号
     * @param listener        回调接口
     */
    public boolean startUpdate(String currentSerialNo, UpdateListener listener) {
        // Resetting before the branch means even a failed start leaves the step at INIT and the
        // bar at 0.
        resetState();
        this.serialNo = currentSerialNo;
        this.listener = listener;
        // Mode 0 sends the system-folder package and mode 1 sends the app-folder package; any
        // other mode returns false without doing anything.
        if(this.getMode() == 0){
            return startAppUpdate();
        }else if(this.getMode() == 1){
            return startSystemUpdate();
        }
        return false;
    }

    public final void checkDeviceConnected() {

        // The executor is keyed by FirmwareFixFragment's simple name, and this work shares it with
        // startMonitor.
        TaskExecutor.getInstance(FirmwareFixFragment.class.getSimpleName()).execute(new
  Runnable() {

            @Override
            public void run() {

                // sendUpdateOrder runs on the executor, off the handler's thread; its true or
                // false result is posted back as 35 or 36.
                if (VersionService.sendUpdateOrder(listener)) {
                    messageHandler.sendEmptyMessage(35);
                } else {
                    messageHandler.sendEmptyMessage(36);
                }
            }
        });
    }

    /**
     * 开启子线程去监控升级
     */
    public final void startMonitor() {

        // The whole monitor runs on the executor and sleeps between ticks, so it must not run on
        // the handler's thread.
        TaskExecutor.getInstance(FirmwareFixFragment.class.getSimpleName()).execute(new Runnable() {

            @Override
            public void run() {
                try {
                    //升级进度的最大值，即升级的超时时间
                    UpdateMonitor monitor = new UpdateMonitor(timeout);
                    //组成整个升级的进度的值，用于更新升级进度条
                    if (getMode() == 1) {
                        monitor.setRate(10);
                    } else if(SerialChecker.isSmartLinkC(context, serialNo)){
                        monitor.setRate(1);
                    }else {
                        monitor.setRate(2);
                    }

                    if (DebugLog.enabled) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("UpdateMonitor  timeDiffMillis =");
                        stringBuilder.append(monitor.intervalMillis);
                        stringBuilder.append(",timeDiff=");
                        stringBuilder.append(monitor.timeOutStep);
                        stringBuilder.append(",processDiff=");
                        stringBuilder.append(monitor.progressStep);
                        DebugLog.log(LOG_TAG,stringBuilder.toString());
                    }

                    // Leaves when message 39 or 40 has moved the step off UPDATE, or when stop is
                    // called.
                    while (getStep() == UpdateStep.UPDATE && !isStopped()){

                        if(messageHandler!=null) {
                            // Posts the value before sleeping, so the first report is 0 and each
                            // later one lags one tick behind the increment.
                            messageHandler.sendMessage(messageHandler.obtainMessage(42
                                    , monitor.progress));
                        }

                        Thread.sleep(monitor.intervalMillis);   // 每 (超时时间 × 步长 / 100) 秒刷新一次进度
                        // Checking again after the sleep keeps a stop during the wait from adding
                        // one more tick.
                        if (isStopped()){
                            break;
                        }
                        // Progress and elapsed time grow together, so progress 100 lines up with
                        // timeOutValue reaching the limit when setRate divides evenly.
                        monitor.progress = monitor.progress + monitor.progressStep;
                        monitor.timeOutValue = monitor.timeOutValue + monitor.timeOutStep;

                        if (DebugLog.enabled) {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("UpdateMonitor  timeOut =");
                            stringBuilder.append(monitor.timeOutValue);
                            stringBuilder.append(" TIMEOUT= ");
                            stringBuilder.append(monitor.getLimit());
                            DebugLog.log(LOG_TAG,stringBuilder.toString());
                        }
                        //判断是不是超时
                        if (monitor.timeOutValue >= monitor.getLimit()) {
                            if (getStep() == UpdateStep.UPDATE) {
                                messageHandler.sendEmptyMessage(40);
                            }
                        } else {
                            // Waiting for reconnection starts at progress 30 in mode 1 and 76
                            // otherwise. For example, with step 2 and 300 s, 76 is reached after
                            // 38 ticks, about 228 s; in mode 1 with step 10 and 90 s, 30 is
                            // reached after 3 ticks, 27 s.
                            if (getMode() == 1) {
                                // 30的时候就去检测连接状态
                                if (monitor.progress >= 30) {
                                    if (getStep() == UpdateStep.UPDATE) {
                                        checkUpdateState(monitor);
                                    }
                                }
                            } else {

                                // 76的时候就去检测连接状态
                                if (monitor.progress >= 76) {
                                    if (getStep() == UpdateStep.UPDATE) {
                                        checkUpdateState(monitor);
                                    }
                                }
                            }
                        }
                        // The cap at 90 or 98 keeps the bar from showing 100 until case 39 or 40
                        // sets it.
                        if (getMode() == 1) {
                            if (monitor.progress >= 90) {
                                monitor.progress = 90;
                            }
                        } else {
                            if (SerialChecker.isSmartLinkC(context, serialNo)) {
                                if (monitor.progress >= 98) {
                                    monitor.progress = 98;
                                }
                            } else {
                                if (monitor.progress >= 98) {
                                    monitor.progress = 98;
                                }
                            }

                        }
                    }

                    if (DebugLog.enabled) {
                        DebugLog.log(LOG_TAG,"start Update Monitor Finished");
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * mode 1：上传 getAppZipPath 的升级包并开始升级
     */
    public final boolean startSystemUpdate() {
        // Mode 1 uploads the app-folder system.zip.
        final String zipPath = getAppZipPath(this.context, this.serialNo);
        if (StringUtils.isEmpty(zipPath)) {
            if (showDialog) {
                showNoSoftwareDialog();
            }
            return false;
        } else if (!StringUtils.isEmpty(zipPath) && !new File(zipPath).exists()) {
            if (showDialog) {
                showNoSoftwareDialog();
            }
            return false;
        }
        // Set before the upload starts, so showProgressMessage shows the file-transfer text.
        setStep(UpdateStep.FILE_TRANSFER);

        // When a dialog is shown, the upload is posted to run 8 s later on the handler's thread;
        // otherwise it starts at once on the calling thread.
        if (isShowDialog()) {
            // Deliveying  upgrading packages of firmware, generate an ssh service
            messageHandler.postDelayed(new Runnable() {
                public void run() {
                    uploadFile(zipPath);
                }
            }, 8 * 1000);
        } else {
            uploadFile(zipPath);
        }
        // true only means the upload was scheduled; the outcome arrives later as handler messages.
        return true;

    }
    /**
     * mode 0：上传 getSystemZipPath 的升级包并开始升级
     */
    public final boolean startAppUpdate() {
        // Mode 0 uploads the system-folder system.zip and does not wait before uploading.
        final String zipPath = getSystemZipPath(this.context, this.serialNo);
        if (StringUtils.isEmpty(zipPath)) {
            if (isShowDialog()) {
                showNoSoftwareDialog();
            }
            return false;
        } else if (!StringUtils.isEmpty(zipPath) && !new File(zipPath).exists()) {
            if (isShowDialog()) {
                showNoSoftwareDialog();
            }
            return false;
        }
        setStep(UpdateStep.FILE_TRANSFER);
        uploadFile(zipPath);
        return true;

    }

    /**
     * Synchronized together with isStopped, so the monitor thread sees the flag after it is set.
     */
    public synchronized void stop() {
        this.stopped = true;
   }

    /**
     * Show progress message.
     */
    public void showProgressMessage() {
        // Only FILE_TRANSFER and UPDATE have a wait message; INIT or a null step shows nothing.
        if (callback != null) {
            if (getStep() == UpdateStep.FILE_TRANSFER) {
                callback.onWaitMessage(activity
                        .getString(R.string.scp_send_file_wait_message));
            } else if (getStep() == UpdateStep.UPDATE) {
                callback.onWaitMessage(activity
                        .getString(R.string.send_upgrade_order_succ));
            }
        }
    }

    /**
     * Runs on the monitor thread and blocks it; startMonitor only calls it while the step is
     * UPDATE and progress is at or past its threshold.
     */
    public final void checkUpdateState(UpdateMonitor monitor) {

        // Both supported modes take this path; any other mode goes straight to the version query.
        if(getMode() == 0 || getMode() == 1) {
            if (DebugLog.enabled) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("checkUpdateState getDeviceConnectStateAfterSmartbox30Updated()=");
                stringBuilder.append(getConnectState());
                DebugLog.log(LOG_TAG, stringBuilder.toString());
            }
            // The reconnect step runs only when no earlier attempt is still pending, since this
            // method resets the state to INIT on SUCCESS or FAIL.
            if (getConnectState() == ConnectState.INIT) {
                // With link mode 1 and dual Wi-Fi neither supported nor enabled, the phone first
                // rejoins the network named by serialNo, and 3 s later the state is set to
                // RECONNECT and the callback is told.
                if (DeviceManager.getInstance().getLinkMode(true,context,null) == 1 && !SerialChecker.isDualWifiSupported(context) && !SerialChecker.isDualWifiEnabled(context)) {
                    if (DebugLog.enabled) {
                        DebugLog.log(LOG_TAG,"checkUpdateState DeviceFactoryManager.LINK_MODE_WIFI isSupportDualWiFi false connectWPA2Network CurrentSerialNo="+serialNo);
                    }
                    SingletonWifiHelper.getInstance(context).connectWithPassword(serialNo, "WIFI_PASSWORD_PLACEHOLDER");
                    messageHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isStopped()) {
                                return;
                            }
                            setConnectState(ConnectState.RECONNECT);
                            callback.onReconnect();
                        }
                    }, 3000);
                } else {
                    //假设不需要连接wifi则直接触发
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isStopped()) {
                                return;
                            }
                            setConnectState(ConnectState.RECONNECT);
                            callback.onReconnect();
                        }
                    });
                }
                // Keeps the bar moving while it waits, showing at most 98; it does not check the
                // timeout limit, so only SUCCESS, FAIL or stop ends it.
                while (true) {
                    try {
                        Thread.sleep(monitor.intervalMillis);
                        if (isStopped()){
                            return;
                        }
                        monitor.progress = monitor.progress + monitor.progressStep;
                        if(messageHandler!=null) {
                            messageHandler.sendMessage(messageHandler.obtainMessage(42
                                    , monitor.progress >= 98 ? 98 : monitor.progress));
                        }
                        monitor.timeOutValue = monitor.timeOutValue + monitor.timeOutStep;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // SUCCESS falls through to the version query. FAIL returns to the monitor
                    // loop, and because progress is still past the threshold, that loop calls this
                    // method again on its next tick.
                    if (getConnectState() == ConnectState.SUCCESS) {
                        setConnectState(ConnectState.INIT);
                        break;
                    } else if (getConnectState() == ConnectState.FAIL) {
                        setConnectState(ConnectState.INIT);
                        return;
                    }
                }
            }
        }

        // The start time is recorded so the time spent in the blocking query can be added to
        // progress afterwards.
        long start = new Date().getTime();
        VersionService.VersionResult result = VersionService.queryVersion(5, 5000);
        // A non-empty version counts as success. Setting INIT before posting 39 makes the monitor
        // loop stop at its next check.
        if (null != result && !TextUtils.isEmpty(result.getVersion())) {
            this.versionResult = result;
            setStep(UpdateStep.INIT);
            messageHandler.sendEmptyMessage(39);
        } else {
            messageHandler.sendEmptyMessage(34);
        }
        //(当前时间毫秒-开始时间毫秒)/刷新时间 = 还要刷新多少次比例值
        int time = (int) ((new Date().getTime() - start) / monitor.intervalMillis);
        // Adds the ticks missed during the query: a 20000 ms query with 6000 ms ticks gives time
        // 3, so step 2 adds 6 to progress and 18 s to timeOutValue.
        monitor.progress = monitor.progress + monitor.progressStep * time;
        monitor.timeOutValue = monitor.timeOutValue + time * monitor.timeOutStep;
    }

    /**
     * Synchronized to match setConnectState, so the monitor thread sees state changes made on
     * other threads.
     */
    public synchronized ConnectState getConnectState() {
        return connectState;
    }

    /**
     * Null until a successful checkUpdateState.
     */
    public VersionService.VersionResult getVersionResult() {
        return versionResult;
    }



    /**
     * Gives other code the same handler that the upload and the monitor post to.
     */
    public Handler getMessageHandler() {
        return messageHandler;
    }

    /**
     * 升级过程中的进度与超时监控
     */
    public class UpdateMonitor {

        /**
         * Progress shown on the bar, in percent.
         */
        public int progress = 0;
        /**
         * Elapsed time in seconds, compared against limit.
         */
        public int timeOutValue = 0;
        /**
         * These defaults hold only until setRate, which startMonitor always calls before the loop.
         */
        public int progressStep = 1;
        public int timeOutStep = 6;
        /**
         * Zero until setRate runs.
         */
        public int intervalMillis = 0;
        /**
         * Timeout in seconds, taken from the manager's timeout.
         */
        public int limit;

        public UpdateMonitor(int limit) {
            this.limit = limit;
        }

        public int getLimit() {
            return limit;
        }

        /**
         * Integer arithmetic: with limit 300 and step 2, timeOutStep is 600/100 = 6 and
         * intervalMillis is 6000; with limit 60 and step 10, these are 6 and 6000.
         */
        public void setRate(int progressStep) {
            this.progressStep = progressStep;
            timeOutStep = (limit * progressStep / 100);
            intervalMillis = timeOutStep * 1000;
        }
    }

    /**
     * INIT means no reconnect is pending; RECONNECT is set by checkUpdateState, and SUCCESS or
     * FAIL come from setConnectState calls made elsewhere.
     */
    public enum ConnectState {
        INIT, RECONNECT, SUCCESS, FAIL
    }
}
