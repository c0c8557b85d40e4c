package standin.server;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the rewards service's Shop Boss calls (/Home/HttApi/..., ShopBossAction): a signed-in user
 * (form field user_id) binds the shop administrator account that the account service keeps (AccountRoute's
 * registered users, by user name and password). The binding is kept per user: queryShopBossAccount answers
 * the bound name (no data when none), shopBossAccountVerify binds a known name with its password (10001 for
 * a name the account service does not know, 10002 for a wrong password), cancelShopBossRelation unbinds.
 * A request without user_id is refused (401).
 */
public class ShopBossRoute implements AppServer.Route {
    public final Map<String, String> bindings = new ConcurrentHashMap<String, String>();

    @Override
    public AppServer.Response handle(AppServer.Request request) throws Exception {
        Map<String, String> p = request.params();
        String action = request.path.substring(request.path.lastIndexOf('/') + 1);
        String userId = p.getOrDefault("user_id", "");
        if (userId.isEmpty()) {
            return AppServer.Response.json(200, new JSONObject().put("code", 401).put("msg", "not signed in"));
        }
        switch (action) {
            case "queryShopBossAccount": {
                String bound = bindings.get(userId);
                return AppServer.Response.json(200, new JSONObject().put("code", 0).put("data",
                        bound == null ? JSONObject.NULL : new JSONObject().put("user_name", bound)));
            }
            case "shopBossAccountVerify": {
                String name = p.getOrDefault("user_name", "");
                String password = ((AppServer.AccountRoute) AppServer.ROUTES.get("/userapi/")).users.get(name);
                if (password == null) {
                    return AppServer.Response.json(200, new JSONObject().put("code", 10001).put("msg", "no such account"));
                }
                if (!password.equals(p.get("password"))) {
                    return AppServer.Response.json(200, new JSONObject().put("code", 10002).put("msg", "wrong password"));
                }
                bindings.put(userId, name);
                return AppServer.Response.json(200, new JSONObject().put("code", 0).put("msg", "success"));
            }
            case "cancelShopBossRelation":
                return AppServer.Response.json(200, bindings.remove(userId) == null
                        ? new JSONObject().put("code", 10001).put("msg", "no account bound")
                        : new JSONObject().put("code", 0).put("msg", "success"));
            default:
                return AppServer.Response.json(404, new JSONObject().put("code", 404).put("msg", "no Shop Boss call " + action));
        }
    }
}
