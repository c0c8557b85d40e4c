/*
 * One test builds the report page from a JSON string passed in the "reportInfo" argument, checks
 * that one row is made for each system and that the VIN is shown, then taps save. The save tap
 * only starts ReportIntentService, so the test runs that service's onHandleIntent itself and then
 * checks that the PDF was written and the success toast shown.
 */
package com.renvenix.x431pro.activity.diagnose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import com.renvenix.x431.diag.R;
import com.renvenix.x431.diag.ShadowLocalActivityManager;
import com.renvenix.x431pro.activity.pdf.ReportIntentService;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The vehicle test (HaoMo) report: shown from the diagnosis's JSON, and saved as a PDF. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class HaoMoReportShowFragmentTest {

  @Test
  public void theTestReportShowsItsSystemsAndIsSavedAsPdf() {
    DiagnoseActivity activity = Robolectric.buildActivity(DiagnoseActivity.class).setup().get();
    Bundle args = new Bundle();
    // The JSON lists two systems, Radar with one failed item and its fault code, and Camera with
    // one passing item.
    args.putString("reportInfo", "{\"vehicleInfo\":{\"reportNumber\":\"HM0042\",\"testTime\":\"2026-12-16 10:00\","
        + "\"vehicleType\":\"Sedan\",\"meliageValue\":\"1200\",\"vin\":\"LSVAU2180N2183294\"},\"systems\":["
        + "{\"sys_name\":\"Radar\",\"Result\":[{\"item_name\":\"Front radar\",\"state\":\"fail\",\"is_fault_code\":true,"
        + "\"fault_codes\":[{\"code\":\"U0235\",\"description\":\"Lost communication\"}]}]},"
        + "{\"sys_name\":\"Camera\",\"Result\":[{\"item_name\":\"Front camera\",\"state\":\"pass\"}]}]}");
    HaoMoReportShowFragment page = new HaoMoReportShowFragment();
    page.setArguments(args);
    activity.addFragment(page, "HaoMoReport", false);
    shadowOf(Looper.getMainLooper()).idle();
    // Two entries in "systems" give two rows in the result container.
    assertEquals(2, page.testResultContainer.getChildCount());
    assertTrue(page.vinView.getText().toString().contains("LSVAU2180N2183294"));
    // The report path is known once the page is shown; an old file there is deleted so that the
    // size check below proves this save wrote it.
    File pdf = new File(page.reportFilePath);
    pdf.delete();

    org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 51200, 25600, 25600); // 100 MB free
    app.util2.AppUtils.isFastClick(500L, 0);
    page.bottomLayout.getChildAt(0).performClick(); // save
    app.util2.AppUtils.isFastClick(500L, -1); // the shared guard keeps no recent tap for the next test
    // The shadow records the service intent the save tap started, and that intent is handled
    // directly here on the test thread.
    Intent save = shadowOf(activity).getNextStartedService();
    Robolectric.buildIntentService(ReportIntentService.class, save).create().get().onHandleIntent(save);
    // Idling lets the toast that follows the save be shown before it is read.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(pdf.length() > 0);
    assertEquals(activity.getString(R.string.diagnose_report_saved_success), ShadowToast.getTextOfLatestToast());
  }
}
