/*
 * Three tests built on DiagnosisRun. The first replays a hand-written recording file frame by
 * frame and leaves on back. The second saves a sample with one stream, edits its maximum on the
 * sample screen, and reloads the file to check the stored ranges. The third records two data
 * streams for three seconds during a diagnosis against a VciStandin, leaves, opens the newest
 * recording from the report screen's playback list, and checks that its frames match the values
 * shown while recording.
 */
package com.renvenix.x431pro.activity.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import app.diagnose.session.DiagnoseSession;
import app.util2.DataStreamCache;
import com.renvenix.diagnosemodule.bean.BasicSampleDataStreamBean;
import app.util2.ClientConfig;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.HomeTilesTest;
import com.renvenix.x431pro.activity.data.fragment.PlayBackFragment;
import com.renvenix.x431pro.activity.diagnose.DiagnosisRun;
import com.renvenix.x431pro.activity.diagnose.fragment.DataStreamSelectFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.DataStreamShowFragment;
import com.renvenix.x431pro.activity.mine.ModifySampleDSFragmentForSetting;
import com.renvenix.x431pro.activity.mine.replay.DiagnosisPlaybackFragment;
import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.vci.VciStandin;

/** Recording a diagnosis's data stream and replaying it, and changing the ranges of a saved sample. */
@RunWith(RobolectricTestRunner.class)
public class DataScreensTest extends DiagnosisRun {

