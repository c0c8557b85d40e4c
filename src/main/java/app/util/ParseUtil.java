package app.util;

import app.log.Logger;
import app.log.LoggerFactory;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Random;

/**
 * Parse Util
 */
public final class ParseUtil {
	/** logger */
	public static Logger logger = LoggerFactory.getLogger(ParseUtil.class);

	/** Random */
	public static final Random RANDOM = new Random();

	/**
	 * paddle to left, like number id to string id, like "1" to "0000001" when input can convert to int. <br>
	 * 可以转成为整数时，左补齐，例如把数字id转成字符串id，"1" 到 "0000001"
	 * @param i number
	 * @param paddleChars paddleChars
	 * @return String
	 */
	public static String padLeft(int i, String paddleChars) {
		// Only the length of paddleChars counts; padding is always '0'. padLeft(1, "0000000")
		// gives "0000001".
		final String paddle = (paddleChars == null || "".equals(paddleChars)) ? "" : paddleChars;
		String is = String.valueOf(i);
		StringBuilder sb = new StringBuilder(is);
		final int plen = paddle.length() - is.length();
		for (int l = 0; l < plen; ++l) {
			sb.insert(0, '0');
		}
		return sb.toString();
	}

	/**
	 * randomInt
	 * @param minInclude min value(include)
	 * @param maxExclude max value(exclude)
	 * @return randomInt
	 * @see java.util.Random#nextInt(int)
	 */
	public static int randomInt(int minInclude, int maxExclude) {
		// An empty or inverted range returns minInclude without drawing.
		if (minInclude >= maxExclude) {
			return minInclude;
		}

		int min = minInclude;
		int opposite = 0;
		// A negative minimum shifts the range to start at 0 and is shifted back on return.
		// randomInt(-3, 2) draws from [0, 5) and returns a value in [-3, 2).
		if (minInclude < 0) {
			opposite = minInclude * -1;
			maxExclude += opposite;
			min = 0;
		}

		int rint = min;
		try {
			// For a positive minimum, draws below it are discarded and drawn again.
			do {
				rint = RANDOM.nextInt(maxExclude);
			} while (rint < min);
		} catch (Exception e) {
			// If nextInt throws, rint keeps its starting value min.
			logger.error(e.getMessage(), e);
		}

		return minInclude < 0 ? rint + minInclude : rint;
	}

	/**
	 * Random Number and Alpha string
	 * @param len string length
	 * @return String of random
	 */
	public static String randomString(int len) {
		return randomStringOfType(len, 0);
	}

	/**
	 * Random String
	 * @param len string length
	 * @param type kind of the first character: 1 a letter, 2 a letter from A to Y, otherwise a letter or a digit
	 * @return String of random
	 */
	public static String randomStringOfType(int len, int type) {
		// The length is clamped to 1..10000.
		if (len < 1) {
			len = 1;
		} else if (len > 100 * 100) {
			len = 100 * 100;
		}

		String range = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
		int sec = 0;
		switch (type) {
		case 0:
			// sec limits only the first character: 36 allows letters and digits, 26 only letters,
			// 25 letters A to Y.
			sec = 36;
			break;
		case 1:
			sec = 26;
			break;
		case 2:
			sec = 25;
			break;
		default:
			sec = 36;
			break;
		}
		final int firstCharIndex = randomInt(0, sec);
		final char firstChar = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890".charAt(firstCharIndex);

		final StringBuffer result = new StringBuffer(len);
		result.append(String.valueOf(firstChar));

		// The remaining characters always come from the full 36-character range, whatever the
		// type.
		for (int i = 1; i < len; ++i) {
			result.append(range.charAt(randomInt(0, 36)));
		}
		return result.toString();
	}

	/**
	 * return input if length less than or equal 30 chars else return first 31 chars.
	 * @param inputString string to truncate
	 * @return truncated string or null
	 */
	public static String truncate(String inputString) {
		if (inputString == null) {
			return inputString;
		}
		if (inputString.length() <= 30) {
			return inputString;
		}
		// Longer input keeps 31 characters; a 40-character string returns its first 31.
		return inputString.substring(0, 31);
	}

