package app.gwm.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    @Test
    public void escapeMakesTextSafeInsideAJsonString() {
        assertEquals("a\\\"b\\\\c\\nd\\u0001", JsonUtil.escape("a\"b\\c\nd\u0001"));
        assertEquals("", JsonUtil.escape(null));
    }

    @Test
    public void builtJsonReadsBackAndBadInputGivesEmptyValues() {
        String json = JsonUtil.buildJson("vin", "LSV123", "result", null);
        assertEquals("LSV123", JsonUtil.getString(json, "vin"));
        assertEquals("", JsonUtil.getString(json, "result"));
        assertEquals("", JsonUtil.getString("not json", "vin"));
        assertNull(JsonUtil.getJSONArray("not json", "data"));
        JSONArray data = JsonUtil.getJSONArray("{\"data\":[{\"dtcHex\":\"P0101\"}]}", "data");
        assertEquals("P0101", JsonUtil.optString(JsonUtil.getJSONObject(data, 0), "dtcHex"));
        assertEquals("", JsonUtil.optString(JsonUtil.getJSONObject(data, 5), "dtcHex"));
    }
}
