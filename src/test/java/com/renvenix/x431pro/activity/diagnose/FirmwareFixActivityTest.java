/*
 * One Robolectric test walks the firmware fix screen from its home tile against a local device
 * server and file service. Preferences point the app at them (host, link port and upload port), a
 * TCP link is opened for the serial, and the fix button is tapped twice: first with no package, so
 * the status shows failure, then after a package is written at the path UpdateManager gives for
 * that serial. The looper is then advanced past the upload delay, and the test waits until the
 * file service holds the whole file and the update manager has reached UPDATE. The saved serial
 * and the device link are restored in finally.
 */
package com.renvenix.x431pro.activity.diagnose;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;
import app.core.common.prefs.PreferenceHelper;
import app.core.device.DeviceManager;
import app.core.pro.ui.diagnose.connect.DeviceConnectHelper;
import app.smartlink.diag.ssh.SshUploadTask;
import app.smartlink.update.UpdateManager;
import app.smartlink.update.UpdateManager.UpdateStep;
import com.renvenix.x431.diag.R;
import com.renvenix.x431.diag.ShadowLocalActivityManager;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.HomeTilesTest;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.mine.FirmwareFixFragment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.vci.VciFileService;
import standin.vci.VciStandin;

/** Firmware fix (the home screen's tile 88): sends the package downloaded for the device's serial number to the
 * linked device (the VCI stand-in and its file service), which keeps it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class FirmwareFixActivityTest {

  @Test
  public void fixingTheFirmwareSendsTheDownloadedPackageToTheLinkedDevice() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    PreferenceHelper prefs = PreferenceHelper.getInstance(app);
    // The current serial is kept so the finally block can put it back.
    String serial = prefs.getString("serialNo");
    // A temporary directory where the file service stores what it receives; the received file is
    // looked for under it.
    Path kept = Files.createTempDirectory("vci-files");
    // try-with-resources closes both servers even when an assertion fails; their ports are read
    // back with getPort.
    try (VciStandin vci = new VciStandin(0); VciFileService files = new VciFileService(0, kept)) {
      prefs.putString("serialNo", "985690001234");
      prefs.putString(DeviceConnectHelper.PREF_HOST, "127.0.0.1");
      prefs.putInt(DeviceConnectHelper.PREF_PORT, vci.getPort());
      prefs.putInt(SshUploadTask.PREF_PORT, files.getPort());
      // Links to the host and port stored just above, before the home screen is built.
      DeviceConnectHelper.connectTcp(app, "985690001234");
      MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
      HomeTilesTest.tile((HomePageActivityNew) main.getCurrentChild(), 88).performClick();
      // The tile tap makes the firmware fix activity the current child, which is why the cast
      // holds.
      FirmwareFixActivity screen = (FirmwareFixActivity) main.getCurrentChild();
      TextView status = screen.findViewById(R.id.tv_firmware_fix_status);

      screen.findViewById(R.id.btn_firmware_fix).performClick();
      assertEquals(app.getString(R.string.firmware_fix_failed), status.getText().toString()); // nothing downloaded

      // The package is written at exactly the path UpdateManager computes for this serial; mkdirs
      // creates the folders if they do not exist yet.
      File zip = new File(UpdateManager.getAppZipPath(app, "985690001234"));
      zip.getParentFile().mkdirs();
      Files.write(zip.toPath(), "firmware 985690001234".getBytes("UTF-8"));
      screen.findViewById(R.id.btn_firmware_fix).performClick();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8)); // the upload starts 8 s after the tap
      // The file service keeps the upload under app/update with the package's own file name.
      File received = kept.resolve("app/update/" + zip.getName()).toFile();
      // The fragment is found by its container id so the test can read and later stop its update
      // manager.
      FirmwareFixFragment page = (FirmwareFixFragment) screen.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
      try {
        // sent, then the device takes the update order over its link
        assertTrue(HomeTilesTest.await(() -> received.length() == zip.length() && page.updateManager.getStep() == UpdateStep.UPDATE));
        // Matching lengths alone could hide different content, so the bytes are compared as well.
        assertArrayEquals(Files.readAllBytes(zip.toPath()), Files.readAllBytes(received.toPath()));
        assertEquals(app.getString(R.string.firmware_fix_started), status.getText().toString()); // no failure shown
      } finally {
        page.updateManager.stop(); // its progress watch ends
      }
    } finally {
      // Restored even when a step fails, so later tests see the original serial and no open link.
      prefs.putString("serialNo", serial);
      DeviceManager.getInstance().closeConnection();
    }
  }
}
