/*
 * Collects nearby Bluetooth devices into two lists keyed by address and reports changes to a
 * ScanListener. Devices whose names pass passesNameFilter go into the matched list, which the
 * listener receives. Devices that fail the filter go into the unmatched list, which is kept only
 * so a device's signal strength can be reused later. In classic mode a broadcast receiver fills
 * both lists from system discovery broadcasts, while in BLE mode the BleScanner callback fills
 * only the matched list; in both modes the receiver also takes the app's connection broadcasts,
 * which update each entry's status. Call startDiscovery (or start) to register the receiver and
 * begin, and stop to unregister, halt scanning and empty both lists.
 */
package app.bluetooth.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.renvenix.bluetooth.R;

import app.bluetooth.scan.ble.BleScanner;

import app.bluetooth.model.BluetoothDevice2;
import app.bluetooth.listener.ScanListener;
import app.sdk.core.util.DebugLog;

import java.util.ArrayList;
import java.util.Set;

/**
 * 蓝牙管理器
 */
public class BluetoothScanManager {
    private BluetoothAdapter bluetoothAdapter;

    /**
     * getMatchedList returns this list object itself, and the listener is handed it too, so the
     * clears in beginDiscovery and stop also empty what callers hold.
     */
    private ArrayList<BluetoothDevice2> matchedDevices;
    /**
     * Entries here are never sent to the listener; the list is read only when a device later
     * enters the matched list without a fresh RSSI reading.
     */
    private ArrayList<BluetoothDevice2> unmatchedDevices;

    /**
     * When true, beginDiscovery seeds the matched list with bonded devices that pass the name
     * filter.
     */
    private boolean includeBonded;
    /**
     * Keeps registerReceiver to at most one registration until stop unregisters successfully.
     */
    private boolean registered;
    private boolean stopped;
    private Context appContext;   //程序上下文

    private ScanListener mScanListener;

    /**
     * Set to true in the constructor and not changed in this class, so only names made of exactly
     * twelve digits pass passesNameFilter.
     */
    private boolean filterMacNames;
    /**
     * Chooses BleScanner over classic discovery; it is fixed at construction and picks the branch
     * in startDiscovery, stop and registerReceiver.
     */
    private boolean bleEnabled;

    //ble
    private BleScanner bleScanner;


    /**
     * 构造函数
     */
    public BluetoothScanManager(Context mContext) {
        // Defaults to classic discovery with bonded devices included.
        this(mContext, false);
    }

    /**
     * 构造函数
     */
    public BluetoothScanManager(Context mContext, boolean bleEnabled) {
        // Bonded devices are included by default.
        this(mContext, bleEnabled, true);
    }

    /**
     * 构造函数
     */
    public BluetoothScanManager(Context mContext, boolean bleEnabled, boolean inBonded) {
        this.bleEnabled = bleEnabled;

        // appContext belongs to this instance, so its receiver registers and unregisters on the
        // context passed here.
        appContext = mContext;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // enable() returns before the adapter is on, which is why classic mode also listens for
        // ACTION_STATE_CHANGED and restarts discovery on STATE_ON.
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        }
        matchedDevices = new ArrayList<>();
        unmatchedDevices = new ArrayList<>();

