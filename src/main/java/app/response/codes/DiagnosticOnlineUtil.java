/*
 * Keeps an in-memory key/value configuration that is restored from preferences when the class
 * loads and fetched again from a config server once it expires. From it the class derives trust
 * host lists, timeouts, switches, user agents and service endpoints. Header building and URL
 * signing check the trust host list to decide whether a URL gets the xdos headers or a signed
 * rewrite. Reads go through getBaseConfigValueOrDefault, which may first call reloadBaseConfig;
 * that method fetches through fetchBaseConfig, replaces the map only when the content hash changed
 * and the body reports OK, and saves the text and the reload time. setCcAndCcToken stores new
 * credentials and, when the ciphertext switch is on, uploads the token and stores the ciphertext
 * that comes back.
 */
package app.response.codes;

import android.os.Build;

import com.renvenix.diagnostic.online.business.DiagnosticOnlineBusiness;

import app.dos.request.DosClientUrlInfo;
import app.dos.request.DosHttpRequest;
import app.dos.request.ServiceDefinition;
import app.http.HttpFacade;
import app.http.HttpHeaderUtil;
import app.http.HttpReturnType;
import app.http.url.DiagnosticUrlBuilder;
import app.log.Logger;
import app.log.LoggerFactory;
import app.util.Base64Encoder;
import app.util.DigestUtil;
import app.util.IdUtil;
import app.model.NameValuePair2;
import app.util.ParseUtil;
import app.util.StringUtil;
import app.util.UrlUtil;
import diagnostic.online.preference.ProviderPreferences;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/*
 工具类
 */
public class DiagnosticOnlineUtil {

	public static final Logger logger = LoggerFactory.getLogger(DiagnosticOnlineUtil.class.getName());
	public static Logger getLogger() {
		return logger;
	}


	/**
	 * Cached result of getUserAgent, built on the first call and reused afterwards, so later
	 * changes to the values it is made from are not picked up.
	 */
	public static String userAgent = null;


	//**** 用于同步配置(baseConfig)的缓存成员 ****//
	public static final Map<String, String> BASE_CONFIG_MAP = new ConcurrentHashMap<String, String>(1000);
	/**
	 * Guards BASE_CONFIG_MAP: reloadBaseConfig writes under the write lock, and
	 * getBaseConfigValueOrDefault reads under the read lock.
	 */
	public static final ReadWriteLock configLock = new ReentrantReadWriteLock();

	//上次检查基础配置的时间戳
	public static volatile long lastReloadBaseConfigTime = 0L;

	//基础配置是否已经加载 (是否可以成功访问配置服务器加载过基础配置，若无法加载则baseConfigLoaded为false, 默认为false)
	public static volatile boolean baseConfigLoaded = false;

	//基础配置是否处于正在加载状态
	public static volatile boolean baseConfigReloading = false;

	/**
	 * Milliseconds that a loaded configuration stays fresh: 24*60*60*1000 = 86,400,000, one day.
	 * It is replaced by baseConfigTermOfValidity whenever the static block or a reload installs a
	 * map, and isBaseConfigExpired compares the time since lastReloadBaseConfigTime against it.
	 */
	public static long termOfValidity = 24 * 60 * 60 * 1000;

	/**
	 * RSA public key built once in the static block; it stays null if building fails, because that
	 * error is only logged.
	 */
	public static PublicKey rsaPublicKey;

	static {
		//时间初始化
		try{
			// Restores the last reload time across restarts, and stays 0 on failure.
			// baseConfigLoaded still starts false, so the first read after start triggers a reload
			// whatever this value is.
			lastReloadBaseConfigTime = ProviderPreferences.getLong("DiagnosticOnline", "lastReloadBaseConfigTime");
		} catch (Exception e) {
			logger.error("DiagnosticOnlineUtil static: lastRefreshBaseConfigTimestamp init", e);
		}

		//缓存初始化
		try{
			// Seeds the map from the JSON text saved by the last successful reload, so values are
			// there before the network answers; if parsing gives null or an empty map, the map is
			// left untouched.
			String baseConfigJsonStr = StringUtil.trimToEmpty(ProviderPreferences.getString("DiagnosticOnline", "baseConfigJsonStr"));
			Map<String, String> configMap = StringUtil.parseJsonToMap(baseConfigJsonStr);
			if(configMap!=null && !configMap.isEmpty()) {
				// The saved text's SHA-256 is stored under baseConfigJsonStrSha256 so that
				// reloadBaseConfig can skip replacing the map when the server returns identical
				// text.
				BASE_CONFIG_MAP.clear();
				BASE_CONFIG_MAP.putAll(configMap);

				//设置json字符串sha256
				BASE_CONFIG_MAP.put("baseConfigJsonStrSha256", StringUtil.trimToEmpty(DigestUtil.sha256OfString(baseConfigJsonStr)));

				//设置更新间隔时间
				termOfValidity = ParseUtil.toLongWithDefault(BASE_CONFIG_MAP.get("baseConfigTermOfValidity"), 1000 * 60 * 60 * 24);
			}
		} catch (Exception e) {
			logger.error("DiagnosticOnlineUtil static: BASE_CONFIG_MAP init", e);
		}

		//rsa公钥初始化
		try {
			String dosRsaPublicKeyBase64Str = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAw5OdmEwj4xW6RNItU5aYXSmcHfARW7FYSMq+UaJce3r5t6pqzAMSQOvkUtMFjEnmwdCgX1MjwEq//syQWo7JDFjEdM2LeYfmLUflspQAYQ8HQVvlby9PBw/0qzoWB+noJy+thOotE9/yvOGxzM461hwnMJb0FxYZDiJPRjiNqRxekLvEDA7/6UpygDnbHzfWzl0yhOWNrX1yZblay6RpVBxgSG80xxXNQR+8mm25+3WoZhiAfPAMSlxfs986Zi+X3GsYzvv+0D7n39p0P6qDdOB7JHk316gio/RlBgzYn8RNwfzYwZrZ6STvVojX9Op1uR0DlOZVzVWTx00JMXf/4QIDAQAB";
			// The embedded value is decoded and wrapped as an X.509 key spec for the RSA
			// KeyFactory below; any failure on the way leaves rsaPublicKey null.
			byte[] dosRsaPublicKeyBase64Bytes = Base64Encoder.decode(dosRsaPublicKeyBase64Str);
			X509EncodedKeySpec x509Spec = new X509EncodedKeySpec(dosRsaPublicKeyBase64Bytes);

            KeyFactory kf = KeyFactory.getInstance("RSA");
            rsaPublicKey = kf.generatePublic(x509Spec);
		} catch (Exception e) {
			logger.error("DiagnosticOnlineUtil static: dosRsaPublicKey init", e);
		}
	}