  @Test
  public void aRecordingPlaysFrameByFrameToItsEndAndBackLeavesTheScreen() throws Exception {
    // isPlaying is static, so it is cleared before the screen is built, in case an earlier test
    // left it set.
    DiagnosisPlaybackFragment.isPlaying = false;
    File recording = new File(app.getCacheDir(), "rec1.txt");
    try (FileWriter out = new FileWriter(recording)) {
      // Three non-empty lines around one blank line. The progress check below expects 3 of 3
      // frames, so the blank line is not a frame.
      out.write("RPM 800\n\nRPM 1500\nRPM 2400\n");
    }
    Intent intent = new Intent(app, ReplayActivity.class).putExtra("report_name", recording.getPath())
        .putExtra("report_title", "Idle run").putExtra("sample_name", "not handed on");
    ReplayActivity screen = Robolectric.buildActivity(ReplayActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    DiagnosisPlaybackFragment page = (DiagnosisPlaybackFragment) screen.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
    assertEquals("RPM 800", page.frameText.getText().toString());
    // The sample_name extra is given to the screen but does not reach the fragment's arguments.
    assertFalse(page.getArguments().containsKey("sample_name"));

    page.playButton.performClick();
    // 1.6 s of fake time is enough to reach the third and last frame, and playing has stopped by
    // then.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
    assertEquals("RPM 2400", page.frameText.getText().toString());
    // The progress text is the playback_progress string formatted with the title, the current
    // frame (3) and the frame count (3).
    assertEquals(app.getString(R.string.playback_progress, "Idle run", 3, 3), page.progressText.getText().toString());
    assertFalse(DiagnosisPlaybackFragment.isPlaying);

    // Back returns true (consumed) and finishes the replay screen.
    assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    assertTrue(screen.isFinishing());
  }

  @Test
  public void theRangesTypedForASampleAreSavedWithIt() throws Exception {
    // A sample with one stream, Engine speed, ranging from 600 to 900 rpm.
    DataStreamCache.SampleFileInfo info = new DataStreamCache.SampleFileInfo();
    info.setSoftPackageid("TESTPKG_R");
    info.setCreateDate(3000L);
    info.setmSysNameID("ENGINE");
    info.setLanguage("EN");
    BasicSampleDataStreamBean rpm = new BasicSampleDataStreamBean();
    rpm.setId("1");
    rpm.setTitle("Engine speed");
    rpm.setUnit("rpm");
    rpm.setLeast_value(600);
    rpm.setMaximal_value(900);
    ArrayList<BasicSampleDataStreamBean> streams = new ArrayList<>();
    streams.add(rpm);
    info.setArSampleDataStream(streams);
    // The file is saved under "r_sample"; it is read back from SAMPLE_DIR + name + FILE_SUFFIX.
    assertTrue(DataStreamCache.saveSampleFile(info, "r_sample"));

    Intent intent = new Intent(app, ModifySimpleDSActivity.class).putExtra("sample_name", "r_sample");
    ModifySimpleDSActivity screen = Robolectric.buildActivity(ModifySimpleDSActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    ModifySampleDSFragmentForSetting page = (ModifySampleDSFragmentForSetting)
        screen.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
    ListView list = page.getView().findViewById(R.id.lv_sample_streams);
    View row = shownRow(list, 0);
    assertEquals("Engine speed", ((TextView) row.findViewById(R.id.tv_stream_title)).getText().toString());
    ((EditText) row.findViewById(R.id.et_stream_max)).setText("1000.5");
    page.getView().findViewById(R.id.btn_sample_save).performClick();

    DataStreamCache.SampleFileInfo saved = DataStreamCache.loadSampleFile(
        DataStreamCache.SAMPLE_DIR + "r_sample" + DataStreamCache.FILE_SUFFIX, "r_sample");
    assertEquals(1000.5, saved.getArSampleDataStream().get(0).getMaximal_value(), 0.001);
    assertEquals(600, saved.getArSampleDataStream().get(0).getLeast_value(), 0.001);
  }

  /** Recording on the data stream page of a diagnosis: each second's values while the record button is on. */
  @Test
  public void theRecordButtonRecordsTheDataStreamThatThePlaybackListPlaysBack() throws Exception {
    // The standin's port is passed to setUpTheDevice, and try-with-resources closes the standin
    // after the replay checks.
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      DataStreamSelectFragment select = openFunction(0, 1, DataStreamSelectFragment.class);
      // Selects the first two streams before confirming, so each recorded frame holds two values.
      tapRow(select.streamList, 0);
      tapRow(select.streamList, 1);
      bottomButton(R.string.common_confirm);
      DataStreamShowFragment stream = nextPage(select, DataStreamShowFragment.class);
      View record = HomeTilesTest.find(screen.getWindow().getDecorView(), R.string.btn_record);
      record.performClick();
      assertTrue(screen.getDiagnoseInfo().isDatastreamRecord());
      assertFalse(DiagnoseSession.getInstance().isDataCollecting()); // a plain diagnosis stays one
      List<String> shown = new ArrayList<>();
      // One reading per fake second, three in all. The first row's value is kept each second so
      // the replayed frames can be compared with it.
      for (int second = 0; second < 3; second++) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the engine reads the values again
        shown.add(stream.adapter.getItem(0).getValue());
      }
      record.performClick();
      assertFalse(screen.getDiagnoseInfo().isDatastreamRecord());
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // stopped: not recorded

      leaveTheDiagnosis();
      // The reports from the home screen: the feedback button, then its screen's report button.
      ((HomePageActivityNew) main.getCurrentChild()).feedbackButton.getItemLayout().performClick();
      shadowOf(Looper.getMainLooper()).idle();
      // a second tap of the same menu within 1.5 s (kept statically, also between tests) is dropped: mark the last one as made elsewhere
      ClientConfig.isFastDoubleClick(0, -1);
      HomeTilesTest.find(main.getCurrentChild().getWindow().getDecorView(), R.drawable.select_right_top_btn_report).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      ReportActivity reports = (ReportActivity) main.getCurrentChild();
      reports.playbackButton.performClick();
      shadowOf(Looper.getMainLooper()).idle();
      // The playback page is whichever fragment the pager shows after the playback button is
      // tapped.
      PlayBackFragment playback = (PlayBackFragment) reports.fragments.get(reports.pager.getCurrentItem());
      // The newest recording is at index 0, and its name starts with "BENZ_".
      int newest = 0;
      assertTrue(playback.records.get(newest).getName().startsWith("BENZ_"));
      tapRow(playback.listView, newest);
      Intent replay = shadowOf(reports).getNextStartedActivity();
      ReplayActivity replaying = Robolectric.buildActivity(ReplayActivity.class, replay).setup().get();
      shadowOf(Looper.getMainLooper()).idle();
      DiagnosisPlaybackFragment player = (DiagnosisPlaybackFragment) replaying.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
      // Three frames match the three recorded seconds; the second idled after stopping added none.
      assertEquals(3, player.frames.size());
      // A frame reads "title value unit", with streams joined by " | ".
      assertTrue(player.frameText.getText().toString().startsWith("Engine speed " + shown.get(0) + " rpm | Coolant temperature "));
      player.playButton.performClick();
      // 1.2 s of play reaches the third frame, which must hold the value read in the third second.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
      assertTrue(player.frameText.getText().toString().startsWith("Engine speed " + shown.get(2) + " rpm | "));
    }
  }
}
