/*
 * Checks that the app's TLS setup can sign in at a host AppServer answers. A fresh user is
 * registered over plain HTTP, and the same credentials are then posted over HTTPS to deviceLogin
 * with OkHttpSslUtils.createTrustAllSslSocketFactory. The answer must be 200 and carry a token
 * equal to AppServer.sha256 of the user name.
 */
package standin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renvenix.x431pro.utils.OkHttpSslUtils;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

/** The app's TLS set-up reaches an *.example host of the code, which the stand-in server answers. */
public class AppServerTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void appTlsSetupSignsInAtACodeHost() throws Exception {
        // The nanoTime suffix gives a new user name on every run, so registering never meets an
        // existing account.
        String user = "tester" + System.nanoTime(); // an account of the account service
        AppServer.readAll(new URL("http://tsp.carcloud.example/userapi/register?username=" + user + "&password=Secret1").openStream());
        HttpsURLConnection connection = (HttpsURLConnection)
                new URL("https://tsp.carcloud.example/client/api/offline/deviceLogin").openConnection();
        // The factory is set on this connection only, not as the process default.
        connection.setSSLSocketFactory(OkHttpSslUtils.createTrustAllSslSocketFactory());
        connection.setDoOutput(true);
        try (OutputStream os = connection.getOutputStream()) {
            os.write(("username=" + user + "&password=Secret1").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        String answer = new String(AppServer.readAll(connection.getInputStream()), StandardCharsets.UTF_8);
        // The answer is the failure message, so a mismatch shows the whole body.
        assertTrue(answer, answer.contains("\"token\":\"" + AppServer.sha256(user.getBytes(StandardCharsets.UTF_8)) + "\""));
    }
}
