package com.renvenix.x431pro.activity.diagnose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.core.common.prefs.PreferenceHelper;
import app.util2.BusinessExpiryChecker;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import standin.vci.VciStandin;

/** The home diagnosis tiles behind the device's business period (as the software status stores it): run out,
 * they stop with the expiry tip; a period ahead lets the diagnosis run. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisExpiryTest extends DiagnosisRun {
  @Test
  public void anExpiredPeriodStopsTheHomeDiagnosisWithTheTipAndAPeriodAheadLetsItRun() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      PreferenceHelper.getInstance(app).putString("serialNo", "98765");
      BusinessExpiryChecker.saveBusinessExpiry("98765", System.currentTimeMillis() - 3 * 86400000L, "BENZ");
      main = Robolectric.buildActivity(MainActivity.class).setup().get();
      HomePageActivityNew home = (HomePageActivityNew) main.getCurrentChild();
      home.localDiagButton.getItemLayout().performClick();
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(app.getString(R.string.business_time_expired, "BENZ"),
          shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
      home.aiDiagButton.getItemLayout().performClick();
      shadowOf(Looper.getMainLooper()).idle();
      assertSame(home, main.getCurrentChild());

      BusinessExpiryChecker.saveBusinessExpiry("98765", System.currentTimeMillis() + 30 * 86400000L, "BENZ");
      assertEquals("Engine", titles(openTheCar(1, 0)).get(0));
    }
  }
}
