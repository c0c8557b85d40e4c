package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the order service of a device (GET /rest/s_ajax_logic_4_page2/NAME.json?serialNo=...): its
 * answers are computed from the orders the server made for the serial number (the VCI orders of
 * CyOrderRoute, all unpaid) and the software files it offers. getAtoPdtOrder lists the serial's orders as
 * packages (no free months: nothing is paid); getAtoPdtUserSoft lists the vehicle software of those orders
 * (of the one order named by packageCode, when given), with no free period; getPdtWarrantyList lists no
 * warranty, as none is sold here. A serial with no orders gets empty lists; a request without a serial
 * number is refused (400). The sign is not checked (the client's key is a placeholder).
 */
public class AtoPdtRoute implements AppServer.Route {
    @Override
    public AppServer.Response handle(AppServer.Request request) throws Exception {
        Map<String, String> p = request.params();
        String serial = p.getOrDefault("serialNo", "");
        String action = request.path.substring("/rest/s_ajax_logic_4_page2/".length()).replace(".json", "");
        if (serial.isEmpty()) {
            return AppServer.Response.json(200, new JSONObject().put("code", 400).put("msg", "serialNo missing"));
        }
        List<JSONObject> orders = new ArrayList<JSONObject>();
        for (JSONObject order : ((AppServer.CyOrderRoute) AppServer.ROUTES.get("/rest/inner/cyUser/")).orders.values()) {
            if (order.getString("serialNo").equals(serial)) {
                orders.add(order);
            }
        }
        JSONObject answer = new JSONObject().put("code", 0).put("msg", "success");
        switch (action) {
            case "getAtoPdtOrder": {
                JSONArray packages = new JSONArray();
                for (JSONObject order : orders) {
                    packages.put(new JSONObject().put("atoOrderId", packages.length() + 1).put("serialNo", serial)
                            .put("packageCode", order.getString("launchOrderNo")).put("packageName", order.getString("launchOrderNo"))
                            .put("freeMonth", "0").put("onlineProgram", 0));
                }
                return AppServer.Response.json(200, answer.put("data", new JSONObject()
                        .put("orderInfoUrl", "http://shop.example/?sn=" + serial).put("softPackages", packages)));
            }
            case "getAtoPdtUserSoft": {
                String packageCode = p.getOrDefault("packageCode", "");
                boolean ordered = false;
                for (JSONObject order : orders) {
                    ordered |= packageCode.isEmpty() || packageCode.equals(order.getString("launchOrderNo"));
                }
                JSONArray softs = new JSONArray();
                for (AppServer.SoftFile soft : ordered ? AppServer.SoftFile.list() : new ArrayList<AppServer.SoftFile>()) {
                    if (!soft.app) {
                        softs.put(new JSONObject().put("serialNo", serial).put("softPackageId", soft.packageId)
                                .put("softName", soft.packageId + " " + soft.versionNo).put("softErpCode", soft.versionDetailId)
                                .put("createTime", "").put("freeStartTime", "").put("freeEndTime", ""));
                    }
                }
                return AppServer.Response.json(200, answer.put("data", softs));
            }
            case "getPdtWarrantyList":
                return AppServer.Response.json(200, answer.put("data", new JSONObject().put("serialNo", serial)
                        .put("pdtState", 0).put("pdtWarrantyInfos", new JSONArray())));
            default:
                return AppServer.Response.json(404, new JSONObject().put("code", 404).put("msg", "no order call " + action));
        }
    }
}
