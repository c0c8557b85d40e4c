package app.dos.request;

/**
 * The DiagnosticOnline services that the app calls by itself; each becomes the path
 * /DiagnosticOnline/serviceCode/bizCode/serviceVersion/... of its URL.
 */
public enum ServiceDefinition {
    /** Base configuration (JSON map of settings) of the DiagnosticOnline component. */
    COMMON_CONFIG_SERVICE_BASE_CONFIG("CommonConfigService", "baseConfig", "V1000"),
    /** Uploads the cc and its token, answers the token ciphertext in "data". */
    COMMON_CONFIG_SERVICE_CC_TOKEN_UP("CommonConfigService", "ccTokenUp", "V1000"),
    /** Takes a feedback message (form items previousFullUrl, feedbackMsg, previousRequestId). */
    COMMON_FEEDBACK_SERVICE_FEEDBACK_SEND("CommonFeedbackService", "feedbackSend", "V1000");

    private final String serviceCode;
    private final String bizCode;
    private final String serviceVersion;

    ServiceDefinition(String serviceCode, String bizCode, String serviceVersion) {
        this.serviceCode = serviceCode;
        this.bizCode = bizCode;
        this.serviceVersion = serviceVersion;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getBizCode() {
        return bizCode;
    }

    public String getServiceVersion() {
        return serviceVersion;
    }
}
