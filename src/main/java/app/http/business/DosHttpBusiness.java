/*
 * Turns request descriptions into ready-to-send HttpRequest objects. parseHttpRequests splits a
 * buffer into one or more entries. It hands each entry to parseHttpRequest, which sends JSON text
 * to parseHttpRequestJson and otherwise reads ^-separated "type:value" items, finishing with
 * validateRequest. toHttpRequestWithOverrides validates again, builds the URL in restful or
 * traditional mode, copies headers and chooses a Content-Type, then applies timeouts, the output
 * flag, proxy, SSL socket factory, hostname verifier and local address, taken from its arguments
 * or else from configs entries. enhanceHttpSecurity is a separate pass that fills the proxy,
 * verifier and factory still unset on an HttpRequest; the static logger is the only shared state.
 */
package app.http.business;

import android.util.Log;

import app.dos.request.DosHttpRequest;
import app.dos.request.RequestType;
import app.dos.request.ServiceDefinition;
import app.http.DefaultSslConfig;
import app.http.FormItemType;
import app.http.HeaderNameType;
import app.http.HttpHeaderUtil;
import app.http.HttpMethod;
import app.http.HttpRequest;
import app.http.HttpReturnType;
import app.http.MimeType;
import app.http.url.DiagnosticUrlBuilder;
import app.log.Logger;
import app.log.LoggerFactory;
import app.model.FormItem;
import app.model.NameValuePair2;
import app.response.codes.DiagnosticOnlineUtil;
import app.util.Base64Encoder;
import app.util.IpUtil;
import app.util.ParseUtil;
import app.util.ReflectUtil;
import app.util.StringUtil;
import app.util.UrlEncoder;

import com.renvenix.diagnostic.online.business.impl.DosBaseHostnameVerifier;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingFormatArgumentException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DosHttpRequest的解析以及转换为HttpRequest
 * 
 */
public class DosHttpBusiness {
	/**
	 * Tag used for the android.util.Log calls that enhanceHttpSecurity makes when isFormLogImpl is
	 * true.
	 */
	public static final String LOG_TAG = "e.h.g.a.c.c";
	
	/**
	 * Shared by every static method; its debug level also gates the android.util.Log branch in
	 * enhanceHttpSecurity, so both outputs switch on and off together.
	 */
	public static Logger logger = LoggerFactory.getLogger(DosHttpBusiness.class.getName());
	
	/**
	 * 统一校验入口
	 * 
	 * @param dosHttpRequest
	 */
	public static void validateRequest(DosHttpRequest dosHttpRequest) {
		// The relative path is trimmed before the scheme test so surrounding spaces cannot hide or
		// fake a "://".
		String tmpUrlRelativePath = StringUtil.trimToEmpty(dosHttpRequest.getUrlRelativePath());

		if (tmpUrlRelativePath.indexOf("://") <= -1 // 如已配置了完整地址(含://) 则此处不再检查ServiceCode、BizCode设置情况
		) {
			if (StringUtil.isBlank(dosHttpRequest.getServiceCode())) {
				// MissingFormatArgumentException is unchecked, so parseHttpRequest and
				// toHttpRequestWithOverrides let it propagate without declaring it.
				throw new MissingFormatArgumentException("serviceCode is missing");
			}

			if (StringUtil.isBlank(dosHttpRequest.getBizCode())) {
				throw new MissingFormatArgumentException("bizCode is missing");
			}
		}
	}
	
	/**
	 * 增强HTTPS安全性适配<br/>
	 * 1. 未设置代理时设置为NO_PROXY(禁用代理)<br/>
	 * 2. 未设置HostnameVerifier时，非公共配置服务且启用时使用DosBaseHostnameVerifier，否则恢复默认的HostnameVerifier<br/>
	 * 3. 未设置SSLSocketFactory时恢复默认的安全套接字工厂<br/>
	 *
	 * @param httpRequest
	 */
	public static void enhanceHttpSecurity(HttpRequest httpRequest) {
		// Passing false routes all debug output through the shared logger rather than
		// android.util.Log.
		DosHttpBusiness.enhanceHttpSecurity(httpRequest, false);
	}

	/**
	 * 增强HTTPS安全性适配<br/>
	 * 1. 未设置代理时设置为NO_PROXY(禁用代理)<br/>
	 * 2. 未设置HostnameVerifier时，非公共配置服务且启用时使用DosBaseHostnameVerifier，否则恢复默认的HostnameVerifier<br/>
	 * 3. 未设置SSLSocketFactory时恢复默认的安全套接字工厂<br/>
	 *
	 * @param httpRequest
	 * @param isFormLogImpl
	 *            为true时使用android.util.Log输出日志
	 */
	public static void enhanceHttpSecurity(HttpRequest httpRequest, boolean isFormLogImpl) {
		// Nothing is changed for a missing request or URL; the path test further down calls
		// indexOf on the URL and needs it present.
		if (httpRequest == null
				|| StringUtil.isBlank(httpRequest.getUrl())) {
			// The android.util.Log branch is still gated by the shared logger's debug level, not
			// by Log's own settings.
			if (logger.isDebugEnabled()) {
				if (isFormLogImpl) {
					Log.d(LOG_TAG, "DosHttpBusiness.enhanceHttpSecurity: isFormLogImpl=true httpRequest == null || StrUtil.isBlank(httpRequest.getUrl())");
				} else {
					logger.logDebug("DosHttpBusiness.enhanceHttpSecurity: httpRequest == null || StrUtil.isBlank(httpRequest.getUrl())");
				}
			}
			return;
		}

		// Only an unset proxy is replaced, so a proxy already chosen by toHttpRequestWithOverrides
		// is kept; Proxy.NO_PROXY makes the connection go direct instead of using system proxy
		// settings.
		if (httpRequest.getProxy() == null) {
			httpRequest.setProxy(Proxy.NO_PROXY);

			if (logger.isDebugEnabled()) {
				if (isFormLogImpl) {
					Log.d(LOG_TAG, "DosHttpBusiness.enhanceHttpSecurity: isFormLogImpl=true SetToNO_PROXY");
				} else {
					logger.logDebug("DosHttpBusiness.enhanceHttpSecurity: SetToNO_PROXY");
				}
			}
		}

		// 公共配置服务的路径
		ServiceDefinition tmpBaseConfigService = ServiceDefinition.COMMON_CONFIG_SERVICE_BASE_CONFIG;

		// Built from the base config service's codes, e.g. service code S and biz code B give
		// "/DiagnosticOnline/S/B/".
		String tmpBaseConfigPath = "/DiagnosticOnline/" + tmpBaseConfigService.getServiceCode() + "/" + tmpBaseConfigService.getBizCode() + "/";

		// The ">= 1" test requires at least one character before the path, which a full URL's
		// scheme and host always provide; a URL that starts with the path itself would not count.
		boolean isDosConfigAndTimezoneAndBaseUrl = httpRequest.getUrl().indexOf(tmpBaseConfigPath) >= 1;

		// An existing verifier is never replaced. Non-base-config URLs get
		// DosBaseHostnameVerifier.instance when it is enabled. Otherwise DefaultSslConfig's
		// verifier is set only if the global default differs from it by reference; when they
		// match, the field stays null and the global default applies.
		if (httpRequest.getHostnameVerifier() == null) {
			// 如果非公共配置服务
			if (!isDosConfigAndTimezoneAndBaseUrl && DiagnosticOnlineUtil.isBaseHostnameVerifierEnabled()) {
				httpRequest.setHostnameVerifier(DosBaseHostnameVerifier.instance);

				if (logger.isDebugEnabled()) {
					if (isFormLogImpl) {
						Log.d(LOG_TAG, "DosHttpBusiness.enhanceHttpSecurity: isFormLogImpl=true Use DosBaseHostnameVerifier");
					} else {
						logger.logDebug("DosHttpBusiness.enhanceHttpSecurity: Use DosBaseHostnameVerifier");
					}
				}
			} else if (HttpsURLConnection.getDefaultHostnameVerifier() != DefaultSslConfig.getHostnameVerifier()) // 全局默认的HostnameVerifier已被更改时恢复
			{
				httpRequest.setHostnameVerifier(DefaultSslConfig.getHostnameVerifier());

				if (logger.isDebugEnabled()) {
					if (isFormLogImpl) {
						Log.d(LOG_TAG, "DosHttpBusiness.enhanceHttpSecurity: isFormLogImpl=true RecoveryDefaultHostnameVerifier");
					} else {
						logger.logDebug("DosHttpBusiness.enhanceHttpSecurity: RecoveryDefaultHostnameVerifier");
					}
				}
			}
		}

		// Same reference check as for the verifier, but without the base-config distinction: a
		// DefaultSslConfig factory is set only when none is set and the global default factory is
		// a different object.
		if (httpRequest.getSslSocketFactory() == null && HttpsURLConnection.getDefaultSSLSocketFactory() != DefaultSslConfig.getSocketFactory()) {
			httpRequest.setSslSocketFactory(DefaultSslConfig.getSocketFactory());

			if (logger.isDebugEnabled()) {
				if (isFormLogImpl) {
					Log.d(LOG_TAG, "DosHttpBusiness.enhanceHttpSecurity: isFormLogImpl=true RecoveryDefaultSSLSocketFactory");
				} else {
					logger.logDebug("DosHttpBusiness.enhanceHttpSecurity: RecoveryDefaultSSLSocketFactory");
				}
			}
		}
	}

