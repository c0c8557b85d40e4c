/*
 * Drives the report screen in four cases. A locally built report whose PDF exists is shown, and
 * sharing passes that PDF path on. A web remote report built from intent extras is written as a
 * named PDF and saved with its systems. parseSystemStatusList stops at the first malformed system.
 * With the US report flag set, start opens the US screen, which saves the PDF through
 * ReportIntentService and then opens the PDF viewer. The two public static helpers let other tests
 * wait for the report page and save it.
 */
package com.renvenix.x431pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.adas.model.DiagnoseReport;
import app.core.vehicle.info.VehicleInfo2;
import app.diag.session.DiagReportUtils;
import app.util2.AppUtils;
import app.util2.PathUtils;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.ReportShowFragment;
import com.renvenix.x431pro.activity.info.PdfSearchActivity;
import com.renvenix.x431pro.activity.pdf.ReportIntentService;
import com.renvenix.x431pro.activity.share.ShareActivity;
import java.io.File;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The report screen: the report just made, a web remote report built from its JSON, and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class ReportShowActivityTest {
  private final Context app = RuntimeEnvironment.getApplication();

  /** The report page once it is shown, or null. */
  public static ReportShowFragment waitForReport(Activity activity) throws InterruptedException {
    // Waits until the fragment tagged ReportShow exists and has a view. The lookup below repeats
    // the same check, so the result is null rather than a bad cast if the wait ended without the
    // page.
    HomeTilesTest.await(() -> activity.getFragmentManager().findFragmentByTag("ReportShow") != null
        && activity.getFragmentManager().findFragmentByTag("ReportShow").getView() != null);
    Fragment shown = activity.getFragmentManager().findFragmentByTag("ReportShow");
    return shown != null && shown.getView() != null ? (ReportShowFragment) shown : null;
  }

  /** Taps the page's save button (with 100 MB free) and runs the report service it starts: the PDF is written. */
  public static void saveAsPdf(Activity screen, ReportShowFragment page) {
    // ShadowStatFs uses 4096-byte blocks. So 25600 available blocks × 4096 = 104,857,600 bytes
    // (100 MB free), out of 51200 blocks (200 MB) in total.
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 51200, 25600, 25600);
    AppUtils.isFastClick(0L, -1); // the shared guard keeps no tap of the report before
    ViewGroup buttons = page.getView().findViewById(R.id.bottom_layout);
    // Clicks every child of bottom_layout whose subtree shows the save text; the loop does not
    // stop at the first match.
    for (int i = 0; i < buttons.getChildCount(); i++) {
      if (hasText(buttons.getChildAt(i), screen.getString(R.string.print_save_txt))) {
        buttons.getChildAt(i).performClick();
      }
    }
    Intent save;
    // Skips any other started services until the ReportIntentService intent turns up. If none was
    // started, the loop reaches a null intent and the test fails with an exception.
    do {
      save = shadowOf(screen).getNextStartedService();
    } while (!save.getComponent().getClassName().equals(ReportIntentService.class.getName()));
    // Robolectric does not run started services, so the service is built and its onHandleIntent is
    // called on this thread. The idle afterwards runs whatever it posted to the main thread.
    Robolectric.buildIntentService(ReportIntentService.class, save).create().get().onHandleIntent(save);
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Depth-first search: true if this view, or any view below it, is a TextView whose text equals
   * the given string exactly.
   */
  private static boolean hasText(View view, String text) {
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
      return true;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      if (hasText(((ViewGroup) view).getChildAt(i), text)) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void theReportJustMadeOpensOnTheReportScreenAndIsShared() throws Exception {
    DiagnoseReport report = DiagReportUtils.buildReport(app, null, null, 1, null);
    String pdf = new File(app.getCacheDir(), "local_report.pdf").getPath();
    report.setPdfFileName(pdf);
    // The PDF must exist before the screen opens, because sharing passes its path on;
    // blockingFirst waits for createPdf to finish.
    assertTrue(DiagReportUtils.createPdf(app, report).blockingFirst());

    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    ReportShowActivity.start(host);
    Intent intent = shadowOf(host).getNextStartedActivity();
    ReportShowActivity screen = Robolectric.buildActivity(ReportShowActivity.class, intent).setup().get();
    ReportShowFragment page = waitForReport(screen);
    assertNotNull(page);
    assertEquals(app.getString(R.string.fragment_title_reprotshow), page.getFragmentTitle());

    // Bottom button 1 here leads to ShareActivity with the PDF path in the "FilePath" extra.
    page.rightBottomClickEvent(1, null);
    Intent share = shadowOf(screen).getNextStartedActivity();
    assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
    assertEquals(pdf, share.getStringExtra("FilePath"));
  }

  @Test
  public void aWebRemoteReportIsWrittenUnderItsNameWithTheSystemsOfItsJson() throws Exception {
    // reportJson supplies the report name and VIN, and systemJson supplies two systems: Engine
    // with one code and ABS with none.
    Intent intent = new Intent(app, ReportShowActivity.class)
        .putExtra("reportJson", "{\"remote_report_name\":\"web_abc\",\"vin\":\"LSVAU2180N2183294\"}")
        .putExtra("inputjson", "{}")
        .putExtra("systemJson", "[{\"system\":\"Engine\",\"dtcs\":[{\"id\":\"1\",\"code\":\"P0300\","
            + "\"fault_description\":\"Misfire\",\"status\":\"current\",\"help\":\"\"}]},{\"system\":\"ABS\",\"dtcs\":[]}]");
    ReportShowActivity screen = Robolectric.buildActivity(ReportShowActivity.class, intent).setup().get();
    ReportShowFragment page = waitForReport(screen);
    assertNotNull(page);
    assertEquals(app.getString(R.string.fragment_title_reprot_remote), page.getFragmentTitle());
    // The PDF is named from remote_report_name plus ".pdf", inside PathUtils.getDirectory(1).
    assertTrue(new File(PathUtils.getDirectory(1), "web_abc.pdf").exists());

    // Reading the report back shows that the screen saved it with its web remote mark and both
    // parsed systems.
    DiagnoseReport kept = DiagReportUtils.loadReportInfo(app).blockingFirst();
    assertTrue(kept.isWebRemote());
    ArrayList<BasicSystemStatusBean> systems = kept.getSystemStateBeanList();
    assertEquals(2, systems.size());
    assertEquals("P0300", systems.get(0).getSystemFaultCodeBean().get(0).getTitle());
  }

  @Test
  public void aSystemListWithAMissingKeyKeepsTheSystemsBeforeIt() {
    // An intent without extras; the screen is only needed to call parseSystemStatusList.
    ReportShowActivity screen = Robolectric.buildActivity(ReportShowActivity.class, new Intent(app, ReportShowActivity.class)).setup().get();
    // The second entry has no "dtcs", so parsing stops there: Engine is kept and SRS, although
    // well formed, is dropped. Input that is not JSON gives an empty list, not an exception.
    ArrayList<BasicSystemStatusBean> systems = screen.parseSystemStatusList(
        "[{\"system\":\"Engine\",\"dtcs\":[]},{\"system\":\"ABS\"},{\"system\":\"SRS\",\"dtcs\":[]}]");
    assertEquals(1, systems.size());
    assertEquals("Engine", systems.get(0).getSystemName());
    assertTrue(screen.parseSystemStatusList("not json").isEmpty());
  }

  @Test
  public void withTheNewUsReportTheUsScreenOpensAndItsPdfHoldsTheCodes() throws Exception {
    // The flag is static, so the finally block clears it for later tests in the same run.
    GDApplication.newUsReport = true; // the US edition's report style
    try {
      DiagnoseReport report = DiagReportUtils.buildReport(app, null, null, 1, null);
      BasicSystemStatusBean engine = new BasicSystemStatusBean();
      engine.setSystemName("Engine");
      BasicFaultCodeBean code = new BasicFaultCodeBean();
      code.setTitle("P0171");
      code.setContext("System too lean");
      code.setStatus("current");
      engine.setSystemFaultCodeBean(new ArrayList<>(java.util.Collections.singletonList(code)));
      report.setSystemStateBeanList(new ArrayList<>(java.util.Collections.singletonList(engine)));
      report.setPdfFileName(new File(app.getCacheDir(), "us_report.pdf").getPath());
      // The saved report is the one the US screen shows; its single code P0171 must appear in the
      // PDF checked below.
      DiagReportUtils.saveReportInfo(app, report).blockingFirst();

      Activity host = Robolectric.buildActivity(Activity.class).setup().get();
      ReportShowActivity.start(host);
      Intent intent = shadowOf(host).getNextStartedActivity();
      // With the flag set, start targets ReportShowUSActivity rather than ReportShowActivity.
      assertEquals(ReportShowUSActivity.class.getName(), intent.getComponent().getClassName());
      ReportShowUSActivity screen = Robolectric.buildActivity(ReportShowUSActivity.class, intent).setup().get();
      ReportShowFragment page = waitForReport(screen);
      assertNotNull(page);

      saveAsPdf(screen, page);
      PdfReader reader = new PdfReader(report.getPdfFileName());
      String text = new PdfTextExtractor(reader).getTextFromPage(1);
      reader.close();
      // The extracted page text is the failure message, so a failing run shows what the PDF held.
      assertTrue(text, text.contains("P0171") && text.contains("System too lean"));
      // The US screen shows the saved PDF and leaves.
      assertEquals(PdfSearchActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
      assertTrue(screen.isFinishing());
    } finally {
      GDApplication.newUsReport = false;
    }
  }
}
