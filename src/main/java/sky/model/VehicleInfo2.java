/*
 * Vehicle record returned as the result of a VehicleResponse from findVehicle. It holds
 * identifiers of the car, its parts and its terminal, a nested VehicleModel, and the list of ECU
 * entries that can be upgraded. Every member is a plain field with a getter and setter, and the
 * class adds no validation and no toString. Accessors hand out and store references directly,
 * without copying.
 */
package sky.model;

import app.api.SerializableBean;

import java.util.Date;
import java.util.List;

public class VehicleInfo2 extends SerializableBean {

    /**
     * Identifier strings are kept exactly as received; none is parsed or checked here.
     */
    private String accessNumber;
    private String baseAddress;
    private String baseId;
    private String batteryPackNum;
    private String certificateNum;
    private String chargerNum;

    public String getAccessNumber() {
        return accessNumber;
    }

    public String getBaseAddress() {
        return baseAddress;
    }

    public String getBaseId() {
        return baseId;
    }

    public String getBatteryPackNum() {
        return batteryPackNum;
    }

    public String getCertificateNum() {
        return certificateNum;
    }

    public String getChargerNum() {
        return chargerNum;
    }

    /**
     * Returns the stored list itself, so adding, removing or flagging entries through it changes
     * this record; it is null when the reply had no list or it was never set.
     */
    public List<EcuUpgradeInfo> getEcuList() {
        return ecuList;
    }

    public String getEngineNum() {
        return engineNum;
    }

    public String getGearboxNum() {
        return gearboxNum;
    }

    public String getIccid() {
        return iccid;
    }

    public int getId() {
        return id;
    }

    public String getImsi() {
        return imsi;
    }

    public String getMac() {
        return mac;
    }

    public String getMotorControllerNum() {
        return motorControllerNum;
    }

    public String getMotorNum() {
        return motorNum;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * The only Date among these models, where other times stay strings; how text becomes a Date
     * depends on the deserializer behind parseResponse.
     */
    public Date getProductionDate() {
        return productionDate;
    }

    public String getTerminalBrand() {
        return terminalBrand;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getTerminalModel() {
        return terminalModel;
    }

    public String getTerminalPartCode() {
        return terminalPartCode;
    }

    public String getTerminalSoftwareVer() {
        return terminalSoftwareVer;
    }

    public String getVcuNum() {
        return vcuNum;
    }

    public String getVehicleColor() {
        return vehicleColor;
    }

    public VehicleModel getVehicleModel() {
        return vehicleModel;
    }

    /**
     * Kept apart from vehicleModel, and nothing here makes it equal vehicleModel.getId(), so code
     * that needs both must decide which to rely on.
     */
    public int getVehicleModelId() {
        return vehicleModelId;
    }

    public String getVerCode() {
        return verCode;
    }

    public String getVin() {
        return vin;
    }

    private String engineNum;
    private String gearboxNum;
    private String iccid;
    /**
     * An int, so a missing id reads as 0 and cannot be told apart from a real 0.
     */
    private int id;
    private String imsi;
    private String mac;
    private String motorControllerNum;
    private String motorNum;
    private String operatorName;
    private String productId;
    private Date productionDate;
    private String terminalBrand;
    private String terminalId;
    private String terminalModel;
    private String terminalPartCode;
    private String terminalSoftwareVer;
    private String vcuNum;
    private String vehicleColor;
    private VehicleModel vehicleModel;
    private int vehicleModelId;
    private String verCode;
    private String vin;
    private List<EcuUpgradeInfo> ecuList;


    public void setAccessNumber(String accessNumber) {
        this.accessNumber = accessNumber;
    }

    public void setBaseAddress(String baseAddress) {
        this.baseAddress = baseAddress;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    public void setBatteryPackNum(String batteryPackNum) {
        this.batteryPackNum = batteryPackNum;
    }

    public void setCertificateNum(String certificateNum) {
        this.certificateNum = certificateNum;
    }

    public void setChargerNum(String chargerNum) {
        this.chargerNum = chargerNum;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getEcuList.
     */
    public void setEcuList(List<EcuUpgradeInfo> ecuList) {
        this.ecuList = ecuList;
    }

    public void setEngineNum(String engineNum) {
        this.engineNum = engineNum;
    }

    public void setGearboxNum(String gearboxNum) {
        this.gearboxNum = gearboxNum;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMotorControllerNum(String motorControllerNum) {
        this.motorControllerNum = motorControllerNum;
    }

    public void setMotorNum(String motorNum) {
        this.motorNum = motorNum;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Stores the Date reference itself, so mutating the passed Date later changes this record.
     */
    public void setProductionDate(Date productionDate) {
        this.productionDate = productionDate;
    }

    public void setTerminalBrand(String terminalBrand) {
        this.terminalBrand = terminalBrand;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setTerminalModel(String terminalModel) {
        this.terminalModel = terminalModel;
    }

    public void setTerminalPartCode(String terminalPartCode) {
        this.terminalPartCode = terminalPartCode;
    }

    public void setTerminalSoftwareVer(String terminalSoftwareVer) {
        this.terminalSoftwareVer = terminalSoftwareVer;
    }

    public void setVcuNum(String vcuNum) {
        this.vcuNum = vcuNum;
    }

    public void setVehicleColor(String vehicleColor) {
        this.vehicleColor = vehicleColor;
    }

    /**
     * Replacing the nested model does not update vehicleModelId.
     */
    public void setVehicleModel(VehicleModel vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public void setVehicleModelId(int vehicleModelId) {
        this.vehicleModelId = vehicleModelId;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
