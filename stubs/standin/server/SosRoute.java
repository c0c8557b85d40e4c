package standin.server;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the instant help service (the product configuration's "sos_help"): a request names the
 * device's serial number and the problem (form fields serialNo and content). The server keeps each
 * request under its serial; a request without a serial number is refused with 402 (serial invalid), one
 * without a problem with 400 (nothing to send to the support desk). The answer counts the device's requests.
 */
public class SosRoute implements AppServer.Route {
    public final Map<String, List<String>> requests = new ConcurrentHashMap<String, List<String>>();

    @Override
    public AppServer.Response handle(AppServer.Request request) throws Exception {
        Map<String, String> p = request.params();
        String serialNo = p.getOrDefault("serialNo", "").trim();
        String content = p.getOrDefault("content", "").trim();
        if (serialNo.isEmpty() || "null".equals(serialNo)) {
            return AppServer.Response.json(200, new JSONObject().put("code", 402).put("msg", "serial number missing"));
        }
        if (content.isEmpty()) {
            return AppServer.Response.json(200, new JSONObject().put("code", 400).put("msg", "problem missing"));
        }
        List<String> kept = requests.computeIfAbsent(serialNo, s -> new CopyOnWriteArrayList<String>());
        kept.add(content);
        return AppServer.Response.json(200, new JSONObject().put("code", 0).put("msg", "request " + kept.size() + " of " + serialNo + " received"));
    }
}
