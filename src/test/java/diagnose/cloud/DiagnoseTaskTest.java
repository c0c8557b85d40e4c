/*
 * Starts AppServer, stores a serial in preferences, then uploads through DiagnoseTask and calls
 * DiagnoseCloudApi directly, checking what the server answers. The upload helper waits for each
 * callback before the next upload starts, so results stay in call order. Each result is recorded
 * as the success flag followed by the message.
 */
package diagnose.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import app.core.common.prefs.PreferenceHelper;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.server.AppServer;
import com.renvenix.x431pro.activity.HomeTilesTest;

/** The emission page's uploads (DiagnoseTask) and the other calls of the emission data cloud, answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DiagnoseTaskTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final List<String> results = new ArrayList<>();

  /**
   * startUpload answers asynchronously, so the count is taken first and the helper waits until the
   * callback has added one more entry.
   */
  private void upload(DiagnoseTask task, String content) throws InterruptedException {
    int before = results.size();
    task.startUpload(content, (success, message) -> results.add(success + " " + message));
    HomeTilesTest.await(() -> results.size() > before);
  }

  @Test
  public void uploadsAreKeptPerDeviceAndContentThatIsNoJsonIsRefused() throws Exception {
    AppServer.start();
    // The serial stored under serialNo is the one the server names in its replies, so uploads are
    // counted per device.
    PreferenceHelper.getInstance(app).putString("serialNo", "985690001234");
    DiagnoseTask task = new DiagnoseTask(app);
    upload(task, "{\"type\":16,\"data\":{\"listIUPR\":[]}}");
    upload(task, "{\"type\":2,\"data\":[]}");
    // Content that is not JSON is refused with success false.
    upload(task, "IUPR");
    assertEquals("[true upload 1 of 985690001234 kept, true upload 2 of 985690001234 kept, "
        + "false serial_number and JSON content needed]", results.toString());

    DiagnoseCloudApi api = new DiagnoseCloudApi(app);
    // A body with a vin gets code "1", and one without a vin gets "0".
    assertEquals("1", api.transferVehicleData("{\"vin\":\"LSVAB4BR0DN000011\"}").getCode());
    assertEquals("0", api.transferVehicleData("{\"mileage\":1200}").getCode());
    assertEquals(0, api.uploadUdsData("{\"vin\":\"LSVAB4BR0DN000011\",\"time\":\"1700000000\"}").getCode());
    // Empty content returns null because nothing is sent.
    assertNull("an empty content is not sent", api.uploadUdsData(""));
  }
}
