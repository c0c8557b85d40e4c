package app.core.diag.util.date;

/** Date patterns of the reports and of the files named after a time. */
public class DateConstants {
    /** Time of a report as stored with it. */
    public static final String FORMAT_DATE = "yyyy-MM-dd HH:mm:ss";
    /** Time of a report as printed on it. */
    public static final String FORMAT_TIME = "yyyy-MM-dd HH:mm";
    /** Time of a merged report as stored with it. */
    public static final String DATE_PATTERN = "yyyy/MM/dd HH:mm:ss";
    /** Time of a merged report as printed on it. */
    public static final String REPORT_TIME_PATTERN = "yyyy/MM/dd HH:mm";
    /** Names made of the time, such as a module name. */
    public static final String DATE_TIME_PATTERN = "yyyyMMdd_HHmmss";
    /** Files named after their time. */
    public static final String FILE_TIME_PATTERN = "yyyyMMddHHmmss";
    /** A day, as in a report title. */
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd";
}
