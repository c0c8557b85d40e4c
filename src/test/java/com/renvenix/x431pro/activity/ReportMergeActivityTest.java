/*
 * Checks that two diagnose reports of one VIN merge into a single comparison report. The test
 * hands both reports to ReportMergeActivity.startMerge on a bare host activity, takes the intent
 * it started, and builds the merge screen from that intent itself. After the main looper has run
 * the queued work, it reads the report held by the shown ReportMergeShowFragment and compares its
 * type and merged JSON with a fixed expected string.
 */
package com.renvenix.x431pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import app.adas.model.DiagnoseReport;
import com.renvenix.x431pro.activity.diagnose.ReportMergeShowFragment;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Two reports of one car, before and after repair, merged into one comparison report. */
@RunWith(RobolectricTestRunner.class)
public class ReportMergeActivityTest {

  /**
   * Builds a type-1 report with a fixed VIN. Only the time and the JSON differ between callers.
   * The JSON is set on the public dataStrJson field, not through a setter.
   */
  private static DiagnoseReport report(String time, String json) {
    DiagnoseReport report = new DiagnoseReport();
    report.setType(1);
    report.setStrCarVin("LSVAU2180N2183294");
    report.setStrTime(time);
    report.dataStrJson = json;
    return report;
  }

  @Test
  public void mergingTwoReportsListsEachCodeOnceWithTheReportsThatHoldIt() {
    // The newer report has P0301 and P0171 under ENG, plus an ABS system with no codes and no
    // "version" key. In the expected output, ABS comes out with version "".
    DiagnoseReport after = report("2026/12/16 10:00:00", "{\"items\":[{\"id\":\"ENG\",\"name\":\"Engine\",\"version\":\"1\","
        + "\"children\":[{\"id\":\"P0301\",\"name\":\"Misfire\"},{\"id\":\"P0171\",\"name\":\"Lean\"}]},"
        + "{\"id\":\"ABS\",\"name\":\"ABS\",\"children\":[]}]}");
    DiagnoseReport before = report("2026/12/16 09:00:00", "{\"items\":[{\"id\":\"ENG\",\"name\":\"Engine\",\"version\":\"1\","
        + "\"children\":[{\"id\":\"P0301\",\"name\":\"Misfire\"},{\"id\":\"P0420\",\"name\":\"Catalyst\"}]}]}");
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    // The newer report is passed first. The expected JSON still leads with the older report's
    // codes, so the list order does not decide the merged order.
    ReportMergeActivity.startMerge(host, Arrays.asList(after, before));
    // Robolectric only records started activities, so the screen is built by hand from the
    // captured intent.
    Intent intent = shadowOf(host).getNextStartedActivity();
    ReportMergeActivity screen = Robolectric.buildActivity(ReportMergeActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();

    ReportMergeShowFragment page = (ReportMergeShowFragment)
        screen.getFragmentManager().findFragmentByTag(ReportMergeShowFragment.class.getName());
    assertNotNull(page.reportInfo);
    // The merged report has type 11, while both inputs have type 1.
    assertEquals(11, page.reportInfo.getType());
    // older report's codes first (index = in the older, total = in the newer), then the newer's new code,
    // then the system with no codes
    assertEquals("[{\"groups\":[{\"name\":\"Misfire\",\"index\":1,\"total\":1,\"label\":\"P0301\"},"
        + "{\"name\":\"Catalyst\",\"index\":1,\"total\":0,\"label\":\"P0420\"}],\"title\":\"ENG\",\"code\":\"Engine\",\"version\":\"1\"},"
        + "{\"groups\":[{\"name\":\"Lean\",\"index\":0,\"total\":1,\"label\":\"P0171\"}],\"title\":\"ENG\",\"code\":\"Engine\",\"version\":\"1\"},"
        + "{\"groups\":[],\"title\":\"ABS\",\"code\":\"ABS\",\"version\":\"\"}]", page.reportInfo.strMergedJson);
  }
}