	/**
	 * 从配置xdosHeaderNameType中取HTTP头名称类型，默认ORIGINAL
	 *
	 * @param config
	 * @return
	 */
	public static HeaderNameType resolveHeaderNameType(Map<String, String> config) {
		// Stays null when config is null, empty or lacks the key, so toHttpHeaderNameTypeEnum then
		// falls back to the ORIGINAL argument.
		String tmpHeaderNameType = null;

		if (config == null || config.isEmpty()) {
			// All Do Nothing
		} else {
			tmpHeaderNameType = config.get("xdosHeaderNameType");
		}

		return HeaderNameType.toHttpHeaderNameTypeEnum(tmpHeaderNameType, HeaderNameType.ORIGINAL);
	}

	/**
	 * 按下标取JSON数组中的值，JSONObject.NULL转为null<br/>
	 * 
	 * @param arr
	 * @param i
	 * @param nullOrNullOrValue
	 *            取值出错时返回的默认值
	 * @return
	 */
	public static Object getArrayValueOrNull(JSONArray arr, int i, Object nullOrNullOrValue) {
		// The third argument is overwritten by opt before anything else can fail, so it is
		// returned only when opt itself throws, e.g. when arr is null and the NullPointerException
		// is caught. For ["a", null], index 0 gives "a", index 1 gives JSONObject.NULL turned into
		// null, and index 5 is out of range and also gives null.
		try {
			nullOrNullOrValue = arr.opt(i);

			// Missing entries and explicit JSON nulls both end up as null, so callers cannot tell
			// the two apart.
			if (nullOrNullOrValue == null) // 直接取出后=null时说明定义中没有
			{
				nullOrNullOrValue = null;
			} else if (JSONObject.NULL.equals(nullOrNullOrValue)) // 是专用=null值，即一定是可以转空的
			{
				nullOrNullOrValue = null;
			} else {
				// All Do Nothing
			}
		} catch (Exception e) {
			// All Do Nothing
		}

		return nullOrNullOrValue;
	}

	/**
	 * 按键取JSON对象中的值，JSONObject.NULL转为null<br/>
	 * 
	 * @param obj
	 * @param key
	 * @param nullOrNullOrValue
	 *            取值出错时返回的默认值
	 * @return
	 */
	public static Object getObjectValueOrNull(JSONObject obj, String key, Object nullOrNullOrValue) {
		// As in getArrayValueOrNull, the supplied default survives only if opt throws, e.g. for a
		// null obj; an absent key and a JSON null value both yield null.
		try {
			nullOrNullOrValue = obj.opt(key);

			if (nullOrNullOrValue == null) // 直接取出后=null时说明定义中没有
			{
				nullOrNullOrValue = null;
			} else if (JSONObject.NULL.equals(nullOrNullOrValue)) // 是专用=null值，即一定是可以转空的
			{
				nullOrNullOrValue = null;
			} else {
				// All Do Nothing
			}
		} catch (Exception e) {
			// All Do Nothing
		}

		return nullOrNullOrValue;
	}

