/*
 * Holds the recorder's connection hooks in one shared instance. connect only opens the Bluetooth
 * screen; the result reaches connectListener when the history page forwards the connect broadcasts
 * to it. disconnect closes the device link through DeviceManager. readDeviceVersion queries the
 * linked recorder on a new thread and posts the answer to the main thread, and showConfirmDialog
 * turns an OK or Cancel choice into the matching callback.
 */
package app.core.pro.flight.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.renvenix.x431pro.activity.bluetooth.BluetoothActivity;

import app.core.device.DeviceManager;
import app.log.Logger;
import app.smartlink.device.VersionService;

/**
 * The flight recorder's link for the history page: connecting opens the Bluetooth screen, whose
 * DPUDeviceConnectSuccess/Fail broadcasts the history page passes on to the listener set here; the
 * recorder's firmware version is asked over the open device link (DeviceManager).
 */
public class BlackBoxConnectManager {
    public interface ConnectListener {
        void onConnectSuccess(Intent intent);

        void onConnectFail(Intent intent);
    }

    public interface DeviceVersionCallback {
        /** The recorder's firmware version, or null when it did not tell it. */
        void onVersion(String version);
    }

    public interface ConfirmCallback {
        void onCancel();

        void onConfirm();
    }

    private static BlackBoxConnectManager instance;
    /**
     * Set by the page that wants connect results and read when a broadcast arrives; volatile makes
     * a newly set listener visible to whichever thread reads it next.
     */
    public volatile ConnectListener connectListener;
    /**
     * Bound to the main looper, so callbacks posted from background threads run where views may be
     * touched.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized BlackBoxConnectManager getInstance() {
        if (instance == null) {
            instance = new BlackBoxConnectManager();
        }
        return instance;
    }

    public ConnectListener getConnectListener() {
        return connectListener;
    }

    public void setConnectListener(ConnectListener listener) {
        connectListener = listener;
    }

    public void connect(Activity activity) {
        activity.startActivity(new Intent(activity, BluetoothActivity.class));
    }

    public void disconnect() {
        DeviceManager.getInstance().disconnect();
    }

    /** Asks the linked recorder (serialNo) for its firmware version in the background. */
    public void readDeviceVersion(final String serialNo, final DeviceVersionCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This call blocks only the worker thread, not the caller; a null result reaches
                // the callback as a null version.
                VersionService.VersionResult result = VersionService.queryVersion(2, 3000);
                final String version = result == null ? null : result.getVersion();
                Logger.info("flightlog", "recorder " + serialNo + " version " + version);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // callback runs on the main thread, so it may update views directly.
                        callback.onVersion(version);
                    }
                });
            }
        }, "blackbox-version").start();
    }

    public void showConfirmDialog(Context context, int messageRes, final ConfirmCallback callback) {
        // OK calls onConfirm and Cancel calls onCancel; closing the dialog with the back key calls
        // neither, so callers must not rely on one of the two always being called.
        new AlertDialog.Builder(context).setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                }).show();
    }
}