	/**
	 * toByte
	 * @param byteString byteString
	 * @return byte or 0
	 */
	public static byte toByte(String byteString) {
		return toByteWithDefault(byteString, 10, (byte) 0);
	}

	/**
	 * to Byte
	 * @param byteString string value
	 * @param radix radix
	 * @param defaultByteValue default value
	 * @return byte or defaultByteValue
	 */
	public static byte toByteWithDefault(String byteString, int radix, byte defaultByteValue) {
		byte b = defaultByteValue;
		String tstr = truncate(byteString);
		try {
			// The cast keeps the low 8 bits, so "255" gives -1 and "256" gives 0; unparsable input
			// keeps the default.
			b = (byte) parseInt(tstr, radix, (int) b);
		} catch (Exception e) {
			// java.lang.NumberFormatException
		}
		return b;
	}

	/**
	 * toInt(No exception) if intString is null return 0
	 * @param intString string value
	 * @return int
	 */
	public static int toInt(String intString) {
		return toIntWithDefault(intString, 0);
	}

	/**
	 * to Integer
	 * @param intString string value
	 * @param defaultIntValue default value
	 * @return int or defaultIntValue
	 */
	public static int toIntWithDefault(String intString, int defaultIntValue) {
		return parseInt(intString, 10, defaultIntValue);
	}

	/**
	 * Parse Integer
	 * @param intString String
	 * @param radix Radix
	 * @param defaultIntValue default value
	 * @return int or defaultIntValue
	 */
	public static int parseInt(String intString, int radix, int defaultIntValue) {
		if (StringUtil.isEmpty(intString))
			return defaultIntValue;

		int toInt = defaultIntValue;
		// Input longer than 30 characters is cut to 31 before trimming, so leading spaces count
		// toward that limit.
		String tstr = truncate(intString);
		try {
			// A leading sign is accepted; overflow or bad digits throw NumberFormatException and
			// leave the default.
			toInt = Integer.parseInt(tstr.trim(), radix);
		} catch (Exception e) {
			// java.lang.NumberFormatException
		}
		return toInt;
	}

	/**
	 * Int to Bytes<br>
	 * Base Endian is BigEndian
	 * 
	 * @param i Input Number
	 * @return byte[] bytes
	 */
	public static byte[] intToBytes(int i) {
		// Big-endian: 0x01020304 gives {1, 2, 3, 4}.
		return ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(i).array();
	}
	/**
	 * Short to Bytes<br>
	 * Base Endian is BigEndian
	 * 
	 * @param i Input Number
	 * @return byte[] bytes
	 */
	public static byte[] shortToBytes(short i) {
		return ByteBuffer.allocate(2).order(ByteOrder.BIG_ENDIAN).putShort(i).array();
	}

	/**
	 * to Long<br>
	 * Long.parseLong()
	 * @param longString string value
	 * @return long or 0L
	 */
	public static long toLong(String longString) {
		return parseLong(longString, 10, 0L);
	}

	/**
	 * parse Long
	 * @param longString longString
	 * @param radix radix
	 * @param defaultLongValue defaultLongValue
	 * @return long or defaultLongValue
	 * @see #toLong(String)
	 */
	public static long parseLong(String longString, int radix, long defaultLongValue) {
		if (StringUtil.isEmpty(longString))
			return defaultLongValue;
		long toLong = defaultLongValue;
		String tstr = truncate(longString);
		try {
			// Same truncation and fallback rules as parseInt, with the long range.
			toLong = Long.parseLong(tstr.trim(), radix);
		} catch (Exception e) {
			// java.lang.NumberFormatException
		}
		return toLong;
	}

	/**
	  * parse Long
	 * @param longString longString
	 * @param defaultLongValue defaultLongValue
	 * @return long or defaultLongValue
	 * @see #toLong(String)
	 */
	public static long toLongWithDefault(String longString, long defaultLongValue) {
		return parseLong(longString, 10, defaultLongValue);
	}

	/**
	 * Long to Bytes<br>
	 * Base Endian is BigEndian
	 * 
	 * @param i Long Value
	 * @return byte[] Bytes
	 */
	public static byte[] longToBytes(long i) {
		return ByteBuffer.allocate(8).order(ByteOrder.BIG_ENDIAN).putLong(i).array();
	}


}