	/*
	 * 传统接口给url添加签名 (sign=xxxx)
	 * paramUniquelyIdentifiesRequest url中唯一标识一个http请求的参数
	 */
	public static String attachSignInfo(String paramUniquelyIdentifiesRequest, String url, DosHttpRequest dosHttpRequest) {
		// Empty input gives "" rather than null. Otherwise the URL is first rebuilt by
		// UrlUtil.buildUrl with the identifying parameter. Only absolute URLs (containing "://")
		// on a trusted host that carry no sign parameter are rewritten; every other case returns
		// the rebuilt URL as it is.
		if(StringUtil.isEmpty(url)) {
			return "";
		}

		String newUrl = UrlUtil.buildUrl(null, paramUniquelyIdentifiesRequest, url);
		if(!StringUtil.isEmpty(newUrl) && newUrl.indexOf("://") > -1) {
			String dosTrustHosts = getTrustHosts();
			String host = UrlUtil.getHost(newUrl);

			if(!StringUtil.isEmpty(host) && !StringUtil.isEmpty(dosTrustHosts) && HttpFacade.isHostInList(dosTrustHosts, host)) {
				try {
					// Checks both "&sign=" and "?sign=" so that a sign parameter in first or later
					// query position stops the URL from being signed twice.
					if(newUrl.indexOf("&sign=")<=-1 && newUrl.indexOf("?sign=")<=-1/*url中没有sign内容才进行添加*/) {
						DosClientUrlInfo dosClientUrlInfo = new DosClientUrlInfo(newUrl);
						String timestamp = dosClientUrlInfo.getTimestamp();
						String cc = dosClientUrlInfo.getCommonParam();
						String serviceCode = dosClientUrlInfo.getServiceCode();
						// Signing needs timestamp, common parameter and service code parsed from
						// the URL; if any of them is empty the URL is returned unsigned.
						if(!StringUtil.isEmpty(timestamp) && !StringUtil.isEmpty(cc) && !StringUtil.isEmpty(serviceCode)) {
							// The pair's value goes in as the first argument to
							// buildTraditionalUrl and its key as a later one.
							NameValuePair2<String, String> signKeyNameValuePair2 = DiagnosticOnlineBusiness.getSignKeyPair(dosHttpRequest);
							String protocol = UrlUtil.getProtocol(newUrl);
							String depiction = UrlUtil.getPath(newUrl);//底层服务接口的描述(缩减成url中的路径部分)

							String clientSoftCode = AppContextUtil.getApplicationId();
							String clientSoftVersion = AppContextUtil.getApplicationVersionName();
							String diagnosticSoftCodes = dosClientUrlInfo.getDiagnosticSoftCodes();
							String diagnosticSoftVersions = dosClientUrlInfo.getDiagnosticSoftVersions();
							String vin = dosClientUrlInfo.getVin();

							long currentTimeMillis = System.currentTimeMillis();

							List<NameValuePair2<String, String>> parameterList = new ArrayList<NameValuePair2<String, String>>();

				            String wifiSn = DeviceIdentity.getVciSn();

				            // Replaces newUrl with the builder's result from protocol, path, the
				            // parsed client fields, the VCI serial and the current time; the three
				            // nulls and the empty parameter list are passed as given.
				            newUrl = DiagnosticUrlBuilder.buildTraditionalUrl(signKeyNameValuePair2.getValue(), protocol, null, null, null, depiction, wifiSn, signKeyNameValuePair2.getKey(), clientSoftCode, clientSoftVersion, diagnosticSoftCodes, diagnosticSoftVersions, vin, currentTimeMillis, parameterList);
						}
					}
				} catch(Exception e) {
					// On any exception the method still returns newUrl, which holds the buildUrl
					// result unless buildTraditionalUrl had already returned.
					logger.error("attachSignInfoToTraditionalUrl: parentUrl=" + paramUniquelyIdentifiesRequest + " url=" + url + " newUrl=" + newUrl,  e);
				}
			}
		}

		return newUrl;
	}


