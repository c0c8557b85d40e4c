package com.renvenix.x431pro.activity.diagnose.mainEngineReceiveSend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import app.core.common.prefs.PreferenceHelper;
import app.core.device.DeviceManager;
import app.diagnose.session.DiagnoseSession;
import app.home.HomePresenter;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431.diag.ShadowLocalActivityManager;
import com.renvenix.x431pro.activity.SecondaryHomePageActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The CAN analyzer screen, opened from the home screen's tile inside the diagnosis screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class CanAnalyzerScreenTest {
  private final Context app = RuntimeEnvironment.getApplication();
  private ActivityController<DiagnoseActivity> controller;

  /** Leaving the screen gives the device link's frames back (the analyzer stops listening). */
  @After
  public void leave() {
    if (controller != null) {
      controller.pause().stop().destroy();
    }
  }

  private CanAnalyzerFragment openFromHome() {
    DeviceManager.getInstance().closeConnection();
    DiagnoseConstants.driviceConnStatus = false;
    PreferenceHelper.getInstance(app).putBoolean("is_need_can_analyzer", true);
    PreferenceHelper.getInstance(app).putString("serialNo", "");
    SecondaryHomePageActivity home = Robolectric.buildActivity(SecondaryHomePageActivity.class).setup().get();
    new HomePresenter(home).openCanAnalyzer();
    Intent intent = shadowOf(home).getNextStartedActivity();
    assertEquals(DiagnoseActivity.class.getName(), intent.getComponent().getClassName());

    controller = Robolectric.buildActivity(DiagnoseActivity.class, intent).setup();
    DiagnoseActivity screen = controller.get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    Fragment shown = screen.getFragmentManager().findFragmentByTag(DiagnoseSession.getInstance().getCurrentFragmentName());
    assertTrue(String.valueOf(shown), shown instanceof CanAnalyzerFragment);
    return (CanAnalyzerFragment) shown;
  }

  @Test
  public void theTileOpensTheAnalyzerWithItsThreePagesAndAChannelNeedsTheDevice() {
    CanAnalyzerFragment page = openFromHome();
    assertNotNull(page.settingView);
    assertEquals(3, page.viewPager.getAdapter().getCount());

    page.settingView.findViewById(R.id.radiogroup_chi_state_open).performClick();
    assertEquals(app.getString(R.string.can_analyzer_device_not_connect), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void framesTheDeviceReportsWhileListeningReachTheBusPage() {
    CanAnalyzerFragment page = openFromHome();
    page.listening = true;
    // reply 800908 (characters 14..19) on channel I (characters 20..21 = 00): one frame of 0x12 bytes,
    // extended id 18DAF110, data 0641050000000000: one extended frame, id 18DAF110, data 0641050000000000
    String reply = "55AAF0F8001400" + "800908" + "0000" + "1208000003E818DAF1100641050000000000";
    page.handler.handleMessage(Message.obtain(page.handler, 5, reply));
    assertEquals(1, page.busView.messages.size());
    assertEquals("18DAF110", page.busView.messages.get(0).getCanId());
    assertEquals("0641050000000000", page.busView.messages.get(0).getData());
  }
}
