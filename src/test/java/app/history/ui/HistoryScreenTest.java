/*
 * Drives the diagnosis history screens under Robolectric through helpers inherited from
 * DiagnosisRun, such as main, waitFor, tap, choose and nextPage. The first test writes vehicle
 * rows straight into the HistoryDataManager database. It checks the device list, the vehicle count
 * per serial and the vehicles shown for the first device. The second runs a diagnosis over a
 * VciStandin port that reads the fault codes of two systems. It then finds that device and vehicle
 * in the history, opens the records and shares them, running the report service by hand to check
 * the PDF text.
 */
package app.history.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.diag.module.history.model.DtcItem;
import app.diagnose.session.DiagnoseSession;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.renvenix.x431pro.activity.diagnose.DiagnosisRun;
import com.renvenix.x431pro.activity.diagnose.fragment.FaultCodeFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.MenuListFragment;
import com.renvenix.x431pro.activity.history.HistoricalRecordsFragment;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.module.history.model.VehicleInfo;
import com.renvenix.x431pro.activity.history.HistoryFragment;
import com.renvenix.x431pro.activity.pdf.ReportIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowStatFs;
import standin.vci.VciStandin;

import app.core.client.module.history.data.HistoryDataManager;

/** The diagnosis history screen: the devices with their vehicle counts, and the vehicles of the picked device. */
@RunWith(RobolectricTestRunner.class)
public class HistoryScreenTest extends DiagnosisRun {

    @Test
    public void devicesAreListedWithTheirCountsAndTheFirstDevicesVehiclesShow() throws Exception {
        HistoryDataManager history = HistoryDataManager.getInstance(RuntimeEnvironment.getApplication());
        // Two vehicles share serial 98765 and one has 11111, so the device list has two entries
        // and 98765 counts two vehicles.
        vehicle(history, "car1", "98765", "LSVAB12C3DE000001", 1000L);
        vehicle(history, "car2", "98765", "LSVAB12C3DE000002", 2000L);
        vehicle(history, "car3", "11111", "LSVAB12C3DE000003", 3000L);

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HistoryDateFragment screen = ((HistoryFragment) openTheHistory().getFragmentManager()
                .findFragmentById(com.renvenix.x431.diag.R.id.layout_fragment_contanier)).history;
        // The lists fill asynchronously, so the checks first wait for the vehicle adapter to hold
        // rows.
        waitFor(() -> screen.vehicleAdapter.getCount() > 0);
        assertEquals(2, screen.dateAdapter.getCount());
        assertEquals(Integer.valueOf(2), screen.serialIndexMap.get("98765"));
        String first = (String) screen.dateAdapter.getItem(0);
        // serialIndexMap holds each serial's vehicle count, and the vehicles listed are those of
        // the first device shown.
        assertEquals(screen.serialIndexMap.get(first).intValue(), screen.vehicleAdapter.getCount());
    }

