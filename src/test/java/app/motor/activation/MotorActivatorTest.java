package app.motor.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import app.core.common.prefs.PreferenceHelper;
import com.renvenix.x431.diag.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.server.AppServer;

/** Activating a motor card: the activation server's answer reaches the caller as a readable message. */
@RunWith(RobolectricTestRunner.class)
public class MotorActivatorTest {

  @Test
  public void aRefusedCardIsReportedWithTheServersReason() throws Exception {
    AppServer.start();
    Context app = RuntimeEnvironment.getApplication();
    PreferenceHelper prefs = PreferenceHelper.getInstance(app);
    String state = prefs.getString("login_state", "0");
    try {
      prefs.put("login_state", "1");
      List<String> answer = new ArrayList<>();
      MotorActivator.requestActivation(app, "985690001234", "PW-1", "1",
          (code, subcode, json, message) -> { answer.add(code); answer.add(message); });
      for (int i = 0; i < 100 && answer.isEmpty(); i++) {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      }
      assertEquals("403", answer.get(0));
      assertTrue(answer.get(1), answer.get(1).startsWith(app.getString(R.string.adas_activation_error)));
      assertTrue(answer.get(1), answer.get(1).endsWith(":403"));
    } finally {
      prefs.put("login_state", state);
    }
  }
}
