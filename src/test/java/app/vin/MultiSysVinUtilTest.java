/*
 * Builds the systems JSON by hand and checks each system's mark, the group result, and the
 * distinct non-empty VINs in first-seen order.
 */
package app.vin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.vin.model.MultiSysVinGroup;
import app.vin.model.SysVinItem;

import java.util.ArrayList;
import java.util.List;

/** Multi-system VIN check: each system's VIN against the first one's, and the VINs the report lists. */
@RunWith(RobolectricTestRunner.class)
public class MultiSysVinUtilTest {

    /**
     * Takes alternating system name and VIN arguments, so it needs an even count; produces a JSON
     * array of objects with systemName and currVIN.
     */
    private static String systems(String... nameAndVin) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < nameAndVin.length; i += 2) {
            json.append(i == 0 ? "" : ",").append("{\"systemName\":\"").append(nameAndVin[i])
                    .append("\",\"currVIN\":\"").append(nameAndVin[i + 1]).append("\"}");
        }
        return json.append("]").toString();
    }

    @Test
    public void systemsDisagreeingWithTheFirstVinAreMarkedAndTheVehicleFails() {
        List<MultiSysVinGroup> groups = MultiSysVinUtil.parseSysVinList(
                systems("ENG", "LSVAA4182E2123456", "ABS", "LSVAA4182E2123456", "BCM", "LSVAA4182E2999999", "SRS", ""));
        assertEquals(1, groups.size());
        // A single mismatch makes the whole group result 0.
        assertEquals("0", groups.get(0).getResult());
        List<String> marks = new ArrayList<>();
        for (SysVinItem item : groups.get(0).getList()) {
            marks.add(item.getSystemName() + ":" + item.getCheckStatus());
        }
        assertEquals("[ENG:1, ABS:1, BCM:0, SRS:0]", marks.toString());
        // The repeat and the empty VIN are left out, keeping first-seen order.
        assertEquals("[LSVAA4182E2123456, LSVAA4182E2999999]", MultiSysVinUtil.collectUniqueVins(groups.get(0).getList()).toString());

        // When every system agrees with the first, the result is 1.
        assertEquals("1", MultiSysVinUtil.parseSysVinList(systems("ENG", "V1", "ABS", "V1")).get(0).getResult());
    }
}
