package com.renvenix.x431pro.activity.diagnose;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import app.core.common.prefs.PreferenceHelper;
import app.core.pro.util.brand.BrandResolver;
import app.diagnose.session.DiagnoseSession;
import app.ui.dialog.MessageDialog;
import app.util.FileUtil;
import app.util2.AppUtils;
import app.util2.PathUtils;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.GraphDS.GrapDSHDDPFFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.MenuGridListFragment;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import standin.vci.VciStandin;

/** The heavy-duty reset functions of the serial (stand-in server): a function's software starts the diagnosis at that function. */
@RunWith(RobolectricTestRunner.class)
public class HeavyDutyResetTest extends DiagnosisRun {
  private static final String SERIAL = "985690001234";
  private HomePageActivityNew home;

  /** The reset's start type and function stay in the diagnose library and session: cleared for the next test. */
  @After
  public void clearTheResetStart() {
    DiagnoseConstants.DIAG_INPUT_TYPE = "";
    DiagnoseConstants.DATA_TYPE_HD_FUNID = 0;
    DiagnoseSession.getInstance().clearDiagnoseState();
  }

  /** The reset functions (as enterDiagnose's callers open them), the function, "Go diagnose", its software and version: the page the diagnosis starts at. */
  private <T> T reset(int function, Class<T> type) throws InterruptedException {
    DiagnoseSession.getInstance().enterDiagnose(home, DiagnoseSession.resetHdFragmentName);
    CarIconActivity cars = (CarIconActivity) main.getCurrentChild();
    if (cars.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier) instanceof CarIconFragmentForHDReset2) {
      // The software of the function chosen last shows again: back to the functions (the host's back only finishes a screen).
      cars.getFragmentManager().popBackStackImmediate();
    }
    RecyclerView functions = ((CarIconFragmentForResetForHD) cars.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier)).recyclerView;
    waitFor(() -> functions.getChildCount() == 2);
    AppUtils.isFastClick(0, -1); // a tap within 1 s of the last one (kept statically) is dropped: mark the last one as long ago
    functions.getChildAt(function).performClick();
    ((MessageDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    RecyclerView softs = ((CarIconFragmentForHDReset2) cars.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier)).recyclerView;
    waitFor(() -> softs.getChildCount() == 1);
    softs.getChildAt(0).performClick();
    waitFor(() -> main.getCurrentChild() instanceof DiagnoseActivity);
    screen = (DiagnoseActivity) main.getCurrentChild();
    ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
    task.topActivity = new ComponentName(screen, DiagnoseActivity.class);
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    ListView versions = nextPage(null, SelectSoftVersionFragment.class).versionListView;
    tapRow(versions, 0);
    return nextPage(null, type);
  }

  @Test
  public void aResetFunctionsSoftwareStartsTheDiagnosisAtThatFunction() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      PreferenceHelper.getInstance(app).putString("serialNo", SERIAL);
      FileUtil.unzip("stubs/server-data/software/BENZ_V10.50.zip", new PathUtils(app).getInstallPath(app, SERIAL, "BENZ", "V10.50"), false);
      BrandResolver.needRefresh = true;
      main = Robolectric.buildActivity(MainActivity.class).setup().get();
      home = (HomePageActivityNew) main.getCurrentChild();
      MenuGridListFragment oil = reset(0, MenuGridListFragment.class);
      assertEquals("Oil service reset", oil.menuList.get(0).getTitle());
      leaveTheDiagnosis();
      reset(1, GrapDSHDDPFFragment.class);
    }
  }
}
