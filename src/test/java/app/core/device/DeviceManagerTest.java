/*
 * Checks DeviceManager's Wi-Fi link end to end against a local VciStandin TCP server: it connects
 * through a Link backed by a plain socket, sends framed commands, and reads back each answer frame
 * on its own. frame() builds the outgoing frames, and the try block closes the VciStandin server
 * once the connection has been closed.
 */
package app.core.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.renvenix.diagnosemodule.utils.ByteHexHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import standin.vci.VciStandin;

/** The device link over Wi-Fi (a TCP socket) to the stand-in VCI: frames out, the device's answers back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceManagerTest {

    /**
     * Builds a frame from the fixed start, the packed length of sequence plus command plus data,
     * those fields, and a packVerify checksum over F0, F8, the length and the fields; for example,
     * frame("00", "2116", "") packs the length of "002116" alone.
     */
    static String frame(String sequence, String command, String data) {
        String length = ByteHexHelper.packLength(sequence + command + data);
        return "55AAF0F8" + length + sequence + command + data
                + ByteHexHelper.packVerify("F0", "F8", length, sequence, command, data);
    }

    @Test
    public void framesGoOutAndTheAnswersComeBackOneByOne() throws Exception {
        try (VciStandin vci = new VciStandin(0)) {
            final Socket socket = new Socket();
            final int port = vci.getPort();
            DeviceManager manager = DeviceManager.getInstance();
            // The manager is a shared singleton whose receive count survives earlier connections,
            // so the count is compared with this starting value rather than with zero.
            long received = manager.getReceiveCount();
            // The Link adapts the plain socket; open dials the local port with a 2 second timeout.
            DeviceManager.Connection connection = manager.connect(RuntimeEnvironment.getApplication(), new DeviceManager.Link() {
                public void open() throws IOException {
                    socket.connect(new InetSocketAddress("127.0.0.1", port), 2000);
                }

                public InputStream getInputStream() throws IOException {
                    return socket.getInputStream();
                }

                public OutputStream getOutputStream() throws IOException {
                    return socket.getOutputStream();
                }

                public void close() throws IOException {
                    socket.close();
                }
            }, DeviceManager.MODE_WIFI, "98765");
            assertEquals(DeviceManager.STATE_CONNECTED, manager.getConnectState());
            assertTrue(manager.isWifiMode());

            // two frames in one write, with stray bytes before the second
            assertTrue(manager.sendData(ByteHexHelper.hexStringToBytes(
                    frame("00", "2116", "") + "0102" + frame("01", "4019", "0001C200"))));
            // the jump to SmartLink mode is answered with its result (00: done)
            assertEquals("55AAF8F00004" + "00" + "6116" + "00" + "7B",
                    ByteHexHelper.bytesToHexString(connection.receive(2000)));
            // Skipping 14 hex characters (the start, the two-byte length and the one-byte
            // sequence, as in the first answer) lands on the command and its status.
            String second = ByteHexHelper.bytesToHexString(connection.receive(2000));
            // the device rate is taken (status 0)
            assertEquals("8019" + "00000000", second.substring(14, 26));
            // Exactly two frames were counted, one for each answer.
            assertEquals(received + 2, manager.getReceiveCount());

            manager.closeConnection();
            assertEquals(DeviceManager.STATE_NONE, manager.getConnectState());
            // After closing, asking with true and the same serial still reports Wi-Fi, while false
            // with no serial gives -1.
            assertEquals(DeviceManager.MODE_WIFI, manager.getLinkMode(true, RuntimeEnvironment.getApplication(), "98765"));
            assertEquals(-1, manager.getLinkMode(false, RuntimeEnvironment.getApplication(), null));
        }
    }
}
