/*
 * A plain holder of the server's answer with no logic of its own: the time is kept as the server's
 * text and not parsed, and both lists stay null until set, so readers must check for null before
 * iterating.
 */
package app.core.pro.module.mycar.response;

import app.api.SerializableBean;
import app.util2.soft.SoftItem;
import java.util.List;

/**
 * The software available to the device (status 0: done), with the server's time.
 */
public class SoftListResponse extends SerializableBean {
    private int status;
    private String message;
    private String serverCurrentTime;
    private List<SoftVersionInfo> availableSoftVersions;
    /**
     * Holds SoftItem entries, a different type from the SoftVersionInfo entries of
     * availableSoftVersions.
     */
    private List<SoftItem> x431PadZenlaNo;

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

    public String getServerCurrentTime() {
        return serverCurrentTime;
    }

    public void setServerCurrentTime(String serverCurrentTime) {
        this.serverCurrentTime = serverCurrentTime;
    }

    public List<SoftVersionInfo> getAvailableSoftVersions() {
        return availableSoftVersions;
    }

    public void setAvailableSoftVersions(List<SoftVersionInfo> availableSoftVersions) {
        this.availableSoftVersions = availableSoftVersions;
    }

    public List<SoftItem> getX431PadZenlaNo() {
        return x431PadZenlaNo;
    }

    public void setX431PadZenlaNo(List<SoftItem> x431PadZenlaNo) {
        this.x431PadZenlaNo = x431PadZenlaNo;
    }
}
