package app.base.main.data.device.model;

import java.util.List;

import app.api.BaseResponse;

/** The server's list of the serial numbers that have remote diagnose reports for a user. */
public class ReportSerialResponse extends BaseResponse {
    private List<SerialNumberItem> data;

    public List<SerialNumberItem> getData() {
        return data;
    }
}
