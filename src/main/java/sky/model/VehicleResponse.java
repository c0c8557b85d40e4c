/*
 * Reply type of findVehicle, adding a VehicleInfo2 result to BaseResponse.
 */
package sky.model;

import app.api.BaseResponse;

public class VehicleResponse extends BaseResponse {
    public VehicleInfo2 getResult() {
        return result;
    }

    public void setResult(VehicleInfo2 result) {
        this.result = result;
    }

    private VehicleInfo2 result;
}
