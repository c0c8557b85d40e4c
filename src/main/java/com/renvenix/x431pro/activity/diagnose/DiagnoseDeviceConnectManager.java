package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.renvenix.x431pro.activity.bluetooth.BluetoothActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.base.common.callback.ResultCallback;
import app.core.device.DeviceManager;
import app.core.pro.ui.diagnose.connect.DeviceConnectHelper;
import app.log.Logger;
import app.smartlink.device.VersionService;
import app.util2.NetworkUtils;
import device.connect.ConnectListener;
import device.connect.PhysicsInfo;

/**
 * The diagnosis screen's hold on the device link (DeviceManager): it follows the link's
 * DPUDeviceConnectSuccess/Fail broadcasts while the screen lives, links the device again through the
 * Bluetooth screen, shows the diagnosis service's status, finds the connection steps (edge logic classes)
 * that the configuration names, and sends a work order's sequence number to the device.
 */
public class DiagnoseDeviceConnectManager {
    /** The device command that carries a work order's sequence number. */
    public static final int CMD_WORK_ORDER_SEQUENCE = 0x2F01;
    /** The configuration value that lists the edge logic classes, comma separated. */
    public static final String CONFIG_EDGE_LOGIC = "diagnose_edge_logic";

    public final Activity activity;
    public volatile boolean connected;
    public volatile boolean reconnecting;
    public boolean receiverRegistered;

    public final BroadcastReceiver linkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setConnectState("DPUDeviceConnectSuccess".equals(intent.getAction()));
            reconnecting = false;
        }
    };

    public DiagnoseDeviceConnectManager(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("DPUDeviceConnectSuccess");
        filter.addAction("DPUDeviceConnectFail");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(linkReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(linkReceiver, filter);
        }
        receiverRegistered = true;
        connected = DeviceManager.getInstance().getConnectState() == DeviceManager.STATE_CONNECTED;
    }

    public void destroy() {
        if (receiverRegistered) {
            activity.unregisterReceiver(linkReceiver);
            receiverRegistered = false;
        }
        release();
    }

    /** The screen stops using the link: no reconnect is pending. */
    public void release() {
        reconnecting = false;
    }

    public void setConnectState(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isReconnecting() {
        return reconnecting;
    }

    /** Follows the link's own reconnecting state. */
    public void onReconnectStatusChange() {
        reconnecting = DeviceManager.getInstance().isDeviceReconnecting();
    }

    /** Clears the session flags of the link before a new start. */
    public void resetConnection() {
        DeviceManager.getInstance().resetState();
    }

    /** Links the device again through the Bluetooth screen (mode 1 is a retry). */
    public void startConnect(int mode) {
        Logger.info("DiagnoseDeviceConnectManager", "connect, mode " + mode);
        reconnecting = true;
        activity.startActivity(new Intent(activity, BluetoothActivity.class));
    }

    /** Closes the link. */
    public void stopService() {
        DeviceManager.getInstance().closeConnection();
        setConnectState(false);
    }

    /** Shows the diagnosis service's state to the user. */
    public void notifyStatus(final int state, final String title, final String message, final boolean cancelable) {
        Logger.info("DiagnoseDeviceConnectManager", "status " + state + ": " + message);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
                            .setPositiveButton(android.R.string.ok, null).show();
                }
            }
        });
    }

    /** The edge logic classes that the configuration names and this build holds, in its order. */
    public List<Class> findEdgeLogicClasses(Context context) {
        List<Class> classes = new ArrayList<Class>();
        String names = NetworkUtils.getConfig(context, CONFIG_EDGE_LOGIC, "");
        for (String name : TextUtils.isEmpty(names) ? new String[0] : names.split(",")) {
            try {
                classes.add(Class.forName(name.trim()));
            } catch (ClassNotFoundException e) {
                Logger.error("DiagnoseDeviceConnectManager", "no edge logic class " + name);
            }
        }
        return classes;
    }

    /**
     * Sends the sequence number to the linked device when it is serialNo; the callback gets 0 and the
     * device's answer, or -1 when that device is not linked or did not answer.
     */
    public void sendCommand(final int sequenceNumber, final String serialNo, final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceManager device = DeviceManager.getInstance();
                byte[] answer = null;
                if (device.getConnection() != null && TextUtils.equals(device.serialNo, serialNo)) {
                    answer = VersionService.request(CMD_WORK_ORDER_SEQUENCE,
                            new byte[]{(byte) (sequenceNumber >> 8), (byte) sequenceNumber}, 3000);
                }
                callback.onResult(answer == null ? -1 : 0, answer);
            }
        }, "work-order-command").start();
    }

    /**
     * Links the device serialNo over the network link that the preferences name, as the diagnosis screen
     * does, and puts the information text it answers to the version query in the device's physics list;
     * the listener hears the outcome on the connecting thread.
     */
    public static void connectDevice(final Context context, final String serialNo, final ConnectListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DeviceConnectHelper.connectTcp(context, serialNo);
                } catch (IOException e) {
                    listener.onConnectFailed();
                    return;
                }
                VersionService.VersionResult info = VersionService.queryVersion(3, 3000);
                if (info != null) {
                    DeviceManager.getInstance().physicsList.add(new PhysicsInfo(info.getVersion()));
                }
                listener.onConnected();
            }
        }, "device-connect").start();
    }
}
