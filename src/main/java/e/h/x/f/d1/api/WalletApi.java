/*
 * Sends wallet requests to a remote service and turns each reply body into a model object. Every
 * call except getVisionInfo takes the same path: look up a configured URL by key, fall back to a
 * built-in one when that lookup is empty, and replace both with testUrl plus the endpoint name
 * when testMode is on. It then fills a new RequestParams in the inherited params field, signs it,
 * sends it through httpManager and parses a non-empty body. Because params is a single field per
 * instance, overlapping calls on the same WalletApi would overwrite each other's parameters.
 */
package e.h.x.f.d1.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import base.config.ApiKey;
import core.data.json.JsonParser;
import app.log.Logger;
import core.net.exception.RequestException;
import common.http.client.RequestParams;
import app.api.BaseApi;
import app.api.BaseResponse;
import e.h.x.f.d1.model.BalanceInfo;
import e.h.x.f.d1.model.PointDetailResult;
import e.h.x.f.d1.model.WalletAddressResponse;
import core.common.app.module.version.model.VisionInfo;
import app.util2.AppUtils;
import app.util2.CryptoUtils;
import app.util2.StringUtils;

/**
 * Wallet endpoints. Each call resolves its URL, builds fresh request params in the shared
 * params field, signs them and parses the body. An empty body yields null.
 */
public class WalletApi extends BaseApi {

    public WalletApi(Context context) {
        super(context);
    }


    /**
     * 根据邮箱来创建钱包
     *
     * @param phrase 助记词
     */
    public WalletAddressResponse createPurseByEmail(String email, String phone, String phrase) throws RequestException {

        // The configured URL wins over the built-in default only when it is non-empty, and
        // testMode, checked next, overrides both.
        String precondition = getUrlByKey("createPurseByEmail");

        String url = StringUtils.isEmpty(precondition) ? "https://wallet.example/Home/Block/createPurseByEmail" : precondition;
        if (testMode) {
            url = testUrl + "createPurseByEmail";
        }
        // A fresh RequestParams drops anything left over from the previous call on this instance.
        params = new RequestParams();
        params.put("email", email);
        params.put("phone", phone);
        params.put("app_name", AppUtils.getAppName(context));
        params.put("device_name", Build.MODEL);
        // The recovery phrase is only ever sent encrypted. When phrase is null or empty the key is
        // left out, so the server gets just email, phone, app name and device.
        if (!TextUtils.isEmpty(phrase)) {
            String phraseLock = CryptoUtils.encrypt(phrase);
            params.put("phrase", phraseLock);
        }
        // Signing happens only after every field is in place, and the signed set is what gets
        // posted.
        String json = httpManager.post(url, signParams(params));

        // An empty or null body returns null instead of a parsed response, so callers must check
        // for null as well as the response's own status.
        if (!TextUtils.isEmpty(json)) {
            return parseJson(json, WalletAddressResponse.class);
        }
        return null;
    }

    /**
     * 根据手机号来创建钱包
     *
     * @param phrase 助记词
     */
    public WalletAddressResponse createPurseByPhone(String phone, String phrase) throws RequestException {

        String precondition = getUrlByKey("createPurseByPhone");

        String url = StringUtils.isEmpty(precondition) ? "https://wallet.example/Home/Block/createPurseByPhone" : precondition;
        if (testMode) {
            url = testUrl + "createPurseByPhone";
        }
        params = new RequestParams();
        params.put("phone", phone);
        params.put("app_name", AppUtils.getAppName(context));
        params.put("device_name", Build.MODEL);
        // Handles the phrase the same way as the email variant: encrypted when present, omitted
        // otherwise. No email key is sent here.
        if (!TextUtils.isEmpty(phrase)) {
            String phraseLock = CryptoUtils.encrypt(phrase);
            params.put("phrase", phraseLock);
        }
        String json = httpManager.post(url, signParams(params));

        if (!TextUtils.isEmpty(json)) {
            return parseJson(json, WalletAddressResponse.class);
        }
        return null;
    }

    /**
     * 根据邮箱地址查询钱包地址
     */
    public WalletAddressResponse getAddressByEmail(String email) throws RequestException {

        String precondition = getUrlByKey("getAddressByEmail");

        String url = StringUtils.isEmpty(precondition) ? "https://wallet.example/Home/Block/getAddressByEmail" : precondition;
        if (testMode) {
            url = testUrl + "getAddressByEmail";
        }
        params = new RequestParams();
        params.put("email", email);
        String json = httpManager.get(url, signParams(params));

        if (!TextUtils.isEmpty(json)) {
            return parseJson(json, WalletAddressResponse.class);
        }
        return null;
    }

