package app.history.ui;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.os.Looper;

import app.core.diag.module.history.model.DtcItem;
import app.core.vehicle.info.VehicleInfo2;
import app.diagnose.session.DiagnoseSession;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.history.HistoricalRecordsFragment;
import com.renvenix.x431pro.activity.history.HistoryActivity;
import com.renvenix.x431pro.module.history.model.VehicleInfo;
import com.renvenix.x431pro.activity.history.HistoryFragment;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.core.client.module.history.data.HistoryDataManager;

/** The diagnosis history screen: the devices with their vehicle counts, and the vehicles of the picked device. */
@RunWith(RobolectricTestRunner.class)
public class HistoryScreenTest {

    @Test
    public void devicesAreListedWithTheirCountsAndTheFirstDevicesVehiclesShow() throws Exception {
        HistoryDataManager history = HistoryDataManager.getInstance(RuntimeEnvironment.getApplication());
        vehicle(history, "car1", "98765", "LSVAB12C3DE000001", 1000L);
        vehicle(history, "car2", "98765", "LSVAB12C3DE000002", 2000L);
        vehicle(history, "car3", "11111", "LSVAB12C3DE000003", 3000L);

        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        HistoryDateFragment screen = ((HistoryFragment) activity.getFragmentManager()
                .findFragmentById(com.renvenix.x431.diag.R.id.layout_fragment_contanier)).history;
        for (int i = 0; i < 200 && screen.vehicleAdapter.getCount() == 0; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, screen.dateAdapter.getCount());
        assertEquals(Integer.valueOf(2), screen.serialIndexMap.get("98765"));
        String first = (String) screen.dateAdapter.getItem(0);
        assertEquals(screen.serialIndexMap.get(first).intValue(), screen.vehicleAdapter.getCount());
    }

    /** A diagnosis ends (the exit of the diagnosis screen): its vehicle shows in the history, and a tap opens its records. */
    @Test
    public void aFinishedDiagnosisIsKeptAndItsRecordsOpenFromTheHistory() throws Exception {
        DiagnoseActivity diagnosis = Robolectric.buildActivity(DiagnoseActivity.class).setup().get();
        VehicleInfo2 vehicle = new VehicleInfo2();
        vehicle.setSerialNo("98123");
        vehicle.setVin("WVWZZZ1KZAW000777");
        vehicle.setPackageId("VW");
        vehicle.setCar_series("Volkswagen");
        vehicle.setModel("Golf");
        DiagnoseSession.getInstance().setCarInfo(vehicle);
        BasicSystemStatusBean engine = new BasicSystemStatusBean();
        engine.setSystemName("Engine");
        BasicFaultCodeBean code = new BasicFaultCodeBean();
        code.setTitle("P0301");
        code.setContext("Cylinder 1 misfire");
        code.setStatus("current");
        engine.setSystemFaultCodeBean(new ArrayList<>(Collections.singletonList(code)));
        DiagnoseProcessInfoUtil.getInstance().getArSysData().add(engine);
        diagnosis.getDiagnoseInfo().setDiagnoseStatue(2); // the diagnosis has run
        diagnosis.handleExit(false);

        HistoryDateFragment.instance = null; // the history page of an earlier test's run
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        HistoryDateFragment screen = ((HistoryFragment) activity.getFragmentManager()
                .findFragmentById(com.renvenix.x431.diag.R.id.layout_fragment_contanier)).history;
        int row = -1;
        for (int i = 0; i < 200 && row < 0; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            int device = screen.serialNumbers.indexOf("98123");
            if (device >= 0 && device != screen.mode) {
                screen.dateListView.performItemClick(null, device, 0); // the device's vehicles
            }
            for (int j = 0; j < screen.vehicleAdapter.getCount(); j++) {
                row = "WVWZZZ1KZAW000777".equals(((VehicleInfo) screen.vehicleAdapter.getItem(j)).getVIN()) ? j : row;
            }
        }
        screen.vehicleAdapter.getView(row, null, screen.vehicleListView).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        HistoricalRecordsFragment records = (HistoricalRecordsFragment) activity.getFragmentManager()
                .findFragmentById(com.renvenix.x431.diag.R.id.layout_fragment_contanier);
        assertEquals("WVWZZZ1KZAW000777", records.vehicleInfo.getVIN());
        for (int i = 0; i < 200 && records.dtcAdapter.getCount() == 0; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); // the codes load after 200 ms
        }
        DtcItem kept = (DtcItem) records.dtcAdapter.getItem(0);
        assertEquals("P0301", kept.getDTC());
        assertEquals("Cylinder 1 misfire", kept.getDescription());
        assertEquals("Engine", kept.getSystemName());
    }

    private static void vehicle(HistoryDataManager history, String id, String sn, String vin, long time) {
        ContentValues row = new ContentValues();
        row.put("vehicle_id", id);
        row.put("sn", sn);
        row.put("vin", vin);
        row.put("time_stamp", time);
        history.getWritableDatabase().insert(HistoryDataManager.TABLE, null, row);
    }
}
