/*
 * Robolectric tests for the screens that host web content, each started the way the app starts it
 * and then inspected through the fragment in the shared container. A launching helper records an
 * intent on a throwaway host activity, and that intent builds the real screen. The checks reach
 * data handed to a page's script, the fragment class chosen, the URL loaded or passed in a bundle,
 * and a geolocation prompt that waits on a dialog button.
 */
package com.renvenix.x431pro.module.diagnosticCommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.NormalWebFragment;
import com.renvenix.x431pro.activity.onlineshop.OnlineShopActivity;
import com.renvenix.x431pro.activity.onlineshop.fragment.OnlineShopFragment;
import com.renvenix.x431pro.activity.socialMedia.SocialMediaActivity;
import com.renvenix.x431pro.activity.socialMedia.fragment.SocialMediaFragment;
import com.renvenix.x431pro.activity.tools.ToolVedioActivity;
import com.renvenix.x431pro.module.Batulu.BatuluActivity;

import app.diag.community.DiagnosticCommunityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The screens that show a web page: community, online shop, social media, partner repair page, tool video. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Every screen tested here puts its page fragment in the same container id, so a single lookup
     * serves them all; it returns null if nothing is attached there.
     */
    private static Fragment shown(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
    }

    /** Data shared into the community reaches the community page's script. */
    @Test
    public void sharedReportReachesTheCommunityPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DiagnosticCommunityUtil.ShareButtonHelper.openShare(host, "{\"report\":\"r1\"}");
        Intent launched = shadowOf(host).getNextStartedActivity();
        DiagnosticCommunityActivity activity = Robolectric.buildActivity(DiagnosticCommunityActivity.class, launched).setup().get();
        Fragment page = shown(activity);
        // The JSON string is expected back unchanged from the community fragment, so openShare has
        // to carry it through the intent into that fragment.
        assertEquals("{\"report\":\"r1\"}", ((DiagnosticCommunityActivity.CommunityWebFragment) page).getShareData());
    }

    /** The online shop and the social media screens open their pages. */
    @Test
    public void shopAndSocialMediaOpenTheirPages() {
        assertTrue(shown(Robolectric.buildActivity(OnlineShopActivity.class).setup().get()) instanceof OnlineShopFragment);
        assertTrue(shown(Robolectric.buildActivity(SocialMediaActivity.class).setup().get()) instanceof SocialMediaFragment);
    }

    /** The partner's repair page and a tool's video load their given addresses. */
    @Test
    public void partnerPageAndToolVideoLoadTheirAddress() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BatuluActivity.start(host, "http://repair.example/home");
        BatuluActivity batulu = Robolectric.buildActivity(BatuluActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // This screen loads the address into its own webView field, so the URL is read from the
        // shadow's last load.
        assertEquals("http://repair.example/home", shadowOf(batulu.webView).getLastLoadedUrl());

        ToolVedioActivity.start(host, "http://video.example/tool1", "Tool 1");
        ToolVedioActivity video = Robolectric.buildActivity(ToolVedioActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The tool video screen passes its address to a NormalWebFragment under bundle_key_url, so
        // the check reads the bundle and not a loaded URL.
        assertEquals("http://video.example/tool1", ((NormalWebFragment) shown(video)).getBundle().getString("bundle_key_url"));
    }

    /** A page that asks for the location gets it only when the user allows it. */
    @Test
    public void aToolVideoPageGetsTheLocationOnlyWhenTheUserAllowsIt() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ToolVedioActivity.start(host, "http://video.example/tool1", "Tool 1");
        ToolVedioActivity video = Robolectric.buildActivity(ToolVedioActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // A one-element array lets the lambda record the answer; null means the callback has not
        // been called yet.
        final Boolean[] allowed = {null};
        // Calling the chrome client's prompt directly stands in for a page asking for the
        // location, and the callback stores the allow flag it is given.
        shadowOf(((NormalWebFragment) shown(video)).webView).getWebChromeClient()
                .onGeolocationPermissionsShowPrompt("http://video.example", (origin, allow, retain) -> allowed[0] = allow);
        // No answer can arrive before the user responds, so the prompt must wait on the dialog
        // rather than answer at once.
        assertEquals(null, allowed[0]);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's effect is posted to the main looper, so it has to run before the answer can
        // be seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, allowed[0]);
    }
}
