package app.common.pro.activity.diagnose.model;

/**
 * One section (byte) of a VW coding string: its index and its two hex digits.
 */
public class EncodingFrameBean {
    private String serialNo = "";
    private String value = "";

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return serialNo + ":" + value;
    }
}
