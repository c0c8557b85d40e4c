package com.renvenix.x431pro.activity.diagnose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import app.core.common.prefs.PreferenceHelper;
import app.core.device.DeviceManager;
import app.diagnose.bind.StringListInputDialog;
import app.diagnose.bind.ValueInputDialog;
import app.ui.dialog.MessageDialog;
import app.util.FileUtil;
import app.util2.AppUtils;
import app.util2.PathUtils;
import com.renvenix.diagnosemodule.bean.BasicMenuBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431.diag.ShadowLocalActivityManager;
import com.renvenix.x431.diag.ShadowServiceBinding;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.DataStreamShowFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.FaultCodeFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.MenuListFragment;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.vci.VciStandin;

/**
 * A vehicle diagnosis as a user runs it from the home screen: the car list, a car and its version,
 * then the pages of the diagnosis engine stand-in over the VCI stand-in (the user's Wi-Fi device).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowLocalActivityManager.class, ShadowServiceBinding.class}, qualifiers = "w1280dp-h800dp-land-mdpi")
public class VehicleDiagnosisTest {
  private final Context app = RuntimeEnvironment.getApplication();
  private MainActivity main;
  private DiagnoseActivity screen;

  /** No device is linked (the link is static: another test may have left one). */
  @Before
  public void noDeviceLinked() {
    DeviceManager.getInstance().closeConnection();
    DiagnoseConstants.driviceConnStatus = false;
  }

  /** The user's Wi-Fi device set up, and the stand-in packages installed for it (unpacked as the upgrade screen unpacks one). */
  private void setUpTheDevice(int vciPort) {
    PreferenceHelper prefs = PreferenceHelper.getInstance(app);
    prefs.putString("carSerialNo", "98765");
    prefs.putString("vci_host", "127.0.0.1");
    prefs.putInt("vci_port", vciPort);
    install("AUTOSEARCH_V10.20", "V10.20");
    install("BENZ_V10.50", "V10.50");
  }

  private void install(String file, String version) {
    FileUtil.unzip("stubs/server-data/software/" + file + ".zip",
        new PathUtils(app).getInstallPath(app, "98765", file.split("_")[0], version), false);
  }

  /** The app's start, local diagnosis on the home screen, then the car in the list and the version in its list. */
  private MenuListFragment openTheCar(int car, int version) throws InterruptedException {
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
    ((HomePageActivityNew) main.getCurrentChild()).localDiagButton.getItemLayout().performClick();
    screen = (DiagnoseActivity) main.getCurrentChild();
    // The host's task list: the diagnosis screen on top (Robolectric has none).
    ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
    task.topActivity = new ComponentName(screen, DiagnoseActivity.class);
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    CarIconFragmentForMsVIN cars = (CarIconFragmentForMsVIN) page();
    waitFor(() -> cars.carIconAdapter != null && cars.carIconAdapter.getCount() == 2);
    cars.gridView.performItemClick(null, car, car);
    shadowOf(Looper.getMainLooper()).idle();
    ((SelectSoftVersionFragment) page()).versionListView.performItemClick(null, version, version);
    return nextPage(null, MenuListFragment.class);
  }

  @Test
  public void aCarIsDiagnosedOverTheVciFromTheHomeScreen() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      MenuListFragment systems = openTheCar(1, 0);
      assertEquals(Arrays.asList("Engine", "ABS"), titles(systems));
      assertEquals("V10.50", screen.getDiagnoseInfo().getSoftVersion());
      assertEquals(DeviceManager.STATE_CONNECTED, DeviceManager.getInstance().getConnectState());

      choose(systems, 0);
      MenuListFragment functions = nextPage(systems, MenuListFragment.class);
      assertEquals(Arrays.asList("Read fault code", "Data stream", "Idle speed adjustment", "Injector coding"), titles(functions));
      choose(functions, 0);
      FaultCodeFragment codes = nextPage(functions, FaultCodeFragment.class);
      assertEquals(2, codes.listView.getAdapter().getCount());
      assertEquals("P0300", codes.faultCodes.get(0).getTitle());
      assertEquals("System too lean (bank 1)", codes.faultCodes.get(1).getContext());

      back();
      functions = nextPage(codes, MenuListFragment.class);
      choose(functions, 1);
      DataStreamShowFragment stream = nextPage(functions, DataStreamShowFragment.class);
      assertEquals(3, stream.listView.getAdapter().getCount());
      assertEquals("Engine speed", stream.adapter.getItem(0).getTitle());
      // The VCI answers the request 01 0C with its frame's sequence and the sum of its bytes (0x0D).
      String value = stream.adapter.getItem(0).getValue();
      assertEquals(0x0D, Integer.parseInt(value) & 0xFF);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      assertSame(stream, page());
      assertNotEquals(value, stream.adapter.getItem(0).getValue());

      back();
      functions = nextPage(stream, MenuListFragment.class);
      choose(functions, 2);
      waitFor(() -> ShadowDialog.getLatestDialog() instanceof ValueInputDialog);
      ValueInputDialog idleSpeed = (ValueInputDialog) ShadowDialog.getLatestDialog();
      // An empty value is refused: the dialog stays and tells the range.
      idleSpeed.positiveButton.performClick();
      assertTrue(idleSpeed.isShowing());
      assertEquals(app.getString(R.string.input_value_out_of_range, "600", "900"), ShadowToast.getTextOfLatestToast());
      idleSpeed.inputEdit.setText("750");
      idleSpeed.positiveButton.performClick();
      assertTrue(answer().startsWith("Idle speed: 750 rpm\nanswer 6F0101373530"));

      choose(functions, 3);
      waitFor(() -> ShadowDialog.getLatestDialog() instanceof StringListInputDialog);
      StringListInputDialog injectors = (StringListInputDialog) ShadowDialog.getLatestDialog();
      assertEquals(4, injectors.inputs.size());
      injectors.inputs.get(0).setText("A1B2");
      injectors.positiveButton.performClick();
      assertTrue(answer().startsWith("A1B2\nInjector 2\nInjector 3\nInjector 4\nanswer 6E020101040026413142320049"));

      // Stop: the exit button of the title bar closes the device link, so the engine ends the diagnosis.
      ViewGroup buttons = screen.getTitleRightLayout();
      for (int i = 0; i < buttons.getChildCount(); i++) {
        if (Integer.valueOf(BaseDiagnoseFragment.EXIT_BUTTON).equals(buttons.getChildAt(i).getTag(R.id.view_tag_menu))) {
          buttons.getChildAt(i).performClick();
        }
      }
      assertEquals(DeviceManager.STATE_NONE, DeviceManager.getInstance().getConnectState());
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      assertTrue(main.getCurrentChild() instanceof HomePageActivityNew);
      assertTrue(screen.isDestroyed());
    }
  }

  @Test
  public void theVersionPickedIsTheOneThatRunsAndBackOnItsSystemMenuEndsIt() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      install("BENZ_V10.50", "V10.40");
      MenuListFragment systems = openTheCar(1, 1);
      assertEquals("V10.40", screen.getDiagnoseInfo().getSoftVersion());
      assertEquals("BENZ V10.40", systems.menuTitle);
      // Back on the system menu ends the diagnosis.
      back();
      waitFor(() -> main.getCurrentChild() instanceof HomePageActivityNew);
      assertTrue(screen.isDestroyed());
    }
  }

  private Fragment page() {
    return screen.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
  }

  /** The page shown after the one before: the engine answers over Messengers and the device link. */
  private <T> T nextPage(Fragment before, Class<T> type) throws InterruptedException {
    waitFor(() -> page() != before && type.isInstance(page()));
    return type.cast(page());
  }

  private static void waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    assertTrue(done.getAsBoolean());
  }

  private static List<String> titles(MenuListFragment menu) {
    List<String> titles = new ArrayList<>();
    for (BasicMenuBean item : menu.menuItems) {
      titles.add(item.getTitle());
    }
    return titles;
  }

  private static void choose(MenuListFragment menu, int row) {
    // A tap within 1 s of the last one (kept statically) is dropped: mark the last one as long ago.
    AppUtils.isFastClick(0, -1);
    menu.listView.getAdapter().getView(row, null, menu.listView).performClick();
  }

  /** The back key of the screen; a menu takes keys 0.5 s after it shows. */
  private void back() throws InterruptedException {
    waitFor(() -> !(page() instanceof MenuListFragment) || ((MenuListFragment) page()).keyEnabled);
    screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
  }

  /** The text of the engine's answer, shown in a message dialog, which is then closed. */
  private static String answer() throws InterruptedException {
    waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
    MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
    String text = dialog.messageView.getText().toString();
    dialog.dismiss();
    return text;
  }
}
