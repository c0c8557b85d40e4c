/*
 * Defines a fixed catalogue of return codes as public static HttpReturnCodeInfo constants, each
 * pairing an int code with a name and a reason phrase, and indexes them for lookup and JSON
 * output. When the class initializes, the static block walks the declared fields by reflection and
 * puts each constant into codesByKey twice: once under its code as a decimal string and once under
 * its name. findByCode and findByCodeOrDefault read that map, so they see only the constants the
 * block managed to index. buildJson and toJsonWithDetail render a code and phrase as a small JSON
 * object, escaping text through escapeString, escapeChar and toUnicodeEscape, and they memoize the
 * detail-less form per code in jsonCache.
 */
package app.response.codes;

import app.http.convert.HttpReturnCodeInfo;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 响应返回码常量，按返回码和名称建立索引
 */
@SuppressWarnings("unused")
public class ReturnCodes {

    /**
     * Shared index, filled once by the static block below. Each constant appears under
     * String.valueOf(returnCode), such as "1000404", and under its name, such as "NOT_FOUND", so
     * the map holds two entries per indexed constant. Both kinds of key live in one map, which is
     * why the block checks a new name against codes and names alike. This field must be declared,
     * and so initialized, before the static block runs. Because it is a public mutable map,
     * anything put in it later is also returned by the find methods.
     */
    public static final Map<String, HttpReturnCodeInfo> codesByKey = new ConcurrentHashMap<>(1000);
    /**
     * Memo of detail-less JSON strings, keyed by the return code as a decimal string and written
     * only by buildJson. An entry is created the first time a code is rendered without a report,
     * and it is reused afterwards whatever reason phrase later calls pass.
     */
    public static final Map<String, String> jsonCache = new ConcurrentHashMap<>();

    /**
     * Codes 1000100 to 1000103 open the catalogue. Every constant's code and name must be unique
     * across the whole class. At the first repeat the static block throws, its catch absorbs the
     * exception, and indexing stops. The repeat and every field the reflection loop reaches after
     * it are then missing from codesByKey, and findByCode returns null for them.
     */
    public final static HttpReturnCodeInfo CONTINUE
            = new HttpReturnCodeInfo(1000100, "CONTINUE", "Continue");
    public final static HttpReturnCodeInfo SWITCHING_PROTOCOLS
            = new HttpReturnCodeInfo(1000101, "SWITCHING_PROTOCOLS", "Switching Protocols");
    public final static HttpReturnCodeInfo PROCESSING
            = new HttpReturnCodeInfo(1000102, "PROCESSING", "Processing");
    public final static HttpReturnCodeInfo CHECKPOINT
            = new HttpReturnCodeInfo(1000103, "CHECKPOINT", "Checkpoint");


    /**
     * Codes in this group run from 1000200 to 1000208 and then jump to 1000226 for IM_USED. Gaps
     * are allowed because each constant is stored in the map under its own code, not at an array
     * position.
     */
    public final static HttpReturnCodeInfo OK
            = new HttpReturnCodeInfo(1000200, "OK", "OK");
    public final static HttpReturnCodeInfo CREATED
            = new HttpReturnCodeInfo(1000201, "CREATED", "Created");
    public final static HttpReturnCodeInfo ACCEPTED
            = new HttpReturnCodeInfo(1000202, "ACCEPTED", "Accepted");
    public final static HttpReturnCodeInfo NON_AUTHORITATIVE_INFORMATION
            = new HttpReturnCodeInfo(1000203, "NON_AUTHORITATIVE_INFORMATION",
            "Non-Authoritative Information");
    public final static HttpReturnCodeInfo NO_CONTENT
            = new HttpReturnCodeInfo(1000204, "NO_CONTENT", "No Content");
    public final static HttpReturnCodeInfo RESET_CONTENT
            = new HttpReturnCodeInfo(1000205, "RESET_CONTENT", "Reset Content");
    public final static HttpReturnCodeInfo PARTIAL_CONTENT
            = new HttpReturnCodeInfo(1000206, "PARTIAL_CONTENT", "Partial Content");
    public final static HttpReturnCodeInfo MULTI_STATUS
            = new HttpReturnCodeInfo(1000207, "MULTI_STATUS", "Multi-Status");
    public final static HttpReturnCodeInfo ALREADY_REPORTED
            = new HttpReturnCodeInfo(1000208, "ALREADY_REPORTED", "Already Reported");
    public final static HttpReturnCodeInfo IM_USED
            = new HttpReturnCodeInfo(1000226, "IM_USED", "IM Used");

    /**
     * This group holds codes 1000300 to 1000304, followed by 1000307 and 1000308 after USE_PROXY.
     * No constant in the class holds 1000306, so findByCode(1000306) returns null.
     */
    public final static HttpReturnCodeInfo MULTIPLE_CHOICES
            = new HttpReturnCodeInfo(1000300, "MULTIPLE_CHOICES", "Multiple Choices");
    public final static HttpReturnCodeInfo MOVED_PERMANENTLY
            = new HttpReturnCodeInfo(1000301, "MOVED_PERMANENTLY", "Moved Permanently");
    public final static HttpReturnCodeInfo FOUND
            = new HttpReturnCodeInfo(1000302, "FOUND", "Found");
    public final static HttpReturnCodeInfo SEE_OTHER
            = new HttpReturnCodeInfo(1000303, "SEE_OTHER", "See Other");
    public final static HttpReturnCodeInfo NOT_MODIFIED
            = new HttpReturnCodeInfo(1000304, "NOT_MODIFIED", "Not Modified");

    /**
     * Although marked deprecated, with the warning about its own use suppressed, this constant is
     * still indexed, because the static block matches fields by type only. It can be found by code
     * 1000305 or by name like any other constant.
     */
    @SuppressWarnings("DeprecatedIsStillUsed")
    @Deprecated
    public final static HttpReturnCodeInfo USE_PROXY
            = new HttpReturnCodeInfo(1000305, "USE_PROXY", "Use Proxy");
    public final static HttpReturnCodeInfo TEMPORARY_REDIRECT
            = new HttpReturnCodeInfo(1000307, "TEMPORARY_REDIRECT", "Temporary Redirect");
    public final static HttpReturnCodeInfo PERMANENT_REDIRECT
            = new HttpReturnCodeInfo(1000308, "PERMANENT_REDIRECT", "Permanent Redirect");

