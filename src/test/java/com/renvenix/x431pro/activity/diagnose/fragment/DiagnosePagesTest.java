/*
 * Checks diagnose pages as DiagnoseActivity shows them, in a landscape tablet size, and what they
 * send back to the diagnosis. Before each test the activity is built with a task list that puts it
 * on top, the diagnose state is set to a running local diagnosis, and the service messenger is
 * swapped for a main looper handler that records every message in sent. Pages are opened with show
 * and the looper idled; lastSent reads the newest feedback message as text. After each test the
 * static session, scan data, graph messenger and click guard are reset, since later test classes
 * share them.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import app.core.common.prefs.PreferenceHelper;
import android.support.v7.widget.RecyclerView;
import app.adas.AdasProduct;
import app.core.vehicle.info.VehicleInfo2;
import com.renvenix.diagnosemodule.bean.GraphDSUtl;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import org.json.JSONObject;
import app.diagnose.bind.DiagnoseDataHandler;
import app.diagnose.session.DiagnoseSession;
import app.util2.AppUtils;
import com.renvenix.diagnosemodule.bean.BasicMenuBean;
import com.renvenix.diagnosemodule.bean.BasicSaveAndQueryWithConditionBean;
import com.renvenix.diagnosemodule.bean.SysListTopViewData.BasicSysListTopSystemInfoBean;
import com.renvenix.diagnosemodule.bean.SysListTopViewData.SysListTopViewUtils;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.DiagnosisRun;
import com.renvenix.x431.diag.ShadowLocalActivityManager;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.widget.ListDropDownEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import standin.vci.VciStandin;

/** The diagnose pages as the diagnosis screen shows them, with what they send back to the diagnosis. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class DiagnosePagesTest {
  /**
   * The Robolectric application, used to read strings and preferences and to reach system
   * services.
   */
  private final Context app = RuntimeEnvironment.getApplication();
  private DiagnoseActivity activity;
  /** What the pages send to the diagnosis (the bound diagnose service). */
  private final List<Bundle> sent = new ArrayList<>();

  /**
   * Runs before each test, so every test starts with a new activity and with the recorder empty.
   */
  @Before
  public void openTheDiagnosisScreen() {
    // A click within 1 s of the last (kept statically, also between tests) is dropped: mark the
    // last one as made elsewhere.
    AppUtils.isFastClick(0, -1);
    // The host's task list: the diagnosis screen on top (Robolectric has none), before a late device link answer.
    android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
    // Only the top activity is filled in; it names the diagnosis screen, which is what the late
    // device link answer looks for.
    task.topActivity = new android.content.ComponentName(app, DiagnoseActivity.class);
    shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(task));
    // The activity is built with an explicit intent for itself and set up through to resume, then
    // the looper is idled so its posted start work runs.
    activity = Robolectric.buildActivity(DiagnoseActivity.class, new Intent(app, DiagnoseActivity.class)).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    // A local diagnosis runs: its device link connected sets the status to 2 (onDeviceConnectResult).
    activity.getDiagnoseState().setDiagnoseStatue(2);
    // Messages are handled on the main looper, so they only reach sent when the looper is idled.
    DiagnoseActivity.diagnoseManager.setServiceMessenger(new Messenger(new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        // The message's what is copied into its bundle because only the bundle is kept, and the
        // checks need both.
        data.putInt("what", msg.what);
        sent.add(data);
      }
    }));
  }

  /** The session and click state is static (kept for later test classes): none is left behind. */
  @After
  public void endTheDiagnosis() {
    activity.getDiagnoseState().setDiagnoseStatue(0);
    DiagnoseSession.getInstance().vehicleInfo = null;
    SysListTopViewUtils.getInstance().clearSysListTopViewData();
    // One test sets its own graph messenger; clearing it here keeps the next test from sending to
    // that handler.
    GraphDSUtl.getInstance().setmService(null);
    AppUtils.isFastClick(0, -1);
  }

  /**
   * The third argument is true in every call here; idling commits the transaction, and the page is
   * then read back from the fragment container.
   */
  private Fragment show(Class<? extends Fragment> page, Bundle args) {
    activity.showFragment(page.getName(), args, true);
    shadowOf(Looper.getMainLooper()).idle();
    return activity.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
  }

  private static ArrayList<BasicMenuBean> menu(String... titles) {
    ArrayList<BasicMenuBean> list = new ArrayList<>();
    for (String title : titles) {
      BasicMenuBean bean = new BasicMenuBean();
      bean.setTitle(title);
      list.add(bean);
    }
    return list;
  }

  /**
   * The menu page reads its items under "MenuList", its type as "0" and FirstItemForDiag as 0; the
   * last value comes back in the command a chosen row sends.
   */
  private Bundle menuArgs(ArrayList<BasicMenuBean> items) {
    Bundle args = new Bundle();
    args.putSerializable("MenuList", items);
    args.putString("MenuType", "0");
    args.putInt("FirstItemForDiag", 0);
    return args;
  }

  /** The last text answer the page sent to the diagnosis: {type, cmd as text, sequence}. */
  private String lastSent() {
    // Messages are queued on the main looper, so idling first makes the newest one reach sent;
    // with nothing sent the next line fails with an index error.
    shadowOf(Looper.getMainLooper()).idle();
    Bundle last = sent.get(sent.size() - 1);
    assertEquals(DiagnoseDataHandler.MSG_FEEDBACK, last.getInt("what"));
    // cmd is turned into text with the default charset, so a command of ASCII digits reads as is,
    // and an empty one shows as nothing between the two spaces.
    return last.getString("type") + " " + new String(last.getByteArray("cmd")) + " " + last.getInt("sequence");
  }

  @Test
  public void aSystemMenuListsItsEntriesAndAChosenEntryGoesToTheDiagnosis() throws Exception {
    // The preference is set before the page is shown so the page reads it while it is built; the
    // page then comes up in list mode, as the check below requires.
    PreferenceHelper.getInstance(app).putBoolean("enable_top_view_left_menu", false);
    MenuListFragment page = (MenuListFragment) show(MenuListFragment.class, menuArgs(menu("Engine", "ABS", "Airbag")));
    assertFalse(page.isGridMode);
    assertEquals(3, page.listView.getAdapter().getCount());

    // Row 2 is "Airbag", the third entry; shownRow comes from DiagnosisRun and returns the row
    // view shown for that position.
    DiagnosisRun.shownRow(page.listView, 2).performClick();
    // Command 78 with the chosen index and the first item of the list, one byte each.
    assertEquals("78 0200 3", lastSent());
  }

  @Test
  public void aRepairRecordPageSentWithoutAVehicleOpensForTheRunningSession() throws Exception {
    // The JSON holds only a title, with no vehicle, and goes in through onUiData the way the
    // diagnosis sends its UI data.
    DiagnoseActivity.diagnoseManager.onUiData("REPAIR_RECORD", new JSONObject().put("title", "Repair record"));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(RepariRecordFragment.class,
        activity.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier).getClass());
  }

  @Test
  public void vehicleInfoHeldBackWhileTheDiagnosisIsBusyGoesToItOnceItIsFree() {
    VehicleInfo2 vehicle = new VehicleInfo2();
    vehicle.setPackageId("BENZ");
    vehicle.setVin("WDD2050421R000123");
    DiagnoseSession.getInstance().vehicleInfo = vehicle;
    // The first send happens while the status is still 2 from the setup, the busy case; the status
    // then drops to 0 and the second send gets through.
    DiagnoseSession.getInstance().sendVehicleInfo();
    activity.getDiagnoseState().setDiagnoseStatue(0);
    DiagnoseSession.getInstance().sendVehicleInfo();
    shadowOf(Looper.getMainLooper()).idle();
    Bundle last = sent.get(sent.size() - 1);
    // What 101 is the vehicle information message, and its vehicle_info text must carry the VIN
    // set above.
    assertEquals(101, last.getInt("what"));
    assertTrue(last.getString("vehicle_info").contains("WDD2050421R000123"));
  }

  @Test
  public void backOnAMenuAsksTheDiagnosisToGoBack() {
    MenuListFragment page = (MenuListFragment) show(MenuListFragment.class, menuArgs(menu("Engine")));
    // keyEnabled is set directly so that onKeyDown handles the key; the call must also return
    // true.
    page.keyEnabled = true;
    assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    // Worked through the lastSent format: type null, an empty cmd, and sequence 5 give "null", two
    // spaces and then 5.
    assertEquals("null  5", lastSent());
  }

  @Test
  public void theAutomaticSearchPageHearsFromTheSessionThatTheVehicleSearchStarted() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      PreferenceHelper prefs = PreferenceHelper.getInstance(app);
      // The host, port and serial are stored before the diagnosis starts, so its device link goes
      // to the VciStandin on its port.
      prefs.putString("vci_host", "127.0.0.1");
      prefs.putInt("vci_port", vci.getPort());
      prefs.putString("serialNo", "98765");
      AutoDiagnoseFragment page = (AutoDiagnoseFragment) show(AutoDiagnoseFragment.class, new Bundle());
      activity.getDiagnoseInfo().setSoftPackageid("AUTOSEARCH");
      activity.getDiagnoseInfo().setSerialNum("98765");
      // The package id and serial number are set on the diagnose info before startDiagnose, which
      // starts the vehicle search that the page listens for.
      activity.startDiagnose("/sdcard/cnlaunch/X431/vehicles/AUTOSEARCH//V10.00/", "EN");
      shadowOf(Looper.getMainLooper()).idle();
      // Step 1 (the device powers the vehicle link) is shown done, and the 30 s search guard runs.
      assertTrue(page.vinCheckStarted);
      assertEquals(app.getString(R.string.success), page.tvStep1.getText().toString());
      assertTrue(page.handler.hasMessages(page.MSG_AUTO_SEARCH));
    }
  }

  private static BasicSysListTopSystemInfoBean system(String id, String type, boolean adas) {
    BasicSysListTopSystemInfoBean bean = new BasicSysListTopSystemInfoBean();
    bean.setSystemID(id);
    bean.systemType = type;
    bean.aDASSytem = adas;
    return bean;
  }

  @Test
  public void theAdasSystemPageListsOnlyTheAdasSystemsInTheirOrderAndStartsTheAdasScan() {
    // The running session's vehicle (set up when a vehicle's software starts) and its scan data.
    DiagnoseSession.getInstance().vehicleInfo = new VehicleInfo2();
    SysListTopViewUtils scan = SysListTopViewUtils.getInstance();
    // Three systems are given in the order 3, 10, 1; only 00000010 is not ADAS, and the result
    // must list 1 before 3, the reverse of the input order.
    scan.arrSysListTopSystemInfo = new ArrayList<>(Arrays.asList(system("00000003", "3", true),
        system("00000010", "0", false), system("00000001", "1", true)));
    scan.arrTitle = new ArrayList<>(Arrays.asList("ADAS calibration"));
    // The current function item and scan style are set as the scan data of a running session; the
    // scan style must change from 0 to 1 once the scan starts.
    scan.currentFuncItem = 3;
    scan.systemScanStyle = 0;
    Bundle args = new Bundle();
    args.putInt("dataType", SysListTopViewUtils.UIShowType_SelectItem);
    AdasSysListTopViewFragment page = (AdasSysListTopViewFragment) show(AdasSysListTopViewFragment.class, args);
    List<String> ids = new ArrayList<>();
    for (BasicSysListTopSystemInfoBean bean : page.scanSystemList) {
      ids.add(bean.getSystemID());
    }
    assertEquals(Arrays.asList("00000001", "00000003"), ids);

    // The first bottom button starts the ADAS scan: it sends type "82" to the diagnosis and
    // switches the scan style to 1.
    page.bottomButtons.get(0).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Bundle last = sent.get(sent.size() - 1);
    assertEquals(DiagnoseDataHandler.MSG_FEEDBACK, last.getInt("what"));
    assertEquals("82", last.getString("type"));
    assertEquals(1, scan.getSystemScanStyle());
  }

  @Test
  public void choosingAnAdasProductAnswersTheDiagnosisWithItsAbbreviation() throws Exception {
    List<Bundle> toDiagnosis = new ArrayList<>();
    // The ADAS product page answers through GraphDSUtl's messenger, not through the diagnose
    // manager, so this test records a second channel.
    GraphDSUtl.getInstance().setmService(new Messenger(new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        toDiagnosis.add(msg.getData());
      }
    }));
    ArrayList<AdasProduct> products = new ArrayList<>();
    for (String alias : new String[] {"ACC", "LKA"}) {
      AdasProduct product = new AdasProduct();
      product.setTitle(alias + " calibration");
      product.setAliasValue(alias);
      products.add(product);
    }
    Bundle args = new Bundle();
    args.putSerializable("listData", products);
    AdasChooseModelOnlineFragment page = (AdasChooseModelOnlineFragment) show(AdasChooseModelOnlineFragment.class, args);
    RecyclerView grid = page.recyclerView;
    // A RecyclerView makes no view holders until it is measured and laid out, and
    // findViewHolderForAdapterPosition would then return null.
    grid.measure(1280, 600);
    grid.layout(0, 0, 1280, 600);
    assertEquals(2, grid.getAdapter().getItemCount());

    // Position 1 is the product with alias "LKA".
    grid.findViewHolderForAdapterPosition(1).itemView.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    byte[] frame = toDiagnosis.get(toDiagnosis.size() - 1).getByteArray("cmd");
    // The JSON is cut from the frame by leaving out its first three bytes and its last byte; for a
    // frame of n bytes that is bytes 3 to n-2.
    JSONObject answer = new JSONObject(new String(frame, 3, frame.length - 4, "UTF-8"));
    assertEquals("0x7110", answer.getString("mode"));
    assertEquals(0, answer.getInt("error_code"));
    assertEquals("LKA", answer.getString("adas_abbr"));
  }

  /** The receive/send page refuses a count above what its one byte holds and sends a three-digit interval whole. */
  @Test
  public void theReceiveSendPageSendsItsCountAndIntervalInTheirBytes() {
    MainEngineReceiveSendFragment page = (MainEngineReceiveSendFragment) show(MainEngineReceiveSendFragment.class, new Bundle());
    page.sendIdInput.setText("7E0");
    page.sendData1Input.setText("02");
    page.receiveIdLeftInput.setText("7E8");
    page.receiveIdRightInput.setText("7E8");
    // The frame interval is 300 ms, a three-digit value that must be sent whole.
    page.frameInput.setText("300");
    // A count of 300 is more than one byte can hold, as the highest one-byte value is 255, so the
    // page must refuse it.
    page.receiveCountInput.setText("300");
    // The size is taken first so the check below can show that nothing new was sent.
    int before = sent.size();
    page.sendButton.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(before, sent.size());
    assertEquals(app.getString(R.string.can_receive_send_tips_check_send_times), ShadowToast.getTextOfLatestToast());

    // 5 fits in one byte, so this second press sends a frame.
    page.receiveCountInput.setText("5");
    page.sendButton.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    byte[] frame = sent.get(sent.size() - 1).getByteArray("cmd");
    // the one frame's last two bytes: its interval, 300 ms
    assertEquals("012C", ByteHexHelper.bytesToHexString(Arrays.copyOfRange(frame, frame.length - 2, frame.length)));
  }

  @Test
  public void theClearButtonOfAnEditableDropDownConditionEmptiesItsField() {
    DiagnoseSession.getInstance().vehicleInfo = new VehicleInfo2(); // the running session's vehicle
    BasicSaveAndQueryWithConditionBean.BasicConditionBean garage = new BasicSaveAndQueryWithConditionBean.BasicConditionBean();
    garage.sn = 1;
    garage.title = "Garage";
    garage.conditionAtt = 0x4; // typed or picked from its choices
    garage.arrItem = new ArrayList<>(Arrays.asList("North", "South"));
    BasicSaveAndQueryWithConditionBean data = new BasicSaveAndQueryWithConditionBean();
    data.title = "Coding";
    data.subType = 1;
    data.dataType = 1;
    data.functionType = 1;
    data.arrCondition = new ArrayList<>(Arrays.asList(garage));
    data.arrOnlineCondition = new ArrayList<>();
    Bundle args = new Bundle();
    args.putSerializable("ConditionData", data);
    // The page is built from the serialized condition data under "ConditionData", with one
    // condition, the garage field.
    DataSaveAndSearchFragment page = (DataSaveAndSearchFragment) show(DataSaveAndSearchFragment.class, args);
    ListDropDownEditText field = null;
    // Any ListDropDownEditText among the condition views is kept, the last one if there are
    // several; with none, field stays null and the test fails at the focus request.
    for (View condition : page.localConditionViews) {
      if (condition instanceof ListDropDownEditText) {
        field = (ListDropDownEditText) condition;
      }
    }
    // The field gets both focus and text before the check that its right-hand drawable, the clear
    // button, is present.
    field.requestFocus();
    field.setText("North");
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(field.getCompoundDrawables()[2] != null);

    // a tap on the clear button at the field's right end
    float x = field.getWidth() - field.getPaddingRight() - 1;
    long now = SystemClock.uptimeMillis();
    // A down and an up at the same point and time make a tap, and the clear button must empty the
    // field on it.
    field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
    field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    assertEquals("", field.getText().toString());
  }
}
