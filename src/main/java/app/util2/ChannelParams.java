package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** What the home screen's tiles check and open: the network state and the software clear screen. */
public class ChannelParams {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /** The screen that deletes downloaded vehicle software (named, so that this helper stays outside the screens' build cycle). */
    public static final String SOFTWARE_CLEAR_SCREEN = "com.renvenix.x431pro.activity.diagnose.DiagnosticSoftwareClearActivity";

    /** Opens the screen that deletes downloaded vehicle software; with finish, the calling screen closes. */
    public static void clearSoftware(Activity activity, boolean finish) {
        activity.startActivity(new Intent().setClassName(activity, SOFTWARE_CLEAR_SCREEN));
        if (finish) {
            activity.finish();
        }
    }
}
