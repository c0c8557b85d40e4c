/*
 * Response bean extending BaseResponse with one list of DetailItem entries, stored and returned
 * exactly as set.
 */
package app.chery.report;

import java.util.List;

public class DetailListResponse extends BaseResponse {
    private List<DetailItem> detail;

    public List<DetailItem> getDetail() {
        return detail;
    }

    public void setDetail(List<DetailItem> detail) {
        this.detail = detail;
    }
}
