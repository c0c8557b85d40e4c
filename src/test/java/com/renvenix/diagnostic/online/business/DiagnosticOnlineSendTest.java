/*
 * Checks both ends of a DiagnosticOnline request written as caret-separated key:value pairs. The
 * web view screen turns the request from its intent extra into a service URL, and
 * DiagnosticOnlineBusiness.send posts it to the server AppServer starts, returning the reply as
 * JSON text. Requests without the sign settings, and lists that mix request types, are refused
 * with an error code before anything is sent.
 */
package com.renvenix.diagnostic.online.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renvenix.diagnostic.online.activity.DiagnosticOnlineBaseWebViewActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.response.codes.DiagnosticOnlineUtil;
import standin.server.AppServer;

/** A diagnosis page's DiagnosticOnline request: the screen opens its signed URL, the business sends it to the service. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticOnlineSendTest {
    /**
     * Fields are split on ^ and each is key:value; the c: keys carry the sign settings and the u:
     * key carries the vin, which reappear in the URL and the answer below.
     */
    private static final String REQUEST = "serviceCode:Svc^bizCode:Biz^serviceVersion:V2"
            + "^c:xdosSignKeyType:config^c:xdosAccessId:acc^c:xdosSignKey:key^u:vin:LSV123";

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class, before either test sends a request.
        AppServer.start();
    }

    @Test
    public void theScreenOpensTheSignedServiceUrlAndTheRequestReachesTheService() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiagnosticOnlineBaseWebViewActivity.class)
                .putExtra("dosHttpRequestList", REQUEST);
        DiagnosticOnlineBaseWebViewActivity screen =
                Robolectric.buildActivity(DiagnosticOnlineBaseWebViewActivity.class, intent).setup().get();
        // Only the first web view is checked; its last loaded URL is the one the screen built from
        // the extra.
        String page = Shadows.shadowOf(screen.webViews.get(0)).getLastLoadedUrl();
        // The path carries the service code, biz code and version in order, then after further
        // segments the vin and a 32-digit lowercase hex value; on failure the message shows the
        // URL.
        assertTrue(page, page.matches("https://[^/]+/DiagnosticOnline/Svc/Biz/V2/.*/LSV123/[0-9a-f]{32}/"));

        // the base config names this machine as the service's address
        DiagnosticOnlineUtil.BASE_CONFIG_MAP.put("Svc_ProtocolDomainPort", "http://alpha-diag.example");
        // Set together with the entry above so that send finds the config marked as loaded at the
        // current time.
        DiagnosticOnlineUtil.baseConfigLoaded = true;
        DiagnosticOnlineUtil.lastReloadBaseConfigTime = System.currentTimeMillis();
        // The reply's data names the service code, the c:xdosAccessId value and the app package.
        JSONObject answer = new JSONObject(DiagnosticOnlineBusiness.send(REQUEST));
        // The whole answer is the failure message, so an error code shows its reason.
        assertEquals(answer.toString(), 0, answer.getInt("code"));
        assertEquals("Svc", answer.getJSONObject("data").getString("serviceCode"));
        assertEquals("acc", answer.getJSONObject("data").getString("accessId"));
        assertEquals("com.renvenix.x431.diag", answer.getJSONObject("data").getString("apkCode"));

        // the same answer asked for as a stream comes back as the text of its body
        JSONObject streamed = new JSONObject(DiagnosticOnlineBusiness.send(REQUEST + "^r:inputStream"));
        // With r:inputStream, data is a string holding the body's JSON, so it is parsed a second
        // time before serviceCode is read.
        assertEquals("Svc", new JSONObject(streamed.getString("data")).getJSONObject("data").getString("serviceCode"));
    }

    @Test
    public void unsignedOrMixedRequestsAreRefusedBeforeSending() throws Exception {
        // A request without the c: sign settings is refused with 1000623; the code is read as a
        // string here.
        assertEquals("1000623", new JSONObject(DiagnosticOnlineBusiness.send("serviceCode:Svc^bizCode:Biz")).getString("code"));
        // A bracketed, comma-separated list carries several requests; mixing a normal one with a
        // requestType:urlOnly one is refused with 1000613.
        String mixed = "[" + REQUEST + "," + REQUEST + "^requestType:urlOnly]";
        assertEquals("1000613", new JSONObject(DiagnosticOnlineBusiness.send(mixed)).getString("code"));
    }
}
