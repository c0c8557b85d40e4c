package app.http;

import app.util.StringUtil;

/**
 * HTTP Return Type.
 *
 * <p>
 * HTTP response returnType.
 */
public enum HttpReturnType {

    /**
     * These strings are what toHttpReturnTypeEnum matches against and what HttpResponse2 stores as
     * returnType.
     */
    VOID("void"),
    TEXT("text"),
    BYTE_ARR("byte[]"),
    BASE64_BASIC("base64Basic"),
    BASE64_MIME("base64Mime"),
    BASE64_URL("base64Url"),
    INPUT_STREAM("inputStream"),
    FILE("file"),
    ;

    /**
     * HTTP return type.
     */
    private final String httpReturnType;

    /**
     * Constructor for HTTP return type.
     *
     * @param httpReturnType HTTP return type
     */
    HttpReturnType(String httpReturnType) {
        this.httpReturnType = httpReturnType;
    }

    /**
     * Convert string to HTTP return type enum.
     *
     * @param text text
     * @return HTTP return type enum
     */
    public static HttpReturnType toHttpReturnTypeEnum(String text) {
        // Returns null for blank or unknown text, and HttpResponse2 turns that into an exception.
        return toHttpReturnTypeEnum(text, null);
    }

    /**
     * Convert string to HTTP return type enum.
     *
     * @param text text
     * @param defaultValue Default value when string is null or empty
     * @return HTTP return type enum
     */
    public static HttpReturnType toHttpReturnTypeEnum(String text, HttpReturnType defaultValue) {
        text = StringUtil.trimToEmpty(text);

        // Text that is empty after trimming returns defaultValue.
        if ( "".equals(text) ) {
            return defaultValue;
        }

        for ( HttpReturnType enumObj : values() ) {
            if ( enumObj.getHttpReturnType().equalsIgnoreCase(text) ) {
                return enumObj;
            }
        }

        // Aliases for BYTE_ARR. They are checked only after no canonical name matched.
        if ( "byte_arr".equalsIgnoreCase(text) || "byteArr".equalsIgnoreCase(text) ) {
            return BYTE_ARR;
        }

        return defaultValue;
    }

    /**
     * Get HTTP return type.
     *
     * @return HTTP return type
     */
    public String getHttpReturnType() {
        return httpReturnType;
    }
}
