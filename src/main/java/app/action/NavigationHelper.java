package app.action;

import android.app.Activity;
import android.content.Intent;

/**
 * Intents for screens opened inside the host, carrying which screen they came from so that back
 * returns there.
 */
public class NavigationHelper {
    public static Intent newIntentWithLastActivity(Activity activity) {
        Intent intent = new Intent();
        intent.putExtra("lastActivity", activity.getClass().getName());
        return intent;
    }
}
