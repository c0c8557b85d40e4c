/*
 * Checks MasAction against the AppServer that is started once for the class. An uploaded flash
 * report must reach the server with its VIN and both fault code lists. An unregistered device's
 * details must be stored per serial number and stay readable until they are deleted. The upload
 * test first reads the server's answer to learn the stored file name, then opens that file under
 * AppServer.dataDir. It therefore depends on the server writing each received report to disk.
 */
package app.mas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.core.common.prefs.PreferenceHelper;
import app.diag.main.module.flash.model.DtcInfo;
import app.diag.main.module.flash.model.FlashReport;
import standin.server.AppServer;

/** The MAS programming service: a flash result goes to the after-sale server with the fault codes
 * read before and after the flashing; a registration that could not be sent is kept per serial number. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MasActionTest {

    /**
     * Runs once before either test, so the server is already listening when uploadFlashResult
     * posts the report.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    /**
     * Builds a fault code entry with the given code and the state "current"; the tests only check
     * the code afterwards.
     */
    private static DtcInfo dtc(String code) {
        DtcInfo info = new DtcInfo();
        info.setDtc(code);
        info.setState("current");
        return info;
    }

    @Test
    public void aFlashResultCarriesTheFaultCodesFromBeforeAndAfter() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The flag is on only while the upload runs; the finally block sets it back to false even
        // if the upload throws.
        PreferenceHelper.getInstance(context).putBoolean("is_has_ECUAID_config", true);
        FlashReport report = new FlashReport();
        report.setVin("LSVAA4182E2184721");
        report.getBeforeDTClist().add(dtc("P0001"));
        // Each count matches its list, which holds one entry here.
        report.setBeforeDTCcount(1);
        report.getAfterDTClist().add(dtc("U0100"));
        report.setAfterDTCcount(1);

        String answer;
        try {
            // The return value is the server's JSON answer as text, and it is parsed below.
            answer = MasAction.getInstance(context).uploadFlashResult(report);
        } finally {
            // the preferences outlive the test (PreferenceHelper is one per process)
            PreferenceHelper.getInstance(context).putBoolean("is_has_ECUAID_config", false);
        }
        // The answer's data.fileName names the report the server kept, and reports/<fileName>
        // holds the body exactly as it was sent.
        String stored = new JSONObject(answer).getJSONObject("data").getString("fileName");
        JSONObject sent = new JSONObject(new String(Files.readAllBytes(
                new File(AppServer.dataDir, "reports/" + stored).toPath()), StandardCharsets.UTF_8));
        // The sent body wraps the flash records in params.data, and the single record is at index
        // 0.
        JSONObject flash = sent.getJSONObject("params").getJSONArray("data").getJSONObject(0);
        assertEquals("LSVAA4182E2184721", flash.getString("vin"));
        assertEquals("P0001", flash.getJSONArray("beforeDTClist").getJSONObject(0).getString("dtc"));
        assertEquals("U0100", flash.getJSONArray("afterDTClist").getJSONObject(0).getString("dtc"));
    }

    @Test
    public void anUnsentRegistrationIsKeptUntilDeleted() throws Exception {
        MasAction mas = MasAction.getInstance(RuntimeEnvironment.getApplication());
        // The entry is keyed by the first argument, the serial number, and getUnregisteredInfo
        // returns it as JSON text.
        mas.saveUnregisteredInfo("986490000001", "Ann", "ann@example.org", "123", "DE");
        assertEquals("ann@example.org", new JSONObject(mas.getUnregisteredInfo("986490000001")).getString("email"));
        // A serial number with nothing saved gives null rather than an empty object.
        assertNull(mas.getUnregisteredInfo("986490000002"));
        mas.deleteUnregisteredInfo("986490000001");
        assertNull(mas.getUnregisteredInfo("986490000001"));
    }
}
