/*
 * Checks that parseXmlFields collects only text at an exact element path, trims it and returns
 * repeats as a list, that text not starting with a tag is refused, and which words parseBoolean
 * counts as true.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlFieldParserTest {

    @Test
    public void keepsOnlyValuesOnTheGivenPathAndListsRepeats() throws Exception {
        String xml = "<root><soft><name> A </name><name>B</name></soft><name>C</name></root>";
        Map<String, Object> fields = XmlFieldParser.parseXmlFields(xml,
                Collections.singletonMap("name", "/root/soft/name"));
        // C sits directly under root rather than under soft, so it is left out; A loses its
        // spaces.
        assertEquals(Arrays.asList("A", "B"), fields.get("name"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void textThatIsNoXmlIsRefused() throws Exception {
        // The leading space alone makes it fail, so the input must start with the markup.
        XmlFieldParser.parseXmlFields(" <root/>", Collections.singletonMap("a", "/root/a"));
    }

    @Test
    public void booleansAcceptTheUsualWords() {
        assertTrue(XmlFieldParser.parseBoolean(" Yes "));
        assertTrue(XmlFieldParser.parseBoolean("1"));
        // "on" is not among the accepted words, and null gives false instead of throwing.
        assertFalse(XmlFieldParser.parseBoolean("on"));
        assertFalse(XmlFieldParser.parseBoolean(null));
    }
}
