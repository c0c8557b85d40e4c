/*
 * A plain holder with no logic: all nine values are text, read and written only through their
 * getters and setters, and none is checked, parsed or derived here.
 */
package app.core.pro.module.mycar.response;

import app.api.SerializableBean;

/**
 * A software available to the device: ids, names, latest version, whether it is paid, its
 * explanation and publishing and end times.
 */
public class SoftVersionInfo extends SerializableBean {
    private String softId;
    private String softName;
    private String softNameDesc;
    /**
     * A String, not a boolean, so it holds whatever text is set; nothing here turns it into a
     * flag.
     */
    private String isFee;
    /**
     * Kept as text; comparing two versions as Strings would order them by characters, e.g. "10"
     * before "9".
     */
    private String latestVersion;
    private String versionDetailId;
    private String softExplain;
    /**
     * Both times are kept as text; nothing here parses them or checks that publishTime precedes
     * endTime.
     */
    private String publishTime;
    private String endTime;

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

    public String getSoftNameDesc() {
        return softNameDesc;
    }

    public void setSoftNameDesc(String softNameDesc) {
        this.softNameDesc = softNameDesc;
    }

    public String getIsFee() {
        return isFee;
    }

    public void setIsFee(String isFee) {
        this.isFee = isFee;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getVersionDetailId() {
        return versionDetailId;
    }

    public void setVersionDetailId(String versionDetailId) {
        this.versionDetailId = versionDetailId;
    }

    public String getSoftExplain() {
        return softExplain;
    }

    public void setSoftExplain(String softExplain) {
        this.softExplain = softExplain;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
