/*
 * Holds just wholeVehicleModelNum. ConfigInfoResponse carries it under configInfo, and
 * VehicleModelInfo holds the same field alongside msg, token and vin.
 */
package app.gwm.model;

import app.api.SerializableBean;

public class WholeVehicleModelInfo extends SerializableBean {
    private String wholeVehicleModelNum;

    public String getWholeVehicleModelNum() {
        return wholeVehicleModelNum;
    }

    public void setWholeVehicleModelNum(String wholeVehicleModelNum) {
        this.wholeVehicleModelNum = wholeVehicleModelNum;
    }
}
