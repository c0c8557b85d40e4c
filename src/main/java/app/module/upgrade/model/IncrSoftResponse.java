/*
 * Carries the answer that lists the device's software with increment packages, along with two
 * download-service status strings and a message, on top of BaseResponse's own fields.
 */
package app.module.upgrade.model;

import app.api.BaseResponse;
import app.util2.soft.SoftItem;
import java.util.List;

/**
 * The software list of the device with increment packages; isCDNWork tells which download
 * service to use ("3": none works), isCDNWorkDefault the default.
 */
public class IncrSoftResponse extends BaseResponse {
    /**
     * Null until set; the setter keeps the caller's list object.
     */
    private List<SoftItem> x431PadSoftIncrList;
    /**
     * Both status values are Strings, so a check such as the "3" case must compare text, not
     * numbers.
     */
    private String isCDNWork;
    private String isCDNWorkDefault;
    private String message;

    public List<SoftItem> getX431PadSoftIncrList() {
        return x431PadSoftIncrList;
    }

    public void setX431PadSoftIncrList(List<SoftItem> x431PadSoftIncrList) {
        this.x431PadSoftIncrList = x431PadSoftIncrList;
    }

    public String getIsCDNWork() {
        return isCDNWork;
    }

    public void setIsCDNWork(String isCDNWork) {
        this.isCDNWork = isCDNWork;
    }

    public String getIsCDNWorkDefault() {
        return isCDNWorkDefault;
    }

    public void setIsCDNWorkDefault(String isCDNWorkDefault) {
        this.isCDNWorkDefault = isCDNWorkDefault;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
