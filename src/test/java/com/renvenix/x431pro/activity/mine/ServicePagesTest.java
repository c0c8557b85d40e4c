/*
 * Opens fragments inside MineModelActivity by putting a fragment class name and an optional URL in
 * the intent, then inspects the fragment in layout_fragment_contanier. The message tests switch
 * the serialNo preference and read what MyMessageListFragment fetched from the server's
 * MessagePushRoute, whose data one test also edits in place. The web page tests read the URL last
 * loaded into each WebView. The geolocation tests call the WebChromeClient's prompt directly and
 * answer the MessageDialog it shows.
 */
package com.renvenix.x431pro.activity.mine;

import static com.renvenix.x431pro.activity.HomeTilesTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.GeolocationPermissions;

import com.renvenix.im.fragment.WebViewFragment;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MineModelActivity;
import com.renvenix.x431pro.activity.healthDiagnose.HealthXWalkActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;


import app.core.common.prefs.PreferenceHelper;
import app.diagnose.session.SettingsFlags;
import app.ui.dialog.MessageDialog;
import org.json.JSONArray;
import org.json.JSONObject;
import standin.server.AppServer;
import standin.server.MessagePushRoute;

/** The message list of the device's serial number, and the web pages of the data upload and the health report. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ServicePagesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }


    /**
     * fragmentName chooses the fragment and bundle_key_url its page; the URL is null when the
     * fragment needs none.
     */
    private MineModelActivity open(String fragmentName, String url) {
        Intent intent = new Intent(app, MineModelActivity.class).putExtra("fragmentName", fragmentName).putExtra("bundle_key_url", url);
        return Robolectric.buildActivity(MineModelActivity.class, intent).setup().get();
    }

    @Test
    public void theMessagesOfTheSerialAreListed() throws Exception {
        // Each row is a serial, its expected message count and its first title; a null title marks
        // a serial with no messages, where the failure layout is expected instead of the list.
        String[][] serials = {{"985690001234", "2", "BENZ software V10.50 is out"}, {"989290005678", "1", "Subscription ends in 30 days"},
                {"980000000000", "0", null}};
        // Kept so the shared preference can be put back after the loop.
        String before = PreferenceHelper.getInstance(app).getString("serialNo");
        for (String[] serial : serials) {
            PreferenceHelper.getInstance(app).putString("serialNo", serial[0]);
            MineModelActivity page = open(MyMessageListFragment.class.getName(), null);
            MyMessageListFragment messages = (MyMessageListFragment) page.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
            View shown = serial[2] == null ? messages.failedInfoLayout : messages.messageListLayout;
            // For a serial without messages, the wait is on the failure layout, because a nonzero
            // count would never come; the serial is the failure message.
            assertTrue(serial[0], await(() -> serial[2] == null ? shown.getVisibility() == View.VISIBLE : messages.adapter.getCount() > 0));
            // For the empty serial this expects 0, so the adapter must also have stayed empty.
            assertEquals(Integer.parseInt(serial[1]), messages.adapter.getCount());
            assertEquals(View.VISIBLE, shown.getVisibility());
            if (serial[2] != null) {
                assertEquals(serial[2], messages.adapter.getItem(0).getMessageTitle());
            }
        }
        PreferenceHelper.getInstance(app).putString("serialNo", before);
    }

    @Test
    public void aTappedMessageOpensThatMessageWhenAnUntitledOneCameBeforeIt() throws Exception {
        // The route's live message JSON: entries put here are served on the next request.
        JSONObject messages = ((MessagePushRoute) AppServer.route("/services/sysAppMessagePushService")).data.getJSONObject("messages");
        // A new serial with two messages, the first with an empty title and the second with a real
        // one.
        messages.put("989290007777", new JSONArray()
                .put(new JSONObject().put("appMsgId", "m-301").put("messageTitle", "").put("createTime", "2026-12-02 08:00:00"))
                .put(new JSONObject().put("appMsgId", "m-302").put("messageTitle", "Tyre sensor recall").put("createTime", "2026-12-03 08:00:00")));
        String before = PreferenceHelper.getInstance(app).getString("serialNo");
        PreferenceHelper.getInstance(app).putString("serialNo", "989290007777");
        try {
            MineModelActivity page = open(MyMessageListFragment.class.getName(), null);
            MyMessageListFragment list = (MyMessageListFragment) page.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
            // Only one row is expected, so the untitled message is not listed.
            assertTrue(await(() -> list.adapter.getCount() == 1));
            list.listView.performItemClick(null, 0, 0);
            shadowOf(Looper.getMainLooper()).idle();
            MyMessageDetailFragment detail = (MyMessageDetailFragment) page.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
            // Row 0 must open m-302, the listed message, and not the untitled one that came before
            // it in the server's data.
            assertEquals("m-302", detail.messageId);
        } finally {
            PreferenceHelper.getInstance(app).putString("serialNo", before);
            messages.remove("989290007777");
        }
    }

    @Test
    public void theLatestMessagePageLoadsItsMessage() throws Exception {
        // detailId carries the message id, from which the page builds its detail URL.
        Intent intent = new Intent(app, MineModelActivity.class).putExtra("fragmentName", MyLatestMessageFragment.class.getName()).putExtra("detailId", "m-302");
        MyLatestMessageFragment page = (MyLatestMessageFragment) Robolectric.buildActivity(MineModelActivity.class, intent).setup().get()
                .getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
        assertEquals("http://messages.example/message/detail?appMsgId=m-302", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void theUploadAndHealthReportPagesLoadTheirAddresses() throws Exception {
        String upload = "https://portal.example/hd_pro_data_upload/#/upload?sn=985690001234";
        WebViewFragment page = (WebViewFragment) open(WebViewFragment.class.getName(), upload)
                .getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
        // WebViewFragment wraps its WebView, so the shadow is taken of webView.view.
        assertEquals(upload, shadowOf(page.webView.view).getLastLoadedUrl());

        String report = "https://portal.example/report/health?id=77";
        // This call starts HealthXWalkActivity by intent, so the test builds the activity from the
        // next started intent.
        SettingsFlags.getInstance(app).chameleon.reportHistoryFile("report", report);
        HealthXWalkActivity health = Robolectric.buildActivity(HealthXWalkActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(report, shadowOf(health.webView.view).getLastLoadedUrl());
    }

    @Test
    public void theUploadPageGetsTheLocationOnlyWhenTheUserAllowsIt() throws Exception {
        WebViewFragment page = (WebViewFragment) open(WebViewFragment.class.getName(), "https://portal.example/hd_pro_data_upload/")
                .getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
        // A one-element array lets the callback record the answer; null means not answered yet.
        final Boolean[] allowed = {null};
        shadowOf(page.webView.view).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://portal.example",
                new GeolocationPermissions.Callback() {
                    @Override
                    public void invoke(String origin, boolean allow, boolean retain) {
                        allowed[0] = allow;
                    }
                });
        // Until the dialog is answered, the callback must not have been called.
        assertEquals(null, allowed[0]);
        ((MessageDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        // The positive button grants the location, so the callback must receive true.
        assertEquals(Boolean.TRUE, allowed[0]);
    }

    @Test
    public void theHealthReportPageGetsTheLocationOnlyWhenTheUserAllowsIt() throws Exception {
        SettingsFlags.getInstance(app).chameleon.reportHistoryFile("report", "https://portal.example/report/health?id=78");
        HealthXWalkActivity health = Robolectric.buildActivity(HealthXWalkActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        final Boolean[] allowed = {null};
        // The same check as for the upload page, with a lambda as the callback.
        shadowOf(health.webView.view).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://portal.example",
                (origin, allow, retain) -> allowed[0] = allow);
        assertEquals(null, allowed[0]);
        ((MessageDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        assertEquals(Boolean.TRUE, allowed[0]);
    }
}
