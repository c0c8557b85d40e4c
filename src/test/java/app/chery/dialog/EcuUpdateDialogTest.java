package app.chery.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.renvenix.x431.diag.ShadowLocalActivityManager;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.HomeTilesTest;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.pdf.ReportIntentService;

import java.io.File;
import java.util.Collections;
import java.util.Properties;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import okhttp3.internal.tls.OkHostnameVerifier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import app.chery.report.DetailListResponse;
import app.chery.report.DiagReport;
import app.chery.report.DownloadPackage;
import app.chery.report.EcuItem;
import app.chery.report.FlashProcessHolder;
import app.chery.report.ServerConfig;
import app.core.common.prefs.PreferenceHelper;
import app.core.vehicle.info.VehicleInfo2;
import app.diagnose.session.DiagnoseSession;
import app.oem.report.VdsReportApi;
import app.util2.NetworkUtils;
import standin.server.AppServer;

/** The ECU flash of a diagnosed vehicle talks to the flashing servers of the vehicle's brand: its sign-in
 * and its task request go to full addresses there and get the stand-in's answers. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = ShadowLocalActivityManager.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class EcuUpdateDialogTest {
    private static HostnameVerifier jdkVerifier;

    /** Host gap: Android's default host name verifier checks the certificate's names; the JDK's, which the
     * host hands out instead, refuses every name. */
    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
        jdkVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
    }

    @AfterClass
    public static void restoreVerifier() {
        HttpsURLConnection.setDefaultHostnameVerifier(jdkVerifier);
    }

    private static VdsReportApi openFlash(Activity screen, String brand) {
        VehicleInfo2 vehicle = new VehicleInfo2();
        vehicle.setPackageId(brand);
        DiagnoseSession.getInstance().vehicleInfo = vehicle;
        return new EcuUpdateDialog(screen, null).ecuQueryClient.flashManager;
    }

    @Test
    public void theFlashSignsInAndAsksForItsTasksOnTheServersOfTheVehiclesBrand() {
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get().getCurrentChild();

        VdsReportApi flash = openFlash(screen, "QIRUI");
        assertEquals(1, ServerConfig.serverType);
        assertTrue(ServerConfig.loginEndpoint, ServerConfig.loginEndpoint.matches("https://c\\w+\\.oem\\.example/api/v1/login"));
        assertTrue(flash.getToken().startsWith(".AspNetCore.Cookies="));
        assertEquals(flash.getToken(), PreferenceHelper.getInstance(screen).getString("CHERY_TEST_COKIE"));
        DetailListResponse tasks = flash.getSoftUpdateTask("LVVDB11B5KD000001", "[]");
        assertEquals("0", tasks.getCode());
        assertTrue(tasks.getMessage(), tasks.getMessage().startsWith("taskAcquisitions"));

        openFlash(screen, "GEELY");
        assertEquals(2, ServerConfig.serverType);
        assertTrue(ServerConfig.taskAcquisitionEndpoint, ServerConfig.taskAcquisitionEndpoint.matches("https://[\\w.-]+\\.example/vds/vds/api/v1/externals/taskAcquisitions"));
        assertTrue(openFlash(screen, "GEELY").getToken().startsWith(".AspNetCore.Cookies="));
    }

    /** A flash run of two vehicles (no ECU left to flash: the skip ends it) writes its report, which the dialog hands
     * to the brand's server: kept there per VIN, and the final report records the upload's success. An upload without
     * records is refused; the file key query is answered. */
    @Test
    public void aFlashRunUploadsItsReportWhichTheServerKeepsForTheVehicle() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((HomePageActivityNew) main.getCurrentChild()).localDiagButton.getItemLayout().performClick();
        DiagnoseActivity screen = (DiagnoseActivity) main.getCurrentChild();
        for (String vin : new String[] {"LVVDB11B5KD000011", "LVVDB11B5KD000012"}) {
            VehicleInfo2 vehicle = new VehicleInfo2();
            vehicle.setPackageId("QIRUI");
            vehicle.setVin(vin);
            DiagnoseSession.getInstance().vehicleInfo = vehicle;
            EcuUpdateDialog dialog = new EcuUpdateDialog(screen, screen);
            dialog.show();
            File kept = new File(AppServer.dataDir, "vds/" + vin);
            int before = kept.isDirectory() ? kept.list().length : 0;
            shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
            dialog.skipButton.performClick();
            Intent save = nextStartedService();
            Robolectric.buildIntentService(ReportIntentService.class, save).create().get().onHandleIntent(save);
            DiagReport last = (DiagReport) nextStartedService().getSerializableExtra(FlashProcessHolder.EXTRA_REPORT);
            assertEquals(screen.getString(com.renvenix.x431.diag.R.string.chery_report_process_upload_upgrade_result_success),
                    last.getCheryFlashProcessBean("UPLOAD_UPGRADE_RESULT").getRequestResult());
            assertEquals(before + 2, kept.list().length); // the records and the report, named with the VIN
            assertFalse(dialog.isShowing());
        }
        VdsReportApi flash = new VdsReportApi(screen);
        assertEquals("0", flash.uploadReport("", false).getCode());
        assertEquals("0", flash.queryVehicleInfo("{\"code\":\"T1\"}").getCode());
        main.closeChild(DiagnoseActivity.class); // its car list no longer listens
    }

    /** A downloaded package without its signature file fails its check: its row says so and the count of packages
     * still to check goes down. */
    @Test
    public void aPackageWithoutItsSignatureFileFailsItsCheck() {
        DownloadPackage download = new DownloadPackage();
        DownloadPackage.DownloadUrlBean zip = download.new DownloadUrlBean();
        zip.setFileName("ecu.zip");
        zip.setFilePath(RuntimeEnvironment.getApplication().getCacheDir().getPath());
        download.setUrlBeans(Collections.singletonList(zip));
        assertCheckFails(download);
    }

    /** A downloaded differential package keeps its files in the packages of its tasks, none in its own list: it
     * fails its check as well, and the count of packages still to check goes down. */
    @Test
    public void aPackageWithNoFilesOfItsOwnFailsItsCheck() {
        DownloadPackage download = new DownloadPackage();
        download.getDiffSoftDownloadBean().put("T1", new DownloadPackage());
        assertCheckFails(download);
    }

    /** The downloaded package's check, run from the flash dialog: its row says it failed and the count of packages
     * still to check goes down. */
    private static void assertCheckFails(DownloadPackage download) {
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get().getCurrentChild();
        VehicleInfo2 vehicle = new VehicleInfo2();
        vehicle.setPackageId("QIRUI");
        DiagnoseSession.getInstance().vehicleInfo = vehicle;
        EcuUpdateDialog dialog = new EcuUpdateDialog(screen, null);
        EcuItem ecu = new EcuItem();
        ecu.setState(4);
        dialog.taskCount = 2;
        dialog.new CheckTask(download, ecu).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, ecu.getState());
        assertEquals(1, dialog.taskCount);
    }

    /** Online, a flash whose two download address queries both fail ends: its button works again, to end it. */
    @Test
    public void anOnlineFlashWhoseDownloadAddressesCannotBeFetchedEnds() {
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get().getCurrentChild();
        Properties config = NetworkUtils.loadProperties(screen);
        config.setProperty("is_chery_online_flash", "true");
        try {
            VehicleInfo2 vehicle = new VehicleInfo2();
            vehicle.setPackageId("QIRUI");
            DiagnoseSession.getInstance().vehicleInfo = vehicle;
            EcuUpdateDialog dialog = new EcuUpdateDialog(screen, null);
            dialog.flashState = 1; // as the start of the flash leaves it
            dialog.operationButton.setEnabled(false);
            dialog.onStatusChanged(5, -1);
            dialog.onStatusChanged(6, -1);
            assertTrue(dialog.operationButton.isEnabled());
            assertEquals(screen.getString(com.renvenix.x431.diag.R.string.chery_vds_upgrade_end), dialog.operationButton.getText().toString());
        } finally {
            config.remove("is_chery_online_flash");
        }
    }

    private static Intent nextStartedService() throws InterruptedException {
        Intent[] next = new Intent[1];
        assertTrue(HomeTilesTest.await(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null));
        return next[0];
    }
}
