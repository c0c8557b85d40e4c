/*
 * Adds a PayInfo payload, read from the JSON key resultData, to the BaseResponse fields and stores
 * it in the lowercase field resultdata.
 */
package e.h.x.f.shop.dto;

import org.codehaus.jackson.annotate.JsonProperty;

import app.api.BaseResponse;

public class PayResponse extends BaseResponse {
    @JsonProperty("resultData")
    private PayInfo resultdata;

    public PayInfo getResultdata() {
        return resultdata;
    }

    public void setResultdata(PayInfo resultdata) {
        this.resultdata = resultdata;
    }
}
