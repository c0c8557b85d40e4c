/*
 * Runs whole vehicle diagnoses from the home screen against the VciStandin device through the
 * DiagnosisRun helpers: open a car, choose systems and functions, then answer the dialogs the
 * diagnosis raises. The tests cover fault codes, value and string list inputs, stopping from the
 * title bar, a corrected VIN kept by the history, a failed device link and a retry, picking an
 * installed version, and the data collection state that tile 57 sets. Each test opens a VciStandin
 * on a free port and hands that port to setUpTheDevice before opening a car; try-with-resources
 * closes it at the end.
 */
package com.renvenix.x431pro.activity.diagnose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import app.core.common.prefs.PreferenceHelper;
import app.core.device.DeviceManager;
import app.diagnose.bind.DiagnoseVinInputDialog;
import app.diagnose.bind.StringListInputDialog;
import app.history.ui.HistoryDateFragment;
import app.ui.dialog.MessageDialog;
import app.diagnose.bind.ValueInputDialog;
import com.renvenix.x431.diag.R;
import org.robolectric.Robolectric;
import app.diagnose.session.DiagnoseSession;
import com.renvenix.x431pro.activity.HomeTilesTest;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.DataStreamSelectFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.DataStreamShowFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.FaultCodeFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.MenuListFragment;
import com.renvenix.x431pro.activity.history.HistoryFragment;
import com.renvenix.x431pro.module.history.model.VehicleInfo;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.vci.VciStandin;

