/*
 * Builds signed diagnostic service URLs in two layouts and parses such URLs back into a map of
 * named values. The restful builder puts every field into a fixed sequence of path segments, and
 * the traditional builder puts a relative path followed by a query string. Both builders keep a
 * second list of raw "key=value" entries beside the encoded URL. They sort that list, join it with
 * "&", append "&signKey=…" and take the lowercase MD5 hex of the UTF-8 bytes as the signature.
 * parseUrl first tries the fixed restful segment layout, and if that fails it reads the feature
 * prefix from the path and the parameters from the query.
 */
package app.http.url;

import app.dos.request.UrlInfo;
import app.log.Logger;
import app.log.LoggerFactory;
import app.util.DigestUtil;
import app.util.ParseUtil;
import app.util.RegexUtil;
import app.util.StringUtil;
import app.util.UrlEncoder;
import app.model.NameValuePair2;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * DiagnosticOnline URL构建与解析
 */
public  class DiagnosticUrlBuilder extends UrlParserBase implements DiagnosticUrlParser {

   /**
    * Shared by both static builders for digest failures and the debug output of the signed
    * content; the debug line logs the sorted content without the key.
    */
   public static Logger logger = LoggerFactory.getLogger(DiagnosticUrlBuilder.class);

   /**
    * Public, mutable and not final; getInstance returns whatever is assigned at the time of the
    * call. Only parseUrl needs an instance, because both builders are static.
    */
   public static volatile DiagnosticUrlBuilder instance = new DiagnosticUrlBuilder();

   public static DiagnosticUrlBuilder getInstance() {
      return instance;
   }

