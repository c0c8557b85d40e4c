package app.core.report.manager;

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
}
