/*
 * Holds one order as the VCI order service returns it. With no setters or constructor arguments,
 * its fields keep Java's defaults (null, 0, 0.0) unless set by reflection, as a JSON deserializer
 * does.
 */
package e.h.x.f.shop.dto;

import java.io.Serializable;

/**
 * One VCI order: its number, package type, price and pay state.
 */
public class CyOrderInfo implements Serializable {
    private String launchOrderNo;
    private String serialNo;
    private int orderTypeId;
    private double orderTypePrice;
    private int payStatus;

    public String getLaunchOrderNo() {
        return launchOrderNo;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public int getOrderTypeId() {
        return orderTypeId;
    }

    public double getOrderTypePrice() {
        return orderTypePrice;
    }

    public int getPayStatus() {
        return payStatus;
    }

    @Override
    public String toString() {
        // Prints each field in declaration order; an unset string appears as null.
        return "CyOrderInfo{launchOrderNo=" + launchOrderNo + ", serialNo=" + serialNo + ", orderTypeId="
                + orderTypeId + ", orderTypePrice=" + orderTypePrice + ", payStatus=" + payStatus + '}';
    }
}
