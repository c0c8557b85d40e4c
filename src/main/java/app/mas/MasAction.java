/*
 * Builds JSON requests to a MAS server for device registration, authorization binding, flash file
 * requests, download status and flash reports, and keeps unregistered device details in local
 * files. getInstance has to be called first: it stores the Context, reads the brand type and
 * reloads the static user, token, device and version fields the requests use. A request method
 * fills a JSONObject, often wraps it with getBaseParams, and picks a path for brandType 1 or 2. It
 * joins that path to a host in buildUrl and posts it synchronously through sendRequest, which
 * returns the body or null.
 */
package app.mas;

import android.content.Context;
import android.provider.Settings;

import app.log.Logger;
import app.core.common.prefs.PreferenceHelper;
import app.mas.programming.AppIdUtil;
import app.mas.programming.api.MasApiConstants;
import app.api.BaseApi;
import app.diag.main.module.flash.model.DtcInfo;
import app.diag.main.module.flash.model.FileInfo;
import app.diag.main.module.flash.model.FlashReport;
import app.util2.AppUtils;
import app.util2.DiagLog;
import app.util2.StringUtils;
import app.util.FileUtil;
import app.core.pro.util.brand.BrandResolver;
import app.util2.SignUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * HTTP action and utils
 *
 */
public class MasAction extends BaseApi {
    /**
     * These statics are shared by every caller and rewritten by initStaticData on each getInstance
     * call, so they reflect the last Context and preferences read.
     */
    public static MasAction instance = null;
    public static String userId;// 用户名
    public static String dpToken;// token
    public static String androidId;// Android ID
    public static String deviceId;// 主设备序列号
    public static String softVersion;// 软件版本
    public static String appVersion;// apk版本
    public static String flashVersion;// 底层版本
    public static int brandType;// 品牌类型
    public static Context context;
    /**
     * Chooses the test hosts in buildUrl and stays false unless a caller changes it.
     */
    public boolean debugMode = false;
    /**
     * Created on first use by getHttpClient and reused afterwards.
     */
    public OkHttpClient httpClient;

    /**
     * The static fields are refreshed on every call, even when the instance already exists; only
     * creation is guarded by the double-checked lock on the class.
     */
    public static MasAction getInstance(Context con) {
        context = con;
        brandType = AppIdUtil.getBrandType(context);
        initStaticData();
        if (instance == null) {
            synchronized (MasAction.class) {
                if (instance == null) {
                    instance = new MasAction();
                }
            }
        }
        return instance;
    }

    /**
     * Hands the static context to BaseApi, so context must already be set, as getInstance does
     * before constructing.
     */
    public MasAction() {
        super(context);
    }

    public static void initStaticData() {
        userId = PreferenceHelper.getInstance(context).getString("login_username", "");
        appVersion = AppUtils.getAppVersion(context);
        deviceId = PreferenceHelper.getInstance(context).getString("serialNo", "");
        // The token key ends with the serial number, so each device has its own stored token and
        // deviceId must be read first.
        dpToken = PreferenceHelper.getInstance(context).getString("mas_flash_token_" + deviceId, "");
        androidId = Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        flashVersion = BrandResolver.getInstance(context).getVersion(deviceId,
                AppIdUtil.getAppId(context));
        softVersion = BrandResolver.getInstance(context).getVersion(deviceId,
                AppIdUtil.getAppId(context));
    }

