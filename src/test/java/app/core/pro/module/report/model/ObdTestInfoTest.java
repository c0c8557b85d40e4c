/*
 * Checks ObdTestInfo's JSON report: the readiness entries follow the type chosen by initReadList,
 * and the communication faults report the one still set.
 */
package app.core.pro.module.report.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ObdTestInfoTest {

    @Test
    public void reportSectionsFollowTheFuelTypeAndTheLinkFaults() throws Exception {
        ObdTestInfo info = new ObdTestInfo();
        // Type 1 lists Pm and Nox but not Cata, while type 0 below lists Cata but not Pm.
        info.initReadList(1);
        info.setReady(false, "Pm");
        info.setConnError(true, "No communication");
        info.setConnError(true, "Connector damaged");
        // Clearing No communication leaves Connector damaged as the fault that is reported.
        info.setConnError(false, "No communication");

        JSONObject json = new JSONObject(info.toJson());
        JSONObject readiness = json.getJSONObject("readiness");
        assertEquals("Not ready", readiness.getString("Pm"));
        // Entries that were not marked otherwise read Ready.
        assertEquals("Ready", readiness.getString("Nox"));
        assertFalse(readiness.has("Cata"));
        assertEquals("Connector damaged", json.getJSONObject("result").getString("Communication faults"));

        // Reinitialising replaces the readiness list, so the earlier Pm entry is gone.
        info.initReadList(0);
        assertEquals("Ready", new JSONObject(info.toJson()).getJSONObject("readiness").getString("Cata"));
        assertFalse(new JSONObject(info.toJson()).getJSONObject("readiness").has("Pm"));
    }
}
