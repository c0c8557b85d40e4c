package app.chery.report;

import java.util.List;

/**
 * Answer of the initial-flash download-address request: one entry per ECU.
 */
public class InitialDownloadResponse extends BaseResponse {
    private List<InitialDownloadItem> detail;

    public List<InitialDownloadItem> getDetail() {
        return detail;
    }

    public void setDetail(List<InitialDownloadItem> detail) {
        this.detail = detail;
    }
}
