/*
 * Plain entity for one CAR_DIVISION row, with a getter and setter per column and no logic of its
 * own. Every field is boxed or a String, so any column can be null, including the key before one
 * is set.
 */
package lib.core.pro.util.db;

/**
 * A row of CAR_DIVISION: which division soft package of a device's base package is downloaded, and
 * where.
 */
public class CarDivision {
    /**
     * Nullable key. A new row keeps null here until a key is assigned.
     */
    private Long id;
    private String divisionSoftPackageId;
    private String baseSoftPackageId;
    /**
     * Both version fields are stored as the strings given; nothing here parses or compares them.
     */
    private String maxversion;
    private String versionlist;
    /**
     * Boxed, so null is distinct from false; a caller that unboxes it must check for null first.
     */
    private Boolean isDownload;
    private String vehiclePath;
    private String serialNo;

    /**
     * Leaves every field null.
     */
    public CarDivision() {
    }

    /**
     * Parameters follow field order. Most are Strings, so swapped arguments still compile.
     */
    public CarDivision(Long id, String divisionSoftPackageId, String baseSoftPackageId, String maxversion, String versionlist,
                       Boolean isDownload, String vehiclePath, String serialNo) {
        this.id = id;
        this.divisionSoftPackageId = divisionSoftPackageId;
        this.baseSoftPackageId = baseSoftPackageId;
        this.maxversion = maxversion;
        this.versionlist = versionlist;
        this.isDownload = isDownload;
        this.vehiclePath = vehiclePath;
        this.serialNo = serialNo;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getDivisionSoftPackageId() { return divisionSoftPackageId; }
    public void setDivisionSoftPackageId(String divisionSoftPackageId) { this.divisionSoftPackageId = divisionSoftPackageId; }
    public String getBaseSoftPackageId() { return baseSoftPackageId; }
    public void setBaseSoftPackageId(String baseSoftPackageId) { this.baseSoftPackageId = baseSoftPackageId; }
    public String getMaxversion() { return maxversion; }
    public void setMaxversion(String maxversion) { this.maxversion = maxversion; }
    public String getVersionlist() { return versionlist; }
    public void setVersionlist(String versionlist) { this.versionlist = versionlist; }
    public Boolean getIsDownload() { return isDownload; }
    public void setIsDownload(Boolean isDownload) { this.isDownload = isDownload; }
    public String getVehiclePath() { return vehiclePath; }
    public void setVehiclePath(String vehiclePath) { this.vehiclePath = vehiclePath; }
    public String getSerialNo() { return serialNo; }
    public void setSerialNo(String serialNo) { this.serialNo = serialNo; }

    @Override
    public String toString() {
        // versionlist is left out of this text.
        return "CarDivision{id=" + id + ", divisionSoftPackageId=" + divisionSoftPackageId + ", baseSoftPackageId=" + baseSoftPackageId
                + ", maxversion=" + maxversion + ", isDownload=" + isDownload + ", vehiclePath=" + vehiclePath + ", serialNo=" + serialNo + "}";
    }
}
