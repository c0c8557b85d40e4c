/*
 * Runs numbered remote requests through a VdsReportApi and routes each result back to the task's
 * listener. A caller passes inputs to a setter, which stores them in public fields and calls start
 * with a request id. doInBackground switches on that id to choose the API call, and onSuccess or
 * onFailure switch on the same id to cast the result and choose the callback. Ids 1, 2, 5 and 6
 * report only through plain listener methods. Id 10 does the same unless the listener is a
 * FlashCallback, and ids 3, 4, 8 and 11 to 19 need a FlashCallback. Ids 7 and 9 call no listener
 * on success; they record the upload outcome in FlashProcessHolder and save it.
 */
package app.chery.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.iwall.cybersdk.alg.KeyAlgorithm;

import app.chery.report.AppLogger;
import app.chery.report.BaseResponse;
import app.chery.report.DetailListResponse;
import app.chery.report.FileUtils;
import app.chery.report.FlashInfo;
import app.chery.report.FlashProcessHolder;
import app.chery.report.InitialDownloadResponse;
import app.chery.report.ProgressResultInfo;
import app.chery.report.ServerConfig;
import app.chery.report.SoftwareHistory;
import app.chery.report.SoftwareVersionInfo;
import app.chery.report.SupportInfoResponse;
import app.oem.report.VdsReportApi;
import core.net.exception.RequestException;
import app.core.common.prefs.PreferenceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FlashUpgradeTask extends BaseTask {
    public static final String LOG_TAG = "HZS_" + FlashUpgradeTask.class.getSimpleName();
    /**
     * Client used for every remote call; it is built in the constructor from the task's context.
     */
    public VdsReportApi flashManager;

    /**
     * Request inputs read by doInBackground. Each is written by the setter that starts the case
     * reading it. vin is shared by cases 1, 4 and 6, so setSerialNumber, setDownloadParams and
     * setVersionInfo all overwrite it.
     */
    public String vin;
    public String workDir;
    public String xmlPath;
    public String modelYear;
    public String batchKey;

    public String versionParam;
    public String vccTag;
    public String signatureTag;
    /**
     * Read only by case 19 and written by setZipPath. It is a separate field from zipPath, which
     * cases 7 and 9 read.
     */
    public String zipFile;
    public String historyQuery;
    public String downloadParam;
    public String factoryProfile;
    public String fileName;
    public String reportId;
    public String reportIdValue;
    public String zipPath;
    public String checkCode;
    public String resultFlag;

    /**
     * Passed unchanged to uploadReport in case 7, together with reportId and zipPath.
     */
    public boolean uploadFlag;

    /**
     * Sent as the caller-supplied value of the BDM certificate request in case 12.
     */
    public String bdmSecret;

    public FlashUpgradeTask(Context context) {
        super(context);
        flashManager = new VdsReportApi(this.context);
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        // Each case makes one API call and returns its raw result. onSuccess later casts that
        // result by the same id, so a case's return type must match the cast there. Ids with no
        // case fall through to BaseTask.
        switch (id) {
            case 1:
                // 获取xml文件地址
                FileUtils.clearDir(FileUtils.getPath(context, ""));
                // FileUtils.clearDir runs before every address request, so repeated case 1 runs
                // clear the directory again even for the same VIN.
                return flashManager.getXmlAppliesAddress(vin);

            // Fetches the profile named by factoryProfile into factory_profile.xml under the
            // FileUtils path. onSuccess treats this result as an int progress value.
            case 2:
                // 上传生产档案
                return flashManager.downloadFactoryProfile(factoryProfile, new File(FileUtils.getPath(context, "factory_profile.xml")));

            case 3:
                // 上传ECU信息文件
                return flashManager.uploadEcuInfo(fileName);

            case 4:
                // 获取软件刷写信息
                return flashManager.getSoftUpdateTask(vin, downloadParam);

            case 5:
                // 获取文件下载地址-在线升级
                return flashManager.getSoftDownloadAddress(batchKey);

            case 6:
                // 获取文件下载地址-初始化刷写
                return flashManager.getInitialSoftDownloadAddress(vin, versionParam);

            case 7:
                // 上传升级结果文件-在线升级，只上传升级流程pdf
                return flashManager.uploadReport(reportId, uploadFlag, zipPath);

            case 8:
                // 上传PIN码，获取刷写信息
                return flashManager.getPinCode(reportIdValue);

            case 9:
                // 上传升级结果文件-脱机升级,上传pdf和zip
                return flashManager.uploadUpgradeLog(reportId, zipPath);

            case 10:
                // 获取历史软件刷写版本信息
                return flashManager.getHistorySoftVersion(historyQuery);

            // The three certificate cases share one call shape: a key algorithm, a fixed name, the
            // string clientPass, the caller's tag or secret, the stored serialNo, a fixed number,
            // a profile name, then two more stored preference strings. Only the algorithm, names
            // and caller value differ: SC_ED25519 here, SC_RSA_3072 for cases 12 and 13.
            case 11:
                // 申请VCC证书
                return flashManager.applyCertificate(KeyAlgorithm.SC_ED25519, "VccED25519", "clientPass",
                        vccTag,
                        PreferenceHelper.getInstance(context).getString("serialNo"),
                        3866737,
                        "diagnosis_vcc_tls",
                        PreferenceHelper.getInstance(context).getString("CHERY_TEST_TOKEN"),
                        PreferenceHelper.getInstance(context).getString("CHERY_TEST_COKIE")
                );

            case 12:
                // 申请BDM证书
                return flashManager.applyCertificate(KeyAlgorithm.SC_RSA_3072, "BDMRsa3072", "clientPass",
                        bdmSecret,
                        PreferenceHelper.getInstance(context).getString("serialNo"),
                        3866737,
                        "diagnosis_bdm_tls",
                        PreferenceHelper.getInstance(context).getString("CHERY_TEST_TOKEN"),
                        PreferenceHelper.getInstance(context).getString("CHERY_TEST_COKIE")
                );

            case 13:
                // 申请签名证书
                return flashManager.applyCertificate(KeyAlgorithm.SC_RSA_3072, "SignatureApkRsa3072", "clientPass",
                        signatureTag,
                        PreferenceHelper.getInstance(context).getString("serialNo"),
                        3866737,
                        "diagnosis_signature_tls",
                        PreferenceHelper.getInstance(context).getString("CHERY_TEST_TOKEN"),
                        PreferenceHelper.getInstance(context).getString("CHERY_TEST_COKIE")
                );
            // checkCode is the only input, and the returned string goes to setStatusText.
            case 14:
                // 获取vcc、bdm校验签名
                return flashManager.getSignatureVccBdm(checkCode);

            case 15:
                //启动升级状态上报
                return flashManager.reStartResult(resultFlag);

            // Cases 16 to 19 each take one string from their setter and return a string that
            // onSuccess passes to a text setter. workDir goes through getMileage to
            // setAppVersionText, and xmlPath through getVehicleMilePin to setCalibration.
            // modelYear goes through getMaterialCode to setHistoryText, and zipFile through
            // getTvvConfig to setZipText.
            case 16:
                return flashManager.getMileage(workDir);
            case 17:
                return flashManager.getVehicleMilePin(xmlPath);
            case 18:
                return flashManager.getMaterialCode(modelYear);
            case 19:
                return flashManager.getTvvConfig(zipFile);
            default:
                return super.doInBackground(id);
        }
    }

    @Override
    public void onSuccess(int type, Object result) {
        switch (type) {
            case 1:
                // 获取xml文件地址
                if (listener != null) {
                    // Code 100 marks the XML address result.
                    listener.onQueryFinished(((ProgressResultInfo) result), 100);
                }
                break;
            case 2:
                // 上传生产档案
                if (listener != null) {
                    // The result must be an Integer, since it is unboxed to int here. Code 101
                    // marks the factory profile.
                    listener.onProgressUpdate(101, (int) result);
                }
                break;
            case 3:
                // 上传ECU信息文件
                if (listener != null) {
                    ((FlashCallback) listener).onVehicleResult((BaseResponse) result);
                }
                break;
            case 4:
                // 获取软件刷写信息
                if (listener != null) {
                    ((FlashCallback) listener).onDownloadResult((DetailListResponse) result);
                }
                break;
            case 5:
                // 获取文件下载地址-在线升级
                if (listener != null) {
                    // Code 102 tags the online-upgrade download address; case 6 uses 103 for the
                    // initial-flash address.
                    listener.onQueryFinished((SupportInfoResponse) result, 102);
                }
                break;
            case 6:
                // 获取文件下载地址-初始化刷写
                if (listener != null) {
                    listener.onQueryFinished(((InitialDownloadResponse) result), 103);
                }
                break;
            case 7:
                // 上传升级结果文件-在线升级，只上传升级pdf
                BaseResponse baseResponse1 = (BaseResponse) result;
                // Only a response code of "1" counts as success. A null response or any other code
                // takes the failure branch.
                if (baseResponse1 != null && "1".equals(baseResponse1.getCode())) {
                    FlashProcessHolder.onlineProcess.getCheryFlashProcessBean("UPLOAD_UPGRADE_RESULT").setRequestResult(context.getResources().getString(R.string.chery_report_process_upload_upgrade_result_success));

                } else {
                    AppLogger.getInstance(context).log(LOG_TAG, "升级结果上传失败", false);
                    FlashProcessHolder.onlineProcess.getCheryFlashProcessBean("UPLOAD_UPGRADE_RESULT").setRequestResult(context.getResources().getString(R.string.chery_report_process_upload_upgrade_result_failed));
                    // When ServerConfig.serverType is 1 or 3, the log upload is keyed by the
                    // online report file path. For any other type, the key is the current
                    // millisecond time followed by COMMERCIAL. The path is read before the report
                    // file is deleted below.
                    AppLogger.getInstance(context).upload(ServerConfig.serverType == 1 || ServerConfig.serverType == 3 ? FlashProcessHolder.onlineProcess.getReportFilePath() : System.currentTimeMillis() + "COMMERCIAL", reportId, 1);
                }
                // The report file is deleted on both outcomes. Then the online process state is
                // saved under its own key, separate from the key case 9 uses for the offline
                // process.
                File e = new File(FlashProcessHolder.onlineProcess.getReportFilePath());
                if (e.exists()) {
                    e.delete();
                }
                FlashProcessHolder.saveProcess(context, "chery_flash_pdf_final", FlashProcessHolder.onlineProcess);
                break;
            case 8:
                // 上传PIN码，获取刷写信息
                if (listener != null) {
                    ((FlashCallback) listener).onFlashInfo(((FlashInfo) result));
                }
                break;
            case 9:
                // 上传升级结果文件-脱机升级,上传pdf和zip
                BaseResponse baseResponse = (BaseResponse) result;
                // Uses the same success rule and log-upload key choice as case 7, applied to the
                // offline process and its report file.
                if (baseResponse != null && "1".equals(baseResponse.getCode())) {
                    FlashProcessHolder.offlineProcess.getCheryFlashProcessBean("UPLOAD_UPGRADE_RESULT").setRequestResult(context.getResources().getString(R.string.chery_report_process_upload_upgrade_result_success));
                } else {
                    AppLogger.getInstance(context).log(LOG_TAG, "升级结果上传失败", false);
                    FlashProcessHolder.offlineProcess.getCheryFlashProcessBean("UPLOAD_UPGRADE_RESULT").setRequestResult(context.getResources().getString(R.string.chery_report_process_upload_upgrade_result_failed));
                    AppLogger.getInstance(context).upload(ServerConfig.serverType == 1 || ServerConfig.serverType == 3 ? FlashProcessHolder.offlineProcess.getReportFilePath() : System.currentTimeMillis() + "COMMERCIAL", reportId, 1);
                }

                File reportFile = new File(FlashProcessHolder.offlineProcess.getReportFilePath());
                if (reportFile.exists()) {
                    reportFile.delete();
                }

                FlashProcessHolder.saveProcess(context, "chery_flash_offline_pdf", FlashProcessHolder.offlineProcess);

                break;
            case 10:
                // 获取历史软件刷写版本信息
                if (listener != null && listener instanceof FlashCallback) {
                    ((FlashCallback) listener).onHistoryLoaded(((String) result));
                } else {
                    if (listener != null) {
                        if (TextUtils.isEmpty((CharSequence) result)) {
                            // A null or empty result still answers the query, with an empty
                            // SoftwareHistory.
                            listener.onQueryFinished(new SoftwareHistory(), 104);
                        } else {
                            SoftwareHistory softwareHistory = new SoftwareHistory();
                            try {
                                // Each array element is parsed on its own, and the list is set
                                // only after the whole loop. If any element fails, the exception
                                // is printed and the history is delivered without versions.
                                // Example: a two-element array yields two SoftwareVersionInfo
                                // entries, while an empty array leaves the list unset.
                                JSONArray jsonArray = FileUtils.parseArray((String) result);
                                List<SoftwareVersionInfo> versionInfos = new ArrayList<>();
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        SoftwareVersionInfo versionInfo = flashManager.parseJson(jsonArray.getString(i), SoftwareVersionInfo.class);
                                        versionInfos.add(versionInfo);
                                    }
                                    softwareHistory.setHistorySoftVersions(versionInfos);
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                            listener.onQueryFinished(softwareHistory, 104);
                        }
                    }
                }
                break;
            // Cases 11 to 19 cast the listener without a null check, so they expect a
            // FlashCallback to be set before these requests start.
            case 11:
                // 申请VCC证书
                ((FlashCallback) listener).onVccResult((Boolean) result);
                break;
            case 12:
                // 申请BDM证书
                ((FlashCallback) listener).onBdmResult((Boolean) result);
                break;
            case 13:
                // 申请签名证书
                ((FlashCallback) listener).onSignatureResult((Boolean) result);
                break;
            case 14:
                // 获取vcc、bdm校验签名
                ((FlashCallback) listener).setStatusText((String) result);
                break;
            case 15:
                //启动升级状态上报
                BaseResponse response = ((BaseResponse) result);
                ((FlashCallback) listener).onPassResult(response != null && "1".equals(response.getCode()));
                break;
            case 16:
                ((FlashCallback) listener).setAppVersionText((String) result);
                break;
            case 17:
                ((FlashCallback) listener).setCalibration((String) result);
                break;
            case 18:
                ((FlashCallback) listener).setHistoryText((String) result);
                break;
            case 19:
                ((FlashCallback) listener).setZipText((String) result);
                break;
            default:
        }
        super.onSuccess(type, result);
    }

    @Override
    public void onFailure(int id, int error, Object raw) {
        // Only the online upload, id 7, also logs and uploads the log keyed by the online report
        // file path. An id 9 failure gets only the status change.
        if (id == 7) {
            // 升级结果上传
            AppLogger.getInstance(context).log(LOG_TAG, "升级结果上传失败", false);
            AppLogger.getInstance(context).upload(FlashProcessHolder.onlineProcess.getReportFilePath(), reportId, 1);
        }
        if (listener != null) {
            listener.onStatusChanged(id, error);
        }

        switch (id) {
            case 11:
                // 申请VCC证书
                if (listener != null) {
                    ((FlashCallback) listener).onVccResult(false);
                }
                break;
            case 12:
                // 申请BDM证书
                if (listener != null) {
                    ((FlashCallback) listener).onBdmResult(false);
                }
                break;
            case 13:
                // 申请签名证书
                if (listener != null) {
                    ((FlashCallback) listener).onSignatureResult(false);
                }
                break;
            case 14:
                // 获取vcc、bdm校验签名
                if (listener != null) {
                    ((FlashCallback) listener).setStatusText(null);
                }
                break;
            case 15:
                //启动升级状态上报
                ((FlashCallback) listener).onPassResult(false);
                break;
            case 16:
                ((FlashCallback) listener).setAppVersionText("");
                break;
            case 17:
                ((FlashCallback) listener).setCalibration("");
                break;
            case 18:
                ((FlashCallback) listener).setHistoryText("");
                break;
            case 19:
                ((FlashCallback) listener).setZipText("");
                break;
            default:
        }

    }

    /**
     * Each setter below stores its arguments and immediately starts the request that reads them.
     * The id passed to start is the doInBackground case; for example, setSerialNumber starts 1 and
     * setVccTag starts 11.
     */
    public void setSerialNumber(String vin) {
        this.vin = vin;
        start(1);
    }

    public void setWorkDir(String workDir) {
        this.workDir = workDir;
        start(16);
    }

    public void setXmlPath(String xmlPath) {
        this.xmlPath = xmlPath;
        start(17);
    }

    public void setModelYear(String modelYear) {
        this.modelYear = modelYear;
        start(18);
    }

    public void setBdmSecret(String bdmSecret) {
        this.bdmSecret = bdmSecret;
        start(12);
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
        start(14);
    }

    public void setSignatureTag(String signatureTag) {
        this.signatureTag = signatureTag;
        start(13);
    }

    public void setVccTag(String vccTag) {
        this.vccTag = vccTag;
        start(11);
    }

    /**
     * Writes zipFile for case 19 and leaves zipPath unchanged.
     */
    public void setZipPath(String zipFile) {
        this.zipFile = zipFile;
        start(19);
    }

    public void setHistoryQuery(String historyQuery) {
        this.historyQuery = historyQuery;
        start(10);
    }

    /**
     * Also overwrites vin, which cases 1 and 6 read as well.
     */
    public void setDownloadParams(String vin, String downloadParam) {
        this.vin = vin;
        this.downloadParam = downloadParam;
        start(4);
    }

    public void setFactoryProfile(String factoryProfile) {
        this.factoryProfile = factoryProfile;
        start(2);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
        start(3);
    }

    public void setResultFlag(String resultFlag) {
        this.resultFlag = resultFlag;
        start(15);
    }

    public void setBatchKey(String batchKey) {
        this.batchKey = batchKey;
        start(5);
    }

    public void setVersionInfo(String vin, String appVersion) {
        this.versionParam = appVersion;
        this.vin = vin;
        start(6);
    }

    public void setReportId(String reportIdValue) {
        this.reportIdValue = reportIdValue;
        start(8);
    }

    /**
     * The two upload starters are the only methods that pass a second argument to start. Both
     * write reportId and zipPath; the log-upload paths for ids 7 and 9 also read reportId.
     */
    public void startOnlineUpload(String reportId, String zipPath, boolean uploadFlag) {
        this.reportId = reportId;
        this.zipPath = zipPath;
        this.uploadFlag = uploadFlag;
        start(7, false);
    }

    public void startOfflineUpload(String reportId, String zipPath) {
        this.reportId = reportId;
        this.zipPath = zipPath;
        start(9, false);
    }
}
