/*
 * Writes three strings through MinaSocketClient to a loopback server with appendNewline on. The
 * server must read each non-empty string as its own line, in write order. The empty string adds no
 * line, and close ends the stream.
 */
package app.socket.report.mina;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;

public class MinaSocketClientTest {

    /**
     * appendNewline is a static flag, so it is set back to false after the test to leave other
     * users of the class unaffected.
     */
    @After
    public void resetFraming() {
        MinaSocketClient.appendNewline = false;
    }

    @Test
    public void reportsReachTheServerInOrderOneLineEach() throws Exception {
        MinaSocketClient.appendNewline = true;
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(10000);
            MinaSocketClient client = new MinaSocketClient("127.0.0.1", server.getLocalPort());
            client.write("{\"type\":5}");
            client.write("");
            client.write("{\"type\":6}");
            client.close();
            try (Socket peer = server.accept();
                 BufferedReader in = new BufferedReader(new InputStreamReader(peer.getInputStream(), StandardCharsets.UTF_8))) {
                peer.setSoTimeout(10000);
                assertEquals("{\"type\":5}", in.readLine());
                assertEquals("{\"type\":6}", in.readLine());
                assertEquals(null, in.readLine());
            }
        }
    }
}
