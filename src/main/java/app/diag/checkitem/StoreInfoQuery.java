/*
 * Runs two lookups through HttpRequestManager, each tagged with an action code: the signed-in
 * user's store and the tool list of an order. doInBackground fetches and parses by that code, and
 * onSuccess or onFailure turns the outcome into a call on the one stored QueryCallback. A store
 * answer is written into StoreInfoManager and a tool list into BaseWsResult before the callback
 * runs, so readers find them there once onSuccess arrives.
 */
package app.diag.checkitem;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.api.BaseApi;
import app.api.QueryCallback;
import app.core.common.prefs.PreferenceHelper;
import app.core.pro.module.ecology.store.StoreInfoManager;
import app.lib.pro.ui.ecology.workorder.checkitem.BaseBody;
import app.lib.pro.ui.ecology.workorder.checkitem.BaseWsResult;
import app.request.BaseRequest;
import app.workorder.action.StoreInfo;
import app.workorder.action.WorkOrderAction;
import common.http.client.RequestParams;
import core.net.async.HttpRequestManager;
import core.net.exception.RequestException;

/**
 * The work order lookups of the workshop's store: the store the signed-in user opens orders for
 * (kept in StoreInfoManager and handed on as "store_id" and "store_name"), and the tools that came
 * with the vehicle of an order (kept in BaseWsResult). Failure code 1 means no network, 0 that the
 * server gave no answer (no store, no tool list).
 */
public class StoreInfoQuery extends BaseRequest {
    public static final int QUERY_STORE = 0x5301;
    public static final int QUERY_TOOL_LIST = 0x5302;
    public static final int FAIL_NO_DATA = 0;
    public static final int FAIL_NETWORK = 1;

    /**
     * One callback and order id at a time: each call to query or requestToolList replaces them, so
     * the answer of a request still running reaches the latest callback.
     */
    private QueryCallback callback;
    private String orderId;

    public StoreInfoQuery(Context context) {
        super(context);
    }

    public void query(QueryCallback callback) {
        this.callback = callback;
        HttpRequestManager.getInstance(context).request(QUERY_STORE, true, this);
    }

    public void requestToolList(String orderId, QueryCallback callback) {
        this.orderId = orderId;
        this.callback = callback;
        HttpRequestManager.getInstance(context).request(QUERY_TOOL_LIST, true, this);
    }

    @Override
    public Object doInBackground(int action) throws RequestException {
        if (action == QUERY_STORE) {
            // The store is looked up for the user id saved in preferences under "user_id".
            return new WorkOrderAction(context).queryStoreInfo(PreferenceHelper.getInstance(context).getString("user_id"));
        }
        if (action == QUERY_TOOL_LIST) {
            BaseApi api = new BaseApi(context);
            String url = api.getConfigUrl("getCarToolList");
            // A configured address wins; the fixed one is used when the config gives none or an
            // empty one.
            if (TextUtils.isEmpty(url)) {
                url = "https://service.example/SmallSaas/Order/getCarToolList?";
            }
            RequestParams params = new RequestParams();
            params.addParam("order_id", orderId);
            // A malformed or refused answer becomes null here, which onSuccess reports as
            // FAIL_NO_DATA.
            return parseToolList(api.httpManager.postSync(url, params));
        }
        return null;
    }

    /** The tools of a {"code":0,"data":[{"name":..,"value":..}]} answer, or null for any other answer. */
    public static List<BaseBody> parseToolList(String json) {
        try {
            JSONObject root = new JSONObject(json);
            JSONArray data = root.optJSONArray("data");
            // A missing code reads as -1 and is refused; code 0 with an empty array gives an empty
            // list, which still counts as success.
            if (root.optInt("code", -1) != 0 || data == null) {
                return null;
            }
            List<BaseBody> tools = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                // An element that is not an object throws, so the whole answer gives null rather
                // than a partial list.
                JSONObject item = data.getJSONObject(i);
                BaseBody tool = new BaseBody();
                // optString yields the empty string for a missing name or value.
                tool.name = item.optString("name");
                tool.value = item.optString("value");
                tools.add(tool);
            }
            return tools;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(int action, Object result) {
        if (callback == null) {
            return;
        }
        if (action == QUERY_STORE) {
            StoreInfo info = (StoreInfo) result;
            // A store without an id, or with an empty one, fails with FAIL_NO_DATA and leaves
            // StoreInfoManager untouched.
            if (info == null || info.getData() == null || TextUtils.isEmpty(info.getData().getStore_id())) {
                callback.onFailure(FAIL_NO_DATA);
                return;
            }
            StoreInfoManager.getInstance().setStoreId(info.getData().getStore_id());
            Bundle data = new Bundle();
            data.putString("store_id", info.getData().getStore_id());
            data.putString("store_name", info.getData().getStore_name());
            callback.onSuccess(data);
        } else if (action == QUERY_TOOL_LIST) {
            if (result == null) {
                callback.onFailure(FAIL_NO_DATA);
                return;
            }
            // The list goes only to BaseWsResult; the callback gets an empty Bundle and must read
            // the tools from there.
            BaseWsResult.getInstance().setToolList((List<BaseBody>) result);
            callback.onSuccess(new Bundle());
        }
    }

    @Override
    public void onFailure(int action, int code, Object result) {
        if (callback != null) {
            // Every failure other than no network, whatever its code, becomes FAIL_NO_DATA.
            callback.onFailure(code == HttpRequestManager.NETWORK_UNAVAILABLE ? FAIL_NETWORK : FAIL_NO_DATA);
        }
    }
}
