/*
 * Wraps the remote diagnosis HTTP services as blocking calls: each one builds a request, sends it,
 * and parses the JSON reply into a model class through the inherited fromJson. One group uses the
 * Apache client from HttpClientProvider to send URL-encoded forms. logOut is the exception there:
 * it is a GET with sn in the query. These calls usually carry a checkCode from SignUtil.sign over
 * the sent fields joined in a fixed order, return null for any status other than 200, and wrap
 * every exception in RuntimeException. The other group posts JSON bodies with OkHttp. Most of
 * these pull their inputs out of a JSON string passed in the vin parameter and send through
 * postJson, which returns null on failure instead of throwing. The static useDefaultServer flag,
 * read at call time, picks the first or second URL of every pair for all instances.
 */
package gwm.diag.remote;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.core.common.util.CryptoUtil;
import app.log.Logger;
import app.util2.SignUtil;
import app.api.BaseApi;
import app.gwm.model.AbmRebackDataResponse;
import app.gwm.model.AntitheftResult;
import app.gwm.model.BaseModel;
import app.gwm.model.BaseResponse;
import app.gwm.model.ConfWordItem;
import app.gwm.model.ConfWordResponse;
import app.gwm.model.ConfigDataResponse;
import app.gwm.model.ConfigInfoResponse;
import app.gwm.model.DirVersionResult;
import app.gwm.model.EcuConfwordRequest;
import app.gwm.model.FaultCodeData;
import app.gwm.model.GuardConfigInfo;
import app.gwm.model.GuardReportData;
import app.gwm.model.JsonUtil;
import app.gwm.model.LoginResponse;
import app.gwm.model.ModelDataListResponse;
import app.gwm.model.ModelDataResponse;
import app.gwm.model.PartsDiagnosticResponse;
import app.gwm.model.PasswordChangeRequest;
import app.gwm.model.PzzBaseResponse;
import app.core.diag.net.remote.model.PzzConfigItem;
import app.gwm.model.PzzConfigResult;
import app.gwm.model.SnCheckRequest;
import app.gwm.model.TreeResult;
import app.core.diag.net.remote.model.VehicleVersionInfoResponse;
import app.util2.DiagLog;
import app.util2.file.ZipCallback;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import app.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程诊断调用 接口API
 */
public class RemoteDiagnosisApi extends BaseApi {
    /**
     * Static, so one assignment switches every instance at once; every method reads it when it
     * builds its URL, true choosing the first URL of each pair and false the second, so changing
     * it only affects calls started afterwards.
     */
    public static boolean useDefaultServer = true;
    /**
     * Tag used by the OkHttp-based methods for DiagLog, Logger and Log output; the form-based
     * methods log under their own method names instead.
     */
    public String logTag = "DBG_" + RemoteDiagnosisApi.class.getSimpleName(); //日志显示的tag

    /**
     * getTree and downloadEcuFile later read the inherited context to locate the app's private
     * files directory, so a usable Context must be passed here.
     */
    public RemoteDiagnosisApi(Context context) {
        super(context);
    }