	/**
	 * 请求url的请求头map
	 * @param url 请求的url
	 * @param requestHeaderMap 【可选】用户指定的请求头参数, 默认为null
	 * @param needUserHttp_UserAgent 是否需要添加 "User-Agent" 请求头
	 * @param needPrepareHttpRequest_DosParams 是否需要添加dos密文请求头
	 * @param needBeReloadedBaseConfigWhenDosToken 为true时不检查基础配置是否过期 (effective only if "needPrepareHttpRequest_DosParams" is true)
	 * @return 需要添加的请求头(键值对格式保存)
	 */
	public static Map<String, String> createRequestHeaderMap(String url, Map<String, String> requestHeaderMap, boolean needUserHttp_UserAgent, boolean needPrepareHttpRequest_DosParams, boolean needBeReloadedBaseConfigWhenDosToken) {
		// Builds a fresh map, so the caller's requestHeaderMap is not modified. Caller headers are
		// copied first, and later puts with the same name (User-Agent, the xdos headers) overwrite
		// them.
		Map<String, String> newRequestHeaderMap = new HashMap<>();

		//#0. 读取用户指定请求头
		if(requestHeaderMap!=null && requestHeaderMap.size()>=1) {
			newRequestHeaderMap.putAll(requestHeaderMap);
		}

		String host = UrlUtil.getHost(url);
		String dosTrustHosts = getTrustHosts();

		boolean isDosTrustHost = false;
		// Trust decides both the User-Agent source and whether the xdos headers are added; an
		// empty host or an empty trust list means untrusted.
		if(!StringUtil.isEmpty(host) && !StringUtil.isEmpty(dosTrustHosts) && HttpFacade.isHostInList(dosTrustHosts, host)) {
			isDosTrustHost = true;
		}

		//#1. 添加 "User-Agent" 请求头
		if(needUserHttp_UserAgent) {
			// Tries the per-host configured value first, then the app-built agent for trusted
			// hosts or dosUserAgent for others; an empty result adds no header.
			String userAgent = getUserAgentForHost(host, isDosTrustHost);
			if(!StringUtil.isEmpty(userAgent)) {
				newRequestHeaderMap.put("User-Agent", userAgent);
			}
		}

		//#2. 添加dos公共参数头
		if(isDosTrustHost) {
			newRequestHeaderMap.put("xdosdeviceid", DeviceIdentity.getDeviceId());
			// A new id on each call, so each header map marks a single request.
			newRequestHeaderMap.put("xdosrequestid", IdUtil.generateId());
			// The ciphertext header needs both the caller flag and the configuration switch, and
			// an unset switch counts as off through the false default. The last flag lets this
			// check skip the expiry reload.
			if(needPrepareHttpRequest_DosParams && isCcTokenCiphertextEnabled(false/*defaultValue*/, needBeReloadedBaseConfigWhenDosToken) /*打开密文功能*/) {
				String ccTokenCiphertext = DeviceIdentity.getCcTokenCiphertext();
				if(!StringUtil.isEmpty(ccTokenCiphertext)) {
					newRequestHeaderMap.put("xdoscctokenciphertext", ccTokenCiphertext);
				}
			}

			String applocale = DeviceIdentity.getLocaleString();
			if(!StringUtil.isEmpty(applocale)) {
				newRequestHeaderMap.put("xdosapplocale", applocale);
			}

			String systemlocale = StringUtil.getSystemLocale();
			if(!StringUtil.isEmpty(systemlocale)) {
				newRequestHeaderMap.put("xdossystemlocale", systemlocale);
			}
		}

		if(logger.isDebugEnabled()) {
			// 密文请求头不写入日志
			Map<String, String> loggedRequestHeaderMap = new HashMap<>(newRequestHeaderMap);
			if(loggedRequestHeaderMap.containsKey("xdoscctokenciphertext")) {
				loggedRequestHeaderMap.put("xdoscctokenciphertext", "***");
			}
			logger.logDebug("createRequestHeaderMap: isDosTrustHost=" + isDosTrustHost + " url=" + url + " host=" + host + " dosTrustHosts=" + dosTrustHosts + " newRequestHeaderMap=" + loggedRequestHeaderMap);
		}

		return newRequestHeaderMap;
	}

	//**** 辅助方法 ****//
	public static Map<String, String> createDefaultRequestHeaderMap(String url, boolean needUserHttp_UserAgent, boolean needPrepareHttpRequest_DosParams, boolean needBeReloadedBaseConfigWhenDosToken) {
		// Same as createRequestHeaderMap without caller headers.
		return createRequestHeaderMap(url, null, needUserHttp_UserAgent, needPrepareHttpRequest_DosParams, needBeReloadedBaseConfigWhenDosToken);
	}

