package app.core.pro.utils.diag;

public class DiagnoseSessionManager {
}
