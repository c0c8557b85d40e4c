/*
 * Report message carrying one vehicle info object on top of the base message fields. Its toString
 * prints only that object, not the inherited fields.
 */
package app.htt.report;

import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_VehicleInfo;

public class VehicleInfoMessage extends BaseMessage {

    private EP_VehicleInfo vehicleInfo;

    public EP_VehicleInfo getVehicleInfo() {
        return vehicleInfo;
    }

    public void setVehicleInfo(EP_VehicleInfo vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }

    @Override
    public String toString() {
        return "SocketSendVehicleInfo{" +
                "vehicleInfo=" + vehicleInfo +
                '}';
    }

}
