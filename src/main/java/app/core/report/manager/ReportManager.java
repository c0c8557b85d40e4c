package app.core.report.manager;

import android.content.Context;
import android.os.Handler;

/** Tells the diagnosis session (through its handler) about reports made while it runs. */
public class ReportManager {
    private static ReportManager instance;
    public Handler handler;

    public static synchronized ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    public void bindHandler(Handler handler) {
        this.handler = handler;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * A page that goes away drops the report messages it left pending (posted with its class name
     * as token). An empty name (the app exits) drops them all and unbinds the session's handler.
     */
    public void release(Context context, String owner) {
        if (handler == null) {
            return;
        }
        if (owner == null || owner.isEmpty()) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        } else {
            handler.removeCallbacksAndMessages(owner);
        }
    }

    public void unregister(Context context, String owner) {
        release(context, owner);
    }
}
