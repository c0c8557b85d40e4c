/*
 * Wraps the order-related calls of a remote work-order service for an Android app, one method per
 * endpoint, on top of the shared request helpers inherited from BaseApi. Each method follows the
 * same three steps: it resolves a URL through getConfigUrl, falling back to a built-in default,
 * with testMode overriding both. It then posts form parameters and turns the JSON reply into a
 * result object or a success flag. Only the order-list query is asynchronous: it goes through the
 * xUtils httpClient and reports to a ProgressCallback. Every other method returns its result
 * directly through the inherited httpManager and yields null or false when the request or parsing
 * fails.
 */
package app.workorder.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.core.event.api.ProgressCallback;
import com.app.common.http.AppFactory;
import com.app.common.http.ParamsEncoder;
import app.log.Logger;
import core.net.exception.RequestException;
import common.http.client.RequestParams;
import app.api.BaseApi;
import app.lib.pro.ui.ecology.workorder.AutoSearchManager;
import com.app.main.module.shop.workorder.f6.F6OrderList;
import app.diag.checkitem.CheckItem;
import app.diag.checkitem.DiagnosticResult;
import app.diag.checkitem.OrderListResult;
import app.util2.AppUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each endpoint method keeps its own try/catch, so a failed call is reported by its return value
 * or callback rather than by a thrown checked exception.
 */
public class WorkOrderAction extends BaseApi {

    /**
     * Tag passed to Logger and Log by every method except getF6OrderList, which logs its request
     * under a literal tag instead.
     */
    public String logTag = "WorkOderAction";
    /**
     * Public and mutable; when true at call time, each method replaces both the configured and the
     * default URL with the staging address, since every method checks it last.
     */
    public boolean testMode = false;
    /**
     * Used only by getOrderListByStoreId; every other method goes through the inherited
     * httpManager.
     */
    public HttpUtils httpClient;

    public WorkOrderAction(Context context) {
        super(context);
        // Taken from the AppFactory singleton for this context, so instances built on the same
        // context may share one client.
        this.httpClient = AppFactory.getInstance(context).getHttpClient();
    }

