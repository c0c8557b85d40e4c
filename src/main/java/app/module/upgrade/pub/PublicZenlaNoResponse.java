package app.module.upgrade.pub;

import app.util2.soft.SoftItem;
import java.util.List;

/**
 * The software list of a public edition (status 0: done); x431PadZenlaNo holds it as soft items.
 */
public class PublicZenlaNoResponse extends PublicSoftResponseWrapper {
    private List<PublicSoftInfo> publicZenlaNo;
    private List<SoftItem> x431PadZenlaNo;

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