    /**
     * 注册设备接口。
     *
     * @param deviceId 主设备序列号
     * @param name     真实姓名
     * @param email    邮箱
     * @param phone    手机号
     * @param country  国家
     * @return response string
     */
    public String registerDevice(String deviceId, String name, String email,
                                 String phone, String country) {
        Logger.info("MasAction", "registerDFMasDiagnosisEquipment start");
        JSONObject params = new JSONObject();
        String deviceName = PreferenceHelper.getInstance(context).getString(
                "productType", ""); // 设备型号
        String startTime = "";
        String endTime = "";
        // JSONObject.put with a null value removes the key, so brand 2 omits startTime and endTime
        // while brand 1 sends them as empty strings.
        if (brandType == 2) {
            startTime = null;
            endTime = null;
        }
        try {
            params.put("deviceid", deviceId);
            params.put("devicename", deviceName);
            params.put("startTime", startTime);
            params.put("endTime", endTime);
            params.put("userid", userId);
            params.put("username", name);
            params.put("email", email);
            params.put("country", country);
            params.put("phone", phone);
        } catch (JSONException e) {
            Logger.debug("MasAction",
                    "registerDFMasDiagnosisEquipment..JSONException",
                    e.toString());
            e.printStackTrace();
        }
        // Registration is sent as the bare object without getBaseParams, so it carries no token,
        // task ID or task time.
        String requestParams = params.toString();
        // For a brandType other than 1 or 2 both path and host stay empty; building a request with
        // an empty URL throws, and sendRequest catches that and returns null.
        String pathNew = "";
        if (brandType == 1) {
            pathNew = "/MAS/MAS/api/AfterDiagnosticInstrument/Register";
        } else if (brandType == 2) {
            pathNew = "/api/app/after-sale/register";
        }
        String url = buildUrl(pathNew);
        return sendRequest(requestParams, url);
    }

    /**
     * 请求底层文件下载.
     *
     * @param fileRequestParam MAS请求的文件信息
     * @return String 响应返回结果
     */
    public String requestFile(FileInfo fileRequestParam) {
        Logger.info("MasAction", "requestFileOrConfigureData start");
        if (fileRequestParam == null) {
            Logger.debug("MasAction", "requestFileOrConfigureData fileRequestParam is null");
            return null;
        }
        // Writes the shared versions and user into the caller's FileInfo, so the object passed in
        // is changed too.
        fillCommonFields(fileRequestParam);
        // With updateflag 3 the part, software, hardware, OEM version and vendor fields are sent
        // empty. prodate is then empty for brand 1 and left out for brand 2, since null removes
        // the key.
        int updateFlag = fileRequestParam.getUpdateflag();
        JSONObject params = new JSONObject();
        try {
            params.put("userid", fileRequestParam.getUserid());
            params.put("vin", fileRequestParam.getVin());
            params.put("partnum",
                    updateFlag == 3 ? "" : fileRequestParam.getPartnum());
            params.put("softnum",
                    updateFlag == 3 ? "" : fileRequestParam.getSoftnum());
            params.put("hardnum",
                    updateFlag == 3 ? "" : fileRequestParam.getHardnum());
            params.put("sysname", fileRequestParam.getSysname());
            params.put("softver_sys",
                    updateFlag == 3 ? "" : fileRequestParam.getSoftver_sys());
            params.put("hardver_sys",
                    updateFlag == 3 ? "" : fileRequestParam.getHardver_sys());
            params.put("softver_oem",
                    updateFlag == 3 ? "" : fileRequestParam.getSoftver_oem());
            params.put("hardver_oem",
                    updateFlag == 3 ? "" : fileRequestParam.getHardver_oem());
            String proDate = fileRequestParam.getProdate();
            // For brand 2 an empty production date becomes null, which drops the prodate key
            // instead of sending an empty string.
            if (brandType == 2 && StringUtils.isEmpty(proDate)) {
                proDate = null;
            }
            params.put("prodate",
                    updateFlag == 3 ? (brandType == 2 ? null : "") : proDate);
            params.put("vendorcode",
                    updateFlag == 3 ? "" : fileRequestParam.getVendorcode());
            params.put("updateflag", fileRequestParam.getUpdateflag());
            params.put("softversion", softVersion);
            params.put("flashversion", flashVersion);
            params.put("appversion", appVersion);
        } catch (JSONException e) {
            Logger.debug("MasAction", "requestFileOrConfigureData JSONException:", e.toString());
        }
        String requestParams = getBaseParams(params);
        String pathNew = "";
        if (brandType == 1) {
            pathNew = "/MAS/MAS/api/AfterDiagnosticInstrument/RequestFile";
        } else if (brandType == 2) {
            pathNew = "/api/app/after-sale/request-file";
        }
        String url = buildUrl(pathNew);
        return sendRequest(requestParams, url);
    }