    /**
     * Codes 1000400 to 1000418 are consecutive in this run, and the deprecated entries that follow
     * fill 1000419 to 1000421. The run then continues from 1000422 to 1000426 and jumps to
     * 1000428, 1000429, 1000431 and 1000451.
     */
    public final static HttpReturnCodeInfo BAD_REQUEST
            = new HttpReturnCodeInfo(1000400, "BAD_REQUEST", "Bad Request");
    public final static HttpReturnCodeInfo UNAUTHORIZED
            = new HttpReturnCodeInfo(1000401, "UNAUTHORIZED", "Unauthorized");
    public final static HttpReturnCodeInfo PAYMENT_REQUIRED
            = new HttpReturnCodeInfo(1000402, "PAYMENT_REQUIRED", "Payment Required");
    public final static HttpReturnCodeInfo FORBIDDEN
            = new HttpReturnCodeInfo(1000403, "FORBIDDEN", "Forbidden");
    public final static HttpReturnCodeInfo NOT_FOUND
            = new HttpReturnCodeInfo(1000404, "NOT_FOUND", "Not Found");
    public final static HttpReturnCodeInfo METHOD_NOT_ALLOWED
            = new HttpReturnCodeInfo(1000405, "METHOD_NOT_ALLOWED", "Method Not Allowed");
    public final static HttpReturnCodeInfo NOT_ACCEPTABLE
            = new HttpReturnCodeInfo(1000406, "NOT_ACCEPTABLE", "Not Acceptable");
    public final static HttpReturnCodeInfo PROXY_AUTHENTICATION_REQUIRED
            = new HttpReturnCodeInfo(1000407, "PROXY_AUTHENTICATION_REQUIRED",
            "Proxy Authentication Required");
    public final static HttpReturnCodeInfo REQUEST_TIMEOUT
            = new HttpReturnCodeInfo(1000408, "REQUEST_TIMEOUT", "Request Timeout");
    public final static HttpReturnCodeInfo CONFLICT
            = new HttpReturnCodeInfo(1000409, "CONFLICT", "Conflict");
    public final static HttpReturnCodeInfo GONE
            = new HttpReturnCodeInfo(1000410, "GONE", "Gone");
    public final static HttpReturnCodeInfo LENGTH_REQUIRED
            = new HttpReturnCodeInfo(1000411, "LENGTH_REQUIRED", "Length Required");
    public final static HttpReturnCodeInfo PRECONDITION_FAILED
            = new HttpReturnCodeInfo(1000412, "PRECONDITION_FAILED", "Precondition Failed");
    public final static HttpReturnCodeInfo PAYLOAD_TOO_LARGE
            = new HttpReturnCodeInfo(1000413, "PAYLOAD_TOO_LARGE", "Payload Too Large");
    public final static HttpReturnCodeInfo URI_TOO_LONG
            = new HttpReturnCodeInfo(1000414, "URI_TOO_LONG", "URI Too Long");
    public final static HttpReturnCodeInfo UNSUPPORTED_MEDIA_TYPE
            = new HttpReturnCodeInfo(1000415, "UNSUPPORTED_MEDIA_TYPE", "Unsupported Media Type");
    public final static HttpReturnCodeInfo REQUESTED_RANGE_NOT_SATISFIABLE
            = new HttpReturnCodeInfo(1000416, "REQUESTED_RANGE_NOT_SATISFIABLE",
            "Requested range not satisfiable");
    public final static HttpReturnCodeInfo EXPECTATION_FAILED
            = new HttpReturnCodeInfo(1000417, "EXPECTATION_FAILED", "Expectation Failed");
    public final static HttpReturnCodeInfo I_AM_A_TEAPOT
            = new HttpReturnCodeInfo(1000418, "I_AM_A_TEAPOT", "I'm a teapot");
    @SuppressWarnings("DeprecatedIsStillUsed")
    @Deprecated
    public final static HttpReturnCodeInfo INSUFFICIENT_SPACE_ON_RESOURCE
            = new HttpReturnCodeInfo(1000419, "INSUFFICIENT_SPACE_ON_RESOURCE",
            "Insufficient Space On Resource");
    @SuppressWarnings("DeprecatedIsStillUsed")
    @Deprecated
    public final static HttpReturnCodeInfo METHOD_FAILURE
            = new HttpReturnCodeInfo(1000420, "METHOD_FAILURE", "Method Failure");
    @SuppressWarnings("DeprecatedIsStillUsed")
    @Deprecated
    public final static HttpReturnCodeInfo DESTINATION_LOCKED
            = new HttpReturnCodeInfo(1000421, "DESTINATION_LOCKED", "Destination Locked");
    public final static HttpReturnCodeInfo UNPROCESSABLE_ENTITY
            = new HttpReturnCodeInfo(1000422, "UNPROCESSABLE_ENTITY", "Unprocessable Entity");
    public final static HttpReturnCodeInfo LOCKED
            = new HttpReturnCodeInfo(1000423, "LOCKED", "Locked");
    public final static HttpReturnCodeInfo FAILED_DEPENDENCY
            = new HttpReturnCodeInfo(1000424, "FAILED_DEPENDENCY", "Failed Dependency");
    public final static HttpReturnCodeInfo TOO_EARLY
            = new HttpReturnCodeInfo(1000425, "TOO_EARLY", "Too Early");
    public final static HttpReturnCodeInfo UPGRADE_REQUIRED
            = new HttpReturnCodeInfo(1000426, "UPGRADE_REQUIRED", "Upgrade Required");
    public final static HttpReturnCodeInfo PRECONDITION_REQUIRED
            = new HttpReturnCodeInfo(1000428, "PRECONDITION_REQUIRED", "Precondition Required");
    public final static HttpReturnCodeInfo TOO_MANY_REQUESTS
            = new HttpReturnCodeInfo(1000429, "TOO_MANY_REQUESTS", "Too Many Requests");
    public final static HttpReturnCodeInfo REQUEST_HEADER_FIELDS_TOO_LARGE
            = new HttpReturnCodeInfo(1000431, "REQUEST_HEADER_FIELDS_TOO_LARGE",
            "Request Header Fields Too Large");
    public final static HttpReturnCodeInfo UNAVAILABLE_FOR_LEGAL_REASONS
            = new HttpReturnCodeInfo(1000451, "UNAVAILABLE_FOR_LEGAL_REASONS",
            "Unavailable For Legal Reasons");

    /**
     * Codes 1000500 to 1000511 form an unbroken run, one per declaration.
     */
    public final static HttpReturnCodeInfo INTERNAL_SERVER_ERROR
            = new HttpReturnCodeInfo(1000500, "INTERNAL_SERVER_ERROR", "Internal Server Error");
    public final static HttpReturnCodeInfo NOT_IMPLEMENTED
            = new HttpReturnCodeInfo(1000501, "NOT_IMPLEMENTED", "Not Implemented");
    public final static HttpReturnCodeInfo BAD_GATEWAY
            = new HttpReturnCodeInfo(1000502, "BAD_GATEWAY", "Bad Gateway");
    public final static HttpReturnCodeInfo SERVICE_UNAVAILABLE
            = new HttpReturnCodeInfo(1000503, "SERVICE_UNAVAILABLE", "Service Unavailable");
    public final static HttpReturnCodeInfo GATEWAY_TIMEOUT
            = new HttpReturnCodeInfo(1000504, "GATEWAY_TIMEOUT", "Gateway Timeout");
    public final static HttpReturnCodeInfo HTTP_VERSION_NOT_SUPPORTED
            = new HttpReturnCodeInfo(1000505, "HTTP_VERSION_NOT_SUPPORTED",
            "HTTP Version not supported");
    public final static HttpReturnCodeInfo VARIANT_ALSO_NEGOTIATES
            = new HttpReturnCodeInfo(1000506, "VARIANT_ALSO_NEGOTIATES", "Variant Also Negotiates");
    public final static HttpReturnCodeInfo INSUFFICIENT_STORAGE
            = new HttpReturnCodeInfo(1000507, "INSUFFICIENT_STORAGE", "Insufficient Storage");
    public final static HttpReturnCodeInfo LOOP_DETECTED
            = new HttpReturnCodeInfo(1000508, "LOOP_DETECTED", "Loop Detected");
    public final static HttpReturnCodeInfo BANDWIDTH_LIMIT_EXCEEDED
            = new HttpReturnCodeInfo(1000509, "BANDWIDTH_LIMIT_EXCEEDED", "Bandwidth Limit Exceeded");
    public final static HttpReturnCodeInfo NOT_EXTENDED
            = new HttpReturnCodeInfo(1000510, "NOT_EXTENDED", "Not Extended");
    public final static HttpReturnCodeInfo NETWORK_AUTHENTICATION_REQUIRED
            = new HttpReturnCodeInfo(1000511, "NETWORK_AUTHENTICATION_REQUIRED",
            "Network Authentication Required");

    /**
     * From 1000601 the codes climb by one per declaration through 1000675. Source order itself
     * does not matter to indexing, since each constant is keyed by its own code. A code typed
     * twice, however, stops the static block at whichever copy the reflection loop meets second.
     */
    public final static HttpReturnCodeInfo UNKNOWN_ERROR
            = new HttpReturnCodeInfo(1000601, "UNKNOWN_ERROR", "Unknown Error");
    public final static HttpReturnCodeInfo PROTOCOL_UNSUPPORTED_ERROR
            = new HttpReturnCodeInfo(1000602, "PROTOCOL_UNSUPPORTED_ERROR", "Protocol Unsupported Error");
    public final static HttpReturnCodeInfo DOMAIN_UNSUPPORTED_ERROR
            = new HttpReturnCodeInfo(1000603, "DOMAIN_UNSUPPORTED_ERROR", "Domain Unsupported Error");
    public final static HttpReturnCodeInfo URL_CONTAINS_ILLEGAL_CHARACTERS_ERROR
            = new HttpReturnCodeInfo(1000604, "URL_CONTAINS_ILLEGAL_CHARACTERS_ERROR", "Url Contains Illegal Characters Error");

