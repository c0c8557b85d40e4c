package app.report.workorder;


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
}
