package com.renvenix.x431pro.activity.diagnose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import com.renvenix.x431.diag.ShadowLocalActivityManager;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import app.core.common.prefs.PreferenceHelper;
import app.core.device.DeviceManager;
import app.diagnose.session.DiagnoseSession;
import standin.vci.VciStandin;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class DiagnoseActivityTest {
  @Test
  public void spike() throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiagnoseActivity.class);
    intent.putExtra("diagnose_flag", DiagnoseSession.resetFragmentName);
    DiagnoseActivity a = Robolectric.buildActivity(DiagnoseActivity.class, intent).setup().get();
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    System.out.println("SPIKE fragments " + a.getFragmentManager().getFragments());
    System.out.println("SPIKE next " + Shadows.shadowOf(a).getNextStartedActivity());
  }

  @Test
  public void spike2() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      PreferenceHelper p = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
      p.putString("vci_host", "127.0.0.1");
      p.putInt("vci_port", vci.getPort());
      p.putString("serialNo", "98765");
      Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiagnoseActivity.class);
      DiagnoseActivity a = Robolectric.buildActivity(DiagnoseActivity.class, intent).setup().get();
      android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
      task.topActivity = new android.content.ComponentName(a, DiagnoseActivity.class);
      Shadows.shadowOf((android.app.ActivityManager) a.getSystemService("activity")).setTasks(java.util.Collections.singletonList(task));
      a.getDiagnoseInfo().setSoftPackageid("BENZ");
      a.getDiagnoseInfo().setSerialNum("98765");
      a.startDiagnose("/sdcard/cnlaunch/X431/vehicles/BENZ/V10.00/", "EN");
      for (int i = 0; i < 50 && !DiagnoseConstants.driviceConnStatus; i++) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
      }
      Shadows.shadowOf(Looper.getMainLooper()).idle();
      System.out.println("SPIKE2 conn " + DiagnoseConstants.driviceConnStatus + " " + DeviceManager.getInstance().getConnectState()
          + " status " + a.getDiagnoseState().getDiagnoseStatue());
      System.out.println("SPIKE2 fragments " + a.getFragmentManager().getFragments());
    }
  }
}
