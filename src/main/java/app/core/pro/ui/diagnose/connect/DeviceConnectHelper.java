package app.core.pro.ui.diagnose.connect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import app.core.common.prefs.PreferenceHelper;
import app.core.device.DeviceManager;
import app.core.link.LinkManager;
import app.util2.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Links the diagnose screen to the diagnostic device through DeviceManager and reports each
 * outcome back with onDeviceConnectResult: 1 linked, 2 link failed, 3 linked again after a change.
 * The device is reached over TCP, as a Wi-Fi VCI is; its host and port are settings
 * (vci_host, vci_port), so they can point at the stand-in VCI on this machine.
 */
public class DeviceConnectHelper {
    public static final String PREF_HOST = "vci_host";
    public static final String PREF_PORT = "vci_port";
    public static final int CONNECT_TIMEOUT_MS = 5000;

    private final DiagnoseActivity activity;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = newIdleExitingExecutor();
    private int connectType = DeviceManager.MODE_WIFI;
    private int baudRate;
    private String localMac = "";
    private String localDevice = "";
    private volatile boolean cancelled;
    /** The library to start once the device is linked (null: none waits). */
    private String startPath;
    private String startLanguage;

    public DeviceConnectHelper(DiagnoseActivity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext() != null ? activity.getApplicationContext() : activity;
    }

    /** One worker thread that runs tasks in order and ends once it has been idle for a while. */
    private static ExecutorService newIdleExitingExecutor() {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    /** Takes the link type the last connection used. */
    public void init() {
        connectType = PreferenceHelper.getInstance(context).getInt(DeviceManager.PREF_LINK_MODE, DeviceManager.MODE_WIFI);
    }

    public int getConnectType() {
        return connectType;
    }

    /** Links to the device unless it already is. */
    public void autoConnect() {
        if (DeviceManager.getInstance().getConnectState() == DeviceManager.STATE_CONNECTED) {
            report(1);
        } else {
            connect();
        }
    }

    public void connect() {
        cancelled = false;
        final String serial = PreferenceHelper.getInstance(context).getString("serialNo", "");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int state;
                try {
                    connectTcp(context, serial);
                    connectType = DeviceManager.MODE_WIFI;
                    state = 1;
                } catch (IOException e) {
                    state = 2;
                }
                if (!cancelled) {
                    report(state);
                }
            }
        });
    }

    /** Links device serialNo over the network link that the preferences name (vci_host, vci_port). */
    public static void connectTcp(Context context, String serialNo) throws IOException {
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        DeviceManager.getInstance().connect(context, new TcpLink(prefs.getString(PREF_HOST, "vci.local"),
                prefs.getInt(PREF_PORT, 23333)), DeviceManager.MODE_WIFI, serialNo);
    }

    public void reconnect() {
        DeviceManager.getInstance().closeConnection();
        connect();
    }

    public void cancel() {
        cancelled = true;
        DeviceManager.getInstance().closeConnection();
        DiagnoseConstants.driviceConnStatus = false;
    }

    /** Drops the device and its remembered serial number, then links to the one now set up. */
    public void changeDevice() {
        DeviceManager.getInstance().release(context);
        PreferenceHelper.getInstance(context).putString(DeviceManager.PREF_LINK_SERIAL, "");
        DiagnoseConstants.driviceConnStatus = false;
        connect();
    }

    /** The network setting LinkManager holds takes effect when the device links again. */
    public void applyNetworkConfig() {
        if (LinkManager.getInstance().getNetworkConfig() != null) {
            reconnect();
        }
    }

    /**
     * The link at the rate the CAN analyzer set on the device: the rate is kept (a network link has none of its
     * own). A SmartBox 3.0 or SmartLink link reports its state back as the SmartBox config status (message 57,
     * 2: connected), as a reconfigured link does; other links have nothing to reconfigure, so the analyzer's
     * wait ends at once.
     */
    public void setBaudRate(int bps) {
        this.baudRate = bps;
        boolean linked = DeviceManager.getInstance().getConnectState() == DeviceManager.STATE_CONNECTED;
        if (!AppUtils.isSmartBox30(context) && !AppUtils.isSmartLink(context)) {
            activity.onCanAnalyzerBaudRateSet(linked);
            return;
        }
        Message status = Message.obtain(null, 57);
        Bundle data = new Bundle();
        data.putString("device_information_key", "device_information_smartbox_config_status");
        data.putInt("device_information_value", linked ? 2 : 0);
        status.setData(data);
        try {
            activity.obtainReplyMessenger().send(status);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public int getBaudRate() {
        return baudRate;
    }

    public void setLocalNetworkMac(String hwAddr, String device) {
        this.localMac = hwAddr;
        this.localDevice = device;
        reconnect();
    }

    public void onUsbDeviceAttached(Intent intent) {
        connectType = DeviceManager.MODE_USB;
        reconnect();
    }

    public void onBluetoothDisconnected(Intent intent) {
        onDeviceDisconnected(intent);
    }

    public void onDeviceDisconnected(Intent intent) {
        DiagnoseConstants.driviceConnStatus = false;
        DeviceManager.getInstance().closeConnection();
        if (DiagnoseActivity.isDiagnosing || activity.inDiagnose) {
            activity.showDisconnectDialog(true);
        }
    }

    public void onConnecting(Intent intent) {
        DiagnoseActivity.getBluetoothConnectWaitDialog(activity).show();
    }

    public void onConnectSuccess(Intent intent) {
        DiagnoseConstants.driviceConnStatus = true;
        activity.onDeviceConnectResult(1);
    }

    /** Linked while another screen was in front: only the flag changes. */
    public void onConnectSuccessBackground(Intent intent) {
        DiagnoseConstants.driviceConnStatus = true;
    }

    public void onConnectFail(Intent intent) {
        DiagnoseConstants.driviceConnStatus = false;
        activity.onDeviceConnectResult(2);
    }

    /**
     * A start that found no device linked (uiHandler 20503): links it, then starts the library that the
     * data handler was asked to start (none when the screen started it by itself).
     */
    public void onDelayedConnect() {
        startPath = DiagnoseActivity.diagnoseManager.getLibPath();
        startLanguage = DiagnoseActivity.diagnoseManager.getLanguage();
        connect();
    }

    public void onBinDownloadDisconnect() {
        DiagnoseConstants.driviceConnStatus = false;
        DeviceManager.getInstance().closeConnection();
    }

    /** The device firmware needs no download from this app: the library starts at once. */
    public void downloadBin(String path, String language) {
        activity.startDiagnose(path, language);
    }

    /** Starts the library again once the device is back (after its own update). */
    public void startDiagnose(int mode, String path, String language, int connectType) {
        this.connectType = connectType;
        activity.startDiagnose(path, language);
    }

    private void report(final int state) {
        DiagnoseConstants.driviceConnStatus = state == 1;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                activity.onDeviceConnectResult(state);
                String path = startPath;
                startPath = null;
                if (state == 1 && path != null) {
                    downloadBin(path, startLanguage);
                }
            }
        });
    }

    /** A TCP socket to the device. */
    public static final class TcpLink implements DeviceManager.Link {
        private final String host;
        private final int port;
        private final Socket socket = new Socket();

        public TcpLink(String host, int port) {
            this.host = host;
            this.port = port;
        }

        @Override
        public void open() throws IOException {
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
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
            socket.close();
        }

        @Override
        public String getAddress() {
            return host;
        }
    }
}
