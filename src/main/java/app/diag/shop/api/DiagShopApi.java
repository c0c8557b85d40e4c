/*
 * Calls the diagnostic shop's account and payment endpoints: payment preparation, PayPal orders,
 * recharge status, consumption records and consumer tokens. Most methods resolve their endpoint by
 * key through getUrlByKey, fall back to a built-in URL, and switch to testBaseUrl when
 * useTestServer is set. Each one fills the inherited requestParams with the stored user id and
 * call-specific values, signs them and sends them through httpManager. The body comes back
 * directly, so these methods block, and it is parsed into a typed result, or null is returned.
 * Each call replaces the requestParams field, so the instance keeps only the latest call's
 * parameters.
 */
package app.diag.shop.api;

import android.content.Context;
import android.text.TextUtils;

import app.api.BaseApi;
import app.api.BaseResponse;
import app.api.DeleteRecordsResult;
import app.diag.shop.model.ConsumerRecordResult;
import app.diag.shop.model.ConsumerToken;
import app.diag.shop.model.DiagZenlaNoResult;
import app.diag.shop.model.PaypalPayResult;
import app.diag.shop.model.PreparePayResult;
import app.diag.shop.model.RechargeStatusResult;
import app.util2.StringUtils;
import app.core.common.prefs.PreferenceHelper;
import core.net.exception.RequestException;
import common.http.client.RequestParams;
import app.core.base.util.lang.LanguageUtil;

import java.math.BigDecimal;
import java.util.Arrays;

public class DiagShopApi extends BaseApi {

    /**
     * Per instance, unlike DeviceShareApi's static flag; when set, every method targets
     * testBaseUrl, and some also force a fixed serial number.
     */
    public boolean useTestServer = false;
    /**
     * Paths are appended with no separator, so the trailing slash is required.
     */
    public String testBaseUrl = "http://shop-test.example/";

    public DiagShopApi(Context context) {
        super(context);
    }

    public PreparePayResult preparePay(long priceId, String serialNo, BigDecimal price) throws RequestException {
        String PREPARE_PAY = getUrlByKey("preparePay");
        String PREPARE_PAY_URL = TextUtils.isEmpty(PREPARE_PAY) ? "http://shop.example/alipay/api/preparePay" : PREPARE_PAY;
        String url = PREPARE_PAY_URL;

        // In test mode the caller's serial number is replaced by a fixed one.
        if (useTestServer) {
            url = testBaseUrl + "alipay/api/preparePay";
            serialNo = "985691007800";
        }

        requestParams = new RequestParams();
        requestParams.put("diagSoftPriceId", String.valueOf(priceId));
        // Every request in this class takes userId from the stored "useridblockchain" preference.
        requestParams.put("userId", PreferenceHelper.getInstance(context).getString("useridblockchain"));
        // BigDecimal.toString keeps the scale, so a price of 9.90 is sent as "9.90", not "9.9".
        requestParams.put("price", price.toString());
        requestParams.put("serialNo", serialNo);
        signParams(requestParams);

        // The signed params go both to buildUrl and into the POST body.
        String content = httpManager.post(buildUrl(url, requestParams), requestParams);

        // A null body yields null; a RequestException from the lookup or the request propagates to
        // the caller.
        if (content != null) {
            return parseJson(content, PreparePayResult.class);
        }

        return null;
    }

    /**
     * 批量删除记录
     */
    public DeleteRecordsResult batchDeleteRecords(long[] ids) throws RequestException {
        // No key lookup is made here, so the production URL is fixed.
        String baseUrl = "http://shop.example/";
        if (useTestServer) {
            baseUrl = testBaseUrl;
        }
        String BATCH_DELETE_DIAG_SOFT_RECORDS_URL = baseUrl + "app/account/batchDeleteCsmRecord";

        requestParams = new RequestParams();
        requestParams.put("userId", PreferenceHelper.getInstance(context).getString("useridblockchain"));
        // Example: ids {3, 7, 12} becomes "[3, 7, 12]" through Arrays.toString, then "3,7,12"; an
        // empty array sends an empty string.
        requestParams.put("ids", Arrays.toString(ids).replace("[", "").replace("]", "").replace(" ", ""));
        signParams(requestParams);

        String content = httpManager.post(buildUrl(BATCH_DELETE_DIAG_SOFT_RECORDS_URL, requestParams), requestParams);


        if (content != null) {
            return parseJson(content, DeleteRecordsResult.class);
        }
        return null;
    }

