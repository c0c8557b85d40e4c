package shared.core.app.widget.timer;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.Locale;

import app.ui.listener.ProgressCallback;

/**
 * A countdown shown as mm:ss in a text view, ticking each second on the main thread; when it runs out the
 * progress callback hears 100.
 */
public abstract class BottomMenuHelper {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView view;
    private ProgressCallback progressCallback;
    private int remaining;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining--;
            show();
            onTick();
            if (remaining <= 0) {
                running = false;
                if (progressCallback != null) {
                    progressCallback.onProgressChanged(100);
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public BottomMenuHelper(TextView view) {
        this.view = view;
    }

    /** Called each second while counting. */
    public abstract void onTick();

    /** Shows the countdown in another view (a page built anew), keeping the count. */
    public void bindView(TextView view) {
        this.view = view;
        show();
    }

    public void setProgressCallback(ProgressCallback callback) {
        progressCallback = callback;
    }

    public boolean isRunning() {
        return running;
    }

    /** Counts down the seconds from now, replacing a running count. */
    public void start(int seconds) {
        handler.removeCallbacks(tick);
        remaining = seconds;
        running = true;
        show();
        handler.postDelayed(tick, 1000);
    }

    /** Stops counting and clears the text. */
    public void stop() {
        cancel();
        remaining = 0;
        if (view != null) {
            view.setText("");
        }
    }

    /** Stops counting, leaving the text as it is. */
    public void cancel() {
        handler.removeCallbacks(tick);
        running = false;
    }

    private void show() {
        if (view != null) {
            view.setText(String.format(Locale.US, "%02d:%02d", remaining / 60, remaining % 60));
        }
    }
}