    public final static HttpReturnCodeInfo URL_FORMAT_ERROR
            = new HttpReturnCodeInfo(1000605, "URL_FORMAT_ERROR", "Url Format Error");
    public final static HttpReturnCodeInfo URL_PROTOCOL_ERROR
            = new HttpReturnCodeInfo(1000606, "URL_PROTOCOL_ERROR", "Url Protocol Error");
    public final static HttpReturnCodeInfo URL_HOST_NAME_ERROR
            = new HttpReturnCodeInfo(1000607, "URL_HOST_NAME_ERROR", "Url Host Name Error");
    public final static HttpReturnCodeInfo URL_PORT_ERROR
            = new HttpReturnCodeInfo(1000608, "URL_PORT_ERROR", "Url Port Error");
    /**
     * LACK_SOME_RESOURCES_ERROR here and LACK_OF_RESOURCES_ERROR at 1000726 are different name
     * keys, so both are indexed. The duplicate check compares exact name strings, not what the
     * names mean.
     */
    public final static HttpReturnCodeInfo LACK_SOME_RESOURCES_ERROR
            = new HttpReturnCodeInfo(1000609, "LACK_SOME_RESOURCES_ERROR", "Lack Some Resources Error");
    public final static HttpReturnCodeInfo NETWORK_TIMEOUT_ERROR
            = new HttpReturnCodeInfo(1000610, "NETWORK_TIMEOUT_ERROR", "Network Timeout Error");
    public final static HttpReturnCodeInfo NETWORK_ERROR
            = new HttpReturnCodeInfo(1000611, "NETWORK_ERROR", "Network Error");
    public final static HttpReturnCodeInfo PARAMETER_FORMAT_ERROR
            = new HttpReturnCodeInfo(1000612, "PARAMETER_FORMAT_ERROR", "Parameter Format Error");
    public final static HttpReturnCodeInfo PARAMETER_ERROR
            = new HttpReturnCodeInfo(1000613, "PARAMETER_ERROR", "Parameter Error");
    public final static HttpReturnCodeInfo MISSING_REQUIRED_PARAMETER_ERROR
            = new HttpReturnCodeInfo(1000614, "MISSING_REQUIRED_PARAMETER_ERROR", "Missing Required Parameter Error");
    public final static HttpReturnCodeInfo MISSING_REQUIRED_CONFIGURATION_ERROR
            = new HttpReturnCodeInfo(1000615, "MISSING_REQUIRED_CONFIGURATION_ERROR", "Missing Required Configuration Error");
    public final static HttpReturnCodeInfo HTTP_HEADER_REFERER_ERROR
            = new HttpReturnCodeInfo(1000616, "HTTP_HEADER_REFERER_ERROR", "Http Header Referer Error");
    public final static HttpReturnCodeInfo HTTP_HEADER_USER_AGENT_ERROR
            = new HttpReturnCodeInfo(1000617, "HTTP_HEADER_USER_AGENT_ERROR", "Http Header User Agent Error");

    /**
     * Crypto and signature errors take the consecutive codes 1000618 to 1000622.
     * SIGN_EXPIRED_ERROR and MISSING_SIGN_KEY_ERROR further down are separate constants with their
     * own codes, 1000766 and 1000732.
     */
    public final static HttpReturnCodeInfo CERTIFICATE_INVALID_ERROR
            = new HttpReturnCodeInfo(1000618, "CERTIFICATE_INVALID_ERROR", "Certificate Invalid Error");
    public final static HttpReturnCodeInfo ENCRYPTION_ERROR
            = new HttpReturnCodeInfo(1000619, "ENCRYPTION_ERROR", "Encryption Error");
    public final static HttpReturnCodeInfo DECRYPTION_ERROR
            = new HttpReturnCodeInfo(1000620, "DECRYPTION_ERROR", "Decryption Error");
    public final static HttpReturnCodeInfo INTEGRITY_CHECK_ERROR
            = new HttpReturnCodeInfo(1000621, "INTEGRITY_CHECK_ERROR", "Integrity Check Error");
    public final static HttpReturnCodeInfo SIGN_INVALID_ERROR
            = new HttpReturnCodeInfo(1000622, "SIGN_INVALID_ERROR", "Sign Invalid Error");

    public final static HttpReturnCodeInfo NEED_TO_LOGIN_ERROR
            = new HttpReturnCodeInfo(1000623, "NEED_TO_LOGIN_ERROR", "Need To Login Error");
    public final static HttpReturnCodeInfo SERVICE_CODE_ERROR
            = new HttpReturnCodeInfo(1000624, "SERVICE_CODE_ERROR", "Service Code Error");
    public final static HttpReturnCodeInfo BIZ_CODE_ERROR
            = new HttpReturnCodeInfo(1000625, "BIZ_CODE_ERROR", "Biz Code Error");
    public final static HttpReturnCodeInfo SERVICE_VERSION_ERROR
            = new HttpReturnCodeInfo(1000626, "SERVICE_VERSION_ERROR", "Service Version Error");
    public final static HttpReturnCodeInfo VCI_SN_ERROR
            = new HttpReturnCodeInfo(1000627, "VCI_SN_ERROR", "Vci Sn Error");
    public final static HttpReturnCodeInfo CC_ERROR
            = new HttpReturnCodeInfo(1000628, "CC_ERROR", "Cc Error");
    public final static HttpReturnCodeInfo CC_OR_PASSWORD_ERROR
            = new HttpReturnCodeInfo(1000629, "CC_OR_PASSWORD_ERROR", "Cc Or Password Error");
    public final static HttpReturnCodeInfo NICK_NAME_FORMAT_ERROR
            = new HttpReturnCodeInfo(1000630, "NICK_NAME_FORMAT_ERROR", "Nick Name Format Error");

    /**
     * Format and identifier errors continue from 1000631 to 1000647 with no gaps.
     */
    public final static HttpReturnCodeInfo PASSWORD_FORMAT_ERROR
            = new HttpReturnCodeInfo(1000631, "PASSWORD_FORMAT_ERROR", "Password Format Error");
    public final static HttpReturnCodeInfo MAIL_ADDRESS_FORMAT_ERROR
            = new HttpReturnCodeInfo(1000632, "MAIL_ADDRESS_FORMAT_ERROR", "Mail Address Format Error");
    public final static HttpReturnCodeInfo PHONE_NUMBER_ERROR
            = new HttpReturnCodeInfo(1000633, "PHONE_NUMBER_ERROR", "Phone Number Error");
    public final static HttpReturnCodeInfo APK_CODE_ERROR
            = new HttpReturnCodeInfo(1000634, "APK_CODE_ERROR", "Apk Code Error");
    public final static HttpReturnCodeInfo APK_VERSION_ERROR
            = new HttpReturnCodeInfo(1000635, "APK_VERSION_ERROR", "Apk Version Error");
    public final static HttpReturnCodeInfo LANGUAGE_CODE_ERROR
            = new HttpReturnCodeInfo(1000636, "LANGUAGE_CODE_ERROR", "Language Code Error");
    public final static HttpReturnCodeInfo LOWER_COMPUTER_CODE_ERROR
            = new HttpReturnCodeInfo(1000637, "LOWER_COMPUTER_CODE_ERROR", "Lower Computer Code Error");
    public final static HttpReturnCodeInfo LOWER_COMPUTER_VERSION_ERROR
            = new HttpReturnCodeInfo(1000638, "LOWER_COMPUTER_VERSION_ERROR", "Lower Computer Version Error");
    public final static HttpReturnCodeInfo DEVICE_OS_ERROR
            = new HttpReturnCodeInfo(1000639, "DEVICE_OS_ERROR", "Device Os Error");
    public final static HttpReturnCodeInfo DEVICE_OS_VERSION_ERROR
            = new HttpReturnCodeInfo(1000640, "DEVICE_OS_VERSION_ERROR", "Device Os Version Error");
    public final static HttpReturnCodeInfo DIAGNOSTIC_SOFT_CODES_ERROR
            = new HttpReturnCodeInfo(1000641, "DIAGNOSTIC_SOFT_CODES_ERROR", "Diagnostic Soft Codes Error");
    public final static HttpReturnCodeInfo DIAGNOSTIC_SOFT_VERSIONS_ERROR
            = new HttpReturnCodeInfo(1000642, "DIAGNOSTIC_SOFT_VERSIONS_ERROR", "Diagnostic Soft Versions Error");
    public final static HttpReturnCodeInfo VIN_ERROR
            = new HttpReturnCodeInfo(1000643, "VIN_ERROR", "Vin Error");
    public final static HttpReturnCodeInfo ECU_ID_ERROR
            = new HttpReturnCodeInfo(1000644, "ECU_ID_ERROR", "Ecu Id Error");
    public final static HttpReturnCodeInfo REGIONAL_RESTRICTED_ERROR
            = new HttpReturnCodeInfo(1000645, "REGIONAL_RESTRICTED_ERROR", "Regional Restricted Error");
    public final static HttpReturnCodeInfo PRODUCT_SN_ERROR
            = new HttpReturnCodeInfo(1000646, "PRODUCT_SN_ERROR", "Product Sn Error");
    public final static HttpReturnCodeInfo PRODUCT_SN_UNSUPPORTED_ERROR
            = new HttpReturnCodeInfo(1000647, "PRODUCT_SN_UNSUPPORTED_ERROR", "Product Sn Unsupported Error");

