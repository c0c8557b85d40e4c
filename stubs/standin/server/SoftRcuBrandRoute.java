package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/** The vehicle menu web service (SOAP, /services/softRcuBrandService) of the stand-in for the app's servers:
 * a device's special (HD reset) functions (queryPdtConfSpecialFunction) and its new energy menu
 * (queryNewEnergyMenu), by the serial number asked, from stubs/server-data/vehicle-menus.json. An unknown
 * serial gets empty lists. */
public class SoftRcuBrandRoute extends SoapRoute {
    public final JSONObject data = ServerData.read("vehicle-menus.json");

    @Override
    public JSONObject answer(String operation, Map<String, String> args) throws Exception {
        String serial = args.getOrDefault("serialNo", "");
        JSONObject answer = new JSONObject().put("code", 0).put("msg", "success");
        switch (operation) {
            case "queryPdtConfSpecialFunction": {
                JSONArray functions = collect(data.getJSONObject("specialFunctions"), serial);
                for (int i = 0; i < functions.length(); i++) {
                    functions.getJSONObject(i).put("serialNo", serial);
                }
                return answer.put("hotPictures", functions);
            }
            case "queryNewEnergyMenu":
                return answer.put("serialNo", serial).put("commerCarMenus", collect(data.getJSONObject("newEnergyMenus"), serial));
            default:
                return new JSONObject().put("code", 404).put("msg", "no operation " + operation);
        }
    }
}
