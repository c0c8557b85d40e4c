package gwm.diag.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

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
  public void signInWithADeviceSerialAnswersItsTokenAndAMissingSerialNone() throws Exception {
    AppServer.start();
    RemoteDiagnosisApi api = new RemoteDiagnosisApi(RuntimeEnvironment.getApplication());
    LoginResponse first = api.login("98765", "secret");
    LoginResponse second = api.login("96919", "other");
    assertEquals(AppServer.sha256("98765".getBytes(StandardCharsets.UTF_8)), first.getData().getToken());
    assertNotEquals(first.getData().getToken(), second.getData().getToken());
    assertNull(api.login("", "secret").getData());
  }
}