    public BaseResponse notifyConsumerToken(String consumerToken, String orderNo) throws RequestException {
        String CONSUMER_TOKEN_NOTIFY = getUrlByKey("consumerTokenNotify");
        String CONSUMER_TOKEN_NOTIFY_URL = TextUtils.isEmpty(CONSUMER_TOKEN_NOTIFY) ? "http://shop.example/app/account/consumerTokenNotify" : CONSUMER_TOKEN_NOTIFY;
        String url = CONSUMER_TOKEN_NOTIFY_URL;

        if (useTestServer) {
            url = testBaseUrl + "app/account/consumerTokenNotify";
        }

        requestParams = new RequestParams();
        requestParams.put("consumerToken", consumerToken);
        requestParams.put("orderNo", orderNo);
        requestParams.put("userId", PreferenceHelper.getInstance(context).getString("useridblockchain"));
        signParams(requestParams);

        String content = httpManager.post(buildUrl(url, requestParams), requestParams);

        if (content != null) {
            return parseJson(content, BaseResponse.class);
        }
        return null;
    }

    /**
     * 将软件记录发送到后台保存
     */
    public BaseResponse saveConsumerRecord(String diagStartTime, String diagEndTime, String orderNo,
                                           String softName, String vin, long softPriceId) throws RequestException {
        String SAVE_CONSUMER_RECORD = getUrlByKey("saveConsumerRecord");
        String SAVE_CONSUMER_RECORD_URL = StringUtils.isEmpty(SAVE_CONSUMER_RECORD) ? "http://shop.example/app/account/saveConsumerRecord" : SAVE_CONSUMER_RECORD;
        String url = SAVE_CONSUMER_RECORD_URL;

        if (useTestServer) {
            url = testBaseUrl + "app/account/saveConsumerRecord";
        }

        requestParams = new RequestParams();
        requestParams.put("diagSoftPriceId", String.valueOf(softPriceId));
        requestParams.put("diagStartTime", diagStartTime);
        requestParams.put("diagEndTime", diagEndTime);
        requestParams.put("orderNo", orderNo);
        requestParams.put("softName", softName);
        // vin is sent under the key "vinCode", and softPriceId goes under "diagSoftPriceId", as in
        // preparePay.
        requestParams.put("vinCode", vin);
        requestParams.put("userId", PreferenceHelper.getInstance(context).getString("useridblockchain"));
        signParams(requestParams);

        String content = httpManager.post(buildUrl(url, requestParams), requestParams);

        if (content != null) {
            return parseJson(content, BaseResponse.class);
        }
        return null;
    }


    /**
     * Declared to return BaseResponse but parses a DiagZenlaNoResult, so callers must cast to read
     * its fields.
     */
    public BaseResponse getDiagZenlaNo(String serialNo) throws RequestException {
        String GET_DIAG_SOFT_LIST = getUrlByKey("getDiagZenlaNo");
        String GET_DIAG_SOFT_LIST_URL = TextUtils.isEmpty(GET_DIAG_SOFT_LIST) ? "http://shop.example/app/client/getDiagZenlaNo" : GET_DIAG_SOFT_LIST;
        String url = GET_DIAG_SOFT_LIST_URL;

        if (useTestServer) {
            url = testBaseUrl + "app/client/getDiagZenlaNo";
            serialNo = "985691007800";
        }

        requestParams = new RequestParams();
        requestParams.put("serialNo", serialNo);
        requestParams.put("userId", PreferenceHelper.getInstance(context).getString("useridblockchain"));
        // lanCode carries the current language code from LanguageUtil alongside the serial number.
        requestParams.put("lanCode", LanguageUtil.getLanguageCode());
        signParams(requestParams);

        String content = httpManager.post(buildUrl(url, requestParams), requestParams);

        if (content != null) {
            return parseJson(content, DiagZenlaNoResult.class);
        }
        return null;
    }


    public ConsumerToken getConsumerToken(String orderNo) throws RequestException {
        String GET_CONSUMER_TOKEN = getUrlByKey("getConsumerToken");
        String GET_CONSUMER_TOKEN_URL = StringUtils.isEmpty(GET_CONSUMER_TOKEN) ? "http://shop.example/app/account/getConsumerToken" : GET_CONSUMER_TOKEN;
        String url = GET_CONSUMER_TOKEN_URL;

        if (useTestServer) {
            url = testBaseUrl + "app/account/getConsumerToken";

        }

        requestParams = new RequestParams();
        requestParams.put("orderNo", orderNo);
        requestParams.put("userId", PreferenceHelper.getInstance(context).getString("useridblockchain"));
        signParams(requestParams);

        String content = httpManager.post(buildUrl(url, requestParams), requestParams);

        if (content != null) {
            return parseJson(content, ConsumerToken.class);
        }
        return null;
    }