    /**
     * 根据门店ID查询订单列表
     *
     * @param storeID 门店ID
     * @param status  订单状态
     */
    public void getOrderListByStoreId(String storeID, int status, int page, int page_size, final ProgressCallback<OrderListResult> callback) {
        // The outer catch covers failures while building or sending the request; the server's
        // reply is handled separately inside the callbacks.
        try {
            String url = getConfigUrl("getOrderListByStoreID");
            if (TextUtils.isEmpty(url)) {
                url = "https://service.example/SmallSaas/Order/getOrderListByStoreID?";
            }
            // Checked after the empty-URL fallback so the staging address wins even when a
            // configured URL exists.
            if (testMode) {
                url = "http://staging.example/SmallSaas/Order/getOrderListByStoreID?";
            }
            // Integer arguments are sent as decimal strings, e.g. page 2 with page_size 20 becomes
            // "2" and "20".
            Map<String, String> map = new HashMap<>();
            map.put("store_id", storeID);
            map.put("status", String.valueOf(status));
            map.put("page", String.valueOf(page));
            map.put("page_size", String.valueOf(page_size));
            // Sends a POST with the map encoded by ParamsEncoder; the outcome arrives later on one
            // of the two callback methods.
            httpClient.send(HttpMethod.POST, url,
                    ParamsEncoder.encode(map),
                    new com.lidroid.xutils.http.callback.RequestCallBack<String>() {
                        @Override
                        public void onFailure(final HttpException ex, String msg) {
                            // A transport failure reports state 3 with server code -1 and no
                            // message or data.
                            callback.onResult(3, 0, -1, null, null);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> info) {
                            // Defaults to 5 and becomes 4 only when the server code is 0, so a
                            // parsed reply with, say, code 1001 is passed on as state 5 with code
                            // 1001 and the server's message.
                            int state = 5;
                            try {
                                OrderListResponse response = null;
                                // An empty body leaves response null; the following debug line
                                // then throws, and the catch reports state 5 with code -1.
                                if (!TextUtils.isEmpty(info.result)) {
                                    response = parseJson(info.result, OrderListResponse.class);
                                }
                                // Logs the raw body and the total from the data part, or an empty
                                // string when the data part is null.
                                Logger.debug(logTag, "getOrderListByStoreID Result:" + info.result + "-" + (response.getData() == null ? "" : response.getData().getTotal()));
                                if (response.getCode() == 0) {
                                    state = 4;
                                }
                                // The second argument is always 0 here; the parsed data object is
                                // handed over even when the code is not 0.
                                callback.onResult(state, 0, response.getCode(), response.getMsg(), response.getData());
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Parsing or access errors keep whatever state was set before the
                                // exception, normally 5, and drop the server code in favour of -1.
                                callback.onResult(state, 0, -1, null, null);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // Same report as a transport failure, so the caller cannot tell a build error from a
            // network error.
            callback.onResult(3, 0, -1, null, null);
        }
    }

    /**
     * 查询订单信息
     *
     * @param orderId 订单ID
     */
    public boolean getOrderInfo(String orderId) {
        // Only the server code is checked; the body itself is discarded, so callers learn only
        // whether the order lookup succeeded.
        try {
            String url = getConfigUrl("getOrderInfo");
            if (TextUtils.isEmpty(url)) {
                url = "https://service.example/SmallSaas/Order/getOrderInfo?";
            }
            if (testMode) {
                url = "http://staging.example/SmallSaas/Order/getOrderInfo?";
            }
            RequestParams params = new RequestParams();
            params.addParam("order_id", orderId);
            Logger.info(logTag, "getOrderInfo url" + url + " order_id=:" + params.toString());

            // The synchronous post returns the raw reply text, which is logged before it is
            // checked.
            String json = httpManager.postSync(url, params);
            Logger.debug(logTag, "getOrderInfo json:" + json);
            // An empty reply counts as failure without trying to parse it.
            if (TextUtils.isEmpty(json)) {
                return false;
            }
            try {
                // getInt throws JSONException when "code" is missing or not numeric; that falls
                // through to return false.
                return new JSONObject(json).getInt("code") == 0;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (RequestException e) {
            e.printStackTrace();
        }
        // Reached after an empty reply, a JSON error or a RequestException.
        return false;
    }

    /**
     * 获取已检测项
     *
     * @param orderId 订单ID
     */
    public CheckedItems getCheckedItems(String orderId) {
        // Stays null when the reply is empty or the request throws, so callers must handle a null
        // result.
        CheckedItems response = null;
        try {
            String url = getConfigUrl("getCheckedItems");
            if (TextUtils.isEmpty(url)) {
                url = "https://service.example/SmallSaas/Order/getCheckedItems?";
            }
            if (testMode) {
                url = "http://staging.example/SmallSaas/Order/getCheckedItems?";
            }
            RequestParams params = new RequestParams();
            params.addParam("order_id", orderId);

            String json = httpManager.postSync(url, params);
            Logger.info(logTag, "getCheckedItem json:" + json);

            // parseJson is the inherited mapper from JSON text to the given class.
            if (!TextUtils.isEmpty(json)) {
                response = parseJson(json, CheckedItems.class);
            }
        } catch (RequestException e) {
            e.printStackTrace();
        }
        // The parsed object is returned whatever code the server put in it; checking the code is
        // left to the caller.
        return response;
    }

    /**
     * 拉取取车检测结果
     *
     * @param orderId 订单ID
     */
    public PickupCheckedItem getPickupCheckedItem(String orderId) {
        // Same fetch-and-parse flow as getCheckedItems, but the reply is not logged.
        PickupCheckedItem response = null;
        try {
            String url = getConfigUrl("getPickupCheckedItem");
            if (TextUtils.isEmpty(url)) {
                url = "https://service.example/SmallSaas/Order/getPickupCheckedItem?";
            }
            if (testMode) {
                url = "http://staging.example/SmallSaas/Order/getPickupCheckedItem?";
            }
            RequestParams params = new RequestParams();
            params.addParam("order_id", orderId);

            String json = httpManager.postSync(url, params);

            if (!TextUtils.isEmpty(json)) {
                response = parseJson(json, PickupCheckedItem.class);
            }
        } catch (RequestException e) {
            e.printStackTrace();
        }
        // Null means an empty reply or a request error.
        return response;
    }

    /**
     * 上传电控小报告
     *
     * @param result 对象
     * @return true成功，false失败
     */
    public boolean uploadDiagnosticResult(DiagnosticResult result) {
        // UnsupportedEncodingException from URL-encoding and RequestException from the post are
        // caught separately, each logged before returning false.
        try {
            String url = getConfigUrl("uploadDiagnosticResult");
            if (TextUtils.isEmpty(url)) {
                url = "https://service.example/SmallSaas/Order/uploadDiagnosticResult?";
            }
            if (testMode) {
                url = "http://staging.example/SmallSaas/Order/uploadDiagnosticResult?";
            }
            RequestParams params = new RequestParams();
            params.addParam("order_id", result.getOrder_id());
            // Empty or null text fields are sent as the literal string "NULL" rather than omitted;
            // the report URL below is sent as it is.
            params.addParam("report_description", TextUtils.isEmpty(result.getmDescription()) ? "NULL" : result.getmDescription());
            params.addParam("report_fitting", TextUtils.isEmpty(result.getmFillting()) ? "NULL" : result.getmFillting());
            params.addParam("report_solution", TextUtils.isEmpty(result.getmSolution()) ? "NULL" : result.getmSolution());
            params.addParam("report_url", result.getReport_url());

            // The extra type field with value "2" is added only when AppUtils.isTypeTwo holds for
            // this context.
            if (AppUtils.isTypeTwo(context)) {
                params.addParam("type", "2");
            }
            // Logged before diagnose_data is added, so the possibly large encoded content never
            // reaches the log.
            Logger.info(logTag, "uploadElectronicData params:" + params.toString());

            // The content is URL-encoded as UTF-8 before it is added as a parameter, so the form
            // carries it in already-escaped form.
            params.addParam("diagnose_data", URLEncoder.encode(result.getmContent(), "utf-8"));
            String jsonStr = httpManager.postSync(url, params);
            Logger.debug(logTag, "uploadElectronicData json:" + jsonStr);
            JSONObject JSONObject;
            try {
                // Success means the reply parses and its "code" equals 0; any other code or a JSON
                // error ends in false.
                JSONObject = new JSONObject(jsonStr);
                if (JSONObject.getInt("code") == 0) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException e) {
            Log.e(logTag, "--->电控上传失败UnsupportedEncodingException :" + e.toString());
            e.printStackTrace();
        } catch (RequestException e) {
            Log.e(logTag, "--->电控上传失败:" + e.toString());
            e.printStackTrace();
        }
        // Reached for a non-zero code, unparseable JSON or either caught exception.
        return false;
    }

    /**
     * 上传单项检测项
     *
     * @param itemData 检测项
     * @return true成功，false失败
     */
    public boolean saveCheckedItem(CheckItem itemData) {
        // Uploads one inspection item; a true result requires the server to answer with code 0.
        try {
            String url = getConfigUrl("saveCheckedItem");
            if (TextUtils.isEmpty(url)) {
                url = "https://service.example/SmallSaas/Order/saveCheckedItem?";
            }
            if (testMode) {
                url = "http://staging.example/SmallSaas/Order/saveCheckedItem?";
            }
            RequestParams params = new RequestParams();
            // The order ID comes from the AutoSearchManager instance, not from itemData, so that
            // manager must hold the current order before this is called.
            params.addParam("order_id", AutoSearchManager.getInstance().getOrderId());
            params.addParam("category", itemData.getCategory());
            params.addParam("inspection_item", itemData.getInspection_item());
            params.addParam("inspection_sub_item", itemData.getInspection_sub_item());
            params.addParam("result_option", itemData.getResult_option());
            params.addParam("importance", itemData.getImportance());
            // As in uploadDiagnosticResult, empty remark, photo URL and deal method are replaced
            // with "NULL"; the other string fields are passed unchanged.
            params.addParam("remark", TextUtils.isEmpty(itemData.getRemark()) ? "NULL" : itemData.getRemark());      //下发备注null
            params.addParam("photo_url", TextUtils.isEmpty(itemData.getPhoto_url()) ? "NULL" : itemData.getPhoto_url());
            params.addParam("deal_method", TextUtils.isEmpty(itemData.getDeal_method()) ? "NULL" : itemData.getDeal_method());
            params.addParam("instructions", itemData.getInstructions());
            // Numeric fields are converted with String.valueOf, e.g. an item ID of 57 is sent as
            // "57".
            params.addParam("is_custom", String.valueOf(itemData.getIsCustom()));
            params.addParam("repair_plan", itemData.getRepair_plan());
            params.addParam("standard_range", itemData.getStandard_range());
            params.addParam("item_id", String.valueOf(itemData.getItem_id()));

            // The full parameter set is logged before sending.
            Logger.info(logTag, "uploadCheckedItem params:" + params.toString());

            String jsonStr = httpManager.postSync(url, params);
            Logger.debug(logTag, "uploadCheckedItem json:" + jsonStr);
            JSONObject JSONObject;
            try {
                JSONObject = new JSONObject(jsonStr);
                if (JSONObject.getInt("code") == 0) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (RequestException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 上传检测数据
     *
     * @param orderId 订单ID
     * @param report  检测数据
     * @return 总是返回true
     */
    public boolean uploadCheckedItemsList(String orderId, String report) {
        // Sends a whole prepared report string for one order in a single post.
        try {
            String url = getConfigUrl("uploadCheckedItemsList");
            if (TextUtils.isEmpty(url)) {
                url = "https://service.example/SmallSaas/Order/uploadCheckedItemsList?";
            }
            if (testMode) {
                url = "http://staging.example/SmallSaas/Order/uploadCheckedItemsList?";
            }
            RequestParams params = new RequestParams();
            params.addParam("order_id", orderId);
            params.addParam("data", report);

            Logger.info(logTag, "uploadCheckedItemsList data:" + report);

            // The reply is parsed and logged, but it does not change what the method returns.
            String jsonStr = httpManager.postSync(url, params);
            Logger.debug(logTag, "uploadCheckedItemsList json:" + jsonStr);
            JSONObject JSONObject;
            try {
                JSONObject = new JSONObject(jsonStr);
                if (JSONObject.getInt("code") == 0) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (RequestException e) {
            e.printStackTrace();
        }
        // Every path ends in true, including request and JSON errors, matching the documented
        // contract, so the return value cannot signal failure.
        return true;
    }

    /**
     * 获取检测路线
     *
     * @param order_type 检测类型
     */
    public VehicleInspectionItems getVehicleInspectionItems(int order_type) {
        // Null when the reply is empty or the request throws.
        VehicleInspectionItems response = null;
        try {
            String url = getConfigUrl("getVehicleInspectionItems");
            if (TextUtils.isEmpty(url)) {
                url = "https://service.example/SmallSaas/Order/getVehicleInspectionItems?";
            }
            if (testMode) {
                url = "http://staging.example/SmallSaas/Order/getVehicleInspectionItems?";
            }
            RequestParams params = new RequestParams();
            // The inspection type is the only parameter, sent as its decimal string.
            params.addParam("order_type", String.valueOf(order_type));

            // The raw reply is logged at debug level before parsing.
            String jsonStr = httpManager.postSync(url, params);
            Logger.debug(logTag, "getVehicleInspectionItems json:" + jsonStr);
            if (!TextUtils.isEmpty(jsonStr)) {
                response = parseJson(jsonStr, VehicleInspectionItems.class);
            }
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return response;
    }


    /**
     * 获取具体检测项
     *
     * @param order_type 检测类型
     * @param itemName   检测大项
     */
    public SubItemsInfo getSubItemsInfo(int order_type, String itemName, String txt) {
        // Only order_type and itemName are sent to the server; txt is not added to the request.
        SubItemsInfo response = null;
        try {
            String url = getConfigUrl("getSubItemsInfo");
            if (TextUtils.isEmpty(url)) {
                url = "https://service.example/SmallSaas/Order/getSubItemsInfo?";
            }
            if (testMode) {
                url = "http://staging.example/SmallSaas/Order/getSubItemsInfo?";
            }
            RequestParams params = new RequestParams();
            params.addParam("order_type", String.valueOf(order_type));
            // The item name is sent under the inspection_sub_item key.
            params.addParam("inspection_sub_item", itemName);

            Logger.info(logTag, "getVehicleInspectionSubItems url" + url + " order_type=:" + params.toString());

            String jsonStr = httpManager.postSync(url, params);
            Logger.debug(logTag, "getVehicleInspectionSubItems json:" + jsonStr);
            if (!TextUtils.isEmpty(jsonStr)) {
                response = parseJson(jsonStr, SubItemsInfo.class);
            }
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 获取保养数据
     *
     * @param brand      品牌
     * @param car_sreise 车系
     * @param year       年款
     */
    public MaintenanceData getMaintenanceData(String brand, String car_sreise, String year) {
        // Null when the reply is empty or the request throws.
        MaintenanceData response = null;
        try {
            String url = getConfigUrl("getMaintenanceData");
            if (TextUtils.isEmpty(url)) {
                url = "https://service.example/SmallSaas/Order/getMaintenanceData?";
            }
            if (testMode) {
                url = "http://staging.example/SmallSaas/Order/getMaintenanceData?";
            }
            RequestParams params = new RequestParams();
            params.addParam("brand", brand);
            // The car_sreise argument is sent under the key car_series.
            params.addParam("car_series", car_sreise);
            params.addParam("year", year);

            Logger.info(logTag, "-------getMaintenanceData parmas---------:" + params.toString());

            String jsonStr = httpManager.postSync(url, params);

            Logger.info(logTag, "---------getMaintenanceData json---------:" + jsonStr);
            if (!TextUtils.isEmpty(jsonStr)) {
                response = parseJson(jsonStr, MaintenanceData.class);
            }
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 门店查询
     *
     * @param creater 开单人
     */
    public StoreInfo queryStoreInfo(String creater) {
        // Null when the reply is empty or the request throws.
        StoreInfo response = null;
        try {
            String url = getConfigUrl("queryStoreInfo");
            // Logs the configured URL before any fallback, so an empty value here means the
            // default address is used.
            Logger.info(logTag, "门店查询配置下发:url:" + url);
            if (TextUtils.isEmpty(url)) {
                url = "https://service.example/SmallSaas/Store/queryStoreInfo?";
            }
            if (testMode) {
                url = "http://staging.example/SmallSaas/Store/queryStoreInfo?";
            }
            RequestParams params = new RequestParams();
            params.addParam("creater", creater);
            Logger.info(logTag, "getStoreInfoin url" + url + " creater=:" + params.toString());

            // Unlike the other synchronous lookups, the configured and default URLs point at the
            // Store path rather than Order.
            String jsonStr = httpManager.postSync(url, params);
            Logger.debug(logTag, "getStoreInfoin json:" + jsonStr);
            if (!TextUtils.isEmpty(jsonStr)) {
                response = parseJson(jsonStr, StoreInfo.class);
            }
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * F6检测单修改查询接口
     *
     * @param order_no      订单号
     * @param plate_number  车牌号
     * @param serial_number 序列号
     * @param start_date    开始日期
     * @param end_date      结束日期
     * @param page          页码
     * @param page_size     每页数量
     * @return 返回F6订单列表
     */
    public F6OrderList getF6OrderList(String order_no, String plate_number, String serial_number, String start_date, String end_date, int page, int page_size) {
        // Stays null when the reply is empty or the request throws.
        F6OrderList response = null;
        try {
            String url = getConfigUrl("getF6OrderListByStoreID");
            if (TextUtils.isEmpty(url)) {
                url = "https://service.example/SmallSaas/Order/getF6OrderInfo?";
            }
            if (testMode) {//测试数据
                url = "http://staging.example/SmallSaas/Order/getF6OrderInfo?";
            }
            RequestParams params = new RequestParams();
            params.addParam("order_no", order_no);
            params.addParam("plate_number", plate_number);
            params.addParam("serial_number", serial_number);
            params.addParam("start_date", start_date);
            params.addParam("end_date", end_date);
            params.addParam("page", String.valueOf(page));
            params.addParam("page_size", String.valueOf(page_size));
            Logger.info("devtag", "getF6OrderList url:" + url + " params:" + params.toString());
            // The only method that uses a GET; the same parameter object is passed to getSync, and
            // paging values are sent as decimal strings.
            String jsonStr = httpManager.getSync(url, params);
            Logger.info(logTag, "getF6OrderList json:" + jsonStr);

            if (!TextUtils.isEmpty(jsonStr)) {
                response = parseJson(jsonStr, F6OrderList.class);
            }
        } catch (RequestException e) {
            e.printStackTrace();
        }
        // The parsed list is returned unchecked, so callers must handle both null and a non-zero
        // server code.
        return response;
    }
}
