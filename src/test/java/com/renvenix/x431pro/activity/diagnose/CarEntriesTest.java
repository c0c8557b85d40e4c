/*
 * Opens the car pages that home tiles and DiagnoseSession.enterDiagnose lead to, for a device with
 * two packages unpacked into its install path. startHome prepares that device (local AppServer,
 * packages, serial preferences, no cached server answers, a fresh diagnose state) and builds a
 * MainActivity, which each test then drives through taps and the main looper. The helpers read the
 * screen back as bracketed text, or as the fragment in the diagnosis container, and the @After
 * method waits for the loading dialog to stay gone so the next test starts on a quiet looper.
 */
package com.renvenix.x431pro.activity.diagnose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.config.AppConfig;
import app.core.common.prefs.PreferenceHelper;
import app.core.pro.util.brand.BrandResolver;
import app.diagnose.bind.PinCheckView;
import app.diagnose.session.DiagnoseSession;
import app.home.item.HomeItemView;
import app.ui.dialog.DialogUtils;
import app.home.item.HomeTiles;
import app.ui.dialog.VinInputDialog;
import app.util.FileUtil;
import app.util2.AppUtils;
import app.util2.PathUtils;
import com.renvenix.x431.diag.R;
import com.renvenix.x431.diag.ShadowLocalActivityManager;
import com.renvenix.x431pro.activity.ADAS.fragment.ADASFragment;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.view.OBDPinCheckActivity;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.server.AppServer;
import com.renvenix.x431pro.activity.HomeTilesTest;