    /**
     * Turns a flat key, value, key, value argument list into a JSON object string, keeping each
     * value's own type so a JSONArray argument stays a nested array. The loop runs items.length /
     * 2 times with integer division, so an odd trailing item is ignored: five items give two
     * pairs. A pair whose key is not a String fails the cast, is printed and skipped, and the
     * remaining pairs are still added.
     */
    public static String buildJsonObject(Object... items) {
        JSONObject jo = new JSONObject();
        for (int i = 0; i < items.length / 2; i++) {
            try {
                // Pair i takes its key from index 2i and its value from 2i + 1; a repeated key
                // overwrites the earlier value because JSONObject.put replaces.
                jo.put((String) items[2 * i], items[2 * i + 1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return jo.toString();
    }

    /**
     * String-only twin of buildJsonObject: same pairing rule, same dropping of an odd last item,
     * every value stored as a JSON string, and a failed put is printed without stopping the
     * remaining pairs.
     */
    public static String buildJsonString(String... items) {
        JSONObject jo = new JSONObject();
        for (int i = 0; i < items.length / 2; i++) {
            try {
                jo.put(items[2 * i], items[2 * i + 1]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jo.toString();
    }

    /**
     * Shared transport for the JSON endpoints: posts params unchanged as a UTF-8 JSON body and
     * parses the reply into clazz, which callers then cast to the same type. It returns null for a
     * non-2xx status and for any thrown exception (timeout, I/O, parse failure), which is only
     * printed, so callers must treat null as "no usable answer" rather than catching.
     */
    public final Object postJson(String url, String params, Class clazz) {
        //配置请求
        OkHttpClient client = new OkHttpClient.Builder()
                .callTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        // The explicit UTF-8 charset fixes how RequestBody.create encodes the string, so non-ASCII
        // values in the JSON reach the server as UTF-8.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        DiagLog.log(logTag, "getPostResponse..params=" + params + ",,,url=" + url);
        RequestBody rb = RequestBody.create(JSON, params);
        Request request = new Request.Builder()
                .url(url)
                .post(rb)
                .build();
        //开始请求
        Call call = client.newCall(request);
        Response response;
        Object result = null;
        try {
            // execute is synchronous: the calling thread blocks until the reply arrives or one of
            // the 60-second limits set above expires.
            response = call.execute();
            //接收响应结果
            String res = response.body().string();
            // isSuccessful covers codes 200 to 299; any other code leaves result null.
            if (response.isSuccessful()) {
                result = fromJson(res, clazz);
            }
            DiagLog.log(logTag, "getPostResponse..response.." + response.isSuccessful() + "---" + res);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //查询整车型号配置信息
    public ConfigInfoResponse modelGetConfigInfo(String token, String vin) {
        // Sends token, vin and checkCode as a URL-encoded form POST and returns the parsed
        // ConfigInfoResponse only when the status is exactly 200. Any other status returns null,
        // and any exception (network, encoding, parsing) is rethrown as an unchecked
        // RuntimeException, so callers need both a null check and a catch. The other form-based
        // methods below follow the same steps with different fields.
        ConfigInfoResponse configInfoResponse = null;

        // Both URLs differ only in port; the ternary picks one from useDefaultServer at the moment
        // of the call.
        String url = (useDefaultServer ? "http://www.ecu-service.example:4270/oem_ecu/rest/interfaceRestFul/modelGetConfigInfo"
                : "http://www.ecu-service.example:4540/oem_ecu/rest/interfaceRestFul/modelGetConfigInfo");

        // checkCode signs the plain concatenation with no separator, so operand order is part of
        // the signed value: token "T1" and vin "V9" give sign("T1V9"). A null argument is
        // concatenated by Java as the text "null".
        String checkCode = SignUtil.sign(token + vin);
        List<NameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("vin", vin));
        params.add(new BasicNameValuePair("checkCode", checkCode));

        DiagLog.log("modelGetConfigInfo", "token=" + token + ", vin=" + vin + ", checkCode=" + checkCode);

        // The provider is initialised before its client is fetched on every call, so each method
        // works even as the first network call made.
        HttpClientProvider.init();
        HttpClient httpClient = HttpClientProvider.getClient();
        HttpPost request = new HttpPost(url);

        HttpResponse response;
        try {
            // UrlEncodedFormEntity percent-encodes every pair as application/x-www-form-urlencoded
            // using UTF-8; building it sits inside the try because its constructor declares an
            // encoding exception.
            HttpEntity formEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            request.setEntity(formEntity);
            response = httpClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            // Only exactly 200 is parsed; 201, 204 and every other code fall through and the
            // method returns null.
            if (statusCode == 200) {
                HttpEntity httpEntity = response.getEntity();
                String json = EntityUtils.toString(httpEntity);
                DiagLog.log("modelGetConfigInfo response", json);
                configInfoResponse = fromJson(json, ConfigInfoResponse.class);
            }
        } catch (Exception e) {
            // Unlike postJson, failures here are not swallowed: the original exception travels as
            // the cause of the RuntimeException.
            throw new RuntimeException(e);
        }
        return configInfoResponse;
    }

    //查询防盗配置字
    public GuardConfigInfo guardGetConfigInfo(String token, String vin) {
        // Same form request and error handling as modelGetConfigInfo, signing token + vin, but
        // parsed into GuardConfigInfo.
        GuardConfigInfo configInfoResponse = null;
        String url = (useDefaultServer ? "http://www.ecu-service.example:4270/oem_ecu/rest/interfaceRestFul/guardGetConfigInfo"
                : "http://www.ecu-service.example:4540/oem_ecu/rest/interfaceRestFul/guardGetConfigInfo");

        String checkCode = SignUtil.sign(token + vin);
        List<NameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("vin", vin));
        params.add(new BasicNameValuePair("checkCode", checkCode));

        DiagLog.log("guardGetConfigInfo", "token=" + token + ", vin=" + vin + ", checkCode=" + checkCode);

        HttpClientProvider.init();
        HttpClient httpClient = HttpClientProvider.getClient();
        HttpPost request = new HttpPost(url);

        HttpResponse response;
        try {
            HttpEntity formEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            request.setEntity(formEntity);

            response = httpClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                HttpEntity httpEntity = response.getEntity();
                String json = EntityUtils.toString(httpEntity);
                // Only the reply length is logged here, not the body that the other methods print
                // in full.
                DiagLog.log("guardGetConfigInfo response", "length=" + json.length());
                configInfoResponse = fromJson(json, GuardConfigInfo.class);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return configInfoResponse;

    }

    //防盗配置字上传
    public BaseResponse guardFlashRecord(GuardReportData report) {
        // Uploads a GuardReportData as a form with one field per getter plus checkCode, following
        // the same 200-only, rethrow-on-exception rules as modelGetConfigInfo.
        BaseResponse baseResponse = null;
        String url = (useDefaultServer ? "http://www.ecu-service.example:4270/oem_ecu/rest/interfaceRestFul/guardFlashRecord"
                : "http://www.ecu-service.example:4540/oem_ecu/rest/interfaceRestFul/guardFlashRecord");

        // The signature covers 19 values in this order: token, vin, the fourteen ksd values, then
        // hlPin, hlSk and ldPin. msg is sent but not signed, so changing msg leaves checkCode
        // unchanged while changing any listed field changes it.
        String checkCode = SignUtil.sign(report.getToken() + report.getVin() + report.getKsdKSk()
                + report.getKsdCarkey() + report.getKsdBSk() + report.getKsdCarId() + report.getKsdPinEscl()
                + report.getKsdPinEcm() + report.getKsdPinTcu() + report.getKsdPinTBox() + report.getKsdPinVcu()
                + report.getKsdSkEscl() + report.getKsdSkEcm() + report.getKsdSkTcu() + report.getKsdSkTBox()
                + report.getKsdSkVcu() + report.getHlPin() + report.getHlSk() + report.getLdPin());

        // Form field names match the getter names one to one; 21 pairs are sent, the 19 signed
        // values plus msg and checkCode.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("token", report.getToken()));
        params.add(new BasicNameValuePair("msg", report.getMsg()));
        params.add(new BasicNameValuePair("vin", report.getVin()));
        params.add(new BasicNameValuePair("ksdKSk", report.getKsdKSk()));
        params.add(new BasicNameValuePair("ksdCarkey", report.getKsdCarkey()));
        params.add(new BasicNameValuePair("ksdBSk", report.getKsdBSk()));
        params.add(new BasicNameValuePair("ksdCarId", report.getKsdCarId()));
        params.add(new BasicNameValuePair("ksdPinEscl", report.getKsdPinEscl()));
        params.add(new BasicNameValuePair("ksdPinEcm", report.getKsdPinEcm()));
        params.add(new BasicNameValuePair("ksdPinTcu", report.getKsdPinTcu()));
        params.add(new BasicNameValuePair("ksdPinTBox", report.getKsdPinTBox()));
        params.add(new BasicNameValuePair("ksdPinVcu", report.getKsdPinVcu()));
        params.add(new BasicNameValuePair("ksdSkEscl", report.getKsdSkEscl()));
        params.add(new BasicNameValuePair("ksdSkEcm", report.getKsdSkEcm()));
        params.add(new BasicNameValuePair("ksdSkTcu", report.getKsdSkTcu()));
        params.add(new BasicNameValuePair("ksdSkTBox", report.getKsdSkTBox()));
        params.add(new BasicNameValuePair("ksdSkVcu", report.getKsdSkVcu()));
        params.add(new BasicNameValuePair("hlPin", report.getHlPin()));
        params.add(new BasicNameValuePair("hlSk", report.getHlSk()));
        params.add(new BasicNameValuePair("ldPin", report.getLdPin()));
        params.add(new BasicNameValuePair("checkCode", checkCode));

        // Only token, msg, vin and checkCode are written to the log; the ksd, hl and ld values are
        // sent but not logged.
        DiagLog.log("guardFlashRecord", "token=" + report.getToken() + ", msg=" + report.getMsg()
                + ", vin=" + report.getVin()
                + ", checkCode=" + checkCode);

        HttpClientProvider.init();
        HttpClient httpClient = HttpClientProvider.getClient();
        HttpPost request = new HttpPost(url);

        HttpResponse response;
        try {
            HttpEntity formEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            request.setEntity(formEntity);
            response = httpClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                HttpEntity httpEntity = response.getEntity();
                String json = EntityUtils.toString(httpEntity);
                DiagLog.log("guardFlashRecord response", json);

                baseResponse = fromJson(json, BaseResponse.class);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return baseResponse;
    }

    //上传ECU刷写记录
    public BaseResponse flashRecord(String token, String msg, String fileID, String vin, String version, String carType) {
        // Reports an ECU flash result as a form; same request and error rules as
        // modelGetConfigInfo, parsed into BaseResponse.
        BaseResponse baseResponse = null;
        String url = (useDefaultServer ? "http://www.ecu-service.example:4270/oem_ecu/rest/interfaceRestFul/flashRecord"
                : "http://www.ecu-service.example:4540/oem_ecu/rest/interfaceRestFul/flashRecord");

        // Signed in the order token, msg, fileID, vin, version; carType is sent but left out of
        // the signature. For example token "t", msg "ok", fileID "7", vin "V", version "2" signs
        // "tok7V2".
        String checkCode = SignUtil.sign(token + msg + fileID + vin + version);

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("msg", msg));
        params.add(new BasicNameValuePair("fileID", fileID));
        params.add(new BasicNameValuePair("vin", vin));
        params.add(new BasicNameValuePair("version", version));
        params.add(new BasicNameValuePair("carType", carType));
        params.add(new BasicNameValuePair("checkCode", checkCode));

        DiagLog.log("flashRecord", "token=" + token + ", msg=" + msg
                + ", fileID=" + fileID + ", vin=" + vin
                + ", version=" + version + ", carType=" + carType
                + ", checkCode=" + checkCode);

        HttpClientProvider.init();
        HttpClient httpClient = HttpClientProvider.getClient();
        HttpPost request = new HttpPost(url);

        HttpResponse response;
        try {
            HttpEntity formEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            request.setEntity(formEntity);
            response = httpClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                HttpEntity httpEntity = response.getEntity();
                String json = EntityUtils.toString(httpEntity);
                DiagLog.log("flashRecord response", json);

                baseResponse = fromJson(json, BaseResponse.class);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return baseResponse;
    }

    //上报ECU配置文件或者配置字日志
    public BaseResponse messageRecord(String token, String msg, String fileID, String carType) {
        // Same form pattern as flashRecord with fewer fields: token + msg + fileID is signed,
        // while carType is sent unsigned.
        BaseResponse baseResponse = null;
        String url = (useDefaultServer ? "http://www.ecu-service.example:4270/oem_ecu/rest/interfaceRestFul/messageRecord"
                : "http://www.ecu-service.example:4540/oem_ecu/rest/interfaceRestFul/messageRecord");

        String checkCode = SignUtil.sign(token + msg + fileID);

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("msg", msg));
        params.add(new BasicNameValuePair("fileID", fileID));
        params.add(new BasicNameValuePair("carType", carType));
        params.add(new BasicNameValuePair("checkCode", checkCode));

        DiagLog.log("messageRecord", "token=" + token + ", msg=" + msg + ", fileID=" + fileID + ", carType=" + carType + ", checkCode=" + checkCode);

        HttpClientProvider.init();
        HttpClient httpClient = HttpClientProvider.getClient();
        HttpPost request = new HttpPost(url);

        HttpResponse response;
        try {
            HttpEntity formEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            request.setEntity(formEntity);
            response = httpClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                HttpEntity httpEntity = response.getEntity();
                String json = EntityUtils.toString(httpEntity);
                DiagLog.log("messageRecord response", json);

                baseResponse = fromJson(json, BaseResponse.class);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return baseResponse;
    }

    //整车型号参数上传
    public BaseResponse modelFlashRecord(String token, String msg, String vin, String wholeVehicleModelNum) {
        // Same form pattern; here msg is the unsigned field and the signature covers token + vin +
        // wholeVehicleModelNum.
        BaseResponse baseResponse = null;
        String url = (useDefaultServer ? "http://www.ecu-service.example:4270/oem_ecu/rest/interfaceRestFul/modelFlashRecord"
                : "http://www.ecu-service.example:4540/oem_ecu/rest/interfaceRestFul/modelFlashRecord");

        String checkCode = SignUtil.sign(token + vin + wholeVehicleModelNum);

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("msg", msg));
        params.add(new BasicNameValuePair("vin", vin));
        params.add(new BasicNameValuePair("wholeVehicleModelNum", wholeVehicleModelNum));
        params.add(new BasicNameValuePair("checkCode", checkCode));

        DiagLog.log("modelFlashRecord", "token=" + token + ", msg=" + msg + ", vin=" + vin + ", wholeVehicleModelNum=" + wholeVehicleModelNum + ", checkCode=" + checkCode);

        HttpClientProvider.init();
        HttpClient httpClient = HttpClientProvider.getClient();
        HttpPost request = new HttpPost(url);

        HttpResponse response;
        try {
            HttpEntity formEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            request.setEntity(formEntity);
            response = httpClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                HttpEntity httpEntity = response.getEntity();
                String json = EntityUtils.toString(httpEntity);
                DiagLog.log("modelFlashRecord response", json);

                baseResponse = fromJson(json, BaseResponse.class);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return baseResponse;
    }

    //下载配置文件列表
    public TreeResult getTree(String token, String language) {
        // Fetches the tree listing with only token and language (no checkCode) and, when the
        // reply's returnCode is 10, also caches the raw JSON as tree.txt under the app files
        // directory. The parsed TreeResult is returned whether or not the cache write worked;
        // status and exception handling match modelGetConfigInfo.
        TreeResult treeResult = null;
        String url = (useDefaultServer ? "http://www.ecu-service.example:4270/oem_ecu/rest/interfaceRestFul/getTree"
                : "http://www.ecu-service.example:4540/oem_ecu/rest/interfaceRestFul/getTree");

        Logger.info("tracer", "getTree   language:" + language);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("language", language));

        DiagLog.log("getTree", "token=" + token + ", language=" + language);

        HttpClientProvider.init();
        HttpClient httpClient = HttpClientProvider.getClient();
        HttpPost request = new HttpPost(url);

        HttpResponse response;
        try {
            HttpEntity formEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            request.setEntity(formEntity);
            response = httpClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                HttpEntity httpEntity = response.getEntity();
                String json = EntityUtils.toString(httpEntity);
                DiagLog.log("getTree response", json);
                Logger.info("tracer", "getTree    language:" + language + "     json:" + json);

                treeResult = fromJson(json, TreeResult.class);
                // 10 is the value this class treats as success; savePzzFlashRecord, getConfWord
                // and updatePasswordResult set it on success, so only a successful tree overwrites
                // the cached copy.
                if (treeResult.getReturnCode() == 10) {
                    //保存树形结构Json文件
                    String filePath = context.getFilesDir().getPath() + "/tree/";
                    String filePathTree = filePath + "tree.txt";

                    File treeDir = new File(filePath);
                    Logger.info("tracer", "getTree   filePath:" + filePathTree);

                    // mkdirs creates the tree directory and any missing parents on first use.
                    if (!treeDir.exists()) {
                        treeDir.mkdirs();
                    }
                    File file = new File(filePathTree);
                    // The previous cache is deleted and an empty file created before writing, so
                    // tree.txt only ever holds the latest reply.
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();

                    // If writing fails the file is removed again, so a later reader finds either a
                    // complete cached tree or none at all rather than an empty or partial one.
                    if (!FileUtil.writeFile(json, filePathTree)) {
                        if (file.exists()) {
                            file.delete();
                        }
                        DiagLog.log("getTree response", "save failed.......");
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return treeResult;
    }

    //查询配置文件目录版本
    public DirVersionResult getDirVersion(String token) {
        // Asks for the directory version with only token in the form, no checkCode; same 200-only
        // parsing and rethrow-on-exception as modelGetConfigInfo.
        DirVersionResult dirVersionResult = null;
        String url = (useDefaultServer ? "http://www.ecu-service.example:4270/oem_ecu/rest/interfaceRestFul/getDirVerson"
                : "http://www.ecu-service.example:4540/oem_ecu/rest/interfaceRestFul/getDirVerson");

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", token));

        DiagLog.log("getDirVerson", "token=" + token);

        HttpClientProvider.init();
        HttpClient httpClient = HttpClientProvider.getClient();
        HttpPost request = new HttpPost(url);

        HttpResponse response;
        try {
            HttpEntity formEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            request.setEntity(formEntity);
            response = httpClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                HttpEntity httpEntity = response.getEntity();
                String json = EntityUtils.toString(httpEntity);
                DiagLog.log("getDirVerson response", json);
                dirVersionResult = fromJson(json, DirVersionResult.class);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return dirVersionResult;
    }

    //查询配置文件信息
    public ConfigDataResponse getFileInfo(String token, String treeId) {
        // Same form pattern as modelGetConfigInfo, sending token, treeID and checkCode and parsing
        // into ConfigDataResponse.
        ConfigDataResponse configDataResponse = null;

        String url = (useDefaultServer ? "http://www.ecu-service.example:4270/oem_ecu/rest/interfaceRestFul/getFileInfo"
                : "http://www.ecu-service.example:4540/oem_ecu/rest/interfaceRestFul/getFileInfo");

        // Only treeId is signed here; token is sent but not part of checkCode. Note the form key
        // is "treeID" while the parameter is treeId.
        String checkCode = SignUtil.sign(treeId);
        List<NameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("treeID", treeId));
        params.add(new BasicNameValuePair("checkCode", checkCode));

        DiagLog.log("getFileInfo", "token=" + token + ", treeID=" + treeId + ", checkCode=" + checkCode);

        HttpClientProvider.init();
        HttpClient httpClient = HttpClientProvider.getClient();
        HttpPost request = new HttpPost(url);

        HttpResponse response;
        try {
            HttpEntity formEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            request.setEntity(formEntity);
            response = httpClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                HttpEntity httpEntity = response.getEntity();
                String json = EntityUtils.toString(httpEntity);
                DiagLog.log("getFileInfo response", json);
                configDataResponse = fromJson(json, ConfigDataResponse.class);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return configDataResponse;
    }

    //restful目录配置字-登录
    public LoginResponse login(String sn, String pwd) {
        // Sends sn, pwd and checkCode = sign(sn + pwd) as a form; same status and exception rules
        // as modelGetConfigInfo, parsed into LoginResponse.
        LoginResponse loginResponse = null;

        String url = (useDefaultServer ? "http://www.ecu-service.example:4270/oem_ecu/rest/interfaceRestFul/login"
                : "http://www.ecu-service.example:4540/oem_ecu/rest/interfaceRestFul/login");

        String checkCode = SignUtil.sign(sn + pwd);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sn", sn));
        params.add(new BasicNameValuePair("pwd", pwd));
        params.add(new BasicNameValuePair("checkCode", checkCode));
        // The log line shows asterisks in place of pwd; sn and checkCode are printed as they are.
        DiagLog.log("login", "sn=" + sn + ", pwd=******" + ", checkCode=" + checkCode);

        HttpClientProvider.init();
        HttpClient httpClient = HttpClientProvider.getClient();
        HttpPost request = new HttpPost(url);

        HttpResponse response;
        try {
            HttpEntity formEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            request.setEntity(formEntity);
            response = httpClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                HttpEntity httpEntity = response.getEntity();
                String json = EntityUtils.toString(httpEntity);
                DiagLog.log("login response", json);
                Logger.info("tracer", "login   json:" + json);

                loginResponse = fromJson(json, LoginResponse.class);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return loginResponse;
    }

    //restful目录配置字-登出
    public BaseResponse logOut(String sn) {
        // The only GET here: sn is carried in the query string of the chosen URL, no request body
        // is sent, and the reply is parsed into BaseResponse on status 200.
        BaseResponse baseResponse = null;
        String url = "http://www.ecu-service.example:4270/oem_ecu/rest/interfaceRestFul/logOut?sn=" + sn;
        // Both URL variants already end with sn, so whichever useDefaultServer selects carries the
        // same query.
        url = (useDefaultServer ? url
                : "http://www.ecu-service.example:4540/oem_ecu/rest/interfaceRestFul/logOut?sn=" + sn);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sn", sn));
        DiagLog.log("logOut", "sn=" + sn);

        HttpClientProvider.init();
        HttpClient httpClient = HttpClientProvider.getClient();
        HttpGet request = new HttpGet(url);

        HttpResponse response;
        try {
            response = httpClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                HttpEntity httpEntity = response.getEntity();
                String json = EntityUtils.toString(httpEntity);
                DiagLog.log("logOut response", json);
                baseResponse = fromJson(json, BaseResponse.class);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return baseResponse;
    }

    //上传配置字刷写记录
    public PzzBaseResponse pzzFlashRecord(String token, String msg, String vin, String ecuCode, String eigenvalueCode, String configInfo) {
        // Uploads a configuration-word flash record as a form whose field names all carry a "pzz"
        // prefix, including pzzcheckCode; status and exception rules match modelGetConfigInfo.
        PzzBaseResponse pzzBaseResponse = null;
        String url = (useDefaultServer ? "http://www.ecu-service.example:4270/oem_ecu/rest/interfaceRestFul/pzzFlashRecord"
                : "http://www.ecu-service.example:4540/oem_ecu/rest/interfaceRestFul/pzzFlashRecord");

        // Signed in the order token, vin, ecuCode, eigenvalueCode, configInfo; msg is sent as
        // pzzmsg but not signed.
        String checkCode = SignUtil.sign(token + vin + ecuCode + eigenvalueCode + configInfo);

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("pzztoken", token));
        params.add(new BasicNameValuePair("pzzmsg", msg));
        params.add(new BasicNameValuePair("pzzvin", vin));
        params.add(new BasicNameValuePair("pzzecuCode", ecuCode));
        params.add(new BasicNameValuePair("pzzeigenvalueCode", eigenvalueCode));
        params.add(new BasicNameValuePair("pzzconfigInfo", configInfo));
        params.add(new BasicNameValuePair("pzzcheckCode", checkCode));

        DiagLog.log("pzzFlashRecord", "pzztoken=" + token + ", pzzmsg=" + msg + ", pzzvin=" + vin
                + ", pzzecuCode=" + ecuCode + ", pzzeigenvalueCode=" + eigenvalueCode
                + ", pzzconfigInfo=" + configInfo + ", pzzcheckCode=" + checkCode);

        HttpClientProvider.init();
        HttpClient httpClient = HttpClientProvider.getClient();
        HttpPost request = new HttpPost(url);

        HttpResponse response;
        try {
            HttpEntity formEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            request.setEntity(formEntity);
            response = httpClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                HttpEntity httpEntity = response.getEntity();
                String json = EntityUtils.toString(httpEntity);
                DiagLog.log("pzzFlashRecord response", json);

                pzzBaseResponse = fromJson(json, PzzBaseResponse.class);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return pzzBaseResponse;
    }

    //查询配置字信息
    public PzzConfigResult pzzGetConfigInfo(String token, String vin, String ecuCode) {
        // Queries configuration words with a pzz-prefixed form of token, vin, ecuCode and
        // checkCode; same status and exception rules as modelGetConfigInfo.
        PzzConfigResult pzzConfigResult = null;
        String url = (useDefaultServer ? "http://www.ecu-service.example:4270/oem_ecu/rest/interfaceRestFul/pzzGetConfigInfo"
                : "http://www.ecu-service.example:4540/oem_ecu/rest/interfaceRestFul/pzzGetConfigInfo");

        // TextUtils.isEmpty is true for both null and "", so a null ecuCode becomes "" before
        // signing. That keeps the text "null" out of the signature and sends an empty field
        // instead: token "T" and vin "V1" then sign "TV1".
        if (TextUtils.isEmpty(ecuCode)) {
            ecuCode = "";
        }
        String checkCode = SignUtil.sign(token + vin + ecuCode);

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("pzztoken", token));
        params.add(new BasicNameValuePair("pzzvin", vin));
        params.add(new BasicNameValuePair("pzzecuCode", ecuCode));
        params.add(new BasicNameValuePair("pzzcheckCode", checkCode));

        DiagLog.log("pzzGetConfigInfo", "pzztoken=" + token + ", pzzvin=" + vin + ", pzzecuCode=" + ecuCode + ", pzzcheckCode=" + checkCode);

        HttpClientProvider.init();
        HttpClient httpClient = HttpClientProvider.getClient();
        HttpPost request = new HttpPost(url);

        HttpResponse response;
        try {
            HttpEntity formEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            request.setEntity(formEntity);
            response = httpClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                HttpEntity httpEntity = response.getEntity();
                String json = EntityUtils.toString(httpEntity);
                DiagLog.log("pzzGetConfigInfo response", json);

                pzzConfigResult = fromJson(json, PzzConfigResult.class);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return pzzConfigResult;
    }

    //自主上传配置字信息
    public PzzBaseResponse savePzzFlashRecord(String sn, String checkCode, String vin, String ecuCode, String eigenvalueCode, String configInfo, boolean beExec) {
        // Posts the record as a JSON EcuConfwordRequest and maps the ConfWordResponse reply onto
        // PzzBaseResponse, the same type pzzFlashRecord returns. A reply that parses gives a
        // response with message and success copied, plus returnCode 10 on success. A non-2xx
        // status returns null, and any exception returns a response with returnCode 44. checkCode
        // is passed through as given rather than computed here.
        PzzBaseResponse pzzBaseResponse = null;
        EcuConfwordRequest baseRequest = new EcuConfwordRequest(checkCode, vin, sn, eigenvalueCode, ecuCode, configInfo);
        try {
            String jsonParams = toJson(baseRequest);
            Logger.debug(logTag, "pzzFlashRecord---jsonParams:" + jsonParams);
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            //添加请求体部分，通过字符串方式添加
            RequestBody rb = RequestBody.create(JSON, jsonParams);
            String url = (useDefaultServer ? "http://www.ecu-service.example:6184/afterSalesConfWordInfo/saveAfterSalesConfWordInfo"
                    : "http://www.ecu-service.example:6185/afterSalesConfWordInfo/saveAfterSalesConfWordInfo");
            //请求对象
            Request request = new Request.Builder()
                    .url(url)
                    .post(rb)
                    .build();
            // A plain OkHttpClient, unlike postJson's client with 60-second limits, so this call
            // runs on OkHttp's default timeouts.
            OkHttpClient client = new OkHttpClient();
            //开始请求
            Call call = client.newCall(request);
            Response response;
            String jsonBodyConf;
            response = call.execute();
            // A successful reply is read in full with string(), which also closes the body.
            if (response != null && response.isSuccessful()) {
                jsonBodyConf = response.body().string();
                ConfWordResponse baseResponse = fromJson(jsonBodyConf, ConfWordResponse.class);
                if (baseResponse != null) {
                    pzzBaseResponse = new PzzBaseResponse();
                    pzzBaseResponse.setPzzmessage(baseResponse.getMsg());
                    if (baseResponse.isSuccess()) {
                        // Only success sets returnCode; on a failure reply the code is left as
                        // PzzBaseResponse holds it, while the message and the false success flag
                        // are still copied.
                        pzzBaseResponse.setPzzreturnCode(10);
                    }
                    pzzBaseResponse.setPzzsuccess(baseResponse.isSuccess());
                }
                Logger.debug(logTag, "pzzFlashRecord---jsonBodyConf:" + jsonBodyConf);
            } else {
                Logger.debug("devcheck", "pzzFlashRecord..jsonBodyConf.." + response);
                if (response != null) {
                    // Closing the failed response releases its connection, since its body is never
                    // read on this path.
                    response.close();
                }
                return pzzBaseResponse;
            }
        } catch (Exception e) {
            e.printStackTrace();
            pzzBaseResponse = new PzzBaseResponse();
            // returnCode 44 marks a thrown exception, so callers can tell it apart from null (HTTP
            // failure) and from a parsed server reply.
            pzzBaseResponse.setPzzreturnCode(44);
        }
        return pzzBaseResponse;
    }

    //自主查询配置字信息
    public PzzConfigResult getConfWord(String sn, String checkCode, String vin, String ecuCode) {
        // JSON counterpart of pzzGetConfigInfo: posts a SnCheckRequest and converts the
        // ConfWordResponse into PzzConfigResult so callers handle one result type. A non-2xx
        // status returns null, and an exception returns returnCode 44. Otherwise the returnCode is
        // chosen from the reply, and each returned item is copied into a PzzConfigItem.
        PzzConfigResult pzzConfigResult = null;
        SnCheckRequest baseRequest = new SnCheckRequest(sn, checkCode, vin, ecuCode);
        try {
            String jsonParams = toJson(baseRequest);
            Logger.debug(logTag, "pzzGetConfigInfo---jsonParams:" + jsonParams);
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            //添加请求体部分，通过字符串方式添加
            RequestBody rb = RequestBody.create(JSON, jsonParams);
            String url = (useDefaultServer ? "http://www.ecu-service.example:6184/queryDiagnosisEquipment/getConfWord"
                    : "http://www.ecu-service.example:6185/queryDiagnosisEquipment/getConfWord");
            //请求对象
            Request request = new Request.Builder()
                    .url(url)
                    .post(rb)
                    .build();
            OkHttpClient client = new OkHttpClient();
            //开始请求
            Call call = client.newCall(request);
            Response response;
            String jsonBodyConf;
            response = call.execute();
            if (response != null && response.isSuccessful()) {
                jsonBodyConf = response.body().string();
                Logger.debug(logTag, "pzzGetConfigInfo---jsonBodyConf:" + jsonBodyConf);
                ConfWordResponse wordResponse = fromJson(jsonBodyConf, ConfWordResponse.class);
                if (wordResponse != null) {
                    Logger.debug(logTag, "pzzGetConfigInfo---wordResponse!=null:");
                    pzzConfigResult = new PzzConfigResult();
                    pzzConfigResult.setPzzmessage(wordResponse.getMsg());
                    pzzConfigResult.setPzzsuccess(wordResponse.isSuccess());
                    // The returnCode comes from exact string equality on the server message:
                    // success gives 10, the first listed message gives 70, either of the next two
                    // gives 80, and anything else gives -1. Any change in wording on the server
                    // side therefore lands in -1.
                    if (wordResponse.isSuccess())
                        pzzConfigResult.setPzzreturnCode(10);
                    else if ("该用户没有此权限，请联系管理员".equals(wordResponse.getMsg())) {
                        pzzConfigResult.setPzzreturnCode(70);
                    } else if ("密码输入错误，请输入正确的密码".equals(wordResponse.getMsg()) || "sn信息不正确，请输入正确的sn信息".equals(wordResponse.getMsg())) {
                        pzzConfigResult.setPzzreturnCode(80);
                    } else {
                        pzzConfigResult.setPzzreturnCode(-1);
                    }
                    // Each ConfWordItem is copied field by field (ecuCode, configInfo,
                    // eigenvalueCode) into a new PzzConfigItem in the same order.
                    List<ConfWordItem> configWordResponses = wordResponse.getData();
                    ArrayList<PzzConfigItem> arrayList = new ArrayList<>();
                    // When data is null or empty, pzzconfigInfo is never set, so callers see
                    // whatever PzzConfigResult holds by default rather than an empty list.
                    if (configWordResponses != null && configWordResponses.size() > 0) {
                        for (int i = 0; i < configWordResponses.size(); i++) {
                            PzzConfigItem configWordItem = new PzzConfigItem();
                            configWordItem.setEcuCode(configWordResponses.get(i).getEcuCode());
                            configWordItem.setConfigInfo(configWordResponses.get(i).getConfigInfo());
                            configWordItem.setEigenvalueCode(configWordResponses.get(i).getEigenvalueCode());
                            arrayList.add(configWordItem);
                        }
                        pzzConfigResult.setPzzconfigInfo(arrayList);
                    }
                }
            } else {
                Log.d("devcheck", "responsetConf.." + response);
                if (response != null) {
                    response.close();
                }
                // Non-2xx or null response leaves pzzConfigResult null; this path closes the
                // response because its body was not read.
                return pzzConfigResult;
            }
        } catch (Exception e) {
            e.printStackTrace();
            pzzConfigResult = new PzzConfigResult();
            // 44 is the exception code, matching savePzzFlashRecord, and is distinct from -1,
            // which means the server answered with an unrecognised failure.
            pzzConfigResult.setPzzreturnCode(44);
        }
        return pzzConfigResult;
    }

    //自主修改密码
    public BaseResponse updatePasswordResult(String sn, String checkCode, String password, String tag) {
        // Turns updatePasswordDdm's BaseModel into the older BaseResponse codes. Success gives 10
        // with the success flag set. The first listed message gives 70 and either of the next two
        // gives 80. Any other failure message, a null reply or an exception all give 44. Unlike
        // getConfWord, an unknown failure maps to 44 rather than -1, and the success flag is left
        // untouched on failure.
        BaseResponse baseResponse = null;
        BaseModel ddmResponse = updatePasswordDdm(sn, checkCode, password, tag);
        if (ddmResponse != null && ddmResponse.isSuccess()) {
            baseResponse = new BaseResponse();
            baseResponse.setReturnCode(10);
            baseResponse.setSuccess(true);
        } else {
            if (ddmResponse != null) {
                baseResponse = new BaseResponse();
                if ("该用户没有此权限，请联系管理员".equals(ddmResponse.getMsg())) {
                    baseResponse.setReturnCode(70);
                } else if ("密码输入错误，请输入正确的密码".equals(ddmResponse.getMsg()) || "sn信息不正确，请输入正确的sn信息".equals(ddmResponse.getMsg())) {
                    baseResponse.setReturnCode(80);
                } else {
                    baseResponse.setReturnCode(44);
                }
            } else {
                baseResponse = new BaseResponse();
                baseResponse.setReturnCode(44);
            }
        }
        return baseResponse;
    }

    //提交修改密码请求
    public final BaseModel updatePasswordDdm(String sn, String checkCode, String password, String tag) {
        // Builds and posts the password-change request and returns the parsed BaseModel. It
        // returns null for a non-2xx status and for any exception, which is only printed, so
        // updatePasswordResult's null branch covers both transport failure and bad replies.
        BaseModel ddmResponse = null;
        try {
            // The value passed as sn1Md5 is SignUtil.sign over sn + checkCode, in that order.
            String sn1Md5 = SignUtil.sign(sn + checkCode);
            // checkCode and the new password are each encrypted by CryptoUtil with the same
            // constant key. The request then carries sn, the signed value, both ciphertexts and
            // tag.
            String sn1Aes = CryptoUtil.encrypt(checkCode, "YOUR_AES_KEY_16B");
            String sn2Aes = CryptoUtil.encrypt(password, "YOUR_AES_KEY_16B");
            PasswordChangeRequest baseRequest = new PasswordChangeRequest(sn, sn1Md5, sn1Aes, sn2Aes, tag);
            String jsonParams = toJson(baseRequest);
            Logger.debug(logTag, "updatePasswordDdm---jsonParams:" + jsonParams);
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            //添加请求体部分，通过字符串方式添加
            RequestBody rb = RequestBody.create(JSON, jsonParams);
            String url = (useDefaultServer ? "http://www.ecu-service.example:6184/queryDiagnosisEquipment/updatePassword"
                    : "http://www.ecu-service.example:6185/queryDiagnosisEquipment/updatePassword");
            //请求对象
            Request request = new Request.Builder()
                    .url(url)
                    .post(rb)
                    .build();
            OkHttpClient client = new OkHttpClient();
            //开始请求
            Call call = client.newCall(request);
            Response response;
            String jsonBodyPwd;
            response = call.execute();
            if (response != null && response.isSuccessful()) {
                jsonBodyPwd = response.body().string();
                Logger.debug(logTag, "updatePasswordDdm---jsonBodyPwd:" + jsonBodyPwd);
                ddmResponse = fromJson(jsonBodyPwd, BaseModel.class);
                // This check only adds a log line; the parsed model is returned whether it reports
                // success or not.
                if (ddmResponse != null && ddmResponse.isSuccess()) {
                    Logger.debug(logTag, "updatePasswordDdm---dDMresponse!=null");
                }
            } else if (response != null) {
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ddmResponse;
    }

    //获取防盗信息
    public AntitheftResult getAntitheft(String sn, String checkCode, String vin) {
        // The vin argument is a JSON string, not a bare VIN: the value under its "vin" key is
        // extracted and re-sent with sn and checkCode. For example vin {"vin":"ABC"} yields the
        // body {"sn":…,"vin":"ABC","checkCode":…}. postJson's null-on-failure passes straight
        // through to the caller.
        final String vinNumber = JsonUtil.getString(vin, "vin");
        String abm = buildJsonString("sn", sn,
                "vin", vinNumber,
                "checkCode", checkCode);
        Log.d(logTag, "abmGetConfigInfo---params=" + abm);
        String url = (useDefaultServer ? "http://www.ecu-service.example:6184/queryDiagnosisEquipment/getAntitheft"
                : "http://www.ecu-service.example:6185/queryDiagnosisEquipment/getAntitheft");

        AntitheftResult result = (AntitheftResult) postJson(url, abm, AntitheftResult.class);
        return result;
    }

    //abm查询配置字 读取abm结果
    public AbmRebackDataResponse getAbmConfigInfo(String sn, String checkCode, String vin) {
        // Same unpacking as getAntitheft: only the "vin" value of the JSON argument is forwarded,
        // alongside sn and checkCode, and the reply is parsed as AbmRebackDataResponse.
        String abmRebackVin = JsonUtil.getString(vin, "vin");
        String abm = buildJsonString("sn", sn,
                "vin", abmRebackVin,
                "checkCode", checkCode);

        String url = useDefaultServer ? "http://www.ecu-service.example:6184/queryDiagnosisEquipment/getABMRebackInfo" :
                "http://www.ecu-service.example:6185/queryDiagnosisEquipment/getABMRebackInfo";
        Log.d(logTag, "abmGetConfigInfo---params=" + abm + "---url=" + url);
        AbmRebackDataResponse result = (AbmRebackDataResponse) postJson(url, abm, AbmRebackDataResponse.class);
        return result;
    }


    //abm重读配置字上传结果
    public BaseModel uploadAbmConfigInfo(String sn, String checkCode, String vin) {
        // Three values are read from the JSON passed as vin ("vin", "result", "abmRebackValue")
        // and sent under the same key names with sn and checkCode; null from postJson means the
        // upload failed or could not be parsed.
        final String abmUploadVin = JsonUtil.getString(vin, "vin");
        final String abmUploadCode = JsonUtil.getString(vin, "result");
        final String abmUploadValue = JsonUtil.getString(vin, "abmRebackValue");
        String abmUpload = buildJsonString("sn", sn,
                "vin", abmUploadVin,
                "checkCode", checkCode,
                "result", abmUploadCode,
                "abmRebackValue", abmUploadValue);
        Log.d(logTag, "abmUploadGonfigInfo---params=" + abmUpload);

        String url = useDefaultServer ? "http://www.ecu-service.example:6184/ABMRebackInfoAfterSale/saveABMRebackInfo "
                : "http://www.ecu-service.example:6185/ABMRebackInfoAfterSale/saveABMRebackInfo";

        BaseModel model = (BaseModel) postJson(url, abmUpload, BaseModel.class);
        return model;
    }

    //查询软件包信息
    public PartsDiagnosticResponse getEcuVersionInfo(String sn, String checkCode, String vin) {
        // The JSON passed as vin supplies both "vin" and "ecuCode"; both go into the body with sn
        // and checkCode, and the reply is parsed as PartsDiagnosticResponse.
        final String vinString = JsonUtil.getString(vin, "vin");
        final String ecuCodeString = JsonUtil.getString(vin, "ecuCode");
        String params = buildJsonString("sn", sn,
                "vin", vinString,
                "checkCode", checkCode,
                "ecuCode", ecuCodeString);

        String url = useDefaultServer ? "http://www.ecu-service.example:6184/queryDiagnosisEquipment/getSoftBag"
                : "http://www.ecu-service.example:6185/queryDiagnosisEquipment/getSoftBag";

        Log.d(logTag, "ecuVersionInfo..url=" + url + "---params=" + params);
        PartsDiagnosticResponse result = (PartsDiagnosticResponse) postJson(url, params, PartsDiagnosticResponse.class);
        return result;
    }

    //下载诊断文件
    public BaseModel downloadEcuFile(String sn, String checkCode, String vin) {
        // Reads "softno" from the JSON passed as vin, posts sn, softno and checkCode, saves a 2xx
        // reply as <softno>.zip under JsonUtil.getFilePath, then clears the unzip directory and
        // extracts the archive into it. On a 2xx path, success is only set from the unzip
        // callback's onFinish. A non-2xx status or an IOException gives false, while other
        // exceptions are not caught here.
        String softno = JsonUtil.getString(vin, "softno");
        String ecu = buildJsonString("sn", sn,
                "softno", softno,
                "checkCode", checkCode);
        String url = useDefaultServer ? "http://www.ecu-service.example:6184/diagnosisequipmentdownload/downloadsoftbag"
                : "http://www.ecu-service.example:6185/diagnosisequipmentdownload/downloadsoftbag";

        //配置请求
        OkHttpClient client = new OkHttpClient.Builder()
                .callTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        Log.d(logTag, "downloadEcuFile..params=" + ecu);
        RequestBody rb = RequestBody.create(JSON, ecu);
        Request request = new Request.Builder()
                .url(url)
                .post(rb)
                .build();
        //开始请求
        Call call = client.newCall(request);
        Response response;
        InputStream inputStream = null;
        final BaseModel result = new BaseModel();
        int len;
        FileOutputStream fos = null;
        try {
            response = call.execute();

            //获取文件下载流
            if (response.isSuccessful()) {
                //下载文件到本地

                File file = new File(JsonUtil.getFilePath(context, softno + ".zip"));
                // Any earlier archive with the same softno is deleted and recreated, so the
                // download never appends to an old file.
                if (file.exists())
                    file.delete();
                file.createNewFile();
                inputStream = response.body().byteStream();
                fos = new FileOutputStream(file);
                // Copies in 10 KiB chunks; read returns -1 at end of stream, and only the len
                // bytes actually read are written. A 25000-byte body is copied as 10240, 10240 and
                // 4520 bytes.
                byte[] bytes = new byte[1024 * 10];
                while ((len = inputStream.read(bytes)) != -1) {
                    fos.write(bytes, 0, len);
                }
                // Closing and flushing here, before unzipping, makes sure the archive is complete
                // on disk when FileUtil.unzip opens it.
                inputStream.close();//关闭流
                fos.flush();
                fos.close();

                //解压
                String filePath = context.getFilesDir().getPath() + "/unzip/";
                File Unzipfile = new File(filePath);
                Unzipfile.mkdirs();
                // The unzip directory is created if missing and then emptied, so files from a
                // previously extracted package cannot mix with this one.
                JsonUtil.clearDir(filePath);

                FileUtil.unzip(file.getAbsolutePath(), filePath, false, new ZipCallback() {
                    // The flag lives as a field of the anonymous callback because a captured local
                    // would have to be effectively final. It starts true; any onError turns it
                    // false for good, and onFinish copies the final value into result.
                    boolean success = true;

                    @Override
                    public void onError(int zipIndex, Throwable throwable) {
                        success = false;
                    }

                    @Override
                    public void onProgress(int totalTab, int currentTab) {

                    }

                    @Override
                    public void onFinish() {
                        result.setSuccess(success);
                    }

                    @Override
                    public void start() {

                    }
                });

            } else {
                // The failed response is closed because its body is never read, and the result is
                // marked unsuccessful.
                response.close();
                result.setSuccess(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            result.setSuccess(false);
        } finally {
            // The streams are closed again in finally so they are released even when an exception
            // interrupts the copy loop; a second close is tolerated.
            try {
                if (null != inputStream)
                    inputStream.close();
                if (null != fos)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    //查询车辆诊断版本信息
    public VehicleVersionInfoResponse getDiagnosticVehicleInfo(String sn, String checkCode, String vin) {
        // softNoList is read as a JSONArray and passed through buildJsonObject so it reaches the
        // server as a real JSON array; buildJsonString would only accept Strings. The "vin" value
        // is sent with sn and checkCode, and the reply is parsed as VehicleVersionInfoResponse.
        final String vinString = JsonUtil.getString(vin, "vin");
        final JSONArray softNo = JsonUtil.getJSONArray(vin, "softNoList");
        String params = buildJsonObject("sn", sn, "vin",
                vinString, "checkCode", checkCode, "softNoList", softNo);
        String url = useDefaultServer ? "http://www.ecu-service.example:6184/vehicleVersion/diagnostic/info"
                : "http://www.ecu-service.example:6185/vehicleVersion/diagnostic/info";
        VehicleVersionInfoResponse result = (VehicleVersionInfoResponse) postJson(url, params, VehicleVersionInfoResponse.class);
        return result;
    }

    //上传车辆诊断版本信息
    public BaseModel uploadVehicleVersion(String sn, String checkCode, String vin) {
        // Copies "vin", "terminalVersion", "writeTime" and "writeType" from the JSON passed as vin
        // into a new body with sn and checkCode, keeping the same key names.
        final String vinString = JsonUtil.getString(vin, "vin");
        final String terminalVersion = JsonUtil.getString(vin, "terminalVersion");
        final String writeTime = JsonUtil.getString(vin, "writeTime");
        final String writeType = JsonUtil.getString(vin, "writeType");

        String json = buildJsonString("sn", sn, "vin",
                vinString, "checkCode", checkCode, "terminalVersion", terminalVersion,
                "writeTime", writeTime, "writeType", writeType);

        String url = useDefaultServer ? "http://www.ecu-service.example:6184/vehicleVersion/diagnostic"
                : "http://www.ecu-service.example:6185/vehicleVersion/diagnostic";
        BaseModel model = (BaseModel) postJson(url, json, BaseModel.class);
        return model;
    }

    //上传防盗结果
    public BaseModel uploadAntiTheftResult(String sn, String checkCode, String vin) {
        // The keys "result", "antitheftField", "antitheftValue" and "operationType" are read from
        // the JSON passed as vin and sent back under the same names; the local variable names
        // differ from the keys, so edit by key.
        final String vinString = JsonUtil.getString(vin, "vin");
        final String result = JsonUtil.getString(vin, "result");
        final String smartKeyOriginalData = JsonUtil.getString(vin, "antitheftField");
        final String originalData = JsonUtil.getString(vin, "antitheftValue");
        final String type = JsonUtil.getString(vin, "operationType");
        String json = buildJsonString("sn", sn, "vin",
                vinString, "checkCode", checkCode, "result", result,
                "antitheftField", smartKeyOriginalData,
                "antitheftValue", originalData,
                "operationType", type);
        Log.d(logTag, "uploadAntiTheftResult---params=" + json);

        String url = useDefaultServer ? "http://www.ecu-service.example:6184/afterSalesAntitheftInfo/saveAfterSalesAntitheftInfo"
                : "http://www.ecu-service.example:6185/afterSalesAntitheftInfo/saveAfterSalesAntitheftInfo";
        BaseModel model = (BaseModel) postJson(url, json, BaseModel.class);
        return model;
    }

    //上传ECU软件包刷写记录
    public BaseModel uploadEcuFlashRecord(String sn, String checkCode, String vin, String softNo) {
        // Renames as it forwards: the input's "ecuCode" is sent as "ecuType", and the separate
        // softNo argument becomes "softNoTarget". "vin", "result" and "softNoBack" keep their key
        // names.
        final String vinString = JsonUtil.getString(vin, "vin");
        final String result = JsonUtil.getString(vin, "result");
        final String softNoBack = JsonUtil.getString(vin, "softNoBack");
        final String ecuType = JsonUtil.getString(vin, "ecuCode");
        String json = buildJsonString("sn", sn, "vin",
                vinString, "checkCode", checkCode, "result", result,
                "softNoBack", softNoBack,
                "ecuType", ecuType,
                "softNoTarget", softNo);
        Log.d(logTag, "ecuUploadFlashRecord---params=" + json);

        String url = useDefaultServer ? "http://www.ecu-service.example:6184/afterSalesProduceRecord/saveSoftBag"
                : "http://www.ecu-service.example:6185/afterSalesProduceRecord/saveSoftBag";
        BaseModel model = (BaseModel) postJson(url, json, BaseModel.class);
        return model;
    }

    //获取故障码信息
    public ModelDataListResponse getFaultCodes(String sn, String checkCode, String vin) {
        // Sends one getDtc request per entry of the input's "data" array. Each body carries the
        // shared sn, checkCode, vin, ecuType and ecuPartition plus that entry's dtcHex and
        // dtcStatus. It returns null for a missing or empty array or for any request that gets no
        // parsed reply. It stops at the first unsuccessful reply, returning only that reply's
        // success flag and message. Otherwise it returns success with every non-null data item in
        // input order.
        ModelDataListResponse model = new ModelDataListResponse();
        List<FaultCodeData> ecuConfigInfoList = new ArrayList<>();
        final String vinString = JsonUtil.getString(vin, "vin");
        final String ecuTypeFault = JsonUtil.getString(vin, "ecuType");
        // The input key "ecuPartition" lands in toolHardware and is sent under the same
        // "ecuPartition" name.
        final String toolHardware = JsonUtil.getString(vin, "ecuPartition");
        final JSONArray arrayBase = JsonUtil.getJSONArray(vin, "data");

        String url = useDefaultServer ? "http://www.ecu-service.example:6184/queryDiagnosisEquipment/getDtc"
                : "http://www.ecu-service.example:6185/queryDiagnosisEquipment/getDtc";
        // Checked before any request, so an empty or absent array costs no network call.
        if (arrayBase == null || arrayBase.length() <= 0) {
            return null;
        }
        for (int i = 0; i < arrayBase.length(); i++) {
            JSONObject ecuConfigInfo = JsonUtil.getJSONObject(arrayBase, i);
            String ecuParams = JsonUtil.toJsonString("sn", sn, "checkCode", checkCode, "vin", vinString, "ecuType", ecuTypeFault, "ecuPartition",
                    toolHardware, "dtcHex", JsonUtil.optString(ecuConfigInfo, "dtcHex"), "dtcStatus", JsonUtil.optString(ecuConfigInfo, "dtcStatus"));

            Log.d(logTag, "getFaultCode..params=" + ecuParams);
            // With three entries where the second fails, two requests are sent and the caller gets
            // success false, the server message and no data list; the first entry's collected item
            // is dropped.
            ModelDataResponse response = (ModelDataResponse) postJson(url, ecuParams, ModelDataResponse.class);
            if (response == null || !response.isSuccess()) {
                if (response == null) {
                    return null;
                }
                model.setSuccess(response.isSuccess());
                model.setMsg(response.getMsg());
                return model;
            }
            // Each successful reply sets success to true, so the check below passes once the loop
            // has run for every entry.
            model.setSuccess(true);

            FaultCodeData dataBeans = response.getData();
            // A successful reply with no data adds nothing, so the returned list can be shorter
            // than the input array.
            if (dataBeans != null) {
                ecuConfigInfoList.add(dataBeans);
            }
        }
        // Reaching here means every entry's request succeeded, and the collected list is attached
        // to the model.
        if (model.isSuccess()) {
            model.setData(ecuConfigInfoList);
            return model;
        }

        return null;
    }

}
