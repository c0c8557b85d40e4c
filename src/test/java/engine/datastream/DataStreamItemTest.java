/*
 * Checks DataStreamItem's range flags. The goal range counts because both goal ends parse as
 * numbers, while the value range does not count as long as its max is empty. setMaxMinValueTest
 * supplies the missing end, and setGoalTestValue derives a goal range from a single value.
 */
package engine.datastream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A condition check's stream: ranges count only with both ends numbers; a missing one comes from the first value. */
public class DataStreamItemTest {
    @Test
    public void rangesAndTheirStandInsFromTheFirstValue() {
        DataStreamItem item = new DataStreamItem();
        item.setGoalMinString("-40");
        item.setGoalMaxString("215");
        item.setMinValueString("85");
        item.setMaxValueString("");
        item.setValueString("n/a");
        item.setUnit("℃");
        assertTrue(item.isHasGoalMaxMinValue());
        assertFalse(item.isHasMaxMinValue());
        // "n/a" does not parse, so getValue returns 0.
        assertEquals(0, item.getValue(), 0);
        assertTrue(item.isTemperatureView());

        // The missing max becomes 90.5 and the value range now counts.
        item.setMaxMinValueTest(90.5);
        assertTrue(item.isHasMaxMinValue());
        assertEquals(90.5, item.getMaxValue(), 0);

        DataStreamItem rpm = new DataStreamItem();
        // From 800 the goal range runs from 0 to 1600, twice the value.
        rpm.setGoalTestValue(800);
        assertEquals(0, rpm.getGoalMin(), 0);
        assertEquals(1600, rpm.getGoalMax(), 0);
        // Doubling 0 would give no range, so the goal max is 100 instead.
        rpm.setGoalTestValue(0);
        assertEquals(100, rpm.getGoalMax(), 0);
        // This item has no ℃ unit, so it is not shown as a temperature.
        assertFalse(rpm.isTemperatureView());
    }
}
