/*
 * Opens the repair station screen twice with different stored credentials and reads the URL its
 * WebView last loaded. An empty user_id loads the public https station page. A set user_id and
 * token load the http sharerepair page, with user_id, token and the intent's "source" extra as
 * query parameters.
 */
package com.renvenix.x431pro.activity.centralControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.renvenix.x431.diag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import common.prefs.PreferencesManager;

/** The repair station screen: the public station page, or the signed-in one for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceStationActivityTest {

    /**
     * Builds a new screen on each call, so preference changes made before the call are the ones it
     * reads during setup.
     */
    private static String openedPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaintenanceStationActivity.class).putExtra("source", "home");
        MaintenanceStationActivity screen = Robolectric.buildActivity(MaintenanceStationActivity.class, intent).setup().get();
        // The WebView shadow records the last URL passed to it without loading anything.
        return Shadows.shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void signedOutUsersSeeTheStationPageSignedInUsersTheirOwn() {
        // An empty user_id is what the screen treats as signed out.
        PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).putString("user_id", "");
        assertEquals("https://diag.repair-station.example/v1/#/station", openedPage());

        PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).putString("user_id", "u42");
        PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).putString("token", "t0k");
        // Parsing as a Uri lets the parameters be checked regardless of their order in the query.
        Uri page = Uri.parse(openedPage());
        assertTrue(page.toString(), page.toString().startsWith("http://diag.repair-station.example/indexapp/sharerepair"));
        assertEquals("u42", page.getQueryParameter("user_id"));
        assertEquals("t0k", page.getQueryParameter("token"));
        assertEquals("home", page.getQueryParameter("source"));
    }
}