    /**
     * 绑定授权码接口.
     *
     * @param authcode 授权码
     * @return response string
     */
    public String bindAuthorizationCode(String authcode) {
        Logger.info("MasAction", "bindAuthorizationCode start");
        JSONObject params = new JSONObject();
        try {
            // This request builds its own envelope rather than using getBaseParams: it has no
            // dptokens field but adds a sign computed over the same user, code, Android ID and
            // device values.
            params.put("jsonver", "V1.00.001");
            params.put("taskID", String.valueOf(System.currentTimeMillis()));
            params.put("taskTime", getTaskTime());
            JSONObject request = new JSONObject();
            request.put("userid", userId);
            if (brandType == 1) {// 仅品牌1需要authcode
                request.put("authcode", authcode);
            }
            request.put("androidid", androidId);
            request.put("deviceid", deviceId);
            params.put("params", request);
            // 签名
            String sign = getSign(authcode);
            // getSign uses the same fields as the request object, with authcode only for brand 1,
            // so both must change together or the signature will not match.
            params.put("sign", sign);
        } catch (JSONException e) {
            Logger.debug("MasAction", "bindAuthorizationCode JSONException=", e.toString());
            e.printStackTrace();
        }
        String requestParams = params.toString();
        String pathNew = "";
        if (brandType == 1) {
            pathNew = "/MAS/MAS/api/AfterDiagnosticInstrument/Login";
        } else if (brandType == 2) {
            pathNew = "/api/app/after-sale/login";
        }
        String url = buildUrl(pathNew);
        return sendRequest(requestParams, url);
    }

