package app.core.pro.diag.session;

public class DiagnoseConnectionHelper {
}