  /**
   * Restful接口地址
   * @param signKey 签名秘钥
   * @param baseUrl ulr前缀(空/null表示无前缀)
   * @param feature feature(空/null表示DiagnosticOnline)
   * @param serviceCode serviceCode
   * @param bizCode bizCode
   * @param serviceVersion serviceVersion(空/null表示V1000)
   * @param vciSn vciSn
   * @param accessId accessId
   * @param apkCode apkCode
   * @param apkVersion apkVersion
   * @param diagnosticSoftCodes diagnosticSoftCodes
   * @param diagnosticSoftVersions diagnosticSoftVersions
   * @param vin vin
   * @param timestamp timestamp
   * @param optionParameters 选项参数
   * @return
   */
   public static String buildRestfulUrl(String signKey, String baseUrl, String feature, String serviceCode, String bizCode, String serviceVersion, String vciSn, String accessId, String apkCode, String apkVersion, String diagnosticSoftCodes, String diagnosticSoftVersions, String vin, long timestamp, List<NameValuePair2<String, String>> optionParameters) {
      StringBuilder urlBuilder = new StringBuilder(200);
      // Holds the unencoded "key=value" entries that the signature covers. The URL itself receives
      // URL-encoded values, so a verifier must decode the segments before it rebuilds this
      // content.
      List<String> tempParameters = new ArrayList<String>(500);
      if(!StringUtil.isEmpty(baseUrl)) {
         // The base URL is appended as given, followed by a single '/' separator.
         urlBuilder.append(baseUrl).append('/');
      }
      String tempPair = null;
      // Each empty or null field writes a placeholder into both the path and the signed list,
      // either its own name or a default version. This keeps every field at a fixed segment
      // position, which parseUrl relies on when it reads tokens by index.
      if(StringUtil.isEmpty(feature)) {
         urlBuilder.append("DiagnosticOnline").append('/');
         tempPair="diagnosticOnlineUrlFeature=DiagnosticOnline";
      } else {
         urlBuilder.append(StringUtil.urlEncode(feature)).append('/');
         tempPair="diagnosticOnlineUrlFeature="+feature;
      }
      tempParameters.add(tempPair);
      if(StringUtil.isEmpty(serviceCode)) {
         urlBuilder.append("serviceCode").append('/');
         tempPair="serviceCode=serviceCode";
      } else {
         urlBuilder.append(StringUtil.urlEncode(serviceCode)).append('/');
         tempPair="serviceCode="+serviceCode;
      }
      tempParameters.add(tempPair);
      if(StringUtil.isEmpty(bizCode)) {
         urlBuilder.append("bizCode").append('/');
         tempPair="bizCode=bizCode";
      } else {
         urlBuilder.append(StringUtil.urlEncode(bizCode)).append('/');
         tempPair="bizCode="+bizCode;
      }
      tempParameters.add(tempPair);
      if(StringUtil.isEmpty(serviceVersion)) {
         urlBuilder.append("V1000").append('/');
         tempPair="serviceVersion=V1000";
      } else {
         urlBuilder.append(StringUtil.urlEncode(serviceVersion)).append('/');
         tempPair="serviceVersion="+serviceVersion;
      }
      tempParameters.add(tempPair);
      if(StringUtil.isEmpty(vciSn)) {
         urlBuilder.append("vciSn").append('/');
         tempPair="vciSn=vciSn";
      } else {
         urlBuilder.append(StringUtil.urlEncode(vciSn)).append('/');
         tempPair="vciSn="+vciSn;
      }
      tempParameters.add(tempPair);
      if(StringUtil.isEmpty(accessId)) {
         urlBuilder.append("accessId").append('/');
         tempPair="accessId=accessId";
      } else {
         urlBuilder.append(StringUtil.urlEncode(accessId)).append('/');
         tempPair="accessId="+accessId;
      }
      tempParameters.add(tempPair);
      if(StringUtil.isEmpty(apkCode)) {
         urlBuilder.append("apkCode").append('/');
         tempPair="apkCode=apkCode";
      } else {
         urlBuilder.append(StringUtil.urlEncode(apkCode)).append('/');
         tempPair="apkCode="+apkCode;
      }
      tempParameters.add(tempPair);
      if(StringUtil.isEmpty(apkVersion)) {
         urlBuilder.append("V0.00.000").append('/');
         tempPair="apkVersion=V0.00.000";
      } else {
         urlBuilder.append(StringUtil.urlEncode(apkVersion)).append('/');
         tempPair="apkVersion="+apkVersion;
      }
      tempParameters.add(tempPair);
      if(StringUtil.isEmpty(diagnosticSoftCodes)) {
         urlBuilder.append("diagnosticSoftCodes").append('/');
         tempPair="diagnosticSoftCodes=diagnosticSoftCodes";
      } else {
         urlBuilder.append(StringUtil.urlEncode(diagnosticSoftCodes)).append('/');
         tempPair="diagnosticSoftCodes="+diagnosticSoftCodes;
      }
      tempParameters.add(tempPair);
      if(StringUtil.isEmpty(diagnosticSoftVersions)) {
         urlBuilder.append("V00.00").append('/');
         tempPair="diagnosticSoftVersions=V00.00";
      } else {
         urlBuilder.append(StringUtil.urlEncode(diagnosticSoftVersions)).append('/');
         tempPair="diagnosticSoftVersions="+diagnosticSoftVersions;
      }
      tempParameters.add(tempPair);
      if(StringUtil.isEmpty(vin)) {
         urlBuilder.append("vin").append('/');
         tempPair="vin=vin";
      } else {
         urlBuilder.append(StringUtil.urlEncode(vin)).append('/');
         tempPair="vin="+vin;
      }
      tempParameters.add(tempPair);
      // The timestamp is always written as a number, so 0 appears as the segment "0". Nothing here
      // skips it, unlike the traditional builder.
      urlBuilder.append(timestamp).append('/');
      tempPair="timestamp="+timestamp;
      tempParameters.add(tempPair);
      // A null list gives -1 and an empty list gives 0, and both skip the loop. More than 999
      // options throws before any option is written.
      int optionParametersSize = optionParameters == null ? -1 : optionParameters.size();
      if (optionParametersSize > 999) {
        throw new IllegalStateException("getRestfulUrl: urlParametersSize > 999 serviceCode=" + serviceCode + " bizCode=" + bizCode + " urlParametersSize=" + (optionParametersSize));
      }
      if (optionParametersSize > 0) {
        for (int i = 0; i < optionParametersSize; i++) {
          NameValuePair2<String, String> parameter = optionParameters.get(i);
          // Only the value goes into the path. The positional key ("p" plus the padded index)
          // appears only in the signed content, so the signature binds each value to its position.
          String key = "p" + ParseUtil.padLeft(i, "###");
          urlBuilder.append(StringUtil.urlEncode(parameter.getValue())).append('/');
          tempPair=key+"="+parameter.getValue();
          tempParameters.add(tempPair);
        }
      }
      // The literal "sign" stays as the last segment when there is no signKey or the digest
      // throws. The URL therefore always keeps the segment count that parseUrl expects.
      String sign = "sign";
      if(!StringUtil.isEmpty(signKey)) {
         // The sort compares whole "key=value" strings, so the order does not depend on how the
         // entries were built. For example, "vciSn=…" sorts before "vin=…" because 'c' < 'i'.
         Collections.sort(tempParameters);
         // 排序，分隔，加上秘钥
         String sortedContent = StringUtil.join(tempParameters, "&");
         // The secret is appended after sorting, so it is always the final component of the digest
         // input.
         String signContent = sortedContent + "&signKey=" + signKey;
         try {
            sign = DigestUtil.digestHex(signContent.getBytes("UTF-8"), "MD5").toLowerCase(Locale.US);
         }catch (Exception ex) {
            logger.error("getRestfulUrl", ex);
         }
         if (logger.isDebugEnabled()) {
            logger.debug("getRestfulUrl: signContent=" + sortedContent + " sign=" + sign);
         }
      }
      return urlBuilder.append(sign).append('/').toString();
   }
  
