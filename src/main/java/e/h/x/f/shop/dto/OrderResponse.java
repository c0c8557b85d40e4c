package e.h.x.f.shop.dto;

/**
 * The answer to a new VCI order: "cyOrderResult" with the number of the order made.
 */
public class OrderResponse {
    private CyOrderResult cyOrderResult;

    public CyOrderResult getCyOrderResult() {
        return cyOrderResult;
    }

    public static class CyOrderResult extends CyResult {
        private String launchOrderNo;

        public String getLaunchOrderNo() {
            return launchOrderNo;
        }
    }
}
