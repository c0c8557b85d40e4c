/*
 * Checks that ReportUploadTask sends a vehicle's report to a local AppServer standing in for the
 * station service, or keeps it on the device when there is no network. The server route records
 * each upload's serial_number and content. @Before puts the test vehicle's VIN and serial number
 * into DiagnoseSession, where the task reads them. upload starts the task from a freshly set-up
 * activity and returns the report it built, which each test compares with what was sent or cached.
 */
package app.maintain.station.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.util.Base64;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.core.vehicle.info.VehicleInfo2;
import app.diagnose.session.DiagnoseSession;
import standin.server.AppServer;
import com.renvenix.x431pro.activity.HomeTilesTest;

/** The emission report of a maintenance station: sent to the station service, or kept on the device when offline. */
@RunWith(RobolectricTestRunner.class)
public class StationReportTest {
    /**
     * Static because the route lambda is registered once for the whole class; access is
     * synchronized because the server adds entries on its own thread.
     */
    private static final List<String[]> received = new ArrayList<>();
    private Context app;

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
        // the station service keeps each report it is sent
        AppServer.ROUTES.put("/Home/MaintainStation/upload_data", request -> {
            synchronized (received) {
                received.add(new String[]{request.params().get("serial_number"), request.params().get("content")});
            }
            return AppServer.Response.json(200, new JSONObject().put("code", 0));
        });
    }

    @Before
    public void vehicle() {
        app = RuntimeEnvironment.getApplication();
        // Cleared before each test so one test's uploads do not count in the next.
        received.clear();
        VehicleInfo2 car = new VehicleInfo2();
        car.setVin("LSVAA4182E2123456");
        car.setSerialNo("985690001234");
        DiagnoseSession.getInstance().setCarInfo(car);
    }

    private JSONObject upload() throws Exception {
        ReportUploadTask task = new ReportUploadTask(app);
        task.startUpload(Robolectric.buildActivity(Activity.class).setup().get(), 0, null);
        return task.getReportData();
    }

    @Test
    public void theReportOfTheTestedVehicleIsSentToTheStation() throws Exception {
        JSONObject report = upload();
        HomeTilesTest.await(() -> !received.isEmpty());
        assertEquals(1, received.size());
        assertEquals("985690001234", received.get(0)[0]);
        // The content is URL-decoded as UTF-8 before parsing; the equal toString output shows the
        // station got the report unchanged.
        JSONObject sent = new JSONObject(URLDecoder.decode(received.get(0)[1], "utf-8"));
        assertEquals("LSVAA4182E2123456", sent.getJSONObject("vehicleInfo").getString("vin"));
        assertEquals(report.toString(), sent.toString());
    }

    @Test
    public void offlineTheReportIsKeptInADatedCacheFile() throws Exception {
        // 40 GB free on the storage
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10_000_000, 10_000_000, 10_000_000);
        // Removing the active network sends the report to the cache instead of the server.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        JSONObject report = upload();
        // list() returns null while the cache directory does not exist, so the wait first checks
        // for null.
        HomeTilesTest.await(() -> new File(ReportCacheWriter.CACHE_DIR).list() != null && new File(ReportCacheWriter.CACHE_DIR).list().length > 0);
        File[] cached = new File(ReportCacheWriter.CACHE_DIR).listFiles();
        assertEquals(1, cached.length);
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // The name starts with MStation_, then the serial number, then today's date as yyyyMMdd,
        // then another underscore.
        assertTrue(cached[0].getName(), cached[0].getName().startsWith("MStation_985690001234_" + today + "_"));
        HomeTilesTest.await(() -> report.toString().equals(kept(cached[0]))); // written in full
        assertEquals(report.toString(), kept(cached[0]));
        assertTrue(received.isEmpty());
    }

    /** The report a cache file keeps (Base64 of its JSON), or null while it cannot be read. */
    private static String kept(File cached) {
        try {
            // The file holds the report's JSON as Base64 with no line wrapping; any read or decode
            // error yields null, so the wait above keeps polling.
            return new String(Base64.decode(Files.readAllBytes(cached.toPath()), Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
