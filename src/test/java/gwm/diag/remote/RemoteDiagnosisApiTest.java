/*
 * Starts AppServer and signs in through RemoteDiagnosisApi with a fresh serial. Login fails with
 * no data for the unregistered serial, for an empty serial and for a wrong password. After
 * SubUserService.register, the right password succeeds, and the token equals AppServer's SHA-256
 * of the serial.
 */
package gwm.diag.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.framework.pro.module.user.service.SubUserService;
import app.gwm.model.LoginResponse;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.server.AppServer;

/** The ECU service sign-in that LoginHelper makes: a form of sn and pwd posted with the Apache HTTP client. */
@RunWith(RobolectricTestRunner.class)
public class RemoteDiagnosisApiTest {

  @Test
  public void aRegisteredSerialSignsInWithItsOwnPasswordOnlyAndAnUnknownOrMissingSerialNot() throws Exception {
    AppServer.start();
    RemoteDiagnosisApi api = new RemoteDiagnosisApi(RuntimeEnvironment.getApplication());
    // Appending up to eight digits from nanoTime makes the serial unlikely to be registered
    // already on the shared server, so the first login fails.
    String sn = "9876" + (System.nanoTime() % 100000000L);
    LoginResponse unknown = api.login(sn, "Right#1111"); // not registered yet
    assertFalse(unknown.isSuccess());
    assertNull(unknown.getData());
    assertNull(api.login("", "secret").getData());

    // The password given here is the one that the later logins are checked against; the other
    // arguments are passed as they are.
    new SubUserService(RuntimeEnvironment.getApplication()).register("235", sn, "", "", "", "", "Right#1111",
        "1", "first", sn + "@mail.example", 11, "", "", "", "", "", "", "", "");
    LoginResponse wrong = api.login(sn, "Wrong#9999");
    assertFalse(wrong.isSuccess());
    assertNull(wrong.getData());
    LoginResponse right = api.login(sn, "Right#1111");
    assertTrue(right.isSuccess());
    // The token is the SHA-256 of the serial's UTF-8 bytes as AppServer computes it.
    assertEquals(AppServer.sha256(sn.getBytes(StandardCharsets.UTF_8)), right.getData().getToken());
  }
}
