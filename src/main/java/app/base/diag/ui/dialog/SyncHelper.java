package app.base.diag.ui.dialog;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the app's other screens that feedback data was synced for a serial number or changed,
 * by a broadcast within the app, so that open lists reload.
 */
public class SyncHelper {
    public static final String ACTION_SERIAL_NO_SYNCED = "com.renvenix.x431pro.action.SERIAL_NO_SYNCED";
    public static final String ACTION_FEEDBACK_CHANGED = "com.renvenix.x431pro.action.FEEDBACK_CHANGED";

    public static void onSerialNoSynced(Context context) {
        send(context, ACTION_SERIAL_NO_SYNCED);
    }

    public static void onFeedbackChanged(Context context) {
        send(context, ACTION_FEEDBACK_CHANGED);
    }

    private static void send(Context context, String action) {
        if (context != null) {
            context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
        }
    }
}
