/*
 * Checks that startRecordProcess on the singleton empties the system and fault code lists in place
 * rather than replacing them, so a list a caller fetched before a new recording is itself emptied.
 */
package com.renvenix.diagnosemodule.utils;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;

import java.util.ArrayList;

import org.junit.Test;

public class DiagnoseProcessInfoUtilTest {

    @Test
    public void newRecordingEmptiesTheListsCallersHold() {
        DiagnoseProcessInfoUtil util = DiagnoseProcessInfoUtil.getInstance();
        ArrayList<BasicSystemStatusBean> systems = util.getArSysData();
        systems.add(new BasicSystemStatusBean());
        util.getArEP_DTC().add(new BasicFaultCodeBean());

        util.startRecordProcess();

        // assertSame fails if the list had been swapped for a new one, which would leave the
        // caller holding stale entries.
        assertSame(systems, util.getArSysData());
        assertTrue(systems.isEmpty());
        assertTrue(util.getArEP_DTC().isEmpty());
    }
}
