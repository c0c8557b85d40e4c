package app.jalribex;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.common.prefs.PreferenceHelper;
import app.util2.soft.SoftItem;

/**
 * The user's commonly used diagnosis software: the soft ids the car icon pages add to or remove
 * from it, in the order they were added, kept in the preferences ("commonly_used_softs", comma
 * separated).
 */
public class ZenlaNoManager {
    public static final String KEY_COMMONLY_USED = "commonly_used_softs";
    private static ZenlaNoManager instance;
    private final PreferenceHelper prefs;

    private ZenlaNoManager(Context context) {
        prefs = PreferenceHelper.getInstance(context);
    }

    public static synchronized ZenlaNoManager getInstance(Context context) {
        if (instance == null) {
            instance = new ZenlaNoManager(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return instance;
    }

    /** The soft ids of the commonly used software, oldest first. */
    private List<String> getSoftIds() {
        String stored = prefs.getString(KEY_COMMONLY_USED);
        return TextUtils.isEmpty(stored) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(stored.split(",")));
    }

    /** Adds the software at the end, once. */
    public synchronized void addItem(SoftItem item) {
        List<String> ids = getSoftIds();
        if (item != null && !TextUtils.isEmpty(item.getSoftId()) && !ids.contains(item.getSoftId())) {
            ids.add(item.getSoftId());
            prefs.putString(KEY_COMMONLY_USED, TextUtils.join(",", ids));
        }
    }

    public synchronized void removeItem(SoftItem item) {
        List<String> ids = getSoftIds();
        if (item != null && ids.remove(item.getSoftId())) {
            prefs.putString(KEY_COMMONLY_USED, TextUtils.join(",", ids));
        }
    }
}
