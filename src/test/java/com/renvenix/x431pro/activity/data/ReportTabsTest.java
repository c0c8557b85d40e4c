package com.renvenix.x431pro.activity.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import app.adas.model.DiagnoseReport;
import app.diagnose.session.ReportFactory;
import app.ui.dialog.DialogUtils;
import app.util2.ClientConfig;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.DiagnosisRun;
import com.renvenix.x431pro.activity.data.fragment.AdasReportFragment;
import com.renvenix.x431pro.activity.data.fragment.HealthReportFragment;
import com.renvenix.x431pro.activity.setting.SettingsPagesShownTest;
import org.robolectric.RuntimeEnvironment;
import app.core.common.prefs.PreferenceHelper;
import app.home.item.HomeItemView;
import app.home.item.HomeTiles;
import app.maintain.station.CloudReport;
import com.renvenix.x431.diag.ShadowLocalActivityManager;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.data.fragment.RemoteReportFragment;
import com.renvenix.x431pro.activity.data.fragment.RoxieReportFragment;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.json.JSONObject;
import standin.server.AppServer;
import com.renvenix.x431pro.activity.HomeTilesTest;

/** The report screen's tabs: ADAS reports with the product's flag, the cloud reports kept for the device's serial, and
 * the code assist reports of the user's serials; the rows, menu and tabs as the screen lays them out. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class ReportTabsTest {

  /** A report as a device uploads it to the report service, for the user (user_id) signed in there. */
  private static void upload(String serial, String vin, String user) throws Exception {
    HttpURLConnection post = (HttpURLConnection) new URL("https://report-api.example/api/app/after-sale/upload-report?fileName="
        + serial + vin + "&user_id=" + user).openConnection();
    post.setDoOutput(true);
    try (OutputStream out = post.getOutputStream()) {
      out.write(("{\"serial_number\":\"" + serial + "\",\"car_brand\":\"Volkswagen\",\"reportVehiclesInfo\":{\"vin\":\"" + vin
          + "\"},\"reportdataInfo\":{\"systems\":[{\"system_name\":\"Engine\",\"dtcs\":[{\"code\":\"P0301\"}]}]}}").getBytes("UTF-8"));
    }
    assertEquals(200, post.getResponseCode());
  }

  private static ReportActivity openReports(MainActivity main) {
    HomePageActivityNew home = (HomePageActivityNew) main.getCurrentChild();
    HomeItemView tile = HomeTiles.createToolItem(home, 80);
    HomeTiles.addItems(home, Collections.singletonList(tile), new LinearLayout(home), null);
    tile.getItemView().performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return (ReportActivity) main.getCurrentChild();
  }

  private static List<CloudReport> remoteReports(MainActivity main) throws Exception {
    ReportActivity reports = openReports(main);
    reports.remoteReportButton.performClick();
    RemoteReportFragment remote = (RemoteReportFragment) reports.fragments.get(reports.pager.getCurrentItem());
    await(() -> !ShadowDialog.getLatestDialog().isShowing());
    main.showHomePage();
    return remote.reports;
  }

  @Test
  public void theTabsShowTheAdasReportsAndTheCloudReportsOfTheDevice() throws Exception {
    AppServer.start();
    String serial = "98649" + (System.nanoTime() % 10000000L);
    upload(serial, "LSVAU2180N2183294", "");
    upload(serial, "WVWZZZ1KZAW000002", "");
    upload("986490000001", "LSVAU2180N2180001", "");
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    ReportActivity reports = openReports(main);
    assertEquals(View.VISIBLE, reports.adasReportButton.getVisibility());
    main.showHomePage();

    PreferenceHelper.getInstance(main).putString("carSerialNo", serial);
    List<CloudReport> listed = remoteReports(main);
    assertEquals(2, listed.size());
    assertEquals(serial, listed.get(0).getSerial_number());
    assertEquals("1", listed.get(0).getDtcnumber());
    PreferenceHelper.getInstance(main).putString("carSerialNo", "986490009999");
    assertTrue(remoteReports(main).isEmpty());
    PreferenceHelper.getInstance(main).putString("carSerialNo", ""); // no device: none of the other devices' reports
    main = Robolectric.buildActivity(MainActivity.class).setup().get(); // opened anew: it waits for the list
    assertTrue(remoteReports(main).isEmpty());
  }

  /** A tapped ADAS report that is no PDF opens in the reader with its own text. */
  @Test
  public void aTappedAdasReportThatIsNoPdfShowsItsText() throws Exception {
    AppServer.start();
    Context app = RuntimeEnvironment.getApplication();
    ReportListTest.clearReports(app);
    DiagnoseReport adasReport = ReportListTest.textReport("BENZ C1", "Front camera calibrated");
    adasReport.setType(7);
    ReportFactory.saveReport(app, adasReport);
    ReportActivity reports = fromHome(Robolectric.buildActivity(MainActivity.class).setup().get());
    reports.adasReportButton.performClick();
    AdasReportFragment adas = (AdasReportFragment) reports.fragments.get(reports.pager.getCurrentItem());
    await(() -> adas.adapter.getCount() == 1);
    adas.reportListView.getRefreshableView().performItemClick(null, 1, 0);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Front camera calibrated", ReportListTest.readerText(reports));
  }

  /** The reports from the home screen: the feedback screen's report button. */
  private static ReportActivity fromHome(MainActivity main) {
    ((HomePageActivityNew) main.getCurrentChild()).feedbackButton.getItemLayout().performClick();
    shadowOf(Looper.getMainLooper()).idle();
    ClientConfig.isFastDoubleClick(0, -1); // the last tap of a menu (kept statically) was made elsewhere
    HomeTilesTest.find(main.getCurrentChild().getWindow().getDecorView(), R.drawable.select_right_top_btn_report).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return (ReportActivity) main.getCurrentChild();
  }

  /** The kept reports are rows on screen, the bottom menu is in the window, each tab shows its word, and the remote
   * tab, tapped, shows the rows of the device's cloud reports. */
  @Test
  public void theReportScreenShowsItsRowsMenuAndTabs() throws Exception {
    AppServer.start();
    Context app = RuntimeEnvironment.getApplication();
    ReportListTest.clearReports(app);
    for (int i = 1; i <= 3; i++) {
      ReportFactory.saveReport(app, ReportListTest.report("BENZ C" + i, "2026-12-1" + i + " 09:00:00", i));
    }
    String serial = "98649" + (System.nanoTime() % 10000000L);
    long before = System.currentTimeMillis() / 1000 * 1000;
    upload(serial, "LSVAU2180N2183294", "");
    upload(serial, "WVWZZZ1KZAW000002", "");
    PreferenceHelper.getInstance(app).putString("carSerialNo", serial);
    try {
      ReportActivity reports = fromHome(Robolectric.buildActivity(MainActivity.class).setup().get());
      HealthReportFragment local = (HealthReportFragment) reports.fragments.get(0);
      ListView rows = local.listView.getRefreshableView();
      DiagnosisRun.shownRow(rows, 3);
      assertEquals(4, rows.getChildCount()); // the list's header row and the 3 reports
      int[] at = new int[2];
      local.bottomLayout.getLocationInWindow(at);
      assertTrue(local.bottomLayout.isShown() && local.bottomLayout.getHeight() > 0 && at[1] + local.bottomLayout.getHeight() <= 800);
      for (TextView tab : reports.tabViews) {
        assertTrue(tab.isShown() && tab.getWidth() > 0 && tab.getText().length() > 0);
      }
      reports.remoteReportButton.performClick();
      RemoteReportFragment remote = (RemoteReportFragment) reports.fragments.get(reports.pager.getCurrentItem());
      ListView remoteRows = remote.pullRefreshList.getRefreshableView();
      View row = DiagnosisRun.shownRow(remoteRows, 2);
      assertEquals(3, remoteRows.getChildCount());
      long shown = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
          .parse(((TextView) row.findViewById(R.id.tv_remote_diagnose_time)).getText().toString()).getTime();
      assertTrue(shown >= before && shown <= System.currentTimeMillis()); // its upload time
      await(() -> !DialogUtils.isLoadingShowing()); // the next page's list loaded too
    } finally {
      PreferenceHelper.getInstance(app).putString("carSerialNo", "");
    }
  }

  /** The code assist tab lists the reports of the serials that the signed-in user uploaded for, not another user's;
   * signed out (no user id), none. */
  @Test
  public void theCodeAssistTabListsTheSerialsOfTheUsersOwnReports() throws Exception {
    AppServer.start();
    PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
    String mine = "98649" + (System.nanoTime() % 10000000L), theirs = "98648" + (System.nanoTime() % 10000000L);
    SettingsPagesShownTest.signIn(SettingsPagesShownTest.register("ait"), "Secret#1");
    try {
      String user = prefs.getString("user_id");
      upload(mine, "LSVAU2180N2183294", user);
      upload(mine, "WVWZZZ1KZAW000002", user);
      upload(theirs, "LSVAU2180N2180001", user + "x");
      RoxieReportFragment ait = codeAssist();
      DiagnosisRun.shownRow(ait.presenter.listView.getRefreshableView(), 2);
      assertEquals(Collections.singletonList(mine), ait.presenter.serialNumbers);
      assertEquals(3, ait.presenter.listView.getRefreshableView().getChildCount());
    } finally {
      prefs.putString("user_id", "");
      prefs.putString("login_state", "0");
    }
    RoxieReportFragment none = codeAssist();
    await(() -> none.presenter.noRecordTip.isShown() && !DialogUtils.isLoadingShowing());
    assertTrue(none.presenter.serialNumbers.isEmpty());
  }

  /** A serial list that comes back after the reports have closed is let go, not put on the closed tab. */
  @Test
  public void aSerialListThatComesBackAfterTheReportsClosedIsLetGo() throws Exception {
    AppServer.start();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    fromHome(main).roxieReportButton.performClick(); // the code assist tab asks for the serial list
    main.resetToHome();
    for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(20)) {
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  /** A failed report query of the code assist tab closes its loading window and says that no data came. */
  @Test
  public void aFailedReportQueryOfTheCodeAssistTabEndsItsLoadingAndSaysSo() throws Exception {
    AppServer.start();
    PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
    SettingsPagesShownTest.signIn(SettingsPagesShownTest.register("aitfail"), "Secret#1");
    AppServer.Route list = AppServer.ROUTES.get("/api/report/list");
    AppServer.ROUTES.put("/api/report/list", request -> AppServer.Response.json(500, new JSONObject().put("code", 500)));
    try {
      upload("98649" + (System.nanoTime() % 10000000L), "LSVAU2180N2183294", prefs.getString("user_id"));
      codeAssist();
      String failed = RuntimeEnvironment.getApplication().getString(R.string.get_data_fail_2);
      await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
      assertTrue(!DialogUtils.isLoadingShowing());
    } finally {
      AppServer.ROUTES.put("/api/report/list", list);
      prefs.putString("user_id", "");
      prefs.putString("login_state", "0");
    }
  }

  private static RoxieReportFragment codeAssist() {
    ReportActivity reports = fromHome(Robolectric.buildActivity(MainActivity.class).setup().get());
    reports.roxieReportButton.performClick();
    return (RoxieReportFragment) reports.fragments.get(reports.pager.getCurrentItem());
  }

  private static void await(BooleanSupplier done) throws InterruptedException {
    assertTrue(HomeTilesTest.await(done));
  }
}
