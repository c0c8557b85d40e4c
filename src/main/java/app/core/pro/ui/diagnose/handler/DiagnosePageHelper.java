package app.core.pro.ui.diagnose.handler;

public class DiagnosePageHelper {
}
