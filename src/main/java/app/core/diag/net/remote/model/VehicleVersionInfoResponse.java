package app.core.diag.net.remote.model;

/**
 * Answer of vehicleVersion/diagnostic/info: success, message, and the version data as JSON text.
 */
public class VehicleVersionInfoResponse {
    private boolean success;
    private String msg;
    private Object data;

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public Object getData() { return data; }
    public void setData(Object data) { this.data = data; }
}
