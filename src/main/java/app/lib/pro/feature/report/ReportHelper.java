package app.lib.pro.feature.report;

public class ReportHelper {
}
