/*
 * Checks how a battery cell records its values: while recording is on, each value set is kept as a
 * number, switching it off keeps the list, and switching it on again starts a new one.
 */
package com.renvenix.diagnosemodule.bean;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;

public class FuncMultiProgressDataTest {

    @Test
    public void recordedCellValuesOutliveTheStopAndANewStartBeginsAfresh() {
        FuncMultiProgressData.FunctionBatteryInfoBean cell = new FuncMultiProgressData.FunctionBatteryInfoBean();
        cell.setNeedRecordValue(true);
        cell.setValue("3.5", true);
        // Turning recording on while it is already on keeps 3.5, so only a switch from off to on
        // empties the list.
        cell.setNeedRecordValue(true);
        cell.setValue("3.7", true);
        cell.setNeedRecordValue(false);
        assertEquals(Arrays.asList(3.5, 3.7), cell.getRecords());

        // This switch from off to on drops 3.5 and 3.7, leaving 3.6 alone.
        cell.setNeedRecordValue(true);
        cell.setValue("3.6", true);
        assertEquals(Arrays.asList(3.6), cell.getRecords());
    }
}
