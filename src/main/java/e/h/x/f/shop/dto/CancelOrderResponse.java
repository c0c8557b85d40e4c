package e.h.x.f.shop.dto;

/**
 * The answer to an order cancel: "cyResult".
 */
public class CancelOrderResponse {
    private CyResult cyResult;

    public CyResult getCyResult() {
        return cyResult;
    }
}
