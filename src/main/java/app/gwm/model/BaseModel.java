package app.gwm.model;

import java.io.Serializable;

/**
 * Status of an answer from the ECU service: whether it succeeded and its message.
 */
public class BaseModel implements Serializable {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
