/*
 * Robolectric tests of diagnosis reports as they reach the report screen, the PDF files, the
 * upload and the merge. diagnoseAndSave fills DiagnoseInfo, builds a report holding the given
 * systems, saves it, opens ReportShowActivity on the started intent and saves the report as a PDF.
 * pdfText reads a PDF back with OpenPDF, so each test can check that a file holds its own VIN and
 * codes and none of another report's. Tests that run a real diagnosis link a VciStandin through
 * helpers inherited from DiagnosisRun (setUpTheDevice, openTheCar, choose, nextPage, waitFor,
 * back, exit) and share its main and screen fields. The upload test runs the enqueued worker by
 * hand against AppServer, and the merge test ticks two reports of one VIN and saves the merged
 * PDF.
 */
package com.renvenix.x431pro.activity.diagnose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import app.adas.model.DiagnoseReport;
import app.ui.dialog.CountryInfoDialog;
import app.diag.session.DiagReportUtils;
import app.diagnose.bind.DiagnoseVinInputDialog;
import app.diagnose.bind.PdfNamer;
import app.util2.ClientConfig;
import app.home.HomePresenter;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.HomeTilesTest;
import com.renvenix.x431pro.activity.ReportShowActivityTest;
import com.renvenix.x431pro.activity.data.ReportActivity;
import com.renvenix.x431pro.activity.data.fragment.HealthReportFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.FaultCodeFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.MenuListFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.SystemStatusCodeFragment;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.ReportMergeActivity;
import com.renvenix.x431pro.activity.ReportShowActivity;
import com.renvenix.x431pro.activity.mine.ReportPagersFragment;
import com.renvenix.x431pro.activity.pdf.ReportIntentService;
import com.renvenix.x431pro.activity.pdf.worker.PrintReportUploadWork;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import standin.server.AppServer;
import standin.vci.VciStandin;

