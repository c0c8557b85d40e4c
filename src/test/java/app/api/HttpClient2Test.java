/*
 * Serves one raw HTTP response from a loopback socket and checks that HttpClient2.get reports
 * failure through its callback. The server thread reads the request head, then answers with a
 * header that promises 100 bytes of body but sends only 7. The try-with-resources then closes the
 * socket and cuts the body short. The test thread polls until the callback's result arrives or 10
 * seconds pass.
 */
package app.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** A page whose connection drops while its body is read still gets an answer: a failure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HttpClient2Test {

    @Test
    public void aBodyCutOffMidwayIsReportedAsFailure() throws Exception {
        // Port 0 picks a free port; a backlog of 1 is enough for the single connection.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread serve = new Thread(() -> {
                try (Socket s = server.accept()) {
                    InputStream in = s.getInputStream();
                    byte[] buf = new byte[4096];
                    String head = "";
                    // Reads until the blank line that ends the request head, or until the client
                    // closes.
                    while (!head.contains("\r\n\r\n")) {
                        int n = in.read(buf);
                        if (n < 0) break;
                        head += new String(buf, 0, n, StandardCharsets.ISO_8859_1);
                    }
                    OutputStream out = s.getOutputStream();
                    // Only "part of" (7 bytes) follows a Content-Length of 100, so the client sees
                    // the stream end early.
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\npart of".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                } catch (Exception ignored) {
                }
            });
            serve.start();

            // An array slot lets the lambda record the outcome; null means the callback has not
            // run yet.
            final Boolean[] success = new Boolean[1];
            new HttpClient2(RuntimeEnvironment.getApplication()).get(
                    "http://127.0.0.1:" + server.getLocalPort() + "/page", (ok, result) -> success[0] = ok);
            long deadline = System.currentTimeMillis() + 10000;
            // Idles the main looper on each pass in case the callback is posted there.
            while (success[0] == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull("the callback was never called", success[0]);
            assertFalse(success[0]);
        }
    }
}
