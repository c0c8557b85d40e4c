/*
 * Holds payment details bound from JSON: a code URL, an out trade number and a price, each with a
 * getter and setter. PayResponse carries it under resultData.
 */
package e.h.x.f.shop.dto;

import org.codehaus.jackson.annotate.JsonProperty;

import core.net.exception.RequestException;

public class PayInfo extends RequestException {
    @JsonProperty("codeUrl")
    private String codeurl;

    @JsonProperty("outTradeNo")
    private String outTradeNo;

    /**
     * The price is a double and binds from the key price without an annotation.
     */
    private double price;

    public String getCodeurl() {
        return codeurl;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public double getPrice() {
        return price;
    }

    public void setCodeurl(String codeurl) {
        this.codeurl = codeurl;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
