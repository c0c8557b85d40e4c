package com.renvenix.x431pro.activity.diagnose;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;
import app.core.common.prefs.PreferenceHelper;
import app.smartlink.update.UpdateManager;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.mine.FirmwareFixFragment;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Firmware fix: writes the device's firmware again from the package downloaded for its serial number. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareFixActivityTest {

  @Test
  public void fixingTheFirmwareSendsTheDownloadedPackageToTheDevice() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    PreferenceHelper prefs = PreferenceHelper.getInstance(app);
    String serial = prefs.getString("serialNo");
    try {
      prefs.putString("serialNo", "985690001234");
      FirmwareFixActivity screen = Robolectric.buildActivity(FirmwareFixActivity.class).setup().get();
      Shadows.shadowOf(Looper.getMainLooper()).idle();
      FirmwareFixFragment page = (FirmwareFixFragment)
          screen.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
      TextView status = screen.findViewById(R.id.tv_firmware_fix_status);

      screen.findViewById(R.id.btn_firmware_fix).performClick();
      assertEquals(app.getString(R.string.firmware_fix_failed), status.getText().toString()); // nothing downloaded

      File zip = new File(UpdateManager.getAppZipPath(app, "985690001234"));
      zip.getParentFile().mkdirs();
      zip.createNewFile();
      screen.findViewById(R.id.btn_firmware_fix).performClick();
      assertEquals(app.getString(R.string.firmware_fix_started), status.getText().toString());
      assertEquals(UpdateManager.UpdateStep.FILE_TRANSFER, page.updateManager.getStep());
    } finally {
      prefs.putString("serialNo", serial);
    }
  }
}
