package standin.server;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** The video call service's channel token (/rtc/getRtcToken, PincarAction.fetchRtcToken) on the stand-in for the
 * app's servers: the token of a user in a channel is computed from the two (so each channel, and each user in it,
 * has its own); the call service is not rebuilt, the stand-in video engine joins with it. A request without a
 * user_id or a channel is refused. */
public class RtcTokenRoute implements AppServer.Route {
    public static final String PATH = "/rtc/getRtcToken";

    @Override
    public AppServer.Response handle(AppServer.Request request) throws Exception {
        String user = request.params().getOrDefault("user_id", ""), channel = request.params().getOrDefault("channel", "");
        if (user.isEmpty() || channel.isEmpty()) {
            return AppServer.Response.json(200, new JSONObject().put("code", -1).put("msg", "user_id and channel needed"));
        }
        String token = AppServer.sha256((user + "@" + channel).getBytes(StandardCharsets.UTF_8));
        return AppServer.Response.json(200, new JSONObject().put("code", 0).put("msg", "success")
                .put("data", new JSONObject().put("token", token).put("channel", channel).put("user_id", user)));
    }
}
