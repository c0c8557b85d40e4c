/*
 * Holds order payment data: an order serial, a QR code string and a total price. The qrCode and
 * totalPrice keys map onto lowercase fields, and ordersn binds under its own name.
 * PayOrderResponse carries this object under resultData.
 */
package e.h.x.f.shop.dto;

import org.codehaus.jackson.annotate.JsonProperty;

import core.net.exception.RequestException;

public class PayOrderData extends RequestException {
    private String ordersn;
    @JsonProperty("qrCode")
    private String qrcode;
    @JsonProperty("totalPrice")
    private double totalprice;

    public String getOrdersn() {
        return ordersn;
    }

    public String getQrcode() {
        return qrcode;
    }

    public double getTotalprice() {
        return totalprice;
    }

    public void setOrdersn(String ordersn) {
        this.ordersn = ordersn;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setTotalprice(double totalprice) {
        this.totalprice = totalprice;
    }
}
