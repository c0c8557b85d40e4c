package app.http.url;

import java.net.MalformedURLException;
import java.util.Map;

/**
 * <p>Title:DiagnosticUrlParser</p>
 * <p>Description:DiagnosticUrlParser</p>
 */
public interface DiagnosticUrlParser{

    /**
     * 快速解析
     * @param url,上传的url地址
     * @param diagnosticOnlineUrlFeature,DiagnosticOnline标识
     * @return Map<String,Object>
     * @throws MalformedURLException 
     */

    Map<String,Object> parseUrl(String url,String diagnosticOnlineUrlFeature) throws MalformedURLException;
}
