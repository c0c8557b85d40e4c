package app.base.pro.module.report.model;

import java.util.List;

import app.api.BaseResponse;

/** The report server's answer to a page of the multi-report list: data.report_list. */
public class ChannelParams extends BaseResponse {
    private ReportPage data;

    public ReportPage getData() {
        return data;
    }

    /** One page of reports. */
    public static class ReportPage {
        private List<Commands> report_list;

        public List<Commands> getReport_list() {
            return report_list;
        }
    }
}
