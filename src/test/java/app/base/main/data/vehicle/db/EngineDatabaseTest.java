/*
 * Checks EngineDatabase with Robolectric. Two saves of one VIN in different letter case merge into
 * one record, where later values win and earlier ones survive when absent. Data-collection lookups
 * are kept apart from other records. A VIN holding letters outside the VIN alphabet is found only
 * when validOnly is off, and a record without a VIN is not kept.
 */
package app.base.main.data.vehicle.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.maintain.station.VehicleInfo2;
import app.maintain.station.VehicleRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EngineDatabaseTest {

    @Test
    public void savesMergeByVinAndModeAndLookupsCheckTheVin() {
        EngineDatabase db = EngineDatabase.getInstance(RuntimeEnvironment.getApplication());
        VehicleInfo2 first = new VehicleInfo2();
        first.setVin("wdb1234561a123456");
        first.setEngine("M271");
        first.setYear("2012");
        db.save(first);
        VehicleInfo2 second = new VehicleInfo2();
        second.setVin("WDB1234561A123456");
        second.setPlate("AB-123");
        second.setYear("2013");
        // The lower-case VIN of the first save and the upper-case VIN of this one must meet in a
        // single record.
        db.save(second);

        VehicleRecord record = db.queryByVin("WDB1234561A123456");
        // Engine comes from the first save, while plate and year come from the second: a later
        // value replaces an earlier one, and a missing one keeps it.
        assertEquals("M271", record.getEngine());
        assertEquals("AB-123", record.getPlate());
        assertEquals("2013", record.getYear());
        // Data-collection records are kept apart from the others.
        assertNull(db.findByVin("WDB1234561A123456", true, true));
        // With validOnly, a text with letters the VIN alphabet leaves out finds nothing.
        db.save(withVin("WDB1234561A12345O"));
        // The last character is the letter O, not zero, so the validOnly lookup finds nothing.
        assertNull(db.findByVin("WDB1234561A12345O", true, false));
        assertEquals("WDB1234561A12345O", db.findByVin("WDB1234561A12345O", false, false).getVin());
        // A record without VIN is dropped.
        db.save(new VehicleInfo2());
        // Querying the empty VIN finds nothing, so the VIN-less save left no record under it.
        assertNull(db.queryByVin(""));
    }

    private static VehicleInfo2 withVin(String vin) {
        VehicleInfo2 info = new VehicleInfo2();
        info.setVin(vin);
        info.setModel("C200");
        return info;
    }
}
