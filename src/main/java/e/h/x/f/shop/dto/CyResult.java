package e.h.x.f.shop.dto;

import java.io.Serializable;

/**
 * The result block of the VCI order service: its code (0 accepted) and message.
 */
public class CyResult implements Serializable {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
