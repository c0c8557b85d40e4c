/*
 * Checks ChineseNumberParser on spoken numbers with unit characters, whose parts add up by place,
 * and on runs of bare digits read positionally, where leading zeros drop out.
 */
package app.speech2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChineseNumberParserTest {
    private final ChineseNumberParser parser = ChineseNumberParser.getInstance();

    @Test
    public void spokenNumbersWithUnitsAddUp() {
        assertEquals(123, parser.parse("一百二十三"));
        assertEquals(105, parser.parse("一百零五"));
        assertEquals(10, parser.parse("十"));
    }

    @Test
    public void digitRunsArePositional() {
        assertEquals(205, parser.parse("二零五"));
        assertEquals(7, parser.parse("零零七"));
    }
}
