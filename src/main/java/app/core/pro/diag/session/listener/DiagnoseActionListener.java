package app.core.pro.diag.session.listener;

public interface DiagnoseActionListener {
}
