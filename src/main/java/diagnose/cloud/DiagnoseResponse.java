package diagnose.cloud;

/** The maintenance station's answer to a diagnosis upload: code 0 on success, data a JSON text. */
public class DiagnoseResponse {
    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