    /**
     * The rate-limit constants from here to 1000665 come in triples for IP, VCI_SN and CC, with
     * consecutive codes inside each triple. For example, 1000651 to 1000653 cover the unqualified
     * limit, and 1000654 to 1000656 cover the 1 hour window. Each triple needs three fresh codes
     * and three fresh names, because reusing either would stop indexing.
     */
    public final static HttpReturnCodeInfo IP_BLOCKED_ERROR
            = new HttpReturnCodeInfo(1000648, "IP_BLOCKED_ERROR", "Ip Blocked Error");
    public final static HttpReturnCodeInfo VCI_SN_BLOCKED_ERROR
            = new HttpReturnCodeInfo(1000649, "VCI_SN_BLOCKED_ERROR", "Vci Sn Blocked Error");
    public final static HttpReturnCodeInfo CC_BLOCKED_ERROR
            = new HttpReturnCodeInfo(1000650, "CC_BLOCKED_ERROR", "Cc Blocked Error");
    public final static HttpReturnCodeInfo IP_TOO_MANY_REQUEST_ERROR
            = new HttpReturnCodeInfo(1000651, "IP_TOO_MANY_REQUEST_ERROR", "Ip Too Many Request Error");
    public final static HttpReturnCodeInfo VCI_SN_TOO_MANY_REQUEST_ERROR
            = new HttpReturnCodeInfo(1000652, "VCI_SN_TOO_MANY_REQUEST_ERROR", "Vci Sn Too Many Request Error");
    public final static HttpReturnCodeInfo CC_TOO_MANY_REQUEST_ERROR
            = new HttpReturnCodeInfo(1000653, "CC_TOO_MANY_REQUEST_ERROR", "Cc Too Many Request Error");
    public final static HttpReturnCodeInfo IP_TOO_MANY_REQUEST_IN_1_HOUR_ERROR
            = new HttpReturnCodeInfo(1000654, "IP_TOO_MANY_REQUEST_IN_1_HOUR_ERROR", "Ip Too Many Request In 1 Hour Error");
    public final static HttpReturnCodeInfo VCI_SN_TOO_MANY_REQUEST_IN_1_HOUR_ERROR
            = new HttpReturnCodeInfo(1000655, "VCI_SN_TOO_MANY_REQUEST_IN_1_HOUR_ERROR", "Vci Sn Too Many Request In 1 Hour Error");
    public final static HttpReturnCodeInfo CC_TOO_MANY_REQUEST_IN_1_HOUR_ERROR
            = new HttpReturnCodeInfo(1000656, "CC_TOO_MANY_REQUEST_IN_1_HOUR_ERROR", "Cc Too Many Request In 1 Hour Error");
    public final static HttpReturnCodeInfo IP_TOO_MANY_REQUEST_IN_24_HOURS_ERROR
            = new HttpReturnCodeInfo(1000657, "IP_TOO_MANY_REQUEST_IN_24_HOURS_ERROR", "Ip Too Many Request In 24 Hours Error");
    public final static HttpReturnCodeInfo VCI_SN_TOO_MANY_REQUEST_IN_24_HOURS_ERROR
            = new HttpReturnCodeInfo(1000658, "VCI_SN_TOO_MANY_REQUEST_IN_24_HOURS_ERROR", "Vci Sn Too Many Request In 24 Hours Error");
    public final static HttpReturnCodeInfo CC_TOO_MANY_REQUEST_IN_24_HOURS_ERROR
            = new HttpReturnCodeInfo(1000659, "CC_TOO_MANY_REQUEST_IN_24_HOURS_ERROR", "Cc Too Many Request In 24 Hours Error");
    public final static HttpReturnCodeInfo IP_TOO_MANY_REQUEST_IN_1_DAY_ERROR
            = new HttpReturnCodeInfo(1000660, "IP_TOO_MANY_REQUEST_IN_1_DAY_ERROR", "Ip Too Many Request In 1 Day Error");
    public final static HttpReturnCodeInfo VCI_SN_TOO_MANY_REQUEST_IN_1_DAY_ERROR
            = new HttpReturnCodeInfo(1000661, "VCI_SN_TOO_MANY_REQUEST_IN_1_DAY_ERROR", "Vci Sn Too Many Request In 1 Day Error");
    public final static HttpReturnCodeInfo CC_TOO_MANY_REQUEST_IN_1_DAY_ERROR
            = new HttpReturnCodeInfo(1000662, "CC_TOO_MANY_REQUEST_IN_1_DAY_ERROR", "Cc Too Many Request In 1 Day Error");
    public final static HttpReturnCodeInfo IP_TOO_MANY_REQUEST_IN_1_MONTH_ERROR
            = new HttpReturnCodeInfo(1000663, "IP_TOO_MANY_REQUEST_IN_1_MONTH_ERROR", "Ip Too Many Request In 1 Month Error");
    public final static HttpReturnCodeInfo VCI_SN_TOO_MANY_REQUEST_IN_1_MONTH_ERROR
            = new HttpReturnCodeInfo(1000664, "VCI_SN_TOO_MANY_REQUEST_IN_1_MONTH_ERROR", "Vci Sn Too Many Request In 1 Month Error");
    public final static HttpReturnCodeInfo CC_TOO_MANY_REQUEST_IN_1_MONTH_ERROR
            = new HttpReturnCodeInfo(1000665, "CC_TOO_MANY_REQUEST_IN_1_MONTH_ERROR", "Cc Too Many Request In 1 Month Error");
    public final static HttpReturnCodeInfo VCI_SN_UNBIND_TO_CC_ERROR
            = new HttpReturnCodeInfo(1000666, "VCI_SN_UNBIND_TO_CC_ERROR", "Vci Sn Unbind To Cc Error");
    public final static HttpReturnCodeInfo DOS_RSA_KEY_PAIR_VERSION_ERROR
            = new HttpReturnCodeInfo(1000667, "DOS_RSA_KEY_PAIR_VERSION_ERROR", "Dos Rsa Key Pair Version Error");

