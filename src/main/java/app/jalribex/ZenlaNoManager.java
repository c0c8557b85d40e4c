package app.jalribex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Set;

import app.core.common.prefs.PreferenceHelper;
import app.core.event.bus.EventBus;
import shared.modules.messaging.keys.ActionKey;

/**
 * The car lists of the diagnose screens and the menu mode each of them keeps. The lists are the
 * software on the device (BrandResolver reads it each time), so a refresh, from the server's
 * update or from the device, tells the screens to reload them: action 146 on the action channel.
 */
public class ZenlaNoManager {
    /** Action of the event bus's action channel: reload the car list. */
    public static final int ACTION_RELOAD_CAR_LIST = 146;
    private static final String MODE_KEY = "zenla_mode_";
    private static ZenlaNoManager instance;
    private final Context context;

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
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.get(ActionKey.class).post(ACTION_RELOAD_CAR_LIST);
            }
        });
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
}