    /**
     * 文件下载监控接口.
     *
     * @param fileid       底层文件的唯一标记
     * @param downflag     下载标志
     * @param md5checkflag MD5校验标志
     * @param downtime     监控时间
     * @return String 响应返回结果
     */
    public String notifyDownloadState(String fileid, int downflag,
                                      String md5checkflag, long downtime) {
        Logger.info("MasAction", "downloadMonitor start");
        // Fields come straight from the arguments and the statics; unlike requestFile no version
        // fields are added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userId);
            jsonObject.put("fileid", fileid);
            jsonObject.put("deviceid", deviceId);
            jsonObject.put("downflag", downflag);
            jsonObject.put("md5checkflag", md5checkflag);
            jsonObject.put("monitortime", downtime);
        } catch (JSONException e) {
            Logger.debug("MasAction", "downloadMonitor...JSONException=", e.toString());
            e.printStackTrace();
        }
        String requestParams = getBaseParams(jsonObject);
        String pathNew = "";
        if (brandType == 1) {
            pathNew = "/MAS/MAS/api/AfterDiagnosticInstrument/NotifyState";
        } else if (brandType == 2) {
            pathNew = "/api/app/after-sale/notify-state";
        }
        String url = buildUrl(pathNew);
        return sendRequest(requestParams, url);
    }

    /**
     * 刷写结果请求接口.
     *
     * @param reportContent 刷写结果上传内容
     * @return 响应结果
     */
    public String uploadFlashResult(FlashReport reportContent) {
        Logger.debug("MasAction", "uploadFlashResult start");
        if (reportContent == null) {
            Logger.debug("MasAction", "uploadFlashResult reportContent is null");
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        JSONArray array = new JSONArray();
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("userid", userId);
            JSONObject jsonReport = new JSONObject();
            jsonReport.put("vin", reportContent.getVin());
            jsonReport.put("partnum", reportContent.getPartnum());
            jsonReport.put("softnum", reportContent.getSoftnum());
            jsonReport.put("hardnum", reportContent.getHardnum());
            jsonReport.put("sysname", reportContent.getSysname());
            jsonReport.put("softver_sys", reportContent.getSoftver_sys());
            jsonReport.put("hardver_sys", reportContent.getHardver_sys());
            jsonReport.put("softver_oem", reportContent.getSoftver_oem());
            jsonReport.put("hardver_oem", reportContent.getHardver_oem());
            jsonReport.put("vendorcode", reportContent.getVendorcode());
            String prodate = reportContent.getProdate();
            if (brandType == 2 && StringUtils.isEmpty(prodate)) {
                prodate = null;
            }
            jsonReport.put("prodate", prodate);
            jsonReport.put("vehicletype", reportContent.getVehicletype());
            jsonReport.put("beforechecktime", reportContent.getBeforechecktime());
            jsonReport.put("afterchecktime", reportContent.getAfterchecktime());
            jsonReport.put("deviceid", reportContent.getDeviceid());
            jsonReport.put("androidid", reportContent.getAndroidid());
            jsonReport.put("fileid", reportContent.getFileid());
            jsonReport.put("result", reportContent.getResult());
            jsonReport.put("starttime", reportContent.getStarttime());
            jsonReport.put("endtime", reportContent.getEndtime());
            jsonReport.put("totalmileage", reportContent.getTotalmileage());
            jsonReport.put("beforeDTCcount", reportContent.getBeforeDTCcount());
            JSONArray beforeDTClist = new JSONArray();
            // Both DTC lists must be non-null; a null list throws NullPointerException, which the
            // JSONException catch does not handle, so nothing is sent.
            for (DtcInfo dtcInfo : reportContent.getBeforeDTClist()) {
                JSONObject dtcObject = new JSONObject();
                dtcObject.put("dtc", dtcInfo.getDtc());
                dtcObject.put("dtcdesc", dtcInfo.getDtcdesc());
                dtcObject.put("state", dtcInfo.getState());
                beforeDTClist.put(dtcObject);
            }
            jsonReport.put("beforeDTClist", beforeDTClist);
            jsonReport.put("afterDTCcount", reportContent.getAfterDTCcount());
            JSONArray afterDTClist = new JSONArray();
            for (DtcInfo dtcInfo : reportContent.getAfterDTClist()) {
                JSONObject dtcObject = new JSONObject();
                dtcObject.put("dtc", dtcInfo.getDtc());
                dtcObject.put("dtcdesc", dtcInfo.getDtcdesc());
                dtcObject.put("state", dtcInfo.getState());
                afterDTClist.put(dtcObject);
            }
            jsonReport.put("afterDTClist", afterDTClist);
            // The report goes into a one-element array under data, so the server receives a list
            // holding this single report.
            array.put(jsonReport);
            paramsJson.put("data", array);
            jsonObject.put("params", paramsJson);
        } catch (JSONException ex) {
            Logger.info("MasAction", "UploadFlashResult..JSONException=", ex.toString());
            ex.printStackTrace();
        }
        // The envelope sent is getBaseParams(paramsJson), so params holds userid and the data
        // array alongside the common fields.
        String requestParams = getBaseParams(paramsJson);
        String pathNew = "";
        if (brandType == 1) {
            pathNew = "/MAS/MAS/api/AfterDiagnosticInstrument/UploadReport";
        } else if (brandType == 2) {
            pathNew = "/api/app/after-sale/upload-report";
        }
        String url = buildUrl(pathNew);
        return sendRequest(requestParams, url);
    }

    /**
     * 保存设备信息.
     *
     * @param deviceId 主设备序列号
     * @param name     真实姓名
     * @param email    邮箱
     * @param phone    手机号
     * @param country  国家
     */
    public void saveUnregisteredInfo(String deviceId, String name, String email,
                                     String phone, String country) {
        // One file per serial inside a folder per user; getUnregisteredInfo and
        // deleteUnregisteredInfo find it by the same layout, so all three must change together.
        String filePath = context.getFilesDir() + "/masUnregisterInfo/" + userId + "/";
        String fileName = deviceId + ".txt";
        Logger.info("MasAction", "saveUnregisteredInfo dirPath=" + filePath
                + " fileName:" + fileName);
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        JSONObject params = new JSONObject();
        String deviceName = PreferenceHelper.getInstance(context).getString(
                "productType", ""); // 设备型号
        try {
            params.put("deviceid", deviceId);
            params.put("devicename", deviceName);
            params.put("userid", userId);
            params.put("username", name);
            params.put("email", email);
            params.put("country", country);
            params.put("phone", phone);
        } catch (JSONException e) {
            Logger.debug("MasAction",
                    "saveRegisterInfo..JSONException", e.toString());
            e.printStackTrace();
        }
        // Holds the same fields as the registerDevice body except the two dates.
        String requestParams = params.toString();
        Logger.info("MasAction", "saveUnregisteredInfo requestParams=" + requestParams);
        boolean isSave = FileUtil.writeFile(requestParams, filePath + fileName, false);
        Logger.info("MasAction", "saveUnregisteredInfo isSave=" + isSave);
    }

    /**
     * 获取当前序列号未注册信息.
     *
     * @param serialNo 序列号
     * @return 需存储的未注册信息
     */
    public String getUnregisteredInfo(String serialNo) {
        if (StringUtils.isEmpty(serialNo)) {
            return null;
        }
        // Only the current userId's folder is searched, so details saved under another user are
        // not found.
        String filePath = context.getFilesDir() + "/masUnregisterInfo/" + userId;
        String fileResult = null;
        File logDir = new File(filePath);
        if (!(logDir.exists())) {
            return null;
        }
        String fileName = null;
        String canScreenNumber = null;
        File[] files = logDir.listFiles();
        // The name before the last dot is compared, so A1.txt matches serial A1; the first match
        // is read and the loop stops, and null is returned when none matches.
        for (File file : files) {
            fileName = file.getName();
            canScreenNumber = fileName.substring(0, fileName.lastIndexOf("."));
            if (canScreenNumber.equals(serialNo)) {
                Logger.info("MasAction", "getUnregisteredInfo serialNo:" + canScreenNumber);
                fileResult = FileUtil.readFile(file.getAbsolutePath());
                break;
            }
        }
        return fileResult;
    }

    /**
     * 删除当前序列号未注册信息.
     *
     * @param serialNo 序列号
     * @return 是否删除成功
     */
    public boolean deleteUnregisteredInfo(String serialNo) {
        if (StringUtils.isEmpty(serialNo)) {
            return false;
        }
        String filePath = context.getFilesDir() + "/masUnregisterInfo/" + userId + "/";
        String fileName = serialNo + ".txt";
        // Deletes serialNo.txt in the current user's folder and returns whatever
        // FileUtil.deleteFile reports.
        return FileUtil.deleteFile(filePath + fileName);
    }

    /**
     * Joins pairs as name=value separated by & without URL encoding, e.g. userid=u1 then
     * deviceid=d1 give userid=u1&deviceid=d1; a null or empty list gives an empty string.
     */
    public final String buildParamString(List<BasicNameValuePair> params) {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            for (NameValuePair param : params) {
                if (builder.length() > 0) {
                    builder.append("&");
                }
                builder.append(param.getName());
                builder.append("=");
                builder.append(param.getValue());
            }
        }
        return builder.toString();
    }

    /**
     * 根据品牌获取请求头
     *
     * @return 请求头
     */
    public final Request.Builder getRequestBuilder() {
        // Brands 1 and 2 get shared builders from MasApiConstants, any other brand gets a fresh
        // empty builder.
        if (brandType == 1) {
            return MasApiConstants.PRIMARY_HEADERS;
        } else if (brandType == 2) {
            return MasApiConstants.SECONDARY_HEADERS;
        } else {
            return new Request.Builder();
        }
    }

    /**
     * 获取请求公共字段信息
     *
     * @param param 需要加入params的对象
     * @return params json str
     */
    public final String getBaseParams(Object param) {
        // Common envelope: the payload under params plus the stored token, JSON version, a
        // millisecond timestamp as task ID and the formatted task time.
        JSONObject params = new JSONObject();
        try {
            params.put("params", param);
            params.put("dptokens", dpToken);
            params.put("jsonver", "V1.00.001");
            params.put("taskID", String.valueOf(System.currentTimeMillis())); // 本地时间戳
            params.put("taskTime", getTaskTime());
        } catch (JSONException e) {
            Logger.debug("MasAction", "getBaseParams...JSONException=", e.toString());
            e.printStackTrace();
        }
        return params.toString();
    }

    /**
     * 根据品牌获取不同的请求时间格式
     *
     * @return 请求时间
     */
    public final String getTaskTime() {
        // Brand 1 separates date parts with slashes and brand 2 with dashes; both use 24-hour time
        // in the default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        if (brandType == 2) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        return dateFormat.format(System.currentTimeMillis());
    }

    /**
     * 构建 http url 地址
     */
    public final String buildUrl(String pathNew) {
        // Host and path are joined as plain strings, so each path has to begin with a slash.
        Logger.info("MasAction", "isDebug:", debugMode);
        String host = "";
        if (brandType == 1) {
            host = debugMode ? "http://203.0.113.10:8100" : "http://api.example:8000";
        } else if (brandType == 2) {
            host = debugMode ? "https://gateway-test.example/DNA_Mas" : "https://gateway.example/DNA_MAS";
        }
        return host + pathNew;
    }

    /**
     * 发送请求
     *
     * @param requestParams 请求内容
     * @param urlPath       请求地址
     * @return 响应内容
     */
    public final String sendRequest(String requestParams, String urlPath) {
        // Returns the body text on a 2xx response and null on any other status or exception; the
        // call blocks, so it must not run on the main thread.
        String responseStr = null;
        Logger.info("MasAction", "getResponse..requestParams=" + requestParams);
        DiagLog.log("MasAction", requestParams);
        try {
            RequestBody requestBody = RequestBody.create(MasApiConstants.JSON_MEDIA_TYPE, requestParams);
            Request.Builder builder = getRequestBuilder();
            Request request;
            // The brand builders are shared static objects, so setting URL and body and building
            // happen under one lock to keep concurrent requests from mixing.
            synchronized (builder) {
                request = builder.url(urlPath).post(requestBody).build();
            }
            Response response = getHttpClient().newCall(request).execute();
            // On a failed status the response is closed here; on success string() reads the body
            // and closes it.
            if (response.isSuccessful()) {
                responseStr = response.body().string();
            } else {
                Logger.info("MasAction", "request not success");
                response.close();
            }
            Logger.info("MasAction", "getResponse..responseStr=", responseStr);
            DiagLog.log("MasAction", responseStr);
        } catch (Exception e) {
            Logger.debug("MasAction", "getResponse exception=", e.toString());
            DiagLog.log("MasAction", e.toString());
            e.printStackTrace();
        }
        return responseStr;
    }

    /** The client of the MAS requests (30 s to connect, 60 s to read). */
    public void initHttpClient() {
        httpClient = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS).build();
    }

    public OkHttpClient getHttpClient() {
        // Builds the client once on the first call through initHttpClient and returns the same
        // client after that.
        if (httpClient == null) {
            initHttpClient();
        }
        return httpClient;
    }

    /**
     * Copies the static versions and user as they are, so getInstance must have loaded them first
     * or nulls are set.
     */
    public final void fillCommonFields(FileInfo fileInfo) {
        fileInfo.setApkversion(appVersion);
        fileInfo.setSoftversion(softVersion);
        fileInfo.setFlashversion(flashVersion);
        fileInfo.setUserid(userId);
    }

    /**
     * 获取签名
     */
    public final String getSign(String authcode) {
        // Pairs stay in a fixed order: userid, authcode for brand 1 only, androidid, deviceid. The
        // joined text, e.g. userid=u&authcode=c&androidid=a&deviceid=d, is what SignUtil.sign
        // receives, so reordering changes the signature.
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        try {
            params.add(new BasicNameValuePair("userid", userId));
            if (brandType == 1) {
                params.add(new BasicNameValuePair("authcode", authcode));
            }
            params.add(new BasicNameValuePair("androidid", androidId));
            params.add(new BasicNameValuePair("deviceid", deviceId));
        } catch (Exception e) {
            Logger.debug("MasAction", "bindAuthorizationCode exception1=", e.toString());
            e.printStackTrace();
        }
        String paramString = buildParamString(params);
        Logger.info("MasAction", "bindAuthorizationCode..paramString=", paramString);
        return SignUtil.sign(paramString);
    }

}
