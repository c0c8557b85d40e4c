package app.core.diag.module.report;

public class ReportUploadManager {
}
