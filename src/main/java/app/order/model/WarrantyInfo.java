/*
 * Gson-mapped warranty summary for one serial number. It holds a product state, sale and
 * registration times as raw strings, and a list of ProductWarranty policy entries. Getters and
 * setters only store and return values, and toString nests each entry's own toString.
 */
package app.order.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.api.SerializableBean;

/**
 * 保修信息
 */
public class WarrantyInfo extends SerializableBean {

    /**
     * Primitive int, so an absent key reads as 0.
     */
    @SerializedName("pdtState")
    private int pdtState;

    /**
     * Can be null when the JSON omits the key, so callers should check it before iterating.
     */
    @SerializedName("pdtWarrantyInfos")
    private List<ProductWarranty> pdtWarrantyInfos;

    @SerializedName("regTime")
    private String regTime;

    @SerializedName("saleTime")
    private String saleTime;

    @SerializedName("serialNo")
    private String serialNo;

    public int getPdtState() {
        return pdtState;
    }

    public List<ProductWarranty> getPdtWarrantyInfos() {
        return pdtWarrantyInfos;
    }

    public String getRegTime() {
        return regTime;
    }

    public String getSaleTime() {
        return saleTime;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setPdtState(int pdtState) {
        this.pdtState = pdtState;
    }

    public void setPdtWarrantyInfos(List<ProductWarranty> pdtWarrantyInfos) {
        this.pdtWarrantyInfos = pdtWarrantyInfos;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public void setSaleTime(String saleTime) {
        this.saleTime = saleTime;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    @Override
    public String toString() {
        // The label printed is "SysWarrantyDto", not the class name.
        return "SysWarrantyDto{" + "serialNo='" + serialNo + '\'' + ", pdtState=" + pdtState
                + ", saleTime='" + saleTime + '\'' + ", regTime='" + regTime + '\''
                + ", pdtWarrantyInfos=" + pdtWarrantyInfos + '}';
    }
}
