package app.util2.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats and parses the times of reports and records.
 *
 * <p>A date text is read in any of {@link #KNOWN_PATTERNS} (or as epoch seconds or milliseconds).
 * The methods that take one text (format, formatDate) read it as a pattern when it holds no digit
 * (and give the current time in it), else as a date text (and give it in the display pattern).</p>
 */
public class DateUtils {

    public static final long HOUR_IN_MILLIS = 60L * 60L * 1000L;
    public static final long DAY_IN_MILLIS = 24L * HOUR_IN_MILLIS;
    public static final long WEEK_IN_MILLIS = 7L * DAY_IN_MILLIS;

    /** Pattern of the times shown and sent. */
    public static final String DISPLAY_PATTERN = "yyyy-MM-dd HH:mm:ss";

    static final String[] KNOWN_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm",
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd", "yyyy/MM/dd", "yyyyMMddHHmmss", "yyyyMMdd"};

    private static SimpleDateFormat fmt(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    private static boolean hasDigit(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (Character.isDigit(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** Milliseconds of a date text, or -1 when no known pattern reads it. */
    static long toMillis(String text) {
        if (text == null) {
            return -1;
        }
        String t = text.trim();
        if (t.matches("\\d{10}")) {
            return Long.parseLong(t) * 1000L;
        }
        if (t.matches("\\d{13}")) {
            return Long.parseLong(t);
        }
        for (String pattern : KNOWN_PATTERNS) {
            SimpleDateFormat f = fmt(pattern);
            f.setLenient(false);
            try {
                Date d = f.parse(t);
                if (d != null && f.format(d).length() == t.length()) {
                    return d.getTime();
                }
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return -1;
    }

    public static String formatNow(String pattern) {
        return fmt(pattern).format(new Date());
    }

    public static String getCurrentTime(String pattern) {
        return formatNow(pattern);
    }

    public static String getCurrentTime() {
        return formatNow(DISPLAY_PATTERN);
    }

    /** A pattern gives the current time in it; a date text is given in the display pattern. */
    public static String formatDate(String patternOrDate) {
        if (patternOrDate == null) {
            return "";
        }
        if (!hasDigit(patternOrDate)) {
            return formatNow(patternOrDate);
        }
        long millis = toMillis(patternOrDate);
        return millis < 0 ? patternOrDate : fmt(DISPLAY_PATTERN).format(new Date(millis));
    }

    public static String format(String patternOrDate) {
        return formatDate(patternOrDate);
    }

    /** A date text in another pattern; text that can't be read is given back. */
    public static String formatDateWith(String date, String pattern) {
        long millis = toMillis(date);
        return millis < 0 ? date : fmt(pattern).format(new Date(millis));
    }

    public static String formatReportTime(String date, String pattern) {
        return formatDateWith(date, pattern);
    }

    public static String formatTime(long millis) {
        return fmt(DISPLAY_PATTERN).format(new Date(millis));
    }

    /** ISO 8601 in UTC, e.g. 2024-03-01T08:30:00Z. */
    public static String formatTimestamp(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /** Seconds as H:MM:SS (hours as many as there are). */
    public static String formatDuration(long seconds) {
        long s = Math.max(0, seconds);
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, (s % 3600) / 60, s % 60);
    }

    /** Milliseconds of a date text; 0 when it can't be read. */
    public static long parseDate(String date) {
        return Math.max(0, toMillis(date));
    }

    public static long parseTime(String date) {
        return parseDate(date);
    }

    public static long toTimeMillis(String date) {
        return parseDate(date);
    }

    /** A time in epoch seconds or milliseconds (or as a date text) as milliseconds text; "0" when unreadable. */
    public static String normalizeTimestamp(String time) {
        return String.valueOf(parseDate(time));
    }

    public static String createdToMillis(String created) {
        return normalizeTimestamp(created);
    }
}
