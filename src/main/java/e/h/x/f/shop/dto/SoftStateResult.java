package e.h.x.f.shop.dto;

/**
 * The state of a paid diagnosis software on a device, as the software service answers: result
 * code (0 for success), message, the software's id and its state (0 and 3 need no purchase).
 */
public class SoftStateResult {
    private int code = -1;
    private String message;
    private String softId;
    private int softState;

    public SoftStateResult() {
    }

    public SoftStateResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getSoftId() {
        return softId;
    }

    public int getSoftState() {
        return softState;
    }
}