/** A vehicle diagnosis from the home screen: menus, fault codes, data stream and inputs over the VCI stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VehicleDiagnosisTest extends DiagnosisRun {
  @Test
  public void aCarIsDiagnosedOverTheVciFromTheHomeScreen() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      // The system menu lists seven systems; later tests pick them by index in this order, for
      // example 6 for "Vehicle".
      MenuListFragment systems = openTheCar(1, 0);
      assertEquals(Arrays.asList("Engine", "ABS", "Body", "Diesel", "Emission", "Battery", "Vehicle"), titles(systems));
      assertEquals("V10.50", screen.getDiagnoseInfo().getSoftVersion());
      assertEquals(DeviceManager.STATE_CONNECTED, DeviceManager.getInstance().getConnectState());

      choose(systems, 0);
      MenuListFragment functions = nextPage(systems, MenuListFragment.class);
      assertEquals(Arrays.asList("Read fault code", "Data stream", "Idle speed adjustment", "Injector coding"), titles(functions));
      choose(functions, 0);
      FaultCodeFragment codes = nextPage(functions, FaultCodeFragment.class);
      // The adapter count and the faultCodes list are both checked, so the rows shown and the data
      // behind them must agree.
      assertEquals(2, codes.listView.getAdapter().getCount());
      assertEquals("P0300", codes.faultCodes.get(0).getTitle());
      assertEquals("System too lean (bank 1)", codes.faultCodes.get(1).getContext());

      back();
      // Back from the fault codes makes the diagnosis send its function menu again as a new page,
      // so the old functions reference is replaced by the page that follows codes.
      functions = nextPage(codes, MenuListFragment.class);
      // Index 2 in the function menu is "Idle speed adjustment", which asks for a number through a
      // ValueInputDialog.
      choose(functions, 2);
      waitFor(() -> ShadowDialog.getLatestDialog() instanceof ValueInputDialog);
      ValueInputDialog idleSpeed = (ValueInputDialog) ShadowDialog.getLatestDialog();
      // An empty value is refused: the dialog stays and tells the range.
      idleSpeed.positiveButton.performClick();
      assertTrue(idleSpeed.isShowing());
      // The toast tells the range 600 to 900, the limits of this input; the value 750 that follows
      // lies inside it.
      assertEquals(app.getString(R.string.input_value_out_of_range, "600", "900"), ShadowToast.getTextOfLatestToast());
      idleSpeed.inputEdit.setText("750");
      idleSpeed.positiveButton.performClick();
      // Only the start of the answer is compared: the dialog's text line, then the command that
      // went back to the diagnosis.
      assertTrue(answer().startsWith("Idle speed: 750 rpm\nanswer 6F0101373530"));

      choose(functions, 3);
      waitFor(() -> ShadowDialog.getLatestDialog() instanceof StringListInputDialog);
      StringListInputDialog injectors = (StringListInputDialog) ShadowDialog.getLatestDialog();
      // Index 3, "Injector coding", opens one input per injector, four here.
      assertEquals(4, injectors.inputs.size());
      injectors.inputs.get(0).setText("A1B2");
      injectors.positiveButton.performClick();
      // Only the first input was typed, so the other three send their preset texts "Injector 2" to
      // "Injector 4" unchanged.
      assertTrue(answer().startsWith("A1B2\nInjector 2\nInjector 3\nInjector 4\nanswer 6E020101040026413142320049"));

      // Stop: the exit button of the title bar closes the device link, so the engine ends the diagnosis.
      ViewGroup buttons = screen.getTitleRightLayout();
      // The exit button is found by its tag, not by its position, so this still works if the title
      // bar gets more buttons; each child with that tag is clicked.
      for (int i = 0; i < buttons.getChildCount(); i++) {
        if (Integer.valueOf(BaseDiagnoseFragment.EXIT_BUTTON).equals(buttons.getChildAt(i).getTag(R.id.view_tag_menu))) {
          buttons.getChildAt(i).performClick();
        }
      }
      // The link state is already none right after the click, before any looper time passes.
      assertEquals(DeviceManager.STATE_NONE, DeviceManager.getInstance().getConnectState());
      // One second of looper time lets the queued steps that end the diagnosis run, after which
      // the home shows and the diagnosis screen is destroyed.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      assertTrue(main.getCurrentChild() instanceof HomePageActivityNew);
      assertTrue(screen.isDestroyed());
    }
  }

  /** A VIN read, then a corrected one: the diagnosis runs for the second, which the history from the home screen keeps. */
  @Test
  public void aCorrectedVinIsTheVehicleThatTheHistoryKeeps() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      MenuListFragment systems = openTheCar(1, 0);
      // The two VINs differ only in their last two characters; the second one stands for a
      // correction of the first.
      for (String vin : Arrays.asList("WDD2050421R3DP0A1", "WDK5900547N2GH0E6")) {
        choose(systems, 6);
        MenuListFragment functions = nextPage(systems, MenuListFragment.class);
        choose(functions, 0);
        // The wait also requires isShowing, so a VIN dialog from the first round that has closed
        // cannot satisfy it in the second.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DiagnoseVinInputDialog && ShadowDialog.getLatestDialog().isShowing());
        DiagnoseVinInputDialog input = (DiagnoseVinInputDialog) ShadowDialog.getLatestDialog();
        input.vinInput.setText(vin);
        input.positiveButton.performClick();
        systems = nextPage(functions, MenuListFragment.class);
        // The system menu's title carries the VIN the diagnosis runs with, so each round proves
        // which VIN took effect.
        assertEquals("BENZ V10.50 " + vin, systems.menuTitle);
      }
      leaveTheDiagnosis();

      ((HomePageActivityNew) main.getCurrentChild()).diagHistoryButton.getItemLayout().performClick();
      HistoryDateFragment history = ((HistoryFragment) ((DiagnoseActivity) main.getCurrentChild()).getFragmentManager()
          .findFragmentById(R.id.layout_fragment_contanier)).history;
      // The history loads its device list in the background; the row for serial 98765 is only
      // looked up once it is there.
      waitFor(() -> history.serialNumbers.contains("98765"));
      int device = history.serialNumbers.indexOf("98765");
      // The row view is taken by the same index as the data, which holds while the list shows from
      // its first row.
      history.dateListView.performItemClick(history.dateListView.getChildAt(device), device, device);
      List<String> vins = new ArrayList<>();
      // The list is filled asynchronously and only visible rows are children, so each poll
      // rebuilds the VIN list from the first visible position plus the child index.
      waitFor(() -> {
        vins.clear();
        for (int i = 0; i < history.vehicleListView.getChildCount(); i++) {
          vins.add(((VehicleInfo) history.vehicleListView.getItemAtPosition(history.vehicleListView.getFirstVisiblePosition() + i)).getVIN());
        }
        return vins.contains("WDK5900547N2GH0E6");
      });
      // The VIN list is the failure message, so a failing run shows which vehicles the history
      // held.
      assertFalse(vins.toString(), vins.contains("WDD2050421R3DP0A1"));
    }
  }

  /** No device set: the link fails and says so; back leaves the start for the car list, whose car then runs once a device is set. */
  @Test
  public void backAfterAFailedLinkReturnsToTheCarList() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      // Without a host the device link cannot be made, which is the failure this test needs.
      PreferenceHelper.getInstance(app).remove("vci_host");
      tapTheCar(1, 0);
      waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
      ((MessageDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
      back();
      waitFor(() -> page() instanceof CarIconFragmentForMsVIN);
      // The host is restored only after back has returned to the car list, so the second tap runs
      // with a device set.
      PreferenceHelper.getInstance(app).putString("vci_host", "127.0.0.1");
      CarIconFragmentForMsVIN cars = (CarIconFragmentForMsVIN) page();
      tapTheCar(cars, 1, 0);
      assertEquals("BENZ V10.50", nextPage(cars, MenuListFragment.class).menuTitle);
    }
  }

  @Test
  public void theVersionPickedIsTheOneThatRunsAndBackOnItsSystemMenuEndsIt() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      // A second version, V10.40, is installed beside V10.50 for the same software, so there are
      // two versions to pick from.
      install("BENZ_V10.50", "V10.40");
      // The second argument here is 1 where the other tests pass 0, and the run that follows is
      // V10.40, the one install added.
      MenuListFragment systems = openTheCar(1, 1);
      assertEquals("V10.40", screen.getDiagnoseInfo().getSoftVersion());
      assertEquals("BENZ V10.40", systems.menuTitle);
      // Back on the system menu ends the diagnosis.
      back();
      waitFor(() -> main.getCurrentChild() instanceof HomePageActivityNew);
      assertTrue(screen.isDestroyed());
    }
  }

  /** The data collection tile (57): a diagnosis that collects data while it runs (recording its data stream and home meanwhile too), and no longer once it ends. */
  @Test
  public void theDataCollectionTileRunsADiagnosisThatCollectsData() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      // A new MainActivity is built so its home screen shows the tiles with tile 57.
      main = Robolectric.buildActivity(MainActivity.class).setup().get();
      tapTheCar(carList(HomeTilesTest.tile((HomePageActivityNew) main.getCurrentChild(), 57)), 1, 0);
      // null means no page to replace: this waits for the first diagnose page of the new run.
      MenuListFragment systems = nextPage(null, MenuListFragment.class);
      assertEquals("Engine", titles(systems).get(0));
      assertTrue(DiagnoseSession.getInstance().isDataCollecting());
      // Recording the data stream, on and off, leaves the data collection as the tile set it.
      DataStreamSelectFragment select = openFunction(systems, 0, 1, DataStreamSelectFragment.class);
      tapRow(select.streamList, 0);
      bottomButton(R.string.common_confirm);
      nextPage(select, DataStreamShowFragment.class);
      View record = screen.getMenuItemViewByRes(R.string.btn_record);
      record.performClick();
      // Two clicks turn recording on and then off again.
      record.performClick();
      assertTrue(DiagnoseSession.getInstance().isDataCollecting());
      main.findViewById(R.id.ui_main_menu_home).performClick(); // home while it runs keeps it
      assertTrue(main.getCurrentChild() instanceof HomePageActivityNew && DiagnoseSession.getInstance().isDataCollecting());
      // Tapping tile 57 while the diagnosis runs returns to the running diagnosis screen instead
      // of opening a new car list.
      HomeTilesTest.tile((HomePageActivityNew) main.getCurrentChild(), 57).performClick();
      waitFor(() -> main.getCurrentChild() == screen);
      exit();
      waitFor(() -> screen.isDestroyed());
      assertFalse(DiagnoseSession.getInstance().isDataCollecting());
    }
  }

  /** Tile 57's car list left by the menu's Home, then the local diagnosis tile: that diagnosis collects no data. */
  @Test
  public void leavingTheDataCollectionCarListLeavesTheDataCollection() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      main = Robolectric.buildActivity(MainActivity.class).setup().get();
      // The car list from tile 57 is opened and then left by Home without any car being chosen.
      carList(HomeTilesTest.tile((HomePageActivityNew) main.getCurrentChild(), 57));
      main.findViewById(R.id.ui_main_menu_home).performClick();
      // The local diagnosis tile opens its own car list; choosing a car there starts a plain
      // diagnosis.
      tapTheCar(carList(((HomePageActivityNew) main.getCurrentChild()).localDiagButton.getItemLayout()), 1, 0);
      assertEquals("Engine", titles(nextPage(null, MenuListFragment.class)).get(0));
      assertFalse(DiagnoseSession.getInstance().isDataCollecting());
    }
  }
}
