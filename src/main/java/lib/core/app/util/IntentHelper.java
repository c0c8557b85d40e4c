package lib.core.app.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.renvenix.x431pro.activity.MainActivity;

/**
 * Web pages open inside the app's main window while it is shown: the page becomes a child
 * screen of MainActivity, opened anew for each start (its intent names the page); otherwise it
 * starts as an activity of its own.
 */
public class IntentHelper {
    public static boolean shouldUseInAppBrowser() {
        return MainActivity.isForeground();
    }

    public static void startInAppBrowser(Activity activity, Intent intent) {
        ComponentName component = intent.getComponent();
        if (activity.getParent() instanceof MainActivity && component != null) {
            try {
                ((MainActivity) activity.getParent()).replaceChild(Class.forName(component.getClassName()), intent);
                return;
            } catch (ClassNotFoundException e) {
                // Not one of the app's screens: started on its own below.
            }
        }
        activity.startActivity(intent);
    }
}
