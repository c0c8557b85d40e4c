package app.base.main.data.device.model;

/** A device serial number that has remote diagnose reports. */
public class SerialNumberItem {
    private String serial_number;

    public String getSerial_number() {
        return serial_number;
    }
}