	//**** 访问dos公共rsa公钥 ****//
	public static PublicKey getRsaPublicKey() {
		return rsaPublicKey;
	}

	//**** 从基础配置获取到对应的值 ****//
	/**
	 * 从基础配置中根据key获取值 (注意:若不存在对应的key则返回null)
	 * @param key key
	 * @return 对应的值
	 */
	public static String getBaseConfigValue(final String key) {
		// Passes false as the skip flag, so any call here may run reloadBaseConfig when the
		// configuration is expired. A missing key gives null.
		return getBaseConfigValueOrDefault(key, null/*defaultValue*/, false/*needBeReloadedBaseConfigWhenDosToken*/);
	}

	/**
	 * 从基础配置中根据key获取值 (注意:若不存在对应的key则返回null, key为null时返回默认值)
	 * @param key key
	 * @param defaultValue 默认值
	 * @param needBeReloadedBaseConfigWhenDosToken 为true时不检查基础配置是否过期
	 * @return 对应的值
	 */
	public static String getBaseConfigValueOrDefault(final String key, String defaultValue, boolean needBeReloadedBaseConfigWhenDosToken) {
		//判断是否需要重新加载dos公共配置
		if(!needBeReloadedBaseConfigWhenDosToken && isBaseConfigExpired()) {
			// When the flag is false and the configuration is expired (never loaded in this
			// process, or older than termOfValidity), the reload, network fetch included, runs on
			// the caller's thread before the read.
			reloadBaseConfig();
		}
		//读取配置信息
		try {
			// The read lock makes this read wait while reloadBaseConfig holds the write lock and
			// is clearing and refilling the map, so it never sees the map half replaced.
			configLock.readLock().lock();
			// defaultValue is used only when key is null; a missing key gives null. The boolean
			// getters below pass that result to StringUtil.toBoolean with the same default.
			String value = (key==null)?(defaultValue):(BASE_CONFIG_MAP.get(key));
			return value;
		} finally {
			configLock.readLock().unlock();
		}
	}



	/**
	 * 从配置服务器获取基础配置的json字符串
	 */
	public static String fetchBaseConfig() {
		// Stays "" if any step throws, and reloadBaseConfig treats "" as a failed fetch.
		String baseConfigJsonStr = "";
		try {
		    String cc = DeviceIdentity.getCc();
		    String dosTokenName = DeviceIdentity.getCcToken();
			String wifiSN = DeviceIdentity.getVciSn();
			// A blank serial is replaced by the literal "vciSn" before the URL is built.
			String vci_sn = StringUtil.isBlank(wifiSN) ? "vciSn" : wifiSN;
			String clientSoftCode = AppContextUtil.getApplicationId();
			String clientSoftVersion = AppContextUtil.getApplicationVersionName();
			String commonConfigServiceProtocolDomainPort = CipherConfig.getCommonConfigServiceProtocolDomainPort();

			//#0. Headers
			Map<String, String> headers = new HashMap<>();

			//#0.1 User-Agent (必填)
            String userAgent = getUserAgent();
            // Uses getUserAgent directly rather than the per-host lookup, which reads
            // configuration.
            headers.put("User-Agent", userAgent);


			//#0.2 dos公共请求头
			String cc_token = dosTokenName;
			String deviceid = DeviceIdentity.getDeviceId();
			headers.put("xdosdeviceid", deviceid);
			headers.put("xdosrequestid", IdUtil.generateId());

			// Reads the map directly instead of going through getBaseConfigValue. This runs inside
			// a reload, when baseConfigLoaded is false, and the getter would call
			// reloadBaseConfig again.
			boolean isCcTokenCiphertextEnabled = StringUtil.toBoolean(BASE_CONFIG_MAP.get("ccTokenCiphertextEnable"), false/*defaultValue*/);
			if(isCcTokenCiphertextEnabled) {
				String ccTokenCiphertext = DeviceIdentity.getCcTokenCiphertext();
				if(!StringUtil.isEmpty(ccTokenCiphertext)) {
					headers.put("xdoscctokenciphertext", ccTokenCiphertext);
				}
			}

			String applocale = DeviceIdentity.getLocaleString();
			if(!StringUtil.isEmpty(applocale)) {
				headers.put("xdosapplocale", applocale);
			}

			String systemlocale = StringUtil.getSystemLocale();
			if(!StringUtil.isEmpty(systemlocale)) {
				headers.put("xdossystemlocale", systemlocale);
			}


			//#1. Parameters
			List<NameValuePair2<String, String>> parameterList = new ArrayList<>();


			//#2. restful url
			ServiceDefinition definition = ServiceDefinition.COMMON_CONFIG_SERVICE_BASE_CONFIG;
			String apiServiceCode = definition.getServiceCode();
			String bizCode =definition.getBizCode();
			String apiServiceVersion =definition.getServiceVersion();
			// Without a token, the device id is passed in the token's place as the first argument
			// to buildRestfulUrl.
			if(StringUtil.isBlank(cc_token)) {
				cc_token = deviceid;
			}
			long currentTimeMillis = System.currentTimeMillis();

			// Targets the fixed base-config service on the common config endpoint; the diagnostic
			// code, version and vin arguments are literal strings.
			String url = DiagnosticUrlBuilder.buildRestfulUrl(
					cc_token,
					commonConfigServiceProtocolDomainPort, "DiagnosticOnline",
					apiServiceCode, bizCode, apiServiceVersion,
					vci_sn, cc, clientSoftCode, clientSoftVersion,
					"diagnosticSoftCodes", "V00.00",
					"vin", currentTimeMillis, parameterList);

			//#3. Send https request
			int connectTimeout = 15000;
			// Fixed 15,000 ms connect and 20,000 ms read timeouts, which do not come from
			// getHttpConnectTimeout or getHttpReadTimeout.
			int readTimeout = 20000;
			String returnType = HttpReturnType.TEXT.getHttpReturnType();
			baseConfigJsonStr = DiagnosticOnlineBusiness.sendGetRequest(url, HttpHeaderUtil.formatHeaders(headers), connectTimeout, readTimeout, returnType, null);

			if(logger.isDebugEnabled()) {
				logger.debug("getBaseConfig: baseConfigJsonStr=" + baseConfigJsonStr);
			}
		} catch(Exception e) {
			logger.error("getBaseConfig", e);
		}

		return baseConfigJsonStr;
	}

