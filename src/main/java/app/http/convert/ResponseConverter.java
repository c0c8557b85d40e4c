/*
 * Turns the outcome of an HTTP call, either an HttpResponse2 or a Throwable, into one JSON string
 * with code, message and, for successes, returnType and data fields. convertResponse first splits
 * on the status: 2xx responses are dispatched by their declared return type, and any other status
 * becomes an error object unless the body already looks like JSON. convertException relies on
 * toReturnCodeInfo to pick a ReturnCodes constant for the throwable, then serialises it with the
 * throwable's message. The only shared state is the static logger, and no call order is required.
 */
package app.http.convert;

import app.exception.ErrorIdException;
import app.log.Logger;
import app.log.LoggerFactory;
import app.http.HttpHeaderUtil;
import app.http.HttpResponse2;
import app.http.HttpReturnType;
import app.response.codes.ReturnCodes;
import app.util.Base64Encoder;
import app.gwm.model.JsonUtil;
import app.common.ui.util.StreamUtil;
import app.util.StringUtil;
import app.util.ThrowableUtil;

import java.io.File;
import java.io.InputStream;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.security.cert.CertificateException;
import java.util.MissingFormatArgumentException;

/**
 * ResponseConverter
 */
public class ResponseConverter {
    public static Logger log = LoggerFactory.getLogger(ResponseConverter.class);

