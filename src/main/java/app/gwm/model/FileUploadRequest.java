/*
 * Holds six strings, carType, fileID, msg, token, version and vin, with direct getters and setters
 * and only the implicit no-argument constructor, so callers fill it one setter at a time. It
 * shares msg, token and vin with EcuConfigRequest and VehicleModelInfo, and carType with
 * CarTextInfo.
 */
package app.gwm.model;

import app.api.SerializableBean;

public class FileUploadRequest extends SerializableBean {
    private String carType;
    private String fileID;
    private String msg;
    private String token;
    private String version;
    private String vin;

    public String  getCarType() {
        return carType;
    }

    public String  getFileID() {
        return fileID;
    }

    public String  getMsg() {
        return msg;
    }

    public String  getToken() {
        return token;
    }

    public String  getVersion() {
        return version;
    }

    public String  getVin() {
        return vin;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
