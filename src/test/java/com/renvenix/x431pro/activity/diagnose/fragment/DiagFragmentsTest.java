/*
 * Checks two rules in the diagnose fragments that reports and uploads rely on. The emission check
 * reads readiness monitors from the shared list in DiagnoseProcessInfoUtil, which the ready helper
 * fills from abbreviation and value pairs; the tests vary the lamp state and the monitor values.
 * The report list's mergeRecords must add only records older than the last one shown. The shared
 * readiness list is cleared after each test.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.maintain.station.CloudReport;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.AbbreviationBean;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the diagnose pages that reports and uploads rely on. */
@RunWith(RobolectricTestRunner.class)
public class DiagFragmentsTest {

  @After
  public void tearDown() {
    // The readiness list belongs to a singleton that lives across tests, so it is emptied to keep
    // one test's monitors from reaching the next.
    DiagnoseProcessInfoUtil.getInstance().getArEP_ReadyData().clear();
  }

  /**
   * Arguments come in pairs, abbreviation then value; an odd count would read past the end of the
   * array.
   */
  private static void ready(String... abbreviationValuePairs) {
    List<AbbreviationBean> list = DiagnoseProcessInfoUtil.getInstance().getArEP_ReadyData();
    list.clear();
    for (int i = 0; i < abbreviationValuePairs.length; i += 2) {
      AbbreviationBean bean = new AbbreviationBean();
      bean.abbreviation = abbreviationValuePairs[i];
      bean.value = abbreviationValuePairs[i + 1];
      list.add(bean);
    }
  }

  @Test
  public void emissionCheckPassesWithTheLampOffAndAtMostTwoOfFourMonitorsUnready() {
    // Two of the four monitors read "2" and two read "0", so with the lamp off the check passes;
    // the "unknown" entry does not count as a monitor.
    ready("Cata", "2", "O2s", "2", "Ho2s", "0", "Egr_vvt", "0", "unknown", "2");
    // The argument is the fault lamp state: 0 is off and 1 is on, and a lamp that is on fails the
    // check whatever the monitors show.
    assertTrue(EmissionCheckResultFragment.isCheckQualified(0));
    assertFalse("the fault lamp is on", EmissionCheckResultFragment.isCheckQualified(1));

    // Cata, O2s and Ho2s read "2" here, three of four, one more than the check allows.
    ready("Cata", "2", "O2s", "2", "Ho2s", "2", "Egr_vvt", "0");
    assertFalse("three monitors unready", EmissionCheckResultFragment.isCheckQualified(0));

    // Ho2s is missing, so the check fails even though every monitor that did report reads "0".
    ready("Cata", "0", "O2s", "0", "Egr_vvt", "0");
    assertFalse("only three of the four monitors reported", EmissionCheckResultFragment.isCheckQualified(0));
  }

  private static CloudReport report(String recDate) {
    CloudReport r = new CloudReport();
    r.rec_date = recDate;
    return r;
  }

  @Test
  public void nextReportPageAddsOnlyRecordsOlderThanTheLastShown() {
    ReportListFragment fragment = new ReportListFragment();
    // Dates are epoch-second strings, newest first, in the order the server sends them.
    List<CloudReport> first = new ArrayList<>(Arrays.asList(report("1700000300"), report("1700000200")));
    fragment.mergeRecords(first);
    // The first merge keeps the given list object as the record list, not a copy, so both
    // references are the same object.
    assertSame(first, fragment.recordList);

    // The server's next page repeats the record already shown, then goes on with older ones.
    fragment.mergeRecords(Arrays.asList(report("1700000200"), report("1700000100"), report("1700000050")));
    List<String> dates = new ArrayList<>();
    for (CloudReport r : fragment.recordList) {
      dates.add(r.getRec_date());
    }
    // Worked through: 300 and 200 were shown; the next page's 200 is dropped as not older than the
    // last shown, while 100 and 50 are added after it.
    assertEquals(Arrays.asList("1700000300", "1700000200", "1700000100", "1700000050"), dates);
  }
}
