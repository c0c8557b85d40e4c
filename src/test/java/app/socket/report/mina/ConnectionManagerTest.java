/*
 * Runs ConnectionManager against a real loopback ServerSocket to check the whole link. Connect
 * reports status 0 and bytes from the peer reach onReceive. sendCommand and send write lines the
 * peer reads. disconnect sends the goodbye from getSendMessage(12) and closes the socket. A second
 * test connects to a port that was just closed and expects status 1. The manager is a singleton,
 * so it is stopped and its listener cleared after each test.
 */
package app.socket.report.mina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.socket.SocketCallback;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectionManagerTest {

    /**
     * Status codes passed to onStatusChanged, kept in the order they arrive.
     */
    private final List<Integer> statuses = new ArrayList<>();
    private final StringBuilder received = new StringBuilder();
    private final SocketCallback listener = new SocketCallback() {
        @Override
        public void onReceive(String message) {
            received.append(message);
        }

        @Override
        public String getSendMessage(int type) {
            // Type 12 answers bye, the text expected on disconnect; any other type gives cmd plus
            // the number, so sendCommand(4) writes cmd4.
            return type == 12 ? "bye\n" : "cmd" + type + "\n";
        }

        @Override
        public void onStatusChanged(int status, Object data) {
            statuses.add(status);
        }
    };

    @After
    public void dropLink() {
        ConnectionManager.getInstance().stop();
        ConnectionManager.getInstance().setListener(null);
    }

    /**
     * Polls the condition for up to 30 seconds, idling the main looper on each pass so callbacks
     * posted there can run; it fails with timed out once the deadline passes.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void linkConnectsReceivesSendsCommandsAndSaysGoodbye() throws Exception {
        ConnectionManager manager = ConnectionManager.getInstance();
        manager.setListener(listener);
        // Port 0 picks a free port, and a backlog of 1 is enough for the single client; binding to
        // loopback keeps the test off the network.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(10000);
            manager.connect("127.0.0.1", server.getLocalPort(), 1);
            try (Socket peer = server.accept();
                 BufferedReader in = new BufferedReader(new InputStreamReader(peer.getInputStream(), StandardCharsets.UTF_8))) {
                peer.setSoTimeout(10000);
                // connect returns before the link is up, so the test waits for status 0 before
                // writing anything.
                await(() -> statuses.contains(0));
                OutputStream out = peer.getOutputStream();
                // No newline is written, yet the exact text is expected in received, so incoming
                // data is not expected to be split into lines.
                out.write("{\"ID\":\"2021\",\"Value\":\"1\"}".getBytes(StandardCharsets.UTF_8));
                out.flush();
                await(() -> received.toString().equals("{\"ID\":\"2021\",\"Value\":\"1\"}"));

                manager.sendCommand(4);
                manager.send("{\"ID\":\"2000\"}\n");
                assertEquals("cmd4", in.readLine());
                assertEquals("{\"ID\":\"2000\"}", in.readLine());

                manager.disconnect();
                assertEquals("bye", in.readLine());
                // null means the peer reached end of stream, so disconnect also closes the socket
                // after sending the goodbye.
                assertEquals(null, in.readLine());
            }
        }
        assertEquals("a link closed here is no failure", 1, statuses.size());
    }

    @Test
    public void refusedConnectReportsFailure() throws Exception {
        // Binds a free port and closes it again, so the connect below is refused by a port that
        // nothing listens on.
        int port;
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        ConnectionManager.getInstance().setListener(listener);
        ConnectionManager.getInstance().connect("127.0.0.1", port, 1);
        await(() -> !statuses.isEmpty());
        // Status 1 is the failure report for a connect that could not be made.
        assertEquals(Integer.valueOf(1), statuses.get(0));
    }
}
