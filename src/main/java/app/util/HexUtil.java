package app.util;

/**
 * Hex Util: bytes to lower-case hex text.
 */
public final class HexUtil {

	public static final char[] DIGITS = "0123456789abcdef".toCharArray();

	/**
	 * encode bytes to a hex String, two characters a byte
	 * @param bytes bytes
	 * @return String, or null for null bytes
	 */
	public static String encode(byte[] bytes) {
		if (bytes == null)
			return null;
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			out[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0F];
			out[i * 2 + 1] = DIGITS[bytes[i] & 0x0F];
		}
		return new String(out);
	}
}
