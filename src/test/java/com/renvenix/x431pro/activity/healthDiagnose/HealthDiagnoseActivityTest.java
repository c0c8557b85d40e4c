/*
 * Two Robolectric tests of the vehicle info check page inside HealthDiagnoseActivity. The first
 * uses the DiagnosisRun helpers against a VciStandin: it opens a car and enters a VIN through the
 * Read VIN dialog, so the diagnosis restarts for that vehicle. It then opens the health screen the
 * way the diagnosis does and checks brand, model, year and VIN on the
 * HealthVehicleInfoCheckFragment. The second builds the screen directly from an intent, with a
 * VehicleInfo2 placed in SettingsFlags, and checks that the tester field comes from
 * ReportDataHelper's default tester. Its finally block resets both values because they outlive the
 * test.
 */
package com.renvenix.x431pro.activity.healthDiagnose;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import app.diagnose.bind.DiagnoseVinInputDialog;
import app.diagnose.session.SettingsFlags;
import app.core.vehicle.info.VehicleInfo2;
import app.mine.menu.ReportDataHelper;
import com.renvenix.x431pro.activity.diagnose.DiagnosisRun;
import com.renvenix.x431pro.activity.diagnose.fragment.MenuListFragment;
import com.renvenix.x431pro.activity.healthDiagnose.fragment.HealthVehicleInfoCheckFragment;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.vci.VciStandin;

/** The health check that a diagnosis opens (diagnose mode 30) shows the vehicle that the diagnosis read. */
@RunWith(RobolectricTestRunner.class)
public class HealthDiagnoseActivityTest extends DiagnosisRun {
  @Test
  public void theVehicleInfoCheckShowsTheDiagnosedVehicle() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      MenuListFragment systems = openTheCar(1, 0);
      choose(systems, 6); // Vehicle, Read VIN: the VIN typed restarts the diagnosis for that vehicle
      MenuListFragment functions = nextPage(systems, MenuListFragment.class);
      choose(functions, 0);
      // The dialog appears asynchronously after the function is chosen, so the test polls until
      // the latest dialog is the VIN input before casting it.
      waitFor(() -> ShadowDialog.getLatestDialog() instanceof DiagnoseVinInputDialog);
      DiagnoseVinInputDialog input = (DiagnoseVinInputDialog) ShadowDialog.getLatestDialog();
      input.vinInput.setText("WDDGF4HB1CA000002");
      input.positiveButton.performClick();
      // Waiting for the restarted diagnosis to reach its next menu page ensures the bottom vehicle
      // text has been updated before it is read.
      nextPage(functions, MenuListFragment.class);
      assertEquals("BENZ C-Class 2018", screen.bottomLeftTextTwo.getText().toString()); // under the diagnosis pages

      // As AutoDiagnoseFragment opens it in mode 30.
      SettingsFlags.init(screen).open(screen);
      // open(screen) starts the health activity through the app rather than building it, so the
      // recorded intent is taken and built here, keeping the extras the diagnosis set.
      Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      HealthDiagnoseActivity health = Robolectric.buildActivity(HealthDiagnoseActivity.class, started).setup().get();
      // Advances the looper three seconds so that delayed posts which add the check page have run.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
      HealthVehicleInfoCheckFragment check = null;
      // Walks every fragment and keeps the last one that is the check page; if none matches, check
      // stays null and the asserts below fail with a NullPointerException.
      for (Fragment page : health.getFragmentManager().getFragments()) {
        check = page instanceof HealthVehicleInfoCheckFragment ? (HealthVehicleInfoCheckFragment) page : check;
      }
      assertEquals("BENZ", check.brandSpinner.getText().toString());
      assertEquals("C-Class", check.modelSpinner.getText().toString());
      assertEquals("2018", check.yearSpinner.getText().toString());
      assertEquals("WDDGF4HB1CA000002", check.vinInfoText.getText().toString());
    }
  }

  /** A vehicle with no tester of its own: the check shows the default tester. */
  @Test
  public void theVehicleInfoCheckShowsTheDefaultTester() {
    new ReportDataHelper(app).setDefaultTester("Alex");
    try {
      VehicleInfo2 vehicle = new VehicleInfo2();
      vehicle.setCar_series("BENZ");
      vehicle.setModel("C-Class");
      vehicle.setYear("2018");
      // The vehicle placed here is what the check page reads, since no diagnosis runs in this
      // test.
      SettingsFlags.init(app).vehicleInfo = vehicle;
      // fragmentName picks the page the screen shows, and usage marks the screen as opened for
      // diagnosis.
      Intent intent = new Intent(app, HealthDiagnoseActivity.class)
          .putExtra("fragmentName", HealthVehicleInfoCheckFragment.class.getName()).putExtra("usage", SettingsFlags.USAGE_DIAGNOSE);
      HealthDiagnoseActivity health = Robolectric.buildActivity(HealthDiagnoseActivity.class, intent).setup().get();
      shadowOf(Looper.getMainLooper()).idle();
      // The first fragment is cast directly because the check page is expected to be the only one
      // added.
      HealthVehicleInfoCheckFragment check = (HealthVehicleInfoCheckFragment) health.getFragmentManager().getFragments().get(0);
      assertEquals("Alex", check.testerEdit.getText().toString());
    } finally {
      // Puts back an empty default tester and reinitialises SettingsFlags, so neither the tester
      // nor the vehicle set above carries into other tests.
      new ReportDataHelper(app).setDefaultTester("");
      SettingsFlags.init(app);
    }
  }
}
