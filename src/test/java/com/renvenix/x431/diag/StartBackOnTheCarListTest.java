package com.renvenix.x431.diag;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import app.core.common.prefs.PreferenceHelper;
import app.core.pro.ui.diagnose.connect.DeviceConnectHelper;
import app.smartlink.diag.ssh.SshUploadTask;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.server.AppServer;

/**
 * The start command's host: AppRun's own @Config, inherited (so its start runs here too), as AppRun has no
 * path to script. Back on the car list shows home, and the next tile opens a fresh diagnosis screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartBackOnTheCarListTest extends AppRun {
  /** The device link settings that the inherited start points at the start command's stand-ins. */
  @After
  public void forgetTheStartSettings() {
    PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).getSharedPreferences().edit()
        .remove(DeviceConnectHelper.PREF_HOST).remove(DeviceConnectHelper.PREF_PORT).remove(SshUploadTask.PREF_PORT).commit();
  }

  @Test
  public void backOnTheCarListShowsHomeAndTheNextTileOpensAFreshDiagnosisScreen() throws Exception {
    AppServer.start();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    ((HomePageActivityNew) main.getCurrentChild()).localDiagButton.getItemLayout().performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Activity left = main.getCurrentChild();
    assertTrue(left instanceof DiagnoseActivity);
    main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(main.getCurrentChild() instanceof HomePageActivityNew);
    assertTrue(left.isDestroyed());
    ((HomePageActivityNew) main.getCurrentChild()).localDiagButton.getItemLayout().performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Activity fresh = main.getCurrentChild();
    assertTrue(fresh instanceof DiagnoseActivity && fresh != left && !fresh.isFinishing());
    main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(fresh.isDestroyed());
  }
}
