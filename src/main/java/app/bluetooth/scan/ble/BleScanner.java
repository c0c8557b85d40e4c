/*
 * Runs one LE scan at a time. startScan registers the inner ScanCallback and posts the timeout
 * runnable to the main-thread handler. Either the timeout or a caller's stopScan ends the scan and
 * reports onScanFinished. The scanning flag is the shared state that makes repeated starts and
 * stops do nothing. A platform scan failure clears the flag and cancels the timeout, but it
 * reports onScanFailed instead of onScanFinished.
 */
package app.bluetooth.scan.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

/** A Bluetooth LE scan that ends by itself after SCAN_PERIOD_MS, reporting each result to its callback. */
public class BleScanner {
    /**
     * The timeout is counted from startScan: 12000 ms is 12 seconds.
     */
    public static final long SCAN_PERIOD_MS = 12000;

    public interface BleScanCallback {
        void onScanStarted();

        void onScanResult(BluetoothDevice device, int rssi);

        void onScanFailed(int errorCode);

        void onScanFinished();
    }

    private final BluetoothAdapter adapter;
    private final BleScanCallback callback;
    /**
     * Bound to the main looper, so the timeout's stopScan, and with it onScanFinished, runs on the
     * main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean scanning;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            callback.onScanResult(result.getDevice(), result.getRssi());
        }

        @Override
        public void onScanFailed(int errorCode) {
            // Clearing the flag lets a later startScan begin again, and makes a later stopScan
            // return without calling onScanFinished.
            scanning = false;
            handler.removeCallbacks(timeout);
            callback.onScanFailed(errorCode);
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    public BleScanner(BluetoothAdapter adapter, BleScanCallback callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    /** Starts a scan (a running one goes on); with no LE scanner (Bluetooth off) it fails with code -1. */
    public void startScan() {
        if (scanning) {
            return;
        }
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            callback.onScanFailed(-1);
            return;
        }
        // The flag is set before the callback and the platform start, so a startScan made from
        // within onScanStarted returns at once.
        scanning = true;
        callback.onScanStarted();
        scanner.startScan(scanCallback);
        handler.postDelayed(timeout, SCAN_PERIOD_MS);
    }

    public void stopScan() {
        // This is cancelled before the flag check, so a stop while no scan runs still drops any
        // pending timeout.
        handler.removeCallbacks(timeout);
        if (!scanning) {
            return;
        }
        scanning = false;
        // adapter is non-null here, because scanning only becomes true after startScan obtained a
        // scanner from it.
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
        callback.onScanFinished();
    }
}
