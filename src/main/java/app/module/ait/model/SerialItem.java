package app.module.ait.model;

/** A device serial number of the user's AIT (cloud report) devices. */
public class SerialItem {
    private String serial_number;

    public String getSerial_number() {
        return serial_number;
    }
}
