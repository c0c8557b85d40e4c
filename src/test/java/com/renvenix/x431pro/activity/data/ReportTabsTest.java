package com.renvenix.x431pro.activity.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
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
import standin.server.AppServer;
import com.renvenix.x431pro.activity.HomeTilesTest;

/** The report screen's tabs: ADAS reports with the product's flag, and the cloud reports kept for the device's serial. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class ReportTabsTest {

  /** A report as a device uploads it to the report service. */
  private static void upload(String serial, String vin) throws Exception {
    HttpURLConnection post = (HttpURLConnection) new URL("https://report-api.example/api/app/after-sale/upload-report?fileName="
        + serial + vin).openConnection();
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
    upload(serial, "LSVAU2180N2183294");
    upload(serial, "WVWZZZ1KZAW000002");
    upload("986490000001", "LSVAU2180N2180001");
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

    reports = openReports(main);
    reports.roxieReportButton.performClick();
    RoxieReportFragment ait = (RoxieReportFragment) reports.fragments.get(reports.pager.getCurrentItem());
    await(() -> !ait.presenter.reportList.isEmpty());
    assertTrue(ait.presenter.serialNumbers.contains(serial));
    for (CloudReport report : ait.presenter.reportList) {
      assertEquals(ait.presenter.selectedSerialNo, report.getSerial_number());
    }
  }

  private static void await(BooleanSupplier done) throws InterruptedException {
    assertTrue(HomeTilesTest.await(done));
  }
}
