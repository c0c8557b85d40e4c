package e.h.x.f.shop.dto;

import java.io.Serializable;

/**
 * The "WSResult" block: its code and message, and the transaction number UnionPay pays against.
 */
public class WsResult implements Serializable {
    private int code;
    private String message;
    private String tn;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getTn() {
        return tn;
    }
}
