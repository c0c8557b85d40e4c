package app.report2;

import com.baidu.mobstat.StatService;

import java.util.HashMap;
import java.util.Map;

import app.log.Logger;

/**
 * Usage statistics: each call records that a user (a tracking id, serial number, version or page
 * name) used a feature (the label, e.g. "万用表" or "广告_外部广告"). The events are counted here and
 * handed on to the statistics service.
 */
public class ActionTracker {

    private static final ActionTracker INSTANCE = new ActionTracker();

    private final Map<String, Integer> counts = new HashMap<>();

    public static ActionTracker getInstance() {
        return INSTANCE;
    }

    /** Records one use of the feature {@code label} by {@code key}. */
    public void onEvent(String key, String label) {
        String event = label == null ? "" : label;
        synchronized (counts) {
            Integer n = counts.get(event);
            counts.put(event, n == null ? 1 : n + 1);
        }
        Logger.d("ActionTracker", event + " <- " + key);
        StatService.onEvent(null, event, key);
    }

    public void track(String key, String label) {
        onEvent(key, label);
    }

    public void trackEvent(String key, String label) {
        onEvent(key, label);
    }

    public void record(String key, String label) {
        onEvent(key, label);
    }

    public void recordAction(String key, String label) {
        onEvent(key, label);
    }

    /** How often the feature was used in this process. */
    public int getCount(String label) {
        synchronized (counts) {
            Integer n = counts.get(label);
            return n == null ? 0 : n;
        }
    }
}
