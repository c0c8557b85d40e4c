/*
 * Wraps the HTTP calls of a vehicle diagnostics and ECU-flash reporting workflow: login,
 * authentication, registration, task and download-address lookups, PIN, mileage and configuration
 * queries, a signature request and multipart report uploads. Most methods go through four shared
 * helpers (getForObject, getForString, postForObject, postForString), which read a stored cookie
 * and token from preferences, pick one of two OkHttp clients and log each reply. getToken has to
 * run before the cookie-bearing calls, because it stores the cookie they send. A tagged step on
 * FlashProcessHolder gets its title and parameters before a call and the reply body after it, but
 * only once a title is set. Report uploads can encrypt files with a key kept in preferences, retry
 * once after refreshing that key, and then delete the encrypted copies.
 */
package app.oem.report;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.utils.AndroidToLan;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.utils.HttpsCertificateIgnoredUtil;
import com.iwall.cybersdk.CyberSDK;
import com.iwall.cybersdk.alg.ClientType;
import com.iwall.cybersdk.alg.HashAlgorithm;
import com.iwall.cybersdk.alg.KeyAlgorithm;
import com.iwall.cybersdk.csr.CSRInfo;
import com.iwall.cybersdk.csr.SubjectInfo;

import app.api.BaseApi;
import app.chery.report.ServerConfig;
import app.chery.report.KeyInfo;
import app.chery.report.SupportInfoResponse;
import app.chery.report.DetailListResponse;
import app.chery.report.DeviceRegistration;
import app.chery.report.FlashProcessHolder;
import app.chery.report.AppLogger;
import app.chery.report.FileUtils;
import app.chery.report.InitialDownloadResponse;
import app.chery.report.FlashInfo;
import app.chery.report.ProgressResultInfo;
import app.chery.report.SoftDetailItem;
import app.chery.report.BaseResponse;
import app.chery.report.KeyResponse;
import e.h.x.f.shop.dto.BaseWsResult;
import e.h.x.f.shop.dto.WsResult;
import app.util2.AppUtils;
import app.util2.PathUtils;
import app.util2.ApiClientHelper;
import common.http.client.RequestParams;
import app.core.common.prefs.PreferenceHelper;
import app.util2.SignUtil;
import crypto.util.AesCipher;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.ParseException;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VdsReportApi extends BaseApi {
    /**
     * Log tag passed to every AppLogger call in this class, built from the class's simple name.
     */
    public static final String logTag = "" + VdsReportApi.class.getSimpleName();

    /**
     * The context is handed to BaseApi; the inherited context field serves resources, preferences
     * and logging, and httpManager, used by registerToVdsNew, also comes from the superclass
     * chain.
     */
    public VdsReportApi(Context context) {
        super(context);
    }

    /**
     * Serializes authInfo to JSON, records it as the authentication step's parameters, then posts
     * it through postForObject. The result is null on a non-2xx reply or an exception, because
     * postForObject returns null in both cases.
     */
    public AuthResponse authenticate(AuthInfo authInfo) {
        String requestParams = FileUtils.toJson(authInfo);
        AuthResponse authResponse = null;
        FlashProcessHolder.instance.getCheryFlashProcessBean("AUTHENTICATION").setProcessTitle(context.getResources().getString(R.string.chery_report_process_authentication));
        FlashProcessHolder.instance.getCheryFlashProcessBean("AUTHENTICATION").setRequestParams(requestParams);
        // The step is marked so its response body is not shown, even though postForObject still
        // stores the body because a title was just set.
        FlashProcessHolder.instance.getCheryFlashProcessBean("AUTHENTICATION").setNotNeedShowResponseBody(true);
        String diagAuthUrl = ServerConfig.isProduction ? ServerConfig.diagAuthEndpoint : ServerConfig.diagAuthUrl;
        // Cookie yes, token no, isOverseas false: the plain client from getClient() is used
        // whatever ServerConfig says.
        authResponse = (AuthResponse) postForObject(diagAuthUrl, requestParams, AuthResponse.class, true, false, "AUTHENTICATION", false);
        return authResponse;
    }

    /**
     * Refreshes the report encryption key. It removes cached encrypted copies of the given files,
     * makes sure an RSA-4096 key pair exists under the report id, and sends the URL-encoded Base64
     * public key to the key-update address. On a reply with code "1" and a non-empty version and
     * value, it stores both in preferences and returns true. It returns false on a key-generation
     * exception, an empty public key, or a missing or incomplete reply, and then the stored values
     * stay as they were. postReport calls it when an upload answers code "3".
     */
    public final boolean ensureReportSecretKey(String... paths) {
        // Deleting first lets the retry in postReport rebuild the encrypted copies from the
        // originals instead of reusing ones made with the old key.
        deleteFiles(paths);
        String pubKey = PreferenceHelper.getInstance(context).getString("report_secret_public_key");
        try {
            // The pair is generated only while no public key is cached; later calls send the
            // cached key again. They rely on CyberSDK still holding the matching private key under
            // the same id and pin, since buildUploadBody decrypts with that id.
            if (TextUtils.isEmpty(pubKey)) {
                pubKey = Base64.toBase64String(CyberSDK.getInstance().generateKeypair("reportUserId", "reportPin", KeyAlgorithm.SC_RSA_4096));
                PreferenceHelper.getInstance(context).putString("report_secret_public_key", pubKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.getInstance(context).log(logTag, "dealWithKeyExpired 产生秘钥对异常=" + e.getMessage(), false);
            return false;
        }
        // Catches a generator that returned an empty byte array, whose Base64 form is empty.
        if (TextUtils.isEmpty(pubKey)) {
            AppLogger.getInstance(context).log(logTag, "dealWithKeyExpired 产生秘钥对异常", false);
            return false;
        }
        try {
            // Base64 text can contain '+', '/' and '=', which must be percent-encoded to survive
            // in a query string. UTF-8 is a standard charset, so the catch is not reached in
            // practice.
            pubKey = URLEncoder.encode(pubKey, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String uSKkeyUrl = ServerConfig.isProduction ? ApiClientHelper.buildUrl(ServerConfig.updateSecretKeyUrl, "", pubKey) :
                ApiClientHelper.buildUrl(ServerConfig.updateSecretKeyEndpoint, "", pubKey);
        // Cookie and token are both sent; with isOverseas true the SSL client is used in
        // production or when networkReady is set, and getForObject makes up to three attempts.
        KeyInfo keyInfo = (KeyInfo) getForObject(uSKkeyUrl, KeyInfo.class, true, true, "", true);
        // Any missing piece counts as failure, so a partial reply never overwrites the stored
        // version or key.
        if (keyInfo == null || !"1".equals(keyInfo.getCode()) || TextUtils.isEmpty(keyInfo.getKeyVer()) || TextUtils.isEmpty(keyInfo.getKeyValue())) {
            return false;
        }
        String keyValue = new String(CyberSDK.getInstance().priDecById("reportUserId", "reportPin", Base64.decode(keyInfo.getKeyValue())));
        PreferenceHelper.getInstance(context).putString("secret_key_version_report", keyInfo.getKeyVer());
        // The key value is stored in its received, still-encrypted Base64 form; buildUploadBody
        // decrypts it with priDecById every time it encrypts files.
        PreferenceHelper.getInstance(context).putString("secret_key_report", keyInfo.getKeyValue());
        return true;
    }

    /**
     * For each path, deletes the file with the same name in the cache directory, which is where
     * buildUploadBody writes encrypted copies; the original file at the path is never touched.
     * Null or empty input returns at once, and File.delete reports failure by returning false, so
     * a copy that does not exist is passed over without notice.
     */
    public final void deleteFiles(String... paths) {
        if (paths == null || paths.length <= 0) {
            return;
        }
        for (int i = 0; i < paths.length; i++) {
            File reportFile = new File(paths[i]);
            File encryptFile = new File(PathUtils.getCachePath() + "/" + reportFile.getName());
            try {
                encryptFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads fileName from the files address into file, returning 1 when the whole body was
     * written and 2 on an IOException or a non-2xx status. The target file is created before the
     * request, so after a failure an empty or partly written file can remain.
     */
    public int downloadFactoryProfile(String fileName, File file) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            OkHttpClient client = null;
            // Same client rule as the shared helpers, with the flash-process check in place of the
            // isOverseas flag.
            if (FileUtils.isFlashProcess(context) && (ServerConfig.isProduction || ServerConfig.networkReady)) {
                client = HttpsCertificateIgnoredUtil.getInstance().getSslClient();
            } else {
                client = HttpsCertificateIgnoredUtil.getInstance().getClient();
            }
            String profileUrl = ServerConfig.isProduction ? ServerConfig.filesEndpoint + fileName : ServerConfig.filesUrl + fileName;
            AppLogger.getInstance(context).log(logTag, "downloadFactoryProfileXML..url=" + profileUrl, false);
            FlashProcessHolder.instance.getCheryFlashProcessBean("DOWNLOAD_XML_FILE").setProcessTitle(context.getResources().getString(R.string.chery_report_process_download_xml_file));
            String cookie = PreferenceHelper.getInstance(context).getString("CHERY_TEST_COKIE");
            String token = PreferenceHelper.getInstance(context).getString("CHERY_TEST_TOKEN");
            // Sends both the stored cookie and the stored token, like getForObject with both flags
            // set.
            Request.Builder builder = new Request.Builder().header("Cookie", cookie);
            builder.header("SecurityToken", token);
            Call call = client.newCall(builder.url(profileUrl).get().build());
            Response response = call.execute();
            // The step result is preset to the failure text and replaced by the success text only
            // after the body has been copied, so any early exit leaves the failure text.
            FlashProcessHolder.instance.getCheryFlashProcessBean("DOWNLOAD_XML_FILE").setRequestResult(context.getResources().getString(R.string.chery_vds_download_failed));
            if (response.isSuccessful()) {
                is = response.body().byteStream();
                fos = new FileOutputStream(file);
                // Copies in 10 × 1024 = 10240-byte chunks, so large files are never held in memory
                // at once.
                byte[] buffer = new byte[10 * 1024];
                int length = 0;
                while ((length = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);
                }
                // The streams are closed here and again in finally; a second close on an already
                // closed stream does nothing here.
                is.close();
                fos.flush();
                fos.close();
                FlashProcessHolder.instance.getCheryFlashProcessBean("DOWNLOAD_XML_FILE").setRequestResult(context.getResources().getString(R.string.chery_vds_download_succeed));
                return 1;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) is.close();
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached both after a caught IOException and after a non-2xx response.
        AppLogger.getInstance(context).log(logTag, "出厂配置文件下载失败", false);
        return 2;
    }

    /**
     * GETs url and turns a 2xx body into an instance of t through parseJson, making up to three
     * attempts; an exception or a non-2xx reply both move on to the next attempt, and null comes
     * back after the third failure. Headers: none when both flags are false, Cookie alone when
     * only isNeedCookie is true, and Cookie plus SecurityToken otherwise, so isNeedToken alone
     * still adds the cookie. TAG picks the FlashProcessHolder step that receives the raw body.
     */
    public final Object getForObject(String url, Class<?> t, boolean isNeedCookie, boolean isNeedToken, String TAG, boolean isOverseas) {
        String cookie = PreferenceHelper.getInstance(context).getString("CHERY_TEST_COKIE");
        String token = PreferenceHelper.getInstance(context).getString("CHERY_TEST_TOKEN");
        OkHttpClient client = null;
        // The SSL client is used only when isOverseas is true and the server is in production or
        // networkReady is set. For example, isOverseas true with both ServerConfig flags false
        // still gives getClient().
        if (isOverseas && (ServerConfig.isProduction || ServerConfig.networkReady)) {
            client = HttpsCertificateIgnoredUtil.getInstance().getSslClient();
        } else {
            client = HttpsCertificateIgnoredUtil.getInstance().getClient();
        }
        Request.Builder builder = null;
        if (!isNeedCookie && !isNeedToken) {
            builder = new Request.Builder();
        } else if (isNeedCookie && !isNeedToken) {
            builder = new Request.Builder().header("Cookie", cookie);
        } else {
            builder = new Request.Builder().header("Cookie", cookie);
            builder.header("SecurityToken", token);
        }
        Request request = builder.url(url).get().build();
        AppLogger.getInstance(context).log(logTag, "getGetResponse..url=" + url, false);
        // The same Request is reused, but each attempt needs a new Call, because an OkHttp Call
        // can be executed only once.
        for (int i = 0; i < 3; i++) {
            Call call = client.newCall(request);
            try {
                Response response = call.execute();
                // string() reads the whole body and closes it; if parseJson throws on a 2xx body,
                // the catch logs it and the loop tries again.
                String body = response.body().string();
                // The body is stored only for steps whose title is non-empty, so a caller that set
                // no title for its tag records nothing.
                if (!TextUtils.isEmpty(FlashProcessHolder.instance.getCheryFlashProcessBean(TAG).getProcessTitle())) {
                    FlashProcessHolder.instance.getCheryFlashProcessBean(TAG).setResponseBody(body);
                }
                // Keeps the PIN lookup's reply body out of the log; every other tag is logged with
                // its success flag and body.
                if (!"getPin".equals(TAG))
                    AppLogger.getInstance(context).log(logTag, "getGetResponse..response.." + response.isSuccessful() + "---" + body, false);
                if (response.isSuccessful()) {
                    return parseJson(body, t);
                }
            } catch (Exception e) {
                AppLogger.getInstance(context).log(logTag, e.getMessage(), false);
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Builds a query from a top-level field of result and from a field of each object in its
     * Detail array, appending them in order, and GETs the history address with it. The raw reply
     * is returned only when it parses as a non-empty JSON array; an empty reply, a failed request
     * or any other shape gives "".
     */
    public String getHistorySoftVersion(String result) {
        String version = "" + FileUtils.getJsonString(result, "");
        JSONArray jsonArray = FileUtils.getJsonArray(result, "Detail");
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                // A Detail entry without the field is skipped after printing the exception, so the
                // query just lacks that value.
                version += "" + jsonArray.getJSONObject(i).getString("");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String historyUrl = ServerConfig.isProduction ? ServerConfig.historyEndpoint : ServerConfig.historyUrl;
        String url = historyUrl + "?" + version;
        AppLogger.getInstance(context).log(logTag, "getHistorySoftVersion..result=" + result, false);
        // Single attempt with cookie and token, over SSL when running in the flash process.
        String response = getForString(url, true, true, "GET_HISTORY_SOFT_VERSION", FileUtils.isFlashProcess(context));
        if (TextUtils.isEmpty(response)) {
            return "";
        }
        // Only a non-empty array counts as success, so an object reply such as an error code with
        // a message also yields "".
        JSONArray array = FileUtils.parseJsonArray(response);
        if (array != null && array.length() > 0) {
            return response;
        }
        return "";
    }

    /**
     * Same header and client rules as getForObject, but a single attempt with no parsing. Returns
     * the body on 2xx and null on a non-2xx reply or when the call throws before the body is read;
     * callers test with TextUtils.isEmpty, which covers both null and an empty body. If the
     * exception comes after the body was read, that body is returned even for a non-2xx status.
     */
    public final String getForString(String url, boolean isNeedCookie, boolean isNeedToken, String TAG, boolean isOverseas) {
        String cookie = PreferenceHelper.getInstance(context).getString("CHERY_TEST_COKIE");
        String token = PreferenceHelper.getInstance(context).getString("CHERY_TEST_TOKEN");
        OkHttpClient client = null;
        if (isOverseas && (ServerConfig.isProduction || ServerConfig.networkReady)) {
            client = HttpsCertificateIgnoredUtil.getInstance().getSslClient();
        } else {
            client = HttpsCertificateIgnoredUtil.getInstance().getClient();
        }
        Request.Builder builder = null;
        if (!isNeedCookie && !isNeedToken) {
            builder = new Request.Builder();
        } else if (isNeedCookie && !isNeedToken) {
            builder = new Request.Builder().header("Cookie", cookie);
        } else {
            builder = new Request.Builder().header("Cookie", cookie);
            builder.header("SecurityToken", token);
        }
        Request request = builder.url(url).get().build();
        AppLogger.getInstance(context).log(logTag, "getGetResponse..url=" + url, false);
        Call call = client.newCall(request);
        String body = null;
        try {
            Response response = call.execute();
            body = response.body().string();
            // Unlike getForObject, every body is logged here, whatever the tag.
            AppLogger.getInstance(context).log(logTag, "getGetResponse..response.." + response.isSuccessful() + "---" + body, false);
            if (!TextUtils.isEmpty(FlashProcessHolder.instance.getCheryFlashProcessBean(TAG).getProcessTitle())) {
                FlashProcessHolder.instance.getCheryFlashProcessBean(TAG).setResponseBody(body);
            }
            if (!response.isSuccessful()) {
                return null;
            }
        } catch (Exception e) {
            AppLogger.getInstance(context).log(logTag, e.getMessage(), false);
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Looks up initial package download addresses for vin, sending requestData as the QueryDetail
     * parameter. The request is recorded on its tagged step first, so the reply body lands on that
     * step, and the result is null after three failed attempts.
     */
    public InitialDownloadResponse getInitialSoftDownloadAddress(String vin, String requestData) {
        InitialDownloadResponse initialDownloadResponse = null;
        AppLogger.getInstance(context).log(logTag, "getInitialSoftDownloadAddress..vin.." + vin + "" + requestData, false);
        String initialDownloadAddresskey = ServerConfig.isProduction ? ApiClientHelper.buildUrl(ServerConfig.initialPacketEndpoint, "", vin, "QueryDetail", requestData) :
                ApiClientHelper.buildUrl(ServerConfig.initialPacketUrl, "", vin, "QueryDetail", requestData);
        FlashProcessHolder.instance.getCheryFlashProcessBean("REQUEST_INITIAL_SOFT_DOWNLOAD_ADDRESS").setProcessTitle(context.getResources().getString(R.string.chery_report_process_request_initial_soft_download_address));
        FlashProcessHolder.instance.getCheryFlashProcessBean("REQUEST_INITIAL_SOFT_DOWNLOAD_ADDRESS").setRequestParams("" + vin + "" + requestData);
        initialDownloadResponse = (InitialDownloadResponse) getForObject(initialDownloadAddresskey, InitialDownloadResponse.class, true, true, "REQUEST_INITIAL_SOFT_DOWNLOAD_ADDRESS", FileUtils.isFlashProcess(context));
        return initialDownloadResponse;
    }

    /**
     * Sends one field of the JSON requestParam as the query and returns the reply's materialCode
     * only when its code is "1". A failed request, an empty body or any other code gives "".
     * getTvvConfig, getMileage and getVehicleMilePin follow the same pattern.
     */
    public String getMaterialCode(String requestParam) {
        String materialCode = "";
        String materialCodeKey = ServerConfig.isProduction ? ApiClientHelper.buildUrl(ServerConfig.materialCodeEndpoint, "", FileUtils.getJsonString(requestParam, "")) :
                ApiClientHelper.buildUrl(ServerConfig.materialCodeUrl, "", FileUtils.getJsonString(requestParam, ""));
        String response = getForString(materialCodeKey, true, true, "", true);
        if (TextUtils.isEmpty(response)) {
            return materialCode;
        }
        String code = FileUtils.getJsonString(response, "code");
        if ("1".equals(code)) {
            materialCode = FileUtils.getJsonString(response, "materialCode");
        }
        return materialCode;
    }

    /**
     * Builds the PIN query from three fields of the JSON result, passing its serialCode and
     * dealerCode as SerialCode and DealerCode. It uses the "getPin" tag so getForObject keeps the
     * reply out of the log, and returns the parsed FlashInfo or null.
     */
    public FlashInfo getPinCode(String result) {
        String pinKey = ServerConfig.isProduction ? ApiClientHelper.buildUrl(ServerConfig.pinEndpoint, "", FileUtils.getJsonString(result, ""),
                "SerialCode", FileUtils.getJsonString(result, "serialCode"), "DealerCode", FileUtils.getJsonString(result, "dealerCode")) :
                ApiClientHelper.buildUrl(ServerConfig.pinUrl, "", FileUtils.getJsonString(result, ""),
                        "SerialCode", FileUtils.getJsonString(result, "serialCode"), "DealerCode", FileUtils.getJsonString(result, "dealerCode"));
        AppLogger.getInstance(context).log(logTag, "getPinCode..result=" + result, false);
        FlashInfo flashInfo = (FlashInfo) getForObject(pinKey, FlashInfo.class, true, true, "getPin", FileUtils.isFlashProcess(context));
        return flashInfo;
    }

    /**
     * POSTs value as a UTF-8 JSON body and parses a 2xx reply into t. It makes a single attempt
     * and returns null on an exception or a non-2xx reply. Header rules match getForObject,
     * including that isNeedToken alone still adds the cookie.
     */
    public final Object postForObject(String url, String value, Class<?> t, boolean isNeedCookie, boolean isNeedToken, String TAG, boolean isOverseas) {
        String cookie = PreferenceHelper.getInstance(context).getString("CHERY_TEST_COKIE");
        String token = PreferenceHelper.getInstance(context).getString("CHERY_TEST_TOKEN");
        OkHttpClient client = null;
        if (isOverseas && (ServerConfig.isProduction || ServerConfig.networkReady)) {
            client = HttpsCertificateIgnoredUtil.getInstance().getSslClient();
        } else {
            client = HttpsCertificateIgnoredUtil.getInstance().getClient();
        }
        // Because the media type names a charset, RequestBody.create encodes the string in UTF-8.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        AppLogger.getInstance(context).log(logTag, "getPostResponse..params=" + value + "---url=" + url, false);
        RequestBody body = RequestBody.create(JSON, value);
        Request.Builder builder = null;
        if (!isNeedCookie && !isNeedToken) {
            builder = new Request.Builder();
        } else if (isNeedCookie && !isNeedToken) {
            builder = new Request.Builder();
            builder.header("Cookie", cookie);
        } else {
            builder = new Request.Builder();
            builder.header("SecurityToken", token);
            builder.header("Cookie", cookie);
        }
        Request request = builder.url(url).post(body).build();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            String temp = response.body().string();
            if (!TextUtils.isEmpty(FlashProcessHolder.instance.getCheryFlashProcessBean(TAG).getProcessTitle())) {
                FlashProcessHolder.instance.getCheryFlashProcessBean(TAG).setResponseBody(temp);
            }
            // Logs the HTTP status code too, so a non-2xx failure can be told apart from an
            // exception, which is logged only by its message.
            AppLogger.getInstance(context).log(logTag, "getPostResponse..response.." + response.isSuccessful() + "--body=" + temp + "---code=" + response.code(), false);
            if (response.isSuccessful()) {
                return parseJson(temp, t);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.getInstance(context).log(logTag, e.getMessage(), false);
        }
        return null;
    }

    /**
     * Like postForObject but returns the raw body and makes up to three attempts. It returns ""
     * rather than null when every attempt fails, and a body built from a String can be sent again
     * with each new Call.
     */
    public final String postForString(String url, String value, boolean isNeedCookie, boolean isNeedToken, String TAG, boolean isOverseas) {
        String cookie = PreferenceHelper.getInstance(context).getString("CHERY_TEST_COKIE");
        String token = PreferenceHelper.getInstance(context).getString("CHERY_TEST_TOKEN");
        OkHttpClient client = null;
        if (isOverseas && (ServerConfig.isProduction || ServerConfig.networkReady)) {
            client = HttpsCertificateIgnoredUtil.getInstance().getSslClient();
        } else {
            client = HttpsCertificateIgnoredUtil.getInstance().getClient();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        AppLogger.getInstance(context).log(logTag, "getPostResponse..params=" + value + "---url=" + url, false);
        RequestBody body = RequestBody.create(JSON, value);
        Request.Builder builder = null;
        if (!isNeedCookie && !isNeedToken) {
            builder = new Request.Builder();
        } else if (isNeedCookie && !isNeedToken) {
            builder = new Request.Builder();
            builder.header("Cookie", cookie);
        } else {
            builder = new Request.Builder();
            builder.header("SecurityToken", token);
            builder.header("Cookie", cookie);
        }
        Request request = builder.url(url).post(body).build();
        for (int i = 0; i < 3; i++) {
            Call call = client.newCall(request);
            try {
                Response response = call.execute();
                String temp = response.body().string();
                if (!TextUtils.isEmpty(FlashProcessHolder.instance.getCheryFlashProcessBean(TAG).getProcessTitle())) {
                    FlashProcessHolder.instance.getCheryFlashProcessBean(TAG).setResponseBody(temp);
                }
                AppLogger.getInstance(context).log(logTag, "getPostResponse..response.." + response.isSuccessful() + "--body=" + temp + "---code=" + response.code(), false);
                if (response.isSuccessful()) {
                    return temp;
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.getInstance(context).log(logTag, e.getMessage(), false);
            }
        }
        return "";
    }

    /**
     * Requests a signature file. It exports the certificate stored under the fixed signing id,
     * Base64-encodes it, and signs the concatenation of vin, serial number, type, templateId,
     * algorithm name and certificate with SHA-256 RSA-PSS. Then it posts a JSON body with the
     * type, key length, certificate and signature. On a reply with code "1" and non-empty data, it
     * returns that data wrapped as a one-field JSON object. A missing certificate, an encoding
     * failure or any other reply gives "".
     */
    public String getSignatureVccBdm(String requestParam) {
        String signatureUrl = "";
        String vin = FileUtils.getJsonString(requestParam, "");
        String type = FileUtils.getJsonValue(requestParam, "requestType") + "";
        String templateId = FileUtils.getJsonString(requestParam, "");
        String serialNo = PreferenceHelper.getInstance(context).getString("serialNo");
        String keyAlgorithm = "RSA4096_SHA256";
        String keyLength = "RSA4096";
        if (!"".equalsIgnoreCase(templateId)) {
            if ("".equalsIgnoreCase(templateId)) {
                keyAlgorithm = "RSA3072_SHA256";
                keyLength = "RSA3072";
            }
        }
        String cert = null;
        try {
            Certificate certificate = CyberSDK.getInstance().exportCertificate("SignatureApkRsa3072");
            if (certificate == null) {
                AppLogger.getInstance(context).log(logTag, "getSignatureVccBdm 导出证书失败", false);
                return "";
            }
            // certificate.getEncoded() returns the DER bytes; an exception here leaves cert null,
            // which the emptiness check below turns into "".
            cert = new String(Base64.encode(certificate.getEncoded()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(cert)) {
            AppLogger.getInstance(context).log(logTag, "getSignatureVccBdm 证书内容为空", false);
            return "";
        }
        // The signature covers exactly this text, so its parts, and the certificate and type sent
        // in the body below, have to stay consistent; getBytes uses the platform charset, which is
        // UTF-8 on Android.
        String signature = vin + serialNo + type + templateId + keyAlgorithm + cert;
        byte[] signBytes = signature.getBytes();
        byte[] data = CyberSDK.getInstance().signById("SignatureApkRsa3072",
                "clientPass", HashAlgorithm.SC_SHA256_RSA_PSS, signBytes);
        // The signature bytes are turned into hex first and that hex text is then Base64-encoded;
        // for example a 384-byte signature gives 768 hex characters and then 1024 Base64
        // characters.
        String sign = Base64.toBase64String(Hex.toHexString(data).getBytes());

        // The JSON is assembled by hand without escaping, so vin, type, templateId and serialNo
        // must not contain quotes or backslashes; the Base64 cert and sign values never contain
        // either.
        String signString = "" + vin + "\",\"applyType\":\"" + type + "" +
                templateId + "" + serialNo + "" + keyLength + "\",\"sha\":\"SHA256\",\"cert\":\"" + cert + "\",\"sign\":\"" + sign + "\"}";
        String signFileKey = ServerConfig.isProduction ? ServerConfig.signFileEndpoint : ServerConfig.signFileUrl;
        String response = postForString(signFileKey, signString, true, true, "", true);
        if (TextUtils.isEmpty(response)) {
            return "";
        }
        String code = FileUtils.getJsonString(response, "code");
        if ("1".equals(code)) {
            String signatureFile = FileUtils.getJsonString(response, "data");
            if (!TextUtils.isEmpty(signatureFile)) {
                signatureUrl = "{\"data\":\"" + signatureFile + "\"}";
            }
        }
        return signatureUrl;
    }

    /**
     * In the flash process, requestData is split on '|' and one lookup is made per part. The
     * details from each reply with code "1" and a non-empty detail list are merged into a new
     * response that always carries code "1" and the RSA flag set, even when every lookup failed.
     * Outside the flash process one lookup uses the whole string and may return null.
     */
    public SupportInfoResponse getSoftDownloadAddress(String requestData) {
        SupportInfoResponse supportInfoResponse = null;
        AppLogger.getInstance(context).log(logTag, "getSoftDownloadAddress..code.." + requestData, false);
        FlashProcessHolder.instance.getCheryFlashProcessBean("REQUEST_SOFT_DOWNLOAD_ADDRESS").setProcessTitle(context.getResources().getString(R.string.chery_report_process_request_soft_download_address));
        FlashProcessHolder.instance.getCheryFlashProcessBean("REQUEST_SOFT_DOWNLOAD_ADDRESS").setRequestParams(requestData);
        boolean flashLevel = FileUtils.isFlashProcess(context);
        if (flashLevel) {
            // split takes a regex, so the pipe is escaped; "A||B" gives three parts with an empty
            // middle one, which is still requested, while trailing empty parts are dropped.
            String[] requestDatas = requestData.split("\\|");
            supportInfoResponse = new SupportInfoResponse();
            supportInfoResponse.setSupportRsa156(true);
            List<SoftDetailItem> detail = new ArrayList<>();
            SupportInfoResponse supportInfoResponse2 = null;
            for (int i = 0; i < requestDatas.length; i++) {
                String supportInfoAddressUrl = ServerConfig.isProduction ? ApiClientHelper.buildUrl(ServerConfig.taskPacketEndpoint, "Code", requestDatas[i]) :
                        ApiClientHelper.buildUrl(ServerConfig.taskPacketUrl, "Code", requestDatas[i]);
                supportInfoResponse2 = (SupportInfoResponse) getForObject(supportInfoAddressUrl, SupportInfoResponse.class, true, true, "REQUEST_SOFT_DOWNLOAD_ADDRESS", FileUtils.isFlashProcess(context));
                // A failed or empty lookup only contributes nothing; it does not stop the loop or
                // change the merged code.
                if (supportInfoResponse2 != null && "1".equals(supportInfoResponse2.getCode()) && supportInfoResponse2.getDetail() != null && supportInfoResponse2.getDetail().size() > 0) {
                    detail.addAll(supportInfoResponse2.getDetail());
                }
            }
            supportInfoResponse.setDetail(detail);
            supportInfoResponse.setCode("1");
        } else {
            String supportInfoAddressUrl = ServerConfig.isProduction ? ApiClientHelper.buildUrl(ServerConfig.taskPacketEndpoint, "Code", requestData) :
                    ApiClientHelper.buildUrl(ServerConfig.taskPacketUrl, "Code", requestData);
            supportInfoResponse = (SupportInfoResponse) getForObject(supportInfoAddressUrl, SupportInfoResponse.class, true, true, "REQUEST_SOFT_DOWNLOAD_ADDRESS", FileUtils.isFlashProcess(context));
        }
        return supportInfoResponse;
    }

    /**
     * Fetches the device registration for serialNo, sending the stored user id, two language ids
     * and a signature over serialNo plus the stored login token. This token preference is a
     * different one from the token header the shared helpers send. The call goes without cookie or
     * token headers and with the plain client.
     */
    public DeviceRegistration getSoftInfo(String serialNo) {
        String userId = PreferenceHelper.getInstance(context).getString("user_id");
        String token = PreferenceHelper.getInstance(context).getString("token");
        String lan = String.valueOf(AndroidToLan.getLanId(AppUtils.getLanguage(context)));
        String defaultLan = String.valueOf(AndroidToLan.getLanId(""));
        String sign = SignUtil.sign(serialNo + token);
        String url = ApiClientHelper.buildUrl(ServerConfig.isProduction ? ServerConfig.diagVehicleInfoUrl : "https://portal.example/rest/syscode/getDiagVehicleInfo.json", "cc", userId, "serialNo", serialNo, "", lan, "defaultLan", defaultLan, "sign", sign);
        AppLogger.getInstance(context).log(logTag, "getSoftInfo..url=" + url, false);
        DeviceRegistration registration = (DeviceRegistration) getForObject(url, DeviceRegistration.class, false, false, "", false);
        return registration;
    }

    /**
     * POSTs a JSON body built from dealerCode, the stored serial number as SerialCode and
     * requestData parsed as the QueryDetail array, so requestData must be JSON array text. Returns
     * the parsed task list or null.
     */
    public DetailListResponse getSoftUpdateTask(String dealerCode, String requestData) {
        String serialNo = PreferenceHelper.getInstance(context).getString("serialNo");
        String value = FileUtils.buildJson("", dealerCode, "SerialCode", serialNo, "QueryDetail", FileUtils.parseJsonArray(requestData));
        FlashProcessHolder.instance.getCheryFlashProcessBean("REQUEST_UPGRADE_TASK").setProcessTitle(context.getResources().getString(R.string.chery_report_process_request_upgrade_task));
        FlashProcessHolder.instance.getCheryFlashProcessBean("REQUEST_UPGRADE_TASK").setRequestParams(value);
        DetailListResponse response = null;
        String url = ServerConfig.isProduction ? ServerConfig.taskAcquisitionEndpoint : ServerConfig.taskAcquisitionUrl;
        AppLogger.getInstance(context).log(logTag, "getSoftUpdateTask..url.." + url + "---params=" + value, false);
        response = (DetailListResponse) postForObject(url, value, DetailListResponse.class, true, true, "REQUEST_UPGRADE_TASK", FileUtils.isFlashProcess(context));
        return response;
    }

    /**
     * GETs a fixed token address chosen by server mode, with an appKey header and the plain
     * client, and parses a 2xx reply into WsResult. Any failure gives null. It sends no cookie or
     * token and records no FlashProcessHolder step.
     */
    public WsResult getTisToken() {
        OkHttpClient client = HttpsCertificateIgnoredUtil.getInstance().getClient();
        WsResult wsResult = null;
        String url = ServerConfig.isProduction ? "https://tis.vendor.example:5443/api/open/api/getToken" : "https://tistest.vendor.example:5443/api/open/api/getToken";
        Request request = new Request.Builder().header("appKey", "").url(url).get().build();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            String body = response.body().string();
            AppLogger.getInstance(context).log(logTag, "getTisToken..response.." + response.isSuccessful() + "---" + body, false);
            if (response.isSuccessful()) {
                wsResult = parseJson(body, WsResult.class);
            }
        } catch (Exception e) {
            AppLogger.getInstance(context).log(logTag, e.getMessage(), false);
            e.printStackTrace();
        }
        return wsResult;
    }

    /**
     * Logs in by POSTing ServerConfig.loginBody and, on 2xx, stores the session cookie in the
     * preference that every cookie-bearing call reads. The return value is that cookie, so callers
     * use it as a success test. A failed request returns "" and leaves the previously stored
     * cookie in place.
     */
    public String getToken() {
        String cookie = "";
        OkHttpClient client = HttpsCertificateIgnoredUtil.getInstance().getClient();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, ServerConfig.loginBody);
        String url = ServerConfig.isProduction ? ServerConfig.loginEndpoint : ServerConfig.loginUrl;
        AppLogger.getInstance(context).log(logTag, "getToken..--url=" + url, false);
        Request request = new Request.Builder().url(url).post(body).build();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            if (response.isSuccessful()) {
                // headers().values gives an empty list, not null, when there is no Set-Cookie
                // header, so the else branch then stores and returns null.
                List<String> setCookies = response.headers().values("Set-Cookie");
                if (setCookies != null && setCookies.size() > 0) {
                    for (String item : setCookies) {
                        // Several Set-Cookie headers can arrive, and only the first non-empty one
                        // containing the expected cookie name is kept; if none matches, "" is
                        // stored.
                        if (!TextUtils.isEmpty(item) && item.contains("AspNetCore.Cookies")) {
                            cookie = item;
                            break;
                        }
                    }
                } else {
                    cookie = response.header("Set-Cookie");
                }
                PreferenceHelper.getInstance(context).putString("CHERY_TEST_COKIE", cookie);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cookie;
    }

    /**
     * Sends one field of requestParam as the query, and returns the reply's tvvConfig when its
     * code is "1", else "".
     */
    public String getTvvConfig(String requestParam) {
        String tvvConfig = "";
        String tvvConfigUrl = ServerConfig.isProduction ? ServerConfig.tvvConfigEndpoint : ServerConfig.tvvConfigUrl;
        tvvConfigUrl = ApiClientHelper.buildUrl(tvvConfigUrl, "", FileUtils.getJsonString(requestParam, ""));
        String response = getForString(tvvConfigUrl, true, true, "", true);
        if (TextUtils.isEmpty(response)) {
            return tvvConfig;
        }
        String code = FileUtils.getJsonString(response, "code");
        if ("1".equals(code)) {
            tvvConfig = FileUtils.getJsonString(response, "tvvConfig");
        }
        return tvvConfig;
    }

    /**
     * Builds a multipart form with a Records text part plus one part for each path that exists;
     * missing paths are skipped. The part is named "file" when exactly one path was passed and
     * File1, File2… by position when several were. So for paths [missing, b.zip] the only part is
     * File2. In the flash process each file is first AES-encrypted into the cache directory under
     * the same name, and that copy is uploaded.
     */
    public final RequestBody buildUploadBody(String records, boolean isFlashProcess, String... paths) {
        MediaType mediaType = MediaType.parse("application/octet-stream");
        MultipartBody body = null;
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            MultipartBody.Builder multipartBuilder = builder
                    .addFormDataPart("Records", records);
            if (paths != null && paths.length > 0) {
                if (isFlashProcess) {
                    String key = PreferenceHelper.getInstance(context).getString("secret_key_report");
                    // The stored key is still RSA-encrypted and is decrypted here with the report
                    // key pair, so ensureReportSecretKey must have stored a key before an
                    // encrypted upload makes sense.
                    String secretkey = TextUtils.isEmpty(key) ? "" :
                            new String(CyberSDK.getInstance().priDecById("reportUserId", "reportPin", Base64.decode(key)));
                    for (int i = 0; i < paths.length; i++) {
                        File reportFile = new File(paths[i]);
                        if (reportFile.exists()) {
                            AppLogger.getInstance(context).log(logTag, "getUploadFileRequestBody file=" + paths[i], false);
                            File encryptFile = new File(PathUtils.getCachePath() + "/" + reportFile.getName());
                            encryptFile.createNewFile();
                            AesCipher.encryptFile(reportFile, encryptFile, secretkey.getBytes());
                            // The name is URL-encoded before it goes into the part header, so
                            // "report 1.zip" is sent as "report+1.zip".
                            String fileName = URLEncoder.encode(encryptFile.getName(), "UTF-8");
                            if (paths.length > 1) {
                                multipartBuilder = multipartBuilder.addFormDataPart("File" + (i + 1), fileName, RequestBody.create(mediaType, encryptFile));
                            } else {
                                multipartBuilder = multipartBuilder.addFormDataPart("file", fileName, RequestBody.create(mediaType, encryptFile));
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < paths.length; i++) {
                        File reportFile = new File(paths[i]);
                        if (reportFile.exists()) {
                            AppLogger.getInstance(context).log(logTag, "getUploadFileRequestBody file=" + paths[i], false);
                            String fileName = URLEncoder.encode(reportFile.getName(), "UTF-8");
                            if (paths.length > 1) {
                                multipartBuilder = multipartBuilder.addFormDataPart("File" + (i + 1), fileName, RequestBody.create(mediaType, reportFile));
                            } else {
                                multipartBuilder = multipartBuilder.addFormDataPart("file", fileName, RequestBody.create(mediaType, reportFile));
                            }
                        }
                    }
                }
            }
            // Returns null if anything above threw; in the flash case the encrypted copies made so
            // far are removed first.
            body = multipartBuilder.build();
        } catch (Exception e) {
            // postReport passes a null body to post(), which OkHttp refuses for POST, so its own
            // catch handles that case.
            if (isFlashProcess) {
                // 删除加密文件
                deleteFiles(paths);
            }
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Sends one field of requestParam as the query, and returns the reply's mileage when its code
     * is "1", else "".
     */
    public String getMileage(String requestParam) {
        String mileage = "";
        String materialCodeKey = ServerConfig.isProduction ? ServerConfig.getMileageEndpoint : ServerConfig.getMileageUrl;
        materialCodeKey = ApiClientHelper.buildUrl(materialCodeKey, "", FileUtils.getJsonString(requestParam, ""));
        String response = getForString(materialCodeKey, true, true, "", true);
        if (TextUtils.isEmpty(response)) {
            return mileage;
        }
        String code = FileUtils.getJsonString(response, "code");
        if ("1".equals(code)) {
            mileage = FileUtils.getJsonString(response, "mileage");
        }
        return mileage;
    }

    /**
     * Reads randomNumber and one more field from the JSON requestParam. If parsing fails, both
     * stay empty and the request is still sent. Returns the reply's pin when its code is "1", else
     * "".
     */
    public String getVehicleMilePin(String requestParam) {
        String pin = "";
        String vmpKey = ServerConfig.isProduction ? ServerConfig.instMilPinUrl : ServerConfig.instMilPinEndpoint;
        String vin = "";
        String randomNumber = "";
        try {
            JSONObject jsonObject = new JSONObject(requestParam);
            vin = jsonObject.getString("");
            randomNumber = jsonObject.getString("randomNumber");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        vmpKey = ApiClientHelper.buildUrl(vmpKey, "", vin, "randomNumber", randomNumber);
        // Only the two extracted values are logged here, and getForString logs the reply body
        // afterward.
        AppLogger.getInstance(context).log(logTag, "getVehicleMilePin..vin=" + vin + "---randomNumber=" + randomNumber, false);
        String response = getForString(vmpKey, true, true, "", true);
        if (TextUtils.isEmpty(response)) {
            return pin;
        }
        String code = FileUtils.getJsonString(response, "code");
        if ("1".equals(code)) {
            pin = FileUtils.getJsonString(response, "pin");
        }
        return pin;
    }

    /**
     * Asks for the factory-configuration file address, logging a null reply and a reply whose code
     * is not "1" with separate messages. Either way the result is returned, so callers must check
     * for null and for the code themselves.
     */
    public ProgressResultInfo getXmlAppliesAddress(String strJsonXml) {
        String url = ServerConfig.isProduction ? ApiClientHelper.buildUrl(ServerConfig.xmlAppliesEndpoint, "", strJsonXml) : ApiClientHelper.buildUrl(ServerConfig.xmlAppliesUrl, "", strJsonXml);
        AppLogger.getInstance(context).log(logTag, "getXmlAppliesAddress..url=" + url, false);
        FlashProcessHolder.instance.getCheryFlashProcessBean("REQUEST_XML_ADDRESS").setProcessTitle(context.getResources().getString(R.string.chery_report_process_request_xml_address));
        FlashProcessHolder.instance.getCheryFlashProcessBean("REQUEST_XML_ADDRESS").setRequestParams(strJsonXml);
        ProgressResultInfo progressResultInfo = (ProgressResultInfo) getForObject(url, ProgressResultInfo.class, true, true, "REQUEST_XML_ADDRESS", FileUtils.isFlashProcess(context));
        if (progressResultInfo == null) {
            AppLogger.getInstance(context).log(logTag, "服务器异常，获取出厂配置文件失败", false);
        } else if (!"1".equals(progressResultInfo.getCode())) {
            AppLogger.getInstance(context).log(logTag, "未获得出厂配置文件", false);
        }
        return progressResultInfo;
    }

    /**
     * POSTs param as JSON with cookie and token, over SSL in production or when networkReady is
     * set, and returns the parsed KeyResponse or null.
     */
    public KeyResponse queryVehicleInfo(String param) {
        String infoKey = ServerConfig.isProduction ? ServerConfig.zipKeyUrl : ServerConfig.zipKeyEndpoint;
        KeyResponse keyResponse = (KeyResponse) postForObject(infoKey, param, KeyResponse.class, true, true, "", true);
        return keyResponse;
    }

    /**
     * Logs in first; an empty or null cookie returns null before anything is posted. Then it POSTs
     * SerialCode and DealerCode with the fresh cookie, no token header and the plain client,
     * recording the step as registration.
     */
    public BaseResponse registerToVds(String applySerialNo, String dealerCode) {
        // getToken returns the cookie, not a token, and has already stored it, which is where
        // postForObject reads it from.
        String token = getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        String infoParam = FileUtils.buildJson("SerialCode", applySerialNo, "DealerCode", dealerCode);
        FlashProcessHolder.instance.getCheryFlashProcessBean("REGISTER").setProcessTitle(context.getResources().getString(R.string.chery_report_process_register));
        FlashProcessHolder.instance.getCheryFlashProcessBean("REGISTER").setRequestParams(infoParam);
        String diagInfoKey = ServerConfig.isProduction ? ServerConfig.diagInfoEndpoint : ServerConfig.diagInfoUrl;
        AppLogger.getInstance(context).log(logTag, "registerToVds..params=" + infoParam, false);
        BaseResponse baseResponse = (BaseResponse) postForObject(diagInfoKey, infoParam, BaseResponse.class, true, false, "REGISTER", false);
        return baseResponse;
    }

    /**
     * Uses the same login gate, then sends the first of params' file paths as a multipart file
     * with four text fields through the inherited httpManager, with the cookie as a hand-built
     * header. If that file does not exist, nothing is sent and null is returned. An empty path
     * list throws from get(0), which sits outside the try.
     */
    public BaseResponse registerToVdsNew(VdsRegisterParams params) {
        String token = getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        String diagInfoKey = ServerConfig.isProduction ? ServerConfig.addDiagInfoEndpoint : ServerConfig.addDiagInfoUrl;
        String zipPath = params.getFilePaths().get(0);
        AppLogger.getInstance(context).log(logTag, "registerToVdsNew..params=" + params.toString() + "--url=" + diagInfoKey, false);
        BaseResponse baseResponse = null;
        try {
            File reportFile = new File(zipPath);
            if (reportFile.exists()) {
                String cookie = PreferenceHelper.getInstance(context).getString("CHERY_TEST_COKIE");
                RequestParams requestParams = new RequestParams();
                requestParams.putFile("file", reportFile);
                requestParams.put("SerialCode", params.getSerialCode());
                requestParams.put("DealerCode", params.getDealerCode());
                requestParams.put("Name", params.getName());
                requestParams.put("Phone", params.getPhone());
                // Only the name and value are supplied and no header elements are given, which is
                // all that a single header line needs.
                Header[] headers = {
                        new Header() {
                            @Override
                            public HeaderElement[] getElements() throws ParseException {
                                return new HeaderElement[0];
                            }

                            @Override
                            public String getName() {
                                return "Cookie";
                            }

                            @Override
                            public String getValue() {
                                return cookie;
                            }
                        }
                };
                String response = httpManager.post(diagInfoKey, requestParams, headers);
                AppLogger.getInstance(context).log(logTag, "registerToVdsNew..response..--body=" + response, false);
                // A failing post or parse throws into the catch below and leaves baseResponse
                // null.
                baseResponse = parseJson(response, BaseResponse.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseResponse;
    }

    /**
     * Initialises CyberSDK against the externals address with the given credentials and chain
     * flags. If a certificate already exists for userId, it applies for a new one with a CSR whose
     * serial number is the SHA-256 hex of serialNoSource and whose common name is adminCode.
     * Returns true when the apply call returns 0, and also true when no certificate exists for
     * userId, in which case nothing is applied. Returns false when initialisation returns non-zero
     * or an exception is caught.
     */
    public boolean applyCertificate(KeyAlgorithm keyAlgorithm, String userId, String pin, String serialNoSource, String adminCode, int certChainFlags, String organizationRealm, String user, String pass) {
        String url = ServerConfig.isProduction ? ServerConfig.externalsEndpoint : ServerConfig.externalsUrl;
        // Gives 64 lowercase hex characters whatever the input length, since a SHA-256 digest has
        // 32 bytes; this line sits outside the try, so an exception from sha256Hex escapes the
        // method.
        String serialNo = sha256Hex(serialNoSource.getBytes());
        // The pin is masked in this log line, and userId and the hashed serial are written in
        // clear.
        AppLogger.getInstance(context).log(logTag, "url=" + url + "" + serialNo + ",userId=" + userId + ",pin=***,certChainFlags=" + certChainFlags, false);
        boolean applySuccess = false;
        try {
            int initCode = CyberSDK.getInstance().initServiceWithAuth(context, url, ClientType.SC_Client_Diagnostic, "diagnosis",
                    certChainFlags, user, pass);
            if (initCode != 0) {
                AppLogger.getInstance(context).log(logTag, "applyCertificate initCode=" + initCode, false);
                return applySuccess;
            }
            boolean exist = CyberSDK.getInstance().checkCertificateExist(userId);
            if (exist) {
                CSRInfo csrInfo = new CSRInfo();
                csrInfo.setSubjectInfo(new SubjectInfo().newBuilder()
                        .setCountry("").setOrganization("vendor CA")
                        .setDomainComponent1(organizationRealm).setDomainComponent2("diagnosis")
                        .setDomainComponent3("diagnosis").setSerialNumber(serialNo)
                        .setCommonName(adminCode).build());
                int certCode = CyberSDK.getInstance().applyCertificate(userId, pin, keyAlgorithm, csrInfo);
                String.format("", certCode);
                AppLogger.getInstance(context).log(logTag, "applyCertificate=" + certCode, false);
                if (certCode == 0) {
                    applySuccess = true;
                }
            } else {
                // 设备证书不存在
                AppLogger.getInstance(context).log(logTag, "", false);
                applySuccess = true;
            }
            return applySuccess;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return applySuccess;
    }

    /**
     * Returns the lowercase hex text of the digest of data. If the algorithm is unavailable, the
     * checked exception is rethrown as an unchecked RuntimeException to the caller.
     */
    public final String sha256Hex(byte[] data) {
        try {
            byte[] hash;
            MessageDigest digest = MessageDigest.getInstance("SHA256");
            hash = digest.digest(data);
            return Hex.toHexString(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Probes the SSL client with a GET to a fixed test address and logs the status and body. It
     * returns nothing and changes no stored state.
     */
    public void testSsl() {
        OkHttpClient client = HttpsCertificateIgnoredUtil.getInstance().getSslClient();
        String url = "https://cdmsapi.vendor.example/vds/vds/ssl/api/v1/externals/sslTest";
        String cookie = "";
        String token = "";
        Request.Builder builder = new Request.Builder().header("Cookie", cookie);
        builder.header("SecurityToken", token);
        Request request = builder.url(url).get().build();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            String body = response.body().string();
            AppLogger.getInstance(context).log(logTag, "testSSL..response.." + response.isSuccessful() + "---" + body, false);
        } catch (Exception e) {
            AppLogger.getInstance(context).log(logTag, e.getMessage(), false);
            e.printStackTrace();
        }
    }

    /**
     * POSTs result as JSON with cookie and token, over SSL in production or when networkReady is
     * set, and returns the parsed reply or null.
     */
    public BaseResponse reStartResult(String result) {
        String reStartKey = ServerConfig.isProduction ? ServerConfig.reStartEndpoint : ServerConfig.reStartUrl;
        BaseResponse baseResponse = (BaseResponse) postForObject(reStartKey, result, BaseResponse.class, true, true, "", true);
        return baseResponse;
    }

    /**
     * Records the step, then copies each Detail entry's fields into EcuInfo objects and attaches
     * the list to the step for display. The original result string is posted unchanged. An entry
     * missing any of the fields throws JSONException, so no list is attached, but the upload still
     * goes ahead.
     */
    public BaseResponse uploadEcuInfo(String result) {
        AppLogger.getInstance(context).log(logTag, "" + result, false);
        FlashProcessHolder.instance.getCheryFlashProcessBean("UPLOAD_ECU_INFO").setProcessTitle(context.getResources().getString(R.string.chery_report_process_upload_ecu_info));
        FlashProcessHolder.instance.getCheryFlashProcessBean("UPLOAD_ECU_INFO").setRequestParams(result);
        try {
            JSONArray jsonArray = FileUtils.getJsonArray(result, "Detail");
            BaseWsResult baseWsResult = new BaseWsResult();
            List<EcuInfo> ecuInfos = new ArrayList<>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    EcuInfo ecuInfo = new EcuInfo();
                    ecuInfo.setEcu(jsonArray.getJSONObject(i).getString(""));
                    ecuInfo.setAsm(jsonArray.getJSONObject(i).getString(""));
                    ecuInfo.setCalPn(jsonArray.getJSONObject(i).getString(""));
                    ecuInfo.setCalVer(jsonArray.getJSONObject(i).getString(""));
                    ecuInfo.setHardWare1(jsonArray.getJSONObject(i).getString("HardWare1"));
                    ecuInfo.setPartNumber(jsonArray.getJSONObject(i).getString("PartNumber"));
                    ecuInfo.setSoftWare1(jsonArray.getJSONObject(i).getString("SoftWare1"));
                    ecuInfo.setSupplierCode(jsonArray.getJSONObject(i).getString("SupplierCode"));
                    ecuInfo.setSwPn(jsonArray.getJSONObject(i).getString(""));
                    ecuInfos.add(ecuInfo);
                }
                baseWsResult.setDetail(ecuInfos);
                FlashProcessHolder.instance.getCheryFlashProcessBean("UPLOAD_ECU_INFO").setOntherInfo(baseWsResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String ecuInfoUploadKey = ServerConfig.isProduction ? ServerConfig.controllerReportEndpoint : ServerConfig.controllerReportUrl;
        BaseResponse baseResponse = (BaseResponse) postForObject(ecuInfoUploadKey, result, BaseResponse.class, true, true, "UPLOAD_ECU_INFO", FileUtils.isFlashProcess(context));
        return baseResponse;
    }

    /**
     * Parses result the same way as uploadEcuInfo and posts it unchanged. This method sets no
     * title for its tag, so the reply body is stored only if that step already has one.
     */
    public BaseResponse uploadEcuInfoAfterFlash(String result) {
        AppLogger.getInstance(context).log(logTag, "" + result, false);
        try {
            JSONArray jsonArray = FileUtils.getJsonArray(result, "Detail");
            BaseWsResult baseWsResult = new BaseWsResult();
            List<EcuInfo> ecuInfos = new ArrayList<>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    EcuInfo ecuInfo = new EcuInfo();
                    ecuInfo.setEcu(jsonArray.getJSONObject(i).getString(""));
                    ecuInfo.setAsm(jsonArray.getJSONObject(i).getString(""));
                    ecuInfo.setCalPn(jsonArray.getJSONObject(i).getString(""));
                    ecuInfo.setCalVer(jsonArray.getJSONObject(i).getString(""));
                    ecuInfo.setHardWare1(jsonArray.getJSONObject(i).getString("HardWare1"));
                    ecuInfo.setPartNumber(jsonArray.getJSONObject(i).getString("PartNumber"));
                    ecuInfo.setSoftWare1(jsonArray.getJSONObject(i).getString("SoftWare1"));
                    ecuInfo.setSupplierCode(jsonArray.getJSONObject(i).getString("SupplierCode"));
                    ecuInfo.setSwPn(jsonArray.getJSONObject(i).getString(""));
                    ecuInfos.add(ecuInfo);
                }
                baseWsResult.setDetail(ecuInfos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String ecuInfoUploadKey = ServerConfig.isProduction ? ServerConfig.controllerReportEndpoint : ServerConfig.controllerReportUrl;
        BaseResponse baseResponse = (BaseResponse) postForObject(ecuInfoUploadKey, result, BaseResponse.class, true, true, "UPLOAD_ECU_INFO_AFTER_FLASH", FileUtils.isFlashProcess(context));
        return baseResponse;
    }

    /**
     * condition doubles as the flash-process flag for postReport. When true, the stored key
     * version is added to the report address and the files are encrypted; when false, the plain
     * report address and the original files are used. hasResultFlag 1 keeps a key-refresh retry on
     * the report address.
     */
    public BaseResponse uploadReport(String records, boolean condition, String... paths) {
        String reportUrl = "";
        if (condition) {
            String version = PreferenceHelper.getInstance(context).getString("secret_key_version_report");
            if (TextUtils.isEmpty(version)) {
                version = "";
            }
            reportUrl = ServerConfig.isProduction ? ApiClientHelper.buildUrl(ServerConfig.reportEndpoint, "", version) : ApiClientHelper.buildUrl(ServerConfig.reportUrl, "", version);
        } else {
            reportUrl = ServerConfig.isProduction ? ServerConfig.reportEndpoint : ServerConfig.reportUrl;
        }
        BaseResponse baseResponse = postReport(records, reportUrl, condition, 1, paths);
        return baseResponse;
    }

    /**
     * Sends one multipart POST with token and cookie. On a 2xx reply with code "3", it refreshes
     * the report key and sends the rebuilt upload once more to an address carrying the new key
     * version: the upgrade-result address for hasResultFlag 0, the report address otherwise. A
     * failed refresh or a non-2xx retry returns the first code-"3" reply. A non-2xx first reply or
     * an exception gives null.
     */
    public BaseResponse postReport(String records, String reportUrl, boolean isFlashProcess, int hasResultFlag, String... paths) {
        String cookie = PreferenceHelper.getInstance(context).getString("CHERY_TEST_COKIE");
        String token = PreferenceHelper.getInstance(context).getString("CHERY_TEST_TOKEN");
        OkHttpClient client = null;
        if (isFlashProcess && (ServerConfig.isProduction || ServerConfig.networkReady)) {
            client = HttpsCertificateIgnoredUtil.getInstance().getSslClient();
        } else {
            client = HttpsCertificateIgnoredUtil.getInstance().getClient();
        }
        AppLogger.getInstance(context).log(logTag, "getPostResponse..params=" + records + "---url=" + reportUrl, false);
        BaseResponse baseResponse = null;
        try {
            // buildUploadBody returns null on failure, and post() then throws, which lands in the
            // catch below.
            RequestBody body = buildUploadBody(records, isFlashProcess, paths);
            Request.Builder builder = new Request.Builder();
            builder.header("SecurityToken", token);
            builder.header("Cookie", cookie);
            Request request = builder.url(reportUrl).post(body).build();
            Call call = client.newCall(request);
            Response response = call.execute();
            String temp = response.body().string();
            if (response.isSuccessful()) {
                baseResponse = parseJson(temp, BaseResponse.class);
                if (baseResponse != null && "3".equals(baseResponse.getCode())) {
                    // ensureReportSecretKey deletes the encrypted copies before fetching the new
                    // key, so the buildUploadBody call below encrypts the originals again with
                    // that key.
                    if (ensureReportSecretKey(paths)) {
                        String version = PreferenceHelper.getInstance(context).getString("secret_key_version_report");
                        if (TextUtils.isEmpty(version)) {
                            // Fallback version used when none has been stored yet.
                            version = "V004-AES128-1687839278";
                        }
                        if (hasResultFlag == 0) {
                            reportUrl = ServerConfig.isProduction ? ApiClientHelper.buildUrl(ServerConfig.upgradeResultEndpoint, "", version) : ApiClientHelper.buildUrl(ServerConfig.upgradeResultUrl, "", version);
                        } else {
                            reportUrl = ServerConfig.isProduction ? ApiClientHelper.buildUrl(ServerConfig.reportEndpoint, "", version) : ApiClientHelper.buildUrl(ServerConfig.reportUrl, "", version);
                        }
                        builder = new Request.Builder();
                        builder.header("SecurityToken", token);
                        builder.header("Cookie", cookie);
                        request = builder.url(reportUrl).post(buildUploadBody(records, isFlashProcess, paths)).build();
                        call = client.newCall(request);
                        response = call.execute();
                        if (response.isSuccessful()) {
                            temp = response.body().string();
                            baseResponse = parseJson(temp, BaseResponse.class);
                        }
                    }
                    // Only a successful retry whose body parseJson cannot read gets here with
                    // null, and it is reported as code "2".
                    if (baseResponse == null) {
                        baseResponse = new BaseResponse();
                        baseResponse.setCode("2");
                    }
                }
            }
            // When the retry was not 2xx, temp still holds the first reply's body, so this line
            // can log the old body next to the new status.
            AppLogger.getInstance(context).log(logTag, "getPostResponse..response.." + response.isSuccessful() + "--body=" + temp + "---code=" + response.code(), false);
        } catch (Exception e) {
            AppLogger.getInstance(context).log(logTag, "报告上传异常=" + e.toString(), false);
            e.printStackTrace();
        }
        // Runs after success, failure and caught exceptions alike; in the non-flash case no
        // encrypted copies were made.
        if (isFlashProcess) {
            // 删除加密文件
            deleteFiles(paths);
        }
        return baseResponse;
    }

    /**
     * Here records is a file path, handed to postReport as its only upload file. An empty value,
     * or one containing COMMERCIAL, posts result as plain JSON through uploadUpgradeResult
     * instead. The step is recorded on FlashProcessHolder.logInstance, not instance, and
     * hasResultFlag 0 sends a key-refresh retry to the upgrade-result address.
     */
    public BaseResponse uploadUpgradeLog(String result, String records) {
        boolean isFrameLog = TextUtils.isEmpty(records) || records.contains("COMMERCIAL");
        if (isFrameLog) {
            return uploadUpgradeResult(result);
        }
        boolean isFlashProcess = FileUtils.isFlashProcess(context);
        String resultUrl = "";
        BaseResponse baseResponse = null;
        try {
            FlashProcessHolder.logInstance.getCheryFlashProcessBean("UPLOAD_UPGRADE_RESULT").setProcessTitle(context.getResources().getString(R.string.chery_report_process_upload_upgrade_result));
            FlashProcessHolder.logInstance.getCheryFlashProcessBean("UPLOAD_UPGRADE_RESULT").setRequestParams(result);
            if (isFlashProcess) {
                String version = PreferenceHelper.getInstance(context).getString("secret_key_version_report");
                if (TextUtils.isEmpty(version)) {
                    version = "V004-AES128-1687839278";
                }
                resultUrl = ServerConfig.isProduction ? ApiClientHelper.buildUrl(ServerConfig.upgradeResultEndpoint, "", version) : ApiClientHelper.buildUrl(ServerConfig.upgradeResultUrl, "", version);
            } else {
                resultUrl = ServerConfig.isProduction ? ServerConfig.upgradeResultEndpoint : ServerConfig.upgradeResultUrl;
            }
            // postReport catches its own failures and returns null, so this catch mainly covers
            // the step setup and resource lookups above.
            baseResponse = postReport(result, resultUrl, isFlashProcess, 0, records);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.getInstance(context).log(logTag, "刷写日志上传异常=" + e.toString(), false);
            FlashProcessHolder.logInstance.getCheryFlashProcessBean("UPLOAD_UPGRADE_RESULT").setResponseBody(e.toString());
        }
        return baseResponse;
    }

    /**
     * POSTs result as JSON with cookie and token to the upgrade-result address, over SSL when
     * running in the flash process, and returns the parsed reply or null.
     */
    public BaseResponse uploadUpgradeResult(String result) {
        String resultUrl = ServerConfig.isProduction ? ServerConfig.upgradeResultEndpoint : ServerConfig.upgradeResultUrl;
        AppLogger.getInstance(context).log(logTag, "uploadUpgradeResult..result=" + result, false);
        BaseResponse baseResponse = null;
        baseResponse = (BaseResponse) postForObject(resultUrl, result, BaseResponse.class, true, true, "UPLOAD_UPGRADE_RESULT", FileUtils.isFlashProcess(context));
        return baseResponse;
    }

    /**
     * Works like uploadUpgradeLog, but the caller supplies the flash-process flag and the step is
     * recorded on FlashProcessHolder.instance. When records is empty or contains COMMERCIAL,
     * result is posted as JSON without a file.
     */
    public BaseResponse uploadUpgradeResultWithFile(String result, boolean isFlashProcess, String records) {
        boolean isFrameLog = TextUtils.isEmpty(records) || records.contains("COMMERCIAL");
        if (isFrameLog) {
            return uploadUpgradeResult(result);
        }
        AppLogger.getInstance(context).log(logTag, "uploadUpgradeResult result:" + result, false);
        String resultUrl = "";
        BaseResponse baseResponse = null;
        try {
            FlashProcessHolder.instance.getCheryFlashProcessBean("UPLOAD_UPGRADE_RESULT").setProcessTitle(context.getResources().getString(R.string.chery_report_process_upload_upgrade_result));
            FlashProcessHolder.instance.getCheryFlashProcessBean("UPLOAD_UPGRADE_RESULT").setRequestParams(result);
            if (isFlashProcess) {
                String version = PreferenceHelper.getInstance(context).getString("secret_key_version_report");
                if (TextUtils.isEmpty(version)) {
                    version = "V004-AES128-1687839278";
                }
                resultUrl = ServerConfig.isProduction ? ApiClientHelper.buildUrl(ServerConfig.upgradeResultEndpoint, "", version) : ApiClientHelper.buildUrl(ServerConfig.upgradeResultUrl, "", version);
            } else {
                resultUrl = ServerConfig.isProduction ? ServerConfig.upgradeResultEndpoint : ServerConfig.upgradeResultUrl;
            }
            baseResponse = postReport(result, resultUrl, isFlashProcess, 0, records);
        } catch (Exception e) {
            e.printStackTrace();
            // postReport already deletes the copies after each of its own runs; this covers
            // exceptions thrown around it, where the encrypted copy could otherwise stay in the
            // cache.
            if (isFlashProcess) {
                deleteFiles(records);
            }
            AppLogger.getInstance(context).log(logTag, "刷写日志上传异常=" + e.toString(), false);
            FlashProcessHolder.instance.getCheryFlashProcessBean("UPLOAD_UPGRADE_RESULT").setResponseBody(e.toString());
        }
        return baseResponse;
    }
}
