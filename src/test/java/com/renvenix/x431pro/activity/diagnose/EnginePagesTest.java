/*
 * Drives a diagnosis from the home screen through the BENZ package's system and function menus to
 * the page each function opens, then checks what the page shows and what it sends back through a
 * VciStandin device. Each test that uses the engine opens a VciStandin(0), points the app at its
 * port with setUpTheDevice, and reaches its page with openFunction(system, function, type).
 * Because the engine answers asynchronously, every step waits with nextPage, waitFor or answer.
 * Most tests end with back() and check which menu returns. Two tests replace a route in the static
 * AppServer.ROUTES and put it back in finally, so later tests get the usual answers.
 */
package com.renvenix.x431pro.activity.diagnose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import app.util2.AppUtils;
import com.renvenix.x431.diag.R;
import android.database.Cursor;
import app.core.client.module.history.data.HistoryDataManager;
import app.core.diag.module.history.model.DtcItem;
import app.diagnose.bind.DiagnoseVinInputDialog;
import app.diagnose.session.DiagnoseSession;
import app.ui.dialog.MessageDialog;
import com.renvenix.diagnosemodule.bean.HealthDiagData.BasicHealthDiagConditionDataStreamBean;
import com.renvenix.diagnosemodule.bean.HealthDiagData.BasicHealthDiagProcessData;
import com.renvenix.diagnosemodule.bean.MultiPageCompData.BasicPageCompBean;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseFuncMultiProgressFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.DataSaveAndSearchFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.DataStreamSelectFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.DataStreamShowFragment;
import com.renvenix.x431pro.activity.ReportShowActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.CountdownStreamFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.EmissionCheckResultFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.GraphDS.GrapDSHDDPFFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.FaultCodeFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.LeftSystemStatusFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.MenuGridListFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.MultiPageShowFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.RepariRecordFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.SpecificTestFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.MenuListFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.VMEncodingFragment;
import com.renvenix.x431pro.activity.mine.replay.DiagnosisPlaybackFragment;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import standin.server.AppServer;
import standin.server.EmulateRoute;
import standin.vci.VciStandin;

