/*
 * Sends a text feedback message to the server as a signed POST with form fields, optionally tagged
 * with the URL and request id of an earlier request. Both public entry points go through
 * doSendFeedback. It runs its gates in order: the URL recursion guard, the blank-message check,
 * the feedback switch, and, for the isFormLogImpl path only, the auto-feedback switch. Only then
 * does it hand a Runnable to DiagnosticOnlineBusiness.addTaskToExecutor. The Runnable gathers
 * device and app identity, builds the REST URL and headers, truncates the message and calls
 * HttpFacade.execute. The isFormLogImpl flag travels through every step and picks android.util.Log
 * with TAG instead of the shared LOGGER for all diagnostics.
 */
package app.http.business;

import android.util.Log;

import com.renvenix.diagnostic.online.business.DiagnosticOnlineBusiness;

import app.model.FormItem;
import app.model.NameValuePair2;
import app.dos.request.ServiceDefinition;
import app.http.HttpFacade;
import app.http.HttpMethod;
import app.http.HttpRequest;
import app.http.HttpReturnType;
import app.http.MimeType;
import app.http.url.DiagnosticUrlBuilder;
import app.log.Logger;
import app.log.LoggerFactory;
import app.response.codes.AppContextUtil;
import app.response.codes.DeviceIdentity;
import app.response.codes.DiagnosticOnlineUtil;
import app.util.IdUtil;
import app.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackSender {
    /**
     * Log tag for every android.util.Log call on the isFormLogImpl path; getTag returns the same
     * value.
     */
    public static final String TAG = "e.h.g.a.c.b";
    public static final Logger LOGGER = LoggerFactory.getLogger(FeedbackSender.class.getName());
    /**
     * Path fragment of the feedback service, built once at class load from the feedback
     * ServiceDefinition as /DiagnosticOnline/<serviceCode>/<bizCode>/V; doSendFeedback matches it
     * as a substring of previousFullUrl.
     */
    public static final String servicePath;
    static {
        final ServiceDefinition serviceDefinition = ServiceDefinition.COMMON_FEEDBACK_SERVICE_FEEDBACK_SEND;
        servicePath = "/DiagnosticOnline"
                + '/' + serviceDefinition.getServiceCode() // /DiagnosticOnline/serviceCode
                + '/' + serviceDefinition.getBizCode() // /DiagnosticOnline/serviceCode/bizCode
                + "/V";
    }

    /**
     * Entry point for reporting about an earlier request. It always passes isFormLogImpl=false, so
     * logging goes through LOGGER and the auto-feedback switch is never consulted.
     */
    public static void sendFeedback(final String previousFullUrl,
                                    final String previousRequestId,
                                    final String feedbackMsg) {
        doSendFeedback(previousFullUrl, previousRequestId, feedbackMsg, false);
    }
    /**
     * The checks run on the caller's thread and return early, with only a debug log, on the first
     * one that fails; the network work is wrapped in a Runnable only after all pass. The whole
     * body sits inside a catch of Throwable, so no failure here reaches the caller.
     */
    public static void doSendFeedback(final String previousFullUrl,
                                    final String previousRequestId,
                                    final String feedbackMsg,
                                      final boolean isFormLogImpl) {
        try {
            // The match uses indexOf over the whole string, so servicePath appearing anywhere in
            // the URL skips the send. A null or empty previousFullUrl always passes this check.
            if (!StringUtil.isEmpty(previousFullUrl) && previousFullUrl.indexOf(servicePath) >= 0) {//当前url contain feedback的url, 不报错,防止递归
                if (isFormLogImpl) {
                    Log.d(TAG, "feedback: isFormLogImpl=true ignore previousFullUrl contain " + servicePath);
                } else {
                    getLogger().logDebug("feedback: ignore previousFullUrl contain " + servicePath);
                }
                return;
            }
            // Uses isBlank where the URL check uses isEmpty; a message rejected here never reaches
            // the executor.
            if (StringUtil.isBlank(feedbackMsg)) {
                if (isFormLogImpl) {
                    Log.d(TAG, "feedback: isFormLogImpl=true StrUtil.isBlankOrNullStr(feedbackMsg) feedbackMsg=" + feedbackMsg);
                } else {
                    getLogger().logDebug("feedback: StrUtil.isBlankOrNullStr(feedbackMsg) feedbackMsg=" + feedbackMsg);
                }
                return;
            }
            // Master switch: when it is off, neither entry point sends anything.
            final boolean dosFeedbackEnable = DiagnosticOnlineUtil.isFeedbackEnabled(true, true);
            if (!dosFeedbackEnable) {
                if (isFormLogImpl) {
                    Log.d(TAG, "feedback: isFormLogImpl=true dosFeedbackEnable=false");
                } else {
                    getLogger().logDebug("feedback: dosFeedbackEnable=false");
                }
                return;
            }

            // This second switch only matters when isFormLogImpl is true; calls through
            // sendFeedback are never stopped by it.
            final boolean dosFeedbackErrorLogAutoEnable = DiagnosticOnlineUtil.isFeedbackErrorLogAutoEnabled(false, true);
            if (isFormLogImpl && dosFeedbackErrorLogAutoEnable == false) {
                //isFormLogImpl=true, 并且 日志自动反馈开关为关时, 不执行反馈,  就return
                if (isFormLogImpl) {
                    Log.d(TAG, "feedback: isFormLogImpl=true dosFeedbackErrorLogAutoEnable=false");
                }
                return;
            }


            // Everything below is built inside the Runnable, so identity values, locale and the
            // timestamp are read when the task runs, not when doSendFeedback is called.
            // isFormLogImpl is also passed to the executor as its second argument.
            DiagnosticOnlineBusiness.addTaskToExecutor(new Runnable() {
                @Override
                public void run() {

                    // Declared outside the try so the catch can log it; it is still null when the
                    // failure happens before buildRestfulUrl returns.
                    String diagnosticOnlineFeedbackUrl = null;
                    try {

                        ServiceDefinition serviceDefinition = ServiceDefinition.COMMON_FEEDBACK_SERVICE_FEEDBACK_SEND;
                        String serviceCode = serviceDefinition.getServiceCode();
                        String bizCode = serviceDefinition.getBizCode();
                        String serviceVersion = serviceDefinition.getServiceVersion();
                        String modelNo = DeviceIdentity.getCc();
                        String token = DeviceIdentity.getCcToken();
                        String vciSn = DeviceIdentity.getVciSn();
                        // A blank serial is replaced by the literal "vciSn", so the URL builder
                        // always gets a non-blank value in that position.
                        if (StringUtil.isBlank(vciSn)) {
                            vciSn = "vciSn";
                        }
                        String appId = AppContextUtil.getApplicationId();
                        String appVersion = AppContextUtil.getApplicationVersionName();
                        String protocolDomainPort = DiagnosticOnlineUtil.resolveProtocolDomainPort(serviceCode, bizCode,
                                serviceVersion, true);
                        String deviceId = DeviceIdentity.getDeviceId();
                        // Left empty, so buildRestfulUrl receives no extra parameters for
                        // feedback.
                        final List<NameValuePair2<String, String>> paramInfoList = new ArrayList<NameValuePair2<String, String>>();
                        long appTimeStamp = System.currentTimeMillis();
                        // The token argument falls back to the device id when the cc token is
                        // blank. The soft-code, version and vin positions receive fixed literals
                        // rather than values from any request.
                        diagnosticOnlineFeedbackUrl = DiagnosticUrlBuilder.buildRestfulUrl(StringUtil.isBlank(token) ?
                                        deviceId : token, protocolDomainPort, "DiagnosticOnline",
                                serviceCode, bizCode,
                                serviceVersion, vciSn,
                                modelNo, appId, appVersion, "diagnosticSoftCodes",
                                "V00.00",
                                "vin", appTimeStamp, paramInfoList
                        );
                        // An empty URL aborts this run with a warning carrying both previous
                        // values, and no request is made.
                        boolean isBlank = StringUtil.isEmpty(diagnosticOnlineFeedbackUrl);
                        if (isBlank) {
                            if (isFormLogImpl) {
                                Log.w(getTag(), "feedback: isFormLogImpl=true StrUtil.isBlank(diagnosticOnlineFeedbackUrl) previousFullUrl=" + previousFullUrl + " previousRequestId=" + previousRequestId);
                            } else {
                                getLogger().logWarn("feedback: StrUtil.isBlank(diagnosticOnlineFeedbackUrl) previousFullUrl=" + previousFullUrl + " previousRequestId=" + previousRequestId);
                            }
                            return;
                        }
                        Map<String, String> header = new HashMap<String, String>();
                        header.put("User-Agent", DiagnosticOnlineUtil.getUserAgent());
                        header.put("xdosdeviceid", deviceId);
                        // A fresh id is stored first. It is replaced further down when
                        // previousRequestId is non-empty, because HashMap.put overwrites the
                        // earlier value for the same key.
                        header.put("xdosrequestid", IdUtil.generateId());
                        // The ciphertext header is added only when its switch is on and the stored
                        // ciphertext is non-empty.
                        boolean ccTokenCiphertextEnable = DiagnosticOnlineUtil.isCcTokenCiphertextEnabled(false, true);
                        if (ccTokenCiphertextEnable) {
                            String ccTokenCiphertext = DeviceIdentity.getCcTokenCiphertext();
                            if (!StringUtil.isEmpty(ccTokenCiphertext)) {
                                header.put("xdoscctokenciphertext", ccTokenCiphertext);
                            }
                        }
                        // The app locale and system locale headers are each optional and are left
                        // out when empty.
                        String localeToken = DeviceIdentity.getLocaleString();
                        if (!StringUtil.isEmpty(localeToken)) {
                            header.put("xdosapplocale", localeToken);
                        }
                        String systemLocale = StringUtil.getSystemLocale();
                        if (!StringUtil.isEmpty(systemLocale)) {
                            header.put("xdossystemlocale", systemLocale);
                        }

                        String mimeType = MimeType.APPLICATION.getMime();
                        header.put("Content-Type", mimeType);
                        // 有上一次请求的 requestId 时, 沿用它
                        if (!StringUtil.isEmpty(previousRequestId)) {
                            header.put("xdosrequestid", previousRequestId);
                        }

                        // previousFullUrl and previousRequestId are added only when non-empty, so
                        // a call from sendFeedbackMessage sends just feedbackMsg; all fields are
                        // typed as text.
                        List<FormItem> formItemList = new ArrayList<FormItem>();
                        if (!StringUtil.isEmpty(previousFullUrl)) {
                            FormItem formItem = new FormItem(HttpReturnType.TEXT.getHttpReturnType(), "previousFullUrl", previousFullUrl);
                            formItemList.add(formItem);
                        }
                        // The message is cut to DiagnosticOnlineUtil.getFeedbackMaxLength() with a
                        // "..." suffix before it becomes a form field.
                        FormItem formItem2 = new FormItem(HttpReturnType.TEXT.getHttpReturnType(), "feedbackMsg", StringUtil.truncateWithSuffix(DiagnosticOnlineUtil.getFeedbackMaxLength(), "...", feedbackMsg));
                        formItemList.add(formItem2);
                        if (!StringUtil.isEmpty(previousRequestId)) {
                            FormItem formItem3 = new FormItem(HttpReturnType.TEXT.getHttpReturnType(), "previousRequestId", previousRequestId);
                            formItemList.add(formItem3);
                        }
                        HttpRequest httpRequest = new HttpRequest();
                        httpRequest.setUrl(diagnosticOnlineFeedbackUrl);
                        httpRequest.setMethod(HttpMethod.POST.getName());
                        // URL, method, signing flag, timeouts, form items and headers are all set
                        // before enhanceHttpSecurity and execute, so both calls see the complete
                        // request.
                        httpRequest.setSigned(true);

                        // The connect timeout is shorter than the read timeout: 15000 versus
                        // 25000, in the units HttpRequest uses.
                        httpRequest.setConnectTimeout(15000);
                        httpRequest.setReadTimeout(25000);
                        httpRequest.setFormItems(formItemList);
                        httpRequest.setHeaders(header);
                        DosHttpBusiness.enhanceHttpSecurity(httpRequest, isFormLogImpl);
                        HttpFacade.execute(httpRequest);
                    } catch (Throwable t) {
                        // A failed send ends the task after this log line; nothing is retried.
                        if (isFormLogImpl) {
                            Log.e(getTag(), "feedback: throwable isFormLogImpl=true diagnosticOnlineFeedbackUrl=" + diagnosticOnlineFeedbackUrl, t);
                        } else {
                            getLogger().logError("feedback: throwable diagnosticOnlineFeedbackUrl=" + diagnosticOnlineFeedbackUrl, t);
                        }
                    }
                }
            }, isFormLogImpl);

        } catch (Throwable t) {
            // This catch covers the checks and the hand-off to the executor. Failures inside the
            // Runnable are handled by its own catch.
            if (isFormLogImpl) {
                Log.e(TAG, "feedback: throwable isFormLogImpl=true previousFullUrl=" + previousFullUrl, t);
            } else {
                getLogger().logError("feedback: throwable previousFullUrl=" + previousFullUrl, t);
            }
        }
    }


    /**
     * 给服务端反馈
     *
     * @param feedbackMsg 需要反馈的日志
     * @param isFormLogImpl true 时使用 android.util.Log 输出, 并受日志自动反馈开关控制
     */
    public static void sendFeedbackMessage(final String feedbackMsg, final boolean isFormLogImpl) {
        // Passes null for both previous values. The recursion guard therefore never triggers, and
        // the request id header is always freshly generated.
        doSendFeedback(null, null, feedbackMsg, isFormLogImpl);
    }

    public static Logger getLogger() {
        // Shared LOGGER, used on every path where isFormLogImpl is false.
        return LOGGER;
    }

    public static String getTag() {
        return TAG;
    }
}
