package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renvenix.x431pro.activity.diagnose.DiagnosticSoftwareClearActivity;

/** What the home screen's tiles check and open: the network state and the software clear screen. */
public class ChannelParams {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /** Opens the screen that deletes downloaded vehicle software; with finish, the calling screen closes. */
    public static void clearSoftware(Activity activity, boolean finish) {
        activity.startActivity(new Intent(activity, DiagnosticSoftwareClearActivity.class));
        if (finish) {
            activity.finish();
        }
    }
}
