package base.modules.tools.basic;

import android.os.SystemClock;
import android.util.SparseArray;

/** Drops repeated taps: a tap on the same control within the interval after the last counted one is fast. */
public class ClickUtils {
    private static final SparseArray<Long> LAST_CLICKS = new SparseArray<Long>();

    /** Whether this tap on the control with the id comes within intervalMs of the last counted one. */
    public static synchronized boolean isFastClick(long intervalMs, int id) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_CLICKS.get(id);
        if (last != null && now - last < intervalMs) {
            return true;
        }
        LAST_CLICKS.put(id, now);
        return false;
    }
}
