/*
 * start posts the poll runnable to a main-thread Handler; each run calls refresh and, while
 * running is still set, posts itself again after POLL_MS. refresh reads the connect state, lazily
 * adds the badge to the window's decor view, sets its text and colour, and calls the listener only
 * when the state differs from the last one seen. pause clears running and drops any queued run,
 * and destroy pauses and detaches the badge; the other lifecycle-named methods only forward to
 * these three.
 */
package app.core.pro.module.diagnose.connect;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.core.device.DeviceManager;

/**
 * A small badge over a car icon screen that shows whether the diagnostic device is linked, as
 * DeviceManager tells it; while started it looks again every POLL_MS. The screen drives it from
 * its own life cycle (start or resume, pause, destroy or release).
 */
public class DeviceConnector {
    public static final long POLL_MS = 2000;

    public interface Listener {
        void onDeviceStateChanged(int state);
    }

    private final Activity activity;
    private final Object host;
    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView badge;
    private boolean running;
    /**
     * -1 makes the first refresh report any state other than -1; destroy does not reset it, so
     * after a restart only a change of state is reported.
     */
    private int lastState = -1;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            refresh();
            if (running) {
                handler.postDelayed(this, POLL_MS);
            }
        }
    };

    public DeviceConnector(Activity activity, Object host, Listener listener) {
        this.activity = activity;
        this.host = host;
        this.listener = listener;
    }

    public void start() {
        // Without the running check a second start would queue a second poll loop and refresh
        // twice per period.
        if (activity == null || running) {
            return;
        }
        running = true;
        handler.post(poll);
    }

    public void startListening() {
        start();
    }

    public void resume() {
        start();
    }

    public void onResume() {
        start();
    }

    public void pause() {
        running = false;
        // Clearing running alone would still let the already queued run refresh once more;
        // removeCallbacks drops it.
        handler.removeCallbacks(poll);
    }

    public void onPause() {
        pause();
    }

    /** Shows the device state now. */
    public void refresh() {
        // Keeps a badge from being added to a screen that is closing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int state = DeviceManager.getInstance().getConnectState();
        TextView view = badge();
        boolean linked = state == DeviceManager.STATE_CONNECTED;
        view.setText(linked ? com.renvenix.x431.diag.R.string.device_linked : com.renvenix.x431.diag.R.string.device_not_linked);
        view.setBackgroundColor(linked ? Color.rgb(46, 125, 50) : Color.rgb(198, 40, 40));
        if (state != lastState) {
            lastState = state;
            if (listener != null) {
                listener.onDeviceStateChanged(state);
            }
        }
    }

    public void destroy() {
        pause();
        if (badge != null && badge.getParent() instanceof ViewGroup) {
            ((ViewGroup) badge.getParent()).removeView(badge);
        }
        // Dropping the reference makes the next refresh build and attach a new badge.
        badge = null;
    }

    public void onDestroy() {
        destroy();
    }

    public void release() {
        destroy();
    }

    private TextView badge() {
        if (badge == null) {
            badge = new TextView(activity);
            badge.setTextColor(Color.WHITE);
            badge.setPadding(12, 6, 12, 6);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(badge, params);
        }
        return badge;
    }
}