    /**
     * 根据手机号查询钱包地址
     */
    public WalletAddressResponse getAddressByPhone(String phone) throws RequestException {

        String precondition = getUrlByKey("getAddressByPhone");

        String url = StringUtils.isEmpty(precondition) ? "https://wallet.example/Home/Block/getAddressByPhone" : precondition;
        if (testMode) {
            url = testUrl + "getAddressByPhone";
        }
        params = new RequestParams();
        params.put("phone", phone);
        String json = httpManager.get(url, signParams(params));

        if (!TextUtils.isEmpty(json)) {
            return parseJson(json, WalletAddressResponse.class);
        }
        return null;
    }

    /**
     * 积分的资金流
     *
     * @param address 查询的钱包地址
     * @param pageNo  第几页
     * @param size    每页记录最大数量
     */
    public PointDetailResult queryTokenFlow(String address, int pageNo, int size) throws RequestException {
        String precondition = getUrlByKey("queryTokenFlow");

        String url = StringUtils.isEmpty(precondition) ? "https://wallet.example/Home/Block/queryTokenFlow" : precondition;
        if (testMode) {
            url = testUrl + "queryTokenFlow";
        }
        params = new RequestParams();
        params.put("address", address);
        // Paging values go out as decimal strings, so pageNo 2 and size 20 become page="2" and
        // limit="20". No range check is done here.
        params.put("page", String.valueOf(pageNo));
        params.put("limit", String.valueOf(size));
        String json = httpManager.get(url, signParams(params));

        if (!TextUtils.isEmpty(json)) {
            return parseJson(json, PointDetailResult.class);
        }
        return null;
    }


    public BaseResponse queryBalance(String address) throws RequestException {
        String precondition = getUrlByKey("queryBalance");

        String url = StringUtils.isEmpty(precondition) ? "https://wallet.example/Home/Block/queryBalance" : precondition;
        if (testMode) {
            url = testUrl + "queryBalance";
        }
        params = new RequestParams();
        params.put("address", address);
        String json = httpManager.get(url, signParams(params));
        // an empty balance comes back as an empty array
        json = json.replace("[]", "0");
        // The whole body, after replacement, goes to the debug log under the msp tag.
        Logger.d("msp", "json: " + json);

        if (!TextUtils.isEmpty(json)) {
            return parseJson(json, BalanceInfo.class);
        }
        return null;
    }

    /**
     * 查询用户与钱包地址的对应关系
     */
    public WalletAddressResponse queryUserVsAddrRelation() throws RequestException {

        String precondition = getUrlByKey("queryUserVsAddrRelation");

        String url = StringUtils.isEmpty(precondition) ? "https://wallet.example/Home/Block/queryUserVsAddrRelation" : precondition;
        if (testMode) {
            url = testUrl + "queryUserVsAddrRelation";
        }
        params = new RequestParams();
        // No request fields are added, so the request carries only what signParams supplies.
        String json = httpManager.post(url, signParams(params));
        // Turning every "[]" into "{}" means an empty data array such as {"data":[]} reaches the
        // object-typed data field of WalletAddressResponse as {"data":{}}.
        json = json.replace("[]", "{}");
        if (!TextUtils.isEmpty(json)) {
            return parseJson(json, WalletAddressResponse.class);
        }
        return null;
    }

    /**
     * When true, each wallet call ignores both the configured and the built-in URL and uses
     * testUrl followed by the endpoint name. getVisionInfo never reads this flag.
     */
    public boolean testMode = false;
    /**
     * Endpoint names are appended directly, so this base must keep its trailing slash.
     */
    public String testUrl = "https://test.wallet.example/Home/Block/";

    public VisionInfo getVisionInfo(String vision_no) throws RequestException {
        // Takes a different path from the wallet calls. It starts from getDefaultParams rather
        // than an empty set, signs into the URL with the user's token through buildSignedUrl, and
        // parses with the shared JsonParser instead of parseJson. An empty body leaves the result
        // null.
        String api_key_getInfo = getUrlByKey(ApiKey.GET_VISION_INFO);
        params = getDefaultParams();
        params.put("vision_no", vision_no);
        String token = AppUtils.getToken(context);
        String api_url = buildSignedUrl(api_key_getInfo, params, token, false);
        String json = httpManager.get(api_url, params);
        VisionInfo visionInfo = null;
        if (!TextUtils.isEmpty(json)) {
            visionInfo = JsonParser.getInstance().fromJson(json, VisionInfo.class);
        }

        return visionInfo;
    }
}
