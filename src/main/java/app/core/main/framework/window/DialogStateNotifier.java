package app.core.main.framework.window;

import android.app.Dialog;

import java.lang.ref.WeakReference;

/**
 * Keeps track of the dialog the app shows last, while tracking is enabled, so that a window
 * that mirrors the screen can tell whether a dialog covers it.
 */
public class DialogStateNotifier {

    public static boolean enabled = false;
    public static WeakReference<Dialog> currentDialog = new WeakReference<Dialog>(null);
    public static boolean currentShowing = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static synchronized void notifyDialog(Dialog dialog, boolean showing) {
        currentDialog = new WeakReference<Dialog>(dialog);
        currentShowing = showing;
    }
}
