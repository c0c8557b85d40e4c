package app.module.upgrade.pub;

import app.api.SerializableBean;

/**
 * An answer of the public-software service: its status (0: done).
 */
public class PublicSoftResponseWrapper extends SerializableBean {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