	/**
	 * 基础配置中hostname校验可信的域名列表
	 * @return 前后都带','的域名列表, 未配置时为""
	 */
	public static String getHostnameVerifierTrustHosts() {
		// Unlike getTrustHosts there is no built-in list, so an unset key gives "". Otherwise
		// commas are added where missing, e.g. "a.example,b.example" becomes
		// ",a.example,b.example,".
		String dosHostnameVerifierTrustHosts =  StringUtil.trimToEmpty(getBaseConfigValue("dosBaseHostnameVerifierTrustHosts"));
		if("".equals(dosHostnameVerifierTrustHosts)) {
			return "";
		}

		if(!dosHostnameVerifierTrustHosts.startsWith(",")) {
			dosHostnameVerifierTrustHosts = "," + dosHostnameVerifierTrustHosts;
		}
		if(!dosHostnameVerifierTrustHosts.endsWith(",")) {
			dosHostnameVerifierTrustHosts = dosHostnameVerifierTrustHosts + ",";
		}

		return dosHostnameVerifierTrustHosts;
	}

	//**** 从基础配置获取到对应的具体值 ****/
	public static int getFeedbackMaxLength() {
		final int DEFAULT = 100;

		// Falls back to 100 through ParseUtil.toIntWithDefault, and any negative value is clamped
		// to 0, e.g. -5 gives 0.
		int feedbackMaxLength = ParseUtil.toIntWithDefault(getBaseConfigValue("dosFeedbackMaxLength"), DEFAULT);
		if(feedbackMaxLength <= -1) {
			feedbackMaxLength = 0;
		}
		return feedbackMaxLength;
	}

	/**
	 * dos可信的域名列表,用于url是否需要签名和是否需要添加dos公共请求头等验证
	 * @return 前后都带','的域名列表
	 */
	public static String getTrustHosts() {
		String dosTrustHosts =  StringUtil.trimToEmpty(getBaseConfigValue("dosTrustHosts"));
		// Built-in list used when dosTrustHosts is empty; it is already comma-wrapped. A
		// configured list is wrapped the same way, so every return value starts and ends with a
		// comma.
		String DEFAULT = ",*.alpha-diag.example,*.beta-diag.example,*.gamma-diag.example,*.delta-diag.example,";

		if(StringUtil.isEmpty(dosTrustHosts)) {
			dosTrustHosts = DEFAULT;
		} else {
			if(!dosTrustHosts.startsWith(",")) {
				dosTrustHosts = "," + dosTrustHosts;
			}
			if(!dosTrustHosts.endsWith(",")) {
				dosTrustHosts = dosTrustHosts + ",";
			}
		}

		return dosTrustHosts;
	}

	public static int getHttpConnectTimeout() {
		final int DEFAULT = 15000;

		// The parse default of -1 and any negative configured value both fall back to 15,000 ms; 0
		// passes through unchanged.
		int httpConnectTimeout = ParseUtil.toIntWithDefault(getBaseConfigValue("httpConnectTimeout"), -1);
		if(httpConnectTimeout <= -1) {
			httpConnectTimeout = DEFAULT;
		}
		return httpConnectTimeout;
	}

	public static int getHttpReadTimeout() {
		final int DEFAULT = 30000;

		// Same rule as the connect timeout, with a fallback of 30,000 ms.
		int httpReadTimeout = ParseUtil.toIntWithDefault(getBaseConfigValue("httpReadTimeout"), -1);
		if(httpReadTimeout <= -1) {
			httpReadTimeout = DEFAULT;
		}
		return httpReadTimeout;
	}

