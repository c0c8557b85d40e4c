package app.util;

import app.log.Logger;
import app.log.LoggerFactory;
import java.math.BigInteger;
import java.net.InetAddress;

/**
 * @file IP Util
 */
public class IpUtil {
	/** Logger */
	public static Logger logger = LoggerFactory.getLogger(IpUtil.class);

	/** IP 127.0.0.1 */
	public static final BigInteger LOOPBACK_VALUE = new BigInteger(new byte[] { 0x7f, 0x00, 0x00, 0x01 });

	/** IPv4 最大值 */
	public static final BigInteger IPV4_MAX = new BigInteger(new byte[] { 0x00, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF });

	/**
	 * 是IP
	 * @param ipstr IP
	 * @return boolean
	 */
	public static boolean isIp(String ipstr) {
		try {
			if (StringUtil.isBlank(ipstr)) {
				return false;
			}
			
			// A dot after the first character selects the IPv4 path; anything else, including a
			// leading dot, is tried as IPv6.
			if (ipstr.indexOf(".") > 0) {
				String[] ips = ipstr.split("\\.");
				if (ips.length != 4) {
					return false;
				}
				for (int i = 0; i < 4; i++) {
					// A part that does not parse becomes -1 and fails the range check.
					int ipInt = ParseUtil.parseInt(ips[i], 10, -1);
					
					if (ipInt < 0 || ipInt > 0xFF)
						return false;
				}
				return true;
			} else {
				String ipstr6 = ipstr;
				// Only a colon, the group count and each group's value are checked here; empty groups
				// produced by "::" are skipped.
				String[] ips = ipstr6.split("\\:");

				if (ips.length > 8 || ipstr6.indexOf(':') < 0)
					return false;

				for (int i = 0, len = ips.length; i < len; i++) {
					if ("".equals(ips[i]))
						continue;
					int ipInt = ParseUtil.parseInt(ips[i], 16, -1);
					
					if (ipInt < 0 || ipInt > 0xFFFF)
						return false;
				}
				return true;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return false;
	}

	/**
	 * Converts an IPv4 or IPv6 address string to its bytes:
	 * 4 bytes for IPv4, 16 bytes for IPv6.
	 *
	 * @param ipTxt Ip Address
	 * @return byte[]
	 * @throws IllegalArgumentException if the address is not a valid IP
	 */
	public static byte[] ipToBytes(String ipTxt) {
		if (!isIp(ipTxt)) {
			throw new IllegalArgumentException("IP Format Error: !isIp ip=" + ipTxt);
		}

		int index = ipTxt.indexOf('.');
		
		byte[] byts;
		//ipv4
		if (index >= 1) {
			String[] ips = ipTxt.split("\\.");
			if (ips.length != 4 && ips.length != 4) {
				throw new IllegalArgumentException("IPv4 Format Error: ip=" + ipTxt);
			}
			byts = new byte[4];
			for (int i = 0; i < 4; i ++) {
				// The decimal value is cast to a byte, so "200" becomes -56, which has the same
				// bit pattern 0xC8 that InetAddress expects.
				byts[i] = ParseUtil.toByte(ips[i]);
			}
			
			return byts;
		}
		
		//ipv6
		index = ipTxt.indexOf(':');
		if (index < 0) {
			throw new IllegalArgumentException("IP Format Error: ip=" + ipTxt);
		}
		
		byts = new byte[16];
		
		int ip6tab = ipTxt.indexOf("::");
		// Without "::" exactly 8 groups are required.
		if (ip6tab > -1 || ipTxt.split("\\:").length == 8) {
			String left = (ip6tab > -1) ? ipTxt.substring(0, ip6tab) : ipTxt;

			String[] lefts = StringUtil.isEmpty(left) ? null : left.split("\\:");
			// -1 marks an absent side, so the matching loop below does not run.
			int leftsLen = (lefts == null)? -1 : lefts.length;
			String right = (ip6tab > -1) ? ipTxt.substring(ip6tab + 2) : null;
			String[] rights = StringUtil.isEmpty(right) ? null : right.split("\\:");
			int rightsLen = (rights == null)? -1 : rights.length;
			
			for (int i = 0; i < leftsLen; ++i) {
				// intToBytes is big-endian, so bytes 2 and 3 hold the low 16 bits; "db8" gives
				// 0x0D, 0xB8.
				byte[] bytes = ParseUtil.intToBytes(ParseUtil.parseInt(lefts[i], 16, 0));
				byts[i * 2] = bytes[2];
				byts[i * 2 + 1] = bytes[3];
			}
			
			// groups after "::" fill the array from its end
			for (int i = 0, offset = 16 - rightsLen * 2; i < rightsLen; ++i) {
				// For "fe80::1", rightsLen is 1 and offset is 14, so the group lands in bytes 14
				// and 15, and the bytes between the two sides stay zero.
				byte[] bytes = ParseUtil.intToBytes(ParseUtil.parseInt(rights[i], 16, 0));
				byts[i * 2 + offset] = bytes[2];
				byts[i * 2 + 1 + offset] = bytes[3];
			}
		} else {
			throw new IllegalArgumentException("IPv6 Format Error: ip=" + ipTxt);
		}
		
		return byts;
	}
	
	

	/**
	 * ip(v4 or v6) To InetAddress
	 * 
	 * @param ipV4OrIpV6
	 * @return InetAddress or null
	 */
	public static InetAddress ipToInetAddress(String ipV4OrIpV6) {
		try {
			// Invalid input is logged and gives null instead of an exception.
			return InetAddress.getByAddress(ipToBytes(ipV4OrIpV6));
		} catch (Exception e) {
			logger.error("ipToInetAddress: ipV4OrIpV6=" + ipV4OrIpV6, e);
		}
		return null;
	}
}