/**
 * The car pages that the home screen's entries and DiagnoseSession.enterDiagModule open, with two stand-in
 * packages (BENZ V10.50, AUTOSEARCH V10.20) installed for the device in use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class CarEntriesTest {
  /**
   * The Robolectric application, used for the install path, the preferences and the string
   * resources that the tests compare against.
   */
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Set by startHome; page() and shown() read the child activity that is current in it, so
   * startHome has to run first in each test.
   */
  private MainActivity main;

  /** The home screen of a device with the two packages installed as the upgrade installs them. */
  private HomePageActivityNew startHome(String serial) throws Exception {
    AppServer.start();
    // Each package zip is unpacked into the install path of this serial, name and version, where
    // the car lists look for installed cars.
    for (String[] soft : new String[][] {{"BENZ", "V10.50"}, {"AUTOSEARCH", "V10.20"}}) {
      FileUtil.unzip("stubs/server-data/software/" + soft[0] + "_" + soft[1] + ".zip",
          new PathUtils(app).getInstallPath(app, serial, soft[0], soft[1]), false);
    }
    // Marks the brand lookup as stale so it is built again from the packages just unpacked rather
    // than from an earlier test's.
    BrandResolver.needRefresh = true;
    PreferenceHelper.getInstance(app).putString("serialNo", serial);
    PreferenceHelper.getInstance(app).putString("carSerialNo", serial);
    // Nothing fetched before: the pages' stored copies of the server's answers.
    PreferenceHelper.getInstance(app).remove(AppConfig.techServiceKey + serial);
    PreferenceHelper.getInstance(app).remove(AppConfig.publicMenuKey + serial);
    // The diagnose session is a singleton that outlives a test, so its state is cleared before the
    // new activity is built.
    DiagnoseSession.getInstance().clearDiagnoseState();
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
    return (HomePageActivityNew) main.getCurrentChild();
  }

  /** The pages' loadings (each shows the loading dialog until its list came) end before the next test starts. */
  @After
  public void loaded() throws InterruptedException {
    // Polls every 50 ms, idling the main looper, until the loading dialog has been absent for 8
    // polls in a row (about 400 ms) or 30 s have passed; a poll that sees the dialog resets the
    // count to 0.
    for (long end = System.currentTimeMillis() + 30000, idle = 0; idle < 8 && System.currentTimeMillis() < end;
        idle = DialogUtils.isLoadingShowing() ? 0 : idle + 1) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  private void await(BooleanSupplier done) throws InterruptedException {
    assertTrue(HomeTilesTest.await(done));
  }

  private Fragment page() {
    // The fragment that the current child activity holds in its fragment container.
    return main.getCurrentChild().getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
  }

  /**
   * Walks the view tree depth first and joins the text of each shown TextView in brackets, so a
   * screen listing two cars reads like "[BENZ][AUTOSEARCH]" and a test can look for an exact
   * "[label]".
   */
  private static String texts(View view) {
    StringBuilder all = new StringBuilder();
    if (view instanceof TextView && view.isShown()) {
      all.append('[').append(((TextView) view).getText()).append(']');
    }
    // The loop runs only while view is a ViewGroup, which ends the recursion at leaf views.
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      all.append(texts(((ViewGroup) view).getChildAt(i)));
    }
    return all.toString();
  }

  private String shown() {
    return texts(main.getCurrentChild().getWindow().getDecorView());
  }

  @Test
  public void theResetTileListsTheInstalledCarsInTheDiagnosisScreen() throws Exception {
    HomePageActivityNew home = startHome("985690001234");
    // The reset tile moves into DiagnoseActivity, whose car list is filled only after the
    // installed packages are read, so the test waits for both names.
    home.resetButton.getItemLayout().performClick();
    await(() -> shown().contains("[BENZ]") && shown().contains("[AUTOSEARCH]"));
    assertTrue(main.getCurrentChild() instanceof DiagnoseActivity);
    assertTrue(page() instanceof CarIconFragmentForReset);
  }

  /** The HD reset functions and the new energy menu of the serial, as the stand-in server answers them, on the first visit. */
  @Test
  public void theHeavyDutyResetAndThePublicMenuShowWhatTheServerHoldsForTheSerial() throws Exception {
    HomePageActivityNew home = startHome("985690001234");
    DiagnoseSession.getInstance().enterDiagnose(home, DiagnoseSession.resetHdFragmentName);
    await(() -> shown().contains("[DPF regeneration]"));
    assertTrue(main.getCurrentChild() instanceof CarIconActivity);
    // The first entry of the HD reset list is checked against the server's answer once the list
    // has been shown.
    assertEquals("Oil reset", ((CarIconFragmentForResetForHD) page()).resetList.get(0).getFunctionName());

    // Returning home first lets the second enterDiagnose start from the home screen like the first
    // one.
    main.showHomePage();
    DiagnoseSession.getInstance().enterDiagnose(home, DiagnoseSession.publicMenuFragmentName);
    await(() -> shown().contains("[Battery]") && shown().contains("[Motor]") && shown().contains("[BMS check]"));
    assertTrue(page() instanceof CarIconFragmentForPublicMenu);
  }

  /** A serial that the server keeps no menu for gets an empty one (no menu stored yet: a hint). */
  @Test
  public void aSerialWithoutAMenuGetsAnEmptyPublicMenu() throws Exception {
    // A serial different from the other tests, for which no menu is kept on the server.
    HomePageActivityNew home = startHome("989290005678");
    DiagnoseSession.getInstance().enterDiagnose(home, DiagnoseSession.publicMenuFragmentName);
    await(() -> page() instanceof CarIconFragmentForPublicMenu);
    assertEquals(app.getString(R.string.hdpro_menu_nonet), ShadowToast.getTextOfLatestToast());
    // The page stores the server's answer under the serial's key; this waits until that stored
    // copy holds an empty commerCarMenus list.
    await(() -> PreferenceHelper.getInstance(app).getString(AppConfig.publicMenuKey + "989290005678").contains("\"commerCarMenus\":[]"));
    // Lets the page draw from the empty menu before the screen is checked for a missing entry.
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(shown().contains("[Battery]"));
  }

  /** ADAS calibration starts its car list in the diagnosis screen; no stand-in package holds ADAS functions. */
  @Test
  public void adasCalibrationOpensItsEmptyCarListInTheDiagnosisScreen() throws Exception {
    HomePageActivityNew home = startHome("985690001234");
    home.adasButton.getItemLayout().performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The ADAS screen keeps its fragment as the first one in its fragment manager, and its
    // diagnose button is tapped from there.
    ADASFragment adas = (ADASFragment) main.getCurrentChild().getFragmentManager().getFragments().get(0);
    AppUtils.isFastClick(500L, 0);
    adas.diagButton.getItemLayout().performClick();
    await(() -> page() instanceof CarIconFragmentForADAS);
    assertTrue(main.getCurrentChild() instanceof DiagnoseActivity);
    // No package lists an ADAS car, so the ADAS car list shows no BENZ entry.
    assertFalse(shown().contains("[BENZ]"));
  }

  /** The pin check asks for a VIN (a wrong one stays in the dialog), then AUTOSEARCH without the pin function is not supported. */
  @Test
  public void theObdPinCheckTileAsksTheVinAndTellsThatThePackageCannotCheckPins() throws Exception {
    HomePageActivityNew home = startHome("985690001234");
    HomeItemView tile = HomeTiles.createToolItem(home, 96);
    // The tile is added to a layout that is never shown; only its click handler is needed.
    HomeTiles.addItems(home, Collections.singletonList(tile), new LinearLayout(home), null);
    tile.getItemView().performClick();
    shadowOf(Looper.getMainLooper()).idle();
    VinInputDialog vin = (VinInputDialog) ShadowDialog.getLatestDialog();
    vin.vinInput.setText("LSVAB4BR0DN00001I");
    vin.getPositiveButton().performClick();
    // The VIN that differs only in its last character, a letter instead of a digit, is refused and
    // the dialog stays open.
    assertTrue(vin.isShowing());
    vin.vinInput.setText("LSVAB4BR0DN000011");
    vin.getPositiveButton().performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The valid VIN closes the dialog and opens the OBD pin check screen as the current child.
    assertTrue(main.getCurrentChild() instanceof OBDPinCheckActivity);

    PinCheckView.getInstance().startButton.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Dialog answer = ShadowDialog.getLatestDialog();
    assertTrue(answer.isShowing());
    // The message is formatted with the package name, so it names AUTOSEARCH as the package that
    // cannot check pins.
    assertTrue(texts(answer.getWindow().getDecorView()).contains(app.getString(R.string.obd_pin_soft_not_support_message, "AUTOSEARCH")));
  }
}
