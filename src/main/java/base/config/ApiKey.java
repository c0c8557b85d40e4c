package base.config;

/**
 * Keys of the service addresses that the configuration service hands out (read through
 * ConfigStore.getUrl and BaseApi.getServiceUrl).
 */
public final class ApiKey {
    /** Whole diagnosis software downloads. */
    public static final String DOWNLOAD_SOFT = "downloadSoftWs";
    /** Diagnosis software downloads that can resume where they broke off. */
    public static final String DOWNLOAD_SOFT_RESUME = "downloadSoftWsResume";
    /** Public (free) software downloads, for old serial numbers. */
    public static final String DOWNLOAD_PUBLIC_SOFT = "downloadPublicSoftWs";
    public static final String DOWNLOAD_PUBLIC_SOFT_RESUME = "downloadPublicSoftWsResume";
    /** The file server of the system function software, and its backup. */
    public static final String DOWNLOAD_SYS_FUNC_SOFT = "downloadSysFuncSoft";
    public static final String DOWNLOAD_LUDC_SOFT = "downloadLudcSoft";
    /** Diagnosis software packs. */
    public static final String DOWNLOAD_DIAG_SOFT_PACK = "downloadDiagSoftPack";
    public static final String GET_USER_INFO = "getUserInfo";
    public static final String GET_VISION_INFO = "getVisionInfo";
    public static final String VERIFY_REQUEST_INFO = "verifyRequestInfo";
    public static final String REQUEST_INFO_WITH_LANGUAGE = "requestInfoWithLanguage";
    /** The car logo information of the car base. */
    public static final String carLogoInfo = "carLogoInfo";

    private ApiKey() {
    }
}
