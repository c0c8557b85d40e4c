/*
 * Gson-mapped record of one software item tied to a serial number. It carries the name, an ERP
 * code, a package id and a free-use period given by start and end times. Every field is a string
 * bound to the JSON key of the same name, with plain getters and setters and no parsing. Unlike
 * its sibling beans, it defines no toString of its own.
 */
package app.order.model;

import com.google.gson.annotations.SerializedName;

import app.api.SerializableBean;

public class SoftSerialInfo extends SerializableBean {

    @SerializedName("createTime")
    private String createTime;

    /**
     * Stored as received, so nothing here checks that the end time comes after freeStartTime.
     */
    @SerializedName("freeEndTime")
    private String freeEndTime;

    @SerializedName("freeStartTime")
    private String freeStartTime;

    @SerializedName("serialNo")
    private String serialNo;

    @SerializedName("softErpCode")
    private String softErpCode;

    @SerializedName("softName")
    private String softName;

    /**
     * Held as a String, while AtoPdtOrder keeps its order id as an int.
     */
    @SerializedName("softPackageId")
    private String softPackageId;

    public String getCreateTime() {
        return createTime;
    }

    public String getFreeEndTime() {
        return freeEndTime;
    }

    public String getFreeStartTime() {
        return freeStartTime;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getSoftErpCode() {
        return softErpCode;
    }

    public String getSoftName() {
        return softName;
    }

    public String getSoftPackageId() {
        return softPackageId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFreeEndTime(String freeEndTime) {
        this.freeEndTime = freeEndTime;
    }

    public void setFreeStartTime(String freeStartTime) {
        this.freeStartTime = freeStartTime;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setSoftErpCode(String softErpCode) {
        this.softErpCode = softErpCode;
    }

    public void setSoftName(String softName) {
        this.softName = softName;
    }

    public void setSoftPackageId(String softPackageId) {
        this.softPackageId = softPackageId;
    }
}
