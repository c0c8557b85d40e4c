package app.workorder.action;

import java.util.List;
import java.util.Map;

import app.api.BaseResponse;

/**
 * The maintenance schedule of a brand, series and model year: one entry a service, as the service
 * names its fields.
 */
public class MaintenanceData extends BaseResponse {
    private List<Map<String, String>> data;

    public List<Map<String, String>> getData() {
        return data;
    }
}
