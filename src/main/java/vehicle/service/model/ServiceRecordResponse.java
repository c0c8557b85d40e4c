package vehicle.service.model;

import app.api.BaseResponse;

/**
 * The service record service's answer to a new record or a history request: the code (0 for an
 * HTTP success, else the HTTP status) and message, and the id the service gave the record or request.
 */
public class ServiceRecordResponse extends BaseResponse {
    private String id;
    private String status;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }
}
