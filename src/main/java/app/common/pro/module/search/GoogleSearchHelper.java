/*
 * Hands a trimmed query to whatever app answers the web search action. It does nothing for a null
 * context or a null or empty query.
 */
package app.common.pro.module.search;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/** Looks a fault code up on the web through the device's search app. */
public class GoogleSearchHelper {
    public static void search(Context context, String query) {
        if (context == null || TextUtils.isEmpty(query)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.putExtra(SearchManager.QUERY, query.trim());
        if (!(context instanceof android.app.Activity)) {
            // A context that is not an activity needs a new task to start an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no search app installed, the error is logged and nothing opens.
            e.printStackTrace();
        }
    }
}
