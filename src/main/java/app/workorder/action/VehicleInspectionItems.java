package app.workorder.action;

import java.util.List;

import app.api.BaseResponse;

/**
 * The inspection route of an order type: the names of its main items in order.
 */
public class VehicleInspectionItems extends BaseResponse {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
