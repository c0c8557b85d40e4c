package app.diag.checkitem;

public class DiagnosticResult {
}
