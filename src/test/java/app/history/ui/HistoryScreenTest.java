package app.history.ui;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.os.Looper;

import com.renvenix.x431pro.activity.history.HistoryActivity;
import com.renvenix.x431pro.activity.history.HistoryFragment;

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

    private static void vehicle(HistoryDataManager history, String id, String sn, String vin, long time) {
        ContentValues row = new ContentValues();
        row.put("vehicle_id", id);
        row.put("sn", sn);
        row.put("vin", vin);
        row.put("time_stamp", time);
        history.getWritableDatabase().insert(HistoryDataManager.TABLE, null, row);
    }
}