    /**
     * convert Response
     * 
     * @param httpResponse httpResponse instance
     * @return json-format String
     */
    public static String convertResponse(HttpResponse2 httpResponse) {
        // A missing response still yields a well-formed error object rather than an exception.
        if (httpResponse == null) {
            return ReturnCodes.INTERNAL_SERVER_ERROR.toJsonWithMessage("httpResponse=null");
        }

        int status = httpResponse.getHttpCode();
        String returnType = httpResponse.getReturnType();
        String fileUrl, returnData;

        // Only 2xx statuses reach the return-type dispatch; 1xx, 3xx and every other status are
        // handled as error bodies below.
        if (status >= 200 && status < 300) {
            try {
                // Both conditions must hold: a FILE type whose value is not a File skips this
                // branch, and the later branches are tried instead, ending with the plain String
                // cast.
                if (HttpReturnType.FILE.getHttpReturnType().equalsIgnoreCase(returnType) && (httpResponse.getReturnValue() instanceof File)) {
                    File returnFile = (File) httpResponse.getReturnValue();
                    fileUrl = returnFile.getAbsolutePath();

                    // isFile() is false for a missing path or a directory, and either case
                    // produces an error object instead of a file reference.
                    if (returnFile.isFile()) {
                        returnData = new StringBuilder(300)//
                                .append("{\"code\":\"").append(ReturnCodes.OK.getCodeText()).append("\",")//
                                .append("\"message\":\"").append(JsonUtil.escape(ReturnCodes.OK.getReasonPhrase())).append("\",")//
                                .append("\"returnType\":\"").append(HttpReturnType.FILE.getHttpReturnType()).append("\",")//
                                .append("\"data\":\"").append(JsonUtil.escape(fileUrl)).append("\"")//
                                .append("}")//
                                .toString();

                        // An empty file is still reported as OK and only logged; the isWarnEnabled
                        // check avoids building the message when warnings are off.
                        if (returnFile.length() <= 0 && log.isWarnEnabled()) {
                            log.warn("aiConvert: returnFile.length() <= 0 returnFilePath=" + fileUrl);
                        }
                    } else {
                        returnData = ReturnCodes.INTERNAL_SERVER_ERROR.toJsonWithMessage("aiConvert: can not write to returnFilePath");
                    }
                } else if (HttpReturnType.VOID.getHttpReturnType().equalsIgnoreCase(returnType)) {
                    // VOID carries no payload, so only the OK code and message are emitted.
                    returnData = ReturnCodes.OK.toJson();
                } else if (HttpReturnType.BYTE_ARR.getHttpReturnType().equalsIgnoreCase(returnType)) {
                    StringBuilder buf = new StringBuilder(8192);
                    buf.append("{\"code\":\"").append(ReturnCodes.OK.getCodeText()).append("\",");
                    buf.append("\"message\":\"").append(JsonUtil.escape(ReturnCodes.OK.getReasonPhrase())).append("\",");
                    buf.append("\"returnType\":\"").append(HttpReturnType.BASE64_URL.getHttpReturnType()).append("\",");
                    buf.append("\"data\":\"");
                    // The value must be a byte[]; any other type throws ClassCastException here,
                    // which the catch below turns into an error object.
                    buf.append(Base64Encoder.encode((byte[]) httpResponse.getReturnValue(), ""));
                    buf.append("\"");
                    buf.append("}");

                    returnData = buf.toString();
                } else if (HttpReturnType.INPUT_STREAM.getHttpReturnType().equalsIgnoreCase(returnType)) {
                    byte[] byteArr = StreamUtil.readAll((InputStream) httpResponse.getReturnValue(), true);
                    // A null read is mapped to -1, so a null result and an empty stream both end
                    // up as an empty data string.
                    int byteArrLen = byteArr == null ? -1 : byteArr.length;

                    String charset;
                    if (byteArrLen >= 1) {
                        // The charset comes from the response Content-Type, falling back to UTF-8
                        // when none is given. An unsupported charset name makes the String
                        // constructor throw, which is caught below.
                        charset = HttpHeaderUtil.getCharset(httpResponse.getContentType());

                        if (StringUtil.isEmpty(charset)) {
                            charset = "UTF-8";
                        }

                        returnData = new String(byteArr, charset);
                    } else {
                        returnData = "";
                    }

                    returnData = new StringBuilder(8192)//
                            .append("{\"code\":\"").append(ReturnCodes.OK.getCodeText()).append("\",")//
                            .append("\"message\":\"").append(JsonUtil.escape(ReturnCodes.OK.getReasonPhrase())).append("\",")//
                            .append("\"returnType\":\"").append(HttpReturnType.BASE64_URL.getHttpReturnType()).append("\",")//
                            .append("\"data\":\"").append(JsonUtil.escape(returnData)).append("\"")//
                            .append("}")//
                            .toString();
                } else if (//
                HttpReturnType.BASE64_MIME.getHttpReturnType().equalsIgnoreCase(returnType) //
                        || HttpReturnType.BASE64_MIME.getHttpReturnType().equalsIgnoreCase(returnType)//
                        || HttpReturnType.BASE64_URL.getHttpReturnType().equalsIgnoreCase(returnType)) {
                    StringBuilder buf = new StringBuilder(8192);
                    buf.append("{\"code\":\"").append(ReturnCodes.OK.getCodeText()).append("\",");
                    buf.append("\"message\":\"").append(JsonUtil.escape(ReturnCodes.OK.getReasonPhrase())).append("\",");
                    // The caller's returnType string is echoed unchanged, so its original casing
                    // is kept even though matching ignores case.
                    buf.append("\"returnType\":\"").append(returnType).append("\",");
                    buf.append("\"data\":\"");
                    // A value in the URL-safe Base64 alphabet contains no characters that JSON
                    // needs escaped, so it is appended as is. The other Base64 types go through
                    // JsonUtil.escape.
                    buf.append(HttpReturnType.BASE64_URL.getHttpReturnType().equalsIgnoreCase(returnType) //
                            ? (String) httpResponse.getReturnValue() //
                            : JsonUtil.escape((String) httpResponse.getReturnValue()));
                    buf.append("\"");
                    buf.append("}");

                    returnData = buf.toString();
                } else {
                    // Any other return type is assumed to already be the final JSON text and is
                    // returned unchanged. A non-String value fails the cast and is caught below.
                    returnData = (String) httpResponse.getReturnValue();
                }
            } catch (Exception e) {
                // One catch covers every branch, including cast failures, stream reads and charset
                // errors, so a 2xx response never makes this method throw.
                log.error("aiConvert: exception", e);

                returnData = ReturnCodes.INTERNAL_SERVER_ERROR.toJsonWithMessage("aiConvert: exception: " + ThrowableUtil.toStackTrace(e));
            }
        } else {
            // The body is trimmed only to test whether it is a JSON object; a surrounding
            // whitespace-only difference does not change the decision.
            returnData = StringUtil.trim((String) httpResponse.getReturnValue());

            log.error("aiConvert: exception：httpStatus=" + status + " responseReturnValue=" + httpResponse.getReturnValue());

            if (returnData.startsWith("{") && returnData.endsWith("}")) {
                // When the body is a JSON object, the untrimmed original value is passed through
                // as the result.
                returnData = (String) httpResponse.getReturnValue();
            } else {
                // non-2xx statuses map to return codes offset by 1000000
                HttpReturnCodeInfo codeInfo = ReturnCodes.findByCode(1000000 + status);
                // For example, status 404 is looked up as 1000404; if ReturnCodes has no entry for
                // that code, UNKNOWN_ERROR is used.
                if (codeInfo == null) {
                    codeInfo = ReturnCodes.UNKNOWN_ERROR;
                }

                // The message embeds both the status and the raw body so the caller can see what
                // the server sent.
                returnData = codeInfo.toJsonWithMessage("httpStatus=" + status + " responseReturnValue=" + httpResponse.getReturnValue());
            }
        }

        return returnData;
    }

