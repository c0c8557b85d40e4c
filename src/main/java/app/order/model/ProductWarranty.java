/*
 * Gson-mapped warranty policy entry for one serial number, with fields bound to the JSON keys of
 * the same names. WarrantyInfo holds a list of these entries in pdtWarrantyInfos. Begin, end and
 * extension values are kept as raw strings, so no date parsing or range check between
 * warrantyBegin and warrantyEnd happens here.
 */
package app.order.model;

import com.google.gson.annotations.SerializedName;

import app.api.SerializableBean;

/**
 * 产品保修政策
 */
public class ProductWarranty extends SerializableBean {

    /**
     * A month count kept as text, so callers must parse it themselves if they need arithmetic.
     */
    @SerializedName("extendMonth")
    private String extendMonth;

    @SerializedName("extendTime")
    private String extendTime;

    @SerializedName("serialNo")
    private String serialNo;

    @SerializedName("warrantyBegin")
    private String warrantyBegin;

    @SerializedName("warrantyEnd")
    private String warrantyEnd;

    @SerializedName("warrantyProject")
    private String warrantyProject;

    /**
     * Primitive int, so it reads 0 when the JSON omits the key.
     */
    @SerializedName("warrantyType")
    private int warrantyType;

    public String getExtendMonth() {
        return extendMonth;
    }

    public String getExtendTime() {
        return extendTime;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getWarrantyBegin() {
        return warrantyBegin;
    }

    public String getWarrantyEnd() {
        return warrantyEnd;
    }

    public String getWarrantyProject() {
        return warrantyProject;
    }

    public int getWarrantyType() {
        return warrantyType;
    }

    public void setExtendMonth(String extendMonth) {
        this.extendMonth = extendMonth;
    }

    public void setExtendTime(String extendTime) {
        this.extendTime = extendTime;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setWarrantyBegin(String warrantyBegin) {
        this.warrantyBegin = warrantyBegin;
    }

    public void setWarrantyEnd(String warrantyEnd) {
        this.warrantyEnd = warrantyEnd;
    }

    public void setWarrantyProject(String warrantyProject) {
        this.warrantyProject = warrantyProject;
    }

    public void setWarrantyType(int warrantyType) {
        this.warrantyType = warrantyType;
    }

    @Override
    public String toString() {
        // The label printed is "SysProductWarrantyDTO", not the class name.
        return "SysProductWarrantyDTO{" + "serialNo='" + serialNo + '\'' + ", extendTime='"
                + extendTime + '\'' + ", extendMonth='" + extendMonth + '\'' + ", warrantyBegin='"
                + warrantyBegin + '\'' + ", warrantyEnd='" + warrantyEnd + '\''
                + ", warrantyProject='" + warrantyProject + '\'' + ", warrantyType=" + warrantyType
                + '}';
    }
}
