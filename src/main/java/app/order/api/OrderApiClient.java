/*
 * Fetches order data for a device serial number from a REST backend: the product package info, the
 * warranty records, and the software entries of one package. Each fetch takes its URL from a
 * configured key, falls back to a host chosen by region, and with useTestServer replaces both the
 * serial number and the URL with test values. It builds a signed GET query, hands it to
 * executeRequest, which unwraps the "data" field of the JSON reply only when "code" is "0", and
 * parses that into model objects. Failures are logged and give null or an empty or partly filled
 * list.
 */
package app.order.api;

import android.content.Context;
import android.util.Log;

import app.api.BaseApi;
import app.order.model.OrderInfo;
import app.order.model.ProductWarranty;
import app.order.model.SoftPackagesInfo;
import app.order.model.SoftSerialInfo;
import app.order.model.WarrantyInfo;
import app.order.util.OrderUtils;
import app.util2.AppUtils;
import app.util2.JsonUtils2;
import app.util2.StringUtils;

import core.data.json.JsonParser;
import core.net.exception.RequestException;
import app.core.base.util.lang.LanguageUtil;
import app.util2.SignUtil;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class OrderApiClient extends BaseApi {

    /**
     * When true, every fetch ignores its sn argument and the configured URL and uses testSerialNo
     * with a fixed test host.
     */
    public boolean useTestServer = false;
    public String testSerialNo = "983290010300";

    public OrderApiClient(Context context) {
        super(context);
    }

    /**
     * 订单购买 关联的产品
     *
     * @throws RequestException
     */
    public SoftPackagesInfo fetchPdtOrder(String sn) throws RequestException {
        // A URL configured under this key wins; an empty one falls back to the region host plus
        // this path.
        String url = getUrlByKey("get_ato_pdt_order");
        if (StringUtils.isEmpty(url)) {
            url = buildUrl("/rest/s_ajax_logic_4_page2/getAtoPdtOrder.json");
        }
        if (useTestServer) {
            sn = testSerialNo;
            url = "http://staging.example:8000/rest/s_ajax_logic_4_page2/getAtoPdtOrder.json";
        }
        // executeRequest returns "" on network errors, HTTP errors and non-zero codes, so this one
        // empty check covers all of them.
        String response = executeRequest(buildSignedRequest(sn, url));
        if (!StringUtils.isEmpty(response)) {
            try {
                return JsonParser.getInstance().fromJson(response, SoftPackagesInfo.class);
            } catch (Exception e) {
                Log.e("OrderApi", "getAtoPdtOrder exception:" + e.toString());
                e.printStackTrace();
            }
        }
        // Null means either no data came back or the data could not be parsed.
        return null;
    }

    /**
     * 订单购买 关联的服务保养
     *
     * @throws RequestException
     */
    public List<OrderInfo> fetchWarranties(String sn) throws RequestException {
        // The list is created first so an empty sn, a failed request or a parse error all return
        // an empty list and never null.
        List<OrderInfo> orderInfoList = new ArrayList<>();
        if (StringUtils.isEmpty(sn))
            return orderInfoList;
        String url = getUrlByKey("get_ato_pdt_warranty_list");
        if (StringUtils.isEmpty(url)) {
            url = buildUrl("/rest/s_ajax_logic_4_page2/getPdtWarrantyList.json");
        }
        if (useTestServer) {
            sn = testSerialNo;
            url = "http://staging.example:8000/rest/s_ajax_logic_4_page2/getPdtWarrantyList.json";
        }
        String response = executeRequest(buildSignedRequest(sn, url));
        if (!StringUtils.isEmpty(response)) {
            try {
                WarrantyInfo info = JsonParser.getInstance().fromJson(response, WarrantyInfo.class);
                if (info != null) {
                    // Each ProductWarranty becomes one OrderInfo built from its project, begin,
                    // end and type; if parsing throws partway, the entries already added are still
                    // returned.
                    List<ProductWarranty> productWarranties = info.getPdtWarrantyInfos();
                    for (ProductWarranty warranty : productWarranties) {
                        String title = warranty.getWarrantyProject();
                        String startTime = warranty.getWarrantyBegin();
                        String endTime = warranty.getWarrantyEnd();
                        int status = warranty.getWarrantyType();
                        OrderInfo orderInfo = new OrderInfo(title, startTime, endTime, status);
                        orderInfoList.add(orderInfo);
                    }
                }
            } catch (Exception e) {
                Log.e("OrderApi", "getExtendedWarrantyInfo exception=" + e.toString());
                e.printStackTrace();
            }
        }
        return orderInfoList;
    }

    /**
     * 软件列表
     *
     * @throws RequestException
     */
    public List<SoftSerialInfo> fetchZenlaNo(String sn, String packageCode) throws RequestException {
        List<SoftSerialInfo> infoList = new ArrayList<>();
        if (StringUtils.isEmpty(sn))
            return infoList;
        String url = getUrlByKey("get_ato_pdt_soft_list");
        if (StringUtils.isEmpty(url)) {
            url = buildUrl("/rest/s_ajax_logic_4_page2/getAtoPdtUserSoft.json");
        }
        if (useTestServer) {
            sn = testSerialNo;
            url = "http://staging.example:8000/rest/s_ajax_logic_4_page2/getAtoPdtUserSoft.json";
        }
        String response = executeRequest(buildOrderSoftRequest(sn, url, packageCode));
        if (!StringUtils.isEmpty(response)) {
            try {
                // The data field is expected to be a JSON array; each element is taken as a string
                // and parsed on its own, and elements that parse to null are skipped.
                JSONArray array = JsonUtils2.parseArray(response);
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        String json = array.getString(i);
                        SoftSerialInfo info = JsonParser.getInstance().fromJson(json, SoftSerialInfo.class);
                        if (info != null)
                            infoList.add(info);
                    }
                }
            } catch (Exception e) {
                Log.e("OrderApi", "getOrderSoftInfoList exception=" + e.toString());
                e.printStackTrace();
            }
        }
        return infoList;
    }

    /**
     * The sign covers only sn followed by the key, so the order in which the HashMap yields the
     * query parameters does not change it.
     */
    public final HttpUrl.Builder buildSignedRequest(String sn, String url) {
        String appKey = "YOUR_SIGN_KEY";
        HashMap<String, String> params = new HashMap<>();
        params.put("serialNo", sn);
        params.put("sign", computeSign(sn, appKey));
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder;
    }

    public final HttpUrl.Builder buildOrderSoftRequest(String sn, String url, String packageCode) {
        String appKey = "YOUR_SIGN_KEY";
        // LinkedHashMap keeps serialNo, packageCode and lanId in insertion order, so the string
        // that is signed is built in a fixed order.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("serialNo", sn);
        params.put("packageCode", packageCode);
        params.put("lanId", LanguageUtil.getLanguageId());
        String sign = computeSignWithParams(appKey, params);
        // sign is added only after it is computed, so it is sent in the query but is not part of
        // its own input.
        params.put("sign", sign);
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder;
    }

    public final String executeRequest(HttpUrl.Builder builder) {
        // execute() is a blocking call, so this method and every fetch that uses it wait on the
        // calling thread until the reply arrives.
        Request req = new Request.Builder().url(builder.build()).get().build();
        String result = "";
        // try-with-resources closes the response and its body on every path.
        try (Response response = httpClient.newCall(req).execute()) {
            if (response != null) {
                String msg = "";
                if (response.isSuccessful()) {
                    String res = response.body().string();
                    String code = JsonUtils2.getValue(res, "code");
                    msg = JsonUtils2.getValue(res, "msg");
                    // Only code "0" counts as success and returns the data field; any other code
                    // is logged with its msg and the method falls through to return "".
                    if (code.equals("0")) {
                        result = JsonUtils2.getValue(res, "data");
                        return result;
                    } else {
                        msg = "getResponse code=" + code + " msg=" + msg;
                    }
                } else {
                    msg = "getResponse response=" + response.toString();
                }
                Log.d("OrderApi", msg);
            } else {
                Log.e("OrderApi", "getResponse response is null");
            }
        } catch (Exception e) {
            Log.e("OrderApi", "getResponse exception=" + e.toString());
            e.printStackTrace();
        }
        // Still "" here on every failure path.
        return result;
    }

    public final String computeSign(String sn, String appKey) {
        // The signed string is the serial number with the key appended, so serial "123" signs
        // "123" followed by the key.
        String string = sn + appKey;
        return SignUtil.sign(string);
    }

    public final String computeSignWithParams(String appKey, Map<String, String> params) {
        // The key is appended after the query string built from params, in the map's own order.
        String queryString = OrderUtils.buildQueryString(params) + appKey;
        return SignUtil.sign(queryString);
    }

    public final String buildUrl(String path) {
        // The host depends on the region: china or global.
        String host = AppUtils.isChinaRegion(context) ? "https://china.example" : "https://global.example";
        return host + path;
    }
}
