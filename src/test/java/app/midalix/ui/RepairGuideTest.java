package app.midalix.ui;

import static org.junit.Assert.assertEquals;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util2.SignUtil;
import standin.server.AppServer;
import com.renvenix.x431pro.activity.HomeTilesTest;

/** Which fault codes of a vehicle have a repair guide: asked of the repair service with a signed request. */
@RunWith(RobolectricTestRunner.class)
public class RepairGuideTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
        // the repair service holds guides for powertrain codes; it refuses a request without a VIN or with a wrong sign
        AppServer.ROUTES.put("/app/isHashButton.shtml", request -> {
            Map<String, String> p = request.params();
            String userId = p.containsKey("user_id") ? p.get("user_id") : "";
            if (p.get("vin") == null || p.get("vin").isEmpty()) {
                return AppServer.Response.json(400, new JSONObject().put("code", 400).put("msg", "vin missing"));
            }
            if (!"3".equals(p.get("type")) || !SignUtil.sign(p.get("codes") + userId + p.get("vin") + "SIGN_SECRET").equals(p.get("sign"))) {
                return AppServer.Response.json(403, new JSONObject().put("code", 403).put("msg", "bad sign"));
            }
            JSONArray codes = new JSONArray();
            for (String code : p.get("codes").split(",")) {
                codes.put(new JSONObject().put("code", code).put("isShow", code.startsWith("P")));
            }
            return AppServer.Response.json(200, new JSONObject().put("code", 0).put("data", new JSONObject().put("codes", codes)));
        });
    }

    private static List<String> ask(String vin, String userId, String codes) throws InterruptedException {
        final List<String> answer = new ArrayList<>();
        RepairUtil.postRepairRequest(vin, userId, codes, new RepairUtil.RepairListener() {
            @Override
            public void onFailure(String message) {
                answer.add("failure:" + message);
            }

            @Override
            public void onSuccess(String v, List<String> showCodes) {
                answer.add(v + ":" + showCodes);
            }
        });
        HomeTilesTest.await(() -> !answer.isEmpty());
        return answer;
    }

    @Test
    public void theCodesWithAGuideComeBackAndARefusalIsAFailure() throws Exception {
        RepairUtil.isDebugMode = false;
        assertEquals("[LSVAA4182E2123456:[P0300, P0171]]", ask("LSVAA4182E2123456", "42", "P0300,B1901,P0171").toString());
        assertEquals("[LSVAA4182E2123456:[]]", ask("LSVAA4182E2123456", null, "U0298").toString());
        // the service's refusal reaches the listener as a failure with its text
        assertEquals("[failure:{\"code\":400,\"msg\":\"vin missing\"}]", ask("", "42", "P0300").toString());
    }
}