	public static String getProtocolDomainPort(String apiServiceCode, String bizCode, String apiServiceVersion) {
		return resolveProtocolDomainPort(apiServiceCode, bizCode, apiServiceVersion, false);
	}
	/**
	 * Lookup order for a service is "<code>_<biz>_ProtocolDomainPort", then
	 * "<code>_<version>_ProtocolDomainPort", then "<code>_ProtocolDomainPort", and last the common
	 * config endpoint. E.g. code S1, biz B and no version try S1_B_…, then S1_V1000_…, then S1_….
	 */
	public static String resolveProtocolDomainPort(String apiServiceCode, String bizCode, String apiServiceVersion, boolean needBeReloadedBaseConfigWhenDosToken) {
		//#1. protocolDomainPort
  		String protocolDomainPort = null;
  		// Compared case-insensitively; the base-config service gets the common endpoint without
  		// any configuration being read.
  		if(ServiceDefinition.COMMON_CONFIG_SERVICE_BASE_CONFIG.getServiceCode().equalsIgnoreCase(apiServiceCode)
                  && ServiceDefinition.COMMON_CONFIG_SERVICE_BASE_CONFIG.getBizCode().equalsIgnoreCase(bizCode)) {//公共配置服务域名
            return CipherConfig.getCommonConfigServiceProtocolDomainPort();
        } else {
            //未指定版本时使用默认版本
            if(StringUtil.isEmpty(apiServiceVersion)) {
            	apiServiceVersion = "V1000";
            }

            // With the flag true or an empty code, no configuration is read, so the result is the
            // common endpoint.
            if(!needBeReloadedBaseConfigWhenDosToken && !StringUtil.isEmpty(apiServiceCode)) {
            	//#1.1 服务 + bizCode
                String protocolDomainPort_ServiceCode_ServiceVersion_BizCodeField = apiServiceCode + "_" + bizCode + "_ProtocolDomainPort";
                protocolDomainPort = getBaseConfigValue(protocolDomainPort_ServiceCode_ServiceVersion_BizCodeField);
                if(StringUtil.isEmpty(protocolDomainPort)) {
                    //#1.2 服务 + 版本
                    String protocolDomainPort_ServiceCode_ServiceVersionField = apiServiceCode + "_" + apiServiceVersion + "_ProtocolDomainPort";
                    protocolDomainPort = getBaseConfigValue(protocolDomainPort_ServiceCode_ServiceVersionField);

                    if(StringUtil.isEmpty(protocolDomainPort)) {
                        //#1.3 仅指定服务
                        String protocolDomainPortField = apiServiceCode + "_ProtocolDomainPort";
                        protocolDomainPort = getBaseConfigValue(protocolDomainPortField);
                    }
                }
            }

  		}

	    if(StringUtil.isEmpty(protocolDomainPort)) {
	         protocolDomainPort = CipherConfig.getCommonConfigServiceProtocolDomainPort();
	    }

		return protocolDomainPort;
	}

	public static String getUserAgent() {
		// Joins the cipher config serial, SDK level, application id, version code and version name
		// with '-', giving a form like SN-Android-30-app-12-1.2.
		if(userAgent == null) {
			//#0. Headers
			//#0.1 User-Agent (必填)
			userAgent = CipherConfig.sn + "-Android-" + Build.VERSION.SDK_INT + "-" + AppContextUtil.getApplicationId() + "-" + AppContextUtil.getApplicationVersionCode() + "-" + AppContextUtil.getApplicationVersionName();
		}

		return userAgent;
	}

	/*
	 * 获得某个host的user-agent
	 */
	public static String getUserAgentForHost(String host, boolean isDosTrustHost) {
		//#1. 读取指定host中配置的user-agent
		String userAgentField = (StringUtil.isBlank(host)?"":host.replaceAll("\\.", "_")) + "_userAgent";
		// Dots in the host become underscores to form the key, e.g. host diag.example.com reads
		// diag_example_com_userAgent; a blank host reads _userAgent.
		String userAgent = StringUtil.trimToEmpty(getBaseConfigValue(userAgentField));
		if(StringUtil.isBlank(userAgent)) {
			//#2. 若指定host没有配置user-agent，且为dos可信的host，则取由app组成的user-agent
			if(isDosTrustHost) {
				userAgent = getUserAgent();
			} else {
				//#3. 取默认的user-agent
				userAgent = getBaseConfigValue("dosUserAgent");
			}
		}
		// dosUserAgent may be missing; the final trim lets createRequestHeaderMap skip the header
		// when nothing is configured.
		return StringUtil.trimToEmpty(userAgent);
	}

	//**** 从基础配置获取到对应的true/false ****//

	/**
	 * dt密文传输的开关
	 * @param defaultValue 没有设置开关时(即null时)的默认值
	 * @param needBeReloadedBaseConfigWhenDosToken 为true时不检查基础配置是否过期
	 * @return 密文传输为true(使用密文), 否则为false(使用原文即);
	 */
	public static boolean isCcTokenCiphertextEnabled(boolean defaultValue, boolean needBeReloadedBaseConfigWhenDosToken) {
		// The default goes in as a string and again to toBoolean, but a missing key comes back as
		// null, so in that case the toBoolean default applies.
		return StringUtil.toBoolean(StringUtil.trimToEmpty(getBaseConfigValueOrDefault("ccTokenCiphertextEnable", String.valueOf(defaultValue), needBeReloadedBaseConfigWhenDosToken)), defaultValue);
	}

