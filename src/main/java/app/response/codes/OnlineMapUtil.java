/*
 * Reads string fields such as service code, version and biz code from a map whose values may be a
 * single String or a List of them, and tests whether a URL's normalized path begins with one of
 * two fixed prefixes.
 */
package app.response.codes;

import app.util.StringUtil;
import app.util.UrlUtil;

import java.util.List;
import java.util.Map;

public class OnlineMapUtil {
	public static String getFirstStringValue(Map<String, Object> onlineMap, String key) {
		Object objValue = getMapValue(onlineMap, key);
		// Gives the String itself, or the first element of a List; missing keys, empty lists and
		// other value types give null. The List cast is unchecked, so a non-String first element
		// throws at the assignment.
		String stringValue = null;
		if(objValue instanceof String) {
			stringValue = (String)objValue;
		} else if(objValue instanceof List) {
			List<String> values = (List<String>)objValue;
			if(!values.isEmpty()) {
				stringValue = values.get(0);
			}
		}
		return stringValue;
	}

	public static String getBizCode(Map<String, Object> onlineMap) {
		String serviceCode = getFirstStringValue(onlineMap, "bizCode");
		
		return serviceCode;
	}

	public static Object getMapValue(Map<String, Object> onlineMap, String key) {
		// A null or empty map gives null instead of throwing.
		return (onlineMap==null || onlineMap.isEmpty())?(null):(onlineMap.get(key));
	}

	public static String getServiceCode(Map<String, Object> onlineMap) {
		String serviceCode = getFirstStringValue(onlineMap, "serviceCode");
		
		return serviceCode;
	}

	public static String getServiceVersion(Map<String, Object> onlineMap) {
		String serviceVersion = getFirstStringValue(onlineMap, "serviceVersion");
		
		return serviceVersion;
	}

	/**
	 * url的path是否为/online/kiswb/zipResponse/
	 * @param url 参数
	 * @return  true: path是/online/kiswb/zipResponse/, 否则false
	 */
	public static boolean isZipResponsePath(String url) {
		String path = UrlUtil.getPath(url);

		// The path is normalized before a case-sensitive prefix test.
		String pathNormal = StringUtil.normalize(path);
		boolean isZipResponsePath = pathNormal.startsWith("/online/kiswb/zipResponse/");

		return isZipResponsePath;
	}

	/*
	 * 判断一个http请求url的path是否是/online/kiswb/xmlRequest/
	 */
	public static boolean isXmlRequestPath(String response) {
		// The response argument is read as a URL; the same prefix test as isZipResponsePath is
		// applied with the xmlRequest prefix.
		String path = UrlUtil.getPath(response);

		String pathNormal = StringUtil.normalize(path);
		boolean isXmlRequestPath = pathNormal.startsWith("/online/kiswb/xmlRequest/");

		return isXmlRequestPath;
	}
}
