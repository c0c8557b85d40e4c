package app.core.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.renvenix.diagnosemodule.utils.ByteHexHelper;

import app.core.common.prefs.PreferenceHelper;
import app.smartlink.device.util.DeviceAddress;
import app.diag.link.remote.RemoteDeviceService;
import device.connect.PhysicsInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The app's link to the diagnostic device (VCI): one link at a time, over Bluetooth, Wi-Fi, serial or USB,
 * its state, and the frames sent to and received from it. The connecting code makes the link (a Bluetooth
 * or TCP socket, a serial port: anything with streams) and hands it to connect(), which opens it. Frames are
 * 55 AA, target, source, a two-byte length of the fields up to the check, sequence, two-byte command, data
 * and an XOR check byte; a reader thread cuts the link's bytes into such frames and gives each, as hex, to
 * the gear listener when one is set, else to the queue that Connection.receive reads.
 */
public class DeviceManager {
    /** Connection states: 0, 1 and 2 are the ones a finished diagnosis leaves the link in. */
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    /** The link broke while connected. */
    public static final int STATE_LOST = 3;

    /** Link modes: 0 Bluetooth, 1 Wi-Fi, 3 USB as the screens name them; 2 a serial port, 4 Bluetooth LE. */
    public static final int MODE_BLUETOOTH = 0;
    public static final int MODE_WIFI = 1;
    public static final int MODE_SERIAL = 2;
    public static final int MODE_USB = 3;
    public static final int MODE_BLE = 4;

    public static final String PREF_LINK_MODE = "device_link_mode";
    public static final String PREF_LINK_SERIAL = "device_link_serial";

    /** A link to the device as the connecting code makes it; open() connects it (a socket's connect). */
    public interface Link {
        void open() throws IOException;

        InputStream getInputStream() throws IOException;

        OutputStream getOutputStream() throws IOException;

        void close() throws IOException;

        /** The device's IP address on a network link (Wi-Fi); null for other links. */
        default String getAddress() {
            return null;
        }
    }

    /** Receives every frame from the device, as upper-case hex, while set. */
    public interface GearListener {
        void onGearDataReceived(String value);
    }

    private static DeviceManager instance;

    public volatile int connectState = STATE_NONE;
    public volatile boolean reconnecting;
    public volatile Connection connection;
    public volatile int linkMode = -1;
    public volatile String serialNo;
    public volatile GearListener gearListener;
    public volatile long sendCount;
    public volatile long receiveCount;

    public volatile boolean retryConnect;
    public volatile boolean diagnoseRunning;
    public volatile boolean tpmsDiagnose;
    public volatile boolean dataStreaming;
    public volatile boolean recording;
    public volatile boolean remoteMode;
    public volatile boolean blackBoxMode;
    /** The fixed address of the tablet's second Wi-Fi interface, used instead of DHCP when staticIpEnabled. */
    public volatile DeviceAddress staticAddress;
    public volatile boolean staticIpEnabled;

    /** The device link service of the maker's tablets once bound; no such system service exists here, so null. */
    public volatile RemoteDeviceService remoteDeviceService;
    /** The physical units the device reported on the open link (none until it reports; a new link starts empty). */
    public final List<PhysicsInfo> physicsList = new CopyOnWriteArrayList<PhysicsInfo>();

    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    /**
     * Opens the link and makes it the device's connection, closing the one before. While open() runs the
     * state is connecting (reconnecting when the link before was lost); a failure leaves the state as it was
     * before and is thrown. The mode and serial number are kept in the preferences for getLinkMode.
     */
    public Connection connect(Context context, Link link, int mode, String serialNo) throws IOException {
        int before = connectState;
        closeLink();
        reconnecting = before == STATE_LOST;
        connectState = STATE_CONNECTING;
        Connection opened;
        try {
            link.open();
            opened = new Connection(link);
        } catch (IOException e) {
            closeQuietly(link);
            reconnecting = false;
            connectState = before == STATE_LOST ? STATE_LOST : STATE_NONE;
            throw e;
        }
        linkMode = mode;
        this.serialNo = serialNo;
        physicsList.clear();
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        prefs.putInt(PREF_LINK_MODE, mode);
        prefs.putString(PREF_LINK_SERIAL, serialNo == null ? "" : serialNo);
        connection = opened;
        reconnecting = false;
        connectState = STATE_CONNECTED;
        opened.reader.start();
        return opened;
    }

