/*
 * Connects the DeviceManager singleton in MODE_WIFI for one serial through an in-memory Link. It
 * then checks that SerialChecker.getSerialInfo reports the link's address only for that serial and
 * only while the connection is open. The pipe gives the manager an input that has no data until
 * its writing end is closed, and the link's close() closes that end.
 */
package diag.device.serial;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

import app.core.device.DeviceManager;

/** The communication address a report names for a connector: only the one on the open network link has one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SerialCheckerTest {
    @Test
    public void onlyTheConnectorOnTheNetworkLinkHasAnAddress() throws Exception {
        // Reads from the paired PipedInputStream wait for data; once this writing end is closed, a
        // reader gets end of stream and can stop.
        final PipedOutputStream device = new PipedOutputStream();
        final PipedInputStream in = new PipedInputStream(device);
        DeviceManager manager = DeviceManager.getInstance();
        manager.connect(RuntimeEnvironment.getApplication(), new DeviceManager.Link() {
            public void open() {
            }

            public InputStream getInputStream() {
                return in;
            }

            public OutputStream getOutputStream() {
                // Anything the manager writes goes into a buffer that the test never reads.
                return new ByteArrayOutputStream();
            }

            public void close() throws java.io.IOException {
                device.close();
            }

            public String getAddress() {
                return "10.0.0.7";
            }
        }, DeviceManager.MODE_WIFI, "98765");
        try {
            // Only the serial passed to connect gets the link's address; any other serial gets an
            // empty string.
            assertEquals("10.0.0.7", SerialChecker.getSerialInfo(RuntimeEnvironment.getApplication(), "98765").getCommIp());
            assertEquals("", SerialChecker.getSerialInfo(RuntimeEnvironment.getApplication(), "12345").getCommIp());
        } finally {
            // Closing in finally keeps the shared singleton from staying connected into later
            // tests when an assertion fails.
            manager.closeConnection();
        }
        // After closeConnection, the same serial has no address.
        assertEquals("", SerialChecker.getSerialInfo(RuntimeEnvironment.getApplication(), "98765").getCommIp());
    }
}
