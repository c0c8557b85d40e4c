package com.renvenix.x431pro.activity.healthDiagnose;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import app.core.vehicle.info.VehicleInfo2;
import app.diagnose.session.DiagnoseSession;
import app.diagnose.session.SettingsFlags;
import com.renvenix.x431.diag.ShadowLocalActivityManager;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.healthDiagnose.fragment.HealthVehicleInfoCheckFragment;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The health check that a diagnosis opens (diagnose mode 30) shows the vehicle info that the diagnosis read. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class HealthDiagnoseActivityTest {
  @After
  public void endTheDiagnosis() {
    DiagnoseSession.getInstance().vehicleInfo = null;
  }

  @Test
  public void theVehicleInfoCheckShowsTheDiagnosedVehicle() {
    HealthVehicleInfoCheckFragment benz = open("BENZ", "LSVAB4182E2123456", "京A12345");
    assertEquals("BENZ", benz.brandSpinner.getText().toString());
    assertEquals("LSVAB4182E2123456", benz.vinInfoText.getText().toString());
    assertEquals("京A12345", benz.plateEdit.getText().toString());
    assertEquals("", open("EOBD", "WVWZZZ1JZXW000001", "").brandSpinner.getText().toString());
  }

  /** A diagnosis that read this vehicle opens the health check, as AutoDiagnoseFragment does in mode 30. */
  private HealthVehicleInfoCheckFragment open(String series, String vin, String plate) {
    MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    VehicleInfo2 read = new VehicleInfo2();
    read.setCar_series(series);
    read.setVin(vin);
    read.setPlate(plate);
    DiagnoseSession.getInstance().vehicleInfo = read;
    SettingsFlags.init(main).open(main);
    Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    HealthDiagnoseActivity screen = Robolectric.buildActivity(HealthDiagnoseActivity.class, started).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    for (Fragment page : screen.getFragmentManager().getFragments()) {
      if (page instanceof HealthVehicleInfoCheckFragment) {
        return (HealthVehicleInfoCheckFragment) page;
      }
    }
    throw new AssertionError("no vehicle info check shown");
  }
}
