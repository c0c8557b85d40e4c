/*
 * Exercises RepairUtil's query for which fault codes have a repair guide. It runs against a route
 * added to AppServer that checks the VIN, the type and an MD5 sign over the request, then marks
 * each code as shown or not. ask posts through RepairUtil.postRepairRequest and waits until the
 * listener has written one line, either a success with the VIN and shown codes or a failure with
 * the text. The second test calls RepairHttpCallback directly with a response whose body breaks
 * while it is read. Because the callback reports through a main-looper Handler, the looper has to
 * be run before the result is checked.
 */
package app.midalix.ui;

import static org.junit.Assert.assertEquals;


import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util2.SignUtil;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.Okio;
import okio.Source;
import okio.Timeout;
import standin.server.AppServer;
import com.renvenix.x431pro.activity.HomeTilesTest;

/** Which fault codes of a vehicle have a repair guide: asked of the repair service with a signed request. */
@RunWith(RobolectricTestRunner.class)
public class RepairGuideTest {

    /**
     * Starts the server and registers the repair route once, before any test sends a request.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
        // the repair service holds guides for powertrain codes; it refuses a request without a VIN or with a wrong sign
        AppServer.ROUTES.put("/app/isHashButton.shtml", request -> {
            Map<String, String> p = request.params();
            // A missing user_id takes part in the sign as an empty string. That is why the request
            // made with a null user id below still passes the sign check.
            String userId = p.containsKey("user_id") ? p.get("user_id") : "";
            if (p.get("vin") == null || p.get("vin").isEmpty()) {
                return AppServer.Response.json(400, new JSONObject().put("code", 400).put("msg", "vin missing"));
            }
            // The expected sign is SignUtil.sign over codes + userId + vin + "SIGN_SECRET", and
            // type must be "3". For example, the first request signs "P0300,B1901,P0171" + "42" +
            // "LSVAA4182E2123456" + "SIGN_SECRET". Any other type or sign gets a 403.
            if (!"3".equals(p.get("type")) || !SignUtil.sign(p.get("codes") + userId + p.get("vin") + "SIGN_SECRET").equals(p.get("sign"))) {
                return AppServer.Response.json(403, new JSONObject().put("code", 403).put("msg", "bad sign"));
            }
            JSONArray codes = new JSONArray();
            for (String code : p.get("codes").split(",")) {
                // isShow is true only for codes starting with "P". From "P0300,B1901,P0171" that
                // marks P0300 and P0171.
                codes.put(new JSONObject().put("code", code).put("isShow", code.startsWith("P")));
            }
            return AppServer.Response.json(200, new JSONObject().put("code", 0).put("data", new JSONObject().put("codes", codes)));
        });
    }

    /**
     * Returns a list holding the single line the listener produced, "vin:[codes]" on success or
     * "failure:text" otherwise.
     */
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
        // The listener is called asynchronously, so this polls until it has added its line before
        // the list is returned.
        HomeTilesTest.await(() -> !answer.isEmpty());
        return answer;
    }

    @Test
    public void theCodesWithAGuideComeBackAndARefusalIsAFailure() throws Exception {
        RepairUtil.isDebugMode = false;
        // Only the codes with isShow true come back, in request order; B1901 is dropped.
        assertEquals("[LSVAA4182E2123456:[P0300, P0171]]", ask("LSVAA4182E2123456", "42", "P0300,B1901,P0171").toString());
        // A request whose codes all lack a guide is still a success, with an empty list rather
        // than a failure.
        assertEquals("[LSVAA4182E2123456:[]]", ask("LSVAA4182E2123456", null, "U0298").toString());
        // the service's refusal reaches the listener as a failure with its text
        assertEquals("[failure:{\"code\":400,\"msg\":\"vin missing\"}]", ask("", "42", "P0300").toString());
    }

    @Test
    public void anAnswerBrokenMidwayReachesTheListenerAsAFailure() throws Exception {
        final List<String> answer = new ArrayList<>();
        // The callback gets a main-looper handler, the listener, the requested codes and the VIN,
        // the same inputs RepairUtil hands it.
        RepairHttpCallback callback = new RepairHttpCallback(new Handler(Looper.getMainLooper()), new RepairUtil.RepairListener() {
            @Override
            public void onFailure(String message) {
                answer.add("failure:" + message);
            }

            @Override
            public void onSuccess(String v, List<String> showCodes) {
                answer.add(v + ":" + showCodes);
            }
        }, "P0101", "LSVAB12C3DE456789");
        // Every read throws, so the body fails on its first byte as if the connection had dropped.
        Source dropped = new Source() {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                throw new IOException("connection dropped");
            }

            @Override
            public Timeout timeout() {
                return Timeout.NONE;
            }

            @Override
            public void close() {
            }
        };
        // The response itself is a normal 200 with a declared length of 100; only reading the body
        // fails.
        Response response = new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/app/isHashButton.shtml").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(null, 100, Okio.buffer(dropped))).build();
        // A null call is enough here, since the test only checks what the callback does with the
        // response.
        callback.onResponse(null, response);
        // The listener is reached through the handler, so nothing is recorded until the main
        // looper runs the posted task.
        ShadowLooper.idleMainLooper();
        // The failure carries the IOException's own message.
        assertEquals("[failure:connection dropped]", answer.toString());
    }
}
