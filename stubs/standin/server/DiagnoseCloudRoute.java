package standin.server;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the emission data cloud that the emission page uploads to (DiagnoseCloudApi): the
 * maintenance station's diagnosis uploads (uploadDiagnoseBaseData, uploadDiagnoseRealTimeData: form fields
 * user_id, serial_number, diagnose_start_time, content, sign), the vehicle data transfer (transferVehicleData)
 * and the UDS diagnosis (udsDiagnosis), both a JSON body. What is sent is kept, a device's uploads (with the
 * diagnosis's start time) under its serial number, the JSON ones under their VIN; each answer counts what is
 * kept there. An upload without a serial number, or whose content is not JSON, is refused, as is a JSON body
 * without a VIN.
 */
public class DiagnoseCloudRoute implements AppServer.Route {
    public final Map<String, List<Object>> kept = new ConcurrentHashMap<String, List<Object>>();

    @Override
    public AppServer.Response handle(AppServer.Request request) throws Exception {
        boolean uds = request.path.startsWith("/cbsapi/");
        if (request.path.startsWith("/Home/MaintainStation/")) {
            Map<String, String> p = request.params();
            String serial = p.getOrDefault("serial_number", "");
            Object content = json(p.getOrDefault("content", ""));
            if (serial.isEmpty() || content == null) {
                return AppServer.Response.json(200, new JSONObject().put("code", 400).put("msg", "serial_number and JSON content needed"));
            }
            int count = keep(request.path + "/" + serial, new JSONObject().put("diagnose_start_time", p.getOrDefault("diagnose_start_time", ""))
                    .put("content", content));
            String result = new JSONObject().put("result", 1).put("message", "upload " + count + " of " + serial + " kept").toString();
            return AppServer.Response.json(200, new JSONObject().put("code", 0).put("msg", "success").put("data", result));
        }
        Object body = json(new String(request.body, StandardCharsets.UTF_8));
        String vin = body instanceof JSONObject ? ((JSONObject) body).optString("vin") : "";
        if (vin.isEmpty()) {
            return AppServer.Response.json(200, uds ? new JSONObject().put("code", 400).put("msg", "vin missing")
                    : new JSONObject().put("code", "0").put("message", "vin missing"));
        }
        String message = "record " + keep(request.path + "/" + vin, body) + " of " + vin + " kept";
        return AppServer.Response.json(200, uds ? new JSONObject().put("code", 0).put("msg", message)
                : new JSONObject().put("code", "1").put("message", message));
    }

    /** The JSON object or array of a text; null when it is none. */
    public static Object json(String text) {
        try {
            Object value = new JSONTokener(text).nextValue();
            return value instanceof JSONObject || value instanceof org.json.JSONArray ? value : null;
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    public int keep(String key, Object value) {
        List<Object> list = kept.computeIfAbsent(key, k -> new CopyOnWriteArrayList<Object>());
        list.add(value);
        return list.size();
    }
}
