package app.core.link.device;

/**
 * The diagnostic device on the open link, named by its serial number.
 */
public class LinkDevice {
    private final String deviceName;
    private boolean supportOneRequestMoreAnswer;

    public LinkDevice(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public boolean isSupportOneRequestMoreAnswerDiagnoseMode() {
        return supportOneRequestMoreAnswer;
    }

    public void setIsSupportOneRequestMoreAnswerDiagnoseMode(boolean support) {
        this.supportOneRequestMoreAnswer = support;
    }
}
