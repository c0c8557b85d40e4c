/*
 * Calls three shop-administrator endpoints on the rewards host: verify credentials, query the
 * bound account and cancel the binding. Each builds a base URL from getServiceUrl("ait_x431_com")
 * with a production fallback, which the static useTestServer flag then overrides. It appends the
 * endpoint path and signs user_id, app_id and any extra fields with SignUtil and the stored token.
 * The call runs synchronously through the inherited OkHttp client, blocking the calling thread.
 * Only a successful, non-empty reply is parsed; every other outcome returns null.
 */
package e.h.x.a.about.reward;

import android.content.Context;
import android.text.TextUtils;

import app.suite.core.config.AppConstants;
import app.core.common.prefs.PreferenceHelper;
import core.net.exception.RequestException;
import app.suite.main.activity.about.model.ShopBossAccountResult;
import app.api.BaseApi;
import app.api.BaseResponse;
import app.util2.SignUtil;
import app.util.StringUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**奖励活动唯一绑定修理厂管理员类
 */
public class ShopBossAction extends BaseApi{
	
	//是否使用测试服
	public static boolean useTestServer;

	public ShopBossAction(Context context) {
		super(context);
	}

	/**
	 * 验证绑定修理厂唯一管理员账户
	 * @param userId 管理员账户
	 * @param fixPassword 管理员密码
	 */
	public BaseResponse verifyShopBossAccount(String userId, String fixPassword) throws RequestException {
		// useTestServer is checked after the fallback, so it replaces even a configured service
		// URL.
		String url = getServiceUrl("ait_x431_com");
		if(StringUtil.isEmpty(url)) {
			url = "https://us.rewards.example";
		}
		if (useTestServer) {
			url = "http://ustest.rewards.example";
		}
		// Only the path differs between the three methods; the base URL logic is the same in each.
		url += "/Home/HttApi/shopBossAccountVerify";
		String currUid = PreferenceHelper.getInstance(context).getString("user_id");
		String token = PreferenceHelper.getInstance(context).getString("token");
		Map<String, String> params = new HashMap<>();
		params.put("user_name", userId);
		params.put("password", fixPassword);
		params.put("user_id", currUid);
		params.put("app_id", AppConstants.APP_ID);
		// The sign is computed over the map before the sign entry is added, so it never covers
		// itself.
		String sign = SignUtil.sign(token, params);
		params.put("sign", sign);
		RequestBody body = createRequestBody(params);
		Request request = new Request.Builder().url(url).post(body).build();
		BaseResponse result = null;
		try {
			// The body is parsed only when response.isSuccessful() is true. Otherwise, on an empty body, or
			// on an IOException, null is returned.
			Response response = httpClient.newCall(request).execute();
			if (response.isSuccessful()) {
				String res = response.body().string();
				if (!TextUtils.isEmpty(res)) {
					result = parseResponse(res, BaseResponse.class);
				}
			} else {
				// An unsuccessful response is closed here to release the connection. On the
				// successful path, string() reads the body and closes it.
				response.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 查询已绑定的管理员账户
	 */
	public ShopBossAccountResult queryShopBossAccount() throws RequestException {
		String url = getServiceUrl("ait_x431_com");
		if(StringUtil.isEmpty(url)) {
			url = "https://us.rewards.example";
		}
		if (useTestServer) {
			url = "http://ustest.rewards.example";
		}
		url += "/Home/HttApi/queryShopBossAccount";
		String currUid = PreferenceHelper.getInstance(context).getString("user_id");
		String token = PreferenceHelper.getInstance(context).getString("token");
		Map<String, String> params = new HashMap<>();
		params.put("user_id", currUid);
		params.put("app_id", AppConstants.APP_ID);
		// Only user_id and app_id are signed here, since the query sends no credentials.
		String sign = SignUtil.sign(token, params);
		params.put("sign", sign);
		RequestBody body = createRequestBody(params);
		Request request = new Request.Builder().url(url).post(body).build();
		ShopBossAccountResult result = null;
		try {
			Response response = httpClient.newCall(request).execute();
			if (response.isSuccessful()) {
				String res = response.body().string();
				if (!TextUtils.isEmpty(res)) {
					result = parseResponse(res, ShopBossAccountResult.class);
				}
			} else {
				response.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 取消修理厂绑定
	 */
	public BaseResponse cancelShopBossRelation() throws RequestException {
		String url = getServiceUrl("ait_x431_com");
		if(StringUtil.isEmpty(url)) {
			url = "https://us.rewards.example";
		}
		if (useTestServer) {
			url = "http://ustest.rewards.example";
		}
		// Same base URL and the same user_id and app_id signing as queryShopBossAccount, with a
		// different path.
		url += "/Home/HttApi/cancelShopBossRelation";
		String currUid = PreferenceHelper.getInstance(context).getString("user_id");
		String token = PreferenceHelper.getInstance(context).getString("token");
		Map<String, String> params = new HashMap<>();
		params.put("user_id", currUid);
		params.put("app_id", AppConstants.APP_ID);
		String sign = SignUtil.sign(token, params);
		params.put("sign", sign);
		RequestBody body = createRequestBody(params);
		Request request = new Request.Builder().url(url).post(body).build();
		BaseResponse result = null;
		try {
			Response response = httpClient.newCall(request).execute();
			if (response.isSuccessful()) {
				String res = response.body().string();
				if (!TextUtils.isEmpty(res)) {
					result = parseResponse(res, BaseResponse.class);
				}
			} else {
				response.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A null result means a non-success status, an empty body or an IOException; these cases
		// are not told apart.
		return result;
	}

}
