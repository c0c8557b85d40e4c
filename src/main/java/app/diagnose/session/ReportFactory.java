package app.diagnose.session;

public class ReportFactory {
}
