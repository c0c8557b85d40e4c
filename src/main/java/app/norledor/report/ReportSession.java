package app.norledor.report;

public class ReportSession {
}
