/*
 * Holds one software of a public edition as its server lists it. Every field is a String behind a
 * plain getter and setter, including the file size and both times. A caller that needs numbers or
 * dates parses them from the text.
 */
package app.module.upgrade.pub;

import app.api.SerializableBean;

/**
 * A software of a public (universal) edition as its server lists it.
 */
public class PublicSoftInfo extends SerializableBean {
    private String softId;
    private String softName;
    /**
     * softNameDesc is stored beside softName, with neither one trimmed or checked.
     */
    private String softNameDesc;
    private String versionNo;
    private String versionDetailId;
    /**
     * softUpdateTime and serverCurrentTime are raw text; no format is enforced or parsed here.
     */
    private String softUpdateTime;
    private String serverCurrentTime;
    private String lanId;
    /**
     * fileSize is a String here, unlike the long fileSize of PublicSoftDetail, so it must be
     * parsed before any arithmetic; Long.parseLong on a null or non-numeric value throws
     * NumberFormatException.
     */
    private String fileSize;
    /**
     * softExplain is free text, stored as given.
     */
    private String softExplain;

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

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getVersionDetailId() {
        return versionDetailId;
    }

    public void setVersionDetailId(String versionDetailId) {
        this.versionDetailId = versionDetailId;
    }

    public String getSoftUpdateTime() {
        return softUpdateTime;
    }

    public void setSoftUpdateTime(String softUpdateTime) {
        this.softUpdateTime = softUpdateTime;
    }

    public String getServerCurrentTime() {
        return serverCurrentTime;
    }

    public void setServerCurrentTime(String serverCurrentTime) {
        this.serverCurrentTime = serverCurrentTime;
    }

    public String getLanId() {
        return lanId;
    }

    public void setLanId(String lanId) {
        this.lanId = lanId;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getSoftExplain() {
        return softExplain;
    }

    public void setSoftExplain(String softExplain) {
        this.softExplain = softExplain;
    }
}
