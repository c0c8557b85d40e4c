package com.renvenix.x431pro.activity.WebRemote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import app.core.common.prefs.PreferenceHelper;
import app.core.remote.RemoteClient;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnosisRun;
import java.time.Duration;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.vci.VciStandin;

/** The remote edition, started as one module: a diagnosis left leads to the web remote page, whose "Request remote
 * help" goes to the relay, or tells the user it can't while the relay is not linked. */
@RunWith(RobolectricTestRunner.class)
public class WebRemoteActivityTest extends DiagnosisRun {
  private final PreferenceHelper prefs = PreferenceHelper.getInstance(app);

  @After
  public void signOutAndStopTheRelay() {
    prefs.putString("login_state", "0");
    NetworkUtils.loadProperties(app).remove("is_open_hw_web_remote_tech_function");
    ((GDApplication) app).loadRemoteProperties();
    RemoteClient.getInstance().started = false;
    RemoteClient.getInstance().outbox.clear();
  }

  @Test
  public void aDiagnosisLeftOpensTheWebRemotePageWhoseHelpRequestReachesTheRelayForEachUser() throws Exception {
    NetworkUtils.loadProperties(app).setProperty("is_open_hw_web_remote_tech_function", "true");
    ((GDApplication) app).loadRemoteProperties();
    prefs.putString("login_state", "1");
    launch = new Intent(Intent.ACTION_MAIN).putExtra("single_module_mode", true);
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      openTheCar(1, 0);
      exit();
      waitFor(() -> main.getCurrentChild() instanceof WebRemoteActivity);
      main.closeChild(DiagnoseActivity.class); // the diagnosis screen left under the page
      shadowOf(Looper.getMainLooper()).idle();
    }

    requestHelp("98765", "u1");
    assertEquals(app.getString(R.string.check_server_failure_txt), ShadowToast.getTextOfLatestToast());
    assertEquals(0, RemoteClient.getInstance().outbox.size());

    // The relay link that GDApplication starts at the app's start in a product with remote service.
    if (AppUtils.isRemoteServiceEnabled(app)) {
      RemoteClient.getInstance().start();
    }
    requestHelp("98765", "u1");
    requestHelp("96919", "u2");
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
  private void requestHelp(String serialNo, String userId) {
    prefs.putString("serialNo", serialNo);
    prefs.putString("user_id", userId);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    main.getCurrentChild().findViewById(R.id.btn_request_remote_help).performClick();
  }
}
