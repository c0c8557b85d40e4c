/*
 * Wraps the package types answer two levels deep: the outer object holds a result block that adds
 * the type list to CyResult's code and message, and each type is an id, name and price.
 */
package e.h.x.f.shop.dto;

import java.io.Serializable;
import java.util.List;

/**
 * The package types answer: "cyOrderTypeResult", the types a VCI order can be placed for.
 */
public class OrderTypeResponse {
    private CyOrderTypeResult cyOrderTypeResult;

    public CyOrderTypeResult getCyOrderTypeResult() {
        return cyOrderTypeResult;
    }

    public static class CyOrderTypeResult extends CyResult {
        /**
         * Stays null, not empty, when nothing sets it, so readers check before looping.
         */
        private List<OrderType> cyOrderTypeList;

        public List<OrderType> getCyOrderTypeList() {
            return cyOrderTypeList;
        }
    }

    public static class OrderType implements Serializable {
        private int orderTypeId;
        private String orderTypeName;
        private double orderTypePrice;

        public int getOrderTypeId() {
            return orderTypeId;
        }

        public String getOrderTypeName() {
            return orderTypeName;
        }

        public double getOrderTypePrice() {
            return orderTypePrice;
        }
    }
}