    /**
     * 获取诊断记录
     */
    public ConsumerRecordResult getConsumerRecords(int pageNum, int pageSize) throws RequestException {
        // Fixed production URL with no key lookup.
        String url = "http://shop.example/app/account/getConsumerRecord";
        if (useTestServer) {
            url = testBaseUrl + "app/account/getConsumerRecord";
        }

        requestParams = new RequestParams();
        requestParams.put("userId", PreferenceHelper.getInstance(context).getString("useridblockchain"));
        // Page values are sent as decimal strings with no range check.
        requestParams.put("pageNum", String.valueOf(pageNum));
        requestParams.put("pageSize", String.valueOf(pageSize));
        signParams(requestParams);

        String content = httpManager.post(buildUrl(url, requestParams), requestParams);

        // Here an empty body also returns null, whereas the other methods return null only when
        // the body is null.
        if (!TextUtils.isEmpty(content)) {
            return parseJson(content, ConsumerRecordResult.class);
        }
        return null;
    }

    /**
     * 上传创建paypal订单时候需要的参数
     */
    public PaypalPayResult payWithPaypal(long priceId, String serialNo, BigDecimal price) throws RequestException {
        // Looked up under the key "toPay", which does not match the method name.
        String PAY_WITH_PAYPAL = getUrlByKey("toPay");
        String PAY_WITH_PAYPAL_URL = StringUtils.isEmpty(PAY_WITH_PAYPAL) ? "http://shop.example/paypalNVP/toPay" : PAY_WITH_PAYPAL;
        String url = PAY_WITH_PAYPAL_URL;
        if (useTestServer) {
            url = testBaseUrl + "paypalNVP/toPay";
            serialNo = "985691007800";
        }

        requestParams = new RequestParams();
        requestParams = new RequestParams();
        requestParams.put("diagSoftPriceId", String.valueOf(priceId));
        requestParams.put("userId", PreferenceHelper.getInstance(context).getString("useridblockchain"));
        requestParams.put("price", price.toString());
        requestParams.put("serialNo", serialNo);
        signParams(requestParams);

        // Sent as a GET rather than a POST, still carrying the signed parameters.
        String content = httpManager.get(buildUrl(url, requestParams), requestParams);

        if (content != null) {
            return parseJson(content, PaypalPayResult.class);
        }

        return null;
    }

    /**
     * Builds the signed goPaypal link for orderNo without sending any request; unlike the other
     * methods it declares no RequestException.
     */
    public String getPaypalUrl(String orderNo) {
        String GO_PAYPAL = null;
        try {
            // A failed lookup is only printed, and the built-in URL below is used.
            GO_PAYPAL = getUrlByKey("goPaypal");
        } catch (RequestException e) {
            e.printStackTrace();
        }

        String GO_PAYPAL_URL = StringUtils.isEmpty(GO_PAYPAL) ? "http://shop.example/paypalNVP/goPaypal" : GO_PAYPAL;

        String url = GO_PAYPAL_URL;
        if (useTestServer) {
            url = testBaseUrl + "paypalNVP/goPaypal";
        }
        requestParams = new RequestParams();
        requestParams.put("orderNo", orderNo);
        requestParams.put("userId", PreferenceHelper.getInstance(context).getString("useridblockchain"));
        signParams(requestParams);

        String urlWithArgs = buildUrl(url, requestParams);

        // Returned as built, for the caller to open.
        return urlWithArgs;
    }


    /**
     * 查看充值结果
     */
    public RechargeStatusResult getRechargeStatus(String orderNo) throws RequestException {
        String GET_RECHARGE_STATUS = getUrlByKey("getRechargeStatus");
        String GET_RECHARGE_STATUS_URL = TextUtils.isEmpty(GET_RECHARGE_STATUS) ? "http://shop.example/alipay/api/getRechargeStatus" : GET_RECHARGE_STATUS;
        String url = GET_RECHARGE_STATUS_URL;

        if (useTestServer) {
            url = testBaseUrl + "alipay/api/getRechargeStatus";
        }

        requestParams = new RequestParams();
        requestParams.put("orderNo", orderNo);
        requestParams.put("userId", PreferenceHelper.getInstance(context).getString("useridblockchain"));
        signParams(requestParams);

        String content = httpManager.post(buildUrl(url, requestParams), requestParams);

        // A null body yields null, so callers must separate that case from a parsed status.
        if (content != null) {
            return parseJson(content, RechargeStatusResult.class);
        }
        return null;

    }

}