/** The pages that the functions of the stand-in package lead to, reached from the home screen and answered over the VCI stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EnginePagesTest extends DiagnosisRun {

  @Test
  public void theDataStreamShowsTheItemsChosenOnItsSelectionPageWhichChecksThemAgain() throws Exception {
    // The try-with-resources closes the device when the method returns, which is before
    // DiagnosisRun's @After leaves the diagnosis screen.
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      // openFunction taps car 1 (BENZ) with version 0, then row 0 of the systems and row 1 of that
      // system's functions.
      DataStreamSelectFragment select = openFunction(0, 1, DataStreamSelectFragment.class);
      bottomButton(R.string.common_confirm); // none chosen: refused
      assertEquals(app.getString(R.string.common_unselect_any), ShadowToast.getTextOfLatestToast());
      // The same fragment instance is still shown, so the refused confirm did not move to another
      // page.
      assertSame(select, page());
      // tapRow clicks the row's own child view, which ticks it in the list's checked positions.
      // Row 2 is ticked as well, to test a gap in the selection.
      tapRow(select.streamList, 0);
      tapRow(select.streamList, 2);
      bottomButton(R.string.common_confirm);
      // nextPage waits until the shown page is a different instance and is a
      // DataStreamShowFragment.
      DataStreamShowFragment stream = nextPage(select, DataStreamShowFragment.class);
      // The live page lays out its own bar: the record button alone, shown.
      assertEquals(1, screen.bottomRightLayout.getChildCount());
      assertTrue(screen.getMenuItemViewByRes(R.string.btn_record).isShown());
      // Two rows, one for each item ticked on the selection page.
      assertEquals(2, stream.listView.getAdapter().getCount());
      assertEquals("Intake air temperature", stream.adapter.getItem(1).getTitle());
      // The VCI answers the request 01 0C with its frame's sequence and the sum of its bytes (0x0D).
      String value = stream.adapter.getItem(0).getValue();
      // Only the low byte is compared, because the value also carries the frame's sequence. For
      // example, 269 is 0x10D, and 269 & 0xFF is 0x0D.
      assertEquals(0x0D, Integer.parseInt(value) & 0xFF);
      // One more engine second brings a new frame. Its sequence differs, so the first value
      // changes while the page and its row count stay the same.
      aSecond();
      assertSame(stream, page());
      assertEquals(2, stream.adapter.getCount());
      assertNotEquals(value, stream.adapter.getItem(0).getValue());
      // back() waits until the menu under the page accepts keys, then sends the back key down and
      // up through the main activity.
      back();
      MenuListFragment functions = nextPage(stream, MenuListFragment.class);
      choose(functions, 1);
      DataStreamSelectFragment again = nextPage(functions, DataStreamSelectFragment.class);
      // SparseBooleanArray.toString prints checked positions as {key=value}. Both rows ticked
      // earlier come back ticked when the selection page opens again.
      assertEquals("{0=true, 2=true}", again.streamList.getCheckedItemPositions().toString());
    }
  }

  @Test
  public void aGridMenuSendsTheChosenFunctionToTheControlUnit() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      // Row 0 of system 2's functions opens a grid menu rather than a list.
      MenuGridListFragment grid = openFunction(2, 0, MenuGridListFragment.class);
      assertEquals(3, grid.gridView.getAdapter().getCount());
      assertEquals("Brake pad reset", grid.menuList.get(1).getTitle());
      // The grid ignores input until inputEnabled is set, so a tap made earlier would be lost.
      waitFor(() -> grid.inputEnabled);
      AppUtils.isFastClick(0, -1); // the last tap (the menu's) was long ago
      // Grid cell 1 is the "Brake pad reset" function checked above.
      tapRow(grid.gridView, 1);
      // answer() waits for the last shown MessageDialog, reads its text and dismisses it, so the
      // next answer() call cannot read the same dialog again.
      String text = answer();
      // The text is passed as the failure message so a wrong answer shows up in the report.
      assertTrue(text, text.startsWith("answer 7101F002"));
      // Back to the system's menu, then to the systems, each showing its rows.
      back();
      MenuListFragment body = nextPage(grid, MenuListFragment.class);
      // The system's own menu carries the system's name as its title. Here it is "Body", for
      // system row 2.
      assertEquals("Body", body.menuTitle);
      back();
      MenuListFragment systems = nextPage(body, MenuListFragment.class);
      // Choosing another system from the same systems menu proves that going back left that menu
      // usable.
      choose(systems, 0);
      assertEquals("Engine", nextPage(systems, MenuListFragment.class).menuTitle);
    }
  }

  @Test
  public void theObfcmPageShowsTheValuesReadAndItsReadButtonReadsThemAgain() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      // System 4 is the one whose menu is titled "Emission". Its function 1 opens the OBFCM page.
      OBFCMDataFragment obfcm = openFunction(4, 1, OBFCMDataFragment.class);
      // The list and its adapter are created only when the engine's data arrives, so both are
      // waited for before they are read.
      waitFor(() -> obfcm.listView != null && obfcm.listView.getAdapter() != null);
      assertEquals(2, obfcm.listView.getAdapter().getCount());
      assertEquals("Lifetime distance", obfcm.obfcmBean.getData().get(1).getName());
      String fuel = obfcm.obfcmBean.getData().get(0).getValue();
      // Long.parseLong throws on anything that is not a whole number, so this also checks that the
      // value is numeric.
      assertTrue(Long.parseLong(fuel) >= 0);
      bottomButton(R.string.str_read);
      // The Read button asks the device again. The test passes only once a value different from
      // the first one has been read.
      waitFor(() -> !fuel.equals(obfcm.obfcmBean.getData().get(0).getValue()));
      back();
      assertEquals("Emission", nextPage(obfcm, MenuListFragment.class).menuTitle);
    }
  }

  @Test
  public void theCodingPageShowsTheControlUnitsCodingAndWritesTheNewOne() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      // Function 2 of system 2 (Body) is the coding page.
      VMEncodingFragment coding = openFunction(2, 2, VMEncodingFragment.class);
      // Four characters is two bytes written in hex. The page has shown the control unit's coding
      // once the text reaches that length.
      waitFor(() -> coding.initEncodeText != null && coding.initEncodeText.getText().length() == 4);
      assertEquals(3, coding.bitsAdapter.getCount());
      // Only the first byte is replaced. For example, a read coding of "1234" is edited to "A534".
      coding.encodeEdit.setText("A5" + coding.initEncodeText.getText().subSequence(2, 4));
      bottomButton(R.string.common_confirm);
      String text = answer();
      // The dialog first shows the coding sent, then the device's answer to the write.
      assertTrue(text, text.startsWith("A5") && text.contains("answer 6E01A0A5"));
      back();
      nextPage(coding, MenuListFragment.class);
    }
  }

  @Test
  public void aBitUntickedOnTheCodingPageClearsOnlyThatBit() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      VMEncodingFragment coding = openFunction(2, 2, VMEncodingFragment.class);
      waitFor(() -> coding.initEncodeText != null && coding.initEncodeText.getText().length() == 4);
      coding.encodeEdit.setText("A5" + coding.initEncodeText.getText().subSequence(2, 4));
      // The modify button applies the edited text, so the bit ticks below follow A5 rather than
      // the coding that was read.
      coding.modifyButton.performClick();
      // Bits 0 to 2 of the first byte are named; unticking bit 0 keeps bits 3 to 7 of A5.
      CompoundButton bit0 = coding.bitsAdapter.getView(0, null, coding.bitsGrid).findViewById(R.id.cb_bit);
      // A5 is 1010 0101 in binary, so bit 0 is set and its box is ticked.
      assertTrue(bit0.isChecked());
      bit0.setChecked(false);
      // Unticking bit 0 gives 1010 0100, which is A4. The edited text follows the box.
      assertEquals("A4", coding.encodeEdit.getText().toString().substring(0, 2));
    }
  }

  @Test
  public void theTestReportListsTheSystemsWithTheirCodesAndTheMileageRead() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      // Function 3 of system 6 (Vehicle) opens the test report.
      HaoMoReportShowFragment report = openFunction(6, 3, HaoMoReportShowFragment.class);
      waitFor(() -> report.testResultContainer != null);
      assertEquals(3, report.testResultContainer.getChildCount()); // Engine, ABS and Battery read fault codes
      // The mileage must be digits only: no unit, no sign and not empty.
      assertTrue(report.reportInfo.getReportMeliageValue().matches("\\d+"));
      back(); // back to the Vehicle menu
      assertEquals("Vehicle", nextPage(report, MenuListFragment.class).menuTitle);
    }
  }

  /** A second of the engine's clock: its next frame or its look at the page, answered on the screen. */
  private static void aSecond() throws InterruptedException {
    // idleFor moves the main looper's clock forward by one second and runs every task posted to it
    // that falls due in that time.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    waitFor(() -> true);
  }

  @Test
  public void aCountdownTestShowsTheValuesEachSecondAndItsResultWhenTheTimeIsUp() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      // Function 0 of system 3 opens the countdown test.
      CountdownStreamFragment countdown = openFunction(3, 0, CountdownStreamFragment.class);
      waitFor(() -> countdown.mStreamData.size() == 2);
      assertEquals("Battery voltage", countdown.mStreamData.get(1).getTitle());
      // The countdown field is 2 at the start. It counts the three seconds down to zero.
      assertEquals(3, countdown.countdown + 1); // the three seconds of the test, counting down
      // Three engine seconds use up the test's time, after which the engine sends its result.
      for (int i = 0; i < 3; i++) {
        aSecond();
      }
      String text = answer();
      // Each value is on its own line, followed by a newline, in the same order as the stream
      // rows.
      assertTrue(text, text.matches("Engine speed: \\d+ rpm\nBattery voltage: \\d+ mV\n"));
      // No back() is needed here: the functions menu returns once the result has been shown and
      // dismissed.
      nextPage(countdown, MenuListFragment.class);
    }
  }

  /** A countdown test with a combined waveform (of values, 68, or of switches, 72), the engine's reset, then one without it:
   * its running value shows. */
  @Test
  public void aCountdownAfterAResetWithoutACombinedWaveformShowsItsValue() {
    // The same five frames are run once with each combined-waveform code, on a fresh activity each
    // time.
    for (String combined : new String[] {"68", "72"}) {
      // No device or engine is involved. The activity is built directly and the frames are handed
      // to the page by hand.
      DiagnoseActivity activity = Robolectric.buildActivity(DiagnoseActivity.class).setup().get();
      CountdownStreamFragment countdown = new CountdownStreamFragment();
      activity.addFragment(countdown, "Countdown", false);
      // Idling the main looper lets the fragment's add finish, so its views exist before the first
      // frame arrives.
      shadowOf(Looper.getMainLooper()).idle();
      // Each pair is a function type and the waveform code. Frames 1 and 2 carry the code, 255 is
      // the reset, then 1 and 2 come again without it.
      for (String[] frame : new String[][] {{"1", combined}, {"2", combined}, {"255", ""}, {"1", ""}, {"2", ""}}) {
        BasicHealthDiagProcessData data = new BasicHealthDiagProcessData();
        data.setFunType(Integer.parseInt(frame[0]));
        data.setTimeHexData("0003");
        BasicHealthDiagConditionDataStreamBean item = new BasicHealthDiagConditionDataStreamBean();
        item.setTitle("Engine speed");
        // The value is the type followed by "00". Frame 1 gives "100", the reset gives "25500" and
        // the last frame gives "200".
        item.setValue(frame[0] + "00"); // the running frame (2) brings 200
        item.setDsAtt(frame[1]);
        data.getArrDataStreamData().add(item);
        ArrayList<BasicHealthDiagProcessData> frames = new ArrayList<>();
        frames.add(data);
        // parseProcessData runs on the test thread. Idling the looper afterwards runs the screen
        // updates it posts.
        countdown.parseProcessData("", frames);
        shadowOf(Looper.getMainLooper()).idle();
      }
      // The combined code is the failure message, so a failure tells which of the two runs broke.
      assertEquals(combined, "200", countdown.mauleTextViews.get(0).getText().toString());
    }
  }

  @Test
  public void theDpfPageShowsItsValuesInTheirPlacesEachSecondUntilTheUserGoesBack() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      // Function 1 of system 3 opens the DPF graph page.
      GrapDSHDDPFFragment graph = openFunction(3, 1, GrapDSHDDPFFragment.class);
      // Before the first value arrives, the view shows only its label. The view itself is null
      // until the page lays it out.
      waitFor(() -> graph.firstValueView != null && graph.firstValueView.getText().toString().endsWith("Engine speed"));
      aSecond();
      // After one engine second, the value and its unit appear in front of the label.
      waitFor(() -> graph.firstValueView.getText().toString().matches("\\d+ rpm\\s*Engine speed"));
      String before = graph.bValueView3.getText().toString();
      assertTrue(before, before.startsWith("Soot load"));
      // The next second brings a new soot load, so the text changes.
      aSecond();
      assertNotEquals(before, graph.bValueView3.getText().toString());
      back();
      // The engine notices the back key on its next second, and only then shows the menu.
      aSecond();
      nextPage(graph, MenuListFragment.class);
    }
  }

  @Test
  public void aTestPagesButtonReadsItsValueIntoThePage() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      // Function 1 of system 2 opens a multi-page test. Its second page holds the components,
      // keyed by their serial numbers.
      MultiPageShowFragment test = openFunction(2, 1, MultiPageShowFragment.class);
      Map<Integer, BasicPageCompBean> comps = test.pageBeans.get(1).getMapCompSn2Comp();
      aSecond(); // the page lays out its parts once it has a size
      // A component's view is set only after layout, which waits for the page to have a size.
      waitFor(() -> comps.get(4).compView != null);
      // "-" stands in the text until the value is read.
      assertEquals("Window motor: - A", comps.get(1).getContent());
      // Clicking component 4's content acts as the button that reads component 3's value.
      comps.get(4).compView.findViewById(R.id.content).performClick();
      aSecond();
      waitFor(() -> comps.get(3).getContent().matches("Seat motor: \\d+ A"));
      // The view shows the same text that the bean now holds.
      assertEquals(comps.get(3).getContent(), ((TextView) comps.get(3).compView.findViewById(R.id.content)).getText().toString());
      // Component 1 keeps "-", so the button read only its own value.
      assertEquals("Window motor: - A", comps.get(1).getContent());
      back();
      aSecond();
      nextPage(test, MenuListFragment.class);
    }
  }

  @Test
  public void codingDataSavedWithItsConditionsIsFoundAgainAndWrittenBack() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      // Function 3 of system 2 opens the save page, showing the coding it read together with its
      // condition fields.
      DataSaveAndSearchFragment save = openFunction(2, 3, DataSaveAndSearchFragment.class);
      waitFor(() -> save.localConditionViews.size() == 2); // the remark and the condition the engine asks for
      String coding = save.dataInfo;
      // The coding is two bytes written as four upper-case hex digits. It is kept to check the
      // write-back at the end.
      assertTrue(coding, coding.matches("[0-9A-F]{4}"));
      // Each field gets "Garage" followed by its index: "Garage0", then "Garage1".
      for (View condition : save.localConditionViews) {
        ((EditText) condition).setText("Garage" + save.localConditionViews.indexOf(condition));
      }
      bottomButton(R.string.btn_confirm);
      assertEquals("saved", answer());

      // After the saved message, the page returns to system 2's functions menu by itself.
      MenuListFragment functions = nextPage(save, MenuListFragment.class);
      // Row 4 opens the same kind of page, this time for searching and loading.
      choose(functions, 4);
      DataSaveAndSearchFragment load = nextPage(functions, DataSaveAndSearchFragment.class);
      waitFor(() -> load.localSearchButton != null);
      load.localSearchButton.performClick();
      // The search fills the list asynchronously, so the test waits for at least one record.
      waitFor(() -> load.localAdapter.getCount() > 0);
      tapRow(load.localListView.getRefreshableView(), 1);
      bottomButton(R.string.btn_confirm);
      String text = answer();
      // The dialog shows the loaded coding, then the device's answer to writing that same coding.
      assertTrue(text, text.startsWith(coding + "\nanswer 6E01A0" + coding));
    }
  }

  @Test
  public void backOnTheDataSearchPageReturnsToTheMenu() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      // Back is pressed on the search page as soon as it opens, before any search is made.
      DataSaveAndSearchFragment load = openFunction(2, 4, DataSaveAndSearchFragment.class);
      back();
      assertEquals("Body", nextPage(load, MenuListFragment.class).menuTitle);
    }
  }

  @Test
  public void theBatteryPageShowsItsCellTableActuationAndCodes() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      // Function 1 of system 5 opens the battery page, which has its own list of panels.
      BaseFuncMultiProgressFragment battery = openFunction(5, 1, BaseFuncMultiProgressFragment.class);
      aSecond(); // the page asks for its first panel
      waitFor(() -> battery.getView().findViewById(R.id.list_view_specail) != null);
      ListView cells = battery.getView().findViewById(R.id.list_view_specail);
      // One row for each of the three cells.
      assertEquals(3, cells.getAdapter().getCount());
      // The item object is kept so that the wait below compares by reference. The check passes on
      // a new item even if its values are equal.
      Object before = cells.getAdapter().getItem(0);
      LinearLayout buttons = battery.getView().findViewById(R.id.view_button_container);
      ((ViewGroup) buttons.getChildAt(0)).getChildAt(0).performClick(); // "Read"
      waitFor(() -> cells.getAdapter().getItem(0) != before);

      tapRow(battery.listView, 1); // Actuation
      // The actuation panel builds three inputs asynchronously.
      waitFor(() -> battery.batteryMultiInputController.viewList.size() == 3);
      ((EditText) battery.batteryMultiInputController.viewList.get(0)).setText("3700");
      // The first row of the button container holds Confirm as its second child.
      ViewGroup row = (ViewGroup) battery.batteryMultiInputController.buttonContainer.getChildAt(0);
      row.getChildAt(1).performClick(); // Confirm
      String text = answer();
      // The entered cell value is echoed first, then the device's answer.
      assertTrue(text, text.startsWith("Cell 1: 3700 mV\nanswer 62B001"));

      Thread.sleep(500); // the menu takes a tap half a second after the last
      tapRow(battery.listView, 2); // Fault codes
      // Codes arrive asynchronously after the Fault codes panel is chosen.
      waitFor(() -> !battery.batteryCommonUiController.getFaultCodeList().isEmpty());
      assertEquals("P0A7F", battery.batteryCommonUiController.getFaultCodeList().get(0).getTitle());
      back();
      nextPage(battery, MenuListFragment.class);
    }
  }

  @Test
  public void theEmissionCheckTakesItsStepsAndItsReportOpens() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      // Function 0 of system 4 opens the emission check.
      EnvironmentalProtectionDataFragment check = openFunction(4, 0, EnvironmentalProtectionDataFragment.class);
      // The values read by the check are checked through DiagnoseProcessInfoUtil.getInstance()
      // rather than through the page's views.
      DiagnoseProcessInfoUtil read = DiagnoseProcessInfoUtil.getInstance();
      // Only the single freeze frame is waited for. The lists checked after it are read without
      // waiting, so they must be filled by the time it arrives.
      waitFor(() -> read.getArEP_Freeze().size() == 1);
      assertEquals(4, read.getArEP_DTC().size()); // every fault code of the package
      assertEquals(2, read.getArEP_ReadyData().size());
      // Readiness as each monitor's control unit answered (014101: its last bit set, not ready; 014102: ready).
      assertEquals("2", read.getArEP_ReadyData().get(0).getValue());
      assertEquals("1", read.getArEP_ReadyData().get(1).getValue());
      assertEquals("EGR monitor", read.getArEP_IUPR().get(1).getName());
      // The odometer must be read as digits only.
      assertTrue(read.getEp_VehicleInfo().getODO().matches("\\d+"));

      bottomButton(R.string.data_stream);
      aSecond();
      // The stream adapter is created only after the data stream button and one engine second.
      waitFor(() -> check.dataStreamAdapter != null && check.dataStreamAdapter.getCount() == 2);

      bottomButton(R.string.btn_report);
      // The report button only records an Intent. Robolectric does not start the activity, so the
      // test builds it from that Intent.
      Intent report = shadowOf(screen).getNextStartedActivity();
      ReportShowActivity result = Robolectric.buildActivity(ReportShowActivity.class, report).setup().get();
      waitFor(() -> result.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier) instanceof EmissionCheckResultFragment);
      // Its readiness: the catalyst monitor (Cata) not ready is ticked, the EGR one (Egr_vvt) ready is not: not all ready.
      assertTrue(((CompoundButton) result.findViewById(R.id.iupr_notfinish_2)).isChecked());
      assertTrue(((CompoundButton) result.findViewById(R.id.spark_iupr_notfinish_3)).isChecked());
      assertFalse(((CompoundButton) result.findViewById(R.id.spark_iupr_notfinish_6)).isChecked());
      // Finishing the report leaves the diagnosis screen on top, ready for the next bottom button.
      result.finish();

      // Clearing the codes: the control unit clears them and the check starts again, without codes.
      bottomButton(R.string.btn_clear_code);
      ((MessageDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
      aSecond();
      // nextPage needs a new page instance, so the check must have started again after the clear.
      nextPage(check, EnvironmentalProtectionDataFragment.class);
      assertTrue(answer().startsWith("answer 44"));
      waitFor(() -> read.getArEP_Freeze().size() == 1);
      // The second run reads no codes, and the fault lamp status is 0.
      assertTrue(read.getArEP_DTC().isEmpty());
      assertEquals(0, read.getEp_VehicleInfo().getFaultCodeLampStatus());
    }
  }

  @Test
  public void theSystemStatusShowsBesideTheMenusAndASystemChosenThereOpensItsFunctions() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      MenuListFragment systems = openTheCar(1, 0);
      // Row 6 is the Vehicle system. Its function 2 opens the system status beside the menus.
      choose(systems, 6);
      MenuListFragment functions = nextPage(systems, MenuListFragment.class);
      choose(functions, 2);
      // The status goes into the left container, not the main one that page() reads.
      waitFor(() -> screen.getFragmentManager().findFragmentById(R.id.layout_fragment_left_contanier) instanceof LeftSystemStatusFragment);
      LeftSystemStatusFragment status = (LeftSystemStatusFragment) screen.getFragmentManager().findFragmentById(R.id.layout_fragment_left_contanier);
      // Seven systems are listed, and the first one carries the engine's two codes.
      assertEquals(7, status.statusList.size());
      assertEquals(2, status.statusList.get(0).getSystemFaultCodeBean().size()); // the engine's codes
      tapRow(status.systemStatusList, 1); // ABS
      // Choosing a system in the status list replaces the functions menu with that system's own
      // menu.
      MenuListFragment abs = nextPage(functions, MenuListFragment.class);
      assertEquals("ABS", abs.menuTitle);
      // The status list marks the chosen row as its index.
      waitFor(() -> status.index == 1);
    }
  }

  @Test
  public void aVinTypedRestartsTheDiagnosisForThatVehicleWhichTheHistoryOffersAgain() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      MenuListFragment systems = openTheCar(1, 0);
      choose(systems, 6);
      MenuListFragment functions = nextPage(systems, MenuListFragment.class);
      // Function 0 of Vehicle reads the VIN and opens the input dialog.
      choose(functions, 0);
      waitFor(() -> ShadowDialog.getLatestDialog() instanceof DiagnoseVinInputDialog);
      DiagnoseVinInputDialog input = (DiagnoseVinInputDialog) ShadowDialog.getLatestDialog();
      assertTrue(input.contentMessageView.getText().toString().startsWith("answer 4902")); // the device answers, no VIN behind it
      input.vinInput.setText("WDDGF4HB1CA00001"); // one character short: refused
      input.positiveButton.performClick();
      // A refused VIN keeps the dialog open.
      assertTrue(input.isShowing());
      input.vinInput.setText("WDDGF4HB1CA000001");
      input.positiveButton.performClick();
      MenuListFragment restarted = nextPage(functions, MenuListFragment.class);
      // The restarted menu's title is the package, its version and the VIN.
      assertEquals("BENZ V10.50 WDDGF4HB1CA000001", restarted.menuTitle);
      assertEquals("WDDGF4HB1CA000001", DiagnoseSession.getInstance().getOrCreateDiagService().getVin());

      choose(restarted, 6);
      functions = nextPage(restarted, MenuListFragment.class);
      // Function 1 of Vehicle lists the vehicles in the history.
      choose(functions, 1);
      MenuListFragment history = nextPage(functions, MenuListFragment.class);
      assertTrue(titles(history).contains("WDDGF4HB1CA000001"));
      // The VIN's row is found by its title, whatever position the history gives it.
      choose(history, titles(history).indexOf("WDDGF4HB1CA000001"));
      MenuListFragment again = nextPage(history, MenuListFragment.class);
      assertEquals("BENZ V10.50 WDDGF4HB1CA000001", again.menuTitle);

      // The engine's fault codes read, the diagnosis ends: the vehicle and its codes are in the history.
      choose(again, 0);
      functions = nextPage(again, MenuListFragment.class);
      // Row 0 of Engine reads the fault codes that go into the history.
      choose(functions, 0);
      nextPage(functions, FaultCodeFragment.class);
      // The diagnosis is left here so that the history is written before the query. The @After
      // then finds the screen destroyed and only clears the serial.
      leaveTheDiagnosis();
      HistoryDataManager kept = HistoryDataManager.getInstance(app);
      // The VIN is passed as a bind argument. The query can return several rows if earlier runs
      // stored the same VIN.
      try (Cursor vehicle = kept.getReadableDatabase().rawQuery("SELECT vehicle_id FROM " + HistoryDataManager.TABLE
          + " WHERE vin = ?", new String[] {"WDDGF4HB1CA000001"})) {
        // moveToLast takes the last of those rows.
        assertTrue(vehicle.moveToLast());
        // The codes are looked up by the vehicle_id the row gives.
        List<DtcItem> codes = kept.queryDtcList(vehicle.getString(0), "UTF-8");
        assertEquals("P0300", codes.get(0).getDTC());
        assertEquals("Engine", codes.get(0).getSystemName());
      }
    }
  }

  @Test
  public void theEmulationChoiceListsThePackagesRecordingsAndAYearPlaysOne() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      // Function 5 of Vehicle opens the emulation choice for the running package.
      DiagtEmulateSelectFragment demo = openFunction(6, 5, DiagtEmulateSelectFragment.class);
      assertEquals("BENZ", demo.softPackageId);
      waitFor(() -> demo.adapter.getGroupCount() == 1);
      assertEquals("C-Class", demo.carGroups.get(0).getCar_model());
      // A fresh child view is built for the first year of the first model, with no view to reuse.
      View year = demo.adapter.getChildView(0, 0, true, null, demo.modelYearList);
      assertEquals("2018", ((TextView) year.findViewById(R.id.tv_year)).getText().toString());
      year.findViewById(R.id.tv_year).performClick();
      // Tapping the year only records the replay Intent, whose URL names the package, the model
      // and the year.
      Intent replay = shadowOf(screen).getNextStartedActivity();
      assertTrue(replay.getStringExtra(StudyReplayActivity.EXTRA_URL).endsWith("/emulate/recording/BENZ/C-Class/2018.x431"));
      back();
      assertEquals("Vehicle", nextPage(demo, MenuListFragment.class).menuTitle);
    }
  }

  /** The screen is turned while the chosen year's recording still downloads: the turned screen plays it. */
  @Test
  public void aRecordingStillDownloadingWhenTheScreenTurnsIsPlayedOnTheTurnedScreen() throws Exception {
    // The latch holds the recording download until the screen has turned.
    CountDownLatch turned = new CountDownLatch(1);
    // The route in use is kept so that finally can put it back.
    AppServer.Route recordings = AppServer.ROUTES.get(EmulateRoute.RECORDING);
    AppServer.ROUTES.put(EmulateRoute.RECORDING, request -> {
      // The request goes on after 30 s even if the latch never opens, because the result of await
      // is ignored.
      turned.await(30, TimeUnit.SECONDS);
      return recordings.handle(request);
    });
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      DiagtEmulateSelectFragment demo = openFunction(6, 5, DiagtEmulateSelectFragment.class);
      waitFor(() -> demo.adapter.getGroupCount() == 1);
      demo.adapter.getChildView(0, 0, true, null, demo.modelYearList).findViewById(R.id.tv_year).performClick();
      // The replay activity is built from the Intent that tapping the year recorded.
      ActivityController<StudyReplayActivity> replay =
          Robolectric.buildActivity(StudyReplayActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
      // recreate destroys the activity and builds it again, as turning the screen does, while the
      // download is still held.
      replay.recreate();
      // The download is let go only after the recreate, so it finishes on the turned screen.
      turned.countDown();
      waitFor(() -> replay.get().getFragmentManager().findFragmentById(R.id.layout_fragment_contanier) instanceof DiagnosisPlaybackFragment);
    } finally {
      // The route is restored even when the test fails, because AppServer.ROUTES is static.
      AppServer.ROUTES.put(EmulateRoute.RECORDING, recordings);
    }
  }

  /** The unpaged query of the repair records fails: the first page's refresh still follows, with its list or its tip. */
  @Test
  public void theRepairRecordsStillLoadWhenTheirFirstQueryFails() throws Exception {
    AppServer.Route list = AppServer.ROUTES.get("/api/report/list");
    // Only a size of Integer.MAX_VALUE, the unpaged query, gets a 500. A query with size
    // "2147483647" fails, while paged queries go through to the usual route.
    AppServer.ROUTES.put("/api/report/list", request -> String.valueOf(Integer.MAX_VALUE).equals(request.params().get("size"))
        ? AppServer.Response.json(500, new JSONObject().put("code", 500)) : list.handle(request));
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      RepariRecordFragment records = openFunction(6, 4, RepariRecordFragment.class);
      // Either result passes: the tip shown when there are no records, or a list with rows.
      waitFor(() -> records.noRecordTipView.getVisibility() == View.VISIBLE || records.adapter.getCount() > 0);
      back();
      assertEquals("Vehicle", nextPage(records, MenuListFragment.class).menuTitle);
    } finally {
      AppServer.ROUTES.put("/api/report/list", list);
    }
  }

  @Test
  public void theRepairRecordsOfTheRunningVehicleOpen() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      RepariRecordFragment records = openFunction(6, 4, RepariRecordFragment.class);
      // The cloud reports of the vehicle the session runs (none, or those other runs uploaded) are listed.
      waitFor(() -> records.noRecordTipView != null && (records.noRecordTipView.getVisibility() == View.VISIBLE
          || records.adapter.getCount() > 0));
      // The records are asked for under the running package's id.
      assertEquals("BENZ", records.packageId);
      // A pull up with no further page to load ends its refresh.
      records.pageIndex = records.records.size() / records.pageSize;
      View decor = records.getActivity().getWindow().getDecorView();
      // The window is measured and laid out at 1280 by 800 to match the test's qualifier, so the
      // list has a size to take touches.
      decor.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
      decor.layout(0, 0, 1280, 800);
      long now = SystemClock.uptimeMillis();
      // A drag at x 100 from y 400 up to y 100 pulls the list up by 300 pixels, which asks for the
      // next page.
      for (int[] touch : new int[][] {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 350}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
        records.listView.dispatchTouchEvent(MotionEvent.obtain(now, now, touch[0], 100, touch[1], 0));
      }
      // The refresh starts straight after the touches.
      assertTrue(records.listView.isRefreshing());
      // With no further page to load, the refresh ends by itself.
      waitFor(() -> !records.listView.isRefreshing());
      back();
      assertEquals("Vehicle", nextPage(records, MenuListFragment.class).menuTitle);
    }
  }

  @Test
  public void theSpecificTestTellsThatThePackagesSoftwareHasNone() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      // Function 2 of Emission opens the specific test page.
      SpecificTestFragment specific = openFunction(4, 2, SpecificTestFragment.class);
      // This package's software has no specific test (its Funcfg.so does not name EVISPEC_CHECK): the user is told.
      specific.getView().findViewById(R.id.bt_start_test).performClick();
      assertTrue(ShadowDialog.getLatestDialog().isShowing());
      // The dialog is dismissed before back(), which sends its keys through the main activity.
      ShadowDialog.getLatestDialog().dismiss();
      back();
      assertEquals("Emission", nextPage(specific, MenuListFragment.class).menuTitle);
    }
  }
}
