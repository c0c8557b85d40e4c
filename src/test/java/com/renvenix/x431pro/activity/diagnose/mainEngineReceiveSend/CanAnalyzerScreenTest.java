package com.renvenix.x431pro.activity.diagnose.mainEngineReceiveSend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.widget.RadioButton;
import app.can.analyzer.filter.CanFrameRecord;
import app.can.analyzer.filter.SwitchState;
import app.core.common.prefs.PreferenceHelper;
import app.core.device.DeviceManager;
import app.diagnose.session.DiagnoseSession;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.FileSelectDialog;
import app.util.FileUtil;
import app.home.HomePresenter;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431.diag.ShadowLocalActivityManager;
import com.renvenix.x431pro.activity.SecondaryHomePageActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.vci.VciStandin;

/** The CAN analyzer screen, opened from the home screen's tile inside the diagnosis screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class CanAnalyzerScreenTest {
  private final Context app = RuntimeEnvironment.getApplication();
  private ActivityController<DiagnoseActivity> controller;

  /** Leaving the screen gives the device link's frames back (the analyzer stops listening); the link is dropped. */
  @After
  public void leave() {
    if (controller != null) {
      controller.pause().stop().destroy();
    }
    DeviceManager.getInstance().closeConnection();
    DiagnoseConstants.driviceConnStatus = false;
  }

  private CanAnalyzerFragment openFromHome(String serialNo, int vciPort) {
    return (CanAnalyzerFragment) openFromHome(serialNo, vciPort, true);
  }

  /** Opens the analyzer (full, or the simple one) with the device setting pointing at the VCI on vciPort; an empty serial number links nothing. */
  private Fragment openFromHome(String serialNo, int vciPort, boolean full) {
    DeviceManager.getInstance().closeConnection();
    DiagnoseConstants.driviceConnStatus = false;
    PreferenceHelper.getInstance(app).putBoolean("is_need_can_analyzer", full);
    PreferenceHelper.getInstance(app).putString("serialNo", serialNo);
    PreferenceHelper.getInstance(app).putString("vci_host", "127.0.0.1");
    PreferenceHelper.getInstance(app).putInt("vci_port", vciPort);
    SecondaryHomePageActivity home = Robolectric.buildActivity(SecondaryHomePageActivity.class).setup().get();
    new HomePresenter(home).openCanAnalyzer();
    Intent intent = shadowOf(home).getNextStartedActivity();
    assertEquals(DiagnoseActivity.class.getName(), intent.getComponent().getClassName());

    controller = Robolectric.buildActivity(DiagnoseActivity.class, intent).setup();
    DiagnoseActivity screen = controller.get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    Fragment shown = screen.getFragmentManager().findFragmentByTag(DiagnoseSession.getInstance().getCurrentFragmentName());
    assertTrue(String.valueOf(shown), full ? shown instanceof CanAnalyzerFragment : shown instanceof CanAnalyzerFragmentSimple);
    return shown;
  }

  @Test
  public void theTileOpensTheAnalyzerWithItsThreePagesAndAChannelNeedsTheDevice() {
    CanAnalyzerFragment page = openFromHome("", 0);
    assertNotNull(page.settingView);
    assertEquals(3, page.viewPager.getAdapter().getCount());

    page.settingView.findViewById(R.id.radiogroup_chi_state_open).performClick();
    assertEquals(app.getString(R.string.can_analyzer_device_not_connect), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void framesTheDeviceReportsWhileListeningReachTheBusPage() {
    CanAnalyzerFragment page = openFromHome("", 0);
    page.listening = true;
    // reply 800908 (characters 14..19) on channel I (characters 20..21 = 00): one frame of 0x12 bytes,
    // extended id 18DAF110, data 0641050000000000: one extended frame, id 18DAF110, data 0641050000000000
    String reply = "55AAF0F8001400" + "800908" + "0000" + "1208000003E818DAF1100641050000000000";
    page.handler.handleMessage(Message.obtain(page.handler, 5, reply));
    assertEquals(1, page.busView.messages.size());
    assertEquals("18DAF110", page.busView.messages.get(0).getCanId());
    assertEquals("0641050000000000", page.busView.messages.get(0).getData());
  }

  /** Lets the device link's threads and the screen's looper run until done holds, for at most ms. */
  private static boolean await(BooleanSupplier done, int ms) throws InterruptedException {
    for (int waited = 0; waited < ms && !done.getAsBoolean(); waited += 50) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
    return done.getAsBoolean();
  }

  /**
   * The analyzer opened with a serial number stored: it links the VCI itself, and once the device took the
   * rate, the waiting ends; then channel 1 is switched open.
   */
  private CanAnalyzerFragment linkedWithChannelOneOpen(int vciPort) throws InterruptedException {
    CanAnalyzerFragment page = openFromHome("98765", vciPort);
    assertTrue("smart link ready", await(() -> page.smartLinkReady, 30000));
    assertTrue("still waiting", await(() -> !DialogUtils.isLoadingShowing(), 30000));
    assertTrue(DiagnoseConstants.driviceConnStatus);
    page.settingView.findViewById(R.id.radiogroup_chi_state_open).performClick();
    assertTrue(await(() -> page.settingView.getChiSettingParams().getSwitchState() == SwitchState.OPEN, 30000));
    assertTrue(page.settingView.getChiSettingParams().isPinFlag());
    return page;
  }

  /** Types frames into the table of the edit page, ticks them all and sends them; the ids that came back. */
  private static List<String> sendAndReceive(CanAnalyzerFragment page, String... frames) throws InterruptedException {
    page.viewPager.setCurrentItem(1);
    CanAnalyzerDditMessageView edit = page.messageView;
    edit.adapter.getMessages().clear();
    for (int i = 0; i < frames.length; i += 2) {
      edit.sendIdEdit.setText(frames[i]);
      edit.dataEdit.setText(frames[i + 1]);
      edit.addToTableButton.performClick();
    }
    edit.allCheckBox.setChecked(false);
    edit.allCheckBox.setChecked(true);
    int before = received(page).size();
    edit.startButton.performClick();
    page.viewPager.setCurrentItem(2);
    await(() -> false, 100 * frames.length + 500);
    List<String> ids = received(page);
    return ids.subList(before, ids.size());
  }

  /**
   * Each change of the filter fields sets the channel up again; once the last one has reached the device,
   * of the frames 7DF, 7E8 and 7EA only the expected ones come back.
   */
  private static void assertFilterPasses(CanAnalyzerFragment page, String... expected) throws InterruptedException {
    await(() -> page.settingView.getChiSettingParams().isPinFlag(), 30000);
    List<String> got = null;
    for (int i = 0; i < 4 && !Arrays.asList(expected).equals(got); i++) {
      got = sendAndReceive(page, "7DF", "02", "7E8", "03", "7EA", "04");
    }
    assertEquals(Arrays.asList(expected), got);
  }

  private static List<String> received(CanAnalyzerFragment page) {
    List<String> ids = new ArrayList<>();
    for (CanFrameRecord record : page.busView.messages) {
      if (record.getDirection() == 2) {
        ids.add(record.getCanId());
      }
    }
    return ids;
  }

  @Test
  public void theAnalyzerLinksTheVciItselfOpensChannelOneAndTheFramesSentComeBack() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      CanAnalyzerFragment page = linkedWithChannelOneOpen(vci.getPort());
      // the device took the link's rate (4019)
      assertFalse(ShadowToast.showedToast(app.getString(R.string.can_analyzer_set_baud_rate_failed)));
      page.viewPager.setCurrentItem(1);
      CanAnalyzerDditMessageView edit = page.messageView;
      assertNotNull("the edit page sends", edit.startButton);
      edit.sendIdEdit.setText("7G0");
      edit.addToTableButton.performClick();
      assertEquals(app.getString(R.string.can_receive_send_tips_check_can_id), ShadowToast.getTextOfLatestToast());
      assertTrue(edit.adapter.getMessages().isEmpty());

      assertEquals(Arrays.asList("000007E8", "18DAF110"), sendAndReceive(page, "7e8", "0641", "18DAF110", "02010D"));
      assertEquals(4, page.busView.messages.size());
    }
  }

  @Test
  public void theSimpleAnalyzerStopsWaitingOnceTheDeviceTookTheRate() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      CanAnalyzerFragmentSimple page = (CanAnalyzerFragmentSimple) openFromHome("98765", vci.getPort(), false);
      assertTrue("still waiting", await(() -> page.smartLinkJumpOk && !DialogUtils.isLoadingShowing(), 30000));
      assertNull("timed out", page.tipDialog);
    }
  }

  @Test
  public void aSavedCaptureLoadsIntoTheSimpleAnalyzersListWhileTheListIsLaidOut() throws Exception {
    CanAnalyzerBusMessageSimpleView bus = ((CanAnalyzerFragmentSimple) openFromHome("", 0, false)).busMessageView;
    List<CanFrameRecord> saved = new ArrayList<>();
    for (int i = 0; i < 25; i++) {
      CanFrameRecord frame = new CanFrameRecord();
      frame.setDirection(2);
      frame.setTime(1000 + i);
      frame.setFrameType(1);
      frame.setCanId("000007E8");
      frame.setData("0641");
      saved.add(frame);
    }
    loadCapture(bus, saved);
    // the file is read on its own thread; the list is laid out meanwhile (as on any change of the screen)
    bus.listView.layout(0, 0, bus.listView.getWidth() + 1, bus.listView.getHeight() + 1);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(25, bus.adapter.getCount());
    assertEquals("000007E8", bus.messages.get(24).getCanId());
    new File(bus.tableDirectory, "capture.txt").delete();
  }

  @Test
  public void aSavedFrameWithoutDataKeepsItsOwnLineWhenTheCaptureLoads() throws Exception {
    CanAnalyzerBusMessageSimpleView bus = ((CanAnalyzerFragmentSimple) openFromHome("", 0, false)).busMessageView;
    List<CanFrameRecord> saved = new ArrayList<>();
    for (String data : new String[] {"0641", "", "0642"}) {
      CanFrameRecord frame = new CanFrameRecord();
      frame.setDirection(2);
      frame.setFrameType(1);
      frame.setCanId("000007E8");
      frame.setData(data);
      saved.add(frame);
    }
    loadCapture(bus, saved);
    shadowOf(Looper.getMainLooper()).idle();
    new File(bus.tableDirectory, "capture.txt").delete();
    assertEquals(3, bus.messages.size());
    assertEquals("", bus.messages.get(1).getData());
    assertEquals("0642", bus.messages.get(2).getData());
  }

  /** Saves the frames as the capture file and picks it in the bus view's file list, then waits until the view's reader
   * thread has handed the frames to the view (which the main looper then takes). */
  private static void loadCapture(CanAnalyzerBusMessageSimpleView bus, List<CanFrameRecord> saved) throws InterruptedException {
    new File(bus.tableDirectory).mkdirs();
    FileUtil.writeToFile(bus.buildExportText(saved, true), bus.tableDirectory + "/capture.txt", false);
    bus.openTableSelector();
    ((FileSelectDialog) ShadowDialog.getLatestDialog()).listView.performItemClick(null, 0, 0);
    for (int waited = 0; waited < 5000 && !bus.handler.hasMessages(2); waited += 50) {
      Thread.sleep(50);
    }
  }

  @Test
  public void theChannelsFilterLetsOnlyMatchingFramesThrough() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      CanAnalyzerFragment page = linkedWithChannelOneOpen(vci.getPort());
      CanAnalyzerSettingFilterSelector filter = page.settingView.ch1FilterSelector;
      filter.firstIdEdit.setText("7E8");
      assertFilterPasses(page, "000007E8");

      ((RadioButton) filter.findViewById(R.id.rb_filter_range)).setChecked(true);
      filter.firstIdEdit.setText("7DF");
      filter.secondIdEdit.setText("7E8");
      assertFilterPasses(page, "000007DF", "000007E8");

      ((RadioButton) filter.findViewById(R.id.rb_filter_mask)).setChecked(true);
      filter.firstIdEdit.setText("7E0");
      filter.secondIdEdit.setText("7F0");
      assertFilterPasses(page, "000007E8", "000007EA");
    }
  }
}
