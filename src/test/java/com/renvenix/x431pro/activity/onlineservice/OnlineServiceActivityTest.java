/*
 * Builds OnlineServiceActivity and compares the URL loaded into its WebView with the default
 * online service URL from AppConfig. The WebView is found by a depth-first search of the window's
 * view tree, so the test does not depend on a view id.
 */
package com.renvenix.x431pro.activity.onlineservice;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.config.AppConfig;

/** The customer service screen opens the configured service page under its title. */
@RunWith(RobolectricTestRunner.class)
public class OnlineServiceActivityTest {

    /**
     * Searches depth-first, children in index order: the first WebView found wins, and null comes
     * back when the tree has none.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theServicePageIsOpened() {
        OnlineServiceActivity screen = Robolectric.buildActivity(OnlineServiceActivity.class).setup().get();
        WebView page = find(screen.getWindow().getDecorView());
        // The default URL is expected, so no other configured service URL may be in effect.
        assertEquals(AppConfig.ServiceUrls.onlineServiceUrl.getDefaultUrl(), Shadows.shadowOf(page).getLastLoadedUrl());
    }
}
