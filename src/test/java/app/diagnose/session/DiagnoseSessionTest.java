/*
 * Starts DiagnoseActivity under Robolectric the way a work order does, passing a diagnostic type
 * and the order's VIN and plate as extras. It reads what the activity returns as JSON in the
 * result intent's result extra. The main looper is idled by hand so that posted work runs before
 * each check. DiagnoseSession is a singleton, and its workOrderMode and vehicle, plus
 * WorkOrderManager's returnVinOnly flag, outlive a test, so the test that sets them restores them
 * in finally.
 */
package app.diagnose.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import app.core.vehicle.info.VehicleInfo2;
import app.listener.AbstractResultListener;
import app.module.report.WorkOrderManager;
import com.renvenix.x431.diag.R;
import com.renvenix.x431.diag.ShadowLocalActivityManager;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoCodeDiagnoseFragment;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import com.renvenix.x431pro.activity.HomeTilesTest;

/** The diagnosis session as other apps (work orders) start it and hear its result. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class DiagnoseSessionTest {
  private final Context app = RuntimeEnvironment.getApplication();

  @Test
  public void aWorkOrderStartsTheAutoCodeDiagnosisAndASecondOneWhileItRunsIsAnsweredWithCode6() throws Exception {
    Intent order = new Intent(app, DiagnoseActivity.class).putExtra("DiagnosticType", "2")
        .putExtra("vin_from_work_order", "LSVAU2180N2183294").putExtra("plate_from_work_order", "A12345");
    ActivityController<DiagnoseActivity> controller = Robolectric.buildActivity(DiagnoseActivity.class, order).setup();
    DiagnoseActivity activity = controller.get();
    // Fragment transactions posted during setup take effect only once the main looper has been
    // idled.
    shadowOf(Looper.getMainLooper()).idle();
    Fragment shown = activity.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
    assertEquals(AutoCodeDiagnoseFragment.class, shown.getClass());
    // messageLog is the text the auto-code screen has shown, and it must carry both the plate and
    // the VIN from the order.
    String shownText = ((AutoCodeDiagnoseFragment) shown).messageLog;
    assertTrue(shownText, shownText.contains("A12345") && shownText.contains("LSVAU2180N2183294"));

    // A second order for another VIN arrives through onNewIntent while the first diagnosis is
    // still open.
    controller.newIntent(new Intent(order).putExtra("vin_from_work_order", "WDB0000000000001"));
    // Two seconds of looper time let any delayed finish run before the result is read.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertTrue(activity.isFinishing());
    // -1 is Activity.RESULT_OK, so the refusal travels inside the JSON, as code 6 with the
    // diagnosing status text as its message.
    assertEquals(-1, shadowOf(activity).getResultCode());
    JSONObject result = new JSONObject(shadowOf(activity).getResultIntent().getStringExtra("result"));
    assertEquals(6, result.getInt("code"));
    assertEquals(app.getString(R.string.ecology_diag_status_is_diagnosing), result.getString("message"));
  }

  @Test
  public void aWorkOrderThatAsksForTheVinOnlyGetsTheVinOfTheDiagnosedVehicleBack() throws Exception {
    Intent order = new Intent(app, DiagnoseActivity.class).putExtra("DiagnosticType", "2")
        .putExtra("vin_from_work_order", "LSVAU2180N2183294").putExtra("plate_from_work_order", "A12345");
    DiagnoseActivity activity = Robolectric.buildActivity(DiagnoseActivity.class, order).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    DiagnoseSession session = DiagnoseSession.getInstance();
    VehicleInfo2 vehicle = new VehicleInfo2();
    vehicle.setVin("LSVAU2180N2183294");
    // The fields are set directly, so finishActivityForResult sees a diagnosed vehicle and
    // work-order mode without any diagnosis being run.
    session.vehicleInfo = vehicle;
    session.workOrderMode = true;
    WorkOrderManager.getInstance(app).returnVinOnly = true;
    try {
      session.finishActivityForResult(0, "");
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
      JSONObject result = new JSONObject(shadowOf(activity).getResultIntent().getStringExtra("result"));
      assertEquals("LSVAU2180N2183294", result.getString("vin"));
    } finally {
      session.workOrderMode = false;
      WorkOrderManager.getInstance(app).returnVinOnly = false;
    }
  }

  @Test
  public void theAutoCodeScreenGetsItsPackageDownloadedAndHearsTheResultInsteadOfAnotherDiagnoseScreen() throws Exception {
    // A plain Activity is the caller here, not the diagnose screen.
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Integer.MIN_VALUE marks that no result has arrived yet; any code passed to onFinish ends the
    // wait.
    final int[] downloadResult = {Integer.MIN_VALUE};
    DiagnoseSession.getInstance().startDiagnose(activity, "EOBD", new AbstractResultListener() {
      @Override public void onError(String key, int error) { }
      @Override public void onFinish(String key, int error) { downloadResult[0] = error; }
      @Override public void onDestroy() { }
    });
    // startDiagnose must not open another activity for this name; the package download's result
    // comes back through the listener's onFinish instead.
    assertNull(shadowOf(activity).getNextStartedActivity());
    HomeTilesTest.await(() -> downloadResult[0] != Integer.MIN_VALUE);
    assertTrue("the download's result reaches the caller", downloadResult[0] != Integer.MIN_VALUE);
  }
}
