/*
 * Wraps the reward-campaign HTTP calls: phone check, Alipay binding, reward history and binding
 * status, plus two request-info calls. Those first four share one pattern. Each takes its endpoint
 * from getServiceUrl and falls back to a built-in test or production URL chosen by
 * GDApplication.isAlwaysSupported(). It reads user_id and token from PreferenceHelper, posts
 * user_id as cc and a digest of the fields plus the token as sign, then parses the reply.
 * Transport errors in them are caught and become a null result, as do empty replies, so callers
 * must check for null. The two request-info calls instead refill the inherited params field and
 * send it with postForm.
 */
package e.h.x.a.about.reward;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.x431pro.activity.GDApplication;

import base.config.ApiKey;
import app.suite.core.config.AppConstants;
import app.core.common.prefs.PreferenceHelper;
import core.net.exception.RequestException;
import common.http.client.RequestParams;
import app.util.DigestUtil;
import app.suite.main.activity.about.model.AccountBindResult;
import app.suite.main.activity.about.model.RewardListResult;
import app.api.BaseApi;
import app.api.BaseResponse;
import app.api.DeleteRecordsResult;
import app.util.StringUtil;
import lib.log.LogUtil;

public class RewardAction extends BaseApi {
	public RewardAction(Context context) {
		super(context);
	}

	/**
	 * These URLs are used only when getServiceUrl returns an empty value. Each endpoint has a test
	 * and a production variant, picked by GDApplication.isAlwaysSupported().
	 */
	public final String checkPhoneTestUrl = "http://test.rewards.example/LearningMachine/Playback/checkPhone";//联网验证手机号码(测试)
	public final String checkPhoneUrl = "https://rewards.example/LearningMachine/Playback/checkPhone";//联网验证手机号码
	public final String alipayBindingTestUrl = "http://test.rewards.example/LearningMachine/Playback/alipayBingding";//绑定支付宝提交信息(测试)
	public final String alipayBindingUrl = "https://rewards.example/LearningMachine/Playback/alipayBingding";//绑定支付宝提交信息
	public final String rewardListTestUrl = "http://test.rewards.example/LearningMachine/Playback/getRewardList";//获取领取详情列表(测试)
	public final String rewardListUrl = "https://rewards.example/LearningMachine/Playback/getRewardList";//获取领取详情列表
	public final String wechatOauthTestUrl = "http://test.rewards.example/LearningMachine/Playback/wechatOauth";//微信授权地址(测试)
	public final String wechatOauthUrl = "https://rewards.example/LearningMachine/Playback/wechatOauth";//微信授权地址
	public final String ruleTestUrl = "http://test.portal.example:8000/static/collection/rule.html";//活动规则(测试)
	public final String ruleUrl = "https://portal.example/static/collection/rule.html";//活动规则
	public final String isBindingTestUrl = "http://test.rewards.example/LearningMachine/Playback/isBingding";//判断当前用户是否绑定支付宝(测试)
	public final String isBindingUrl = "https://rewards.example/LearningMachine/Playback/isBingding";//判断当前用户是否绑定支付宝

	/**
	 * Form field names shared by the request builders below.
	 */
	public final String ccKey = "cc";
	public final String signKey = "sign";
	public final String phoneKey = "phone";
	public final String userNameKey = "user_name";
	public final String payOrderIdKey = "pay_order_id";
	public final String statusKey = "status";
	public final String payStatusKey = "pay_status";
	public final String pageKey = "page";
	public final String pageSizeKey = "pagesize";
	public final String alipayAccountKey = "alipay_account";
	public final String alipayAccountAltKey = "alipay_account";

