package app.core.device.model;


/*GEN*/
public class DpuHardwareInfo {
    public String deviceType;
    public String hardwareId;
    public String hardwareInfo;
    public String pcbVersion;
    public String snKey;

    // TYPE? getDeviceType  ['info.getDeviceType() +"\\n" +']

    // TYPE? getHardwareId  ['dpuHardwareId = dpuHardwareInfo.getHardwareId();']

    // TYPE? getHardwareInfo  ['String hardwareInfo = dpuInfo != null ? dpuInfo.getHardwareInfo() : emptyInfo;']

    // TYPE? getPcbVersion  ['info.getPcbVersion());']

    // TYPE? getSnKey  ['info.getSnKey() + "\\n" +']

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
