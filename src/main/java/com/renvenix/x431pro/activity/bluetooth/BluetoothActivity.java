/*
 * The screen reads the bonded devices into a list whose order matches the shown rows, so a tapped
 * row's position picks its device. A tap starts a background thread that hands an SppLink to
 * DeviceManager. On success the thread stores the device name under "serialNo", and it sends
 * exactly one broadcast per attempt. The static instance is set on create and cleared on destroy.
 */
package com.renvenix.x431pro.activity.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.core.common.prefs.PreferenceHelper;
import app.core.device.DeviceManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Links a Bluetooth connector: lists the paired devices and opens a serial (SPP) link to the one
 * chosen through DeviceManager; the outcome goes out as the DPUDeviceConnectSuccess or
 * DPUDeviceConnectFail broadcast (the device name as "deviceName") that the diagnose and recorder
 * screens listen to. The screen that is open is
 * kept in instance, so the diagnose screen can close it once the device is linked.
 */
public class BluetoothActivity extends BaseActivity {
    /**
     * The standard Bluetooth Serial Port Profile service UUID.
     */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * It is cleared only while it still points to this screen, so a newer screen's reference
     * survives an older one being destroyed.
     */
    public static BluetoothActivity instance;

    /**
     * This list runs parallel to the shown names: entry i of each is the same device, which
     * onItemClick relies on.
     */
    private final List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_bluetooth);
        ListView list = (ListView) findViewById(R.id.lv_bluetooth_devices);
        TextView empty = (TextView) findViewById(R.id.tv_bluetooth_empty);
        List<String> names = new ArrayList<String>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            // With no adapter or Bluetooth switched off, no devices are listed and the empty text
            // shows.
            if (adapter != null && adapter.isEnabled()) {
                for (BluetoothDevice device : adapter.getBondedDevices()) {
                    devices.add(device);
                    names.add(device.getName() + "\n" + device.getAddress());
                }
            }
        } catch (SecurityException e) {
            // Reading bonded devices or their names can throw SecurityException when the Bluetooth
            // permission is not granted; the devices gathered so far are dropped.
            devices.clear();
        }
        empty.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list row's position indexes devices directly.
                connect(devices.get(position));
            }
        });
    }

    void connect(final BluetoothDevice device) {
        // Devices without a name use their MAC address, which then serves as the serial number and
        // the broadcast's "deviceName".
        final String serial = device.getName() == null ? device.getAddress() : device.getName();
        // Opening an RFCOMM socket blocks, so the attempt runs off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean linked;
                try {
                    // The attempt fails if this call throws IOException or SecurityException;
                    // "serialNo" is written only after it returns normally.
                    DeviceManager.getInstance().connect(BluetoothActivity.this, new SppLink(device),
                            DeviceManager.MODE_BLUETOOTH, serial);
                    PreferenceHelper.getInstance(BluetoothActivity.this).putString("serialNo", serial);
                    linked = true;
                } catch (IOException | SecurityException e) {
                    linked = false;
                }
                // Success and failure both report the same serial, so receivers can tell which
                // device the result is for.
                sendBroadcast(new Intent(linked ? "DPUDeviceConnectSuccess" : "DPUDeviceConnectFail").putExtra("deviceName", serial));
            }
        }, "bluetooth-connect").start();
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /** An RFCOMM serial link to a paired device. */
    static final class SppLink implements DeviceManager.Link {
        private final BluetoothDevice device;
        /**
         * The socket is set by open; the stream getters need open to have run first.
         */
        private BluetoothSocket socket;

        SppLink(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        public void open() throws IOException {
            // The socket is a secure RFCOMM socket that looks up SPP_UUID on the device, and
            // connect blocks until it links or throws IOException.
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return socket.getInputStream();
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            return socket.getOutputStream();
        }

        @Override
        public void close() throws IOException {
            // Closing before open does nothing.
            if (socket != null) {
                socket.close();
            }
        }
    }
}
