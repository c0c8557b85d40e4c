package app.report.workorder;

public class WorkOrderReportManager {
}
