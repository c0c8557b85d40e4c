package app.net.link;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;

/**
 * One UDP socket to the device, bound to a local port; the static calls work on the sockets that
 * LinkManager keeps by index, or on a socket of their own.
 */
public class UdpController {
    public static final String VERSION = "1.0";
    public static final int VERSION_CODE = 1;
    public static final int RECEIVE_TIMEOUT_MS = 1000;

    private DatagramSocket socket;

    public static String getVersion() {
        return VERSION;
    }

    public static int getVersionCode() {
        return VERSION_CODE;
    }

    /** 0 once bound to the local port (0: any), -1 when the port can't be had. */
    public int bind(int localPort) {
        try {
            socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(localPort));
            return 0;
        } catch (IOException e) {
            close();
            return -1;
        }
    }

    public int close() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
        return 0;
    }

    public boolean isConnected() {
        return socket != null && socket.isBound() && !socket.isClosed();
    }

    /** Sends dataLen bytes of data (all when dataLen is out of range); the count sent, or -1. */
    public int send(boolean repeat, int dataTimeoutMs, String remoteIp, String remotePort, byte[] data,
                    int protocol, int dataLen) {
        if (socket == null || data == null) {
            return -1;
        }
        int length = dataLen > 0 && dataLen <= data.length ? dataLen : data.length;
        try {
            socket.send(new DatagramPacket(data, length, InetAddress.getByName(remoteIp), Integer.parseInt(remotePort)));
            return length;
        } catch (IOException | NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Sends data (or the payload's bytes when data is null) and, with a timeout, waits that many seconds for
     * an answer: {"ip","port","state","length"} of the answer's sender, state 0; -2 when none came, -1 when
     * the send failed.
     */
    public String sendMessage(int timeoutSec, String remoteHost, String remotePort, String payload, byte[] data,
                              int protocol, int dataLen, int mode) {
        byte[] bytes = data != null ? data : (payload == null ? new byte[0] : payload.getBytes());
        String ip = "";
        int port = 0;
        int state = -1;
        int length = 0;
        if (send(false, 0, remoteHost, remotePort, bytes, protocol, dataLen) >= 0) {
            state = 0;
            if (timeoutSec > 0) {
                DatagramPacket answer = receivePacket(socket, 4096, timeoutSec * 1000, null);
                if (answer == null) {
                    state = -2;
                } else {
                    ip = answer.getAddress().getHostAddress();
                    port = answer.getPort();
                    length = answer.getLength();
                }
            }
        }
        return String.format("{\"ip\":\"%s\",\"port\":\"%d\",\"state\":\"%d\",\"length\":\"%d\"}", ip, port, state, length);
    }

    /** The next datagram (at most size bytes) on the socket of that index, or null when none came in time. */
    public static byte[] receive(int socketIndex, int size) {
        return receiveFrom(socketIndex, size, null);
    }

    /** As receive, keeping only a datagram from that server. */
    public static byte[] receiveFrame(int socketIndex, int size, String udpServerIp, String udpServerPort)
            throws IOException {
        return receiveFrom(socketIndex, size,
                new InetSocketAddress(InetAddress.getByName(udpServerIp), Integer.parseInt(udpServerPort)));
    }

    private static byte[] receiveFrom(int socketIndex, int size, InetSocketAddress from) {
        UdpController controller = LinkManager.getInstance().udpControllers.get(socketIndex);
        if (controller == null || controller.socket == null) {
            return null;
        }
        DatagramPacket packet = receivePacket(controller.socket, size, RECEIVE_TIMEOUT_MS, from);
        return packet == null ? null : Arrays.copyOf(packet.getData(), packet.getLength());
    }

    private static DatagramPacket receivePacket(DatagramSocket socket, int size, int timeoutMs, InetSocketAddress from) {
        long end = System.currentTimeMillis() + timeoutMs;
        try {
            for (long left; (left = end - System.currentTimeMillis()) > 0; ) {
                DatagramPacket packet = new DatagramPacket(new byte[Math.max(size, 1)], Math.max(size, 1));
                socket.setSoTimeout((int) left);
                socket.receive(packet);
                if (from == null || from.equals(packet.getSocketAddress())) {
                    return packet;
                }
            }
        } catch (SocketTimeoutException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    /**
     * One exchange on a socket of its own bound to localPort: sends the data to remoteIp (or, when that is
     * empty, targetHost) and gives back the answer that came within the timeout, or null.
     */
    public static byte[] sendToHost(int localPort, boolean repeat, int dataTimeoutMs, String remoteIp, String remotePort,
                                    String targetHost, byte[] data, int protocol, int dataLen) throws IOException {
        UdpController controller = new UdpController();
        if (controller.bind(localPort) != 0) {
            throw new IOException("port " + localPort + " in use");
        }
        try {
            String host = remoteIp == null || remoteIp.isEmpty() ? targetHost : remoteIp;
            InetAddress.getByName(host);
            if (controller.send(repeat, dataTimeoutMs, host, remotePort, data, protocol, dataLen) < 0) {
                return null;
            }
            DatagramPacket answer = receivePacket(controller.socket, 4096, dataTimeoutMs, null);
            return answer == null ? null : Arrays.copyOf(answer.getData(), answer.getLength());
        } finally {
            controller.close();
        }
    }
}