    /**
     * convert Exception
     * 
     * @param throwable throwable instance
     * @return json-format String
     */
    public static String convertException(Throwable throwable) {
        String returnData;

        try {
            // toReturnCodeInfo already absorbs its own failures, so this catch mainly guards
            // message extraction and JSON serialisation.
            returnData = toReturnCodeInfo(throwable).toJsonWithMessage(ThrowableUtil.toMessage(throwable));
        } catch (Throwable t) {
            log.error("aiConvert", t);

            // The fallback JSON is built by hand, without JsonUtil or toJsonWithMessage, so it
            // cannot fail the same way the first attempt did. The detail field marks it as this
            // fallback path.
            HttpReturnCodeInfo codeInfo = ReturnCodes.INTERNAL_SERVER_ERROR;
            returnData = "{\"code\":\"" + codeInfo.getCodeText() + "\",\"message\":\"" + codeInfo.getReasonPhrase() + "\",\"detail\":\"aiConvert Throwable\"}";
        }

        return returnData;
    }

    /**
     * to Return Code Info
     * 
     * @param throwable throwable instance
     * @return HttpReturnCodeInfo instance
     */
    public static HttpReturnCodeInfo toReturnCodeInfo(Throwable throwable) {
        // The first instanceof test that matches wins, so a subclass must be tested before its
        // superclass to get its own code.
        HttpReturnCodeInfo codeInfo;

        try {
            if (throwable == null) {
                // A null throwable is treated as a generic server error rather than rejected.
                codeInfo = ReturnCodes.INTERNAL_SERVER_ERROR;
            } else if (throwable instanceof IllegalArgumentException) {
                codeInfo = ReturnCodes.PARAMETER_ERROR;
            } else if (throwable instanceof MissingFormatArgumentException) {
                codeInfo = ReturnCodes.PARAMETER_FORMAT_ERROR;
            } else if (throwable instanceof BindException) {
                // BindException, ConnectException, NoRouteToHostException and
                // PortUnreachableException are all subclasses of SocketException. They are tested
                // above the SocketException branch so that each keeps its specific code.
                codeInfo = ReturnCodes.INTERNAL_SERVER_ERROR;
            } else if (throwable instanceof ConnectException) {
                codeInfo = ReturnCodes.NETWORK_ERROR;
            } else if (throwable instanceof HttpRetryException) {
                codeInfo = ReturnCodes.NETWORK_ERROR;
            } else if (throwable instanceof MalformedURLException) {
                codeInfo = ReturnCodes.URL_FORMAT_ERROR;
            } else if (throwable instanceof NoRouteToHostException) {
                codeInfo = ReturnCodes.URL_HOST_NAME_ERROR;
            } else if (throwable instanceof PortUnreachableException) {
                codeInfo = ReturnCodes.URL_PORT_ERROR;
            } else if (throwable instanceof ProtocolException) {
                codeInfo = ReturnCodes.URL_PROTOCOL_ERROR;
            } else if (throwable instanceof SocketException) {
                codeInfo = ReturnCodes.NETWORK_ERROR;
            } else if (throwable instanceof SocketTimeoutException) {
                // SocketTimeoutException is not a SocketException subclass, so its position after
                // that branch does not hide it.
                codeInfo = ReturnCodes.NETWORK_TIMEOUT_ERROR;
            } else if (throwable instanceof UnknownHostException) {
                codeInfo = ReturnCodes.URL_HOST_NAME_ERROR;
            } else if (throwable instanceof UnknownServiceException) {
                codeInfo = ReturnCodes.URL_HOST_NAME_ERROR;
            } else if (throwable instanceof URISyntaxException) {
                codeInfo = ReturnCodes.URL_CONTAINS_ILLEGAL_CHARACTERS_ERROR;
            } else if (throwable instanceof CertificateException) {
                codeInfo = ReturnCodes.CERTIFICATE_INVALID_ERROR;
            } else if (throwable instanceof ErrorIdException) {
                // The exception's error id is resolved as a return code, and an unknown id falls
                // back to INTERNAL_SERVER_ERROR.
                codeInfo = ReturnCodes.findByCodeOrDefault(((ErrorIdException) throwable).getErrorId(), ReturnCodes.INTERNAL_SERVER_ERROR);
            } else {
                codeInfo = ReturnCodes.INTERNAL_SERVER_ERROR;
            }

        } catch (Throwable t) {
            // Any failure during mapping is logged and replaced by a generic server error, so
            // callers always receive a non-null HttpReturnCodeInfo.
            log.error("aiConvertToHttpReturnCodeInfo", t);

            codeInfo = ReturnCodes.INTERNAL_SERVER_ERROR;
        }

        return codeInfo;
    }

}