/** Reports as the diagnosis hands them to the report screen: shown, saved as PDFs of their own, uploaded. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisReportTest extends DiagnosisRun {

  /**
   * Codes come in triples of title, description and status, so system("ABS Brakes", "C0035", "Left
   * front wheel speed sensor", "current") has one code and system("ABS Brakes") has an empty list;
   * a count that is not a multiple of three throws ArrayIndexOutOfBoundsException.
   */
  private static BasicSystemStatusBean system(String name, String... codes) {
    BasicSystemStatusBean system = new BasicSystemStatusBean();
    system.setSystemName(name);
    ArrayList<BasicFaultCodeBean> list = new ArrayList<>();
    for (int i = 0; i < codes.length; i += 3) {
      BasicFaultCodeBean code = new BasicFaultCodeBean();
      code.setTitle(codes[i]);
      code.setContext(codes[i + 1]);
      code.setStatus(codes[i + 2]);
      list.add(code);
    }
    system.setSystemFaultCodeBean(list);
    return system;
  }

  /** Hands the report over as the diagnosis does, saves it on the report screen; the screen's texts. */
  private static List<String> diagnoseAndSave(MainActivity main, DiagnoseReport[] made, String vin, BasicSystemStatusBean... systems)
      throws Exception {
    // buildReport takes the vehicle from the DiagnoseInfo singleton, so VIN, make, model and year
    // must be set before it runs.
    DiagnoseInfo.getInstance().setVin(vin);
    DiagnoseInfo.getInstance().setMake("Volkswagen", 0);
    DiagnoseInfo.getInstance().setModel("Passat", 0);
    DiagnoseInfo.getInstance().setYear("2021", 0);
    DiagnoseReport report = DiagReportUtils.buildReport(main, null, null, 1, null);
    ArrayList<BasicSystemStatusBean> list = new ArrayList<>();
    for (BasicSystemStatusBean system : systems) {
      list.add(system);
    }
    // The report's systems are replaced wholesale by the ones passed in, in the order given.
    report.setSystemStateBeanList(list);
    String name = new PdfNamer(main, 1).createFileName();
    // A name whose file already exists belongs to an earlier report, so the loop waits for the
    // next second rather than overwrite it; two reports in one test therefore get two files.
    for (; new File(name).exists(); name = new PdfNamer(main, 1).createFileName()) {
      Thread.sleep(100); // names go by the second
    }
    report.setPdfFileName(name);
    // blockingFirst waits for the save to finish, so the report screen opened below reads this
    // report and not an older one.
    DiagReportUtils.saveReportInfo(main, report).blockingFirst();
    // The one-element array is how the built report reaches the caller, since the return value
    // carries the screen's texts.
    made[0] = report;
    ReportShowActivity.start(main);
    // ReportShowActivity.start only records the started intent; the screen is then built from that
    // intent.
    ReportShowActivity screen = Robolectric.buildActivity(ReportShowActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    ReportShowFragment page = ReportShowActivityTest.waitForReport(screen);
    assertNotNull(page);
    List<String> texts = new ArrayList<>();
    collect(page.getView(), texts);
    RecyclerView rows = page.getView().findViewById(R.id.recycler_report);
    // Rows below the fold are not laid out until scrolled to; after the scroll and idle a second
    // pass collects them, which may repeat texts already found.
    rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
    shadowOf(Looper.getMainLooper()).idle();
    collect(rows, texts);

    ReportShowActivityTest.saveAsPdf(screen, page);
    return texts;
  }

  private static String pdfText(String path) throws Exception {
    PdfReader reader = new PdfReader(path);
    StringBuilder text = new StringBuilder();
    // PDF pages are numbered from 1; line breaks become spaces so a phrase split at a line end,
    // like Cylinder 1 and misfire, still matches as one.
    for (int page = 1; page <= reader.getNumberOfPages(); page++) {
      text.append(new PdfTextExtractor(reader).getTextFromPage(page).replace("\n", " "));
    }
    reader.close();
    return text.toString();
  }

  private static void collect(View view, List<String> texts) {
    collect(view, texts, true);
  }

  /**
   * With shownOnly only visible TextViews with a height above 0 count; false is used for adapter
   * rows built detached, which are neither shown nor laid out.
   */
  private static void collect(View view, List<String> texts, boolean shownOnly) {
    if (view instanceof TextView && (!shownOnly || view.isShown() && view.getHeight() > 0)) {
      texts.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), texts, shownOnly);
      }
    }
  }

  @Test
  public void twoReportsAreShownAndSavedEachWithItsVehicleSystemsAndCodes() throws Exception {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    DiagnoseReport[] first = new DiagnoseReport[1];
    List<String> shown = diagnoseAndSave(main, first, "LSVAU2180N2183294",
        system("Engine ECM", "P0301", "Cylinder 1 misfire", "current", "P0420", "Catalyst efficiency below threshold", "history"),
        system("ABS Brakes", "C0035", "Left front wheel speed sensor", "current"));
    // The VIN may sit inside a longer text, so it is searched in the joined string, while the
    // system name must equal one whole text.
    assertTrue(shown.toString(), shown.toString().contains("LSVAU2180N2183294") && shown.contains("Engine ECM"));
    DiagnoseReport[] second = new DiagnoseReport[1];
    shown = diagnoseAndSave(main, second, "WVWZZZ1KZAW000002", system("Airbag SRS", "B1881", "Airbag off", "current"));
    assertTrue(shown.toString(), shown.toString().contains("WVWZZZ1KZAW000002") && shown.contains("Airbag SRS"));

    String pdf = pdfText(first[0].getPdfFileName());
    for (String word : new String[] {"LSVAU2180N2183294", "Volkswagen", "Passat", "2021", "Engine ECM", "ABS Brakes",
        main.getString(R.string.system_total_num) + "2)", "P0301", "Cylinder 1 misfire", "P0420", "C0035"}) {
      assertTrue(word + " not in " + pdf, pdf.contains(word));
    }
    // Each PDF must hold only its own report, so the second report's code must be absent from the
    // first file and the reverse below.
    assertFalse(pdf.contains("B1881"));
    pdf = pdfText(second[0].getPdfFileName());
    for (String word : new String[] {"WVWZZZ1KZAW000002", "Airbag SRS", main.getString(R.string.system_total_num) + "1)",
        "B1881", "Airbag off"}) {
      assertTrue(word + " not in " + pdf, pdf.contains(word));
    }
    assertFalse(pdf.contains("P0301"));
  }

  /** The OBFCM report of a running diagnosis (its report button, the country confirmed) names the vehicle that the diagnosis read. */
  @Test
  public void theReportOfARunningDiagnosisNamesTheVehicleRead() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      openFunction(4, 1, OBFCMDataFragment.class);
      bottomButton(R.string.btn_report);
      waitFor(() -> ShadowDialog.getLatestDialog() instanceof CountryInfoDialog);
      ((CountryInfoDialog) ShadowDialog.getLatestDialog()).saveButton.performClick();
      Intent[] shown = new Intent[1];
      // The lambda keeps the first started intent in the array cell and stops polling once it
      // holds one.
      waitFor(() -> shown[0] != null || (shown[0] = shadowOf(screen).getNextStartedActivity()) != null);
      ReportShowActivity result = Robolectric.buildActivity(ReportShowActivity.class, shown[0]).setup().get();
      assertNotNull(ReportShowActivityTest.waitForReport(result));
      // loadReportInfo gives the last saved report, whose PDF file is the one just written.
      String pdf = pdfText(DiagReportUtils.loadReportInfo(app).blockingFirst().getPdfFileName());
      // Each label is joined to its value with no space, as the PDF prints them.
      for (String word : new String[] {app.getString(R.string.my_customer_car_brand) + "BENZ",
          app.getString(R.string.my_customer_car_model) + "C-Class", app.getString(R.string.my_customer_car_year) + "2018"}) {
        assertTrue(word + " not in " + pdf, pdf.contains(word));
      }
    }
  }

  /** A diagnosis: the VIN typed, a system's codes read, then the report button of Vehicle's system status page. */
  private String diagnoseAndReport(MenuListFragment systems, String vin, int system) throws Exception {
    choose(systems, 6);
    MenuListFragment functions = nextPage(systems, MenuListFragment.class);
    choose(functions, 0);
    waitFor(() -> ShadowDialog.getLatestDialog() instanceof DiagnoseVinInputDialog);
    ((DiagnoseVinInputDialog) ShadowDialog.getLatestDialog()).vinInput.setText(vin);
    ((DiagnoseVinInputDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
    systems = nextPage(functions, MenuListFragment.class); // the diagnosis restarted for that vehicle
    choose(systems, system);
    functions = nextPage(systems, MenuListFragment.class);
    choose(functions, 0);
    FaultCodeFragment codes = nextPage(functions, FaultCodeFragment.class);
    // Two backs lead from the codes page to the system's functions and then to the system list.
    back();
    functions = nextPage(codes, MenuListFragment.class);
    back();
    systems = nextPage(functions, MenuListFragment.class);
    choose(systems, 6);
    functions = nextPage(systems, MenuListFragment.class);
    choose(functions, 2);
    SystemStatusCodeFragment status = nextPage(functions, SystemStatusCodeFragment.class);
    // The report button appears only once the status page is shown, so it is not pressed before
    // then.
    waitFor(() -> screen.getMenuItemViewByRes(R.string.btn_report) != null && screen.getMenuItemViewByRes(R.string.btn_report).isShown());
    bottomButton(R.string.btn_report);
    Intent[] shown = new Intent[1];
    waitFor(() -> shown[0] != null || (shown[0] = shadowOf(screen).getNextStartedActivity()) != null);
    ReportShowActivity result = Robolectric.buildActivity(ReportShowActivity.class, shown[0]).setup().get();
    ReportShowFragment page = ReportShowActivityTest.waitForReport(result);
    List<String> texts = new ArrayList<>();
    collect(page.getView(), texts);
    assertTrue(texts.toString(), texts.toString().contains(vin));
    ReportShowActivityTest.saveAsPdf(result, page);
    // The report screen is closed so the next back reaches the diagnosis screen.
    result.finish();
    back(); // the status page leaves for the Vehicle menu
    assertSame(nextPage(status, MenuListFragment.class), screen.diagnoseListener); // which takes the keys again
    return pdfText(DiagReportUtils.loadReportInfo(app).blockingFirst().getPdfFileName());
  }

  @Test
  public void twoDiagnosesMakeTwoReportsOnTheSystemStatusPageListedFromHome() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      // System 0 gives P0300 and P0171 and system 1 gives C0035; each PDF must lack the other
      // diagnosis's codes.
      String pdf = diagnoseAndReport(openTheCar(1, 0), "WDDGF4HB1CA000011", 0);
      assertTrue(pdf, pdf.contains("WDDGF4HB1CA000011") && pdf.contains("P0300") && pdf.contains("P0171") && !pdf.contains("C0035"));
      exit();
      // The next diagnosis starts from home only once this screen is gone.
      waitFor(() -> screen.isDestroyed());
      tapTheCar(carList(((HomePageActivityNew) main.getCurrentChild()).localDiagButton.getItemLayout()), 1, 0);
      pdf = diagnoseAndReport(nextPage(null, MenuListFragment.class), "WDDGF4HB1CA000022", 1);
      assertTrue(pdf, pdf.contains("WDDGF4HB1CA000022") && pdf.contains("C0035") && !pdf.contains("P0300"));
      exit();
      waitFor(() -> screen.isDestroyed());
    }
    // The reports from the home screen: the feedback button, then its screen's report button.
    ((HomePageActivityNew) main.getCurrentChild()).feedbackButton.getItemLayout().performClick();
    shadowOf(Looper.getMainLooper()).idle();
    ClientConfig.isFastDoubleClick(0, -1); // the guard's last tap (static) as made elsewhere
    HomeTilesTest.find(main.getCurrentChild().getWindow().getDecorView(), R.drawable.select_right_top_btn_report).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The first fragment of the report screen holds the list of health reports.
    HealthReportFragment reports = (HealthReportFragment) ((ReportActivity) main.getCurrentChild()).fragments.get(0);
    List<String> vins = new ArrayList<>();
    // Each poll rebuilds the VIN list from the adapter, cleared first so earlier polls leave no
    // stale entries, until both VINs are in it.
    waitFor(() -> {
      vins.clear();
      reports.reportAdapter.getItems().forEach(report -> vins.add(report.getStrCarVin()));
      return vins.contains("WDDGF4HB1CA000011") && vins.contains("WDDGF4HB1CA000022");
    });
    shownRow(reports.listView.getRefreshableView(), 2); // the header row, then both reports laid out
  }

  @Test
  public void theSavedReportIsUploadedWithItsVin() throws Exception {
    // The server receives the upload, and WorkManager must be running for the upload work to be
    // enqueued.
    AppServer.start();
    HomeTilesTest.startWorkManager();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    diagnoseAndSave(main, new DiagnoseReport[1], "LSVAU2180N2183294", system("Engine ECM", "P0301", "Cylinder 1 misfire", "current"));

    // Waits until the save has enqueued upload work under the worker's class-name tag.
    waitFor(() -> !works(main).isEmpty());
    List<WorkInfo> works = works(main);
    // The host's job scheduler never runs jobs: the enqueued upload runs here with its own input.
    WorkInfo work = works.get(0);
    // The work's input data is read from WorkManager's database on another thread, then joined
    // with get.
    androidx.work.Data input = CompletableFuture.supplyAsync(() ->
        WorkManagerImpl.getInstance(main).getWorkDatabase().workSpecDao().getWorkSpec(work.getId().toString()).input).get();
    // The parameters carry the same id, input and tags as the enqueued work; Runnable::run runs
    // background tasks inline.
    WorkerParameters params = new WorkerParameters(work.getId(), input, work.getTags(), new WorkerParameters.RuntimeExtras(), 0,
        Runnable::run, null, null, null, null);
    // doWork runs on this thread and must report success.
    assertTrue(new PrintReportUploadWork(main, params).doWork() instanceof androidx.work.ListenableWorker.Result.Success);

    // The server keeps the uploaded data under its reports folder with the same file name as
    // reportDataPath.
    File kept = new File(new File(AppServer.dataDir, "reports"), new File(input.getString("reportDataPath")).getName());
    JSONObject upload = new JSONObject(new String(Files.readAllBytes(kept.toPath()), "UTF-8"));
    assertEquals("LSVAU2180N2183294", upload.getJSONObject("reportVehiclesInfo").getString("vin"));
    assertEquals("Passat", upload.getJSONObject("reportVehiclesInfo").getString("model"));
  }

  @Test
  public void twoReportsOfOneVehicleMergeIntoOneThatListsTheCodesOfBoth() throws Exception {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The last digits come from nanoTime, so only this run's two reports match the VIN; nanoTime
    // ending in 123 gives LSVAU2180N2189123.
    String vin = "LSVAU2180N2189" + (System.nanoTime() % 1000);
    diagnoseAndSave(main, new DiagnoseReport[1], vin, system("Engine ECM", "P0301", "Cylinder 1 misfire", "current"),
        system("ABS Brakes"));
    diagnoseAndSave(main, new DiagnoseReport[1], vin, system("Engine ECM", "P0420", "Catalyst efficiency below threshold", "current"),
        system("ABS Brakes", "C0035", "Left front wheel speed sensor", "history"));

    // My reports (the personal centre's report pages): tick both reports of the vehicle, then merge them.
    HomePresenter.getInstance().openPersonalCenter();
    shadowOf(Looper.getMainLooper()).idle();
    Activity mine = main.getCurrentChild();
    // The report pages are found by their class name as the fragment tag.
    ReportPagersFragment reports = (ReportPagersFragment) mine.getFragmentManager().findFragmentByTag(ReportPagersFragment.class.getName());
    // The list fills asynchronously; both new reports must be listed before ticking.
    waitFor(() -> reports.diagnosisReportAdapter.getCount() >= 2);
    ListView rows = reports.localReportList.getRefreshableView();
    for (int i = 0; i < reports.diagnosisReportAdapter.getCount(); i++) {
      // ListView positions count header rows, so the adapter index is offset by the header count
      // to find the row to tick.
      if (vin.equals(reports.diagnosisReportAdapter.getItem(i).getStrCarVin())) {
        ((ViewGroup) shownRow(rows, i + rows.getHeaderViewsCount())).getChildAt(0).performClick();
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
    // Taps the view in the bottom bar labelled with the merge text.
    tap(reports.bottomLayout, main.getString(R.string.report_consolidation));
    Intent merge = shadowOf(mine).getNextStartedActivity();
    ReportMergeActivity screen = Robolectric.buildActivity(ReportMergeActivity.class, merge).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    ReportMergeShowFragment page = (ReportMergeShowFragment) screen.getFragmentManager().findFragmentByTag(ReportMergeShowFragment.class.getName());
    List<String> shown = new ArrayList<>();
    ListView faults = page.getView().findViewById(R.id.listview_error);
    for (int i = 0; i < faults.getAdapter().getCount(); i++) {
      // Adapter rows are built detached, so every text counts, shown or not.
      collect(faults.getAdapter().getView(i, null, faults), shown, false);
    }
    for (String word : new String[] {"Engine ECM", "ABS Brakes", "P0301", "P0420", "C0035", "Catalyst efficiency below threshold"}) {
      assertTrue(word + " not in " + shown, shown.contains(word));
    }

    // Registers block counts for external storage so queries of its free space get non-zero
    // numbers.
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 51200, 25600, 25600);
    tap(screen.getWindow().getDecorView(), main.getString(R.string.print_save_txt));
    Intent save;
    // Other services may have started first; the loop skips them until it reaches the report
    // service's intent.
    do {
      save = shadowOf(screen).getNextStartedService();
    } while (!save.getComponent().getClassName().equals(ReportIntentService.class.getName()));
    // The report service is not run by itself here, so the test builds it and handles the save
    // intent on this thread.
    Robolectric.buildIntentService(ReportIntentService.class, save).create().get().onHandleIntent(save);
    // The merged PDF must hold the codes of both reports under the shared VIN.
    String pdf = pdfText(page.reportInfo.getPdfFileName());
    for (String word : new String[] {vin, "Engine ECM", "ABS Brakes", "P0301", "P0420", "C0035"}) {
      assertTrue(word + " not in " + pdf, pdf.contains(word));
    }
  }

  private static List<WorkInfo> works(MainActivity main) {
    try {
      // get blocks on the future; checked exceptions are rethrown unchecked so waitFor's lambda
      // can call this.
      return WorkManager.getInstance(main).getWorkInfosByTag(PrintReportUploadWork.class.getName()).get();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }
}