    /**
     * The ciphertext constants follow a not-found, expired, version order with consecutive codes.
     * The CC token group takes 1000668 to 1000670, and the purchase group takes 1000671 to
     * 1000673.
     */
    public final static HttpReturnCodeInfo CC_TOKEN_CIPHERTEXT_NOT_FOUND_ERROR
            = new HttpReturnCodeInfo(1000668, "CC_TOKEN_CIPHERTEXT_NOT_FOUND_ERROR", "Cc Token Ciphertext Not Found Error");
    public final static HttpReturnCodeInfo CC_TOKEN_CIPHERTEXT_EXPIRED_ERROR
            = new HttpReturnCodeInfo(1000669, "CC_TOKEN_CIPHERTEXT_EXPIRED_ERROR", "Cc Token Ciphertext Expired Error");
    public final static HttpReturnCodeInfo CC_TOKEN_CIPHERTEXT_VERSION_ERROR
            = new HttpReturnCodeInfo(1000670, "CC_TOKEN_CIPHERTEXT_VERSION_ERROR", "Cc Token Ciphertext Version Error");
    public final static HttpReturnCodeInfo DOS_VALUE_ADDED_PURCHASE_CIPHERTEXT_NOT_FOUND_ERROR
            = new HttpReturnCodeInfo(1000671, "DOS_VALUE_ADDED_PURCHASE_CIPHERTEXT_NOT_FOUND_ERROR", "Dos Value Added Purchase Ciphertext Not Found Error");
    public final static HttpReturnCodeInfo DOS_VALUE_ADDED_PURCHASE_CIPHERTEXT_EXPIRED_ERROR
            = new HttpReturnCodeInfo(1000672, "DOS_VALUE_ADDED_PURCHASE_CIPHERTEXT_EXPIRED_ERROR", "Dos Value Added Purchase Ciphertext Expired Error");
    public final static HttpReturnCodeInfo DOS_VALUE_ADDED_PURCHASE_CIPHERTEXT_VERSION_ERROR
            = new HttpReturnCodeInfo(1000673, "DOS_VALUE_ADDED_PURCHASE_CIPHERTEXT_VERSION_ERROR", "Dos Value Added Purchase Ciphertext Version Error");
    public final static HttpReturnCodeInfo DIAGNOSTIC_SOFT_UNSUPPORTED_ERROR
            = new HttpReturnCodeInfo(1000674, "DIAGNOSTIC_SOFT_UNSUPPORTED_ERROR", "Diagnostic Soft Unsupported Error");
    public final static HttpReturnCodeInfo DIAGNOSTIC_SOFT_UNPURCHASED_ERROR
            = new HttpReturnCodeInfo(1000675, "DIAGNOSTIC_SOFT_UNPURCHASED_ERROR", "Diagnostic Soft Unpurchased Error");
    /**
     * This constant uses 1000900 instead of the next code in sequence, 1000676, which no constant
     * in the class holds. findByCode(1000676) therefore returns null, findByCodeOrDefault returns
     * the caller's default for it, and the JSON for this constant carries "1000900" as its code.
     */
    public final static HttpReturnCodeInfo DIAGNOSTIC_SOFT_SOON_EXPIRED_INFO
            = new HttpReturnCodeInfo(1000900, "DIAGNOSTIC_SOFT_SOON_EXPIRED_INFO", "Diagnostic Soft Soon Expired Info");
    public final static HttpReturnCodeInfo DIAGNOSTIC_SOFT_EXPIRED_ERROR
            = new HttpReturnCodeInfo(1000677, "DIAGNOSTIC_SOFT_EXPIRED_ERROR", "Diagnostic Soft Expired Error");
    public final static HttpReturnCodeInfo DOS_VALUE_ADDED_UNSUPPORTED_ERROR
            = new HttpReturnCodeInfo(1000678, "DOS_VALUE_ADDED_UNSUPPORTED_ERROR", "Dos Value Added Unsupported Error");
    public final static HttpReturnCodeInfo DOS_VALUE_ADDED_UNPURCHASED_ERROR
            = new HttpReturnCodeInfo(1000679, "DOS_VALUE_ADDED_UNPURCHASED_ERROR", "Dos Value Added Unpurchased Error");
    /**
     * This constant likewise takes 1000901, while 1000680, between 1000679 and 1000681, is held by
     * no constant. 1000900 and 1000901 are the only codes in the class above 1000767.
     */
    public final static HttpReturnCodeInfo DOS_VALUE_ADDED_SOON_EXPIRED_INFO
            = new HttpReturnCodeInfo(1000901, "DOS_VALUE_ADDED_SOON_EXPIRED_INFO", "Dos Value Added Soon Expired Info");
    public final static HttpReturnCodeInfo DOS_VALUE_ADDED_EXPIRED_ERROR
            = new HttpReturnCodeInfo(1000681, "DOS_VALUE_ADDED_EXPIRED_ERROR", "Dos Value Added Expired Error");

    /**
     * File and library errors take 1000682 to 1000687. Names are indexed exactly as spelled here,
     * so a lookup by name must use this spelling. Changing the name string passed to the
     * constructor changes the constant's key in codesByKey.
     */
    public final static HttpReturnCodeInfo DIRECTORY_OR_FILE_CAN_NOT_BE_READ_ERROR
            = new HttpReturnCodeInfo(1000682, "DIRECTORY_OR_FILE_CAN_NOT_BE_READ_ERROR", "Directory Or File Can Not Be Read Error");
    public final static HttpReturnCodeInfo DIRECTORY_OR_FILE_CAN_NOT_BE_WRITTENDED_ERROR
            = new HttpReturnCodeInfo(1000683, "DIRECTORY_OR_FILE_CAN_NOT_BE_WRITTENDED_ERROR", "Directory Or File Can Not Be Writtended Error");
    public final static HttpReturnCodeInfo COMPACT_FILE_ERROR
            = new HttpReturnCodeInfo(1000684, "COMPACT_FILE_ERROR", "Compact File Error");
    public final static HttpReturnCodeInfo LOAD_SO_OR_DLL_ERROR
            = new HttpReturnCodeInfo(1000685, "LOAD_SO_OR_DLL_ERROR", "Load So Or Dll Error");
    public final static HttpReturnCodeInfo LOAD_METHOD_ERROR
            = new HttpReturnCodeInfo(1000686, "LOAD_METHOD_ERROR", "Load Method Error");
    public final static HttpReturnCodeInfo DATA_LENGTH_TOO_LARGE_ERROR
            = new HttpReturnCodeInfo(1000687, "DATA_LENGTH_TOO_LARGE_ERROR", "Data Length Too Large Error");

