package app.norledor.report;

public class ReportDataUtil {
}
