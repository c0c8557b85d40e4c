/*
 * Holds one ECU entry of a vehicle, as found in the ecuList of the VehicleInfo2 that findVehicle
 * returns. Besides the identity and version fields, it carries client-side tracking for progress,
 * state, selection and download. All members are plain get/set pairs. state is volatile, so a
 * write from one thread is seen by readers on others. toString prints every field for logging.
 */
package sky.model;

import app.api.SerializableBean;

public class EcuUpgradeInfo extends SerializableBean {

    private int id;
    private String vin;
    private String ecuId;
    private String partNo;
    private String ecuName;
    private String supplierNo;
    private String supplierName;
    private String hwVersion;
    private String swVersion;
    private Integer reqId;
    private Integer resId;
    private Integer createUserId;
    /**
     * Nested package object; toString prints it through its own toString, or as "null" when unset.
     */
    private OfflineEcuPackage offlineEcuPackage;
    /**
     * An int, so it starts at 0 until set; nothing here bounds its range.
     */
    private int progress;
    private String currentswVersion;
    /**
     * Starts at 10 rather than null; volatile makes each read see the latest write but does not
     * make a read followed by a write atomic.
     */
    private volatile Integer state = 10;
    /**
     * Public, so direct access and isCheck/setCheck touch the same field.
     */
    public boolean check = false;
    /**
     * Its accessors are isDownload() and setDownload; the getter shares this field's name.
     */
    public boolean isDownload = false;

    public Integer getCreateUserId() {
        return createUserId;
    }

    public String getCurrentswVersion() {
        return currentswVersion;
    }

    public String getEcuId() {
        return ecuId;
    }

    public String getEcuName() {
        return ecuName;
    }

    public String getHwVersion() {
        return hwVersion;
    }

    public int getId() {
        return id;
    }

    public OfflineEcuPackage getOfflineEcuPackage() {
        return offlineEcuPackage;
    }

    public String getPartNo() {
        return partNo;
    }

    public int getProgress() {
        return progress;
    }

    public Integer getReqId() {
        return reqId;
    }

    public Integer getResId() {
        return resId;
    }

    public Integer getState() {
        return state;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getSupplierNo() {
        return supplierNo;
    }

    public String getSwVersion() {
        return swVersion;
    }

    public String getVin() {
        return vin;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setCreateUserId(Integer createUserId) {
        this.createUserId = createUserId;
    }

    public void setCurrentswVersion(String currentswVersion) {
        this.currentswVersion = currentswVersion;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public void setEcuId(String ecuId) {
        this.ecuId = ecuId;
    }

    public void setEcuName(String ecuName) {
        this.ecuName = ecuName;
    }

    public void setHwVersion(String hwVersion) {
        this.hwVersion = hwVersion;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOfflineEcuPackage(OfflineEcuPackage offlineEcuPackage) {
        this.offlineEcuPackage = offlineEcuPackage;
    }

    public void setPartNo(String partNo) {
        this.partNo = partNo;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setReqId(Integer reqId) {
        this.reqId = reqId;
    }

    public void setResId(Integer resId) {
        this.resId = resId;
    }

    /**
     * Accepts null because the type is Integer, and code that later unboxes that value throws
     * NullPointerException.
     */
    public void setState(Integer state) {
        this.state = state;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setSupplierNo(String supplierNo) {
        this.supplierNo = supplierNo;
    }

    public void setSwVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    @Override
    public String toString() {
        // Labels the output "SkyEcu", quotes the string fields and leaves no field out, including
        // the nested package and the current version.
        return "SkyEcu{" +
                "id=" + id +
                ", vin='" + vin + '\'' +
                ", ecuId='" + ecuId + '\'' +
                ", partNo='" + partNo + '\'' +
                ", ecuName='" + ecuName + '\'' +
                ", supplierNo='" + supplierNo + '\'' +
                ", supplierName='" + supplierName + '\'' +
                ", hwVersion='" + hwVersion + '\'' +
                ", swVersion='" + swVersion + '\'' +
                ", reqId=" + reqId +
                ", resId=" + resId +
                ", createUserId=" + createUserId +
                ", offlineEcuPackage=" + offlineEcuPackage +
                ", progress=" + progress +
                ", currentswVersion='" + currentswVersion + '\'' +
                ", state=" + state +
                ", check=" + check +
                ", isDownload=" + isDownload +
                '}';
    }
}
