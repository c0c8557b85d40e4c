package app.util2;

import android.app.Activity;

/**
 * Readies the report step: the report is built only for a screen that is still shown, and the
 * next step runs on its UI thread.
 */
public class PrintPrep {
    public interface ReadyCallback {
        void next();
    }

    public static void checkReportFormatThen(Activity activity, final ReadyCallback callback) {
        if (activity == null || activity.isFinishing() || callback == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.next();
            }
        });
    }
}
