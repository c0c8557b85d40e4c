/*
 * Wraps three HTTP calls made through the inherited httpManager: looking up an ERP code for a
 * serial number, fetching an SSO ticket response, and a keyword search. The first two catch every
 * exception and return null. search lets RequestException out and keeps a local cache of non-empty
 * results, keyed without the ticket.
 */
package e.h.x.a.i0.remote;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.x431pro.activity.GDApplication;

import core.net.exception.RequestException;
import common.http.client.RequestParams;
import app.main.common.storage.CacheManager;
import app.core.common.prefs.PreferenceHelper;
import app.config.AppConfig;
import app.api.BaseApi;
import app.core.diag.module.cloud.model.SearchResponse;
import app.main.diag.module.cloud.auth.UserTokenHelper;
import app.util2.NetworkUtils;
import app.util2.SignUtil;

import org.json.JSONObject;

public class RemoteApi extends BaseApi {

    /**
     * 获取服务基础URL
     */
    public String getBaseUrl() {
        // Both the SSO URL and the search URL are built by appending a path to this result.
        return NetworkUtils.ApiClientHelper.getUrl(AppConfig.ServiceUrls.fileServerUrl);
    }


    public RemoteApi(Context context) {
        super(context);
    }

    /**
     * 根据序列号获取erpCode，失败时返回null
     */
    public String getErpCode(String sn) {
        try {
            String url = getConfigUrl("get_Sys_Soft_Conf");
            // An empty configured URL falls back to the fixed endpoint on the next line.
            if (TextUtils.isEmpty(url)) {
                url = "https://service.example/rest/sysProduct/getSysSoftConf?";
            }

            String user_id = PreferenceHelper.getInstance(GDApplication.getAppContext()).get("user_id");
            String token = PreferenceHelper.getInstance(GDApplication.getAppContext()).get("token");
            RequestParams requestParams = new RequestParams();
            requestParams.put("serialNo", sn);
            // The signature is computed while the params hold only serialNo. cc is added
            // afterwards, so it is sent but not signed.
            requestParams.put("sign", SignUtil.sign(token, requestParams.getParams()));
            requestParams.put("cc", user_id);
            String stringRequest = httpManager.request(url, requestParams);
            if (!TextUtils.isEmpty(stringRequest)) {
                JSONObject jsonObject = new JSONObject(stringRequest);
                // A response without data or data.erpCode throws JSONException, which the catch
                // below turns into a null return, the same as an empty response.
                String data = jsonObject.getJSONObject("data").getString("erpCode");
                return data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    public String getSsoTicketUrl() {
        String ssoUrl = getBaseUrl() + "/ssoGetEncryptedTicket.html?";
        try {
            RequestParams params = new RequestParams();
            params.put("token", UserTokenHelper.getToken("cicp_user"));
            // Returns the raw response body unparsed; any exception yields null.
            return httpManager.request(ssoUrl, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public SearchResponse search(String ticket, String keyword) throws RequestException {
        SearchResponse searchResponse = null;
        String capList = getBaseUrl() + "/" + "api/v2/search/search.html?";
        RequestParams searchParams = new RequestParams();
        searchParams.putObject("pageNumber", 1);
        searchParams.putObject("pageSize", 1);
        searchParams.put("keywords", keyword);
        // 缓存键不含ticket
        String cacheKey = buildUrl(capList, searchParams);
        // The ticket is added after the key is built, so a new ticket still hits an entry cached
        // under an older one.
        searchParams.put("ticket", ticket);

        // 缓存有效期：7天（秒）
        int time = 60 * 60 * 24 * 7;
        // 60*60*24*7 = 604800 seconds, so entries older than seven days are fetched again.
        if (CacheManager.isValid(cacheKey, time)) {
            searchResponse = (SearchResponse) CacheManager.read(cacheKey);
            // A cached entry with null or empty results is ignored and the network is asked again.
            // searchResponse still holds that entry, so if the request then returns an empty body,
            // the empty cached object is returned.
            if (searchResponse != null && searchResponse.getResults() != null && !searchResponse.getResults().isEmpty()) {
                return searchResponse;
            }
        }
        String result = httpManager.request(capList, searchParams);
        if (!TextUtils.isEmpty(result)) {
            searchResponse = parseJson(result, SearchResponse.class);
            // Only non-empty results are saved, so an empty search never overwrites a good cached
            // one.
            if (searchResponse != null && searchResponse.getResults() != null && !searchResponse.getResults().isEmpty())
                CacheManager.save(searchResponse, cacheKey);
        }
        return searchResponse;
    }

}
