/*
 * Display row for one purchased item, built in code rather than by Gson (its fields carry no
 * @SerializedName). There are two construction paths. The warranty constructor sets warrantyType
 * and leaves orderInfoUrl and packageCode null. The package constructor, used by
 * OrderUtils.buildOrderInfos, sets the URL and code and leaves warrantyType at 0.
 * OrderUtils.isWarrantyTypeValid accepts only types 0 and 1, so rows from the package constructor
 * always pass it.
 */
package app.order.model;

import app.api.SerializableBean;

/**
 * 订单设备信息
 *
 */
public class OrderInfo extends SerializableBean {

    private String orderPurchasedItemName;

    private String softwareFreeTime;

    private String orderOperation;

    /**
     * Checked by isWarrantyTypeValid, where only 0 and 1 are accepted. It stays 0 when the
     * five-argument constructor is used.
     */
    private int warrantyType;

    /**
     * In rows built by buildOrderInfos, this holds the same URL that SoftPackagesInfo shares
     * across all of its packages.
     */
    private String orderInfoUrl;

    private String packageCode;

    /**
     * Warranty form: orderInfoUrl and packageCode remain null.
     */
    public OrderInfo(String orderPurchasedItemName, String softwareFreeTime, String orderOperation,
                     int warrantyType) {
        super();
        this.orderPurchasedItemName = orderPurchasedItemName;
        this.softwareFreeTime = softwareFreeTime;
        this.orderOperation = orderOperation;
        this.warrantyType = warrantyType;
    }

    /**
     * Package form: warrantyType remains 0, which isWarrantyTypeValid treats as valid.
     */
    public OrderInfo(String orderPurchasedItemName, String softwareFreeTime,
                     String orderOperation, String orderInfoUrl, String packageCode) {
        super();
        this.orderPurchasedItemName = orderPurchasedItemName;
        this.softwareFreeTime = softwareFreeTime;
        this.orderOperation = orderOperation;
        this.orderInfoUrl = orderInfoUrl;
        this.packageCode = packageCode;
    }

    public String getOrderInfoUrl() {
        return orderInfoUrl;
    }

    public String getOrderOperation() {
        return orderOperation;
    }

    public String getOrderPurchasedItemName() {
        return orderPurchasedItemName;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public String getSoftwareFreeTime() {
        return softwareFreeTime;
    }

    public int getWarrantyType() {
        return warrantyType;
    }

    public void setOrderInfoUrl(String orderInfoUrl) {
        this.orderInfoUrl = orderInfoUrl;
    }

    public void setOrderOperation(String orderOperation) {
        this.orderOperation = orderOperation;
    }

    public void setOrderPurchasedItemName(String orderPurchasedItemName) {
        this.orderPurchasedItemName = orderPurchasedItemName;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    public void setSoftwareFreeTime(String softwareFreeTime) {
        this.softwareFreeTime = softwareFreeTime;
    }

    public void setWarrantyType(int warrantyType) {
        this.warrantyType = warrantyType;
    }

    @Override
    public String toString() {
        // Prints all six fields. The int warrantyType is quoted like the strings.
        return "OrderInfo{" + "orderPurchasedItemName='" + orderPurchasedItemName + '\''
                + ", softwareFreeTime='" + softwareFreeTime + '\'' + ", orderOperation='"
                + orderOperation + '\'' + ", orderInfoUrl='" + orderInfoUrl + '\''
                + ", packageCode='" + packageCode + '\'' + ", warrantyType='" + warrantyType + '\''
                + '}';
    }

}
