/*
 * Describes one expiring software of the device: its software and package ids, name, current
 * version detail id and version number, and its reminder list. UpdateInfoResponse holds a list of
 * these, and each field has a plain getter and setter.
 */
package app.module.upgrade.model;

import app.api.SerializableBean;
import com.renvenix.x431pro.module.upgrade.model.RemindList;

import java.util.List;

/**
 * An expiring software of the device: its ids, name, current version and the reminders.
 */
public class SoftUpdateInfo extends SerializableBean {
    private String softId;
    private String softName;
    private String softPackageId;
    private String currentVersionDetialId;
    /**
     * The version number is a String; this class never orders or compares versions.
     */
    private String currentVersionNo;
    /**
     * The setter keeps the caller's list object, so changes made through either reference show in
     * both.
     */
    private List<RemindList> remindList;

    public String getSoftId() {
        return softId;
    }

    public void setSoftId(String softId) {
        this.softId = softId;
    }

    public String getSoftName() {
        return softName;
    }

    public void setSoftName(String softName) {
        this.softName = softName;
    }

    public String getSoftPackageId() {
        return softPackageId;
    }

    public void setSoftPackageId(String softPackageId) {
        this.softPackageId = softPackageId;
    }

    public String getCurrentVersionDetialId() {
        return currentVersionDetialId;
    }

    public void setCurrentVersionDetialId(String currentVersionDetialId) {
        this.currentVersionDetialId = currentVersionDetialId;
    }

    public String getCurrentVersionNo() {
        return currentVersionNo;
    }

    public void setCurrentVersionNo(String currentVersionNo) {
        this.currentVersionNo = currentVersionNo;
    }

    public List<RemindList> getRemindList() {
        return remindList;
    }

    public void setRemindList(List<RemindList> remindList) {
        this.remindList = remindList;
    }
}
