package standin.server;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the reward service's phone binding (/LearningMachine/Playback/...), part of the stand-in for the app's
 * servers. checkPhone accepts (10000) a mobile number (11 digits from 1) that no other user ("cc") has bound, and
 * refuses any other (10001). requestInfoWithLanguage makes a verification code for the number sent (req_info) and
 * keeps it with the user who asked; no text message goes out from here: the number's message, with the code, is read
 * at textMessage?phone=NUMBER (as a phone shows it; none once used). verifyRequestInfo binds the number to that
 * user when the code sent is the one kept for it, which is then used up, and refuses any other code (1025).
 */
public class RewardRoute implements AppServer.Route {
    public static final String PATH = "/LearningMachine/Playback/";
    /** Per number: the code sent and the user who asked for it. */
    public final Map<String, String[]> codes = new ConcurrentHashMap<String, String[]>();
    /** Per bound number: its user. */
    public final Map<String, String> bound = new ConcurrentHashMap<String, String>();

    @Override
    public AppServer.Response handle(AppServer.Request request) throws Exception {
        Map<String, String> p = request.params();
        String action = request.path.substring(PATH.length()), cc = p.getOrDefault("cc", "");
        String phone = p.getOrDefault(action.equals("checkPhone") || action.equals("textMessage") ? "phone" : "req_info", "");
        boolean free = phone.matches("1\\d{10}") && bound.getOrDefault(phone, cc).equals(cc);
        switch (action) {
            case "checkPhone":
                return AppServer.Response.json(200, new JSONObject().put("code", free ? 10000 : 10001)
                        .put("msg", free ? "phone can be bound" : "phone invalid or bound to another user"));
            case "requestInfoWithLanguage":
                if (!free) {
                    return AppServer.Response.json(200, new JSONObject().put("code", 10001).put("msg", "phone invalid or bound to another user"));
                }
                codes.put(phone, new String[]{String.format("%06d", Math.floorMod(phone.hashCode() + System.nanoTime(), 1000000)), cc});
                return AppServer.Response.json(200, new JSONObject().put("code", 0).put("msg", "code sent"));
            case "textMessage":
                return codes.containsKey(phone) ? new AppServer.Response(200, "text/plain; charset=utf-8",
                        ("Your verification code: " + codes.get(phone)[0]).getBytes(StandardCharsets.UTF_8))
                        : AppServer.Response.json(404, new JSONObject().put("code", 404).put("msg", "no message for " + phone));
            case "verifyRequestInfo": {
                String[] kept = codes.get(phone);
                if (kept == null || !kept[0].equals(p.get("verify_code"))) {
                    return AppServer.Response.json(200, new JSONObject().put("code", 1025).put("msg", "wrong verification code"));
                }
                codes.remove(phone);
                bound.put(phone, kept[1]);
                return AppServer.Response.json(200, new JSONObject().put("code", 0).put("msg", "success"));
            }
            default:
                return AppServer.Response.json(404, new JSONObject().put("code", 404).put("msg", "no reward call " + action));
        }
    }
}
