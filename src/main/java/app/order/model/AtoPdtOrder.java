/*
 * Gson-mapped record of one ATO product order, with each field bound to the JSON key of the same
 * name and exposed through plain getters and setters. Lists of these records arrive inside
 * SoftPackagesInfo, and OrderUtils.buildOrderInfos reads packageName, freeMonth and packageCode
 * from each one to build an OrderInfo row. Values are stored exactly as received, with no parsing
 * or checks.
 */
package app.order.model;

import com.google.gson.annotations.SerializedName;

import app.api.SerializableBean;

/**
 * ATO产品订单
 */
public class AtoPdtOrder extends SerializableBean {

    @SerializedName("atoOrderId")
    private int atoOrderId;

    @SerializedName("createTime")
    private String createTime;

    /**
     * Kept as text, not a number: buildOrderInfos appends " mths", so "12" is shown as "12 mths",
     * and a missing key gives "null mths".
     */
    @SerializedName("freeMonth")
    private String freeMonth;

    /**
     * Primitive int, so a response without this key leaves it at 0.
     */
    @SerializedName("onlineProgram")
    private int onlineProgram;

    @SerializedName("packageCode")
    private String packageCode;

    @SerializedName("packageName")
    private String packageName;

    @SerializedName("serialNo")
    private String serialNo;

    public int getAtoOrderId() {
        return atoOrderId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFreeMonth() {
        return freeMonth;
    }

    public int getOnlineProgram() {
        return onlineProgram;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setAtoOrderId(int atoOrderId) {
        this.atoOrderId = atoOrderId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFreeMonth(String freeMonth) {
        this.freeMonth = freeMonth;
    }

    public void setOnlineProgram(int onlineProgram) {
        this.onlineProgram = onlineProgram;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    @Override
    public String toString() {
        // The label printed here is "SysAtoPdtOrder", not the class name. The int onlineProgram is
        // wrapped in quotes like the string fields.
        return "SysAtoPdtOrder{" + "atoOrderId=" + atoOrderId + ", serialNo='" + serialNo + '\''
                + ", packageCode='" + packageCode + '\'' + ", packageName='" + packageName + '\''
                + ", freeMonth='" + freeMonth + '\'' + ", onlineProgram='" + onlineProgram + '\''
                + ", createTime='" + createTime + '\'' + '}';
    }

}
