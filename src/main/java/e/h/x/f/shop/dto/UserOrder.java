/*
 * Holds one user order; with getters only, its fields are set by reflection, such as a JSON
 * deserializer, or keep Java's defaults.
 */
package e.h.x.f.shop.dto;

import java.io.Serializable;

/**
 * One order of the user: number, serial number, amount and pay state (0 unpaid).
 */
public class UserOrder implements Serializable {
    private String orderSn;
    private String serialNo;
    /**
     * Kept as text, unlike the double price of CyOrderInfo, so no number parsing happens here.
     */
    private String totalPrice;
    private int status;

    public String getOrderSn() {
        return orderSn;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "UserOrder{orderSn=" + orderSn + ", serialNo=" + serialNo + ", totalPrice=" + totalPrice
                + ", status=" + status + '}';
    }
}
