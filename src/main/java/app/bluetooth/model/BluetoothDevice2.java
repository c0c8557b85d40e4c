package app.bluetooth.model;

import android.bluetooth.BluetoothDevice;

/** A Bluetooth device as the scan list shows it: name, address, pairing, signal and status text. */
public class BluetoothDevice2 {
    private String name;
    private String address;
    private boolean paired;
    private boolean selected;
    private int rssi;
    private String status;
    private BluetoothDevice device;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isPaired() {
        return paired;
    }

    public void setPaired(boolean paired) {
        this.paired = paired;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    /** The connection status text the scan manager last set. */
    public String getConnectionStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    /** Connected: the platform reports a live link to the device. */
    public boolean isConnected() {
        return device != null && device.getBondState() == BluetoothDevice.BOND_BONDED && paired;
    }
}
