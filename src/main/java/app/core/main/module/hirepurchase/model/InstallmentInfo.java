package app.core.main.module.hirepurchase.model;

import java.io.Serializable;
import java.util.List;

/**
 * The hire-purchase state of a device as the server gives it: the result code (0 answered), the
 * platform state pState (0 in use, 1 banned by the platform, 4 a standard connector not on hire
 * purchase), the server time, the instalment dates ("yyyy-MM-dd", ascending) and the message.
 * It is cached (serialized) for the offline check.
 */
public class InstallmentInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int code;
    private String message;
    private int pState;
    private long currMillis;
    private List<String> stageDateList;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getpState() {
        return pState;
    }

    public long getCurrMillis() {
        return currMillis;
    }

    public List<String> getStageDateList() {
        return stageDateList;
    }

    @Override
    public String toString() {
        return "InstallmentInfo{code=" + code + ", message=" + message + ", pState=" + pState + ", currMillis="
                + currMillis + ", stageDateList=" + stageDateList + '}';
    }
}