    /**
     * From 1000688 the codes again run one per declaration, without gaps, up to 1000767, which is
     * the last code in the class.
     */
    public final static HttpReturnCodeInfo ACCESS_ID_ERROR
            = new HttpReturnCodeInfo(1000688, "ACCESS_ID_ERROR", "Access Id Error");
    public final static HttpReturnCodeInfo ACCESS_ID_IP_ERROR
            = new HttpReturnCodeInfo(1000689, "ACCESS_ID_IP_ERROR", "Access Id Ip Error");
    public final static HttpReturnCodeInfo REQUEST_EXPIRED_ERROR
            = new HttpReturnCodeInfo(1000690, "REQUEST_EXPIRED_ERROR", "Request Expired Error");
    public final static HttpReturnCodeInfo PROXY_FORBIDDEN_ERROR
            = new HttpReturnCodeInfo(1000691, "PROXY_FORBIDDEN_ERROR", "Proxy Forbidden Error");
    public final static HttpReturnCodeInfo NOT_THE_NEWEST_LOGIN_DEVICE_ERROR
            = new HttpReturnCodeInfo(1000692, "NOT_THE_NEWEST_LOGIN_DEVICE_ERROR", "Not The Newest Login Device Error");
    public final static HttpReturnCodeInfo NOT_ALLOWED_DELETE_THE_NEWEST_CC_TOKEN_ERROR
            = new HttpReturnCodeInfo(1000693, "NOT_ALLOWED_DELETE_THE_NEWEST_CC_TOKEN_ERROR", "Not Allowed Delete The Newest Cc Token Error");
    public final static HttpReturnCodeInfo DEVICE_ID_ERROR
            = new HttpReturnCodeInfo(1000694, "DEVICE_ID_ERROR", "Device Id Error");
    public final static HttpReturnCodeInfo DEVICE_CAN_NOT_READ_WIRTE_ERROR
            = new HttpReturnCodeInfo(1000695, "DEVICE_CAN_NOT_READ_WIRTE_ERROR", "Device Can Not Read Wirte Error");
    public final static HttpReturnCodeInfo DEVICE_READ_WIRTE_ERROR
            = new HttpReturnCodeInfo(1000696, "DEVICE_READ_WIRTE_ERROR", "Device Read Wirte Error");
    public final static HttpReturnCodeInfo DEVICE_FILE_PATH_ERROR
            = new HttpReturnCodeInfo(1000697, "DEVICE_FILE_PATH_ERROR", "Device File Path Error");
    public final static HttpReturnCodeInfo PASSWORD_ERROR
            = new HttpReturnCodeInfo(1000698, "PASSWORD_ERROR", "Password Error");
    public final static HttpReturnCodeInfo NOT_ACTIVE_ERROR
            = new HttpReturnCodeInfo(1000699, "NOT_ACTIVE_ERROR", "Not Active Error");
    /**
     * Card errors occupy 1000700 to 1000706, one code per constant.
     */
    public final static HttpReturnCodeInfo CARD_ID_ERROR
            = new HttpReturnCodeInfo(1000700, "CARD_ID_ERROR", "Card Id Error");
    public final static HttpReturnCodeInfo CARD_PASSWORD_ERROR
            = new HttpReturnCodeInfo(1000701, "CARD_PASSWORD_ERROR", "Card Password Error");
    public final static HttpReturnCodeInfo NO_CARD_AVAILABLE_ERROR
            = new HttpReturnCodeInfo(1000702, "NO_CARD_AVAILABLE_ERROR", "No Card Available Error");
    public final static HttpReturnCodeInfo CARD_EXPIRED_ERROR
            = new HttpReturnCodeInfo(1000703, "CARD_EXPIRED_ERROR", "Card Expired Error");
    public final static HttpReturnCodeInfo CARD_BINDED_TO_OTHER_ACCOUNT_ERROR
            = new HttpReturnCodeInfo(1000704, "CARD_BINDED_TO_OTHER_ACCOUNT_ERROR", "Card Binded To Other Account Error");
    public final static HttpReturnCodeInfo CARD_ALREADY_BINDED_TO_ACCOUNT_ERROR
            = new HttpReturnCodeInfo(1000705, "CARD_ALREADY_BINDED_TO_ACCOUNT_ERROR", "Card Already Binded To Account Error");
    public final static HttpReturnCodeInfo CARD_INVALID_ERROR
            = new HttpReturnCodeInfo(1000706, "CARD_INVALID_ERROR", "Card Invalid Error");
    /**
     * A second set of rate-limit triples, 1000707 to 1000724, follows the same IP, VCI_SN, CC
     * order as the earlier set, with one triple per window from 48 hours to 7 days. The pairs 48
     * hours and 2 days, 72 hours and 3 days, and 7x24 hours and 7 days are separate constants with
     * separate codes and names.
     */
    public final static HttpReturnCodeInfo IP_TOO_MANY_REQUEST_IN_48_HOURS_ERROR
            = new HttpReturnCodeInfo(1000707, "IP_TOO_MANY_REQUEST_IN_48_HOURS_ERROR", "Ip Too Many Request In 48 Hours Error");
    public final static HttpReturnCodeInfo VCI_SN_TOO_MANY_REQUEST_IN_48_HOURS_ERROR
            = new HttpReturnCodeInfo(1000708, "VCI_SN_TOO_MANY_REQUEST_IN_48_HOURS_ERROR", "Vci Sn Too Many Request In 48 Hours Error");
    public final static HttpReturnCodeInfo CC_TOO_MANY_REQUEST_IN_48_HOURS_ERROR
            = new HttpReturnCodeInfo(1000709, "CC_TOO_MANY_REQUEST_IN_48_HOURS_ERROR", "Cc Too Many Request In 48 Hours Error");
    public final static HttpReturnCodeInfo IP_TOO_MANY_REQUEST_IN_2_DAYS_ERROR
            = new HttpReturnCodeInfo(1000710, "IP_TOO_MANY_REQUEST_IN_2_DAYS_ERROR", "Ip Too Many Request In 2 Days Error");
    public final static HttpReturnCodeInfo VCI_SN_TOO_MANY_REQUEST_IN_2_DAYS_ERROR
            = new HttpReturnCodeInfo(1000711, "VCI_SN_TOO_MANY_REQUEST_IN_2_DAYS_ERROR", "Vci Sn Too Many Request In 2 Days Error");
    public final static HttpReturnCodeInfo CC_TOO_MANY_REQUEST_IN_2_DAYS_ERROR
            = new HttpReturnCodeInfo(1000712, "CC_TOO_MANY_REQUEST_IN_2_DAYS_ERROR", "Cc Too Many Request In 2 Days Error");
    public final static HttpReturnCodeInfo IP_TOO_MANY_REQUEST_IN_72_HOURS_ERROR
            = new HttpReturnCodeInfo(1000713, "IP_TOO_MANY_REQUEST_IN_72_HOURS_ERROR", "Ip Too Many Request In 72 Hours Error");
    public final static HttpReturnCodeInfo VCI_SN_TOO_MANY_REQUEST_IN_72_HOURS_ERROR
            = new HttpReturnCodeInfo(1000714, "VCI_SN_TOO_MANY_REQUEST_IN_72_HOURS_ERROR", "Vci Sn Too Many Request In 72 Hours Error");
    public final static HttpReturnCodeInfo CC_TOO_MANY_REQUEST_IN_72_HOURS_ERROR
            = new HttpReturnCodeInfo(1000715, "CC_TOO_MANY_REQUEST_IN_72_HOURS_ERROR", "Cc Too Many Request In 72 Hours Error");
    public final static HttpReturnCodeInfo IP_TOO_MANY_REQUEST_IN_3_DAYS_ERROR
            = new HttpReturnCodeInfo(1000716, "IP_TOO_MANY_REQUEST_IN_3_DAYS_ERROR", "Ip Too Many Request In 3 Days Error");
    public final static HttpReturnCodeInfo VCI_SN_TOO_MANY_REQUEST_IN_3_DAYS_ERROR
            = new HttpReturnCodeInfo(1000717, "VCI_SN_TOO_MANY_REQUEST_IN_3_DAYS_ERROR", "Vci Sn Too Many Request In 3 Days Error");
    public final static HttpReturnCodeInfo CC_TOO_MANY_REQUEST_IN_3_DAYS_ERROR
            = new HttpReturnCodeInfo(1000718, "CC_TOO_MANY_REQUEST_IN_3_DAYS_ERROR", "Cc Too Many Request In 3 Days Error");
    public final static HttpReturnCodeInfo IP_TOO_MANY_REQUEST_IN_7X24_HOURS_ERROR
            = new HttpReturnCodeInfo(1000719, "IP_TOO_MANY_REQUEST_IN_7X24_HOURS_ERROR", "Ip Too Many Request In 7x24 Hours Error");
    public final static HttpReturnCodeInfo VCI_SN_TOO_MANY_REQUEST_IN_7X24_HOURS_ERROR
            = new HttpReturnCodeInfo(1000720, "VCI_SN_TOO_MANY_REQUEST_IN_7X24_HOURS_ERROR", "Vci Sn Too Many Request In 7x24 Hours Error");
    public final static HttpReturnCodeInfo CC_TOO_MANY_REQUEST_IN_7X24_HOURS_ERROR
            = new HttpReturnCodeInfo(1000721, "CC_TOO_MANY_REQUEST_IN_7X24_HOURS_ERROR", "Cc Too Many Request In 7x24 Hours Error");
    public final static HttpReturnCodeInfo IP_TOO_MANY_REQUEST_IN_7_DAYS_ERROR
            = new HttpReturnCodeInfo(1000722, "IP_TOO_MANY_REQUEST_IN_7_DAYS_ERROR", "Ip Too Many Request In 7 Days Error");
    public final static HttpReturnCodeInfo VCI_SN_TOO_MANY_REQUEST_IN_7_DAYS_ERROR
            = new HttpReturnCodeInfo(1000723, "VCI_SN_TOO_MANY_REQUEST_IN_7_DAYS_ERROR", "Vci Sn Too Many Request In 7 Days Error");
    public final static HttpReturnCodeInfo CC_TOO_MANY_REQUEST_IN_7_DAYS_ERROR
            = new HttpReturnCodeInfo(1000724, "CC_TOO_MANY_REQUEST_IN_7_DAYS_ERROR", "Cc Too Many Request In 7 Days Error");
    public final static HttpReturnCodeInfo CONFIG_DISABLE_ERROR
            = new HttpReturnCodeInfo(1000725, "CONFIG_DISABLE_ERROR", "Config Disable Error");
    public final static HttpReturnCodeInfo LACK_OF_RESOURCES_ERROR
            = new HttpReturnCodeInfo(1000726, "LACK_OF_RESOURCES_ERROR", "Lack Of Resources Error");
    public final static HttpReturnCodeInfo VERIFICATION_FAILED_ERROR
            = new HttpReturnCodeInfo(1000727, "VERIFICATION_FAILED_ERROR", "Verification Failed Error");
    public final static HttpReturnCodeInfo VERIFICATION_CODE_ERROR
            = new HttpReturnCodeInfo(1000728, "VERIFICATION_CODE_ERROR", "Verification Code Error");
    public final static HttpReturnCodeInfo NO_LONGER_SUPPORTED_ERROR
            = new HttpReturnCodeInfo(1000729, "NO_LONGER_SUPPORTED_ERROR", "No Longer Supported Error");
    public final static HttpReturnCodeInfo VERSION_NO_LONGER_SUPPORTED_ERROR
            = new HttpReturnCodeInfo(1000730, "VERSION_NO_LONGER_SUPPORTED_ERROR", "Version No Longer Supported Error");
    public final static HttpReturnCodeInfo FUNCTION_NO_LONGER_SUPPORTED_ERROR
            = new HttpReturnCodeInfo(1000731, "FUNCTION_NO_LONGER_SUPPORTED_ERROR", "Function No Longer Supported Error");
    public final static HttpReturnCodeInfo MISSING_SIGN_KEY_ERROR
            = new HttpReturnCodeInfo(1000732, "MISSING_SIGN_KEY_ERROR", "Missing Sign Key Error");
    public final static HttpReturnCodeInfo OPERATION_LIMITED_ERROR
            = new HttpReturnCodeInfo(1000733, "OPERATION_LIMITED_ERROR", "Operation Limited Error");
    /**
     * ACCOUNT_OR_PASSWORD_ERROR differs from CC_OR_PASSWORD_ERROR at 1000629 in both name and
     * code, so the two coexist in the index.
     */
    public final static HttpReturnCodeInfo ACCOUNT_OR_PASSWORD_ERROR
            = new HttpReturnCodeInfo(1000734, "ACCOUNT_OR_PASSWORD_ERROR", "Account Or Password Error");
    public final static HttpReturnCodeInfo ACCOUNT_NOT_FOUND_ERROR
            = new HttpReturnCodeInfo(1000735, "ACCOUNT_NOT_FOUND_ERROR", "Account Not Found Error");
    public final static HttpReturnCodeInfo ACCOUNT_EXISTED_ERROR
            = new HttpReturnCodeInfo(1000736, "ACCOUNT_EXISTED_ERROR", "Account Existed Error");
    public final static HttpReturnCodeInfo ACCOUNT_FORBIDDEN_ERROR
            = new HttpReturnCodeInfo(1000737, "ACCOUNT_FORBIDDEN_ERROR", "Account Forbidden Error");
    public final static HttpReturnCodeInfo ACCOUNT_LIMITED_ERROR
            = new HttpReturnCodeInfo(1000738, "ACCOUNT_LIMITED_ERROR", "Account Limited Error");
    public final static HttpReturnCodeInfo TWICE_PASSWORDS_DIFFERENT_ERROR
            = new HttpReturnCodeInfo(1000739, "TWICE_PASSWORDS_DIFFERENT_ERROR", "Twice Passwords Different Error");
    public final static HttpReturnCodeInfo INSECURITY_PASSWORD_ERROR
            = new HttpReturnCodeInfo(1000740, "INSECURITY_PASSWORD_ERROR", "Insecurity Password Error");
    public final static HttpReturnCodeInfo PATH_ERROR
            = new HttpReturnCodeInfo(1000741, "PATH_ERROR", "Path Error");
    public final static HttpReturnCodeInfo FORMAT_ERROR
            = new HttpReturnCodeInfo(1000742, "FORMAT_ERROR", "Format Error");
    public final static HttpReturnCodeInfo FILE_NAME_FORMAT_ERROR
            = new HttpReturnCodeInfo(1000743, "FILE_NAME_FORMAT_ERROR", "File Name Format Error");
    public final static HttpReturnCodeInfo FILE_EXT_ERROR
            = new HttpReturnCodeInfo(1000744, "FILE_EXT_ERROR", "File Ext Error");
    public final static HttpReturnCodeInfo FILE_FORMAT_ERROR
            = new HttpReturnCodeInfo(1000745, "FILE_FORMAT_ERROR", "File Format Error");
    public final static HttpReturnCodeInfo FILE_LENGTH_TOO_BIG_ERROR
            = new HttpReturnCodeInfo(1000746, "FILE_LENGTH_TOO_BIG_ERROR", "File Length Too Big Error");
    public final static HttpReturnCodeInfo FILE_LENGTH_TOO_SMALL_ERROR
            = new HttpReturnCodeInfo(1000747, "FILE_LENGTH_TOO_SMALL_ERROR", "File Length Too Small Error");
    public final static HttpReturnCodeInfo CSRF_VALIDATE_ERROR
            = new HttpReturnCodeInfo(1000748, "CSRF_VALIDATE_ERROR", "Csrf Validate Error");
    public final static HttpReturnCodeInfo RECORD_ALREADY_EXISTS_ERROR
            = new HttpReturnCodeInfo(1000749, "RECORD_ALREADY_EXISTS_ERROR", "Record Already Exists Error");
    public final static HttpReturnCodeInfo RECORD_NOT_FOUND_ERROR
            = new HttpReturnCodeInfo(1000750, "RECORD_NOT_FOUND_ERROR", "Record Not Found Error");
    public final static HttpReturnCodeInfo STATE_ERROR
            = new HttpReturnCodeInfo(1000751, "STATE_ERROR", "State Error");
    public final static HttpReturnCodeInfo EXPIRED_ERROR
            = new HttpReturnCodeInfo(1000752, "EXPIRED_ERROR", "Expired Error");
    public final static HttpReturnCodeInfo NOT_MATCH_ERROR
            = new HttpReturnCodeInfo(1000753, "NOT_MATCH_ERROR", "Not Match Error");
    /**
     * Date and certificate errors take 1000754 to 1000760. The certificate-specific constants are
     * indexed separately from NOT_REACHED_EFFECTIVE_DATE_ERROR and EXPIRED_ERROR and are looked up
     * independently of them.
     */
    public final static HttpReturnCodeInfo NOT_REACHED_EFFECTIVE_DATE_ERROR
            = new HttpReturnCodeInfo(1000754, "NOT_REACHED_EFFECTIVE_DATE_ERROR", "Not Reached Effective Date Error");
    public final static HttpReturnCodeInfo CERTIFICATE_NOT_REACHED_EFFECTIVE_DATE_ERROR
            = new HttpReturnCodeInfo(1000755, "CERTIFICATE_NOT_REACHED_EFFECTIVE_DATE_ERROR", "Certificate Not Reached Effective Date Error");
    public final static HttpReturnCodeInfo CERTIFICATE_EXPIRED_ERROR
            = new HttpReturnCodeInfo(1000756, "CERTIFICATE_EXPIRED_ERROR", "Certificate Expired Error");
    public final static HttpReturnCodeInfo CERTIFICATE_AND_PRIVATE_KEY_NOT_MATCH_ERROR
            = new HttpReturnCodeInfo(1000757, "CERTIFICATE_AND_PRIVATE_KEY_NOT_MATCH_ERROR", "Certificate And Private Key Not Match Error");
    public final static HttpReturnCodeInfo PUBLIC_KEY_AND_PRIVATE_KEY_NOT_MATCH_ERROR
            = new HttpReturnCodeInfo(1000758, "PUBLIC_KEY_AND_PRIVATE_KEY_NOT_MATCH_ERROR", "Public Key And Private Key Not Match Error");
    public final static HttpReturnCodeInfo CERTIFICATE_TYPE_ERROR
            = new HttpReturnCodeInfo(1000759, "CERTIFICATE_TYPE_ERROR", "Certificate Type Error");
    public final static HttpReturnCodeInfo CERTIFICATE_ITEM_ERROR
            = new HttpReturnCodeInfo(1000760, "CERTIFICATE_ITEM_ERROR", "Certificate Item Error");
    public final static HttpReturnCodeInfo UNSUPPORTED_OPERATION_ERROR
            = new HttpReturnCodeInfo(1000761, "UNSUPPORTED_OPERATION_ERROR", "Unsupported Operation Error");
    public final static HttpReturnCodeInfo ALREADY_EXISTS_ERROR
            = new HttpReturnCodeInfo(1000762, "ALREADY_EXISTS_ERROR", "Already Exists Error");
    public final static HttpReturnCodeInfo FILE_ALREADY_EXISTS_ERROR
            = new HttpReturnCodeInfo(1000763, "FILE_ALREADY_EXISTS_ERROR", "File Already Exists Error");
    public final static HttpReturnCodeInfo FORBID_TO_USE_RESOURCES_ERROR
            = new HttpReturnCodeInfo(1000764, "FORBID_TO_USE_RESOURCES_ERROR", "Forbid To Use Resources Error");
    public final static HttpReturnCodeInfo MISSING_THIRD_PARTY_TOKEN_ERROR
            = new HttpReturnCodeInfo(1000765, "MISSING_THIRD_PARTY_TOKEN_ERROR", "Missing Third Party Token Error");
    public final static HttpReturnCodeInfo SIGN_EXPIRED_ERROR
            = new HttpReturnCodeInfo(1000766, "SIGN_EXPIRED_ERROR", "Sign Expired Error");
    /**
     * This constant holds 1000767, the highest code in the sequential run. A constant added after
     * it needs a code and name not used anywhere above. It must also be declared before the static
     * block: static fields initialize in source order, so a later field would still be null when
     * the block reads it, and the resulting exception would end indexing.
     */
    public final static HttpReturnCodeInfo REAL_NAME_UNAUTHENTICATED_ERROR
            = new HttpReturnCodeInfo(1000767, "REAL_NAME_UNAUTHENTICATED_ERROR", "Real Name Unauthenticated Error");


