package com.renvenix.x431pro.activity.diagnose;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import app.core.common.prefs.PreferenceHelper;
import app.core.device.DeviceManager;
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
import com.renvenix.x431pro.activity.diagnose.fragment.MenuGridListFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.MenuListFragment;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import standin.server.AppServer;
import com.renvenix.x431pro.activity.HomeTilesTest;

/**
 * A vehicle diagnosis as a user runs it from the home screen: the car list, a car and its version,
 * then the pages of the diagnosis engine stand-in over the VCI stand-in (the user's Wi-Fi device).
 */
@Config(shadows = {ShadowLocalActivityManager.class, ShadowServiceBinding.class}, qualifiers = "w1280dp-h800dp-land-mdpi")
public abstract class DiagnosisRun {
  protected final Context app = RuntimeEnvironment.getApplication();
  protected MainActivity main;
  /** The intent the app is started with (null: the launcher's). */
  protected Intent launch;
  protected DiagnoseActivity screen;

  /** No device is linked (the link is static: another test may have left one), nor one in use (another test may leave
   * one whose period ended); the app's servers answer. */
  @Before
  public void noDeviceLinked() throws IOException {
    AppServer.start();
    PreferenceHelper.getInstance(app).putString("serialNo", "");
    DeviceManager.getInstance().closeConnection();
    DiagnoseConstants.driviceConnStatus = false;
  }

  /** The diagnosis left, as the user leaves it (the exit button of the title bar), and the device's serial that
   * setUpTheDevice registered dropped (the preferences are a singleton), so the next test starts afresh. */
  @After
  public void leaveTheDiagnosis() throws InterruptedException {
    PreferenceHelper.getInstance(app).putString("carSerialNo", "");
    if (screen != null && !screen.isDestroyed()) {
      exit();
      waitFor(() -> screen.isDestroyed());
    }
  }

