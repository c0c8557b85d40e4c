/*
 * Plays an inspection station on a loopback server socket while a SocketDataParser connects to it
 * through the shared ConnectionManager. connect wires the parser's listener into the manager and
 * records each callback in results, as "ok" or as "fail" plus the error type. Each test accepts
 * the single connection, waits for the client's login, then writes station replies and waits for
 * results or parser state to change. send sleeps and idles the main looper after each write, so
 * replies handled on the main thread are done before the assertions. The manager is a singleton,
 * so it is stopped after every test.
 */
package app.htt.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.socket.report.mina.ConnectionManager;
import com.renvenix.x431pro.activity.HomeTilesTest;

/** The inspection station's socket session: login on connect, the vehicle to test, the station's receipt. */
@RunWith(RobolectricTestRunner.class)
public class InspectionSessionTest {
    /**
     * Callback outcomes in arrival order; a session that both succeeded and failed would show two
     * entries, and the tests assert exactly one.
     */
    private final List<String> results = new ArrayList<>();

    @After
    public void close() {
        ConnectionManager.getInstance().stop();
    }

    private SocketDataParser connect(ServerSocket station) {
        Application app = RuntimeEnvironment.getApplication();
        SocketDataParser session = new SocketDataParser(app);
        session.setCallback(new ConnectCallback() {
            @Override public void onSuccess() { results.add("ok"); }
            @Override public void onFailure(int errType) { results.add("fail" + errType); }
            @Override public void onServerSelected(String ip, String port, int serviceType) { }
        });
        ConnectionManager.getInstance().setListener(session.getListener());
        // The client connects to the port the server socket was given; port 0 in each test lets
        // the system pick a free one.
        ConnectionManager.getInstance().connect("127.0.0.1", station.getLocalPort(), 1);
        return session;
    }

    private static void until(Callable<Boolean> done) throws Exception {
        // Checked exceptions from the condition become unchecked so the lambda fits await;
        // assertTrue fails the test when await reports that the condition never held.
        assertTrue(HomeTilesTest.await(() -> {
            try {
                return done.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));
    }

    /**
     * Reads one byte at a time until the braces balance. For {"a":{"b":1}} the depth goes 1, 2, 1,
     * 0 and reading stops after the last brace. The first byte must be '{', or the loop ends after
     * one character. End of stream returns what was read so far. Braces inside string values are
     * counted too.
     */
    private static String readJson(InputStream in) throws Exception {
        StringBuilder text = new StringBuilder();
        int depth = 0;
        do {
            int c = in.read();
            if (c < 0) break;
            text.append((char) c);
            depth += c == '{' ? 1 : c == '}' ? -1 : 0;
        } while (depth > 0);
        return text.toString();
    }

    private void send(OutputStream out, String text) throws Exception {
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.flush();
        // The pause gives the client's reading thread time to receive the bytes before the looper
        // is idled.
        Thread.sleep(100);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginThenTheVehicleArrivingInPiecesIsTakenOver() throws Exception {
        try (ServerSocket station = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            SocketDataParser session = connect(station);
            try (Socket link = station.accept()) {
                final InputStream in = link.getInputStream();
                final String[] login = new String[1];
                // The blocking read runs on its own thread while the test thread polls for it to
                // finish; the one-element array carries the result out of the lambda.
                Thread reader = new Thread(() -> { try { login[0] = readJson(in); } catch (Exception ignored) { } });
                reader.start();
                until(() -> !reader.isAlive());
                // The client's first message is its login, with ID 2000.
                assertEquals("2000", new JSONObject(login[0]).getString("ID"));

                OutputStream out = link.getOutputStream();
                send(out, "{\"ID\":\"2000\",\"login_status\":\"0\",\"login_message\":\"\"}");
                // The vehicle reply is cut inside the VIN, so no callback may fire until the rest
                // arrives.
                send(out, "{\"ID\":\"2001\",\"LicensePlate\":[{\"LicensePlateNumber\":\"B12345\",\"VIN\":\"LSVAA41");
                assertTrue(results.isEmpty());
                // The second piece completes the JSON; the VIN is joined across both pieces into
                // LSVAA4182E2123456.
                send(out, "82E2123456\",\"FuelType\":\"D\"}]}");
                until(() -> !results.isEmpty());
                assertEquals("[ok]", results.toString());
                assertEquals("B12345", session.getPlateNumber());
                assertEquals("LSVAA4182E2123456", session.getVin());
                assertEquals("D", session.getFuelType());

                // A 2021 message sets the receipt: Value "1" marks the session accepted and "0"
                // clears it again.
                send(out, "{\"ID\":\"2021\",\"Value\":\"1\"}");
                until(session::isServerAccepted);
                send(out, "{\"ID\":\"2021\",\"Value\":\"0\"}");
                until(() -> !session.isServerAccepted());
            }
        }
    }

    @Test
    public void theLoginReplyAndTheVehicleInOneReadAreBothTaken() throws Exception {
        try (ServerSocket station = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            SocketDataParser session = connect(station);
            try (Socket link = station.accept()) {
                // Waiting for the login bytes, without reading them, makes sure the client is
                // ready before the replies are written.
                until(() -> link.getInputStream().available() > 0);
                // Two JSON objects are written back to back, so the parser must split one read
                // into both messages.
                send(link.getOutputStream(), "{\"ID\":\"2000\",\"login_status\":\"0\",\"login_message\":\"\"}"
                        + "{\"ID\":\"2001\",\"LicensePlate\":[{\"LicensePlateNumber\":\"B12345\",\"VIN\":\"LSVAA4182E2123456\",\"FuelType\":\"D\"}]}");
                until(() -> !results.isEmpty());
                assertEquals("[ok]", results.toString());
                assertEquals("B12345", session.getPlateNumber());
            }
        }
    }

    @Test
    public void aRefusedLoginFailsTheSession() throws Exception {
        try (ServerSocket station = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            connect(station);
            try (Socket link = station.accept()) {
                until(() -> link.getInputStream().available() > 0);
                // A login_status of "1" ends the session with error type 1 before any vehicle
                // arrives.
                send(link.getOutputStream(), "{\"ID\":\"2000\",\"login_status\":\"1\",\"login_message\":\"bad\"}");
                until(() -> !results.isEmpty());
                assertEquals("[fail1]", results.toString());
            }
        }
    }

    @Test
    public void aVehicleReplyWithoutTheFuelTypeFailsTheSession() throws Exception {
        try (ServerSocket station = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            connect(station);
            try (Socket link = station.accept()) {
                until(() -> link.getInputStream().available() > 0);
                OutputStream out = link.getOutputStream();
                send(out, "{\"ID\":\"2000\",\"login_status\":\"0\",\"login_message\":\"\"}");
                // A vehicle entry without FuelType fails the session with the same error type as a
                // refused login.
                send(out, "{\"ID\":\"2001\",\"LicensePlate\":[{\"LicensePlateNumber\":\"B12345\",\"VIN\":\"LSVAA4182E2123456\"}]}");
                until(() -> !results.isEmpty());
                assertEquals("[fail1]", results.toString());
            }
        }
    }
}
