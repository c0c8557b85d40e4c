package app.chery.report;

import app.api.SerializableBean;

/**
 * Envelope of the VDS server's JSON answers: a result code as text ("1" means success) and a
 * message. The VDS responses with a payload extend it.
 */
public class BaseResponse extends SerializableBean {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
