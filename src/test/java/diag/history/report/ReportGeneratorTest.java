/*
 * Drives a history export from start to finish. ReportGenerator.generate fixes the report path and
 * starts ReportIntentService; the test then runs the service's onHandleIntent by hand, idles the
 * main looper so the callback runs, and reads the PDF back. A second generate for the same vehicle
 * must answer with the same file and start no service. The second test blocks the place where the
 * report data is written with a folder, and expects onFailure with reason 1 and no loading dialog
 * left open.
 */
package diag.history.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.renvenix.x431pro.activity.pdf.ReportIntentService;
import com.renvenix.x431pro.module.history.model.VehicleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import android.os.Environment;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import com.renvenix.x431pro.activity.HomeTilesTest;
import app.ui.dialog.DialogUtils;
import app.util2.PathUtils;

/** Exporting a vehicle's history: the generator keeps the report, the report service writes the PDF and the result comes back. */
@RunWith(RobolectricTestRunner.class)
public class ReportGeneratorTest {

    @Test
    public void historyIsWrittenAsAPdfByTheServiceAndTheCallerHearsThePath() throws Exception {
        // a device with 4 GB free
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VehicleInfo vehicle = new VehicleInfo();
        vehicle.vin = "LSVAB12C3DE456789";
        vehicle.car_name = "DEMO";
        vehicle.model = "Alpha";
        vehicle.timeStamp = "2026-12-16 10:20:30";
        vehicle.mileage = "1200";
        // the records page's table of a vehicle without codes
        String codes = "{\"isShowSYS\":false,\"TAB_1\":\"Code\",\"TAB_2\":\"Description\",\"TAB_3\":\"Status\",\"no_dtc_data\":true}";
        // Each outcome is stored as a string, so one assertion checks both which callback ran and
        // with what; a failure shows up as "failed" plus its reason.
        final List<String> outcome = new ArrayList<>();
        ReportGenerator generator = new ReportGenerator();
        ReportGenerator.ReportCallback callback = new ReportGenerator.ReportCallback() {
            public void onSuccess(String filePath) {
                outcome.add(filePath);
            }

            public void onFailure(int reason) {
                outcome.add("failed " + reason);
            }
        };
        generator.generate(activity, "98765", vehicle, codes, "12:00", callback);

        // The file name joins the serial, the VIN and the vehicle's timestamp with its space and
        // colons removed, under REPORT_DIR.
        String expected = ReportGenerator.REPORT_DIR + "98765_LSVAB12C3DE456789_2026-12-16102030.pdf";
        assertEquals(expected, generator.reportPath);
        // The service start may not happen at once, so the test waits until Robolectric has
        // recorded one; peek leaves the intent queued for the get on the next line.
        HomeTilesTest.await(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The message carries any callback outcome and the latest toast, so a refusal before the
        // service start shows why.
        assertNotNull("the report service was not started " + outcome + " " + ShadowToast.getTextOfLatestToast(), service);
        assertEquals(ReportIntentService.class.getName(), service.getComponent().getClassName());

        // Robolectric only records the start and does not run the service, so the service is built
        // from the recorded intent and its work is called directly on the test thread.
        ReportIntentService worker = Robolectric.buildService(ReportIntentService.class, service).create().get();
        // on a device the APK serves res/raw/*.ttf on the class path; here src/main plays the APK
        ClassLoader own = Thread.currentThread().getContextClassLoader();
        // Adds src/main to the context class loader so that res/raw font files resolve as class
        // path resources; the old loader is put back in finally so later tests are unaffected.
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] {new File("src/main/").toURI().toURL()}, own));
        try {
            worker.onHandleIntent(service);
        } finally {
            Thread.currentThread().setContextClassLoader(own);
        }
        // The callback is posted to the main looper, so it only runs once the looper is idled.
        ShadowLooper.idleMainLooper();

        // Exactly one outcome is expected, the success with the expected path.
        assertEquals("[" + expected + "]", outcome.toString());
        PdfReader pdf = new PdfReader(expected);
        // The VIN in page 1's text shows that the vehicle data reached the PDF.
        String text = new PdfTextExtractor(pdf).getTextFromPage(1);
        assertTrue(text, text.contains("LSVAB12C3DE456789"));
        generator.unregister();

        // a second export of the same vehicle reuses the file without the service
        outcome.clear();
        // A new generator with the same inputs reports the same path straight away, and the null
        // from getNextStartedService shows that no service was started for it.
        new ReportGenerator().generate(activity, "98765", vehicle, codes, "12:00", callback);
        assertEquals("[" + expected + "]", outcome.toString());
        assertEquals(null, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /** The report's data cannot be kept (its file's place is taken by a folder): the wait ends and the caller hears of it. */
    @Test
    public void aReportWhoseDataCannotBeKeptEndsTheWaitAndTellsTheCaller() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A directory at temp/report_info/kept under the base dir sits where the report's data
        // file would go, so writing it fails.
        File taken = new File(PathUtils.joinPath(PathUtils.getBaseDir(activity), "temp"), "report_info/kept");
        taken.mkdirs();
        VehicleInfo vehicle = new VehicleInfo();
        vehicle.vin = "LSVAB12C3DE456789";
        vehicle.timeStamp = "2026-12-17 10:20:30";
        vehicle.mileage = "1200";
        final List<String> outcome = new ArrayList<>();
        new ReportGenerator().generate(activity, "98765", vehicle, "{}", "12:00", new ReportGenerator.ReportCallback() {
            public void onSuccess(String filePath) {
                outcome.add(filePath);
            }

            public void onFailure(int reason) {
                outcome.add("failed " + reason);
            }
        });
        try {
            // await returns whether the condition came true in time; the folders are removed in
            // finally so a timeout does not leave the path blocked.
            assertTrue(HomeTilesTest.await(() -> !outcome.isEmpty()));
        } finally {
            taken.delete();
            // The child goes first because File.delete removes only empty directories.
            taken.getParentFile().delete();
        }
        assertEquals("[failed 1]", outcome.toString());
        // The failure path must also leave no loading dialog showing.
        assertFalse(DialogUtils.isLoadingShowing());
    }
}
