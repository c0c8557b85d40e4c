package app.gwm.model;

import java.util.List;

/**
 * Answer of the configuration word service: success, message and the words found.
 */
public class ConfWordResponse {
    private boolean success;
    private String msg;
    private List<ConfWordItem> data;

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public List<ConfWordItem> getData() { return data; }
    public void setData(List<ConfWordItem> data) { this.data = data; }
}
