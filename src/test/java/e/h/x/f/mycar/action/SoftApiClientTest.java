/*
 * Runs the upgrade clients against AppServer, which is started once for the class. The first test
 * lists the software for a serial, picks one package, downloads its version and compares the bytes
 * with the file the server serves from stubs/server-data; an unknown version must then throw
 * RequestException and leave no file. The second test checks that a licence query returns no
 * licence, that a payment order's URL carries its number and that the order stays unpaid. The
 * third expects uploadSoftLog to report state -1 and write no licence file.
 */
package e.h.x.f.mycar.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import app.module.upgrade.model.IncrSoftResponse;
import app.util2.soft.SoftItem;
import core.net.exception.RequestException;
import standin.server.AppServer;
import com.renvenix.x431pro.activity.HomeTilesTest;

/** The upgrade screen's software list and download, the subscription licence and a software order's
 * payment, against the stand-in software service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoftApiClientTest {
    static final String SERIAL = "986490000001";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void listsTheServedSoftwareAndDownloadsAVersion() throws Exception {
        SoftApiClient client = new SoftApiClient(RuntimeEnvironment.getApplication());
        // The list must come back with code 0 before its items are searched.
        IncrSoftResponse list = client.queryIncrZenlaNo("user", SERIAL, "1", "1", "0", "0");
        assertEquals(0, list.getCode());
        SoftItem benz = null;
        // The last item with the matching package id is kept; if none matches, benz stays null and
        // the next line throws NullPointerException.
        for (SoftItem item : list.getX431PadSoftIncrList()) {
            if ("BENZ".equals(item.getSoftPackageID())) {
                benz = item;
            }
        }
        assertEquals("V10.50", benz.getVersionNo());

        File zip = tmp.newFile();
        // The returned size must equal the served file's length.
        long size = client.downloadSoft(null, benz.getVersionDetailId(), SERIAL, zip);
        File served = new File("stubs/server-data/software/BENZ_V10.50.zip");
        assertEquals(served.length(), size);
        // Lengths and then every byte are compared, so a truncated or altered download fails.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(served.toPath()), Files.readAllBytes(zip.toPath())));

        try {
            // The same target file is reused; when the version is refused, the test expects the
            // earlier download to be gone.
            client.downloadSoft(null, "BENZ_V99.99", SERIAL, zip);
            // Reached only if no exception was thrown; AssertionError is not a RequestException,
            // so the catch below does not swallow it.
            throw new AssertionError("an unknown version downloads nothing");
        } catch (RequestException expected) {
            assertTrue(!zip.exists());
        }
    }

    @Test
    public void licenceIsRefusedAndOrdersStayUnpaid() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(new SoftUpgradeService(context).querySoftLicense(SERIAL, "token").getLicense());
        PincarAction shop = new PincarAction(context);
        // blockingFirst waits for the first emitted response, whose URL must name the order.
        assertTrue(shop.createWechatPay("SO1", "7", "NATIVE").blockingFirst().getUrl().contains("orderSn=SO1"));
        // The fetched order still has status 0 because no payment was made.
        assertEquals(0, shop.fetchUserOrder("SO1").getUserOrderDTO().getStatus());
    }

    @Test
    public void refusedLicenceLeavesTheVersionWithoutALicenceFile() throws Exception {
        File version = tmp.newFolder("V10.50");
        // state[0] stays 0 until the callback reports a state; only the callback's first argument
        // is kept.
        final int[] state = {0};
        new PincarAction(RuntimeEnvironment.getApplication()).uploadSoftLog(0, SERIAL, "BENZ", "V10.50", null,
                version.getPath(), (s, percent, total, result, action) -> state[0] = s);
        HomeTilesTest.await(() -> state[0] != 0);
        assertEquals(-1, state[0]);
        // After the refusal, no file named LICENSE_FILE exists in the version folder.
        assertFalse(new File(version, PincarAction.LICENSE_FILE).exists());
    }
}
