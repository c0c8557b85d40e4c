/*
 * Turns a JSON string of diagnostic service requests into one JSON result string. send parses the
 * requests, runs each request's configured before-send hooks, and hands the list to
 * processDosRequestList. That method sends a single request to processDosRequest; two or more
 * requests must all be URL-only or all web-view. processDosRequest either answers locally from SGW
 * certificate files, returns signed URLs, opens a web-view activity, or performs HTTP through
 * sendRequest, which short-circuits with JSON error bodies and reports failures as feedback.
 * After-send hooks may then replace the result. The class also holds a shared static thread pool,
 * a retrying CC-token upload and a config lookup across built-in keys, properties files and shared
 * preferences.
 */
package com.renvenix.diagnostic.online.business;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renvenix.diagnostic.online.activity.DiagnosticOnlineBaseWebViewActivity;

import app.model.NameValuePair2;
import app.model.FormItem;
import lib.core.support.ClassLoaderUtil;
import app.log.Logger;
import app.log.LoggerFactory;
import app.http.HttpFacade;
import app.http.HttpHeaderUtil;
import app.http.HttpMethod;
import app.http.HttpRequest;
import app.http.HttpResponse2;
import app.http.HttpReturnType;
import app.util.DigestUtil;
import lib.core.util.JsonEscapeUtil;
import app.util.ParseUtil;
import app.util.ReflectUtil;
import app.util.StringUtil;
import app.util.ThrowableUtil;
import app.util.UrlUtil;
import app.dos.request.DosHttpRequest;
import app.dos.request.RequestType;
import app.dos.request.ServiceDefinition;
import app.http.business.DosHttpBusiness;
import app.http.business.FeedbackSender;
import app.http.business.SignedTokenFactory;
import diagnostic.online.preference.ProviderPreferences;
import app.http.convert.HttpReturnCodeInfo;
import app.http.convert.ResponseConverter;
import app.http.url.DiagnosticUrlBuilder;
import app.response.codes.AppContextUtil;
import app.response.codes.CipherConfig;
import app.response.codes.DeviceIdentity;
import app.response.codes.DiagnosticOnlineUtil;
import app.response.codes.HttpReturnCodeCategory;
import app.response.codes.ReturnCodes;
import app.response.codes.ValueCodec;
import app.diagnostic.certificate.SgwCertificateManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * DiagnosticOnlineBusiness
 */
public class DiagnosticOnlineBusiness {
    
    /**
     * Tag for android.util.Log, used instead of LOGGER when addTaskToExecutor is called with
     * hasLogImpl set to true.
     */
    public static final String TAG = DiagnosticOnlineBusiness.class.getName();
    
    /**
     * Single static logger shared by every method and by the thread factory; most logging calls
     * are guarded by its debug flag.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(DiagnosticOnlineBusiness.class.getName());
    
    /**
     * Accessor every method in this class uses to reach LOGGER.
     */
    public static Logger getLogger() {
        return LOGGER;
    }
    
    /**
     * Add task to common thread pool
     * 
     * @param command runnable command
     * @return true is success, false is failure
     */
    public static boolean addTask(Runnable command) {
        // Uses hasLogImpl=false, so a rejected or failing submission is reported through LOGGER
        // rather than android.util.Log.
        return addTaskToExecutor(command, false);
    }
    
    /**
     * Add task to common thread pool
     * 
     * @param command runnable command
     * @param hasLogImpl true has log implementation, false does not have log implementation
     * @return true is success, false is failure
     */
    public static boolean addTaskToExecutor(Runnable command, boolean hasLogImpl) {
        // Catches any Throwable from execute, including the rejection thrown when 30 threads are
        // busy and 30 tasks are already queued, and turns it into a false return instead of
        // letting it reach the caller.
        boolean result = false;
        try {
            EXECUTOR.execute(command);
            result = true;
        } catch (Throwable t) {
            if (hasLogImpl) {
                // Goes straight to android.util.Log with TAG so this path never touches LOGGER.
                Log.e(TAG, DiagnosticOnlineBusiness.class.getSimpleName() + ".addTaskToExecutor isFormLogImpl=true runnable=" + command, t); // NOSONAR
            } else {
                getLogger().error(DiagnosticOnlineBusiness.class.getSimpleName() + ".addTaskToExecutor runnable=" + command, t);
            }
            result = false;
        }
        return result;
    }
    
