/*
 * Shared fields of every report message sent over the report socket: a numeric type, a message
 * text, the device serial number, a location, a send time as a long, the windows_vin, a code and a
 * licence plate. Subclasses add one payload each, such as fault codes, freeze frames, data
 * streams, readiness states, IUPR data or vehicle info. Each value is held as plain get/set state
 * with no checks, so null and zero stay as given.
 */
package app.htt.report;

import app.api.SerializableBean;
import app.diag.location.model.LocationInfo;

/**
 * 描述： 消息基类.
 */

public class BaseMessage extends SerializableBean {
    private int type;

    private String message;
    private String serial_num;
    private LocationInfo location;
    private long sendTime;
    private String windows_vin;
    private String code;
    private String licensePlate;


    public String getCode() {
        return code;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public LocationInfo getLocation() {
        return location;
    }

    public String getMessage() {
        return message;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getSerial_num() {
        return serial_num;
    }

    public int getType() {
        return type;
    }

    public String getWindows_vin() {
        return windows_vin;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public void setLocation(LocationInfo location) {
        this.location = location;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setSerial_num(String serial_num) {
        this.serial_num = serial_num;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWindows_vin(String windows_vin) {
        this.windows_vin = windows_vin;
    }

    @Override
    public String toString() {
        return "SocketBaseMessage{" +
                "type=" + type +
                ", message='" + message + '\'' +
                ", serial_num='" + serial_num + '\'' +
                ", location=" + location +
                ", sendTime=" + sendTime +
                ", windows_vin='" + windows_vin + '\'' +
                '}';
    }
}
