/*
 * Response bean extending BaseResponse with a boolean flag, false until set, and a list of
 * SoftDetailItem entries stored as given.
 */
package app.chery.report;

import java.util.List;

public class SupportInfoResponse extends BaseResponse {
    private boolean isSupportRsa156;
    private List<SoftDetailItem> Detail;

    public List<SoftDetailItem> getDetail() {
        return Detail;
    }

    public boolean isSupportRsa156() {
        return isSupportRsa156;
    }

    public void setDetail(List<SoftDetailItem> detail) {
        Detail = detail;
    }

    public void setSupportRsa156(boolean supportRsa156) {
        isSupportRsa156 = supportRsa156;
    }
}
