package app.workorder.action;

import java.util.List;

import app.api.BaseResponse;
import app.core.remote.CyOrderInfo;

/**
 * The inspection items of an order type: one group of check items a system, as the check pages show them.
 */
public class VehicleInspectionItems extends BaseResponse {
    private List<CyOrderInfo> data;

    public List<CyOrderInfo> getData() {
        return data;
    }
}
