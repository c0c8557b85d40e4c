package app.core.report.manager;

import android.os.Handler;

/*GEN*/
public class ReportManager {
    private static ReportManager instance;

    public static synchronized ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    /*FILL*/ public void bindHandler(Handler arg0) {
        // ReportManager.getInstance().bindHandler(handler);
    }
}
