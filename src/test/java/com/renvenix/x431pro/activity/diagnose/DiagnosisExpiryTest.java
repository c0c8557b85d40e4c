package com.renvenix.x431pro.activity.diagnose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import app.core.common.prefs.PreferenceHelper;
import app.util2.AppUtils;
import app.util2.BusinessExpiryChecker;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.fragment.MenuListFragment;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.setting.SettingsPagesShownTest;
import com.renvenix.x431pro.activity.upgrade.UpgradeActivityTest;
import e.h.x.h.m2.j.DatabaseManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import standin.server.AppServer;
import standin.vci.VciStandin;

/** The home diagnosis tiles behind the device's business period (as the check scheduled at sign-in stores it): run out,
 * they stop with the expiry tip; a period ahead lets the diagnosis run. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // host gap: with the host's Conscrypt the JDK's TLS fails to start (https calls)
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

  /** The reset tile ("Diagnose reset title") stops the same way; with the period ahead, BENZ V10.50 opens its systems. */
  @Test
  public void theResetTileStopsPastThePeriodAndRunsBeforeIt() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      PreferenceHelper.getInstance(app).putString("serialNo", "98765");
      BusinessExpiryChecker.saveBusinessExpiry("98765", System.currentTimeMillis() - 3 * 86400000L, "RESET");
      main = Robolectric.buildActivity(MainActivity.class).setup().get();
      HomePageActivityNew home = (HomePageActivityNew) main.getCurrentChild();
      home.resetButton.getItemLayout().performClick();
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(app.getString(R.string.business_time_expired, "RESET"),
          shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
      assertSame(home, main.getCurrentChild());

      BusinessExpiryChecker.saveBusinessExpiry("98765", System.currentTimeMillis() + 30 * 86400000L, "RESET");
      ViewGroup pager = tapTile(home.resetButton.getItemLayout()).getView().findViewById(R.id.viewPager);
      waitFor(() -> pager.getChildCount() > 0); // the page of the cars, once laid out
      tapTheCar((GridView) pager.getChildAt(0), 1, 0);
      assertEquals("Engine", titles(nextPage(null, MenuListFragment.class)).get(0));
    }
  }

  /** A signed-in user of a serial never activated: the period fetched after sign-in has ended, so the diagnosis tile
   * stops with the tip; once a test gives the serial free use, the period fetched at the next sign-in lets it run. */
  @Test
  public void theBusinessPeriodFetchedAfterSignInStopsANeverActivatedSerial() throws Exception {
    String name = SettingsPagesShownTest.register("period");
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      SettingsPagesShownTest.signIn(name, "Secret#1");
      PreferenceHelper.getInstance(app).putString("serialNo", "98765");
      waitFor(() -> AppUtils.isDiagnoseLocked(app));
      main = Robolectric.buildActivity(MainActivity.class).setup().get();
      ((HomePageActivityNew) main.getCurrentChild()).localDiagButton.getItemLayout().performClick();
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(app.getString(R.string.business_time_expired, app.getString(R.string.software_configuration)),
          shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

      UpgradeActivityTest.freeUseLeft("98765");
      SettingsPagesShownTest.signIn(name, "Secret#1");
      waitFor(() -> !AppUtils.isDiagnoseLocked(app));
      assertEquals("Engine", titles(openTheCar(1, 0)).get(0));
    } finally {
      DatabaseManager.getInstance(app).getDaoSession().getSerialNumberDao().deleteAll(); // the devices the sign-in kept
      ((AppServer.SoftCenterRoute) AppServer.route("/softCenter/")).freeUseEnd.remove("98765"); // never activated again
      new SettingsPagesShownTest().signOut();
    }
  }

  /** The device in use that no registration names (as a link or Mine, Serial number sets it) has its period fetched after
   * sign-in too: never activated, two such devices each stop the local, AI and reset tiles with the tip; given free use
   * by a test, the device in use diagnoses after the next sign-in. */
  @Test
  public void thePeriodOfTheDeviceInUseIsFetchedAfterSignIn() throws Exception {
    String name = SettingsPagesShownTest.register("inuse");
    DatabaseManager.getInstance(app).getDaoSession().getSerialNumberDao().deleteAll(); // none that another sign-in kept
    try (VciStandin vci = new VciStandin(0)) {
      for (String serial : new String[] {"986490008888", "986490007777"}) {
        PreferenceHelper.getInstance(app).putString("serialNo", serial);
        SettingsPagesShownTest.signIn(name, "Secret#1");
        waitFor(() -> AppUtils.isDiagnoseLocked(app));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePageActivityNew home = (HomePageActivityNew) main.getCurrentChild();
        ShadowAlertDialog.reset();
        for (View tile : new View[] {home.localDiagButton.getItemLayout(), home.aiDiagButton.getItemLayout(), home.resetButton.getItemLayout()}) {
          tile.performClick();
          shadowOf(Looper.getMainLooper()).idle();
          assertSame(home, main.getCurrentChild());
        }
        assertEquals(app.getString(R.string.business_time_expired, app.getString(R.string.software_configuration)),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
      }

      UpgradeActivityTest.freeUseLeft("986490007777");
      SettingsPagesShownTest.signIn(name, "Secret#1");
      waitFor(() -> !AppUtils.isDiagnoseLocked(app));
      setUpTheDevice(vci.getPort());
      assertEquals("Engine", titles(openTheCar(1, 0)).get(0));
    } finally {
      DatabaseManager.getInstance(app).getDaoSession().getSerialNumberDao().deleteAll(); // the devices the sign-in kept
      ((AppServer.SoftCenterRoute) AppServer.route("/softCenter/")).freeUseEnd.remove("986490007777");
      new SettingsPagesShownTest().signOut(); // the device in use too
    }
  }
}
