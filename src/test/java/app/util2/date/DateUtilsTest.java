/*
 * Checks DateUtils formatting of the current time and of date text, parse ordering, the change
 * from epoch seconds to milliseconds, and seconds shown as hours, minutes and seconds.
 */
package app.util2.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtilsTest {

    @Test
    public void aPatternGivesNowAndADateTextIsReformatted() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // Given a pattern, formatDate formats the current time with it.
        assertEquals(today, DateUtils.formatDate("yyyy-MM-dd"));
        assertEquals("2024-03-01 08:30:00", DateUtils.formatDate("2024/03/01 08:30:00"));
        assertEquals("2024/03/01 08:30", DateUtils.formatDateWith("2024-03-01 08:30:00", "yyyy/MM/dd HH:mm"));
        // Text that cannot be parsed is returned as it came in.
        assertEquals("not a date", DateUtils.formatDateWith("not a date", "yyyy"));
    }

    @Test
    public void parsingOrdersReportsAndReadsEpochSeconds() {
        assertTrue(DateUtils.parseTime("2024-03-02 00:00:00") > DateUtils.parseTime("2024-03-01 23:59:59"));
        // Unparseable text gives 0 instead of an exception.
        assertEquals(0L, DateUtils.parseDate("garbage"));
        // A ten-digit seconds value gains three zeros to become milliseconds.
        assertEquals("1700000000000", DateUtils.normalizeTimestamp("1700000000"));
        assertEquals("2023-11-14T22:13:20Z", DateUtils.formatTimestamp(1700000000000L));
        // 3665 seconds is 1 hour, 1 minute and 5 seconds.
        assertEquals("01:01:05", DateUtils.formatDuration(3665));
    }
}
