/*
 * Holds msg, token, vin and wholeVehicleModelNum strings with plain accessors. Its
 * wholeVehicleModelNum matches the single field of WholeVehicleModelInfo, which ConfigInfoResponse
 * returns. Its msg, token and vin follow the same pattern as the other request beans.
 */
package app.gwm.model;

import app.api.SerializableBean;

public class VehicleModelInfo extends SerializableBean {
    private String msg;
    private String token;
    private String vin;
    private String wholeVehicleModelNum;

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public String getVin() {
        return vin;
    }

    public String getWholeVehicleModelNum() {
        return wholeVehicleModelNum;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setWholeVehicleModelNum(String wholeVehicleModelNum) {
        this.wholeVehicleModelNum = wholeVehicleModelNum;
    }
}
