/*
 * Exercises LinkManager's UDP and TCP links over loopback. Each bind or connect returns an index,
 * and that index is used to send, receive, close or disconnect. UDP indices start at 1 for a new
 * manager and go up by one, and a closed index answers -1 or a JSON state of "-1". TCP reads
 * return at most the count asked and keep the rest for the next read. After a disconnect, a read
 * returns an empty array. A failed connect returns -1. A link stays open when the device is silent
 * for longer than the send timeout.
 */
package app.net.link;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class LinkManagerTest {

    @Test
    public void udpSocketsGetIndicesAndCarryDatagrams() throws Exception {
        LinkManager manager = new LinkManager();
        // Port 0 lets the system pick free ports; the two binds get indices 1 and 2.
        int first = manager.bindUdp(0);
        int second = manager.bindUdp(0);
        assertEquals(1, first);
        assertEquals(2, second);
        // The static instance points at this manager only while the datagrams are exchanged, and
        // the finally block resets it to null.
        LinkManager.instance = manager;
        try (DatagramSocket peer = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            byte[] frame = {0x55, (byte) 0xAA, 1, 2};
            // Sends 4 bytes from offset 0 to the peer's port, given as a string, and returns the
            // number of bytes sent.
            assertEquals(4, manager.sendUdpDataEx(first, false, 0, "127.0.0.1", String.valueOf(peer.getLocalPort()), frame, 0, 4));
            DatagramPacket got = new DatagramPacket(new byte[16], 16);
            peer.setSoTimeout(2000);
            peer.receive(got);
            assertEquals(4, got.getLength());
            // Replies to the address the frame came from, which is the manager's socket at index
            // first.
            peer.send(new DatagramPacket(new byte[]{9, 8}, 2, got.getSocketAddress()));
            // Asking for up to 16 bytes returns exactly the 2 that arrived, not a 16-byte buffer.
            assertArrayEquals(new byte[]{9, 8}, manager.receiveUdpData(first, 16));
        } finally {
            LinkManager.instance = null;
        }
        manager.closeUdp(first);
        assertEquals(-1, manager.sendUdpDataEx(first, false, 0, "127.0.0.1", "1", new byte[1], 0, 1));
        // On a closed index the message call returns JSON text with state "-1" instead of
        // throwing.
        assertTrue(manager.sendUdpMessage(first, 0, "127.0.0.1", "1", "x", null, 0, 0, 0).contains("\"state\":\"-1\""));
    }

    @Test
    public void tcpLinksExchangeBytesAndAFailedConnectTakesNoIndex() throws Exception {
        LinkManager manager = new LinkManager();
        // Backlog 1 on loopback, enough for the single connection the manager makes.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            int index = manager.connectTcpEx("127.0.0.1", server.getLocalPort());
            assertEquals(1, index);
            try (Socket device = server.accept()) {
                assertEquals(3, manager.sendTcpDataEx(new byte[]{1, 2, 3}, 1000, 0, index));
                InputStream in = device.getInputStream();
                // The first byte the device reads is the first one sent, 1.
                assertEquals(1, in.read());
                device.getOutputStream().write(new byte[]{7, 6, 5});
                device.getOutputStream().flush();
                // Gives the three bytes time to arrive, because the reads below return what is
                // available rather than waiting for the full count.
                Thread.sleep(200);
                // Of 7, 6, 5, asking for 2 gives 7 and 6; asking for 8 then gives only the
                // remaining 5.
                byte[] two = manager.readTcpDataEx(index, 2);
                byte[] rest = manager.readTcpDataEx(index, 8);
                assertArrayEquals(new byte[]{7, 6}, two);
                assertArrayEquals(new byte[]{5}, rest);
            }
            manager.disconnectTcpByIndex(index);
            // After disconnecting, a read returns an empty array, not null.
            assertEquals(0, manager.readTcpDataEx(index, 1).length);
        }
        int port;
        // The port is opened and closed again, so nothing listens on it and the connect below is
        // refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        assertEquals(-1, manager.connectTcpEx("127.0.0.1", port));
        // An index never bound returns null from the UDP receive.
        assertNull(manager.receiveUdpData(99, 1));
    }

    @Test
    public void aQuietDeviceLongerThanTheSendTimeoutKeepsTheLink() throws Exception {
        LinkManager manager = new LinkManager();
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            int index = manager.connectTcpEx("127.0.0.1", server.getLocalPort());
            try (Socket device = server.accept()) {
                // The send uses a 100 ms timeout, and the pause below is four times that.
                assertEquals(1, manager.sendTcpDataEx(new byte[]{1}, 100, 0, index));
                device.getOutputStream().write(new byte[]{4});
                device.getOutputStream().flush();
                assertArrayEquals(new byte[]{4}, manager.readTcpDataEx(index, 8));
                Thread.sleep(400);
                device.getOutputStream().write(new byte[]{2});
                device.getOutputStream().flush();
                // After 400 ms of silence, longer than the 100 ms send timeout, the link still
                // reports connected and delivers the late byte.
                assertTrue(manager.isTcpSocketConnected(index));
                assertArrayEquals(new byte[]{2}, manager.readTcpDataEx(index, 8));
            }
            manager.disconnectTcpByIndex(index);
        }
    }
}
