package com.renvenix.x431pro.activity.WebRemote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import app.core.common.prefs.PreferenceHelper;
import app.core.remote.RemoteClient;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import com.renvenix.x431.diag.R;
import com.renvenix.x431.diag.ShadowLocalActivityManager;
import com.renvenix.x431pro.activity.MainActivity;
import java.time.Duration;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** "Request remote help" on the web remote page: the request goes to the relay, or the user is told it can't. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class WebRemoteActivityTest {
  private final Context app = RuntimeEnvironment.getApplication();
  private final PreferenceHelper prefs = PreferenceHelper.getInstance(app);

  @After
  public void signOutAndStopTheRelay() {
    prefs.putString("login_state", "0");
    NetworkUtils.loadProperties(app).remove("is_open_hw_web_remote_tech_function");
    RemoteClient.getInstance().started = false;
    RemoteClient.getInstance().outbox.clear();
  }

  @Test
  public void aHelpRequestReachesTheRelayForEachDeviceAndWithoutRemoteServiceTheUserIsTold() throws JSONException {
    prefs.putString("login_state", "1");
    MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    main.startChildActivity(WebRemoteActivity.class, null);
    shadowOf(Looper.getMainLooper()).idle();

    requestHelp(main, "98765", "u1");
    assertEquals(app.getString(R.string.check_server_failure_txt), ShadowToast.getTextOfLatestToast());
    assertEquals(0, RemoteClient.getInstance().outbox.size());

    // A product with remote service: GDApplication starts the relay link at the app's start.
    NetworkUtils.loadProperties(app).setProperty("is_open_hw_web_remote_tech_function", "true");
    if (AppUtils.isRemoteServiceEnabled(app)) {
      RemoteClient.getInstance().start();
    }
    requestHelp(main, "98765", "u1");
    requestHelp(main, "96919", "u2");
    assertEquals(2, RemoteClient.getInstance().outbox.size());
    assertSent(0, "98765", "u1");
    assertSent(1, "96919", "u2");
  }

  private static void assertSent(int index, String serialNo, String userId) throws JSONException {
    JSONObject message = new JSONObject(RemoteClient.getInstance().outbox.get(index));
    assertEquals("remote_request_help", message.getString("cmd"));
    JSONObject request = new JSONObject(message.getString("data"));
    assertEquals(serialNo, request.getString("serialNo"));
    assertEquals(userId, request.getString("user_id"));
  }

  /** The user of this device taps "Request remote help" on the page in front. */
  private void requestHelp(MainActivity main, String serialNo, String userId) {
    prefs.putString("serialNo", serialNo);
    prefs.putString("user_id", userId);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    main.getCurrentChild().findViewById(R.id.btn_request_remote_help).performClick();
  }
}
