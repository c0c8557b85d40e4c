/*
 * Gson target for the vehicle-operation reply, saying which service-record actions a VIN allows
 * plus a form value; setCode, used by the API, is inherited.
 */
package vehicle.service.model;

import com.google.gson.annotations.SerializedName;

import app.api.BaseResponse;

public class VehicleOperationModel extends BaseResponse {
    /**
     * Gson matches these by exact JSON key; a missing key leaves the flag false.
     */
    private boolean create_service_record;
    private boolean request_service_record_history;

    /**
     * Accepts either form_id or form; if a reply carries both, the last one parsed wins.
     */
    @SerializedName(value = "form_id", alternate = {"form"})
    private String form;

    public String getForm() {
        return form;
    }

    public boolean isCreate_service_record() {
        return create_service_record;
    }

    public boolean isRequest_service_record_history() {
        return request_service_record_history;
    }

    public void setCreate_service_record(boolean create_service_record) {
        this.create_service_record = create_service_record;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public void setRequest_service_record_history(boolean request_service_record_history) {
        this.request_service_record_history = request_service_record_history;
    }

    @Override
    public String toString() {
        return "VehicleOperationModel{" +
                "create_service_record=" + create_service_record +
                ", request_service_record_history=" + request_service_record_history +
                ", form_id='" + form + '\'' +
                '}';
    }
}
