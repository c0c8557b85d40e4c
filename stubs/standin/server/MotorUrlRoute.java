package standin.server;

import org.json.JSONObject;

/** The motor library's diagram link of a serial number (/rest/syscode/getMotorUrlBySn.json) on the stand-in for the
 * app's servers: the link needs the serial's motor card to be activated, and activation is always refused here
 * (LicenceRoute), so a serial gets "not activated" (603) and a request without one -1. */
public class MotorUrlRoute implements AppServer.Route {
    @Override
    public AppServer.Response handle(AppServer.Request request) throws Exception {
        String serial = request.params().getOrDefault("serialNo", "");
        return AppServer.Response.json(200, serial.isEmpty() ? new JSONObject().put("code", "-1").put("message", "serial number missing")
                : new JSONObject().put("code", "603").put("message", "motor library not activated for " + serial));
    }
}
