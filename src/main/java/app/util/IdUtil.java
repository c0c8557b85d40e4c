package app.util;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class IdUtil {
	/** ThreadLocal */
	public static final ThreadLocal<String> threadLocal = new ThreadLocal<String>();

	/**
	 * UUID <br>
	 * UUID.randomUUID().toString() has "-" and uppercase characters.<br>
	 * UUID: eda3c618-fc85-4955-9c14-e0896e775401
	 * 
	 * @return String
	 */
	public static String uuidHex() {
		// The 36-character UUID text without its 4 hyphens leaves 32 hex characters.
		return UUID.randomUUID().toString().replaceAll("\\-", "").toLowerCase(Locale.US);
	}
	
	/**
	 * generateId <br>
	 *	generateId 32 length, lower case <br>
	 *	The first 8 is the date of yyyyMMdd<br>
	 *	The next 16 is UUID hex<br>
	 *	The last 8 are the first characters of the MD5 of the previous 24 characters<br>
	 *
	 * @return String
	 */
	public static String generateId() {
		// Keeps 16 of the 32 random hex characters.
		String nextParts = uuidHex().substring(0, 16);

		TimeZone timeZone = DateUtil.timeZone;
		// The date is taken in DateUtil.timeZone, so the day boundary follows that zone rather
		// than the system default.
		String parts = DateUtil.format(new Date(), "yyyyMMdd", timeZone, Locale.US) + nextParts;

		// The 8-character check part is taken from the 24-character prefix, giving 8 + 16 + 8 = 32
		// characters in all.
		String baseFixedPart = DigestUtil.md5OfString(parts).substring(0, 8).toLowerCase(Locale.US);

		parts += baseFixedPart;

		return parts.toLowerCase(Locale.US);
	}
}