    static {
        // The whole loop runs inside one try. Any exception, whether a duplicate or a failure
        // reading a field, ends indexing at that field. The catch discards it, class
        // initialization still completes, and constants indexed before that point remain findable.
        try {
            // getDeclaredFields returns every field declared in this class, including codesByKey
            // and jsonCache, which the type test below skips. The platform does not guarantee the
            // array's order, so when two constants collide, which one gets indexed depends on that
            // order.
            Field[] fieldsOfReturnCodes = ReturnCodes.class.getDeclaredFields();
            // With a null array, n is -1 and the loop body never runs. Otherwise n is the number
            // of declared fields.
            int i, n = fieldsOfReturnCodes == null ? -1 : fieldsOfReturnCodes.length;
            // Comparing type names matches only fields whose declared type is exactly
            // HttpReturnCodeInfo. A field declared with any other type is not indexed, even if it
            // holds an HttpReturnCodeInfo.
            String type = HttpReturnCodeInfo.class.getName();
            for (i = 0; i < n; ++i) {
                Field field = fieldsOfReturnCodes[i];
                String fieldName = field.getName();
                // This lets field.get read the field whatever its access modifier. The constants
                // here are public, so it matters only for a non-public field of this type.
                field.setAccessible(true);
                if (type.equals(field.getType().getName())) {
                    // For a static field, Field.get ignores its argument, so passing the name
                    // string has no effect. The value read is the constant itself, already
                    // initialized because the declarations precede this block.
                    HttpReturnCodeInfo httpReturnCodeInfo = (HttpReturnCodeInfo) field.get(fieldName);
                    // The key is a decimal string, so 1000404 becomes "1000404", the same form
                    // findByCode and buildJson produce from an int.
                    String key = String.valueOf(httpReturnCodeInfo.getReturnCode());
                    // The code is checked against all keys, names included. Every name in this
                    // class contains letters, so a name never equals a numeric key.
                    if (codesByKey.containsKey(key)) {
                        throw new IllegalStateException("returnCode exists: " + httpReturnCodeInfo.getReturnCode());
                    } else if (codesByKey.containsKey(httpReturnCodeInfo.getName())) {
                        // The name is checked against codes and earlier names, so a second
                        // constant named "NOT_FOUND" would throw here and stop indexing.
                        throw new IllegalStateException("httpReturnCodeInfo.getName() exists: " + httpReturnCodeInfo.getName());
                    }
                    // Both puts come after both checks, so a constant is indexed under both of its
                    // keys or under neither.
                    codesByKey.put(key, httpReturnCodeInfo);
                    codesByKey.put(httpReturnCodeInfo.getName(), httpReturnCodeInfo);
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }


    public static String escapeChar(char ch) {
        StringBuffer sb = new StringBuffer();
        switch (ch) {
            case '"':
                sb.append("\\\"");
                break;
            case '\\':
                sb.append("\\\\");
                break;
            case '\b':
                sb.append("\\b");
                break;
            case '\f':
                sb.append("\\f");
                break;
            case '\n':
                sb.append("\\n");
                break;
            case '\r':
                sb.append("\\r");
                break;
            case '\t':
                sb.append("\\t");
                break;
            default:
                // Chars 0x00 to 0x1F not handled by the cases above, such as 0x01 or 0x1B, go
                // through toUnicodeEscape. Char 0x7F and above compare at or above space and pass
                // through untouched.
                if (ch < ' ') {// avoid control characters in json
                    sb.append(toUnicodeEscape(ch));
                } else {
                    sb.append(ch);
                }
                break;
        }
        return sb.toString();
    }

    /**
     * Escape string to avoid control characters in json.
     */
    public static String escapeString(String str) {
        // Null and empty both give "", so buildJson writes "message":"" for a null phrase rather
        // than the word null.
        if (str == null || "".equals(str)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        // This works one UTF-16 char at a time, so a surrogate pair passes through as its two
        // halves, each at or above space. As a result, toUnicodeEscape's branch above 0xFFFF is
        // never reached from here.
        for (int i = 0; i < str.length(); i++) {
            sb.append(escapeChar(str.charAt(i)));
        }
        return sb.toString();
    }

    public static String toUnicodeEscape(int codePoint) {
        if (codePoint > 0x00FFFF) {
            return "\\u" + toHexUpper(codePoint);
        } else {
            // Three zeros are enough padding because toHexUpper returns at least one digit; 0x5
            // becomes "0005" after taking the last four chars.
            String hex = "000" + toHexUpper(codePoint);
            return "\\u" + hex.substring(hex.length() - 4);
        }
    }

    /**
     * This looks up only the numeric form of the key. A code that was never indexed, such as
     * 1000676, gives null, and names cannot be found through this method.
     */
    public static HttpReturnCodeInfo findByCode(int returnCode) {
        return codesByKey.get(String.valueOf(returnCode));
    }

    /**
     * This does the same lookup as findByCode but returns defaultValue when the key is absent, so
     * findByCodeOrDefault(42, UNKNOWN_ERROR) yields UNKNOWN_ERROR. A ConcurrentHashMap holds no
     * null values, so a present key returns a non-null constant.
     */
    public static HttpReturnCodeInfo findByCodeOrDefault(int returnCode, HttpReturnCodeInfo defaultValue) {
        String key = String.valueOf(returnCode);
        return codesByKey.containsKey(key) ? codesByKey.get(key) : defaultValue;
    }

    /**
     * Integer.toHexString yields lowercase digits without leading zeros, and uppercasing under
     * Locale.US keeps the result independent of the default locale. For example, 31 gives "1f" and
     * then "1F", while -1 gives "FFFFFFFF".
     */
    public static String toHexUpper(int code) {
        return Integer.toHexString(code).toUpperCase(Locale.US);
    }

    /**
     * Delegates to buildJson with the constant's code and reason phrase. A null or empty report
     * produces the cached short form, and any other report produces the three-field form, which is
     * never cached. A null httpReturnCodeInfo throws NullPointerException before buildJson is
     * reached.
     */
    public static String toJsonWithDetail(HttpReturnCodeInfo httpReturnCodeInfo, String report) {
        return buildJson(httpReturnCodeInfo.getReturnCode(), httpReturnCodeInfo.getReasonPhrase(), report);
    }

    /**
     * 无 detail 时按返回码缓存生成的 JSON
     */
    public static String buildJson(int returnCode, String reasonPhrase, String report) {
        String key = String.valueOf(returnCode), json = "";
        // Null and empty reports both take the cached path, so no detail field is written for
        // either.
        if (report == null || "".equals(report)) {
            String escapeMessage = escapeString(reasonPhrase);
            // The cache is keyed by returnCode alone, so the first call for a code fixes its
            // message. buildJson(1000404, "Not Found", null) followed by buildJson(1000404,
            // "Other", null) returns {"code":"1000404","message":"Not Found"} both times. The
            // containsKey check and the put are separate steps, so two threads can each build and
            // put the string; with equal phrases the two strings are equal.
            if (!jsonCache.containsKey(key)) {
                // The code is written inside quotes, so consumers receive it as a JSON string, as
                // in {"code":"1000200","message":"OK"}.
                json = new StringBuilder(100).append("{\"code\":\"").append(returnCode)
                        .append("\",\"message\":\"").append(escapeMessage)
                        .append("\"}").toString();
                jsonCache.put(key, json);
            } else {
                json = jsonCache.get(key);
            }
        } else {
            // With a report present, the output gains a detail field and is rebuilt on every call
            // without touching jsonCache. buildJson(1000400, "Bad Request", "id\n") gives
            // {"code":"1000400","message":"Bad Request","detail":"id\n"}, where the newline is
            // written as backslash followed by n.
            json = new StringBuilder(100).append("{\"code\":\"").append(returnCode)
                    .append("\",\"message\":\"").append(escapeString(reasonPhrase))
                    .append("\",\"detail\":\"").append(escapeString(report))
                    .append("\"}").toString();
        }
        return json;
    }
}
