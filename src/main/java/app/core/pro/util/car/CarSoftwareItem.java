package app.core.pro.util.car;

/**
 * One vehicle software offered for a VIN: the device serial number it is installed under and its
 * package id. toString is the text the selection list shows.
 */
public class CarSoftwareItem {
    private final String serialNo;
    private final String softPackageId;
    private final String name;

    public CarSoftwareItem(String serialNo, String softPackageId, String name) {
        this.serialNo = serialNo;
        this.softPackageId = softPackageId;
        this.name = name;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getSoftPackageId() {
        return softPackageId;
    }

    @Override
    public String toString() {
        return name == null || name.isEmpty() ? softPackageId : name;
    }
}
