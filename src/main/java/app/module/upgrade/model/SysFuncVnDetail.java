/*
 * Describes one separately sold system function of a device software: its package, function id,
 * name, version number and detail id, language and the end of its free use. X431PadDtoResponse
 * carries a list of these, and each field has a plain getter and setter with no checks.
 */
package app.module.upgrade.model;

import app.api.SerializableBean;

/**
 * A system function of the device's software (ADAS and other functions sold apart): its
 * software, function id, version, language and the end of its free use.
 */
public class SysFuncVnDetail extends SerializableBean {
    private String softPackageId;
    private String sysFuncId;
    private String softName;
    private String versionNo;
    private String versionDetailId;
    /**
     * lanId is text, as it is in PublicSoftDetail and PublicSoftInfo.
     */
    private String lanId;
    /**
     * freeEndTime stays raw text; no date is parsed or compared here, so any expiry test is left
     * to the caller.
     */
    private String freeEndTime;

    public String getSoftPackageId() {
        return softPackageId;
    }

    public void setSoftPackageId(String softPackageId) {
        this.softPackageId = softPackageId;
    }

    public String getSysFuncId() {
        return sysFuncId;
    }

    public void setSysFuncId(String sysFuncId) {
        this.sysFuncId = sysFuncId;
    }

    public String getSoftName() {
        return softName;
    }

    public void setSoftName(String softName) {
        this.softName = softName;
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

    public String getLanId() {
        return lanId;
    }

    public void setLanId(String lanId) {
        this.lanId = lanId;
    }

    public String getFreeEndTime() {
        return freeEndTime;
    }

    public void setFreeEndTime(String freeEndTime) {
        this.freeEndTime = freeEndTime;
    }
}
