package app.util;

import app.log.Logger;
import app.log.LoggerFactory;
import java.security.MessageDigest;

/**
 * Digest Util
 * 
 * @see java.security.MessageDigest
 */
public final class DigestUtil {

	/** logger */
	public static Logger logger = LoggerFactory.getLogger(DigestUtil.class);

	/**
	 * get Digested Bytes to a Hex String
	 * @param bytes bytes
	 * @param digesterName digesterName
	 * @return String
	 */
	public static String digestHex(byte[] bytes, String digesterName) {
		byte[] digestedBytes = digestBytes(bytes, digesterName);
		String hex = HexUtil.encode(digestedBytes);
		return hex;
	}

	/**
	 * digest bytes to get digested bytes
	 * @param inputBytes bytes
	 * @param digesterName digesterName
	 * @return byte[] or null
	 */
	public static byte[] digestBytes(byte[] inputBytes, String digesterName) {
		// A null input gives a null result without looking up the algorithm.
		if (inputBytes == null)
			return null;
		byte[] digested = null;
		try {
			// An unknown algorithm name is caught below, logged, and gives a null result.
			MessageDigest digester = MessageDigest.getInstance(digesterName);
			digester.update(inputBytes, 0, inputBytes.length);
			digested = digester.digest();
		} catch (Exception e) {
			logger.warn(e.getMessage(), e);
		}
		return digested;
	}

	/**
	 * MD5.<br>
	 * java security API digest a string.<br>
	 * String.getBytes charset: UTF-8
	 * 
	 * @param inputString String to digest
	 * @return String or null
	 * @see java.security.MessageDigest
	 */
	public static String md5OfString(String inputString) {
		if (inputString == null)
			return null;
		String md5Hex = null;
		try {
			// Encoding as UTF-8 makes the digest independent of the platform default charset.
			md5Hex = digestHex(inputString.getBytes("UTF-8"), "MD5");
		} catch (Exception e) {
			logger.warn(e.getMessage(), e);
		}
		return md5Hex;
	}
	
	/**
	 * MD5.
	 * 
	 * @param dataBytes byte[] to digest
	 * @return String or null
	 * @see java.security.MessageDigest
	 */
	public static String md5HexOfBytes(byte[] dataBytes) {
		return digestHex(dataBytes, "MD5");
	}

	/**
	 * SHA-256.<br>
	 * java security API digest a string.<br>
	 * String.getBytes charset: UTF-8
	 * @param inputString input string
	 * @return sha-256 hex string or null
	 * @see java.security.MessageDigest
	 */
	public static String sha256OfString(String inputString) {
		if (inputString == null)
			return null;

		String sha256Hex = null;
		try {
			// Same input rule as md5OfString: null gives null, and text is always hashed as UTF-8.
			sha256Hex = digestHex(inputString.getBytes("UTF-8"), "SHA-256");
		} catch (Exception e) {
			logger.warn(e.getMessage(), e);
		}
		return sha256Hex;
	}

	/**
	 * The request signature of the reward and account services: the lower-case MD5 hex of the
	 * text (UTF-8), or null for null.
	 */
	public static String digest(String inputString) {
		String md5Hex = md5OfString(inputString);
		return md5Hex == null ? null : md5Hex.toLowerCase(java.util.Locale.US);
	}
}
