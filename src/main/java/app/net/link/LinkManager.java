/*
 * Keeps one default TCP controller, created in the constructor, plus two maps of numbered TCP and
 * UDP controllers, and routes each link call to the matching controller. A numbered controller is
 * put in its map only after its connect or bind succeeds, and it is taken out when it is
 * disconnected or closed. Indexes come from per-protocol atomic counters, so the first success
 * returns 1 and a failure returns -1. Receiving UDP data and sending to a host go to static
 * UdpController methods with the index passed through, not through the map. Calls with an unknown
 * index return a fixed default and touch nothing.
 */
package app.net.link;

import android.util.Log;

import app.sdk.core.util.DebugLog;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class LinkManager {
    public static final String TAG = "a";
    /**
     * Lazily created shared instance, set only inside getInstance.
     */
    public static LinkManager instance;
    /**
     * Counts successful numbered TCP connects; its current value is the last index handed out.
     */
    public AtomicInteger tcpIndexCounter = new AtomicInteger(0);
    public ConcurrentHashMap<Integer, TcpSocketController> tcpControllers = new ConcurrentHashMap();
    public AtomicInteger udpIndexCounter = new AtomicInteger(0);
    public ConcurrentHashMap<Integer, UdpController> udpControllers = new ConcurrentHashMap();

    /**
     * Default link used by the methods without an index; it is separate from the numbered map.
     */
    public TcpSocketController tcpController = null;

    public static synchronized LinkManager getInstance() {
        LinkManager manager;
        // The static synchronized method already holds the class lock, so this inner block takes
        // the same lock again and adds no further exclusion.
        synchronized (LinkManager.class) {
            if (instance == null) {
                instance = new LinkManager();
            }
            manager = instance;
        }
        return manager;
    }

    public LinkManager() {
        this.tcpController = new TcpSocketController();
    }

    public String getVersion() {
        return UdpController.getVersion();
    }

    public int getVersionCode() {
        return UdpController.getVersionCode();
    }

    /**
     * The counter moves only when bind returns 0, so failed binds use up no index. For example, a
     * failed bind returns -1, and the next good bind still gets 1 if none came before.
     */
    public int bindUdp(int localPort) {
        int socketIndex = -1;
        UdpController controller = new UdpController();
        if (controller.bind(localPort) == 0) {
            socketIndex = this.udpIndexCounter.incrementAndGet();
            if (DebugLog.enabled) {
                DebugLog.log(TAG, "udpBindEx end udpControllerIndexAtomicInteger=" + this.udpIndexCounter + " socketIndex=" + socketIndex + " RJ45LinkManager=" + toString());
            }
            this.udpControllers.put(Integer.valueOf(socketIndex), controller);
        }
        if (DebugLog.enabled) {
            dumpUdpControllers();
        }

        return socketIndex;
    }

    /**
     * Returns what close() reports, or 0 when the index is unknown. The entry is removed after
     * closing, so a second call with the same index returns 0.
     */
    public int closeUdp(int socketIndex) {
        int result = 0;
        UdpController controller = this.udpControllers.get(Integer.valueOf(socketIndex));
        if (controller != null) {
            if (DebugLog.enabled) {
                DebugLog.log(TAG, "udpCloseEx SocketIndex=" + socketIndex + " UDPController=" + controller.toString());
            }
            result = controller.close();
            this.udpControllers.remove(Integer.valueOf(socketIndex));
        }

        return result;
    }

    /**
     * Any exception from the static receive is printed and turned into a null result, so callers
     * must check for null.
     */
    public byte[] receiveUdpData(int socketIndex, int size) {
        byte[] result = null;
        try {
            result = UdpController.receive(socketIndex, size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public byte[] receiveUdpFrame(int socketIndex, int size, String udpServerIp, String udpServerPort) {
        byte[] result = null;
        try {
            result = UdpController.receiveFrame(socketIndex, size, udpServerIp, udpServerPort);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only this call passes a callback; connectTcpEx passes null.
     */
    public boolean connectTcp(String host, int port, _ConnectCallback callback) {
        if (DebugLog.enabled) {
            DebugLog.log(TAG, String.format("connectTCPLink ip:%s ,port:%d", host, port));
        }
        boolean result = this.tcpController.connect(host, port, callback);
        return result;
    }

    public void clearTcpReceiveData() {
        if (DebugLog.enabled) {
            DebugLog.log(TAG, "clearReceiveData");
        }
        this.tcpController.clearReceiveData();
    }

    public void disconnectTcp() {
        if (DebugLog.enabled) {
            DebugLog.log(TAG, "breakTCPLink");
        }
        this.tcpController.disconnect();
    }

    public void clearTcpReceiveDataByIndex(int socketIndex) {
        if (DebugLog.enabled) {
            DebugLog.log(TAG, String.format("clearReceiveDataEx SocketIndex:%d", socketIndex));
        }
        TcpSocketController controller = this.tcpControllers.get(Integer.valueOf(socketIndex));
        if (controller != null) {
            controller.clearReceiveData();
        }
    }

    /**
     * Removal happens after disconnect, so isTcpSocketConnected then reports false for this index
     * because the lookup fails.
     */
    public void disconnectTcpByIndex(int socketIndex) {
        TcpSocketController controller = this.tcpControllers.get(Integer.valueOf(socketIndex));
        if (controller != null) {
            if (DebugLog.enabled) {
                DebugLog.log(TAG, "breakTCPLinkEx SocketIndex=" + socketIndex + " TCPSocketController=" + controller.toString());
            }
            controller.disconnect();
            this.tcpControllers.remove(Integer.valueOf(socketIndex));
        }
    }

    /**
     * Each call builds a new controller, and only a successful connect earns an index. The two log
     * lines may show a counter value already raised by another thread.
     */
    public int connectTcpEx(String host, int port) {
        int socketIndex = -1;
        TcpSocketController controller = new TcpSocketController();
        if (controller.connect(host, port, null)) {
            socketIndex = this.tcpIndexCounter.incrementAndGet();
            if (DebugLog.enabled) {
                DebugLog.log(TAG, "connectTCPLinkEx end tcpSocketControllerIndexAtomicInteger=" + this.tcpIndexCounter + " socketIndex=" + socketIndex + " RJ45LinkManager=" + toString());
            }
            this.tcpControllers.put(Integer.valueOf(socketIndex), controller);
        }
        if (DebugLog.enabled) {
            dumpTcpControllers();
        }
        return socketIndex;
    }

    /**
     * ConcurrentHashMap iterators do not throw ConcurrentModificationException, so the listing can
     * run while other threads add or remove links; it may or may not show those changes.
     */
    public synchronized void dumpTcpControllers() {
        try {
            if (DebugLog.enabled) {
                DebugLog.log(TAG, "RJ45LinkManager dumpAllTcpSocketController start");
                for (Iterator iterator = this.tcpControllers.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry<Integer, TcpSocketController> entry = (Map.Entry<Integer, TcpSocketController>) iterator.next();
                    DebugLog.log(TAG, "RJ45LinkManager dumpAllTcpSocketController  socketIndex = " + entry.getKey() + ", tcpSocketController = " + entry.getValue().toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void dumpUdpControllers() {
        try {
            if (DebugLog.enabled) {
                DebugLog.log(TAG, "RJ45LinkManager dumpAllUdpController start");
                for (Iterator iterator = this.udpControllers.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry<Integer, UdpController> entry = (Map.Entry<Integer, UdpController>) iterator.next();
                    DebugLog.log(TAG, "RJ45LinkManager dumpAllUdpController  socketIndex = " + entry.getKey() + ", udpController = " + entry.getValue().toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Guards against a null default controller and returns false in that case.
     */
    public boolean isTcpConnected() {
        boolean state = false;
        if (this.tcpController != null) {
            state = this.tcpController.isConnected();
        }
        if (DebugLog.enabled) {
            DebugLog.log(TAG, "getSocketState :" + state);
        }
        return state;
    }

    public boolean isTcpSocketConnected(int socketIndex) {
        boolean state = false;
        TcpSocketController controller = this.tcpControllers.get(Integer.valueOf(socketIndex));
        if (controller != null) {
            state = controller.isConnected();
        }
        if (DebugLog.enabled) {
            DebugLog.log(TAG, String.format("getSocketStateEx SocketIndex:%d,state:%b", socketIndex, state));
        }
        return state;
    }

    public boolean isUdpSocketConnected(int socketIndex) {
        boolean state = false;
        UdpController controller = this.udpControllers.get(Integer.valueOf(socketIndex));
        if (controller != null) {
            state = controller.isConnected();
        }
        if (DebugLog.enabled) {
            DebugLog.log(TAG, String.format("getSocketStateByUdpEx SocketIndex:%d,state:%b", socketIndex, state));
        }
        return state;
    }

    public byte[] readTcpData(int size) {
        return this.tcpController.read(size);
    }

    /**
     * An unknown index yields an empty array rather than null, unlike readTcpData, which returns
     * whatever the default controller gives.
     */
    public byte[] readTcpDataEx(int socketIndex, int size) {
        byte[] result = new byte[0];
        TcpSocketController controller = this.tcpControllers.get(Integer.valueOf(socketIndex));
        if (controller != null) {
            result = controller.read(size);
        }
        return result;
    }

    public int sendTcpData(byte[] data, int timeout, int reserved) {
        return this.tcpController.send(data, timeout, reserved);
    }

    /**
     * Returns 0 for an unknown index, while sendUdpDataEx returns -1 in the same case.
     */
    public int sendTcpDataEx(byte[] data, int timeout, int reserved, int socketIndex) {
        int result = 0;
        TcpSocketController controller = this.tcpControllers.get(Integer.valueOf(socketIndex));
        if (controller != null) {
            result = controller.send(data, timeout, reserved);
        }
        return result;
    }

    public byte[] sendUdpToHost(int localPort, boolean repeat, int dataTimeoutMs, String remoteIp,
                                String remotePort, String targetHost, byte[] data, int protocol, int dataLen) {
        byte[] result = null;
        try {
            // Any exception, not only an unknown host, lands in the catch and gives null along
            // with the error log line.
            result = UdpController.sendToHost(localPort, repeat, dataTimeoutMs, remoteIp, remotePort, targetHost, data, protocol, dataLen);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "host is unkonw!");
        }

        return result;
    }

    public int sendUdpDataEx(int socketIndex, boolean repeat, int dataTimeoutMs, String remoteIp,
                             String remotePort, byte[] data, int protocol, int dataLen) {
        int result = -1;
        UdpController controller = this.udpControllers.get(Integer.valueOf(socketIndex));
        if (controller != null) {
            result = controller.send(repeat, dataTimeoutMs, remoteIp, remotePort, data, protocol, dataLen);
        }
        return result;
    }

    public String sendUdpMessage(int socketIdx, int timeoutSec, String remoteHost, String remotePort,
                                 String payload, byte[] data, int protocol, int dataLen, int mode) {
        // Default reply for an unknown index: a JSON text with an empty ip, port 0, state -1 and
        // length 0.
        String result = String.format("{\"ip\":\"%s\",\"port\":\"%d\",\"state\":\"%d\",\"length\":\"%d\"}", "", Integer.valueOf(0), Integer.valueOf(-1), Integer.valueOf(0));

        UdpController controller = this.udpControllers.get(Integer.valueOf(socketIdx));
        if (controller != null) {
            result = controller.sendMessage(timeoutSec, remoteHost, remotePort, payload, data, protocol, dataLen, mode);
        }
        return result;
    }
}
