package com.renvenix.x431pro.activity.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import app.util2.DataStreamCache;
import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicSampleDataStreamBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.data.fragment.PlayBackFragment;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseDataStreamShowingFragment;
import com.renvenix.x431pro.activity.mine.ModifySampleDSFragmentForSetting;
import com.renvenix.x431pro.activity.mine.replay.DiagnosisPlaybackFragment;
import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Replaying a recorded data stream, and changing the ranges of a saved sample. */
@RunWith(RobolectricTestRunner.class)
public class DataScreensTest {
  private final Context app = RuntimeEnvironment.getApplication();

  @Test
  public void aRecordingPlaysFrameByFrameToItsEndAndBackLeavesTheScreen() throws Exception {
    DiagnosisPlaybackFragment.isPlaying = false;
    File recording = new File(app.getCacheDir(), "rec1.txt");
    try (FileWriter out = new FileWriter(recording)) {
      out.write("RPM 800\n\nRPM 1500\nRPM 2400\n");
    }
    Intent intent = new Intent(app, ReplayActivity.class).putExtra("report_name", recording.getPath())
        .putExtra("report_title", "Idle run").putExtra("sample_name", "not handed on");
    ReplayActivity screen = Robolectric.buildActivity(ReplayActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    DiagnosisPlaybackFragment page = (DiagnosisPlaybackFragment) screen.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
    assertEquals("RPM 800", page.frameText.getText().toString());
    assertFalse(page.getArguments().containsKey("sample_name"));

    page.playButton.performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
    assertEquals("RPM 2400", page.frameText.getText().toString());
    assertEquals(app.getString(R.string.playback_progress, "Idle run", 3, 3), page.progressText.getText().toString());
    assertFalse(DiagnosisPlaybackFragment.isPlaying);

    assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    assertTrue(screen.isFinishing());
  }

  @Test
  public void theRangesTypedForASampleAreSavedWithIt() {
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
    assertTrue(DataStreamCache.saveSampleFile(info, "r_sample"));

    Intent intent = new Intent(app, ModifySimpleDSActivity.class).putExtra("sample_name", "r_sample");
    ModifySimpleDSActivity screen = Robolectric.buildActivity(ModifySimpleDSActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    ModifySampleDSFragmentForSetting page = (ModifySampleDSFragmentForSetting)
        screen.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
    ListView list = page.getView().findViewById(R.id.lv_sample_streams);
    android.view.View row = list.getAdapter().getView(0, null, list);
    assertEquals("Engine speed", ((TextView) row.findViewById(R.id.tv_stream_title)).getText().toString());
    ((EditText) row.findViewById(R.id.et_stream_max)).setText("1000.5");
    page.getView().findViewById(R.id.btn_sample_save).performClick();

    DataStreamCache.SampleFileInfo saved = DataStreamCache.loadSampleFile(
        DataStreamCache.SAMPLE_DIR + "r_sample" + DataStreamCache.FILE_SUFFIX, "r_sample");
    assertEquals(1000.5, saved.getArSampleDataStream().get(0).getMaximal_value(), 0.001);
    assertEquals(600, saved.getArSampleDataStream().get(0).getLeast_value(), 0.001);
  }

  /** A data stream page as the diagnosis shows it (the diagnosis brings its concrete page). */
  public static class StreamPage extends BaseDataStreamShowingFragment {
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return new FrameLayout(getActivity());
    }
  }

  private static ArrayList<BasicDataStreamBean> values(String rpm, String coolant) {
    ArrayList<BasicDataStreamBean> items = new ArrayList<>();
    for (String[] item : new String[][] {{"Engine speed", rpm, "rpm"}, {"Coolant temperature", coolant, "C"}}) {
      BasicDataStreamBean bean = new BasicDataStreamBean();
      bean.setTitle(item[0]);
      bean.value = item[1];
      bean.setUnit(item[2]);
      items.add(bean);
    }
    return items;
  }

  private static View recordButton(View view) {
    if (Integer.valueOf(R.string.btn_record).equals(view.getTag(R.id.view_tag_menu))) {
      return view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      View found = recordButton(((ViewGroup) view).getChildAt(i));
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  @Test
  public void theRecordButtonRecordsTheDataStreamThatThePlaybackListPlaysBack() throws Exception {
    DiagnoseActivity diagnosis = Robolectric.buildActivity(DiagnoseActivity.class).setup().get();
    diagnosis.getDiagnoseInfo().setSoftPackageid("BENZ");
    StreamPage page = new StreamPage();
    diagnosis.getFragmentManager().beginTransaction().add(R.id.layout_fragment_contanier, page).commit();
    shadowOf(Looper.getMainLooper()).idle();
    page.onDataStream(values("700", "40"), null); // not recording yet
    View record = recordButton(diagnosis.getWindow().getDecorView());
    record.performClick();
    assertTrue(diagnosis.getDiagnoseInfo().isDatastreamRecord());
    page.onDataStream(values("800", "85"), null);
    page.onDataStream(values("2400", "90"), null);
    record.performClick();
    assertFalse(diagnosis.getDiagnoseInfo().isDatastreamRecord());
    page.onDataStream(values("900", "91"), null); // stopped

    ReportActivity reports = Robolectric.buildActivity(ReportActivity.class).setup().get();
    reports.playbackButton.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    PlayBackFragment playback = (PlayBackFragment) reports.fragments.get(reports.pager.getCurrentItem());
    int newest = 0;
    assertTrue(playback.records.get(newest).getName().startsWith("BENZ_"));
    playback.listView.performItemClick(null, newest, 0);
    Intent replay = shadowOf(reports).getNextStartedActivity();
    ReplayActivity screen = Robolectric.buildActivity(ReplayActivity.class, replay).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    DiagnosisPlaybackFragment player = (DiagnosisPlaybackFragment) screen.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
    assertEquals(2, player.frames.size());
    assertEquals("Engine speed 800 rpm | Coolant temperature 85 C", player.frameText.getText().toString());
    player.playButton.performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    assertEquals("Engine speed 2400 rpm | Coolant temperature 90 C", player.frameText.getText().toString());
  }
}