	/**
	 * 是否全部单纯Only URL类型
	 *
	 * @param dosHttpRequestList
	 * @return
	 */
	public static boolean isAllUrlOnly(List<DosHttpRequest> dosHttpRequestList) {
		// An empty or null list gives false rather than a vacuous true; each element must match
		// URL_ONLY case-insensitively.
		if (dosHttpRequestList == null || dosHttpRequestList.isEmpty()) {
			return false;
		}

		for (DosHttpRequest dosHttpRequest : dosHttpRequestList) {
			// 只要有一个不对则返回
			// 此处方法不能用==判断
			if (!RequestType.URL_ONLY.getRequestType().equalsIgnoreCase(dosHttpRequest.getRequestType())) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 是否全部URL WebView类型
	 *
	 * @param dosHttpRequestList
	 * @return
	 */
	public static boolean isAllUrlWebView(List<DosHttpRequest> dosHttpRequestList) {
		// Same rule as isAllUrlOnly, checked against URL_WEB_VIEW: an empty or null list is false,
		// and one mismatch is enough.
		if (dosHttpRequestList == null || dosHttpRequestList.isEmpty()) {
			return false;
		}

		for (DosHttpRequest dosHttpRequest : dosHttpRequestList) {
			// 只要有一个不对则返回
			// 此处方法不能用==判断
			if (!RequestType.URL_WEB_VIEW.getRequestType().equalsIgnoreCase(dosHttpRequest.getRequestType())) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 返回文件路径是否可用: 绝对路径, 不含".."段, 且不是已有的目录
	 *
	 * @param returnFilePath
	 * @return
	 */
	public static boolean isReturnFilePathOk(String returnFilePath) {
		// Blank or null paths are rejected before a File is built.
		if (StringUtil.isBlank(returnFilePath)) {
			return false;
		}
		File file = new File(returnFilePath.trim());
		// Backslashes become slashes before the regex, which rejects ".." only as a whole segment:
		// "/a/../b", "/a/.." and "C:\a\..\b" fail, while "/a/..b" passes. isDirectory only rejects
		// an existing directory, so a path that does not exist yet is accepted.
		return file.isAbsolute() && !returnFilePath.replace('\\', '/').matches("(.*/)?\\.\\.(/.*)?") && !file.isDirectory();
	}

	/**
	 * 是否有实际内容
	 *
	 * @param str
	 *            字符串
	 * @return 是否有实际内容
	 */
	public static boolean hasText(String str) {
		// 非空白即认为有文本

		return !StringUtil.isBlank(str);
	}

	/**
	 * 将DosHttpRequest Buffer字串转成列表中的DosHttpRequest<br/>
	 *
	 * @param dosHttpRequestBufferStr
	 *            JSON对象、JSON数组、"[DosHttpRequest,DosHttpRequest]"或"DosHttpRequest"格式
	 * @return DosHttpRequest列表
	 */
	public static List<DosHttpRequest> parseHttpRequests(String dosHttpRequestBufferStr) {
		// The returned list is never null; it is empty when nothing could be parsed.
		List<DosHttpRequest> dosHttpRequestList = new ArrayList<DosHttpRequest>();

		// A null or blank buffer reaches the single-entry branch, where parseHttpRequest returns
		// null for an empty string, so an empty list comes back.
		String trimmedBufferStr = StringUtil.trimToEmpty(dosHttpRequestBufferStr);

		// JSON对象
		if (trimmedBufferStr.startsWith("{") && trimmedBufferStr.endsWith("}")) {
			DosHttpRequest nextDosHttpRequest = DosHttpBusiness.parseHttpRequest(trimmedBufferStr);
			if (nextDosHttpRequest == null) { // 遇到不识别的跳过
				return dosHttpRequestList;
			} else {
				dosHttpRequestList.add(nextDosHttpRequest);
			}
		} else if (trimmedBufferStr.startsWith("[") && trimmedBufferStr.endsWith("]")) {
			// The outer brackets are stripped only to inspect the first element and decide between
			// a JSON array and a comma list.
			String innerBufferStr = trimmedBufferStr.substring(1, trimmedBufferStr.length() - 1).trim();

			// JSON数组
			if (innerBufferStr.startsWith("{") && innerBufferStr.endsWith("}")) {
				try {
					JSONArray jsa = new JSONArray(dosHttpRequestBufferStr.trim());

					DosHttpRequest nextDosHttpRequest = null;

					for (int i = 0, len = jsa.length(); i < len; i++) {
						// Each element is turned back into text and parsed again by
						// parseHttpRequest. Object elements therefore go through
						// parseHttpRequestJson, and string elements are read in the caret format.
						nextDosHttpRequest = DosHttpBusiness.parseHttpRequest(jsa.get(i).toString());

						if (nextDosHttpRequest == null) { // 遇到不识别的跳过
							continue;
						}

						dosHttpRequestList.add(nextDosHttpRequest);
					}

					return dosHttpRequestList;
				} catch (Exception localThrowable) {
					// A failure in any element discards the elements already parsed; the whole
					// buffer is put in the message and the cause is kept.
					throw new IllegalArgumentException("toDosHttpRequest: dosHttpRequestBufferStr=" + dosHttpRequestBufferStr, localThrowable);
				}
			} else {
				// 逗号分隔的列表
				for (String dosHttpRequestBufferStr2 : innerBufferStr.split(",")) {
					DosHttpRequest nextDosHttpRequest = DosHttpBusiness.parseHttpRequest(dosHttpRequestBufferStr2);

					// An empty piece, such as the first one from "[,a]", makes parseHttpRequest
					// return null and is skipped.
					if (nextDosHttpRequest == null) { // 遇到不识别的跳过
						continue;
					}

					dosHttpRequestList.add(nextDosHttpRequest);
				}

				return dosHttpRequestList;
			}
		} else {
			// 独立的个体
			DosHttpRequest nextDosHttpRequest = DosHttpBusiness.parseHttpRequest(trimmedBufferStr);

			if (nextDosHttpRequest == null) { // 遇到不识别的跳过
				return dosHttpRequestList;
			}

			dosHttpRequestList.add(nextDosHttpRequest);
		}

		return dosHttpRequestList;
	}

	/**
	 * 将DosHttpRequest Buffer字串转成DosHttpRequest<br/>
	 *
	 * @param dosHttpRequestBufferStr
	 *            JSON对象或以^分隔的"类型:值"格式
	 * @return 空字串时返回null
	 */
	public static DosHttpRequest parseHttpRequest(String dosHttpRequestBufferStr) {
		// Null maps to -1 and an empty string to 0, and both return null. A whitespace-only string
		// passes here, finds no usable items and then fails in validateRequest.
		int dosHttpRequestBufferStrLen = dosHttpRequestBufferStr == null ? -1 : dosHttpRequestBufferStr.length();

		if (dosHttpRequestBufferStrLen <= 0) {
			return null;
		}

		// This object is only used on the caret path; the JSON branch returns the separate object
		// built by parseHttpRequestJson.
		DosHttpRequest dosHttpRequest = new DosHttpRequest();

		String trimmedBufferStr = dosHttpRequestBufferStr.trim();

		// JSON格式
		if (trimmedBufferStr.startsWith("{") && trimmedBufferStr.endsWith("}")) {
			try {
				JSONObject jso = new JSONObject(trimmedBufferStr);

				return parseHttpRequestJson(jso);
			} catch (Exception localThrowable2) {
				// JSON syntax errors and the ClassCastException thrown for non-string fields are
				// both wrapped, with the raw buffer in the message.
				throw new IllegalArgumentException("toDosHttpRequestCore: dosHttpRequestBufferStr=" + dosHttpRequestBufferStr, localThrowable2);
			}
		}

		String itemType = null;

		String value = null;

		// The caret is a regex metacharacter and needs escaping; items are split from the
		// untrimmed text, and each value is trimmed later where needed.
		String[] dosHttpRequestBufferIems = dosHttpRequestBufferStr.split("\\^");
		for (int i = 0, len = dosHttpRequestBufferIems.length; i < len; i++) {
			String item = dosHttpRequestBufferIems[i];
			int endIndexOfItemType = item.indexOf(":");
			// Items with no colon, or that start with one (e.g. "" from "a^^b" or ":x"), are
			// skipped silently instead of failing.
			if (endIndexOfItemType <= 0) {
				continue;
			}

			itemType = item.substring(0, endIndexOfItemType);
			itemType = StringUtil.trimToEmpty(itemType);

			if (logger.isDebugEnabled()) {
				logger.debug("toDosHttpRequestCore: itemType=" + itemType + " item=" + item);
			}

			// Types match case-insensitively. Splitting with limit 2 keeps any further colons in
			// the value, and a repeated single-value type overwrites the earlier one.
			if ("method".equalsIgnoreCase(itemType)) {
				value = item.split("\\:", 2)[1];
				dosHttpRequest.setMethod(StringUtil.trimToEmpty(value));
				value = null;
			} else if ("serviceCode".equalsIgnoreCase(itemType)) {
				value = item.split("\\:", 2)[1];
				dosHttpRequest.setServiceCode(StringUtil.trimToEmpty(value));
				value = null;
			} else if ("bizCode".equalsIgnoreCase(itemType)) {
				value = item.split("\\:", 2)[1];
				dosHttpRequest.setBizCode(StringUtil.trimToEmpty(value));
				value = null;
			} else if ("serviceVersion".equalsIgnoreCase(itemType)) {
				value = item.split("\\:", 2)[1];
				dosHttpRequest.setServiceVersion(StringUtil.trimToEmpty(value));
				value = null;
			} else if ("urlRelatviePath".equalsIgnoreCase(itemType)) {
				value = item.split("\\:", 2)[1];
				// A blank path is stored as null, so validateRequest then requires serviceCode and
				// bizCode.
				dosHttpRequest.setUrlRelativePath(StringUtil.nullIfEmpty(StringUtil.trimToEmpty(value)));
				value = null;
			} else if ("diagnosticSoftCodes".equalsIgnoreCase(itemType)) {
				value = item.split("\\:", 2)[1];
				dosHttpRequest.setDiagnosticSoftCodes(StringUtil.nullIfEmpty(StringUtil.trimToEmpty(value)));
				value = null;
			} else if ("diagnosticSoftVersions".equalsIgnoreCase(itemType)) {
				value = item.split("\\:", 2)[1];
				dosHttpRequest.setDiagnosticSoftVersions(StringUtil.nullIfEmpty(StringUtil.trimToEmpty(value)));
				value = null;
			} else if ("vin".equalsIgnoreCase(itemType)) {
				value = item.split("\\:", 2)[1];
				dosHttpRequest.setVin(StringUtil.nullIfEmpty(StringUtil.trimToEmpty(value)));
				value = null;
			} else if ("timestamp".equalsIgnoreCase(itemType)) {
				value = item.split("\\:", 2)[1];
				dosHttpRequest.setTimestamp(StringUtil.trimToEmpty(value));
				value = null;
			} else if ("config".equalsIgnoreCase(itemType) || "c".equalsIgnoreCase(itemType)) {
				String[] itemArr = item.split("\\:", 3);
				dosHttpRequest.getConfigs().put(StringUtil.nullIfEmpty(itemArr[1]), StringUtil.nullIfEmpty(itemArr[2]));
			}
			else if ("urlParameter".equalsIgnoreCase(itemType) || "u".equalsIgnoreCase(itemType)) {
				// Parameters are appended in order and repeated names are kept, e.g. "u:a:1^u:a:2"
				// adds both pairs.
				String[] itemArr = item.split("\\:", 3);
				dosHttpRequest.getUrlParameters()
						.add(new NameValuePair2<String, String>(StringUtil.nullIfEmpty(itemArr[1]), StringUtil.nullIfEmpty(itemArr[2])));
			}
			// 有多个
			else if ("header".equalsIgnoreCase(itemType) || "h".equalsIgnoreCase(itemType)) {
				// Headers accumulate per name: "h:Accept:a^h:Accept:b" gives Accept = [a, b],
				// while repeating the same value is dropped by the contains check.
				String[] itemArr = item.split("\\:", 3);
				Map<String, List<String>> headers = dosHttpRequest.getHeaders();

				List<String> headerValues = headers.get(StringUtil.nullIfEmpty(itemArr[1]));
				if (headerValues == null) {
					headerValues = new ArrayList<String>();
					headers.put(StringUtil.nullIfEmpty(itemArr[1]), headerValues);
				}

				String headerValue = StringUtil.nullIfEmpty(itemArr[2]);
				if (!headerValues.contains(headerValue)) {
					headerValues.add(headerValue);
				}
			}
			// 仅一个
			else if ("requestType".equalsIgnoreCase(itemType)) {
				// Everything after the first colon, trimmed, becomes the request type.
				String[] itemArr = item.split("\\:", 2);
				dosHttpRequest.setRequestType(StringUtil.trimToEmpty(itemArr[1]));
			}
			// 有多个
			else if ("form".equalsIgnoreCase(itemType) || "f".equalsIgnoreCase(itemType)) {
				// Form items take the form "f:kind:name:value", split with limit 4, e.g.
				// "f:t:user:tom" is a TEXT field and "f:f:upload:/sdcard/a.bin" is a FILE field.
				// The leading "f" is the item alias, and the second "f" is the file kind.
				String[] itemArr = item.split("\\:", 4);

				FormItem formItem = null;

				if (FormItemType.TEXT.getHttpFormItemType().equalsIgnoreCase(itemArr[1]) || "String".equalsIgnoreCase(itemArr[1]) || "t".equalsIgnoreCase(itemArr[1])) {
					formItem = new FormItem(FormItemType.TEXT.getHttpFormItemType(), itemArr[2], StringUtil.nullIfEmpty(itemArr[3]));
				} else if (FormItemType.FILE.getHttpFormItemType().equalsIgnoreCase(itemArr[1]) || "f".equalsIgnoreCase(itemArr[1])) {
					// An empty file path turns into null, and new File(null) throws
					// NullPointerException.
					formItem = new FormItem(FormItemType.FILE.getHttpFormItemType(), itemArr[2], new File(StringUtil.nullIfEmpty(itemArr[3])));
				} else {
					throw new IllegalArgumentException("form type must in [text,t,file,f], itemArr[1]=" + itemArr[1]);
				}

				dosHttpRequest.getFormItems().add(formItem);
			}
			// 单个
			else if ("body".equalsIgnoreCase(itemType) || "requestBody".equalsIgnoreCase(itemType) || "b".equalsIgnoreCase(itemType)) {
				// Only one body is kept and a later body item replaces it. The kinds are text
				// ("b:t:hello"), a file path, or base64 bytes, and the item name is always
				// "requestBody".
				String[] itemArr = item.split("\\:", 3);

				FormItem formItem = null;

				if (FormItemType.TEXT.getHttpFormItemType().equalsIgnoreCase(itemArr[1]) || "String".equalsIgnoreCase(itemArr[1]) || "t".equalsIgnoreCase(itemArr[1])) {
					formItem = new FormItem(FormItemType.TEXT.getHttpFormItemType(), "requestBody", StringUtil.nullIfEmpty(itemArr[2]));
				} else if (FormItemType.FILE.getHttpFormItemType().equalsIgnoreCase(itemArr[1]) || "f".equalsIgnoreCase(itemArr[1])) {
					formItem = new FormItem(FormItemType.TEXT.getHttpFormItemType(), "requestBody", new File(StringUtil.nullIfEmpty(itemArr[2])));
				} else if ((itemArr[1] != null && "base64Url".equalsIgnoreCase(itemArr[1])) || HttpReturnType.BYTE_ARR.getHttpReturnType().equalsIgnoreCase(itemArr[1])
						|| "b".equalsIgnoreCase(itemArr[1])) {
					// The base64 text after the second colon is decoded into the item value, and
					// the type string is the BYTE_ARR return type name.
					formItem = new FormItem(HttpReturnType.BYTE_ARR.getHttpReturnType(), "requestBody", Base64Encoder.decode(itemArr[2]));
				} else {
					throw new IllegalArgumentException("form type must in [text,t,String,file,f,base64Url,byte[],Byte[],b], itemArr[1]=" + itemArr[1]);
				}

				dosHttpRequest.setRequestBody(formItem);
			}
			// 单个
			else if ("expectReturnType".equalsIgnoreCase(itemType) || "r".equalsIgnoreCase(itemType)) {
				String[] itemArr = item.split("\\:", 3);
				dosHttpRequest.setExpectReturnType(StringUtil.trimToEmpty(itemArr[1]));

				if (HttpReturnType.FILE.getHttpReturnType().equalsIgnoreCase(dosHttpRequest.getExpectReturnType())) {
					dosHttpRequest.setReturnFilePath(itemArr[2]);
				}
			} else {
				// An unrecognised item type aborts the whole record, unlike an item without a
				// colon, which is just skipped.
				throw new IllegalArgumentException(
						"toDosHttpRequestCore: i=" + i + " itemType=" + itemType + " not in[url,u,header,h,requestType,form,f,body,b,expectReturnType,r] dosHttpRequestBufferStr="
								+ dosHttpRequestBufferStr);
			}
		}

		// Only the caret path is validated here; JSON records return earlier and are checked later
		// in toHttpRequestWithOverrides.
		DosHttpBusiness.validateRequest(dosHttpRequest);

		return dosHttpRequest;
	}

	/**
	 * 通过JSON创建DosHttpRequest<br/>
	 *
	 * 
	 * @param jso
	 * @return
	 */
	public static DosHttpRequest parseHttpRequestJson(JSONObject jso) {
		DosHttpRequest nextDosHttpRequest = new DosHttpRequest();
		// Each scalar is cast to String, so a JSON number or boolean in these fields throws
		// ClassCastException, which parseHttpRequest wraps.
		nextDosHttpRequest.setMethod((String) DosHttpBusiness.getObjectValueOrNull(jso, "method", null));
		nextDosHttpRequest.setServiceCode((String) DosHttpBusiness.getObjectValueOrNull(jso, "serviceCode", null));
		nextDosHttpRequest.setBizCode((String) DosHttpBusiness.getObjectValueOrNull(jso, "bizCode", null));
		nextDosHttpRequest.setServiceVersion((String) DosHttpBusiness.getObjectValueOrNull(jso, "serviceVersion", null));
		nextDosHttpRequest.setUrlRelativePath((String) DosHttpBusiness.getObjectValueOrNull(jso, "urlRelatviePath", null));

		nextDosHttpRequest.setDiagnosticSoftCodes((String) DosHttpBusiness.getObjectValueOrNull(jso, "diagnosticSoftCodes", null));
		nextDosHttpRequest.setDiagnosticSoftVersions((String) DosHttpBusiness.getObjectValueOrNull(jso, "diagnosticSoftVersions", null));
		nextDosHttpRequest.setVin((String) DosHttpBusiness.getObjectValueOrNull(jso, "vin", null));
		// Read as Object so both "1700" and 1700 become the string "1700"; a missing or null
		// timestamp stays null.
		Object tmpTimestamp = DosHttpBusiness.getObjectValueOrNull(jso, "timestamp", 0l);
		nextDosHttpRequest.setTimestamp(tmpTimestamp == null ? null : tmpTimestamp.toString());

		// Config values pass through toString, so {"xdosNeedToSignUrl":false} becomes "false", and
		// a JSON null is stored as a null value. An absent or empty object leaves configs
		// untouched.
		org.json.JSONObject jsoConfigs = jso.optJSONObject("configs");
		int jsoConfigsLen = jsoConfigs == null ? -1 : jsoConfigs.length();

		if (jsoConfigsLen >= 1) {
			Map<String, String> jsoConfigs2 = new HashMap<String, String>();
			Iterator<String> jsoConfigsKeys = jsoConfigs.keys();

			String next = null;
			Object nextObj = null;

			while (jsoConfigsKeys.hasNext()) {
				next = jsoConfigsKeys.next();
				nextObj = DosHttpBusiness.getObjectValueOrNull(jsoConfigs, next, null);
				jsoConfigs2.put(next, nextObj == null ? null : nextObj.toString());
			}

			nextDosHttpRequest.setConfigs(jsoConfigs2);
		}

		org.json.JSONArray jsaUrlParameters = jso.optJSONArray("urlParameters");
		int urlParametersLen = jsaUrlParameters == null ? -1 : jsaUrlParameters.length();

		// Expects [{"key":..,"value":..}]. Non-objects, empty objects and entries with a blank key
		// or value are dropped, so [{"key":"a","value":"1"},{"key":"b","value":""}] keeps only
		// a=1.
		if (urlParametersLen >= 1) {
			List<NameValuePair2<String, String>> urlParameters = new ArrayList<NameValuePair2<String, String>>();

			org.json.JSONObject jsoUrlParameter = null;

			String nextKey = null;
			String nextValue = null;

			for (int i = 0; i < urlParametersLen; i++) {
				jsoUrlParameter = jsaUrlParameters.optJSONObject(i);

				if (jsoUrlParameter == null || jsoUrlParameter.length() <= 0) { // 等于零没有元素或空的也跳过
					continue;
				}

				nextKey = (String) DosHttpBusiness.getObjectValueOrNull(jsoUrlParameter, "key", null);
				nextValue = (String) DosHttpBusiness.getObjectValueOrNull(jsoUrlParameter, "value", null);

				if (StringUtil.isBlank(nextKey)) {
					continue;
				}

				if (StringUtil.isBlank(nextValue)) {
					continue;
				}

				urlParameters.add(new NameValuePair2<String, String>(nextKey, nextValue));
			}

			nextDosHttpRequest.setUrlParameters(urlParameters);
		}

		// Expects name to array, e.g. {"Accept":["a","b"]}. A name whose value is not an array, or
		// is an empty array, is skipped.
		org.json.JSONObject jsoHeaders = jso.optJSONObject("headers");
		int jsoHeadersLen = jsoHeaders == null ? -1 : jsoHeaders.length();

		if (jsoHeadersLen >= 1) {
			Map<String, List<String>> jsoHeaders2 = new HashMap<String, List<String>>();
			Iterator<String> jsoHeadersKeys = jsoHeaders.keys();

			String next = null;
			List<String> nextObjList = null;

			org.json.JSONArray jsaHeaderValues = null;

			int nextObjListLen = 0;

			String nextValue = null;

			while (jsoHeadersKeys.hasNext()) {
				next = jsoHeadersKeys.next();

				jsaHeaderValues = jsoHeaders.optJSONArray(next);
				nextObjListLen = jsaHeaderValues == null ? -1 : jsaHeaderValues.length();
				if (nextObjListLen <= 0) {
					continue;
				}

				nextObjList = jsoHeaders2.get(next);
				if (nextObjList == null) {
					nextObjList = new ArrayList<String>();
					jsoHeaders2.put(next, nextObjList);
				}

				for (int i = 0; i < nextObjListLen; i++) {
					// The cast means a non-string element such as 5 throws ClassCastException;
					// JSON nulls are skipped, but empty strings and duplicates are kept, unlike
					// the caret form, which drops repeated values.
					nextValue = (String) DosHttpBusiness.getArrayValueOrNull(jsaHeaderValues, i, null);

					if (nextValue == null) { // 数组内的原来有可能为空所以不判断空白
						continue;
					}

					// 允许重复
					nextObjList.add(nextValue);
				}
			}

			nextDosHttpRequest.setHeaders(jsoHeaders2);
		}

		nextDosHttpRequest.setRequestType((String) DosHttpBusiness.getObjectValueOrNull(jso, "requestType", null));

		// A body needs a non-blank type and a non-null string value, and its name is optional. The
		// value stays a String whatever the type, e.g. {"type":"text","value":"{}"}.
		org.json.JSONObject jsoRequestBody = jso.optJSONObject("requestBody");

		int requestBodyLen = jsoRequestBody == null ? -1 : jsoRequestBody.length();
		if (requestBodyLen >= 1) {
			String nextType = (String) DosHttpBusiness.getObjectValueOrNull(jsoRequestBody, "type", null);
			String nextName = (String) DosHttpBusiness.getObjectValueOrNull(jsoRequestBody, "name", null);
			String nextValue = (String) DosHttpBusiness.getObjectValueOrNull(jsoRequestBody, "value", null);

			if (!StringUtil.isBlank(nextType) && nextValue != null) {
				nextDosHttpRequest.setRequestBody(new FormItem(nextType, nextName, nextValue));
			}
		}

		org.json.JSONArray jsaFormItems = jso.optJSONArray("formItems");
		int formItemsLen = jsaFormItems == null ? -1 : jsaFormItems.length();

		// Each form item needs a type, a name and a non-null value, and the value stays a String
		// even for file items. toHttpRequestWithOverrides accepts a non-blank String as a file
		// when deciding on multipart.
		if (formItemsLen >= 1) {
			List<FormItem> formItems = new ArrayList<FormItem>();

			org.json.JSONObject jsoFormItem = null;

			String nextType = null;
			String nextName = null;
			String nextValue = null;

			for (int i = 0; i < formItemsLen; i++) {
				jsoFormItem = jsaFormItems.optJSONObject(i);

				if (jsoFormItem == null || jsoFormItem.length() <= 0) { // 等于零没有元素或空的也跳过
					continue;
				}

				nextType = (String) DosHttpBusiness.getObjectValueOrNull(jsoFormItem, "type", null);
				nextName = (String) DosHttpBusiness.getObjectValueOrNull(jsoFormItem, "name", null);
				nextValue = (String) DosHttpBusiness.getObjectValueOrNull(jsoFormItem, "value", null);

				if (StringUtil.isBlank(nextType)) {
					continue;
				}

				if (StringUtil.isBlank(nextName)) {
					continue;
				}

				if (nextValue == null) {
					continue;
				}

				formItems.add(new FormItem(nextType, nextName, nextValue));
			}

			nextDosHttpRequest.setFormItems(formItems);
		}

		// Read last; an absent key leaves both the return type and the file path null.
		nextDosHttpRequest.setExpectReturnType((String) DosHttpBusiness.getObjectValueOrNull(jso, "expectReturnType", null));

		nextDosHttpRequest.setReturnFilePath((String) DosHttpBusiness.getObjectValueOrNull(jso, "returnFilePath", null));

		return nextDosHttpRequest;
	}

	/**
	 * 将DosHttpRequest转成HttpRequest<br/>
	 *
	 * @param dosHttpRequest
	 * @return dosHttpRequest为null时返回null
	 */
	public static HttpRequest toHttpRequest(DosHttpRequest dosHttpRequest, String ccToken, boolean allowRestful, String diagnosticOnlineUrlFeatureAndCurrentDosHttpProtocolDomainPort, String serviceRequestProductName, String serviceRequestProductVersion,
			String serviceRequestClientId, String serviceRequestClientVersion, int dosHttpConnectTimeout, int dosHttpReadTimeout) {
		// All five overrides are passed as null, so proxy, SSL factory, verifier and local address
		// can only come from the request's configs.
		return DosHttpBusiness.toHttpRequestWithOverrides(dosHttpRequest, ccToken, allowRestful, diagnosticOnlineUrlFeatureAndCurrentDosHttpProtocolDomainPort, serviceRequestProductName,
				serviceRequestProductVersion, serviceRequestClientId, serviceRequestClientVersion, dosHttpConnectTimeout, dosHttpReadTimeout, null, null, null, null, null);
	}

	/**
	 * 将DosHttpRequest转成HttpRequest<br/>
	 * 未传入代理、SSLSocketFactory、HostnameVerifier、本地地址时从configs中读取
	 *
	 * @param dosHttpRequest
	 * @return dosHttpRequest为null时返回null
	 */
	public static HttpRequest toHttpRequestWithOverrides(DosHttpRequest dosHttpRequest, String ccToken, boolean allowRestful, String diagnosticOnlineUrlFeatureAndCurrentDosHttpProtocolDomainPort, String serviceRequestProductName,
			String serviceRequestProductVersion, String serviceRequestClientId, String serviceRequestClientVersion, int dosHttpConnectTimeout, int dosHttpReadTimeout, Proxy tmpProxy, PasswordAuthentication tmpPasswordAuthentication,
			SSLSocketFactory tmpSslSocketFactory, HostnameVerifier tmpHostNameVerifier, InetAddress tmpLocalAddress) {
		// A null request simply yields null.
		if (dosHttpRequest == null) {
			return null;
		}

		// Validated again so JSON-parsed requests, which skip validation during parsing, are
		// checked too; it can throw MissingFormatArgumentException.
		validateRequest(dosHttpRequest);

		boolean xdosNeedToSignUrl = true;
		// Signing is on by default. A null configs map gives "true", a missing key gives null and
		// the default true, and only a value toBooleanWithDefault reads as false stops ccToken
		// from reaching the URL builders.
		String configNoSignUrlStr = dosHttpRequest.getConfigs() == null ? "true" : dosHttpRequest.getConfigs().get("xdosNeedToSignUrl");
		xdosNeedToSignUrl = StringUtil.toBooleanWithDefault(configNoSignUrlStr, true);

		HttpRequest httpRequest = new HttpRequest();

		String theUrlRelativePath = StringUtil.trimToEmpty(dosHttpRequest.getUrlRelativePath());

		String effectiveUrlMode;
		// Restful mode needs both an empty relative path and allowRestful, e.g. "" with true is
		// restful, while "a/b" is traditional either way.
		if (StringUtil.isBlank(theUrlRelativePath) && allowRestful) {
			effectiveUrlMode = "restful";
		} else {
			effectiveUrlMode = "traditional";
		}

		String diagnosticOnlineUrlFeature = dosHttpRequest.getDiagnosticOnlineUrlFeature();
		String currentVehicleSoftCode = dosHttpRequest.getDiagnosticSoftCodes();
		String currentVehicleSoftVersionCode = dosHttpRequest.getDiagnosticSoftVersions();
		String currentVehicleVin = dosHttpRequest.getVin();
		if ("restful".equalsIgnoreCase(effectiveUrlMode)) {
			// In restful mode, blank vehicle values are replaced by fixed placeholders so the
			// builder never receives blank values for these three.
			if (StringUtil.isBlank(currentVehicleSoftCode)) {
				currentVehicleSoftCode = "diagnosticSoftCodes";
			}

			if (StringUtil.isBlank(currentVehicleSoftVersionCode)) {
				currentVehicleSoftVersionCode = "V00.00";
			}

			if (StringUtil.isBlank(currentVehicleVin)) {
				currentVehicleVin = "vin";
			}
		}

		List<NameValuePair2<String, String>> dosHttpRequestUrlParameters = dosHttpRequest.getUrlParameters();

		String url = null;
		if ("restful".equalsIgnoreCase(effectiveUrlMode)) {
			url = DiagnosticUrlBuilder.buildRestfulUrl(xdosNeedToSignUrl ? ccToken : null, diagnosticOnlineUrlFeatureAndCurrentDosHttpProtocolDomainPort, diagnosticOnlineUrlFeature, dosHttpRequest.getServiceCode(), dosHttpRequest.getBizCode(),
					dosHttpRequest.getServiceVersion(), serviceRequestProductName, serviceRequestProductVersion, serviceRequestClientId, serviceRequestClientVersion, currentVehicleSoftCode, currentVehicleSoftVersionCode, currentVehicleVin,
					ParseUtil.toLongWithDefault(dosHttpRequest.getTimestamp(), 0L), dosHttpRequestUrlParameters);
		} else {
			// A path holding "://" is used as the URL unchanged. It is not encoded or signed, and
			// the request's URL parameters are not added.
			int findIndex = theUrlRelativePath.indexOf("://");
			// 已是完整地址
			if (findIndex > -1) {
				url = theUrlRelativePath;
			} else {
				StringBuilder sb = new StringBuilder(100);
				// The prefix is added only when all three codes are present, e.g. service A, biz
				// B, version 1 and path "/x/y" give "DiagnosticOnline/A/B/1/x/y". If any code is
				// blank, only "x/y" remains.
				if (!StringUtil.isBlank(dosHttpRequest.getServiceCode()) && !StringUtil.isBlank(dosHttpRequest.getBizCode()) && !StringUtil.isBlank(dosHttpRequest.getServiceVersion())) {
					sb.append("DiagnosticOnline");
					sb.append("/");
					sb.append(dosHttpRequest.getServiceCode());
					sb.append("/");
					sb.append(dosHttpRequest.getBizCode());
					sb.append("/");
					sb.append(dosHttpRequest.getServiceVersion());
					sb.append("/");
				}

				// 优化 相对地址
				url = theUrlRelativePath;
				// Every leading slash is removed ("//x" becomes "x"), so no double slash appears
				// after the prefix.
				while (!StringUtil.isBlank(url) && url.startsWith("/")) {
					url = url.substring(1);
				}

				sb.append(url);

				// The joined path is encoded before buildTraditionalUrl receives it along with the
				// signing token and parameters.
				url = UrlEncoder.encode(sb.toString());

				url = DiagnosticUrlBuilder.buildTraditionalUrl(xdosNeedToSignUrl ? ccToken : null, diagnosticOnlineUrlFeatureAndCurrentDosHttpProtocolDomainPort, dosHttpRequest.getServiceCode(), dosHttpRequest.getBizCode(),
						dosHttpRequest.getServiceVersion(), url, serviceRequestProductName, serviceRequestProductVersion, serviceRequestClientId, serviceRequestClientVersion, currentVehicleSoftCode, currentVehicleSoftVersionCode, currentVehicleVin,
						ParseUtil.toLongWithDefault(dosHttpRequest.getTimestamp(), 0L), dosHttpRequestUrlParameters);
			}
		}

		if (logger.isInfoEnabled()) {
			logger.info("url=" + url);
		}

		httpRequest.setUrl(url);

		// 支持配置HTTP头类型 默认ORIGINAL
		httpRequest.setHeaderNameType(resolveHeaderNameType(dosHttpRequest.getConfigs()).getHeaderNameType());

		// A new map is used so that replacing the Content-Type entry below does not replace the
		// entry in the DosHttpRequest's own map.
		Map<String, List<String>> headers = new HashMap<String, List<String>>(20);

		if (!(dosHttpRequest.getHeaders() == null || dosHttpRequest.getHeaders().isEmpty())) {
			headers.putAll(dosHttpRequest.getHeaders());
		}

		FormItem requestBody = dosHttpRequest.getRequestBody();

		List<FormItem> formItems = dosHttpRequest.getFormItems();

		Object requestBodyValue = requestBody == null ? null : requestBody.getValue();

		// 有请求体时按请求体设置Content-Type
		if (requestBodyValue != null) {
			List<String> _contentTypeValues = HttpHeaderUtil.getHeaderValues(dosHttpRequest.getHeaders(), "Content-Type");
			String contentTypeValue = HttpHeaderUtil.getFirstValue(_contentTypeValues);

			if (StringUtil.isBlank(contentTypeValue) // 未传入、为空或为APPLICATION时改为BINARY
					|| MimeType.APPLICATION.getMime().equalsIgnoreCase(contentTypeValue)) {
				contentTypeValue = MimeType.BINARY.getMime();

				if (_contentTypeValues == null) {
					_contentTypeValues = new ArrayList<String>();
				} else {
					_contentTypeValues.clear();
				}

				_contentTypeValues.add(contentTypeValue);

				headers.put("Content-Type", _contentTypeValues);
			}
		} else {
			// ... use multipart if there is file details and content type should also be
			// multipart
			if (formItems != null && !formItems.isEmpty()) {
				boolean hasFile = false;
				for (FormItem formItem : formItems) {
					if (formItem == null) {
						continue;
					}

					if (FormItemType.FILE.getHttpFormItemType().equalsIgnoreCase(formItem.getType())) {
						if (formItem.getValue() != null) {
							// FILE 时value可能是File/String
							if ((formItem.getValue() instanceof String) && !StringUtil.isBlank((String) formItem.getValue()) || (formItem.getValue() instanceof File)) {
								hasFile = true;
								break;
							}
						}
					}
				}

				List<String> _contentTypeValues = HttpHeaderUtil.getHeaderValues(dosHttpRequest.getHeaders(), "Content-Type");
				String contentTypeValue = HttpHeaderUtil.getFirstValue(_contentTypeValues);

				// A file forces MULTIPART unless it is already set (case-insensitively). Without a
				// file, APPLICATION is set only when no Content-Type was given, and with no body
				// and no form items the headers are left as given.
				if (hasFile) {
					if (!MimeType.MULTIPART.getMime().equalsIgnoreCase(contentTypeValue)) {
						contentTypeValue = MimeType.MULTIPART.getMime();

						if (_contentTypeValues == null) {
							_contentTypeValues = new ArrayList<String>();
						} else {
							_contentTypeValues.clear();
						}

						_contentTypeValues.add(contentTypeValue);

						headers.put("Content-Type", _contentTypeValues);
					}
				} else if (StringUtil.isBlank(contentTypeValue)) // 未传入或为空则默认为APPLICATION
				{
					contentTypeValue = MimeType.APPLICATION.getMime();

					if (_contentTypeValues == null) {
						_contentTypeValues = new ArrayList<String>();
					} else {
						_contentTypeValues.clear();
					}

					_contentTypeValues.add(contentTypeValue);

					headers.put("Content-Type", _contentTypeValues);
				}
			}
		}

		String method = dosHttpRequest.getMethod();

		httpRequest.setHeaders(headers);

		httpRequest.setMethod(method);
		// Non-positive timeouts are ignored, leaving HttpRequest's own defaults in place.
		if (dosHttpConnectTimeout > 0) {
			httpRequest.setConnectTimeout(dosHttpConnectTimeout);
		}

		if (dosHttpReadTimeout > 0) {
			httpRequest.setReadTimeout(dosHttpReadTimeout);
		}

		httpRequest.setDoInput(true);

		// GET不输出，有请求体或表单项时输出
		if (HttpMethod.GET.getName().equalsIgnoreCase(method)) {
			httpRequest.setDoOutput(false);
		} else if (requestBodyValue != null || (dosHttpRequest.getFormItems() != null && !formItems.isEmpty())) {
			httpRequest.setDoOutput(true);
		}

		httpRequest.setExpectReturnType(dosHttpRequest.getExpectReturnType());

		httpRequest.setReturnFilePath(dosHttpRequest.getReturnFilePath());
		httpRequest.setRequestBody(dosHttpRequest.getRequestBody());
		httpRequest.setFormItems(formItems);

		Map<String, String> theConfigs = dosHttpRequest.getConfigs();

		if (tmpProxy == null) {
			String dosHttpProxyType = theConfigs.get("xdosHttpProxyType");
			String dosHttpProxyHost = theConfigs.get("xdosHttpProxyHost");
			int dosHttpProxyPort = ParseUtil.toInt(theConfigs.get("xdosHttpProxyPort"));

			if (!(StringUtil.isBlank(dosHttpProxyType) || StringUtil.isBlank(dosHttpProxyHost) || dosHttpProxyPort <= 0 || dosHttpProxyPort > 0xFFFF)) {
				tmpProxy = null;

				try {
					// Locale.US keeps the upper-casing independent of the device locale. Any type
					// starting with "HTTP" (including "https") gives an HTTP proxy, and every
					// other type gives SOCKS.
					if (dosHttpProxyType.toUpperCase(Locale.US).startsWith("HTTP")) {
						tmpProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(dosHttpProxyHost, dosHttpProxyPort));
					} else {
						tmpProxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(dosHttpProxyHost, dosHttpProxyPort));
					}
				} catch (Throwable e) {
					// Construction errors are logged and the proxy stays unset, so the request
					// proceeds without one unless enhanceHttpSecurity later sets NO_PROXY.
					logger.error("DosHttpBusiness.toHttpRequest: Throwable tmpProxy", e);
				}

				if (tmpProxy != null) {
					httpRequest.setProxy(tmpProxy);

					if (logger.isDebugEnabled()) {
						logger.debug("DosHttpBusiness.toHttpRequest: Use tmpProxy=" + tmpProxy);
					}

					String dosHttpProxyUserName = theConfigs.get("xdosHttpProxyUserName");
					String dosHttpProxyUserPassword = theConfigs.get("xdosHttpProxyUserPassword");

					// Credentials are attached only to a proxy built from configs, and only when
					// both user name and password are non-blank.
					if (!(StringUtil.isBlank(dosHttpProxyUserName) || StringUtil.isBlank(dosHttpProxyUserPassword))) {
						tmpPasswordAuthentication = new PasswordAuthentication(dosHttpProxyUserName, dosHttpProxyUserPassword.toCharArray());
						httpRequest.setPasswordAuthentication(tmpPasswordAuthentication);

						if (logger.isDebugEnabled()) {
							logger.debug("DosHttpBusiness.toHttpRequest: Use tmpPasswordAuthentication dosHttpProxyUserName=" + dosHttpProxyUserName);
						}
					}
				}
			}
		} else {
			httpRequest.setProxy(tmpProxy);
			// A caller-supplied proxy is used with whatever credentials came with it, null
			// included.
			httpRequest.setPasswordAuthentication(tmpPasswordAuthentication);
		}

		if (tmpSslSocketFactory == null) {
			String dosHttpSslSocketFactoryClassName = theConfigs.get("xdosHttpSslSocketFactoryClassName");

			if (!StringUtil.isBlank(dosHttpSslSocketFactoryClassName)) {
				try {
					// The class is instantiated by name on every call; a missing class or a failed
					// cast is logged as a warning and leaves the factory unset.
					tmpSslSocketFactory = (SSLSocketFactory) ReflectUtil.newInstanceByName(dosHttpSslSocketFactoryClassName);
					httpRequest.setSslSocketFactory(tmpSslSocketFactory);

					if (logger.isDebugEnabled()) {
						logger.debug("DosHttpBusiness.toHttpRequest: Use tmpSslSocketFactory dosHttpSslSocketFactoryClassName=" + dosHttpSslSocketFactoryClassName + " tmpSslSocketFactory="
								+ tmpSslSocketFactory);
					}
				} catch (Throwable e) {
					logger.warn("DosHttpBusiness.toHttpRequest: Throwable tmpSslSocketFactory", e);
				}
			}
		} else {
			httpRequest.setSslSocketFactory(tmpSslSocketFactory);
		}

		if (tmpHostNameVerifier == null) {
			String dosHttpHostNameVerifierClassName = theConfigs.get("xdosHttpHostNameVerifierClassName");

			if (!StringUtil.isBlank(dosHttpHostNameVerifierClassName)) {
				try {
					// Same reflective pattern as the socket factory: failures only produce a
					// warning and leave the verifier unset.
					tmpHostNameVerifier = (HostnameVerifier) ReflectUtil.newInstanceByName(dosHttpHostNameVerifierClassName);
					httpRequest.setHostnameVerifier(tmpHostNameVerifier);

					if (logger.isDebugEnabled()) {
						logger.debug("DosHttpBusiness.toHttpRequest: Use tmpHostNameVerifier dosHttpHostNameVerifierClassName=" + dosHttpHostNameVerifierClassName + " tmpHostNameVerifier="
								+ tmpHostNameVerifier);
					}
				} catch (Throwable e) {
					logger.warn("DosHttpBusiness.toHttpRequest: Throwable tmpHostNameVerifier", e);
				}
			}
		} else {
			httpRequest.setHostnameVerifier(tmpHostNameVerifier);
		}

		if (tmpLocalAddress == null) {
			String dosHttpInetAddressIp = theConfigs.get("xdosHttpInetAddressIp");

			// Only a value IpUtil.isIp accepts is converted; conversion errors are logged and the
			// local address stays unset.
			if (IpUtil.isIp(dosHttpInetAddressIp)) {
				try {
					tmpLocalAddress = IpUtil.ipToInetAddress(dosHttpInetAddressIp);
					httpRequest.setLocalAddress(tmpLocalAddress);

					if (logger.isDebugEnabled()) {
						logger.debug("DosHttpBusiness.toHttpRequest: Use tmpLocalAddress dosHttpInetAddressIp=" + dosHttpInetAddressIp + " tmpLocalAddress=" + tmpLocalAddress);
					}
				} catch (Throwable e) {
					logger.warn("DosHttpBusiness.toHttpRequest: Throwable tmpLocalAddress", e);
				}
			}
		} else {
			httpRequest.setLocalAddress(tmpLocalAddress);
		}

		// Proxy, verifier and socket factory may still be null here; these are the fields
		// enhanceHttpSecurity fills when it is run on the result.
		return httpRequest;
	}
}
