package e.h.x.f.shop.dto;

/**
 * The WeChat pay answer of an order: the result and the code to pay it with.
 */
public class CreateOrderResponse extends CyResult {
    private String codeUrl;

    public String getCodeUrl() {
        return codeUrl;
    }
}
