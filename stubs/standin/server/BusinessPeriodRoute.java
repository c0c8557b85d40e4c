package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Map;

/**
 * Stand-in for the three sources of a connector's business period (the form field serialNo), part of the stand-in
 * for the app's servers: the upgrade entitlement (/product/upgradeInfo: free upgrades until), the business database
 * (/business/dbList: each vehicle software the server offers, ending then) and the activation service
 * (/fca/activation: nothing is activated on this server, so none). The end is the one the software lists give the
 * serial (SoftCenterRoute's freeUseEndTime): the day before for a serial never activated, a later day only where a
 * test gave the serial free use (SoftCenterRoute.freeUseEnd). A request without a serial is refused (400).
 */
public class BusinessPeriodRoute implements AppServer.Route {
    public static final String[] PATHS = {"/product/upgradeInfo", "/business/dbList", "/fca/activation"};

    @Override
    public AppServer.Response handle(AppServer.Request request) throws Exception {
        Map<String, String> p = request.params();
        String serial = p.getOrDefault("serialNo", "");
        if (serial.isEmpty()) {
            return AppServer.Response.json(200, new JSONObject().put("code", 400).put("msg", "serialNo missing"));
        }
        String end = ((AppServer.SoftCenterRoute) AppServer.route("/softCenter/")).freeUseEnd.getOrDefault(serial,
                LocalDate.now().minusDays(1).toString());
        if (request.path.startsWith("/product/")) {
            return AppServer.Response.json(200, new JSONObject().put("code", 0).put("productUpgradeInfo",
                    new JSONObject().put("serialNo", serial).put("freeEndTime", end)));
        }
        if (request.path.startsWith("/fca/")) {
            return AppServer.Response.json(200, new JSONObject().put("code", 0).put("result",
                    new JSONObject().put("data", new JSONObject().put("activation", new JSONArray()))));
        }
        long endMillis = LocalDate.parse(end).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        JSONArray businesses = new JSONArray();
        for (AppServer.SoftFile soft : AppServer.SoftFile.list()) {
            if (!soft.app) {
                businesses.put(new JSONObject().put("serialNo", serial).put("mainBusiness", soft.packageId)
                        .put("expirationDate", endMillis));
            }
        }
        return AppServer.Response.json(200, new JSONObject().put("code", 0).put("dbList", businesses));
    }
}
