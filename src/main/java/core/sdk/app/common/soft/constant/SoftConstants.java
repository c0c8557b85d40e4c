package core.sdk.app.common.soft.constant;

/**
 * Values of the software service's requests.
 */
public class SoftConstants {
    /** The binding type of the EU OBFCM software, sent with the soft state query. */
    public static final String BIND_TYPE = "EU_OBFCM";
}
