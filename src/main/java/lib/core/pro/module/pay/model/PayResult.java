package lib.core.pro.module.pay.model;

import app.api.BaseResponse;

/**
 * Answer of a payment order (Alipay or WeChat native pay): the payment link (shown as a QR code)
 * or the server's message.
 */
public class PayResult extends BaseResponse {
    private String url;
    private String message;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMessage() {
        return message != null ? message : getMsg();
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
