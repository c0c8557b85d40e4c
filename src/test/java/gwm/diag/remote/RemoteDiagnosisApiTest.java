package gwm.diag.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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
  public void signInWithADeviceSerialAnswersItsTokenAndAMissingSerialOrAWrongPasswordNone() throws Exception {
    AppServer.start();
    RemoteDiagnosisApi api = new RemoteDiagnosisApi(RuntimeEnvironment.getApplication());
    LoginResponse first = api.login("98765", "secret");
    LoginResponse second = api.login("96919", "other");
    assertTrue(first.isSuccess());
    assertEquals(AppServer.sha256("98765".getBytes(StandardCharsets.UTF_8)), first.getData().getToken());
    assertNotEquals(first.getData().getToken(), second.getData().getToken());
    assertNull(api.login("", "secret").getData());

    // A serial registered as an account signs in with its own password only.
    String sn = "9876" + (System.nanoTime() % 100000000L);
    new SubUserService(RuntimeEnvironment.getApplication()).register("235", sn, "", "", "", "", "Right#1111",
        "1", "first", sn + "@mail.example", 11, "", "", "", "", "", "", "", "");
    LoginResponse wrong = api.login(sn, "Wrong#9999");
    assertFalse(wrong.isSuccess());
    assertNull(wrong.getData());
    assertTrue(api.login(sn, "Right#1111").isSuccess());
  }
}
