package app.module.report;

public class ReportModeManager {
}
