/*
 * A plain holder of three text values with no logic: each is read and written only through its own
 * getter and setter, and each stays null until set.
 */
package app.core.pro.model.upgrade.bean;

import java.io.Serializable;

/** The newest app version the update check found (kept as JSON in "apk_soft_info"). */
public class ApkSoftInfo implements Serializable {
    private String versionNo;
    private String versionDetailId;
    private String softName;

    public String getVersionNo() { return versionNo; }
    public void setVersionNo(String versionNo) { this.versionNo = versionNo; }
    public String getVersionDetailId() { return versionDetailId; }
    public void setVersionDetailId(String versionDetailId) { this.versionDetailId = versionDetailId; }
    public String getSoftName() { return softName; }
    public void setSoftName(String softName) { this.softName = softName; }
}
