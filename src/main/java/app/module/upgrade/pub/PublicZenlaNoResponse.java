package app.module.upgrade.pub;

import app.api.SerializableBean;
import app.util2.soft.SoftItem;
import java.util.List;

/**
 * The software list of a public edition (status 0: done); x431PadZenlaNo holds it as soft items.
 */
public class PublicZenlaNoResponse extends SerializableBean {
    private int status;
    private List<PublicSoftInfo> publicZenlaNo;
    private List<SoftItem> x431PadZenlaNo;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<PublicSoftInfo> getPublicZenlaNo() {
        return publicZenlaNo;
    }

    public void setPublicZenlaNo(List<PublicSoftInfo> publicZenlaNo) {
        this.publicZenlaNo = publicZenlaNo;
    }

    public List<SoftItem> getX431PadZenlaNo() {
        return x431PadZenlaNo;
    }

    public void setX431PadZenlaNo(List<SoftItem> x431PadZenlaNo) {
        this.x431PadZenlaNo = x431PadZenlaNo;
    }
}
