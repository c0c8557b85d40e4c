/*
 * Response bean extending BaseResponse that carries a list of SoftwareVersionInfo entries, stored
 * and returned as given, possibly null.
 */
package app.chery.report;

import java.util.List;

public class SoftwareHistory extends BaseResponse {
    private List<SoftwareVersionInfo> mHistorySoftVersions;

    public List<SoftwareVersionInfo> getHistorySoftVersions() {
        return mHistorySoftVersions;
    }

    public void setHistorySoftVersions(List<SoftwareVersionInfo> historySoftVersions) {
        mHistorySoftVersions = historySoftVersions;
    }
}
