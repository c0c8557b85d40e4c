package app.report.workorder;


/*GEN*/
public class WorkOrderReportManager {
    private static WorkOrderReportManager instance;

    public static synchronized WorkOrderReportManager getInstance() {
        if (instance == null) {
            instance = new WorkOrderReportManager();
        }
        return instance;
    }
}