    /** A diagnosis reads the engine's and the ABS's codes and ends: its vehicle shows in the history, and its record's PDF holds each code
     * and, on its cover, the count of its systems and its device. */
    @Test
    public void aFinishedDiagnosisIsKeptAndItsRecordsOpenFromTheHistory() throws Exception {
        String serial;
        // try-with-resources closes the VCI once the diagnosis has been left, even if a step
        // fails.
        try (VciStandin vci = new VciStandin(0)) {
            setUpTheDevice(vci.getPort());
            MenuListFragment menu = openTheCar(1, 0);
            for (int system = 0; system < 2; system++) { // Engine, ABS: their fault codes
                choose(menu, system);
                MenuListFragment functions = nextPage(menu, MenuListFragment.class);
                // The first function opens the fault codes. Each back press returns one level,
                // first to the function list and then to the system menu, and each page is awaited
                // before the next step.
                choose(functions, 0);
                FaultCodeFragment codes = nextPage(functions, FaultCodeFragment.class);
                back();
                functions = nextPage(codes, MenuListFragment.class);
                back();
                menu = nextPage(functions, MenuListFragment.class);
            }
            // The serial is taken from the session's service while the diagnosis is still open, so
            // its device can be found in the history afterwards.
            serial = DiagnoseSession.getInstance().getOrCreateDiagService().getSerialNo();
            leaveTheDiagnosis();
        }

        HistoryDateFragment.instance = null; // the history page of an earlier test's run
        DiagnoseActivity activity = openTheHistory();
        HistoryDateFragment screen = ((HistoryFragment) activity.getFragmentManager()
                .findFragmentById(com.renvenix.x431.diag.R.id.layout_fragment_contanier)).history;
        waitFor(() -> screen.serialNumbers.contains(serial));
        // serialNumbers lists the devices in row order, so a serial's index is also its row.
        tapRow(screen.dateListView, screen.serialNumbers.indexOf(serial)); // the device's vehicles
        waitFor(() -> screen.vehicleAdapter.getCount() > 0
                && serial.equals(((VehicleInfo) screen.vehicleAdapter.getItem(0)).sn));
        shownRow(screen.vehicleListView, 0).performClick(); // the newest: this diagnosis
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        HistoricalRecordsFragment records = (HistoricalRecordsFragment) activity.getFragmentManager()
                .findFragmentById(com.renvenix.x431.diag.R.id.layout_fragment_contanier);
        waitFor(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); // the codes load after 200 ms
            // Three codes come from the two systems read above, with the engine's listed first.
            return records.dtcAdapter.getCount() == 3;
        });
        DtcItem kept = (DtcItem) records.dtcAdapter.getItem(0);
        assertEquals("P0300", kept.getDTC());
        assertEquals("Engine", kept.getSystemName());

        // Share: the record's PDF, written by the report service, holds each code.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000); // 4 GB free
        tap(records.getView(), activity.getString(com.renvenix.x431.diag.R.string.btn_share));
        Intent[] save = new Intent[1];
        // The report service starts only after the share tap's work has run, so the check is
        // polled. Once an intent is found, save[0] is set and the short-circuit stops further
        // lookups.
        waitFor(() -> save[0] != null || (save[0] = reportService()) != null);
        // Robolectric records started services without running them, so the service is built here
        // and its onHandleIntent is called directly on this thread.
        Robolectric.buildIntentService(ReportIntentService.class, save[0]).create().get().onHandleIntent(save[0]);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The service's work ends by starting an activity whose FilePath extra names the written
        // PDF.
        PdfReader pdf = new PdfReader(Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("FilePath"));
        String text = "";
        // The reader numbers pages from 1.
        for (int page = 1; page <= pdf.getNumberOfPages(); page++) {
            text += new PdfTextExtractor(pdf).getTextFromPage(page);
        }
        for (String code : new String[] {"P0300", "P0171", "C0035", "Left front wheel speed sensor circuit"}) {
            assertTrue(code + " not in " + text, text.contains(code));
        }
        // its cover counts the record's 2 systems and names its device
        String cover = new PdfTextExtractor(pdf).getTextFromPage(1);
        // On the cover, the system_total_num text is followed directly by the count and a closing
        // parenthesis.
        for (String word : new String[] {activity.getString(com.renvenix.x431.diag.R.string.system_total_num) + "2)",
                activity.getString(com.renvenix.x431.diag.R.string.report_devicesn) + serial}) {
            assertTrue(word + " not in " + cover, cover.contains(word));
        }
    }

    /** The home screen's diagnostic history button: the diagnosis screen it opens, showing the history. */
    private DiagnoseActivity openTheHistory() {
        ((HomePageActivityNew) main.getCurrentChild()).diagHistoryButton.getItemLayout().performClick();
        // After the click, main's current child is the diagnose screen that the button opened.
        return (DiagnoseActivity) main.getCurrentChild();
    }

    /** The report service started (the services started before it are passed over), or null. */
    private static Intent reportService() {
        // Each getNextStartedService call consumes one recorded intent, so services started before
        // the report service are dropped during the search.
        for (Intent next; (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (next.getComponent().getClassName().equals(ReportIntentService.class.getName())) {
                return next;
            }
        }
        // null means no report service has started yet, and the caller keeps polling.
        return null;
    }

    /**
     * Inserts one row straight into HistoryDataManager.TABLE. The row carries the vehicle id, the
     * device serial, the VIN and the time stamp.
     */
    private static void vehicle(HistoryDataManager history, String id, String sn, String vin, long time) {
        ContentValues row = new ContentValues();
        row.put("vehicle_id", id);
        row.put("sn", sn);
        row.put("vin", vin);
        row.put("time_stamp", time);
        history.getWritableDatabase().insert(HistoryDataManager.TABLE, null, row);
    }
}