    /**
     * Shared factory for EXECUTOR. It is initialised before the static block below because static
     * initialisers run in source order, so the pool never sees a null factory.
     */
    public static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        
        // One counter for all threads this factory creates, so names run Thread#1, Thread#2 and so
        // on across the life of the process.
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        
        /**@see java.util.concurrent.ThreadFactory#newThread(java.lang.Runnable)*/
        @Override
        public Thread newThread(Runnable r) {
            // getAndIncrement hands each call a distinct number, even when threads are created
            // concurrently.
            final String threadName = "DiagnosticOnlineBusiness.ThreadPoolExecutor.Thread#" + threadNumber.getAndIncrement(); // NOSONAR
            // These messages are written at info level but only appear while debug logging is
            // enabled.
            if (getLogger().isDebugEnabled()) {
                getLogger().info(threadName + " start to create ...");
            }
            Thread thread = new Thread(r, threadName);
            if (getLogger().isDebugEnabled()) {
                getLogger().info(threadName + " start to create end");
            }
            return thread;
        }
    };
    
    /**
     * Assigned once in the static block below; every addTask call submits to this one pool.
     */
    public static final ExecutorService EXECUTOR;
    
    static {
        
        // With ThreadPoolExecutor, tasks 1 to 3 each get a new core thread, tasks 4 to 33 wait in
        // the 30-slot queue, and only then are extra threads created, up to 30 in total. A further
        // task is rejected, which addTaskToExecutor reports as false.
        final int corePoolSize = 3;
        final int maximumPoolSize = 30;
        // Threads that stay idle for 3 seconds exit. The allowCoreThreadTimeOut call below extends
        // this to the 3 core threads, so an idle pool ends up holding no threads.
        final long keepAliveTime = 3L;
        final int capacity = 30;
        final TimeUnit unit = TimeUnit.SECONDS;
        
        EXECUTOR = new ThreadPoolExecutor(
                corePoolSize,
                maximumPoolSize,
                keepAliveTime,
                unit,
                new LinkedBlockingQueue<Runnable>(capacity),
                THREAD_FACTORY);
        
        try {
            // The cast to ThreadPoolExecutor is needed because the field is declared as
            // ExecutorService.
            if (EXECUTOR instanceof ThreadPoolExecutor) {
                /*
                 * (corePoolSize = 3, maximumPoolSize=30) if you want to make
                 * sure all the threads can be cleared, call the allowCoreThreadTimeOut
                 * method.
                 */
                ((ThreadPoolExecutor) EXECUTOR).allowCoreThreadTimeOut(true);
            }
        } catch (Throwable t) {
            // A failure here is only logged; EXECUTOR is already assigned and stays usable.
            getLogger().error(DiagnosticOnlineBusiness.class.getSimpleName() + " static allowCoreThreadTimeOut", t);
        }
    }
    
    /**
     * getSignKeyPair
     * 
     * @param httpRequest httpRequest
     * @return KeyValue.key=accessId KeyValue.value=signKey
     */
    public static NameValuePair2<String, String> getSignKeyPair(DosHttpRequest httpRequest) {
        
        // Key holds the access id and value holds the sign key. A null request returns this pair
        // without setting either.
        NameValuePair2<String, String> accessIdAndKeyPair = new NameValuePair2<String, String>();
        if (httpRequest != null) {
            Map<String, String> configs = httpRequest.getConfigs();
            String signKeyType = null;
            // A null or empty config map leaves signKeyType null, so the default CC branch is
            // used. The "config" branch below can therefore read configs without a null check,
            // because signKeyType is non-null only when configs is non-null.
            if (configs != null && !configs.isEmpty()) {
                signKeyType = configs.get("xdosSignKeyType");
            }
            
            // AccessId and signKey begin
            String signKey;
            // The type name is compared case-insensitively, so "CONFIG" also selects this branch.
            // Both values are read from the request's own configs, and either may be null if its
            // key is missing.
            if ("config".equalsIgnoreCase(signKeyType)) {
                accessIdAndKeyPair.setKey(configs.get("xdosAccessId"));
                signKey = configs.get("xdosSignKey");
            } else if ("dpuHardwareIdMd5".equalsIgnoreCase(signKeyType)) {
                // hardwareId md5 digest
                accessIdAndKeyPair.setKey("dpuHardwareIdMd5");
                // The access id is the literal mode name, and the sign key is the MD5 digest
                // string of the default DPU hardware id.
                signKey = DigestUtil.md5OfString(DeviceIdentity.getDefaultDpuHardwareId());
            } else {
                // default values or unknown values
                accessIdAndKeyPair.setKey(DeviceIdentity.getCc());
                // Any other type, or no type at all, uses the device CC as access id and the CC
                // token as sign key.
                signKey = DeviceIdentity.getCcToken();
            }
            // AccessId and signKey end
            accessIdAndKeyPair.setValue(signKey);
        } // end if
        
        return accessIdAndKeyPair;
    }
    
    /**
     * getUrlWebViewIntentClass
     * 
     * @param dosHttpRequest dosHttpRequest
     * @return Explicit intent
     */
    public static Class<?> getUrlWebViewIntentClass(DosHttpRequest dosHttpRequest) {
        
        // Resolves the activity in three steps: the class named in the request config
        // "urlWebViewIntentClass", then AppContextUtil's activity class, then
        // DiagnosticOnlineBaseWebViewActivity. Because the last step is a class literal, the
        // method cannot return null.
        Class<?> dosActivityClass = null;
        
        if (dosHttpRequest != null && dosHttpRequest.getConfigs() != null
                && dosHttpRequest.getConfigs().containsKey("urlWebViewIntentClass")) {
            String urlWebViewIntentClass = dosHttpRequest.getConfigs().get("urlWebViewIntentClass");
            try {
                // A blank class name is skipped without logging, and the method falls back to the
                // next source.
                if (!StringUtil.isBlank(urlWebViewIntentClass)) {
                    dosActivityClass = ClassLoaderUtil.loadClass(urlWebViewIntentClass);
                }
            } catch (Throwable t) {
                // A class that cannot be loaded is logged and the method falls through to the next
                // source instead of failing.
                getLogger().error("getUrlWebViewIntentClass: urlWebViewIntentClass=" + urlWebViewIntentClass, t);
            }
        }
        
        if (dosActivityClass == null) {
            dosActivityClass = AppContextUtil.getActivityClass();
        }
        
        if (dosActivityClass == null) {
            dosActivityClass = DiagnosticOnlineBaseWebViewActivity.class;
        }
        
        return dosActivityClass;
    }
    
    /**
     * upload cc and cc token to SoftServer synchronous service
     * 
     * @param signKey AccessKey
     * @param cc cc
     * @return responseCcToken the CC token uploaded to response
     */
    public static synchronized String uploadCcToken(String signKey, String cc) {
        
        // Returns "" when no attempt produces a token. The method is synchronized on the class, so
        // concurrent callers upload one at a time.
        String responseCcToken = "";
        
        //return immediately if the responseCcToken has responded within maxAttempts
        final int maxAttempts = 3;
        int attemptCount = 0;
        // The code starts as INTERNAL_SERVER_ERROR, and it is only replaced when a response map
        // with at least one entry arrives.
        int code = ReturnCodes.INTERNAL_SERVER_ERROR.getReturnCode();
        // Makes at most 3 calls. Attempt 0 runs at once, attempt 1 after 3 s and attempt 2 after 5
        // s, so a caller can block for about 8 s plus three network round trips.
        while (attemptCount < maxAttempts) {
            try {
                if (attemptCount != 0) {
                    // wait 3 seconds before the second attempt, 5 seconds before the third
                    long timeout = (attemptCount == 1) ? 3000L : 5000L;
                    try {
                        
                        // An interrupted sleep is ignored and the next attempt starts at once.
                        Thread.sleep(timeout);
                    } catch (Throwable t) {
                        //ignore it
                    }
                }
                Map<String, String> responseMap = uploadCcTokenCore(signKey, cc);
                // A null map counts as -1 and an empty map as 0; in both cases the token and code
                // from the previous attempt are kept.
                int fieldCount= (responseMap == null) ? -1 : responseMap.size();
                if (fieldCount >= 1) {
                    // A missing "data" key yields null, which the blank check below treats the
                    // same as an empty token.
                    responseCcToken = responseMap.get("data");
                    String codeStr = responseMap.get("code");
                    // A missing or non-numeric code falls back to INTERNAL_SERVER_ERROR's numeric
                    // code.
                    code = ParseUtil.toIntWithDefault(codeStr, ReturnCodes.INTERNAL_SERVER_ERROR.getReturnCode());
                }
                // The upload is retried only when the token is still blank and
                // HttpReturnCodeCategory.isCategoryOne accepts the code. A non-blank token, or any
                // other code, ends the loop at once.
                if (StringUtil.isBlankOrNull(responseCcToken)
                            && HttpReturnCodeCategory.isCategoryOne(code)) {
                    attemptCount++;
                    continue;
                } else {
                    break;
                }
            } catch (Exception ex) {
                // Any exception stops all further attempts, and whatever token was read so far,
                // usually "", is returned. Only the cc is logged.
                getLogger().warn("httpCcTokenUp: accessId=" + cc);
                break;
            }
        }// End while
        return responseCcToken;
    }
    
    /**
     * upload cc and cc token to SoftServer synchronous service
     * 
     * @param signKey AccessKey, accessId, CertificateKey
     * @param cc cc
     * @return responseMap HTTP response object
     * @throws Exception Exception
     */
    public static Map<String, String> uploadCcTokenCore(String signKey, String cc) throws Exception {
        // This map is returned as-is when validation fails, holding just "code" and "message" and
        // no "data". uploadCcToken then sees a blank token.
        Map<String, String> responseMap = new HashMap<String, String>();
        
        // The cc must parse to a positive long; "0", for example, yields CC_ERROR. The same
        // numeric value is later signed into the token.
        final long ccLong = ParseUtil.toLong(cc);
        String deviceId = DeviceIdentity.getDeviceId();
        
        HttpReturnCodeInfo errorIrbCode = null;
        
        // Checks run in order cc, deviceId, signKey, and only the first failure is reported.
        if (ccLong <= 0) {
            if (getLogger().isDebugEnabled()) {
                getLogger().info("httpCcTokenUpCore: cc <= 0 cc=" + ccLong + " accessId=" + cc);
            }
            errorIrbCode = ReturnCodes.CC_ERROR;
        } else if (StringUtil.isBlankOrNull(deviceId)) {
            if (getLogger().isDebugEnabled()) {
                getLogger().info("httpCcTokenUpCore: StrUtil.isBlankOrNullStr(deviceId) cc=" + ccLong + " deviceId=" + deviceId);
            }
            errorIrbCode = ReturnCodes.DEVICE_ID_ERROR;
        } else if (StringUtil.isBlankOrNull(signKey)) {
            if (getLogger().isDebugEnabled()) {
                getLogger().info("httpCcTokenUpCore: StrUtil.isBlankOrNullStr(signKey) cc=" + ccLong + " deviceId=" + deviceId);
            }
            errorIrbCode = ReturnCodes.MISSING_SIGN_KEY_ERROR;
        }
        
        if (errorIrbCode != null) {
            responseMap.put("code", errorIrbCode.getCodeText());
            responseMap.put("message", errorIrbCode.getReasonPhrase());
        } else {
            String vciSn = DeviceIdentity.getVciSn();
            // A blank VCI serial number is replaced by a literal placeholder so the URL segment
            // that carries it is never empty.
            if (StringUtil.isBlankOrNull(vciSn)) {
                vciSn = "vciSn";
            }
            
            final String appId = AppContextUtil.getApplicationId();
            final String appVersionName = AppContextUtil.getApplicationVersionName();
            
            // Millisecond timestamp handed to the URL builder along with the other segments.
            final long timestamp = System.currentTimeMillis();
            final ServiceDefinition serviceDefinition = ServiceDefinition.COMMON_CONFIG_SERVICE_CC_TOKEN_UP;
            // The same base address is used for both the header map and the URL, so they always
            // refer to the same service host.
            final String protocolDomainPort = DiagnosticOnlineUtil.getProtocolDomainPort(
                    serviceDefinition.getServiceCode(),
                    serviceDefinition.getBizCode(),
                    serviceDefinition.getServiceVersion());
            // The flag pattern here (true, false, true) differs from the one processDosRequest
            // uses (true, true, false).
            Map<String, String> headerMap = DiagnosticOnlineUtil.createRequestHeaderMap(protocolDomainPort, null, true, false, true);
            
            // The fixed soft-code label, "V00.00" and "vin" values plus an empty list fill URL
            // slots this upload has no real data for; signKey is passed first.
            String urlPath = DiagnosticUrlBuilder.buildRestfulUrl(
                    signKey,
                    protocolDomainPort,
                    "DiagnosticOnline",
                    serviceDefinition.getServiceCode(),
                    serviceDefinition.getBizCode(),
                    serviceDefinition.getServiceVersion(),
                    vciSn,
                    cc,
                    appId,
                    appVersionName,
                    "diagnosticSoftCodes",
                    "V00.00",
                    "vin",
                    timestamp,
                    new ArrayList<>());
            
            final short ccTokenVersion = 1;
            // The ciphertext binds cc, signKey, deviceId, device model and token version 1, and is
            // built with the configured RSA public key.
            String ccTokenCiphertext = SignedTokenFactory.createSignedToken(
                    ccLong,
                    signKey,
                    deviceId,
                    DeviceIdentity.getDeviceModel(),
                    ccTokenVersion,
                    DiagnosticOnlineUtil.getRsaPublicKey());
            
            // Two text form fields are sent: the ciphertext and the plain deviceId.
            List<FormItem> formItems = new ArrayList<FormItem>();
            HttpReturnType httpReturnType = HttpReturnType.TEXT;
            
            String ccTokenUpCiphertextParameterName = "ccTokenUpCiphertext";
            formItems.add(new FormItem(httpReturnType.getHttpReturnType(), ccTokenUpCiphertextParameterName, ccTokenCiphertext));
            formItems.add(new FormItem(httpReturnType.getHttpReturnType(), "deviceId", deviceId));
            
            int httpConnectTimeout = DiagnosticOnlineUtil.getHttpConnectTimeout();
            int httpReadTimeout = DiagnosticOnlineUtil.getHttpReadTimeout();
            Map<String, List<String>> headers = HttpHeaderUtil.toMultiValueMap(headerMap);
            // sendPostRequest converts every Throwable into a string, so an HTTP failure arrives
            // here as JSON text rather than as an exception.
            String resultJsonStr = DiagnosticOnlineBusiness.sendPostRequest(
                    urlPath,
                    headers,
                    formItems,
                    httpConnectTimeout,
                    httpReadTimeout,
                    httpReturnType.getHttpReturnType(),
                    null);
            if (getLogger().isDebugEnabled()) {
                getLogger().debug("httpCcTokenUpCore: fullUrl=" + urlPath + " resultJsonStr=" + resultJsonStr);
            }
            // Replaces the validation map completely; the parsed "data" entry is what
            // uploadCcToken reads as the token.
            responseMap = StringUtil.jsonToMap(resultJsonStr);
            String responseData = responseMap.get("data");
            if (getLogger().isDebugEnabled()) {
                getLogger().debug("httpCcTokenUpCore: ccTokenCiphertext=" + responseData);
            }
        }
        
        return responseMap;
    }
    
    /**
     * Get value from environment
     * 
     * @param keyName keyName
     * @return value
     */
    public static String getValueFromEnvironment(String keyName) {
        // Passing null for both the source and the type selects the built-in lookup branch.
        final String propertiesPathOrSharedPreferencesName = null;
        final String valueType = null;
        return getValueFromEnvironment(propertiesPathOrSharedPreferencesName, keyName, valueType);
    }
    
    /**
     * Get value from environment
     * 
     * @param propertiesPathOrSharedPreferencesName propertiesPathOrSharedPreferencesName
     * @param keyName keyName
     * @return value
     */
    public static String getValueFromEnvironment(String propertiesPathOrSharedPreferencesName, String keyName) {
        // Fixes the type to "String", so a shared-preferences source is read with getString.
        final String valueType = "String";
        return getValueFromEnvironment(propertiesPathOrSharedPreferencesName, keyName, valueType);
    }
    
    /**
     * Get value from environment
     * 
     * @param preferencesName propertiesPathOrSharedPreferencesName
     * @param keyName keyName
     * @param valueType valueType
     * @return value
     */
    public static String getValueFromEnvironment(final String preferencesName, final String keyName, final String valueType) {
        // Starts as "". If something throws after a branch has assigned a value, that value is
        // returned untrimmed, because the trim below is skipped.
        String value = "";
        try {
            String propertiesPathOrSharedPreferencesName = preferencesName;
            // With no source name, the key is matched case-insensitively against three built-in
            // names; any other key goes to DiagnosticOnlineUtil's base config.
            if (StringUtil.isBlankOrNull(propertiesPathOrSharedPreferencesName)) {
                if ("diagnosticOnlineComponentVersion".equalsIgnoreCase(keyName)) {
                    value = CipherConfig.componentVersion;
                } else if ("applicationId".equalsIgnoreCase(keyName)) {
                    value = AppContextUtil.getApplicationId();
                } else if ("userAgent".equalsIgnoreCase(keyName)) {
                    value = DiagnosticOnlineUtil.getUserAgent();
                } else {
                    value = DiagnosticOnlineUtil.getBaseConfigValue(keyName);
                }
            } else {
                // Lowercasing with Locale.US keeps the suffix test independent of the device
                // language; "conf/App.PROPERTIES", for example, is read as a properties file.
                if (propertiesPathOrSharedPreferencesName.toLowerCase(Locale.US).endsWith(".properties")
                        || propertiesPathOrSharedPreferencesName.toLowerCase(Locale.US).endsWith(".ini")
                        || propertiesPathOrSharedPreferencesName.toLowerCase(Locale.US).endsWith(".txt")) {
                    // getValueFromPropertyFile
                    if ("protocolDomainPort".equals(keyName) && "/assets/DiagnosticOnline.properties".equals(propertiesPathOrSharedPreferencesName)) {
                        value = CipherConfig.getDefaultProtocolDomainPort();
                    } else {
                        Properties properties = CipherConfig.loadProperties(propertiesPathOrSharedPreferencesName);
                        // A key missing from the file makes getProperty return null, which then
                        // passes through trimToEmpty below.
                        value = properties.getProperty(keyName);
                    }
                } else {
                    // getValueFromSharedPreferences
                    if ("String".equalsIgnoreCase(valueType) || StringUtil.isBlankOrNull(valueType)
                            || "text".equalsIgnoreCase(valueType)) {
                        value = ProviderPreferences.getString(propertiesPathOrSharedPreferencesName, keyName);
                        value = StringUtil.trimToEmpty(value);
                    } else if ("boolean".equalsIgnoreCase(valueType)) {
                        // Primitive types are turned into text with String.valueOf; a stored float
                        // 1.5, for example, becomes "1.5" and a boolean becomes "true" or "false".
                        value = String.valueOf(ProviderPreferences.getBoolean(propertiesPathOrSharedPreferencesName, keyName));
                    } else if ("float".equalsIgnoreCase(valueType)) {
                        value = String.valueOf(ProviderPreferences.getFloat(propertiesPathOrSharedPreferencesName, keyName));
                    } else if ("Integer".equalsIgnoreCase(valueType) || "int".equalsIgnoreCase(valueType)) {
                        value = String.valueOf(ProviderPreferences.getInt(propertiesPathOrSharedPreferencesName, keyName));
                    } else if ("long".equalsIgnoreCase(valueType)) {
                        value = String.valueOf(ProviderPreferences.getLong(propertiesPathOrSharedPreferencesName, keyName));
                    } else if ("Set".equalsIgnoreCase(valueType)) {
                        // A string set is flattened to one string by ValueCodec.encodeSet.
                        value = ValueCodec.encodeSet(ProviderPreferences.getStringSet(propertiesPathOrSharedPreferencesName, keyName));
                    } else {
                        // Unrecognised type names fall back to a string read, just like "String".
                        value = ProviderPreferences.getString(propertiesPathOrSharedPreferencesName, keyName);
                        value = StringUtil.trimToEmpty(value);
                    }
                }
            }
            value = StringUtil.trimToEmpty(value);
        } catch (Throwable t) {
            // Errors are logged together with the source, key and type, and never reach the
            // caller.
            getLogger().error("getValueFromEnvironment: propertiesPathOrSharedPreferencesName=" + preferencesName + " name=" + keyName
                    + " valueType=" + valueType, t);
        }
        // The resolved value itself is written to the log at info level whenever debug logging is
        // enabled.
        if (getLogger().isDebugEnabled()) {
            getLogger().info("getValueFromEnvironment: propertiesPathOrSharedPreferencesName=" + preferencesName + " name=" + keyName
                    + " valueType=" + valueType + " value=" + value);
        }
        return value;
    }
    
    /**
     * Get request
     * 
     * @param abstractUrl url
     * @param abstractHeaders http headers
     * @param inConnectTimeout connect timeout
     * @param inReadTimeout read timeout
     * @param abstractExpectReturnType expected return type
     * @param abstractReturnFilePath return file path
     * @return http response string
     */
    public static String sendGetRequest(String abstractUrl, Map<String, List<String>> abstractHeaders, int inConnectTimeout, int inReadTimeout, String abstractExpectReturnType,
            String abstractReturnFilePath) {
        
        // Every Throwable, including one thrown by sendRequest, is converted by ResponseConverter,
        // so callers always get a string and never an exception.
        try {
            //1.create http request object
            HttpRequest httpRequest = new HttpRequest();
            //2.set abstract url
            final HttpMethod get = HttpMethod.GET;
            httpRequest.setUrl(abstractUrl);
            httpRequest.setMethod(get.getName());
            // setPost(false) is set alongside the method name so the request does not carry a
            // body.
            httpRequest.setPost(false);
            httpRequest.setConnectTimeout(inConnectTimeout);
            httpRequest.setReadTimeout(inReadTimeout);
            //3.set expect return type
            httpRequest.setExpectReturnType(abstractExpectReturnType);
            // A return file path is only used when the expected return type is FILE; sendRequest
            // checks it in that case.
            httpRequest.setReturnFilePath(abstractReturnFilePath);
            //4.set http header
            httpRequest.setHeaders(abstractHeaders);
            //5 call send
            HttpResponse2 httpResponse = sendRequest(httpRequest);
            
            //6.Convert response
            String result = ResponseConverter.convertResponse(httpResponse);
            // Both the real responses and the JSON error responses that sendRequest builds pass
            // through the same converter.
            return result;
        } catch (Throwable e) {
            //7.Convert exception
            return ResponseConverter.convertException(e);
        }
    }
    
    /**
     * Post request
     * 
     * @param abstractUrl url
     * @param abstractHeaders url abstractHeaders
     * @param abstractFormItems http abstractFormItems
     * @param inConnectTimeout connect timeout
     * @param inReadTimeout read timeout
     * @param abstractExpectReturnType abstractExpectReturnType
     * @param abstractReturnFilePath return file path
     * @return http response string
     */
    public static String sendPostRequest(String abstractUrl, Map<String, List<String>> abstractHeaders, List<FormItem> abstractFormItems, int inConnectTimeout, int inReadTimeout,
            String abstractExpectReturnType, String abstractReturnFilePath) {
        // Same flow as sendGetRequest, but sends abstractFormItems as the POST body; any Throwable
        // is again returned as converted text.
        try {
            //1. create http request object
            HttpRequest httpRequest = new HttpRequest();
            //2.set abstract url
            httpRequest.setUrl(abstractUrl);
            httpRequest.setMethod(HttpMethod.POST.getName());
            // Marks the request as POST both through the method name and through the post flag.
            httpRequest.setPost(true);
            httpRequest.setConnectTimeout(inConnectTimeout);
            httpRequest.setReadTimeout(inReadTimeout);
            //3.set form items
            httpRequest.setFormItems(abstractFormItems);
            //4.set http header
            httpRequest.setHeaders(abstractHeaders);
            //5.set expect return type
            httpRequest.setExpectReturnType(abstractExpectReturnType);
            httpRequest.setReturnFilePath(abstractReturnFilePath);
            //6 call send
            HttpResponse2 httpResponse = sendRequest(httpRequest);
            
            //7.Convert response
            String result = ResponseConverter.convertResponse(httpResponse);
            // uploadCcTokenCore relies on this being JSON text that StringUtil.jsonToMap can
            // parse.
            return result;
        } catch (Throwable e) {
            //8.Convert exception
            return ResponseConverter.convertException(e);
        }
    }
    
    /**
     * send one http request 
     * @param httpRequest http request object
     * @return http response object
     * @throws Exception Exception
     */
    public static HttpResponse2 sendRequest(HttpRequest httpRequest) throws Exception {
        // Checks run in a fixed order: network, feedback switch, return-file path, default
        // User-Agent, security enhancement, then execution. Each refusal returns status 200 with a
        // TEXT JSON body, so callers must read the body's code rather than the HTTP status.
        if (getLogger().isDebugEnabled()) {
            getLogger().info("DiagnosticOnlineBusiness.send: httpRequest=" + httpRequest);
        }
        
        try {
            // With no network nothing is sent and no feedback is attempted; the NETWORK_ERROR JSON
            // is returned instead.
            if (!DeviceIdentity.isNetworkConnected()) {
                HttpResponse2 result = new HttpResponse2(200, HttpReturnType.TEXT.getHttpReturnType());
                String jsonStr = ReturnCodes.NETWORK_ERROR.toJsonWithMessage("AndroidContextUtil.isNetworkConnected=false");
                result.setReturnValue(jsonStr);
                return result;
            }
            String url = httpRequest.getUrl();
            // Requests whose URL contains the feedback service path are refused with
            // CONFIG_DISABLE_ERROR while feedback is disabled.
            if (url.indexOf(FeedbackSender.servicePath) >= 0 && !DiagnosticOnlineUtil.isFeedbackEnabled(true, true)) {
                if (getLogger().isDebugEnabled()) {
                    getLogger().info("DiagnosticOnlineBusiness.send: dosFeedbackEnable=false");
                }
                HttpResponse2 result = new HttpResponse2(200, HttpReturnType.TEXT.getHttpReturnType());
                String jsonStr = ReturnCodes.CONFIG_DISABLE_ERROR.toJsonWithMessage("DiagnosticOnlineBusiness.send: dosFeedbackEnable=false");
                result.setReturnValue(jsonStr);
                return result;
            }
            String expectReturnType = httpRequest.getExpectReturnType();
            // The FILE return type is matched case-insensitively; a blank target path is refused
            // before any file access happens.
            if (HttpReturnType.FILE.getHttpReturnType().equalsIgnoreCase(expectReturnType)) {
                String returnFilePath = httpRequest.getReturnFilePath();
                if (StringUtil.isBlank(returnFilePath)) {
                    HttpResponse2 result = new HttpResponse2(200, HttpReturnType.TEXT.getHttpReturnType());
                    String jsonStr = ReturnCodes.MISSING_REQUIRED_PARAMETER_ERROR.toJsonWithMessage("DiagnosticOnlineBusiness.send: expectReturnType=" + expectReturnType
                            + " returnFilePath=" + returnFilePath);
                    result.setReturnValue(jsonStr);
                    return result;
                }
                // This File object is only used for the debug log below and is not passed to the
                // HTTP call.
                File returnFile = new File(returnFilePath);
                if (getLogger().isDebugEnabled()) {
                    // Initial capacity of 150 characters for the log line; the StringBuilder grows
                    // if the URL or path is longer.
                    StringBuilder logsb = new StringBuilder(50 + 100);
                    logsb.append("DiagnosticOnlineBusiness.send: url=");
                    logsb.append(httpRequest.getUrl());
                    logsb.append(" returnFilePath=");
                    logsb.append(httpRequest.getReturnFilePath());
                    try {
                        logsb.append(" returnFile=");
                        logsb.append(returnFile);
                        if (returnFile.exists()) {
                            logsb.append(" returnFile.getCanonicalPath()=");
                            logsb.append(returnFile.getCanonicalPath());
                        } else {
                            logsb.append(" FileNotFound");
                        }
                    } catch (Throwable t) {
                        getLogger().error("DiagnosticOnlineBusiness.send: url=" + httpRequest.getUrl(), t);
                    }
                    getLogger().info(logsb.toString());
                }
                // A path that DosHttpBusiness.isReturnFilePathOk rejects yields
                // DEVICE_FILE_PATH_ERROR, and nothing is downloaded.
                String jsonStr = null;
                if (StringUtil.isBlank(returnFilePath)) { 
                    jsonStr = ReturnCodes.DEVICE_FILE_PATH_ERROR.toJsonWithMessage("isBlank returnFilePath=" + returnFilePath);
                } else if (!DosHttpBusiness.isReturnFilePathOk(returnFilePath)) {
                    jsonStr = ReturnCodes.DEVICE_FILE_PATH_ERROR.toJsonWithMessage("!isReturnFilePathOk returnFilePath=" + returnFilePath);
                }
                if (jsonStr != null) {
                    HttpResponse2 result = new HttpResponse2(200, HttpReturnType.TEXT.getHttpReturnType());
                    result.setReturnValue(jsonStr);
                    return result;
                }
            }
            
            // A User-Agent is added only when the request has no header map at all. Requests that
            // already carry headers keep whatever they set.
            if (httpRequest.getHeaders() == null) {
                String host = UrlUtil.getHost(httpRequest.getUrl());
                String trustHosts = DiagnosticOnlineUtil.getTrustHosts();
                // The host counts as trusted only when both the host and the trust list are
                // non-blank and HttpFacade finds the host in the list.
                boolean trustable = StringUtil.isBlank(host) || StringUtil.isBlank(trustHosts) ? false : HttpFacade.isHostInList(trustHosts, host);
                String userAgent = DiagnosticOnlineUtil.getUserAgentForHost(host, trustable);
                httpRequest.addHeader("User-Agent", userAgent);
            }
            
            // Applied to every request that passes the checks above, and after the User-Agent has
            // been set.
            DosHttpBusiness.enhanceHttpSecurity(httpRequest);
            
            HttpResponse2 httpResponse = HttpFacade.execute(httpRequest);
            // A null response or a status of 400 or above is reported as feedback, and the
            // response is still returned to the caller unchanged, even when it is null.
            if (httpResponse == null || httpResponse.getHttpCode() >= 400) {
                // The first value of the xdosrequestid header is passed as the feedback's
                // request-body argument.
                String requestBody = HttpHeaderUtil.getFirstValue(HttpHeaderUtil.getHeaderValues(httpRequest.getHeaders(), "xdosrequestid"));
                String detail = "DiagnosticOnlineBusiness.send: fail httpResponse=" + httpResponse;
                FeedbackSender.sendFeedback(httpRequest.getUrl(), requestBody, detail);
            }
            if (getLogger().isDebugEnabled()) {
                getLogger().info("DiagnosticOnlineBusiness.send: httpRequest=" + httpRequest + " httpResponse=" + httpResponse);
            }
            return httpResponse;
        } catch (Exception e) {
            // httpRequest may be null here, for example when a null request fails at getUrl, so
            // every use in this block is guarded.
            String httpRequestUrl = httpRequest == null? "" : httpRequest.getUrl();
            getLogger().error("DiagnosticOnlineBusiness.send: exception url=" + httpRequestUrl + " httpRequest=" + httpRequest, e);
            String stackTrace = ThrowableUtil.stackTraceToString(e);
            String abstractRequestBody = httpRequest == null ? "": HttpHeaderUtil.getFirstValue(HttpHeaderUtil.getHeaderValues(httpRequest.getHeaders(), "xdosrequestid"));
            String detail = "DiagnosticOnlineBusiness.send: exception=" + stackTrace;
            FeedbackSender.sendFeedback(httpRequestUrl, abstractRequestBody, detail);
            // After logging and sending feedback the exception is rethrown; sendGetRequest,
            // sendPostRequest and processDosRequest convert it to text.
            throw e;
        }
    }
    
    /**
     * process abstractDosRequest request
     * 
     * @param abstractDosRequest abstractDosRequest
     * @return HTTP response content
     */
    public static String processDosRequest(DosHttpRequest abstractDosRequest) {
        // Returns JSON text in every case, and any Throwable is converted at the end. The order
        // is: null check, return-file check, local SGW branch, sign-key check, then URL-only, web
        // view, or real HTTP.
        String result;
        try {
            if (abstractDosRequest == null) {
                return ReturnCodes.MISSING_REQUIRED_PARAMETER_ERROR.toJsonWithMessage("dosHttpRequest=null");
            }
            // A FILE request with a rejected path gets PARAMETER_FORMAT_ERROR here, before any
            // signing or network work.
            if (HttpReturnType.FILE.getHttpReturnType().equalsIgnoreCase(abstractDosRequest.getExpectReturnType())) {
                if (!DosHttpBusiness.isReturnFilePathOk(abstractDosRequest.getReturnFilePath())) {
                    return ReturnCodes.PARAMETER_FORMAT_ERROR.toJsonWithMessage("returnFilePath Format Error: " + abstractDosRequest.getReturnFilePath());
                }
            }
            /*
             * serviceCode: service code
             * BIZCODE: business code
             * SERVICECODEVERION: service version
             */
            final String inServiceCode = abstractDosRequest.getServiceCode();
            final String inBizCode = abstractDosRequest.getBizCode();
            final String inServiceCodeVersion = abstractDosRequest.getServiceVersion();
            
            // The service code is matched case-insensitively; this branch is handled on the
            // device, with no sign key and no HTTP call.
            boolean isBenzSgwLocalService = "BenzSgwLocalService".equalsIgnoreCase(inServiceCode);
            
            if (isBenzSgwLocalService) {
                // The device id is the value of the first URL parameter. A missing parameter list
                // throws, and the outer catch converts that into the result.
                String deviceId = abstractDosRequest.getUrlParameters().get(0).getValue();
                List<FormItem> formItems = abstractDosRequest.getFormItems();
                // A null form list gives -1, so both loops below are skipped and the certificate
                // file stays null.
                int formItemSize = formItems == null ? -1 : formItems.size();
                File benzSgwCertificatesPropertiesFile = null;
                // The first item of type "file" with the expected name, both matched
                // case-insensitively, ends the search. A String value becomes a File, a File value
                // is used as-is, and any other value leaves null.
                for (int formItemIndex = 0; formItemIndex < formItemSize; formItemIndex++) {
                    FormItem formItem = formItems.get(formItemIndex);
                    if (formItem != null && "file".equalsIgnoreCase(formItem.getType())
                            && "benzSgwCertificatesPropertiesFile".equalsIgnoreCase(formItem.getName())) {
                        if (formItem.getValue() instanceof String) {
                            benzSgwCertificatesPropertiesFile = new File((String) formItem.getValue());
                        } else if (formItem.getValue() instanceof File) {
                            benzSgwCertificatesPropertiesFile = (File) formItem.getValue();
                        }
                        break;
                    }
                }// End for get benzSgwCertificatesPropertiesFile
                if (getLogger().isDebugEnabled()) {
                    getLogger().info("DiagnosticOnlineBusiness.send: benzSgwCertificatesPropertiesFile=" + benzSgwCertificatesPropertiesFile
                            + (benzSgwCertificatesPropertiesFile == null ? "" : " benzSgwCertificatesPropertiesFile.isFile()=" + benzSgwCertificatesPropertiesFile.isFile()));
                }
                // The suffix of bizCode picks the action and is case-sensitive. A bizCode ending
                // in "Certificate" returns a certificate, one ending in "EcuChallengeSign" signs a
                // challenge, and anything else gets PARAMETER_ERROR.
                if (inBizCode.endsWith("Certificate")) {
                    result = SgwCertificateManager.getBenzSgwCertificate(benzSgwCertificatesPropertiesFile, inBizCode, deviceId);
                } else if (inBizCode.endsWith("EcuChallengeSign")) {
                    String ecuChallenge = null;
                    // The first item named ecuChallenge supplies the challenge. A non-String value
                    // throws ClassCastException, which the outer catch converts.
                    for (int formItemIndex = 0; formItemIndex < formItemSize; formItemIndex++) {
                        FormItem formItem = formItems.get(formItemIndex);
                        if (formItem != null && "ecuChallenge".equalsIgnoreCase(formItem.getName())) {
                            ecuChallenge = (String) formItem.getValue();
                            break;
                        }
                    }// End for get ecuChallenge
                    result = SgwCertificateManager.signEcuChallenge(benzSgwCertificatesPropertiesFile, inBizCode, deviceId, ecuChallenge);
                } else {
                    result = ReturnCodes.PARAMETER_ERROR.toJsonWithMessage("bizCode=" + inBizCode);
                }
                return result;
            }
            // From here on the request needs a sign key, taken from the config-driven choice in
            // getSignKeyPair.
            NameValuePair2<String, String> accessIdAndSignKeyPair = getSignKeyPair(abstractDosRequest);
            String signKey = accessIdAndSignKeyPair.getValue();
            
            {
                // A blank sign key is refused with NEED_TO_LOGIN_ERROR unless the configs set
                // needToSignUrl to false; a missing config map or key counts as true.
                if (StringUtil.isBlankOrNull(signKey)
                        && StringUtil.toBooleanOrDefault(abstractDosRequest.getConfigs() == null ? null
                                : abstractDosRequest.getConfigs().get("needToSignUrl"), true)) {
                    result = ReturnCodes.NEED_TO_LOGIN_ERROR.toJsonWithMessage("Url signKey is blank");
                    return result;
                }
            } // End checkSignKey
            /*
               * 1.Check parameters and get service definition path
               * 2.The relative path is not empty, direct url
               */
            String serviceDefinitionPath = null;
            // A blank service code leaves the path null, and it is passed to toHttpRequest as
            // null.
            if (!StringUtil.isBlank(inServiceCode)) {
                serviceDefinitionPath = DiagnosticOnlineUtil.getProtocolDomainPort(inServiceCode, inBizCode, inServiceCodeVersion);
            }
            String vciSn = DeviceIdentity.getVciSn();
            final String appId = AppContextUtil.getApplicationId();
            final String appVersionName = AppContextUtil.getApplicationVersionName();
            final int httpConnectTimeout = DiagnosticOnlineUtil.getHttpConnectTimeout();
            final int httpReadTimeout = DiagnosticOnlineUtil.getHttpReadTimeout();
            // The resolved URL, signed with signKey, is read by every branch below, including the
            // two that make no HTTP call.
            HttpRequest httpRequest = DosHttpBusiness.toHttpRequest(abstractDosRequest, signKey, true, serviceDefinitionPath,
                    vciSn, accessIdAndSignKeyPair.getKey(), appId, appVersionName, httpConnectTimeout, httpReadTimeout);
            
            // URL_ONLY makes no network call and returns OK with the query-stripped signed URL as
            // the only entry in the data array.
            if (RequestType.URL_ONLY.getRequestType().equalsIgnoreCase(abstractDosRequest.getRequestType())) {
                
                StringBuilder resultSb = new StringBuilder(1000);
                resultSb.append("{\"code\":\"");
                HttpReturnCodeInfo successIrbCode = ReturnCodes.OK;
                resultSb.append(successIrbCode.getCodeText());
                resultSb.append("\",");
                resultSb.append("\"messsage\":\"");
                resultSb.append(JsonEscapeUtil.escape(successIrbCode.getReasonPhrase()));
                resultSb.append("\",");
                resultSb.append("\"data\":[");
                resultSb.append("\"");
                // The URL is escaped with JsonEscapeUtil so quotes or backslashes in it cannot
                // break the hand-built JSON.
                resultSb.append(JsonEscapeUtil.escape(StringUtil.stripQuery(httpRequest.getUrl())));
                resultSb.append("\"");
                resultSb.append("]}");
                result = resultSb.toString();
                
            } else if (RequestType.URL_WEB_VIEW.getRequestType().equalsIgnoreCase(abstractDosRequest.getRequestType())) {
                
                // The query string is removed before the URL is checked and reported; the full URL
                // is only used to send HTTP.
                String url = StringUtil.stripQuery(httpRequest.getUrl());
                
                // A blank URL is wrapped in a status-500 response holding URL_FORMAT_ERROR plus
                // the identifying fields, and then converted like a real HTTP response.
                if (StringUtil.isBlank(url)) {
                    final int httpServerError = 500;
                    HttpResponse2 httpResponse = new HttpResponse2(httpServerError, HttpReturnType.TEXT.getHttpReturnType());
                    final HttpReturnCodeInfo urlFormatErrorIrbCode = ReturnCodes.URL_FORMAT_ERROR;
                    
                    StringBuilder errMsgSb = new StringBuilder(1000);
                    errMsgSb.append("serviceCode=");
                    errMsgSb.append(inServiceCode);
                    errMsgSb.append(" bizCode=");
                    errMsgSb.append(inBizCode);
                    errMsgSb.append(" serviceVersion=");
                    errMsgSb.append(inServiceCodeVersion);
                    errMsgSb.append(" urlRelatviePath=");
                    errMsgSb.append(abstractDosRequest.getUrlRelativePath());
                    errMsgSb.append(" url=");
                    errMsgSb.append(url);
                    
                    String jsonStr = urlFormatErrorIrbCode.toJsonWithMessage(errMsgSb.toString());
                    httpResponse.setReturnValue(jsonStr);
                    result = ResponseConverter.convertResponse(httpResponse);
                    return result;
                }
                
                // Uses the activity resolution order of getUrlWebViewIntentClass, with the
                // request's own config checked first.
                Class<?> dosActivityClass = getUrlWebViewIntentClass(abstractDosRequest);
                if (dosActivityClass == null) {
                    StringBuilder resultSb = new StringBuilder(1000);
                    // set error info
                    {
                        resultSb.append("{\"code\":\"");
                        HttpReturnCodeInfo irbCode = ReturnCodes.INTERNAL_SERVER_ERROR;
                        resultSb.append(irbCode.getCodeText());
                        resultSb.append("\",");
                        resultSb.append("\"messsage\":\"");
                        resultSb.append(JsonEscapeUtil.escape(irbCode.getReasonPhrase()));
                        resultSb.append("\",");
                        resultSb.append("\"data\":[");
                        resultSb.append("\"");
                        resultSb.append(JsonEscapeUtil.escape(StringUtil.stripQuery(httpRequest.getUrl())));
                        resultSb.append("\"");
                        resultSb.append("],");
                        resultSb.append("\"detail\":\"urlWebViewIntentClass == null\"}");
                    } 
                    result = resultSb.toString();
                    return result;
                }
                // A null application context is only logged as a warning before the intent is
                // built and started.
                Context context = AppContextUtil.getGlobalApplicationContext();
                if (context == null) {
                    getLogger().warn("DiagnosticOnlineBusiness.send: globalApplicationContext=" + context + " dosHttpRequest=" + abstractDosRequest);
                }
                Intent intent = new Intent(AppContextUtil.getGlobalApplicationContext(), dosActivityClass);
                // Here the extra holds one request's JSON, whereas processDosRequestList puts a
                // JSON array under the same key.
                intent.putExtra("dosHttpRequestList", abstractDosRequest.toJson());
                
                if (getLogger().isDebugEnabled()) {
                    getLogger().info("DiagnosticOnlineBusiness.send: requestType=" + RequestType.URL_WEB_VIEW.getRequestType() + " url=" + url);
                }
                // Start a new task to open the link
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                
                // OK is returned as soon as startActivity returns; the page load itself is not
                // awaited.
                StringBuilder resultSb = new StringBuilder(1000);
                
                // set success info
                {
                    resultSb.append("{\"code\":\"");
                    HttpReturnCodeInfo irbCode = ReturnCodes.OK;
                    resultSb.append(irbCode.getCodeText());
                    resultSb.append("\",");
                    resultSb.append("\"messsage\":\"");
                    resultSb.append(JsonEscapeUtil.escape(irbCode.getReasonPhrase()));
                    resultSb.append("\",");
                    resultSb.append("\"data\":[");
                    resultSb.append("\"");
                    resultSb.append(JsonEscapeUtil.escape(StringUtil.stripQuery(httpRequest.getUrl())));
                    resultSb.append("\"");
                    resultSb.append("]}");
                }
                
                result = resultSb.toString();
            } else {
                // Every other request type is sent over HTTP. The headers built for the service
                // path are added to the ones toHttpRequest already set.
                Map<String, String> headerMap = DiagnosticOnlineUtil.createRequestHeaderMap(serviceDefinitionPath, null, true, true, false);
                if (headerMap != null && !headerMap.isEmpty()) {
                    for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                        String name = entry.getKey();
                        String value = entry.getValue();
                        httpRequest.addRequestHeader(name, value);
                    }
                } // set headers
                // sendRequest may throw after reporting feedback; the catch below turns that into
                // the returned text.
                HttpResponse2 httpResponse = sendRequest(httpRequest);
                // send request, get response content
                result = ResponseConverter.convertResponse(httpResponse);
            }
        } catch (Throwable t) {
            // Any Throwable from this method, including a null bizCode or a failed cast, becomes
            // converted error text.
            result = ResponseConverter.convertException(t);
        }
        return result;
    }
    
    /**
     * Process a set of Dos requests
     * 
     * @param correspondingRequestList correspondingRequestList
     * @return HTTP response content
     */
    public static String processDosRequestList(List<DosHttpRequest> correspondingRequestList) {
        // A null list counts as -1 and an empty list as 0, and both get
        // MISSING_REQUIRED_PARAMETER_ERROR. A single request goes to processDosRequest whatever
        // its type.
        String result = null;
        int dosHttpRequestListSize = correspondingRequestList == null ? -1 : correspondingRequestList.size();
        if (dosHttpRequestListSize <= 0) {
            // return error information
            result = ReturnCodes.MISSING_REQUIRED_PARAMETER_ERROR.toJsonWithMessage("dosHttpRequestListSize=" + dosHttpRequestListSize);
        } else if (dosHttpRequestListSize == 1) {
            // Process a single request
            result = processDosRequest(correspondingRequestList.get(0));
        } else {
            // Lists of two or more are only accepted when every request is URL_ONLY or every
            // request is URL_WEB_VIEW; mixed types and plain HTTP requests are refused with
            // PARAMETER_ERROR.
            try {
                // 1.Check whether the parameters are correct
                if (!DosHttpBusiness.isAllUrlOnly(correspondingRequestList) && !DosHttpBusiness.isAllUrlWebView(correspondingRequestList)) {
                    // return error information
                    result = ReturnCodes.PARAMETER_ERROR.toJsonWithMessage("dosHttpRequestListSize=" + dosHttpRequestListSize + " When dosHttpRequestListSize>=2. requestType must all are the same: "
                            + RequestType.URL_ONLY.getRequestType() + " Or " + RequestType.URL_WEB_VIEW.getRequestType());
                } else {
                    // 2.Convert parameters
                    List<HttpRequest> httpRequestList = new ArrayList<HttpRequest>();
                    // Timeouts, VCI serial number and application identity are read once and
                    // shared by every request in the list.
                    final int httpConnectTimeout = DiagnosticOnlineUtil.getHttpConnectTimeout();
                    final int httpReadTimeout = DiagnosticOnlineUtil.getHttpReadTimeout();
                    String vciSn = DeviceIdentity.getVciSn();
                    final String appId = AppContextUtil.getApplicationId();
                    final String appVersionName = AppContextUtil.getApplicationVersionName();
                    
                    // A null element or a missing sign key returns an error at once, so no partial
                    // result and no activity start come from a list with a bad entry.
                    for (int index = 0; index < dosHttpRequestListSize; index++) {
                        DosHttpRequest dosHttpRequest = correspondingRequestList.get(index);
                        // The SGW-local branch and the return-file check of processDosRequest are
                        // not applied on this multi-request path.
                        if (dosHttpRequest == null) {
                            return ReturnCodes.MISSING_REQUIRED_PARAMETER_ERROR.toJsonWithMessage("dosHttpRequest=null");
                        } 
                        
                        // serviceCode: service code
                        // bizCode: business code
                        String inServiceCode = dosHttpRequest.getServiceCode();
                        String inBizCode = dosHttpRequest.getBizCode();
                        
                        String inServiceVersion = dosHttpRequest.getServiceVersion();
                        // 1.Check parameters and get service definition path
                        // 2.The relative path is not empty, direct url
                        String serviceDefinitionPath = null;
                        if (!StringUtil.isBlank(inServiceCode)) {
                            serviceDefinitionPath = DiagnosticOnlineUtil.getProtocolDomainPort(inServiceCode, inBizCode, inServiceVersion);
                        }
                        
                        // Each request resolves its own sign key from its own configs, so
                        // different entries may be signed differently.
                        NameValuePair2<String, String> accessIdAndSignKey = getSignKeyPair(dosHttpRequest);
                        String signKey = accessIdAndSignKey.getValue();
                        
                        {
                            if (StringUtil.isBlankOrNull(signKey)
                                    && StringUtil.toBooleanOrDefault(dosHttpRequest.getConfigs() == null ? null
                                            : dosHttpRequest.getConfigs().get("needToSignUrl"), true)) {
                                result = ReturnCodes.NEED_TO_LOGIN_ERROR.toJsonWithMessage("Url signKey is blank");
                                return result;
                            }
                        } // End checkSignKey
                        
                        HttpRequest httpRequest = DosHttpBusiness.toHttpRequest(dosHttpRequest, signKey, true, serviceDefinitionPath,
                                vciSn, accessIdAndSignKey.getKey(), appId, appVersionName, httpConnectTimeout, httpReadTimeout);
                        httpRequestList.add(httpRequest);
                    }
                    
                    // The response type is taken from the first request, which the check above
                    // makes valid for all of them.
                    int httpRequestListSize = httpRequestList.size();
                    // Return result
                    if (RequestType.URL_ONLY.getRequestType().equalsIgnoreCase(correspondingRequestList.get(0).getRequestType())) {
                        // create json string
                        StringBuilder resultSb = new StringBuilder(1000);
                        resultSb.append("{\"code\":\"");
                        HttpReturnCodeInfo successIrbCode = ReturnCodes.OK;
                        resultSb.append(successIrbCode.getCodeText());
                        resultSb.append("\",");
                        resultSb.append("\"messsage\":\"");
                        resultSb.append(JsonEscapeUtil.escape(successIrbCode.getReasonPhrase()));
                        resultSb.append("\",");
                        resultSb.append("\"data\":[");
                        // URLs keep the list order, with a comma before every entry after the
                        // first; two requests give data ["u1","u2"], without query strings.
                        for (int index = 0; index < httpRequestListSize; index++) {
                            HttpRequest httpRequest = httpRequestList.get(index);
                            if (index >= 1) {
                                resultSb.append(",");
                            }
                            resultSb.append("\"");
                            resultSb.append(JsonEscapeUtil.escape(StringUtil.stripQuery(httpRequest.getUrl())));
                            resultSb.append("\"");
                        }
                        resultSb.append("]}");
                        
                        result = resultSb.toString();
                    } else {
                        // RequestType.URL_WEB_VIEW
                        
                        // create json string
                        StringBuilder resultSb = new StringBuilder(2000);
                        resultSb.append("{\"code\":\"");
                        HttpReturnCodeInfo successIrbCode = ReturnCodes.OK;
                        resultSb.append(successIrbCode.getCodeText());
                        resultSb.append("\",");
                        resultSb.append("\"messsage\":\"");
                        resultSb.append(JsonEscapeUtil.escape(successIrbCode.getReasonPhrase()));
                        resultSb.append("\",");
                        resultSb.append("\"data\":[");
                        for (int index = 0; index < httpRequestListSize; index++) {
                            HttpRequest httpRequest = httpRequestList.get(index);
                            if (index >= 1) {
                                resultSb.append(",");
                            }
                            resultSb.append("\"");
                            resultSb.append(JsonEscapeUtil.escape(StringUtil.stripQuery(httpRequest.getUrl())));
                            resultSb.append("\"");
                        }
                        resultSb.append("]}");
                        
                        result = resultSb.toString();
                        
                        // new Intent post DosHttpRequest request list string
                        StringBuilder correspondingRequestListSb = new StringBuilder(1000);
                        // The original requests are serialised with toJson into a JSON array,
                        // separated by commas, for the activity to read.
                        correspondingRequestListSb.append("[");
                        for (int index = 0; index < dosHttpRequestListSize; index++) {
                            DosHttpRequest dosHttpRequest = correspondingRequestList.get(index);
                            if (index >= 1) {
                                correspondingRequestListSb.append(",");
                            }
                            correspondingRequestListSb.append(dosHttpRequest.toJson());
                        }// End for
                        correspondingRequestListSb.append("]");
                        String dosHttpRequestListJsonStr = correspondingRequestListSb.toString();
                        
                        
                        // Only the first request's config chooses the activity class for the whole
                        // list.
                        Class<?> dosActivityClass = getUrlWebViewIntentClass(correspondingRequestList.get(0));
                        
                        Context context = AppContextUtil.getGlobalApplicationContext();
                        // A null application context is only logged as a warning before the intent
                        // is built and started.
                        if (context == null) {
                            getLogger().warn("DiagnosticOnlineBusiness.send: globalApplicationContext=" + context
                                    + " requestType=" + RequestType.URL_WEB_VIEW.getRequestType() + " dosHttpRequestList=" + correspondingRequestList);
                        }
                        Intent intent = new Intent(context, dosActivityClass);
                        intent.putExtra("dosHttpRequestList", dosHttpRequestListJsonStr);
                        
                        
                        if (getLogger().isDebugEnabled()) {
                            getLogger()
                            .info("DiagnosticOnlineBusiness.send: requestType=" + RequestType.URL_WEB_VIEW.getRequestType() + " dosHttpRequestListJsonStr=" + dosHttpRequestListJsonStr);
                        }
                        
                        // Start a new task to open the link
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Started after the OK JSON is built; the result does not depend on the
                        // activity opening.
                        context.startActivity(intent);
                    }
                }
            } catch (Throwable t) {
                // return error information
                result = ResponseConverter.convertException(t);
            }// end catch
        }
        
        return result;
    }
    
    /**
     * Process HTTP request
     * 
     * @param dosHttpRequestBufferStr Actually mean correspondingRequestListJsonStr,
     * Convert the JSON string of the HTTP request corresponding to the DOS protocol to the HTTP request corresponding to the DOS protocol
     * @return HTTP response content
     */
    public static String send(final String dosHttpRequestBufferStr) {
        // Runs every before-send hook for every request, then dispatches the whole list once, then
        // runs the after-send hooks. Any Throwable along the way becomes converted error text.
        String result = null;
        try {
            if (getLogger().isDebugEnabled()) {
                getLogger().info("DiagnosticOnlineBusiness.send: dosHttpRequestBufferStr=" + dosHttpRequestBufferStr);
            }
            
            List<DosHttpRequest> dosHttpRequestList = DosHttpBusiness.parseHttpRequests(dosHttpRequestBufferStr);
            // A null parse result counts as -1, so both hook loops are skipped, and
            // processDosRequestList reports the missing list.
            int dosHttpRequestListSize = dosHttpRequestList == null ? -1 : dosHttpRequestList.size();
            Map<String, String> configs;
            String dosHttpBeforeSendClassNames;
            String[] dosHttpBeforeSendClassNameArr;
            
            for (int index = 0; index < dosHttpRequestListSize; index++) {
                DosHttpRequest dosHttpRequest = dosHttpRequestList.get(index);
                // A null request gets an empty map and therefore no hooks; a null getConfigs
                // result is skipped by the check below.
                configs = dosHttpRequest == null ? Collections.<String, String> emptyMap() : dosHttpRequest.getConfigs();
                if (configs != null && !StringUtil.isBlankOrNull(configs.get("xdosHttpBeforeSendClassNames"))) {
                    dosHttpBeforeSendClassNames = StringUtil.trimToEmpty(configs.get("xdosHttpBeforeSendClassNames"));
                    // Names are comma-separated and each is trimmed, with blank entries skipped; "
                    // a.B , ,c.D", for example, runs a.B then c.D.
                    dosHttpBeforeSendClassNameArr = dosHttpBeforeSendClassNames.split(",");
                    int dosHttpBeforeSendClassNameArrLength = dosHttpBeforeSendClassNameArr == null ? -1 : dosHttpBeforeSendClassNameArr.length;
                    
                    if (getLogger().isDebugEnabled()) {
                        getLogger().info("DiagnosticOnlineBusiness.send: dosHttpBeforeSendClassNames=" + dosHttpBeforeSendClassNames + " dosHttpBeforeSendClassNameArrLength=" + dosHttpBeforeSendClassNameArrLength);
                    }
                    
                    String dosHttpBeforeSendClassName;
                    for (int i = 0; i < dosHttpBeforeSendClassNameArrLength; i++) {
                        dosHttpBeforeSendClassName = StringUtil.trimToEmpty(dosHttpBeforeSendClassNameArr[i]);
                        if (!StringUtil.isBlankOrNull(dosHttpBeforeSendClassName)) {
                            try {
                                // A new hook instance is created for each name and each request,
                                // so hooks keep no state between calls. A hook may change the
                                // request before it is dispatched.
                                DosHttpBeforeSend dosHttpBeforeSend = (DosHttpBeforeSend) ReflectUtil.newInstanceByName(dosHttpBeforeSendClassName);
                                dosHttpBeforeSend.beforeSend(dosHttpRequest);
                            } catch (Throwable t) {
                                // A name that fails to load or cast, or a hook that throws, is
                                // logged and skipped; the remaining hooks and the send still run.
                                getLogger().error(
                                        "DiagnosticOnlineBusiness.send: dosHttpBeforeSendClassNameArr[" + i + "]=" + dosHttpBeforeSendClassName,
                                        t);
                            }
                        }// End check dosHttpBeforeSendClassName
                    }// End for dosHttpBeforeSendClassNameArr
                }// End checkDosHttpBeforeSendClassNames
            }// End for 
            
            // Dispatched only after all before-send hooks for all requests have finished.
            result = processDosRequestList(dosHttpRequestList);

            // Each after-send hook receives the current result and returns its replacement, so
            // hooks chain in request order and then name order. A hook that throws leaves the
            // result unchanged.
            Map<String, String> afterSendConfigs = null;
            String dosHttpAfterSendClassNames, dosHttpAfterSendClassName;
            String[] dosHttpAfterSendClassNameArr;
            int dosHttpAfterSendClassNameArrLength;
            for (int index = 0; index < dosHttpRequestListSize; index++) { // NOSONAR
                // Get configuration information
                final DosHttpRequest dosHttpRequest = dosHttpRequestList.get(index);
                
                afterSendConfigs = dosHttpRequest == null ? Collections.<String, String> emptyMap() : dosHttpRequest.getConfigs();
                if (afterSendConfigs != null && !StringUtil.isBlankOrNull(afterSendConfigs.get("xdosHttpAfterSendClassNames"))) {
                    dosHttpAfterSendClassNames = StringUtil.trimToEmpty(afterSendConfigs.get("xdosHttpAfterSendClassNames"));
                    dosHttpAfterSendClassNameArr = dosHttpAfterSendClassNames.split(",");
                    dosHttpAfterSendClassNameArrLength = dosHttpAfterSendClassNameArr == null ? -1 : dosHttpAfterSendClassNameArr.length;
                    
                    if (getLogger().isDebugEnabled()) {
                        getLogger().info("DiagnosticOnlineBusiness.send: dosHttpAfterSendClassNames=" + dosHttpAfterSendClassNames + " dosHttpAfterSendClassNameArrLength=" + dosHttpAfterSendClassNameArrLength);
                    }
                    
                    for (int i = 0; i < dosHttpAfterSendClassNameArrLength; i++) {
                        dosHttpAfterSendClassName = StringUtil.trimToEmpty(dosHttpAfterSendClassNameArr[i]);
                        if (!StringUtil.isBlankOrNull(dosHttpAfterSendClassName)) {
                            try {
                                final DosHttpAfterSend dosHttpAfterSend = (DosHttpAfterSend) ReflectUtil.newInstanceByName(dosHttpAfterSendClassName);
                                // A hook that returns null hands null to the next hook and, if it
                                // is the last one, to the caller.
                                result = dosHttpAfterSend.afterSend(dosHttpRequest, result);
                            } catch (Throwable t) {
                                getLogger().error("DiagnosticOnlineBusiness.send: dosHttpAfterSendClassNameArr[" + i + "]=" + dosHttpAfterSendClassName, t);
                            }
                        }// End checkDosHttpAfterSendClassName
                    }// End for dosHttpAfterSendClassNameArr
                } // End checkDosHttpAfterSendClassNames
            } // End for
            
        } catch (Throwable t) {
            // Parse failures and any other error are logged with the raw input string and returned
            // as converted error text.
            getLogger().error("DiagnosticOnlineBusiness.send: dosHttpRequestBufferStr=" + dosHttpRequestBufferStr, t);
            result = ResponseConverter.convertException(t);
        }
        return result;
    } // End send
}
