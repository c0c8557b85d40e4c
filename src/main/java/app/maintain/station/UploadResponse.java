package app.maintain.station;

import org.json.JSONObject;

/** The server's answer to a report upload: a code (0 is success) and its message. */
public class UploadResponse {
    private final int code;
    private final String message;

    public UploadResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** Reads {"code":0,"msg":"..."}; a body that is not such JSON counts as a failure. */
    public static UploadResponse parse(String body) {
        try {
            JSONObject json = new JSONObject(body);
            return new UploadResponse(json.optInt("code", -1), json.optString("msg"));
        } catch (Exception e) {
            return new UploadResponse(-1, body);
        }
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
