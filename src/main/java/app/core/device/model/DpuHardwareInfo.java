/*
 * Holds five hardware identity strings of the device as public fields with plain getters. Nothing
 * here fills or checks them, so each stays null until something outside sets it.
 */
package app.core.device.model;


public class DpuHardwareInfo {
    public String deviceType;
    public String hardwareId;
    public String hardwareInfo;
    public String pcbVersion;
    public String snKey;






    public String getDeviceType() {
        return deviceType;
    }

    public String getHardwareId() {
        return hardwareId;
    }

    public String getHardwareInfo() {
        return hardwareInfo;
    }

    public String getPcbVersion() {
        return pcbVersion;
    }

    public String getSnKey() {
        return snKey;
    }
}
