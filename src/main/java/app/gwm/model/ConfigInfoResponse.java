/*
 * Extends BaseResponse with a WholeVehicleModelInfo payload, stored under the name configInfo
 * rather than data.
 */
package app.gwm.model;

public class ConfigInfoResponse extends BaseResponse {
    private WholeVehicleModelInfo configInfo;

    public WholeVehicleModelInfo getConfigInfo() {
        return configInfo;
    }

    public void setConfigInfo(WholeVehicleModelInfo configInfo) {
        this.configInfo = configInfo;
    }
}
