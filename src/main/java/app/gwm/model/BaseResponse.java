/*
 * Holds the outcome fields that responses share: a message, an int return code and a success flag.
 * ConfigDataResponse, ConfigInfoResponse, LoginResponse and GuardConfigInfo extend it and add
 * their own values.
 */
package app.gwm.model;

import app.api.SerializableBean;

public class BaseResponse extends SerializableBean {

    private String message;
    private int returnCode;
    private boolean success;

    public String getMessage() {
        return message;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        // Prints under the label GwmBaseResponse rather than the class name.
        return "GwmBaseResponse{" +
                "success=" + success +
                ", returnCode=" + returnCode +
                ", message='" + message + '\'' +
                '}';
    }
}
