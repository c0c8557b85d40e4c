/*
 * Checks the text helpers of StringUtil: boolean parsing with a default, truncation with a suffix,
 * path and URL clean-up, blank checks, URL encoding round trips, and turning a JSON object into a
 * map of strings.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StringUtilTest {

    @Test
    public void onlineClientTextRules() {
        // Case and surrounding spaces are ignored; yes is not recognised, so the given default
        // comes back.
        assertTrue(StringUtil.toBoolean(" TRUE ", false));
        assertTrue(StringUtil.toBoolean("yes", true));
        assertFalse(StringUtil.toBoolean("yes", false));
        // The limit counts the suffix: 6 characters are 3 of the text plus the 3-character suffix.
        assertEquals("abc...", StringUtil.truncateWithSuffix(6, "...", "abcdefgh"));
        // Backslashes become slashes, doubled slashes collapse, and the result gains a leading and
        // a trailing slash.
        assertEquals("/online/kiswb/zipResponse/", StringUtil.normalize("online//kiswb\\zipResponse"));
        assertEquals("https://h/p", StringUtil.stripQuery("https://h/p?a=1#x"));
        // Text that trims to the word null counts as blank.
        assertTrue(StringUtil.isBlankOrNull(" null "));
        assertEquals("a b&c", StringUtil.urlDecode(StringUtil.urlEncode("a b&c")));
    }

    @Test
    public void jsonObjectsBecomeMapsOfTexts() {
        // Values become strings, with the number 3 read as "3"; a JSON null reads back as null,
        // and a top-level array gives null instead of a map.
        Map<String, String> map = StringUtil.jsonToMap("{\"date\":\"tok\",\"n\":3,\"x\":null}");
        assertEquals("tok", map.get("date"));
        assertEquals("3", map.get("n"));
        assertNull(map.get("x"));
        assertNull(StringUtil.jsonToMap("[1]"));
    }
}
