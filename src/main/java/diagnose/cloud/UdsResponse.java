package diagnose.cloud;

/** The answer to a UDS data upload: code 0 on success. */
public class UdsResponse {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
