package app.core.report.manager;

public class ReportManager {
}
