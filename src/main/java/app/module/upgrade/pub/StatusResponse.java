/*
 * Carries an answer's integer status and message text in two private fields with plain getters and
 * setters, adding nothing else to SerializableBean.
 */
package app.module.upgrade.pub;

import app.api.SerializableBean;

/**
 * An answer with a status (0: done) and its message.
 */
public class StatusResponse extends SerializableBean {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
