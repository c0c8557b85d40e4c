package com.diag.pro.module.remote;

import android.content.Context;

/**
 * The remote-diagnosis service of the main process: set up once, paused while the host screen is
 * in the background and resumed when it comes back.
 */
public class RemoteServiceManager {
    public static RemoteServiceManager instance;
    public Context context;
    public boolean running;

    public static synchronized RemoteServiceManager getInstance() {
        if (instance == null) {
            instance = new RemoteServiceManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        running = true;
    }

    public void pause() {
        running = false;
    }

    public void resume() {
        if (context != null) {
            running = true;
        }
    }

    public boolean isRunning() {
        return running;
    }
}
