/*
 * Checks three separate pieces: how SocketClient2 routes preparation messages to its error
 * callback, HexUtil conversions, and VinDao lookups by full VIN or by the shared leading part of a
 * VIN.
 */
package app.vehicleservices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.htt.report.SocketClient2;
import app.maintain.station.VehicleInfo2;
import app.storage.vin.VinDao;
import core.common.protocol.hex.HexUtil;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VehicleServicesTest {

    @Test
    public void reportServerPreparationFailureReachesTheErrorCallback() {
        final List<String> errors = new ArrayList<>();
        // Only onServerError is overridden, so the routing inside onMessage alone decides which
        // messages reach it.
        SocketClient2 callback = new SocketClient2() {
            @Override
            public void onServerError(int errCode, String suggestion) {
                // Code and suggestion are joined so one string checks both.
                errors.add(errCode + ":" + suggestion);
            }
        };
        callback.onMessage(10012, "{\"type\":10012,\"prepare_result\":3,\"suggestion\":\"check plate\"}");
        callback.onMessage(10012, "{\"type\":10012,\"prepare_result\":0}");
        callback.onMessage(10004, "{\"type\":10004,\"prepare_result\":5}");
        callback.onMessage(10012, "not json");
        // Only the 10012 message with result 3 reports; result 0, the other message type and text
        // that is not JSON are dropped without throwing.
        assertEquals(1, errors.size());
        assertEquals("3:check plate", errors.get(0));
    }

    @Test
    public void recorderHexFieldsDecode() {
        assertEquals(500, HexUtil.hexToInt("01F4"));
        // Empty text decodes to 0 instead of throwing.
        assertEquals(0, HexUtil.hexToInt(""));
        // Spaces between byte pairs are skipped; output is upper case with no separators.
        assertArrayEquals(new byte[]{0x0A, (byte) 0xFF}, HexUtil.hexToBytes("0A FF"));
        assertEquals("0AFF", HexUtil.bytesToHex(new byte[]{0x0A, (byte) 0xFF}));
    }

    @Test
    public void vinCacheFindsTheVehicleByVinOrByModelPart() {
        VinDao dao = VinDao.getInstance(RuntimeEnvironment.getApplication());
        VehicleInfo2 vehicle = new VehicleInfo2();
        // Saved in lower case but queried in upper case, so the lookup ignores case.
        vehicle.setVin("lsvaa4182e2123456");
        vehicle.setPackage_id("VW");
        vehicle.setPlate("B12345");
        dao.save(vehicle);

        // The first flag asks for an exact VIN match.
        assertEquals("VW", dao.query("LSVAA4182E2123456", true, false).getPackage_id());
        // Same maker, model, check digit, year and plant: found only when not asking for the exact VIN.
        assertNull(dao.query("LSVAA4182E2999999", true, false));
        assertEquals("B12345", dao.query("LSVAA4182E2999999", false, false).getPlate());
        // Records of the other search mode stay apart.
        assertNull(dao.query("LSVAA4182E2123456", true, true));
    }
}
