/*
 * Tests AppUtils helpers that read and write the shared PreferenceHelper store of the Robolectric
 * application. It covers click throttling, mileage units, file sizes, merge groups, serial
 * prefixes, the business-time lock, history lists, and VIN, IP, port and ECU text checks. Each
 * test sets the preference keys it relies on before calling the helpers.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import app.core.common.prefs.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fastClickRejectsOnlyARepeatOnTheSameViewWithinTheInterval() {
        // The three click checks share one remembered view and time; with a 60-second interval,
        // the second call on view 11 counts as fast.
        assertFalse(AppUtils.isFastClick(60_000L, 11));
        assertTrue(AppUtils.isFastClick(60_000L, 11));
        // another view is a new click, and it becomes the one remembered
        assertFalse(AppUtils.isFastDoubleClick(60_000L, 12));
        // View 11 counts as new again because the call for view 12 replaced the remembered view.
        assertFalse(AppUtils.isRapidClick(60_000L, 11));
    }

    @Test
    public void mileageFollowsTheUnitOfTheSettings() {
        // Measuresion 0 shows kilometres and 1 shows miles; the boolean decides whether the unit
        // is appended.
        PreferenceHelper.getInstance(context).putInt("Measuresion", 0);
        assertEquals("12000 km", AppUtils.formatMileage(context, "12000", true));
        assertEquals("12000", AppUtils.formatMileage(context, "12000", false));
        PreferenceHelper.getInstance(context).putInt("Measuresion", 1);
        // 12000 km is shown as 7456 miles, with no decimals.
        assertEquals("7456 miles", AppUtils.formatMileage(context, "12000", true));
        assertEquals(Arrays.asList("100", "miles"), Arrays.asList(AppUtils.splitMileage(context, "100 miles")));
        // A km value is converted to the current unit when split, so 100km gives 62 miles; a value
        // already in miles is split as it is.
        assertEquals(Arrays.asList("62", "miles"), Arrays.asList(AppUtils.splitMileage(context, "100km")));
        // Blank input gives an empty string rather than a number with a unit.
        assertEquals("", AppUtils.formatMileage(context, " ", true));
    }

    @Test
    public void fileSizesAreShownInTheLargestFittingUnit() {
        // Units step by 1024: 1023 stays in bytes, 1536 is 1536/1024 = 1.50KB, and every unit
        // above bytes keeps two decimals.
        assertEquals("1023B", AppUtils.formatFileSize(1023));
        assertEquals("1.50KB", AppUtils.formatFileSize(1536));
        assertEquals("2.00MB", AppUtils.formatFileSize(2L * 1024 * 1024));
    }

    @Test
    public void mergeGroupsNameTheParentFirst() {
        // The first name in the comma-separated group is the parent and the rest are children; a
        // group with one name has no child.
        String group = "BENZ,SMART,MAYBACH";
        assertTrue(AppUtils.isMergeChild("SMART", group));
        assertFalse(AppUtils.isMergeChild("BENZ", group));
        assertFalse(AppUtils.isMergeChild("SMART", "SMART"));
        // The merge key is the group's parent; the children lookup ignores case and returns an
        // empty list when asked about a child.
        assertEquals("BENZ", AppUtils.buildMergeKey("98689", group, "1"));
        assertEquals(Arrays.asList("SMART", "MAYBACH"), AppUtils.findMergeChildren(group, "benz"));
        assertEquals(Collections.emptyList(), AppUtils.findMergeChildren(group, "SMART"));
    }

    @Test
    public void serialFamiliesFollowTheConfiguredPrefixes() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        // Prefix lists are comma-separated, and the space before the second entry is tolerated,
        // since 98649 still matches.
        prefs.putString("serialNo_Prefix", "98689, 98649");
        prefs.putString("heavyduty_serialNo_Prefix", "96859");
        assertTrue(AppUtils.isCarSerialNo("986490001234", context));
        assertFalse(AppUtils.isCarSerialNo("968590001234", context));
        assertTrue(AppUtils.isHeavyDutySerialNo("968590001234", context));
        // getSerialNumberType takes no context and gives 2 for the heavy-duty serial.
        assertEquals(2, AppUtils.getSerialNumberType("968590001234"));
        assertFalse(AppUtils.isCarSerialNo("", context));
    }

    @Test
    public void diagnosisIsLockedOnceTheSavedBusinessTimeHasPassed() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        prefs.putString("serialNo", "986890001111");
        // The expiry is read per serial under business_expiration_time plus the saved serialNo, as
        // milliseconds text. A day ahead leaves diagnosis open; a second in the past locks it, and
        // checkReady then fails.
        prefs.putString("business_expiration_time986890001111", String.valueOf(System.currentTimeMillis() + 86_400_000L));
        assertFalse(AppUtils.isDiagnoseLocked(context));
        prefs.putString("business_expiration_time986890001111", String.valueOf(System.currentTimeMillis() - 1000L));
        assertTrue(AppUtils.isDiagnoseLocked(context));
        assertFalse(AppUtils.checkReady(context));
    }

    @Test
    public void historyKeepsTheNewestFirstWithoutRepeats() {
        // Twelve saves of V0 to V11 exceed the ten entries kept, so the oldest drop; saving V5
        // again moves it to the front without a second copy, leaving V5 then V11.
        for (int i = 0; i < 12; i++) {
            AppUtils.saveHistory(context, "V" + i, "vin_list");
        }
        AppUtils.saveHistory(context, "V5", "vin_list");
        String[] entries = PreferenceHelper.getInstance(context).getString("vin_list", "").split(",");
        assertEquals(10, entries.length);
        assertEquals("V5", entries[0]);
        assertEquals("V11", entries[1]);
    }

    @Test
    public void vinAndAddressChecks() {
        // VINs exclude the letter O, so the second VIN fails on its last character.
        assertTrue(AppUtils.checkVin(context, "LFV2A21J973026624"));
        assertFalse(AppUtils.checkVin(context, "LFV2A21J97302662O"));
        assertTrue(AppUtils.isValidIp("192.168.1.20"));
        assertFalse(AppUtils.isValidIp("192.168.1.256"));
        // 65536 is one past the largest port number, 65535.
        assertFalse(AppUtils.isValidPort("65536"));
        // The ECU text splits into the name before the parentheses and the id inside them.
        assertEquals("ECM", AppUtils.getEcuName("ECM(7E8)"));
        assertEquals("7E8", AppUtils.getEcuModuleId("ECM(7E8)"));
    }
}
