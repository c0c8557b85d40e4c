/*
 * Adds a PayOrderData payload to the BaseResponse fields. It is read from the JSON key resultData,
 * while the field and its accessors use the lowercase name resultdata.
 */
package e.h.x.f.shop.dto;

import org.codehaus.jackson.annotate.JsonProperty;

import app.api.BaseResponse;

public class PayOrderResponse extends BaseResponse {
    @JsonProperty("resultData")
    private PayOrderData resultdata;

    public PayOrderData getResultdata() {
        return resultdata;
    }

    public void setResultdata(PayOrderData resultdata) {
        this.resultdata = resultdata;
    }
}