   /**
   * 传统应用接口地址
   * @param signKey 签名秘钥
   * @param baseUrl ulr前缀(空/null表示无前缀)
   * @param feature feature(空/null表示DiagnosticOnline)
   * @param serviceCode serviceCode
   * @param bizCode bizCode
   * @param urlPath urlPath
   * @param vciSn vciSn
   * @param accessId accessId
   * @param apkCode apkCode
   * @param apkVersion apkVersion
   * @param diagnosticSoftCodes diagnosticSoftCodes
   * @param diagnosticSoftVersions diagnosticSoftVersions
   * @param vin vin
   * @param timestamp timestamp
   * @param optionParameters 选项参数
   * @return
   */
   public static String buildTraditionalUrl(String signKey, String baseUrl, String feature, String serviceCode, String bizCode, String urlPath, String vciSn, String accessId, String apkCode, String apkVersion, String diagnosticSoftCodes, String diagnosticSoftVersions, String vin, long timestamp, List<NameValuePair2<String, String>> optionParameters) {
      StringBuilder urlBuilder = new StringBuilder(200);
      List<String> tempParameters = new ArrayList<String>(500);
      boolean urlPathAbs=(urlPath!=null&&urlPath.indexOf("://")>=0);
      if(!urlPathAbs) {
         if(!StringUtil.isEmpty(baseUrl)) {
            String tempBaseUrl=baseUrl;
            while(tempBaseUrl.endsWith("/")) {
               tempBaseUrl=tempBaseUrl.substring(0, tempBaseUrl.length()-1);
            }
            urlBuilder.append(tempBaseUrl);
         }
      }
      urlPath=StringUtil.nullToEmpty(urlPath);
      if(!StringUtil.isEmpty(urlPath)) {
         String _url = urlPath.toLowerCase(Locale.US);
         if (_url.startsWith("https://") || _url.startsWith("http://")) {
           throw new IllegalArgumentException("Need relative url path: diagnosticOnlineUrlPath=" + urlPath);
         }
         urlPath=UrlEncoder.normalizePath(urlPath);
         // A relative path such as "a/b" becomes "/a/b" so that it joins the stripped base URL
         // correctly.
         if(!"/".equals(urlPath)&&!urlPath.startsWith("/")) {
            urlPath="/"+urlPath;
         }
      }
      //解析路径和参数
      int urlPathQueryIndex=urlPath.indexOf('?');
      List<NameValuePair2<String, String>> urlPathParameters=new ArrayList<NameValuePair2<String, String>>(50);
      if (urlPathQueryIndex>=0) {
         String urlParameter=urlPath.substring(urlPathQueryIndex+1);
         String[] urlParameters = urlParameter.split("&");
         urlPath = urlPath.substring(0, urlPathQueryIndex);
         for (String pair : urlParameters) {
            if (StringUtil.isNullOrEmpty(pair)) {
               continue;
            }
            String[] parts = pair.split("=", 2);
            String rawValue = (parts.length <= 1 ? "" : parts[1]);
            String _key = parts[0];
            String _val = StringUtil.urlDecode(rawValue);
            urlPathParameters.add(new NameValuePair2<String, String>(_key, _val));
         }
      }
      // 补全 /DiagnosticOnline/feature/serviceCode/bizCode 前缀
      if (!urlPathAbs&&!StringUtil.isEmpty(feature) && !StringUtil.isEmpty(serviceCode) && !StringUtil.isEmpty(bizCode)) {
         String _urlPath = "/DiagnosticOnline/" + feature + "/" + serviceCode + "/" + bizCode;
         _urlPath = UrlEncoder.normalizePath(_urlPath);
         if (!urlPath.startsWith(_urlPath)) {
            urlPath = _urlPath + "/" + urlPath;
            urlPath=UrlEncoder.normalizePath(urlPath);
         }
      }
      //urlPath
      {
         urlBuilder.append(urlPath);
         // This entry uses the final path, after the query split and the prefix completion, in
         // unencoded form. An empty path contributes "diagnosticOnlineUrlPath=".
         String tempPair="diagnosticOnlineUrlPath="+urlPath;
         tempParameters.add(tempPair);
      }
      //urlQuery
      StringBuilder urlQuery=new StringBuilder(500);
      int urlPathParametersSize= urlPathParameters.size();
      // If the embedded query already carries a "sign" parameter, it is passed through and no new
      // signature is computed.
      boolean urlPathSigned=false;
      if(urlPathParametersSize>0) {
         for(int i=0;i<urlPathParametersSize;i++) {
            NameValuePair2<String, String> parameter=urlPathParameters.get(i);
            if("sign".equals(parameter.getKey())) {
               urlPathSigned=true;
            }
            urlQuery.append("&").append(parameter.getKey()).append("=").append(StringUtil.urlEncode(parameter.getValue()));
            tempParameters.add(parameter.getKey()+"="+parameter.getValue());
         }
      }
      // A value that equals its placeholder, ignoring case, is left out of both the query and the
      // signature, as is an empty value. For example, vciSn "VCISN" is dropped.
      if(!StringUtil.isEmpty(vciSn)&&!"vciSn".equalsIgnoreCase(vciSn)) {
         urlQuery.append("&vciSn").append("=").append(StringUtil.urlEncode(vciSn));
         String tempPair="vciSn="+vciSn;
         tempParameters.add(tempPair);
      }
      if(!StringUtil.isEmpty(accessId)&&!"accessId".equalsIgnoreCase(accessId)) {
         urlQuery.append("&accessId").append("=").append(StringUtil.urlEncode(accessId));
         String tempPair="accessId="+accessId;
         tempParameters.add(tempPair);
      }
      if(!StringUtil.isEmpty(apkCode)&&!"apkCode".equalsIgnoreCase(apkCode)) {
         urlQuery.append("&apkCode").append("=").append(StringUtil.urlEncode(apkCode));
         String tempPair="apkCode="+apkCode;
         tempParameters.add(tempPair);
      }
      if(!StringUtil.isEmpty(apkVersion)&&!"V0.00.000".equalsIgnoreCase(apkVersion)) {
         urlQuery.append("&apkVersion").append("=").append(StringUtil.urlEncode(apkVersion));
         String tempPair="apkVersion="+apkVersion;
         tempParameters.add(tempPair);
      }
      if(!StringUtil.isEmpty(diagnosticSoftCodes)&&!"diagnosticSoftCodes".equalsIgnoreCase(diagnosticSoftCodes)) {
         urlQuery.append("&diagnosticSoftCodes").append("=").append(StringUtil.urlEncode(diagnosticSoftCodes));
         String tempPair="diagnosticSoftCodes="+diagnosticSoftCodes;
         tempParameters.add(tempPair);
      }
      if(!StringUtil.isEmpty(diagnosticSoftVersions)&&!"V00.00".equalsIgnoreCase(diagnosticSoftVersions)) {
         urlQuery.append("&diagnosticSoftVersions").append("=").append(StringUtil.urlEncode(diagnosticSoftVersions));
         String tempPair="diagnosticSoftVersions="+diagnosticSoftVersions;
         tempParameters.add(tempPair);
      }
      if(!StringUtil.isEmpty(vin)&&!"vin".equalsIgnoreCase(vin)) {
         urlQuery.append("&vin").append("=").append(StringUtil.urlEncode(vin));
         String tempPair="vin="+vin;
         tempParameters.add(tempPair);
      }
      // A timestamp of 0 means no timestamp parameter at all.
      if(timestamp!=0) {// timestamp
         urlQuery.append("&timestamp").append("=").append(timestamp);
         String tempPair="timestamp="+timestamp;
         tempParameters.add(tempPair);
      }
      {// optionParameters 增加选项
          int optionParametersSize = optionParameters == null ? -1 : optionParameters.size();
          if(optionParametersSize>0) {
            for(int i=0;i<optionParametersSize;i++) {
               NameValuePair2<String, String> parameter=optionParameters.get(i);
               // Option keys are used as given, unlike the positional p-keys in the restful form.
               // Their values are URL-encoded in the query but signed raw.
               urlQuery.append("&").append(parameter.getKey()).append("=").append(StringUtil.urlEncode(parameter.getValue()));
               tempParameters.add(parameter.getKey()+"="+parameter.getValue());
            }
          }
      }
      //sign
      String sign=null;
      // The path entry added above makes the size test hold every time. At this point urlPath no
      // longer has its query, so "://" inside the embedded query does not block signing.
      if(tempParameters.size()>0&&!StringUtil.isEmpty(signKey)&&(urlPathParametersSize<=0||!urlPathSigned)&&(urlPath.indexOf("://")<=-1)) {
         Collections.sort(tempParameters);//排序，分隔，加上秘钥
         String sortedContent=StringUtil.join(tempParameters, "&");
         String signContent=sortedContent + "&signKey=" + signKey;
         // The block runs exactly once. If the digest throws, sign stays null and no sign
         // parameter is appended, unlike the restful form, which keeps the placeholder "sign".
         do {
            try {
               sign = DigestUtil.digestHex(signContent.getBytes("UTF-8"), "MD5").toLowerCase(Locale.US);
            } catch (Exception ex) {
               logger.error("getTraditionalUrl", ex);
            }
            if (logger.isDebugEnabled()) {
               logger.debug("getTraditionalUrl: signContent=" + sortedContent + " sign=" + sign);
            }
         }while(false);
      }
      if(!StringUtil.isNullOrEmpty(sign)) {
         // The sign parameter is appended last and outside the sorted order, so it is not part of
         // the signed content.
         urlQuery.append("&sign=").append(sign);
      }
      //合并
      if(urlQuery.length()>0) {
         // Every pair was appended with a leading '&', so only the first one is removed. For
         // example, "&vin=X&sign=ab" becomes "vin=X&sign=ab".
         urlQuery.delete(0, 1);
      }
      if(urlQuery.length()>0) {
         urlBuilder.append('?').append(urlQuery.toString());
      }
      return urlBuilder.toString();
   }
  
