/*
 * Mutable record of one diagnostic software package: its identifiers, version, download location,
 * checksum, size, pricing fields and progress. Every field is public, so callers may read or write
 * it directly, and the getters and setters only wrap that access. Several names come in near pairs
 * that are separate fields, so a setter under one spelling does not change what a getter under
 * another returns.
 */
package app.core.main.module.system.model;

public class DiagnoseSystemItem {
    public String baseSoftPackageId;
    public String softPackageId;
    public String systemId;
    public String version;
    public String downloadVersionDetailId;
    public String serialNo;
    public String cdnAllURL;
    public String fileName;
    public long fileSize;
    public String freeUseEndTime;
    public String isFee;
    public String lanId;
    public String maxOldVersion;
    public String md5;
    public String orderSn;
    public int progress;
    public String refType;
    public String softId;
    public String softName;
    public String softPackageID;
    public int state;
    public String sysFuncId;
    public int type;
    public String url;
    public String versionDetailId;
    public String versionNo;




    /**
     * This reads the field that setParentSoftPackageId writes; no setter has the matching name.
     */
    public String getBaseSoftPackageId() {
        return baseSoftPackageId;
    }

    /** The package a division (sub-package) belongs to, its base package. */
    public void setParentSoftPackageId(String parentSoftPackageId) {
        this.baseSoftPackageId = parentSoftPackageId;
    }

    /**
     * This reads softPackageId, a field separate from softPackageID, so calling setSoftPackageID
     * leaves this result unchanged.
     */
    public String getSoftPackageId() {
        return softPackageId;
    }

    public String getSystemId() {
        return systemId;
    }

    /**
     * This reads version; setVersionNo fills versionNo instead, so that setter leaves this result
     * unchanged.
     */
    public String getVersion() {
        return version;
    }

    /**
     * This field is separate from versionDetailId, and each of the two setters fills only its own
     * field.
     */
    public void setDownloadVersionDetailId(String downloadVersionDetailId) {
        this.downloadVersionDetailId = downloadVersionDetailId;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setCdnAllURL(String cdnAllURL) {
        this.cdnAllURL = cdnAllURL;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * The size is a long, so values beyond the int range fit without overflow.
     */
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFreeUseEndTime(String freeUseEndTime) {
        this.freeUseEndTime = freeUseEndTime;
    }

    public void setIsFee(String isFee) {
        this.isFee = isFee;
    }

    public void setLanId(String lanId) {
        this.lanId = lanId;
    }

    public void setMaxOldVersion(String maxOldVersion) {
        this.maxOldVersion = maxOldVersion;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRefType(String refType) {
        this.refType = refType;
    }

    public void setSoftId(String softId) {
        this.softId = softId;
    }

    public void setSoftName(String softName) {
        this.softName = softName;
    }

    public void setSoftPackageID(String softPackageID) {
        this.softPackageID = softPackageID;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSysFuncId(String sysFuncId) {
        this.sysFuncId = sysFuncId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionDetailId(String versionDetailId) {
        this.versionDetailId = versionDetailId;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
}
