package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date Util
 */
public final class DateUtil {

	/** the zone that ids and stamps are dated in */
	public static final TimeZone timeZone = TimeZone.getTimeZone("UTC");

	/**
	 * format a date in the given zone and locale
	 * @param date date
	 * @param pattern SimpleDateFormat pattern
	 * @param zone zone, the default one when null
	 * @param locale locale, the default one when null
	 * @return String
	 */
	public static String format(Date date, String pattern, TimeZone zone, Locale locale) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, locale == null ? Locale.getDefault() : locale);
		format.setTimeZone(zone == null ? TimeZone.getDefault() : zone);
		return format.format(date);
	}
}
