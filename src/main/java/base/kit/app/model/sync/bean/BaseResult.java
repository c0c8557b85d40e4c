package base.kit.app.model.sync.bean;

/** The report sync service's answer: a code (600 means done) and a message. */
public class BaseResult {
    private int code;
    private String msg;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
