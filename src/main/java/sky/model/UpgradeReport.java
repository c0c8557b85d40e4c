/*
 * Body that sendReport uploads. Gson reads the caller's JSON into this class, SkyApi overwrites
 * mac, serviceProviderId and deviceId, and Gson writes the object back out. No naming policy or
 * field annotation is set, so each field name is also its JSON key. Renaming a field,
 * ecuSerrialNumber included, changes what the server receives.
 */
package sky.model;

import app.api.SerializableBean;

import java.util.List;

public class UpgradeReport extends SerializableBean {

    /**
     * Declared with a wildcard, so Gson has no element type and fills the list with its generic
     * values such as maps, strings and numbers; callers must check and cast each element.
     */
    private List<?> afterDTCList;
    /**
     * Software versions before and after the upgrade are free text, with no format enforced here.
     */
    private String afterUpgradeSoftwareVersion;
    private List<?> beforeDTCList;
    private String beforeUpgradeSoftwareVersion;
    /**
     * Overwritten by sendReport from preferences, as are serviceProviderId and mac, so values the
     * caller puts in these fields are never sent.
     */
    private String deviceId;
    private String ecuName;
    private String ecuSerrialNumber;
    /**
     * Start and end times are unparsed strings, and nothing here checks their order.
     */
    private String endTime;
    private String mac;
    /**
     * Ids of the ECU entry and package are kept as strings, while EcuUpgradeInfo keeps its own id
     * as an int.
     */
    private String offlineEcuId;
    private String offlineEcuPackageId;
    private String partNo;
    private String resultId;
    private String serviceProviderId;
    private String startTime;
    private String supplierNo;

    public List<?> getAfterDTCList() {
        return afterDTCList;
    }

    public String getAfterUpgradeSoftwareVersion() {
        return afterUpgradeSoftwareVersion;
    }

    public List<?> getBeforeDTCList() {
        return beforeDTCList;
    }

    public String getBeforeUpgradeSoftwareVersion() {
        return beforeUpgradeSoftwareVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEcuName() {
        return ecuName;
    }

    public String getEcuSerrialNumber() {
        return ecuSerrialNumber;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getMac() {
        return mac;
    }

    public String getOfflineEcuId() {
        return offlineEcuId;
    }

    public String getOfflineEcuPackageId() {
        return offlineEcuPackageId;
    }

    public String getPartNo() {
        return partNo;
    }

    public String getResultId() {
        return resultId;
    }

    public String getServiceProviderId() {
        return serviceProviderId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSupplierNo() {
        return supplierNo;
    }

    public String getVin() {
        return vin;
    }

    public void setAfterDTCList(List<?> afterDTCList) {
        this.afterDTCList = afterDTCList;
    }

    public void setAfterUpgradeSoftwareVersion(String afterUpgradeSoftwareVersion) {
        this.afterUpgradeSoftwareVersion = afterUpgradeSoftwareVersion;
    }

    public void setBeforeDTCList(List<?> beforeDTCList) {
        this.beforeDTCList = beforeDTCList;
    }

    public void setBeforeUpgradeSoftwareVersion(String beforeUpgradeSoftwareVersion) {
        this.beforeUpgradeSoftwareVersion = beforeUpgradeSoftwareVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEcuName(String ecuName) {
        this.ecuName = ecuName;
    }

    public void setEcuSerrialNumber(String ecuSerrialNumber) {
        this.ecuSerrialNumber = ecuSerrialNumber;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setOfflineEcuId(String offlineEcuId) {
        this.offlineEcuId = offlineEcuId;
    }

    public void setOfflineEcuPackageId(String offlineEcuPackageId) {
        this.offlineEcuPackageId = offlineEcuPackageId;
    }

    public void setPartNo(String partNo) {
        this.partNo = partNo;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    public void setServiceProviderId(String serviceProviderId) {
        this.serviceProviderId = serviceProviderId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSupplierNo(String supplierNo) {
        this.supplierNo = supplierNo;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Declared after the accessors but serialized like any other field; with default Gson
     * settings, a null vin is left out of the body.
     */
    private String vin;
}