        // bleCallback is a field initializer, which runs before this constructor body, so it is
        // already set here; in classic mode bleScanner stays null and is used only in bleEnabled
        // branches.
        bleScanner = this.bleEnabled ? new BleScanner(bluetoothAdapter, bleCallback) : null;
        includeBonded = inBonded;
        registered = false;
        stopped = false;
        filterMacNames = true;
    }


    public ArrayList<BluetoothDevice2> getMatchedList() {
        return matchedDevices;
    }

    /**
     * 接收器
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action is handled on its own; only the connection actions and
            // DPUDeviceConnectFail arrive in BLE mode, because registerReceiver adds the system
            // actions only for classic discovery.
            String action = intent.getAction();
            if (DebugLog.debugEnabled) DebugLog.debug("BluetoothScanManager", "action=" + action);
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String deviceName = intent
                        .getStringExtra(BluetoothDevice.EXTRA_NAME);
                // A missing RSSI extra yields -32768, the smallest short value.
                short remoteRssi = intent
                        .getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) -32768);
                if (device != null) {
                    boolean isPair = device.getBondState() == BluetoothDevice.BOND_BONDED;
                    if (DebugLog.debugEnabled)
                        DebugLog.debug("BluetoothScanManager", (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) ? String.format(" Devices name=%s address=%s,deviceName=%s, rssi=%d,isPair=%b", device.getName(), device.getAddress(),
                                        deviceName, remoteRssi,
                                        isPair)
                                : String.format(" Devices type=%d name=%s address=%s,deviceName=%s, rssi=%d,isPair=%b", device.getType(), device.getName(), device.getAddress(),
                                deviceName, remoteRssi,
                                isPair));

                    // On API 18 and later, where getType exists, devices of type DEVICE_TYPE_LE
                    // are dropped from the matched list; addOrUpdateUnmatchedDevice drops them
                    // from the unmatched list as well.
                    if (passesNameFilter(device)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && device.getType() == device.DEVICE_TYPE_LE) {
                            DebugLog.debug("BluetoothScanManager", "setListDto spp ignore ble devices ");
                        } else {
                            addOrUpdateMatchedDevice(device, remoteRssi, isPair, true);
                        }
                    } else {
                        addOrUpdateUnmatchedDevice(device, remoteRssi, isPair, true);
                    }
                }
            } else if (BluetoothDevice.ACTION_NAME_CHANGED.equals(action)) {
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null && passesNameFilter(device)) {
                    boolean isPair = device.getBondState() == BluetoothDevice.BOND_BONDED;
                    if (DebugLog.debugEnabled)
                        DebugLog.debug("BluetoothScanManager", String.format(" ACTION_NAME_CHANGED Devices name=%s,address=%s,isPair=%b", device.getName(), device.getAddress(), isPair));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && device.getType() == device.DEVICE_TYPE_LE) {
                        DebugLog.debug("BluetoothScanManager", "setListDto spp ignore ble devices ");
                    } else {
                        // This broadcast carries no RSSI, so rssiValid false makes a new entry
                        // borrow the reading from the unmatched list. Example: a device found as
                        // "Printer" at -60 goes to the unmatched list; when its name changes to
                        // "123456789012" it enters the matched list with RSSI -60.
                        addOrUpdateMatchedDevice(device, -32768, isPair, false);
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                if (DebugLog.debugEnabled)
                    DebugLog.debug("BluetoothScanManager", "BluetoothAdapter ACTION_DISCOVERY_FINISHED");
                if (mScanListener != null) {
                    mScanListener.onScanFinished();
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                if (state == BluetoothAdapter.STATE_ON) {
                    if (DebugLog.debugEnabled)
                        DebugLog.debug("BluetoothScanManager", "BluetoothAdapter ACTION_STATE_CHANGED STATE_ON and EXTRA_PREVIOUS_STATE=" + intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_OFF));
                    // Restarts discovery once the adapter is on, which covers an enable() call
                    // made while it was off.
                    beginDiscovery();
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                if (DebugLog.debugEnabled)
                    DebugLog.debug("BluetoothScanManager", "BluetoothAdapter ACTION_DISCOVERY_STARTED");
                if (mScanListener != null) {
                    mScanListener.onScanStarted();
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice bondDevice = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (DebugLog.debugEnabled)
                    DebugLog.debug("BluetoothScanManager", "ACTION_BOND_STATE_CHANGED name=" + bondDevice.getName() + " address=" + bondDevice.getAddress());
            } else if ("action.bt.device.con.coning".equals(action)
                    || "action.bt.device.con.success".equals(action)
                    || "action.bt.device.con.fail".equals(action)
                    || "action.bt.device.con.lost".equals(action)) {
                // The app's connection broadcasts carry their data in this bundle; without it the
                // event is ignored.
                Bundle mBundle = intent.getBundleExtra("customBluetoothBroadcastIntentExtraBundle");
                if (mBundle == null) {
                    return;
                }
                // On failure the statuses stay untouched, but the listener is still notified with
                // the bundle's type value.
                if (!"action.bt.device.con.fail".equals(action)) {
                    updateConnectState((BluetoothDevice) mBundle.getParcelable("bluetoothDevice"), mBundle.getString("status"), true);
                }
                if (mScanListener != null) {
                    mScanListener.onStateChanged(bluetoothAdapter, mBundle.getInt("type"), matchedDevices, null);
                }

                if ("action.bt.device.con.success".equals(action)) {
                    if (mScanListener != null) {
                        mScanListener.onConnectSuccess("");
                    }
                }

            } else if ("DPUDeviceConnectFail".equals(action)) {
                // The deviceName extra is compared with each matched entry's device address; the
                // entry that matches gets the connect-fail text and the rest get the not-connected
                // text.
                markConnectedFrom(intent.getStringExtra("deviceName"), appContext.getString(R.string.bluetooth_connect_fail));
                if (mScanListener != null) {
                    mScanListener.onStateChanged(bluetoothAdapter, 180, null, null);
                }
            }
        }
    };
    /**
     * BLE results reach only the matched list, with no LE-type filtering; both a failed scan and a
     * normal end reach the listener as onScanFinished.
     */
    private BleScanner.BleScanCallback bleCallback = new BleScanner.BleScanCallback() {
        @Override
        public void onScanResult(BluetoothDevice bluetoothDevice, int rssi) {
            if (DebugLog.debugEnabled)
                DebugLog.debug("BluetoothScanManager", "onScanResult =bluetoothDevice " + bluetoothDevice.getName());
            if (bluetoothDevice != null && passesNameFilter(bluetoothDevice)) {
                // BLE results carry no bond state here, so new entries are added as unpaired, and
                // their RSSI is always taken as valid.
                addOrUpdateMatchedDevice(bluetoothDevice, rssi, false, true);
                if (DebugLog.debugEnabled)
                    DebugLog.debug("BluetoothScanManager", "no Bonded Devices name=" + bluetoothDevice.getName() + " address=" + bluetoothDevice.getAddress());
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            if (DebugLog.debugEnabled) DebugLog.debug("BluetoothScanManager", "BLE_SCAN_FINISHED WITH ERROR=" + errorCode);
            if (mScanListener != null) {
                mScanListener.onScanFinished();
            }
        }

        @Override
        public void onScanFinished() {
            if (DebugLog.debugEnabled) DebugLog.debug("BluetoothScanManager", "BLE_SCAN_FINISHED");
            if (mScanListener != null) {
                mScanListener.onScanFinished();
            }
        }

        @Override
        public void onScanStarted() {
            DebugLog.log("BluetoothScanManager", "BLE_SCAN_STARTED");
            if (mScanListener != null) {
                mScanListener.onScanStarted();
            }
        }
    };

    private boolean passesNameFilter(BluetoothDevice device) {
        String remoteName = device.getName();
        // With filtering on, matches() must cover the whole name, so "001122334455" passes while
        // "BT001122334455" and a null name fail; with it off, every device passes.
        boolean filtered = !filterMacNames || (remoteName != null && remoteName.matches("([0-9]{12})"));
        return filtered;
    }

    public void start() {
        // Same as startDiscovery.
        startDiscovery();
    }

    private void registerReceiver() {
        DebugLog.log("BluetoothScanManager", ("BluetoothScanManager register Receiver"));
        IntentFilter filter = new IntentFilter();
        // System Bluetooth broadcasts are only needed for classic discovery
        if (!bleEnabled) {
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_NAME_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        }
        //正在连接
        filter.addAction("action.bt.device.con.coning");
        //连接成功
        filter.addAction("action.bt.device.con.success");
        //连接失败
        filter.addAction("action.bt.device.con.fail");
        //连接丢失
        filter.addAction("action.bt.device.con.lost");

        //DPU设备连接失败
        filter.addAction("DPUDeviceConnectFail");
        // Android 13 and later take an export flag; RECEIVER_NOT_EXPORTED stops other apps from
        // sending these actions, while system broadcasts are still delivered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(receiver, filter);
        }
    }

    public void startDiscovery() {
        if (!registered) {
            registered = true;
            registerReceiver();
        }
        // Reset here and set again by stop.
        stopped = false;

        if (bleEnabled) {
            // BLE mode does not enable the adapter here; it relies on the constructor having done
            // so.
            bleScanner.startScan();
        } else {
            if (!bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.enable();
            }
            // If the adapter was just enabled, discovery may not start yet; the STATE_ON broadcast
            // calls beginDiscovery again.
            beginDiscovery();
        }
    }


    /**
     * 更新连接状态
     */
    private void updateConnectState(BluetoothDevice mBluetoothDevice, String mStatus, boolean connect) {
        // Entries are matched by device address. The match gets paired set to connect and the
        // given status, and every other entry is reset to the not-connected text. Example: with
        // entries A and B and an event for B with status "s", B becomes paired with "s" and A
        // reads not-connected.
        if (mBluetoothDevice == null) return;
        for (int i = 0; i < matchedDevices.size(); i++) {
            if (matchedDevices.get(i).getDevice() != null
                    && matchedDevices.get(i).getDevice().getAddress().equals(mBluetoothDevice.getAddress())) {
                matchedDevices.get(i).setPaired(connect);
                matchedDevices.get(i).setStatus(mStatus);
            } else {
                matchedDevices.get(i).setStatus(appContext.getString(R.string.bluetooth_no_connected));
            }
        }
    }


    /**
     * 根据地址更新连接状态
     */
    private void markConnectedFrom(String address, String mStatus) {
        // Follows the pattern of updateConnectState but takes a plain address string and always
        // marks the match as paired.
        for (int i = 0; i < matchedDevices.size(); i++) {
            if (matchedDevices.get(i).getDevice().getAddress().equals(address)) {
                matchedDevices.get(i).setPaired(true);
                matchedDevices.get(i).setStatus(mStatus);
            } else {
                matchedDevices.get(i).setStatus(appContext.getString(R.string.bluetooth_no_connected));
            }
        }
    }

    private void addOrUpdateMatchedDevice(BluetoothDevice device, int remoteRssi,
                                          boolean isPair, boolean rssiValid) {
        boolean isUpdate = false;
        // Searching by address keeps one entry per device; an update refreshes the name, and the
        // RSSI only when the reading is valid.
        for (int i = 0; i < matchedDevices.size(); i++) {
            if (device.getAddress().equals(matchedDevices.get(i).getAddress())) {
                isUpdate = true;
                matchedDevices.get(i).setName(device.getName());
                if (rssiValid) {
                    matchedDevices.get(i).setRssi(remoteRssi);
                }
                break;
            }
        }

        if (!isUpdate) {
            BluetoothDevice2 dto = new BluetoothDevice2();
            dto.setName(device.getName());
            dto.setAddress(device.getAddress());
            dto.setPaired(isPair);
            dto.setSelected(false);
            dto.setDevice(device);
            // Without a valid reading, the RSSI is copied from an unmatched entry with the same
            // address, if there is one; otherwise none is set.
            if (!rssiValid) {
                for (int noMatchedDevicesInteCount = 0; noMatchedDevicesInteCount < unmatchedDevices.size(); noMatchedDevicesInteCount++) {
                    if (device.getAddress().equals(unmatchedDevices.get(noMatchedDevicesInteCount).getAddress())) {
                        dto.setRssi(unmatchedDevices.get(noMatchedDevicesInteCount).getRssi());
                        if (DebugLog.debugEnabled)
                            DebugLog.debug("BluetoothScanManager", "find device from mNoMatchedDevicesArrayList name=" + device.getName());
                        break;
                    }
                }
            } else {
                dto.setRssi(remoteRssi);
            }
            // New entries start as not connected until a connection broadcast changes them.
            dto.setStatus(appContext.getString(R.string.bluetooth_no_connected));
            matchedDevices.add(dto);
        }
        // The listener is notified after every insert or update with code 100 and the whole list.
        if (mScanListener != null) {
            mScanListener.onStateChanged(bluetoothAdapter, 100, matchedDevices, null);
        }
    }

    private void addOrUpdateUnmatchedDevice(BluetoothDevice device,
                                            int remoteRssi, boolean isPair, boolean rssiValid) {
        // LE-type devices are dropped here as on the matched path; getType is only called on API
        // 18 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && device.getType() == device.DEVICE_TYPE_LE) {
            DebugLog.debug("BluetoothScanManager", "setNoMatchedListDto spp ignore ble devices ");
            return;
        }
        boolean isUpdate = false;
        // Address-keyed like the matched list, but it never notifies the listener, because this
        // list is only read for RSSI.
        for (int i = 0; i < unmatchedDevices.size(); i++) {
            if (device.getAddress().equals(unmatchedDevices.get(i).getAddress())) {
                isUpdate = true;
                unmatchedDevices.get(i).setName(device.getName());
                if (rssiValid) {
                    unmatchedDevices.get(i).setRssi(remoteRssi);
                }
                break;
            }
        }

        if (!isUpdate) {
            BluetoothDevice2 dto = new BluetoothDevice2();
            dto.setName(device.getName());
            dto.setAddress(device.getAddress());
            dto.setPaired(isPair);
            dto.setSelected(false);
            dto.setDevice(device);
            if (rssiValid) {
                dto.setRssi(remoteRssi);
            }
            unmatchedDevices.add(dto);
        }
    }

    public void setListener(ScanListener listener) {
        mScanListener = listener;
        if (mScanListener != null) {
            // A new listener at once receives the current list with code 0, so it does not wait
            // for the next scan event.
            mScanListener.onStateChanged(bluetoothAdapter, 0, matchedDevices, null);
        }
    }

    private synchronized void beginDiscovery() {
        // Both lists are emptied at every restart, including the one triggered by STATE_ON, so
        // entries from earlier scans do not linger.
        matchedDevices.clear();
        unmatchedDevices.clear();
        if (this.includeBonded) {
            Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
            if (bondedDevices != null) {
                for (BluetoothDevice bondedDevice : bondedDevices) {
                    if (bondedDevice == null)
                        continue;

                    if (!passesNameFilter(bondedDevice))
                        continue;
                    if (DebugLog.debugEnabled)
                        DebugLog.debug("BluetoothScanManager", ("Bonded Devices name=" + bondedDevice.getName()));
                    // The unmatched list was just emptied, so bonded entries get no RSSI until
                    // discovery reports them again.
                    addOrUpdateMatchedDevice(bondedDevice, -32768, true, false);
                }
            }
        }
        DebugLog.info("BluetoothScanManager", "开始扫描蓝牙设备列表...");
        // A discovery already running is cancelled and started again, so each call begins a fresh
        // scan.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        bluetoothAdapter.startDiscovery();
    }

    public void stop() {
        if (registered) {//判断如果注册广播,则进行解绑定
            try {
                appContext.unregisterReceiver(receiver);
                // Reset only after a successful unregister, so a failed attempt is tried again by
                // the next stop.
                registered = false;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (bleEnabled) {
            bleScanner.stopScan();
        } else {
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
        }
        // This empties the list objects that the listener and getMatchedList callers hold.
        matchedDevices.clear();
        unmatchedDevices.clear();
        stopped = true;
    }
}