   /**
     * 快速解析
     * 
     * @param rawUrl
     * @return
     * @throws MalformedURLException
     */
  @Override
   public Map<String, Object> parseUrl(String rawUrl, String diagnosticOnlineUrlFeature) throws MalformedURLException {
      // Only http and https are accepted, in any letter case. A null or other scheme raises
      // IllegalArgumentException rather than MalformedURLException.
      if (rawUrl == null || (!rawUrl.toLowerCase(Locale.US).startsWith("http://") && !rawUrl.toLowerCase(Locale.US).startsWith("https://"))) {
        throw new IllegalArgumentException("[http || https] url=" + rawUrl);
      }
      // Must match the first path segment for either path form to be recognised. An empty value
      // falls back to the same default that the restful builder writes.
      String _feature=StringUtil.isEmpty(diagnosticOnlineUrlFeature)?"DiagnosticOnline":diagnosticOnlineUrlFeature;
      UrlInfo urlInfo = new UrlInfo(rawUrl);
      String path = urlInfo.getPath(); // 不分解url
      String query = urlInfo.getQuery(); // 分解query
      // Result
      Map<String, Object> result = new HashMap<String, Object>();
      result.put("diagnosticOnlineUrlProtocol", urlInfo.getProtocol()); // 协议
      result.put("diagnosticOnlineUrlHost", urlInfo.getHost()); // host
      // The port is stored as a string, so every value in the map is a String or a List<String>.
      result.put("diagnosticOnlineUrlPort", String.valueOf(urlInfo.getPort())); // port
      result.put("diagnosticOnlineUrlPath", urlInfo.getPath()); // path
      result.put("diagnosticOnlineUrlQuery", urlInfo.getQuery()); // query
      // restful格式
      boolean restfulUrl = false;
      // The loop runs exactly once so that any failed check can break out to the traditional
      // parsing below.
      do {
         if (!path.startsWith("/" + _feature + "/")) {
           break;
         }
         // A restful path must end with '/', as the restful builder always produces.
         if (!path.endsWith("/") || path.indexOf("?") > -1) {
           break;
         }
         String[] urlPathTokens = path.split("\\/");
         int urlPathTokensCount = urlPathTokens == null ? -1 : urlPathTokens.length;
         // Splitting drops the trailing empty token, so a URL with no options yields 14 tokens:
         // the empty token at 0, the feature at 1, the fields at 2–12 and the sign at 13. Each
         // option adds one token before the sign.
         if (urlPathTokensCount >= 14) {
           String _serviceCode = StringUtil.urlDecode(urlPathTokens[2].trim());
           String bizCode = StringUtil.urlDecode(urlPathTokens[3].trim());
           String serviceVersion = StringUtil.urlDecode(urlPathTokens[4].trim());
           String vciSn = StringUtil.urlDecode(urlPathTokens[5].trim());
           String vin = StringUtil.urlDecode(urlPathTokens[11].trim());
           String timestamp = StringUtil.urlDecode(urlPathTokens[12].trim());
           // Only these five fields are validated. vciSn must be its literal placeholder or
           // exactly 12 digits, and the version must be "V" plus four digits. Any mismatch sends
           // the URL to traditional parsing.
           if (!RegexUtil.matchesRegex("^[0-9A-Za-z\\-\\_]+$", _serviceCode) ||
                   !RegexUtil.matchesRegex("^[0-9A-Za-z\\-\\_]+$", bizCode) || 
                   !RegexUtil.matchesRegex("^V[0-9]{4}$", serviceVersion) ||
                   (!"vciSn".equalsIgnoreCase(vciSn) && !RegexUtil.matchesRegex("^[0-9]{12}$", vciSn)) || 
                   !RegexUtil.matchesRegex("^[0-9]+$", timestamp)) {
              // 不是restful Url
             break;
           }
           result.put("diagnosticOnlineUrlFeature",StringUtil.urlDecode(urlPathTokens[1].trim()) );
           result.put("serviceCode",_serviceCode);
           result.put("bizCode", bizCode);
           result.put("serviceVersion", serviceVersion);
           result.put("vciSn", vciSn);
           result.put("accessId", StringUtil.urlDecode(urlPathTokens[6].trim()));
           result.put("apkCode", StringUtil.urlDecode(urlPathTokens[7].trim()));
           result.put("apkVersion", StringUtil.urlDecode(urlPathTokens[8].trim()));
           result.put("diagnosticSoftCodes", StringUtil.urlDecode(urlPathTokens[9].trim()));
           result.put("diagnosticSoftVersions", StringUtil.urlDecode(urlPathTokens[10].trim()));
           result.put("vin", vin);
           result.put("timestamp", timestamp);
           // 选项参数 p000, p001, ...
           for (int k = 13; k < urlPathTokensCount - 1; k++) {
              result.put("p" + ParseUtil.padLeft(k - 13, "###"), StringUtil.urlDecode(urlPathTokens[k]));
           }
           result.put("diagnosticOnlineUrlOptionParametersSize", String.valueOf(urlPathTokensCount - 14));
           // 签名
           result.put("sign", StringUtil.urlDecode(urlPathTokens[urlPathTokensCount - 1].trim()));
           restfulUrl = true;
         }
      }while(false);
      // In the restful case the query string is never read. Here the path only supplies
      // serviceCode, bizCode and serviceVersion, and only when all three pass validation.
      if(!restfulUrl){
         if (path.startsWith("/" + _feature + "/")) {
            String[] urlPathTokens = path.split("\\/");
            int urlPathTokensCount = urlPathTokens == null ? -1 : urlPathTokens.length;
            // Example: "/DiagnosticOnline/S/B/V1000/x" splits into "", DiagnosticOnline, S, B,
            // V1000 and x, so tokens 2–4 are tested.
            if(urlPathTokensCount>=5) {
               String _serviceCode = StringUtil.urlDecode(urlPathTokens[2].trim());
               String bizCode = StringUtil.urlDecode(urlPathTokens[3].trim());
               String serviceVersion = StringUtil.urlDecode(urlPathTokens[4].trim());
                  // 解析
               if (RegexUtil.matchesRegex("^[0-9A-Za-z\\-\\_]+$", _serviceCode) &&
                       RegexUtil.matchesRegex("^[0-9A-Za-z\\-\\_]+$", bizCode) &&
                       RegexUtil.matchesRegex("^V[0-9]{4}$", serviceVersion)) {
                  result.put("diagnosticOnlineUrlFeature",StringUtil.urlDecode(urlPathTokens[1]) );
                  result.put("serviceCode",_serviceCode);
                  result.put("bizCode", bizCode);
                  result.put("serviceVersion", serviceVersion);
               }
            }
         }
         // QueryParameter
         String[] urlQueryTokens = query == null ? null : query.split("\\&");
         int urlQueryTokensSize = urlQueryTokens == null ? -1 : urlQueryTokens.length;
         for (int i = 0; i < urlQueryTokensSize; i++) {
          String[] parts = urlQueryTokens[i].split("=", 2);
          int length = parts.length;
          String key = StringUtil.urlDecode(parts[0]);
          String rawValue =  ( length >= 2 ? StringUtil.urlDecode(parts[1]) : "");
          // When the path already supplied these three fields, the query values for them are
          // ignored, so the path wins.
          if ("serviceCode".equals(key) && result.containsKey("serviceCode")) {
            continue;
          }
          if ("bizCode".equals(key) && result.containsKey("bizCode")) {
            continue;
          }
          if ("serviceVersion".equals(key) && result.containsKey("serviceVersion")) {
            continue;
          }
          // Repeated keys collect into a List<String> in query order, so "a=1&a=2&a=3" yields
          // ["1","2","3"]. A query key that matches an entry written earlier, such as
          // diagnosticOnlineUrlHost, turns that entry into a list in the same way.
          if (result.containsKey(key)) {
            Object val = result.get(key);
            if (val instanceof String) {
              List<String> list = new ArrayList<String>();
              list.add((String) val);
              list.add(rawValue);
              result.put(key, list);
            } else {
              ((List<String>) val).add(rawValue);
            }
          } else {
            result.put(key, rawValue);
          }
        }
      }
      // Restful Url
      result.put("diagnosticOnlineRestfulUrl", String.valueOf(restfulUrl));
      return result;
   }
}
