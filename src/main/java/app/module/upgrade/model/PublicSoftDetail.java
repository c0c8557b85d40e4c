/*
 * Holds the latest version of one public tool software as PublicSoftLatestResponse carries it: its
 * detail id, name, package id, version number, language, remark and file size, each behind a plain
 * getter and setter.
 */
package app.module.upgrade.model;

import app.api.SerializableBean;

/**
 * The latest version of a public (universal) tool software.
 */
public class PublicSoftDetail extends SerializableBean {
    /**
     * pubVersionDetailId and fileSize are longs that default to 0, while the package id, version
     * and language stay Strings.
     */
    private long pubVersionDetailId;
    private String softName;
    private String softPackageID;
    private String versionNo;
    /**
     * lanId is text here, unlike the int language id that DataStreamUploader.upload sends.
     */
    private String lanId;
    private String remark;
    private long fileSize;

    public long getPubVersionDetailId() {
        return pubVersionDetailId;
    }

    public void setPubVersionDetailId(long pubVersionDetailId) {
        this.pubVersionDetailId = pubVersionDetailId;
    }

    public String getSoftName() {
        return softName;
    }

    public void setSoftName(String softName) {
        this.softName = softName;
    }

    public String getSoftPackageID() {
        return softPackageID;
    }

    public void setSoftPackageID(String softPackageID) {
        this.softPackageID = softPackageID;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getLanId() {
        return lanId;
    }

    public void setLanId(String lanId) {
        this.lanId = lanId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
