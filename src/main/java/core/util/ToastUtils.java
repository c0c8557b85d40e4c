/*
 * Every public overload funnels into the four-argument show, which checks its input, resolves the
 * duration and optional gravity, and builds the toast. The single static current toast is read and
 * replaced only inside that method's runnable. The runnable runs on the main thread, either
 * directly or posted through MAIN, so cancelling the old toast and showing the new one always
 * happen on one thread.
 */
package core.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short messages for the user. One toast is shown at a time: a new message replaces the one on
 * screen instead of queueing behind it. Calls from any thread are moved onto the main thread.
 */
public class ToastUtils {
    /**
     * Bound to the main looper when the class loads, so a runnable posted from a worker thread
     * runs where a Toast can be made and shown.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The last toast shown, kept so the next message can cancel it; it is touched only on the main
     * thread.
     */
    private static Toast current;

    /**
     * Shows text for the given duration (Toast.LENGTH_SHORT or LENGTH_LONG); gravity 0 keeps the
     * platform's position. A null context or empty text shows nothing.
     */
    public static void show(final Context context, final CharSequence text, final int duration, final int gravity) {
        // The check runs before any thread hop, so nothing is posted for a null context or null or
        // empty text. A resource overload called with a null context arrives here with null text
        // and stops.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The runnable captures only this application context, not the caller's context, because
        // it may run later on the main thread.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    // The previous toast is cancelled before the new one is created, so the old
                    // message leaves the screen at once.
                    current.cancel();
                }
                // Any duration other than LENGTH_LONG maps to LENGTH_SHORT; for example, a value
                // of 5000 shows as a short toast.
                current = Toast.makeText(app, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                // The x and y offsets are always 0, so only the gravity moves the toast.
                if (gravity != 0) {
                    current.setGravity(gravity, 0, 0);
                }
                current.show();
            }
        };
        // On the main thread the toast is shown before show returns; from any other thread it
        // appears after the posted runnable runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    private static String text(Context context, int resId) {
        // A null context yields null text, which show then ignores, so getString is never called
        // on null.
        return context == null ? null : context.getString(resId);
    }

    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT, 0);
    }

    public static void show(Context context, int resId) {
        show(context, text(context, resId), Toast.LENGTH_SHORT, 0);
    }

    public static void showResource(Context context, int resId) {
        show(context, resId);
    }

    /**
     * The third value is a duration (Toast.LENGTH_SHORT or LENGTH_LONG) or, any other value, a
     * gravity such as Gravity.CENTER: callers pass either.
     */
    public static void show(Context context, String text, int durationOrGravity) {
        // Toast.LENGTH_SHORT is 0 and LENGTH_LONG is 1, so a value of 0 or 1 is always taken as a
        // duration. Any other value is a gravity; for example, Gravity.CENTER (17) shows a short
        // toast in the middle of the screen.
        if (durationOrGravity == Toast.LENGTH_SHORT || durationOrGravity == Toast.LENGTH_LONG) {
            show(context, text, durationOrGravity, 0);
        } else {
            show(context, text, Toast.LENGTH_SHORT, durationOrGravity);
        }
    }

    public static void showText(Context context, String text) {
        show(context, text);
    }

    public static void showToastText(Context context, String text) {
        show(context, text);
    }

    public static void showMessage(Context context, String text) {
        show(context, text);
    }

    public static void showMessage(Context context, int resId) {
        show(context, resId);
    }

    /** centered puts the message in the middle of the screen. */
    public static void showMessage(Context context, String text, int duration, boolean centered) {
        // With centered false the gravity is 0, which leaves the toast at the platform's default
        // position.
        show(context, text, duration, centered ? Gravity.CENTER : 0);
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, String text, int duration) {
        // The duration goes through the same mapping in show, so only LENGTH_LONG gives a long
        // toast.
        show(context, text, duration, 0);
    }

    public static void showToast(Context context, int resId, int duration) {
        show(context, text(context, resId), duration, 0);
    }

    /** centered puts the message in the middle of the screen. */
    public static void showToast(Context context, String text, int duration, boolean centered) {
        show(context, text, duration, centered ? Gravity.CENTER : 0);
    }

    public static void showResText(Context context, int resId) {
        show(context, resId);
    }

    public static void showShort(Context context, int resId) {
        show(context, resId);
    }

    public static void showLong(Context context, String text) {
        // showLong and showLongToast are the only shortcuts that fix the duration at LENGTH_LONG;
        // every other fixed shortcut shows a short toast.
        show(context, text, Toast.LENGTH_LONG, 0);
    }

    public static void showLongToast(Context context, int resId) {
        show(context, text(context, resId), Toast.LENGTH_LONG, 0);
    }

    public static void showTip(Context context, int resId) {
        show(context, resId);
    }

    public static void showNotice(Context context, int resId) {
        show(context, resId);
    }

    public static void showError(Context context, int resId) {
        show(context, resId);
    }

    public static void showWarning(Context context, int resId) {
        show(context, resId);
    }

    public static void showWarning(Context context, String text) {
        show(context, text);
    }

    public static void showWithGravity(Context context, String text, int gravity) {
        // The gravity shortcuts from here on always show a short toast; a gravity of 0 keeps the
        // default position.
        show(context, text, Toast.LENGTH_SHORT, gravity);
    }

    public static void showWithGravity(Context context, int resId, int gravity) {
        show(context, text(context, resId), Toast.LENGTH_SHORT, gravity);
    }

    public static void showToastWithGravity(Context context, String text, int gravity) {
        show(context, text, Toast.LENGTH_SHORT, gravity);
    }

    public static void showById(Context context, int resId) {
        show(context, resId);
    }

    public static void showMessageRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showTextRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showShortToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showErrorToast(Context context, String text) {
        show(context, text);
    }

    public static void showTipText(Context context, String text) {
        show(context, text);
    }

    public static void showToastMessage(Context context, String text) {
        show(context, text);
    }

    public static void showTextAt(Context context, String text, int gravity) {
        show(context, text, Toast.LENGTH_SHORT, gravity);
    }

    public static void showErrorAt(Context context, String text, int gravity) {
        show(context, text, Toast.LENGTH_SHORT, gravity);
    }
}