	/**
	 * 基础配置中的dosBaseHostnameVerifierEnable的开关状态(默认是false)
	 */
	public static boolean isBaseHostnameVerifierEnabled() {
		// Unset means false, and any call may trigger a reload through getBaseConfigValue.
		boolean dosBaseHostnameVerifierEnable = StringUtil.toBoolean(StringUtil.trimToEmpty(getBaseConfigValue("dosBaseHostnameVerifierEnable")), false);
		return dosBaseHostnameVerifierEnable;
	}

	/**
	 * dos反馈(用户手动反馈问题)的开关
	 * @param defaultValue 没有设置开关时(即null时)的默认值
	 * @param needBeReloadedBaseConfigWhenDosToken 为true时不检查基础配置是否过期
	 * @return 打开为true, 否则为false
	 */
	public static boolean isFeedbackEnabled(boolean defaultValue, boolean needBeReloadedBaseConfigWhenDosToken) {
		// Same lookup pattern as isCcTokenCiphertextEnabled, for key dosFeedbackEnable.
		return StringUtil.toBoolean(StringUtil.trimToEmpty(getBaseConfigValueOrDefault("dosFeedbackEnable", String.valueOf(defaultValue), needBeReloadedBaseConfigWhenDosToken)), defaultValue);
	}

	/**
	 * 诊断异常日志自动上报的开关
	 */
	public static boolean isFeedbackErrorLogAutoEnabled(boolean defaultValue, boolean needBeReloadedBaseConfigWhenDosToken) {
		// Same pattern again, for key dosFeedbackErrorLogAutoEnable.
		return StringUtil.toBoolean(StringUtil.trimToEmpty(getBaseConfigValueOrDefault("dosFeedbackErrorLogAutoEnable", String.valueOf(defaultValue), needBeReloadedBaseConfigWhenDosToken)), defaultValue);
	}

	/**
	 * 基础配置是否过期了，需要重新从net获取
	 * @return true: 已经过期, 否则false
	 */
	public static boolean isBaseConfigExpired() {
		// Expired when no reload has completed without error in this process, or when
		// termOfValidity ms have passed. E.g. a reload at t=1,000,000 with a validity of
		// 86,400,000 expires at t=87,400,000. Because a failed reload leaves baseConfigLoaded
		// false, the next read tries again.
		return !baseConfigLoaded || ((System.currentTimeMillis() - lastReloadBaseConfigTime) >= termOfValidity);
	}

	/**
     * 更新基础配置 (如果基础配置刷新成功则更新内存及存储的基础文件配置)
     */
    public static void reloadBaseConfig() {
        if(logger.isDebugEnabled()) {
            logger.debug("reloadBaseConfig() start...");
        }
        // A call that arrives while a reload is running returns at once; a
        // getBaseConfigValueOrDefault caller then blocks on the read lock until the running reload
        // releases the write lock.
        if(baseConfigReloading) {//刷新中不重复刷新
            logger.info("reloadBaseConfig() reloading");
            return;
        }
        baseConfigReloading = true;

        try {
            // Cleared first, so the flag ends true only if this attempt finishes without throwing.
            baseConfigLoaded = false;
            // The write lock is held across the network fetch, so configuration reads on other
            // threads wait for the whole fetch.
            configLock.writeLock().lock();

            String fetchedBaseConfigJsonStr = fetchBaseConfig();
            if(StringUtil.isEmpty(fetchedBaseConfigJsonStr)) {
                // An empty response goes to the catch below: loaded stays false and the old map is
                // kept.
                throw new IllegalStateException("base config fetch returned no content");
            }
            String fetchedBaseConfigJsonStrSha256 = StringUtil.trimToEmpty(DigestUtil.sha256OfString(fetchedBaseConfigJsonStr));
            // Unchanged text (same hash) skips parsing and keeps the map, yet still counts as a
            // successful load.
            if(!fetchedBaseConfigJsonStrSha256.equalsIgnoreCase(BASE_CONFIG_MAP.get("baseConfigJsonStrSha256"))) {
                Map<String, String> configMap = StringUtil.parseJsonToMap(fetchedBaseConfigJsonStr);
                final String returnCodeField = "code";
                // A null parse result is given the internal-server-error code text, so it fails
                // the OK check below.
                String returnCodeStringValue = (configMap==null)?(ReturnCodes.INTERNAL_SERVER_ERROR.getCodeText()):(configMap.get(returnCodeField));

                // The map is replaced only when the body parses to a non-empty map whose "code"
                // entry equals OK's code text; otherwise the old map stays and loaded is still set
                // true afterwards.
                if(configMap!=null && configMap.size()>=1  && ReturnCodes.OK.getCodeText().equals(returnCodeStringValue)) {
                    BASE_CONFIG_MAP.clear();
                    BASE_CONFIG_MAP.putAll(configMap);

                    //保存json字符串sha256
                    BASE_CONFIG_MAP.put("baseConfigJsonStrSha256", fetchedBaseConfigJsonStrSha256);

                    termOfValidity = ParseUtil.toLongWithDefault(BASE_CONFIG_MAP.get("baseConfigTermOfValidity"), 1000 * 60 * 60 * 24);
                    // The saved text is what the static block reads back on the next start.
                    ProviderPreferences.putValue("DiagnosticOnline", "baseConfigJsonStr", fetchedBaseConfigJsonStr);
                }
            }

            baseConfigLoaded = true;
        } catch (Throwable e) {
            baseConfigLoaded = false;

            logger.info(e.getMessage(), e);
        } finally {
            baseConfigReloading = false;
            // Stamped in finally, on success and failure alike; the saved time is what the static
            // block restores.
            lastReloadBaseConfigTime = System.currentTimeMillis();
            try {
                ProviderPreferences.putValue("DiagnosticOnline", "lastReloadBaseConfigTime", lastReloadBaseConfigTime);
            } catch(Throwable throwable) {
                logger.info(throwable.getMessage(), throwable);
            }
            try {
                // Unlock failures are logged, not rethrown.
                configLock.writeLock().unlock();
            } catch (Throwable e) {
                logger.info(e.getMessage(), e);
            }
        }

        if(logger.isDebugEnabled()) {
            logger.debug("reloadBaseConfig() end");
        }
    }

