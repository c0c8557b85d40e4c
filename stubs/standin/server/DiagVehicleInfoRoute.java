package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/** The diagnosis software of a device (/rest/syscode/getDiagVehicleInfo.json, the flashing's getSoftInfo): each
 * vehicle software that the server offers (its software files) with its newest version. The device was never
 * registered (activation is refused here), so it has no registration or purchase date; a request without a
 * serial number gets -1. */
public class DiagVehicleInfoRoute implements AppServer.Route {
    @Override
    public AppServer.Response handle(AppServer.Request request) throws Exception {
        String serial = request.params().getOrDefault("serialNo", "");
        if (serial.isEmpty()) {
            return AppServer.Response.json(200, new JSONObject().put("code", "-1").put("message", "serial number missing"));
        }
        Map<String, String> newest = new TreeMap<String, String>();
        for (AppServer.SoftFile soft : AppServer.SoftFile.list()) {
            if (!soft.app) {
                newest.merge(soft.packageId, soft.versionNo, (a, b) -> AppServer.FirmwareVersionRoute.compareVersions(a, b) >= 0 ? a : b);
            }
        }
        JSONArray infos = new JSONArray();
        for (Map.Entry<String, String> soft : newest.entrySet()) {
            infos.put(new JSONObject().put("name", soft.getKey()).put("version", soft.getValue()));
        }
        return AppServer.Response.json(200, new JSONObject().put("code", "0").put("serialNo", serial)
                .put("registrationDate", "").put("hardWarePurDate", "").put("infos", infos));
    }
}
