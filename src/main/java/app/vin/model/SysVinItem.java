package app.vin.model;

/**
 * The VIN one system of the vehicle reported, and whether it matches the others ("1") or not ("0").
 */
public class SysVinItem {
    private String systemName;
    private String vin;
    private String checkStatus;

    public SysVinItem(String systemName, String vin, String checkStatus) {
        this.systemName = systemName;
        this.vin = vin;
        this.checkStatus = checkStatus;
    }

    public String getSystemName() {
        return systemName;
    }

    public String getVin() {
        return vin;
    }

    public String getCheckStatus() {
        return checkStatus;
    }
}
