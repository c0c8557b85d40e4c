package com.renvenix.x431pro.module.hirepurchase;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import app.core.common.prefs.PreferenceHelper;
import e.h.x.f.hirepurchase.HirePurchaseHelper;
import e.h.x.f.hirepurchase.LicenseCheckTask;

/**
 * The background hire-purchase service the main screen binds: a request (what 2001, the callback
 * in obj) runs the licence check off the main thread. It also records the latest time it has seen
 * ("NTP_TIME"), so the offline check notices a clock turned back.
 */
public class TimeService extends Service {
    public static final int MSG_CHECK = 2001;

    public final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CHECK) {
                recordTime();
                new Thread(new LicenseCheckTask((HirePurchaseHelper.ResultCallback) msg.obj)).start();
            } else {
                super.handleMessage(msg);
            }
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();
        recordTime();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    /** Keeps the latest of the stored and the current time. */
    public final synchronized void recordTime() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(this);
        long now = System.currentTimeMillis();
        if (now > prefs.getLong("NTP_TIME", 0L)) {
            prefs.putLong("NTP_TIME", now);
        }
    }
}
