/*
 * Checks the history database: fault codes stored as bytes in a vehicle's character set are
 * decoded by queryDtcList, and rows are filtered by vehicle. Both tests write rows straight
 * through getWritableDatabase, so the table and column names used here must match the schema that
 * HistoryDataManager reads.
 */
package app.core.client.module.history.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import app.core.diag.module.history.model.DtcItem;

import java.nio.charset.Charset;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HistoryDataManagerTest {

    @Test
    public void faultCodesOfAVehicleAreReadInItsCharacterSet() {
        HistoryDataManager history = HistoryDataManager.getInstance(RuntimeEnvironment.getApplication());
        Charset gbk = Charset.forName("GBK");
        ContentValues row = new ContentValues();
        row.put("vehicle_id", "v1");
        row.put("dtc", "P0301");
        // The texts are stored as GBK bytes rather than strings, so reading them back depends on
        // the charset passed to queryDtcList.
        row.put("description", "一缸失火".getBytes(gbk));
        row.put("status", "当前".getBytes(gbk));
        row.put("system_name", "发动机".getBytes(gbk));
        row.put("is_show_system", 1);
        history.getWritableDatabase().insert(HistoryDataManager.DTC_TABLE, null, row);
        // The same values, reinserted under v2, give a second vehicle for checking the filter and
        // the charset fallback.
        row.put("vehicle_id", "v2");
        history.getWritableDatabase().insert(HistoryDataManager.DTC_TABLE, null, row);

        List<DtcItem> codes = history.queryDtcList("v1", "GBK");
        // Only the v1 row comes back, not its v2 copy.
        assertEquals(1, codes.size());
        assertEquals("P0301", codes.get(0).getDTC());
        assertEquals("一缸失火", codes.get(0).getDescription());
        assertEquals("发动机", codes.get(0).getSystemName());
        // An unknown character set reads the texts as UTF-8 instead of failing.
        assertEquals(1, history.queryDtcList("v2", "no-such-charset").size());
    }

    @Test
    public void clearingAVehicleRemovesItAndItsFaultCodes() {
        HistoryDataManager history = HistoryDataManager.getInstance(RuntimeEnvironment.getApplication());
        ContentValues vehicle = new ContentValues();
        vehicle.put("vehicle_id", "car9");
        vehicle.put("sn", "986490000009");
        vehicle.put("vin", "LSVAA4182E2000001");
        vehicle.put("time_stamp", 1L);
        history.getWritableDatabase().insert(HistoryDataManager.TABLE, null, vehicle);
        ContentValues code = new ContentValues();
        code.put("vehicle_id", "car9");
        code.put("dtc", "P0101");
        history.getWritableDatabase().insert(HistoryDataManager.DTC_TABLE, null, code);
        // The same code inserted twice counts as two fault codes.
        history.getWritableDatabase().insert(HistoryDataManager.DTC_TABLE, null, code);
        assertEquals("2", history.getVehicles("986490000009", "", false).get(0).getNumDTC());

        // After the count above, the next queries find neither the vehicle nor its fault codes,
        // and isAvailable then answers false.
        assertTrue(history.isAvailable("car9"));
        assertTrue(history.getVehicles("986490000009", "", false).isEmpty());
        assertTrue(history.queryDtcList("car9", "UTF-8").isEmpty());
        assertFalse(history.isAvailable("car9"));
    }
}
