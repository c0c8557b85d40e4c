package app.report.workorder;

import app.base.common.callback.ResultCallback;


public class WorkOrderReportManager {
    private static WorkOrderReportManager instance;
    public boolean workOrderReady;

    public static synchronized WorkOrderReportManager getInstance() {
        if (instance == null) {
            instance = new WorkOrderReportManager();
        }
        return instance;
    }

    public boolean isWorkOrderReady() {
        return workOrderReady;
    }

    /** Hands in the work order's report with its state; the order is then ready, and listener (if any) hears the state. */
    public void submitReport(int state, ResultCallback listener) {
        workOrderReady = true;
        if (listener != null) {
            listener.onResult(state, null);
        }
    }
}
