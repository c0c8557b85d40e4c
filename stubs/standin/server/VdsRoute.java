package standin.server;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the OEM flashing (VDS) servers that ServerConfig.configureServers picks by brand. Sign-in
 * (/api/v1/login) is the plain sign-in, and a signed-in user also gets the session cookie that the flashing
 * sends back. The flashing calls (/vds/vds/.../externals/STEP) find nothing: the server keeps no vehicles,
 * flash tasks, files or keys, so the history of the ECUs asked for is an empty list and every other step
 * is refused (code "0", naming the step).
 */
public class VdsRoute implements AppServer.Route {
    @Override
    public AppServer.Response handle(AppServer.Request request) throws Exception {
        if (request.path.startsWith("/api/v1/login")) {
            AppServer.Response answer = new AppServer.SignInRoute().handle(request);
            JSONObject json = new JSONObject(new String(answer.body, StandardCharsets.UTF_8));
            if (json.optInt("code", -1) == 0) {
                answer.headers.put("Set-Cookie", ".AspNetCore.Cookies=" + json.getJSONObject("data").getString("token") + "; path=/; httponly");
            }
            return answer;
        }
        String step = request.path.substring(request.path.lastIndexOf('/') + 1);
        if ("history".equals(step)) {
            return new AppServer.Response(200, "application/json; charset=utf-8", "[]".getBytes(StandardCharsets.UTF_8));
        }
        return AppServer.Response.json(200, new JSONObject().put("code", "0").put("message", step + ": nothing kept for this vehicle"));
    }
}