	/**
	 * 联网验证手机号码
	 * phone:手机号码
	 * cc:当前用户 user_id
	 * sign:phone+token 的摘要
	 * @param phone 手机号码
	 * @return  返回对象
	 * @throws RequestException
	 */
	public BaseResponse checkPhone(String phone) throws RequestException {
		String url = getServiceUrl("check_phone");
		// An empty configured URL selects a fallback; a configured one is used as is, whatever
		// isAlwaysSupported returns.
		if(StringUtil.isEmpty(url)) {
			if(GDApplication.isAlwaysSupported())
				url = checkPhoneTestUrl;
			else
				url = checkPhoneUrl;
		}
		LogUtil.log(url);
		String cc=PreferenceHelper.getInstance(context).getString("user_id");
		String token=PreferenceHelper.getInstance(context).getString("token");
		RequestParams params = new RequestParams();
		params.put(phoneKey, phone);
		params.put(ccKey, cc);
		// checkPhone does not require user_id or token to be present, so the request is signed and
		// sent with whatever values are stored.
		params.put(signKey, DigestUtil.digest(phone + token));
		LogUtil.log(params);
		BaseResponse obj = null;
		try {
			// A RequestException from the post is caught and logged, and the method then returns
			// null, the same as for an empty reply.
			String responseTxt = httpManager.post(url, params);
			if (!TextUtils.isEmpty(responseTxt)) {
				obj = parseResponse(responseTxt,BaseResponse.class);
			}
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * 绑定支付宝提交信息
	 * phone:手机号码
	 * user_name:用户名
	 * alipay_account:支付宝绑定账号
	 * cc:当前用户 user_id
	 * sign:alipay_account+phone+user_name+token 的摘要
	 * @param phone 手机号码
	 * @param user_name 用户名
	 * @param alipay_account 支付宝绑定账号
	 * @return 返回对象
	 * @throws RequestException
	 */
	public BaseResponse bindAlipay(String phone, String user_name, String alipay_account) throws RequestException {
		String url = getServiceUrl("alipay_oath");
		if(StringUtil.isEmpty(url)) {
			if(GDApplication.isAlwaysSupported())
				url = alipayBindingTestUrl;
			else
				url = alipayBindingUrl;
		}
		String cc=PreferenceHelper.getInstance(context).getString("user_id");
		String token=PreferenceHelper.getInstance(context).getString("token");
		// A missing user_id or token aborts with a RequestException before any network call is
		// made.
		if (TextUtils.isEmpty(cc) || TextUtils.isEmpty(token)) {
			throw new RequestException("RewardAction getSignUri method IllegalArgumentException.");
		}
		RequestParams params = new RequestParams();
		params.put(phoneKey, phone);
		params.put(userNameKey, user_name);
		params.put(alipayAccountKey, alipay_account);
		params.put(ccKey, PreferenceHelper.getInstance(context).getString("user_id"));
		// The concatenation order is alipay_account, phone, user_name, then token; changing the
		// order changes the digest.
		String key = DigestUtil.digest(alipay_account + phone + user_name + PreferenceHelper.getInstance(context).getString("token"));
		params.put(signKey, key);
		LogUtil.log(params);
		BaseResponse obj=null;
		try {
			String responseTxt = httpManager.post(url, params);
			LogUtil.log(responseTxt);
			if(!TextUtils.isEmpty(responseTxt)){
				obj = parseResponse(responseTxt,BaseResponse.class);
			}
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	/**
	 * 获取领取详情列表
	 * user_name:用户名
	 * phone:手机号码
	 * status:领取状态
	 * pay_status:转账状态
	 * pay_order_id:转账单号
	 * cc:当前用户 user_id
	 * sign:page+pagesize+pay_order_id+pay_status+phone+status+user_name+token 的摘要
	 * 
	 * @param user_name 用户名
	 * @param phone 手机号码
	 * @param pay_order_id 转账单号
	 * @param status 领取状态
	 * @param pay_status 转账状态
	 * @param page 页码
	 * @param pagesize 每页条数
	 * @return  返回对象
	 * @throws RequestException
	 */
	public RewardListResult getRewardList(String user_name, String phone, String pay_order_id, String status, String pay_status, String page, String pagesize) throws RequestException {
		String url = getServiceUrl("get_reward_list");
		if (StringUtil.isEmpty(url)) {
			if(GDApplication.isAlwaysSupported()) {
				url = rewardListTestUrl;
			} else  {
				url = rewardListUrl;
			}
		}
		String cc=PreferenceHelper.getInstance(context).getString("user_id");
		String token=PreferenceHelper.getInstance(context).getString("token");
		if (TextUtils.isEmpty(cc) || TextUtils.isEmpty(token)) {
			throw new RequestException("RewardAction getSignUri method IllegalArgumentException.");
		}
		RequestParams params = new RequestParams();
		// Each filter is sent only when it is non-empty, but all of them still go into the sign
		// below.
		if(!TextUtils.isEmpty(user_name)){
			params.put(userNameKey, user_name);
		}
		if(!TextUtils.isEmpty(phone)){
			params.put(phoneKey, phone);
		}
		if(!TextUtils.isEmpty(pay_order_id)){
			params.put(payOrderIdKey, pay_order_id);
		}
		if(!TextUtils.isEmpty(status)){
			params.put(statusKey, status);
		}
		if(!TextUtils.isEmpty(pay_status)){
			params.put(payStatusKey, pay_status);
		}
		// page and pagesize are always sent, even when null or empty.
		params.put(pageKey, page);
		params.put(pageSizeKey, pagesize);
		params.put(ccKey, PreferenceHelper.getInstance(context).getString("user_id"));
		// Skipped filters still enter the sign string, and a null argument is concatenated as the
		// text "null". For example, page "1", pagesize "20" and all five filters null give
		// "120nullnullnullnullnull" followed by the token.
		String key = DigestUtil.digest(page + pagesize + pay_order_id + pay_status + phone + status + user_name + PreferenceHelper.getInstance(context).getString("token"));
		params.put(signKey, key);
		LogUtil.log(params);
		RewardListResult obj = null;
		try {
			String responseTxt = httpManager.post(url, params);
			LogUtil.log(responseTxt);
			if(!TextUtils.isEmpty(responseTxt)){
				obj = parseResponse(responseTxt,RewardListResult.class);
			}
			LogUtil.log(obj);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * 判断该帐号是否绑定支付宝
	 * phone:手机号码
	 * cc:当前用户 user_id
	 * sign:phone+token 的摘要
	 * @param phone 手机号码
	 * @return  返回对象
	 * @throws RequestException
	 */
	public AccountBindResult isAccountBound(String phone) throws RequestException {
		String url = getServiceUrl("account_bind_status");
		if(StringUtil.isEmpty(url)) {
			if(GDApplication.isAlwaysSupported())
				url = isBindingTestUrl;
			else
				url = isBindingUrl;
		}
		LogUtil.log(url);
		String cc=PreferenceHelper.getInstance(context).getString("user_id");
		String token=PreferenceHelper.getInstance(context).getString("token");
		if (TextUtils.isEmpty(cc) || TextUtils.isEmpty(token)) {
			throw new RequestException("RewardAction getSignUri method IllegalArgumentException.");
		}
		RequestParams params = new RequestParams();
		params.put(phoneKey, phone);
		params.put(ccKey, cc);
		// The sign here covers only phone and token, the same as in checkPhone.
		String key = DigestUtil.digest(phone + token);

		LogUtil.log(phone);

		params.put(signKey, key);
		LogUtil.log(params);
		AccountBindResult obj = null;
		try {
			String responseTxt = httpManager.post(url, params);
            // Any reply containing code 10017 is replaced with a fixed JSON body holding that
            // code, a constant message and an empty data object. The parse below therefore sees a
            // consistent shape for that case.
            if(responseTxt != null && responseTxt.contains("\"code\":10017")) {
                responseTxt = "{\"code\":10017,\"msg\":\"\\u7528\\u6237\\u672a\\u7ed1\\u5b9a\\u652f\\u4ed8\\u8d26\\u53f7\\uff01\",\"data\":{}}";
            }
            LogUtil.log(responseTxt);
			if (!TextUtils.isEmpty(responseTxt)) {
				obj = parseResponse(responseTxt,AccountBindResult.class);
			}
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * 获取微信授权地址
	 * @return
	 * @throws RequestException
	 */
	public String getWechatOauthUrl() throws RequestException {
		// Returns the configured value unchanged, with no fallback to the URL constants above.
		return getServiceUrl("wechat_oauth");
	}

	/**
	 * 获取具体页面
	 */
	public String getRewardClaimUrl() throws RequestException {
		// Like getWechatOauthUrl, this returns the configured value with no fallback.
		return getServiceUrl("reward_claim");
	}
	
	
	
	/**
	 * 校验请求信息
	 * @param reqInfo 请求信息
	 * @param verifyCode 验证码
	 */
	public DeleteRecordsResult verifyRequestInfo(String reqInfo, String verifyCode) throws RequestException{
		LogUtil.log("req_info:" + reqInfo + "======code:" + verifyCode);
		// No fallback URL and no sign are built here; only the two fields below are added to the
		// fresh params.
		String url = getServiceUrl(ApiKey.VERIFY_REQUEST_INFO);
		// params is replaced with fresh params on each call, so values from an earlier
		// request do not carry over.
		params =createParams();
		params.put("req_info", reqInfo);
		params.put("verify_code", verifyCode);
		return postForm(url, params);
	}
	
	/***
	 * 按语言请求信息
	 * @param req_info 请求信息
	 */
	public DeleteRecordsResult requestInfoWithLanguage(String req_info, String lan, String isres) throws RequestException {
		LogUtil.log("req_info:" + req_info + "======lan:" + lan + "=====isres:" + isres);

		// getUrlSuffix() is concatenated straight onto the service URL with no separator added.
		String url = getServiceUrl(ApiKey.REQUEST_INFO_WITH_LANGUAGE)+getUrlSuffix();

		params =createParams();
		params.put("req_info", req_info);
		params.put("lan", lan);
		params.put("isres", isres);
		// support carries the AppConstants.APP_ID value.
		params.put("support", AppConstants.APP_ID);
		LogUtil.log(params);
		return postForm(url, params);
	}
}
