/*
 * Opens the fault-code search page in whatever app handles a view intent, with the fault appended
 * as an encoded query.
 */
package lib.core.app.module.websearch;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Looks a fault up on the fault code search page in the browser.
 */
public final class FallbackSearchHelper {
    public static final String SEARCH_URL = "https://dtc-search.example/search?q=";

    private FallbackSearchHelper() {
    }

    public static void open(Activity activity, String fault) {
        // Uri.encode escapes spaces and symbols, so e.g. "P0300 misfire" travels as one q value.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SEARCH_URL + Uri.encode(fault)));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
