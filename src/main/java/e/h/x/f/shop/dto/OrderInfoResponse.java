/*
 * Wraps the single-order answer: the outer object holds a result block, and that block adds the
 * one order to CyResult's code and message.
 */
package e.h.x.f.shop.dto;

/**
 * The order details answer: "cyOrderInfoResult".
 */
public class OrderInfoResponse {
    private CyOrderInfoResult cyOrderInfoResult;

    public CyOrderInfoResult getCyOrderInfoResult() {
        return cyOrderInfoResult;
    }

    public static class CyOrderInfoResult extends CyResult {
        private CyOrderInfo cyOrderInfo;

        public CyOrderInfo getCyOrderInfo() {
            return cyOrderInfo;
        }
    }
}
