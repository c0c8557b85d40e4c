package app.module.ait.model;

import java.util.List;

import app.api.BaseResponse;

/** The server's list of the user's AIT device serial numbers. */
public class SerialListResponse extends BaseResponse {
    private List<SerialItem> data;

    public List<SerialItem> getData() {
        return data;
    }
}
