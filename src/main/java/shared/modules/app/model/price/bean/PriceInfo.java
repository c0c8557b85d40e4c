package shared.modules.app.model.price.bean;

import java.io.Serializable;

/**
 * The price of a vehicle software in the shop, as the price list sends it.
 */
public class PriceInfo implements Serializable {
    private String price = "";
    private String currency = "";

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
