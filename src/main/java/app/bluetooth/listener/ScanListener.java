package app.bluetooth.listener;

import android.bluetooth.BluetoothAdapter;

import app.bluetooth.model.BluetoothDevice2;

import java.util.ArrayList;

/** Hears a Bluetooth scan for the diagnostic device: its start and end, the list as it changes, and a link made. */
public interface ScanListener {
    void onScanStarted();

    void onScanFinished();

    /** code: 0 the list as it stands, 100 a device found or renamed, 180 a link failed; else a link state. */
    void onStateChanged(BluetoothAdapter adapter, int code, ArrayList<BluetoothDevice2> devices, String message);

    void onConnectSuccess(String address);
}
