/*
 * Model data nested in VehicleInfo2: configuration name, manufacturer, mode, notice type and a
 * nested VehicleBrand, all as plain get/set fields with no logic.
 */
package sky.model;

import app.api.SerializableBean;

public class VehicleModel extends SerializableBean {

    private String cfgName;
    /**
     * An int, so an absent id reads as 0.
     */
    private int id;
    private String manufacture;
    private String mode;
    private String noticeType;
    private VehicleBrand vehicleBrand;
    /**
     * Stored separately from vehicleBrand, and neither setter updates the other, so the two can
     * disagree.
     */
    private int vehicleBrandId;

    public String getCfgName() {
        return cfgName;
    }

    public int getId() {
        return id;
    }

    public String getManufacture() {
        return manufacture;
    }

    public String getMode() {
        return mode;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public VehicleBrand getVehicleBrand() {
        return vehicleBrand;
    }

    public int getVehicleBrandId() {
        return vehicleBrandId;
    }

    public void setCfgName(String cfgName) {
        this.cfgName = cfgName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public void setVehicleBrand(VehicleBrand vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public void setVehicleBrandId(int vehicleBrandId) {
        this.vehicleBrandId = vehicleBrandId;
    }
}
