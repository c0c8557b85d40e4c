package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The work order service (/SmallSaas/...) of the stand-in for the app's servers, from
 * stubs/server-data/workorders.json: the store of an order's creator, the orders of a store (of a status, 0 for
 * all; paged), an order, the tools that came with its vehicle, the inspection items of an order type; checked
 * items saved one by one (kept per order and item, listed back) and whole check reports (kept per order). An
 * unknown store, order or type gets an empty answer; saving on an unknown order is refused. */
public class WorkOrderRoute implements AppServer.Route {
    public final JSONObject data = ServerData.read("workorders.json");
    public final Map<String, Map<String, JSONObject>> checked = new ConcurrentHashMap<String, Map<String, JSONObject>>();
    public final Map<String, String> reports = new ConcurrentHashMap<String, String>();

    @Override
    public AppServer.Response handle(AppServer.Request request) throws Exception {
        Map<String, String> p = request.params();
        String action = request.path.substring(request.path.lastIndexOf('/') + 1);
        JSONObject stores = data.getJSONObject("stores");
        JSONObject order = order(p.getOrDefault("order_id", ""));
        JSONObject answer = new JSONObject().put("code", 0).put("msg", "success");
        switch (action) {
            case "queryStoreInfo":
                for (java.util.Iterator<String> ids = stores.keys(); ids.hasNext(); ) {
                    String id = ids.next();
                    if (stores.getJSONObject(id).getString("creater").equals(p.getOrDefault("creater", "")) && !id.isEmpty()) {
                        return json(answer.put("data", new JSONObject().put("store_id", id)
                                .put("store_name", stores.getJSONObject(id).getString("store_name"))));
                    }
                }
                return json(answer);
            case "getOrderListByStoreID": {
                JSONObject store = stores.optJSONObject(p.getOrDefault("store_id", ""));
                JSONArray all = store == null ? new JSONArray() : store.getJSONArray("orders");
                int status = Integer.parseInt(p.getOrDefault("status", "0"));
                int size = Integer.parseInt(p.getOrDefault("page_size", "20"));
                int first = (Integer.parseInt(p.getOrDefault("page", "1")) - 1) * size;
                JSONArray list = new JSONArray();
                int total = 0;
                for (int i = 0; i < all.length(); i++) {
                    if (status == 0 || all.getJSONObject(i).getInt("status") == status) {
                        if (total >= first && total < first + size) {
                            list.put(all.get(i));
                        }
                        total++;
                    }
                }
                return json(answer.put("data", new JSONObject().put("total", total).put("list", list)));
            }
            case "getOrderInfo":
                return json(order == null ? answer : answer.put("data", order));
            case "getCarToolList":
                return json(answer.put("data", order == null ? new JSONArray() : order.getJSONArray("tools")));
            case "getVehicleInspectionItems":
                JSONArray items = data.getJSONObject("inspection_items").optJSONArray(p.getOrDefault("order_type", ""));
                return json(answer.put("data", items == null ? new JSONArray() : items));
            case "saveCheckedItem":
                if (order == null) {
                    return json(new JSONObject().put("code", 1).put("msg", "no order " + p.get("order_id")));
                }
                checked.computeIfAbsent(p.get("order_id"), k -> new ConcurrentHashMap<String, JSONObject>())
                        .put(p.getOrDefault("item_id", ""), new JSONObject(p));
                return json(answer);
            case "getCheckedItems":
                Map<String, JSONObject> saved = checked.get(p.getOrDefault("order_id", ""));
                return json(answer.put("data", saved == null ? new JSONArray() : new JSONArray(saved.values())));
            case "uploadCheckedItemsList":
                if (order == null) {
                    return json(new JSONObject().put("code", 1).put("msg", "no order " + p.get("order_id")));
                }
                reports.put(p.get("order_id"), p.getOrDefault("data", ""));
                return json(answer);
            default:
                return AppServer.Response.json(404, new JSONObject().put("code", 404).put("msg", "no work order call " + action));
        }
    }

    /** The order of that id in any store, or null. */
    public JSONObject order(String id) throws Exception {
        JSONObject stores = data.getJSONObject("stores");
        for (java.util.Iterator<String> ids = stores.keys(); ids.hasNext(); ) {
            JSONArray orders = stores.getJSONObject(ids.next()).getJSONArray("orders");
            for (int i = 0; i < orders.length(); i++) {
                if (orders.getJSONObject(i).getString("order_id").equals(id)) {
                    return orders.getJSONObject(i);
                }
            }
        }
        return null;
    }

    public static AppServer.Response json(JSONObject answer) {
        return AppServer.Response.json(200, answer);
    }
}
