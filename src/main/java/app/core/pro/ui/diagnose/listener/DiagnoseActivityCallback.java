package app.core.pro.ui.diagnose.listener;

public interface DiagnoseActivityCallback {
}
