/*
 * Hands a fault to the device's web search intent and falls back to the search page of
 * FallbackSearchHelper when no app takes that intent.
 */
package lib.core.app.module.websearch;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import java.util.Locale;

/**
 * Looks a fault up with the device's web search, which serves every language but Chinese.
 */
public final class PrimarySearchHelper {
    private PrimarySearchHelper() {
    }

    public static boolean isAvailable() {
        // Only the default locale's language counts, so "zh" in any country makes it unavailable.
        return !"zh".equalsIgnoreCase(Locale.getDefault().getLanguage());
    }

    /**
     * open does not check isAvailable; calling it while that is false still starts the web search,
     * so the check is the caller's.
     */
    public static void open(Activity activity, String fault) {
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.putExtra(SearchManager.QUERY, fault);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FallbackSearchHelper.open(activity, fault);
        }
    }
}
