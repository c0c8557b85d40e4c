package app.jalribex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import app.core.common.prefs.PreferenceHelper;
import app.core.event.bus.EventBus;
import app.ui.listener.ProgressCallback;
import app.util2.soft.SoftItem;
import shared.modules.messaging.keys.ActionKey;

/**
 * The car lists of the diagnose screens and the menu mode each of them keeps. The lists are the
 * software on the device (BrandResolver reads it each time), so a refresh, from the server's
 * update or from the device, tells the screens to reload them: action 146 on the action channel.
 * It also keeps the user's commonly used software: the soft ids the car icon pages add to or remove
 * from it, in the order they were added ("commonly_used_softs", comma separated).
 */
public class ZenlaNoManager {
    /** Action of the event bus's action channel: reload the car list. */
    public static final int ACTION_RELOAD_CAR_LIST = 146;
    /** Key of the icon data that holds every diagnosis package of the device, hidden ones too. */
    public static final int GROUP_ALL = 2;
    public static final int STATUS_LOADING = 1;
    private IconDataListener listener;
    private volatile boolean loaded;
    private static final String MODE_KEY = "zenla_mode_";
    public static final String KEY_COMMONLY_USED = "commonly_used_softs";
    private static ZenlaNoManager instance;
    private final Context context;
    private ProgressCallback progressCallback;

    public ZenlaNoManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ZenlaNoManager getInstance(Context context) {
        if (instance == null) {
            instance = new ZenlaNoManager(context);
        }
        return instance;
    }

    // Posted after the caller's own step, so a screen that asked for the refresh first stores that
    // it has asked, then reloads.
    public void refreshLocal() {
        loaded = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.get(ActionKey.class).post(ACTION_RELOAD_CAR_LIST);
                if (progressCallback != null) {
                    progressCallback.onProgressChanged(0);
                }
            }
        });
    }

    /** Told (0) each time a refresh of the car lists has ended; null stops it. */
    public void setProgressCallback(ProgressCallback callback) {
        progressCallback = callback;
    }

    public void refreshFromServer() {
        refreshLocal();
    }

    /** The list of the connector's serial number (heavy-duty and DoIP devices). */
    public void requestSerialUpdate() {
        refreshLocal();
    }

    public void requestSoftUpdate() {
        refreshLocal();
    }

    /** The icons of the software that matches the vehicle. */
    public void requestMatchedIcons() {
        refreshLocal();
    }

    /** The menu mode stored under key, -1 when none is. */
    public int getModeValue(int key) {
        return PreferenceHelper.getInstance(context).getInt(MODE_KEY + key, -1);
    }

    public void setModeValue(int key, int value) {
        PreferenceHelper.getInstance(context).putInt(MODE_KEY + key, value);
    }

    /** The menu pages to build under key: the one of its stored mode. */
    public Set<Integer> buildIndexSet(int key) {
        return Collections.singleton(getModeValue(key));
    }

    /** The soft ids of the commonly used software, oldest first. */
    private List<String> getSoftIds() {
        String stored = PreferenceHelper.getInstance(context).getString(KEY_COMMONLY_USED);
        return TextUtils.isEmpty(stored) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(stored.split(",")));
    }

    /** Adds the software at the end, once. */
    public synchronized void addItem(SoftItem item) {
        List<String> ids = getSoftIds();
        if (item != null && !TextUtils.isEmpty(item.getSoftId()) && !ids.contains(item.getSoftId())) {
            ids.add(item.getSoftId());
            PreferenceHelper.getInstance(context).putString(KEY_COMMONLY_USED, TextUtils.join(",", ids));
        }
    }

    public synchronized void removeItem(SoftItem item) {
        List<String> ids = getSoftIds();
        if (item != null && ids.remove(item.getSoftId())) {
            PreferenceHelper.getInstance(context).putString(KEY_COMMONLY_USED, TextUtils.join(",", ids));
        }
    }

    /** Whether the car lists have been asked for yet (a refresh, or the icon data). */
    public boolean isLoaded() {
        return loaded;
    }

    /** Gets the device's software lists that requestIconData reads. */
    public interface IconDataListener {
        void onStatus(int status);

        /** Called on the reading thread. */
        void onIconDataLoaded(SparseArray<List<SoftItem>> groups);
    }

    public void setListener(IconDataListener listener) {
        this.listener = listener;
    }

    /**
     * Reads, on a thread of its own, every diagnosis package of the current device (car and
     * heavy-duty, hidden ones included) and hands them to the listener under GROUP_ALL.
     */
    public void requestIconData() {
        final IconDataListener target = listener;
        if (target == null) {
            return;
        }
        loaded = true;
        target.onStatus(STATUS_LOADING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String serialNo = PreferenceHelper.getInstance(context).getString("serialNo");
                app.core.pro.util.brand.BrandResolver resolver = app.core.pro.util.brand.BrandResolver.getInstance(context);
                List<SoftItem> all = resolver.loadZenlaNo(serialNo, false, true, false, false, false);
                all.addAll(resolver.loadZenlaNo(serialNo, false, true, false, true, false));
                SparseArray<List<SoftItem>> groups = new SparseArray<>();
                groups.put(GROUP_ALL, all);
                target.onIconDataLoaded(groups);
            }
        }, "icon-data").start();
    }
}
