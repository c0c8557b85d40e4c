/*
 * Wraps the order list result block; the field stays null unless deserialization sets it.
 */
package e.h.x.f.shop.dto;

/**
 * The order list answer: "cyOrderInfoListResult".
 */
public class OrderListResponse2 {
    private CyOrderListResult cyOrderInfoListResult;

    public CyOrderListResult getCyOrderInfoListResult() {
        return cyOrderInfoListResult;
    }
}
