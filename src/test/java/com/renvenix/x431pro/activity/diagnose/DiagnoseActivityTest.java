/*
 * Robolectric tests of DiagnoseActivity on a landscape tablet screen with
 * ShadowLocalActivityManager. The diagnose_flag extra names the car-icon fragment that fills the
 * fragment container. Opened with nothing stored for the serial, the heavy-duty reset page fetches
 * its functions from AppServer. Starting a vehicle's software with no device linked first makes
 * the screen link to a VciStandin on loopback: with one listening, the session starts and
 * DeviceManager holds the connection, while a closed port gives the failure tip. The @Before step
 * clears the DeviceManager connection and the static link flag, so no test inherits a link from
 * another.
 */
package com.renvenix.x431pro.activity.diagnose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.config.AppConfig;
import app.core.common.prefs.PreferenceHelper;
import app.core.device.DeviceManager;
import app.diagnose.session.DiagnoseSession;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431.diag.ShadowLocalActivityManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import standin.server.AppServer;
import standin.vci.VciStandin;
import com.renvenix.x431pro.activity.HomeTilesTest;

/** The diagnosis screen: the page its start names, and the device link through the stand-in VCI. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class DiagnoseActivityTest {
  /**
   * Application context that the helpers use for intents and preferences.
   */
  private final Context app = RuntimeEnvironment.getApplication();

  @Before
  public void noDeviceLinked() {
    // DeviceManager is a singleton and driviceConnStatus is static, so both are reset here;
    // otherwise a connection made by one test would still be there in the next.
    DeviceManager.getInstance().closeConnection();
    DiagnoseConstants.driviceConnStatus = false;
  }

  private DiagnoseActivity open(Intent intent) {
    // setup runs create, start and resume; idling then attaches the fragment committed during
    // creation before the caller looks it up.
    DiagnoseActivity activity = Robolectric.buildActivity(DiagnoseActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  private Intent withFlag(String flag) {
    // The flag carries a fragment class name, which the screen shows in its container.
    return new Intent(app, DiagnoseActivity.class).putExtra("diagnose_flag", flag);
  }

  @Test
  public void theStartFlagOpensItsCarIconPage() {
    // Each page class gets its own freshly built activity, so one page's state cannot leak into
    // the next check.
    for (Class<?> page : new Class<?>[] {CarIconFragmentForReset.class, CarIconFragmentForADAS.class, CarIconFragmentForMsVIN.class}) {
      DiagnoseActivity activity = open(withFlag(page.getName()));
      Fragment shown = activity.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
      assertNotNull(page.getSimpleName(), shown);
      assertEquals(page, shown.getClass());
      // isShown holds only when the view is attached and it and all its parents are visible.
      assertTrue(page.getSimpleName(), shown.getView().isShown());
    }
  }

  /** Opened the first time (nothing stored), the heavy-duty reset page lists the functions the server holds for the serial. */
  @Test
  public void theHeavyDutyResetPageListsTheFunctionsTheServerHoldsForTheSerial() throws Exception {
    // The server answers the page's request for the functions held for the serial.
    AppServer.start();
    PreferenceHelper.getInstance(app).putString("serialNo", "989290005678");
    // Removing the stored entry for this serial forces the page to fetch from the server rather
    // than show what an earlier run kept.
    PreferenceHelper.getInstance(app).remove(AppConfig.techServiceKey + "989290005678");
    DiagnoseActivity activity = open(withFlag(CarIconFragmentForResetForHD.class.getName()));
    CarIconFragmentForResetForHD page = (CarIconFragmentForResetForHD)
        activity.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
    // The list fills asynchronously; await polls until it has an entry, and the following
    // assertions check what arrived.
    HomeTilesTest.await(() -> !page.resetList.isEmpty());
    assertEquals(1, page.resetList.size());
    assertEquals("Brake bleeding", page.resetList.get(0).getFunctionName());
    // The adapter must show the same single function that resetList holds.
    assertEquals(1, page.recyclerView.getAdapter().getItemCount());
  }

  /** Starts a vehicle's software with no device linked: the screen links the VCI first, then reports it. */
  private DiagnoseActivity startVehicleSoftware(int vciPort) throws InterruptedException {
    PreferenceHelper prefs = PreferenceHelper.getInstance(app);
    // Loopback host and the given port are where the screen links to the VCI; the serial must
    // match the one set on the diagnose info below.
    prefs.putString("vci_host", "127.0.0.1");
    prefs.putInt("vci_port", vciPort);
    prefs.putString("serialNo", "98765");
    DiagnoseActivity activity = open(new Intent(app, DiagnoseActivity.class));
    ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
    task.topActivity = new ComponentName(activity, DiagnoseActivity.class);
    // The shadowed ActivityManager then reports one running task whose top activity is this
    // screen.
    shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    activity.getDiagnoseInfo().setSoftPackageid("BENZ");
    activity.getDiagnoseInfo().setSerialNum("98765");
    // Arguments are the vehicle software's directory and the language code.
    activity.startDiagnose("/sdcard/cnlaunch/X431/vehicles/BENZ//V10.00/", "EN");
    // The wait ends on either outcome, the session started or a dialog shown, so both the success
    // and the failure test can use this helper.
    HomeTilesTest.await(() -> activity.diagnoseStarted || ShadowDialog.getLatestDialog() != null);
    return activity;
  }

  @Test
  public void startingAVehicleWithoutADeviceLinksTheVciAndStartsTheSession() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      DiagnoseActivity activity = startVehicleSoftware(vci.getPort());
      assertTrue(activity.diagnoseStarted);
      assertTrue(DiagnoseConstants.driviceConnStatus);
      assertEquals(DeviceManager.STATE_CONNECTED, DeviceManager.getInstance().getConnectState());
      assertEquals("98765", DeviceManager.getInstance().serialNo);
      // A diagnose status above 0 marks the session as started; the failure test expects 0.
      assertTrue(activity.getDiagnoseState().getDiagnoseStatue() > 0);
    }
  }

  @Test
  public void aVciThatDoesNotAnswerLeavesTheSessionAndTellsTheUser() throws Exception {
    int port;
    // The VciStandin is closed when the try ends, so the port it held has nothing answering when
    // the screen tries to link.
    try (VciStandin vci = new VciStandin(0)) {
      port = vci.getPort();
    }
    DiagnoseActivity activity = startVehicleSoftware(port);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertNotNull(dialog);
    List<String> texts = new ArrayList<>();
    collectTexts(dialog.getWindow().getDecorView(), texts);
    // The texts found in the dialog are the failure message, so a missing tip shows what the
    // dialog said instead.
    assertTrue(texts.toString(), texts.contains(app.getString(R.string.connector_reset_fail_process_tips)));
    assertTrue(!activity.diagnoseStarted && !DiagnoseConstants.driviceConnStatus);
    assertEquals(0, activity.getDiagnoseState().getDiagnoseStatue());
  }

  /**
   * Depth-first walk that adds the text of every TextView, shown or hidden, to the list.
   */
  private static void collectTexts(View view, List<String> texts) {
    if (view instanceof TextView) {
      texts.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collectTexts(((ViewGroup) view).getChildAt(i), texts);
      }
    }
  }
}
