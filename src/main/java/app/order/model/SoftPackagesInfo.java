/*
 * Gson-mapped response that pairs one order-information URL with a list of AtoPdtOrder package
 * records. OrderUtils.buildOrderInfos turns it into one OrderInfo per package, copying the single
 * URL into every row.
 */
package app.order.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.api.SerializableBean;

public class SoftPackagesInfo extends SerializableBean {

    /**
     * One URL for the whole response, not one per package.
     */
    @SerializedName("orderInfoUrl")
    private String orderInfoUrl;

    /**
     * When this is null or empty, buildOrderInfos returns an empty list instead of failing.
     */
    @SerializedName("softPackages")
    private List<AtoPdtOrder> softPackages;

    public String getOrderInfoUrl() {
        return orderInfoUrl;
    }

    public List<AtoPdtOrder> getSoftPackages() {
        return softPackages;
    }

    public void setOrderInfoUrl(String orderInfoUrl) {
        this.orderInfoUrl = orderInfoUrl;
    }

    public void setSoftPackages(List<AtoPdtOrder> softPackages) {
        this.softPackages = softPackages;
    }

    @Override
    public String toString() {
        return "SoftPackagesInfo{" + "orderInfoUrl='" + orderInfoUrl + '\'' + ", softPackages="
                + softPackages + '}';
    }

}
