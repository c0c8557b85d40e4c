/*
 * Checks that the remote message builders wrap their argument in JSON whose message_type names the
 * kind of message and whose data holds the given object.
 */
package com.renvenix.diagnosemodule.utils;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs under Robolectric because the Android org.json classes are only stubs in a plain JVM unit
 * test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonUtilsTest {

    @Test
    public void remoteMessagesCarryTheirKindAndData() throws Exception {
        JSONObject vehicle = new JSONObject().put("vin", "WDB1234561A123456");
        JSONObject message = new JSONObject(JsonUtils.specialRemoteVehicleInfoJsonUser(vehicle));
        assertEquals("vehicle_info", message.getString("message_type"));
        assertEquals("WDB1234561A123456", message.getJSONObject("data").getString("vin"));
        // With null data, the message still carries data, as an empty object.
        JSONObject codes = new JSONObject(JsonUtils.specialWebRemoteSyestemFaultCodeJsonUser(null));
        assertEquals("system_fault_code", codes.getString("message_type"));
        assertEquals(0, codes.getJSONObject("data").length());
    }
}