  /** The exit button of the diagnosis screen's title bar; the engine sees the device link gone on its next second. */
  protected void exit() {
    ViewGroup buttons = screen.getTitleRightLayout();
    for (int i = 0; i < buttons.getChildCount(); i++) {
      if (Integer.valueOf(BaseDiagnoseFragment.EXIT_BUTTON).equals(buttons.getChildAt(i).getTag(R.id.view_tag_menu))) {
        buttons.getChildAt(i).performClick();
      }
    }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  /** The user's Wi-Fi device set up, and the stand-in packages installed for it (unpacked as the upgrade screen unpacks one). */
  protected void setUpTheDevice(int vciPort) {
    PreferenceHelper prefs = PreferenceHelper.getInstance(app);
    prefs.putString("carSerialNo", "98765");
    prefs.putString("vci_host", "127.0.0.1");
    prefs.putInt("vci_port", vciPort);
    install("AUTOSEARCH_V10.20", "V10.20");
    install("BENZ_V10.50", "V10.50");
  }

  protected void install(String file, String version) {
    FileUtil.unzip("stubs/server-data/software/" + file + ".zip",
        new PathUtils(app).getInstallPath(app, "98765", file.split("_")[0], version), false);
  }

  /** The app's start, local diagnosis on the home screen, then the car in the list and the version in its list. */
  protected MenuListFragment openTheCar(int car, int version) throws InterruptedException {
    tapTheCar(car, version);
    return nextPage(null, MenuListFragment.class);
  }

  /** The app's start, local diagnosis on the home screen, the car and its version tapped. */
  protected void tapTheCar(int car, int version) throws InterruptedException {
    main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    tapTheCar(carList(((HomePageActivityNew) main.getCurrentChild()).localDiagButton.getItemLayout()), car, version);
  }

  /** The home screen's tile tapped: the car list of the diagnosis screen it opens. */
  protected CarIconFragmentForMsVIN carList(View tile) {
    return (CarIconFragmentForMsVIN) tapTile(tile);
  }

  /** The home screen's tile tapped: the page of the diagnosis screen it opens. */
  protected Fragment tapTile(View tile) {
    tile.performClick();
    screen = (DiagnoseActivity) main.getCurrentChild();
    // The host's task list: the diagnosis screen on top (Robolectric has none).
    ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
    task.topActivity = new ComponentName(screen, DiagnoseActivity.class);
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    return page();
  }

  protected void tapTheCar(CarIconFragmentForMsVIN cars, int car, int version) throws InterruptedException {
    tapTheCar(cars.gridView, car, version);
  }

  /** The car and its version tapped as their lists show them. */
  protected void tapTheCar(GridView cars, int car, int version) throws InterruptedException {
    waitFor(() -> cars.getChildCount() == 2);
    cars.performItemClick(cars.getChildAt(car), car, car);
    shadowOf(Looper.getMainLooper()).idle();
    ListView versions = ((SelectSoftVersionFragment) page()).versionListView;
    waitFor(() -> versions.getChildCount() > version);
    versions.performItemClick(versions.getChildAt(version), version, version);
  }

  /** The BENZ car's system, then its function: the page the function leads to. */
  protected <T> T openFunction(int system, int function, Class<T> type) throws InterruptedException {
    return openFunction(openTheCar(1, 0), system, function, type);
  }

  /** A function of a system, chosen on the car's system menu already shown. */
  protected <T> T openFunction(MenuListFragment systems, int system, int function, Class<T> type) throws InterruptedException {
    choose(systems, system);
    MenuListFragment functions = nextPage(systems, MenuListFragment.class);
    choose(functions, function);
    return nextPage(functions, type);
  }

  protected Fragment page() {
    return screen.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
  }

  /** The page shown after the one before: the engine answers over Messengers and the device link. */
  protected <T> T nextPage(Fragment before, Class<T> type) throws InterruptedException {
    waitFor(() -> page() != before && type.isInstance(page()));
    return type.cast(page());
  }

  protected static void waitFor(BooleanSupplier done) throws InterruptedException {
    assertTrue(HomeTilesTest.await(done));
  }

  protected static List<String> titles(MenuListFragment menu) {
    List<String> titles = new ArrayList<>();
    for (BasicMenuBean item : menu.menuItems) {
      titles.add(item.getTitle());
    }
    return titles;
  }

  /** Taps the row as the menu's page shows it: a row of the list laid out in the page's own view. */
  protected static void choose(MenuListFragment menu, int row) throws InterruptedException {
    View shown = shownRow(menu.getView().findViewById(R.id.gridview_menu), row);
    // A tap within 1 s of the last one (kept statically) is dropped: mark the last one as long ago.
    AppUtils.isFastClick(0, -1);
    shown.performClick();
  }

  /** The row as the shown list lays it out (once it has). */
  public static View shownRow(AbsListView list, int row) throws InterruptedException {
    waitFor(() -> list.isShown() && row >= list.getFirstVisiblePosition() && row < list.getFirstVisiblePosition() + list.getChildCount());
    return list.getChildAt(row - list.getFirstVisiblePosition());
  }

  /** Taps the row of the shown list, as the list's own child for it. */
  public static void tapRow(AbsListView list, int row) throws InterruptedException {
    list.performItemClick(shownRow(list, row), row, list.getItemIdAtPosition(row));
  }

  /** The back key of the screen; a menu (also one under a page it opened) takes keys 0.5 s after it shows, 1 s after a choice. */
  protected void back() throws InterruptedException {
    waitFor(() -> !(screen.diagnoseListener instanceof MenuListFragment) || ((MenuListFragment) screen.diagnoseListener).keyEnabled);
    waitFor(() -> !(screen.diagnoseListener instanceof MenuGridListFragment) || ((MenuGridListFragment) screen.diagnoseListener).inputEnabled);
    main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // the back key, as the window takes it
    main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
  }

  /** A button of the screen's bottom bar, by its word. */
  protected void bottomButton(int word) {
    AppUtils.isFastClick(0, -1);
    screen.getMenuItemViewByRes(word).performClick();
  }

  /** The text of the engine's answer, shown in a message dialog (the last one open), which is then closed. */
  protected static String answer() throws InterruptedException {
    waitFor(() -> shownMessage() != null);
    MessageDialog dialog = shownMessage();
    String text = dialog.messageView.getText().toString();
    dialog.dismiss();
    return text;
  }

  private static MessageDialog shownMessage() {
    MessageDialog shown = null;
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      shown = dialog instanceof MessageDialog && dialog.isShowing() ? (MessageDialog) dialog : shown;
    }
    return shown;
  }

  /** Taps the button that shows the word. */
  public static boolean tap(View root, String word) {
    if (root instanceof TextView && word.equals(((TextView) root).getText().toString())) {
      View button = root;
      while (!button.isClickable()) {
        button = (View) button.getParent();
      }
      return button.performClick() || true;
    }
    for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
      if (tap(((ViewGroup) root).getChildAt(i), word)) {
        return true;
      }
    }
    return false;
  }
}
