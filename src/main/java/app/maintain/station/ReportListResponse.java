/*
 * Holds one page of the report list answer: the reports under data and the systems under
 * system_list. Each setter stores the list it is given, and each getter returns that same list.
 */
package app.maintain.station;

import app.api.BaseResponse;

import java.util.List;

/** One page of cloud reports, with the systems the reports name. */
public class ReportListResponse extends BaseResponse {
    private List<CloudReport> data;
    /**
     * Stays null until setSystem_list is called.
     */
    private List<SystemItem> system_list;

    public List<CloudReport> getData() {
        return data;
    }

    public void setData(List<CloudReport> data) {
        this.data = data;
    }

    public List<SystemItem> getSystem_list() {
        return system_list;
    }

    public void setSystem_list(List<SystemItem> systemList) {
        this.system_list = systemList;
    }
}
