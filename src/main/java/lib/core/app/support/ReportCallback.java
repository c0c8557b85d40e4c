package lib.core.app.support;

public class ReportCallback {
}