    public RemoteDeviceService getRemoteDeviceService() {
        return remoteDeviceService;
    }

    /** The physical units the device reported, in the order it reported them. */
    public List<PhysicsInfo> getPhysicsList() {
        return new ArrayList<PhysicsInfo>(physicsList);
    }

    /** The open connection, or null. */
    public Connection getConnection() {
        return connection;
    }

    /** Writes one frame to the device; false when no link is open or the write failed (the link is then lost). */
    public boolean sendData(byte[] data) {
        Connection current = connection;
        if (current == null) {
            return false;
        }
        try {
            current.send(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The device's address on the open network link, or null (no link, or not a network link). */
    public DeviceAddress getDeviceAddress() {
        Connection current = connection;
        String ip = current == null ? null : current.link.getAddress();
        return ip == null ? null : new DeviceAddress(ip, null);
    }

    public DeviceAddress getStaticAddress() {
        return staticAddress;
    }

    public boolean isStaticIpEnabled() {
        return staticIpEnabled;
    }

    public void setGearListener(GearListener listener) {
        gearListener = listener;
    }

    /** Frames written since the process started. */
    public long getSendCount() {
        return sendCount;
    }

    /** Frames received since the process started. */
    public long getReceiveCount() {
        return receiveCount;
    }

    public int getConnectState() {
        return connectState;
    }

    public boolean isDeviceReconnecting() {
        return reconnecting && connectState == STATE_CONNECTING;
    }

    /** The mode of the open link, else of the last one (-1 before any). */
    public int getConnectMode() {
        return linkMode;
    }

    /**
     * The mode of the open link; with none open, the mode last connected with (also in an earlier run) when
     * lastIfClosed is set, else -1. A serial number, when given, must be that link's device, else -1.
     */
    public int getLinkMode(boolean lastIfClosed, Context context, String serialNo) {
        if (connection == null && !lastIfClosed) {
            return -1;
        }
        int mode = linkMode;
        String serial = this.serialNo;
        if (mode == -1 && context != null) {
            PreferenceHelper prefs = PreferenceHelper.getInstance(context);
            mode = prefs.getInt(PREF_LINK_MODE, -1);
            serial = prefs.getString(PREF_LINK_SERIAL, "");
        }
        if (serialNo != null && !serialNo.equalsIgnoreCase(serial)) {
            return -1;
        }
        return mode;
    }

    public boolean isWifiMode() {
        return linkMode == MODE_WIFI;
    }

    public boolean isBle() {
        return linkMode == MODE_BLE;
    }

    /**
     * The phone's Bluetooth for a device linked over Bluetooth: 0 when it is off or missing, 1 when on; a
     * link of another mode does not need it and gives 1.
     */
    public int getBluetoothState(Context context) {
        if (linkMode != MODE_BLUETOOTH && linkMode != MODE_BLE) {
            return 1;
        }
        try {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
            return adapter != null && adapter.isEnabled() ? 1 : 0;
        } catch (SecurityException e) {
            return 0;
        }
    }

    public boolean isRetryConnect() {
        return retryConnect;
    }

    public void setRetryConnect(boolean retryConnect) {
        this.retryConnect = retryConnect;
    }

    public void setDiagnoseRunning(boolean running) {
        diagnoseRunning = running;
    }

    /** The same flag as setDiagnoseRunning. */
    public void setDiagRunning(boolean running) {
        diagnoseRunning = running;
    }

    public void setTpmsDiagnose(boolean tpmsDiagnose) {
        this.tpmsDiagnose = tpmsDiagnose;
    }

    public void setDataStreaming(boolean dataStreaming) {
        this.dataStreaming = dataStreaming;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public void setRemoteMode(boolean remoteMode) {
        this.remoteMode = remoteMode;
    }

    public void setBlackBoxMode(boolean blackBoxMode) {
        this.blackBoxMode = blackBoxMode;
    }

    /** Clears the flags of a diagnosis session (running, TPMS, data stream, recording); the link stays. */
    public void resetState() {
        diagnoseRunning = false;
        tpmsDiagnose = false;
        dataStreaming = false;
        recording = false;
    }

    /** Closes the link; the state goes back to none. */
    public void closeConnection() {
        closeLink();
        reconnecting = false;
        connectState = STATE_NONE;
    }

    public void disconnect() {
        closeConnection();
    }

    /** Closes the link and drops the listener and the session flags. */
    public void release() {
        closeConnection();
        gearListener = null;
        resetState();
    }

    public void release(Context context) {
        release();
    }

    /** Before the app exits. */
    public void shutdown(Context context) {
        release(context);
    }

    private void closeLink() {
        Connection current = connection;
        connection = null;
        if (current != null) {
            closeQuietly(current.link);
        }
    }

    private static void closeQuietly(Link link) {
        try {
            link.close();
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    /** An open link: frames go out through send and come in through the reader thread. */
    public final class Connection {
        public final Link link;
        public final OutputStream out;
        public final InputStream in;
        public final LinkedBlockingQueue<byte[]> frames = new LinkedBlockingQueue<byte[]>(256);
        public final Thread reader;

        Connection(Link link) throws IOException {
            this.link = link;
            this.out = link.getOutputStream();
            this.in = link.getInputStream();
            reader = new Thread(this::readFrames, "device-link-reader");
            reader.setDaemon(true);
        }

        public boolean isOpen() {
            return connection == this;
        }

        public void send(byte[] frame) throws IOException {
            try {
                synchronized (out) {
                    out.write(frame);
                    out.flush();
                }
                synchronized (DeviceManager.this) {
                    sendCount++;
                }
            } catch (IOException e) {
                lost();
                throw e;
            }
        }

        /** The next frame not given to a gear listener, or null when none came within the time. */
        public byte[] receive(int timeoutMs) {
            try {
                return frames.poll(timeoutMs, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }

        void readFrames() {
            byte[] buffer = new byte[6 + 0xFFFF + 1];
            int length = 0;
            try {
                for (int n; (n = in.read(buffer, length, buffer.length - length)) > 0; ) {
                    length += n;
                    int start = 0;
                    for (int size; (size = nextFrame(buffer, start, length)) != 0; ) {
                        if (size > 0) {
                            byte[] frame = new byte[size];
                            System.arraycopy(buffer, start, frame, 0, size);
                            deliver(frame);
                        }
                        start += Math.abs(size);
                    }
                    System.arraycopy(buffer, start, buffer, 0, length - start);
                    length -= start;
                }
            } catch (IOException e) {
                // the link closed or broke
            }
            lost();
        }

        void deliver(byte[] frame) {
            receiveCount++;
            GearListener listener = gearListener;
            if (listener != null) {
                listener.onGearDataReceived(ByteHexHelper.bytesToHexString(frame));
            } else if (!frames.offer(frame)) {
                frames.poll();
                frames.offer(frame);
            }
        }

        void lost() {
            if (connection == this) {
                connection = null;
                closeQuietly(link);
                connectState = STATE_LOST;
            }
        }
    }

    /**
     * At from: the size of the whole frame that starts there, minus the count of bytes to skip before a
     * frame start (55 AA), or 0 when more bytes are needed.
     */
    public static int nextFrame(byte[] buffer, int from, int to) {
        int start = from;
        while (start + 1 < to && !((buffer[start] & 0xFF) == 0x55 && (buffer[start + 1] & 0xFF) == 0xAA)) {
            start++;
        }
        if (start > from) {
            return -(start - from);
        }
        if (to - start < 6) {
            return 0;
        }
        int size = 6 + (((buffer[start + 4] & 0xFF) << 8) | (buffer[start + 5] & 0xFF)) + 1;
        return to - start < size ? 0 : size;
    }
}