    /**
     * 设置cc和dt
     * @param cc cc
     * @param ccToken 新dt
     * @return true: 更新好Cc和ccToken(对应的ciphertext也已设置好), 否则false
     */
    public static synchronized boolean setCcAndCcToken(String cc, String ccToken) {
        String commonConfigServiceProtocolDomainPort = null;
        boolean ret = false;
        try{
            // Both values must be non-blank; otherwise nothing is stored and false is returned.
            if(!StringUtil.isBlank(cc) && !StringUtil.isBlank(ccToken)) {
                ProviderPreferences.putValue("DiagnosticOnline", "cc", cc);
                ProviderPreferences.putValue("DiagnosticOnline", "ccToken", ccToken);
                // The old ciphertext is cleared before anything else, so it never pairs with the
                // new token; if the upload below fails, the stored ciphertext stays empty.
                ProviderPreferences.putValue("DiagnosticOnline", "ccTokenCiphertext", "");

                // For this service the result is the common endpoint, and it is used only in the
                // log lines.
                commonConfigServiceProtocolDomainPort = resolveProtocolDomainPort(ServiceDefinition.COMMON_CONFIG_SERVICE_BASE_CONFIG.getServiceCode(), ServiceDefinition.COMMON_CONFIG_SERVICE_BASE_CONFIG.getBizCode(), ServiceDefinition.COMMON_CONFIG_SERVICE_BASE_CONFIG.getServiceVersion(), false/*needBeReloadedBaseConfigWhenDosToken*/);

                // May reload configuration before reading the switch. With ciphertext on, success
                // needs a non-blank ciphertext from the upload; with it off, storing the two
                // values is enough.
                if(isCcTokenCiphertextEnabled(false/*defaultValue*/, false/*needBeReloadedBaseConfigWhenDosToken*/)) {
                    //将新的ccToken传给dos后台，并将其返回的密文保存下来
                    String ccTokenCiphertext = DiagnosticOnlineBusiness.uploadCcToken(ccToken, cc);
                    if(!StringUtil.isBlank(ccTokenCiphertext)) {
                        ProviderPreferences.putValue("DiagnosticOnline", "ccTokenCiphertext", ccTokenCiphertext);
                        ret = true;
                    }
                } else {
                    //没有打开密文功能的机型成功即可
                    ret = true;
                }
            }
            if(logger.isDebugEnabled()) {
                // Only the token's length is logged, never its value.
                logger.logDebug("setCcAndCcToken: cc=" + cc + " ccToken" + ((ccToken==null)?("=null"):(".length=" + ccToken.length())) + " commonConfigServiceProtocolDomainPort=" + commonConfigServiceProtocolDomainPort + " result=" + ret);
            }
        } catch(Throwable throwable) {
            logger.error("setCcAndCcToken: cc=" + cc + " ccToken" + ((ccToken==null)?("=null"):(".length=" + ccToken.length())) + " commonConfigServiceProtocolDomainPort=" + commonConfigServiceProtocolDomainPort + " result=" + ret, throwable);
        }
        return ret;
    }

    /**
     * Hands setCcAndCcToken to the business layer's executor; its boolean result is dropped, and
     * only whether the task was accepted is logged. Because setCcAndCcToken is synchronized,
     * queued updates run one at a time.
     */
    public static void setCcAndCcTokenAsynchronous(final String cc, final String ccToken) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    setCcAndCcToken(cc, ccToken);
                } catch(Throwable throwable) {
                    getLogger().error("setCcAndCcTokenAsynchronous: throwable", throwable);
                }
            }
        };

        boolean addTaskToExecutorResult = DiagnosticOnlineBusiness.addTask(runnable);

        if(logger.isDebugEnabled()) {
            logger.logDebug("setCcAndCcTokenAsynchronous: cc=" + cc + " ccToken" + ((ccToken==null)?("=null"):(".length=" + ccToken.length())) + " addTaskToExecutorResult=" + addTaskToExecutorResult);
        }
    }

}
